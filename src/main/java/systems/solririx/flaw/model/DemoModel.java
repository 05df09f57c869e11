/*
 * Exposes a demo flag and demo data, which BoardModel supplies through its Lombok getters.
 */
package systems.solririx.flaw.model;

public interface DemoModel {
    Boolean getDemo();

    String getDemoData();
}

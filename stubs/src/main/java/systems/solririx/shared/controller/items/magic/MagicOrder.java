// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items.magic;

public class MagicOrder {
    public static final MagicOrder ID_DESC = new MagicOrder("id", true);

    private String field;
    private boolean desc;

    public MagicOrder() {
    }

    public MagicOrder(String field, boolean desc) {
        this.field = field;
        this.desc = desc;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }
}

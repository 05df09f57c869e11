/*
 * Seeds a single active English language record with its flag icon. shouldPopulate allows this
 * only while the repository holds no language at all, so later runs never add a second one.
 */
package systems.solririx.flaw.bean.populate;

import systems.solririx.shared.model.LanguageModel;

/**
 * Populate db by default languages
 */
public class LanguagePopulate extends AbstractPopulateDispatcher<LanguageModel> {
  @Override
  public void populate() {
    LanguageModel model = new LanguageModel();
    model.setActive(true);
    model.setCode("en");
    model.setName("English");
    model.setIcon(SOURCES.getPath(getContext(), "img/united_states.png"));
    getRepository().save(model);
  }

  @Override
  public boolean shouldPopulate() {
    return getRepository().count() == 0;
  }
}

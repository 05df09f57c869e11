/*
 * Defines the contract for seeders typed by entity. init receives the group, web context,
 * repository, language and group type, which the seeders in this package read back through
 * getGroup, getContext, getRepository, getLanguage and getGroupType. populate writes records, and
 * shouldPopulate reports whether seeding is wanted.
 */
package systems.solririx.flaw.bean.populate;

import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.model.LanguageModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface PopulateDispatcher<T extends BaseEntity> {
  AbstractPopulateDispatcher init(
      GroupModel group,
      WebContext.LocalWebContext webContext,
      PaginationRepository<T> repository,
      LanguageModel language,
      GroupTypeModel groupType);

  void populate();

  boolean shouldPopulate();

  void deleteDemo();
}

/*
 * Builds resource locations by joining a base, read through getEnv for INSTALLATION_SRC with
 * DEFAULT_SRC as the fallback, to the given path with one slash between them.
 */
package systems.solririx.flaw.bean.populate;

import systems.solririx.shared.config.WebContext;

public interface SOURCES {
  String INSTALLATION_SRC = "flaw.settings.installation.src.path";
  String DEFAULT_SRC = "https://flaw-sources.example/src";

  static String getPath(WebContext.LocalWebContext context, String img) {
    return context.getEnv(INSTALLATION_SRC, DEFAULT_SRC) + "/" + img;
  }
}

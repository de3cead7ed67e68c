/*
 * Supplies the tool's display name, description, vendor, version and icon paths as a list-based
 * resource bundle, ending with an "_end_" marker entry.
 */
package LansaRa.client;

import java.util.ListResourceBundle;

public class LaunchLansaRaResources extends ListResourceBundle {
  static final Object[][] contents = {
    { "locale_file_version", "1.0" },

    { "LARGEICON", "images/icon_32.gif" },
    { "SMALLICON", "images/icon_18.gif" },

    { "BEANNAME", "Legacy Launcher Tool"},
    { "DESCRIPTION", "Legacy Launch Tool "},
    { "VERSION", "1.0"},
    { "VENDOR", "Solaris Management Console"},

    { "_end_", "_end_" }
  };

  /**
   * Returns the static array itself, so every call shares the same table.
   */
  public Object[][] getContents() {
    return contents;
  }
}

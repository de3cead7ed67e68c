/*
 * Describes the launcher tool to the console framework. It names the tool and resource classes by
 * string and gives version "1.0", no help name, the "file" scope and two context names, all passed
 * to the ToolInfo constructor.
 */
package LansaRa.client;

import com.sun.management.viper.ToolInfo;

public class LaunchLansaRaInfo extends ToolInfo {

  private static String beanClass = "LansaRa.client.LaunchLansaRa";
  private static String resourceClass = "LansaRa.client.LaunchLansaRaResources";
  private static String helpName = null;
  private static String version = "1.0";

  private static String[] scopes = {"file"};
  private static String[] contexts = {"ToolContext.APPLICATION_GUI", 
                                      "ToolContext.APPLET_GUI"};

  public LaunchLansaRaInfo() {
    super(beanClass, resourceClass, helpName, version, "1.0", null,
          scopes, contexts);
  }
}

package com.sun.swup.client.engine;

import com.sun.swup.client.engine.solaris.SolarisActionMediator;
import com.sun.swup.client.interfaces.Authenticator;
import com.sun.swup.client.interfaces.Installer;

/**
 * Generates an <code>ActionMediator</code> based on
 * the type of install mechanism used by the
 * local OS
 *
 */
public class ActionMediatorFactory {

  /**
   * Only static factory methods are offered, so no instances are created.
   */
  private ActionMediatorFactory() { }

  /**
   * Returns an InstallerMediator instance, The
   * Mediator Instance will perform the actual
   * functionality of installing patches.
   *
   * @return Installer
   */
  public static Installer getInstallerMediator() {
    // Unlike the other factories, no os.name check is made here. Both mediators come from
    // SolarisActionMediator.getInstance().
    return SolarisActionMediator.getInstance();
  }

  /**
   * Returns an AuthenticatorMediator instance, The
   * Mediator Instance will perform the actual
   * functionality of authenticating.
   *
   * @return Authenticator
   */
  public static Authenticator getAuthenticatorMediator() {
    return SolarisActionMediator.getInstance();
  }

}

package com.sun.management.viperimpl.console;

import com.sun.management.viperimpl.VSecurityManager;

/**
 * Extension of VSecurityManager that allows all thread access.
 */
public class CSecurityManager extends VSecurityManager {
  /**
   * Default Constructor.
   */
  public CSecurityManager() {
    // Thread checks are overridden below; everything else is inherited unchanged.
    super();
  }
  
	/**
	 * access to the thread is allowed for ALL callers
	 */
  public synchronized void checkAccess(Thread t) {
	}
    
	/**
	 * access to the thread group is allowed for ALL callers
	 */
  public synchronized void checkAccess(ThreadGroup g) {
  }
}

/*
 * Holds the patch-specific data that GenericUpdate lacks: two precedence values that stay -1 until
 * set from within the package, a reboot instruction, a download-only flag and required patches. It
 * normalizes installed revision strings before handing them to the superclass.
 */
package com.sun.swup.client.engine.solaris;

import com.sun.swup.client.engine.GenericUpdate;
import com.sun.swup.client.interfaces.Update;

public class SolarisPatch extends GenericUpdate {
  private int precedence = -1;
  private int displayPrecedence = -1;

  private String rebootInstruction = "";
  private Boolean downloadOnly = new Boolean("false");

  private String[] requiredPatches = null;

  public static Update getInstance() {
    return new SolarisPatch();
  }

  protected void setPrecedence(int precedence) {
    this.precedence = precedence;
  }

  public int getPrecedence() {
    return precedence;
  }

  protected void setDisplayPrecedence(int precedence) {
      displayPrecedence = precedence;
  }
  public int getDisplayPrecedence() {
      return displayPrecedence;
  }

  // Single-digit revisions are padded to two digits
  @Override
  public void setInstalledRevision(String revision) {
      String installedRevision = "";
      // Only a length of exactly one is padded: "7" becomes "07", while "" and "123" pass through
      // unchanged.
      if (revision.length() == 1) {
          installedRevision = "0" + revision;
      }
      else {
          installedRevision = revision;
      }
      super.setInstalledRevision(installedRevision);
  }
}

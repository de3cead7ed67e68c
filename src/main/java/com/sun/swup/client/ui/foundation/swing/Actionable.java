/*
 * Lets a component expose a shared GenericActionSet through a setter and getter.
 */
package com.sun.swup.client.ui.foundation.swing;

public interface Actionable {
    public void setActionSet(final GenericActionSet actionSet);
    public GenericActionSet getActionSet();
}

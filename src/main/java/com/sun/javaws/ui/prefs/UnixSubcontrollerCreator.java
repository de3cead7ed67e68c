/*
 * Supplies four control-panel tabs (general, JRE, advanced, certificates) addressed by index 0 to
 * 3. Titles and descriptions are resource strings chosen by index, while the panels are built
 * lazily and cached in an array so that repeated requests share one instance. Each accessor
 * reports an out-of-range index through Debug.fatal before switching on it.
 */
package com.sun.javaws.ui.prefs;

import com.sun.javaws.Resources;
import com.sun.javaws.debug.Debug;
import com.sun.javaws.security.CertificatePanel;
import com.sun.javaws.ui.general.Subcontroller;

public class UnixSubcontrollerCreator extends SubcontrollerCreator {
    /**
     * The array length fixes the tab count at four, so every switch below must cover exactly
     * indices 0 to 3.
     */
    private Subcontroller[] _controllers = new Subcontroller[4];

    public UnixSubcontrollerCreator() {
        // Java already nulls new array slots, so after this loop every tab is still unbuilt.
        for (int i = _controllers.length-1; i >= 0; i--) {
            _controllers[i] = null;
        }
    }

    public int getSubcontrollerCount() { 
        return _controllers.length; 
    }
    public String getSubcontrollerTitle(int i) { 
        if (i < 0 || i >= _controllers.length) {
            Debug.fatal("Invalid Subcontroller index: " + i);
        }
        switch (i) {
            case 0: return Resources.getString("controlpanel.general.tabTitle");
            case 1: return Resources.getString("controlpanel.jre.tabTitle");
            case 2: return Resources.getString("controlpanel.advanced.tabTitle");
            case 3: return Resources.getString("controlpanel.certs.tabTitle");
        }
        // Reached only for an out-of-range index, and only if Debug.fatal returned.
        return null;
    }
    public String getSubcontrollerTitleDescr(int i) { 
        if (i < 0 || i >= _controllers.length) {
            Debug.fatal("Invalid Subcontroller index: " + i);
        }
        switch (i) {
            case 0: return Resources.getString("controlpanel.general.tabTitleDescr");
            case 1: return Resources.getString("controlpanel.jre.tabTitleDescr");
            case 2: return Resources.getString("controlpanel.advanced.tabTitleDescr");
            case 3: return Resources.getString("controlpanel.certs.tabTitleDescr");
        }
        return null;
    }

    public Subcontroller getSubcontroller(boolean create, int i) {
        if (i < 0 || i >= _controllers.length) {
            Debug.fatal("Invalid Subcontroller index: " + i);
        }
        // With create false an unbuilt tab yields null. For example, getSubcontroller(true, 3)
        // builds a CertificatePanel, and a later getSubcontroller(false, 3) returns that same
        // object.
        if (_controllers[i] == null && create) {
            switch (i) {
                case 0: _controllers[0] = new UnixGeneralPanel();      break;
                case 1: _controllers[1] = new JREPanel();              break;
                case 2: _controllers[2] = new AdvancedPanel();         break;
                case 3: _controllers[3] = new CertificatePanel();      break;
                default: throw new RuntimeException("Invalid index!");
            }
        }
        return _controllers[i];
    }

}

package com.sun.swup.client.engine.solaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.cns.authentication.CSMAuthenticator;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Installing through the live engine: the smpatch stand-in (stubs/root) answers with tagged
 * status lines, and each update carries its parsed outcome back to the install summary. Removing
 * asks the stand-in for the removal order first, then removes only that update.
 */
public class SolarisInstallOutcomeTest {

    private static Update patch(String id) {
        Update update = SolarisPatch.getInstance();
        update.setUpdateID(id);
        update.setName(id);
        return update;
    }

    @Test
    public void eachUpdateGetsItsOutcome() throws Exception {
        System.setProperty("swup.root", "stubs/root");
        // start from updates that are not installed
        new ProcessBuilder("bash", "stubs/root/usr/sbin/smpatch", "remove", "-i", "123456-01",
            "-i", "123457-02", "-i", "123458-01").start().waitFor();
        CSMAuthenticator csm = CSMAuthenticator.getInstance();
        csm.resetPAMPrompt();
        csm.getNextPAMPrompt(new Vector());
        csm.getNextPAMPrompt(new Vector(Arrays.asList("secret")));
        assertTrue(csm.isAuthenticated());

        Update[] updates = { patch("123456-01"), patch("123457-02"), patch("123458-01"), patch("999999-01") };
        // the stand-in exits 1 for the unknown update; the others still count
        final List events = new ArrayList();
        PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                events.add(e.getPropertyName());
            }
        };
        SolarisInstaller installer = new SolarisInstaller();
        installer.getMessenger().setPropertyChangeListener(listener);
        installer.beginInstall(updates);
        assertEquals("finished", events.get(events.size() - 1));

        assertEquals(0, updates[0].getUpdateOperateStatus());
        assertEquals("Request to install update 123456-01 was successful.", updates[0].getUpdateOperateMessage());
        assertEquals(2, updates[1].getUpdateOperateStatus());   // installed, restart needed
        assertEquals(3, updates[2].getUpdateOperateStatus());   // downloaded only
        assertEquals(1, updates[3].getUpdateOperateStatus());   // failed
        assertEquals("Update 999999-01 is not available from the patch source.", updates[3].getUpdateOperateMessage());

        // installing the same update again fails as already applied
        Update again = patch("123456-01");
        installer.beginInstall(new Update[] { again });
        assertEquals(1, again.getUpdateOperateStatus());

        Update[] installed = { patch("123456-01"), patch("123457-02") };
        SolarisUninstaller uninstaller = new SolarisUninstaller();
        uninstaller.getMessenger().setPropertyChangeListener(listener);
        Update[] order = uninstaller.getExpandedUninstallList(new Update[] { installed[0] }, installed);
        assertEquals(1, order.length);
        assertEquals("123456-01", order[0].getUpdateID());
        uninstaller.beginUninstall(order);
        assertEquals("finished", events.get(events.size() - 1));
        assertEquals(0, order[0].getUpdateOperateStatus());
        String list = PatchProWrapper.getInstance().list();
        assertTrue(list, list.contains("123457-02.id=") && !list.contains("123456-01"));
    }

    @Test
    public void requirementsThatCycleBelowAnUpdateStillResolve() throws Exception {
        // A needs B, B needs C, C needs D and D needs C again
        SolarisUpdateCollection collection = new SolarisUpdateCollection("current");
        String[][] requires = { {"100001-01", "100002-01"}, {"100002-01", "100003-01"},
            {"100003-01", "100004-01"}, {"100004-01", "100003-01"} };
        for (int i = 0; i < requires.length; i++) {
            Update update = patch(requires[i][0]);
            update.setRequiredUpdateNames(new String[] { requires[i][1] });
            collection.addUpdate(update);
        }
        java.lang.reflect.Method resolve = SolarisUpdateCollection.class.getDeclaredMethod(
            "invokeRecursiveResolveUpdate", Update[].class, boolean.class);
        resolve.setAccessible(true);
        resolve.invoke(collection, collection.getUpdates(), Boolean.TRUE);
        assertEquals(3, collection.getUpdates()[0].getRequiredUpdates().length);
    }
}

package com.sun.swup.client.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.swup.client.interfaces.Installer;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The sample engine behind "Application dummy": its collections, installed updates and
 * installer, from the bundled ppro_dummy_data.txt.
 */
public class SampleEngineTest {

    private static Update find(Update[] aUpdate, String sName) {
        for (int i = 0; i < aUpdate.length; i++) {
            if (aUpdate[i].getName().equals(sName)) {
                return aUpdate[i];
            }
        }
        return null;
    }

    @Test
    public void collectionsInstalledUpdatesAndInstall() throws Throwable {
        DataControllerImpl controller = new DataControllerImpl();
        UpdateCollection[] collections = controller.getAvailableUpdateCollections();
        assertEquals("recommended-updates", collections[0].getName());

        collections[0].populate();
        Update[] recommended = collections[0].getUpdates();
        collections[1].populate();
        Update[] all = collections[1].getUpdates();
        assertEquals(50, all.length);
        assertTrue(recommended.length > 0 && recommended.length < all.length);
        for (int i = 0; i < recommended.length; i++) {
            String category = recommended[i].getCategory();
            assertTrue(category, category.equals("Security") || category.equals("Recommended"));
        }
        // a required update named in the data is linked to its update
        Update dependent = find(all, "118863-23");
        assertEquals("118842-08", dependent.getRequiredUpdates()[0].getName());
        assertEquals(Boolean.TRUE, find(all, "118807-06").isRestartRequired());

        Update[] installed = controller.getInstalledUpdates();
        assertEquals(10, installed.length);
        for (int i = 0; i < installed.length; i++) {
            int status = installed[i].getUpdateStatus().intValue();
            assertTrue(status >= 1 && status <= 5);
            assertEquals(null, find(all, installed[i].getName()));
        }

        // the sample installer goes through the updates and reports each one installed
        Installer installer = controller.getInstaller();
        final CountDownLatch finished = new CountDownLatch(1);
        installer.getMessenger().setPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals("finished")) {
                    finished.countDown();
                }
            }
        });
        Update[] chosen = { recommended[0], recommended[1] };
        installer.beginInstall(chosen);
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        assertEquals(0, chosen[0].getUpdateOperateStatus());
        assertEquals(0, chosen[1].getUpdateOperateStatus());
    }
}

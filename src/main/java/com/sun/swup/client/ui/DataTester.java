/*
 * Runs a check of the data controller after authentication. The constructor registers TestAction
 * with the AuthenticationManager and then calls authenticate. TestAction asks for the available
 * update collections, the installed updates and the history updates in turn. Progress and result
 * sizes print only when UMData.getDebug() is true, but stack traces from failures always print.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.UMData;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DataTester {

    DataTester() {
        // The test action is registered before authenticate is called, so it is in place before
        // authentication starts.
        AuthenticationManager.getInstance().setAction(new TestAction());
        AuthenticationManager.getInstance().authenticate();
    }

    class TestAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            test();
        }

        /**
         * Each query has its own try block that catches Throwable, so a failure in one query is
         * printed and the next query still runs.
         */
        private void test() {
            UpdateCollection[] updateCollection = null;
            Update[] update = null;

            // test #1
            try {
                if (UMData.getDebug()) {

                    System.out.println("before getAvailableUpdateCollections()");
                }

                updateCollection =
                    DataController.getInstance().getAvailableUpdateCollections();

                if (UMData.getDebug()) {

                    System.out.println("after getAvailableUpdateCollections()");
                }

                // A null result and an array are reported differently: an empty array prints a
                // length of 0, not the null message.
                if (updateCollection == null) {
                    if (UMData.getDebug()) {

                        System.out.println("available update collections is null");
                    }
                } else {
                    if (UMData.getDebug()) {

                        System.out.println("available update collections length: " + updateCollection.length);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // test #2
            try {
                if (UMData.getDebug()) {

                    System.out.println("before getInstalledUpdates()");
                }

                // The installed and history results share one variable; each result is only
                // printed, so overwriting it loses nothing.
                update = DataController.getInstance().getInstalledUpdates();

                if (UMData.getDebug()) {

                    System.out.println("after getInstalledUpdates()");
                }

                if (update == null) {
                    if (UMData.getDebug()) {

                        System.out.println("installed updates is null");
                    }
                } else {
                    if (UMData.getDebug()) {

                        System.out.println("installed updates length: " + update.length);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // test #3
            try {
                if (UMData.getDebug()) {

                    System.out.println("before getHistoryUpdates()");
                }

                update = DataController.getInstance().getHistoryUpdates();

                if (UMData.getDebug()) {

                    System.out.println("after getHistoryUpdates()");
                }

                if (update == null) {
                    if (UMData.getDebug()) {

                        System.out.println("history updates is null");
                    }
                } else {
                    if (UMData.getDebug()) {

                        System.out.println("history updates length: " + update.length);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}

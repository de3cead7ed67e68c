/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here: context help from a
 * button or menu item shows the broker's help.
 */
package javax.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CSH {

    public static class DisplayHelpFromSource implements ActionListener {

        protected HelpBroker broker = null;

        public DisplayHelpFromSource(HelpBroker broker) {
            this.broker = broker;
        }

        public void actionPerformed(ActionEvent e) {
            broker.setDisplayed(true);
        }
    }
}

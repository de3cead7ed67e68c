package com.sun.management.viper.console;

import static org.junit.Assert.*;

import com.sun.management.viper.console.gui.VTree;

import java.util.Vector;

import javax.swing.tree.TreePath;

import org.junit.Test;

public class VConsoleDispatchTest {

    static class Recorder implements VConsoleActionListener {
        Vector ids = new Vector();
        public void consoleAction(VConsoleEvent e) {
            ids.addElement(e.getID());
        }
    }

    @Test
    public void consoleKeepsItsOwnActionsAndForwardsTheRest() {
        VConsole c = new VConsole();
        Recorder r = new Recorder();
        c.addConsoleActionListener(new VConsoleActionListener() {
            public void consoleAction(VConsoleEvent e) {
                throw new RuntimeException("faulty listener");
            }
        });
        c.addConsoleActionListener(r);
        c.addConsoleActionListener(r);

        c.consoleAction(new VConsoleEvent(this, VConsoleActions.SHOWHELPABOUT, null));
        c.consoleAction(new VConsoleEvent(this, VConsoleActions.REFRESH, null));
        c.consoleAction(null);

        assertEquals(1, r.ids.size());
        assertEquals(VConsoleActions.REFRESH, r.ids.elementAt(0));
    }

    @Test
    public void treeAnnouncesItsSelectionOnceAndFollowsOthers() {
        VScopeNode root = new VScopeNode();
        VScopeNode a = new VScopeNode();
        VScopeNode b = new VScopeNode();
        root.add(a);
        root.add(b);
        VTree tree = new VTree(new VDataModel(root));
        final Vector payloads = new Vector();
        tree.addConsoleActionListener(new VConsoleActionListener() {
            public void consoleAction(VConsoleEvent e) {
                assertEquals("vconsole.scopeselected", e.getID());
                payloads.addElement(e.getPayload());
            }
        });

        tree.setSelectionPath(new TreePath(a.getPath()));
        assertEquals(1, payloads.size());
        assertSame(a, payloads.elementAt(0));

        // Chosen elsewhere: selected here, not sent back.
        tree.consoleAction(new VConsoleEvent(this, "vconsole.scopeselected", b));
        assertSame(b, tree.getLastSelectedPathComponent());
        assertEquals(1, payloads.size());
    }
}

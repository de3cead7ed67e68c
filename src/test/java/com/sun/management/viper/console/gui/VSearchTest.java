package com.sun.management.viper.console.gui;

import static org.junit.Assert.*;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.util.ResourceManager;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class VSearchTest {

    static VScopeNode root;
    static VScopeNode disks;
    static VScopeNode tmpDisk;
    static VScopeNode users;

    static VScopeNode node(VScopeNode parent, String text, String desc) {
        VScopeNode n = new VScopeNode();
        n.setText(text);
        n.setDescription(desc);
        if (parent != null)
            parent.add(n);
        return n;
    }

    @BeforeClass
    public static void tree() {
        new ResourceManager();
        root = node(null, "Toolbox", "all tools");
        disks = node(root, "Disks", "local disk slices");
        tmpDisk = node(disks, "tmp disk", "scratch space");
        users = node(root, "Users", "accounts");
        Hashtable cols = new Hashtable();
        cols.put("Shell", "/bin/ksh");
        users.setColumnValues(cols);
    }

    static Vector find(String look, String omit, boolean caseL, boolean andL, boolean andO) {
        return VSearch.applySearch(root, new VSearchCriteria(look, omit, caseL, false, andL, andO));
    }

    @Test
    public void lookForAndOmit() {
        // Or: any word; the description and column values count too.
        Vector r = find("disk ksh", "", false, false, true);
        assertEquals(3, r.size());
        assertTrue(r.contains(disks) && r.contains(tmpDisk) && r.contains(users));
        // And: every word.
        assertEquals(1, find("tmp scratch", "", false, true, true).size());
        // Omit wins over look for.
        r = find("disk", "tmp", false, true, true);
        assertEquals(1, r.size());
        assertSame(disks, r.elementAt(0));
        // Match case.
        assertEquals(0, find("DISKS", "", true, true, true).size());
        assertEquals(1, find("Disks", "", true, true, true).size());
        // Nothing to look for finds nothing.
        assertEquals(0, find("  ", "", false, true, true).size());
    }

    @Test
    public void nullScopeOrCriteriaGivesNull() {
        assertNull(VSearch.applySearch(null, new VSearchCriteria("a", "", false, false, true, true)));
        assertNull(VSearch.applySearch(root, null));
    }

    @Test
    public void defaultFilterSearchesTheChosenScopeAndAnnouncesIt() {
        VDefaultFilter f = new VDefaultFilter();
        f.setFindMode(true);
        f.setModel(new VDataModel(root));
        final Vector events = new Vector();
        f.addConsoleActionListener(new VConsoleActionListener() {
            public void consoleAction(VConsoleEvent e) {
                events.addElement(e);
            }
        });
        f.lookForField.setText("disk");
        f.lookForOr.setSelected(true);
        Vector r = f.applyFilter(null);
        assertEquals(2, r.size());
        assertEquals(1, events.size());
        VConsoleEvent e = (VConsoleEvent) events.elementAt(0);
        assertEquals("vconsole.scopeselected", e.getID());
        assertSame(root, e.getPayload());

        f.clearFilter();
        assertEquals("", f.lookForField.getText());
        assertTrue(f.lookForAnd.isSelected());
    }
}

package com.sun.management.viper.console.gui.propsheet;

import static org.junit.Assert.*;

import com.sun.management.viper.util.ResourceManager;

import java.util.Vector;

import org.junit.Test;

public class VPropertySheetEditorTest {

    static class Sheet extends VPropertySheet {
        final Vector log;
        final boolean ok;
        Sheet(String title, Vector log, boolean ok) {
            setTitle(title);
            this.log = log;
            this.ok = ok;
        }
        public boolean apply() {
            log.addElement(getTitle());
            return ok;
        }
    }

    @Test
    public void applyRunsTheSheetsInOrderAndStopsAtAFailure() {
        new ResourceManager();
        Vector log = new Vector();
        VPropertySheetEditor ed = new VPropertySheetEditor("Prefs");
        ed.addCard("a", new Sheet("A", log, true));
        ed.addCard("b", new Sheet("B", log, false));
        ed.addCard("c", new Sheet("C", log, true));
        assertEquals("A", ed.getManager().getCurrentCard().getTitle());

        assertFalse(ed.doApply());
        assertEquals("[A, B]", log.toString());
    }

    @Test
    public void deckPropertiesTellTheEditor() {
        new ResourceManager();
        VPropertySheetEditor ed = new VPropertySheetEditor();
        ed.getDeckProperties().setProperty("vpsp.applyenabled", "vwp.false");
        assertFalse(ed.applyButton.isEnabled());
        ed.getDeckProperties().setProperty("vpsp.applyenabled", "vwp.true");
        assertTrue(ed.applyButton.isEnabled());
    }
}

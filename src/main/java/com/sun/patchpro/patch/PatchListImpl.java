package com.sun.patchpro.patch;

import com.sun.patchpro.util.XMLFormatUtilities;

import java.util.HashSet;
import java.util.Set;

/**
 * The PatchList the sequencer produces; every patch starts selected.
 */
public class PatchListImpl extends IPatchList implements PatchList {
    private Set unselected = new HashSet();

    public Patch getPatchAt(int i) throws NoSuchPatchException {
        IPatch p = getIPatchAt(i);
        if (p == null)
            throw new NoSuchPatchException("No patch at " + i);
        return p;
    }

    public boolean getSelectionStatus(int i) throws NoSuchPatchException {
        return !unselected.contains(getPatchAt(i).getPatchID());
    }

    public void setSelectionStatus(int i, boolean selected) throws NoSuchPatchException {
        if (selected)
            unselected.remove(getPatchAt(i).getPatchID());
        else
            unselected.add(getPatchAt(i).getPatchID());
    }

    public String toSummaryXML(int indent, String hostType, String address) {
        String in = XMLFormatUtilities.indent(indent);
        String in2 = XMLFormatUtilities.indent(indent + 1);
        StringBuffer xml = new StringBuffer();
        xml.append(in).append("<patchlist hosttype=\"").append(XMLFormatUtilities.escape(hostType))
           .append("\" address=\"").append(XMLFormatUtilities.escape(address)).append("\">\n");
        for (int i = 0; i < size(); i++) {
            IPatch p = getIPatchAt(i);
            xml.append(in2).append("<patch id=\"").append(p.getPatchID().getPatchID())
               .append("\" synopsis=\"").append(XMLFormatUtilities.escape(p.getPatchInfo().getSynopsis()))
               .append("\"");
            if (p.hasError())
                xml.append(" error=\"").append(XMLFormatUtilities.escape(p.getError())).append("\"");
            xml.append("/>\n");
        }
        xml.append(in).append("</patchlist>\n");
        return xml.toString();
    }
}

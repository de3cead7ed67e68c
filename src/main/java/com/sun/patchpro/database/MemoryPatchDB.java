package com.sun.patchpro.database;

import com.sun.database.simpledatabase.SimpleDatabase;
import com.sun.patchpro.host.Realization;
import com.sun.patchpro.patch.MalformedPatchException;
import com.sun.patchpro.patch.NoSuchPatchException;
import com.sun.patchpro.patch.PatchID;
import com.sun.patchpro.patch.PatchImpl;
import com.sun.patchpro.patch.PatchInfoImpl;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A PatchDB over the in-memory databases MemoryPatchDBBuilder fills: patch records keyed by
 * basecode and realization records keyed by realization. When built for a host, patches whose
 * target OS, release or architecture is set and differs are left out.
 */
public class MemoryPatchDB implements PatchDB {
    private String operatingSystem;
    private String osRelease;
    private String architecture;
    private SimpleDatabase patchBaseDB;
    private SimpleDatabase realizationDB;

    public MemoryPatchDB(SimpleDatabase patchBaseDB, SimpleDatabase realizationDB) {
        this(null, null, null, patchBaseDB, realizationDB);
    }

    public MemoryPatchDB(String operatingSystem, String osRelease, String architecture,
                         SimpleDatabase patchBaseDB, SimpleDatabase realizationDB) {
        this.operatingSystem = operatingSystem;
        this.osRelease = osRelease;
        this.architecture = architecture;
        this.patchBaseDB = patchBaseDB;
        this.realizationDB = realizationDB;
    }

    public Enumeration getPatches(Realization realization) throws NoSuchPatchException {
        RealizationRecord rr;
        try {
            rr = (RealizationRecord) realizationDB.findObject("realization", realization.getRealizationString());
        } catch (Exception e) {
            throw new NoSuchPatchException("No patch corrects " + realization);
        }
        // the newest listed revision of each patch
        java.util.LinkedHashMap newest = new java.util.LinkedHashMap();
        for (StringTokenizer st = new StringTokenizer(rr.patchIDs); st.hasMoreTokens();) {
            try {
                PatchID id = new PatchID(st.nextToken());
                PatchBaseRecord r = find(id.getBasecode(), id.getRevision(), false);
                PatchBaseRecord seen = (PatchBaseRecord) newest.get(id.getBasecode());
                if (r != null && (seen == null || compareRevisions(r.patchVersion, seen.patchVersion) > 0))
                    newest.put(id.getBasecode(), r);
            } catch (MalformedPatchException e) {
            }
        }
        Vector patches = new Vector();
        for (java.util.Iterator i = newest.values().iterator(); i.hasNext();)
            patches.addElement(toPatch((PatchBaseRecord) i.next()));
        return patches.elements();
    }

    public PatchImpl getLatestPatch(PatchID patchID) throws NoSuchPatchException {
        PatchBaseRecord r = find(patchID.getBasecode(), patchID.getRevision(), true);
        if (r == null)
            throw new NoSuchPatchException("No patch " + patchID.getPatchID() + " or later in the patch list");
        return toPatch(r);
    }

    /** The record of that revision, or with latest, the newest revision at or above it. */
    private PatchBaseRecord find(String basecode, String revision, boolean latest) {
        PatchBaseRecord best = null;
        try {
            for (Enumeration e = patchBaseDB.findList("patchBaseCode", basecode); e.hasMoreElements();) {
                PatchBaseRecord r = (PatchBaseRecord) patchBaseDB.getObject(((Integer) e.nextElement()).intValue());
                if (!fits(r))
                    continue;
                int c = compareRevisions(r.patchVersion, revision);
                if (latest ? c >= 0 && (best == null || compareRevisions(r.patchVersion, best.patchVersion) > 0) : c == 0)
                    best = r;
            }
        } catch (Exception e) {
            return null;
        }
        return best;
    }

    private boolean fits(PatchBaseRecord r) {
        return matches(operatingSystem, r.targetOS) && matches(osRelease, r.targetRelease)
                && matches(architecture, r.targetArchitecture);
    }

    private static boolean matches(String wanted, String target) {
        return wanted == null || target == null || target.length() == 0 || target.equals(wanted);
    }

    private static int compareRevisions(String a, String b) {
        try {
            return Integer.compare(Integer.parseInt(a.trim()), Integer.parseInt(b.trim()));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static PatchImpl toPatch(PatchBaseRecord r) {
        try {
            return new PatchImpl(new PatchID(r.patchBaseCode + "-" + r.patchVersion),
                    new PatchInfoImpl(r.synopsis, r.targetOS, r.constraint, r.requires, r.obsolesces,
                            r.prefers, r.incompatibleWith, r.obsolescedBy, r.properties));
        } catch (MalformedPatchException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}

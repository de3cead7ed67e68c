package com.sun.patchpro.patch;

/**
 * PatchInfo held in fields; an absent field is "".
 */
public class PatchInfoImpl implements PatchInfo {
    private String synopsis = "";
    private String os = "";
    private String constraint = "";
    private String requires = "";
    private String obsoletes = "";
    private String prefers = "";
    private String incompat = "";
    private String obsolescedBy = "";
    private PatchProperties properties = new PatchProperties("");

    public PatchInfoImpl() {
    }

    public PatchInfoImpl(String synopsis, String os, String constraint, String requires,
                         String obsoletes, String prefers, String incompat, String obsolescedBy,
                         String properties) {
        this.synopsis = value(synopsis);
        this.os = value(os);
        this.constraint = value(constraint);
        this.requires = value(requires);
        this.obsoletes = value(obsoletes);
        this.prefers = value(prefers);
        this.incompat = value(incompat);
        this.obsolescedBy = value(obsolescedBy);
        this.properties = new PatchProperties(value(properties));
    }

    private static String value(String s) {
        return s == null ? "" : s.trim();
    }

    public String getSynopsis() { return synopsis; }
    public String getOS() { return os; }
    public String getConstraint() { return constraint; }
    public String getRequires() { return requires; }
    public String getObsoletes() { return obsoletes; }
    public String getPrefers() { return prefers; }
    public String getIncompat() { return incompat; }
    public PatchProperties getProperties() { return properties; }

    public PatchID getObsolescedBy() throws NoSuchPatchException {
        try {
            return new PatchID(obsolescedBy);
        } catch (MalformedPatchException e) {
            throw new NoSuchPatchException("No obsolescing patch: " + obsolescedBy);
        }
    }

    /** Replaces the requires field; an expression must at least balance its parentheses. */
    public void setRequires(String requires) throws MalformedPatchException {
        int depth = 0;
        for (int i = 0; i < value(requires).length(); i++) {
            char c = value(requires).charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth < 0)
                break;
        }
        if (depth != 0)
            throw new MalformedPatchException("Unbalanced requires field: " + requires);
        this.requires = value(requires);
    }
}

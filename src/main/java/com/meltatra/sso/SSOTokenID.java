package com.meltatra.sso;

import java.io.Serializable;

/**
 * The identifier of an SSO token, compared by value.
 */
public final class SSOTokenID implements Serializable {

    private final String id;

    public SSOTokenID(String id) {
        this.id = id;
    }

    public boolean equals(Object o) {
        return (o instanceof SSOTokenID) && id.equals(((SSOTokenID) o).id);
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        return id;
    }
}

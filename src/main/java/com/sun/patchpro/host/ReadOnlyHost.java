package com.sun.patchpro.host;

import java.util.Enumeration;

/**
 * The view of a host that the engine's helpers get: its description, its associates and the
 * session data that carries the work on it.
 */
public interface ReadOnlyHost extends ReluctantHost {
    String getType();

    SessionData getSessionData();

    int getAssociateCount();

    Enumeration getAssociates();
}

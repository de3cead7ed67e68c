package com.sun.management.viperimpl.services.message;

/**
 * Something a Timer ticks.
 */
public interface Timed {

    public void tick(Timer timer);
}

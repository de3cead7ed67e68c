package com.sun.management.services.authentication;

import java.io.Serializable;

/**
 * Data that a login view collects for the JAAS callbacks.
 */
public interface LoginData extends Serializable {
}

package com.sun.javaws.jnl;

/**
 * Stand-in for the application launcher's Java version matcher (the launcher can't be had here):
 * every Java version the launch file asks for matches this one.
 */
public class JREMatcher {
}

/*
 * Stand-in for the sensor module's management interface (the module is outside code; see
 * SensorModule).
 */
package com.sun.scn.sensor;

public interface SensorMBean {

    boolean isGlobalzone();
}

/*
 * Stand-in for the sensor module's MBean: answers from the zone sensor on this machine.
 */
package com.sun.scn.sensor;

import com.sun.cns.sensor.ZoneSensor;

public class Sensor implements SensorMBean {

    public boolean isGlobalzone() {
        return new ZoneSensor().check();
    }
}

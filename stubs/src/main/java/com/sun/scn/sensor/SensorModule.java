/*
 * Stand-in for the sensor module of the module container: registers the Sensor MBean under
 * DOMAIN while started. Descriptor: module.name=com.sun.scn.sensor,
 * module.class=com.sun.scn.sensor.SensorModule.
 */
package com.sun.scn.sensor;

import com.sun.cacao.DeploymentDescriptor;
import com.sun.cacao.Module;
import com.sun.cacao.ObjectNameFactory;

import javax.management.ObjectName;

public class SensorModule extends Module {

    public static final String DOMAIN = "com.sun.scn.sensor";

    private ObjectName name;

    public SensorModule(DeploymentDescriptor dd) {
        super(dd);
    }

    protected void start() {
        try {
            name = new ObjectNameFactory(DOMAIN).getObjectName(SensorMBean.class, null);
            getMbs().registerMBean(new Sensor(), name);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    protected void stop() {
        try {
            if (name != null)
                getMbs().unregisterMBean(name);
            name = null;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}

/*
 * Stand-in for the module container (a host program that is not rebuilt): builds each module
 * from its deployment descriptor (new X(DeploymentDescriptor)), starts it, and on shutDown stops
 * the started modules, the last started first. See admin.impl.CacaoLauncher for the start.
 */
package com.sun.cacao;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Cacao implements CacaoMBean {

    private static Logger logger = Logger.getLogger("com.sun.cacao");

    private List started = new ArrayList();

    public synchronized Module deploy(DeploymentDescriptor dd) throws Exception {
        Class c = Class.forName(dd.getModuleClass());
        Module m = (Module) c.getConstructor(new Class[] { DeploymentDescriptor.class })
            .newInstance(new Object[] { dd });
        m.start();
        started.add(m);
        logger.info("module " + dd.getName() + " started");
        return m;
    }

    public synchronized void shutDown() throws Exception {
        RuntimeException failure = null;
        while (!started.isEmpty()) {
            Module m = (Module) started.remove(started.size() - 1);
            try {
                m.stop();
                logger.info("module " + m.getDeploymentDescriptor().getName() + " stopped");
            } catch (RuntimeException e) {
                failure = e;
            }
        }
        if (failure != null)
            throw failure;
    }
}

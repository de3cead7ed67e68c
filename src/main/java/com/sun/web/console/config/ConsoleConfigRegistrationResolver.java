package com.sun.web.console.config;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

/**
 * Resolves a console instance's registrations: the resources registered in its prereg folder,
 * and the web applications deployed in its web container.
 */
public class ConsoleConfigRegistrationResolver {

    private final ConsoleConfigRegnot regnot;

    public ConsoleConfigRegistrationResolver(Properties env) {
        regnot = new ConsoleConfigRegnot(new File(new File(env.getProperty("console_conf"),
            env.getProperty("console_instance")), "prereg").getPath());
    }

    /**
     * Returns the registered resources, as blocks named &lt;type&gt;-&lt;app&gt;-&lt;id&gt;.
     */
    public SectionedProperties loadCache() throws IOException {
        return regnot.loadAll();
    }

    /**
     * Returns a block "webapp-&lt;context&gt;" per web application deployed in the container,
     * with its context, whether it is enabled, and what its registration says of it (an
     * empty appname without one).
     */
    public SectionedProperties loadWebappCache(ConsoleConfigService service)
            throws IOException {
        SectionedProperties regs = regnot.loadAll().select("webapp-");
        Properties modules = service.getWebModules();
        SectionedProperties sp = new SectionedProperties();
        Iterator it = modules.stringPropertyNames().iterator();
        while (it.hasNext()) {
            String context = (String) it.next();
            Properties p = new Properties();
            p.setProperty("appname", "");
            Iterator rt = regs.blockNames();
            while (rt.hasNext()) {
                Properties reg = regs.getBlock((String) rt.next());
                if (context.equals(reg.getProperty("context"))) {
                    p.putAll(reg);
                }
            }
            p.setProperty("context", context);
            p.setProperty("enabled", modules.getProperty(context));
            sp.setBlock("webapp-" + context, p);
        }
        return sp;
    }

    /**
     * Deploys the web application of a registration in the container.
     */
    public void deployWebModule(ConsoleConfigService service, Properties props)
            throws IOException {
        service.deployWebModule(props.getProperty("context"), props.getProperty("location"));
    }
}

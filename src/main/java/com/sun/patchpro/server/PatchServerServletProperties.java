/*
 * Builds the patch server's properties in two layers: the configuration file named by
 * InstallationParameters is loaded first, then servlet init parameters are laid over it and
 * checked. Several init parameter names are mapped onto patchpro.* keys, and the proxy host, port
 * and password keys are always set. patchpro.ispatchserver is set to true, which makes
 * PatchServerProxy use its server-mode source lookup. If a required key is still absent after both
 * layers, construction fails with an Error.
 */
package com.sun.patchpro.server;

import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.util.InstallationParameters;

import java.util.Vector;

import javax.servlet.ServletConfig;

/**
 * Gather the properties for the patch server. Properties given as servlet
 * init parameters are written over the ones already loaded.
 */
public class PatchServerServletProperties extends PatchProProperties {

    public PatchServerServletProperties(ServletConfig config) {
        // The superclass loads the file before getInitArgs runs, which is why init parameters take
        // precedence over file values.
        super((String) null, InstallationParameters.getInstance().getPWConfigFilePath());

        if (! getInitArgs(config)) {
            // Thrown as an Error, not a checked exception, after getInitArgs has already logged
            // each missing key.
            throw new Error("A required property was not defined in the PatchPro Server's zone.properties file.");
        }
    }

    /**
     * Returns true when every required key is present after the overlay; otherwise it logs and
     * dumps, then returns false.
     */
    private boolean getInitArgs(ServletConfig config) {
        // Collect the properties defined as servlet init parameters
        String property_value;

        // An absent init parameter leaves the file's value in place; a present one replaces it.
        property_value =
            config.getInitParameter("patchsvr.source.0.url");
        if (property_value != null)
            setStaticProperty ("patchsvr.source.0.url", property_value);

        property_value =
            config.getInitParameter("patchsvr.source.url");
        if (property_value != null)
            setStaticProperty ("patchsvr.source.url", property_value);

        property_value =
            config.getInitParameter("patchsvr.cache.location");
        if (property_value != null)
            setStaticProperty ("patchsvr.cache.location", property_value);

        property_value =
            config.getInitParameter("patchsvr.database.cache.old.age");
        if (property_value != null)
            setStaticProperty ("patchsvr.database.cache.old.age", property_value);

        property_value =
            config.getInitParameter("patchsvr.database.cache.dead.age");
        if (property_value != null)
            setStaticProperty ("patchsvr.database.cache.dead.age", property_value);

        property_value =
            config.getInitParameter("patchsvr.detectors.cache.old.age");
        if (property_value != null)
            setStaticProperty ("patchsvr.detectors.cache.old.age", property_value);

        property_value =
            config.getInitParameter("patchsvr.entitlement.cache.dead.age");
        if (property_value != null)
            setStaticProperty ("patchsvr.entitlement.cache.dead.age", property_value);

        property_value =
            config.getInitParameter("patchsvr.entitlement.cache.old.age");
        if (property_value != null)
            setStaticProperty ("patchsvr.entitlement.cache.old.age", property_value);

        property_value =
            config.getInitParameter("patchsvr.entitlement.cache.ws.age");
        if (property_value != null)
            setStaticProperty ("patchsvr.entitlement.cache.ws.age", property_value);

        property_value =
            config.getInitParameter("patchsvr.entitlement.ws.endpointaddress");
        if (property_value != null)
            setStaticProperty ("patchsvr.entitlement.ws.endpointaddress", property_value);

        property_value =
            config.getInitParameter("patchsvr.entitlement.ws.filtername");
        if (property_value != null)
            setStaticProperty ("patchsvr.entitlement.ws.filtername", property_value);

        property_value =
            config.getInitParameter("patchpro.isdeliveryserver");
        if (property_value != null)
            setStaticProperty("patchpro.isdeliveryserver", property_value);

        property_value =
            config.getInitParameter("patchsvr.use.cache");
        if (property_value != null)
            setStaticProperty ("patchsvr.use.cache", property_value);

        // From here several init parameters are stored under a different key, with patchsvr.*
        // names feeding the patchpro.* keys that shared code such as GroupPatchDownloader reads.
        property_value =
            config.getInitParameter("patchsvr.patch.download.authenticate");
        if (property_value != null)
            setStaticProperty ("patchpro.patch.download.authenticate", property_value);

        property_value =
            config.getInitParameter("patchsvr.security.patch.signingcert");
        // Stored under the .alias key, which is the key checked for presence below.
        if (property_value != null)
            setStaticProperty ("patchpro.security.patch.signingcert.alias", property_value);

        property_value =
            config.getInitParameter("patchsvr.security.kslocation");
        if (property_value != null)
            setStaticProperty ("patchpro.security.kslocation", property_value);

        property_value =
            config.getInitParameter("patchsvr.security.crl.source.url");
        if (property_value != null)
            setStaticProperty ("patchpro.security.crl.source.url", property_value);

        property_value =
            config.getInitParameter("patchsvr.proxyserver.host");
        // Unlike the others, an absent proxy host or port is stored as an empty string, replacing
        // any file value, so these two keys always pass the required check.
        if (property_value == null)
            property_value="";
        setStaticProperty ("patchpro.proxy.host", property_value);

        property_value =
            config.getInitParameter("patchsvr.proxyserver.port");
        if (property_value == null)
            property_value="";
        setStaticProperty ("patchpro.proxy.port", property_value);

        property_value =
            config.getInitParameter("patchsvr.proxy.user");
        if (property_value != null)
            setStaticProperty ("patchpro.proxy.user", property_value);

        // The password is read from the loaded properties, not from init parameters, and copied to
        // patchpro.proxy.passwd, or set empty when unset.
        property_value =
            getProperty("patchsvr.proxy.passwd");
        if (property_value == null)
            property_value="";
        setStaticProperty ("patchpro.proxy.passwd", property_value);

        // Mark that this is a patch server and not a patchpro client
        setStaticProperty ("patchpro.ispatchserver", "true");


        // Collects every missing key name so that all of them are reported together rather than
        // stopping at the first.
        Vector missing = new Vector();

        // Check that all the required properties are defined.
        // If not, log the situation and return false.
        if ((getProperty("patchsvr.source.0.url")==null)&&
            (getProperty("patchsvr.source.url") == null))
            missing.addElement("patchsvr.source.url");
        if (getProperty("patchsvr.cache.location")==null)
            missing.addElement("patchsvr.cache.location");
        if (getProperty("patchsvr.database.cache.old.age")==null)
            missing.addElement("patchsvr.database.cache.old.age");
        if (getProperty("patchsvr.database.cache.dead.age")==null)
            missing.addElement("patchsvr.database.cache.dead.age");
        if (getProperty("patchsvr.detectors.cache.old.age")==null)
            missing.addElement("patchsvr.detectors.cache.old.age");
        // Required, but no init parameter above sets it, so it must come from the configuration
        // file.
        if (getProperty("patchsvr.detectors.cache.dead.age")==null)
            missing.addElement("patchsvr.detectors.cache.dead.age");
        if (getProperty("patchsvr.use.cache")==null)
            missing.addElement("patchsvr.use.cache");
        if (getProperty("patchpro.patch.download.authenticate")==null)
            missing.addElement("patchpro.patch.download.authenticate");
        if (getProperty("patchpro.security.patch.signingcert.alias")==null)
            missing.addElement("patchpro.security.patch.signingcert");
        if (getProperty("patchpro.security.kslocation")==null)
            missing.addElement("patchpro.security.kslocation");
        if (getProperty("patchpro.security.crl.source.url")==null)
            missing.addElement("patchpro.security.crl.source.url");
        if (getProperty("patchpro.proxy.host")==null)
            missing.addElement("patchpro.proxy.host");
        if (getProperty("patchpro.proxy.port")==null)
            missing.addElement("patchpro.proxy.port");

        // Logs each missing name on its own line and dumps the current properties before reporting
        // failure.
        if (missing.size() != 0) {
            log.println(this, PatchProLog.ERROR,
                               "A required property was not defined in the PatchPro Server's configuration file.");
            log.println(this, PatchProLog.ERROR,
                               "There should be a property defined for: ");
            for (int i = 0; i < missing.size(); i ++)
                log.println(this, PatchProLog.ERROR, "\t"+(String) missing.elementAt(i) );
            dump();
            return false;
        }
        return true;
    }
}

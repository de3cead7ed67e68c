package com.sun.management.services.registration;

import com.sun.management.services.common.ConsoleConfiguration;
import com.sun.management.services.logging.ConsoleLogService;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The registration service. At start it registers the applications of the registration
 * directory ("registration.dir" in the console configuration): one folder per application,
 * named by its plugin name and holding its descriptor app.xml. Applications can also be
 * registered and unregistered while the console runs. Applications are known by plugin name.
 */
public class MgmtAppRegistrationServiceImpl implements MgmtAppRegistrationService {

    static final String DESCRIPTOR = "app.xml";

    // Time of the last change to the registrations.
    private static volatile long timestamp = System.currentTimeMillis();

    private final File regDir;
    private final Map infos = new TreeMap();
    private final Map dirs = new TreeMap();

    public MgmtAppRegistrationServiceImpl() {
        String dir = ConsoleConfiguration.getProperty("registration.dir");
        regDir = new File((dir == null) ? "." : dir);
        File[] apps = regDir.listFiles();
        for (int i = 0; (apps != null) && (i < apps.length); i++) {
            if (new File(apps[i], DESCRIPTOR).isFile()) {
                try {
                    registerApp(apps[i].getName());
                } catch (RegistrationException ex) {
                    ConsoleLogService.getConsoleLogger().log(Level.WARNING,
                        apps[i] + ": " + ex.getMessage());
                }
            }
        }
    }

    static long getTimestamp() {
        return timestamp;
    }

    public String[] getConsoleRegisteredApps() {
        return getAllRegisteredApps();
    }

    public synchronized String[] getAllRegisteredApps() {
        return (String[]) infos.keySet().toArray(new String[0]);
    }

    public synchronized RegistrationInfo getRegistrationInfo(String pluginName) {
        return (RegistrationInfo) infos.get(pluginName);
    }

    public synchronized boolean isAppRegistered(String pluginName) {
        return infos.containsKey(pluginName);
    }

    public synchronized String getRegisteredAppDir(String pluginName) {
        String dir = (String) dirs.get(pluginName);
        if (dir == null) {
            throw new IllegalArgumentException("not registered: " + pluginName);
        }
        return dir;
    }

    public synchronized String getPluginName(String appName) {
        Iterator it = infos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            ManagementApp app = ((RegistrationInfo) e.getValue()).getManagementApp();
            if (app.getName().getNameContent().equals(appName)) {
                return (String) e.getKey();
            }
        }
        return null;
    }

    public RegistrationInfo registerApp(String pluginName) throws RegistrationException {
        File desc = new File(new File(regDir, pluginName), DESCRIPTOR);
        try (Reader reader = new FileReader(desc)) {
            return registerApp(parseDescriptor(reader), desc.getParent());
        } catch (IOException ex) {
            throw new RegistrationException("reg_err_read", desc.getPath(), ex.getMessage());
        }
    }

    public RegistrationInfo registerApp(Reader appDescriptorReader)
            throws RegistrationException {
        return registerApp(parseDescriptor(appDescriptorReader));
    }

    public RegistrationInfo registerApp(RegistrationInfo regInfo)
            throws RegistrationException {
        regInfo.validate();
        String dir = new File(regDir, regInfo.getManagementApp().getPluginName()).getPath();
        return registerApp(regInfo, dir);
    }

    public synchronized RegistrationInfo registerApp(RegistrationInfo regInfo, String appDir)
            throws RegistrationException {
        regInfo.validate();
        String plugin = regInfo.getManagementApp().getPluginName();
        infos.put(plugin, regInfo);
        dirs.put(plugin, appDir);
        timestamp = System.currentTimeMillis();
        return regInfo;
    }

    public synchronized void unregisterApp(String appName) {
        String plugin = infos.containsKey(appName) ? appName : getPluginName(appName);
        if (plugin != null) {
            infos.remove(plugin);
            dirs.remove(plugin);
            timestamp = System.currentTimeMillis();
        }
    }

    public synchronized String getAppURL(String appName) {
        String plugin = infos.containsKey(appName) ? appName : getPluginName(appName);
        return (plugin == null) ? null
            : RegistrationUtil.getURL(((RegistrationInfo) infos.get(plugin)).getUrlDesc());
    }

    public RegistrationInfo parseDescriptor(Reader appDescriptorReader)
            throws RegistrationException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(appDescriptorReader)).getDocumentElement();
        } catch (Exception ex) {
            throw new RegistrationException("reg_err_parse", ex.getMessage());
        }
        if (!root.getTagName().equals(RegistrationConstants.REGISTRATION_INFO)) {
            throw new RegistrationException("reg_err_root", root.getTagName());
        }

        RegistrationInfo info = new RegistrationInfo();
        info.setVersion(attribute(root, RegistrationConstants.VERSION));
        Element e = child(root, RegistrationConstants.MANAGEMENT_APP);
        if (e != null) {
            info.setManagementApp(parseManagementApp(e));
        }
        e = child(root, RegistrationConstants.AUTH_TYPES);
        if (e != null) {
            AuthTypes authTypes = new AuthTypes();
            Iterator it = children(e, RegistrationConstants.AUTH_TYPE).iterator();
            while (it.hasNext()) {
                Element a = (Element) it.next();
                AuthType authType = new AuthType();
                setAttributes(authType, a);
                Iterator pt = children(a, RegistrationConstants.PERMISSION_PARAM).iterator();
                while (pt.hasNext()) {
                    Element p = (Element) pt.next();
                    authType.addPermissionParam(new PermissionParam(text(p),
                        attribute(p, RegistrationConstants.NAME)));
                }
                authTypes.addAuthType(authType);
            }
            info.setAuthTypes(authTypes);
        }
        e = child(root, RegistrationConstants.URL_DESC);
        if (e != null) {
            UrlDesc urlDesc = new UrlDesc();
            urlDesc.setUrl(text(child(e, RegistrationConstants.URL)));
            Iterator it = children(e, RegistrationConstants.PARAMETER).iterator();
            while (it.hasNext()) {
                Element p = (Element) it.next();
                urlDesc.addParameter(new Parameter(attribute(p, RegistrationConstants.NAME),
                    attribute(p, RegistrationConstants.VALUE)));
            }
            info.setUrlDesc(urlDesc);
        }
        return info;
    }

    private ManagementApp parseManagementApp(Element e) throws RegistrationException {
        ManagementApp app = new ManagementApp();
        setAttributes(app, e);
        Element c = child(e, RegistrationConstants.NAME);
        if (c != null) {
            app.setName(new Name(text(c), isLocalizable(c)));
        }
        app.setPluginName(text(child(e, RegistrationConstants.PLUGIN_NAME)));
        c = child(e, RegistrationConstants.ICON);
        if (c != null) {
            app.setIcon(new Icon(text(c), isLocalizable(c)));
        }
        c = child(e, RegistrationConstants.SHORT_DESCRIPTION);
        if (c != null) {
            app.setShortDescription(new ShortDescription(text(c), isLocalizable(c)));
        }
        c = child(e, RegistrationConstants.DESCRIPTION);
        if (c != null) {
            app.setDescription(new Description(text(c), isLocalizable(c)));
        }
        app.setPrimaryProductName(text(child(e, RegistrationConstants.PRIMARY_PRODUCT_NAME)));
        app.setSecondaryProductName(
            text(child(e, RegistrationConstants.SECONDARY_PRODUCT_NAME)));
        app.setVersionProductName(text(child(e, RegistrationConstants.VERSION_PRODUCT_NAME)));
        c = child(e, RegistrationConstants.MASTHEAD);
        if (c != null) {
            Masthead masthead = new Masthead();
            setAttributes(masthead, c);
            app.setMasthead(masthead);
        }
        c = child(e, RegistrationConstants.HELP);
        if (c != null) {
            Help help = new Help();
            setAttributes(help, c);
            app.setHelp(help);
        }
        return app;
    }

    // Sets each attribute of the element through the target's setter of that name.
    private static void setAttributes(Object target, Element e) throws RegistrationException {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            String name = attrs.item(i).getNodeName();
            String value = attrs.item(i).getNodeValue();
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            try {
                try {
                    Method m = target.getClass().getMethod(setter, String.class);
                    m.invoke(target, value);
                } catch (NoSuchMethodException ex) {
                    Method m = target.getClass().getMethod(setter, boolean.class);
                    m.invoke(target, Boolean.valueOf(value));
                }
            } catch (Exception ex) {
                throw new RegistrationException("reg_err_attr", name, e.getTagName());
            }
        }
    }

    private static boolean isLocalizable(Element e) {
        return "true".equalsIgnoreCase(e.getAttribute(RegistrationConstants.LOCALIZABLE));
    }

    private static String attribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static String text(Element e) {
        return (e == null) ? null : e.getTextContent().trim();
    }

    private static Element child(Element e, String name) {
        ArrayList list = children(e, name);
        return list.isEmpty() ? null : (Element) list.get(0);
    }

    private static ArrayList children(Element e, String name) {
        ArrayList list = new ArrayList();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                list.add(n);
            }
        }
        return list;
    }
}

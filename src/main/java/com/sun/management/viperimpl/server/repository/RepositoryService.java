/*
 * Keeps the registry's service and tool descriptions in memory and creates, caches and tears down
 * running service instances. The constructor and reload read VRegistry into the static servicelist
 * and toollist maps, keyed by class name. They put every shared jar not prefixed for tools on the
 * ObjectFactory class path, then start daemon services. getServiceStub is the central path: it
 * resolves prerequisites recursively, gets a container/agent pair from the factory, creates the
 * service through the container and records a ServiceInstance in activeServices.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.Service;
import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.VService;
import com.sun.management.viperimpl.ContainerContext;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.ServiceContainer;
import com.sun.management.viperimpl.ServiceContextImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.VCallerImpl;
import com.sun.management.viperimpl.server.ViperServer;
import com.sun.management.viperimpl.util.Debug;

import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RepositoryService {

    /**
     * Static, so these maps and the shared-jar arrays are shared by every RepositoryService; each
     * constructor adds to them, and reload clears and refills the maps.
     */
    private static Hashtable servicelist = new Hashtable();
    private static Hashtable toollist = new Hashtable();
    private static String[] sharedJarFiles = null;
    private static LibInfoImpl[] sharedJars = null;

    /**
     * Maps a service class name to a Vector of its ServiceInstance objects; a singleton keeps its
     * first instance for reuse, and other services gain one instance per getServiceStub call.
     */
    private Hashtable activeServices = new Hashtable();
    private Hashtable cidTable = new Hashtable();
    private SecureRandom random = ViperServer.getRandom();
    private ObjectFactory factory = null;
    private ServiceInfrastructure infra = null;
    private ContainerContext cContext = null;
    private Date lastReloadTime = null;
    private String msg = null;
    /**
     * Side channel from getServiceStub: the Service returned by the last container create call, or
     * null when the last call reused a singleton; createDirectHandle reads it right after the
     * call.
     */
    private transient Service directService = null;

    /**
     * Maps each privileged class name to the Service created for it at construction;
     * getCoreService reads from it.
     */
    private transient Hashtable directHandles = new Hashtable();

    public RepositoryService(String[] privilegedNames,
	    ServiceInfrastructure infra, ContainerContext cContext)
	    throws RepositoryException {

		factory = new ObjectFactory();
		this.infra = infra;
		this.cContext = cContext;
        Object[] store = VRegistry.readRegistry();

        ServiceInfoImpl[] sis = (ServiceInfoImpl[])store[0];
        // If two entries share a class name, the later one wins, since put replaces the earlier
        // value.
        for (int i = 0; i< sis.length; i ++) {
        	servicelist.put(sis[i].getClassName(), sis[i]);
        }
        ToolInfoImpl[] tis = (ToolInfoImpl[])store[1];
        for (int i = 0; i < tis.length; i ++ ) {
		    toollist.put(tis[i].getClassName(), tis[i]);
        }

	    sharedJars = (LibInfoImpl[])store[2];

	    if (sharedJars != null) {
	    	Vector tmp = new Vector();
	    	for (int i = 0; i < sharedJars.length; i ++) {
	    		String jar = sharedJars[i].getJarName();
            	  // Tool-wide shared jars stay off the server class path; jars for ALL and for
            	  // ALLSERVICE are added as full paths.
            	  if (!jar.startsWith("tools/ALLTOOL@")) {
	    			tmp.addElement(VRegistry.toFullJarPath(jar));
	    		}
	    		}
	        sharedJarFiles = new String[tmp.size()];
	    	for (int i = 0; i < tmp.size(); i++)
	    		sharedJarFiles[i] = (String)tmp.get(i);
		    	factory.setClassPath("ALL", sharedJarFiles);
		    }

        lastReloadTime = new Date();

        // create direct references of privileged services
        for (int i = 0; i < privilegedNames.length; i++) {
            Object obj = createDirectHandle(privilegedNames[i], infra);
            directHandles.put(privilegedNames[i], obj);
        }

        loadDaemons(infra, sis);
    }

    private Object createDirectHandle(String classname, ServiceInfrastructure infra) throws RepositoryException {
        // If the service is a singleton that is already active, getServiceStub resets
        // directService to null and the stored handle is null, e.g. when a name appears twice in
        // privilegedNames.
        directService = null;
        getServiceStub(classname, null, null);
        return directService;
    }

    public Object getCoreService(String classname) {
        return directHandles.get(classname);
    }

    public ServiceInfo getServiceInfo(String classname) throws RepositoryException {
        if (classname == null) {
            throw new RepositoryException(
				"ServiceNotFound",
				classname);
	    }
        ServiceInfoImpl si = (ServiceInfoImpl)servicelist.get(classname);
        if (si == null) {
            throw new RepositoryException(
				"ServiceNotFound",
				classname);
        }
        // Returns the result of clone rather than the stored map entry.
        return (ServiceInfo)si.clone();
    }

    public Vector getServiceInfoList() throws RepositoryException {
        if (servicelist.size() <= 0) return new Vector();

        Vector v = new Vector(20, 10);
        String key = null;
        ServiceInfoImpl value = null;

        Enumeration e = servicelist.keys();
        while (e.hasMoreElements()) {
            key = new String((String)e.nextElement());
            value = (ServiceInfoImpl)servicelist.get(key);
            v.addElement((ServiceInfoImpl)value.clone());
        }
        return v;
    }

    public ServiceAgent getServiceStub(String classname, VCallerImpl caller, Vector depsChain)
							throws RepositoryException {
        if (servicelist == null)
            throw new RepositoryException(
				"ServiceNotFound",
				classname);
	    ServiceInfoImpl si = (ServiceInfoImpl)servicelist.get(classname);
        if (si == null) {
            msg = "service not found";
            Debug.trace("Info", "RepositoryService", msg);
            throw new RepositoryException(
				"ServiceNotFound",
				classname);
        }
        msg = "Creating object " +
				si.getClassName();
        Debug.trace("Info", "RepositoryService", msg);

        // if singleton, check if is created already
        if (si.isSingleton()) {
           // A singleton reuses its first recorded instance and only gets a new agent; its
           // prerequisites are not visited again.
           Vector v = (Vector) activeServices.get(classname);
           if (v != null && v.size() > 0) {
               ServiceInstance ai = (ServiceInstance) v.elementAt(0);
               directService = null;
               return ai.newAgent(caller);
           }
        }

        // proceed prerequisites
        String[] prerequisites = si.getPrerequisites();
        if (prerequisites != null &&prerequisites.length > 0) {
            if (depsChain == null)
                depsChain = new Vector();
	    // depsChain holds the services whose prerequisites are being resolved on the current path.
	    // Meeting one again means a cycle: if A needs B and B needs A, A is added, then B, and B's
	    // request for A finds A and throws.
	    if (depsChain.contains(classname))
		throw new RepositoryException("Dependency deadlock found on service "+classname);
            depsChain.addElement(classname);
            for (int i = 0; i < prerequisites.length; i ++) {
                getServiceStub(prerequisites[i], caller, depsChain);
            }
            // The name is removed once its prerequisites succeed, so in a diamond (A needs B and
            // C, and both need D) reaching D twice is not taken as a cycle. Prerequisite agents
            // are discarded; the calls exist to get those services created.
            depsChain.removeElement(classname);
        }

        if (si.isDaemon()) {
            System.out.println("Loading daemon service " + si.getClassName());
        }

        // The service's jar paths are added to the factory's shared loader before name_Container
        // and name_Agent are loaded.
        Object[] o = factory.createCAPair(si.getClassName(), si.getJarPaths());
        // A missing container or agent is fatal here; the factory has already printed the
        // underlying cause.
        if (o[0] == null || o[1] == null) {
            throw new RepositoryException("Failed to create container and its agent for service "+classname);
        }
        ServiceContainer c = (ServiceContainer) o[0];
        ServiceAgent a = (ServiceAgent) o[1];
        directService = null;
        try{
            c.setContext(cContext);
            // The container gets the shared ContainerContext and a fresh ServiceContextImpl. A
            // CriticalStopException is rethrown with only its message, and other exceptions are
            // rethrown as the cause.
            ServiceContextImpl context = new ServiceContextImpl(null);
            directService = c.create(infra, context);
        } catch (CriticalStopException cse) {
            throw new RepositoryException("Service "+classname+" has critical internal error:"+cse.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RepositoryException("Failed to create service "+classname, ex);
        }
        // Only a fully created service is recorded, so any failure above leaves activeServices
        // unchanged.
        ServiceInstance ai = new ServiceInstance(c, a, caller);
        Vector v = (Vector) activeServices.get(classname);
        if (v == null) {
	        Vector tmp = new Vector(1);
	        tmp.addElement(ai);
	        activeServices.put(classname, tmp);
	    } else {
	        v.addElement(ai);
        }
        return ai.newAgent(caller);
    }

    public ToolInfo getToolInfo(String classname) throws RepositoryException {
        if (classname == null) {
            throw new RepositoryException(
				"ToolNotFound",
				classname);
	    }
        ToolInfoImpl ti = (ToolInfoImpl)toollist.get(classname);
        if (ti == null) {
            throw new RepositoryException(
				"ToolNotFound",
				classname);
        }
        return (ToolInfo)ti.clone();
    }

    public Vector getToolInfoList() throws RepositoryException {
        if (toollist.size() <= 0) return new Vector();

        Vector v = new Vector(20, 10);
        String key = null;
        ToolInfoImpl value = null;

        Enumeration e = toollist.keys();
        while (e.hasMoreElements()) {
            key = new String((String)e.nextElement());
            value = (ToolInfoImpl)toollist.get(key);
            v.addElement(value.clone());
        }
        return v;
    }

    public String getToolJarName(String classname) throws RepositoryException {
	    ToolInfoImpl pi = null;
	    pi = (ToolInfoImpl)toollist.get(classname);
	    if (pi == null) {
	       throw new RepositoryException("ToolNotFound", classname);
	}
	    // Only the first of the tool's jar names is returned.
	    return pi.getJarNames()[0];
    }

    // load daemon services
    private void loadDaemons(ServiceInfrastructure infra, ServiceInfoImpl[] serviceList) {
        ServiceInfo si = null;
        // Failures are printed and skipped, so one broken daemon does not block the rest; daemons
        // that are already active are not created again.
        for (int i=0; i<serviceList.length; i++) {
            si = (ServiceInfo)serviceList[i];
            if (si.isDaemon() && !activeServices.containsKey(si.getClassName())) {
                try {
                    getServiceStub(si.getClassName(), null, null);
                } catch(RepositoryException re) {
                    re.printStackTrace();
                }
            }
        }
    }

    public void register(byte[] si) throws RemoteException, RepositoryException {
    }

    public void reload() throws RepositoryException {
        // CodebaseServlet's class list is reloaded first, then the registry is read again.
        CodebaseServlet.reloadClassList();
	    ServiceInfoImpl[] sis = null;
	    ToolInfoImpl[] tis = null;
	    Object store[] = null;
	    store = VRegistry.readRegistry();

	    // Clearing before refilling drops entries that left the registry, and the loop below
	    // treats those services as gone.
	    servicelist.clear();
	    sis = (ServiceInfoImpl[])store[0];
	    for (int i = 0; i < sis.length; i ++) {
            servicelist.put(sis[i].getClassName(), sis[i]);
	    }
	    toollist.clear();
	    tis = (ToolInfoImpl[])store[1];
	    for (int i = 0; i < tis.length; i ++ ) {
            toollist.put(tis[i].getClassName(), tis[i]);
	    }

	    sharedJars = (LibInfoImpl[])store[2];

	    if (sharedJars != null) {
	    		Vector tmp = new Vector();
	    		for (int i = 0; i < sharedJars.length; i ++) {
	    			String jar = sharedJars[i].getJarName();
            		if (!jar.startsWith("tools/ALLTOOL@")) {
	    				tmp.addElement(VRegistry.toFullJarPath(jar));
	    			}
	    		}
	    		sharedJarFiles = new String[tmp.size()];
	    		for (int i = 0; i < tmp.size(); i++)
	    			sharedJarFiles[i] = (String)tmp.get(i);
		    	factory.setClassPath("ALL", sharedJarFiles);
		}

        // oldTime is the previous load time. An active service whose info is missing, or whose
        // registrar date is after oldTime, is torn down; one only edited since then keeps running
        // and gets its jar paths added. E.g. loaded at T, re-registered at T+5 and reloaded at
        // T+10: T+5 is after T, so its instances are removed.
        Date oldTime = lastReloadTime;
        lastReloadTime = new Date();
        String key;
        Enumeration e = activeServices.keys();
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            ServiceInfoImpl osi = (ServiceInfoImpl) servicelist.get(key);
            if (osi == null || (osi.getRegistrarDate()).after(oldTime)) {
                // remove active services that updated in repository
                Vector v = (Vector) activeServices.remove(key);
                VService c = null;
                if (v == null) {
                    continue;                        
                }
                // Every instance of the service is stopped and then destroyed; a
                // CriticalStopException from one is printed and the loop moves on to the next.
                for (int i = 0; i < v.size(); i ++) {
                    c = ((ServiceInstance) v.elementAt(i)).getContainer();
                    try {
                        c.stop();
                        c.destroy();
                    } catch (CriticalStopException cse) {
                        cse.printStackTrace();
                    }
                }
            } else {
                if ((osi.getEditDate()).after(oldTime)) {
		            // update class path for existing class loaders
		            factory.setClassPath(key, osi.getJarPaths());
                }
            }
        }

        // clean up unused container/agent pairs
        System.gc();

        // load daemons
        loadDaemons(infra, sis);
    }

    /**
     * Stops and destroys every active instance and empties activeServices. The registry maps stay
     * loaded, so getServiceStub can start services again later.
     */
    public void unload() throws RepositoryException {
        String key;
        Enumeration e = activeServices.keys();
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            ServiceInfoImpl osi = (ServiceInfoImpl) servicelist.get(key);

          // remove active services
          Vector v = (Vector) activeServices.remove(key);
          VService c = null;
          if (v == null) {
              continue;
      }
          for (int i = 0; i < v.size(); i ++) {
              c = ((ServiceInstance) v.elementAt(i)).getContainer();
              try {
              c.stop();
              c.destroy();
              } catch (CriticalStopException cse) {
              cse.printStackTrace();
              }
          }
        }
    }

    public void unregister(String className) throws RemoteException, RepositoryException {
    }

}

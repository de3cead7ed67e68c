/*
 * Describes the persistence service to the ServiceInfo superclass: its bean class, the name of its
 * resource bundle, version, one file-scoped parameter, and flags marking it a single instance that
 * is not a daemon, with no dependencies.
 */
package com.sun.management.viperimpl.services.persistence;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.services.ServiceList;

public class PersistenceServiceInfo extends ServiceInfo {
	
	private static String beanClass=ServiceList.PERSISTENCE;
	private static String resourceClass="com.sun.management.viperimpl.services.persistence.PersistenceServiceResources";
	private static String helpName=null;
	private static String version="1.0";
	private static String[] params={"DATA_STORE_FILE"};
	private static String[] scopes={"file"};
	private static boolean singleton=true;
	private static boolean daemon=false;
	private static String[] dependency=null;	
	
	public PersistenceServiceInfo() {
		// The superclass takes daemon before singleton, the reverse of the field order above, and
		// gets the literal "1.0" next to version.
		super(beanClass,resourceClass,helpName,version,"1.0",params,scopes,daemon,singleton,dependency);
	}
	

}

package com.sun.cns.cacaosensor;

import com.sun.cacao.ObjectNameFactory;
import com.sun.cacao.agent.JmxClient;
import com.sun.scn.client.MSCConnection;
import com.sun.scn.sensor.SensorMBean;
import com.sun.scn.sensor.SensorModule;

import java.io.IOException;
import java.net.ConnectException;

import javax.management.MBeanServerConnection;

/**
 * State is static: each new adaptor clears the shared proxy and resets healthy before connecting.
 */
public class SensorAdaptor {

	private static MBeanServerConnection mbsc = null;
	static SensorMBean mbean;
	static boolean healthy = true;

	public SensorAdaptor(String host) {
		healthy = true;
		mbean = null;
		try {
			try {
				// If this fails, the proxy lookup below is skipped.
				mbsc = MSCConnection.mscConnectWithKeystorePassword(host);
			} catch (IOException e) {
				e.printStackTrace();
				healthy = false;
				return;
			}
			ObjectNameFactory factory = new ObjectNameFactory(SensorModule.DOMAIN);
			mbean = (SensorMBean) JmxClient.getMBeanProxy(mbsc, factory, SensorMBean.class,
					null, false, false, true);
		} catch (IllegalArgumentException|ConnectException e) {
			// The sensor module could not be reached; mark the adaptor unusable
			healthy = false;
		} catch (IOException e) {
			e.printStackTrace();
			healthy = false;
		}
	}

	public  boolean isGlobalzone()
	{
		// A SecurityException is reported as not being the global zone.
		try {
			return mbean.isGlobalzone();
		}
		catch(java.lang.SecurityException e) {
			System.out.println("SecurityException: "+e.getMessage());
			return false;
		}
	}
	public boolean isHealthy() {
		return healthy;
	}
}

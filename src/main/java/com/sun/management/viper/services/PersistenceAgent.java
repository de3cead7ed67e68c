/*
 * Lets agents store, restore and delete Java objects through the Persistence service, which itself
 * only handles byte arrays. store serializes the object with ObjectOutputStream before the remote
 * call, and each method passes any bytes the service returns to constructObject for
 * deserialization. Both constructors look up the service and then call initTracer, which fills
 * static fields shared by every instance; constructObject relies on those fields to pick a class
 * loader.
 */
package com.sun.management.viper.services;

import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VException;
import com.sun.management.viper.util.ObjectInputStreamLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

/** Viper Agent interface to persistence services */

public class PersistenceAgent {
  private Persistence datastore = null;

  public PersistenceAgent(ServiceInfrastructure rt) throws PersistenceException {
    try {
      // The service is looked up by its implementation class name; any VException becomes
      // PersistenceException "InitFailed" carrying the original localized message.
      datastore = (Persistence) rt.getServiceByName(ServiceList.PERSISTENCE);
    } catch (VException e) {
      String[] msgParms = { e.getLocalizedMessage() };
      throw new PersistenceException("InitFailed", msgParms);
    }
    initTracer();
  }

  public PersistenceAgent(ToolInfrastructure rt) throws PersistenceException {
    try {
      datastore = (Persistence) rt.getServiceByName(ServiceList.PERSISTENCE);
    } catch (VException e) {
      String[] msgParms = { e.getLocalizedMessage() };
      throw new PersistenceException("InitFailed", msgParms);
    }
    initTracer();
  }

  /**
   * Null input gives null. An IOException while reading is rethrown as ClassNotFoundException with
   * the cause attached, so callers handle a single checked type.
   */
  private Object constructObject(byte[] rawObj) throws ClassNotFoundException {

    Object anObj = null;
    if (rawObj == null)
      return null;

    ClassLoader cl = null;

    // Deserialize with the caller's class loader when it can be determined
    if (getCallerClassMethod != null) {
      try {
        // Any failure here, including a null class, leaves cl null and the plain ObjectInputStream
        // is used instead; a class with a null loader falls back the same way.
        Class c = (Class) getCallerClassMethod.invoke( securityManager, null );
        cl = c.getClassLoader();
      }
      catch (Exception e) {
        cl = null;
      }
    }

    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(rawObj);
      ObjectInputStream ois = null;
      if (cl != null) {
        ois = new ObjectInputStreamLoader( bais, cl);
      } else {
        ois = new ObjectInputStream(bais);
      }
      anObj = ois.readObject();
      ois.close();
      bais.close();
    } catch (IOException e) {
      throw new ClassNotFoundException(e.toString(), e);
    }

    return anObj;
  }

  public Object delete(String dataHandle) throws PersistenceException {
    Object anObj = null;
    byte[] rawObj;

    try {
      rawObj = datastore.delete(dataHandle);
      anObj = constructObject(rawObj);
    } catch (RemoteException ex) {
      throw new PersistenceException("UnexpectedException", ex);
    } catch (ClassNotFoundException err) {
      err.printStackTrace();
    }

    return anObj;
  }


  /**
   * Shared by all instances. isVerified is set before the lookup, so a failed lookup is not
   * retried by later instances.
   */
  static private boolean isVerified = false;
  static private SecurityManager securityManager = null;
  static private Method getCallerClassMethod = null;

  private void initTracer() {
    if (!isVerified) {
      isVerified = true;
      securityManager = System.getSecurityManager();
      if (securityManager != null) {
        try {
          // Finds a public no-argument getCallerClass on the security manager's class; when there
          // is none, or no security manager is installed, the method field stays null.
          getCallerClassMethod =
            securityManager.getClass().getMethod( "getCallerClass", null);
        } catch (Exception e) {
          // Ignore here, it means custom security, or a non suporting jdk
        }
      }
    }
  }

  public Object restore(String dataHandle) throws PersistenceException {
    Object anObj = null;
    byte[] rawObj;

    try {
      rawObj = datastore.restore(dataHandle);
      anObj = constructObject(rawObj);
    } catch (RemoteException ex) {
      throw new PersistenceException("UnexpectedException", ex);
    } catch (ClassNotFoundException err) {
      // Covers both missing classes and stream errors that constructObject rethrew.
      String[] msgParms = { err.getMessage() };
      throw new PersistenceException("ClassNotFound", msgParms);
    }

    return anObj;
  }

  public Object store(Object dataObj, String dataHandle)
                     throws PersistenceException {
    Object anObj = null;
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream( baos );
      oos.writeObject(dataObj);
      oos.close();
      baos.flush();
      // RemoteException is an IOException, so remote failures here are also reported as
      // UnexpectedException.
      byte[] rawData = datastore.store(baos.toByteArray(), dataHandle);
      baos.close();
      // Null from the service gives a null result; otherwise the returned bytes are deserialized
      // and returned.
      if (rawData != null) {
        try {
          anObj = constructObject(rawData);
        } catch (ClassNotFoundException err) {
        }
      }
    } catch (IOException ie ) {
      throw new PersistenceException("UnexpectedException", ie);
    }
    return anObj;
  }

}

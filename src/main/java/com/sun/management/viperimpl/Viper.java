package com.sun.management.viperimpl;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.VException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/** The remote interface of the Viper server.
 */

public interface Viper extends Remote { 
  
  /** Authenticate and authorize a requester by user and password.
   *  @return a SecurityToken if user and password are valid and 
   *          have permission to use this server.
   *  @param requester can be a userid or a viper user object name.
   *  @param credential 
   *         If requester is a userid, credential is passed to 
   *         Java VM's default login module.
   *         If requester is a viper user object name, credential is the
   *         object's pasword.
   */
  public SecurityToken authRequest ( String requester, SecurityToken credential )  
    throws RemoteException, VException;     
  
  /** Returns an array of all connected ViperHandler Objects connection info. 
   *  @throws com.sun.management.viper.VAccessNotAllowedException if requester doesn't have permission to use this server.
   */
  public ConnectionInfo[] connectionList ( SecurityToken token )  
    throws RemoteException, VException;     
  
    
  /** Returns information on a registered service bean.
   *  @param name is the form of "/ServiceAuthorityName/ServiceBeanName".
   *  @throws com.sun.management.viper.VException if it's not a service bean.
   *  @throws com.sun.management.viper.VAccessNotAllowedException if requester doesn't have permission to use the bean.
   */
  public ServiceInfo getServiceInfo ( String name, SecurityToken token )
    throws RemoteException, VException;
  
  /** Returns Service Info for all bean included in the ViperObjectUtil.ServiceAuthority  
   *  @throws com.sun.management.viper.VAccessNotAllowedException if requester doesn't have permission to use this server.
   */
  public Vector getServiceInfoList ( SecurityToken token )  
    throws RemoteException, VException;     
  
      
  /** Returns a remote object reference to the local Service object 
   *  that implemented by bean name.
   *  @throws com.sun.management.viper.VException if it's not a service bean.
   *  @throws com.sun.management.viper.VAccessNotAllowedException if requester doesn't have permission to use the bean.
   */
  public ServiceAgent getServiceObject ( String name, SecurityToken token  )
    throws RemoteException, VException;     
  
  
  /** Get information on a registered tool bean.
   *  @param name is in the form of /ToolAuthorityName/ToolBeanName
   *     or /ToolBeanName
   *  @return a ToolInfo Object.
   *  @throws com.sun.management.viper.VException if it's not a tool bean.
   *  @throws com.sun.management.viper.VAccessNotAllowedException
   *          If user not allowed.     
   */
  public ToolInfo getToolInfo ( String name, SecurityToken token  ) 
    throws RemoteException, VException;  
  
  
  /** Get information on all registered tool beans. 
   *  @return a Vector of ToolInfo Objects.
   *  @throws com.sun.management.viper.VAccessNotAllowedException
   *          If user not allowed.
   */
  public Vector getToolInfoList ( SecurityToken token  ) 
    throws RemoteException, VException;  
  
  
  /** Get a tool's entry point url.
   *  @return A URL which point to the main html of the tool.
   *  @throws com.sun.management.viper.VException if it's not a tool bean.
   *  @throws com.sun.management.viper.VAccessNotAllowedException
   *          If user not allowed.
   */
  public URL getToolURL ( String name, SecurityToken token  ) 
    throws RemoteException, VException;  
  
  /**
   * Returns the TrustedAgent for the named bean, checked against the caller's SecurityToken like
   * the other lookups; server-side failures arrive as VException.
   */
  public TrustedAgent getTrustedAgent ( String name, SecurityToken token )  
    throws RemoteException, VException;
  
  /** Stop this server's automated services */
  public void stopServer ( SecurityToken token )
    throws RemoteException, VException; 
  
}

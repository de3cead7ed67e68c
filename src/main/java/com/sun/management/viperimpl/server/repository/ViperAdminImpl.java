package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.VService;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 *  ViperAdmin is a VService  that supports remote methods to 
 *  register new entities with viper and unregister them.
 *  It is part of the viper trusted server which must be running
 *  in order to perform these functions.
 */

public class ViperAdminImpl extends VService 
    implements ViperAdminInterface 
{
    /**
     * Get the basename of a jarfile name. for eg if jarname is 
     * viper@ScheduleService.jar, we get ScheduleService.jar
     * @param jarName 
     */
    private static String baseName( String jarName ) 
    {
        int at = jarName.indexOf('@');
        if (at >= 0)
            return jarName.substring(at + 1);
        else
            return jarName;
    }


    /**
     * This function extracts the exit status of the command
     * passed to it so that it can be checked
     */
private boolean getExitStatus(String command)
{
    Process p = null;
    Runtime r = Runtime.getRuntime();
    try 
    {
        p = r.exec(command);
        p.waitFor();
    }
    catch(Exception e)
    {
        return false;
    }
    
    if(p.exitValue() == 0)
        return true;
        else
        return false;
}

    /**
     * This function extracts the exit status of the command
     * given as separate arguments so that it can be checked
     */
private boolean getExitStatus(String[] cmdarray)
{
    Process p = null;
    Runtime r = Runtime.getRuntime();
    try 
    {
        p = new ProcessBuilder(cmdarray).redirectErrorStream(true).start();
        java.io.InputStream in = p.getInputStream();
        byte[] buf = new byte[1024];
        while (in.read(buf) != -1) { }
        p.waitFor();
    }
    catch(Exception e)
    {
        return false;
    }
    
    return p.exitValue() == 0;
}

    /**
     *  Method to return a list of all libraries that have been registered
     *  with viper
     *  <br> RemoteException - If the request times out.
     */
    public Vector getLibraryList() throws RemoteException
    {
        return (getViperLibraryList());
    }
    
    /**
     *  Method to return a list of all services that have been registered
     *  with viper
     *  <br> RemoteException - If the request times out.
     */
    public Vector getServiceList() throws RemoteException
    {
        return (getViperServiceList());
    }
    
    /**
     *  Method to return a list of all tools that have been registered
     *  with viper. The information for each tool is returned as a vector 
     *  inside a vector. There is a separate entry by configuration in the
     *  vector. The configuration information is captured as a vector as well.
     *  
     *  <br> RemoteException - If the request times out.
     */
    public Vector getToolList() throws RemoteException
    {
        return (getViperToolList());
    }
    
    /**
     * generate a vector of information for all libraries
     * registered with viper.
     */
    public Vector getViperLibraryList() 
    {
    int i;
    String jarName;
    LibInfoImpl slist[] = null;
    
        Vector libraryInfoList = null;
        Object vi[] = VRegistry.readRegistry();
        slist = (LibInfoImpl [])vi[2];

        if (slist != null && slist.length > 0) {
            int len = slist.length;
            if (len > 0)
            {
                libraryInfoList = new Vector(len);
                for (i = 0; i < len ; i++) {
           
                    jarName = this.baseName(slist[i].getJarName());
                    libraryInfoList.addElement(jarName);
                }
            }
        }

        return (libraryInfoList); 
      }
    
    /**
     * generate a vector of information for all services
     * registered with viper.
     */
    private Vector getViperServiceList() 
    {
    int i,j;
    ServiceInfoImpl slist[] = null;
    
        Vector serviceInfoList = null;
        Object vi[] = VRegistry.readRegistry();
        slist = (ServiceInfoImpl [])vi[0];

        if (slist != null && slist.length > 0) {
            serviceInfoList = new Vector(slist.length);
            for (i = 0; i < slist.length; i++) {
                String jarNames[] = slist[i].getJarNames();
                int nElements = 0;
                if ( jarNames.length <= 1 )
                    nElements = 8;
                else
                    nElements = 8 + jarNames.length - 1;
                    
                Vector ele = new Vector(nElements);
                ele.addElement(slist[i].getClassName());
                ele.addElement(slist[i].getRegistrarDate());
                ele.addElement(slist[i].getEditDate());
                ele.addElement(slist[i].getResourceBaseName());
                ele.addElement(slist[i].getPrerequisites());
                ele.addElement(slist[i].getVersion());
                if (slist[i].isDaemon())
                    ele.addElement(new Boolean(true));
                else
                    ele.addElement(new Boolean(false));

                if (slist[i].isSingleton())
                    ele.addElement(new Boolean(true));
                else
                    ele.addElement(new Boolean(false));
                    
                //Add jar info
                for ( j = 1; j < jarNames.length; j++ )
                    ele.addElement(this.baseName(jarNames[j]));
                    
                serviceInfoList.addElement(ele);
            }
        }
        return (serviceInfoList); 
      }

    /**
     * generate a vector of information for all tools
     * registered with viper.
     */
    private Vector getViperToolList() 
    {
    int i,j;
    ToolInfoImpl slist[] = null;
    
        Vector toolInfoList = null;
        Object vi[] = VRegistry.readRegistry();
        slist = (ToolInfoImpl [])vi[1];

        if (slist != null && slist.length > 0) {
            toolInfoList = new Vector(slist.length);
            for (i = 0; i < slist.length; i++) {
                String jarNames[] = slist[i].getJarNames();
                int nElements = 0;
                if ( jarNames.length <= 1 )
                    nElements = 5;
                else
                    nElements = 5 + jarNames.length - 1;
                    
                Vector ele = new Vector(nElements);
                ele.addElement(slist[i].getClassName());
                ele.addElement(slist[i].getRegistrarDate());
                ele.addElement(slist[i].getHelpBaseName());
                ele.addElement(slist[i].getResourceBaseName());
                    
                ele.addElement(slist[i].getVersion());

                //Add jar info
                for ( j = 1; j < jarNames.length; j++ )
                  ele.addElement(this.baseName(jarNames[j]));
                    
                toolInfoList.addElement(ele);
            }
        }
        return (toolInfoList); 
      }
    
    /**
     *  Registers a jarfile with viper.
     */
    public boolean registerEntity(String jarName) throws RemoteException
      {
        String viperHomeDir = VRegistry.getViperHome();
        
    if(viperHomeDir == null || viperHomeDir.trim().length() == 0)
    {
        System.out.println("Viper Home not found...");
        return false;
    }

    String vreg_fp = viperHomeDir+"/bin/vreg";
    String exe = "/bin/sh";

    
        String command = exe + " " + vreg_fp + " -R " + jarName;
    System.out.println("Executing command  = " + command);

    return(getExitStatus(new String[] { exe, vreg_fp, "-R", jarName }));

    }
    /**
     *  Unregisters the specified jarfile or an entity which is inside a jar
     *  File.
     */
    public boolean unRegisterEntity(String jarName) throws RemoteException
      {
    
    String viperHomeDir = VRegistry.getViperHome();
        
        if(viperHomeDir == null || viperHomeDir.trim().length() == 0)
        {
        System.out.println("Viper Home not found...");
        return false;
    }
        
    String vreg_fp = viperHomeDir+"/bin/vreg";
    String exe = "/bin/sh";

        String command = exe + " " + vreg_fp + " -U " + jarName;
        System.out.println("Executing command  = "+command);
        return(getExitStatus(new String[] { exe, vreg_fp, "-U", jarName }));
    }
}

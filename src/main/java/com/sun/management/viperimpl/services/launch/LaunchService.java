package com.sun.management.viperimpl.services.launch;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.VCaller;
import com.sun.management.viper.VException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VService;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ExecAttributes;
import com.sun.management.viper.services.LaunchException;
import com.sun.management.viper.services.LaunchInfo;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viperimpl.services.VLaunchService;
import com.sun.management.viperimpl.util.Debug;

import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

public class LaunchService extends VService implements VLaunchService{

    private AdapterFactory factory = new AdapterFactory();
    private Authorization author = null;
    private String msg = null;
    private static final String package_header = "com.sun.management.viperimpl.services.launch.";
    private static final String LAUNCH_SERVICE = "Launch Service";
    private static final String CONFIG_FILE = "/properties/launch.config";

    private static final String KEY_LAUNCH_ANYAPP = "launch.anyapp";
    private boolean launchAnyway = true;

    public LaunchService() throws RemoteException{
        String path = System.getProperty("viper.home");
        if(path==null){
            System.err.println("Cannot find viper.home property.");
        }else{
            try (FileInputStream input = new FileInputStream(path+CONFIG_FILE)) {
                Properties prop = new Properties();
                prop.load(input);
                String tmp = prop.getProperty(KEY_LAUNCH_ANYAPP);
                if(null!=tmp){
                    launchAnyway = Boolean.valueOf(tmp).booleanValue();
                }
            } catch (IOException e) {
                Debug.trace("Error",LAUNCH_SERVICE,"Can't access launch config file.");
            }
        }
    }
    public ServiceInfo getInfo(Locale l) throws RemoteException{
        return null;
    }

    public String getLocalizedDescription(Locale l)
                         throws VException{
         return null;
    }

    public String getLocalizedName(Locale l)
                         throws VException{
         return null;
    }

    public void init(ServiceInfrastructure inf)
          throws CriticalStopException{
          //get the authorization service
          try{
            author = (Authorization)inf.getServiceByName(ServiceList.AUTHORIZATION);
          }catch(com.sun.management.viper.VException e){
              Debug.trace("Error",LAUNCH_SERVICE,e.getMessage());
          }
          if(author == null){
              String[] args = new String[1];
              args[0] = ServiceList.AUTHORIZATION;
              throw new CriticalStopException("ServiceNotFound",args);
          }
          super.init(inf);
    }



    public synchronized void launch(LaunchInfo linfo)
         throws RemoteException,LaunchException,AuthorizationException{
        Adapter adapter = factory.createAdapter(package_header+linfo.getType());

        if(adapter == null){
            throw new LaunchException("Adapter type is not supported");
        }

        VCaller caller = ((VService)this).getContext().getCaller();
        if(caller == null){
            throw new LaunchException("Unable to identify the user");
        }
        String username = ((VIdentity)caller).getName();
        adapter.setUsername(username);
        msg = "UserName=" + username + " UID=" + caller.getUid()+
                   " GID=" + caller.getGid();
        Debug.trace("Info",LAUNCH_SERVICE,msg);

        //build parameter list
        String[] params = linfo.getParameters();
        Vector params_v = new Vector();
        String tmp = null;
        int index = 0;
        int i = 0;

        if(params != null){
            for(i = 0;i < params.length;i ++){
                tmp = params[i];
                if(tmp == null || (tmp.length() == 0))continue;
                params_v.addElement(tmp);
            }
            if(params_v.size() > 0){
              msg = "Create new parameter list";
              Debug.trace("Info",LAUNCH_SERVICE,msg);
              index = 0;
              params = new String[params_v.size()];
              Enumeration enu = params_v.elements();
              while(enu.hasMoreElements()){
                  params[index ++ ] =(String)enu.nextElement();
              }
              adapter.setParameters(params);
            }
        }
        //build ENVS list
        String[] oldEnvs = linfo.getEnvs();
        Vector Envs_v = new Vector();
        String tmpEnv = null;
        if(oldEnvs != null){
            for(i = 0;i < oldEnvs.length;i ++){
              tmpEnv = oldEnvs[i];
              if(tmpEnv == null || (tmpEnv.length() == 0)) continue;
              Envs_v.addElement(tmpEnv);
            }
        }

        index =3 + Envs_v.size();
        String[] envs = new String[index];
        envs[0] ="DISPLAY=" + caller.callFromHost()+":0" + ".0";
        envs[1] = "HOME=" + caller.getHome();
        envs[2] = "USER="+((VIdentity)caller).getName();

        //set new environment variables

        index = 3;
        Enumeration enu = Envs_v.elements();
        while(enu.hasMoreElements()){
            envs[index ++ ] =(String)enu.nextElement();
        }

        adapter.setEnvs(envs);
        adapter.setCommand(linfo.getCommand());

        //set the effective primary uid and gid for this process
        ExecAttributes exec_attr = null;
        try{
            exec_attr = author.checkCommandExec(caller,
                                                adapter.getExecutablePath());
            Debug.trace("Info",LAUNCH_SERVICE,
                        "launch Service gets exec attr " + exec_attr);
        }
        catch(AuthorizationException e){
            if(!launchAnyway){
                throw e;
            }
        }
        if(exec_attr == null ||(exec_attr.getEffectiveUid() < 0)){
            adapter.setPrimaryUID(caller.getUid());
            adapter.setEffectiveUID(caller.getUid());
        }
        else{
            adapter.setEffectiveUID(exec_attr.getEffectiveUid());
            if(exec_attr.getPrimaryUid() < 0){
                adapter.setPrimaryUID(caller.getUid());
            }
            else{
                adapter.setPrimaryUID(exec_attr.getPrimaryUid());
            }
        }
        if(exec_attr == null || (exec_attr.getEffectiveGid() < 0)){
            adapter.setPrimaryGID(caller.getGid());
            adapter.setEffectiveGID(caller.getGid());
        }
        else{
            adapter.setEffectiveGID(exec_attr.getEffectiveGid());
            if(exec_attr.getPrimaryGid() < 0){
                adapter.setPrimaryGID(caller.getGid());
            }
            else{
                adapter.setPrimaryGID(exec_attr.getPrimaryGid());
            }
        }

        msg = "launching "+linfo.getCommand()+" type "+linfo.getType();
        Debug.trace("Info",LAUNCH_SERVICE,msg);
        AdapterOutput out = adapter.launch();
    }

}

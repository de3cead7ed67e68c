package com.sun.management.viperimpl.services.launch;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;

public class XAPPAdapter implements Adapter,Serializable{
    private String username = null;
    private String command;
    private int p_uid; //primary uid
    private int e_uid;//effective uid
    private int p_gid;//primary gid
    private int e_gid;//effective gid;
    private AdapterOutput out = null;
    private String[] envs = null;
    private String[] params = null;

    public XAPPAdapter(){
    }

    public String getExecutablePath(){
        return command;
    }

    public AdapterOutput launch(){

        out = new AdapterOutputImpl();
        Hashtable table2display = new Hashtable();
        table2display.put("adaptertype","XAPPAdapter");

        if((username == null) || (username.trim().length() == 0)){
            out.setResult(false);
            table2display.put("errormsg","nousernameError");
            out.setHashTable(table2display);
            return out;
        }

        String appName = new String(command);

        if(!(new File(appName)).exists()){
           out.setResult(false);
           table2display.put("errormsg","filenotexistError");
           out.setHashTable(table2display);
           return out;
        }

        String[] copyEnvs =null;
        String[] copyOfParams=null;

        if(envs != null){
            copyEnvs = new String[envs.length];

            int i = 0;
            for(i = 0;i < envs.length;i++)copyEnvs[i] = new String(envs[i]);
        }

        if(params != null){
            copyOfParams = new String[params.length];
            int i=0;
            for(i = 0;i < params.length;i++){
                copyOfParams[i] = params[i];
            }
        }

        int i = launchapp(username,e_uid,e_gid,p_uid,p_gid,appName,copyEnvs,copyOfParams);

        if(i == 0){
            out.setResult(true);
            table2display.put("status","launchsuccessString");
        }
        else{
            out.setResult(false);
            table2display.put("status","launchfailedString");
        }
        out.setHashTable(table2display);
        return out;

    }

    private native int launchapp(String username,
                                 int peuid,
                                 int pegid,
                                 int pe1uid,
                                 int pe1gid,
                                 String commands,
                                 String[] envs,
                                 String[] params);

    public void setCommand(String cmd){
        command = cmd;
    }
    public void setEffectiveGID(int gid){
        e_gid = gid;
    }

    public void setEffectiveUID(int uid){
        e_uid = uid;
    }

    public void setEnvs(String[] envs){
        this.envs = envs;
    }

    public void setParameters(String[] params){
        this.params = params;
    }

    public void setPrimaryGID(int gid){
        p_gid = gid;
    }

    public void setPrimaryUID(int uid){
        p_uid = uid;
    }

    public void setUsername(String name){
        username = name;
    }

    static{
       System.loadLibrary("XAPPAdapter");
    }
}

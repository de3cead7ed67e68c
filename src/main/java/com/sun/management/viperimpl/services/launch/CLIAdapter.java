package com.sun.management.viperimpl.services.launch;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;

public class CLIAdapter implements Adapter,Serializable{
    private String username = null;
    private String command;
    private int puid; //primary uid
    private int euid;//effective uid
    private int pgid;//primary gid
    private int egid;//effective gid;
    private AdapterOutputImpl out = null;
    private String[] envs = null;
    private String[] params = null;

    public CLIAdapter(){
    }

    public String getExecutablePath(){
        return command;
    }

    public AdapterOutput launch(){

        out = new AdapterOutputImpl();
        Hashtable table2display = new Hashtable();
        table2display.put("adaptertype","CLIAdapter");

        String appName = new String(command);

        if((username == null) || (username.trim().length() == 0)){
            out.setResult(false);
            table2display.put("errormsg","nousernameError");
            out.setHashTable(table2display);
            return out;
        }

        if(!(new File(appName)).exists()){
           out.setResult(false);
           table2display.put("errormsg","filenotexistError");
           out.setHashTable(table2display);
           return out;
        }

        String[] copyEnvs =null;

        if(envs != null){
            copyEnvs = new String[envs.length];

            int i = 0;
            for(i = 0;i < envs.length;i++)copyEnvs[i] = new String(envs[i]);
        }

        int num = 0;
        if(params ==null){
            num = 6;
        }
        else{
            num = 6 + params.length;
        }
        // run the command inside a terminal through dtexec
        String[] commands = new String[num];

        commands[0] = "/usr/dt/bin/dtterm";
        commands[1]="-e";
        commands[2]="/usr/dt/bin/dtexec";
        commands[3]="-open";
        commands[4] = "-1";
        commands[5] = appName;

        int index = 6;

        if(params != null){
            int i =0;
            for(i = 0;i < params.length;i++){
               commands[index++] =  new String(params[i]);
            }
        }

        int i = launchapp(username,euid,egid,euid,egid,commands,copyEnvs);

        table2display.put("adaptertype","CLIAdapter");
        if(i == 0){
            out.setResult(true);
            table2display.put("status","launchsuccessString");
        }
        else{
            out.setResult(false);
            table2display.put("errormsg","launchfailedError");
        }
        out.setHashTable(table2display);
        return out;

    }

    private native int launchapp(String username,
                                 int peuid,
                                 int pegid,
                                 int pe1uid,
                                 int pe1gid,
                                 String[] commands,
                                 String[] envs);

    public void setCommand(String cmd){
        command = cmd;
    }
    public void setEffectiveGID(int gid){
        egid = gid;
    }

    public void setEffectiveUID(int uid){
        euid = uid;
    }

    public void setEnvs(String[] envs){
        this.envs = envs;
    }

    public void setParameters(String[] params){
        this.params = params;
    }

    public void setPrimaryGID(int gid){
        pgid = gid;
    }

    public void setPrimaryUID(int uid){
        puid = uid;
    }

    public void setUsername(String name){
        username = name;
    }


    static{
       System.loadLibrary("CLIAdapter");
    }
}

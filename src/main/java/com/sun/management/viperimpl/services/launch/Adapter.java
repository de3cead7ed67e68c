package com.sun.management.viperimpl.services.launch;

public interface Adapter{
    public void setUsername(String username);
    public void setParameters(String[] params);
    public void setEnvs(String[] envs);
    public void setPrimaryUID(int puid);
    public void setPrimaryGID(int pgid);
    public void setEffectiveUID(int euid);
    public void setEffectiveGID(int egid);
    public void setCommand(String command);
    public String getExecutablePath();
    public AdapterOutput launch();
}

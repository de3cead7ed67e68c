package com.sun.wbem.client;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import net.jini.space.JavaSpace;

/**
 * This utility provides an interface to obtain a <code>JavaSpace</code>
 * object.
 *
 */


public class SpaceAccessor
{
    /**
     * Gets a reference to a <code>JavaSpace</code> by reading its
     * serialized proxy from the log directory, passing the default
     * name "JavaSpaces".
     *
     * @return <code>JavaSpace</code> object, or null if it cannot be read.
     */

    public static JavaSpace getSpace()
    {
        return getSpace("JavaSpaces");
    }

    /**
     * Gets a reference to a <code>JavaSpace</code> by reading its
     * serialized proxy from the log directory.
     *
     * @param name Currently unused.
     *
     * @return <code>JavaSpace</code> object, or null if it cannot be read.
     */

    public static JavaSpace getSpace(String name)
    {
        FileInputStream fis = null;
        try {
            String baseLogDirName = System.getProperty("logdir",
                       "/var/sadm/wbem/log");
            String spaceObjectFileName =
                    baseLogDirName + "/outriggerDir/JoinAdminLog/" +
                    "service_object";

            //   Read serialized proxy for the first space, i.e. the
            //   service object, from startup directory
            fis = new FileInputStream(spaceObjectFileName);
            ObjectInputStream ois =
                 new ObjectInputStream(fis);

            //    Cast to JavaSpace
            return ((JavaSpace) ois.readObject());
        }
        catch(Exception e) {
            System.err.println(e.getMessage());
            return null;
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }
}

package com.sun.management.viperimpl.services.message;

import com.sun.management.viperimpl.util.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
 * This class loads and saves the static message channels based on the persistent issues.
 */
public class MessageLoader {

    private int type = 0;
    /**
     * The path is static, so each new loader rewrites the path used by all loaders, based on
     * viper.home at that moment.
     */
    private static String dbfile = null;
    private String debug_msg = null;

    private boolean bLoad = false;
    private Hashtable table = null;

    /**
     * This method creates a loader and resolves the channel file location.
     *@param type 0 store to a file
     */
    public MessageLoader(int type) {
	this.type = type;
	// When viper.home is unset, the path is relative to the working directory.
	String viperRoot = System.getProperty("viper.home");
	if (viperRoot != null)
	    dbfile = new StringBuffer(viperRoot).append( "/properties/channels.txt").toString();
	else 
	    dbfile = "./properties/channels.txt";
    }

    /**
     * This interface  loads static channels
     *@return	retrieved channels. Null if have no channel
     */
    public Hashtable loadChannels() {
	Hashtable table = null;
	// Every type value reads the same file; 0 is the only documented type.
	switch (type) {
	case 0:
	    table = loadChannelsFromFile();
	    break;
	default:
	    table = loadChannelsFromFile();
	    break;
	}
	return table;
    }

    /**
     * This method reads the data from the file.
     */
    private Hashtable loadChannelsFromFile() {
	try {
	    BufferedReader in;
	    String s;
	    File f= new File(dbfile);
	    // A missing file gives null rather than an empty table, and callers treat null as having
	    // no saved channels.
	    if (!f.exists())
		return null;
	    in = new BufferedReader(new FileReader(f));
	    
	    Hashtable table = new Hashtable();
	    String elem = null;
	    while ((s = in.readLine()) != null) {
		elem = new String(s);
		// Each line is one channel name, stored as both key and value, so duplicate lines collapse
		// into one entry.
		table.put(elem, elem);
		debug_msg = new StringBuffer("Loader channel: ").append(elem).toString();
		Debug.trace("Info", "MessageLoader", debug_msg);
	    }
	    in.close();
	    return table;
	} catch (Exception e) {
	    debug_msg = e.toString();
	    Debug.trace("Warning", "MessageLoader", debug_msg);	    
	    return null;
	}
    }

    /**
     * This method saves static channle.
     *@param channels the channels which will be saved
     *@return the channels are saved or not
     */
    public boolean saveChannels(Hashtable channels) {
	boolean ret = false;
	switch (type) {
	case 0:
	    ret = saveChannelsToFile(channels);
	    break;
	default:
	    ret = saveChannelsToFile(channels);
	    break;
	}
	return ret;
    }

    /**
     * This method saves the static channel to a file
     */
    private boolean saveChannelsToFile(Hashtable channels) {
	PrintWriter pw;
	try 
	    {
		// FileWriter truncates the file, so the saved set replaces the old one entirely. Only the
		// keys are written, one per line, in Hashtable enumeration order.
		pw = new PrintWriter(new BufferedWriter(new FileWriter(dbfile)));
		String channel = null;
		Enumeration en = channels.keys();
		while(en.hasMoreElements()) {
		    channel = (String)en.nextElement();
		    pw.println(channel); 
		}
		pw.flush();
		pw.close();
		return true;
	    }
	catch (Exception e) {
	    debug_msg = e.toString();
	    Debug.trace("Info", "MessageLoader", debug_msg);
	    return false;
	}
    }    
}

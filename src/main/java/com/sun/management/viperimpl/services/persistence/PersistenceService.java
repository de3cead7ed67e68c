package com.sun.management.viperimpl.services.persistence;

import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VService;
import com.sun.management.viper.services.PersistenceException;
import com.sun.management.viperimpl.server.repository.VRegistry;
import com.sun.management.viperimpl.services.VPersistenceService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Persistent service is used to enable persistence for a Viper service.  This
 * means that service must allow through its context to a persistent datastore using
 * a key.
 *
 * The key is used to make sure that the remote instance does not write to a data store
 * that does not belong to it.  Hence a key is used which points to its own identifier
 * and the value that the remote instance wants to be persistent.
 *
 */
public class PersistenceService
	extends VService
	implements VPersistenceService {

	private static final String datastore_file = "/properties/PDS.ser";
	private String dbName = null;
	private Hashtable datastore = null;

	/**
	 * Constructor
	 */
	public PersistenceService() throws PersistenceException {
		// The data file is resolved under the Viper home, so every instance started with the same
		// home reads and writes one shared table.
		dbName= VRegistry.getViperHome() + datastore_file;
		
		File dbFile = new File(dbName);
		// With no file yet, the service starts with an empty table instead of failing.
		if (!dbFile.exists()) {
			datastore = new Hashtable();
		}
		else {
		
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(dbFile);
				ObjectInputStream ois = new ObjectInputStream(fis);
				datastore = (Hashtable) ois.readObject();
				ois.close();
				fis.close();
			}
			catch (ClassCastException classcastexception) {
				throw new PersistenceException("PDSCorrupted");
			}
			catch (IOException ioex) {
				throw new PersistenceException(ioex.getMessage());
			}
			catch (ClassNotFoundException noClassExceptionex) {
				throw new PersistenceException("PDSCorrupted");
			}
			finally {
				if (fis != null) {
					try {
						fis.close();
					}
					catch (IOException closeex) {
					}
				}
			}
		}
	}
	/**
	 * delete persistent data from this service
	 */
	public byte[] delete(String persistenceKey) 
		throws RemoteException, PersistenceException {
		try {
			// Entries are keyed by caller, so a caller can only remove its own data.
			byte[] removed = (byte[]) datastore.remove(toPID(persistenceKey));
			if (removed == null) {
				throw new PersistenceException("DataNotFound", new String[] {persistenceKey});
			}
			return removed;
		}
		catch (ClassCastException ex) {
				throw new PersistenceException("PDSCorrupted");
		}
	}
	/**
	 * destroy the persistent datacache and save to file
	 */
	public void destroy() {
		if (datastore == null) {
			return;
		}
		// The whole table is written to a new file that then replaces the old one. On an I/O error
		// the trace is printed, the old file stays as it was and the in-memory data is dropped.
		FileOutputStream fos = null;
		File newFile = new File(dbName + ".new");
		try {
			fos = new FileOutputStream(newFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(datastore);
			oos.close();
			fos.close();
			if (!newFile.renameTo(new File(dbName))) {
				throw new IOException("Cannot replace " + dbName);
			}
		}
		catch (IOException ioex) {
			ioex.printStackTrace();
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				}
				catch (IOException closeex) {
				}
			}
		}
		datastore = null;
	}
	/**
	 * Restore the data store using a key from the datastore
	 */
	public byte[] restore(String persistenceKey)
		throws RemoteException, PersistenceException {
		byte barr[] = null;
		try {
			barr = (byte[])datastore.get(toPID(persistenceKey));
        }
        catch(ClassCastException e) {
			datastore.remove(toPID(persistenceKey));
		    throw new PersistenceException("PDSCorrupted");
        }		
		if (barr == null)  {
			throw new PersistenceException("DataNotFound", new String[] {persistenceKey});
		}
		return barr;
	}
	/**
	 * Store the persistence data using built in persistent data service
	 */
	public byte[] store(byte[] data, String persistenceKey)
		throws RemoteException, PersistenceException {
			
		// Without this check toPID would turn a null key into the string ending ".null".
		if (persistenceKey == null) {
			throw new PersistenceException("Invalid persistence key null.");
		}
		if (data == null) {
			throw new PersistenceException("Invalid data array null.");
		}
        try {
            // Returns the value previously held under this key, or null if there was none.
            return (byte[]) datastore.put(toPID(persistenceKey), data);
        }
        catch (ClassCastException ex) {
               throw new PersistenceException("PDSCorrupted");
       }		
	}
	/**
	 * Prefixes the key with the caller's identity name. For example, caller "svcA" and key "cfg"
	 * give "svcA.cfg".
	 */
	private String toPID(String key) {
			String name = ((VIdentity) getContext().getCaller()).getName();
			return (name + "." + key);
	}
}

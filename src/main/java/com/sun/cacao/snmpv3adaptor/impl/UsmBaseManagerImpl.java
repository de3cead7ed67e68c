package com.sun.cacao.snmpv3adaptor.impl;

import com.sun.cacao.snmpv3adaptor.SnmpV3Adaptor;
import com.sun.management.internal.snmp.SnmpEngineImpl;
import com.sun.management.internal.snmp.SnmpPersistRowFile;
import com.sun.management.internal.snmp.SnmpSecuritySubSystem;
import com.sun.management.snmp.SnmpEngine;
import com.sun.management.snmp.SnmpEngineId;
import com.sun.management.snmp.SnmpUnknownModelException;
import com.sun.management.snmp.usm.SnmpUsm;
import com.sun.management.snmp.usm.SnmpUsmLcd;
import com.sun.management.snmp.usm.SnmpUsmSecureUser;
import com.sun.management.snmp.usm.SnmpUsmUserNameException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Manages USM users of the adaptor's engine; every lookup, add and remove is keyed by the engine
 * id read once at construction.
 */
public class UsmBaseManagerImpl {
    
    public UsmBaseManagerImpl(SnmpV3Adaptor adaptor) {
        mAdaptor = adaptor;
        mEngine = adaptor.getEngine();
        mEngineId = adaptor.getEngineId();
        // mUsmDb is only set when the engine is an SnmpEngineImpl whose security subsystem knows
        // model 3; otherwise it stays null for the life of this object.
        if (mEngine instanceof SnmpEngineImpl) {
            SnmpEngineImpl eImpl = (SnmpEngineImpl) mEngine;
            SnmpUsm usm = null;
            try {
                SnmpSecuritySubSystem ss = eImpl.getSecuritySubSystem();
                // security model 3 is USM.
                usm = (SnmpUsm) ss.getModel(3);
                mUsmDb = usm.getLcd();
            } catch (SnmpUnknownModelException e) {
                logger.severe("INTERNAL ERROR: Unable to retrieve USM");
            }
        }
    }

    /**
     * Add a user in USM database.
     *   
     * @param userName       user name.
     * @param securityName   user security name.
     * @param authProtocol   authentication protocol
     * @param authPassword   authentication password.
     * @param privProtocol   privacy protocol
     * @param privKey        privacy password
     * @param isVolatile     store the user as volatile instead of non volatile
     *
     * If needed throw IllegalArgumentException with all error desc.
     */
    public void addUsmUser(String userName, 
			   String securityName,
			   String authProtocol,
			   String authPassword,
			   String privProtocol,
			   String privKey,
			   boolean isVolatile) throws IllegalArgumentException {
	// 1. check that the user does not exist.
	if (!isDefinedUsmUser(userName)) {
	    // 2. add it in USM base.
	    try {
		// The values follow the SNMP StorageType convention, where 2 is volatile and 3 is
		// nonVolatile.
		int storage = 0;
		if (isVolatile) {
		    // volatile storage type.
		    storage = 2;
		} else {
		    // non volatile storage type.
		    storage = 3;
		}
		// Unlike the file path, a direct add always passes true as notifyMib.
		doAddUser(userName, securityName, authProtocol, authPassword, privProtocol, privKey, storage, true);
	    } catch(Exception e) {
		// Any failure from the datastore becomes IllegalArgumentException, and only its toString
		// text is kept.
		throw new IllegalArgumentException(e.toString());
	    }
	} else {
	    throw new IllegalArgumentException("User "+userName+"already defined");
	}
    }
    
    /**
     * remove a user from USM base.
     * 
     * @param user  user to be deleted.
     */
    public void removeUsmUser(String user) throws IllegalArgumentException {
        // 1. check that the user exists.
        if (isDefinedUsmUser(user)) {
            mUsmDb.removeUser(mEngineId, user, true);
        } else {
            throw new IllegalArgumentException("User "+user+" not defined."); 
        }
    }

    /**
     * check if one user is defined in the MIB.
     * 
     * @param user   user to be checked.
     * 
     * @return true if user already defined.
     */
    public boolean isDefinedUsmUser(String user) throws IllegalArgumentException {
        // A null or empty name throws instead of returning false. Absence is detected by getUser
        // throwing SnmpUsmUserNameException, and any other failure is rethrown as
        // IllegalArgumentException.
        boolean isDefined = false;
        if (user != null && user.length() > 0) {
            try {
                mUsmDb.getUser(mEngineId, user);
                logger.finest("User " + user + " defined in USM MIB");
                isDefined = true;
            } catch (SnmpUsmUserNameException suune) {
                logger.finest("User " + user + " NOT defined in USM MIB");
            } catch (Exception e) {
                throw new IllegalArgumentException("Got exception "+e.toString());
            }
        } else {
            throw new IllegalArgumentException("Invalid or missing user : '"+user+"]");
        }
        return isDefined;
    }
    
    /** 
     * Get the defined user names list.
     */
    public String[] getUsmUserNames() {
        // Names come back in the datastore's enumeration order, as an empty array, not null, when
        // there are no users.
        ArrayList l = new ArrayList();
        Enumeration users = mUsmDb.getAllUsers();
        while (users.hasMoreElements()) {
            SnmpUsmSecureUser cUser = (SnmpUsmSecureUser) users.nextElement();
            l.add(cUser.getName());
        }
        return (String[]) l.toArray(new String[l.size()]);
    }

    
    /* ----------------------------------------------------------------------
     *
     *                       BATCH OPERATIONS.
     *
     * ----------------------------------------------------------------------
     */
    
    /**
     * Add a batch of users from a file, if replace is true, replace only when a
     * user is already present.
     * Return a String[] containing the names of the replaced users (null on error).
     * May thrown IllegalArgument is parsing went wrong.
     */
    public String[] addUsmUserFromFile(String fileUsers,
               boolean replace)  throws IllegalArgumentException {
        // Stays null when the file cannot be found or read, or when another exception is swallowed
        // below. Only users that replaced an existing entry are listed, not newly added ones.
        String[] result = null;
        UsmConsumerImpl consumer = new UsmConsumerImpl();

        try {
            SnmpPersistRowFile file =
                new SnmpPersistRowFile(fileUsers,
                "userEntry", ",", consumer);
            file.enableException(true);
            file.read();
            // getUsers returns null for a file with no rows, so the iterator call throws and the
            // method ends in the generic catch, returning null.
            ArrayList newUsers = consumer.getUsers();
            ArrayList addedUsers = new ArrayList();
            Iterator iter = newUsers.iterator();
            // Entries are applied one by one, so if a later entry throws, earlier additions and
            // replacements stay in place.
            while (iter.hasNext()) {
                UsmDataUser cUser = (UsmDataUser) iter.next();
                String userName = cUser.getName();
                if (isDefinedUsmUser(userName)) {
                    if (replace) {
                        // The old entry is removed before the new one is added, so if the add
                        // throws, the user is left undefined.
                        removeUsmUser(userName);
                        // reuse the add user "as is".
                        doAddUser(cUser);
                        addedUsers.add(userName);
                    } else {
                        logger.fine("User '"+userName+"' already defined : Will not be modified.");
                    }
                } else {
                    // reuse the add user "as is".
                    doAddUser(cUser);
                }
            }
            result = (String[]) addedUsers.toArray(new String[addedUsers.size()]);
        } catch (FileNotFoundException fnfe) {
            logger.severe("Configuration file not found : "+fileUsers);
        } catch (IOException ioe) {
            logger.severe("Unable to load configuration file :"+fileUsers);
        } catch (IllegalArgumentException iae) {
            // Without this clause, parse and validation errors would fall into the generic catch
            // and only be logged at finest level.
            throw iae;
        } catch (Exception e) {
            logger.finest("Got exception :"+e);
        }
        return result;
    }
    
    /**
     * Add a user in the user base from parsed data.
     */
    private synchronized void doAddUser(UsmDataUser data) throws IllegalArgumentException{
        // A null row is logged and rejected rather than passed through as null fields.
        if (data != null) {
            doAddUser(data.getName(),
                data.getSecurityName(),
                data.getAuthProtocol(),
                data.getAuthPassword(),
                data.getPrivProtocol(),
                data.getPrivPassword(),
                data.getStorageType(),
                data.isTemplate());
        } else {
            logger.severe("INTERNAL ERROR: translateAndAddUsmUser missing arguemnt");
            throw new IllegalArgumentException("Missing argument");
        }
    }
    
    /**
     * Both overloads lock this object. The row overload re-enters the lock when it delegates here,
     * so adds from this manager never interleave.
     */
    private synchronized void doAddUser(String userName,
            String securityName,
            String authProtocol,
            String authPassword,
            String privProtocol,
            String privKey,
            int    storage, // must be nonvolatile or volatile.
            boolean notifyMib) throws IllegalArgumentException{
        try {
            mUsmDb.addUser(mEngineId, userName, securityName,
                    authProtocol, authPassword,
                    privProtocol, privKey,
                    storage, notifyMib);
        } catch(Exception e) {
            throw new IllegalArgumentException(e.toString());
        }
    }
    
    /**
     * Remove some users from a file.
     */
    public String[] removeUsmUsersFromFile(String fileUsers, boolean errOnMissing) throws IllegalArgumentException {
        logger.entering(getClass().toString(), "removeUsmUsersFromFile");
        // Stays null on read errors. It also stays null when the file has no rows, because
        // getUserNames then returns null and removeUsmUsers fails on it.
        String[] result = null;
        UsmConsumerImpl consumer = new UsmConsumerImpl();
        try {
            SnmpPersistRowFile file =
                new SnmpPersistRowFile(fileUsers,
                "userEntry", ",", consumer);
            file.enableException(true);
            file.read();
            String[] usersArray = consumer.getUserNames();
            logger.finest("remove users from USM base");
            result = removeUsmUsers(usersArray, errOnMissing);
        } catch (FileNotFoundException fnfe) {
            logger.severe("Configuration file not found : "+fileUsers);
        } catch (IOException ioe) {
            logger.severe("Unable to load configuration file :"+fileUsers);
        } catch (IllegalArgumentException iae) {
            throw iae;
        } catch (Exception e) {
            logger.finest("Got exception :"+e);
        }
        logger.exiting(getClass().toString(), "removeUsmUsersFromFile");
        return result;
        
    }

    /**
     * Remove some users, if errOnMissing is true, stop processing if one user is not
     * in the bases.
     */
    public String[] removeUsmUsers(String[] users, boolean errOnMissing) throws IllegalArgumentException {
        // Returns null, not an empty array, when nothing was removed. The users array must not be
        // null.
        String[] result = null;
        ArrayList remUsers = new ArrayList();

        for (int i = 0; i < users.length; i++) {
            String cUser = users[i];
            logger.finest("... try to remove user ["+cUser+"]");
            try {
                removeUsmUser(cUser);
                remUsers.add(cUser);
            } catch(IllegalArgumentException iae) {
                // This also covers null or empty names and lookup failures, not only users that
                // are absent. Users removed before the throw stay removed.
                if (errOnMissing) {
                    // stop processing.
                    throw iae;
                } else {
                    // just log, ignore error.
                    logger.fine("Minor: unable to remove user ["+cUser+"] from USM user base.");
                }
            }
        }
        if (!remUsers.isEmpty()) {
            result = (String[]) remUsers.toArray(new String[remUsers.size()]);
        }
        return result;
    }

    /* --------------------------------------------------------------------
     *
     *                        ATTRIBUTES.
     *
     * --------------------------------------------------------------------
     */
    
    private static Logger  logger = Logger.getLogger("com.sun.cacao.snmpv3adaptor.impl");
    private SnmpV3Adaptor  mAdaptor = null;
    private SnmpEngine     mEngine = null;
    private SnmpEngineId   mEngineId = null;
    /**
     * Stays null unless the constructor found the USM model.
     */
    private SnmpUsmLcd     mUsmDb = null;
    
}

package com.sun.cacao.snmpv3adaptor.impl;

import com.sun.management.internal.snmp.SnmpPersistRowFileConsumer;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Builds one UsmDataUser per row read by SnmpPersistRowFile. The token index picks the field, and
 * users accumulate across reads, so use a fresh instance per file.
 */
public class UsmConsumerImpl implements SnmpPersistRowFileConsumer {

    public UsmConsumerImpl() {
        mUsers = new ArrayList();
    }

    /**
     *  Get the list of users.
     */
    public synchronized ArrayList getUsers() {
        // Returns the internal list itself, or null rather than an empty list when no row was
        // read.
        if (mUsers.isEmpty()) {
            return null;
        } else {
            return mUsers;
        }
    }

    /**
     * Return the list of user names or null if empty.
     */
    public synchronized String[] getUserNames() {
        // Names are in row order. They may be null for a row whose name token never arrived.
        if (mUsers.isEmpty()) {
            return null;
        }

        String[] retValue = new String[mUsers.size()];
        for (int i = 0; i < retValue.length; i++) {
            UsmDataUser cUser = (UsmDataUser) mUsers.get(i);
            retValue[i] = cUser.getName();
        }
        return retValue;
    }

    /**
     * Start a new row.
     * The line number may be used for error handling.
     *
     * @param row        the current row (for log)
     * @param lineNumber the current position
     * @return an object that will be used in all call to treatToken and in
     *         the rowEnd method. Typically the returned object should be
     *         a context for treatToken method.
     * @see rowEnd
     * @see treatToken
     */
    public Object rowBegin(String row, int lineNumber) {
        // A fresh context per row. Fields whose token is skipped keep whatever a new UsmDataUser
        // holds.
        return new UsmDataUser();
    }

    /**
     * Called at the end of each row.
     *
     * @param rowContext returned by rowBegin.
     * @throws Exception is any error occurs.
     */
    public void rowEnd(Object rowContext, String row, int lineNumber)
            throws Exception {
        // Every row that reaches here is kept, including rows where tokens returned early on err.
        UsmDataUser data = (UsmDataUser) rowContext;
        mUsers.add(data);
    }

    /**
     * Gives a token to the consumer.
     *
     * @param row        the current row (for log)
     * @param lineNumber the current position
     * @param token      the token to analyse
     * @param context    the token index in the line (starting at 0)
     * @param rowContext the object returned by rowBegin.
     * @param err        the type of error occurred who trigger calling treatToken (empty token).
     * @throws Exception is any error occurs. If the context is unknown,
     *                   simply throw IllegalArgument exception.
     */
    public void treatToken(String row, int lineNumber, String token, int context, Object rowContext, boolean err) throws Exception {
        // Returning early only leaves that one field unset; it does not end the row by itself.
        UsmDataUser data = (UsmDataUser) rowContext;
        switch (context) {
            // The engine id is stored even when err is set.
            case USER_ENGINEID:
                logger.finer("Treat token context = " + strContext(context) +
                        " value : " + token);
                data.setStrEngineId(token);
                break;
            case USER_NAME:
                // The name is mandatory, and throwing here aborts the whole read.
                if (err || token == null) {
                    throw new IllegalArgumentException("Missing user.");
                }
                logger.finest("Treat token context = " + strContext(context) +
                        " value : " + token);
                data.setName(token);
                break;
            case USER_SECURITY_NAME:
                if (err) {
                    // do something if error yet default is already initialized.
                    // In fact should never happen.
                    // Stop parsing current row.
                    return;
                }
                logger.finest("Treat token context = " + strContext(context) +
                        " value : " + token);
                data.setSecurityName(token);
                break;
            case USER_AUTH_PROTOCOL:
                if (err) {
                    // do something if error yet default is already initialized.
                    return;
                }
                logger.finest("Treat token context = " + strContext(context) +
                        " value : " + token);
                data.setAuthProtocol(token);
                break;
            case USER_AUTH_PASSWORD:
                if (err) {
                    // do something if error yet default is already initialized.
                    return;
                }
                logger.finest("Treat token context = " + strContext(context));
                data.setAuthPassword(token);
                break;
            case USER_PRIV_PROTOCOL:
                if (err) {
                    // do something if error yet default is already initialized.
                    return;
                }
                logger.finest("Treat token context = " + strContext(context) +
                        " value : " + token);
                data.setPrivProtocol(token);
                break;
            case USER_PRIV_PASSWORD:
                if (err) {
                    // do something if error yet default is already initialized.
                    return;
                }
                logger.finest("Treat token context = " + strContext(context));
                data.setPrivPassword(token);
                break;
            case USER_STORAGE_TYPE:
                if (err) {
                    // do something if error yet default is already initialized.
                    return;
                }
                logger.finest("Treat token context = " + strContext(context) +
                        " value : " + token);
                // Only 3 is accepted: "3" gives 3, while "2" (volatile) or "abc" throws. An absent
                // token defaults to 3.
                int storage = 0;
                if (token != null) {
                    try {
                        storage = Integer.parseInt(token);
                        // only the non volatile storage type is accepted.
                        if (storage != 3) {
                            // Thrown inside the try but not caught by the NumberFormatException
                            // handler, so it propagates unchanged.
                            throw new IllegalArgumentException("Illegal storage type : " + storage);

                        }
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("Unexpected exception: " + e);
                    }
                } else {
                    // if volatile argument not provided this means non volatile.
                    storage = 3;
                }
                data.setStorageType(storage);
                break;
            case USER_TEMPLATE:
                if (err) {
                    // do something if error yet default is already initialized.
                    return;
                }
                logger.finest("Treat token context = " + strContext(context) +
                        " value : " + token);
                boolean template = false;
                // Only the exact lowercase "true" sets the flag; "TRUE" or "yes" gives false.
                if (token != null && token.equals("true")) {
                    template = true;
                }
                data.setTemplate(template);
                break;
            // A row with more than nine tokens reaches here at index 9 and is rejected.
            default:
                logger.finest("Unknown parsing context.");
                throw new IllegalArgumentException("Unknown parameter");
        }
    }

    /**
     * Text for log messages only; the template index has no label and logs as "unknown parameter".
     */
    private String strContext(int c) {
        switch (c) {
            case USER_ENGINEID:
                return "user engine id";
            case USER_NAME:
                return "user name";
            case USER_SECURITY_NAME:
                return "user security name";
            case USER_AUTH_PROTOCOL:
                return "user auth protocol";
            case USER_AUTH_PASSWORD:
                return "user auth password";
            case USER_PRIV_PROTOCOL:
                return "user priv protocol";
            case USER_PRIV_PASSWORD:
                return "user priv key";
            case USER_STORAGE_TYPE:
                return "user storage type";
            default:
                return "unknown parameter";
        }
    }

    // ATTRIBUTES

    private static Logger
    logger =
            Logger.getLogger("com.sun.cacao.snmpv3adaptor.impl");

    /**
     * These values are token positions within a row, so they fix the column order of the users
     * file.
     */
    private final static int
    USER_ENGINEID = 0;

    private final static int
    USER_NAME = 1;

    private final static int
    USER_SECURITY_NAME = 2;

    private final static int
    USER_AUTH_PROTOCOL = 3;

    private final static int
    USER_AUTH_PASSWORD = 4;

    private final static int
    USER_PRIV_PROTOCOL = 5;

    private final static int
    USER_PRIV_PASSWORD = 6;

    private final static int
    USER_STORAGE_TYPE = 7;

    private final static int
    USER_TEMPLATE = 8;

    private ArrayList mUsers = null;
}

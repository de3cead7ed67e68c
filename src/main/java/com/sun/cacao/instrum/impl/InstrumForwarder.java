/*
 * Wraps an MBeanServer so that each management call from a connector passes through here, is timed
 * and counted, and is then handed on unchanged to the next server in the chain. Each forwarding
 * method follows the same path: at FINEST it looks up the caller's connection id from the current
 * Subject, it logs the call at FINE, and it measures the delegated call with InstrumTimes. It then
 * records either a success with its elapsed time, a failed operation for a checked JMX exception,
 * or an authentication failure for a SecurityException, and rethrows. The same object also
 * receives connection notifications and keeps the open-connection set and failure count in the
 * shared InstrumForwarderStats. setMBeanServer must be called before any forwarded call.
 */
package com.sun.cacao.instrum.impl;

import com.sun.cacao.agent.auth.ConnectionIdentifier;
import com.sun.cacao.common.instrum.impl.InstrumConfiguration;
import com.sun.cacao.common.instrum.impl.InstrumForwarderStats;
import com.sun.cacao.common.instrum.impl.InstrumTimes;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.loading.ClassLoaderRepository;
import javax.management.remote.JMXConnectionNotification;
import javax.management.remote.MBeanServerForwarder;
import javax.security.auth.Subject;

/**
 * One instance plays two roles: as an MBeanServerForwarder it sits between the connector and the
 * real server, and as a NotificationListener it is told when client connections open, close or
 * fail. Both roles write into the same statistics object, so call counts and connection counts for
 * one connector end up side by side.
 */
public class InstrumForwarder implements MBeanServerForwarder, NotificationListener {

    /**
     * The server each forwarding method hands its call to, read through getMBeanServer. It stays
     * null until setMBeanServer is called, and any forwarded call made before that fails with a
     * NullPointerException when it calls through.
     */
    private MBeanServer mbeanServer = null;

    /**
     * Statistics sink supplied by whoever builds the forwarder; this class only calls its update
     * methods and never creates or resets it, so the caller owns its lifetime and can share it.
     */
    private InstrumForwarderStats fwdStats = null;

    /**
     * Turns a raw connection id into a host and port for log messages. Only the two-argument
     * constructor sets it, so with the one-argument constructor it stays null and the raw id is
     * logged instead.
     */
    private InstrumConnectionIDParser myParser = null;
    /**
     * Connector type given to the two-argument constructor; it chooses both the logger name and
     * the connection id parser, and is not read anywhere else.
     */
    private String typeOfForwarder = null;
    
    /**
     * Every log call in the class goes through this logger, and most are guarded by isLoggable so
     * that building messages and looking up the Subject cost nothing when the level is off.
     */
    private Logger   logger = null;
    
    /**
     * Builds a forwarder with no connector type: the logger uses the plain "connector" name and no
     * parser is set, so connection ids are logged as they are.
     */
    public InstrumForwarder(InstrumForwarderStats stats) {
	fwdStats = stats;
	logger = Logger.getLogger(InstrumConfiguration.getInstrumLoggerName("connector"));
	// A null level makes the logger inherit its effective level from its parent in
	// java.util.logging, so the level is controlled by logging configuration rather than fixed
	// here.
	logger.setLevel(null);
    }

    /**
     * Builds a forwarder for a named connector type: the type is folded into the logger name and
     * used to pick a parser that can split that type's connection ids into host and port.
     */
    public InstrumForwarder(InstrumForwarderStats stats, String forwarderType) {
	typeOfForwarder = forwarderType;
	fwdStats = stats;
 	logger =  Logger.getLogger(InstrumConfiguration.getInstrumLoggerName("connector", typeOfForwarder));
	logger.setLevel(null);
	// Whatever the factory returns for this type becomes the parser; the null checks in
	// handleNotification and logMethodEntrance fall back to the raw id when there is none.
	myParser = InstrumConnectionIDParserFactory.getParser(typeOfForwarder);
    }

    /**
     * Called when notified by the associated connector server.
     */
    public void handleNotification(Notification notification, Object handback) {
	
	// The cast assumes the listener is registered only for connection notifications; any other
	// Notification type would throw ClassCastException here.
	JMXConnectionNotification _notif = (JMXConnectionNotification)notification;
	// The connection id is the key into the open-connection set, so the same string must arrive
	// with OPENED and with CLOSED or FAILED for the entry to be removed.
	String cid = _notif.getConnectionId();
	String ctype = _notif.getType();
	String  host = null;
	String  port = null;

	/*
	 * The parser is used for logging to get details for host and port.
	 */
        if (logger.isLoggable( Level.FINE)) {
            // Host and port are only worked out when FINE is enabled, because they are used only
            // in log messages and parsing the id on each event would otherwise be wasted.
            if (myParser != null){
                InstrumConnectionClientDesc clnt = myParser.parse(cid);
                host = clnt.getHost();
                port = clnt.getPort(); 
            } else {
                // Without a parser the whole id stands in for the host and the port is empty, so a
                // message reads "<id:>".
                host = cid;
                port = "";
            }
        }

	// compareTo returns 0 only for equal strings, so this acts as an equality test. The three
	// types are distinct, so at most one branch runs; any other type, such as NOTIFS_LOST, matches
	// none and leaves the statistics unchanged.
	if (ctype.compareTo(JMXConnectionNotification.OPENED) == 0) {
	    // The open connection is tracked by its connection id. The CLOSED and FAILED branches below
	    // remove it under the same id.
	    fwdStats.connectionAdd(cid);
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE, "Connection opened from host <" + host + ":" + port + ">");
                }
	}
	// Removing the id here balances the add done on OPENED, keeping the open-connection set to
	// connections that are still alive.
	if (ctype.compareTo(JMXConnectionNotification.CLOSED) == 0) {
	    fwdStats.connectionRemove(cid);
                if (logger.isLoggable( Level.FINE)) {
                    logger.log(Level.FINE, "Connection closed from host <" + host + ":" + port + ">");
                }
	}
	// Both the failure counter and the open-connection set are updated, so one failure changes two
	// statistics: for example, an open set of 3 ids with 0 failures becomes 2 ids with 1 failure.
	if (ctype.compareTo(JMXConnectionNotification.FAILED) == 0) {
	    // A failed connection adds one to the failure counter and removes the id added on OPENED,
	    // since no CLOSED notification follows a failure.
	    fwdStats.incrFailedConnections(1);
	    fwdStats.connectionRemove(cid);
                // A failed connection is logged at SEVERE rather than FINE, so it is reported even
                // when routine open and close messages are filtered out.
                if (logger.isLoggable( Level.SEVERE)) {
                    logger.log(Level.SEVERE, "Connection failed from host <" + host + ":" + port + ">");
                }

	}
    }
    
    /**
     * Every forwarding method reaches the wrapped server through this getter, not through the
     * field directly.
     */
    public MBeanServer getMBeanServer() {
	return mbeanServer;
    }

    /**
     * Called by the JMX connector server when the forwarder is installed in its chain; until then
     * every forwarding method has no target.
     */
    public void setMBeanServer(MBeanServer mbs) {
	mbeanServer = mbs;
    }

    /**
     * cnx is null whenever FINEST was off when the method was entered, so the connection id is
     * fetched from the Subject only here, and only if SEVERE is enabled. Two lines are logged: the
     * connection, then the method name with the exception's toString.
     */
    protected void logMethodException(String cnx, Throwable e , String methodName) {
        if (logger.isLoggable( Level.SEVERE)) {
        if (cnx == null) {
        cnx = getConnectionIdFromSubject();
        }
        logger.severe("From connection : " + cnx);
        logger.severe("Exception raised while performing <" + methodName + ">: " + e.toString());
        }
    }


    /**
     * Unlike logMethodException, no exception text is logged, only the connection and method name;
     * the SecurityException itself is rethrown by the caller.
     */
    protected void logSecurityException(String cnx,  String methodName) {
        if (logger.isLoggable( Level.SEVERE)) {
        if (cnx == null) {
        cnx = getConnectionIdFromSubject();
        }
        logger.severe("From connection : " + cnx);
        logger.severe("Security Exception raised while performing <" + methodName + ">");
        }
    }

    /*
     * This is a private method that parses the content of the subject, looking for
     * the creds we've put in during the authentication phase.
     */
    private String getConnectionIdFromSubject() {

	// Looks up the Subject attached to the current access control context and scans its public
	// credentials for a ConnectionIdentifier. It returns that identifier's name, "<Local>" when
	// there is no Subject, and null when the credentials hold no identifier.
	AccessControlContext acc = null;
	Subject subject = null;
	Set pubCreds = null;
	Object o = null;
	Iterator i = null;
	
	// The context is taken from the calling thread, so this only finds the connection's Subject
	// when called on the thread that is executing the forwarded request.
	acc = AccessController.getContext();
	if ((acc == null) && (logger.isLoggable(Level.WARNING))) {
	    logger.warning("cannot get AccessController from context");
	    return null;
	}
	//if local proxy - subject is null
	subject = Subject.getSubject( acc );
	// "<Local>" is a marker, not a real id: logMethodEntrance compares against this exact string
	// to print "Local".
	if ( subject == null ) {
	    return "<Local>";
	}
	// When getPublicCredentials yields null, a warning is logged and null is returned, which the
	// log helpers show as an unknown connection.
	pubCreds = subject.getPublicCredentials();
	if (pubCreds == null) {
	    logger.warning("cannot get pubCreds from subject");
	    return null;
	}
	// The first matching credential wins; if several ConnectionIdentifier objects were present,
	// only the one the set's iterator yields first is used.
	i = pubCreds.iterator();
	while(i.hasNext() ) {
	    o = i.next();
	    // The class is compared with == rather than instanceof, so only objects whose class is
	    // exactly ConnectionIdentifier match and subclasses are skipped.
	    if (o.getClass() == ConnectionIdentifier.class) {
		return (((ConnectionIdentifier)o).getName());
	    }
	}
	// No identifier among the credentials gives null, which logMethodEntrance reports as
	// "Unknown".
	return null;
    }

    /**
     * Logs at FINEST where the call came from, for the three outcomes of
     * getConnectionIdFromSubject: null gives "Unknown", the "<Local>" marker gives "Local", and
     * any other id is parsed into host and port when a parser exists. For example, an id the
     * parser splits into host h and port 9 is logged as "From Connection : <h:9>".
     */
    private void logMethodEntrance(String cnx) {
        if (cnx == null){
            logger.finest("From Connection : Unknown");
            return;
        }
        // This check must come before parsing, because the "<Local>" marker is not a connection id
        // the parser could split.
        if (cnx.compareTo("<Local>") == 0) {
            logger.finest("From Connection : Local");
            return;
        }
        StringBuffer msg = new StringBuffer("From Connection : <");
        // Without a parser the raw id is appended after the opening bracket unchanged.
        if (myParser != null){
            InstrumConnectionClientDesc clnt = myParser.parse(cnx);
            msg.append(clnt.getHost());
            msg.append(":");
            msg.append(clnt.getPort());
            msg.append(">");
        } else {
            msg.append(cnx);
        }
        logger.finest(msg.toString());
    }


    /*
     * MBeanServerForwarder methods
     */

    public Object getAttribute(ObjectName name, String attribute) throws javax.management.MBeanException, javax.management.AttributeNotFoundException, javax.management.InstanceNotFoundException, javax.management.ReflectionException {
	// Typical forwarding method; the others in this class differ only in the call made and the
	// exceptions caught. The result is returned unchanged, so this wrapper adds counting and
	// logging but never alters what the caller sees.
	Object result = null;
	String cnx = null;

	// The Subject lookup is done only when FINEST is on; otherwise cnx stays null and the catch
	// blocks let the log helpers look it up only if they actually log.
	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getAttribute <" + attribute + "> on object name <" + name + ">");
	}	    	
	try {
	    // Only the delegated call is timed: for example, readings of 5,000 before and 5,750 after
	    // pass 750 to updateTimes, and the logging above is not included.
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getAttribute(name, attribute);
	    // updateTimes and the success counter run only when the call returns normally; on an
	    // exception control jumps to a catch, so failed calls add no time.
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.MBeanException e) {
	    // Checked JMX exceptions count as failed operations and are rethrown unchanged, so the
	    // client receives the same exception it would get without the forwarder.
	    fwdStats.incrNumberOfFailedOperations();
	    logMethodException(cnx, e, "getAttribute");
	    throw e;	    
	 }
	 catch (javax.management.AttributeNotFoundException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "getAttribute");
	     throw e;	    
	 }
	 catch (javax.management.InstanceNotFoundException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "getAttribute");
	     throw e;	    
	 }
	 catch (javax.management.ReflectionException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "getAttribute");
	     throw e;	    
	 }
	  catch (SecurityException s) {
	     // A SecurityException counts as an authentication failure instead of a failed operation,
	     // so the two counters never both rise for one call. Other runtime exceptions are neither
	     // caught nor counted.
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getAttribute");
	     throw s;	    
	 }

    }
    
    /**
     * Registers a listener object on the named MBean; only a missing MBean is counted as a failed
     * operation, and the listener, filter and handback are passed on unchanged.
     */
    public void addNotificationListener(javax.management.ObjectName name, javax.management.NotificationListener listener, javax.management.NotificationFilter filter, java.lang.Object handback) throws javax.management.InstanceNotFoundException {
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("addNotificationListener on object name <" + name + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    getMBeanServer().addNotificationListener( name, listener, filter, handback);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	} 
	 catch (javax.management.InstanceNotFoundException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "addNotificationListener");
	     throw e;	    
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "addNotificationListener");
	     throw s;	    
	 }
    }

    /**
     * Same as the other addNotificationListener, except the listener is itself an MBean given by
     * ObjectName, so a missing listener MBean also surfaces as InstanceNotFoundException.
     */
    public void addNotificationListener(javax.management.ObjectName name, javax.management.ObjectName listener, javax.management.NotificationFilter filter, java.lang.Object handback) throws javax.management.InstanceNotFoundException {
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("addNotificationListener on object name <" + name + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    getMBeanServer().addNotificationListener( name, listener, filter, handback);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	} 
	 catch (javax.management.InstanceNotFoundException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "addNotificationListener");
	     throw e;	    
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "addNotificationListener");
	     throw s;	    
	 }
    }

    /**
     * Creates and registers an MBean through the wrapped server; each of the five checked
     * exceptions the server may throw is counted as one failed operation and rethrown.
     */
    public javax.management.ObjectInstance createMBean(java.lang.String className, javax.management.ObjectName name) throws javax.management.ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException {
	ObjectInstance result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("Create MBean of class <" + className + "> object name <" + name + ">");
	}
	
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().createMBean( className, name);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "createMBean");
	     throw r;
	 }
	 catch (InstanceAlreadyExistsException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (MBeanRegistrationException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (MBeanException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (NotCompliantMBeanException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "createMBean");
	     throw s;	    
	 }
    }
    
    /**
     * Constructor parameters and their signature are handed to the wrapped server as given; the
     * FINE message prints the arrays themselves rather than their elements.
     */
    public javax.management.ObjectInstance createMBean(java.lang.String className, javax.management.ObjectName name, java.lang.Object[] params, java.lang.String[] signature) throws javax.management.ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException {
	ObjectInstance result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("createMBean <" + className + ":" + name + "> " + "params:" + params + " signature: " + signature);
	}
	
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().createMBean( className, name, params, signature);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "createMBean");
	     throw r;
	 }
	 catch (InstanceAlreadyExistsException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (MBeanRegistrationException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (MBeanException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (NotCompliantMBeanException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "createMBean");
	     throw s;	    
	 }
    }
    
    /**
     * Adds a named class loader; a missing loader MBean reaches the client as
     * InstanceNotFoundException and is counted like the other creation failures.
     */
    public javax.management.ObjectInstance createMBean(java.lang.String className, javax.management.ObjectName name, javax.management.ObjectName loaderName) throws javax.management.ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException {
	ObjectInstance result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("createMBean <classname=" + className + ":object name:" + name + ":loader=" + loaderName + ">");
	}
	
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().createMBean( className, name, loaderName);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "createMBean");
	     throw r;
	 }
	 catch (InstanceAlreadyExistsException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (MBeanRegistrationException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (MBeanException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (NotCompliantMBeanException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (InstanceNotFoundException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "createMBean");
	     throw r;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "createMBean");
	     throw s;	    
	 }
    }

    /**
     * The most general createMBean form, combining a loader name with constructor parameters;
     * counting and rethrowing follow the other overloads.
     */
    public javax.management.ObjectInstance createMBean(java.lang.String className, javax.management.ObjectName name, javax.management.ObjectName loaderName, java.lang.Object[] params, java.lang.String[] signature) throws javax.management.ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException {
	ObjectInstance result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("createMBean <classname=" + className + ":object name:" + name + ":loader=" + loaderName + ">, param=<" + params + ">, signature=<" + signature + ">");
	}
	
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().createMBean( className, name, loaderName, params, signature);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "createMBean");
	     throw r;
	 }
	 catch (InstanceAlreadyExistsException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (MBeanRegistrationException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (MBeanException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (NotCompliantMBeanException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "createMBean");
	     throw n;
	 }
	 catch (InstanceNotFoundException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "createMBean");
	     throw r;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "createMBean");
	     throw s;	    
	 }
    }

    /**
     * Returns null without calling the wrapped server, so no time, success, failure or
     * authentication statistic is recorded.
     */
    public java.io.ObjectInputStream deserialize(javax.management.ObjectName name, byte[] data) throws javax.management.InstanceNotFoundException, javax.management.OperationsException {
	/* Not Supported */
	return null;
    }

    /**
     * Like the other deserialize overloads, answers null at once and touches neither the wrapped
     * server nor the statistics.
     */
    public java.io.ObjectInputStream deserialize(java.lang.String className, byte[] data) throws javax.management.OperationsException, javax.management.ReflectionException {
	/* Not Supported */
	return null;
    }

    /**
     * Same as the other two deserialize forms: no delegation, no logging and a null result.
     */
    public java.io.ObjectInputStream deserialize(java.lang.String className, javax.management.ObjectName loaderName, byte[] data) throws javax.management.InstanceNotFoundException, javax.management.OperationsException, javax.management.ReflectionException {
	/* Not Supported */
	return null;
    }
    
    /**
     * Reads several attributes in one call. The MBeanServer leaves out attributes it cannot read
     * rather than throwing, so a partly filled list still counts as one successful operation.
     */
    public javax.management.AttributeList getAttributes(javax.management.ObjectName name, java.lang.String[] attributes) throws javax.management.InstanceNotFoundException, javax.management.ReflectionException {
	AttributeList result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getAttributes on ObjectName <" + name + ">");
	    // Each requested name gets its own FINE line, so n attributes produce n + 1 messages for
	    // this call.
	    for (int i = 0; i < attributes.length ; i++){
		logger.fine("attributes <" + attributes[i] + ">");
	    }
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getAttributes( name, attributes);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.InstanceNotFoundException i) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "getAttributes");
	     throw i;
	 }
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "getAttributes");
	     throw r;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getAttributes");
	     throw s;	    
	 }
    }

    /**
     * Looks up a class loader registered as an MBean; a missing loader name counts as a failed
     * operation.
     */
    public java.lang.ClassLoader getClassLoader(javax.management.ObjectName loaderName) throws javax.management.InstanceNotFoundException {
	ClassLoader result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getClassLoader on ObjectName <" + loaderName + ">");
	}
	
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getClassLoader( loaderName);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.InstanceNotFoundException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "getClassLoader");
	     throw r;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getClassLoader");
	     throw s;	    
	 }
    }

    /**
     * Returns the class loader that loaded the named MBean; only a missing MBean is counted as a
     * failure.
     */
    public java.lang.ClassLoader getClassLoaderFor(javax.management.ObjectName mbeanName) throws javax.management.InstanceNotFoundException {
	ClassLoader result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getClassLoaderFor for ObjectName <" + mbeanName + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getClassLoaderFor( mbeanName);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.InstanceNotFoundException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "getClassLoaderFor");
	     throw r;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getClassLoaderFor");
	     throw s;	    
	 }
    }

    /**
     * The wrapped server declares no checked exceptions here, so the only outcomes are a counted
     * success or a SecurityException counted as an authentication failure.
     */
    public javax.management.loading.ClassLoaderRepository getClassLoaderRepository() {
	ClassLoaderRepository result = null;	
	// Declaring start outside the try changes nothing: it is still read only after a normal return
	// of the delegated call.
	long start = 0;
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getClassLoaderRepository ");
	}
	
	try {
	    start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getClassLoaderRepository();
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getClassLoaderRepository");
	     throw s;	    
	 }
    }

    /**
     * Same pattern as getClassLoaderRepository: no checked exceptions, so only successes and
     * authentication failures are counted.
     */
    public java.lang.String getDefaultDomain() {
	String result = null;	
	long start = 0;
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getDefaultDomain");
	}
	
	try {
	    start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getDefaultDomain();
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getDefaultDomain");
	     throw s;	    
	 }
    }

    /**
     * Returns the wrapped server's domain array as it is; an empty array is still a successful
     * operation.
     */
    public java.lang.String[] getDomains() {
	String[] result = null;	
	long start = 0;
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getDomains");
	}
	
	try {
	    start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getDomains();
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getDomains");
	     throw s;	    
	 }
    }

    /**
     * Success-only timing as elsewhere; the count comes straight from the wrapped server.
     */
    public java.lang.Integer getMBeanCount() {
	Integer result = null;	
	long start = 0;
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getMBeanCount");
	}
	
	try {
	    start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getMBeanCount();
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getMBeanCount");
	     throw s;	    
	 }
    }

    /**
     * Fetching MBean metadata can fail three ways—missing MBean, introspection or reflection
     * error—and each adds one to the failed-operation count.
     */
    public javax.management.MBeanInfo getMBeanInfo(javax.management.ObjectName name) throws javax.management.InstanceNotFoundException, javax.management.IntrospectionException, javax.management.ReflectionException {
	MBeanInfo result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getMBeanInfo on <" + name + ">");
	}
	
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getMBeanInfo(name);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.InstanceNotFoundException i ) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "getMBeanInfo");
	     throw i;
	 }
	 catch (javax.management.IntrospectionException r ) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "getMBeanInfo");
	     throw r;
	 }
	 catch (javax.management.ReflectionException r ) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "getMBeanInfo");
	     throw r;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getMBeanInfo");
	     throw s;
	 }
    }

    /**
     * Resolves a name to its ObjectInstance; a name that is not registered is counted as a failed
     * operation before being rethrown.
     */
    public javax.management.ObjectInstance getObjectInstance(javax.management.ObjectName name) throws javax.management.InstanceNotFoundException {
	ObjectInstance result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("getObjectInstance on <" + name + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().getObjectInstance(name);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.InstanceNotFoundException i) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "getObjectInstance");
	     throw i;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "getObjectInstance");
	     throw s;	    
	 }
    }

    /**
     * Creates an object through the wrapped server without registering it; reflection errors and
     * exceptions thrown by the constructor, wrapped in MBeanException, are counted as failures.
     */
    public java.lang.Object instantiate(java.lang.String className) throws javax.management.ReflectionException, javax.management.MBeanException {
	Object result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("instantiate on <" + className + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().instantiate(className);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "instantiate");
	     throw r;
	 }
	 catch (javax.management.MBeanException m) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, m, "instantiate");
	     throw m;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "instantioate");
	     throw s;	    
	 }
    }


    /**
     * Constructor parameters and signature are handed on as given; failures count the same way as
     * the no-argument instantiate.
     */
    public java.lang.Object instantiate(java.lang.String className, java.lang.Object[] params, java.lang.String[] signature) throws javax.management.ReflectionException, javax.management.MBeanException {
	Object result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("instantiate on <" + className + "> params :" + params + " signature:" + signature);
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().instantiate( className, params, signature);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "instantiate");
	     throw r;
	 }
	 catch (javax.management.MBeanException m) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, m, "instantiate");
	     throw m;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "instantiate");
	     throw s;
	 }
    }

    /**
     * A named loader adds InstanceNotFoundException to the failures when that loader MBean is not
     * registered.
     */
    public java.lang.Object instantiate(java.lang.String className, javax.management.ObjectName loaderName) throws javax.management.ReflectionException, javax.management.MBeanException, javax.management.InstanceNotFoundException {
	Object result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("instantiate on <" + className + "> loader name :" + loaderName);
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().instantiate( className, loaderName);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "instantiate");
	     throw r;
	 }
	 catch (javax.management.MBeanException m) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, m, "instantiate");
	     throw m;
	  }
	 catch (javax.management.InstanceNotFoundException i) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "instantiate");
	     throw i;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "instantiate");
	     throw s;	    
	 }
   }

    /**
     * Combines a named loader with constructor parameters; three checked failure kinds are counted
     * before rethrow.
     */
    public java.lang.Object instantiate(java.lang.String className, javax.management.ObjectName loaderName, java.lang.Object[] params, java.lang.String[] signature) throws javax.management.ReflectionException, javax.management.MBeanException, javax.management.InstanceNotFoundException {
	Object result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("instantiate on <" + className + "> loader name :" + loaderName + "params :" + params + " signature:" + signature);
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().instantiate( className, loaderName, params, signature);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "instantiate");
	     throw r;
	 }
	 catch (javax.management.MBeanException m) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, m, "instantiate");
	     throw m;
	  }
	 catch (javax.management.InstanceNotFoundException i) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "instantiate");
	     throw i;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "instantiate");
	     throw s;	    
	 }
    }

    /**
     * Runs an MBean operation. An exception thrown by the operation itself reaches here wrapped in
     * MBeanException and counts as a failed operation, just like a missing MBean or a reflection
     * error; the elapsed time covers the operation's whole run.
     */
    public java.lang.Object invoke(javax.management.ObjectName name, java.lang.String operationName, java.lang.Object[] params, java.lang.String[] signature) throws javax.management.InstanceNotFoundException, javax.management.MBeanException, javax.management.ReflectionException {
	Object result = null;
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("invoke on <" + name + "> operation name <" + operationName + "> params :" + params + " signature:" + signature);
	}	    
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().invoke(name, operationName, params, signature);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "invoke");
	     throw r;
	 }
	 catch (javax.management.MBeanException m) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, m, "invoke");
	     throw m;
	 }
	 catch (javax.management.InstanceNotFoundException i) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "invoke");
	     throw i;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "invoke");
	     throw s;	    
	 }
    }

    /**
     * Both a true and a false answer count as successful operations; only a missing MBean is a
     * failure.
     */
    public boolean isInstanceOf(javax.management.ObjectName name, java.lang.String className) throws javax.management.InstanceNotFoundException {
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("isInstanceOf on <" + name + "> class name <" + className);
	}	    
	try {
	    long start = InstrumTimes.getNsTime();
	    boolean result = getMBeanServer().isInstanceOf( name, className);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	}  
	 catch (javax.management.InstanceNotFoundException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "isInstanceOf");
	     throw e;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "isInstanceOf");
	     throw s;	    
	 }
     }

    /**
     * A name that is not registered returns false rather than throwing, so it counts as a success,
     * not a failure.
     */
    public boolean isRegistered(javax.management.ObjectName name) {
	long start = 0;
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("isRegistered on <" + name + ">");
	}	    

	try {
	    	start = InstrumTimes.getNsTime();
	    boolean result = getMBeanServer().isRegistered(name);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "isRegistered");
	     throw s;	    
	 }

    }

    /**
     * A query that matches nothing returns an empty set and still counts as one successful
     * operation.
     */
    public java.util.Set queryMBeans(javax.management.ObjectName name, javax.management.QueryExp query) {
	Set result = null;	
	long start = 0;
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("queryMBeans on <" + name + ">" + " : " + query);
	}	    
	try {
	    start = InstrumTimes.getNsTime();
	    result = getMBeanServer().queryMBeans(name, query);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "queryMBeans");
	     throw s;	    
	 }
    }

    /**
     * Same as queryMBeans but returns names only; timing and counting are identical.
     */
    public java.util.Set queryNames(javax.management.ObjectName name, javax.management.QueryExp query) {
	Set result = null;	
	long start = 0;
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("queryNames on <" + name + ">" + " : " + query);
	}	    
	try {
	    start = InstrumTimes.getNsTime();
	    result = getMBeanServer().queryNames(name, query);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "queryNames");
	     throw s;	    
	 }
    }

    /**
     * Registers an existing object under a name; duplicate names, registration errors and
     * non-compliant objects each count as one failed operation.
     */
    public javax.management.ObjectInstance registerMBean(java.lang.Object object, javax.management.ObjectName name) throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException {
	ObjectInstance result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);

	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("registerMBean on <" +	object + "> name : <" + name + ">");
	}	    
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().registerMBean(object, name);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (InstanceAlreadyExistsException j) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, j, "registerMBean");
	     throw j;
	 }
	 catch (MBeanRegistrationException m) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, m, "registerMBean");
	     throw m;
	 }
	 catch (NotCompliantMBeanException n) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, n, "registerMBean");
	     throw n;
	 }
	 catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "registerMBean");
	     throw s;	    
	 }
    }

    /**
     * Removes every registration of this listener object on the MBean; a listener that was never
     * added surfaces as ListenerNotFoundException and is counted as a failure.
     */
    public void removeNotificationListener(javax.management.ObjectName name, javax.management.NotificationListener listener) throws javax.management.InstanceNotFoundException, javax.management.ListenerNotFoundException {
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("removeNotificationListener on <" + name + "> listener : <" + listener + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    getMBeanServer().removeNotificationListener(name, listener);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	} 
	 catch (javax.management.InstanceNotFoundException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "removeNotificationListener");
	     throw e;
	 }
	 catch (javax.management.ListenerNotFoundException l) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, l, "removeNotificationListener");
	     throw l;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "removeNotificationListener");
	     throw s;	    
	 }
   }

    /**
     * Removes only the registration with this exact listener, filter and handback; if none
     * matches, ListenerNotFoundException is counted and rethrown.
     */
    public void removeNotificationListener(javax.management.ObjectName name, javax.management.NotificationListener listener, javax.management.NotificationFilter filter, java.lang.Object handback) throws javax.management.InstanceNotFoundException, javax.management.ListenerNotFoundException {
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("removeNotificationListener on <" + name + "> listener : <" + listener + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    getMBeanServer().removeNotificationListener(name, listener, filter, handback);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	} 
	 catch (javax.management.InstanceNotFoundException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "removeNotificationListener");
	     throw e;
	 }
	 catch (javax.management.ListenerNotFoundException l) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, l, "removeNotificationListener");
	     throw l;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "removeNotificationListener");
	     throw s;	    
	 }
    }

    /**
     * Listener given as an ObjectName; all its registrations on the MBean are removed, with the
     * same failure counting as the other overloads.
     */
    public void removeNotificationListener(javax.management.ObjectName name, javax.management.ObjectName listener) throws javax.management.InstanceNotFoundException, javax.management.ListenerNotFoundException {
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("removeNotificationListener on <" + name + "> listener : <" + listener + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    getMBeanServer().removeNotificationListener(name, listener);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	} 
	 catch (javax.management.InstanceNotFoundException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "removeNotificationListener");
	     throw e;
	 }
	 catch (javax.management.ListenerNotFoundException l) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, l, "removeNotificationListener");
	     throw l;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "removeNotificationListener");
	     throw s;	    
	 }
    }

    /**
     * ObjectName listener with filter and handback; only the matching registration is removed, and
     * a mismatch is counted as a failure.
     */
    public void removeNotificationListener(javax.management.ObjectName name, javax.management.ObjectName listener, javax.management.NotificationFilter filter, java.lang.Object handback) throws javax.management.InstanceNotFoundException, javax.management.ListenerNotFoundException {
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("removeNotificationListener on <" + name + "> listener : <" + listener + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    getMBeanServer().removeNotificationListener(name, listener, filter, handback);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	} 
	 catch (javax.management.InstanceNotFoundException e) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, e, "removeNotificationListener");
	     throw e;
	 }
	 catch (javax.management.ListenerNotFoundException l) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, l, "removeNotificationListener");
	     throw l;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "removeNotificationListener");
	     throw s;	    
	 }
    }

    /**
     * Writes one attribute. Any of five checked exceptions, including a value the MBean rejects,
     * adds one failed operation before being rethrown.
     */
    public void setAttribute(javax.management.ObjectName name, javax.management.Attribute attribute) throws javax.management.InstanceNotFoundException, javax.management.AttributeNotFoundException, javax.management.InvalidAttributeValueException, javax.management.MBeanException, javax.management.ReflectionException {
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("setAttribute on <" + name + "> attribut : <" + attribute + ">");
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    getMBeanServer().setAttribute(name, attribute);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	} 
	 catch (javax.management.InstanceNotFoundException i) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "setAttribute");
	     throw i;
	 }
	 catch (javax.management.AttributeNotFoundException a) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, a, "setAttribute");
	     throw a;
	 }
	 catch (javax.management.InvalidAttributeValueException i) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "setAttribute");
	     throw i;
	 }
	 catch (javax.management.MBeanException m) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, m, "setAttribute");
	     throw m;
	 }
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "setAttribute");
	     throw r;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "resetAttribute");
	     throw s;	    
	 }
    }

    /**
     * Writes several attributes in one call. As with getAttributes, attributes that cannot be set
     * are left out of the returned list instead of throwing, so the call still counts as a
     * success.
     */
    public javax.management.AttributeList setAttributes(javax.management.ObjectName name, javax.management.AttributeList attributes) throws javax.management.InstanceNotFoundException, javax.management.ReflectionException {
	AttributeList result = null;	
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
	if (logger.isLoggable( Level.FINE)) {
	    logger.fine("setAttributes on <" + name + ">");
	    // Each element is cast to Attribute for logging, so each name and value pair gets its own
	    // FINE line before the call is forwarded.
	    Iterator i = attributes.iterator();
	    Attribute attr = null;
	    while(i.hasNext()) {
		attr = (Attribute)i.next();
		logger.fine("Attribute <" + attr.getName() + "> value <" + attr.getValue() +">");
	    }
	}
	try {
	    long start = InstrumTimes.getNsTime();
	    result = getMBeanServer().setAttributes( name, attributes);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	    return result;
	} 
	 catch (javax.management.InstanceNotFoundException i) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "setAttributes");
	     throw i;
	 }
	 catch (javax.management.ReflectionException r) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, r, "setAttributes");
	     throw r;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "setAttributes");
	     throw s;	    
	 }
    }
    
    /**
     * Removes an MBean; a missing name and an error raised during deregistration each count as a
     * failed operation.
     */
    public void unregisterMBean(javax.management.ObjectName name) throws javax.management.InstanceNotFoundException, javax.management.MBeanRegistrationException {
	String cnx = null;

	if (logger.isLoggable( Level.FINEST)) {
	    cnx = getConnectionIdFromSubject();
	    logMethodEntrance(cnx);
	}
        if (logger.isLoggable( Level.FINE)) {
	    logger.fine("unregisterMBean on <" + name + ">");
	}	    
	try {
	    long start = InstrumTimes.getNsTime();
	    getMBeanServer().unregisterMBean(name);
	    fwdStats.updateTimes((InstrumTimes.getNsTime()-start));
	    fwdStats.incrNumberOfOperations();
	} 
	 catch (javax.management.InstanceNotFoundException i) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, i, "unregisterMBean");
	     throw i;
	 }
	 catch (MBeanRegistrationException m) {
	     fwdStats.incrNumberOfFailedOperations();
	     logMethodException(cnx, m, "unregisterMBean");
	     throw m;
	 }
	  catch (SecurityException s) {
	     fwdStats.incrAuthenticationFailure(1);
	     logSecurityException(cnx, "unregisterMBean");
	     throw s;	    
	 }
    }
}

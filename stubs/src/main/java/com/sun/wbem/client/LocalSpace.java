package com.sun.wbem.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.core.entry.UnusableEntryException;
import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lease.Lease;
import net.jini.core.transaction.Transaction;
import net.jini.core.transaction.TransactionException;
import net.jini.space.JavaSpace;

/**
 * Stand-in for a JavaSpaces service (the datastore the CIM object manager starts; no space
 * service runs here): keeps each entry written as a serialized copy in this process and
 * matches templates as a space does: an entry of the template's class or a subclass whose
 * public fields equal the template's non-null ones (a null template matches any entry). A read
 * or take waits up to its timeout for a match. The space object is its own proxy: a copy read
 * back from its serialized form in this process reaches the same entries. Transactions, event
 * notification and leases are not offered: every entry stays until it is taken, and write
 * returns no lease.
 */
public class LocalSpace implements JavaSpace, Serializable {

    private static final Hashtable stores = new Hashtable();

    private String name;

    public LocalSpace(String name) {
	this.name = name;
    }

    private Vector store() {
	synchronized (stores) {
	    Vector store = (Vector) stores.get(name);
	    if (store == null)
		stores.put(name, store = new Vector());
	    return store;
	}
    }

    public Lease write(Entry entry, Transaction txn, long lease)
	throws TransactionException, RemoteException {
	noTransaction(txn);
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	try (ObjectOutputStream out = new ObjectOutputStream(buf)) {
	    out.writeObject(entry);
	} catch (IOException e) {
	    throw new IllegalArgumentException("Entry not serializable: " + e);
	}
	Vector store = store();
	synchronized (store) {
	    store.addElement(buf.toByteArray());
	    store.notifyAll();
	}
	return null;
    }

    public Entry read(Entry tmpl, Transaction txn, long timeout)
	throws UnusableEntryException, TransactionException, InterruptedException {
	return find(tmpl, txn, timeout, false);
    }

    public Entry readIfExists(Entry tmpl, Transaction txn, long timeout)
	throws UnusableEntryException, TransactionException, InterruptedException {
	return find(tmpl, txn, timeout, false);
    }

    public Entry take(Entry tmpl, Transaction txn, long timeout)
	throws UnusableEntryException, TransactionException, InterruptedException {
	return find(tmpl, txn, timeout, true);
    }

    public Entry takeIfExists(Entry tmpl, Transaction txn, long timeout)
	throws UnusableEntryException, TransactionException, InterruptedException {
	return find(tmpl, txn, timeout, true);
    }

    public EventRegistration notify(Entry tmpl, Transaction txn, RemoteEventListener listener,
				    long lease, MarshalledObject handback) throws RemoteException {
	throw new RemoteException("This space offers no event notification");
    }

    public Entry snapshot(Entry entry) {
	return entry;
    }

    private static void noTransaction(Transaction txn) throws TransactionException {
	if (txn != null)
	    throw new TransactionException("This space offers no transactions");
    }

    private Entry find(Entry tmpl, Transaction txn, long timeout, boolean take)
	throws UnusableEntryException, TransactionException, InterruptedException {
	noTransaction(txn);
	long end = System.currentTimeMillis() + Math.min(timeout, Long.MAX_VALUE / 2);
	Vector store = store();
	synchronized (store) {
	    while (true) {
		for (int i = 0; i < store.size(); i++) {
		    Entry entry;
		    try (ObjectInputStream in = new ObjectInputStream(
			     new ByteArrayInputStream((byte[]) store.elementAt(i)))) {
			entry = (Entry) in.readObject();
		    } catch (Exception e) {
			throw new UnusableEntryException(e);
		    }
		    if (matches(tmpl, entry)) {
			if (take)
			    store.removeElementAt(i);
			return entry;
		    }
		}
		long left = end - System.currentTimeMillis();
		if (left <= 0)
		    return null;
		store.wait(left);
	    }
	}
    }

    private static boolean matches(Entry tmpl, Entry entry) {
	if (tmpl == null)
	    return true;
	if (!tmpl.getClass().isInstance(entry))
	    return false;
	try {
	    Field[] fields = tmpl.getClass().getFields();
	    for (int i = 0; i < fields.length; i++) {
		int mod = fields[i].getModifiers();
		if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod))
		    continue;
		Object value = fields[i].get(tmpl);
		if (value != null && !value.equals(fields[i].get(entry)))
		    return false;
	    }
	} catch (IllegalAccessException e) {
	    return false;
	}
	return true;
    }
}

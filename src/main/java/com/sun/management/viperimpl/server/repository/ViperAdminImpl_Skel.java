/*
 * Routes each incoming remote call to the matching ViperAdminImpl method. dispatch first settles
 * the operation index: from a per-method hash when opnum is negative, or from opnum itself once
 * the interface hash checks out. The three list operations take no arguments, so they release the
 * input stream and call the method at once. Register and unregister first read one String argument
 * and then release the input. Each result is written to the call's result stream; write failures
 * become MarshalException and argument read failures become UnmarshalException.
 */
package com.sun.management.viperimpl.server.repository;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Vector;

/**
 * ViperAdminImpl_Skel is the RMI Skeleton for the ViperAdminImpl class
 * It implements Skeleton  and dispatches the method call to the
 * specified object based on the method number and unmarshalls the
 * arguments for the method appropriately
 */

public final  class ViperAdminImpl_Skel
    implements Skeleton
{

    /**
     * Array positions 0 to 4 are the opnum values the switch in dispatch handles, so the order
     * here must match the case order there.
     */
    private static final Operation operations[] = {
        new Operation("java.util.Vector getLibraryList()"),
        new Operation("java.util.Vector getServiceList()"),
        new Operation("java.util.Vector getToolList()"),
        new Operation("boolean registerEntity(java.lang.String)"),
        new Operation("boolean unRegisterEntity(java.lang.String)")
    };

    /**
     * Holds the same value that dispatch compares against when a caller supplies a non-negative
     * opnum.
     */
    private static final long interfaceHash = -5223431436579170936L;

    public ViperAdminImpl_Skel()
    {
    }

    public void dispatch(Remote obj, RemoteCall remotecall, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the caller names the method by its hash instead of by its index.
        if(opnum < 0)
        {
            // Each known method hash maps to one index in operations; any other hash ends the call
            // with UnmarshalException before the target is touched.
            if(hash == -2402563408162960198L)
                opnum = 0;
            else if(hash == 4442829127640438571L)
                opnum = 1;
            else if(hash == 3115759625977619727L)
                opnum = 2;
            else if(hash == -4743059041146414441L)
                opnum = 3;
            else if(hash == -3609148339473239261L)
                opnum = 4;
            else
                throw new UnmarshalException("invalid method hash");
        }
        else
        if(hash != -5223431436579170936L)
            throw new SkeletonMismatchException("interface hash mismatch");

        // If obj is not a ViperAdminImpl, this cast throws ClassCastException, which dispatch does
        // not catch.
        com.sun.management.viperimpl.server.repository.ViperAdminImpl viperadminimpl = (com.sun.management.viperimpl.server.repository.ViperAdminImpl)obj;
        switch(opnum)
        {
        case 0:
            // These operations read no arguments, so the input stream is released before the
            // method runs.
            remotecall.releaseInputStream();
            Vector vector2 = viperadminimpl.getLibraryList();
            try
            {
                // Passing true asks for the result stream of a normal return, not an exception
                // return.
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                objectoutput.writeObject(vector2);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;

        case 1:
            remotecall.releaseInputStream();
            Vector vector1 = viperadminimpl.getServiceList();
            try
            {
                ObjectOutput objectoutput1 = remotecall.getResultStream(true);
                objectoutput1.writeObject(vector1);
            }
            catch(IOException ioexception1)
            {
                throw new MarshalException("error marshalling return", ioexception1);
            }
            break;

        case 2:
            remotecall.releaseInputStream();
            Vector vector = viperadminimpl.getToolList();
            try
            {
                ObjectOutput objectoutput2 = remotecall.getResultStream(true);
                objectoutput2.writeObject(vector);
            }
            catch(IOException ioexception2)
            {
                throw new MarshalException("error marshalling return", ioexception2);
            }
            break;

        case 3:
            String s;
            try
            {
                ObjectInput objectinput1 = remotecall.getInputStream();
                // A non-String argument fails this cast with ClassCastException, which neither
                // catch block below handles.
                s = (String)objectinput1.readObject();
            }
            catch(IOException ioexception3)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception3);
            }
            catch(ClassNotFoundException classnotfoundexception1)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception1);
            }
            finally
            {
                // Because this runs in finally, the input stream is released even when reading the
                // argument fails.
                remotecall.releaseInputStream();
            }
            // A RemoteException or runtime error from registerEntity leaves dispatch before any
            // result is written.
            boolean flag1 = viperadminimpl.registerEntity(s);
            try
            {
                ObjectOutput objectoutput3 = remotecall.getResultStream(true);
                objectoutput3.writeBoolean(flag1);
            }
            catch(IOException ioexception4)
            {
                throw new MarshalException("error marshalling return", ioexception4);
            }
            break;

        case 4:
            String s1;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                s1 = (String)objectinput.readObject();
            }
            catch(IOException ioexception5)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception5);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            boolean flag = viperadminimpl.unRegisterEntity(s1);
            try
            {
                ObjectOutput objectoutput4 = remotecall.getResultStream(true);
                objectoutput4.writeBoolean(flag);
            }
            catch(IOException ioexception6)
            {
                throw new MarshalException("error marshalling return", ioexception6);
            }
            break;

        default:
            // Reached only when a caller passes an opnum above 4, because negative values were
            // already mapped from their hash.
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        // Returning a clone means a caller that changes the returned array cannot change the
        // shared static table.
        return operations.clone();
    }

}

/*
 * Stores CIM namespaces, classes, instances and qualifier types as entries in a JavaSpace, keyed
 * by normalised namespace and lower-cased name, and serves add, delete, enumerate, get, set and
 * WQL query calls against them. Each namespace entry lists its sub-namespaces, top-level classes
 * and qualifier types, and each class entry lists its subclasses and instances, so adding or
 * deleting an element changes both its own entry and a list in its parent. The parent updates
 * follow one pattern: read the entry, copy it to the lock file with saveEntry, take it from the
 * space, change it and write it back. The constructor reads that lock file to put back an entry
 * that was taken but never rewritten, then makes sure the root namespace "/" exists.
 */
package com.sun.wbem.client;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMClassException;
import com.sun.wbem.cim.CIMElement;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMInstanceException;
import com.sun.wbem.cim.CIMNameSpaceException;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMQualifierType;
import com.sun.wbem.cim.CIMQualifierTypeException;
import com.sun.wbem.cim.CIMRepositoryException;
import com.sun.wbem.query.NonJoinExp;
import com.sun.wbem.query.QueryExp;
import com.sun.wbem.query.SelectExp;
import com.sun.wbem.query.SelectList;
import com.sun.wbem.query.WQLParser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import net.jini.space.InternalSpaceException;
import net.jini.space.JavaSpace;

/**
 *  Methods for interfacing with the Persistent Datastore.
 */
public class PSImpl {

    // constants used for access to the base cim namespace
    public static final String TOP = "top";
    /**
     * Name of the root namespace entry. Null or empty namespace arguments are mapped to it, and a
     * namespace such as "/x", whose part before the last slash is empty, is linked under it.
     */
    public static final String CIMROOT = "/";
    public static final String CIMBASE = "root/cimv2";
    public static final String CIMSPACE = "CIMSpace";
    /**
     * Message text that marks an InternalSpaceException as a memory shortage; each write below
     * turns that case into CIMRepositoryException PS_UNAVAILABLE with an Integer 1 detail.
     */
    public static final String LOW_ON_MEMORY = "Low on memory";

    /**
     * Shared store for all entries, assigned once in the constructor. Every call on it here uses
     * no transaction, a zero timeout on read and take, so they return null at once when nothing
     * matches, and a Long.MAX_VALUE lease on write.
     */
    private JavaSpace space;
    /**
     * Path of the recovery file under the log directory; saveEntry overwrites it with one entry
     * just before that entry is taken, and the constructor reads it back at start-up.
     */
    private String lockfile;

    /**
     *  Constructs a PSImpl object by creating a space and creating the base
     *  namespace.
     *
     *  @exception  CIMException
     */
    public PSImpl(String args)
        throws CIMException
    {
        // Set-up runs in a fixed order: optional datastore launch, a pause, space lookup,
        // lock-file recovery, root namespace creation, a root namespace listing and the stoprmi
        // script. flag is a freshly made String that no other code can reach, so it serves only as
        // a private monitor for the timed wait below.
        String flag = new String("");
        Runtime rt = Runtime.getRuntime();
        // The script directory and the log directory come from the propdir and logdir system
        // properties, falling back to the built-in defaults shown.
        String propDir =
            System.getProperty("propdir", "/usr/sadm/lib/wbem");
        String loggingDir =
            System.getProperty("logdir", "/var/sadm/wbem/log");
        // The lock file sits in the log directory; for example a logdir of "/tmp/log" gives
        // "/tmp/log/objdata.lock".
        lockfile = loggingDir.concat("/objdata.lock");

        // Only start the datastore when no log directory was given.
        if (System.getProperty("logdir") == null) {
            // Runs only when logdir was not set. The moreMem property, when present with any
            // value, switches the wbemconfig argument from datastore to datasafe. exec does not
            // wait for the script to finish, and a failure to launch it becomes PS_UNAVAILABLE.
            try {
                if (System.getProperty("moreMem") == null) {
                    rt.exec(propDir+"/wbemconfig datastore");
                } else {
                    rt.exec(propDir+"/wbemconfig datasafe");
                }
            } catch(Exception e) {
              throw new CIMRepositoryException("PS_UNAVAILABLE",e.toString());
            }
        }
        // Wait before accessing the space
        synchronized (flag) {
            try {
                // Nothing calls notify on flag, so this returns after about 50000 ms (50 seconds)
                // unless woken spuriously, giving the space time to come up before getSpace; an
                // interrupt prints the exception and ends the JVM with status 1.
                flag.wait(50000);
            } catch (Exception e) {
                System.out.println(e);
                System.exit(1);
            }
        }
        // The space obtained here is the one every later method reads, takes and writes.
        space = SpaceAccessor.getSpace();

        // now do our own recovery
        try {
            // parentFound stays true unless one of the parent checks below fails, and the saved
            // entry is written back only while it is true, so nothing is restored under a missing
            // parent.
            boolean parentFound = true; // for recovery
            // The lock file holds at most one object, the last copy made by saveEntry. A missing
            // file (FileNotFoundException) or an empty one (EOFException) means there is nothing
            // to recover, and start-up goes on.
            FileInputStream fis = new FileInputStream(lockfile);
            Object obj;
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                obj = ois.readObject();
            } finally {
                // The file stream is closed whether or not readObject succeeds.
                fis.close();
            }
            // A saved namespace entry is restored only if no entry with that name is now in the
            // space, which is the state left when the process stopped after take and before the
            // rewrite.
            if (obj instanceof CIMNameSpaceEntry) {
                String nspace = (((CIMNameSpaceEntry)obj).getNameSpace());
                CIMNameSpaceEntry template = new CIMNameSpaceEntry();
                template.name = nspace;
                // If the saved namespace is still present, its take and write both completed, so
                // the copy is ignored.
                CIMNameSpaceEntry entry = (CIMNameSpaceEntry)space.read(template, null, 0);
                if (entry == null) {
                    //make sure the parent namespace exists
                    if (nspace.lastIndexOf("/") != -1) {
                        String parent = nspace.substring(0,nspace.lastIndexOf("/"));
                        if (parent.length() != 0) {
                            template.name = parent;
                            entry = (CIMNameSpaceEntry)space.read(template, null, 0);
                            if (entry == null) {
                                parentFound = false;
                            }
                        }
                    }
                    if (parentFound == true) {
                        try {
                            // Writes the object back as it was copied, before the interrupted
                            // change was applied; only a low-memory failure aborts start-up here.
                            space.write((CIMNameSpaceEntry)obj, null, Long.MAX_VALUE);
                        } catch (InternalSpaceException e) {
                            if (e.getMessage().equals(LOW_ON_MEMORY)) {
                                throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                            }
                        }
                    }
                }
            } else if (obj instanceof CIMClassEntry) {
		// A saved class entry is looked up by its namespace and lower-cased class name, the same
		// key addCIMElement stores it under.
		CIMClassEntry template = new CIMClassEntry();
		template.namespace = ((CIMClassEntry)obj).getNameSpace();
		template.name = ((CIMElement)((CIMClassEntry)obj).getClassObj()).getName().toLowerCase();
		CIMClassEntry entry = (CIMClassEntry)space.read(template,null,0);
                if (entry == null) {
                    String parent = ((CIMClassEntry)obj).getClassObj().getSuperClass();
                    // A class with an empty superclass name is top-level, so its namespace entry
                    // must exist; otherwise the superclass entry must exist in the same namespace,
                    // since template.namespace is still set when template.name is replaced.
                    if (parent.length() == 0 ) {
                        CIMNameSpaceEntry ns_template = new CIMNameSpaceEntry();
                        ns_template.name = ((CIMClassEntry)obj).getNameSpace();
                        CIMNameSpaceEntry ns_entry = (CIMNameSpaceEntry)space.read(ns_template, null, 0);
                        if (ns_entry == null) {
                            parentFound = false;
                        }
                    } else {
                        template.name = parent.toLowerCase();
                        entry = (CIMClassEntry)space.read(template, null, 0);
                        if (entry == null) {
                            parentFound = false;
                        }
                    }
                    if (parentFound==true) {
                        try {
                            space.write((CIMClassEntry)obj, null, Long.MAX_VALUE);
                        } catch (InternalSpaceException e) {
                            if (e.getMessage().equals(LOW_ON_MEMORY)) {
                                throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                            }
                        }
                    }
                } // if (entry==null)
            }
        } catch (EOFException eof) {
            // nothing to do here
        } catch (FileNotFoundException fnf) {
            // nothing to do here
        } catch (CIMException c) {
            // A CIMException from the restore steps, such as PS_UNAVAILABLE, propagates unchanged;
            // any other failure, for example a deserialisation or cast error, is printed and
            // reported as PS_UNAVAILABLE.
            throw c;
        } catch (Exception e) {
            e.printStackTrace();
            throw new CIMRepositoryException("PS_UNAVAILABLE", e.toString());
        }

        // if base NameSpace isn't in the space, create it.
        try {
            // On first start the root namespace "/" is created, so that createNameSpace for a name
            // like "/x" finds its parent and deleteNameSpace of the root has an entry to clear.
            CIMNameSpaceEntry template = new CIMNameSpaceEntry();
            template.name = CIMROOT;
            CIMNameSpaceEntry entry = (CIMNameSpaceEntry)space.read(template, null, 0);
            if (entry == null) {
                entry = new CIMNameSpaceEntry(CIMROOT);
                try {
                    space.write(entry, null, Long.MAX_VALUE);
                } catch (InternalSpaceException e) {
                    if (e.getMessage().equals(LOW_ON_MEMORY)) {
                        throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                    }
                }
            }
        } catch (CIMException c) {
            throw c;
        } catch (Exception e) {
            throw new CIMRepositoryException("PS_UNAVAILABLE", this.toString());
        }

        try {
            // Listing the root with deep false only logs its direct sub-namespaces; the returned
            // Vector is discarded, and a CIM_ERR_NOT_FOUND from the listing is tolerated while
            // other CIM errors end start-up.
            enumerateNameSpace("", false);
        } catch (CIMException e) {
            if (!e.getID().equals("CIM_ERR_NOT_FOUND")) {
                throw e;
            }
        }

        // Shutdown rmi
        try {
            // Runs once the space is connected; a failure to launch the script becomes
            // PS_UNAVAILABLE.
            rt.exec(propDir+"/stoprmi");
        } catch(Exception e) {
            throw new CIMRepositoryException("PS_UNAVAILABLE",this.toString());
        }
    }

    /**
     *  Adds a CIM class to the Repository
     *
     *  @param      nameSpaceName   a String containing the CIM namespace
     *  @param      cimClass        the class to be added (must fully qualified)
     *
     *  @exception  CIMException
     */
    public void addCIMElement(String nsname, CIMClass cimClass)
        throws CIMException
    {
        // Class names are matched case-insensitively through lower-cased keys, while parent lists
        // keep the name as given. Backslashes in the namespace become slashes, so "root\cimv2" is
        // stored as "root/cimv2".
        LogFile.methodEntry("PSImpl.addCIMElement(class)");
        String name = cimClass.getName();
        String parent = cimClass.getSuperClass();
        String newns = nsname.replace('\\', '/');

        try {
            CIMClassEntry classTemplate = new CIMClassEntry();
            classTemplate.namespace = newns;
            classTemplate.name = name.toLowerCase();
            // The duplicate check comes before any change, so adding "Foo" when "foo" exists
            // throws CIM_ERR_ALREADY_EXISTS and leaves the space untouched.
            CIMClassEntry entry = (CIMClassEntry)space.read(classTemplate,null,0);
            if (entry != null) {
                throw new CIMClassException("CIM_ERR_ALREADY_EXISTS", name);
            }

            // get parentNameSpace
            // else get parent class from the space
            if (parent.length() == 0) {
                // An empty superclass name marks a top-level class, which is recorded in the
                // namespace entry's subclass list; enumerateClasses reads that list for the "top"
                // case.
                CIMNameSpaceEntry template = new CIMNameSpaceEntry();
                template.name = newns;
                CIMNameSpaceEntry nsEntry = (CIMNameSpaceEntry)space.read(template, null, 0);
                if (nsEntry == null) {
                    throw new CIMNameSpaceException("CIM_ERR_NOT_FOUND", newns);
                }
                // The unchanged namespace entry is copied to the lock file before it is taken, so
                // if the process stops before the write below, the constructor can put it back.
                saveEntry(nsEntry);
                // take the namespace from the space
                CIMNameSpaceEntry pns = (CIMNameSpaceEntry)space.take(template, null, 0);
                // Between take and write the namespace entry is absent from the space, so a lookup
                // in that gap does not find the namespace.
                pns.addSubClass(name);
                try {
                    // A low-memory failure becomes PS_UNAVAILABLE; any other
                    // InternalSpaceException is rethrown and then wrapped by the outer handler
                    // into CIM_ERR_FAILED.
                    space.write(pns, null, Long.MAX_VALUE);
                } catch (InternalSpaceException e) {
                    if (LOW_ON_MEMORY.equals(e.getMessage())) {
                        throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                    }
                    throw e;
                }
            } else {
                // if parent exists ok..otherwise fail
                classTemplate.name = parent.toLowerCase();
                // The superclass must already be stored in the same namespace, so classes are
                // added parent first; adding B with superclass A before A exists throws
                // CIM_ERR_NOT_FOUND naming A.
                entry = (CIMClassEntry)space.read(classTemplate, null, 0);
                if (entry == null) {
                    throw new CIMClassException("CIM_ERR_NOT_FOUND", parent);
                }
                // Same save, take, change and write sequence as the namespace branch, applied to
                // the superclass entry.
                saveEntry(entry);
                // take the class from the space
                CIMClassEntry pclass = (CIMClassEntry)space.take(classTemplate, null, 0);
                pclass.addSubClass(name);
                try {
                    space.write(pclass, null, Long.MAX_VALUE);
                } catch (InternalSpaceException e) {
                    if (LOW_ON_MEMORY.equals(e.getMessage())) {
                        throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                    }
                    throw e;
                }
            }
            // write the fields out to the space
            CIMClassEntry cdata = new CIMClassEntry(newns, cimClass);
            try {
                space.write(cdata, null, Long.MAX_VALUE);
            } catch (InternalSpaceException e) {
                if (LOW_ON_MEMORY.equals(e.getMessage())) {
                    throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                }
                throw e;
            }

            LogFile.add(3, "ADD_CLASS_DEBUG", cimClass.getName());
        } catch (CIMException e) {
            // Each exit logs methodReturn; exceptions that are not CIMException are reported as
            // CIM_ERR_FAILED carrying their toString text.
            LogFile.methodReturn("PSImpl.addCIMElement(class)");
            throw e;
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.addCIMElement(class)");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.addCIMElement(class)");
    }

    /**
     *  Adds a CIM instance to the Repository
     *
     *  @param   nameSpaceName   a String containing the CIM namespace
     *  @param   CIMClass        the instance to be added (must be fully qualified)
     *
     *  @exception  CIMException
     */
    public void addCIMElement(String newns, CIMInstance inst)
        throws CIMException
    {
        // The instance's getName() value, lower-cased, is its key, and the class named by
        // getClassName() must exist in the same namespace because its instance list receives the
        // name.
        LogFile.methodEntry("PSImpl.addCIMElement(instance)");
        String cname = inst.getClassName();
        String name = inst.getName();
        String ns = newns.replace('\\', '/');
        try {
            // check to see if it already exists
            CIMInstanceEntry instTemplate = new CIMInstanceEntry();
            instTemplate.namespace = ns;
            instTemplate.name = name.toLowerCase();
            CIMInstanceEntry instEntry = (CIMInstanceEntry)space.read(instTemplate, null, 0);
            // Checked before the class entry is touched, so a duplicate leaves the class's
            // instance list unchanged.
            if (instEntry != null) {
                throw new CIMInstanceException( "CIM_ERR_ALREADY_EXISTS", name);
            }

            // get class from space
            // put the instance name into the class instance list
            CIMClassEntry classTemplate = new CIMClassEntry();
            classTemplate.namespace = ns;
            classTemplate.name = cname.toLowerCase();
            CIMClassEntry classEntry = (CIMClassEntry)space.read(classTemplate, null, 0);
            if (classEntry == null) {
                throw new CIMClassException("CIM_ERR_NOT_FOUND", cname);
            }
            // The class entry is copied to the lock file, taken, given the new instance name and
            // written back before the instance itself is stored.
            saveEntry(classEntry);
            classEntry = (CIMClassEntry)space.take(classTemplate, null, 0);
            classEntry.addInstance(name);
            try {
                space.write(classEntry, null, Long.MAX_VALUE);
            } catch (InternalSpaceException e) {
                if (LOW_ON_MEMORY.equals(e.getMessage())) {
                    throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                }
                throw e;
            }

            // Stored under the normalised namespace and the lower-cased name, the same key
            // getInstance and deleteInstance look up.
            instEntry = new CIMInstanceEntry(ns, inst);
            try {
                space.write(instEntry, null, Long.MAX_VALUE);
            } catch (InternalSpaceException e) {
                if (LOW_ON_MEMORY.equals(e.getMessage())) {
                    throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                }
                throw e;
            }

            LogFile.add(3, "ADD_INSTANCE_DEBUG", name);
        } catch (CIMInstanceException c) {
            LogFile.methodReturn("PSImpl.addCIMElement(instance)");
            throw c;
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.addCIMElement(instance)");
            throw c;
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.addCIMElement(instance)");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.addCIMElement(instance)");
    }

    /**
     *  Add CIMQualifierType to a namespace
     *
     *  @param  newns       target namespace
     *  @param  qualType    qualifier type to be added
     *
     *  @exception  CIMException
     */
    public void addCIMElement(String newns, CIMQualifierType qualType)
    throws CIMException
    {
        // The qualifier type's name is recorded in the namespace entry's qualifier type list,
        // which enumerateQualifierTypes and deleteNameSpace walk, and the type is stored under the
        // namespace and lower-cased name.
        LogFile.methodEntry("PSImpl.addCIMElement(qualifiertype)");
        String ns = newns.replace('\\', '/');
        String name = ((CIMElement)qualType).getName();

        try {
            // check to see if it already exists
            CIMQualifierTypeEntry qualTemplate = new CIMQualifierTypeEntry();
            qualTemplate.namespace = ns;
            qualTemplate.name = name.toLowerCase();
            CIMQualifierTypeEntry qualEntry = (CIMQualifierTypeEntry)space.read(qualTemplate, null, 0);
            if (qualEntry != null) {
                throw new CIMQualifierTypeException( "CIM_ERR_ALREADY_EXISTS", name);
            }

            // get namespace from space
            // put the qualifiertype name into the namespace qualifiertypes list
            CIMNameSpaceEntry nsTemplate = new CIMNameSpaceEntry();
            nsTemplate.name = ns;
            CIMNameSpaceEntry nsEntry = (CIMNameSpaceEntry)space.read(nsTemplate, null, 0);
            if (nsEntry == null) {
                throw new CIMNameSpaceException("CIM_ERR_NOT_FOUND", ns);
            }
            // The namespace entry goes through the lock-file copy, take, change and write sequence
            // before the qualifier type entry is written.
            saveEntry(nsEntry);
            nsEntry = (CIMNameSpaceEntry)space.take(nsTemplate, null, 0);
            nsEntry.addQualifierType(name);
            try {
                space.write(nsEntry, null, Long.MAX_VALUE);
            } catch (InternalSpaceException e) {
                if (LOW_ON_MEMORY.equals(e.getMessage())) {
                    throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                }
                throw e;
            }

            qualEntry = new CIMQualifierTypeEntry(ns, qualType);
            try {
                space.write(qualEntry, null, Long.MAX_VALUE);
            } catch (InternalSpaceException e) {
                if (LOW_ON_MEMORY.equals(e.getMessage())) {
                    throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                }
                throw e;
            }

            LogFile.add(3, "ADD_QUALIFIER_DEBUG", name);
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.addCIMElement(qualifiertype)");
            throw c;
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.addCIMElement(qualifiertype)");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.addCIMElement(qualifiertype)");
    }

    /**
     *  Creates a CIM namespace within another namespace
     *
     *  @param  nameSpaceName   a String containing the namespace to be created
     *
     *  @exception  CIMException
     */
    public void createNameSpace(String namespace)
        throws CIMException
    {
        // When the name contains a slash, its full name is added to the parent's sub-namespace
        // list before the new entry is written; a name without a slash is stored with no parent
        // link.
        LogFile.methodEntry("PSImpl.createNameSpace");

        // null, empty and "/" return at once without error, since the root namespace is created by
        // the constructor.
        if (namespace == null || namespace.length() == 0||namespace.equals("/")) {
            return;
        }

        String newns = namespace.replace('\\', '/');

        try {
            // check to see if it exists
            CIMNameSpaceEntry template = new CIMNameSpaceEntry();
            template.name = newns;
            CIMNameSpaceEntry entry = (CIMNameSpaceEntry)space.read(template, null, 0);
            if (entry != null) {
                throw new CIMNameSpaceException("CIM_ERR_ALREADY_EXISTS", namespace);
            }

            // get parentNameSpace
            // if no '/', this is a subNameSpace of the base
            if (newns.lastIndexOf("/") != -1) {
                // The parent is everything before the last slash: "root/cimv2" gives "root", while
                // "/x" gives an empty string, which becomes the root "/".
                String parentNS = newns.substring(0,newns.lastIndexOf("/"));
                if (parentNS.length() == 0) {
                    parentNS = CIMROOT;
                }
                if (parentNS.length() != 0) {
                    // get the namespace from the space
                    CIMNameSpaceEntry parentTemplate = new CIMNameSpaceEntry();
                    parentTemplate.name = parentNS;
                    CIMNameSpaceEntry parentEntry = (CIMNameSpaceEntry)space.read(parentTemplate, null, 0);
                    // A missing parent aborts before anything is written, so nested namespaces are
                    // created top down; the error carries the new namespace's name.
                    if (parentEntry == null) {
                        throw new CIMNameSpaceException("CIM_ERR_NOT_FOUND", newns);
                    }
                    saveEntry(parentEntry);
                    parentEntry = (CIMNameSpaceEntry)space.take(parentTemplate, null, 0);
                    // The sub-namespace list holds full paths such as "root/cimv2", which
                    // deleteNameSpace and enumNameSpace pass straight back in as namespace names.
                    parentEntry.addSubNameSpace(newns);
                    try {
                        space.write(parentEntry, null, Long.MAX_VALUE);
                    } catch (InternalSpaceException e) {
                        if (LOW_ON_MEMORY.equals(e.getMessage())) {
                            throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                        }
                        throw e;
                    }
                }
            }

            // write out namespace object
            template = new CIMNameSpaceEntry(newns);
            try {
                space.write(template, null, Long.MAX_VALUE);
            } catch (InternalSpaceException e) {
                if (LOW_ON_MEMORY.equals(e.getMessage())) {
                    throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                }
                throw e;
            }
            LogFile.add(3, "CREATE_NAMESPACE", namespace);
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.createNameSpace");
            throw c;
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.createNameSpace");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.createNameSpace");
    }

    /**
     *  Deletes a CIM class to the Repository
     *
     *  @param  path    a CIMObjectPath representing the class to be deleted
     *
     *  @exception  CIMException
     */
    public void deleteClass(CIMObjectPath path)
        throws CIMException
    {
        // Deletes with parent lists updated, taking namespace and class name from the path.
        LogFile.add(3, "OBJECT_PATH", path);

        deleteClass(path.getNameSpace(), path.getObjectName());
    }

    /**
     *  Deletes a CIM class to the Repository
     *
     *  @param  nameSpace   a String representing the namespace
     *  @param  object      the class to be deleted (must be fully qualified)
     *
     *  @exception  CIMException
     */
    public void deleteClass(String nameSpace, String object)
        throws CIMException
    {
        deleteClass(nameSpace, object, true);
    }

    /**
     * Deletes every subclass and then the class. recursive decides whether the class is removed
     * from its superclass's or namespace's subclass list; deleteNameSpace passes false because it
     * discards the whole namespace.
     */
    private void deleteClass(String nameSpace, String object, boolean recursive)
        throws CIMException
    {
        LogFile.methodEntry("PSImpl.deleteClass");

        String ns = nameSpace.replace('\\', '/');
        try {
            // delete the subclasses
            Vector classes = enumerateClasses(nameSpace, object, true);
            // A deep enumerateClasses lists subclasses level by level, so walking it from the end
            // removes the deepest classes first; for A with child B and grandchild C the list is
            // [B, C] and C goes before B. Subclasses skip the parent-list update because their
            // parents are deleted as well.
            for (int i = classes.size() - 1; i >= 0; i--) {
                String delete = ((CIMObjectPath)classes.elementAt(i)).getObjectName();
                deleteClassInstance(ns, delete, false);
                LogFile.add(3, "DELETE_CLASS_DEBUG", delete);
            }
            // delete the class
            deleteClassInstance(ns, object,recursive);
            LogFile.add(3, "DELETE_CLASS_DEBUG", object);
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.deleteClass");
            throw c;
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.deleteClass");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.deleteClass");
    }


    /**
     * Removes one class entry after deleting its instances; a class that is not in the space is
     * skipped without error.
     */
    private void deleteClassInstance(String nsname, String name, boolean recursive)
        throws CIMException
    {
        String newns = nsname.replace('\\', '/');
        try {
            CIMClassEntry template = new CIMClassEntry();
            template.namespace = newns;
            template.name = name.toLowerCase();
            CIMClassEntry entry = (CIMClassEntry)space.read(template, null, 0);
            if (entry != null) {
                // Each instance is deleted with recursive false, since the class's instance list
                // goes away with the class entry.
                Vector instances = entry.getInstances();
                // delete all instances of this class
                for (int i = 0; i < instances.size(); i++) {
                    deleteInstance(newns,(String)instances.elementAt(i),false);
                }

                // take class entry from the space
                String parent = entry.getClassObj().getSuperClass();
                // The superclass name is read before the entry is taken. The class entry is not
                // copied to the lock file because it is removed, not rewritten.
                entry = (CIMClassEntry)space.take(template, null, 0);

                // cleanup places where class occur
                if (recursive == true) {
                    // template is reused with the lower-cased superclass name. An empty superclass
                    // means the class is listed in its namespace entry, otherwise in its
                    // superclass entry; either list loses the name through the save, take, change
                    // and write steps.
                    template.name = parent.toLowerCase();
                    if (template.name == null || template.name.length() == 0) {
                        CIMNameSpaceEntry nstemplate = new CIMNameSpaceEntry();
                        nstemplate.name = newns;
                        CIMNameSpaceEntry ns = (CIMNameSpaceEntry)space.read(nstemplate, null, 0);
                        if (ns == null) {
                            throw new CIMNameSpaceException("CIM_ERR_NOT_FOUND", newns);
                        }
                        saveEntry(ns);
                        ns = (CIMNameSpaceEntry)space.take(nstemplate, null, 0);
                        ns.removeSubClass(name);
                        try {
                            space.write(ns, null, Long.MAX_VALUE);
                        } catch (InternalSpaceException e) {
                            if (LOW_ON_MEMORY.equals(e.getMessage())) {
                                throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                            }
                            throw e;
                        }
                    } else {
                        entry = (CIMClassEntry)space.read(template, null, 0);
                        if (entry == null) {
                            // The error names the superclass that could not be found.
                            throw new CIMClassException("CIM_ERR_NOT_FOUND", parent);
                        }
                        saveEntry(entry);
                        CIMClassEntry parentEntry = (CIMClassEntry)space.take(template, null, 0);
                        parentEntry.removeSubClass(name);
                        try {
                            space.write(parentEntry, null, Long.MAX_VALUE);
                        } catch (InternalSpaceException e) {
                            if (LOW_ON_MEMORY.equals(e.getMessage())) {
                                throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                            }
                            throw e;
                        }
                    }
                }
            } // end primary if
        } catch (CIMException c) {
            throw c;
        } catch (Exception e) {
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
    }

    /**
     *  Deletes a CIM instance from the Repository
     *
     *  @param  instancePath    CIMObjectPath representing instance to be deleted
     *
     *  @exception  CIMException
     */
    public void deleteInstance(CIMObjectPath instancePath)
        throws CIMException
    {
        // Rebuilds the stored instance name: a blank instance of the class receives the path's key
        // values, and its getName() gives the key the instance was stored under. A missing class
        // or instance throws CIM_ERR_NOT_FOUND.
        String nameSpace = instancePath.getNameSpace();
        String object = instancePath.getObjectName();
        LogFile.add(3, "OBJECT_PATH", instancePath);

        CIMClass clazz = getClass(nameSpace, object);
        if (clazz == null) {
            throw new CIMClassException("CIM_ERR_NOT_FOUND", object);
        }
        CIMInstance newInstance = clazz.newInstance();
        newInstance.updatePropertyValues(instancePath.getKeys());
        CIMInstance retFound = getInstance(nameSpace, newInstance.getName());
        if (retFound == null) {
            throw new CIMInstanceException("CIM_ERR_NOT_FOUND",newInstance.getName());
        }
        // Deletes by the stored instance's own name, with its class's instance list updated.
        deleteInstance(nameSpace, retFound.getName(), true);
    }

    /**
     *  Deletes a CIM instance to the Repository
     *
     *  @param  objectName  representing instance to be deleted
     *
     *  @exception  CIMException
     */
    public void deleteInstance(String nameSpace, String object)
        throws CIMException
    {
        deleteInstance(nameSpace, object, true);
    }

    // Local value of recursive controls the deletion of associated entities
    private void deleteInstance(String nameSpace, String object, boolean recursive)
        throws CIMException
    {
        // The class name is the text before the first colon of the instance name, e.g.
        // "cim_disk:key" gives "cim_disk"; when recursive is true that class entry's instance list
        // loses the name.
        LogFile.methodEntry("PSImpl.deleteInstance");

        int colon = object.indexOf(':');
        String cname = object.substring(0,colon);
        String newns = nameSpace.replace('\\', '/');

        try {
            // delete instance from space
            CIMInstanceEntry instTemplate = new CIMInstanceEntry();
            instTemplate.namespace = newns;
            instTemplate.name = object.toLowerCase();
            // take with a zero timeout returns null when no such instance exists, so an absent
            // instance removes nothing and the class list is still updated.
            space.take(instTemplate, null, 0);

            // if recursive then delete instance from the class instance list
            if (recursive == true) {
                CIMClassEntry classTemplate = new CIMClassEntry();
                classTemplate.namespace = newns;
                classTemplate.name = cname.toLowerCase();
                CIMClassEntry classEntry = (CIMClassEntry)space.read(classTemplate, null, 0);
                if (classEntry == null) {
                    throw new CIMClassException("CIM_ERR_NOT_FOUND", cname);
                }
                // The class entry goes through the lock-file copy before take; removeInstance
                // receives the name as passed, not lower-cased.
                saveEntry(classEntry);
                classEntry = (CIMClassEntry)space.take(classTemplate, null, 0);
                classEntry.removeInstance(object);
                try {
                    space.write(classEntry, null, Long.MAX_VALUE);
                } catch (InternalSpaceException e) {
                    if (LOW_ON_MEMORY.equals(e.getMessage())) {
                        throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                    }
                    throw e;
                }
            }
            LogFile.add(3, "DELETE_INSTANCE_DEBUG", object);
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.deleteInstance");
            throw c;
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.deleteInstance");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.deleteInstance");
    }

    /**
     *  Deletes a namespace from the Repository
     *
     *  @param  nameSpace   a String representing the namespace to be deleted
     *
     *  @exception  CIMException
     */
    public void deleteNameSpace(String nameSpace)
        throws CIMException
    {
        deleteNameSpace(nameSpace, true);
    }

    // recursive controls whether the parent namespace entry is updated
    private void deleteNameSpace(String nameSpace, boolean recursive)
        throws CIMException
    {
        // Deletes a namespace's contents first, then either clears the root entry or removes a
        // non-root entry and, when recursive, unlinks it from its parent.
        LogFile.methodEntry("PSImpl.deleteNameSpace");
        String newns;

        // A null or empty name means the root "/".
        if (nameSpace == null || nameSpace.length() == 0) {
            newns = CIMROOT;
        } else {
            newns = nameSpace.replace('\\', '/');
        }

        try {
            // check to see if namespace exists
            CIMNameSpaceEntry template = new CIMNameSpaceEntry();
            template.name = newns;
            CIMNameSpaceEntry entry = (CIMNameSpaceEntry)space.read(template, null, 0);
            // A namespace that is not in the space is treated as already deleted, and the call
            // returns without error.
            if (entry == null) {
                LogFile.methodReturn("PSImpl.deleteNameSpace");
                return; // no error on not found
            }

            // delete the namespaces & classes & qualifiertypes
            Vector subns = entry.getSubNameSpaces();
            // Sub-namespaces are deleted with recursive false because this entry, which lists
            // them, is removed or cleared afterwards; each one also clears its own sub-namespaces,
            // classes and qualifier types.
            for (int i = 0; i < subns.size(); i++) {
                deleteNameSpace((String)subns.elementAt(i), false);
            }

            Vector classes = entry.getSubClasses();
            for (int i = 0; i < classes.size(); i++) {
                // These are the top-level classes; deleteClass also removes their subclasses and
                // instances, and recursive false leaves this namespace's list alone until the end.
                deleteClass(newns, (String)classes.elementAt(i), false);
            }

            Vector qualTypes = entry.getQualifierTypes();
            for (int i = 0; i < qualTypes.size(); i++) {
                deleteQualifier(newns, (String)qualTypes.elementAt(i), false);
            }

            // The root entry is kept in the space with its three lists emptied, after being copied
            // to the lock file.
            if (newns.equalsIgnoreCase(CIMROOT)) {
                CIMNameSpaceEntry ns = (CIMNameSpaceEntry)space.read(template, null, 0);
                saveEntry(ns);
                ns = (CIMNameSpaceEntry)space.take(template, null, 0);
                ns.removeAllSubNameSpaces();
                ns.removeAllSubClasses();
                ns.removeAllQualifierTypes();
                try {
                    space.write(ns, null, Long.MAX_VALUE);
                } catch (InternalSpaceException e) {
                    if (LOW_ON_MEMORY.equals(e.getMessage())) {
                        throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                    }
                    throw e;
                }
            } else {
                // fix-up parent namespace object
                entry = (CIMNameSpaceEntry)space.take(template, null, 0);

                // Unlinking uses the full name stored in the parent's list, e.g. removing
                // "root/cimv2" from "root"; a name like "/x" is removed from "/", and a name with
                // no slash has no parent to update. The removed entry itself is not copied to the
                // lock file.
                if (recursive == true && newns.lastIndexOf("/") != -1) {
                    int lastSlash = newns.lastIndexOf("/");
                    template.name = newns.substring(0, lastSlash);
                    if (template.name.length() == 0) {
                        template.name = CIMROOT;
                    }
                    CIMNameSpaceEntry ns = (CIMNameSpaceEntry)space.read(template, null, 0);
                    saveEntry(ns);
                    ns = (CIMNameSpaceEntry)space.take(template, null, 0);
                    ns.removeSubNameSpace(newns);
                    try {
                        space.write(ns, null, Long.MAX_VALUE);
                    } catch (InternalSpaceException e) {
                        if (LOW_ON_MEMORY.equals(e.getMessage())) {
                            throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                        }
                        throw e;
                    }
                }
            }
            LogFile.add(3, "DELETE_NAMESPACE", newns);
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.deleteNameSpace");
            throw c;
        } catch(Exception e) {
            e.printStackTrace();
            LogFile.methodReturn("PSImpl.deleteNameSpace");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.deleteNameSpace");
    }

    /**
     *  Delete CIMQualifierType from a namespace
     *
     *  @param  objPath     qualifier type to be deleted
     *
     *  @exception  CIMException
     */
    public void deleteQualifier(CIMObjectPath objPath)
        throws CIMException
    {
        // Deletes with the namespace's qualifier type list updated.
        LogFile.add(3, "OBJECT_PATH", objPath);

        deleteQualifier(objPath.getNameSpace(), objPath.getObjectName(),true);
    }

    /**
     *  Delete CIMQualifierType from a namespace
     *
     *  @param  objectName  qualifiertype to be deleted
     *  @param  nameSpace   namespace where type needs to be deleted      
     *
     *  @exception  CIMException
     */
    public void deleteQualifier(String nameSpace, String objectName)
        throws CIMException
    {
        deleteQualifier(nameSpace, objectName, true);
    }

    /**
     * Takes the qualifier type entry and, when recursive, removes its name from the namespace
     * entry's list; deleteNameSpace passes false because it clears the whole list.
     */
    private void deleteQualifier(String nameSpace, String objectName, boolean recursive)
        throws CIMException
    {
        LogFile.methodEntry("PSImpl.deleteQualifier");

        String ns = nameSpace.replace('\\', '/');

        try {
            // delete the qualifier from the space
            CIMQualifierTypeEntry qualTemplate = new CIMQualifierTypeEntry();
            qualTemplate.namespace = ns;
            qualTemplate.name = objectName.toLowerCase();
            // A zero-timeout take returns null when the type is absent, so a missing qualifier
            // type is no error as long as the namespace exists.
            space.take(qualTemplate, null, 0);

            // Delete the qualifier from the namespace  
            if (recursive == true) {
                CIMNameSpaceEntry nsTemplate = new CIMNameSpaceEntry();
                nsTemplate.name = ns;
                CIMNameSpaceEntry nsEntry = (CIMNameSpaceEntry)space.read(nsTemplate, null, 0);
                if (nsEntry == null) {
                    throw new CIMNameSpaceException("CIM_ERR_NOT_FOUND", ns);
                }
                saveEntry(nsEntry);
                nsEntry = (CIMNameSpaceEntry)space.take(nsTemplate, null, 0);
                // removeQualifierType receives the name as passed, while the entry key above was
                // lower-cased.
                nsEntry.removeQualifierType(objectName);
                try {
                    space.write(nsEntry, null, Long.MAX_VALUE);
                } catch (InternalSpaceException e) {
                    if (LOW_ON_MEMORY.equals(e.getMessage())) {
                        throw new CIMRepositoryException("PS_UNAVAILABLE", new Integer(1));
                    }
                    throw e;
                }
            }

	    LogFile.add(3, "DELETE_QUALIFIER_DEBUG", objectName);
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.deleteQualifier");
            throw c;
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.deleteQualifier");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.deleteQualifier");
    }

    /* Returns the all fully-qualified classes(CIMObjectPaths) given a namespace.
     *
     *  @param  objectPath representing namespace to be enumerated & depth
     *  @param  deep       the enumeration depth
     *
     *  @exception  CIMException
     */
    public Vector enumerateClasses(CIMObjectPath objectPath, boolean dp)
        throws CIMException
    {
        // Returns CIMObjectPath items, the same as the three-argument string form.
        LogFile.add(3, "OBJECT_PATH", objectPath);

        return (enumerateClasses(objectPath.getNameSpace(), objectPath.getObjectName(), dp));
    }

    public Vector enumerateClasses(CIMObjectPath objectPath, boolean dp, boolean flag)
        throws CIMException
    {
        LogFile.add(3, "OBJECT_PATH", objectPath);

        return (enumerateClasses(objectPath.getNameSpace(), objectPath.getObjectName(), dp, flag));
    }

    /**
     *  Returns the all fully-qualified classes(CIMObjectPaths) given a namespace.
     *
     *  @param  nameSpace  representing namespace to be enumerated
     *  @param  object     the className - should never be null
     *  @param  deep       the enumeration depth
     *
     *  @exception  CIMException
     */
    public Vector enumerateClasses(String nameSpace, String object, boolean deep)
        throws CIMException
    {
        // path true: results are CIMObjectPath objects built from the stored names, with flag not
        // applied.
        return (enumClasses(nameSpace, object, deep, true,  false));
    }

    public Vector enumerateClasses(String nameSpace, String object, boolean deep, boolean flag)
        throws CIMException
    {
        // path false: results are full CIMClass objects, replaced by their localElements() result
        // when flag is true.
        return (enumClasses(nameSpace, object, deep, false, flag));
    }

    /**
     * Collects the direct subclasses of object, or the namespace's top-level classes for "top",
     * and with deep true every lower level as well, in breadth-first order.
     */
    private Vector enumClasses(String nameSpace, String object, boolean deep, boolean path, boolean flag)
        throws CIMException
    {
        LogFile.methodEntry("PSImpl.enumerateClasses");
        // null, empty and any case of "top" all mean the namespace's top-level classes; "TOP"
        // becomes "top".
        if (object == null || object.length() == 0 || object.equalsIgnoreCase(TOP)) {
            object = TOP;
        }

        Vector results = new Vector();
        Vector subclasses = new Vector();
        String newns = nameSpace.replace('\\', '/');

        try {
            // get parent from the space
            // get subclasses & instances
            if (object.equals(TOP)) {
                CIMNameSpaceEntry template = new CIMNameSpaceEntry();
                template.name = newns;
                CIMNameSpaceEntry entry = (CIMNameSpaceEntry)space.read(template, null, 0);
                // A missing namespace gives an empty result, while a missing named class throws
                // CIM_ERR_NOT_FOUND.
                if (entry != null) {
                    subclasses = entry.getSubClasses();
                }
            } else {
                CIMClassEntry template = new CIMClassEntry();
                template.namespace = newns;
                template.name = object.toLowerCase();
                CIMClassEntry entry = (CIMClassEntry)space.read(template, null, 0);
                if (entry == null) {
                    throw new CIMClassException("CIM_ERR_NOT_FOUND", object);
                }
                subclasses = entry.getSubClasses();
            }
            LogFile.add(3, "ENUMERATE_CLASS_DEBUG", new Object[] {(deep ? "(deep): " : "(shallow): "), object});
            // use the appropriate method
            getClassList(nameSpace, subclasses, results, path, flag);

            // if deep use the list we've got to get the rest.
            // use parent name to get template back from space
            // return this list
            if (deep) {
                // results grows inside this loop and its size is rechecked each pass, so newly
                // added classes are visited too; if top lists A, A lists B and B lists C, then i=0
                // adds B, i=1 adds C, i=2 adds nothing, giving [A, B, C].
                for (int i = 0; i < results.size(); i++) {
                    String tempobj;
                    // The class name is read from the kind of item getClassList added: the object
                    // path's name or the class's name.
                    if (path) {
                        tempobj = ((CIMObjectPath)results.elementAt(i)).getObjectName();
                    } else {
                        tempobj = ((CIMClass)results.elementAt(i)).getName();
                    }
                    CIMClassEntry template = new CIMClassEntry();
                    template.namespace = newns;
                    template.name = tempobj.toLowerCase();
                    CIMClassEntry tempEntry = (CIMClassEntry)space.read(template, null, 0);
                    if (tempEntry != null) {
                        getClassList(nameSpace, tempEntry.getSubClasses(), results, path, flag);
                    }
                }
            }
        } catch (CIMException c) {
            throw c;
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.enumerateClasses");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.enumerateClasses");
        return (results);
    }

    /**
     * Returns the all instances of a class
     *
     *  @param  objectPath  representing namespace to be enumerated
     *  @param  deep        the enumeration depth
     *
     *  @exception  CIMException
     */
    public Vector enumerateInstances(CIMObjectPath objectPath, boolean deep)
        throws CIMException
    {
        // Object-path form returning CIMObjectPath items.
        LogFile.add(3, "OBJECT_PATH", objectPath);

        return enumerateInstances(objectPath.getNameSpace(), objectPath.getObjectName(), deep);
    }

    public Vector enumerateInstances(CIMObjectPath objectPath, boolean deep, boolean flag)
        throws CIMException
    {
        LogFile.add(3, "OBJECT_PATH", objectPath);

        return enumerateInstances(objectPath.getNameSpace(), objectPath.getObjectName(), deep, flag);
    }


    /**
     * Returns the all instances of a class
     *
     * @param namespace an String contaning the namespace's name
     * @param object    the className - should never be null
     * @param deep      the enumeration depth
     *
     * @exception CIMException
     */
    public Vector enumerateInstances(String nameSpace, String object, boolean deep)
        throws CIMException
    {
        // path true builds CIMObjectPath results; the four-argument form below returns CIMInstance
        // objects.
        return enumInstances(nameSpace, object, deep, true,  false);
    }

    public Vector enumerateInstances(String nameSpace, String object, boolean deep, boolean flag)
        throws CIMException
    {
        return enumInstances(nameSpace, object, deep, false, flag);
    }

    /**
     * Gathers the instances of object itself and, when deep, those of every class enumerateClasses
     * finds below it.
     */
    private Vector enumInstances(String nameSpace, String object, boolean deep, boolean path, boolean flag)
        throws CIMException
    {
        LogFile.methodEntry("PSImpl.enumerateInstances");

        // null or any case of "top" become "top", which has no instance list, so a shallow
        // enumeration of "top" is empty while a deep one collects the instances of every class in
        // the namespace.
        if (object == null || object.equalsIgnoreCase(TOP)) {
            object = TOP;
        }
        Vector results = new Vector();

        try {
            LogFile.add(3, "ENUMERATE_INSTANCE_DEBUG", new Object[] {(deep ? "(deep): " : "(shallow): "), (object.equals("")?"top":object)});
            // get instances ofclass
            getInstanceList(nameSpace, object, results, path);
            if (deep) {
                // The three-argument enumerateClasses returns CIMObjectPath items, hence the cast;
                // each class's instances are appended after those already found.
                Enumeration classes = (enumerateClasses(nameSpace, object, deep)).elements();
                while (classes.hasMoreElements()) {
                    String tempobj = ((CIMObjectPath)classes.nextElement()).getObjectName();
                    getInstanceList(nameSpace, tempobj, results, path);
                }
            }
        } catch (CIMException c) {
            throw c;
        }
        LogFile.methodReturn("PSImpl.enumerateInstances");
        return (results);
    }


    /**
     *  Returns the all namespaces(CIMObjectPaths) containing a namespace.
     *
     *  @param  namespace   representing namespace to be enumerated
     *  @param  deep        enumeration depth
     *
     *  @exception  CIMException
     */
    public Vector enumerateNameSpace(String namespace, boolean deep)
        throws CIMException
    {
        // Returns namespace names as Strings, not object paths; for a null or empty argument "/"
        // is the first element.
        LogFile.methodEntry("PSImpl.enumerateNameSpace");
        Vector results = new Vector();

        enumNameSpace(namespace, deep, results, 0);
        LogFile.methodReturn("PSImpl.enumerateNameSpace");
        return (results);
    }

    // recursive helper; level is the current namespace depth
    private void enumNameSpace(String namespace, boolean deep, Vector results, int level)
        throws CIMException
    {
	// The root is added to results only when the caller passes null or empty; a named namespace is
	// not listed itself, only the namespaces below it.
	String newns;
	if (namespace == null || namespace.length() == 0) {
	    newns = CIMROOT;
	    results.addElement(newns); // use root for base;
	} else {
	    newns = namespace.replace('\\', '/');
	}

	// Only the outermost call logs the summary, showing the root as a backslash.
	if (level == 0) {
	    LogFile.add(3, "ENUMERATE_NAMESPACE", new Object[] {(deep ? "(deep): " : "(shallow): "), (newns.equals("/")?"\\":newns)});
	}
	try {
	    // get namespace object & get enumerate properties
	    // check to see if it exists
	    CIMNameSpaceEntry template = new CIMNameSpaceEntry();
	    template.name = newns;
	    CIMNameSpaceEntry entry = (CIMNameSpaceEntry)space.read(template, null, 0);
            // A missing namespace adds nothing and throws nothing. With deep true each child is
            // followed by its own descendants, depth first: for "" with root listing "root" and
            // "root" listing "root/cimv2", the result is ["/", "root", "root/cimv2"].
            if (entry != null) {
                Vector subns = entry.getSubNameSpaces();
                for (int i = 0; i < subns.size(); i++) {
                    String ns = (String)subns.elementAt(i);
                    results.addElement(ns);
		    // Logs each sub-namespace with its depth, counting the root's children as 1.
		    LogFile.add(3, "DEPTH", ((level+1)+"   "+ns));
                    if (deep) {
                        enumNameSpace(ns,deep,results, level+1);
                    }
                }
            }
	} catch (CIMException c) {
	    throw c;
	} catch (Exception e) {
	    throw new CIMException("CIM_ERR_FAILED", e.toString());
	}
    }


    /**
     *  Returns all qualifier types for a given namespace
     *
     *  @nameSpace  CIMObjectPath representing the qualifier to be retrieved
     *
     *  @exception  CIMException
     */
    public Vector enumerateQualifierTypes(CIMObjectPath ns)
        throws CIMException
    {
        LogFile.add(3, "OBJECT_PATH", ns);
        return enumerateQualifierTypes(ns.getNameSpace());
    }


    /**
     *  Returns all qualifier types for a given namespace
     *
     *  @nameSpace  String representing namespace
     *
     *  @exception  CIMException
     */
    public Vector enumerateQualifierTypes(String nameSpace)
        throws CIMException
    {

        // Turns the namespace entry's qualifier type names into CIMObjectPath objects that carry
        // the namespace exactly as passed, backslashes kept; a missing namespace yields an empty
        // Vector.
        LogFile.methodEntry("PSImpl.enumerateQualifierTypes");
        Vector results = new Vector();
        String newns;

        newns = nameSpace.replace('\\', '/');

        try {
            CIMNameSpaceEntry template = new CIMNameSpaceEntry();
            template.name = newns;
            CIMNameSpaceEntry entry = (CIMNameSpaceEntry)space.read(template, null, 0);
            if (entry != null) {
                Vector qualTypes = entry.getQualifierTypes();
                for (int i = 0; i < qualTypes.size(); i++) {
                    String qualifierType =  (String)qualTypes.elementAt(i);
                    results.addElement(new CIMObjectPath(qualifierType, nameSpace));
	            LogFile.add(3, "ENUMERATE_QUALIFIER_DEBUG", qualifierType);
                }
            }
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.enumerateQualifierTypes");
            throw (c);
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.enumerateQualifierTypes");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.enumerateQualifierTypes");
        return results;
    }


    /**
     *  Performs a query on instances and returns a vector of results
     *
     *  @param  fromObj CIMObjectPath   the namespace of the repository this query is applicable
     *  @param  query   String          the actual query
     *  @param  flag    int             the query language (not used)
     *  @param  cimClass CIMClass       the class whose instances are queried
     *
     *  @exception  CIMException
     */

    public Vector execQuery(CIMObjectPath fromObj, String query, int flag, CIMClass cimClass) throws CIMException {
        // The query text is parsed from its default-charset bytes. The parse result is cast to
        // SelectExp and its FROM clause to NonJoinExp, so any other shape fails the cast and is
        // reported as CIM_ERR_FAILED.
        String nameSpace = fromObj.getNameSpace();

        ByteArrayInputStream bas = new ByteArrayInputStream(query.getBytes());
        WQLParser parser = new WQLParser(bas);
        Vector results = new Vector();
        try {
            SelectExp query_SelectExp =
                (SelectExp)parser.querySpecification();
            SelectList current_SelectList =
                query_SelectExp.getSelectList();
            NonJoinExp current_FromExp =
                (NonJoinExp)query_SelectExp.getFromClause();
            QueryExp current_QueryExp =
                query_SelectExp.getWhereClause();

            // Candidates are the direct instances of cimClass as CIMInstance objects (deep false,
            // path false), not the instances of its subclasses.
            Vector ins = enumerateInstances(nameSpace, ((CIMElement)cimClass).getName().toLowerCase(), false, false);

            // With no WHERE clause every instance matches; each match is added as the result of
            // applying the select list to it.
            for (int i = 0; i < ins.size(); i++) {
                if ( (current_QueryExp == null) || (current_QueryExp.apply((CIMInstance)(ins.elementAt(i)))) )
                    results.addElement(current_SelectList.apply((CIMInstance)(ins.elementAt(i))));
            }

        } catch (CIMException c){
            throw c;
        } catch (Exception e) {
            e.printStackTrace();
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        return results;
    }


    /**
     *  Returns a fully qualified class from the repository
     *
     *  @param  objectPath   CIMObjectPath representing the class to be retrieved
     *
     *  @exception  CIMException
     */
    public CIMClass getClass(CIMObjectPath objectPath)
        throws CIMException
    {
        // Delegates with the path's namespace and object name.
        LogFile.add(3, "OBJECT_PATH", objectPath);

        return getClass(objectPath.getNameSpace(), objectPath.getObjectName());
    }


    /**
     *  Returns a fully qualified class from the repository
     *
     *  @param  object  String representing the class to be retrieved
     *
     *  @exception  CIMException
     */
    public CIMClass getClass(String nameSpace, String object)
        throws CIMException
    {
        // Returns null, not an exception, when no class is stored under the normalised namespace
        // and lower-cased name; deleteInstance, getInstance and setClass depend on that null.
        LogFile.methodEntry("PSImpl.getClass");
        CIMClass realClass = null;
        String newns = nameSpace.replace('\\', '/');

        try {
            CIMClassEntry template = new CIMClassEntry();
            template.namespace = newns;
            template.name = object.toLowerCase();
            CIMClassEntry entry = (CIMClassEntry)space.read(template, null, 0);
            if (entry != null) {
                realClass = entry.getClassObj();
            }
            LogFile.add(3, "GET_CLASS_DEBUG", object);
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.getClass");
            throw (c);
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.getClass");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.getClass");
            return realClass;
    }

    // fills a vector with the classes or classpaths belonging to the list of strings
    // Used in enumeration methods only
    private void getClassList(String nameSpace, Vector temp, Vector addTo, boolean path, boolean flag)
        throws CIMException
    {
        // In path mode each name becomes an object path without touching the space; in class mode
        // each name is loaded with getClass, and a listed name with no class entry ends in
        // CIM_ERR_FAILED through the generic handler.
        try {
            for (int i = 0; i < temp.size(); i++) {
                if (path) {
                    String item = (String)temp.elementAt(i);
                    LogFile.add(3, "CLASS_NAME", item);
                    // The object path uses the namespace as passed by the caller, not the
                    // normalised form.
                    addTo.addElement(new CIMObjectPath(item, nameSpace));
                } else {
                    CIMClass item = getClass(nameSpace, (String)temp.elementAt(i));
                    LogFile.add(3, "CLASS_NAME", item.getName());
                    if (flag) {
                        // flag true replaces the loaded class by its localElements() result before
                        // it is added.
                        item = item.localElements();
                    }
                    addTo.addElement(item);
                }
            }
        } catch (CIMException c) {
            throw c;
        } catch (Exception e) {
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
    }


    private String getCredential(String propfile)
        throws CIMException
    {
        // Reads one string stored in DataInput's modified UTF-8 form, a two-byte length followed
        // by the bytes; a missing file is reported as PS_CONFIG and other read errors as
        // CIM_ERR_FAILED.
        try {
            FileInputStream fis = new FileInputStream(propfile);
            DataInputStream dis = new DataInputStream(fis);
            return(dis.readUTF());
        } catch (FileNotFoundException fnf) {
            throw new CIMRepositoryException("PS_CONFIG", fnf.toString());
        } catch (IOException ioe) {
            throw new CIMException("CIM_ERR_FAILED", ioe.toString());
        }
    }


    /**
     *  Returns an instance of a class
     *
     *  @param  instancePath CIMObjectPath representing the instane with keys
     *
     *  @exception  CIMException
     */
    public CIMInstance getInstance(CIMObjectPath instancePath)
        throws CIMException
    {
        // Rebuilds the key as deleteInstance(CIMObjectPath) does, but a missing instance returns
        // null; a missing class still throws CIM_ERR_NOT_FOUND.
        String nameSpace = instancePath.getNameSpace();
        String object    = instancePath.getObjectName();
        LogFile.add(3, "OBJECT_PATH", instancePath);

        CIMClass clazz = getClass(nameSpace, object);
        if (clazz == null) {
            throw new CIMClassException("CIM_ERR_NOT_FOUND", object);
        }
        CIMInstance newInstance = clazz.newInstance();
        newInstance.updatePropertyValues(instancePath.getKeys());
        return (getInstance(nameSpace, newInstance.getName()));
    }


    /**
     *  Returns an instance of a class
     *
     *  @param  name  instance name
     *
     *  @exception  CIMException
     */
    public CIMInstance getInstance(String nameSpace, String name)
        throws CIMException
    {
        // Returns null when no instance is stored under the normalised namespace and lower-cased
        // name.
        LogFile.methodEntry("PSImpl.getInstance");
        CIMInstance cimInstance = null;
        String newns = nameSpace.replace('\\', '/');

        try {
            CIMInstanceEntry template = new CIMInstanceEntry();
            template.namespace = newns;
            template.name = name.toLowerCase();
            CIMInstanceEntry entry = (CIMInstanceEntry)space.read(template, null, 0);
            if (entry != null) {
                cimInstance = entry.getInstanceObj();
            }
            LogFile.add(3, "GET_INSTANCE_DEBUG", name);
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.getInstance");
            throw (c);
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.getInstance");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
        LogFile.methodReturn("PSImpl.getInstance");
        return cimInstance;
    }


    // fills a vector with the instances belonging to the list of strings
    // Used in enumerateInstance only
    private void getInstanceList(String nameSpace, String object, Vector addTo, boolean path)
        throws CIMException
    {
        // Loads the class's instance list and then each listed instance by name; for "top" the
        // list stays empty and nothing is added.
        String newns = nameSpace.replace('\\', '/');
        Vector temp = new Vector();
        try {
            if (!object.equals(TOP)) {
                CIMClassEntry template = new CIMClassEntry();
                template.namespace = newns;
                template.name = object.toLowerCase();
                CIMClassEntry entry = (CIMClassEntry)space.read(template, null, 0);
                if (entry == null) {
                    throw new CIMClassException("CIM_ERR_NOT_FOUND", object);
                }
                temp = entry.getInstances();
            }
            Enumeration tempinst = temp.elements();
            while (tempinst.hasMoreElements()) {
                CIMInstance thisInstance = getInstance(newns, (String)tempinst.nextElement());
                if (path) {
                    // Path results carry the class name and key/value pairs, with the namespace
                    // set as the caller passed it.
                    CIMObjectPath newPath = new CIMObjectPath(thisInstance.getClassName(), thisInstance.getKeyValuePairs());
                    newPath.setNameSpace(nameSpace);
                    addTo.addElement(newPath);
                } else {
                    addTo.addElement(thisInstance);
                }
            }
        } catch(CIMException c) {
            throw c;
        } catch(Exception e) {
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
    }

    /**
     *  Retrieves a CIMQualifierType definition
     *
     *  @param  objPath  CIMObjectPath representing the qualifier to be retrieved
     *
     *  @exception  CIMException
     */
    public CIMQualifierType getQualifierType(CIMObjectPath objPath)
        throws CIMException
    {
        LogFile.add(3, "OBJECT_PATH", objPath);

        return getQualifierType(objPath.getNameSpace(), objPath.getObjectName());
    }

    /**
     *  Retrieves a CIMQualifierType definition
     *
     *  @param  nameSpace   namespace's name
     *  @param  name        qualifier's name
     *
     *  @exception  CIMException
     */
    public CIMQualifierType getQualifierType(String nameSpace, String name)
        throws CIMException
    {
        // Returns null when no qualifier type is stored under the normalised namespace and
        // lower-cased name.
        LogFile.methodEntry("PSImpl.getQualifierType");

        CIMQualifierType qualType = null;
        String newns = nameSpace.replace('\\','/');

        try {
            CIMQualifierTypeEntry template = new CIMQualifierTypeEntry();
            template.namespace = newns;
            template.name = name.toLowerCase();
            CIMQualifierTypeEntry entry = (CIMQualifierTypeEntry)space.read(template, null, 0);
            if (entry != null) {
                qualType = entry.getQualifierTypeObj();
            }
            LogFile.add(3, "GET_QUALIFIER_DEBUG", name);
        } catch (CIMException c) {
            LogFile.methodReturn("PSImpl.getQualifierType");
            throw c;
        } catch (Exception e) {
            LogFile.methodReturn("PSImpl.getQualifierType");
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }

        LogFile.methodReturn("PSImpl.getQualifierType");
        return qualType;
    }

    /**
     * Overwrites the lock file with one serialised object, the entry about to be taken. Callers
     * invoke it after read and before take, and the constructor reads the object back to restore
     * an entry that was taken but never rewritten. A write failure becomes CIM_ERR_FAILED and
     * stops the caller before its take.
     */
    private void saveEntry(Object data) throws CIMException {

        try {
            // try-with-resources closes both streams even when writeObject fails.
            try (FileOutputStream fos = new FileOutputStream(lockfile);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(data);
                oos.flush();
            }
        } catch (IOException e) {
            throw new CIMException("CIM_ERR_FAILED", e.toString());
        }
    }


    /**
     *  Enforces overwrite semantics for CIMClass.
     *
     *  @param  namespace   CIMObjectPath representing the namespace
     *  @param  cimClass    CIMClass to be overwritten
     *
     *  @exception  CIMException
     */
    public void setClass(String nameSpace, CIMClass cimClass)
        throws CIMException
        {
            // Overwrite is done as delete then add, and deleteClass also removes every subclass
            // and instance, so replacing a class drops its whole subtree; the add then throws
            // CIM_ERR_NOT_FOUND if the superclass is missing.
            LogFile.methodEntry("PSImpl.setClass");

            // If the class is already in the space, delete it
            if (getClass(nameSpace, ((CIMElement)cimClass).getName()) != null) {
                deleteClass(nameSpace, ((CIMElement)cimClass).getName().toLowerCase());
            }

            // Add the class
            addCIMElement(nameSpace, cimClass);
            LogFile.methodReturn("PSImpl.setClass");
        }

    /**
     *  Enforces overwrite semantics for CIMInstance.
     *
     *  @param  namespace   CIMObjectPath representing the namespace
     *  @param  instance    CIMInstance to be overwritten
     *
     *  @exception  CIMException
     */
    public void setInstance(String nameSpace, CIMInstance instance)
        throws CIMException
        {
            // deleteInstance does not fail for an absent instance as long as its class exists, so
            // this works for new instances too; the class is the text before the colon in
            // instance.getName().
            LogFile.methodEntry("PSImpl.setInstance");

            // If the instances is already in the space, delete it
            deleteInstance(nameSpace, instance.getName());

            // Add the instance
            addCIMElement(nameSpace, instance);
            LogFile.methodReturn("PSImpl.setInstance");
        }


    /**
     *  Enforces overwrite semantics for CIMQualifierType.
     *
     *  @param  namespace   CIMObjectPath representing the namespace
     *  @param  qualType    CIMQualifierType to be overwritten
     *
     *  @exception  CIMException
     */
    public void setQualifierType(String nameSpace, CIMQualifierType qualType)
        throws CIMException
        {
            // deleteQualifier does not fail for an absent type while the namespace exists, so this
            // both creates and replaces; the lower-cased name matches the stored key.
            LogFile.methodEntry("PSImpl.setQualifierType");

            // If the qualifier type is already in the space, delete it
            deleteQualifier(nameSpace, ((CIMElement)qualType).getName().toLowerCase());

            // Add the qualifier type
            addCIMElement(nameSpace, qualType);
            LogFile.methodReturn("PSImpl.setQualifierType");
        }
}

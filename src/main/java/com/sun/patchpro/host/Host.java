package com.sun.patchpro.host;

import com.sun.database.simpleadapter.memory.MemoryAdapter;
import com.sun.database.simpledatabase.DuplicateEntryException;
import com.sun.database.simpledatabase.NoSuchObjectException;
import com.sun.database.simpledatabase.SimpleDatabase;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.NoSuchAssociateException;
import com.sun.patchpro.model.PatchProRuntimeException;
import com.sun.patchpro.patch.IPatch;
import com.sun.patchpro.patch.NoSuchPatchException;
import com.sun.patchpro.patch.Patch;
import com.sun.patchpro.patch.PatchID;
import com.sun.patchpro.patch.PatchImpl;
import com.sun.patchpro.patch.PatchList;
import com.sun.patchpro.patch.PatchListImpl;
import com.sun.patchpro.util.InvalidVersionException;
import com.sun.patchpro.util.Version;
import com.sun.patchpro.util.XMLFormatUtilities;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * One host: OS fields plus in-memory databases of realizations, software packages, patches,
 * hardware components and associate hosts, and a driver list. Database keys are getter names
 * evaluated on the stored objects.
 */
public class Host implements RestrictedHost, ReadOnlyHost {

	static final long serialVersionUID = 7266014287079093105L;

		//
		// Descriptive elements.
		//
		private String platform;	// E.g. sun4u, i86pc
		private String architecture;	// E.g. sparc, intel

		/**
		* The non-Patchpro dependent name for the Operating system
		* we are running. <code>operatingSystem</code> should hold
		* a value equal to "SunOS" or "Linux". Primarily for cleanliness.
		*
		* <p>For the JavaSoft supplied JavaOS (HotJava), there is no
		* concept of OS version other than the level of the JVM,
		* so <code>osRelease</code> is undefined. Therefore, we do
		* <b>NOT</b> verify <code>osRelease</code> with JavaOS.
		*/
		private String operatingSystem;	// E.g., SunOS, Linux, JavaOS
		private String osRelease;	// E.g. 2.6, 2.6.94
		private String hostType;	// determined from OS, platform, realizations, patches_applied:

// e.g.:
// SPARC Solaris 2.5.1 Farm Host
// SPARC Solaris 2.5.1 Server (Sun4U)
// SPARC Solaris 2.6 Desktop
// SPARC Solaris 2.7 Open Window Server (SUN4M)
// SPARC Solaris 2.7 Farm Host
// X86 Solaris 2.7 Desktop
// X86 Solaris 2.7 Server


		private String hostName;	// E.g. "weather"
		/**
		 * Holds the resolved local host name, or "localhost" when none resolves, until a
		 * constructor or setAddress replaces it.
		 */
		private String hostAddress;	// The IP or MAC address
						// associated with the machine.

		private Properties extendedProperties;

		/**
		 * Associate Host objects keyed by getAddress() and getType(); built by initAssociates.
		 */
		private SimpleDatabase associateDatabase;

		//
		// Active component elements
		//
		//
		// Software revisions for selected packages only
		// e.g., SUNWxwplt
		//
		private SimpleDatabase realizationsDatabase;

		//
		// Package names & revisions of all installed software packages
		// e.g. SUNWgzip, BRCMbcm4, SNMPapr
		//
		private SimpleDatabase softwareDatabase;

		//
		// Patch IDs
		// The given set in possession of all the patches to be applied to
		// a particular system.
		//
		private SimpleDatabase patchDatabase;

		//
		// Hardware components, but only a small subset like disks and CPUs.
		//
		private SimpleDatabase hardwareDatabase;

		//
		// Names of the installed device drivers.
		//
		private Vector driverDatabase;

		/**
		 * setMemorySize updates this string and memorySize together.
		 */
		private String memorySizeString = "0"; // total megabytes, for convenience.
		private int memorySize = 0; // total megabytes
		private Version bootFirmware = null; // backed by a string
		private boolean isAssociate = false;

		/**
		 * Counts only inserts the associate database accepted; refused duplicates are not counted.
		 */
		private int totalAssociates = 0;

		private SessionData sessionData;

		private Host primaryHost = null;

		/**
		 * transient: log is not serialized and only the constructors assign it, so a deserialized
		 * Host holds null here.
		 */
		private transient PatchProLog log;

		/** Constructor. */
		public Host()
		{
			//
			// The following fields are almost always supplied by
			// adding realizations, software packages, and patches.
			// In some JavaOS cases, there is no "architecture".
			//
			osRelease = null;
			operatingSystem = platform = hostName = null;

			//
			// JavaOS has no host name or host address.
			//
			extendedProperties = new Properties();
			hostAddress = null;

			// 
			// creates the Database objects
			//
			initRealizations();
			initSoftwarePackages();
			initPatches();
			initDrivers();
			initHardwareComponents();
			initAssociates();

			//
			// uses classes loaded for simple database implementation
			// this is weird to think that the hostype is basically 
			// the operating system name.....
			//
			hostType = operatingSystem = getOSName();

			InetAddress tempInetAddress = null;

			try
			{
				//
				// getHostName() retrieves the host name of the local
				// address. getLocalHost() may fail with
				// UnknownHostException when the machine has no
				// registered address.
				//
				tempInetAddress = InetAddress.getLocalHost();
				// hostAddress receives the local host name that InetAddress resolves, not a
				// numeric address. isAddress and the associate key compare this string.
				hostAddress = tempInetAddress.getHostName();

            }
            catch (UnknownHostException problem)
            {
               if (tempInetAddress != null)
               {
                  // This may still fail, but should avoid populating the
                  // Host database with a lot of "null" null hostAddress
                  // entries that will subsequently fail. 
                  hostAddress = tempInetAddress.toString().replace('.','_');
               }
               else
               {   // No address could be determined, fall back to
                   // "localhost".
                   hostAddress = "localhost";
               }
			} 

			// log is assigned only after the databases are built. The init methods therefore
			// report to System.out, and the add... methods that log must not run before this
			// point.
			log = PatchProLog.getInstance();

			//
			// the sessionData is used for storing the PatchLists
			// after a "patch list" request.
			//
			sessionData = new SessionData(this);
		} // default constructor

		/** Constructor, non-default. */
		public Host(String newOS, String newOSRelease, String newPlatform,
					Enumeration realizations, Enumeration softwarePackages,
					Enumeration patches)
		{
			//
			// Populates the database objects created by initX with
			// real data.
			//
			this(); // do default

			// Set after this() has built the databases and log, these replace the detected
			// operating system. hostType still holds the name from getOSName() unless the longer
			// constructor overwrites it.
			platform = newPlatform;
			operatingSystem = newOS;
			osRelease = newOSRelease;

			// A fresh Properties replaces the one the default constructor made, which is still
			// empty at this point.
			extendedProperties = new Properties();
			// These calls need the databases and log from this(). A bad element is logged and
			// stops only its own enumeration.
			addRealizations(realizations);
			addSoftwarePackages(softwarePackages);
			addPatches(patches);
		} // non-default constructor

		/** Constructor, defaulting some of the object data. <br> */
		public Host(String newOS, String newOSRelease, String newPlatform,
					String newHostType, String newHostName,
					String newHostAddress,
					Enumeration realizations, Enumeration softwarePackages,
					Enumeration patches)
		{
			this(newOS, newOSRelease, newPlatform,
					realizations, softwarePackages, patches);
			// These overwrite the detected type, name and address and may be null. addAssociate,
			// however, refuses a host whose address or type is null.
			hostType = newHostType;
			hostName = newHostName;
			hostAddress = newHostAddress;
		} // non-default constructor

		/**
		 * Marks the Host as an associate.
		 * Sets the one boolean indicating that this host is an associate.
		 * This is used in various getter functions to determine what attributes
		 * to look up and return.
		 * @param newIsAssociate True if this host is an associate, else
		 * it returns false.
		 */
		public void markAsAssociate(boolean newIsAssociate)
		{
			isAssociate = newIsAssociate;

			// create the membership in the session data depending
			// on whether or not this is an associate.	
			//
			if (isAssociate)
			{
				// Properties are created only when marking true; marking false leaves any earlier
				// ones in place.
				getSessionData().createProperties();
			}
		}

		/**
		 * Is the host a server, or an associate of a server.
		 * @return True if the host has been set to an associate.
		 */
		public boolean isAssociate()
                {
                       return isAssociate;
                }

		/** Accessor function for the host type.
		 *  Such as Server.
		 *  @return A String naming the type of host.
		 */
		public String getType()
		{
			return hostType;
		} // getType()

		/**
		 * Boolean comparison of host type. Equality of 
		 * the input to the internal host type. Valid host
		 * type strings are:
		 *
		 *	SPARC Solaris 2.6 Desktop
		 *	SPARC Solaris 2.6 Server (Sun4M)
		 *	SPARC Solaris 2.6 Server (Sun4U)
		 *	SPARC Solaris 2.7 Desktop
		 *
		 * etc.
		 * 
		 * @return True if the two strings are identical.
		 */
		public boolean isType(String newType)
		{
			// Unlike the other is... methods, there is no null handling here. A null hostType or a
			// null argument throws NullPointerException.
			return ( hostType.compareTo(newType) == 0 );
		} // isType

		/** Set the internal host type variable.
		 */
		public void setType(String newType)
		{
			hostType = newType;
		}

		/** Get the OS name.
		 *  @return OS name
		 */
		public static String getOSName()
		{
			// The OS name
			String temp = System.getProperty("os.name");

			// fix up Solaris to be SunOS
			if (temp.compareTo("Solaris") == 0)
				temp = "SunOS";

			// A reported "Solaris" comes back as "SunOS", so isOperatingSystem needs only one
			// spelling.
			return temp;
		} // getOSName()
		/** Get the OS architecture name.
		 *  @return OS architecture name
		 */
		public static String getOSArchitectureName()
		{
			// The OS arch
			String temp = System.getProperty("os.arch");

			// fix up x86 to be i386
			if (temp.compareTo("x86") == 0)
				temp = "i386";
			// A reported "x86" comes back as "i386".
			return temp;
		} // getOSArchitectureName()
		/** A convenience function, gets the name of this host
		as referenced by the user of the machine. Note that
		some host are "anonymous" - we don't know the name
		necessarily by any other name than the one we know it by.
		The name is the network name by which the host is known,
		not the user name.
		*/
		public String getName()
		{
			return hostName;
		} // getName()

		/** Returns True if the host name matches the given name. */
		public boolean isName(String newName)
		{
			return ( hostName.compareTo(newName) == 0 );
		} // isName

		/** Sets the name of the host we own. */
		public void setName(String newName)
		{
			hostName = newName;
		} // setName

		/** Get address of host */
		public String getAddress()
		{
			return hostAddress;
		} // getAddress()

		/** Returns true if the host address matches the given address */
		public boolean isAddress(String newAddress)
		{
			return (hostAddress.compareTo(newAddress) == 0);
		} // isAddress

		/** Set IP of host */
		public void setAddress(String newAddress)
		{
			hostAddress = newAddress;
		} // setAddress


		/** Returns operating system */
		public String getOperatingSystem()
		{
			return operatingSystem;
		} // getOperatingSystem()

		/**
		 *  Boolean comparison of operating system name. Equality of 
		 * the input to the internal OS name. Valid OS strings are:
		 *
		 *	Solaris
		 *	SunOS
		 *	JavaOS
		 *	Linux
		 *	ECOS
		 * 
		 * @return True if the two strings are identical.
		 */
		public boolean isOperatingSystem(String newOS)
		{
			boolean status;
			if (operatingSystem == null)
			{
				if (newOS == null)
					status = true;
				else
					status = false;
			}
			else
				status = (operatingSystem.compareTo(newOS) == 0 );

			return status;
		} // isOS

		/** Set the  OS. */
		public void setOperatingSystem(String newOS)
		{
			operatingSystem = newOS;
		} // setOperatingSystem

		/** Returns operating system release */
		public String getOSRelease()
		{
			return osRelease;
		} // getOSRelease()

		/** True if the OS release matches the given release;
		 * two null releases are considered equal.
		*/
		public boolean isOSRelease(String newOSRelease)
		{
			boolean status;
			if (osRelease == null)
			{
				if (newOSRelease == null)
					status = true;
				else
					status = false;
			}
			else
				status = (osRelease.compareTo(newOSRelease) == 0);

			return status;
		} // isOSRelease

		/** Set the  OS version number. */
		public void setOSRelease(String newOSRelease)
		{
			osRelease = newOSRelease;
		} // setOSRelease

		/** Returns platform */
		public String getPlatform()
		{
			return platform;
		} // getPlatform()

		/** Boolean comparison that establishes if current platform
		corresponds with the passed in paramter */
		public boolean isPlatform(String newPlatform)
		{
			boolean status;
			if (platform == null)
			{
				if (newPlatform == null)
					status = true;
				else
					status = false;
			}
			else
				status = (platform.compareTo(newPlatform) == 0);

			return status;
		} // isPlatform

		public String getHostName() {return hostName;}
		/**
		 * Two null names count as equal, as in isOperatingSystem; isName reads the same field
		 * without that null handling.
		 */
		public boolean isHostName(String newHostName)
		{
			boolean status;
			if (hostName == null)
			{
				if (newHostName == null)
					status = true;
				else
					status = false;
			}
			else
				status = (newHostName.compareTo(hostName) == 0);

			return status;
		}
		public void setHostName(String newHostName) { hostName = newHostName;}
		public void setBootFirmware(String newBootFirmware)
                    throws InvalidVersionException
		{
			// An invalid string throws InvalidVersionException before assignment, keeping the
			// previous firmware version.
			bootFirmware = new Version(newBootFirmware);
		}
		public void setMemorySize(String megabytes)
		{
			// The string is stored before parsing. "512" gives 512, but a non-numeric value such
			// as "1G" updates memorySizeString, keeps the old memorySize and throws
			// NumberFormatException to the caller.
			memorySizeString = new String(megabytes);
			memorySize = Integer.parseInt(megabytes);
		} // setMemorySize

		/** Set the hardware platform, like sun4u, i86, etc. */
		public void setPlatform(String newPlatform) { platform = newPlatform;}

		/** Returns architecture */
		public String getArchitecture()
		{
			// The platform arch
			return architecture;
		} // getArchitecture()

		/** True if the architecture is the passed in parameter */
		public boolean isArchitecture(String newArchitecture)
		{
			boolean status;
			if (architecture == null)
			{
				if (newArchitecture == null)
					status = true;
				else
					status = false;
			}
			else
				status = ( architecture.compareTo(newArchitecture) == 0 );

			return status;
		} // isArchitechture

		public void setArchitecture(String newArchitecture)
		{
			architecture = newArchitecture;
		}

		/** Get boot firware stored in a Version object */
		public Version getBootFirmware() {return bootFirmware;}
		public int getMemorySizeMegabytes() {return memorySize;}

		/** Gets an enumeration of the Vector version of the
		 *  Objects.
		 *  @return Enumeration of device drivers.
		 */
		public Enumeration getDrivers()
		{
			return driverDatabase.elements();
		} // getDrivers()

		/**
		 * Adds an enumeration of driver name strings to the drivers vector.
		 * Calls addDriver for each driver.
		 * Problems are logged, not thrown.
		 * @param list Enumeration of driver names.
		 */
		public void addDrivers(Enumeration list)
		{
			if (list != null)
			{
				try
				{
					while (list.hasMoreElements())
					{
						// A non-String element throws ClassCastException, which ends the whole
						// loop; drivers added before it stay. Null entries are skipped.
						String newDriver = (String) list.nextElement();
						if (newDriver != null)
						{
							addDriver(newDriver);
						}
					}
				}
				catch (ClassCastException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addDrivers(Enumeration list): "+
							e.getMessage());
				}
				catch (IllegalArgumentException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addDrivers(Enumeration list): "+
							e.getMessage());
				}
				catch (Exception e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addDrivers(Enumeration list): "+
							e.getMessage());
				}
			}
		}

		/**
		 * Adds a driver name to the drivers list, unless it is already there.
		 * @param newDriver one driver.
		 */
		public synchronized void addDriver(String newDriver)
		{
			// The containment test and the append must not be split by another addDriver, hence
			// synchronized; a name already present is not added twice. Null names are filtered
			// only by addDrivers.
			if (!driverDatabase.contains(newDriver))
				driverDatabase.addElement(newDriver);
		} // addDriver

		/**
		 * Sets the driver list to empty.
		 */
		public void initDrivers()
		{
			driverDatabase = new Vector();
		} // initDrivers()

		/**
		 * Boolean, returns true if the requested driver exists in
		 * the current driver set. Must provide the entire driver string.
		 *
		 * @param String Driver name, such as, BRCMgem.
		 */
		public boolean hasDriver(String newDriver)
		{
			return (driverDatabase.contains(newDriver));
		} // hasDriver()

		/**
		 * Does this server have any known associates?
		 * @return True if there are associates.
		 */
		public boolean hasAssociates()
		{
			if (getAssociateCount() == 0)
			{
				return false;
			}
			return true;
		} // hasAssociates()

		/**
		 * Convenience function, get the number of associates.
		 * @return The number of associates associated with this server.
		 */
		public int getAssociateCount()
		{
			return totalAssociates;
		}

		/**
		 * Should the associates be Hosts or should they be
		 * for example, HostImpls?
		 * @return An enumeration of all of the associated servers
		 * in the database. They should be type Host.
		 */
		public Enumeration getAssociates()
		{
			return associateDatabase.elements();
		} // getAssociates()

		/**
		 * Adds an enumeration of Host objects to the associates database.
		 * Calls addAssociate for each host.
		 * Problems, such as objects that are not castable to Host,
		 * are logged, not thrown.
		 * @param list Enumeration of Host objects.
		 */
		public void addAssociates(Enumeration list)
		{
			if (list != null)
			{
				try
				{
					while (list.hasMoreElements())
					{
						// As in addDrivers, the first bad element ends the loop after logging. So
						// does an IllegalAccessException from addAssociate for a null address or
						// type. Hosts added earlier stay.
						Host newAssoc = (Host) list.nextElement();
						if (newAssoc != null)
						{
							addAssociate(newAssoc);
						}
					}
				}
				catch (ClassCastException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addAssociates(Enumeration list): "+
							e.getMessage());
				}
				catch (IllegalArgumentException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addAssociates(Enumeration list): "+
							e.getMessage());
				}
				catch (Exception e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addAssociates(Enumeration list): "+
							e.getMessage());
				}
			}
		}

		/**
		 * Adds a Host object to the associates database and marks it
		 * as an associate. Duplicates are silently ignored.
		 * @param newAssoc one non-server machine related to the Host of interest.
		 * @exception IllegalAccessException if the associate has a null
		 * address or type.
		 */
		public synchronized void addAssociate(Host newAssoc) throws IllegalAccessException
		{
            // A null database or null host makes this a silent no-op. Address and type are the two
            // key fields set up in initAssociates, so a host lacking either is refused with
            // IllegalAccessException.
            if ((associateDatabase != null) && (newAssoc != null))
            {
               if (newAssoc.getAddress() == null || 
                               newAssoc.getType() == null)
               {
                  throw new IllegalAccessException("Associate has a " +
                        "null key and may not be inserted.");
               }

               try
               {
                  // Add the associate to the associate database
                  newAssoc.markAsAssociate(true);
                  // The host is marked as an associate, and its session properties created, before
                  // the insert. A duplicate that is then refused therefore stays marked.
                  // totalAssociates grows only when the insert succeeds.
                  associateDatabase.addObject(newAssoc);
                  totalAssociates++;
               }
               catch (DuplicateEntryException e)
               {
               }
            }
		} // addAssociate(host)
        
		public void initAssociates()
		{
	       String[] fieldNames = new String[2];

			fieldNames[0] = "getAddress()";
			fieldNames[1] = "getType()";

			try
			{
				Class classForDB = Class.forName("com.sun.patchpro.host.Host");

				associateDatabase = new MemoryAdapter(classForDB, fieldNames);
				// Only getType() is opened to duplicates, so several associates may share a type
				// while getAddress() stays the distinguishing key. These field names must match
				// the strings passed to findObject and findList.
				associateDatabase.allowDuplicates("getType()", true);
			}
			catch(Exception e) 
			{
				// On failure associateDatabase stays null. The has... methods and
				// getAssociateByAddress test for that; getAssociates and getAssociatesByType use
				// it without a test.
				e.printStackTrace();
				System.out.println("Couldn't create associates database.");
			}
		} // initAssociates()

		/**
		 * Boolean, returns true if an associate with the requested
		 * address exists in the current associate set.
		 *
		 * @param address Address of the associate.
		 */
		public boolean hasAssociateByAddress(String address)
		{
			// Check if the database exists and has any members. 
			// Then try to look up the associate by address
			if ((associateDatabase != null) && (address != null))
			{
				try
				{
					associateDatabase.findObject("getAddress()", address);
					return true;
				}
				catch (NoSuchObjectException e)
				{
					return false;
				}
				catch (NoSuchFieldException e)
				{
					return false;
				}
			}

			// Database doesn't exist or has null members. 
			return false;
		} // hasAssociate()

		/**
		 * Boolean, returns true if the requested type of associate exists in
		 * the current associate set.
		 * The host itself is checked first; the associate database is only
		 * searched if the host itself doesn't match.
		 *
		 * @param String Associate type, such as, Farm Host.
		 */
		public boolean hasAssociateByType(String type)
		{
			boolean result = false;
			
			// This host's own type counts as a match before the database is searched. A server of
			// the requested type therefore answers true with no associates.
			if (isType(type))
			{
				result = true;
			}
			else if ((associateDatabase != null) && (type != null))
			{
				try
				{
					associateDatabase.findObject("getType()", type);
					result = true;
				}
				catch (NoSuchObjectException e)
				{
					result = false;
				}
				catch (NoSuchFieldException e)
				{
					result = false;
				}
			}

			return result;
		} // hasAssociate()

		/**
		 * Looks up an individual associate by its address.
		 * Returns this host if the address is its own.
		 * @param String address to find.
		 * @exception NoSuchAssociateException if the address cannot be matched.
		 */
		public Host getAssociateByAddress(String address) 
			throws NoSuchAssociateException
		{
			Host associate;

			// Is it this host?
			if (isAddress(address))
			{
				associate = this;
			}
			else
			{
				if ((associateDatabase != null) && (address != null))
				{
					try
					{
						associate = (Host)
							associateDatabase.findObject("getAddress()", address.toString());
					}
					catch (NoSuchObjectException e)
					{
						// Not going to return a null object. Here's
						// where I know there is such a look up attempt.
						throw new NoSuchAssociateException(address);
					}
					// TBD: this may be an error condition.
					catch (NoSuchFieldException e)
					{
						// Not a fatal error, continue?
						throw new PatchProRuntimeException(e);
					}
				}
				else
				{
					// Not a fatal error, continue?
					throw new PatchProRuntimeException("getAssociate: bad arguments.");
				}
			}


			return associate;
		} // getAssociate(host)

		/**
		 * Looks up all the associates of one type.
		 * The Host object itself will be
		 * included in the list if it matches the input type.
		 * @param String type to find.
		 */
		public Enumeration getAssociatesByType(String type)
			throws NoSuchObjectException, NoSuchFieldException
		{
			Vector matchingAssociates = new Vector();
			Enumeration locations = null;
			Object associate = null;

			// findList yields Integer positions, not Host objects, so each is resolved with
			// getObject. It runs before the own-type test, so a lookup failure propagates before
			// anything is collected. When this host's type matches, it comes first in the result.
			locations = associateDatabase.findList("getType()", type);

			if (isType(type))
			{
				// Add a "list" of one of this host itself. The comparison
				// of OS, OS version, etc occurs in the JSP.
				matchingAssociates.add((Object) this);
			}

			while(locations.hasMoreElements())
			{
				associate = associateDatabase.getObject(((Integer)locations.nextElement()).intValue());
				matchingAssociates.add(associate);
			} // while more elements

			return matchingAssociates.elements();
		} // getAssociatesByType(host)

		public Enumeration getHardwareComponents()
		{
			return hardwareDatabase.elements();
		} // getHardwareComponents()
		public void addHardwareComponents(Enumeration list)
		{
			if (list != null)
			{
				try
				{
					while (list.hasMoreElements())
					{
						HardwareComponent newHC = (HardwareComponent) list.nextElement();
						if (newHC != null)
						{
							addHardwareComponent(newHC);
						}
					}
				}
				catch (ClassCastException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addHardwareComponents(Enumeration list): "+
							e.getMessage());
				}
				catch (IllegalArgumentException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addHardwareComponents(Enumeration list): "+
							e.getMessage());
				}
				catch (Exception e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addHardwareComponents(Enumeration list): "+
							e.getMessage());
				}
			}
		}
		public synchronized void addHardwareComponent(HardwareComponent newHC)
		{
			try
			{
				hardwareDatabase.addObject(newHC);
			}
			catch (DuplicateEntryException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
		} // addHardwareComponent()
		public void initHardwareComponents()
		{
	       String[] fieldNames = new String[2];

			// the database should take these... for performance reasons
			fieldNames[0] = "getProduct()";
			fieldNames[1] = "getFullName()";

			try
			{
				Class classForDB = Class.forName("com.sun.patchpro.host.HardwareComponent");

				hardwareDatabase = new MemoryAdapter(classForDB, fieldNames);
				hardwareDatabase.allowDuplicates("getProduct()", true);
				// Both keys allow duplicates, so components need not be unique by product or by
				// full name.
				hardwareDatabase.allowDuplicates("getFullName()", true);
			}
			catch(Exception e) 
			{
				e.printStackTrace();
				System.out.println("Couldn't create hardware component database.");
			}
		} // initHardwareComponents()

		/**
		 * Boolean, returns true if the requested hardware component with
		 * exactly this revision exists in the current component set.
		 *
		 * @param newProduct Product name of the component.
		 * @param newRevision Revision of the component.
		 */
		public boolean hasExactHardwareComponent(String newProduct, String newRevision)
		{
			// Check if the database exists and has any members. 
			// Then try to look up the hardware compnent by name
			if ((hardwareDatabase != null) && (newProduct != null) &&
				(newRevision != null))
			{
				try
				{
					// The full-name key is product and revision joined by "~". Product "APPLExcvr"
					// with revision "1.0" is looked up as "APPLExcvr~1.0", so this matches only if
					// getFullName() builds the same form.
					hardwareDatabase.findObject("getFullName()", newProduct+"~"+newRevision);
					return true;
				}
				catch (NoSuchObjectException e)
				{
					return false;
				}
				catch (NoSuchFieldException e)
				{
					return false;
				}
			}

			// Database doesn't exist or has null members. 
			return false;
		} // hasHardwareComponent()
		/**
		 * Returns the revision of the given hardware component.
		 * @param newProduct Specific component to look for.
		 */
		public String getHardwareComponentRev(String newProduct) 
			throws NoSuchObjectException,NoSuchFieldException
		{
			HardwareComponent tempHC;
			String returnString;

			// Check if the database exists and has any members. 
			// Then try to look up the hardware compnent by name
			if ((hardwareDatabase != null) && (newProduct != null))
			{
				// getProduct() allows duplicates, so several components can share a product; only
				// the one findObject returns is read. A lookup miss propagates as
				// NoSuchObjectException.
				tempHC = (HardwareComponent)
							hardwareDatabase.findObject("getProduct()", newProduct);

				returnString = tempHC.getRevision();
			}
			else 
			{
				throw new NoSuchObjectException("getHardwareComponent: bad argument");
			}
		
			return returnString;
		} // getHardwareComponent

		/**
		 * Boolean, returns true if the hardware component is found.
		 * Will return false if the hardware component does not exist.
		 * 
		 * @param String name of hardware component (APPLExcvr).
		 * @return True if the component exists, false otherwise (or catches exception).
		 */
		public boolean hasHardwareComponent(String newProduct)
		{
			try 
			{
				// A null database or name ends in the general catch, so every failure reads as
				// false.
				hardwareDatabase.findObject("getProduct()", newProduct);
				return true;
			} 
			catch (NoSuchObjectException e)
			{
				return false;
			} 
			catch (Exception e)
			{
				return false;
			} 
		} // hasHardwareComponent

		/**
		 * The routine exists to separate mechanism from policy.
		 * The policy is to have the caller check for the existance
		 * of a realization and verify that it is the desired version.
		 * Here, we want to make sure only checked realizations
		 * are stored so that in later processing we don't need to
		 * reconsider such issues.
		 *
		 * @return An enumeration of all known realizations.
		 */
		public Enumeration getAllRealizations()
		{
			return new RealizationEnumerator(realizationsDatabase.elements());
		} // getAllRealizations()

		/**
		 * Returns a list of the positively ID'ed realizations.
		 * Positive ID'ed means, typically, a list of realizations
		 * verified to exist on the host at some time in the 
		 * past. Sometimes the list may simply be optimistic, but only
		 * in cases where a new set of patches has been applied and a rescan
		 * of the host has not yet determined that this optimism
		 * is ill-founded.
		 *
		 * @return All of the realizations on the system that are positively
		 * IDed (isInstalled is true).
		 */
		public Enumeration getRealizations()
		{
			RealizationStatus oneObj;
            Vector verifiedObjsVect = new Vector();
			// The full set includes realizations marked not installed; only those with isInstalled
			// true are kept.
			Enumeration allRealsEnum = realizationsDatabase.elements();
			
			while (allRealsEnum.hasMoreElements())
			{
				oneObj = (RealizationStatus) allRealsEnum.nextElement();
				// is the realization installed on the host?
				if (oneObj.isInstalled)
				{
					verifiedObjsVect.addElement(oneObj);
				}
			}
			return new RealizationEnumerator(verifiedObjsVect.elements());
		} // getRealizations()

		/**
		 * Adds an enumeration of realizations to the 
		 * host. Without using reflection or checking the argument's
		 * inheritance tree, we simply check and hope.
		 * The naming convention for this interface method is ugly,
		 * but the vary nature of Java dictates that this has to be
		 * done. We could be heading towards mutator hell.
		 */
		public void addRealizations(Enumeration list)
		{
			if (list != null)
			{
				try
				{
					while (list.hasMoreElements())
					{
						// A non-Realization element ends the loop through the logged
						// ClassCastException; earlier realizations stay. Each one is added as
						// installed.
						Realization newRel = (Realization) list.nextElement();
						if (newRel != null)
							addRealization(newRel);
					}
				}
				catch (ClassCastException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addRealizations(Enumeration list): "+
							e.getMessage());
				}
				catch (Exception e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addRealizations(Enumeration list): "+
							e.getMessage());
				}
			}
		} // addRealizations()

		/**
		 * Interface method to add a realization to the
		 * host, marked as installed.
		 */
		public void addRealization(Realization newRel)
		{
			addRealization(newRel, true);
		} // addRealization(realization object)

		/**
		 * @param newRel The realization to add to the internal
		 * realization database. If this realization is a duplicate
		 * of one already there, the state will be simply modified.
		 * @param alreadyInstalled If the realization being added
		 * is known by the caller to already be part of the 
		 * known realizations on the host, state this with "true".
		 * Typically, this method WOULD NOT be used in this way.
		 * <code>verifyRealization()</code> is the preferred method
		 * for this type of knowledge transfer.
		 */
		public synchronized void addRealization(Realization newRel,
			boolean alreadyInstalled)
		{
			RealizationStatus newRS = new RealizationStatus(newRel, alreadyInstalled);

			try 
			{
				// A realization whose full string is already recorded only has its isInstalled
				// flag overwritten, and newRS is dropped. Only NoSuchRealizationException leads to
				// an insert. A NoSuchFieldException is logged inside modifyRealization and not
				// thrown, so nothing is inserted then either.
				modifyRealization(newRel, alreadyInstalled);
			}
			catch (NoSuchRealizationException e)
			{

				try
				{	
					realizationsDatabase.addObject(newRS);
				}
				catch (DuplicateEntryException e2)
				{
				}
				catch (IllegalAccessException e2)
				{
				}
				catch (Exception e2)
				{
					log.println(this, PatchProLog.ERROR, "Host.addRealization()" +
						"Unexpected Exception - " + e2.getMessage() + ".");
				} 
			}
		} // addRealization(realization object, true)

		/**
		 * This is the method you want. Sets the realization as installed.
		 */
		public void verifyRealization(Realization newRel)
			throws NoSuchRealizationException
		{
			modifyRealization(newRel, true);
		}
		/**
		 * This is the method you want. Sets the realization as installed
		 * or not. The caller should know from where it has obtained
		 * this realization.
		 * @param newRel Realization to test.
		 * @param newExists True if the realization exists.
		 */
		public void verifyRealization(Realization newRel, boolean newExists)
			throws NoSuchRealizationException
		{
			modifyRealization(newRel, newExists);
		}


		/**
		 * Initialize the database.
		 */
		public void initRealizations()
		{
	        String[] fieldNames = new String[2];

	// constant names refer to the contents of realization objects,
	// taking apart the realization "three-tuple" of realization status
	// (isInstalled), realization meta-data, etc.

			fieldNames[0] = "realization.getBasename()";
			fieldNames[1] = "realization.getRealizationString()";

			try
			{
				Class classForDB = Class.forName("com.sun.patchpro.host.RealizationStatus");

				realizationsDatabase = new MemoryAdapter(classForDB, fieldNames);
				// The basename allows duplicates so several versions of one package can be stored,
				// while the full realization string stays unique. The dotted names refer to the
				// realization member of RealizationStatus.
				realizationsDatabase.allowDuplicates("realization.getBasename()", true);
			}
			catch(Exception e) 
			{
				// On failure realizationsDatabase stays null. hasExactRealization and
				// hasRealization then throw UnknownRealizationException, and getRealizationByName
				// returns null.
				System.out.println("Couldn't create Realization database.");
			}
		} // initRealizations()

		/**
		 * Looks for a particular realization, and compares
		 * it exactly to those in its database to
		 * see if it is contained within the database already.
		 *<p>
		 * For example, given "SUNW,SUNWxpg4f~2.2,REV=2000.5.18.05.50,-016-sparc-C:S,open_windows,X_SVR4",
		 * and realizations currently installed are:<br>
		 * SUNW,SUNWxpg4f~2.2,REV=2000.5.18.05.50,-016-sparc-C:S,open_windows,X_SVR4<br>
		 * SUNW,SUNWxpg4f~2.2,REV=2000.5.18.05.50,-016-sparc-C:S,reconfigurable software_package,X_SVR4<br>
		 * SUNW,SUNWxpg4s~2.2,REV=2000.5.18.05.50,-016-sparc-C:S,open_windows,X_SVR4<br>
		 *<p>
		 * This returns <code>true</code>.
		 *<p>
		 * e.g. -
		 *	com.sun.patchpro.host.Realization isInstalledRealization = 
		 *		new com.sun.patchpro.host.Realization(SUNW,SUNWxpg4f,2.2,016,sol8,sparc,C:S,open_windows,X_SVR4)
		 *
		 *	if (patchProHostObject.hasExactRealization(isInstalledRealization))
		 *	{
		 *	   // Tell user this software is already installed.
		 *	}
		 *
		 * It is up to the caller to call here then
		 * to call hasRealization next to efficiently
		 * find out if this realization is specified.
		 *
		 * @param testRealization A realization to replace or install.
		 * @return True if the realization known to be installed.
		 */
		public boolean hasExactRealization(Realization testRealization)
			throws UnknownRealizationException
		{
			String testRealizationString;
			RealizationStatus testRS;

			if (testRealization == null)
			{
				throw new UnknownRealizationException(
				"Host.hasExactRealization(): The null realization is meaningless.");
			}

			if (realizationsDatabase == null)
			{
				throw new UnknownRealizationException(
				"Host.hasExactRealization(): No realizations are present.");
			}

			// e.g., SUNW,SUNWxpg4f~2.2,REV=2000.5.18.05.50,open_windows(9),-016(7)#X_SVR4(12)
			testRealizationString = testRealization.getRealizationString();

			// Two outcomes are kept apart. False means the exact realization string is recorded
			// but marked not installed. Any lookup failure, including no record at all, becomes
			// UnknownRealizationException. hasRealization and isIdentical rely on that split.
			try
			{
				testRS = (RealizationStatus)
					realizationsDatabase.findObject("realization.getRealizationString()",
					testRealizationString );

				return testRS.isInstalled;
			}
			catch (Exception e)
			{
				// This is an unknown realization - it may have been installed by
				// the OS right after it was freshly installed - the point is,
				// this realization hasn't been tested (no scan of the host
				// has been done).
				throw new UnknownRealizationException(
				"Host.hasExactRealization(): The realization provided has" +
				"not been tested."); 
			}

		} // hasExactRealization()

		/**
		 * Looks up a particular realization, and compares it to those in its
		 * database to see if it is contained within this database already.
		 *
		 * If the exact realization is not known to be installed, an
		 * installed realization of the same name with the same or a
		 * later version is accepted instead.
		 *
		 * Note that throwing an exception here may not be the best approach.
		 *
		 * @param testRealization The realization about which a test is to be made.
		 * @return True if this realization is newer than that tested.
		 */
		public boolean hasRealization(Realization testRealization)
			throws UnknownRealizationException
		{

			boolean returnStatus = false;

			if (testRealization == null)
			{
				throw new UnknownRealizationException(
				"Host.hasExactRealization(): The null realization is meaningless.");
			}

			if (realizationsDatabase == null)
			{
				throw new UnknownRealizationException(
				"Host.hasExactRealization(): No realizations are present.");
			}

			// First check explicitly for the requested realization
			try
			{
				returnStatus = hasExactRealization(testRealization);

				// Reached only when the exact string is recorded with isInstalled false. The
				// same-name list holds installed entries only, and any one at least as new as the
				// requested version makes the answer true.
				if (!returnStatus)
				{
					// The exact realization is known but not installed; accept
					// an installed one of the same name that is at least as new.
					try
					{
						Enumeration sameNameList =
							getRealizationStatusByName(testRealization.getBasename());
						boolean foundNewer = false;

						while (sameNameList.hasMoreElements() && !foundNewer)
						{
							RealizationStatus tempRS =
								(RealizationStatus) sameNameList.nextElement();

							if (tempRS.isInstalled &&
								tempRS.realization.getVersion().compareTo(
								testRealization.getVersion()) >= 0)
							{
								foundNewer = true;
							}
						}
						returnStatus = foundNewer;
					}
					catch (NoSuchObjectException e2)
					{
						// This exception is thrown inside the outer try, so the catch below
						// receives it and repeats the name lookup before anything reaches the
						// caller.
						throw new UnknownRealizationException(
						"Host.hasExactRealization(): No such Realization.");
					}
				}
			}
			// In this case, there are two possibilities. The first is that the
			// realization is truly unknown. The second is that it is known,
			// but another revision of the patch exists. We want to check for the
			// case where another revision exists. This case is true iff the
			// revision existing is greater/newer than the requested revision,
			// is also installed and is of the appropriate type.
			catch (UnknownRealizationException e)
			{
				// e.g., SUNW,SUNWxpg4f~2.2,REV=2000.5.18.05.50,open_windows(9),-016(7)#X_SVR4(12)
				Enumeration returnList;
				// for O/S and standard software packages.
				try
				{
					// The exact string was never recorded. Of the installed realizations sharing
					// its basename, the newest decides. The result is true only if it is at least
					// as new as the one requested. An empty list throws instead of returning
					// false.
					returnList = getRealizationStatusByName(testRealization.getBasename());
				}
				catch (NoSuchObjectException e2)
				{
					throw new UnknownRealizationException(
					"Host.hasExactRealization(): No such Realization.");
				}

				if (!returnList.hasMoreElements()) // there is no match
				{
					throw new UnknownRealizationException(
					"Host.hasRealization(): Realization " +
					testRealization.getBasename() + " is not present.");
				}
				else if (returnList.hasMoreElements())
				{
					// Find the newest installed realization of this name.
					RealizationStatus currentRS;
					currentRS = (RealizationStatus) returnList.nextElement();

					// A later version replaces the current pick only when installed; equal
					// versions keep the earlier entry.
					while (returnList.hasMoreElements())
					{
						RealizationStatus tempRS;
						tempRS = (RealizationStatus) returnList.nextElement();

						//			realization expected	realization actual
						if (currentRS.realization.getVersion().compareTo(
							tempRS.realization.getVersion()) < 0)
						{
							if (tempRS.isInstalled)
								currentRS = tempRS;
						} // if
					} // while

					// When the newest installed version is older than the request, returnStatus
					// keeps its initial false.
					if (currentRS.realization.getVersion().compareTo(
					testRealization.getVersion()) >= 0)
					{
						// Is this realization here?
						returnStatus = currentRS.isInstalled;
					} // test for newer realization
				} // process all entries for matching software
			} // exception catch

			return returnStatus;
		} // hasRealization()

		/**
		 * Returns the newest installed realization by the same name.
		 *
		 * Throws an Error if an unexpected internal problem occurs.
		 * @return The newest installed realization of that name on the host,
		 * or null if there is no such realization.
		 */
		public Realization getRealizationByName(String newName)
		{
			Realization currentRealization = null;

			if ((realizationsDatabase != null) && (newName != null))
			{
				Enumeration returnList;


					// for O/S and standard software packages.
				try
				{
					returnList = getRealizationStatusByName(newName);
					if (!returnList.hasMoreElements()) // there is no match
					{
						currentRealization = null;
					}
					else if (returnList.hasMoreElements())
					{
						RealizationStatus currentRS;
	
						currentRS = (RealizationStatus) returnList.nextElement();
						while (returnList.hasMoreElements())
						{
							RealizationStatus tempRS = (RealizationStatus) 
								returnList.nextElement();
	
							//			realization expected	realization actual
							if (currentRS.realization.getVersion().compareTo(
								tempRS.realization.getVersion()) < 0)
							{
								if (tempRS.isInstalled)
									currentRS = tempRS;
							} // if
						} // while
	
						// Entries here are installed already. The result is null only when no
						// installed realization has this name.
						if (currentRS.isInstalled)
							currentRealization = currentRS.realization;

					} // process all entries for matching software
				}
				catch (NoSuchObjectException e2)
				{
					currentRealization = null;
				}
				catch (Exception e)
				{
					// Unchecked failures, such as a null version met while comparing, are rethrown
					// as Error rather than reported as null.
					throw new Error("Critical internal error in Host:" + 
					"\n " + e.getMessage());
				}
			} // if database exists and realization is there     

			return currentRealization;
		} // getRealizationByName()


		public Enumeration getSoftwarePackages()
		{
			return softwareDatabase.elements();
		} // getSoftwarePackages()

		/**
		 * Populates the current software set with these software
		 * packages. A brute-force approach - we don't know whether
		 * this will throw out duplicates or not.
		 */
		public void addSoftwarePackages(Enumeration list)
		{
			if (list != null)
			{
				try
				{
					while (list.hasMoreElements())
					{
						// The first element that is not a SoftwarePackage ends the loop after
						// logging; earlier packages stay.
						SoftwarePackage newSw = (SoftwarePackage) list.nextElement();
						if (newSw != null)
							addSoftwarePackage(newSw);
					}
				}
				catch (ClassCastException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addSoftwarePackages(Enumeration list): "+
							e.getMessage());
				}
				catch (Exception e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addSoftwarePackages(Enumeration list): "+
							e.getMessage());
				}
			}
		} // addSoftwarePackages

		public void addSoftwarePackage(SoftwarePackage newSw)
		{
			try 
			{
				softwareDatabase.addObject(newSw);
			}
			catch (DuplicateEntryException e2)
			{
			}
			catch (IllegalAccessException e2)
			{
			}

		} // addSoftwarePackage

		public void initSoftwarePackages()
		{
	        	String[] fieldNames = new String[2];

			// constant names refer to the contents of software objects
			fieldNames[0] = "getName()";
			fieldNames[1] = "getFullName()";

			try
			{
				Class classForDB = Class.forName("com.sun.patchpro.host.SoftwarePackage");

				softwareDatabase = new MemoryAdapter(classForDB, fieldNames);
				softwareDatabase.allowDuplicates("getName()", true);
				// Both keys allow duplicates, so neither name nor full name has to be unique among
				// stored packages.
				softwareDatabase.allowDuplicates("getFullName()", true);
			}
			catch(Exception e) 
			{
				System.out.println("Couldn't create software database.");
			}
		} // initSoftwarePackages()

		/** 
		 * This wants to be called "hasSoftwarePackage", but there
		 * is that nuisance List interface interfering in everything.
		 *
		 * Boolean, returns true if the requested software package, by its
		 * full name, exists in the current software set.
		 * 
		 * @param newSP Single Software Package and revision to search 
		 *	the database for.
		 * @return True if the package exists, false otherwise (or catches exception).
		 *
		 */
		public boolean hasExactSoftwarePackage(SoftwarePackage newSP)
		{
			if ((softwareDatabase != null) && (newSP != null))
			{
				try
				{
					softwareDatabase.findObject("getFullName()", newSP.getFullName());
					return true;
				}
				catch (NoSuchObjectException e)
				{
					return false;
				}
				catch (NoSuchFieldException e)
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		} // hasExactSoftwarePackage()

		/**
		 * Gets the version or revision (depends on the type of 
		 * software package)
		 * @param pkgName Specific Software Package to retrieve version from.
		 * @return Version of Software Package
		 */
		public String getSoftwarePackageRev(String pkgName)
		{
			String returnVersion;

			if ((softwareDatabase != null) && (pkgName != null))
			{
				try
				{
					// getName() allows duplicates, so with several packages of one name only the
					// one findObject returns is read. Every failure gives null.
					returnVersion = 
					((SoftwarePackage) softwareDatabase.findObject("getName()", pkgName)).getVersion();
				}
				catch (NoSuchObjectException e)
				{
					// not installed
					returnVersion = null;
				}
				catch (Exception e)
				{
					log.println(this, PatchProLog.WARNING, "Host.getSoftwarePackageRev(String name): "+
							e.getMessage());
					returnVersion = null;
				}
			}
			else
			{
				returnVersion = null;
			}

			return returnVersion;
		} // getSoftwarePackage

		/**
		 * boolean function, whether or not it exists
		 */
		public boolean hasSoftwarePackage(String newName)
		{
			boolean returnStatus;

			try
			{
				// Matches by package name only, any version; a null database also ends as false.
				softwareDatabase.findObject("getName()", newName);
				returnStatus = true;
			}
			catch (NoSuchObjectException e)
			{
				returnStatus = false;
			}
			catch (Exception e)
			{
				returnStatus = false;
			}

			return returnStatus;
		} // hasSoftwarePackage

		public SoftwarePackage getSoftwarePackage(String newName)
		{
			SoftwarePackage returnSP = null;

			try
			{
				// Every failure, including a null database, returns null.
				returnSP = (SoftwarePackage) softwareDatabase.findObject("getName()", newName);
			}
			catch (NoSuchObjectException e)
			{
			}
			catch (Exception e)
			{
			}

			return returnSP;
		} // getSoftwarePackage

		/**
		 * Returns a PatchList of all patches found on the host.
		 * This list does not indicate whether the patches are 
		 * applied or not.
		 */
		public PatchListImpl getPatchesDtl()
		{
			PatchListImpl newPL = new PatchListImpl();

			// A new list is built on every call, each stored Patch wrapped in an IPatch.
			Enumeration patchEnum = patchDatabase.elements();
			while (patchEnum.hasMoreElements())
			{
				newPL.addIPatch(new IPatch( (Patch) patchEnum.nextElement()));
			}

			return newPL; 
		} // getPatchesDtl

		/**
		 * Returns an enumeration of the PatchIDs of all patches
		 * found on the host.
		 */
		public Enumeration getAppliedPatches()
		{
			Vector newV = new Vector();

			// Yields every recorded PatchID, whether or not the patch is applied.
			Enumeration patchEnum = patchDatabase.elements();
			while (patchEnum.hasMoreElements())
			{
				newV.add((Object)
					((Patch)patchEnum.nextElement()).getPatchID());
			}

			return newV.elements(); 
		} // getAppliedPatches

		/**
		 * Gets all of the patches on the machine at initialization.
		 * @return All of the patches that were found on the host
		 * at object initialization.
		 */
		public PatchList getPatches()
		{
			return getPatchesDtl(); 
		} // getPatches()

		/** 
		 * Populates the current patch set with these.
		 */
		public void addPatches(Enumeration list)
		{
			if (list != null)
			{
				try
				{
					while (list.hasMoreElements())
					{
						// Elements must be PatchID, not Patch. The first element of another type
						// ends the loop through the logged ClassCastException, and patches added
						// before it stay.
						PatchID newPatch = (PatchID) list.nextElement();
						if (newPatch != null)
							addPatchID(newPatch);
					}
				}
				catch (ClassCastException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addPatches(String name): "+
							e.getMessage());
				}
				catch (Exception e)
				{
					log.println(this, PatchProLog.WARNING, "Host.addPatches(String name): "+
							e.getMessage());
				}
			}
		} // addPatches

		/**
		 * Adds a single patch to the host.
		 */
		public void addPatchID(PatchID newPatch)
		{
			// The database stores Patch objects, so the bare PatchID is wrapped in a PatchImpl to
			// supply the getBasecodeKey() and getPatchIDKey() values. Duplicate and access
			// failures are dropped silently.
			try
			{
				//
				// the basecode is used for a key, must convert
				// it on the fly.
				//
				patchDatabase.addObject(new PatchImpl(newPatch));
			}
			catch (DuplicateEntryException e2)
			{
			}
			catch (IllegalAccessException e2)
			{
			}
		}
		public void addPatch(Patch newPatch)
		{
			try
			{
				patchDatabase.addObject(newPatch);
			}
			catch (DuplicateEntryException e2)
			{
			}
			catch (IllegalAccessException e2)
			{
			}
		}

		public void initPatches()
		{
	        	String[] fieldNames = new String[2];

			// the database should take these... for performance reasons
			fieldNames[0] = "getBasecodeKey()";
			fieldNames[1] = "getPatchIDKey()";

			try
			{
				Class classForDB = Class.forName("com.sun.patchpro.patch.Patch");

				patchDatabase = new MemoryAdapter(classForDB, fieldNames);
				// Basecode duplicates let several revisions of one patch coexist while the full
				// patch ID key stays unique. A DuplicateEntryException from a repeat is swallowed
				// by addPatch and addPatchID.
				patchDatabase.allowDuplicates("getBasecodeKey()", true);
			}
			catch(Exception e) 
			{
				e.printStackTrace();
				System.out.println("Couldn't create patch ID database.");
			}
		} // initPatches

		/**
		 * Boolean, returns true if the requested patch exist in
		 * the current patch set. Pass in the full name PatchProID, such as
		 * "106446-10".
		 *
		 * @param newPatch PatchProID specific Sun patch and revision, such as:
		 * "106446-10".
		 */
		public boolean hasExactPatchID(PatchID newPatch)
		{
			if ((patchDatabase != null) && (newPatch != null))
			{

                newPatch.getPatchID();

				try
				{
					// The full ID, such as "106446-10", must match exactly; another revision of
					// the same basecode does not.
					patchDatabase.findObject("getPatchIDKey()", newPatch.getPatchID());
					return true;
				}
				catch (NoSuchObjectException e)
				{
					return false;
				}
				catch (Exception e)
				{
					return false;
				}
			} // patch database does exist and passed parameter is valid

			return false;
		} // hasExactPatchID()

		/**
		 * Returns the patch revision found in the ID database.
		 * Returns null if this patch ID is not present in the ID
		 * database.
		 */
		public String getPatchRev(String newPatch)
		{
			String returnVersion;

			if ((patchDatabase != null) && (newPatch != null))
			{
				try
				{
					// Looks up by basecode, which allows duplicates. With several revisions
					// recorded, this returns the revision of whichever record findObject yields;
					// getLatestPatchRev scans them all.
					returnVersion = 
					((Patch) patchDatabase.findObject("getBasecodeKey()", newPatch)).getPatchID().getRevision();
				}
				catch (NoSuchObjectException e)
				{
					// not installed
					returnVersion = null;
				}
				catch (Exception e)
				{
					log.println(this, PatchProLog.WARNING, "Host.getPatchRev(String name): "+
							e.getMessage());
					returnVersion = null;
				}
			}
			else
			{
				returnVersion = null;
			}

			return returnVersion;
		} // getPatchRev

		/**
		 * Returns the LATEST patch revision found in the
		 * ID database. Returns null if this patch ID is not present in the
		 * ID database.
		 */
		public String getLatestPatchRev(String newPatch)
		{
			String returnVersion;

			if ((patchDatabase != null) && (newPatch != null))
			{
				try
				{
					Patch tempPatch = null;
					PatchID tempPatchID = null;
					Enumeration enumeration = null;
					int theObjectIdx = 0;
	
					enumeration =
						patchDatabase.findList("getBasecodeKey()", newPatch);

					// get the latest patch
					returnVersion = null;
					while (enumeration.hasMoreElements())
					{
						theObjectIdx =
							((Integer) enumeration.nextElement()).intValue();
						tempPatch = (Patch) 
								patchDatabase.getObject(theObjectIdx);
	
						tempPatchID = tempPatch.getPatchID();
						// Revisions are compared as strings, which follows numeric order only for
						// equal lengths: "09" sorts before "10", but "9" sorts after "10". An
						// empty match list leaves returnVersion null.
						if (returnVersion == null || 
							returnVersion.compareTo(tempPatchID.getRevision()) < 0)
						{
							returnVersion = tempPatchID.getRevision();
						} 
					} // while
				}
				catch (NoSuchObjectException e)
				{
					// not installed
					returnVersion = null;
				}
				catch (Exception e)
				{
					log.println(this, PatchProLog.WARNING, "Host.getPatchLatestRev(String name): "+
							e.getMessage());
					returnVersion = null;
				}
			}
			else
			{
				returnVersion = null;
			}
			return returnVersion;
		} // getPatchLatestRev

		/**
		 * Boolean, returns true if the patch ID is found. This
		 * search is performed on the basecode of the patch.
		 * This may not be a complete check since the revision of the
		 * patch is not helping to perform this check.
		 * See hasPatch() for an alternative allowing revision check.
		 * 
		 * @param baseCode of patch.
		 * @return True if the patch exists, false otherwise (or catches exception).
		 */
		public boolean hasPatchID(String newPatch)
		{
			try 
			{
				patchDatabase.findObject("getBasecodeKey()", newPatch);
				return true;
			} 
			catch (NoSuchObjectException e)
			{
				return false;
			} 
			catch (Exception e)
			{
				return false;
			} 
		} // hasPatchID

		/**
		 * Boolean, returns true if the requested version or greater
		 * of this patch exists in the current patch set. The system
		 * passed in the patch and is supposed to check whether it
		 * is installed (>= to the one passed in).
		 *
		 * <code>hasPatchID()</code> checks only for the existance 
		 * of the patch, regardless of version number.
		 *
		 * @param testPatchID Patch ID of interest.
		 * @return True if the patch exists, false otherwise.
		 * @exception NoSuchPatchException if a revision can't be converted
		 * to an int.
		 */
		public boolean hasPatch(PatchID testPatchID) throws NoSuchPatchException
		{
			boolean returnStatus;
			String newPatchBase;
			String newPatchRev;

			String versionInDB;

			int testPatch;
			int installedPatch;

			// Assume failure.
			returnStatus = false;

			newPatchBase = testPatchID.getBasecode();
			newPatchRev = testPatchID.getRevision();

			// convert failure due to any number of errors (validation
			// is not being done at this level) with an exception.
			try
			{
				// Revisions are compared as ints here, unlike the string ordering in
				// getLatestPatchRev. A requested revision "10" becomes 10; if the latest recorded
				// revision is "12", 12 >= 10 gives true. A null testPatchID throws
				// NullPointerException above.
				testPatch = new Integer(newPatchRev).intValue();
			}
			catch (NumberFormatException e)
			{
				log.println(this, PatchProLog.WARNING, "Host.hasPatch("+newPatchBase+"-"+newPatchRev+
					"): could not convert the provided patch " +
					"version to an int.");
				throw new NoSuchPatchException("Host.hasPatch("+newPatchBase+"-"+newPatchRev+
					"): could not convert " +
					"the provided patch version to an int.");
			}

			// Only the latest recorded revision of the basecode is checked. An unknown basecode
			// gives false, not an exception.
			if ((versionInDB = getLatestPatchRev(newPatchBase)) != null)
			{
				try
				{
					installedPatch = new Integer(versionInDB).intValue();
				}
				catch (NumberFormatException e)
				{
					log.println(this, PatchProLog.WARNING, "Host.hasPatch("+newPatchBase+"-"+newPatchRev+
						"): could not convert the installed patch " +
						"version, "+versionInDB+", to an int.");
					throw new NoSuchPatchException("Host.hasPatch("+newPatchBase+"-"+newPatchRev+
						"): could not convert " +
						"the installed patch version, "+versionInDB+", to an int.");
				}

				if (installedPatch >= testPatch)
					returnStatus = true;
			} // if 
			else
			{
				returnStatus = false;
			}

			return returnStatus;
		} // hasPatch

		/**
		 * Returns an enumeration of the realizations matching
		 * the requested basename (for our purposes, the name of
		 * the software). Only realizations positively identified
		 * on the host (realization.isInstalled is true) are included.
		 */
		private Enumeration getRealizationStatusByName(String name)
			throws NoSuchObjectException
		{

			Enumeration locations = null;

			// A null name and a missing key field both surface as NoSuchObjectException.
			// realizationsDatabase itself must be non-null, which hasRealization and
			// getRealizationByName check before calling.
			if (name == null)
			{   
				throw new NoSuchObjectException(
				"Host.hasExactRealization(): The null realization is meaningless.");
			}

			try
			{
				locations =
				    realizationsDatabase.findList("realization.getBasename()", name);
			}
			catch (NoSuchFieldException e2)
			{
				log.println(this, PatchProLog.ERROR, "Host.getRealizationStatusByName("+name+
				"): Nonexistent database field.");
				throw new NoSuchObjectException(
				"Host.hasExactRealization(): The null realization is meaningless.");

			}

			RealizationStatus theObject;
			Vector newVector = new Vector();
		
			// findList gives Integer positions, each resolved with getObject. Only entries with
			// isInstalled true are returned, so callers never see uninstalled ones.
			while(locations.hasMoreElements())
			{
				try
				{
					theObject =
					    (RealizationStatus) realizationsDatabase.getObject(((Integer)locations.nextElement()).intValue());
				}
				catch (NoSuchObjectException e9)
				{
					throw new NoSuchObjectException(e9.getMessage());
				}

				// positively identified realizations only
				if (theObject.isInstalled)
					newVector.addElement(theObject);
			}

			return newVector.elements();
		}

		/**
		 * Sets the installed state of a realization already known
		 * to this host.
		 *
		 * @param modifyRealization realization object to be affected.
		 * @param isInstalled If the user knows something is or is not
		 * installed.
		 * @exception NoSuchRealizationException is thrown if the requested
		 * realization is not known to this host.
		 */
		private void modifyRealization(Realization modifyRealization,
			boolean isInstalled) throws NoSuchRealizationException
		{
			RealizationStatus theObject;
			String realizationsName;

			realizationsName =  modifyRealization.getRealizationString();

			try
			{
				theObject =
					(RealizationStatus)
					realizationsDatabase.findObject(
						"realization.getRealizationString()", realizationsName );

				// The stored object is changed in place. No re-insert is needed because
				// isInstalled is not one of the database key fields.
				theObject.isInstalled = isInstalled;

			}
			catch (NoSuchObjectException e)
			{
				throw new NoSuchRealizationException("The realization "+ 
				realizationsName + " is not known to this host." );
			}
			catch (NoSuchFieldException e2)
			{
				// Logged, not thrown, so callers such as verifyRealization return normally with
				// nothing changed.
				log.println(this, PatchProLog.ERROR, "Host.modifyRealization(" +
					realizationsName+
				"): could not modify database.");
			}

		} // modifyRealization

		/**
		 * The comparison runs one way. Every realization, package and patch of newHost must be
		 * present here, but extra ones on this host do not count. Associates are compared by type
		 * and count only, ignoring names and addresses.
		 */
		public boolean isIdentical(Host newHost)
		{
			// The test is whether the realizations of a given patch set is the same

			boolean returnStatus;
			Enumeration verifyElements;
			Enumeration theElements;

			// might as well start out being true
			returnStatus = true;

			// the obvious OS tests : OS, OS release, architecture, platform
			if (!newHost.isOperatingSystem(operatingSystem) ||
				!newHost.isOSRelease(osRelease) ||
				!newHost.isArchitecture(architecture) ||
				!newHost.isPlatform(platform) )
			{
				returnStatus = false;
			}

			// check installed realizations (list) of newHost
			// against the current Host (this)
			verifyElements = newHost.getAllRealizations();
			checkRealizations:
			while (verifyElements.hasMoreElements())
			{
				Realization oneRealization;

				oneRealization = (Realization) verifyElements.nextElement();
				try
				{
					// UnknownRealizationException and false are treated alike, so a realization
					// recorded here but not installed fails the check.
					if (!this.hasExactRealization(oneRealization))
					{
						returnStatus = false;
					}
					else
					{
					}
				}
				catch (UnknownRealizationException e)
				{
					// We can not confirm that this host has this particular
					// realization.
					returnStatus = false;
				}

				if (!returnStatus)
					break checkRealizations;
			}

			// check installed software packages (list) of newHost
			verifyElements = newHost.getSoftwarePackages();
			checkSoftware:
			while (verifyElements.hasMoreElements())
			{
				SoftwarePackage oneSoftwarePackage;

				oneSoftwarePackage = (SoftwarePackage) verifyElements.nextElement();

				// Packages match on full name, so a different version of the same package fails.
				if (!this.hasExactSoftwarePackage(oneSoftwarePackage))
					returnStatus = false;

				if (!returnStatus)
					break checkSoftware;
			}

			// check installed patches (list) of newHost
			verifyElements = newHost.getAppliedPatches();
			checkPatches:
			while (verifyElements.hasMoreElements())
			{
				PatchID onePatchID;

				onePatchID = (PatchID) verifyElements.nextElement();

				// Patch IDs match in full, so a different revision of the same basecode fails.
				if (!this.hasExactPatchID(onePatchID))
					returnStatus = false;

				if (!returnStatus)
					break checkPatches;
			}
			// check all of the associates of each host.
			
			Enumeration checkHostList;

			// The only fields being checking here is the type and count. That is, if there
			// are two different Farm Servers here, then that is fine as long as the other
			// servers have a like type. This seems ok since it is really the type we care
			// about, not the name or the address.
			theElements = getAssociates();
			checkHostList = newHost.getAssociates();

			int checkHostListSize = 0;
			int theElementsSize = 0;
			Vector newHostV = new Vector();
			Vector oldHostV = new Vector();
			String newHostType;
			String oldHostType;

			while(checkHostList.hasMoreElements())
			{
				checkHostListSize++;
				newHostV.add(((Host) checkHostList.nextElement()).getType());
			}

			while(theElements.hasMoreElements())
			{
				theElementsSize++;
				oldHostV.add(((Host) theElements.nextElement()).getType());
			}

			// Unequal associate counts fail at once. Otherwise each of this host's associate types
			// must occur among newHost's; a matched entry is overwritten with "" so a later pass
			// does not match it again.
			if (checkHostListSize == theElementsSize)
			{
				for (int i = 0; i < theElementsSize; i++)
				{
					oldHostType = (String) oldHostV.elementAt(i);
					int matches = 0;
					boolean match = false;

					for (int j = 0; j < checkHostListSize; j++)
					{
						newHostType = (String) newHostV.elementAt(j);

						// While looking for a specific type, if we find one,
						// we want to remove the reference of that host type
						// before looking for the next.
						if (oldHostType.compareTo(newHostType) == 0)
						{
                                                	newHostV.setElementAt("", j);
							matches++;
							break;
						}
					}
					
					if (matches >= 1)
						match = true;

					if (!match)
					{
						returnStatus = false;
						break;
					}
				}
			}
			else
			{
				returnStatus = false;
			}	

			return returnStatus;
		} // isIdentical
                
                /**
                 * Created by the default constructor, which every constructor runs, so it is never
                 * null for a constructed Host.
                 */
                public SessionData getSessionData()
                {
                    return sessionData;
                }
                
		/**
		 * Takes the host explicitly so each associate's list is read from its own SessionData, not
		 * from this server's.
		 */
		private PatchList getAppropriatePatchList( ReadOnlyHost host,
                                                           int UI_PatchListType ) 
                {
			return host.getSessionData().getPatchList(UI_PatchListType);
		}
                
		public String getXMLPatchListSet( int indent )
		{
                    // List type 1 is the default. An IndexOutOfBoundsException from the list
                    // lookup yields an empty string; the print variants do not catch it.
                    String XMLdocument = "";
                    
                    try 
                    {
                        // list type 1 at the given indentation level.
                        XMLdocument = getXMLPatchListSet( SessionData.PATCHES_REQUIRED, indent );
                    } 
                    catch(IndexOutOfBoundsException e) { }

                    return XMLdocument;
		}

                public void printXMLPatchListSet(int indent )
                {
                    printXMLPatchListSet(SessionData.PATCHES_REQUIRED, indent );
                }
                
		public void printXMLPatchListSet(int indent, 
                                                 PrintWriter out )
		{
                    printXMLPatchListSet(SessionData.PATCHES_REQUIRED, indent, out);
		}
                
		public String getXMLPatchListSet( int UI_listType,
                                                  int initialIndent )
		{
			String nextLevelIndentString = XMLFormatUtilities.indent(initialIndent);
			String initialIndentString = nextLevelIndentString;
                        Object void_Object = null;
			StringBuffer XMLdocument = new StringBuffer();
                        
			// get the server info
			String hostType = getType();
			String address = getAddress();

			// define the XML header
			XMLdocument.append(nextLevelIndentString+"<?xml version=\"1.0\"?>");
			XMLdocument.append(nextLevelIndentString+"<!DOCTYPE patchlistset SYSTEM "+
                                           "\"../lib/hostspatchlist.dtd\">\n");
			XMLdocument.append(nextLevelIndentString+"<patchlistset>\n");

			// get the patchlist (based on based-on UI_listType parameter)
			PatchList patchList;
			// The server's own list comes first, then one per associate in database order. A null
			// list adds nothing, and summaries sit one indent level deeper.
			patchList = getAppropriatePatchList(this, UI_listType);
			
			// print the XML for the patch list
			if (patchList != null)
				XMLdocument.append(patchList.toSummaryXML(initialIndent + 1, hostType, address));


			// get the associates of this server
			Host associate;
			Enumeration associatesEnum;
			associatesEnum = getAssociates();
			
	        // look through the Enumeration of associates
	        while (associatesEnum.hasMoreElements()) {
	        	associate = (Host)associatesEnum.nextElement();
	        	void_Object = null;
	        	
		        // get the associate type and address.
		        String associateType = associate.getType();
		        String associateIPAddress = associate.getAddress();
		        
				// get the patch list
		        patchList = getAppropriatePatchList(associate, UI_listType);
		        
		        if (patchList != null) 
		        	XMLdocument.append(patchList.toSummaryXML(initialIndent + 1, associateType, associateIPAddress));
			}
			XMLdocument.append(initialIndentString+"</patchlistset>\n");
						
			return XMLdocument.toString();
                }
                
                
                public void printXMLPatchListSet(int UI_listType, 
                                                 int initialIndent)
                {
                    System.out.println(getXMLPatchListSet(UI_listType, initialIndent));
                    
                }    

                public void printXMLPatchListSet(int UI_listType,
                                                 int initialIndent, 
                                                 PrintWriter out )
                {
                    out.print(getXMLPatchListSet(UI_listType, initialIndent));
                }

                //
                // it means absolutely nothing where the primaryHost or the associate
                //   points back to unless the associate has been added to it.
                //
                public void setPrimaryHost(Host primaryHost) {
                    this.primaryHost = primaryHost;
                }

                public Host getPrimaryHost() {
                    return primaryHost;
                }

                /**
                 * Returns the names/values for usability 
                 * @return The names/values for usability
                 */
                public Properties getProperties()
                {
                    // Returns the live Properties object, so changes made by callers show in this
                    // host.
                    return(extendedProperties);
                }
}

package com.sun.scn.offering.prom;

import java.util.Iterator;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * Wraps a JDOM document and reads or edits it by element name. Every method walks all descendants
 * in document order and acts only on the first element whose name equals the key. Later elements
 * with the same name are never read or changed.
 */
public class SystemInfoHelper {
	private   static final Logger LOG = Logger.getLogger(SystemInfoHelper.class
			.getName());
	
	/**
	 * XML Tag definition for the overall computer system element.
	 */
	public static final String COMPUTER_SYSTEM_KEY = "computer.system";
	
	/**
	 * XML Tag definition for the attribute stored in the <code>COMPUTER_SYSTEM</code>
	 * tag.  This attribute stores the UUID of the agent.
	 */
	public static final String AGENT_UUID_ATTR = "agentUuid";

	/**
	 * The key to get the boot time from the system information
	 */
	public static final String BOOT_TIME_KEY = "boot.time";

	/**
	 * The key to get the CPU speed from the system information
	 */
	public static final String CPU_SPEED_KEY = "cpu.speed";

	/**
	 * The key to get the CPU type from the system information
	 */
	public static final String CPU_TYPE_KEY = "cpu.type";

	/**
	 * The key to get the DNS Domain name from the system information
	 */
	public static final String DNS_DOMAIN_KEY = "dns.domain";

	/**
	 * The key to get the host.addresses from the system information
	 */
	public static final String HOST_ADDRESSES_KEY = "host.addresses";

	/**
	 * The key to get the host alias information from the system information
	 */
	public static final String HOST_ALIASES_KEY = "host.aliases";

	/**
	 * The key to get the host id from the system information
	 */
	public static final String HOST_ID_KEY = "host.id";

	/**
	 * The key to get the hostname from the system information
	 */
	public static final String HOSTNAME_KEY = "host.name";

	/**
	 * The key to get the hw architecture from the system information
	 */
	public static final String HW_ARCH_KEY = "hw.arch";

	/**
	 * The key to get the hw vendor from the system information
	 */
	public static final String HW_VENDOR_KEY = "hw.vendor";

	/**
	 * The key to get the ip address from the system information
	 */
	public static final String IP_KEY = "ip";

	/**
	 * The key to get the mac address from the system information
	 */
	public static final String MAC_ADDRESS_KEY = "mac.address";

	/**
	 * The key to get the nis domain name from the system information
	 */
	public static final String NIS_DOMAIN_KEY = "nis.domain";

	/**
	 * The key to get the number of cdroms from the system information
	 */
	public static final String NUMBER_CDROMS_KEY = "number.cdroms";

	/**
	 * The key to get the number of cpus from the system information
	 */
	public static final String NUMBER_CPUS_KEY = "number.cpus";

	/**
	 * The key to get the number of disks information from the system information
	 */
	public static final String NUMBER_DISKS_KEY = "number.disks";

	/**
	 * The key to get the os architecture information from the system information
	 */
	public static final String OS_ARCH_KEY = "os.arch";

	/**
	 * The key to get the os name information from the system information
	 */
	public static final String OS_KEY_KEY = "os.name";

	/**
	 * The key to get the os version information from the system information
	 */
	public static final String OS_VERSION_KEY = "os.version";

	/**
	 * The key to get the rom version information from the system information
	 */
	public static final String ROM_VERSION_KEY = "rom.version";

	/**
	 * The key to get the system serial number from the system information
	 */
	public static final String SERIAL_NUMBER_KEY = "serial.number";

	/**
	 * The key to get the system locale information from the system information
	 */
	public static final String SYSTEM_LOCALE_KEY = "system.locale";

	/**
	 * The key to get the system model information from the system information
	 */
	public static final String SYSTEM_MODEL_KEY = "system.model";

	/**
	 * The key to get the time zone information from the system information
	 */
	public static final String TIME_ZONE_KEY = "time.zone";

	/**
	 * The key to get the total disk space information from the system information
	 */
	public static final String TOTAL_DISK_SPACE_KEY = "total.disk.space";

	/**
	 * The key to get the total main memory information from the system information
	 */
	public static final String TOTAL_MAIN_MEMORY_KEY = "total.main.memory";

	public static final String INSTALLED_SOFTWARE_KEY = "installed.software";

	public static final String FIRMWARE_VERSION_KEY = "firmware.version";

	public static final String OPERATING_SYSTEM_KEY = "operating.system";

	public static final String LOCALE_KEY = "locale";

	public static final String MEMORY_SIZE_KEY = "memory.size";

	public static final String MODEL_KEY = "model";

	public static final String CPU_LIST_KEY = "cpu.list";

	public static final String NETWORK_INTERFACE_CONFIGURATION_KEY = "network.interface.config";

	public static final String STORAGE_INVENTORY_KEY = "storage.inventory";

	public static final String PACKAGE_INVENTORY_KEY = "package.inventory";

	public static final String PATCH_INVENTORY_KEY = "patch.inventory";

	public static final String ASSET_ID_KEY = "asset.id";

	public static final String COMMON_NAME_KEY = "common.name";

	public static final String SUBSCRIPTION_KEY = "subscription.key";

	public static final String SWUP_PORTAL_ENABLED_KEY = "swup.portal.enabled";
	
	public static final String PUBLICKEY_KEY = "public.key";

	public static final String SLA_VERSION_KEY = "sla.version";

	public static final String DEVICE_ID_KEY = "device.id";

	public static final String DRIVE_SIZE_KEY = "drive.size";

	public static final String BOOTPROM_ID_KEY = "bootprom.id";

	public static final String ARCHITECTURE_KEY = "architecture";

	public static final String SPEED_KEY = "speed";

	public static final String MEMORY_KEY = "memory";

	public static final String STATUS_KEY = "status";

	public static final String VENDOR_KEY = "vendor";

	public static final String PRODUCT_KEY = "product";

	public static final String CPU_KEY = "cpu";


	/**
	 * Public and reassignable. The find and update methods lock this helper, but code that holds
	 * the field directly can change the tree without the lock.
	 */
	public Document systemInformation = null;
	/**
	 * Constructs a new SystemInfoHelper with specified data.
	 * @param sysInfo - system information document to work on.
	 */
	public SystemInfoHelper(Document sysInfo){
		systemInformation = sysInfo;
	}
	
	/**
	 * Retrieves the system information entry associated with the specified key
	 * @param name - string key to reference the value to retrieve.
	 * @return the string value associated with the inputed key.
	 */
	public String getSysInfoValueByName(String name) {
		return findEntry(name);
	}

	/**
	 * Returns the previous text, or "" when the key is absent. In that case nothing is added to
	 * the document.
	 */
	public String setSysInfoValueByName(String name, String value) {
		return updateEntry(name, value);
	}
	
	public String getSysInfoAttributeValueByName( String key, String attributeName) {
		return findAttribute(key,attributeName);
	}

	public String setSysInfoAttributeValueByName(String key, String attributeName,String attributeValue) {
		return updateAttribute(key,attributeName,attributeValue);
	}

	/**
	 * Retrieve system information value associated
	 * with the specified key. 
	 *
	 * @param name key associated with the system information value
	 * @return system information value associated with the specified key;
	 *         empty string if the key does not exist.
	 */
	public synchronized String findEntry(String name) {
		// Returns "" both when no element matches and when the matching element has no text, so
		// callers cannot tell the two apart.
		LOG.info("findEntry looking for " + name);
        String result = "";

		String elementName = name;
		ElementFilter filter = new ElementFilter(elementName);

		Iterator theIter = systemInformation.getDescendants(filter);

		while (theIter.hasNext()) {
			try {

				Element e = (Element) theIter.next();
				// With a null name, equals(null) is false for every element, so nothing is
				// accepted and the result stays "".
				if (!e.getName().equals(name)) {
					continue;
				}

				// getText returns only the element's direct text, not text inside nested children.
				result = e.getText();
				break;
			} catch (NullPointerException npe) {
				continue;
			}
		}

        return result;
    }
	
	/**
	 * Update the system information value associated
	 * with the specified key with a new value specified by
	 * the string parameter.
	 *
	 * @param name key associated with the system information value
	 * @param value new value for the system information
	 * @return the previous value associated with the key,
	 *         or an empty string if the key does not exist
	 */
	public synchronized String updateEntry(String name, String value) {
		LOG.info("updateEntry looking for " + name);
        String result = "";

		String elementName = name;
		ElementFilter filter = new ElementFilter(elementName);

		// A missing key does not create an element, so the value is dropped and "" is returned.
		Iterator theIter = systemInformation.getDescendants(filter);

		while (theIter.hasNext()) {
			try {

				Element e = (Element) theIter.next();
				if (!e.getName().equals(name)) {
					continue;
				}

				result = e.getText();
				// removeContent clears all children, nested elements included. Updating a key that
				// holds child elements therefore replaces the whole subtree with plain text.
				e.removeContent();
				e.addContent(value);
				// Stop right after the change so the descendant iterator is not advanced over a
				// tree that was just modified.
				break;
			} catch (NullPointerException npe) {
				continue;
			}
		}

        return result;
    }

	public synchronized String findAttribute( String key, String attributeName) {
		LOG.info("findAttribute looking for " + key);
        // The result can be three things: "" when no element matches, null when the element exists
        // but lacks the attribute, or the attribute value otherwise.
        String result = "";

		String elementName = key;
		ElementFilter filter = new ElementFilter(elementName);

		Iterator theIter = systemInformation.getDescendants(filter);

		while (theIter.hasNext()) {
			try {

				Element e = (Element) theIter.next();
				if (!e.getName().equals(key)) {
					continue;
				}

				result = e.getAttributeValue(attributeName);
			    LOG.info("key '" + key +"'"
		                 + "\n\tattribute name '" + attributeName +"'"
		        		 + "\n\tattribute value '" + result  + "'");
				break;
			} catch (NullPointerException npe) {
				continue;
			}
		}
		
        return result;
    }
	
	public synchronized String updateAttribute(String key, String attributeName,String attributeValue) {
		LOG.info("updateAttribute looking for " + key);
        String result = "";

		String elementName = key;
		ElementFilter filter = new ElementFilter(elementName);

		Iterator theIter = systemInformation.getDescendants(filter);

		while (theIter.hasNext()) {
			try {

				Element e = (Element) theIter.next();
				if (!e.getName().equals(key)) {
					continue;
				}

				// Null when the attribute did not exist before. setAttribute then adds it, so the
				// old value logged is "null".
				result = e.getAttributeValue(attributeName);
				e.setAttribute(attributeName,attributeValue);
			    LOG.info("key '" + key +"'"
		                 + "\n\tattribute name '" + attributeName +"'"
		        		 + "\n\tattribute old value '" + result  + "'"
		                 + "\n\tattribute new value '" + e.getAttributeValue(attributeName) + "'" );

				break;
			} catch (NullPointerException npe) {
				continue;
			}
		}

        // As in findAttribute, "" means no element matched and null means the attribute was newly
        // added.
        return result;
    }
	
	/**
	 * Removes the first system information element matching the reference key.
	 *   
	 * @param name - reference key of the element to remove.
	 * @return - name of the removed element,
	 * null if no matching element was found
	 */
	public synchronized String removeSysInfoValueByName(String name) {
		LOG.info("removeSysInfoValueByName looking for " + name);
        // Unlike the other lookups, a missing key yields null here, not "".
        String result = null;

		String elementName = name;
		ElementFilter filter = new ElementFilter(elementName);

		Iterator theIter = systemInformation.getDescendants(filter);

		while (theIter.hasNext()) {
			try {

				Element e = (Element) theIter.next();
				if (!e.getName().equals(name)) {
					continue;
				}

				// On success this always equals the name argument.
				result = e.getName();
				LOG.info("Detaching element for'" + name + "' next");
				// detach removes the element and its whole subtree from its parent. The loop
				// breaks right after so the iterator never walks the changed tree.
				e.detach();
				LOG.info("Detached element '" + name + "'");
				break;
			} catch (NullPointerException npe) {
				continue;
			}
		}

		return result;
    }
}

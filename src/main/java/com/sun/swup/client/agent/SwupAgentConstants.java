/*
 * Collects the fixed strings and numbers the swup agent shares: the single-instance lock file and
 * its cleanup command, status codes, command lines for smpatch, ccr and the inventory agent, the
 * XML names that ProcessSwupMsg matches while parsing server commands, and text templates for XML
 * responses. ProcessSwupMsg compares element and attribute names by exact qualified name, so these
 * values must carry the same prefix the server sends. Shell commands are built by appending text,
 * which is why several of these strings begin or end with a space.
 */
package com.sun.swup.client.agent;

/**
 * Various constant values used in the swup agent
 */


public final class SwupAgentConstants {
	/**
	 * Same text as the client name SwupAgent gives the TransportAdapter when it registers, though
	 * that code uses its own literal.
	 */
	public static final String SWUP_AGENT_NAME = "SWUP_CLIENT";
	/**
	 * SwupAgent takes an exclusive FileChannel lock on this path so that only one agent runs, then
	 * deletes the file at exit by appending this path to SWUP_AGENT_RM_CMD.
	 */
	public static final String SWUP_AGENT_LOCK_FILE = "/tmp/com.sun.swup.client.agent.LOCK";
	/**
	 * Ends in a space so the appended path becomes a separate argument.
	 */
	public static final String SWUP_AGENT_RM_CMD = "/usr/bin/rm -f ";

	/**
	 * processMsg returns these; FAIL makes the listener throw TransportAdapterException back to
	 * the transport.
	 */
	public static final int SWUP_AGENT_SUCCESS = 0;
	public static final int SWUP_AGENT_FAIL = -1;

	/**
	 * With -autoAnalysis the agent continues only when this CCR value is "true" or empty; any
	 * other value makes it exit with success.
	 */
	public static final String SWUP_CCR_AUTO_ANAL_KEY = "cns.swup.autoAnalysis.enabled";

	public static final String SWUP_SMPATCH_UPDATE_CMD = "/usr/sbin/smpatch update";
	public static final String SWUP_SMPATCH_REMOVE_CMD = "/usr/sbin/smpatch remove";
	/**
	 * Ends with "-v " so the interval value can follow directly as the option's argument.
	 */
	public static final String SWUP_CCR_SET_PREF_CMD = "/usr/lib/cc-ccr/bin/ccr -p cns.swup.checkinInterval -v ";

	public static final String SWUP_SMPATCH_CMD_I = " -i ";
	/**
	 * Ends with "patchset=" so a collection name can be appended with no separator.
	 */
	public static final String SWUP_SMPATCH_UPDATE_CMD_COLL = " -C patchpro.install.types=standard "
		+ "-C patchpro.internal.statustags=true"
		+ " -C patchpro.patchset=";
	public static final String SWUP_SMPATCH_UNINST_PARAMS = " -C patchpro.internal.statustags=true";
	/**
	 * SwupAgent runs this once the command queue is empty and a fresh analysis is needed, but not
	 * in fakeTrans mode.
	 */
	public static final String SWUP_INVENTORY_AGENT_START = "/usr/lib/cc-cfw/platform/invagent/bin/cc-invagent";

	// return values for execute command
	public static final int EXECUTE_CMD_SUCCESS = 0;
	public static final int EXECUTE_CMD_FAIL = -1;

	// response status from SWUP server

	public static final String RESP_CMD_SUCCESS = "SUCCESS";
	public static final String RESP_CMD_FAIL = "FAILED";
	public static final String RESP_CMD_EXEC_ERR = "EXECUTION_ERROR";

	public static final String INST_CMD_SUCCESS = "SUCCESS";
	public static final String INST_CMD_FAIL = "FAILED";
	public static final String INST_CMD_RESTART = "PENDING_REBOOT";
	public static final String INST_CMD_DWNLD = "DOWNLOAD_ONLY";

	public static final String UNINST_CMD_SUCCESS = "SUCCESS";
	public static final String UNINST_CMD_FAIL = "FAILED";

	/**
	 * Error code prefixes; for example "ccr." followed by 1082 gives the code "ccr.1082" shown in
	 * the detail sample below.
	 */
	public static final String SWUP_CCR_ERR_CODE_PREFIX = "ccr.";
	public static final String SWUP_SMPATCH_ERR_CODE_PREFIX = "smpatch.";
	public static final String SWUP_EXECUTION_ERR_CODE = "execerror";

	// Command Parsing Constants

	// COMMAND ELEMENT

	public static final String SWUP_COMMAND_ELEMENT = "swup:Command";
	/**
	 * Same text as SWUP_PATCH_ID_ATTR; the two are told apart only by the element they appear on.
	 */
	public static final String SWUP_CMD_REFID_ATTR = "swup:id";

	public static final String SWUP_INSTALL_COMMAND_ELEMENT = "swup:InstallCommand";
	public static final String SWUP_REMOVE_COMMAND_ELEMENT = "swup:UninstallCommand";
	public static final String SWUP_PREF_COMMAND_ELEMENT = "swup:PreferenceChange";
	/**
	 * Preference and Property elements are used only while the current command is a
	 * SwupSetPrefCommand; otherwise they are ignored.
	 */
	public static final String SWUP_PREF_ELEMENT = "swup:Preference";
	public static final String SWUP_PROPERTY_ELEMENT = "swup:Property";
	public static final String SWUP_PROP_NAME_ATTR = "swup:name";
	public static final String SWUP_PROP_VALUE_ATTR = "swup:value";
	public static final String SWUP_INSTALL_COLLECTION_ATTR = "swup:collectionName";

	/**
	 * Same text as the property attributes; ProcessSwupMsg looks up the preference value by this
	 * exact name.
	 */
	public static final String SWUP_PREF_NAME_ATTR = "swup:name";
	public static final String SWUP_PREF_VALUE_ATTR = "swup:value";

	public static final String SWUP_PATCH_ELEMENT = "swup:Update";
	public static final String SWUP_PATCH_ID_ATTR = "swup:id";


	// Templates for response string to SWUP server


	// <swup:Response swup:id="XXXX" swup:locale="XXXX" swup:status="XXXX" xmlns:swup="http://www.sun.com/swup/command">

	public static final String SWUP_RESP_LINE = "<swup:Response swup:id=\"{0}\" "
		+ "swup:locale=\"{1}\" swup:status=\"{2}\" xmlns:swup=\"http://www.sun.com/swup/command\">\n";

	/**
	 * Closes the element opened by SWUP_RESP_LINE, whose placeholders {0}, {1} and {2} hold the
	 * id, locale and status.
	 */
	public static final String SWUP_RESP_CLOSE_LINE = "</swup:Response>";

	// SWUP Install command
	public static final String SWUP_INST_CMD_LINE = "    <swup:InstallCommand>\n";
	public static final String SWUP_INST_CMD_CLOSE_LINE = "    </swup:InstallCommand>\n";

	// SWUP Remove command
	public static final String SWUP_REMOVE_CMD_LINE = "    <swup:UninstallCommand>\n";
	public static final String SWUP_REMOVE_CMD_CLOSE_LINE = "    </swup:UninstallCommand>\n";

	public static final String SWUP_PATCH_LST_LINE = "        <swup:UpdateList>\n";
	public static final String SWUP_PATCH_LST_CLOSE_LINE = "        </swup:UpdateList>\n";

	// <swup:Update swup:id="xxx" swup:status="SUCCESS">
	// <swup:Detail swup:code="ccr.1082">
	// <swup:Message>
	// <message stuff>
	// </swup:Message>
	// </swup:Detail>
	// </swup:Update>

	public static final String SWUP_PATCH_LINE = "            <swup:Update swup:id=\"{0}\" "
		+ "swup:status=\"{1}\">\n";
	public static final String SWUP_PATCH_CLOSE_LINE = "            </swup:Update>\n";
	public static final String SWUP_DETAIL_LINE = "            <swup:Detail swup:code=\"{0}\" >\n";
	public static final String SWUP_MSG_LINE = "                <swup:Message>\n";
	/**
	 * Unlike the lines around it, this template has no trailing newline.
	 */
	public static final String SWUP_MSG_CONTENT_LINE = "                    {0}";
	public static final String SWUP_MSG_CLOSE_LINE = "                </swup:Message>\n";
	public static final String SWUP_DETAIL_CLOSE_LINE = "            </swup:Detail >\n";

	// SWUP PREFERENCE
	public static final String SWUP_PREF_CHANGE_LINE = "    <swup:PreferenceChange>\n";
	public static final String SWUP_PREF_CHNG_CLOSE_LINE = "    </swup:PreferenceChange>\n";

	// <swup:Preference swup:name="SwupCheckinInterval" swup:value="300" swup:status="SUCCESS">
	// </swup:Preference>

	public static final String SWUP_PREF_LINE = "        <swup:Preference swup:name=\"SwupCheckinInterval\" "
		+ "swup:value=\"{0}\" swup:status=\"{1}\">\n";

	/**
	 * SWUP_PREF_LINE fixes the preference name to SwupCheckinInterval, so only its value and
	 * status are placeholders.
	 */
	public static final String SWUP_PREF_CLOSE_LINE = "        </swup:Preference>\n";

	// <swup:Property swup:name="XX" swup:value="xx"/>
	public static final String SWUP_PREF_PROP_LINE = "            <swup:Property swup:name=\"{0}\" "
		+ "swup:value=\"{1}\"/>\n";
}

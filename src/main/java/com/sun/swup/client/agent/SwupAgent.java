package com.sun.swup.client.agent;

import com.sun.cc.transport.client.Command;
import com.sun.cc.transport.client.CommandResponse;
import com.sun.cc.transport.client.Message;
import com.sun.cc.transport.client.StringCommand;
import com.sun.cc.transport.client.StringMessage;
import com.sun.cc.transport.client.TransportAdapter;
import com.sun.cc.transport.client.TransportAdapterException;
import com.sun.cc.transport.client.TransportListener;
import com.sun.cc.transport.client.XMLCommand;
import com.sun.cc.transport.client.XMLMessage;
import com.sun.swup.client.common.CCRUtils;
import com.sun.swup.client.common.ExecuteCommand;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.LinkOption;
import java.nio.file.StandardOpenOption;
import java.util.Date;
import java.util.Locale;

/**
 * Entry point of the swup agent
 */

public class SwupAgent {
	public static TransportAdapter ta = null;
	public static String inputFile = "/tmp/MySwupAgent.in";
	public static String outputFile = "/tmp/MySwupAgent.out";

	private static SwupAgentData sad = null;
	private static boolean swupAutoAnalysis = false;
	private static boolean debug = false;
	private static CommandResponse cmdresp = null;
	private static FileChannel lockChannel = null;
	public static final class SWUPListener implements TransportListener {
		public void receiveCommand(Command cmd) throws TransportAdapterException {

			String refID = cmd.getRefId();
			if (debug) { System.out.println("refid: " + refID); }

			if (cmd instanceof XMLCommand) {
				String msg = ((XMLCommand) cmd).getXML();
				if (debug) { System.out.println("<--received command (refID='" + refID + "'): "); }
				ProcessSwupMsg psm = new ProcessSwupMsg();
				int status = psm.processMsg(msg, refID);

				if (status == SwupAgentConstants.SWUP_AGENT_FAIL) {
					throw new TransportAdapterException();
				}

				System.out.println("received XML command: " + ((XMLCommand) cmd).getXML() + "\n");

			} else if (cmd instanceof StringCommand) {
				if (debug) { System.out.println("received String command: " + ((StringCommand) cmd).getString() + "\n"); }
				throw new TransportAdapterException("SWUP_CLIENT received unexpected StringCommand, refID: " + refID);

			} else if (cmd instanceof Command) {
				if (debug) { System.out.println("received 'raw' command: " + cmd.getBytes() + "\n"); }
				throw new TransportAdapterException("SWUP_CLIENT received unexpected Command, refID: " + refID);
			}
		}

		public void receiveMessage(Message msg) throws TransportAdapterException {
			if (msg instanceof XMLMessage) {
				if (debug) { System.out.println("received XML message: " + ((XMLMessage) msg).getXML() + "\n"); }
			} else if (msg instanceof StringMessage) {
				if (debug) { System.out.println("received String message: " + ((StringMessage) msg).getString() + "\n"); }
			} else if (msg instanceof Message) {
				if (debug) { System.out.println("received 'raw' message: " + msg.getBytes() + "\n"); }
			}
			throw new TransportAdapterException("SWUP_CLIENT received unexpected Message");
		}
	}

	private static void updateLastCheckinTime() {

		Date date = new Date();

		long lt = date.getTime();
		int checkinTime = (int)((lt / 1000)/60)-15;
		boolean stat = CCRUtils.setCCRValue("cns.swup.lastCheckin", "" + checkinTime);
		if (debug) {
			if (stat == true) {
				System.out.println("Updated last checkin time in CCR: " + checkinTime);
			} else {
				System.out.println("Unable to update last checkin time in CCR: " + checkinTime);
			}
		}
		return;
	}

	private static void executeInventoryAgent() {

		int retstatus = 0;

		// run the inventory agent

		String cmd = SwupAgentConstants.SWUP_INVENTORY_AGENT_START;

		ExecuteCommand ec = null;
		ec = new ExecuteCommand(cmd);
		if (debug) { System.out.println("in executeInventoryAgent(), IA start cmd:" + cmd); }
		ec.setCollectOutput(true);

		try {
			ec.execute();
		} catch (InterruptedException ie) {
		}

		String cmdOutput = ec.getAllOutput();
		if (debug) { System.out.println("in executeInventoryAgent(): collected output: \n" + cmdOutput); }
		retstatus = ec.getResult();
		if (debug) { System.out.println("in executeInventoryAgent(): cmd ret status: " + retstatus); } 

		return;
	}

	public static void main(String args[]) {

		// Create static class for holding data

		sad = SwupAgentData.getInstance();

		boolean forceAnalysis = false;
		boolean fakeTrans = false;

		// see if debug has been requested
		for (int ii = 0; ii < args.length; ii++) {
			if (args[ii].equals("-debug")) {
				debug = true;
				sad.setDebug(debug);
				if (debug) { System.out.println("** DEBUG ON **"); }
				break;
			}
		}

		// did caller pass us parms?

		for (int i = 0; i < args.length; i++) {

			// auto analysis flag (called from update manager)

			if (args[i].equals("-autoAnalysis")) {

				String doAutoAnalysis = CCRUtils.getCCRValue(SwupAgentConstants.SWUP_CCR_AUTO_ANAL_KEY);
				if (doAutoAnalysis.equals("true") || doAutoAnalysis.length() == 0) {
					swupAutoAnalysis = true;
				}

				if (debug) {
					System.out.println("doAuthAnalysis: " + doAutoAnalysis + "  swupAutoAnalysis: " + swupAutoAnalysis);
				}
				if (swupAutoAnalysis == false) {
					if (debug) { System.out.println("Auto analysis turned off - exiting"); }
					System.exit(SwupAgentConstants.SWUP_AGENT_SUCCESS);
				}
			}

			if (args[i].equals("-forceAnalysis")) {
				forceAnalysis = true;
				if (debug) { System.out.println("forceAnalysis = true"); }
			}

			if (args[i].equals("-fakeTrans")) {
				fakeTrans = true;
				if (debug) { System.out.println(">>>>>>>>> fakeTrans = true"); }
			}

			if (args[i].equals("-h")) {
				System.out.println("usage: swupas [-debug -autoAnalysis -fakeTrans -h]");
				System.out.println("  -autoAnalysis:  Run in Update Manager auto analysis mode");
				System.out.println("  -forceAnalysis: Do auto analysis even if its not time");
				System.out.println("  -debug:         Display debug output");
				System.out.println("  -fakeTrans:     Run in simulated Transport mode (simulate backend)");
				System.out.println("  -h:             Display this help");
				System.exit(SwupAgentConstants.SWUP_AGENT_SUCCESS);
			}
		}

		// OK, our job now: lay in wait for a while, and then wakeup and execute any
		// commands we got from the server

		// first step is to make sure that there are not multiple instances
		// of swupas running simultaneously - we do this with a very lightweight
		// file lock

		// retry up to 10 times, sleeping between attempts

		int sleepCount = 0;
		boolean haveLock = false;
		File lockFile = new File(SwupAgentConstants.SWUP_AGENT_LOCK_FILE);
		while ( (sleepCount < 10) && (haveLock == false) ) {
			if (debug) { System.out.println("Attempt to get exclusive lock: " + (sleepCount + 1)); }

			try {
				// create the lock file if it doesn't exist. If it exists, this
				// try will pass but it won't create a new file
				if (lockFile.exists() == false) { lockFile.createNewFile(); }

				// a symbolic link in place of the lock file is refused, not followed
				FileChannel chan = FileChannel.open(lockFile.toPath(), StandardOpenOption.CREATE,
						StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING, LinkOption.NOFOLLOW_LINKS);
				FileLock flock = null;
				try {
					flock = chan.tryLock();
				} finally {
					if (flock == null) { chan.close(); }
				}
				if (flock != null) {
					lockChannel = chan;
					if (debug) { System.out.println("We have the lock!"); }
					haveLock = true;
					break;
				} else {
					if (debug) { System.out.println("Exiting because another instance of swupas is running"); }
					sleepCount++;
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				sleepCount++;
			}

			// sleep a while before trying to grab the lock again - shoot for 5 mins

			try {
				if (debug) { System.out.println("Sleeping 5 mins..."); }
				Thread.sleep(300000);
			} catch (InterruptedException ie) {
			}
		}

		// check to see if we have gotten stuck in too many retries

		if (haveLock == false) {
	      	if (debug) { System.out.println("Still can't get the lock, time to give up. Exiting..."); }
	      	System.exit(2);
	    }

		int exitStatus = SwupAgentConstants.SWUP_AGENT_SUCCESS;
		if (swupAutoAnalysis == false) {

			// set the default locale from the agent data
			Locale locale = sad.getLocale();
			Locale.setDefault(locale);

			try {

				// register with the Transport.  If the fakeTrans flag was 
				// passed we will just simulate the backend by reading
				// input from an input file

				try {

					if (fakeTrans == true) {
						File out = new File(outputFile);
						File in = new File(inputFile);
						if (debug) { System.out.println("using stubbed Transport"); }
						ta = new TransportAdapter("SWUP_CLIENT",new SWUPListener(),in,out);
					} else {
						if (debug) { System.out.println("prepare to register with Transport"); }
						ta = new TransportAdapter("SWUP_CLIENT", new SWUPListener());
						if (debug) { System.out.println("Registration complete"); }
					}

				} catch (TransportAdapterException tae) {
					if (debug) { System.out.println("Error: unable to register with Transport"); }
					tae.printStackTrace();
					System.exit(1);
				}

				// wait for a while so the Transport can deliver commands to us

				try {
					if (fakeTrans == false) {
						if (debug) { System.out.println("Sleeping 90 secs..."); }
						Thread.sleep(90000);
					}
					else {
						if (debug) { System.out.println("Sleeping 40 secs..."); }
						Thread.sleep(40000);
					}
				} catch (InterruptedException ie) {
				}

				if (debug) { System.out.println("OK, WE'RE AWAKE AGAIN!..."); }

				// update last checkin time in CCR

				updateLastCheckinTime();

				if (debug) { System.out.println("Number of swup server cmds to be executed: " + sad.getCmdVecSize()); }

				while (sad.getCmdVecSize() > 0) {

					// get the next stored command

					SwupCommand scmd = sad.getNextCmd();
					if (scmd != null) {

						// a command that fails here must not drop the ones still queued

						try {
							// execute it and extract the output...if it fails then we are just going
							// to generate a message dynamically to indicate we have failed.  In other
							// words the executeCommand() call does not exit via exception...

							scmd.executeCommand();

							// send the response back to Transport.  We get the reference id from
							// the original command that was sent to us

							String transRefID = scmd.getTransportRefID();

							if (debug) { scmd.dumpResp(); };

							Message msg = new Message(scmd.getRespMsg().getBytes());

							cmdresp = new CommandResponse(transRefID,
								CommandResponse.SUCCESS, msg);

							if (debug) { System.out.println("\nsendResponse trans refID: " + transRefID); }
							ta.send(cmdresp);
							cmdresp = null;
						} catch (Throwable t) {
							t.printStackTrace();
							exitStatus = 1;
						}

						// If the command requires it we will need to do a fresh analysis

						if (scmd.needFreshAnalysis()) {
							forceAnalysis = true;
						}

						// If there are no more commands to process, close our connection to
						// Transport and run the Inventory Agent.  Otherwise we just loop
						// around to the top again.

						if ((sad.getCmdVecSize() <= 0) && (forceAnalysis == true)) {
							ta.close();
							if (fakeTrans == false) {
								executeInventoryAgent();
							} else {
								if (debug) { System.out.println("stubbed out call to inventory agent"); }
							}
						}
					} else {
						if (debug) { System.out.println("Swup command was null!"); }
					}
				}

			} catch (Throwable t) {
				t.printStackTrace();
				exitStatus = 1;
			}
		}

		UpdateAnalysis ua = new UpdateAnalysis(forceAnalysis);
		ua.analysisCheck();

		// delete the lock file

		ExecuteCommand ec = new ExecuteCommand(SwupAgentConstants.SWUP_AGENT_RM_CMD + SwupAgentConstants.SWUP_AGENT_LOCK_FILE);
		try {
			ec.execute();
		} catch (InterruptedException ie) {
		}

		if (debug) { System.out.println("Exiting for now..."); }
		System.exit(exitStatus);	
	}
}

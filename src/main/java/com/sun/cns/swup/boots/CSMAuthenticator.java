/*
 * Drives an external helper, launched through embedded_su with root as the user argument, over its
 * standard input and output for two jobs: a PAM login conversation, then command execution.
 * getNextPAMPrompt starts the helper on demand, writes the user's answers one per line and parses
 * the next reply into a PAMPrompt. resetPAMPrompt kills the helper so the next call starts over.
 * runCMD needs the process left running by a login and sends ARG, RUN and optional STDIN blocks,
 * then collects STDOUT and STDERR until EXIT. Every multi-line payload is framed the same way: a
 * line holding a single dot ends the block, and a data line starting with two dots loses the
 * first.
 */
package com.sun.cns.swup.boots;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;

public class CSMAuthenticator
{
	/**
	 * Lazily created single instance, so the dialog and command callers share one helper process.
	 */
	private static CSMAuthenticator authenticator;
	private Process csmProcess;
	private BufferedReader in;
	private PrintWriter out;
	private String lines;

	private CSMAuthenticator()
	{
	}

	public static CSMAuthenticator getInstance()
	{
		if (authenticator == null)
		{
			authenticator = new CSMAuthenticator();
		}

		return authenticator;
	}

	public void resetPAMPrompt()
	{
		if (csmProcess != null)
		{
			csmProcess.destroy();
		}
		csmProcess = null;
	}

	/**
	 * Returns one of three shapes: a single SUCCESS or ERROR type (ERROR with its text), a list of
	 * prompt types with their texts, or one PAM_ERROR_MSG when the helper cannot start or ends
	 * early.
	 */
	public PAMPrompt getNextPAMPrompt(Vector responses)
	{
		PAMPrompt prompt = new PAMPrompt();
		String currLine = "";

		if (csmProcess == null)
		{
			// Launched only when no helper is running, so the responses of later rounds go to the
			// same process.
			String[] csm = {com.sun.swup.client.common.ExecuteCommand.hostPath("/usr/lib/embedded_su"), "root", "-c", "/usr/lib/patch/swupbootstrap/csm"};

			try
			{
				csmProcess = Runtime.getRuntime().exec(csm);
			}
			catch (Exception e)
			{
				// Not ERROR: AuthenticationDialog answers ERROR with an immediate retry, which
				// would recurse without end while the helper cannot be started.
				prompt.addMessageType("PAM_ERROR_MSG");
				prompt.addMessage(String.valueOf(e.getMessage()));
				return prompt;
			}

			in = new BufferedReader(new InputStreamReader(csmProcess.getInputStream()));
			out = new PrintWriter(csmProcess.getOutputStream());

			/* Start the CSM command server */
			out.println(".");
			out.flush();
		}

		// Each response is one line, in the order the prompts were listed; the first round sends
		// none.
		for (int i = 0; i < responses.size(); ++i)
		{
			out.println((String)responses.elementAt(i));
			out.flush();
		}

		try
		{
			currLine = in.readLine();
		}
		catch (IOException e)
		{
			currLine = null;
		}

		// End of stream: the dead process is dropped so that the next call launches a new one.
		if (currLine == null)
		{
			resetPAMPrompt();
			prompt.addMessageType("PAM_ERROR_MSG");
			prompt.addMessage("The authentication helper ended without a reply.");
			return prompt;
		}

		if (currLine.startsWith("SUCCESS") || currLine.startsWith("ERROR"))
		{
			if (currLine.startsWith("SUCCESS"))
			{
				prompt.addMessageType("SUCCESS");
			}
			else if (currLine.startsWith("ERROR"))
			{
				prompt.addMessageType("ERROR");

				try
				{
					String line = new String();
					String message = new String();

					// Empty lines add nothing and others gain a newline, so "Bad", "", "Retry",
					// "." gives "Bad\nRetry\n", trimmed below to "Bad\nRetry".
					while ((line = in.readLine()) != null)
					{
						if (line.startsWith(".."))
						{
							line = line.substring(1, line.length());
						}
						else if (line.startsWith("."))
						{
							break;
						}

						if (line.equals(""))
						{
							message = message + line;
						}
						else
						{
							message += line + '\n';
						}
					}

					if (message.endsWith("\n"))
					{
						message = message.substring(0, message.length()-1);
					}
					prompt.addMessage(message);
				}
				catch (IOException e){}
			}

			return prompt;
		}

		// The prompt count is the text after the first space of the header, so a header ending in
		// " 2" reads two blocks.
		int numPrompts = Integer.parseInt(currLine.substring(currLine.indexOf(" ") + 1, currLine.length()));

		for (int i = 0; i < numPrompts; ++i)
		{
			try
			{
				currLine = in.readLine();
				// Stops early if the helper ends mid-list, leaving fewer prompts than announced.
				if (currLine == null)
				{
					break;
				}
				// Each block is a type line followed by dot-framed text; unlike the ERROR text,
				// its trailing newline is kept.
				if (currLine.startsWith("PAM_PROMPT_ECHO_OFF"))
				{
					prompt.addMessageType("PAM_PROMPT_ECHO_OFF");
				}
				else if (currLine.startsWith("PAM_PROMPT_ECHO_ON"))
				{
					prompt.addMessageType("PAM_PROMPT_ECHO_ON");
				}
				else if (currLine.startsWith("PAM_ERROR_MSG"))
				{
					prompt.addMessageType("PAM_ERROR_MSG");
				}
				else if (currLine.startsWith("PAM_TEXT_INFO"))
				{
					prompt.addMessageType("PAM_TEXT_INFO");
				}

				String line = new String();
				String message = new String();

				while ((line = in.readLine()) != null)
				{
					if (line.startsWith(".."))
					{
						line = line.substring(1, line.length());
					}
					else if (line.startsWith("."))
					{
						break;
					}
					
					if (line.equals(""))
					{
						message = message + line;
					}
					else
					{
						message += line + '\n';
					}
				}

				prompt.addMessage(message);
			}
			catch (IOException e){}
		}

		return prompt;
	}

	/**
	 * Throws NotAuthenticatedException when no helper is running; when the first line read is not
	 * READY, it sends nothing and returns an empty string.
	 */
	public String runCMD(String command, Vector args) throws CMDExecutionException, NotAuthenticatedException
	{
		String stderr = new String();
		String stdout = new String();
		String currLine = new String();
		int exitCode = 0;

		if (csmProcess == null)
		{
			throw new NotAuthenticatedException();
		}


		currLine = "";

		try
		{
			currLine = in.readLine();
		}
		catch (IOException e){}

		if (currLine != null && currLine.startsWith("READY"))
		{
			// Arguments go before RUN, each in its own ARG block, in list order.
			for (int i = 0; i < args.size(); ++i)
			{
				/* Send the beginning of the ARG command for each of the arguments */
				out.println("ARG");
				out.flush();
	
				/* Send the actual arguments */
				out.println((String)args.elementAt(i));
				out.flush();

				/* Send the end of the ARG command */
				out.println(".");
				out.flush();
			}

			/* Send the run command and command name */
			out.println("RUN");
			out.flush();
			out.println(command);
			out.flush();
			/* End the RUN command */
			out.println(".");
			out.flush();

			try
			{
				currLine = readRequiredLine();
	
				// A rejected RUN answers "ERROR <code>" followed by dot-framed text, which is
				// thrown with that code.
				if (currLine.startsWith("ERROR"))
				{
					int code = Integer.parseInt(currLine .substring(currLine.indexOf(" ") + 1, currLine.length()));
	
					String line = new String();
					String message = new String();
	
					while ((line = in.readLine()) != null)
					{
						if (line.startsWith(".."))
						{
							line = line.substring(1, line.length());
						}
						else if (line.startsWith("."))
						{
							break;
						}
	
						if (line.equals(""))
						{
							message = message + line;
						}
						else
						{
							message += line + '\n';
						}
					}
	
					throw new CMDExecutionException(code, message);
				}

				// Reads the first argument, so args must not be empty here; for cp the STDIN block
				// is sent only after RUN is accepted.
				if (((String)args.elementAt(0)).equals("cp"))
				{
					/* Send STDIN */
	
					out.println("STDIN");
					out.flush();
					out.print(lines);
					out.flush();
					out.println();
					out.flush();
					
					/* Send the command EOF */
					out.println(".");
					out.flush();

					/* Send the STDIN command EOF */
					out.println("STDIN EOF");
					out.flush();
				}

				currLine = readRequiredLine();

				// Output arrives as STDOUT and STDERR blocks in any order until a line starting
				// with EXIT; the EOF markers carry no data and are skipped.
				while (!currLine.startsWith("EXIT"))
				{
					if (currLine.equals("STDOUT"))
					{
						String line = new String();
	
						while ((line = in.readLine()) != null)
						{
							if (line.startsWith(".."))
							{
								line = line.substring(1, line.length());
							}
							else if (line.startsWith("."))
							{
								break;
							}
	
							if (line.equals(""))
							{
								stdout = stdout + line;
							}
							else
							{
								stdout += line + '\n';
							}
						}
					}
					else if (currLine.equals("STDERR"))
					{
						String line = new String();
	
						while ((line = in.readLine()) != null)
						{
							if (line.startsWith(".."))
							{
								line = line.substring(1, line.length());
							}
							else if (line.startsWith("."))
							{
								break;
							}
	
							if (line.equals(""))
							{
								stderr = stderr + line;
							}
							else
							{
								stderr += line + '\n';
							}
						}
					}
					else if (currLine.equals("STDOUT EOF"))
					{
					}
					else if (currLine.equals("STDERR EOF"))
					{
					}
	
					currLine = readRequiredLine();
				}
	
				if (stdout.endsWith("\n"))
				{
					stdout = stdout.substring(0, stdout.length() -1);
				}
	
				if (stderr.endsWith("\n"))
				{
					stderr = stderr.substring(0, stderr.length() -1);
				}
	
				// "EXIT 3" parses to 3; trim allows trailing spaces after the number.
				exitCode = Integer.parseInt(currLine.substring(currLine.indexOf(" ") + 1, currLine.length()).trim());
	
				/* Send the END command to prep for the next command */
				out.println("END");
				out.flush();
	
				if (exitCode != 0)
				{
					throw new CMDExecutionException(exitCode, stderr);
				}
			}
			catch (IOException e)
			{
				// I/O failures, including the helper closing its output early, are reported as
				// exit code -1.
				throw new CMDExecutionException(-1, String.valueOf(e.getMessage()));
			}
		}

		return stdout;
	}

	/**
	 * Turns end of stream into an IOException, so runCMD reports it through its catch instead of
	 * calling startsWith on null.
	 */
	private String readRequiredLine() throws IOException
	{
		String line = in.readLine();
		if (line == null)
		{
			throw new IOException("helper closed its output");
		}
		return line;
	}
}

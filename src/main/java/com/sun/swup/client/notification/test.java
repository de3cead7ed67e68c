/*
 * Command-line driver that runs one maintenance action from LocalCache or NAUtils and then exits
 * the JVM. Arguments are scanned left to right, so the first action option found is the only one
 * run. -debug just turns on tracing and is passed to the NAUtils calls; with no action option,
 * main returns doing nothing.
 */
package com.sun.swup.client.notification;

import com.sun.swup.client.common.LocalCache;
import com.sun.swup.client.common.NAUtils;

public class test
{

	static int wakeEvery = 43000;
	static Integer debugLevel;
	static boolean debug = false;

	public static void main(String[] args)
	{	
		debugLevel = new Integer(0);
		
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("-debug"))
			{
				debug = true;
				if (debug)
				{
					System.out.println("i=" + i + ", args[i]=" + args[i] + ", found 'debug'");
				}
				// Moves to the next argument so the checks below test it in this same iteration;
				// e.g. "-debug -enableNA" reaches enableNotApp with debug true.
				i++;
			}

			// The bound check matters when -debug was the last argument and i now equals
			// args.length.
			if (debug && i < args.length)
			{
				System.out.println("i=" + i + ", args[i]=" + args[i] +
					" args.length="+ args.length);
			}
			if (i < args.length && args[i].equals("-testSAVE"))
			{
				if (debug)
				{
					System.out.println("i=" + i + ", args[i]=" + args[i] + ", found 'testSAVE'");
				}
				System.out.println("start saveAnalysisResult()");
				// Cache info is initialised before the analysis result is saved under "patchdb".
				LocalCache.initInfo(true);
				LocalCache.saveAnalysisResult("patchdb", true);
				System.out.println("done with saveAnalysisFile()");
				// Exits at once, so later arguments are never examined.
				System.exit(0);
			}

			if (i < args.length && args[i].equals("-enableNA"))
			{
				if (debug)
				{
					System.out.println("i=" + i + ", args[i]=" + args[i] + ", found 'enableNA'");
				}
				NAUtils.enableNotApp(debug);
				System.exit(0);
			}
			if (i < args.length && args[i].equals("-disableNA"))
			{
				if (debug)
				{
					System.out.println("i=" + i + ", args[i]=" + args[i] + ", found 'disableNA'");
				}
				NAUtils.disableNotApp(debug);
				System.exit(0);
			}
			if (i < args.length && args[i].equals("-cpHost2AssPID"))
			{
				if (debug)
				{
					System.out.println("i=" + i + ", args[i]=" + args[i] + ", found 'cpHost2AssPID'");
				}
				NAUtils.copyPidFromHost2AssetidDir(debug);
				System.exit(0);
			}
			if (i < args.length && args[i].equals("-cpAss2HostPID"))
			{
				if (debug)
				{
					System.out.println("i=" + i + ", args[i]=" + args[i] + ", found 'cpAss2HostPID'");
				}
				NAUtils.copyPidFromAssetid2HostDir(debug);
				System.exit(0);
			}
			if (i < args.length && args[i].equals("-isNAEnabled"))
			{
				if (debug)
				{
					System.out.println("i=" + i + ", args[i]=" + args[i] + ", found 'disableNA'");
				}
				// Prints one of two status lines from the NAUtils result, then exits.
				if(NAUtils.isNotAppEnabled(debug)) 
					System.out.println("NotApp is enable");
				else
					System.out.println("NotApp is disable");
				System.exit(0);
			}

		}  //  for i

	}
}

package com.sun.audiocontrol.SDtAudioControl;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * Online help of the mixer: the help set com/sun/audiocontrol/help/AudioControl.hs.
 */
class AudioControlHelp
{
    static final String HELPSET = "com/sun/audiocontrol/help/AudioControl.hs";

    /**
     * @return the help set's broker, or null (reported) when the help set cannot be read
     */
    static HelpBroker getHelpBroker()
    {
	try {
	    URL url = HelpSet.findHelpSet(GeneralClassLoader.ourLoader, HELPSET);
	    return new HelpSet(GeneralClassLoader.ourLoader, url).createHelpBroker();
	} catch (Exception e) {
	    System.err.println(AudioControl.progname + ": " + e.getMessage());
	    return null;
	}
    }
}

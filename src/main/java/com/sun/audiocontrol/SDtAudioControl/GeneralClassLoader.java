package com.sun.audiocontrol.SDtAudioControl;

/**
 * The class loader the mixer finds optional classes (the help system) and its help set with.
 */
class GeneralClassLoader extends ClassLoader
{
    static GeneralClassLoader ourLoader = new GeneralClassLoader();

    private GeneralClassLoader()
    {
	super(GeneralClassLoader.class.getClassLoader());
    }
}

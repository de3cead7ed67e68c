package com.sun.audiocontrol.locale;

import java.util.ListResourceBundle;

/**
 * Texts of the audio mixer (AudioControl): labels, messages, port names; mnemonics are key codes
 * (Integer).
 */
public class AudioControlMsgs extends ListResourceBundle
{
    static final Object[][] contents = {
	{ "ProgramTitle", "Audio Control" },
	{ "File", "File" },
	{ "FileMnemonic", Integer.valueOf('F') },
	{ "Mixermode", "Mixer Mode" },
	{ "MixermodeMnemonic", Integer.valueOf('M') },
	{ "Exit", "Exit" },
	{ "ExitMnemonic", Integer.valueOf('X') },
	{ "View", "View" },
	{ "ViewMnemonic", Integer.valueOf('V') },
	{ "AppCtrls", "Application Controls" },
	{ "AppCtrlsMnemonic", Integer.valueOf('A') },
	{ "Status", "Status..." },
	{ "StatusMnemonic", Integer.valueOf('S') },
	{ "Help", "Help" },
	{ "HelpMnemonic", Integer.valueOf('H') },
	{ "HelpItem", "Overview" },
	{ "HelpItemMnemonic", Integer.valueOf('O') },
	{ "About", "About Audio Control" },
	{ "AboutMnemonic", Integer.valueOf('A') },
	{ "AboutMsg", "Audio Control\nSets the volume, balance and ports of the audio device." },
	{ "Playback", "Playback" },
	{ "Record", "Record" },
	{ "MPBPanelTitle", "Master Playback" },
	{ "AppPBPanelTitle", "Application Playback" },
	{ "MRecPanelTitle", "Master Record" },
	{ "AppRecPanelTitle", "Application Record" },
	{ "Volume", "Volume" },
	{ "Gain", "Gain" },
	{ "Monitor", "Monitor" },
	{ "Balance", "Balance" },
	{ "Mute", "Mute" },
	{ "Master", "Master" },
	{ "Speaker", "Speaker" },
	{ "Headphone", "Headphone" },
	{ "Line Out", "Line Out" },
	{ "Microphone", "Microphone" },
	{ "Line In", "Line In" },
	{ "AudioStatusTitle", "Audio Status" },
	{ "ContUpdateCBTitle", "Continuous Update" },
	{ "UpdateNowTitle", "Update Now" },
	{ "Close", "Close" },
	{ "Open", "Open" },
	{ "Paused", "Paused" },
	{ "Active", "Active" },
	{ "Underflow", "Underflow" },
	{ "Overflow", "Overflow" },
	{ "Open-Waiting", "Open-Waiting" },
	{ "EOF Count", "EOF Count" },
	{ "Samples", "Samples" },
	{ "Granularity", "Granularity" },
	{ "Input Delay", "Input Delay" },
	{ "Encoding", "Encoding" },
	{ "Sample rate", "Sample rate" },
	{ "Channels", "Channels" },
	{ "Click for continuous status update", "Click for continuous status update" },
	{ "Click to update status information now", "Click to update status information now" },
	{ "Click to close status window", "Click to close status window" },
	{ "Click to get online help", "Click to get online help" },
	{ "Error getting device status.", "Error getting device status." },
	{ "Error", "Error" },
	{ "Invalid argument", "Invalid argument" },
	{ "ignored", "ignored" },
	{ "jarfiles", "the help system cannot be loaded; online help is not available" },
    };

    protected Object[][] getContents()
    {
	return contents;
    }
}

/*
 * Drives a Swing front end for an audio device through native methods: main parses the arguments,
 * builds the single AudioControl frame and then calls jniLoop. The static *_cb methods push device
 * values into the shared static widgets. User actions flow the other way, from listeners to native
 * setters such as setPlayVol or setChannelValue. Each slider's ignoreChange flag, plus the
 * mixermodeIgnoreChange and MPBMuteIgnoreChange flags, stops a programmatic update from being sent
 * back to the device. The AudioStatus window is built on first use and shows device status for one
 * channel, which it can poll on a background thread.
 */
package com.sun.audiocontrol.SDtAudioControl;

import com.sun.dt.Xsession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class defines the main AudioControl panel that includes all of
 * the menu items and the main tabbed panel.
 */

class AudioControl extends JFrame
{
    // These two variables allows the other classes to access the methods and
    // member variables of this class.
    static AudioControl theAudioControl;
    /**
     * Stays null until the Status menu item first opens the window; updateStatusChannelList
     * returns early while it is null, and update_status_cb needs it to be set.
     */
    static AudioStatus theAudioStatus = null;

    static final String progname = "sdtaudiocontrol";
    static final Image APPICON = Toolkit.getDefaultToolkit()
	    .getImage("icons/sdtaudiocontrol.gif");
    /**
     * Replaced in main by the argument that follows -d, and handed to jniInit by the constructor.
     */
    static String audio_device =  "/dev/audio";
    static final String newline = "\n";
    static final String colon = ": ";
    /**
     * Set by the -ac argument; main applies it to the application-controls menu item only when
     * mixer mode is supported.
     */
    static boolean appctrls = false;
    static boolean debug = false;

    // Set width of lists in Playback & Record tab
    Dimension listDim = new Dimension(175, 55);

    // Format for a locale-specific bundle
    private static ResourceBundle bundle = null;

    // Pseudo channel value for master channel
    static final int MASTER_CHANNEL = -1;
    /**
     * Localization key for the pseudo entry that makeStatusChanList puts first in the status
     * channel list; StatusChanListSelListener matches its localized text to map the entry back to
     * MASTER_CHANNEL.
     */
    static final String MASTER_CHANNEL_STR = "Master";
    /**
     * Passed to setListData to empty both application channel lists whenever mixer mode is off.
     */
    static final Object[] EMPTYSET = { };

    // The current channel that user has selected
    static int currSelectedChan = MASTER_CHANNEL;

    // State of the mixer mode, if true, mixer mode is supported and
    // is enabled.  If false, mixer mode is either not supported or
    // currently disabled.
    static boolean currMixerMode;

    // State of the playback mute checkbox, if true, output has been
    // muted.  If false, normal output is unmuted.
    static boolean currPBMuted;

    // State of mixer mode support.  If true, mixer mode is supported.
    static boolean mixer_supported;

    // Setting this to true will cause the next mixer mode item change
    // to be ignored (setMixerMode will not be called)
    static boolean mixermodeIgnoreChange = false;

    // Setting this to true will cause MPBMuteItem_itemStateChanged to
    // do nothing
    static boolean MPBMuteIgnoreChange = false;

    // The value that is out of range of either min/max gain/bal
    // values.
    static final int UNINIT_VALUE = -1;

    // Min and max gain levels
    static final int AUDIO_MIN_GAIN = 0;
    /**
     * Gain sliders run from 0 to 100. The slider panels also receive 25 and 50, computed as
     * AUDIO_MIN_GAIN + AUDIO_MAX_GAIN/4 and AUDIO_MAX_GAIN/2.
     */
    static final int AUDIO_MAX_GAIN = 100;

    // Values for left, middle, and right balance
    static final int AUDIO_LEFT_BALANCE = 0;
    /**
     * Balance runs from 0 to 64 with 32 as the centre, and every balance slider is created at 32.
     */
    static final int AUDIO_MID_BALANCE = 32;
    static final int AUDIO_RIGHT_BALANCE = 64;

    // gain state values
    static final int AM_PLAY_GAIN    = 1;
    /**
     * Each value has a single bit, so they combine with OR: AM_PLAY_GAIN | AM_RECORD_GAIN is 3 and
     * asks getChanList for both playback and record channels. The same values tell chan_slider_cb
     * which slider to move, and tell setChannelValue and getChannelValue which kind of value they
     * handle.
     */
    static final int AM_RECORD_GAIN  = 2;
    static final int AM_MONITOR_GAIN = 4;
    static final int AM_RESERVE_GAIN = 8;
    static final int AM_PLAY_BAL     = 0x10;
    static final int AM_RECORD_BAL   = 0x20;

    // Audio playback bit masks
    static final int AUDIO_NONE = 0x00;
    static final int AUDIO_SPEAKER  = 0x01;
    static final int AUDIO_HEADPHONE = 0x02;
    static final int AUDIO_LINE_OUT = 0x04;
    static final int AUDIO_SPDIF_OUT = 0x08;
    static final int AUDIO_AUX1_OUT = 0x10;
    static final int AUDIO_AUX2_OUT = 0x20;

    // Audio record bit masks
    static final int AUDIO_MICROPHONE = 0x01;
    static final int AUDIO_LINE_IN = 0x02;
    static final int AUDIO_CD = 0x04;
    /**
     * AUDIO_CD and AUDIO_INTERNAL_CD_IN share the bit 0x04, so a test against either one matches
     * the same port.
     */
    static final int AUDIO_INTERNAL_CD_IN = 0x04;
    static final int AUDIO_SPDIF_IN = 0x08;
    static final int AUDIO_AUX1_IN = 0x10;
    static final int AUDIO_AUX2_IN = 0x20;
    static final int AUDIO_CODEC_LOOPB_IN = 0x40;
    static final int AUDIO_SUNVTS = 0x80;

    // WARNING: Is this really true across all platforms?
    static final int sizeOfInt = 32;

    // Encoding type
    static final String Encoding[] =  { "", /* AUDIO_ENCODING_NONE */
                                        "u-law",
                                        "A-law",
                                        "linear PCM"
                                      };

    Font plain8  = new Font("Dialog", Font.PLAIN, 8);
    Font plain10 = new Font("Dialog", Font.PLAIN, 10);
    Font plain12 = new Font("Dialog", Font.PLAIN, 12);
    Font plain14 = new Font("Dialog", Font.PLAIN, 14);

    /**
     * These variants use the logical font name dialog.bold with Font.PLAIN style; bold12 is the
     * one applied to the menus, tabs, panel titles and mute checkboxes.
     */
    Font bold8  = new Font("dialog.bold", Font.PLAIN, 8);
    Font bold10 = new Font("dialog.bold", Font.PLAIN, 10);
    Font bold12 = new Font("dialog.bold", Font.PLAIN, 12);
    Font bold14 = new Font("dialog.bold", Font.PLAIN, 14);

    /**
     * The widgets are static so that the static JNI callbacks can reach them without an instance;
     * main builds exactly one AudioControl frame.
     */
    static JTabbedPane JTabbedPane1 = new JTabbedPane();
    static JPanel PlaybackPanel = new JPanel();

	static JPanel MPBPanel = new JPanel();
	static JLabel JLabel1 = new JLabel();
	static JScrollPane JScrollPane1 = new JScrollPane();
	static CheckList OutputList;
	/**
	 * Each AudioSliderPanel wraps one AudioSlider and its value label. The constructor copies them
	 * into the AudioSlider and JLabel fields below, so that listeners and callbacks can identify
	 * an event source by reference.
	 */
	static AudioSliderPanel MPBVolSliderPanel;
	static AudioSliderPanel AppPBVolSliderPanel;
	static AudioSliderPanel MRecGainSliderPanel;
	static AudioSliderPanel MRecMonitorSliderPanel;
	static AudioSliderPanel AppRecGainSliderPanel;
        static AudioSlider MPBVolSlider;
        static AudioSlider AppPBVolSlider;
        static AudioSlider MRecGainSlider;
       	static AudioSlider MRecMonitorSlider;

	/**
	 * Balance panels are created with range 0 to 64 and start at the centre value 32.
	 */
	static BalanceSliderPanel MPBBalSliderPanel;
	static BalanceSliderPanel AppPBBalSliderPanel;
	static BalanceSliderPanel MRecBalSliderPanel;
	static BalanceSliderPanel AppRecBalSliderPanel;
        static AudioSlider MPBBalSlider;
        static AudioSlider AppPBBalSlider;
        static AudioSlider MRecBalSlider;
        static AudioSlider AppRecBalSlider;

	static JLabel MPBVolCurrentValue;
	static JLabel AppPBVolCurrentValue;
	static JLabel MRecGainCurrentValue;
	static JLabel MRecMonitorCurrentValue;
	static JProgressBar MRecGainProgressBar;
	static JCheckBox MPBMuteCheckbox = new JCheckBox();
	static JPanel AppPBPanel = new JPanel();
	static JLabel JLabel3 = new JLabel();
	static JScrollPane JScrollPane3 = new JScrollPane();
	/**
	 * Holds the playback channel names returned by getChanList; a settled selection here sets
	 * currSelectedChan through AppListSelListener.
	 */
	static JList AppPBList = new JList();
	static JCheckBox AppPBMuteCheckbox = new JCheckBox();

    static JPanel RecordPanel = new JPanel();

	static JPanel MRecPanel = new JPanel();
	static JLabel JLabel2 = new JLabel();
	static JScrollPane JScrollPane2 = new JScrollPane();
	/**
	 * A RadioList, unlike the CheckList used for output ports, built from the record-port bit
	 * masks and rebuilt by record_ports_cb.
	 */
	static RadioList InputList;
	static JPanel JPanel3 = new JPanel();
	static JPanel AppRecPanel = new JPanel();
	static JLabel JLabel4 = new JLabel();
	static JScrollPane JScrollPane4 = new JScrollPane();
	static JList AppRecList = new JList();
	static JProgressBar AppRecGainProgressBar = new JProgressBar();
	static AudioSlider AppRecGainSlider;
	static JLabel AppRecGainCurrentValue;

    static JMenuBar AudioControlMenubar = new JMenuBar();
	static JMenu fileMenu = new JMenu();
		static JCheckBoxMenuItem mixermodeItem =
						new JCheckBoxMenuItem();
		static JMenuItem exitItem = new JMenuItem();
	static JMenu viewMenu = new JMenu();
		static JCheckBoxMenuItem appcontrolsItem =
						new JCheckBoxMenuItem();
		static JMenuItem statusItem = new JMenuItem();
	static JMenu helpMenu = new JMenu();
		static JMenuItem helpItem = new JMenuItem();
		static JMenuItem aboutItem = new JMenuItem();

    /**
     * Stays null when the JavaHelp classes cannot be loaded or AudioControlHelp returns none; in
     * that case neither the Help menu item nor the status window's Help button gets a listener.
     */
    HelpBroker helpBroker = null;
    ActionListener helpBrokerListener;
    private static String classname;
    private static GeneralClassLoader loader;
    boolean noHelpJar = false;


    static {
	// Loads the native library when the class initializes, before any of the native methods below
	// can be called.
	System.loadLibrary("AudioControl");
    }

    /**
     * The constructor calls this before any other native method and stores its result as
     * mixer_supported.
     */
    public static native boolean jniInit(String device_name,
					 boolean debugmode);
    public static native void jniLoop();

    /**
     * Returns the numbers that AudioStatus.updateNow reads by position. Callers treat a non-empty
     * status buffer afterwards as an error message.
     */
    public static native float[]   getStatusInfo(int chan_value,
						 StringBuffer status);
    public static native void      setPlayVol(int vol);
    public static native int       getPlayVol();
    public static native void      setPlayBal(int bal);
    public static native int       getPlayBal();
    public static native void      setChannelValue(int chan,
						   int value,
						   int mode);
    public static native int       getChannelValue(int chan, int mode);

    /**
     * For one mode (AM_PLAY_GAIN or AM_RECORD_GAIN), the three port methods return bit masks that
     * buildCheckableItems walks bit by bit, alongside the names from getPortNames.
     */
    public static native Object[]  getPortNames(int mode);
    public static native int       getAvailPorts(int mode);
    public static native int       getModPorts(int mode);
    public static native int       getActivePorts(int mode);
    public static native void      setActivePorts(int mode,
						  int port,
						  boolean state);

    /**
     * Returns channel names for the given mode, which may combine AM_PLAY_GAIN and AM_RECORD_GAIN;
     * a non-empty status buffer signals an error.
     */
    public static native Object[]  getChanList(int mode,
					       StringBuffer status);

    public static native void      setRecGain(int gain);
    public static native int       getRecGain();
    public static native void      setRecBal(int bal);
    public static native int       getRecBal();

    public static native void      setMonGain(int gain);
    public static native int       getMonGain();
    public static native void      setPlayMuted(boolean state);
    public static native boolean   getPlayMuted(StringBuffer status);

    public static native void      setChannelMuted(int chan,
						   boolean state);
    public static native boolean   getChannelMuted(int chan,
						   StringBuffer status);


    /**
     * Answers with the text SUCCESS or with an error message, which mixermodeItem_itemStateChanged
     * shows to the user.
     */
    public static native String    setMixerMode(boolean new_mode);
    public static native boolean   getMixerMode();

    public static native boolean   supportsPlay();
    public static native boolean   supportsRecord();

    /**
     * disableSIGPOLL and enableSIGPOLL bracket the life of the polling thread. mimicSIGPOLL is
     * used by that thread, by the Update Now button and by the status channel list to request an
     * immediate refresh.
     */
    public static native void      enableSIGPOLL();
    public static native void      disableSIGPOLL();
    public static native void      mimicSIGPOLL();


    /**
     * Constructor is where the GUI stuff is defined.  This is where
     * all of the components are constructed.
     */
    public AudioControl()
	{
	// Runs before every other native query in the constructor; mixer_supported later decides
	// whether the mixer and application-control menu items are enabled.
	mixer_supported = jniInit(audio_device, Debug.getDebug());

	setTitle(localize("ProgramTitle"));
	// DISPOSE_ON_CLOSE only disposes the frame; ending the process on close is done by SymWindow
	// through exitApplication.
	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	Container contentPane = this.getContentPane();
	contentPane.setLayout(new BorderLayout());
	AudioControlMenubar.setFont(bold12);
	fileMenu.setFont(bold12);
	viewMenu.setFont(bold12);
	helpMenu.setFont(bold12);

	mixermodeItem.setFont(bold12);
	exitItem.setFont(bold12);
	appcontrolsItem.setFont(bold12);
	statusItem.setFont(bold12);
	helpItem.setFont(bold12);
	aboutItem.setFont(bold12);

	JTabbedPane1.setFont(bold12);

	JLabel1.setFont(bold12);
	JLabel2.setFont(bold12);
	JLabel3.setFont(bold12);
	JLabel4.setFont(bold12);

	MPBMuteCheckbox.setFont(bold12);
	AppPBMuteCheckbox.setFont(bold12);

	
	fileMenu.setText(localize("File"));
	fileMenu.setActionCommand("File");
	fileMenu.setMnemonic(localizeChar("FileMnemonic"));
	mixermodeItem.setText(localize("Mixermode"));
	mixermodeItem.setActionCommand("Mixer mode");
	mixermodeItem.setMnemonic(localizeChar("MixermodeMnemonic"));
	mixermodeItem.setOpaque(false);
	// setState and setSelected set the same selection flag, so the item starts unselected; the
	// real mode is read from getMixerMode further down when mixer mode is supported.
	mixermodeItem.setState(true);
	mixermodeItem.setSelected(false);
	exitItem.setText(localize("Exit"));
	exitItem.setActionCommand("Exit");
	exitItem.setMnemonic(localizeChar("ExitMnemonic"));
	exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,ActionEvent.ALT_MASK));
	viewMenu.setText(localize("View"));
	viewMenu.setActionCommand("Edit");
	viewMenu.setMnemonic(localizeChar("ViewMnemonic"));
	appcontrolsItem.setText(localize("AppCtrls"));
	appcontrolsItem.setActionCommand("Mixer mode");
	appcontrolsItem.setMnemonic(localizeChar("AppCtrlsMnemonic"));
	appcontrolsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,ActionEvent.CTRL_MASK));
	appcontrolsItem.setOpaque(false);
	appcontrolsItem.setState(false);
	appcontrolsItem.setSelected(false);
	statusItem.setText(localize("Status"));
	statusItem.setActionCommand("Status...");
	statusItem.setMnemonic(localizeChar("StatusMnemonic"));
	statusItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.CTRL_MASK));
	helpMenu.setText(localize("Help"));
	helpMenu.setMnemonic(localizeChar("HelpMnemonic"));
	helpMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
	helpItem.setText(localize("HelpItem"));
	helpItem.setActionCommand("Help");
	helpItem.setMnemonic(localizeChar("HelpItemMnemonic"));
	aboutItem.setText(localize("About"));
	aboutItem.setActionCommand("AboutAudioControl");
	aboutItem.setMnemonic(localizeChar("AboutMnemonic"));
	fileMenu.add(mixermodeItem);
	fileMenu.add(new JSeparator());
	fileMenu.add(exitItem);
	viewMenu.add(appcontrolsItem);
	viewMenu.add(new JSeparator());
	viewMenu.add(statusItem);
	helpMenu.add(helpItem);
	helpMenu.add(new JSeparator());
	helpMenu.add(aboutItem);
	AudioControlMenubar.add(fileMenu);
	AudioControlMenubar.add(viewMenu);

	// This allows help menu item to be positioned on the far right
	AudioControlMenubar.add(Box.createHorizontalGlue());
	AudioControlMenubar.add(helpMenu);
	setJMenuBar(AudioControlMenubar);

	String volumeLabel = localize("Volume");
	String gainLabel = localize("Gain");
	String monitorLabel = localize("Monitor");

	// JPanels for JSliders of Volume / Gain / Monitor
	MPBVolSliderPanel = new AudioSliderPanel(volumeLabel,
		AUDIO_MIN_GAIN,
		AUDIO_MAX_GAIN,
		AUDIO_MIN_GAIN + (AUDIO_MAX_GAIN / 4),
		AUDIO_MAX_GAIN / 2);
	AppPBVolSliderPanel = new AudioSliderPanel(volumeLabel,
		AUDIO_MIN_GAIN,
		AUDIO_MAX_GAIN,
		AUDIO_MIN_GAIN + (AUDIO_MAX_GAIN / 4),
		AUDIO_MAX_GAIN / 2);
	MRecGainSliderPanel = new AudioSliderPanel(gainLabel,
		AUDIO_MIN_GAIN,
		AUDIO_MAX_GAIN,
		AUDIO_MIN_GAIN + (AUDIO_MAX_GAIN / 4),
		AUDIO_MAX_GAIN / 2);
	MRecMonitorSliderPanel = new AudioSliderPanel(monitorLabel,
		AUDIO_MIN_GAIN,
		AUDIO_MAX_GAIN,
		AUDIO_MIN_GAIN + (AUDIO_MAX_GAIN / 4),
		AUDIO_MAX_GAIN / 2);
	AppRecGainSliderPanel = new AudioSliderPanel(gainLabel,
		AUDIO_MIN_GAIN,
		AUDIO_MAX_GAIN,
		AUDIO_MIN_GAIN + (AUDIO_MAX_GAIN / 4),
		AUDIO_MAX_GAIN / 2);

	// JPanels for Balance JSliders
	String balanceLabel = localize("Balance");
	// Each balance panel gets the range 0 to 64, with 32 passed for both of the last two
	// arguments.
	MPBBalSliderPanel = new BalanceSliderPanel(balanceLabel,
		AUDIO_LEFT_BALANCE,
		AUDIO_RIGHT_BALANCE,
		AUDIO_MID_BALANCE,
		AUDIO_MID_BALANCE);
	AppPBBalSliderPanel = new BalanceSliderPanel(balanceLabel,
		AUDIO_LEFT_BALANCE,
		AUDIO_RIGHT_BALANCE,
		AUDIO_MID_BALANCE,
		AUDIO_MID_BALANCE);
	MRecBalSliderPanel = new BalanceSliderPanel(balanceLabel,
		AUDIO_LEFT_BALANCE,
		AUDIO_RIGHT_BALANCE,
		AUDIO_MID_BALANCE,
		AUDIO_MID_BALANCE);
	AppRecBalSliderPanel = new BalanceSliderPanel(balanceLabel,
		AUDIO_LEFT_BALANCE,
		AUDIO_RIGHT_BALANCE,
		AUDIO_MID_BALANCE,
		AUDIO_MID_BALANCE);

	// The Playback and Record panels are always built, even when their tab is left out, because
	// the listeners and JNI callbacks below use their sliders in every case.
	PlaybackPanel.setLayout(new BoxLayout(PlaybackPanel, BoxLayout.X_AXIS));

	// Don't display Playback tab if audio driver does not
	// support playback feature.
	if (supportsPlay())
	    JTabbedPane1.addTab(localize("Playback"), PlaybackPanel);

	PlaybackPanel.setBorder(BorderFactory.createEmptyBorder(
					5, 5, 5, 5));
	MPBPanel.setLayout(new BoxLayout(MPBPanel, BoxLayout.Y_AXIS));
	PlaybackPanel.add(MPBPanel);
	PlaybackPanel.add(Box.createHorizontalGlue());
	MPBPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	// Wraps the 5-pixel empty border set just above inside an etched border, giving an outline
	// with inner padding; every sub-panel repeats this two-step pattern.
	MPBPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			MPBPanel.getBorder()));

	JLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
	JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
	JLabel1.setText(localize("MPBPanelTitle"));
	JLabel1.setAlignmentX(JLabel1.CENTER_ALIGNMENT);
	MPBPanel.add(JLabel1);

	JLabel1.setForeground(Color.black);
	JScrollPane1.setOpaque(true);
	JScrollPane1.setPreferredSize(listDim);
	// Pinning the maximum size to the preferred size keeps BoxLayout from stretching the list
	// beyond listDim (175 by 55).
	JScrollPane1.setMaximumSize(JScrollPane1.getPreferredSize());
	MPBPanel.add(JScrollPane1);
	
	// One item per available playback port: its check mark comes from the active mask and its
	// enabled state from the modifiable mask.
	OutputList = new CheckList(
		buildCheckableItems(
			    (String[])getPortNames(AM_PLAY_GAIN),
			    getAvailPorts(AM_PLAY_GAIN),
			    getActivePorts(AM_PLAY_GAIN),
			    getModPorts(AM_PLAY_GAIN)));
	JScrollPane1.getViewport().setView(OutputList);

	MPBPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	MPBPanel.add(MPBVolSliderPanel);
	MPBPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	MPBPanel.add(MPBBalSliderPanel);

	// These are the same slider and label objects that the panel displays; the listeners below
	// compare event sources against these fields.
	MPBVolSlider = MPBVolSliderPanel.getSlider();
	MPBVolCurrentValue = MPBVolSliderPanel.getValueLabel();
	MPBBalSlider = MPBBalSliderPanel.getSlider();


	MPBPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	MPBMuteCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
	MPBMuteCheckbox.setText(localize("Mute"));
	MPBMuteCheckbox.setActionCommand("Mute");
	MPBMuteCheckbox.setAlignmentX(MPBMuteCheckbox.CENTER_ALIGNMENT);
	MPBPanel.add(MPBMuteCheckbox);

	Debug.setBorder(PlaybackPanel, Color.red);
	Debug.setBorder(MPBPanel, Color.red);
	Debug.setBorder(JLabel1, Color.blue);
	Debug.setBorder(JScrollPane1, Color.blue);
	Debug.setBorder(MPBMuteCheckbox, Color.blue);

	// The application playback panel is built here but is not added to PlaybackPanel;
	// appcontrolsItem_itemStateChanged adds and removes it.
	AppPBPanel.setLayout(new BoxLayout(AppPBPanel, BoxLayout.Y_AXIS));
	AppPBPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	AppPBPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			AppPBPanel.getBorder()));
	JLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
	JLabel3.setHorizontalAlignment(SwingConstants.CENTER);
	JLabel3.setText(localize("AppPBPanelTitle"));
	JLabel3.setLabelFor(AppPBList);
	JLabel3.setAlignmentX(JLabel3.CENTER_ALIGNMENT);
	AppPBPanel.add(JLabel3);

	JLabel3.setForeground(Color.black);
	JScrollPane3.setOpaque(true);
	JScrollPane3.setPreferredSize(listDim);
	JScrollPane3.setMaximumSize(JScrollPane3.getPreferredSize());
	AppPBPanel.add(JScrollPane3);
	JScrollPane3.getViewport().add(AppPBList);

	AppPBPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	AppPBPanel.add(AppPBVolSliderPanel);
	AppPBPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	AppPBPanel.add(AppPBBalSliderPanel);

	AppPBVolSlider = AppPBVolSliderPanel.getSlider();
	// Application controls start disabled. setEnableAppPBSliders enables them only when a real
	// channel, not MASTER_CHANNEL, is selected.
	AppPBVolSlider.setEnabled(false);
	AppPBVolCurrentValue = AppPBVolSliderPanel.getValueLabel();
	AppPBVolCurrentValue.setEnabled(false);
	AppPBBalSlider = AppPBBalSliderPanel.getSlider();
	AppPBBalSlider.setEnabled(false);
	AppPBPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	AppPBMuteCheckbox.setHorizontalAlignment(SwingConstants.CENTER);

	AppPBMuteCheckbox.setText(localize("Mute"));
	AppPBMuteCheckbox.setActionCommand("Mute");
	AppPBMuteCheckbox.setAlignmentX(AppPBMuteCheckbox.CENTER_ALIGNMENT);
	AppPBPanel.add(AppPBMuteCheckbox);
	AppPBMuteCheckbox.setEnabled(false);

	Debug.setBorder(AppPBPanel, Color.red);
	Debug.setBorder(JLabel3, Color.blue);
	Debug.setBorder(JScrollPane3, Color.blue);
	Debug.setBorder(AppPBMuteCheckbox, Color.blue);
	RecordPanel.setLayout(new BoxLayout(RecordPanel, BoxLayout.X_AXIS));

	// Don't display Record tab if audio driver does not
	// support record feature.
	if (supportsRecord())
	    JTabbedPane1.addTab(localize("Record"), RecordPanel);

	RecordPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	MRecPanel.setLayout(new BoxLayout(MRecPanel, BoxLayout.Y_AXIS));
	RecordPanel.add(MRecPanel);
	RecordPanel.add(Box.createHorizontalGlue());
	MRecPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	MRecPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			MRecPanel.getBorder()));

	// hide this panel for now
	RecordPanel.setVisible(false);

	JLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
	JLabel2.setHorizontalAlignment(SwingConstants.CENTER);
	JLabel2.setText(localize("MRecPanelTitle"));
	JLabel2.setAlignmentX(JLabel2.CENTER_ALIGNMENT);
	MRecPanel.add(JLabel2);

	JLabel2.setForeground(Color.black);
	JScrollPane2.setOpaque(true);
	JScrollPane2.setPreferredSize(listDim);
	JScrollPane2.setMaximumSize(JScrollPane2.getPreferredSize());
	MRecPanel.add(JScrollPane2);
	
	InputList = new RadioList(
		buildCheckableItems(
		    (String[])getPortNames(AM_RECORD_GAIN),
		    getAvailPorts(AM_RECORD_GAIN),
		    getActivePorts(AM_RECORD_GAIN),
		    getModPorts(AM_RECORD_GAIN)));
	JScrollPane2.getViewport().add(InputList);

	MRecPanel.add(Box.createRigidArea(new Dimension(0, 5)));

	JPanel3.setLayout(new BoxLayout(JPanel3, BoxLayout.X_AXIS));
	JPanel3.add(MRecGainSliderPanel);

	// The monitor slider is shown only when playback exists, but it is still created, given a
	// listener and set from getMonGain below.
	if (supportsPlay())
	    JPanel3.add(MRecMonitorSliderPanel);

	MRecPanel.add(JPanel3);

	MRecMonitorSlider = MRecMonitorSliderPanel.getSlider();
	MRecGainSlider = MRecGainSliderPanel.getSlider();
	MRecGainCurrentValue = MRecGainSliderPanel.getValueLabel();
	MRecMonitorCurrentValue = MRecMonitorSliderPanel.getValueLabel();
	MRecBalSlider = MRecBalSliderPanel.getSlider();
	MRecPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	MRecPanel.add(MRecBalSliderPanel);

	MRecPanel.add(Box.createVerticalStrut(30));

	Debug.setBorder(RecordPanel, Color.red);
	Debug.setBorder(MRecPanel, Color.red);
	Debug.setBorder(JLabel2, Color.blue);
	Debug.setBorder(JScrollPane2, Color.blue);
	Debug.setBorder(JPanel3, Color.red);


	// Like AppPBPanel, this panel goes into RecordPanel only when application controls are turned
	// on.
	AppRecPanel.setLayout(new BoxLayout(AppRecPanel, BoxLayout.Y_AXIS));
	AppRecPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	AppRecPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			AppRecPanel.getBorder()));

	JLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
	JLabel4.setHorizontalAlignment(SwingConstants.CENTER);
	JLabel4.setText(localize("AppRecPanelTitle"));
	JLabel4.setLabelFor(AppRecList);
	JLabel4.setAlignmentX(JLabel4.CENTER_ALIGNMENT);
	AppRecPanel.add(JLabel4);

	JLabel4.setForeground(Color.black);
	JScrollPane4.setOpaque(true);
	JScrollPane4.setPreferredSize(listDim);
	JScrollPane4.setMaximumSize(JScrollPane4.getPreferredSize());
	AppRecPanel.add(JScrollPane4);
	JScrollPane4.getViewport().add(AppRecList);

	AppRecPanel.add(Box.createRigidArea(new Dimension(0, 5)));

	AppRecPanel.add(AppRecGainSliderPanel);
	AppRecGainSlider = AppRecGainSliderPanel.getSlider();
	AppRecGainSlider.setEnabled(false);
	AppRecGainCurrentValue = AppRecGainSliderPanel.getValueLabel();
	AppRecGainCurrentValue.setEnabled(false);
	AppRecBalSlider = AppRecBalSliderPanel.getSlider();
	AppRecBalSlider.setEnabled(false);
	AppRecPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	AppRecPanel.add(AppRecBalSliderPanel);

	AppRecPanel.add(Box.createVerticalStrut(30));

	Debug.setBorder(AppRecPanel, Color.red);
	Debug.setBorder(JLabel4, Color.blue);
	Debug.setBorder(JScrollPane4, Color.blue);

	JTabbedPane1.setSelectedIndex(0);
	JTabbedPane1.setSelectedComponent(JTabbedPane1.getComponentAt(0));
	contentPane.add(JTabbedPane1, "Center");

        // Probes for the JavaHelp classes through this loader, so that a missing help jar is
        // reported on stderr and the program continues without online help.
        loader = GeneralClassLoader.ourLoader;

        // Make sure help jar file (javahelp.jar) is available,
        // if not, report it and continue without online help.
        try {
            loader.loadClass("javax.help.HelpSet");
        } catch(ClassNotFoundException ex) {
            noHelpJar = true;
            System.err.println(progname + ": " + localize("jarfiles"));
        }

        if (noHelpJar == false) {
            helpBroker = AudioControlHelp.getHelpBroker();
        
            if (helpBroker != null)
                helpBrokerListener =
                    new CSH.DisplayHelpFromSource(helpBroker);
        }

	// One listener instance serves both menu items and tells them apart by source reference; the
	// checkbox, action and slider listeners below follow the same pattern.
	CheckBoxMenuListener cbmChange = new CheckBoxMenuListener();
	mixermodeItem.addItemListener(cbmChange);
	appcontrolsItem.addItemListener(cbmChange);

	CheckBoxListener cbChange = new CheckBoxListener();
	MPBMuteCheckbox.addItemListener(cbChange);
	AppPBMuteCheckbox.addItemListener(cbChange);

	SymWindow aSymWindow = new SymWindow();
	this.addWindowListener(aSymWindow);

	SymAction lSymAction = new SymAction();
	exitItem.addActionListener(lSymAction);
	statusItem.addActionListener(lSymAction);
	aboutItem.addActionListener(lSymAction);

        if (helpBroker != null) 
            helpItem.addActionListener(helpBrokerListener);

	// Add Listener for Slider Bars
	SliderSymChange lSymChange = new SliderSymChange();
	MPBVolSlider.addChangeListener(lSymChange);
	MPBBalSlider.addChangeListener(lSymChange);
	MRecMonitorSlider.addChangeListener(lSymChange);
	MRecGainSlider.addChangeListener(lSymChange);
	MRecBalSlider.addChangeListener(lSymChange);
	AppPBVolSlider.addChangeListener(lSymChange);
	AppPBBalSlider.addChangeListener(lSymChange);
	AppRecGainSlider.addChangeListener(lSymChange);
	AppRecBalSlider.addChangeListener(lSymChange);

	AppListSelListener alsvChanged = new AppListSelListener();
	AppPBList.addListSelectionListener(alsvChanged);
	AppRecList.addListSelectionListener(alsvChanged);

	OutputListSelListener olsvChanged = new OutputListSelListener();
	OutputList.addListSelectionListener(olsvChanged);

	InputListSelListener ilsvChanged = new InputListSelListener();
	InputList.addListSelectionListener(ilsvChanged);

	AppRecList.addListSelectionListener(alsvChanged);

	// With mixer mode supported, the menu item mirrors the driver's current mode and the
	// application lists are filled only while that mode is on. Without it, both mixer-related menu
	// items are greyed out, so the user cannot reach their handlers.
	if (mixer_supported) {
		    currMixerMode = getMixerMode();
		    mixermodeItem.setSelected(currMixerMode);
		    // The labels are set by hand here, because no change event has yet run for the
		    // disabled application sliders.
		    AppPBVolCurrentValue.setText(String.valueOf(AppPBVolSlider.getValue()));
		    AppRecGainCurrentValue.setText(String.valueOf(AppRecGainSlider.getValue()));

	            // If mixer mode is enabled, fill the application
		    // channel lists; otherwise leave them empty.
		    if (currMixerMode) {
			updateChannelList();
		    } else {
			AppPBList.setListData(EMPTYSET);
			AppRecList.setListData(EMPTYSET);
		    }
	} else {
		    mixermodeItem.setEnabled(false);
		    appcontrolsItem.setEnabled(false);
	    }

	// Each master control is synced the same way. Clear ignoreChange, then let the callback move
	// the slider to the device value with the flag raised, so the change is not written back. Then
	// set the label explicitly, because the callback returns early when the value is UNINIT_VALUE
	// or already equal. Example: a device volume of 75 against a slider at 50 moves the slider to
	// 75 without calling setPlayVol.
	MPBVolSlider.ignoreChange = false;
	play_volume_cb(getPlayVol());
	MPBVolCurrentValue.setText(String.valueOf(MPBVolSlider.getValue()));

	MPBBalSlider.ignoreChange = false;
	play_balance_cb(getPlayBal());

	// getPlayMuted reports failure by filling status; the checkbox still takes the returned value,
	// and a warning dialog shows the text.
	StringBuffer status = new StringBuffer(0);
	currPBMuted = getPlayMuted(status);
	MPBMuteCheckbox.setSelected(currPBMuted);
	if (status.length() != 0) {
	    JOptionPane.showMessageDialog(this,
	    localize("Error getting device status.") + "\n" +
	    localize("Error") + status,
	    localize("Error"),
	    JOptionPane.WARNING_MESSAGE);
	}

	MRecGainSlider.ignoreChange = false;
	record_gain_cb(getRecGain());
	MRecGainCurrentValue.setText(String.valueOf(MRecGainSlider.getValue()));

	MRecBalSlider.ignoreChange = false;
	record_balance_cb(getRecBal());

	MRecMonitorSlider.ignoreChange = false;
	monitor_gain_cb(getMonGain());
	MRecMonitorCurrentValue.setText(String.valueOf(
						MRecMonitorSlider.getValue()));
    }


    /**
     * Main method to parse command line arguments and initialize the
     * UI.
     */
    public static void main(String args[])
    {
        try 
        {
       	    // Passed together with the frame to Xsession.WMcommand once the frame is visible.
       	    String cmd_str = new String("/usr/dt/bin/sdtaudiocontrol");
            audio_device =  new String("/dev/audio");

            // -d takes the next argument as the device path and skips over it; -ac, -debug and
            // -dGUI are flags; anything else is reported on stderr and ignored. A -d given as the
            // last argument has no value to read, which throws and ends in the catch below with
            // exit status 1.
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("-d"))
                    audio_device = new String(args[++i]);
                else if (args[i].equals("-ac"))
            	    appctrls = true;
                else if (args[i].equals("-debug"))
                    Debug.setDebug();
                else if (args[i].equals("-dGUI"))
                    Debug.setDebugGUI();
                else {
            	    System.err.println(
            		progname + ": " +
            		localize("Invalid argument") + " " +
            		args[i] + " - " + localize("ignored") + "." );
                }
            }

            // The constructor performs all device setup; the instance is kept in theAudioControl
            // for the rest of the run.
            theAudioControl = new AudioControl();
            theAudioControl.setResizable(false);
	    theAudioControl.pack();
            theAudioControl.setVisible(true);
	    theAudioControl.setIconImage(APPICON);

	    Xsession.WMcommand(theAudioControl, cmd_str);

	    // Done after the frame is visible: setState fires the item listener, whose handler adds
	    // the application panels and repacks the frame, which it finds through the menu hierarchy.
	    if (mixer_supported && appctrls)
	    	appcontrolsItem.setState(appctrls);

            // Called last, once every widget that the static *_cb methods touch exists.
            jniLoop();
	}
        catch (Exception e) {

	    Debug.println("General Exception found");
            System.err.println(progname +
		": Exception encountered, printing stacktrace");
            e.printStackTrace();
            System.exit(1);
        }
    }


    /* Builds one item per available port bit, taking the names
     * from strs in order.
     */
    private static CheckableItem[] buildCheckableItems(String[] strs,
						       int avail,
						       int active,
						       int mod)
    {
	int i;
	int j = 0;

	// Sized by the number of names. Names are used in order, one per set bit of avail, so trailing
	// slots stay null when avail has fewer set bits than strs has names.
	CheckableItem[] items = new CheckableItem[strs.length];

	// Walks all 32 bit positions from the lowest, shifting the three masks together. Example:
	// avail 0b101, active 0b100, mod 0b001 with two names gives items for bits 0 and 2. The first
	// is unchecked and enabled with ID 0; the second is checked and disabled with ID 2.
	for (i = 0; i < sizeOfInt; i++) {

	    boolean available = (avail & 1) != 0;
	    boolean selected  = (active & 1) != 0;
	    boolean enabled   = (mod & 1) != 0;

	    if (available) {
	    	// The item ID is the bit position i, not the list index j; the port list listeners
	    	// pass it back to setActivePorts.
	    	items[j] = new CheckableItem(localize(strs[j]), selected,
						enabled, i);
	    	j++;
	    }
            
	    avail  >>= 1;
	    active >>= 1;
	    mod    >>= 1;
	}

	return items;
    }

    public static String localize(String key)
    {
	String value = null;

	// Loads the bundle on first use; that step ends the program if the bundle cannot be found.
	getLocaleBundle();



	try {
	    value = (String) bundle.getObject(key);
	}
	catch (MissingResourceException e) {

	    // Just return the key, which by convention will be in US
	    // English.  This at least delivers the message to the
	    // user.
	    value = key;
	}

	return value;
    }



    public static int localizeChar(String key)
    {
	int value = 0;

	getLocaleBundle();

	try {
	    // The bundle entry must hold an Integer key code; the catch covers only a missing key, not
	    // an entry of another type.
	    value = ((Integer) bundle.getObject(key)).intValue();
	}
	catch (MissingResourceException e) {

	    // No mnemonic for a missing key.
	    value = 0;
	}

	return value;
    }


    /**
     * Same lookup as localize but without a cast, returning null instead of the key when the entry
     * is missing.
     */
    public static Object localizeObject(String key)
    {
	Object value = null;

	getLocaleBundle();

	try {
	    value = bundle.getObject(key);
	}
	catch (MissingResourceException e) {

	    // A missing key yields no object.
	    value = null;
	}

	return value;
    }

    /**
     * Synchronized so that concurrent first calls load the bundle only once. The default locale is
     * read on each call but used only on the first, so a later locale change does not reload the
     * bundle.
     */
    private static synchronized void getLocaleBundle()
    {
	Locale currentLocale = Locale.getDefault();

	if (bundle == null) {
	    try {
	    	bundle = ResourceBundle.getBundle(
				"com.sun.audiocontrol.locale.AudioControlMsgs",
				currentLocale);
	    } catch (MissingResourceException e) {
		System.err.println("sdtaudiocontrol: " +
		    "Localization data unavailable");
		// Exits with status 1, so the lookup methods never proceed with a null bundle.
		System.exit(1);
	    }
	}

	return;
    }


    /* Call back from JNI only */

    public static void update_status_cb()
    {
	// Relies on theAudioStatus having already been created by the Status menu item.
	theAudioStatus.updateNow();
    }

    /**
     * Raising ignoreChange before setValue makes SliderSymChange update the label but skip
     * setPlayVol, so a value reported by the device is not written back. The equality test keeps
     * the flag from being raised when the value would not move. UNINIT_VALUE (-1) lies below the 0
     * to 100 range and means no value was reported.
     */
    public static void play_volume_cb(int newValue)
    {
	if (newValue == UNINIT_VALUE || newValue == MPBVolSlider.getValue())
	    return;

	MPBVolSlider.ignoreChange = true;
	MPBVolSlider.setValue(newValue);
    }

    /**
     * Same guarded update for the master playback balance, whose range is 0 to 64.
     */
    public static void play_balance_cb(int newValue)
    {
	if (newValue == UNINIT_VALUE || newValue == MPBBalSlider.getValue())
	    return;

	MPBBalSlider.ignoreChange = true;
	MPBBalSlider.setValue(newValue);
    }

    /**
     * mode picks the application slider that the value belongs to. Updates for any channel other
     * than currSelectedChan are dropped, because the application sliders show only the selected
     * channel. Example: chan 5, mode AM_PLAY_BAL, value 40, with channel 5 selected and the slider
     * at 32, moves AppPBBalSlider to 40 without calling setChannelValue.
     */
    public static void chan_slider_cb(int chan, int newValue, int mode)
    {
	AudioSlider slider;

	switch (mode) {
    	    case AM_PLAY_GAIN:
		slider = AppPBVolSlider;
	    	break;
    	    case AM_RECORD_GAIN:
		slider = AppRecGainSlider;
	    	break;
            case AM_PLAY_BAL:
	        slider = AppPBBalSlider;
	    	break;
            case AM_RECORD_BAL:
	    	slider = AppRecBalSlider;
	    	break;
	default:
		// Unknown mode, nothing to update
		return;
	}

	if (chan != currSelectedChan || newValue == slider.getValue())
	    return;

	slider.ignoreChange = true;
	slider.setValue(newValue);
    }

    /**
     * Only the playback side has a per-channel mute checkbox, so a record channel's mute state is
     * not shown anywhere.
     */
    public static void chan_muted_cb(int chan, boolean newValue)
    {
	if (chan != currSelectedChan || newValue == AppPBMuteCheckbox.isSelected())
	    return;

	AppPBMuteCheckbox.setSelected(newValue);
    }

    /**
     * Rebuilds both application lists and the status window's list from the driver.
     */
    public static void chan_list_cb(int newValue)
    {
	updateChannelList();
	updateStatusChannelList();
    }

    /**
     * Same guarded update as play_volume_cb, applied to the master record gain slider.
     */
    public static void record_gain_cb(int newValue)
    {
	if (newValue == UNINIT_VALUE || newValue == MRecGainSlider.getValue())
	    return;

	MRecGainSlider.ignoreChange = true;
	MRecGainSlider.setValue(newValue);
    }

    public static void record_balance_cb(int newValue)
    {
	if (newValue == UNINIT_VALUE || newValue == MRecBalSlider.getValue())
	    return;

	MRecBalSlider.ignoreChange = true;
	MRecBalSlider.setValue(newValue);
    }

    public static void monitor_gain_cb(int newValue)
    {
	if (newValue == UNINIT_VALUE || newValue == MRecMonitorSlider.getValue())
	    return;

	MRecMonitorSlider.ignoreChange = true;
	MRecMonitorSlider.setValue(newValue);
    }

    /**
     * Sets mixermodeIgnoreChange before setSelected, so that CheckBoxMenuListener consumes the
     * resulting item event instead of calling setMixerMode with the value the device just
     * reported.
     */
    public static void mixer_enabled_cb(boolean newValue)
    {
	if (newValue != currMixerMode) {
	    mixermodeIgnoreChange = true;
	    mixermodeItem.setSelected(newValue);
	    currMixerMode = newValue;
	}

	// Leaving mixer mode greys out the application controls, since the lists are emptied below and
	// no channel remains selected.
	if (currMixerMode == false) {
	    setEnableAppPBSliders(false);
	    setEnableAppRecSliders(false);
	}

	// If mixer mode is now enabled, fill the application
	// channel lists; otherwise empty them.
	if (currMixerMode) {
	    updateChannelList();
	} else {
	    AppPBList.setListData(EMPTYSET);
	    AppRecList.setListData(EMPTYSET);
	}

	updateStatusChannelList();
    }

    /**
     * Uses the same one-shot ignore flag as mixer_enabled_cb; when the reported state already
     * matches currPBMuted nothing changes, so the flag is never left raised.
     */
    public static void play_muted_cb(boolean newValue)
    {
	if (newValue != currPBMuted) {
	    MPBMuteIgnoreChange = true;
	    MPBMuteCheckbox.setSelected(newValue);
	    currPBMuted = newValue;
	}
    }


    /**
     * Rebuilds the whole output list from the driver's current masks and names rather than
     * changing a single item.
     */
    public static void play_ports_cb(int newValue)
    {
	OutputList.setListData(buildCheckableItems(
			(String[])getPortNames(AM_PLAY_GAIN),
			getAvailPorts(AM_PLAY_GAIN),
			getActivePorts(AM_PLAY_GAIN),
			getModPorts(AM_PLAY_GAIN)));
    }


    /**
     * Same full rebuild for the record-port RadioList.
     */
    public static void record_ports_cb(int newValue)
    {
	InputList.setListData(buildCheckableItems(
			(String[])getPortNames(AM_RECORD_GAIN),
			getAvailPorts(AM_RECORD_GAIN),
			getActivePorts(AM_RECORD_GAIN),
			getModPorts(AM_RECORD_GAIN)));
    }


    public static void updateChannelList()
    {
	// The status of these calls is not checked.
	StringBuffer dummy = new StringBuffer(0);
	String[] chPBList = (String[])getChanList(AM_PLAY_GAIN,
							    dummy);
	String[] chRecList = (String[])getChanList(AM_RECORD_GAIN,
							      dummy);

	// Selecting the last entry of each list fires AppListSelListener. Because both lists share
	// currSelectedChan, the record list, handled second, decides its final value whenever it has
	// entries.
	AppPBList.setListData(chPBList);
	AppRecList.setListData(chRecList);

	// Always select the last available item
	if (chPBList.length >= 1)
	    AppPBList.setSelectedIndex(chPBList.length - 1);
	else
	    AppPBList.clearSelection();

	if (chRecList.length >= 1)
	    AppRecList.setSelectedIndex(chRecList.length - 1);
	else
	    AppRecList.clearSelection();
    }


    /**
     * Example: two channel names give a three-entry array, the localized Master text followed by
     * both names; null gives the Master entry alone, so the result is never empty.
     */
    public static String[] makeStatusChanList(String[] chList)
    {
	String[] newChList;

        // Create new list with the localized "Master"
        // entry in front of the channels
        if (chList != null) {
	    newChList = new String[chList.length + 1];
        
    	    newChList[0] = localize(MASTER_CHANNEL_STR);

	    // Fills in the rest of the items with the real channels.
	    System.arraycopy(chList, 0, newChList, 1, chList.length);
	} else {
	    newChList = new String[1];
	    newChList[0] = localize(MASTER_CHANNEL_STR);
	}

	return newChList;
    }


    /**
     * getChanList is asked for AM_PLAY_GAIN | AM_RECORD_GAIN, that is 3, so the list covers both
     * directions. Selecting its last entry fires StatusChanListSelListener, which points the
     * status view at that channel and requests a refresh.
     */
    public static void updateStatusChannelList()
    {
    	// This means that we haven't created the Status
	// window yet, so there is no list to update.

	if (theAudioStatus == null)
	    return;

	// The status of this call is not checked.
	StringBuffer dummy = new StringBuffer(0);
	String[] chList = makeStatusChanList(
		(String[])getChanList(AM_PLAY_GAIN | AM_RECORD_GAIN, dummy));

	theAudioStatus.ChannelList.setListData(chList);

	// Always select the last available item
	if (chList.length >= 1)
	    theAudioStatus.ChannelList.setSelectedIndex(chList.length - 1);
    }


    /**
     * Acts only when the closing window is this frame; closing it ends the whole program through
     * exitApplication with status 0.
     */
    class SymWindow extends java.awt.event.WindowAdapter
    {
	public void windowClosing(WindowEvent event)
	{
	    Object object = event.getSource();
	    if (object == AudioControl.this)
		AudioControl_windowClosing(event);
	}
    }

    void AudioControl_windowClosing(WindowEvent event)
    {
	try {
	    exitApplication(0);
	} catch (Exception e) {
	}
    }


    /**
     * Performs application exit.
     */
    void exitApplication(int exitStatus)
    {
	this.setVisible(false);	// hide the Frame
	this.dispose();
	System.exit(exitStatus);
    }


    /**
     * Dispatches menu actions by comparing the event source with the static menu items; the Help
     * item is handled separately by the help broker's listener.
     */
    class SymAction implements java.awt.event.ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    Object object = event.getSource();
	    if (object == exitItem)
		exitItem_actionPerformed(event);
	    else if (object == statusItem)
		statusItem_actionPerformed(event);
	    else if (object == aboutItem)
		aboutItem_actionPerformed(event);
        }
    }

    void exitItem_actionPerformed(ActionEvent event)
    {
	try {
	    exitApplication(0);
	} catch (Exception e) {
	}
    }

    /**
     * The status window is built once and reused, since HIDE_ON_CLOSE keeps it alive. Showing it
     * again restarts polling when its continuous box is still checked, because closing or
     * iconifying the window stopped the polling.
     */
    void statusItem_actionPerformed(ActionEvent event)
    {
	if (theAudioStatus == null) {
	    theAudioStatus = new AudioStatus();
	    theAudioStatus.setResizable(false);
	    theAudioStatus.pack();
	}

	// Show it or lower it

	theAudioStatus.setVisible(true);

	// Update continuous monitoring, if desired.

	theAudioStatus.ContinuousUpdateIfNeeded();
    }

    void aboutItem_actionPerformed(ActionEvent event)
    {
	JOptionPane.showMessageDialog(this,
		localize("AboutMsg"));
    }


    /**
     * Treats a click as a toggle: the port's active state is set to the opposite of its current
     * check mark, then the selection is cleared so the same item can be clicked again. Clearing
     * fires a second settled event with an empty selection, which only clears again.
     */
    class OutputListSelListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
	{
	    // Only act once the selection has settled.

	    if (e.getValueIsAdjusting()) {

		return;
    	    }

	    JList list = (JList)e.getSource();
	       
	    if (!list.isSelectionEmpty()) {

	        CheckableItem c = (CheckableItem)list.getSelectedValue();

	        // getItemID is the port's bit position, as assigned in buildCheckableItems.
	        setActivePorts(AM_PLAY_GAIN, c.getItemID(),
		    		!c.isSelected()); 
	    }

	    list.clearSelection();
	}
    }


    /**
     * Same toggle-and-clear behaviour, applied to record ports with AM_RECORD_GAIN.
     */
    class InputListSelListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
	{
	    // Only act once the selection has settled.

	    if (e.getValueIsAdjusting()) {

		return;
    	    }

	    JList list = (JList)e.getSource();
	       
	    if (!list.isSelectionEmpty()) {

	        CheckableItem c = (CheckableItem)list.getSelectedValue();

	        setActivePorts(AM_RECORD_GAIN, c.getItemID(),
		    		!c.isSelected()); 
	    }

	    list.clearSelection();
	}
    }


    /**
     * Shared by both application lists. The selected text is turned into a channel number and
     * stored in currSelectedChan, which every application slider and the application mute handler
     * use.
     */
    class AppListSelListener implements javax.swing.event.ListSelectionListener
    {
	public void valueChanged(javax.swing.event.ListSelectionEvent event)
	{
    	    // Only act once the selection has settled.

	    if (event.getValueIsAdjusting()) {

		return;
    	    }

	    String selItem = "EMPTY";

	    JList list = (JList)event.getSource();
	       
	    if (!list.isSelectionEmpty()) {

                selItem = (String)list.getSelectedValue();

                // XXX skip 3 chars ("A%d ") to just get index
                if (selItem != null && !selItem.equals("EMPTY")) {
                    // Parses the characters from index 3 up to the next space; for example "abc42
                    // x" gives 42.
                    int wsindex = selItem.indexOf(" ", 3);
                    String substr = selItem.substring(3, wsindex);
                    currSelectedChan = Integer.parseInt(substr);   	
                } else {
                    currSelectedChan = MASTER_CHANNEL;   	
                }
	    } else {
                // Ambiguous case, just set currSelectedChan to master.
		currSelectedChan = MASTER_CHANNEL;	
	    }

	    // Reflect the selected channel in the application controls.

    	    updateChannelGUI(list, currSelectedChan);
    	}
    }


    /**
     * Chooses the playback or record controls according to which list fired. For a real channel it
     * enables them and loads the channel's current values from the driver, raising ignoreChange
     * first so that loading a value does not send it back through setChannelValue.
     */
    void updateChannelGUI(JList list, int chan)
    {
	if (list.equals(AppPBList)) {
	    if (chan == MASTER_CHANNEL) {
	        setEnableAppPBSliders(false);
    	    } else {
	        setEnableAppPBSliders(true);

	        AppPBVolSlider.ignoreChange = true;
		AppPBVolSlider.setValue(getChannelValue ( chan, AM_PLAY_GAIN ) );

	        AppPBBalSlider.ignoreChange = true;
		AppPBBalSlider.setValue(getChannelValue ( chan, AM_PLAY_BAL ) );

    		// A mute-state error shows up as a non-empty status buffer, which is displayed in a
    		// warning dialog; the checkbox still takes the returned value.
    		StringBuffer status = new StringBuffer(0);
	        AppPBMuteCheckbox.setSelected(getChannelMuted ( chan, status ));
		if (status.length() != 0) {
		    JOptionPane.showMessageDialog(this,
			localize("Error getting device status.") + "\n" +
			localize("Error") + status,
			localize("Error"),
			JOptionPane.WARNING_MESSAGE);
		}
    	    }

    	} else if (list.equals(AppRecList)) {
    	    // The record side has no mute checkbox, so only gain and balance are loaded.
    	    if (chan == MASTER_CHANNEL) {
	        setEnableAppRecSliders(false);
    	    } else {
	        setEnableAppRecSliders(true);

	        AppRecGainSlider.ignoreChange = true;
		AppRecGainSlider.setValue(getChannelValue ( chan, AM_RECORD_GAIN ) );

	        AppRecBalSlider.ignoreChange = true;
		AppRecBalSlider.setValue(getChannelValue ( chan, AM_RECORD_BAL ) );
	    }
	}
    }


    /**
     * Switches the per-channel playback controls as one group, so they always agree on whether a
     * real channel is selected.
     */
    static void setEnableAppPBSliders(boolean state)
    {
        AppPBVolSlider.setEnabled(state);
        AppPBBalSlider.setEnabled(state);
        AppPBVolCurrentValue.setEnabled(state);
        AppPBMuteCheckbox.setEnabled(state);
    }

    static void setEnableAppRecSliders(boolean state)
    {
        AppRecGainSlider.setEnabled(state);
        AppRecBalSlider.setEnabled(state);
        AppRecGainCurrentValue.setEnabled(state);
    }


    /**
     * For the master mute box, a raised MPBMuteIgnoreChange swallows exactly one event and is then
     * reset; the application mute box has no such flag.
     */
    class CheckBoxListener implements ItemListener
    {
	public void itemStateChanged(ItemEvent event)
	{
	    JCheckBox item = (JCheckBox)event.getSource();
	    if (item == MPBMuteCheckbox) {
		if (!MPBMuteIgnoreChange)
		    MPBMuteItem_itemStateChanged(event);
		else
		    MPBMuteIgnoreChange = false;
	    } else if (item == AppPBMuteCheckbox) {
	        AppPBMuteItem_itemStateChanged(event);
	    }
	}
    }

	/**
	 * currPBMuted is kept in step so that play_muted_cb can tell a real device change from the
	 * state already shown.
	 */
	void MPBMuteItem_itemStateChanged(ItemEvent event)
	{
	    setPlayMuted(MPBMuteCheckbox.isSelected());
	    currPBMuted = MPBMuteCheckbox.isSelected();
	}

	/**
	 * Applies to whichever channel was last selected in either application list, through
	 * currSelectedChan.
	 */
	void AppPBMuteItem_itemStateChanged(ItemEvent event)
	{
	    setChannelMuted(currSelectedChan,
			    AppPBMuteCheckbox.isSelected());
	}


    /**
     * mixermodeIgnoreChange works like MPBMuteIgnoreChange: one event is swallowed and the flag is
     * reset.
     */
    class CheckBoxMenuListener implements ItemListener
    {
	public void itemStateChanged(ItemEvent event)
	{
	    JCheckBoxMenuItem item =
			(JCheckBoxMenuItem)event.getSource();
	    if (item == mixermodeItem) {
		if (!mixermodeIgnoreChange)
		    mixermodeItem_itemStateChanged(event);
		else
		    mixermodeIgnoreChange = false;
	    } else if (item == appcontrolsItem) {
		appcontrolsItem_itemStateChanged(event, item);
	    }
	}
    }


    /**
     * The item has already changed when this runs, so its new state is the mode being requested.
     */
    void mixermodeItem_itemStateChanged(ItemEvent event)
    {
	// If driver doesn't support mixer mode, don't do anything.
	if (!mixer_supported)
	    return;

	boolean mixermode = mixermodeItem.isSelected();
        String status = setMixerMode(mixermode);

        // On failure the item is set back, and currMixerMode records the mode that remains. On
        // success the application lists are refreshed only while application controls are shown.
        if (!status.equals("SUCCESS")) { 
            JOptionPane.showMessageDialog(this,
                                "Error setting audio mixer mode: " + status,
                                "Error",
                                JOptionPane.WARNING_MESSAGE);

            mixermodeItem.setSelected(!mixermode);
	    currMixerMode = !mixermode;
        } else if (appcontrolsItem.isSelected()){
            if (mixermode) {
                updateChannelList();
            } else {
                AppPBList.setListData(EMPTYSET);
                AppRecList.setListData(EMPTYSET);
            }
        }

	if (status.equals("SUCCESS"))
	    currMixerMode = mixermode;

	// Always refresh the status window's channel list.
	updateStatusChannelList();
    }


    // Shows or hides the application controls panels
    void appcontrolsItem_itemStateChanged(ItemEvent event,
                                          JComponent item )
    {
	// If driver doesn't support mixer mode, don't do anything.
	if (!mixer_supported)
	    return;

	// Adding puts each application panel after the master panel and the glue in its horizontal
	// box; removing takes it out again, so the frame must be repacked to change size.
	if (appcontrolsItem.isSelected()) {
	    PlaybackPanel.add(AppPBPanel);
	    RecordPanel.add(AppRecPanel);
	} else {
	    PlaybackPanel.remove(AppPBPanel);
	    RecordPanel.remove(AppRecPanel);
	}

	// Find the popup menu holding the item, then re-layout the
	// frame that owns its menu.

	JComponent parent = item;
	JComponent pobj = item;

	// Walks up the parents from the menu item until getParent returns null. The topmost component
	// reached is cast to JPopupMenu, whose invoker is the JMenu in this frame's menu bar, and that
	// menu leads to the frame.
	while (pobj != null) {
	    parent = pobj;
	    pobj = (JComponent)parent.getParent();
	}

	JMenu menu = (JMenu)((JPopupMenu) parent).getInvoker();
	JFrame top = (JFrame)menu.getTopLevelAncestor();

	// main makes the frame non-resizable, so the frame grows or shrinks around the added or
	// removed panels by being hidden, packed and shown again.
	top.hide();
	top.pack();
	top.show();
    }


    /**
     * Every change, including those raised by callbacks, updates the slider's value label. Only
     * changes made without ignoreChange reach the device, and a raised flag is cleared after it
     * absorbs one event.
     */
    class SliderSymChange implements javax.swing.event.ChangeListener
    {
	public void stateChanged(ChangeEvent event)
	{
	    AudioSlider slider = ((AudioSlider)event.getSource());
            int newval = slider.getValue();
            
	    if ( slider.getValueLabel() != null ) {
               try {
                  // An exception while setting the label text is caught, so the device update
                  // below still runs.
                  slider.getValueLabel().setText(String.valueOf(newval));
               } catch(Exception e) {
               }
	    }

            if (!slider.ignoreChange) {

		if (slider == MPBVolSlider)
		    MPBVolSlider_stateChanged(event, newval); 
		else if (slider == MPBBalSlider)
		    MPBBalSlider_stateChanged(event, newval); 
		else if (slider == MRecMonitorSlider)
		    MRecMonitorSlider_stateChanged(event, newval); 
		else if (slider == MRecGainSlider)
		    MRecGainSlider_stateChanged(event, newval); 
		else if (slider == MRecBalSlider)
		    MRecBalSlider_stateChanged(event, newval); 
		else if (slider == AppPBVolSlider)
		    AppPBVolSlider_stateChanged(event, newval); 
		else if (slider == AppPBBalSlider)
		    AppPBBalSlider_stateChanged(event, newval); 
		else if (slider == AppRecGainSlider)
		    AppRecGainSlider_stateChanged(event, newval); 
		else if (slider == AppRecBalSlider)
		    AppRecBalSlider_stateChanged(event, newval); 

	    } else {
		slider.ignoreChange = false;
	    }
	}
    }


    /**
     * The master handlers pass the slider value straight through: 0 to 100 for gains and 0 to 64
     * for balances.
     */
    void MPBVolSlider_stateChanged(ChangeEvent event, int newval)
    {
	setPlayVol(newval);
    }

    void MPBBalSlider_stateChanged(ChangeEvent event, int newval)
    {
	setPlayBal(newval);
    }

    void MRecMonitorSlider_stateChanged(ChangeEvent event, int newval)
    {
	setMonGain(newval);
    }

    void MRecGainSlider_stateChanged(ChangeEvent event, int newval)
    {
	setRecGain(newval);
    }

    void MRecBalSlider_stateChanged(ChangeEvent event, int newval)
    {
	setRecBal(newval);
    }

    /**
     * The four application handlers differ only in the mode they pass, which tells setChannelValue
     * whether newval is a gain or a balance for currSelectedChan.
     */
    void AppPBVolSlider_stateChanged(ChangeEvent event, int newval)
    {
	setChannelValue(currSelectedChan, newval, AM_PLAY_GAIN);
    }

    void AppPBBalSlider_stateChanged(ChangeEvent event, int newval)
    {
	setChannelValue(currSelectedChan, newval, AM_PLAY_BAL);
    }

    void AppRecGainSlider_stateChanged(ChangeEvent event, int newval)
    {
	setChannelValue(currSelectedChan, newval, AM_RECORD_GAIN);
    }

    void AppRecBalSlider_stateChanged(ChangeEvent event, int newval)
    {
	setChannelValue(currSelectedChan, newval, AM_RECORD_BAL);
    }


    /**
     * Status window, built once by statusItem_actionPerformed and then reused. It shows LEDs and
     * figures for each direction, for the channel picked in its own list; it tracks that channel
     * in statusCurrSelChan, separately from currSelectedChan.
     */
    class AudioStatus extends JFrame
    {
	Dimension listDim = new Dimension(175, 55);

	JPanel StatusPanel = new JPanel();
	JPanel TopPanel = new JPanel();
	JList ChannelList = new JList();
	JScrollPane ChannelScrollList = new JScrollPane();
	JPanel UpdatePanel = new JPanel();
	JCheckBox ContinuousCheckBox = new JCheckBox(localize("ContUpdateCBTitle"));
	JButton UpdateNowButton = new JButton(localize("UpdateNowTitle"));
	JPanel MiddlePanel = new JPanel();
	JPanel PBPanel = new JPanel();
	JPanel PBPanelTop = new JPanel();
	JPanel PBPanelBot = new JPanel();
	JPanel PBPanelBotL = new JPanel();
	JPanel PBPanelBotR = new JPanel();
	JPanel RecPanel = new JPanel();
	JPanel RecPanelTop = new JPanel();
	JPanel RecPanelBot = new JPanel();
	JPanel RecPanelBotL = new JPanel();
	JPanel RecPanelBotR = new JPanel();
	JPanel ButtonPanel = new JPanel();
	JButton CloseButton = new JButton(localize("Close"));
	JButton HelpButton = new JButton(localize("Help"));

	String openLabel = localize("Open");
	String pauseLabel = localize("Paused");
	String activeLabel = localize("Active");
	String underflowLabel = localize("Underflow");
	String overflowLabel = localize("Overflow");
	String owLabel = localize("Open-Waiting");

	AudioLED PBOpenCheck = new AudioLED(openLabel);
	AudioLED PBPausedCheck = new AudioLED(pauseLabel);
	AudioLED PBActiveCheck = new AudioLED(activeLabel);
	AudioLED PBUnderflowCheck = new AudioLED(underflowLabel);
	AudioLED PBWaitingCheck = new AudioLED(owLabel);
	AudioLED RecOpenCheck = new AudioLED(openLabel);
	AudioLED RecPausedCheck = new AudioLED(pauseLabel);
	AudioLED RecActiveCheck = new AudioLED(activeLabel);
	AudioLED RecOverflowCheck = new AudioLED(overflowLabel);
	AudioLED RecWaitingCheck = new AudioLED(owLabel);

	String eofLabel = localize("EOF Count") + colon;
	String sampleLabel = localize("Samples") + colon;
	String granLabel = localize("Granularity") + colon;
	String delayLabel = localize("Input Delay") + colon;
	String encodeLabel = localize("Encoding") + colon;
	String rateLabel = localize("Sample rate") + colon;
	String chanLabel = localize("Channels") + colon;

	JLabel PBEofCount = new JLabel(eofLabel);
	JLabel PBEofCountVal = new JLabel("0");
	JLabel PBSamples = new JLabel(sampleLabel);
	JLabel PBSamplesVal = new JLabel("0");
	JLabel PBGranularity = new JLabel(granLabel);
	JLabel PBGranularityVal = new JLabel("0.000 secs"); // ??? locale

	JLabel PBEncoding = new JLabel(encodeLabel);
	JLabel PBEncodingVal = new JLabel("unknown");
	JLabel PBSampleRate = new JLabel(rateLabel);
	JLabel PBSampleRateVal = new JLabel("unknown");
	JLabel PBChannels = new JLabel(chanLabel);
	JLabel PBChannelsVal = new JLabel("unknown");

	// Add Dummy label to allow things to line up properly.
	JLabel RecDummy = new JLabel(" ");
	JLabel RecDummyVal = new JLabel(" ");

	JLabel RecSamples = new JLabel(sampleLabel);
	JLabel RecSamplesVal = new JLabel("0");
	JLabel RecInputDelay = new JLabel(delayLabel);
	JLabel RecInputDelayVal = new JLabel("0.000 secs"); // ??? locale

	JLabel RecEncoding = new JLabel(encodeLabel);
	JLabel RecEncodingVal = new JLabel("unknown");
	JLabel RecSampleRate = new JLabel(rateLabel);
	JLabel RecSampleRateVal = new JLabel("unknown");
	JLabel RecChannels = new JLabel(chanLabel);
	JLabel RecChannelsVal = new JLabel("unknown");

	/**
	 * Precision is kept as text between updates, so that the encoding label, which joins precision
	 * and encoding, can be rebuilt when either one changes.
	 */
	String PBPrecisionVal;
	String RecPrecisionVal;

	JLabel PlaybackTitle = new JLabel(localize("Playback"));
	JLabel RecordTitle = new JLabel(localize("Record"));

	/**
	 * Last values shown, indexed like getStatusInfo's result: 0 is the error marker, 1 to 5 the
	 * playback LEDs, 6 to 12 the playback figures, 13 to 17 the record LEDs and 18 to 23 the
	 * record figures. All 24 entries start at UNINIT_VALUE, so the first update treats every field
	 * not equal to -1 as changed.
	 */
	float currStatusArray[] = { UNINIT_VALUE, UNINIT_VALUE, UNINIT_VALUE,
				    UNINIT_VALUE, UNINIT_VALUE, UNINIT_VALUE,
				    UNINIT_VALUE, UNINIT_VALUE, UNINIT_VALUE,
				    UNINIT_VALUE, UNINIT_VALUE, UNINIT_VALUE,
				    UNINIT_VALUE, UNINIT_VALUE, UNINIT_VALUE,
				    UNINIT_VALUE, UNINIT_VALUE, UNINIT_VALUE,
				    UNINIT_VALUE, UNINIT_VALUE, UNINIT_VALUE,
				    UNINIT_VALUE, UNINIT_VALUE, UNINIT_VALUE };

	/**
	 * Starts at MASTER_CHANNEL and is changed only by StatusChanListSelListener.
	 */
	int statusCurrSelChan = MASTER_CHANNEL;

	public AudioStatus ()
	{
	    Container ContentPane = getContentPane();

	    ContentPane.add(StatusPanel);

	    setTitle(localize("AudioStatusTitle"));
	    // HIDE_ON_CLOSE keeps the frame for reuse; StatusWindowListener stops polling when the
	    // window closes.
	    setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);

	    StatusPanel.setLayout(new BorderLayout());

	    TopPanel.setLayout(new BoxLayout(TopPanel, BoxLayout.X_AXIS));
	    UpdatePanel.setLayout(new BoxLayout(UpdatePanel, BoxLayout.Y_AXIS));
	    MiddlePanel.setLayout(new BoxLayout(MiddlePanel, BoxLayout.X_AXIS));

	    PBPanel.setLayout(new BoxLayout(PBPanel, BoxLayout.Y_AXIS));
	    PBPanelTop.setLayout(new BoxLayout(PBPanelTop, BoxLayout.Y_AXIS));
	    PBPanelBotL.setLayout(new BoxLayout(PBPanelBotL, BoxLayout.Y_AXIS));
	    PBPanelBotR.setLayout(new BoxLayout(PBPanelBotR, BoxLayout.Y_AXIS));

	    RecPanel.setLayout(new BoxLayout(RecPanel, BoxLayout.Y_AXIS));
	    RecPanelTop.setLayout(new BoxLayout(RecPanelTop, BoxLayout.Y_AXIS));
	    RecPanelBotL.setLayout(new BoxLayout(RecPanelBotL, BoxLayout.Y_AXIS));
	    RecPanelBotR.setLayout(new BoxLayout(RecPanelBotR, BoxLayout.Y_AXIS));


	    ButtonPanel.setLayout(new BoxLayout(ButtonPanel, BoxLayout.X_AXIS));

	    // just a null listener, does not do anything, just intercept
	    // if someone clicks on a check box
	    CheckBoxListener nullListener = new CheckBoxListener();

	    // Inside AudioStatus the name CheckBoxListener refers to the nested class below, whose
	    // handler reacts only to ContinuousCheckBox, so events from these LEDs change nothing.
	    PBOpenCheck.addItemListener(nullListener);
	    PBPanelTop.add(PBOpenCheck);

	    PBPausedCheck.addItemListener(nullListener);
	    PBPanelTop.add(PBPausedCheck);

	    PBActiveCheck.addItemListener(nullListener);
	    PBPanelTop.add(PBActiveCheck);

	    PBUnderflowCheck.addItemListener(nullListener);
	    PBPanelTop.add(PBUnderflowCheck);

	    PBWaitingCheck.addItemListener(nullListener);
	    PBPanelTop.add(PBWaitingCheck);

	    RecOpenCheck.addItemListener(nullListener);
	    RecPanelTop.add(RecOpenCheck);

	    RecPausedCheck.addItemListener(nullListener);
	    RecPanelTop.add(RecPausedCheck);

	    RecActiveCheck.addItemListener(nullListener);
	    RecPanelTop.add(RecActiveCheck);

	    RecOverflowCheck.addItemListener(nullListener);
	    RecPanelTop.add(RecOverflowCheck);

	    RecWaitingCheck.addItemListener(nullListener);
	    RecPanelTop.add(RecWaitingCheck);

	    PBPanelTop.setAlignmentX(PBPanelTop.CENTER_ALIGNMENT);
	    PBPanelBot.setAlignmentX(PBPanelBot.CENTER_ALIGNMENT);
	    RecPanelTop.setAlignmentX(RecPanelTop.CENTER_ALIGNMENT);
	    RecPanelBot.setAlignmentX(RecPanelBot.CENTER_ALIGNMENT);

	    PlaybackTitle.setAlignmentX(CENTER_ALIGNMENT);
	    PlaybackTitle.setForeground(Color.black);

	    RecordTitle.setAlignmentX(CENTER_ALIGNMENT);
	    RecordTitle.setForeground(Color.black);

	    PBEofCount.setAlignmentX(RIGHT_ALIGNMENT);
	    PBEofCount.setForeground(Color.black);
	    PBPanelBotL.add(PBEofCount);
	    PBPanelBotR.add(PBEofCountVal);

	    PBSamples.setAlignmentX(RIGHT_ALIGNMENT);
	    PBSamples.setForeground(Color.black);
	    PBPanelBotL.add(PBSamples);
	    PBPanelBotR.add(PBSamplesVal);

	    PBGranularity.setAlignmentX(RIGHT_ALIGNMENT);
  	    PBGranularity.setForeground(Color.black);
	    PBPanelBotL.add(PBGranularity);
	    PBPanelBotR.add(PBGranularityVal);

	    // Give the encoding values a fixed width so that changing
	    // text does not resize the window.
	    FontMetrics fm = getFontMetrics(PBEncoding.getFont());
	    // Both encoding labels get the width of twelve M characters plus the label's insets, and
	    // one line of height, so changing encoding text does not resize the window.
	    int sw = fm.stringWidth("MMMMMMMMMMMM");
	    int fh = fm.getHeight();
	    Insets insets = PBEncodingVal.getInsets();
	    Dimension encodingSize = new Dimension(
				insets.left + sw + insets.right,
				insets.top + fh + insets.bottom);
	    fixedSize(PBEncodingVal, encodingSize);
	    fixedSize(RecEncodingVal, encodingSize);

	    PBEncoding.setAlignmentX(RIGHT_ALIGNMENT);
	    PBEncoding.setForeground(Color.black);
	    PBPanelBotL.add(PBEncoding);
	    PBPanelBotR.add(PBEncodingVal);

	    PBSampleRate.setAlignmentX(RIGHT_ALIGNMENT);
	    PBSampleRate.setForeground(Color.black);
	    PBPanelBotL.add(PBSampleRate);
	    PBPanelBotR.add(PBSampleRateVal);

	    PBChannels.setAlignmentX(RIGHT_ALIGNMENT);
	    PBChannels.setForeground(Color.black);
	    PBPanelBotL.add(PBChannels);
	    PBPanelBotR.add(PBChannelsVal);

	    // Vertical glue at the top pushes the record rows down. The blank dummy row gives the
	    // record column six rows, matching the playback column's EOF count, samples, granularity,
	    // encoding, rate and channels.
	    RecPanelBotL.add(Box.createVerticalGlue());
	    RecPanelBotR.add(Box.createVerticalGlue());

	    RecDummy.setAlignmentX(RIGHT_ALIGNMENT);
	    RecDummy.setForeground(Color.black);
	    RecPanelBotL.add(RecDummy);
	    RecPanelBotR.add(RecDummyVal);

	    RecSamples.setAlignmentX(RIGHT_ALIGNMENT);
	    RecSamples.setForeground(Color.black);
	    RecPanelBotL.add(RecSamples);
	    RecPanelBotR.add(RecSamplesVal);

	    RecInputDelay.setAlignmentX(RIGHT_ALIGNMENT);
	    RecInputDelay.setForeground(Color.black);
	    RecPanelBotL.add(RecInputDelay);
	    RecPanelBotR.add(RecInputDelayVal);

	    RecEncoding.setAlignmentX(RIGHT_ALIGNMENT);
	    RecEncoding.setForeground(Color.black);
	    RecPanelBotL.add(RecEncoding);
	    RecPanelBotR.add(RecEncodingVal);

	    RecSampleRate.setAlignmentX(RIGHT_ALIGNMENT);
	    RecSampleRate.setForeground(Color.black);
	    RecPanelBotL.add(RecSampleRate);
	    RecPanelBotR.add(RecSampleRateVal);

	    RecChannels.setAlignmentX(RIGHT_ALIGNMENT);
	    RecChannels.setForeground(Color.black);
	    RecPanelBotL.add(RecChannels);
	    RecPanelBotR.add(RecChannelsVal);

	    // PBPanelBot keeps the JPanel default FlowLayout, which ignores the West and East strings,
	    // so the label and value columns sit side by side in the order they are added.
	    PBPanelBot.add(PBPanelBotL, "West");
	    PBPanelBot.add(PBPanelBotR, "East");

	    PBPanel.add(PlaybackTitle);
	    PBPanel.add(PBPanelTop);
	    PBPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	    PBPanel.add(PBPanelBot);

	    RecPanelBot.add(RecPanelBotL, "West");
	    RecPanelBot.add(RecPanelBotR, "East");

	    RecPanel.add(RecordTitle);
	    RecPanel.add(RecPanelTop);
	    RecPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	    RecPanel.add(RecPanelBot);

            // Only the directions that the driver supports get a column in the window.
            if ( supportsPlay() )
	        MiddlePanel.add(PBPanel);

            if ( supportsRecord() )
	        MiddlePanel.add(RecPanel);

	    StatusPanel.add(MiddlePanel, "Center");

	    fixedSize(ChannelScrollList, listDim);

	    TopPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	    ContinuousCheckBox.setToolTipText(localize("Click for continuous status update"));
	    UpdatePanel.add(ContinuousCheckBox);

	    UpdateNowButton.setActionCommand("updatenow");
	    UpdateNowButton.setToolTipText(localize("Click to update status information now"));
	    UpdatePanel.add(UpdateNowButton);

	    StatusChanListSelListener slsvChanged = new StatusChanListSelListener();
	    ChannelList.addListSelectionListener(slsvChanged);

	    ChannelScrollList.getViewport().add(ChannelList);
	    TopPanel.add(ChannelScrollList);
	    TopPanel.add(Box.createRigidArea(new Dimension(10, 0)));
	    TopPanel.add(UpdatePanel);

	    StatusPanel.add(TopPanel, "North");


	    ButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	    ButtonPanel.add(Box.createHorizontalGlue());
	    CloseButton.setActionCommand("close");
	    CloseButton.setToolTipText(localize("Click to close status window"));
	    ButtonPanel.add(CloseButton);
	    ButtonPanel.add(Box.createHorizontalStrut(10));

	    HelpButton.setActionCommand("help");
	    HelpButton.setToolTipText(localize("Click to get online help"));
	    ButtonPanel.add(HelpButton);
	    ButtonPanel.add(Box.createHorizontalGlue());

	    StatusPanel.add(ButtonPanel, "South");

	    // Fix up the geometry of the components as
	    // best as possible.
	    
	    StatusPanel.setBorder(BorderFactory.createCompoundBorder(
				    BorderFactory.createEtchedBorder(),
				    StatusPanel.getBorder()));
	    PBPanel.setBorder(BorderFactory.createCompoundBorder(
				    BorderFactory.createEmptyBorder(
						0, 5, 0, 5),
				    PBPanel.getBorder()));

	    PBPanel.setBorder(BorderFactory.createCompoundBorder(
				    BorderFactory.createEtchedBorder(),
				    PBPanel.getBorder()));

	    RecPanel.setBorder(BorderFactory.createCompoundBorder(
				    BorderFactory.createEmptyBorder(
						0, 5, 0, 5),
				    RecPanel.getBorder()));

	    RecPanel.setBorder(BorderFactory.createCompoundBorder(
				    BorderFactory.createEtchedBorder(),
				    RecPanel.getBorder()));

	    Debug.setBorder(StatusPanel, Color.red);
	    Debug.setBorder(TopPanel, Color.red);
	    Debug.setBorder(ChannelScrollList, Color.blue);
	    Debug.setBorder(ContinuousCheckBox, Color.blue);
	    Debug.setBorder(UpdateNowButton, Color.blue);
	    Debug.setBorder(UpdatePanel, Color.red);
	    Debug.setBorder(PBOpenCheck, Color.blue);
	    Debug.setBorder(PBPausedCheck, Color.blue);
	    Debug.setBorder(PBActiveCheck, Color.blue);
	    Debug.setBorder(PBUnderflowCheck, Color.blue);
	    Debug.setBorder(PBWaitingCheck, Color.blue);
	    Debug.setBorder(PBPanel, Color.red);
	    Debug.setBorder(PBPanelTop, Color.red);
	    Debug.setBorder(PBPanelBot, Color.red);
	    Debug.setBorder(PBPanelBotR, Color.red);
	    Debug.setBorder(PBPanelBotL, Color.red);
	    Debug.setBorder(RecPanel, Color.red);
	    Debug.setBorder(RecOpenCheck, Color.blue);
	    Debug.setBorder(RecPausedCheck, Color.blue);
	    Debug.setBorder(RecActiveCheck, Color.blue);
	    Debug.setBorder(RecOverflowCheck, Color.blue);
	    Debug.setBorder(RecWaitingCheck, Color.blue);
	    Debug.setBorder(RecPanelTop, Color.red);
	    Debug.setBorder(RecPanelBot, Color.red);
	    Debug.setBorder(RecPanelBotR, Color.red);
	    Debug.setBorder(RecPanelBotL, Color.red);
	    Debug.setBorder(MiddlePanel, Color.red);
	    Debug.setBorder(CloseButton, Color.blue);
	    Debug.setBorder(HelpButton, Color.blue);
	    Debug.setBorder(ButtonPanel, Color.red);


	    // Set the associated event listeners

	    CheckBoxListener continuousUpdateCB = new CheckBoxListener();
	    ContinuousCheckBox.addItemListener(continuousUpdateCB);

	    ButtonChangeListener statusButtonsCB = new ButtonChangeListener();
	    UpdateNowButton.addActionListener(statusButtonsCB);
	    CloseButton.addActionListener(statusButtonsCB);

            if (helpBroker != null)
                HelpButton.addActionListener(helpBrokerListener);


	    // Fill the channel list with the master entry and
	    // all playback and record channels.

	    StringBuffer status = new StringBuffer(0);
	    // Filling the list and selecting its last entry runs StatusChanListSelListener during
	    // construction, which sets statusCurrSelChan and the LED enabled states before the window
	    // is first shown.
	    String[] chList = makeStatusChanList(
		(String[])getChanList(AM_PLAY_GAIN | AM_RECORD_GAIN, status));

	    if (status.length() != 0) {
		JOptionPane.showMessageDialog(this,
		    localize("Error getting device status.") + "\n" +
		    localize("Error") + status,
		    localize("Error"),
		    JOptionPane.WARNING_MESSAGE);
	    }

	    ChannelList.setListData(chList);

	    // Always select the last available item
	    if (chList.length >= 1)
		ChannelList.setSelectedIndex(chList.length - 1);

	    // Setup status GUI window listeners

	    addWindowListener(new StatusWindowListener());
	}

	/**
	 * Reads a fresh status array for statusCurrSelChan and touches only the widgets whose values
	 * differ from currStatusArray. Each test reads currStatusArray[++i] before status_array[i], so
	 * i is already advanced when the right side is read and both sides use the same index.
	 */
	public void updateNow()
	{
	    DecimalFormat df = new DecimalFormat("0.###");
	    StringBuffer status = new StringBuffer(0);
	    float[] status_array = getStatusInfo(statusCurrSelChan, status);
	    int i = 0;

	    // UNINIT_VALUE in entry 0 marks a failed read: the dialog shows the status text, and the
	    // cached values stay as they were.
	    if (status_array[i] == UNINIT_VALUE) {
		JOptionPane.showMessageDialog(this,
		    localize("Error getting device status.") + "\n" +
		    localize("Error") + status,
		    localize("Error"),
		    JOptionPane.WARNING_MESSAGE);
		return;
	    }

	    // Set playback checkboxes
	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		PBOpenCheck.setSelected(false);
	    else
		PBOpenCheck.setSelected(true);

	    // As in the block above, the else belongs to the inner if. An LED therefore changes only
	    // when its value both differs from the cached one and is not UNINIT_VALUE; then 0 means
	    // off and any other value means on.
	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		PBPausedCheck.setSelected(false);
	    else
		PBPausedCheck.setSelected(true);

	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		PBActiveCheck.setSelected(false);
	    else
		PBActiveCheck.setSelected(true);

	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		PBUnderflowCheck.setSelected(false);
	    else
		PBUnderflowCheck.setSelected(true);

	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		PBWaitingCheck.setSelected(false);
	    else
		PBWaitingCheck.setSelected(true);

	    // Set playback labels
	    if (currStatusArray[++i] != status_array[i])
		PBEofCountVal.setText(Integer.toString((int)status_array[i]));
	    if (currStatusArray[++i] != status_array[i])
		PBSamplesVal.setText(Integer.toString((int)status_array[i]));
	    // DecimalFormat 0.### keeps up to three decimals, so 0.0232 shows as 0.023 secs and 1.5 as
	    // 1.5 secs.
	    if (currStatusArray[++i] != status_array[i])
		PBGranularityVal.setText(df.format(status_array[i]) + " secs");
	    // Precision is only stored here; it is shown as part of the encoding label below.
	    if (currStatusArray[++i] != status_array[i])
		PBPrecisionVal =
		    Integer.toString((int)status_array[i]);
	    // Rebuilt when either the encoding at i or the precision just before it at i-1 has
	    // changed. Example: precision 16 and encoding 3 give "16-bit linear PCM"; an index of 4 or
	    // more shows Unknown.
	    if ((currStatusArray[++i] != status_array[i]) ||
		(currStatusArray[i-1] != status_array[i-1]))
	    {
		int enc_index = (int)status_array[i];
		if (enc_index < Encoding.length)
		    PBEncodingVal.setText(PBPrecisionVal +
			    "-bit " + Encoding[enc_index]);
		else
		    PBEncodingVal.setText("Unknown");
	    }
	    // The rate is shown in kilohertz: 44100 becomes 44.1kHz and 8000 becomes 8.0kHz.
	    if (currStatusArray[++i] != status_array[i])
		PBSampleRateVal.setText(
			Float.toString((float)(status_array[i] / 1000.0)) +
			"kHz");

	    // Counts 0, 1 and 2 get names; any other count, including UNINIT_VALUE, shows unknown.
	    if (currStatusArray[++i] != status_array[i])
		switch ((int)status_array[i]) {
		    case 0:
			PBChannelsVal.setText("zero");
			break;
		    case 1:
			PBChannelsVal.setText("mono");
			break;
		    case 2:
			PBChannelsVal.setText("stereo");
			break;
		    default:
			PBChannelsVal.setText("unknown");
		}

	    // Set record checkboxes
	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		RecOpenCheck.setSelected(false);
	    else
		RecOpenCheck.setSelected(true);

	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		RecPausedCheck.setSelected(false);
	    else
		RecPausedCheck.setSelected(true);

	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		RecActiveCheck.setSelected(false);
	    else
		RecActiveCheck.setSelected(true);

	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		RecOverflowCheck.setSelected(false);
	    else
		RecOverflowCheck.setSelected(true);

	    if ((currStatusArray[++i] != status_array[i]) &&
		(status_array[i] != UNINIT_VALUE))
	    if (status_array[i] == 0)
		RecWaitingCheck.setSelected(false);
	    else
		RecWaitingCheck.setSelected(true);

	    // Set record labels
	    if (currStatusArray[++i] != status_array[i])
		RecSamplesVal.setText(Integer.toString((int)status_array[i]));
	    if (currStatusArray[++i] != status_array[i])
		RecInputDelayVal.setText(df.format(status_array[i]) + " secs");
	    if (currStatusArray[++i] != status_array[i])
		RecPrecisionVal =
		    Integer.toString((int)status_array[i]);
	    // Same combined rebuild as for playback, using the record precision at index 20 and the
	    // encoding at index 21.
	    if ((currStatusArray[++i] != status_array[i]) ||
		(currStatusArray[i-1] != status_array[i-1]))
	    {
		int enc_index = (int)status_array[i];
		if (enc_index < Encoding.length)
		    RecEncodingVal.setText(RecPrecisionVal +
			    "-bit " + Encoding[enc_index]);
		else
		    RecEncodingVal.setText("Unknown");
	    }

	    if (currStatusArray[++i] != status_array[i])
		RecSampleRateVal.setText(
			Float.toString((float)(status_array[i] / 1000.0)) + "kHz");

		    
	    if (currStatusArray[++i] != status_array[i])
		switch ((int)status_array[i]) {
		    case 0:
			RecChannelsVal.setText("zero");
			break;
		    case 1:
			RecChannelsVal.setText("mono");
			break;
		    case 2:
			RecChannelsVal.setText("stereo");
			break;
		    default:
			RecChannelsVal.setText("unknown");
		}
	    // i ends at 24, one past the last of the 24 entries read.
	    ++i;

	    // Remember the values shown so that only changes are
	    // applied next time.
	    currStatusArray = status_array;
	}


	/**
	 * Only ContinuousCheckBox triggers any work; the LEDs that register this class get a handler
	 * that does nothing for them.
	 */
	class CheckBoxListener implements ItemListener
	{
	    public void itemStateChanged(ItemEvent event)
	    {
		JCheckBox item = (JCheckBox)event.getSource();

		if (item == ContinuousCheckBox) {
		    ContinuousUpdateIfNeeded();
		}
	    }
	}


	/**
	 * Runs while cmThread still refers to this thread; setting cmThread to null or to another
	 * thread ends the loop at its next check. A thread in its 250 ms sleep still calls
	 * mimicSIGPOLL once more before it sees the change.
	 */
	class ContinuousMonitorThread extends Thread
	{
	    public void run() 
	    {
	        Thread thisThread = Thread.currentThread();
		while (cmThread == thisThread) {
		    try {
			Thread.sleep(250);

			// Ask the native layer to report the current state
			// as if a SIGPOLL had arrived.
			mimicSIGPOLL();
		    } catch (InterruptedException e) {
			// ignore exception
		    }
	        }
            }
	}

	/**
	 * volatile, so the polling thread sees an assignment made on the Swing thread when it next
	 * checks.
	 */
	private volatile ContinuousMonitorThread cmThread = null;


	/**
	 * With the box checked and no thread running, native SIGPOLL is turned off and polling takes
	 * over at about four requests a second; otherwise polling is stopped and SIGPOLL restored. A
	 * second call while the box is checked starts no new thread, because cmThread is already set.
	 */
	void ContinuousUpdateIfNeeded()
	{
	    if (ContinuousCheckBox.isSelected()) {

		if (cmThread == null) {
		    // Disable signal from Native layer
		    disableSIGPOLL();
		    cmThread = new ContinuousMonitorThread();
		    cmThread.start();
		}
	    } else {
		cmThread = null;
		// Re-enable Native layer signal, now that the polling
		// thread has been told to stop.
		enableSIGPOLL();
	    }
	}


	class ButtonChangeListener implements ActionListener
	{
	    public void actionPerformed (ActionEvent e)
	    {
		// Close stops polling, restores SIGPOLL and hides the window; Update Now asks the native
		// side for one refresh without starting any polling.
		if (e.getActionCommand().equals("close")) {
		    JButton item = (JButton)e.getSource();	// Only AudioStatus can call this
		    JFrame top = (JFrame)item.getTopLevelAncestor();
		    cmThread = null;
		    enableSIGPOLL();
		    top.setVisible(false);
		} else if (e.getActionCommand().equals("updatenow"))
		    mimicSIGPOLL();
	    }
	}


	class StatusChanListSelListener
		implements javax.swing.event.ListSelectionListener
	{
	    public void valueChanged(javax.swing.event.ListSelectionEvent event)
	    {
    	        // Only act once the selection has settled.

	        if (event.getValueIsAdjusting()) {
		    return;
    	        }

	        // Unlike AppListSelListener, this listener recognizes the Master entry by comparing it
	        // with the localized text before parsing, since the status list always starts with
	        // that entry.
	        String selItem = "EMPTY";
	        JList list = (JList)event.getSource();
	       
	        if (!list.isSelectionEmpty()) {

                    selItem = (String)list.getSelectedValue();

                    // XXX skip 3 chars ("A%d ") to just get index

                    if (selItem.equals(localize(MASTER_CHANNEL_STR))) {
                        statusCurrSelChan = MASTER_CHANNEL;
                    } else {
                        // Same parse as AppListSelListener: the characters from index 3 up to the
                        // next space give the channel number.
                        int wsindex = selItem.indexOf(" ", 3);
                        String substr = selItem.substring(3, wsindex);
                        statusCurrSelChan = Integer.parseInt(substr);  	
                    }
    	        } else {
		    // Ambiguous case, just set statusCurrSelChan to master.
		    statusCurrSelChan = MASTER_CHANNEL;	
    	        }

		// In mixer mode the Open and Paused LEDs are disabled
		// while the master channel is selected.

		boolean masterSelected = (statusCurrSelChan == MASTER_CHANNEL);
		// The Open LED's enabled state stands for all four Open and Paused LEDs, which are always
		// switched together, so this one check decides whether a change is needed.
		boolean openEnabled = PBOpenCheck.isEnabled();

		if (currMixerMode && masterSelected) {

		    // Disable all of the playback/record open/paused
		    // LEDs

		    if (openEnabled) {
			PBOpenCheck.setEnabled(false);
			PBPausedCheck.setEnabled(false);
			RecOpenCheck.setEnabled(false);
			RecPausedCheck.setEnabled(false);
		    }
		} else if (openEnabled == false) {

		    // Enable all of the playback/record open/
		    // paused LEDs

		    PBOpenCheck.setEnabled(true);
		    PBPausedCheck.setEnabled(true);
		    RecOpenCheck.setEnabled(true);
		    RecPausedCheck.setEnabled(true);
		}

		// Finally, make sure to update the status right now.
		mimicSIGPOLL();
    	    }
        }

        /**
         * Pins the preferred, minimum and maximum sizes to one value, so BoxLayout neither
         * stretches nor shrinks the component.
         */
        void fixedSize(JComponent obj, int width, int height)
        {
    	    Dimension dim = new Dimension(width, height);

    	    obj.setPreferredSize(dim);
	    obj.setMinimumSize(dim);
	    obj.setMaximumSize(dim);
        }


        void fixedSize(JComponent obj, Dimension dim)
        {
    	    obj.setPreferredSize(dim);
	    obj.setMinimumSize(dim);
	    obj.setMaximumSize(dim);
        }


    	/**
    	 * Closing and iconifying stop polling and hand updates back to SIGPOLL; deiconifying
    	 * restarts polling if the continuous box is still checked. Reopening after a close goes
    	 * through statusItem_actionPerformed instead.
    	 */
    	class StatusWindowListener extends java.awt.event.WindowAdapter
    	{
	    public void windowClosing(java.awt.event.WindowEvent event)
	    {
		cmThread = null;
		enableSIGPOLL();
	    }

	    public void windowIconified(java.awt.event.WindowEvent event)
	    {
		cmThread = null;
		enableSIGPOLL();
	    }

	    public void windowDeiconified(java.awt.event.WindowEvent event)
	    {
		ContinuousUpdateIfNeeded();
	    }
    	}
    }
}

/*
 * Builds a settings dialog where the user enters a log directory, a maximum file size in
 * megabytes, a number of backup files to keep, and a syslog on/off choice. The three text fields
 * report every edit through the DocumentListener methods, which all lead to setOKEnabled, so OK
 * stays enabled only while none of those fields is blank after trimming. Pressing OK runs
 * isSyntaxOK, then doSettings, which asks the owning LogPanel to apply the settings, then closes
 * the dialog. The entered values are read back through the protected getters, for example by
 * LogVClient.setProps. Cancel closes the dialog without applying anything.
 */
package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.AdminDialog;
import com.sun.wbem.apps.common.ColumnLayout;
import com.sun.wbem.apps.common.Constants;
import com.sun.wbem.apps.common.GenInfoPanel;
import com.sun.wbem.apps.common.LAYOUT_ALIGNMENT;
import com.sun.wbem.apps.common.RowLayout;
import com.sun.wbem.apps.common.WholeNumField;
import com.sun.wbem.util.I18N;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LogSettings extends AdminDialog implements DocumentListener
{
    /**
     * Panel told to apply settings when OK is accepted; if it is null, OK only closes the dialog.
     */
    LogPanel logPanel;
    JButton OKBtn;
    JButton CancelBtn;
    JTextField fileTextf;
    JCheckBox sysLogBtn;
    WholeNumField fileSizeField;
    WholeNumField numFilesField;
    JButton backUpBtn;
    GenInfoPanel infoPanel;

    /**
     * Shared static borders, reused by every instance of this dialog.
     */
    public static final Border emptyBorder10 = new EmptyBorder(10, 10, 10, 10);
    public static final Border emptyBorder5 = new EmptyBorder(5, 5, 5, 5);


    public LogSettings( Frame p, LogPanel logPanel ) {
        super(p, I18N.loadString("main_title"), false);


        this.logPanel = logPanel;
        infoPanel = getInfoPanel();
        OKBtn = getOKBtn();
        // OK, Cancel and backup each get their own instance of the same listener class, which
        // tells the buttons apart by event source.
        OKBtn.addActionListener(new OKCancelButtonListener());

        CancelBtn = getCancelBtn();
        CancelBtn.addActionListener(new OKCancelButtonListener());

        JPanel rP = getRightPanel();
        rP.setBorder( emptyBorder10 );

        // Stacks the two titled sections, the spacer labels and the checkbox vertically, each
        // stretched to the panel width.
        rP.setLayout( new ColumnLayout(LAYOUT_ALIGNMENT.EXPAND, 0, 0) );

        JComponent lb;

        //Part 1
        JPanel top = new JPanel();
        top.setLayout( new BorderLayout() );
        top.setBorder( BorderFactory.createTitledBorder(I18N.loadString("top_log_lbl")) );

        JPanel topCont = new JPanel();
        topCont.setLayout( new ColumnLayout(LAYOUT_ALIGNMENT.EXPAND, 0, 0) );
        topCont.setBorder( new EmptyBorder(10, 2, 10, 0) );

        lb = new JLabel(I18N.loadString("specify_lbl"));
        lb.setForeground(Constants.PROPS_LABEL_COLOR);
        lb.setFont(Constants.PROPS_LABEL_FONT);
        topCont.add( lb );
        JPanel fp = new JPanel();
        // Two rows of label and field, filled in the order added below: the directory label and
        // text field, then the size label and the size-plus-units panel.
        fp.setLayout( new GridLayout(2, 2) );
        fp.setBorder( emptyBorder5 );

        JLabel dNameLb = new JLabel( I18N.loadString("dir_name_lbl"));
        dNameLb.setForeground(Constants.PROPS_LABEL_COLOR);
        dNameLb.setFont(Constants.PROPS_LABEL_FONT);

        JLabel fSizeLb = new JLabel( I18N.loadString("max_file_size"));
        fSizeLb.setForeground(Constants.PROPS_LABEL_COLOR);
        fSizeLb.setFont(Constants.PROPS_LABEL_FONT);

        fileTextf = new JTextField(10);
        fileTextf.setText("/var/admin/log/");
        // The listener is attached only after the default text is set and after OKBtn exists; an
        // event reaching setOKEnabled before fileSizeField and numFilesField are created would
        // fail on a null field.
        fileTextf.getDocument().addDocumentListener(this);

        fileSizeField = new WholeNumField(-1, 2, 2);
        // Pinning the minimum size to the preferred size stops the row layout from shrinking the
        // number field.
        fileSizeField.setMinimumSize(fileSizeField.getPreferredSize());
        fileSizeField.setHorizontalAlignment(JTextField.RIGHT);
        fileSizeField.getDocument().addDocumentListener(this);

        JPanel fsp = new JPanel();
        fsp.setBorder(new EmptyBorder(5, 0, 2, 0));
        fsp.setLayout( new RowLayout(LAYOUT_ALIGNMENT.EXPAND) );

        JLabel mbLb = new JLabel( I18N.loadString("megabytes"));
        mbLb.setForeground(Constants.PROPS_LABEL_COLOR);
        mbLb.setFont(Constants.PROPS_LABEL_FONT);


        fsp.add( fileSizeField );
        fsp.add( mbLb );

        fp.add( dNameLb );
        fp.add( fileTextf );
        fp.add( fSizeLb );
        fp.add( fsp );

        topCont.add( fp );
        top.add( topCont );

        //Part 2
        JPanel bot = new JPanel();
        bot.setLayout( new BorderLayout() );
        bot.setBorder( BorderFactory.createTitledBorder(I18N.loadString("bot_log_lbl")) );

        JPanel botCont = new JPanel();
        botCont.setLayout( new ColumnLayout(LAYOUT_ALIGNMENT.EXPAND, 0, 0) );
        botCont.setBorder( new EmptyBorder(10, 2, 10, 0) );

        JLabel backLb1 = new JLabel( I18N.loadString("back_up_lbl1"));
        backLb1.setForeground(Constants.PROPS_LABEL_COLOR);
        backLb1.setFont(Constants.PROPS_LABEL_FONT);

        JLabel backLb2 = new JLabel( I18N.loadString("back_up_lbl2"));
        backLb2.setForeground(Constants.PROPS_LABEL_COLOR);
        backLb2.setFont(Constants.PROPS_LABEL_FONT);

        JPanel fNamePanel = new JPanel();

        fNamePanel.setLayout(new RowLayout(LAYOUT_ALIGNMENT.EXPAND));
        fNamePanel.setBorder( emptyBorder5);

        JLabel keepLb = new JLabel(I18N.loadString("keep_lbl"));
        keepLb.setForeground(Constants.PROPS_LABEL_COLOR);
        keepLb.setFont(Constants.PROPS_LABEL_FONT);
        numFilesField = new WholeNumField(-1, 2, 10);
        // Same minimum-size pinning as for the file size field, so the count stays readable
        // between its two labels.
        numFilesField.setMinimumSize(numFilesField.getPreferredSize());
        numFilesField.setHorizontalAlignment(JTextField.RIGHT);
        numFilesField.getDocument().addDocumentListener(this);

        JLabel fileLb = new JLabel(I18N.loadString("back_log_file_lbl"));
        fileLb.setForeground(Constants.PROPS_LABEL_COLOR);
        fileLb.setFont(Constants.PROPS_LABEL_FONT);

        // The backup button is created but not placed in the dialog
        backUpBtn = new JButton( I18N.loadString("backup_btn_lbl"));
        backUpBtn.setActionCommand("BACKUP");
        // Events from this button fall into the listener's last branch, which takes no action.
        backUpBtn.addActionListener(new OKCancelButtonListener());

        fNamePanel.add(keepLb);
        fNamePanel.add( numFilesField);
        fNamePanel.add(fileLb);

        botCont.add( backLb1 );
        botCont.add( backLb2 );
        botCont.add( fNamePanel );
        bot.add( botCont );

        //Part 3
        sysLogBtn = new JCheckBox(I18N.loadString("sys_log_lbl"));


        rP.add( top );
        // Blank labels act as vertical spacers between the sections.
        rP.add(new JLabel("         "));
        rP.add( bot );
        rP.add(new JLabel("         "));
        rP.add( sysLogBtn );

        pack();
        // The size is recorded after pack, so it reflects the laid-out components.
        setMySize( getSize() );
        // The dialog-wide focus listener shows the overview help topic, and each input field below
        // swaps in its own topic when it gains focus.
        setDefaultFocusListener( new LogVContextHelpListener(infoPanel, "lm_ctx_dlg_settings_overview"), true);
        fileTextf.addFocusListener( new LogVContextHelpListener(infoPanel, "lm_ctx_dlg_settings_directory"));
        fileSizeField.addFocusListener( new LogVContextHelpListener(infoPanel, "lm_ctx_dlg_settings_maxsize"));
        numFilesField.addFocusListener( new LogVContextHelpListener(infoPanel, "lm_ctx_dlg_settings_backup"));
        sysLogBtn.addFocusListener( new LogVContextHelpListener(infoPanel, "lm_ctx_dlg_settings_enable"));

        // Sets the initial OK state: the directory has default text, so OK starts disabled only if
        // one of the number fields starts empty.
        setOKEnabled();
    }

    public void changedUpdate( DocumentEvent e ) {
        documentEvent( e );
    }

    protected void doSettings() {
        if( logPanel != null ) {
        	logPanel.setSettings();
        }
    }

    /**
     * OKBtn is checked for null so that events arriving before the buttons exist do nothing.
     */
    public void documentEvent( DocumentEvent e ) {
        if( OKBtn != null ) {
            setOKEnabled();
        }
    }

    protected String getDirName() {
        return fileTextf.getText().trim();
    }

    protected int getFileSize() {
        return fileSizeField.getValue();
    }

    protected int getNumFiles() {
        return numFilesField.getValue();
    }

    /**
     * The "on" or "off" string is what LogVClient.setProps passes on as the syslog switch.
     */
    protected String getSysLogValue() {
        if( sysLogBtn.isSelected() )
            return "on";

        return "off";
    }

    public void insertUpdate( DocumentEvent e ) {
        documentEvent( e );
    }

    /**
     * Returns true unconditionally, so the OK path always goes on to doSettings.
     */
    protected boolean isSyntaxOK() {
        return true;
    }

    public void removeUpdate( DocumentEvent e ) {
        documentEvent( e );
    }
    protected void setOKEnabled() {
        // Checks blankness only, not numeric range; for example, a directory of three spaces trims
        // to length 0 and disables OK.
        boolean ok = !(fileTextf.getText().trim().length() == 0 || fileSizeField.getText().trim().length() == 0 || numFilesField.getText().trim().length() == 0);

        OKBtn.setEnabled( ok );
    }

    class OKCancelButtonListener implements ActionListener{
        public void actionPerformed( ActionEvent ae ) {
            /* Cancel button was pressed */
            if( ae.getSource() == CancelBtn ) {

                // Cancel closes the dialog without calling doSettings, so edits are discarded.
                dispose();
            } else if( ae.getSource() == OKBtn ) {
                if( !isSyntaxOK() ) {
                    return;
                }

                // Settings are applied before dispose, while the dialog and its field values are
                // still at hand for the getters.
                doSettings();

                dispose();
            } else { // BACKUP
                if(ae.getSource() == backUpBtn) {
                    // nothing is done for the backup button
                }
            }
        }
    }
}

package com.sun.swup.client.ui;

import com.sun.swup.client.common.UMData;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The content of the preferences frame: the update source, web proxy and directories, then
 * automatic analysis and panel notifications.<p>
 *
 * PreferencesManager has already prepared and populated one element per Settings value when
 * this panel is built. Text and check box values are shown in those elements' own components;
 * the choices (update source, proxy, automatic analysis) get radio group elements, which take
 * over the prepared element's Settings method and value and are registered in its place.
 * Any change enables the Apply button.
 */
class MainPanel extends InsetPanel {

    /** The update source value meaning the default source rather than another server. */
    static final String DEFAULT_UPDATE_SOURCE = "defaultUpdateSource";

    MainPanel() {
        super(new Insets(10, 10, 10, 10));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(new UpdateSourcePanel(this));
        add(new NotificationsPanel());
        add(Box.createVerticalGlue());
    }

    /**
     * Called when the default update source is chosen. Going back to it from another update
     * server (the source in use) needs the system registered, which ButtonPanel sees to once the
     * change is applied; choosing the other server again resets this.
     *
     * @param otherRadioButton the button of the other update server, no longer selected
     */
    void setUpdateSource(JRadioButton otherRadioButton) {
        String sCurrentSource = UMData.getCurrentPatchSource();
        if (sCurrentSource != null && !sCurrentSource.equals(DEFAULT_UPDATE_SOURCE)) {
            UMData.setLpsToSunBR(2);
        } else {
            UMData.setLpsToSunBR(-1);
        }
    }

    /** Returns the element prepared for the key. */
    private static PreferenceElement getElement(String sKey) {
        return PreferencesManager.getInstance().getElement(sKey);
    }

    /**
     * Registers the element in place of the one prepared for the key, with its Settings method
     * and value.
     */
    private static void register(String sKey, PreferenceElement element) {
        PreferenceElement prepared = getElement(sKey);
        element.setMethod(prepared.getMethod());
        element.setValue(prepared.getValue());
        PreferencesManager.getInstance().putElement(sKey, element);
    }

    /** Adds the items (display key, value) of a radio group, texts from the preferences bundle. */
    private static void addItems(RadioGroupPreferenceElement element, String[] asItem) {
        for (int i = 0; i < asItem.length; i += 2) {
            element.addItem(PreferencesFrame.I18N.getString(asItem[i]), asItem[i + 1],
                PreferencesFrame.I18N.getString(asItem[i] + ".mnemonic"));
        }
    }

    /** Adds a row of components, indented by level. */
    private static JComponent addLine(JComponent panel, int iLevel, JComponent[] aComponent) {
        InsetPanel line = new InsetPanel(new Insets(0, iLevel * 20, 0, 0));
        line.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        line.setAlignmentX(0F);
        for (int i = 0; i < aComponent.length; i++) {
            line.add(aComponent[i]);
        }
        panel.add(line);
        return line;
    }

    /** Adds a bold heading from the preferences bundle. */
    private static void addHeader(JComponent panel, String sKey) {
        JLabel label = new JLabel(PreferencesFrame.I18N.getString(sKey));
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        addLine(panel, 0, new JComponent[] { label });
    }

    /** Adds a labelled field of a prepared element. */
    private static JComponent addField(JComponent panel, int iLevel, String sKey) {
        JComponent component = getElement(sKey).getComponent();
        JLabel label = new JLabel(PreferencesFrame.I18N.getString(sKey));
        label.setLabelFor(component);
        addLine(panel, iLevel, new JComponent[] { label, component });
        return component;
    }

    /** Tells the preferences frame's button panel that something changed. */
    private static void enableApply() {
        Application.getInstance().getPreferencesFrame().getPreferencesPanel().buttonPanel.enableApplyButton();
    }

    /**
     * The update source as a radio group: the default source, or another server whose address is
     * typed in the text field beside its button. Its value is DEFAULT_UPDATE_SOURCE or that
     * address.
     */
    class UpdateSourceRadioGroupPreferenceElement extends RadioGroupPreferenceElement {
        private JTextField otherTextField = new JTextField(25);

        UpdateSourceRadioGroupPreferenceElement() {
            super(String.class);
            addItems(this, new String[] {
                "update-source-default", DEFAULT_UPDATE_SOURCE,
                "update-source-other", "other" });
        }

        JTextField getOtherTextField() {
            return otherTextField;
        }

        public void setValue(Object value) {
            if (DEFAULT_UPDATE_SOURCE.equals(value)) {
                super.setValue(DEFAULT_UPDATE_SOURCE);
            } else if (value instanceof String) {
                super.setValue("other");
                otherTextField.setText((String) value);
            }
        }

        public Object getValue() {
            Object value = super.getValue();
            if ("other".equals(value)) {
                return otherTextField.getText().trim();
            }
            return value;
        }
    }

    /**
     * Where updates come from and go: the update source, the web proxy and the download and
     * backout directories.
     */
    class UpdateSourcePanel extends InsetPanel {
        MainPanel mainPanel;

        UpdateSourcePanel(final MainPanel mainPanel) {
            this.mainPanel = mainPanel;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setAlignmentX(0F);

            // update source
            addHeader(this, "update-source-title");
            final UpdateSourceRadioGroupPreferenceElement updateSourceElement =
                new UpdateSourceRadioGroupPreferenceElement();
            register("update-source", updateSourceElement);
            final JRadioButton radioButtonSunSource = (JRadioButton) updateSourceElement.getComponentAt(0);
            final JRadioButton radioButton = (JRadioButton) updateSourceElement.getComponentAt(1);
            addLine(this, 1, new JComponent[] { radioButtonSunSource });
            addLine(this, 1, new JComponent[] { radioButton, updateSourceElement.getOtherTextField() });
            updateSourceElement.getOtherTextField().setEnabled(radioButton.isSelected());

            // web proxy
            addHeader(this, "proxy-title");
            RadioGroupPreferenceElement proxySetElement = new RadioGroupPreferenceElement(String.class);
            addItems(proxySetElement, new String[] {
                "proxy-direct", Settings.PROXY_SET_DIRECT,
                "proxy-manual", Settings.PROXY_SET_MANUAL });
            register("proxy-set", proxySetElement);
            final JRadioButton manualProxyRadioButton = (JRadioButton) proxySetElement.getComponentAt(1);
            addLine(this, 1, new JComponent[] { proxySetElement.getComponentAt(0) });
            addLine(this, 1, new JComponent[] { manualProxyRadioButton });
            final JComponent proxyHostComponent = addField(this, 2, "proxy-host-name");
            final JComponent proxyPortComponent = addField(this, 2, "proxy-port-number");
            final JComponent proxyAuthComponent = getElement("proxy-auth").getComponent();
            final JCheckBox proxyAuthCheckBox = (JCheckBox) proxyAuthComponent;
            getElement("proxy-auth").setLabel(PreferencesFrame.I18N.getString("proxy-auth"));
            addLine(this, 2, new JComponent[] { proxyAuthComponent });
            final JComponent proxyUserComponent = addField(this, 3, "proxy-username");
            final JComponent proxyPassComponent = addField(this, 3, "proxy-password");
            proxyHostComponent.setEnabled(manualProxyRadioButton.isSelected());
            proxyPortComponent.setEnabled(manualProxyRadioButton.isSelected());
            proxyAuthComponent.setEnabled(manualProxyRadioButton.isSelected());
            proxyUserComponent.setEnabled(manualProxyRadioButton.isSelected() && proxyAuthCheckBox.isSelected());
            proxyPassComponent.setEnabled(manualProxyRadioButton.isSelected() && proxyAuthCheckBox.isSelected());

            // directories
            addHeader(this, "directories-title");
            JComponent downloadComponent = addField(this, 1, "download-directory");
            JComponent backoutComponent = addField(this, 1, "backout-data-directory");

            // The listeners are added once the values are shown, so showing them enables nothing.
            ItemListener updateSourceListener = new ItemListener() {
                /**
                 * Any change enables Apply, and the other-source text field is editable only
                 * while radioButton is selected.
                 */
                public void itemStateChanged(ItemEvent e) {
                    enableApply();
                    updateSourceElement.getOtherTextField().setEnabled(radioButton.isSelected());
                    // Item events fire on both select and deselect. This call can therefore run
                    // on events from either button while radioButton is selected.
                    if (radioButton.isSelected()) {
                        UMData.setLpsToSunBR(1);
                    }
                    if (radioButtonSunSource.isSelected()) {
                        UpdateSourcePanel.this.mainPanel.setUpdateSource(radioButton);
                    }
                }
            };
            radioButtonSunSource.addItemListener(updateSourceListener);
            radioButton.addItemListener(updateSourceListener);

            KeyListener keyListener = new KeyListener() {
                /**
                 * Only keys that produce a character enable Apply. Keys such as arrows fire no
                 * keyTyped event.
                 */
                public void keyTyped(KeyEvent e) {
                    enableApply();
                }

                public void keyPressed(KeyEvent e) {
                }

                public void keyReleased(KeyEvent e) {
                }
            };
            JComponent[] aTextComponent = { updateSourceElement.getOtherTextField(),
                proxyHostComponent, proxyPortComponent, proxyUserComponent, proxyPassComponent,
                downloadComponent, backoutComponent };
            for (int i = 0; i < aTextComponent.length; i++) {
                aTextComponent[i].addKeyListener(keyListener);
            }

            ItemListener proxySetListener = new ItemListener() {
                /**
                 * Host, port and the auth check box are editable only while manual proxy is
                 * selected. User and password also need the auth check box ticked.
                 */
                public void itemStateChanged(ItemEvent e) {
                    enableApply();
                    proxyHostComponent.setEnabled(manualProxyRadioButton.isSelected());
                    proxyPortComponent.setEnabled(manualProxyRadioButton.isSelected());
                    proxyAuthComponent.setEnabled(manualProxyRadioButton.isSelected());
                    // Leaving manual proxy disables the credentials even if the auth check box
                    // stays ticked.
                    proxyUserComponent.setEnabled(manualProxyRadioButton.isSelected() && proxyAuthCheckBox.isSelected());
                    proxyPassComponent.setEnabled(manualProxyRadioButton.isSelected() && proxyAuthCheckBox.isSelected());
                }
            };
            ((JRadioButton) proxySetElement.getComponentAt(0)).addItemListener(proxySetListener);
            manualProxyRadioButton.addItemListener(proxySetListener);

            proxyAuthCheckBox.addItemListener(new ItemListener() {
                /**
                 * Toggling the auth check box enables user and password from the check box
                 * state alone.
                 */
                public void itemStateChanged(ItemEvent e) {
                    enableApply();
                    proxyUserComponent.setEnabled(proxyAuthCheckBox.isSelected());
                    proxyPassComponent.setEnabled(proxyAuthCheckBox.isSelected());
                }
            });
        }
    }

    /**
     * Automatic analysis of the system and the panel's update notifications.
     */
    class NotificationsPanel extends InsetPanel {

        NotificationsPanel() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setAlignmentX(0F);
            addHeader(this, "notifications-title");

            RadioGroupPreferenceElement autoAnalysisElement = new RadioGroupPreferenceElement(String.class);
            addItems(autoAnalysisElement, new String[] {
                "auto-analysis-yes", Settings.AUTO_ANALYSIS_YES,
                "auto-analysis-no", Settings.AUTO_ANALYSIS_NO });
            register("auto-analysis", autoAnalysisElement);
            PreferenceElement notificationsElement = getElement("use-panel-update-notifications");
            notificationsElement.setLabel(PreferencesFrame.I18N.getString("use-panel-update-notifications"));

            JComponent[] aComponent = { autoAnalysisElement.getComponentAt(0),
                autoAnalysisElement.getComponentAt(1), notificationsElement.getComponent() };
            ItemListener itemListener = new ItemListener() {
                /**
                 * Any notification change only enables Apply; the event is not inspected.
                 */
                public void itemStateChanged(ItemEvent e) {
                    enableApply();
                }
            };
            for (int i = 0; i < aComponent.length; i++) {
                addLine(this, 1, new JComponent[] { aComponent[i] });
                ((AbstractButton) aComponent[i]).addItemListener(itemListener);
            }
        }
    }
}

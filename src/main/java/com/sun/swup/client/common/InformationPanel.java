package com.sun.swup.client.common;

import com.sun.swup.client.common.environment.Environment;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** This class is used to provide a consistent message format. It displays the text it is passed (in message)
 * next to an information icon.
 */
class InformationPanel extends JPanel {
    private JLabel messageLabel;
    private ImageIcon alertImageIcon;
    private String message;
    private String url;
    private JPanel msgSubPanel;
    private JPanel linkSubPanel;
    private JPanel imageSubPanel;
    private ImageIcon imageIcon;
    private JLabel imageLabel;

    /**
     * Class constructor
     *
     * @param     url  This is the URL shown as the tooltip of the message
     * @param     message  This is the message to display
     */
    InformationPanel(String url, String message) {
 	// Converted before createComponents(), which builds the label from this HTML string.
 	this.message = convertMessageToHTML(message);

	this.url = url;

        createComponents();
        createLayout();
    }

    /** Initialize the components to be used in the layout
     * 
     */
    private void createComponents() {
        messageLabel = new JLabel(message);
	imageIcon = Environment.getImageIcon("info_medium.gif");
        imageLabel = new JLabel(imageIcon);
	imageSubPanel = new JPanel();
	// url serves only as this panel's tooltip; nothing here opens it.
	linkSubPanel = new JPanel(); linkSubPanel.setToolTipText(url);
	msgSubPanel = new JPanel();
    }

    /** Layout the components
     */
    private void createLayout() {
        setLayout(new BorderLayout());

	linkSubPanel.setLayout(new BorderLayout());
	// In NORTH the label keeps its preferred height at the top of the panel beside the icon.
	linkSubPanel.add(messageLabel, BorderLayout.NORTH);

	imageSubPanel.add(imageLabel);

	msgSubPanel.setLayout(new BorderLayout());
	msgSubPanel.add(imageSubPanel, BorderLayout.WEST);
	msgSubPanel.add(linkSubPanel, BorderLayout.CENTER);

	add(msgSubPanel);
    }

    /** Converts a plain-text string into a string that is suitable for use in an HTML JLabel.
     * Specifically, it takes multiple lines and converts them to as many lines of JLabel text as
     * are appropriate.
     * 
     * @param    message   This is the message to be converted into an HTML string
     *
     * @return   The HTML formatted message
     */
    private String convertMessageToHTML(String message) {
	// The text is not escaped, so '<' or '&' in the message is read as HTML. For example, "a\nb"
	// becomes "<html>a<br>b<br></html>". split drops trailing empty lines, so "a\n\n" gives a
	// single line.
	String result;

	// A null message yields an empty label rather than "<html></html>".
	if (message == null) {
	    result = "";
	} else {
	    String lines[] = message.split("\n");

	    result = "<html>";

	    for (int i = 0 ; i < lines.length; i++) {
		result = result + lines[i] + "<br>";
	    }

	    // cap it off
	    result = result + "</html>";
	}
	
	return result;
    }


}

/*
 * Modal or modeless About dialog with a title panel, three tabs (About, Autor, License) and an OK
 * button. The constructor runs jbInit to build and fill the components, then pack sizes the window
 * from their preferred sizes. The License tab shows the text read line by line from the LICENSE
 * resource through File.readFile, or the error message if that read fails. The dialog listens to
 * its own OK button and disposes itself when it is pressed.
 */
package alnolix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import alnolix.base.exception.FileException;
import alnolix.base.file.File;

/**
 * AboutBox -- about box of AlnoLix
 *
 */
public class AboutBox extends JDialog implements ActionListener
{
  /**
   * Classpath resource name handed to File(String), which looks it up with getResourceAsStream.
   */
  private static final String GNUFILE = "/LICENSE";
  JPanel PA_Button = new JPanel();
  JPanel PA_Title = new JPanel();
  JPanel PA_About = new JPanel();
  JPanel PA_Autor = new JPanel();
  JPanel PA_License = new JPanel();
  JButton BT_OK = new JButton();
  JLabel LA_Game_Name = new JLabel();
  JLabel LA_Game_Version = new JLabel();
  JLabel LA_Release_Notes = new JLabel();
  JLabel LA_Space = new JLabel();
  JLabel LA_Game_Title = new JLabel();
  JLabel LA_Game_URL = new JLabel();
  JTabbedPane TP_About = new JTabbedPane();
  JScrollPane SP_License = new JScrollPane();
  JTextArea TA_License = new JTextArea();

  BorderLayout borderLayout1 = new BorderLayout();
  GridLayout gridLayout2 = new GridLayout();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout3 = new GridLayout();
  JLabel LA_Space1 = new JLabel();
  JLabel LA_Developer_1 = new JLabel();
  JLabel LA_Developer_2 = new JLabel();

  /**
   * Lines of the license file as returned by File.readFile; kept after construction.
   */
  Vector m_vFile;

  public AboutBox(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    jbInit();
    // pack must follow jbInit so the preferred sizes set there, such as 460 by 200 for the tab
    // panels, determine the window size.
    pack();
  }

  public AboutBox()
  {
    // No owner, empty title and modeless; jbInit then replaces the title anyway.
    this(null, "", false);
  }

  void jbInit()
  {
    setResizable(false);
    this.setTitle("AlnoLix - About");

    this.getContentPane().add(TP_About, BorderLayout.CENTER);
    this.getContentPane().add(PA_Button, BorderLayout.SOUTH);
    this.getContentPane().add(PA_Title, BorderLayout.NORTH);
    try
    {
      // File throws FileException when the resource is not found, for example with the message
      // "File not found: /LICENSE", which the catch below puts into the text area.
      File file = new File(GNUFILE);
      m_vFile = file.readFile();

      String License = "";
      Enumeration enumeration = m_vFile.elements();
      while (enumeration.hasMoreElements())
      {
        // Each line is prefixed with a newline, so lines "A" and "B" give "\nA\nB" and the text
        // starts with an empty line.
        License += "\n"+(String) enumeration.nextElement();
      }

      TA_License.setText(License);
    }
    catch(FileException ex)
    {
      // readFile can also fail with "Error while reading file"; in either case the message
      // replaces the license text.
      TA_License.setText(ex.getMessage());
    }
    // Moving the caret to the start makes the scroll pane open at the top of the text.
    TA_License.setCaretPosition(0);

    // A 5 by 2 grid is used for the author panel and the about panel, and 3 by 1 for the title
    // panel.
    gridLayout3.setRows(5);
    gridLayout3.setColumns(2);
    gridLayout1.setRows(3);
    gridLayout1.setColumns(1);
    gridLayout2.setRows(5);
    gridLayout2.setColumns(2);
    LA_Game_Title.setHorizontalAlignment(SwingConstants.CENTER);
    LA_Game_Title.setText("AlnoLix - A sokoban like game in java");
    LA_Game_URL.setHorizontalAlignment(SwingConstants.CENTER);
    LA_Game_URL.setText("http://alnolix.example");
    LA_Game_Name.setFont(new Font("SansSerif", Font.PLAIN, 18));
    LA_Game_Name.setHorizontalAlignment(SwingConstants.CENTER);
    LA_Game_Name.setText("AlnoLix");
    LA_Game_Name.setBounds(new Rectangle(138, 16, 182, 26));
    LA_Game_Version.setHorizontalAlignment(SwingConstants.CENTER);
    LA_Game_Version.setText("Version 0.2");
    LA_Game_Version.setBounds(new Rectangle(160, 50, 146, 19));
    LA_Developer_1.setHorizontalAlignment(SwingConstants.CENTER);
    LA_Developer_1.setText("Alex Example (programming, project manager)");
    LA_Developer_2.setHorizontalAlignment(SwingConstants.CENTER);
    LA_Developer_2.setText("Sam Sample (graphics)");


    PA_License.setLayout(borderLayout1);
    PA_About.add(LA_Space, null);
    PA_About.add(LA_Game_Title, null);
    PA_About.add(LA_Game_URL, null);
    // BorderLayout treats a null constraint as CENTER, so the scroll pane fills the license tab.
    PA_License.add(SP_License, null);
    SP_License.setPreferredSize(new Dimension(460, 200));
    // Adding to the viewport makes the text area the scrolled view.
    SP_License.getViewport().add(TA_License, null);
    PA_Button.add(BT_OK, null);
    PA_Title.add(LA_Game_Name, null);
    PA_Title.add(LA_Game_Version, null);
    // The layout is set after the children were added; GridLayout takes no constraints, so the
    // children still fill its cells in insertion order.
    PA_Title.setLayout(gridLayout1);
    PA_About.setName("About");
    PA_About.setPreferredSize(new Dimension(460, 200));
    PA_About.setLayout(gridLayout2);
    PA_Autor.setLayout(gridLayout3);
    PA_Autor.add(LA_Space1, null);
    PA_Autor.add(LA_Developer_1, null);
    PA_Autor.add(LA_Developer_2, null);
    // When the constraint is a String, JTabbedPane uses it as the tab title.
    TP_About.add(PA_About, "About");
    TP_About.add(PA_Autor, "Autor");
    TP_About.add(PA_License, "License");
    PA_License.setEnabled(true);
    BT_OK.setText("OK");
    BT_OK.setBounds(new Rectangle(190, 453, 79, 27));
    // The dialog itself handles the OK button through actionPerformed.
    BT_OK.addActionListener(this);
    TA_License.setEditable(false);
  }

  public void actionPerformed(ActionEvent ev)
  {
    // Only events from the OK button close the dialog; other sources are ignored.
    if (ev.getSource() == BT_OK)
    {
      dispose();
    }
  }
}

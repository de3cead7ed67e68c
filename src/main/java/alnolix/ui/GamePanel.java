/*
 * Draws the current level of a level set as a grid of 25-pixel images and shows move and push
 * counters below it. Callers drive it through move, undo, restartLevel, nextLevel and lastLevel;
 * each delegates to the current Level, refreshes the counters from it and repaints. m_Direction is
 * shared between move and paintComponent and picks which player image is drawn. Construction with
 * a level set caches the images through Util, loads the first level and enables menu items on the
 * frame, which therefore has to be a MainFrame.
 */
package alnolix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import alnolix.base.AlnoLixLevelSet;
import alnolix.base.AlnoLixPosition;
import alnolix.base.Level;
import alnolix.base.Levelset;
import alnolix.base.Position;
import alnolix.ui.util.Util;

/**
 * GamePanel -- panel that draws the current level and the move counters
 *
 */
public class GamePanel extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  JFrame mainframe;
  /**
   * Direction codes; the same values are passed on unchanged to Level.move.
   */
  static public final int DIR_UP = 1;
  static public final int DIR_DOWN = 2;
  static public final int DIR_LEFT = 3;
  static public final int DIR_RIGHT = 4;
  /**
   * Stays null with the no-argument constructor, in which case no level is loaded and
   * paintComponent draws only the background and counters.
   */
  Levelset m_lsLevelset = null;
  Level m_lLevel = null;
  JPanel jPanel1 = new JPanel();
  JLabel LB_Move_Count = new JLabel();
  JLabel LB_Move = new JLabel();
  JLabel LB_Pushes = new JLabel();
  JLabel LB_Pushes_Count = new JLabel();
  /**
   * Last requested direction; selects the facing of the player image.
   */
  int m_Direction = DIR_UP;

  public GamePanel()
  {
    this.jbInit();
    this.repaint();
  }

  public GamePanel(JFrame frame, AlnoLixLevelSet levelset)
  {
    // The argument must also be a Levelset, or this cast throws ClassCastException.
    m_lsLevelset = (Levelset) levelset;
    mainframe = frame;
    this.jbInit();
    this.repaint();
  }

  void jbInit()
  {
    LB_Pushes.setText("Pushes:");
    LB_Move.setText("Moves:");
    LB_Move_Count.setText("0");
    LB_Pushes_Count.setText("0");
    m_Direction = DIR_UP;

    // cache the images
    if (!Util.u.cacheImages(this))
    {
      // The error is only reported; construction continues.
      JOptionPane.showMessageDialog(null, "Error loading images", "Error",
                                    JOptionPane.ERROR_MESSAGE);
    }

    // Takes the first level from the set, if any; loadLevel below fills it before the first paint.
    if (m_lsLevelset != null)
    {
    m_lLevel = (Level) m_lsLevelset.nextLevel();
    try
    {
      // The Restart, Next and Undo menu items are enabled only if loading succeeds; on failure the
      // exception is printed and m_lLevel still refers to the unloaded level.
      m_lLevel.loadLevel();
      ((MainFrame) mainframe).MEN_File_Restart.setEnabled(true);
      ((MainFrame) mainframe).MEN_File_NextLevel.setEnabled(true);
      ((MainFrame) mainframe).MEN_File_Undo.setEnabled(true);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    }
    // 800 by 600 is the preferred size pack or the frame's layout will use.
    this.setPreferredSize(new Dimension(800, 600));
    this.setLayout(borderLayout1);
    this.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(LB_Move, null);
    jPanel1.add(LB_Move_Count, null);
    jPanel1.add(LB_Pushes, null);
    jPanel1.add(LB_Pushes_Count, null);
  }

  public void paintComponent(Graphics g)
  {
    // Column counter starting at 1, so the first cell sits one tile in from the left edge.
    int j = 1;
    int iX_Offset = 25;
    int iY_Offset = 25;
    // The superclass call clears the background before the tiles are drawn.
    super.paintComponent(g);
    if (m_lLevel == null)
    {
      return;
    }
    // One Vector per row, each holding the row's Position objects in column order.
    Vector[] vLevel = m_lLevel.getLevel();
    for (int i = 0; i < vLevel.length; i++)
    {
      // Null rows are skipped, but the y coordinate still uses i, so the row's vertical slot stays
      // empty.
      if (vLevel[i] != null)
      {
        // Columns restart at 1 for each row; the cell at i = 2 with j = 3 is drawn at x = 25 * 3 =
        // 75 and y = 25 * (2 + 1) = 75.
        j = 1;
        Enumeration enumeration = vLevel[i].elements();
        while (enumeration.hasMoreElements())
        {
          Position pos = (Position) enumeration.nextElement();
          // draw a wall
          if (pos.getType() == AlnoLixPosition.TYPE_WALL)
          {
            g.drawImage(Util.m_imWall, iX_Offset * j, iY_Offset * (i + 1),
                        this);
          }
          // draw a place
          if (pos.getType() == AlnoLixPosition.TYPE_PLACE)
          {
            g.drawImage(Util.m_imPlace, iX_Offset * j, iY_Offset * (i + 1),
                        this);
          }
          // draw the player, facing the last direction
          if (pos.getType() == AlnoLixPosition.TYPE_PLAYER)
          {
            // Any value of m_Direction other than the four codes matches no case and no player
            // image is drawn.
            switch (m_Direction)
            {
              case DIR_UP:
                g.drawImage(Util.m_imPlayerUp, iX_Offset * j,
                            iY_Offset * (i + 1), this);
                break;
              case DIR_DOWN:
                g.drawImage(Util.m_imPlayerDown, iX_Offset * j,
                            iY_Offset * (i + 1), this);
                break;
              case DIR_LEFT:
                g.drawImage(Util.m_imPlayerLeft, iX_Offset * j,
                            iY_Offset * (i + 1), this);
                break;
              case DIR_RIGHT:
                g.drawImage(Util.m_imPlayerRight, iX_Offset * j,
                            iY_Offset * (i + 1), this);
                break;
            }
          }
          // draw a box
          if (pos.getType() == AlnoLixPosition.TYPE_BOX)
          {
            g.drawImage(Util.m_imBox, iX_Offset * j, iY_Offset * (i + 1),
                        this);
          }
          // draw a box on a place
          if (pos.getType() == AlnoLixPosition.TYPE_BOX_PLACE)
          {
            g.drawImage(Util.m_imBoxPlace, iX_Offset * j,
                        iY_Offset * (i + 1), this);
          }
          // draw the player on a place, facing the last direction
          if (pos.getType() == AlnoLixPosition.TYPE_PLAYER_PLACE)
          {
            switch (m_Direction)
            {
              case DIR_UP:
                g.drawImage(Util.m_imPlayerPlaceUp, iX_Offset * j,
                            iY_Offset * (i + 1), this);
                break;
              case DIR_DOWN:
                g.drawImage(Util.m_imPlayerPlaceDown, iX_Offset * j,
                            iY_Offset * (i + 1), this);
                break;
              case DIR_LEFT:
                g.drawImage(Util.m_imPlayerPlaceLeft, iX_Offset * j,
                            iY_Offset * (i + 1), this);
                break;
              case DIR_RIGHT:
                g.drawImage(Util.m_imPlayerPlaceRight, iX_Offset * j,
                            iY_Offset * (i + 1), this);
                break;
            }
          }
          // j advances for every Position, including types not drawn above, so such cells leave a
          // blank 25-pixel gap.
          j++;
        }
      }
    }
  }

  public void move(int Direction)
  {
    // Only the four direction codes reach Level.move; any other value skips the move but is still
    // stored as the facing.
    if (Direction == DIR_UP)
    {
      m_lLevel.move(DIR_UP);
    }
    if (Direction == DIR_DOWN)
    {
      m_lLevel.move(DIR_DOWN);
    }
    if (Direction == DIR_LEFT)
    {
      m_lLevel.move(DIR_LEFT);
    }
    if (Direction == DIR_RIGHT)
    {
      m_lLevel.move(DIR_RIGHT);
    }
    // Recorded regardless of what Level.move did with the step, so the player turns to face the
    // key pressed.
    m_Direction = Direction;
    // Both counters are read back from the level rather than counted here.
    LB_Move_Count.setText(new Integer(m_lLevel.getMoveCount()).toString());
    LB_Pushes_Count.setText(new Integer(m_lLevel.getBoxMoveCount()).toString());
    this.repaint();
    // The level is checked after every move; the message dialog is modal, so the next level loads
    // once it is closed.
    if (m_lLevel.isFinished())
    {
      JOptionPane.showMessageDialog(this, "Level finished");
      // When the set has no more levels nextLevel does nothing and the finished level stays on
      // screen.
      this.nextLevel();
    }
  }

  public void restartLevel()
  {
    // Reloads the current Level object in place.
    try
    {
      // A failed reload is reported; the counters and facing are then left as they were.
      m_lLevel.loadLevel();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, "Error loading level", "Error",
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Counters and facing are reset only after a successful reload.
    LB_Move_Count.setText("0");
    LB_Pushes_Count.setText("0");
    m_Direction = DIR_UP;
    this.repaint();
  }

  public void nextLevel()
  {
    // With no further level in the set the call has no effect.
    if (m_lsLevelset.hasMoreLevel())
    {
      // The new level becomes current and the counters reset before loading, so after a failed
      // load the unloaded level is still the current one.
      m_lLevel = (Level) m_lsLevelset.nextLevel();
      LB_Move_Count.setText("0");
      LB_Pushes_Count.setText("0");
      m_Direction = DIR_UP;

      try
      {
        // Previous-level navigation is enabled only after a level beyond the first has loaded.
        m_lLevel.loadLevel();
        ( (MainFrame) mainframe).MEN_File_LastLevel.setEnabled(true);
        this.repaint();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this, "Error loading level", "Error",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public void lastLevel()
  {
    // Replaces the current level with whatever Levelset.lastLevel returns, without the
    // availability check nextLevel makes.
    m_lLevel = (Level) m_lsLevelset.lastLevel();
    LB_Move_Count.setText("0");
    LB_Pushes_Count.setText("0");
    m_Direction = DIR_UP;
    try
    {
      m_lLevel.loadLevel();
      this.repaint();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, "Error loading level", "Error",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  public void undo()
  {
    // Level.undo does the work; the facing is left unchanged, so the player keeps the direction of
    // the last move.
    m_lLevel.undo();
    LB_Move_Count.setText(new Integer(m_lLevel.getMoveCount()).toString());
    LB_Pushes_Count.setText(new Integer(m_lLevel.getBoxMoveCount()).toString());
    this.repaint();
  }
}

/*
 * Holds one undo record, either a position plus the reverse of its move direction or, through the
 * boolean constructor, a push marker with no position.
 */
package alnolix.base;

public class Undo implements AlnoLixUndo {
	
	public Undo(Position pos, int iDirection) {
		setPosition(pos);
		setMoveDir(iDirection);		
	}
	
	/**
	 * Position stays null and direction 0 here, so callers check isUndoPush before using them.
	 */
	public Undo(boolean bUndoPush) {
		m_posPosition = null;
		m_iDirection = 0;
		m_bUndoPush = bUndoPush;	
	}
	
	public boolean isUndoPush() {
		return m_bUndoPush;
	}
	
	public void setPosition(AlnoLixPosition pos) {
		// Throws ClassCastException if pos is not a Position.
		m_posPosition = (Position) pos;
	}

	// Stores the opposite of the given direction, so the move can be reverted
	public void setMoveDir(int iDirection) {
		// Relies on the pairs UP=1/DOWN=2 and LEFT=3/RIGHT=4; for example LEFT (3) becomes 4,
		// RIGHT, and any other value leaves the field unchanged.
		if (iDirection == AlnoLixLevel.DIRECTION_UP) {
			m_iDirection = iDirection + 1;
		}
		if (iDirection == AlnoLixLevel.DIRECTION_DOWN) {
			m_iDirection = iDirection - 1;
		}			
		if (iDirection == AlnoLixLevel.DIRECTION_LEFT) {
			m_iDirection = iDirection + 1;
		}
		if (iDirection == AlnoLixLevel.DIRECTION_RIGHT) {
			m_iDirection = iDirection - 1;
		}		
		
	}
		
	public AlnoLixPosition getPosition() {
		return m_posPosition;
	}

	public int getMoveDir() {
		return m_iDirection;
	}
	
	Position m_posPosition;
	int m_iDirection;
	boolean m_bUndoPush =false;

}

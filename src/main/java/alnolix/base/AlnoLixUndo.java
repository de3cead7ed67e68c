/*
 * Records one undoable step: the position involved and a move direction.
 */
package alnolix.base;

public interface AlnoLixUndo {
	public void setPosition(AlnoLixPosition pos);
	public AlnoLixPosition getPosition();
	public void setMoveDir(int iDirection);
	public int getMoveDir();	
}

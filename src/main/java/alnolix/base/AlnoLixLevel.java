/*
 * Declares the contract for one level: its grid of positions, the player, loading from a file,
 * neighbour lookup and moving in a direction.
 */
package alnolix.base;

import java.util.Vector;

import alnolix.base.file.File;

public interface AlnoLixLevel {
	/**
	 * UP/DOWN and LEFT/RIGHT are adjacent values, which Undo.setMoveDir uses to reverse a
	 * direction.
	 */
	public static final int DIRECTION_UP = 0x1;
	public static final int DIRECTION_DOWN = 0x2;
	public static final int DIRECTION_LEFT = 0x3;
	public static final int DIRECTION_RIGHT = 0x4;
		
	public boolean isFinished();
	public AlnoLixPosition getPlayer();
	public Vector[] getLevel();	
	public int loadLevel(File f) throws Exception;	
	public AlnoLixPosition getNeighbour(AlnoLixPosition rPosition , int iDirection);
	public int move(AlnoLixPosition rPosition , int iDirection);		
}

/*
 * Describes one mutable cell of a level: its x and y coordinates plus a type code taken from the
 * constants below.
 */
package alnolix.base;

public interface AlnoLixPosition {
	
	public static final int TYPE_EMPTY = 0x0;
	public static final int TYPE_PLAYER = 0x1;
	public static final int TYPE_WALL = 0x2;
	public static final int TYPE_BOX = 0x3;
	public static final int TYPE_BOX_PLACE = 0x4;
	public static final int TYPE_PLACE = 0x5;
	public static final int TYPE_PLAYER_PLACE = 0x6;	
		
	public int getX();
	public int getY();
	public int getType();
	public void setX(int iX);
	public void setY(int iY);
	public void setType(int iType);
}

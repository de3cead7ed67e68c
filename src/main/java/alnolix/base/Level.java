package alnolix.base;

import java.io.InputStream;
import java.util.Vector;

import alnolix.base.exception.FileException;
import alnolix.base.file.File;

/**
 * Level -- one level of the game, read from its text:
 * '#' wall, ' ' empty, '$' box, '.' place, '*' box on a place, '@' player, '+' player on a place.
 * Each text line is a row (y); each character a tile (x).
 */
public class Level implements AlnoLixLevel {

	public Level(InputStream isLevel) throws FileException {
		m_fLevel = new File(isLevel);
	}

	/**
	 * (Re)loads the level from its text: the tiles, the counters and the undo history start anew.
	 */
	public void loadLevel() throws Exception {
		loadLevel(m_fLevel);
	}

	/**
	 * Reads the level from f and returns the number of rows. A level needs exactly one player, at
	 * least one box and as many places as boxes; an unknown character refuses the level.
	 */
	public int loadLevel(File f) throws Exception {
		Vector vLines = f.readFile();
		Vector[] vLevel = new Vector[vLines.size()];
		Position posPlayer = null;
		int iBoxes = 0;
		int iPlaces = 0;
		for (int y = 0; y < vLevel.length; y++) {
			String sLine = (String) vLines.elementAt(y);
			vLevel[y] = new Vector();
			for (int x = 0; x < sLine.length(); x++) {
				int iType = typeOf(sLine.charAt(x));
				if (iType < 0) {
					throw new FileException("Unknown tile '" + sLine.charAt(x) + "' in row " + (y + 1));
				}
				Position pos = new Position(x, y, iType);
				if (iType == AlnoLixPosition.TYPE_PLAYER || iType == AlnoLixPosition.TYPE_PLAYER_PLACE) {
					if (posPlayer != null) {
						throw new FileException("More than one player in the level");
					}
					posPlayer = pos;
				}
				if (iType == AlnoLixPosition.TYPE_BOX || iType == AlnoLixPosition.TYPE_BOX_PLACE) {
					iBoxes++;
				}
				if (iType == AlnoLixPosition.TYPE_PLACE || iType == AlnoLixPosition.TYPE_BOX_PLACE
						|| iType == AlnoLixPosition.TYPE_PLAYER_PLACE) {
					iPlaces++;
				}
				vLevel[y].add(pos);
			}
		}
		if (posPlayer == null) {
			throw new FileException("The level has no player");
		}
		if (iBoxes == 0 || iBoxes != iPlaces) {
			throw new FileException("The level needs as many places as boxes");
		}
		m_vLevel = vLevel;
		m_posPlayer = posPlayer;
		m_iMoveCount = 0;
		m_iBoxMoveCount = 0;
		m_usUndo = new UndoStack();
		return vLevel.length;
	}

	private static int typeOf(char c) {
		switch (c) {
		case ' ':
			return AlnoLixPosition.TYPE_EMPTY;
		case '#':
			return AlnoLixPosition.TYPE_WALL;
		case '$':
			return AlnoLixPosition.TYPE_BOX;
		case '*':
			return AlnoLixPosition.TYPE_BOX_PLACE;
		case '.':
			return AlnoLixPosition.TYPE_PLACE;
		case '@':
			return AlnoLixPosition.TYPE_PLAYER;
		case '+':
			return AlnoLixPosition.TYPE_PLAYER_PLACE;
		default:
			return -1;
		}
	}

	/**
	 * A level is finished when no box stands off a place.
	 */
	public boolean isFinished() {
		if (m_vLevel == null) {
			return false;
		}
		for (int y = 0; y < m_vLevel.length; y++) {
			for (int x = 0; x < m_vLevel[y].size(); x++) {
				if (((Position) m_vLevel[y].elementAt(x)).getType() == AlnoLixPosition.TYPE_BOX) {
					return false;
				}
			}
		}
		return true;
	}

	public AlnoLixPosition getPlayer() {
		return m_posPlayer;
	}

	public Vector[] getLevel() {
		return m_vLevel;
	}

	/**
	 * The tile next to rPosition in iDirection, or null beyond the edge of the level.
	 */
	public AlnoLixPosition getNeighbour(AlnoLixPosition rPosition, int iDirection) {
		int x = rPosition.getX();
		int y = rPosition.getY();
		switch (iDirection) {
		case DIRECTION_UP:
			y--;
			break;
		case DIRECTION_DOWN:
			y++;
			break;
		case DIRECTION_LEFT:
			x--;
			break;
		case DIRECTION_RIGHT:
			x++;
			break;
		default:
			return null;
		}
		if (y < 0 || y >= m_vLevel.length || x < 0 || x >= m_vLevel[y].size()) {
			return null;
		}
		return (Position) m_vLevel[y].elementAt(x);
	}

	/**
	 * Moves the player or box at rPosition one tile in iDirection; a player pushes a box that has
	 * a free tile behind it. Returns 0 when nothing moved, 1 for a step, 2 for a push.
	 */
	public int move(AlnoLixPosition rPosition, int iDirection) {
		AlnoLixPosition posNext = getNeighbour(rPosition, iDirection);
		if (posNext == null) {
			return 0;
		}
		boolean bPlayer = isPlayer(rPosition.getType());
		if (bPlayer && isBox(posNext.getType())) {
			AlnoLixPosition posBehind = getNeighbour(posNext, iDirection);
			if (posBehind == null || !isFree(posBehind.getType())) {
				return 0;
			}
			step(posNext, posBehind);
			step(rPosition, posNext);
			m_posPlayer = (Position) posNext;
			m_usUndo.save(new Undo((Position) posBehind, iDirection));
			m_usUndo.save(new Undo((Position) posNext, iDirection));
			m_usUndo.save(new Undo(true));
			return 2;
		}
		if (!isFree(posNext.getType())) {
			return 0;
		}
		step(rPosition, posNext);
		if (bPlayer) {
			m_posPlayer = (Position) posNext;
			m_usUndo.save(new Undo((Position) posNext, iDirection));
			m_usUndo.save(new Undo(false));
		}
		return 1;
	}

	/**
	 * Moves the player one tile in iDirection and counts the move and the push.
	 */
	public int move(int iDirection) {
		int iResult = move(m_posPlayer, iDirection);
		if (iResult > 0) {
			m_iMoveCount++;
		}
		if (iResult == 2) {
			m_iBoxMoveCount++;
		}
		return iResult;
	}

	/**
	 * Takes back the last move, and the push with it.
	 */
	public void undo() {
		if (m_usUndo == null || m_usUndo.isEmpty()) {
			return;
		}
		Undo undoMarker = (Undo) m_usUndo.undo();
		Undo undoPlayer = (Undo) m_usUndo.undo();
		m_posPlayer = (Position) stepBack(undoPlayer);
		if (undoMarker.isUndoPush()) {
			stepBack((Undo) m_usUndo.undo());
			m_iBoxMoveCount--;
		}
		m_iMoveCount--;
	}

	public int getMoveCount() {
		return m_iMoveCount;
	}

	public int getBoxMoveCount() {
		return m_iBoxMoveCount;
	}

	private AlnoLixPosition stepBack(AlnoLixUndo undo) {
		AlnoLixPosition posBack = getNeighbour(undo.getPosition(), undo.getMoveDir());
		step(undo.getPosition(), posBack);
		return posBack;
	}

	/**
	 * Carries the player or box from posFrom onto posTo, keeping the places under both.
	 */
	private void step(AlnoLixPosition posFrom, AlnoLixPosition posTo) {
		int iFrom = posFrom.getType();
		boolean bOnPlace = posTo.getType() == AlnoLixPosition.TYPE_PLACE;
		if (isPlayer(iFrom)) {
			posTo.setType(bOnPlace ? AlnoLixPosition.TYPE_PLAYER_PLACE : AlnoLixPosition.TYPE_PLAYER);
		} else {
			posTo.setType(bOnPlace ? AlnoLixPosition.TYPE_BOX_PLACE : AlnoLixPosition.TYPE_BOX);
		}
		boolean bLeavesPlace = iFrom == AlnoLixPosition.TYPE_PLAYER_PLACE || iFrom == AlnoLixPosition.TYPE_BOX_PLACE;
		posFrom.setType(bLeavesPlace ? AlnoLixPosition.TYPE_PLACE : AlnoLixPosition.TYPE_EMPTY);
	}

	private static boolean isPlayer(int iType) {
		return iType == AlnoLixPosition.TYPE_PLAYER || iType == AlnoLixPosition.TYPE_PLAYER_PLACE;
	}

	private static boolean isBox(int iType) {
		return iType == AlnoLixPosition.TYPE_BOX || iType == AlnoLixPosition.TYPE_BOX_PLACE;
	}

	private static boolean isFree(int iType) {
		return iType == AlnoLixPosition.TYPE_EMPTY || iType == AlnoLixPosition.TYPE_PLACE;
	}

	private File m_fLevel;
	private Vector[] m_vLevel;
	private Position m_posPlayer;
	private int m_iMoveCount = 0;
	private int m_iBoxMoveCount = 0;
	private UndoStack m_usUndo;
}

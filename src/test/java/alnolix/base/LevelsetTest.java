package alnolix.base;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import alnolix.base.exception.FileException;
import alnolix.base.util.PropertyConstants;

public class LevelsetTest {

	private static Level level(String text) throws Exception {
		Levelset ls = new Levelset();
		ls.addLevel(new ByteArrayInputStream(text.getBytes("UTF-8")));
		return (Level) ls.nextLevel();
	}

	private static int type(Level l, int x, int y) {
		return ((Position) l.getLevel()[y].elementAt(x)).getType();
	}

	@Test
	public void shippedLevelSetsLoadThroughTheSettings() throws Exception {
		assertTrue(PropertyConstants.m_prop.loadProperties());
		Levelset ls = new Levelset();
		int n = ls.loadLevelSet(getClass().getResource(PropertyConstants.Level_Path + PropertyConstants.Levelset_Easy));
		assertEquals(4, n);
		Level first = (Level) ls.nextLevel();
		assertEquals(3, first.getLevel().length);
		assertTrue(ls.hasMoreLevel());
		ls.nextLevel();
		assertSame(first, ls.lastLevel());
		assertEquals(3, new Levelset().loadLevelSet(getClass().getResource(PropertyConstants.Level_Path + PropertyConstants.Levelset_Medium)));
	}

	@Test
	public void pushFinishesAndUndoRestores() throws Exception {
		Level l = level("######\n#@ $.#\n######\n");
		assertEquals(1, l.move(AlnoLixLevel.DIRECTION_RIGHT));
		assertEquals(0, l.move(AlnoLixLevel.DIRECTION_UP));
		assertFalse(l.isFinished());
		assertEquals(2, l.move(AlnoLixLevel.DIRECTION_RIGHT));
		assertEquals(2, l.getMoveCount());
		assertEquals(1, l.getBoxMoveCount());
		assertEquals(AlnoLixPosition.TYPE_BOX_PLACE, type(l, 4, 1));
		assertTrue(l.isFinished());
		// a box against the wall does not move
		assertEquals(0, l.move(AlnoLixLevel.DIRECTION_RIGHT));

		l.undo();
		assertEquals(1, l.getMoveCount());
		assertEquals(0, l.getBoxMoveCount());
		assertEquals(AlnoLixPosition.TYPE_PLAYER, type(l, 2, 1));
		assertEquals(AlnoLixPosition.TYPE_BOX, type(l, 3, 1));
		assertEquals(AlnoLixPosition.TYPE_PLACE, type(l, 4, 1));
		assertFalse(l.isFinished());
		l.undo();
		l.undo();
		assertEquals(0, l.getMoveCount());
		assertEquals(AlnoLixPosition.TYPE_PLAYER, type(l, 1, 1));
	}

	@Test
	public void playerLeavesAndEntersPlaces() throws Exception {
		Level l = level("#####\n#+$ #\n# .$#\n#####\n");
		l.move(AlnoLixLevel.DIRECTION_DOWN);
		assertEquals(AlnoLixPosition.TYPE_PLACE, type(l, 1, 1));
		l.move(AlnoLixLevel.DIRECTION_RIGHT);
		assertEquals(AlnoLixPosition.TYPE_PLAYER_PLACE, type(l, 2, 2));
		l.undo();
		assertEquals(AlnoLixPosition.TYPE_PLACE, type(l, 2, 2));
	}

	@Test
	public void restartReloadsTheLevel() throws Exception {
		Level l = level("#####\n#@$.#\n#####\n");
		l.move(AlnoLixLevel.DIRECTION_RIGHT);
		assertTrue(l.isFinished());
		l.loadLevel();
		assertFalse(l.isFinished());
		assertEquals(0, l.getMoveCount());
	}

	@Test
	public void restartReloadsALevelLargerThanTheReadBuffer() throws Exception {
		StringBuilder text = new StringBuilder("#####\n#@$.#\n");
		while (text.length() < 10000) {
			text.append("#####\n");
		}
		Level l = level(text.toString());
		l.move(AlnoLixLevel.DIRECTION_RIGHT);
		assertTrue(l.isFinished());
		l.loadLevel();
		assertFalse(l.isFinished());
		assertEquals(0, l.getMoveCount());
		assertEquals(AlnoLixPosition.TYPE_PLAYER, type(l, 1, 1));
		assertEquals(text.length() / 6, l.getLevel().length);
	}

	@Test
	public void malformedLevelsAreRefused() throws Exception {
		String[] bad = { "#####\n#@x.#\n#####\n", "#####\n# $.#\n#####\n", "#####\n#@$ #\n#####\n", "####\n#@@#\n####\n" };
		for (String text : bad) {
			try {
				level(text);
				fail("accepted: " + text);
			} catch (FileException expected) {
			}
		}
	}
}

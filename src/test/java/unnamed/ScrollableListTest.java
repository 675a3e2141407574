/*
 * Checks ScrollableList keys on a list of 50 rows, each 20 pixels high. UP and DOWN move one row,
 * '9' and '3' move a visible page down and up, '1' and '7' jump to the first and last row, and
 * FIRE calls onSelect.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScrollableListTest {

	private static final int UP = 1048587, DOWN = 1048588, FIRE = 1048589;

	/** Fifty rows of 20 pixels. */
	static final class Rows extends ScrollableList {
		int fired;

		Rows() {
			super("Rows");
		}

		protected int getItemCount() {
			return 50;
		}

		protected int getItemHeight(int index) {
			return 20;
		}

		protected void paintItem(GraphicsContext g, int index, int y, int width, int bottom) {
			g.fillRect(0, y, width, bottom - y);
		}

		protected void onSelect() {
			fired++;
		}
	}

	@BeforeClass
	public static void boot() {
		EmulatorSupport.boot();
	}

	@Test
	public void keysMoveTheSelectionAndFireSelects() {
		Rows list = new Rows();
		// UP on the first row leaves the selection at 0.
		list.handleKey(0, UP, 1);
		assertEquals(0, list.getSelectedIndex());
		list.handleKey(0, DOWN, 1);
		list.handleKey(0, DOWN, 2);
		list.handleKey(0, DOWN, 3);
		assertEquals(2, list.getSelectedIndex());
		list.handleKey(0, UP, 1);
		assertEquals(1, list.getSelectedIndex());
		// countVisibleItems is the page step: from row 1, '9' lands on 1 + page, and '3' returns
		// to row 1.
		int page = list.countVisibleItems();
		assertTrue(page > 1 && page < 50);
		list.handleKey('9', '9', 1);
		assertEquals(1 + page, list.getSelectedIndex());
		list.handleKey('3', '3', 1);
		assertEquals(1, list.getSelectedIndex());
		list.handleKey('7', '7', 1);
		// Jumping to row 49 scrolls it into view and row 0 out of view. DOWN there stays on 49.
		assertEquals(49, list.getSelectedIndex());
		assertTrue(list.isIndexVisible(49));
		assertFalse(list.isIndexVisible(0));
		list.handleKey(0, DOWN, 1);
		assertEquals(49, list.getSelectedIndex());
		list.handleKey('1', '1', 1);
		assertEquals(0, list.getSelectedIndex());
		list.handleKey(0, FIRE, 1);
		assertEquals(1, list.fired);
	}
}

/*
 * Builds a one-row, three-column table holding 90, 50 and 70, then checks qualification, ordering
 * on insert, saving and reading back, and rebuilding when the stored shape differs. Each test uses
 * its own store name. The row is rendered as name-value pairs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the high score table kept in a record store.
 */
public class ScoreTableTest {

	@BeforeClass
	public static void phone() throws Exception {
		// the record stores are the phone's
		Phone.start();
	}

	private ScoreTable table(String store) throws Exception {
		// Default name "aaa", default value 0, one row, three columns.
		ScoreTable t = new ScoreTable(store, "aaa", 0, 1, 3, true);
		t.insert(0, "b", 90);
		t.insert(0, "c", 50);
		t.insert(0, "d", 70);
		return t;
	}

	private String row(ScoreTable t) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < t.getCols(); i++) {
			b.append(i == 0 ? "" : " ").append(t.getName(0, i)).append(t.getValue(0, i));
		}
		return b.toString();
	}

	@Test
	public void onlyABetterScoreQualifies() throws Exception {
		ScoreTable t = table("qualifies");
		// 50 only ties the lowest score, so it does not qualify.
		assertFalse(t.qualifies(0, 50));
		assertTrue(t.qualifies(0, 51));
	}

	@Test
	public void insertKeepsTheOrderAndDropsTheLast() throws Exception {
		ScoreTable t = table("insert");
		assertEquals("b90 d70 c50", row(t));
		t.insert(0, "e", 70);
		// An equal score of 70 goes after the existing 70, and c50 drops off.
		assertEquals("b90 d70 e70", row(t));
		t.insert(0, "f", 100);
		assertEquals("f100 b90 d70", row(t));
	}

	@Test
	public void savedTableIsReadBack() throws Exception {
		table("saved").save();
		assertEquals("b90 d70 c50", row(new ScoreTable("saved", "x", 0, 1, 3, true)));
	}

	@Test
	public void tableOfAnotherShapeIsRebuilt() throws Exception {
		table("shape").save();
		// Stored with three columns but opened with two and default 5: only defaults remain.
		assertEquals("x5 x5", row(new ScoreTable("shape", "x", 5, 1, 2, true)));
		RecordStore.deleteRecordStore("shape");
	}
}

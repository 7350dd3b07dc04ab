/*
 * Checks the cases where the panel must refuse or leave the curve alone, and the side choices a
 * move offers, by driving the frame through Harness and by calling DrawingPanel and Counter
 * directly. Refusals are shown by unchanged face counts, zero swept area and untouched flags.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The rules, branches and error paths that the program's work rests on. */
public class RulesTest extends Harness {
	@Test
	public void anOpenCurveIsNotCompleted() throws Exception {
		click(100, 150);
		click(350, 400);
		// (357,395) lies a few pixels from (350,400) and is not added, so the count stays at 2.
		click(357, 395);
		assertEquals(2, dP.Curve.points.size());
		click(350, 150);
		menu("Done");
		assertFalse(dP.complete);
		assertFalse(dP.built);
		button("Titus I");
		assertEquals(-1, dP.highlightFaces);
	}

	@Test
	public void refusedWithoutAFittingFace() throws Exception {
		draw(FIGURE_EIGHT);
		menu("Collapse");
		assertEquals(2, dP.Curve.faces.size());
		// Collapse before Done finds nothing and leaves bestArea at Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, dP.bestArea, 0);
		menu("Done");
		button("Titus I");
		// Clicks Side1 directly, with no face selected; nothing changes.
		edt(() -> frame.east.buttonPanel.Side1.doClick());
		assertEquals(2, dP.Curve.faces.size());
		assertEquals(0, dP.areaSwept, 0);
		assertEquals(31.25, dP.windingArea, 1e-9);
	}

	@Test
	public void titusIRefusesABigon() throws Exception {
		draw(WAVE);
		menu("Done");
		// Face 1 of WAVE has type 2, which TitusI leaves alone.
		edt(() -> dP.TitusI(dP.Curve.faces.get(1)));
		assertEquals(Arrays.asList(1, 2, 1), faces(Face::getType));
		assertEquals(0, dP.areaSwept, 0);
	}

	@Test
	public void titusIIaSideChoosesTheSide() throws Exception {
		draw(TREFOIL);
		menu("Done");
		pickFace(0);
		assertEquals(2, frame.east.buttonPanel.type);
		button("Side 1");
		assertEquals(20.483, dP.areaSwept, 1e-9);
		int side1 = dP.Curve.points.size();
		menu("Restart");
		pickFace(0);
		button("Side 2");
		assertEquals(20.483, dP.areaSwept, 1e-9);
		// Both sides sweep the same area but leave different point counts.
		assertNotEquals(side1, dP.Curve.points.size());
		assertEquals(Arrays.asList(0, 1), faces(Face::getType));
	}

	@Test
	public void titusIIIaOnTheTriangle() throws Exception {
		draw(TREFOIL);
		menu("Done");
		pickFace(1);
		assertEquals(3, frame.east.buttonPanel.type);
		// Clicking an already selected face again clears the selection.
		pickFace(1);
		assertNull(dP.selectedFace);
		pickFace(1);
		button("Side 3");
		assertEquals(16.615, dP.areaSwept, 1e-9);
		assertEquals(Arrays.asList(1, 3, 1, 1), faces(Face::getType));
		assertEquals(-1, frame.east.buttonPanel.type);
	}

	@Test
	public void selfOverlapTestTakesOneOrientation() throws Exception {
		draw(100, 150, 230, 275, 100, 400);
		assertFalse(DrawingPanel.isSelfOverlapping(dP.Curve));
		assertTrue(DrawingPanel.isSelfOverlapping(dP.Curve.reverse()));
		paint();
		// Painting sets overlapping although only the reversed curve passes the test.
		assertTrue(dP.overlapping);
	}

	@Test
	public void counterSplitsOnlyAtLettersSeenTwice() {
		Counter counter = new Counter();
		assertFalse(counter.doesSplit("abcbcc", 'a'));
		assertTrue(counter.doesSplit("abcbcc", 'b'));
		assertFalse(counter.doesSplit("abcbcc", 'c'));
		assertNull(counter.splitSeq("abcbcc", 'c', false));
		// With false the result is the text between the two b's, "c"; with true it is the text
		// after them then before them, "cc" plus "a"; c occurs three times, so it does not split
		// and gives null.
		assertEquals("c", counter.splitSeq("abcbcc", 'b', false));
		assertEquals("cca", counter.splitSeq("abcbcc", 'b', true));
		assertEquals(1, counter.TNS("aaa"));
		assertEquals(3, counter.TNS("abcabc"));
	}
}

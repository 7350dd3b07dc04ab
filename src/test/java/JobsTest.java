/*
 * Drives each menu item, east-panel control and mouse gesture through the frame that Harness
 * opens, then checks the panel's fields, its face list and files on disk. Most tests draw a curve
 * with draw or single clicks, often fix it with Done, apply one job and assert exact counts,
 * winding numbers, face types and areas. Areas are compared to within 1e-9, so any change to how
 * the panel scales or rounds areas fails here. Done writes a file named current in the working
 * directory, and Load and Save go through temporary files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** One test for each thing the program does for its user, through the real frame. */
public class JobsTest extends Harness {
	/** A spiral strip whose ends overlap: self-overlapping, with three faces, drawn in the orientation the one-way test refuses. */
	static final int[] OVERLAPPING_STRIP = {380, 300, 375, 265, 354, 234, 322, 214, 284, 210, 246, 223, 216, 251, 200, 291,
			203, 334, 225, 374, 263, 401, 309, 410, 356, 398, 395, 366, 417, 320, 417, 268, 395, 220, 441, 181, 475, 252,
			476, 331, 444, 401, 386, 450, 314, 469, 242, 457, 183, 416, 147, 355, 141, 286, 164, 221, 211, 173, 273, 151,
			338, 156, 393, 188, 429, 239, 440, 300};

	/**
	 * Reads the points on the event thread as "x y" strings of doubles, the form the Save test
	 * expects in the written file, so the two lists compare line for line.
	 */
	List<String> points() throws Exception {
		return get(() -> {
			List<String> lines = new ArrayList<String>();
			for (Point p : dP.Curve.points)
				lines.add(p.getX() + " " + p.getY());
			return lines;
		});
	}

	@Test
	public void startShowsTheWindow() throws Exception {
		assertEquals("Homotopy Visualizer", frame.getTitle());
		assertTrue(frame.isShowing());
		// Each item must be found by its exact text inside the first menu; find returns null
		// otherwise, and assertNotNull then reports the missing item's name.
		for (String item : new String[] {"Done", "Compute Min Homotopy", "Reverse", "Contract Next SO Loop", "Continuous Draw",
				"Clear", "Restart", "Collapse", "Load", "Save", "Exit"})
			assertNotNull(item, find(frame.getJMenuBar().getMenu(0), item));
		for (String control : new String[] {"Titus I", "Titus II", "Titus III", "Free Movement", "Point #'s", "Colored Faces"})
			assertNotNull(control, find(frame.east, control));
		assertTrue(frame.east.colorPanel.isShowing() && dP.isShowing());
	}

	@Test
	public void drawAndCloseFigureEight() throws Exception {
		// Four points plus the closing click: the edges (100,150)-(350,400) and
		// (350,150)-(100,400) cross once at (225,275), giving two lobes.
		draw(FIGURE_EIGHT);
		assertTrue(dP.built);
		assertEquals(1, dP.Curve.intPoints.size());
		assertEquals("0,1,1,0", dP.intSeq);
		assertEquals(Arrays.asList(-1, 1), faces(Face::getWindingNum));
		assertEquals(Arrays.asList(1, 1), faces(Face::getType));
		// The left lobe is a triangle with base 250 and height 125, 15625 square pixels, so 15.625
		// is that area divided by 1000; both lobes have winding magnitude 1 and equal area, and
		// the winding area is twice it.
		assertEquals(15.625, dP.Curve.faces.get(0).getArea(), 1e-9);
		assertEquals(31.25, dP.windingArea, 1e-9);
		assertFalse(dP.overlapping);
		// A vertex touching a vertical edge: a touch, not a crossing.
		menu("Clear");
		// The vertex (300,250) lies on the vertical edge from (300,450) to (300,50), so no
		// intersection is counted and one face remains.
		draw(100, 100, 300, 250, 100, 400, 300, 450, 300, 50);
		assertEquals(0, dP.Curve.intPoints.size());
		assertEquals(Arrays.asList(1), faces(Face::getWindingNum));
	}

	@Test
	public void editBeforeDone() throws Exception {
		draw(FIGURE_EIGHT);
		// Clicking two consecutive existing points and then an empty spot inserts the new point
		// between them, at index 2 of the expected list.
		click(350, 400);
		click(350, 150);
		click(450, 275);
		assertEquals(Arrays.asList("100.0 150.0", "350.0 400.0", "450.0 275.0", "350.0 150.0", "100.0 400.0"), points());
		assertEquals(43.75, dP.windingArea, 1e-9);
		// A right click on the inserted point removes it, restoring the four points and the area
		// of 31.25.
		click(450, 275, MouseEvent.BUTTON3);
		assertEquals(4, dP.Curve.points.size());
		assertEquals(31.25, dP.windingArea, 1e-9);
		// Dragging point 1 from (350,400) to (400,450) moves it in place; the crossing survives,
		// so one intersection remains.
		mouse(MouseEvent.MOUSE_PRESSED, 350, 400, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 380, 430, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 400, 450, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, 400, 450, MouseEvent.BUTTON1);
		assertEquals("400.0 450.0", points().get(1));
		assertEquals(37.5, dP.windingArea, 1e-9);
		assertEquals(1, dP.Curve.intPoints.size());
	}

	@Test
	public void continuousDraw() throws Exception {
		menu("Continuous Draw");
		click(100, 100);
		for (int i = 1; i <= 40; i++) {
			// The path x = 250 - 150 cos a, y = 100 + 75 sin 2a crosses itself at (250,100), and
			// at i = 40, where a = 2π, it lands on (100,100), the starting click.
			double a = 2 * Math.PI * i / 40;
			mouse(MouseEvent.MOUSE_MOVED, (int) (250 - 150 * Math.cos(a)), (int) (100 + 75 * Math.sin(2 * a)), MouseEvent.NOBUTTON);
		}
		int drawn = dP.Curve.points.size();
		assertTrue(drawn > 30);
		click(100, 100);
		assertTrue(dP.built);
		// The closing click is asserted to keep at most half the sampled points plus one, while
		// the single crossing and both lobes survive.
		assertTrue(dP.Curve.points.size() <= drawn / 2 + 1);
		assertEquals(1, dP.Curve.intPoints.size());
		assertEquals(Arrays.asList(1, 1), faces(Face::getType));
		assertEquals(Arrays.asList(1, -1), faces(Face::getWindingNum));
	}

	@Test
	public void doneSavesTheCurve() throws Exception {
		draw(FIGURE_EIGHT);
		menu("Done");
		// Done marks the curve complete, keeps its winding area as the starting value and writes
		// one "x y" line per point to current.
		assertTrue(dP.complete);
		assertEquals(31.25, dP.startingWindingArea, 1e-9);
		assertEquals(Arrays.asList("100.0 150.0", "350.0 400.0", "350.0 150.0", "100.0 400.0"),
				Files.readAllLines(new File("current").toPath()));
	}

	@Test
	public void computeMinHomotopy() throws Exception {
		draw(FIGURE_EIGHT);
		menu("Done");
		menu("Compute Min Homotopy");
		assertEquals(31.25, dP.minimumHomotopyArea, 1e-9);
		assertEquals("[1i, 0]", dP.anchorPoints.toString());
		assertEquals(2, dP.selfOverlappingCurves.size());
		for (Curve loop : dP.selfOverlappingCurves)
			assertNotNull(loop.getColor());
		// An empty homotopy starts a sum, and a sum is found again in a list.
		Homotopy best = get(() -> dP.minHomotopy(dP.Curve, 10000));
		assertTrue(Arrays.asList(new Homotopy().add(best)).contains(best));
	}

	@Test
	public void contractLoopsOfTheTrefoil() throws Exception {
		draw(TREFOIL);
		menu("Done");
		menu("Compute Min Homotopy");
		assertEquals(94.222, dP.minimumHomotopyArea, 1e-9);
		assertEquals(2, dP.selfOverlappingCurves.size());
		// The first contraction sweeps 57.351 and leaves a curve with no crossings; after the
		// second, the curve is back to TREFOIL's 15 points with both loops listed again and
		// bestArea holding 94.301.
		menu("Contract Next SO Loop");
		assertEquals(1, dP.selfOverlappingCurves.size());
		assertEquals(57.351, dP.areaSwept, 1e-9);
		assertEquals(0, dP.Curve.intPoints.size());
		assertEquals(Arrays.asList(-1), faces(Face::getWindingNum));
		menu("Contract Next SO Loop");
		assertEquals(94.301, dP.bestArea, 1e-9);
		assertEquals(15, dP.Curve.points.size());
		assertEquals(0, dP.areaSwept, 0);
		assertEquals(2, dP.selfOverlappingCurves.size());
	}

	@Test
	public void reverseFlipsWindingNumbers() throws Exception {
		draw(WAVE);
		assertEquals(Arrays.asList(-1, 1, -1), faces(Face::getWindingNum));
		// Reverse keeps the first point and reverses the rest, negating every winding number while
		// the winding area stays 27.4.
		menu("Reverse");
		assertEquals(Arrays.asList(1, -1, 1), faces(Face::getWindingNum));
		assertEquals(Arrays.asList("80.0 300.0", "70.0 320.0", "530.0 320.0", "520.0 300.0", "400.0 200.0", "300.0 400.0",
				"200.0 200.0"), points());
		assertEquals(27.4, dP.windingArea, 1e-9);
	}

	@Test
	public void clearEmptiesThePanel() throws Exception {
		draw(FIGURE_EIGHT);
		menu("Clear");
		assertFalse(dP.built);
		assertEquals(0, dP.Curve.points.size());
		assertEquals(0, dP.Curve.faces.size());
		assertEquals(0, dP.windingArea, 0);
	}

	@Test
	public void restartRebuildsTheSavedCurve() throws Exception {
		draw(WAVE);
		menu("Done");
		// Side 1 on the first face cuts WAVE's 7 points to 5; Restart must bring back the curve
		// fixed by Done, with its faces, area and completeness, and zero the swept area.
		pickFace(0);
		button("Side 1");
		assertEquals(5, dP.Curve.points.size());
		menu("Restart");
		assertEquals(7, dP.Curve.points.size());
		assertEquals(Arrays.asList(-1, 1, -1), faces(Face::getWindingNum));
		assertEquals(27.4, dP.windingArea, 1e-9);
		assertEquals(0, dP.areaSwept, 0);
		assertTrue(dP.complete);
	}

	@Test
	public void collapseASelfOverlappingCurve() throws Exception {
		draw(OVERLAPPING_STRIP);
		menu("Done");
		assertEquals(3, dP.Curve.faces.size());
		// The strip has 34 points; Collapse records a best area and one move, but the unchanged
		// point count and zero swept area show the curve on the panel is left as drawn.
		menu("Collapse");
		assertEquals(53.649, dP.bestArea, 1e-9);
		assertEquals(Arrays.asList("Ia on Face 0"), dP.bestTitus);
		assertEquals(0, dP.areaSwept, 0);
		assertEquals(34, dP.Curve.points.size());
	}

	@Test
	public void loadReadsACurve() throws Exception {
		File file = File.createTempFile("wave", ".txt");
		file.deleteOnExit();
		// Writes WAVE as integer "x y" lines, one per point, without repeating the first point.
		try (PrintWriter writer = new PrintWriter(file)) {
			for (int i = 0; i < WAVE.length; i += 2)
				writer.println(WAVE[i] + " " + WAVE[i + 1]);
		}
		// withDialog waits up to 200 polls of 50 ms for the file chooser before approving the
		// file.
		withDialog("Load", file);
		assertTrue(dP.built);
		assertEquals(7, dP.Curve.points.size());
		assertEquals("0,1,2,2,1,0", dP.intSeq);
		assertEquals(Arrays.asList(1, 2, 1), faces(Face::getType));
		assertEquals(27.4, dP.windingArea, 1e-9);
	}

	@Test
	public void saveWritesThePoints() throws Exception {
		File file = File.createTempFile("saved", ".txt");
		file.deleteOnExit();
		draw(WAVE);
		// Save writes the points in the same "x y" double form that points() builds.
		withDialog("Save", file);
		assertEquals(points(), Files.readAllLines(file.toPath()));
	}

	@Test
	public void titusButtonsHighlightFaceTypes() throws Exception {
		draw(WAVE);
		menu("Done");
		String[] buttons = {"Titus I", "Titus II", "Titus III"};
		// Button i sets the highlighted face type to i + 1 on both the drawing panel and the
		// colour panel.
		for (int type = 1; type <= 3; type++) {
			button(buttons[type - 1]);
			assertEquals(type, dP.highlightFaces);
			assertEquals(type, frame.east.colorPanel.highlightFaces);
		}
	}

	@Test
	public void titusIaOnAChosenMonogon() throws Exception {
		draw(WAVE);
		menu("Done");
		pickFace(0);
		assertEquals(dP.Curve.faces.get(0), dP.selectedFace);
		assertEquals(1, frame.east.buttonPanel.type);
		assertTrue(find(frame.east, "Side 1").isShowing());
		button("Side 1");
		// Side 1 sweeps 12.1, and the winding area drops from 27.4 to 15.3, exactly 27.4 - 12.1;
		// the monogon is gone, leaving two faces of type 1, and the selection is cleared.
		assertEquals(12.1, dP.areaSwept, 1e-9);
		assertEquals(Arrays.asList(1, 1), faces(Face::getType));
		assertEquals(15.3, dP.windingArea, 1e-9);
		assertEquals(null, dP.selectedFace);
	}

	@Test
	public void displayToggles() throws Exception {
		draw(FIGURE_EIGHT);
		menu("Done");
		button("Point #'s");
		assertTrue(dP.showPointNums);
		// (115,275) lies inside the left lobe, which spans x from 100 to 225 at y 275, so this
		// pixel shows the face's fill before and after Colored Faces.
		assertEquals(new Color(235, 235, 235).getRGB(), paint().getRGB(115, 275));
		button("Colored Faces");
		assertEquals(new Color(200, 255, 225).getRGB(), paint().getRGB(115, 275));
		// With Free Movement on, a drag still moves a point after Done, with the same result as
		// before Done.
		button("Free Movement");
		assertTrue(dP.allowMovement);
		mouse(MouseEvent.MOUSE_PRESSED, 350, 400, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, 400, 450, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, 400, 450, MouseEvent.BUTTON1);
		assertEquals("400.0 450.0", points().get(1));
		assertEquals(37.5, dP.windingArea, 1e-9);
	}

	@Test
	public void counter() {
		Counter counter = new Counter();
		assertEquals(2, counter.TNS("abab"));
		// With true the result is the text after the second a followed by the text before the
		// first: "z" then "x".
		assertEquals("zx", counter.splitSeq("xayaz", 'a', true));
		assertEquals(Arrays.asList("aabb", "abab"), counter.allIntSequences(2));
	}
}

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Opens the real frame for each test and drives it on the event thread the way a user does:
 * mouse events on the drawing panel, menu items, the east panel's buttons and the file dialogs.
 */
public abstract class Harness {
	/**
	 * Flat x,y pairs in panel pixels. draw clicks them in order, so each array needs an even,
	 * non-zero length.
	 */
	static final int[] FIGURE_EIGHT = {100, 150, 350, 400, 350, 150, 100, 400};
	static final int[] WAVE = {80, 300, 200, 200, 300, 400, 400, 200, 520, 300, 530, 320, 70, 320};
	static final int[] TREFOIL = {300, 230, 432, 270, 491, 361, 448, 434, 340, 429, 239, 335, 207, 200,
			257, 103, 342, 103, 392, 200, 360, 334, 259, 429, 151, 434, 108, 361, 167, 270};

	DrawingPanelFrame frame;
	DrawingPanel dP;

	static {
		// Loads MouseEvent before any window exists: loading it on the event thread while the
		// toolkit thread reports the pointer entering a window deadlocks the two.
		MouseEvent.getMouseModifiersText(0);
	}

	@Before
	public void open() throws Exception {
		// The frame is built on the event thread. Tests read frame and dP only after invokeAndWait
		// has returned.
		edt(() -> {
			frame = new DrawingPanelFrame("Homotopy Visualizer");
			dP = frame.dP;
		});
	}

	@After
	public void close() throws Exception {
		edt(() -> frame.dispose());
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Checked exceptions from c are wrapped, so invokeAndWait reports them as an
	 * InvocationTargetException. The result is read only after the call has returned.
	 */
	static <T> T get(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		edt(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	void mouse(int id, int x, int y, int button) throws Exception {
		// Any button other than BUTTON3 gets the BUTTON1 mask. Press and drag carry the down-mask;
		// moved, released and clicked carry none. Moved and dragged report NOBUTTON.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		int modifiers = (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED) ? 0 : mask;
		int b = (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED) ? MouseEvent.NOBUTTON : button;
		// The event goes straight to dP, so its listeners have run before this returns.
		edt(() -> dP.dispatchEvent(new MouseEvent(dP, id, System.currentTimeMillis(), modifiers, x, y, 1, false, b)));
	}

	void click(int x, int y, int button) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, button);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, button);
		mouse(MouseEvent.MOUSE_CLICKED, x, y, button);
	}

	void click(int x, int y) throws Exception {
		click(x, y, MouseEvent.BUTTON1);
	}

	/** Clicks each point in turn, then point 0 again to close the curve. */
	void draw(int... xy) throws Exception {
		for (int i = 0; i < xy.length; i += 2)
			click(xy[i], xy[i + 1]);
		click(xy[0], xy[1]);
	}

	void menu(String name) throws Exception {
		// Only the first menu is searched. An unknown name gives null and a NullPointerException
		// on the event thread.
		edt(() -> find(frame.getJMenuBar().getMenu(0), name).doClick());
	}

	void button(String name) throws Exception {
		edt(() -> find(frame.east, name).doClick());
	}

	static AbstractButton find(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		// A JMenu keeps its items in its popup, so getComponents would not reach them.
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			AbstractButton found = find(child, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Chooses File > item, waits for its file dialog, approves the given file there and waits for the item to finish. */
	void withDialog(String item, File file) throws Exception {
		// This uses invokeLater because the modal dialog keeps doClick from returning until it
		// closes. The polling below still runs on the event thread while the dialog is shown.
		SwingUtilities.invokeLater(() -> find(frame.getJMenuBar().getMenu(0), item).doClick());
		JFileChooser chooser = null;
		// Polls up to 200 times, 50 ms apart, for about ten seconds. If no chooser shows, fc is
		// null and the next step fails.
		for (int i = 0; i < 200 && chooser == null; i++) {
			Thread.sleep(50);
			chooser = get(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && chooser(w) != null)
						return chooser(w);
				return null;
			});
		}
		JFileChooser fc = chooser;
		edt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		// This empty task is queued behind the rest of the menu item's work, so its return means
		// that work has finished.
		edt(() -> { });
	}

	static JFileChooser chooser(Component c) {
		if (c instanceof JFileChooser)
			return (JFileChooser) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				if (chooser(child) != null)
					return chooser(child);
		return null;
	}

	/** Clicks just beside a face's representative point, where its winding number is written. */
	void pickFace(int index) throws Exception {
		Point rep = get(() -> dP.faceReps.get(index));
		click((int) rep.getX() + 3, (int) rep.getY() + 3);
	}

	/** Paints the drawing panel as the screen would show it. */
	BufferedImage paint() throws Exception {
		return get(() -> {
			// The image takes the panel's current size, so the panel must already be laid out.
			BufferedImage image = new BufferedImage(dP.getWidth(), dP.getHeight(), BufferedImage.TYPE_INT_RGB);
			dP.paint(image.getGraphics());
			return image;
		});
	}

	/** One value of each face, in the order of the face list, such as Face::getWindingNum or Face::getType. */
	ArrayList<Integer> faces(Function<Face, Integer> value) throws Exception {
		return get(() -> {
			ArrayList<Integer> values = new ArrayList<Integer>();
			for (Face f : dP.Curve.faces)
				values.add(value.apply(f));
			return values;
		});
	}
}

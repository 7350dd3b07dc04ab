import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Main window that owns the drawing panel and the side panel, builds the File menu and stores the
 * completed curve in a file named "current" so it can be restored later.
 */
public class DrawingPanelFrame extends JFrame{

	public DrawingPanel dP;

	public EastPanel east;

	/**
	 * Set to true only by the Done menu action; restart() exits the program if it is still false.
	 */
	boolean saved;

	public static void main(String[] args) {
		DrawingPanelFrame frame = new DrawingPanelFrame("Homotopy Visualizer");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public class newException extends Exception {

		public newException(String message) {
			super(message); // Runs the normal Exception method with the string message
		}
	}

	public DrawingPanelFrame(String title) {
		super(title);
		setLayout(new BorderLayout());
		// The drawing panel must exist before EastPanel is built, because EastPanel reads frame.dP
		// in its constructor.
		dP = new DrawingPanel(this);
		east = new EastPanel(this);
		dP.setSize(new Dimension(500, 500));
		add(east, BorderLayout.EAST);
		add(dP, BorderLayout.CENTER);
		add(dP);
		createMenubar();
		setSize(new Dimension(1300, 750));
		setLocation(10, 100);
		setVisible(true);
	}

	public class incompleteCurveException extends Exception {

		public incompleteCurveException(String message) {
			super(message); // Runs the normal Exception method with the string message
		}
	}


	/*
	 * Input: None
	 * Output: None
	 *
	 * Colors curves one by one based on how many there are.
	 * Uses a sliding RGB scale
	 */

	public void colorCurves() {
		// Kept as a double so the divisions below are floating point and not integer division.
		double size = dP.selfOverlappingCurves.size();
		if (size > 0) {
			for (int j = 0; j < dP.selfOverlappingCurves.size(); j++) {
				Curve C = dP.selfOverlappingCurves.get(j);
				Color c;
				// With one curve, size - 1 is zero, so the quotient is infinite or NaN; only j = 0
				// runs then, and 0 times infinity is NaN, which the cast turns into 0. For
				// example, 6 curves with j = 5 gives k = (int)(50 * 5) = 250.
				int k = (int)((250 / (size - 1)) * j);

				if (j % 3 == 0)  c = new Color(250, (int)((220 / size) * j), (int)((220 / (size - 1)) * j ));
				else if (j % 3 == 1) {
					// Curves with j % 3 == 1 are shaded by their group index. For example, with 6
					// curves, j = 4 gives i = 1, and the red value is (int)(210 / 2) = 105.
					int i = j / 3;
					c = new Color( (int)((210 * i) / (size / 3)), (int)((140 * i) / (size / 3)), (int) ((250 * i) / (size / 3)) );
				}
				else {
					c = new Color((int)((100 / size) * j),  k, 240);
				}
				C.setColor(c); // sets color of curve (used to draw it)
				// The anchor needs the same color as its curve, so both are set together.
				C.anchor.color = c; // sets color of anchor (used to draw it and find point data structure)
			}
		}
	}


	/*
	 * Input: None
	 * Output: None
	 *
	 * Restarts the current curve
	 * Can only restart the original curve, which must be saved.
	 * Also redraws to screen
	 */

	public void restart() {
		// The titus sequence is emptied before anything else, even when the restart then fails.
		dP.titusSeq.clear(); // empties the titus
		try {
			// The file "current" is written only when Done is chosen, which is also what sets
			// saved. Restarting before that is treated as fatal and ends the program.
			if (!saved) throw new newException("Cannot restart - curve was never completed"); // only allowed to restart a saved curve
		}
		catch (newException E) {
			System.err.println(E);
			System.exit(0);
		}

		try {
			Scanner scanner = new Scanner (new File("current"));
			ArrayList<Point> P = new ArrayList<Point> ();
			while (scanner.hasNext()) {
				// Coordinates are read as doubles and truncated to ints, so the file has to hold
				// an even count of numbers; an odd count throws from nextDouble.
				int x = (int)scanner.nextDouble();
				int y = (int)scanner.nextDouble();
				System.out.println("Point " + x + "," + y);
				P.add(new Point(x, y));
			}
			scanner.close();

			try {
				// Clear stuff:
				dP.Curve.clear();
				dP.allPoints.clear();
				dP.Curve.edges.clear();
				dP.shortEdges.clear();
				dP.Curve.faces.clear();
				dP.intSeq = "";
				dP.Curve.intPoints.clear();
				dP.faceReps.clear();
				dP.built = false;
				dP.complete = false;
				dP.areaSwept = 0;
				dP.go = false;
				dP.splits = 0;

				// A closed curve needs at least three points; fewer ends the program.
				if (P.size() < 3) {
					throw new incompleteCurveException("Insufficient points to generate closed curve!");
				}
				for (int i = 0; i < P.size(); i++) {
					Point p = P.get(i);
					dP.addPoint(p);
				}
				dP.closeCurve();
				// The restored curve becomes the new reference for winding area.
				dP.startingWindingArea = dP.windingArea;
				dP.complete = true;

				// A value of -1 means no minimum homotopy has been computed yet. Otherwise the
				// anchors and sub-curves are rebuilt from the stored anchor indices, so
				// contraction can begin again on the fresh curve.
				if (dP.minimumHomotopyArea != -1) {
					dP.anchorPoints.clear();
					dP.selfOverlappingCurves.clear();
					for (Integer I : dP.anchorIndices) {
						for (Point intPoint : dP.Curve.intPoints) {
							// Intersection points are matched by their string form, an index
							// followed by "i".
							String s = I + "i";
							if (intPoint.toString().equals(s)) {
								dP.anchorPoints.add(intPoint);
								break;
							}
						}
					}
					dP.anchorPoints.add(dP.Curve.get(0)); // the starting point is always the last anchor
					findCurves(dP.anchorPoints);
					colorCurves();
				}
				dP.repaint();
			}
			catch (incompleteCurveException e) {
				System.err.println(e);
				System.exit(0);
			}
			repaint();
		}
		catch (FileNotFoundException e) {
			System.err.println("Could not find file current." + e);
			System.exit(0);
		}
		catch (IOException e) {
			System.err.println("Error reading integer from file current. " + e);
			System.exit(0);
		}
		repaint();
	}


	/*
	 * Input: None
	 * Output: None
	 *
	 * This is essentially our "trivial homotopy" option.
	 * Collapses the final monogon, adds its area to the area swept,
	 * keeps the best titus sequence so far and restarts.
	 */

	public void collapse() {
		try {
			// Collapsing is allowed only when the curve has exactly one face or the overlapping
			// flag is set. A failure here is only logged, not fatal.
			if (!(dP.Curve.faces.size() == 1 || dP.overlapping)) throw new newException("Cannot collapse. There is not only one face.");
			// The area swept is added up across collapses. The running total is compared with
			// bestArea before restart() puts the curve back.
			dP.areaSwept += dP.Curve.windingArea();
			dP.titusSeq.add("Ia on Face 0");

			// Only a strictly smaller area replaces the best. The sequence is copied entry by
			// entry because restart() clears titusSeq.
			if(dP.areaSwept < dP.bestArea) {
					dP.bestArea = dP.areaSwept;
					dP.bestTitus.clear();
					for(String S : dP.titusSeq) {
						dP.bestTitus.add(S);
					}
				}

			restart();
		}
		catch (newException EE) {
			System.err.println(EE);
		}
	}


	/*
	 * Input: None
	 * Output: None
	 *
	 * Reverses the current curve
	 */

	public void reverseCurve() {
		// New points are built because dP.clear() below resets the curve the originals belong to.
		ArrayList<Point> reversedPoints = new ArrayList<Point>();
		// keep the starting point first, then add the remaining points in reverse order
		reversedPoints.add(dP.Curve.points.get(0).copy());
		for (int i = dP.Curve.points.size()-1; i >= 1; i--) {
				Point P = dP.Curve.points.get(i);
				reversedPoints.add(new Point(P.getX(), P.getY()));
		}
		try {
			dP.clear();
			if (reversedPoints.size() < 3) {
				throw new incompleteCurveException("Insufficient points to generate closed curve!");
			}
			for (int i = 0; i < reversedPoints.size(); i++) {
				Point p = reversedPoints.get(i);
				dP.addPoint(p);
			}
			dP.closeCurve();
		}
		catch (incompleteCurveException e) {
			System.err.println(e);
			System.exit(0);
		}
		dP.repaint();
	}


	/*
	 * Input: ArrayList of points
	 * Output: None
	 *
	 * Uses a list of points to split the curve and add each part to DrawingPanel's selfOverlappingCurve
	 */

	public void findCurves(ArrayList<Point> anchors) {
		// The curve is copied so that splitting it does not change dP.Curve.
		Curve current = new Curve(dP.Curve.curve); // I have to copy it first.
		current.numberPoints(false);

		for (Point P : anchors) {
			// The starting point, whose string form is "0", has to be the last anchor. Whatever
			// remains after the earlier splits becomes its loop, and the method returns there, so
			// any anchors after it are ignored.
			if (P.toString().equals("0")) { // the point at index 0 is the last anchor; what remains of the curve is its loop
				current.anchor = P;
				dP.selfOverlappingCurves.add(current);
				return;
			}
			// Each anchor cuts off one loop: "direct" is kept as that anchor's curve, and "wrap"
			// becomes the rest to split by the next anchor.
			Curve gammaP = dP.splitCurve(P, "direct", current);
			gammaP.anchor = P;
			dP.selfOverlappingCurves.add(gammaP);
			current = dP.splitCurve(P, "wrap", current);
		}
	}


	public void createMenubar() {
		JMenuBar menubar = new JMenuBar();

		// Create a menu labeled file w/ mnemonic
		JMenu fileM = new JMenu("File");
		fileM.setMnemonic(KeyEvent.VK_F);

		// Creating menu items for file w/ mnemonics
		JMenuItem doneMI = new JMenuItem("Done");
		doneMI.setMnemonic(KeyEvent.VK_D);
		doneMI.setToolTipText("Curve fully built");
		doneMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dP.done();
				dP.pointsSelected.clear();
				saved = true;
				// Finishing a curve sets the reference winding area, clears the state of any
				// earlier contraction and saves the points to "current" for restart().
				dP.startingWindingArea = dP.windingArea;
				dP.titusSeq.clear();
				dP.selfOverlappingCurves.clear(); // empties this list so we can add curves to the list
				dP.anchorPoints.clear();

				//Restart color scheme:
				System.out.println("New curve");
				colorCurves();

				try{
					// The file "current" is overwritten every time Done is chosen. It is written
					// in the form "x y" per line that restart() reads back.
					PrintWriter writer = new PrintWriter ("current");

					for (int i = 0; i < dP.Curve.points.size(); i++) {
						Point point = dP.Curve.points.get(i);
						writer.print(point.getX());
						writer.print(" ");
						writer.println(point.getY());
					}
					writer.close();
				}
				catch(FileNotFoundException e) {
					System.err.println("Could not find file current." + e);
					System.exit(0);
				}
				catch(IOException e) {
					System.err.println("Error reading integer from file current. " + e);
					System.exit(0);
				}
				dP.repaint();
			}});
		fileM.add(doneMI);

		JMenuItem compute = new JMenuItem("Compute Min Homotopy");
		compute.setMnemonic(KeyEvent.VK_D);
		compute.setToolTipText("Compute the minimum homotopy for the current curve.");
		compute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Does nothing unless the curve is complete.
				if (dP.complete) {
				dP.baseCases = 0; // reset the counters for the new computation
				dP.extraSplits = 0;

				dP.anchorPoints.clear();
				dP.selfOverlappingCurves.clear(); // clear this so we can rebuild it

				dP.Curve.anchor = dP.Curve.get(0);
				// dP.minHomotopy is called with the curve and 10000 as arguments.
				Homotopy minHomotopy = dP.minHomotopy(dP.Curve, 10000);

				ArrayList<Integer> anchorIndices = minHomotopy.anchorIndices;
				dP.anchorIndices = anchorIndices;
				dP.minimumHomotopyArea = minHomotopy.area;
				// find the intersection point matching each anchor index
				for (Integer I : anchorIndices) {
					for (Point intPoint : dP.Curve.intPoints) {
						String s = I + "i";
						if (intPoint.toString().equals(s)) {
							dP.anchorPoints.add(intPoint);
							break;
						}
					}
				}
				dP.anchorPoints.add(dP.Curve.get(0)); // the starting point is always the last anchor

				findCurves(dP.anchorPoints);
				for (Point anchor : dP.anchorPoints) {
					Point P = new Point(anchor.getX(), anchor.getY());
					P.setDepth(anchor.getDepth());
					dP.originalAnchors.add(P);
				}
				// This stores a reference to the same list, not a copy, so changes to
				// selfOverlappingCurves show up in the backup too.
				dP.backupOverlappingCurves = dP.selfOverlappingCurves; // set backup

				colorCurves();
				dP.numberPoints(true);
				dP.repaint();
			}}
		});
		fileM.add(compute);

		JMenuItem reverseMI = new JMenuItem("Reverse");
		reverseMI.setMnemonic(KeyEvent.VK_KP_UP);
		reverseMI.setToolTipText("Reverse the orientation of the curve");
		reverseMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				reverseCurve();
			}});
		fileM.add(reverseMI);

		JMenuItem contractMI = new JMenuItem("Contract Next SO Loop");
		contractMI.setMnemonic(KeyEvent.VK_R);
		contractMI.setToolTipText("Contract the next self-overlapping loop in the queue");
		contractMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (dP.selfOverlappingCurves.size() > 0) {
					// When only one loop is left, collapse() is used instead. It adds the loop's
					// area to the total and restarts.
					if(dP.selfOverlappingCurves.size() == 1) {
						collapse();
					}
					else{
						Curve cur = dP.selfOverlappingCurves.get(0);
						dP.contractLoop(cur);
						// The anchor is removed so the anchor list stays matched to the loops that
						// are left.
						dP.anchorPoints.remove(cur.anchor);
						dP.repaint();
					}
				}
			}});
		fileM.add(contractMI);

		JMenuItem smoothDraw = new JMenuItem("Continuous Draw");
		smoothDraw.setMnemonic(KeyEvent.VK_KP_UP);
		smoothDraw.setToolTipText("Press to start and hold while drawing curve. Must return to start.");
		smoothDraw.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dP.clear();
				dP.complete = false;
				dP.smoothDraw = true;
			}});
		fileM.add(smoothDraw);

		JMenuItem clearMI = new JMenuItem("Clear");
		clearMI.setMnemonic(KeyEvent.VK_C);
		clearMI.setToolTipText("Remove all points");
		clearMI.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent event) {
			dP.complete = false; // Either we're in the middle of drawing a curve or there is no curve at all.
			// We can't be finished unless we CLICK the "done" option
			dP.clear();
		}});
		fileM.add(clearMI);

		JMenuItem restartMI = new JMenuItem("Restart");
		restartMI.setMnemonic(KeyEvent.VK_R);
		restartMI.setToolTipText("Revert the curve to its initial state");
		restartMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				restart();
		}});
		fileM.add(restartMI);

		JMenuItem collapseMI = new JMenuItem("Collapse");
		collapseMI.setMnemonic(KeyEvent.VK_KP_DOWN);
		collapseMI.setToolTipText("Collapse the final monogon and restart");
		collapseMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
					collapse();
				}});
		fileM.add(collapseMI);

		JMenuItem loadMI = new JMenuItem("Load");
		loadMI.setMnemonic(KeyEvent.VK_L);
		loadMI.setToolTipText("Load an existing curve");
		loadMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				String directory = System.getProperty("user.dir");
				fc.setCurrentDirectory(new File(directory));
				File selectedFile;
				// Cancelling the open dialog ends the whole program, while cancelling Save only
				// returns.
				int result = fc.showOpenDialog(new JFrame());
				try{
					if(result == JFileChooser.APPROVE_OPTION) selectedFile = fc.getSelectedFile();
					else throw new newException("File was not approved.");

					System.out.println("Selected file: " + selectedFile.getAbsolutePath());
				} catch(newException EE) {
					System.err.println(EE);
					System.exit(0);
					return;
				}


				try {
					Scanner scanner = new Scanner (selectedFile);
					ArrayList<Point> P = new ArrayList<Point> ();
					while (scanner.hasNext()) {
						int x = (int)scanner.nextDouble();
						int y = (int)scanner.nextDouble();
						System.out.println("Point " + x + "," + y);
						P.add(new Point(x, y));
					}
					scanner.close();

					try {
					// The current curve is cleared before the size check, so a short file still
					// wipes it before the program exits.
					dP.clear();

					if (P.size() < 3) {
						throw new incompleteCurveException("Insufficient points to generate closed curve!");
					}
					for (int i = 0; i < P.size(); i++) {
						Point p = P.get(i);
						dP.addPoint(p);
					}
					dP.closeCurve();
					}
					catch (incompleteCurveException e) {
						System.err.println(e);
						System.exit(0);
					}
				repaint();
				}

				catch (FileNotFoundException e) {
					System.err.println("Could not find file " + selectedFile.toString() + ". " + e);
					System.exit(0);
				}
				catch (IOException e) {
					System.err.println("Error reading integer from file " + selectedFile.toString() + ". " + e);
					System.exit(0);
				}
				repaint();
		}});
		fileM.add(loadMI);

		JMenuItem saveMI = new JMenuItem("Save");
		saveMI.setMnemonic(KeyEvent.VK_S);
		saveMI.setToolTipText("Save input");
		saveMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				PrintWriter writer;
				JFileChooser fileChooser = new JFileChooser();

			    //Set a title for dialog.
				fileChooser.setDialogTitle("Specify a file to save");
				String directory = System.getProperty("user.dir");
				fileChooser.setCurrentDirectory(new File(directory));

			    //Invoke the showSaveDialog function to show the save dialog
				int userSelection = fileChooser.showSaveDialog(dP.frame);
				File fileToSave;

				try {
					if(userSelection == JFileChooser.APPROVE_OPTION) {
						fileToSave = fileChooser.getSelectedFile();//Retrieve the file name

						System.out.println("Save as file: " + fileToSave.getAbsolutePath());//Retrieve and print the path of the file
					}
					else {
						throw new Exception("Not approved. File could not be saved.");
					}
				} catch(Exception EE) {
					System.err.print(EE);
					return;
				}

				// Points are written in the same "x y" per line form that Load reads.
				try{
					//Save the curve's points in the chosen file:
					writer = new PrintWriter (fileToSave);
					for (int i = 0; i < dP.Curve.points.size(); i++) {
						Point point = dP.Curve.points.get(i);
						writer.print(point.getX());
						writer.print(" ");
						writer.println(point.getY());
					}

					writer.close();
					}
					catch (FileNotFoundException e) {
						System.err.println("Could not find file " + fileToSave.getName() + ". " + e);
						System.exit(0);
					}
					catch (IOException e) {
						System.err.println("Error reading integer from file " + fileToSave.getName() + ". " + e);
						System.exit(0);
					}
			}});
		fileM.add(saveMI);

		JMenuItem exitMI = new JMenuItem("Exit");
		exitMI.setMnemonic(KeyEvent.VK_E);
		exitMI.setToolTipText("Exit application");
		exitMI.addActionListener((ActionEvent event) -> {
			System.exit(0);
		});

		fileM.add(exitMI);

		menubar.add(fileM);

		setJMenuBar(menubar);

	}
}

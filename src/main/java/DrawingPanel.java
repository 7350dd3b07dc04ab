/*
 * Lets the user build a closed polygonal curve with the mouse, then finds its self-crossings,
 * numbers points and crossings in travel order, builds the bounded faces with winding numbers and
 * winding area, and tests whether the curve is self-overlapping. Edits go through edgeAdd,
 * removePoint, movePoint and similar helpers, which keep Curve.edges, Curve.intPoints and each
 * point's edge lists in step. Each edit is followed by numberPoints, which rebuilds every derived
 * list and the faces. TitusI, TitusII and TitusIII splice out a one-, two- or three-sided face and
 * add its area to areaSwept. minHomotopy recursively splits the curve at crossings to find the
 * lowest total winding area.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DrawingPanel extends JPanel
{
	// radius: Radius used to check if two circles intersect
	final static int RADIUS = 10, THRESHOLD = 10;
	/**
	 * Rebuilt by numberPoints. Every piece of the curve between consecutive entries of the travel
	 * order is stored twice, once in each direction, and each copy is also attached to the point
	 * it starts from.
	 */
	public ArrayList<Edge> shortEdges = new ArrayList<Edge>();
	/**
	 * Only the forward copy of each piece goes here, in travel order. directedGrab searches it to
	 * learn which way the curve runs along a piece.
	 */
	public ArrayList<Edge> directedEdges = new ArrayList<Edge>(); // directed edges of the final curve
	/**
	 * Kept index-aligned with Curve.faces. numberPoints adds one rep per new face and removes the
	 * outer face's rep together with that face, and the face moves remove both, so mouseClicked
	 * can use one index into both lists.
	 */
	public ArrayList<Point> faceReps = new ArrayList<Point>();	  // face reps of the final curve
	/**
	 * Each point appears here once, although a crossing appears twice in Curve.curve. numberPoints
	 * clears and refills it, and before the curve is built it is just a copy of Curve.points.
	 */
	public ArrayList<Point> allPoints = new ArrayList<Point>();   // the ordering of nodes of the finished curve
	public Point curPoint; 							// the current node to add or connect to
	/**
	 * Built by numberPoints as "0,", then each crossing's index at each pass, then a closing "0".
	 * A figure-eight with one crossing gives "0,1,1,0".
	 */
	public String intSeq = ""; 						// String of integers in order of appearance on the link
	/**
	 * built is set once the loop is closed, and most handlers branch on it. print is set on press
	 * and release and cleared while dragging.
	 */
	public boolean print = false, built = false;
	public ArrayList<Point> pointsSelected = new ArrayList<Point>(); // points selected to remove or add a node in between 
	public boolean justFinished = false;			// if closed loop just finished
	/**
	 * Each face move adds the removed face's area and rounds the total to three decimals. clear
	 * resets it to 0.
	 */
	public double areaSwept = 0;					// total area swept throughout the curve's construction
	/**
	 * complete is set by done() and from then on blocks edits unless allowMovement is on.
	 * overlapping is refreshed by both paintComponent and numberPoints.
	 */
	public boolean complete = false, overlapping;
	static final int diameter = 9;
	static final double arrowWidth = 2.5;
	static final int arrowLength = 10; 
	public double windingArea;
	/**
	 * -1 means unset, and paintComponent prints the value only when it differs from -1.
	 */
	public double startingWindingArea =-1;			// the starting winding area of the curve
	public ArrayList<String> titusSeq = new ArrayList<String>();	// the move sequence of the reduction to minimality
	// fields pertaining to finding the minimum winding area homotopy
	public double bestArea = Integer.MAX_VALUE;		// the best winding area found of a homotopy found thus far
	public ArrayList<String> bestTitus = new ArrayList<String>(); // string representation of the best sequence of moves 
	public boolean addedBox = false;
	public boolean allowMovement = false, showPointNums = false, colorFaces = false;

	public boolean moving;
	public EastPanel east; // reference to east panel object
	public DrawingPanelFrame frame; // frame containing the drawing panel
	/**
	 * The field has the same name as its type, so inside this class Curve.points and the like read
	 * this instance's lists. clear empties the old object's lists and then replaces it with a
	 * fresh one, so any other holder of the old object sees it empty.
	 */
	public Curve Curve = new Curve(); // the current curve represented by the nodes and edges on the DrawingPanel
	public ArrayList<Integer> intSeqIntegers = new ArrayList<Integer>();
	public ArrayList<Integer> intersectionSeq = new ArrayList<Integer>();

	public int faceSide = -1;
	/**
	 * Holds a face type, or -1 for none. paintComponent fills every face of that type with
	 * highlightColor and draws its winding-number disc in black.
	 */
	public int highlightFaces = -1; 
	public Color highlightColor = new Color(255, 255, 255);
	public Face selectedFace;
	public boolean pointNew = false;
	/**
	 * -1 means not computed, and paintComponent then hides the homotopy text. movePoint resets it
	 * together with the overlapping loops and anchors.
	 */
	public double minimumHomotopyArea = -1;
	public Color RED = new Color(233, 0 ,0), PURPLE = new Color(159, 56, 255);
	public int baseCases = 0;
	/**
	 * Freehand drawing state. smoothDraw turns the mode on, and the first left press sets go and
	 * places smoothPoint. mouseMoved then drops a point each time the cursor has travelled more
	 * than 20 px, and a second left press ends the stroke through continuousDrawProcess.
	 */
	public Point smoothPoint; public boolean smoothDraw; public boolean go = false;
	public double falseWindingArea = -1;
	Node root;
	ArrayList<Curve> backupOverlappingCurves = new ArrayList<Curve>();
	/**
	 * paintComponent draws each loop here in its own colour with a thicker stroke. contractLoop
	 * removes the loop it contracts, and movePoint clears them all.
	 */
	ArrayList<Curve> selfOverlappingCurves = new ArrayList<Curve>(); // contains the overlapping curves
	ArrayList<Integer> anchorIndices = new ArrayList<Integer>();
	/**
	 * anchorPoints are listed as the splitting sequence under the homotopy area. During painting,
	 * an anchor within 5 px of a crossing is moved onto it and takes its index, and a crossing
	 * near an anchor is drawn purple.
	 */
	ArrayList<Point> anchorPoints = new ArrayList<Point>(), originalAnchors = new ArrayList<Point>();
	int homotopyCalls = 0;
	int extraSplits = -1;
	public double avgMaxSplits = -1, avgSplits = -1; 
	int splits = -1;
	public static final int anchorMovement = 5;  // 5 pixel threshold for moving an anchor point
	
	/**
	 * One adapter serves as both mouse and motion listener, so presses, drags, releases and moves
	 * share the curPoint it tracks across events.
	 */
	public DrawingPanel(DrawingPanelFrame f)
	{
		frame = f;
		MyMouseAdapter M = new MyMouseAdapter();
		addMouseListener(M);
		addMouseMotionListener(M);
		setBackground(new Color(235, 235, 235));
	}

	/**
	 * Draws only the arrowhead, in black, pointing from P1 toward P2. Its tip sits one fifth of
	 * the way back from P2, and its base lies 14 px behind the tip with corners 5 px to each side.
	 * Tracing P1=(0,0), P2=(100,0): d=100, dx=-100 and dy=0, so the tip is (80,0) and the base
	 * corners are (66,5) and (66,-5). dx and dy are ints, so dx/5 truncates.
	 */
	public void drawEdge(Graphics g, Edge E, int save)
	{
		// draws an arrowhead on the edge pointing from P1 towards P2
		Point v = E.getP1(), u = E.getP2();
		double d = Math.sqrt( (u.getX()-v.getX())*(u.getX()-v.getX()) + (u.getY()-v.getY())*(u.getY()-v.getY() ));
		g.setColor(Color.BLACK);

		int dx = (int) (v.getX()-u.getX()), dy = (int) (v.getY()-u.getY());
	    Polygon arrowhead = new Polygon();
	    arrowhead.addPoint((int) (u.getX()+ dx/5), (int) (u.getY() + dy/5)); 
	    int L = 10;
	    arrowhead.addPoint((int) (v.getX()+ (d-4-L)*(u.getX()-v.getX())/d-5*(u.getY()-v.getY())/d + dx/5), (int) (v.getY() + (d-4-L)*(u.getY()-v.getY())/d+5*(u.getX()-v.getX())/d+dy/5));
	    arrowhead.addPoint((int) (v.getX()+ (d-4-L)*(u.getX()-v.getX())/d+5*(u.getY()-v.getY())/d+ dx/5), (int) (v.getY() + (d-4-L)*(u.getY()-v.getY())/d-5*(u.getX()-v.getX())/d + dy/5));
	    g.fillPolygon(arrowhead);
	}

	
	/**
	 * Paints in layers so that later ones sit on top: face fills, edges, the current point,
	 * detected self-overlapping loops, the sides of the selected face, direction arrows, points,
	 * crossings with their signs, winding numbers, then status text. It also has side effects. It
	 * drops a stale selectedFace, recomputes overlapping, rounds minimumHomotopyArea, snaps
	 * anchors onto nearby crossings, prints each face to standard output and repaints the east
	 * panel.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		ArrayList<Point> curve = Curve.curve; 
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		if(colorFaces)
			for(int idx = 0; idx < Curve.faces.size(); idx++) // fill the faces
		{
				Face F = Curve.faces.get(idx);
				if(F != null)
				{
					Color C = F.getColor();
					if(highlightFaces == F.getType())
						C = highlightColor;
					if(selectedFace != null && F.equals(selectedFace))
						C = Color.black;
					g.setColor(C);
					g.fillPolygon(F.getPolygon());
				}
		}

		// Draw edges of the curve
		
		for(int idx = 0; idx < Curve.edges.size(); idx++)
		{	
			g2.setPaint(Color.BLACK);
			Edge e1 = Curve.edges.get(idx);
			if(e1 != null)
			{
				int x1 = (int) e1.getP1().getX(), y1 = (int) e1.getP1().getY();
				int x2 = (int) e1.getP2().getX(), y2 = (int) e1.getP2().getY();
				g2.setStroke(new BasicStroke(2));
				g2.drawLine(x1, y1, x2, y2);

			}
		}

		// highlight the point selected to be added or removed from the final curve
		if (curPoint != null)
		{
			// Yellow marks curPoint when it is the newest point. When the curve is unbuilt and has
			// no points, the first test short-circuits, so get(size-1) is never reached with size
			// 0.
			if ((!built && Curve.points.size() == 0) || curPoint.equals(Curve.points.get( Curve.points.size()-1)))
				g2.setColor(Color.YELLOW);
			else
				g2.setColor(Color.BLACK);
			int x = (int) curPoint.getX() - 5;
			int y = (int) curPoint.getY() - 5;
			// The oval is drawn only for a point of the curve, so a click location that snapped to
			// nothing gets no highlight.
			if(Curve.points.contains(curPoint))
				g2.fillOval(x, y, diameter+1, diameter+1);
		}

		// After numberPoints rebuilds the faces, the old selection may match none of them. It is
		// dropped here so the side drawing below never uses a removed face.
		if((selectedFace != null) && (!containsFace(Curve.faces, selectedFace)))
		{
			selectedFace = null;
		}
		// draw points of the curve and write their number
		if(!showPointNums && Curve.points.size() >= 1)
		{
			g2.setColor(Color.BLACK);
			g.drawString("0", (int) Curve.points.get(0).getX() - 4, (int) Curve.points.get(0).getY()-5);
		}
		if(built)
		{
			// Once built, point 0 gets an extra yellow marker so the start of travel stays
			// visible.
			g2.setColor(Color.YELLOW);
			g2.fillOval((int) Curve.points.get(0).getX() -5, (int) Curve.points.get(0).getY()-5, diameter+1, diameter+1);
		}
		for(Curve C : selfOverlappingCurves)  // draw the self overlapping Curves as they are detected
		{
			if(C != null)
			{
				ArrayList<Edge> edges = C.getEdges();
				Color c = C.getColor();
				// A colour with all three channels below 60 is replaced once by a random
				// yellow-green (red 150 to 249, green 200, blue 0). The new colour is written to
				// both the loop and its anchor, so the splitting-sequence text uses the same
				// colour.
				if((c.getRed() < 60 && c.getBlue() < 60) && c.getGreen() < 60)
				{
					Color Co = new Color(150 + (int)(Math.random()*100), 200, 0);					
					C.anchor.color = Co;
					C.setColor(Co);
				}
				 c = C.getColor();
				 g2.setPaint(c);
				for(Edge E : edges)
				{
					int x1 = (int) E.getP1().getX(), y1 = (int) E.getP1().getY();
					int x2 = (int) E.getP2().getX(), y2 = (int) E.getP2().getY();
					g2.setStroke(new BasicStroke(3));
					g2.drawLine(x1, y1, x2, y2);
				}
			}
		}
		// Outlines the selected face side by side in pink, green and orange: a monogon as one
		// closed ring, a bigon as two open chains and a triangle as three. Unused sections stay
		// empty, and for them the loop bound size-1 is -1, so nothing is drawn.
		if(selectedFace != null)
		{
			ArrayList<Point> first = new ArrayList<Point>(), second = new ArrayList<Point>(), third = new ArrayList<Point>();
			if(selectedFace.getType() == 1)
			{
				first = selectedFace.getPoints();
			}
			else if(selectedFace.getType() == 2)
			{
				first = selectedFace.splitFirst();
				second = selectedFace.splitSecond();
			}
			else if(selectedFace.getType() == 3)
			{
				first = selectedFace.split(0);
				second = selectedFace.split(1);
				third = selectedFace.split(2);
			}
			ButtonPanel B = this.frame.east.buttonPanel;
			ArrayList<ArrayList<Point>> sections = new ArrayList<ArrayList<Point>>();
			sections.add(first);
			sections.add(second);
			sections.add(third);
			ArrayList<Color> colors = new ArrayList<Color>();
			colors.add(B.PINK);
			colors.add(B.GREEN);
			colors.add(B.ORANGE);
			g2.setStroke(new BasicStroke(4));
			for(int k = 0; k < 3; k++)
			{
				g2.setColor(colors.get(k));
				ArrayList<Point> section = sections.get(k);
				// A monogon's ring also draws the segment from its last point back to the first,
				// which is why its bound is size and j wraps with %. Open chains stop one segment
				// short.
				for(int i = 0; i <(selectedFace.getType() == 1? section.size(): section.size() - 1); i++)
				{
					int j = (i+1) % section.size();
					int x1 = (int) section.get(i).getX(), y1 = (int) section.get(i).getY();
					int x2 = (int) section.get(j).getX(), y2 = (int) section.get(j).getY();
					g2.drawLine(x1, y1, x2, y2);
				}
			}
		}
		g2.setPaint(Color.BLACK);
		Point curr = null; int prevIndex = -1 , curIndex = -1;

		g2.setPaint(Color.BLACK);
		// Puts one arrow on each stretch between consecutive crossings in travel order, on the
		// piece that starts at the middle index. With crossings at indices 2 and 7, mid1 is
		// floor(9/2)=4, so the arrow goes on piece 4 to 5. Pieces on the selected face are skipped
		// so its coloured sides stay clear, and no arrows are drawn while dragging.
		if(built && !moving)
		{
			Point P = null;		int startIndex = -1; int stopIndex;
			for (int i = 0; i < Curve.curve.size(); i++)
			{
				if(curve.get(i).isIntersection())
				{
					P = curve.get(i);
					if(curr == null)
					{
						curr = P;
						curIndex = i;
						startIndex = i;
					}
					else
					{
						prevIndex = curIndex;
						curr = P; curIndex = i;

						int mid1 = Math.floorDiv(curIndex+prevIndex, 2);
						int mid2 = mid1+1;
						Edge e1 = new Edge(curve.get(mid1),curve.get(mid2));
						e1 = (selectedFace != null && selectedFace.getEdges().contains(e1)) ? null : e1;
						if (e1!=null)
						{
							drawEdge(g2, e1, 3);
						}
					}
				}
			}
			// The stretch that wraps from the last crossing through the end of the list to the
			// first crossing is handled by adding the list size to the first index. With 12
			// entries and crossings first at 2 and last at 9, start is 14 and mid1 is
			// floor(23/2)=11. mid2 then wraps to 0, so the arrow goes on piece 11 to 0.
			if(Curve.intPoints.size() > 0)
			{
				startIndex+=Curve.curve.size();
				stopIndex = curIndex;
				int mid1 = Math.floorDiv(startIndex+stopIndex, 2);
				mid1 %= Curve.curve.size();
				int mid2 = mid1 + 1; mid2 %= Curve.curve.size();
				Edge e1 = new Edge(curve.get(mid1),curve.get(mid2));
				e1 = (selectedFace != null && selectedFace.getEdges().contains(e1)) ? null : e1;
				if(e1!=null)
					drawEdge(g2, e1, 3);
			}
		}
		// Point colours, with later rules winning: black, green for the newest point of an unbuilt
		// curve, yellow for point 0, cyan when selected, purple for point 0 when anchors exist.
		// Ordinary points are small and black, and they vanish once the curve is complete unless
		// movement is allowed. Point 0, the newest unbuilt point, selected points and, when
		// numbers are shown, every point get a one-pixel-larger dot in the chosen colour.
		for(int i=0;i<Curve.points.size();i++)  // draw the nodes of the curve
		{
			g2.setPaint(Color.BLACK);
			if(!built && i == Curve.points.size()-1) // set new points as green if the curve is not built yet
				g2.setPaint(Color.green);
			if(i == 0)
				g2.setPaint(Color.YELLOW);
			Point point = Curve.points.get(i);
			if(point.isSelected())
			{
				g2.setPaint(Color.CYAN);
			}
			if(anchorPoints.size() > 0 && i == 0)
				g2.setPaint(PURPLE);
			boolean selected = point.isSelected();
			int x = (int) point.getX() - 5, y = (int) point.getY() - 5;
			if(!showPointNums && i != 0 && (i != Curve.points.size()-1 || built) && !selected)
			{
				if(!complete || allowMovement)
				{	g2.setColor(Color.BLACK);
					g2.fillOval(x,y,diameter,diameter);
				}
			}
			else
			{
				g2.fillOval(x,y,diameter+1,diameter+1);
				String num = ""+point.getNum(); // show numbers of points and intPoints
				if(showPointNums)
				{
					g2.setColor(Color.BLACK);
					g.drawString(num, x, y);
				}
			}
		}
		for(int i=0;i<Curve.intPoints.size();i++)
		{
			Point cur = Curve.intPoints.get(i);
			// Crossing colour follows the sign computed in numberPoints: green for true and red
			// for false. Purple overrides both within 5 px of an anchor.
			g2.setPaint(cur.getSign()? new Color(65, 215,30) : RED); // set sign #s to appropriate color once calculated
			if(close(anchorPoints, cur))
				g2.setPaint(PURPLE);
			int x = (int) cur.getX() - 5, y = (int) cur.getY() - 5;
			g2.fillOval(x,y,diameter+1,diameter+1);
			// When built, a true sign is labelled "+" in black. A false sign is labelled "_" twice
			// in light grey, one pixel apart and raised 6 to 7 px. The previous font is saved and
			// restored so later labels are unaffected.
			if(built)
			{
				String sign = null;
				if(cur.getSign())
					sign = "+";
				else if(!cur.getSign())
					sign = "_";
				g2.setPaint(Color.BLACK);
				Font F = g.getFont();
				g2.setFont(new Font("TimesRoman", Font.BOLD, 17));				
				if(cur.getSign())
					g.drawString(sign, x, y+10);
				else
				{
					g2.setPaint(new Color(240, 240, 240));
					g.drawString(sign, x+1, y+10-7);
					g.drawString(sign, x+1, y+10-6);
				}
				g2.setFont(F);

			}
			g2.setPaint(Color.black);
			// The crossing index is always printed. With numbers shown it gets an "i" suffix and
			// moves 7 px right, and the crossing's position number is printed to its left followed
			// by two dash characters. That number shifts 10 px further left when it is above 9.
			String num = showPointNums ? new Integer(cur.getIntPointIndex()).toString() + "i" : cur.getIntPointIndex()+"";
			g.drawString(num, showPointNums? x+(7): x, y);
			if(showPointNums)
			{
				g2.setPaint(Color.BLACK);
				int space = cur.getNum()>9 ?  10 : 0;
				g.drawString(new Integer(cur.getNum()).toString(), x-6 -(space), y);
				g.drawString("-", x-2, y);
				
				g.drawString("-", x, y);
			}
		}
		// Labels each face's winding number at its representative point, and prints the face to
		// standard output on every paint.
		for(int m = 0; m < Curve.faces.size(); m++) // draw face winding numbers
		{
			Face F = Curve.faces.get(m);
			System.out.println("Face "+m+" -- "+F.toString()+" with area "+F.getArea());
			g2.setColor(Color.BLACK);
			Point rep = F.getRep();
			int k = 4;
			int x = (int) rep.getX() - 5 - k, y = (int) rep.getY() - 5 - k;
			Color C = F.getColor();
			if(moving)
				C = new Color(0, 250, 200);
			// Brightness uses the common luma weights, and a value below 135 counts as dark. For
			// (20,100,250) it is 5.98+58.7+28.5=93.2, so the disc is drawn 40 lighter per channel,
			// capped at 255. Otherwise the disc is drawn 40 darker per channel, floored at 0.
			double brightness = (C.getRed()*0.299 + C.getGreen()*0.587 + C.getBlue()*0.114);
			String s = F.getWindingNum()+"";
			// n and nonNeg centre the text in the disc. For -3, n=2 and nonNeg=0, so x is offset
			// by 4-2-1=1 and y by 8+4+0=12. For 5, n=1 and nonNeg=2, giving offsets 4 and 13. For
			// 0, n drops to 0, giving offsets 5 and 14.
			int n = s.length();
			if(F.getWindingNum() == 0)
				n--;
			int nonNeg = (F.getWindingNum() > 0 ? 2 : (F.getWindingNum() == 0 ? 2 : 0 ));
			boolean dark = brightness < 135;
			if(colorFaces)
			{
				// With colouring on, a label is drawn only when the 16 by 16 box around the
				// representative lies inside the face polygon, so small faces show no disc. The
				// selected face gets a grey disc and highlighted types a black one. Without
				// colouring, the plain number is always drawn.
				if(F.getPolygon().contains(rep.getX()-8, rep.getY()-8,16,16 ))
				{
					if(selectedFace != null && selectedFace.equals(F))
					{
						g2.setColor(Color.GRAY);
						g2.fillOval(x,y, 10+2*k,10+2*k);
						g2.setColor(Color.WHITE);
						g.drawString(""+F.getWindingNum(), x+k-(n)-1+nonNeg, y+8+k+(2-n));
						g2.setColor(Color.WHITE);
					}
					else if(highlightFaces == F.getType())
					{
						g2.setColor(Color.BLACK);
						g2.fillOval(x,y, 10+2*k,10+2*k);
						g2.setColor(Color.WHITE);
						g.drawString(""+F.getWindingNum(), x+k-(n)-1+nonNeg, y+8+k+(2-n));
						g2.setColor(Color.BLACK);							
					}
					else if(dark)
					{
						g2.setColor(new Color(Math.min(C.getRed()+40, 255), Math.min(255, C.getGreen()+40), Math.min(255, C.getBlue()+40)));
						g2.fillOval(x,y, 10+2*k,10+2*k);
						g2.setColor(Color.LIGHT_GRAY);
						g.drawString(""+F.getWindingNum(), x+k-(n)-1+nonNeg, y+8+k+(2-n));
						g2.setColor(Color.LIGHT_GRAY);
						g2.setColor(Color.WHITE);

					}
					else
					{
						g2.setColor(new Color(Math.max(C.getRed()-40, 0), Math.max(C.getGreen()-40, 0), Math.max(C.getBlue()-40, 0)));
						g2.fillOval(x,y, 10+2*k,10+2*k);
						g2.setColor(Color.WHITE);
						g.drawString(""+F.getWindingNum(), x+k-(n)-1+nonNeg, y+8+k+(2-n));
						g2.setColor(Color.LIGHT_GRAY);
						g2.setColor(Color.BLACK);
					}
					g.drawString("F"+new Integer(m).toString(), x, y);
				}
			}
			else
			{
				g2.setColor(Color.BLACK);
				g.drawString(""+F.getWindingNum(), x+k-(n)-1+nonNeg, y+8+k+(2-n));
			}
		}
		String builtYet = "";

		if(built)
		{
			if(complete)
				builtYet = "completed!";
			else
				builtYet = "built but not completed!";
		}
		else
			builtYet = "Not built yet!";
		
		if(built)
		{
			// Tested in both orientations, because isSelfOverlapping accepts only turns with a
			// positive determinant and so depends on travel direction. Green text means
			// self-overlapping and red means not.
			overlapping = isSelfOverlapping(Curve) || isSelfOverlapping(Curve.reverse());
			Color C = overlapping ? new Color(0, 200, 0) : new Color(220, 0 , 0);
			g2.setColor(C); 
			String overlap = "";
			if(overlapping)
				overlap = "Curve is self-overlapping!";
			else if(!overlapping)
				overlap = "Curve is not self-overlapping!";
			else
				overlap="not determined if curve is self-overlapping";
			g.drawString(overlap, 20, 560);
		}
		
		g2.setColor(Color.black);
		g.drawString(builtYet, 20, 580);
		g.drawString("Area swept: "+areaSwept, 20, 600);
		g.drawString("Current winding area: "+windingArea, 20, 640);
		if(startingWindingArea != -1)
			g.drawString("Starting winding area: "+startingWindingArea, 20, 660);
		
		g2.setColor(Color.blue);
		if(Curve.intPoints.size() <= 17)
			g.drawString("Intersection Sequence: "+intSeq.toString(), 20, 620);  // can't draw if too big
		g2.setColor(Color.black);
		if(minimumHomotopyArea != -1)
		{
			// The area is rounded to three decimals in place on every paint. Anchors are laid out
			// around x=527 with 32 px spacing, at x=527-16n+32j. Three anchors therefore sit at
			// 479, 511 and 543, with "->" drawn 15 px after each one except the last.
			minimumHomotopyArea = round(minimumHomotopyArea);

			g2.setColor(new Color(140, 0, 200));
			g.drawString("Minimum Homotopy Area: "+minimumHomotopyArea, 413, 640);
			g2.setColor(Color.BLACK);
			g.drawString("Splitting Sequence", 460+anchorPoints.size(), 660);
		
			if(anchorPoints != null)
			{
				for(int j = 0; j < anchorPoints.size(); j++)
				{
					Point P = anchorPoints.get(j);
					g2.setPaint(P.color);

					String s = P.toString();
					// A label containing "i" loses its last character, so a crossing named "3i"
					// shows as 3.
					String Sindex = !s.contains("i") ? s : s.substring(0, s.length() - 1) ;
					g.drawString(Sindex, 527-16*anchorPoints.size()+(32)*j, 680);
					g2.setPaint(Color.black);

					if(j != anchorPoints.size()-1)
						g.drawString("->", 527-16*anchorPoints.size()+(32)*j+15, 680);	

					if(!P.equals(new Point(0,0)))
					{
						// An anchor other than (0,0) within 5 px of a crossing is moved exactly
						// onto the last such crossing in the list and takes its index. This keeps
						// the purple marks and the text in step with the crossings after
						// renumbering.
						if(close(Curve.intPoints, P))
						{
							for(Point Q : Curve.intPoints)
							{
								if(Q.distance(P) < THRESHOLD/2)
								{
									P.setLocation(Q.getX(), Q.getY());
									P.setIntPointIndex(Q.getIntPointIndex());
								}
							}
							g2.setPaint(Color.BLACK);
						}
						else
							g2.setPaint(new Color(125, 125, 125));
					}

				}
			}
			else
				System.out.println("Null anchors");
		}
		frame.east.repaint(); 
	}
	
	/**
	 * Returns true as soon as any point of A lies strictly closer than THRESHOLD/2, which integer
	 * division makes 5 px. An empty list gives false.
	 */
	public boolean close(ArrayList<Point> A, Point P)
	{
		for(Point Q : A)
			if(Q.distance(P) < THRESHOLD/2)
				return true;
		return false;
	}
	
	
	public String addCommas(BigInteger B)
	{
		String s = B.toString();
		return addCommas(s);
	}
	
	public String addCommas(int n)
	{
		String s = n+"";
		return addCommas(s);
	}
	
	/**
	 * Builds the result right to left, putting a comma before every third digit counted from the
	 * right unless that digit is the first character. "1234567" becomes "1,234,567", and "123"
	 * stays "123".
	 */
	public String addCommas(String s)
	{
		String newString = ""; int count = 1;
		for(int i = s.length()-1; i >= 0; i--)
		{
			newString = s.charAt(i)+""+newString;
			if(count>0 && count % 3 == 0 && i > 0)
				newString = ","+newString;
			count++;
		}
		return newString;
	}
	
	/**
	 * Returns -1 for a negative n as a marker. 0 and 1 give 1 because the loop starts at 2.
	 * BigInteger keeps large results exact; for example, 25! has 26 digits.
	 */
	public BigInteger factorial(int n)
	{
		if(n < 0) return BigInteger.valueOf(-1);
		BigInteger answer = BigInteger.valueOf(1);
		for(int i = 2; i <= n; i++)
		{
			answer = answer.multiply(BigInteger.valueOf(i));
		}
		return answer;
		
	}

	/**
	 * Round a double value to a specified number of decimal
	 * places.
	 *
	 * @param value the value to be rounded.
	 * @param places the number of decimal places to round to.
	 * @return value rounded to places decimal places.
	 */
	public static double round(double value, int places) {
	    // new BigDecimal(double) keeps the exact binary value, so HALF_UP acts on that value.
	    // 2.675 is stored just below 2.675, so it rounds to 2.67 at two places.
	    if (places < 0) throw new IllegalArgumentException();
	    BigDecimal bd = new BigDecimal(value);
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}

	/**
	 * Keeps three decimals by applying Math.round to the value times 1000, so halves go toward
	 * positive infinity. 3.14159 becomes 3142/1000 = 3.142. Used for areaSwept, windingArea and
	 * the displayed homotopy area.
	 */
	public double round(double val)
	{
		double m = val;
		m*=1000;
		m = Math.round(m);
		m/=1000;
		return m;
	}

	public void distanceCheck()  // used to remove Points that are too close to be practical for intersection point detection
	{
		ArrayList<Point> badPoints = new ArrayList<Point>();
		// Walks cyclically consecutive pairs of allPoints. When at least one of the pair is an
		// ordinary point and the two are under THRESHOLD apart, the ordinary one (P if both are)
		// is collected. Removal waits until the scan ends, so every pair is judged on the
		// unchanged curve.
		for(int i = 0; i < allPoints.size(); i++)
		{
			int j = (i + 1)% allPoints.size();
			Point P = allPoints.get(i), Q = allPoints.get(j);
			if(!P.isIntersection() || !Q.isIntersection())
				if(P.distance(Q) < THRESHOLD)
				{
					Point remove = !P.isIntersection() ? P : Q;
					badPoints.add(remove);
				}
		}
		for(Point P : badPoints)
		{
			removePoint(P);
		}
	}

	/**
	 * Returns the index of the nearest point that is not equal to P. Returns 0 when every point
	 * equals P and -1 for an empty curve. The starting minimum is just under Integer.MAX_VALUE.
	 */
	public int minDistanceIndex(Point P) // get index of closest Point
	{
		double minDistance = 2.147483645E9; int closestIndex = 0;
		if(Curve.points.size() == 0)
			return -1;
		else
		{
			for(Point Q : Curve.points)
			{
				double curDistance = Q.distance(P);
				if( (!Q.equals(P)) && (curDistance < minDistance) )
				{
					minDistance = curDistance;
					closestIndex = Curve.points.indexOf(Q);
				}
			}
			return closestIndex;
		}
	}

	/**
	 * An empty curve returns THRESHOLD+1, which is 11, so the first point always passes addPoint's
	 * distance test. Points equal to P are skipped so a point does not measure against itself.
	 */
	public double minDistance(Point P) // distance of closest Point 
	{
		if(Curve.points.size() == 0)
			return THRESHOLD+1;
		else
		{
			double  min = 2.147483645E9;
			for(Point Q : Curve.points)
			{
				double curDistance = Q.distance(P);
				if( (!Q.equals(P)) && (curDistance < min) )
				{
					min = curDistance;
				}
			}
			return min;
		}
	}

	public void unUse()
	{
		// Calls unUse on every entry of shortEdges, which covers both directions of every piece.
		for(Edge e : shortEdges)
		{
			e.unUse();
		}
	}

	/**
	 * Returns true when one edge of the curve holds all three points P, Q and R, counting its
	 * endpoints and the crossings recorded on it. containsAll compares with Point.equals. Only
	 * e1's two points and e2's second point are tested.
	 */
	public boolean colinear(Edge e1, Edge e2)
	{
		Point P = e1.getP1(), Q = e1.getP2(), R = e2.getP2();
		ArrayList<Point> candidates = new ArrayList<Point>();
		candidates.add(P); candidates.add(Q); candidates.add(R); // all 3 points collinear
		for(Edge E : Curve.edges)
		{
			ArrayList<Point> pointsOnE = new ArrayList<Point>();
			pointsOnE.add(E.getP1()); pointsOnE.add(E.getP2());
			for(Point u : E.getIntPoints())
				pointsOnE.add(u);
			if(pointsOnE.containsAll(candidates))
				return true;
		}
		return false;
	}

	/**
	 * Debug dump: prints each point of allPoints followed by its short edges on one line.
	 */
	public void checkShortEdges()
	{
		for(int k = 0; k < allPoints.size(); k++)
		{
			Point p = allPoints.get(k);
			System.out.println("Point: "+k+" has edges:");
			for(Edge e : p.getShortEdges())
			{
				System.out.print(e.toString()+" ");
			}
			System.out.println("");
		}
	}

	/**
	 * Removes the first element equal to E under Edge.equals, which may be a different object from
	 * E. At most one element is removed, and no match leaves A unchanged. The removal happens
	 * after the loop, so A is not changed during iteration.
	 */
	public void remove(ArrayList<Edge> A, Edge E)
	{
		Edge bad = null;
		for(Edge e : A)
		{
			if(e.equals(E))
			{
				bad = e;
				break;
			}
		}
		if(bad != null)
			A.remove(bad);
	}

	/**
	 * Unlinks crossing p in three steps. First its short edges are removed from the other end of
	 * each, then p is removed from every original edge it lies on, then from the curve's crossing
	 * list. p's own short-edge list is left as it is.
	 */
	public void removeIntPoint(Point p)
	{
		for(Edge E : p.getShortEdges())  // all the short edges of this point
		{
			Point P;
			if(E.getP1().equals(p))
				P = E.getP2();
			else
				P = E.getP1();
			remove(P.getShortEdges(), E);
		}
		for(Edge E : p.getEdges())  // all the original edges
		{
			E.removeIntPoint(p);
		}
		Curve.removeIntPoint(p);
		repaint();
	}

	public void removeIntPoints(Point p) // remove all int points of the edges the point lies on
	{
		ArrayList<Integer> badIndices = new ArrayList<Integer>();
		for(int i = 0; i < Curve.edges.size(); i++)
		{
			Edge curEdge = Curve.edges.get(i);
			if(curEdge.p1 == null)
				System.out.println("error: edge has null 1st point!!");
			if(p == null)
				System.out.println("ERROR: Point input is null!");
			if(curEdge.p1.equals(p))
			{
				badIndices.add(new Integer(i));
			}
			else if(curEdge.p2.equals(p))
			{
				badIndices.add(new Integer(i));
			}
		}
		Collections.sort(badIndices, Collections.reverseOrder());
		for(int j : badIndices)
		{
			Edge e = Curve.edges.get(j);
			int r = e.getIntPoints().size();
			// Crossings are removed from the last index down because removeIntPoint deletes from
			// the same edge list being indexed. The edges themselves stay, and movePoint relies on
			// this before it moves p and calls findIntersections again.
			for(int k = r - 1; k >=0; k--)
				removeIntPoint(e.getIntPoint(k));
		}
		repaint();
	}

	/**
	 * Removes p and every edge touching it. The first pass records the matching edge indices and
	 * detaches each edge from its other endpoint. The second pass deletes edges from the highest
	 * index down so earlier deletions do not shift later ones; with incident edges at 2 and 5,
	 * edge 5 goes first and 2 stays valid. Crossings on each edge are removed before the edge
	 * itself.
	 */
	public void removePoint(Point p)
	{
		ArrayList<Integer> badIndices = new ArrayList<Integer>();
		for(int i = 0; i < Curve.edges.size(); i++)
		{
			Edge curEdge = Curve.edges.get(i);
			if(curEdge.p1.equals(p))
			{
				badIndices.add(new Integer(i));
				Point v = curEdge.p2;
				(v.getEdges()).remove(curEdge);
			}
			else if(curEdge.p2.equals(p))
			{
				badIndices.add(new Integer(i));
				Point v = curEdge.p1;
				(v.getEdges()).remove(curEdge);
			}
		}
		Collections.sort(badIndices, Collections.reverseOrder());
		for(int j : badIndices)
		{
			Edge e = Curve.edges.get(j);
			int r = e.getIntPoints().size();
			for(int k = r - 1; k >=0; k--)
				removeIntPoint(e.getIntPoint(k));
			Curve.edges.remove(j);
		}
		Curve.points.remove(p);
		repaint();
	}

	/**
	 * Creates the edge, links it to both endpoints and to Curve.edges, then records its crossings
	 * with every existing edge. findIntersections skips edges that share an endpoint with the new
	 * one, including the new edge itself.
	 */
	public Edge edgeAdd(Point p1, Point p2)
	{
		Edge e = new Edge(p1, p2);
		Curve.edges.add(e);
		p1.addEdge(e);
		p2.addEdge(e);
		findIntersections(e);		
		return e;
	}

	/**
	 * Removes the first edge of P1 that ends at P2 from both endpoint lists, then its crossings
	 * from last to first, then the edge from the curve. The break right after the removal is
	 * needed because P1's list was changed during iteration, and the next step would otherwise
	 * throw ConcurrentModificationException.
	 */
	public void edgeRemove(Point P1, Point P2)
	{
		for(Edge edge : P1.getEdges())
		{
			if(edge.getP1().equals(P2) || edge.getP2().equals(P2))
			{
				P1.getEdges().remove(edge);
				P2.getEdges().remove(edge);
				int r = edge.getIntPoints().size();
				for(int i = r - 1; i >=0; i--)
					removeIntPoint(edge.getIntPoint(i));
				Curve.edges.remove(edge);
				break;
			}
		}
		repaint();
	}

	/**
	 * Compares endpoints by identity, not equals, so equal copies at the same place do not count
	 * as shared.
	 */
	public boolean pointShared(Edge E, Edge e1)
	{
		if(E.getP1() == e1.getP1() || E.getP1() == e1.getP2() || 
				E.getP2() == e1.getP1() || E.getP2() == e1.getP2())
			return true;
		return false;
	}
	
	/**
	 * Checks e against every edge of the curve, skipping any that shares an endpoint object with
	 * e, so neighbouring pieces and e itself are not tested. A returned point at (1000,1000) is
	 * treated as a failed intersection and stops the whole scan. A crossing is recorded only when
	 * it lies at positive distance from the point closestEqAllowed picks among Curve.intPoints. A
	 * new crossing is linked to both edges, and both edges are linked to it.
	 */
	public void findIntersections(Edge e)
	{
		for(int r = 0; r < Curve.edges.size(); r++)
		{
			Edge current = Curve.edges.get(r);
			if(				
				(e.getP1() != current.getP1()) && (e.getP1() != current.getP2()) &&
				(e.getP2() != current.getP1()) && (e.getP2() != current.getP2())
				)
			{
				if(e.doesIntersect(current))
				{
					Point intersectionPoint = e.getIntersection(current);
					intersectionPoint.setIntersection();
					if(intersectionPoint.getX() == 1000 && intersectionPoint.getY() == 1000)
					{
						System.out.println("ERROR: Edges of false intersection: "+e.toString()+" and "+current.toString());
						return;
					}
					else
					{
						Point p = intersectionPoint.closestEqAllowed(Curve.intPoints);
						if(intersectionPoint.distance(p) > 0)
						{
							current.addIntPoint(intersectionPoint);
							e.addIntPoint(intersectionPoint);
							Curve.intPoints.add(intersectionPoint);
							intersectionPoint.addEdge(e);
							intersectionPoint.addEdge(current);
						}
						else
							continue;
					}
				}
			}
		}
	}

	/**
	 * Searches u's edge list for an edge with v at either end, and returns null when the two are
	 * not joined. numberPoints relies on it to find the edge between consecutive points.
	 */
	public Edge getEdge(Point u, Point v)
	{
		for(Edge e : u.getEdges())
			if(e.getP1().equals(v) || e.getP2().equals(v))
				return e;
		return null;
	}
	/**
	 * Resets the panel to an empty drawing: all derived lists, flags, areas, the selection and the
	 * anchors. Points of the old travel order are unselected before Curve is replaced.
	 * allowMovement, showPointNums and colorFaces keep their values.
	 */
	public void clear()
	{
		Curve.points.clear();
		allPoints.clear();
		Curve.edges.clear();
		shortEdges.clear();
		Curve.faces.clear();
		intSeq = "";
		Curve.intPoints.clear();
		faceReps.clear();
		built = false;
		complete = false;
		areaSwept = 0;
		windingArea = 0;
		splits = -1;
		startingWindingArea = -1;
		bestArea = Integer.MAX_VALUE;
		titusSeq.clear();
		bestTitus.clear();
		this.Curve.idealSplittingPoints = 0;
		for(Point P : Curve.curve)
			P.unSelect();
		pointsSelected.clear();
		curPoint = null;
		selectedFace = null;
		avgSplits = -1;
		avgMaxSplits = -1;
		directedEdges.clear();
		highlightFaces = -1;
		intSeqIntegers.clear();
		Curve = new Curve();
		minimumHomotopyArea = -1;
		anchorPoints.clear();
		go = false;
		selfOverlappingCurves.clear(); 
		baseCases = 0; extraSplits = -1;
		repaint();
	}
	
	/**
	 * A closed-segment test from Line2D, so segments that only touch at an endpoint, or that are
	 * collinear and overlap, also count.
	 */
	public static boolean intersects(Edge e1, Edge e2)
	{
		return Line2D.linesIntersect(e1.getP1().getX(), e1.getP1().getY(), 
									 e1.getP2().getX(), e1.getP2().getY(),
									 e2.getP1().getX(), e2.getP1().getY(),
									 e2.getP2().getX(), e2.getP2().getY());
	}

	/**
	 * A same-side test with cross products. p_ab records which side of ab p lies on; for p to be
	 * inside, the test for ac must give the opposite result and the test for bc the same one. With
	 * a=(0,0), b=(10,0), c=(0,10) and p=(2,2), the three values are 20, -20 and 60, so p is
	 * inside. A zero cross product counts as not positive.
	 */
	public static boolean insideTriangle(Point p, Point a, Point b, Point c)
	{
	    double ap_x = p.getX() - a.getX();
	    double ap_y = p.getY() - a.getY();

	    boolean p_ab = (b.getX() - a.getX())*ap_y - (b.getY() - a.getY())*ap_x > 0;
	    if ((c.getX() - a.getX())*ap_y - (c.getY() - a.getY())*ap_x > 0 == p_ab) return false;
	    if ((c.getX() - b.getX())*(p.getY() - b.getY()) - (c.getY() - b.getY())*(p.getX() - b.getX()) > 0 != p_ab) return false;
	    return true;
	}
	
	/**
	 * Decides whether segment e enters triangle p1 p2 p3. It counts the sides crossed, and
	 * separately the crossings where an end of e is within 6 px (THRESHOLD*0.6) of that side's
	 * corners. Either end of e inside the triangle gives true. Two near-corner crossings, as when
	 * e ends at a corner and touches the two sides that meet there, give true only if all three
	 * sides are crossed. Otherwise exactly two crossings give true, and an exception is printed
	 * and gives false.
	 */
	public static boolean triIntersect(Edge e, Point p1, Point p2, Point p3) // whether edge e meets the triangle p1 p2 p3
	{
		try{
			
		Edge e1 = new Edge(p1, p2);
		Edge e2 = new Edge(p1, p3);
		Edge e3 = new Edge(p2, p3);
		int vertexIntersections = 0;
		int intersectionCount = 0;
		if(intersects(e, e1))
		{
			if(e.getP1().distance(p1) < THRESHOLD*0.6 || e.getP2().distance(p1) < THRESHOLD*0.6
					|| e.getP1().distance(p2) < THRESHOLD*0.6 || e.getP2().distance(p2) < THRESHOLD*0.6
							)
			{
				vertexIntersections++;
			}
			intersectionCount++;
		}
		if(intersects(e, e2))
		{
			if(e.getP1().distance(p1) < THRESHOLD*0.6 || e.getP2().distance(p1) < THRESHOLD*0.6
					|| e.getP1().distance(p3) < THRESHOLD*0.6 || e.getP2().distance(p3) < THRESHOLD*0.6
							)
			{
				vertexIntersections++;  
			}
			intersectionCount++;
		}
		if(intersects(e, e3))
		{
			if(e.getP1().distance(p2) < THRESHOLD*0.6 || e.getP2().distance(p2) < THRESHOLD*0.6
					|| e.getP1().distance(p3) < THRESHOLD*0.6 || e.getP2().distance(p3) < THRESHOLD*0.6
							)
			{
				vertexIntersections++;
			}
			intersectionCount++;
		}
		boolean contains_p1 = insideTriangle(e.getP1(), p1, p2, p3);
		boolean contains_p2 = insideTriangle(e.getP2(), p1, p2, p3);
		
		if(contains_p1 || contains_p2)
		{
			return true;
		}
		else
		if(vertexIntersections == 2)
		{
			if(intersectionCount == 3) 
			{
				return true;
			}
			else return false;
		}
		else if(intersectionCount == 2)
		{
			return true;
		}
		return false;
		}
		catch(Exception E)
		{
			System.err.print(E);
		}
		return false;
	}
	
	
	/**
	 * A dynamic program over the non-crossing vertices in travel order. Q[i][j] is 1 when the
	 * chain from vertex i forward to vertex j is accepted, with indices wrapping. Chains of length
	 * 0 or 1 are always accepted, and length 2 needs a positive turn at the middle vertex. A
	 * longer chain is accepted through a split vertex k when both sub-chains are accepted,
	 * triangle i,k,j turns positively, the directions around k are in the right cyclic order, and
	 * none of the four edges next to i, k and j enters the triangle.
	 */
	public static boolean isSelfOverlapping(Curve C)
	{
		// works for geometric curves of any number of edges
		ArrayList<Point> allPoints =  C.getCurve();
		ArrayList<Point> goodPoints = new ArrayList<Point>();
		for(int idx = 0; idx < allPoints.size(); idx++)
		{
			Point current = allPoints.get(idx);
			if(!current.isIntersection())
			{
				goodPoints.add(current);
			}
		}
		 int Q[][] = new int[goodPoints.size()][goodPoints.size()];
	        
	        for(int l = 0; l < goodPoints.size(); l++)
	        {
	        	for(int i = 0; i < goodPoints.size(); i++)
	        	{
	        	    int j = (l+i) % goodPoints.size();
	        		if(l == 0)
	        			Q[i][j] = 1;
	        		else if (l == 1)
	        			Q[i][j] = 1;
	        		else if (l == 2)
	        		{
	        			// compute the convexity of these three vertexes
	        			double detForConvexity = (goodPoints.get( (i + 2)% goodPoints.size() ).getX()*goodPoints.get( (i + 1)% goodPoints.size() ).getY() - goodPoints.get( (i + 2)% goodPoints.size() ).getY()*goodPoints.get( (i + 1)% goodPoints.size() ).getX() - goodPoints.get(i).getX()*goodPoints.get( (i + 1)% goodPoints.size() ).getY()+goodPoints.get(i).getY()*goodPoints.get( (i + 1)% goodPoints.size() ).getX()+goodPoints.get(i).getX()*goodPoints.get( (i + 2)% goodPoints.size() ).getY()-goodPoints.get(i).getY()*goodPoints.get( (i + 2)% goodPoints.size() ).getX());
	        			// detForConvexity is the cross product (p[i+2]-p[i]) x (p[i+1]-p[i]). With
	        			// p[i]=(0,0), p[i+1]=(10,0) and p[i+2]=(0,10) it is 0*0-10*10 = -100, so
	        			// that corner is rejected and the reverse order would be accepted.
	        			if(detForConvexity > 0)
	        				Q[i][j] = 1;
	        			else
	        				Q[i][j] = 0;
	        		}
	        		else
	        		{
	        			// check Q[i][k] and Q[k][j] for all i+1 <= k <= j-1 and check convexity
	        			for(int k = (i+1) % goodPoints.size(); k != j; k = (k+1) % goodPoints.size() )
	        			{
	        				if(Q[i][k] == 1 && Q[k][j] == 1)
	        				{
	        					// det is the cross product (p[j]-p[i]) x (p[k]-p[i]), the same
	        					// sign test applied to triangle i, k, j.
	        					double det = (goodPoints.get(j).getX()*goodPoints.get(k).getY() - goodPoints.get(j).getY()*goodPoints.get(k).getX()-goodPoints.get(i).getX()*goodPoints.get(k).getY()+goodPoints.get(i).getY()*goodPoints.get(k).getX()+goodPoints.get(i).getX()*goodPoints.get(j).getY()-goodPoints.get(i).getY()*goodPoints.get(j).getX());
	        					if(det > 0)
	        					{
	        						ArrayList<Point> relVertices = new ArrayList<Point>();
	        						
	        						// For k=0, (k-1) % n would be -1 in Java, so the last vertex
	        						// is taken as the previous one explicitly.
	        						if(k == 0) // k-1 is undefined
	        						{
	        							Point ri = new Point(goodPoints.get(i).getX() - goodPoints.get(k).getX() ,goodPoints.get(i).getY() - goodPoints.get(k).getY());
	        							Point rj = new Point(goodPoints.get(j).getX() - goodPoints.get(k).getX() ,goodPoints.get(j).getY() - goodPoints.get(k).getY());
	        							Point rkplus = new Point(goodPoints.get( (k+1) % goodPoints.size() ).getX() - goodPoints.get(k).getX() ,goodPoints.get( (k+1) % goodPoints.size() ).getY() - goodPoints.get(k).getY());
	        							Point rkminus = new Point(goodPoints.get( (goodPoints.size() - 1)).getX() - goodPoints.get(k).getX() ,goodPoints.get( (goodPoints.size() - 1) ).getY() - goodPoints.get(k).getY());
	        							relVertices.add(ri);
	        							relVertices.add(rj);
	        							relVertices.add(rkplus);
	        							relVertices.add(rkminus);
	        						}
	        						else
	        						{
	        							Point ri = new Point(goodPoints.get(i).getX() - goodPoints.get(k).getX() ,goodPoints.get(i).getY() - goodPoints.get(k).getY());
	        							Point rj = new Point(goodPoints.get(j).getX() - goodPoints.get(k).getX() ,goodPoints.get(j).getY() - goodPoints.get(k).getY());
	        							Point rkplus = new Point(goodPoints.get( (k+1) % goodPoints.size() ).getX() - goodPoints.get(k).getX() ,goodPoints.get( (k+1) % goodPoints.size() ).getY() - goodPoints.get(k).getY());
	        							Point rkminus = new Point(goodPoints.get( (k - 1) % goodPoints.size() ).getX() - goodPoints.get(k).getX() ,goodPoints.get( (k - 1) % goodPoints.size() ).getY() - goodPoints.get(k).getY());
	        							relVertices.add(ri);
	        							relVertices.add(rj);
	        							relVertices.add(rkplus);
	        							relVertices.add(rkminus);
	        						}
	        						// angle of each relative vertex around the hinge k, in degrees
	        						double angles[] = new double[4];
	        						// Each relative direction is turned into an angle in degrees
	        						// by quadrant, from the arctangent of y over x.
	        						for(int c = 0; c  < 4; c++)
	        						{
	        							if( relVertices.get(c).getX() >= 0 && relVertices.get(c).getY() >= 0)
	        							{	// x > 0 , y> 0
	        								angles[c] = Math.toDegrees(Math.atan(relVertices.get(c).getY() / relVertices.get(c).getX()));
	        							}
	        							else if( relVertices.get(c).getX() <= 0 && relVertices.get(c).getY() >= 0)
	        							{	// x < 0 , y > 0
	        								angles[c] = Math.toDegrees(Math.PI - Math.atan(relVertices.get(c).getY() / ((-1)*relVertices.get(c).getX())));
	        							}
	        							else if( relVertices.get(c).getX() <= 0 && relVertices.get(c).getY() <= 0)
	        							{	// x < 0 , y < 0
	        								angles[c] = Math.toDegrees(Math.PI + Math.atan( (-1)* relVertices.get(c).getY() / ( (-1)*relVertices.get(c).getX() )));
	        							}
	        							else
	        							{	// x > 0 , y < 0
	        								angles[c] = Math.toDegrees(2*Math.PI-Math.atan( (-1)* relVertices.get(c).getY() / (relVertices.get(c).getX()) ));
	        							}
	        						} 
	        						
	        						// Starting from the smallest angle, the angles must not
	        						// decrease going cyclically through ri, rj, rk+ and rk-. This
	        						// means the directions meet around k in that order.
	        						int indexOfmin=0;
	        						double min = angles[0];
	        						for(int d = 0; d < 4; d++)
	        						{
	        							if(angles[d] < min)
	        							{
	        								min = angles[d];
	        								indexOfmin = d;
	        							}
	        						}
	        						
	        						// When i is the vertex just before k (wrapping for k=0), ri
	        						// and rk- point to the same vertex, so only the first three
	        						// directions are ordered.
	        						if(i != (k-1) % goodPoints.size() && (k != 0 || i != goodPoints.size()-1))
	        						{
	        							if( angles[indexOfmin] <= angles[(indexOfmin + 1) % 4] && angles[(indexOfmin + 1) % 4] <= angles[(indexOfmin + 2) % 4]
	        									&& angles[(indexOfmin + 2) % 4] <= angles[(indexOfmin + 3) % 4])
	        							{
	        								// check triangle intersection
	        								Point tpoint0 = goodPoints.get(i);
	        								Point tpoint1 = goodPoints.get(j);
	        								Point tpoint2 = goodPoints.get(k); // tpoint2 is hinge
	        								
	        								// r1 leaves i, r2 enters k, r3 leaves k and r4 enters
	        								// j. If none of them enters triangle i, j, k, the
	        								// chain i..j is accepted.
	        								Edge r1 = new Edge(goodPoints.get(i), goodPoints.get((i+1) % goodPoints.size()));
	        								Edge r3 = new Edge(goodPoints.get(k), goodPoints.get((k+1) % goodPoints.size()));
	        								
	        								Edge r2;
	        								if(k == 0) // undefined
	        								{
	        									r2 = new Edge(goodPoints.get(goodPoints.size()-1), goodPoints.get(k));
	        								}
	        								else
	        								{
	        									r2 = new Edge(goodPoints.get((k-1) % goodPoints.size()), goodPoints.get(k));
	        								}
	        								
	        								Edge r4;
	        								if(j == 0) // undefined
	        								{
	        									r4 = new Edge(goodPoints.get(goodPoints.size()-1), goodPoints.get(j));
	        								}
	        								else
	        								{
	        									r4 = new Edge(goodPoints.get((j-1) % goodPoints.size()), goodPoints.get(j));
	        								}
	        								Edge otherEdges[] = new Edge[4];  
	        								
	        								otherEdges[0] = r1; otherEdges[1] = r2;
	        								otherEdges[2] = r3; otherEdges[3] = r4;
	        								// false means no intersection
	        								boolean intersect0 = triIntersect(otherEdges[0], tpoint0, tpoint1, tpoint2);
	        								boolean intersect1 =triIntersect(otherEdges[1], tpoint0, tpoint1, tpoint2);
	        								boolean intersect2 = triIntersect(otherEdges[2], tpoint0, tpoint1, tpoint2);
	        								boolean intersect3 =triIntersect(otherEdges[3], tpoint0, tpoint1, tpoint2);
	        								if(!intersect0 && !intersect1 && !intersect2 && !intersect3)
	        									Q[i][j] = 1; // no intersections 
	        							}
	        						} 
	        						else // i is the vertex right before k
	        						{
	        							if( angles[indexOfmin] <= angles[(indexOfmin + 1) % 4] && angles[(indexOfmin + 1) % 4] <= angles[(indexOfmin + 2) % 4])
	        							{
	        								// check triangle intersection
	        								Point tpoint0 = goodPoints.get(i);
	        								Point tpoint1 = goodPoints.get(j);
	        								Point tpoint2 = goodPoints.get(k);
	        								
	        								Edge r1 = new Edge(goodPoints.get(i), goodPoints.get((i+1) % goodPoints.size()));
	        								Edge r3 = new Edge(goodPoints.get(k), goodPoints.get((k+1) % goodPoints.size()));
	        								
	        								Edge r2;
	        								if(k == 0) // undefined
	        								{
	        									r2 = new Edge(goodPoints.get(goodPoints.size()-1), goodPoints.get(k));
	        								}
	        								else
	        								{
	        									r2 = new Edge(goodPoints.get((k-1) % goodPoints.size()), goodPoints.get(k));
	        								}
	        								
	        								Edge r4;
	        								if(j == 0) // undefined
	        								{
	        									r4 = new Edge(goodPoints.get(goodPoints.size()-1), goodPoints.get(j));
	        								}
	        								else
	        								{
	        									r4 = new Edge(goodPoints.get((j-1) % goodPoints.size()), goodPoints.get(j));
	        								}
	        								Edge otherEdges[] = new Edge[4];  
	        								
	        								otherEdges[0] = r1; otherEdges[1] = r2;
	        								otherEdges[2] = r3; otherEdges[3] = r4;
	        								// false means no intersection
	        								boolean intersect0 =triIntersect(otherEdges[0], tpoint0, tpoint1, tpoint2);
	        								boolean intersect1 =triIntersect(otherEdges[1], tpoint0, tpoint1, tpoint2);
	        								boolean intersect2 = triIntersect(otherEdges[2], tpoint0, tpoint1, tpoint2);
	        								boolean intersect3 =triIntersect(otherEdges[3], tpoint0, tpoint1, tpoint2);
	        								if(!intersect0 && !intersect1 && !intersect2 && !intersect3)
	        									Q[i][j] = 1; // no intersections 
	        							}
	        						}
	        					}
	        				}
	        			}
	        		}
	        	}
	        	
	        }
	        
	       
	        // The closed curve is self-overlapping when some rotation's full chain is accepted,
	        // either from 0 to n-1 or from z around to z-1. The edge closing each chain back to
	        // its start is implied.
	        if(Q[0][goodPoints.size()-1] == 1) // one of diagonals exists
	        	return true;
	        for(int z = 1; z < goodPoints.size(); z++)
	        	if(Q[z][(z-1) % goodPoints.size()] == 1)
	        		return true;
	        
			return false;
	}

	/**
	 * Gives each face a depth. Faces of points that belong to exactly one face get depth 1. Each
	 * round then gives every unclassified face that shares an edge with a classified one that
	 * face's depth plus 1. New faces join the classified set only after a round, so depth counts
	 * rounds. The loop stops when no faces remain or after 1000 rounds, and a face is marked good
	 * when its depth equals the absolute value of its winding number.
	 */
	public void classifyFaces()
	{
		ArrayList<Face> classifieds = new ArrayList<Face>();
		for(Point P : Curve.curve)
		{
			Face F = Curve.faces.get(P.getFaces().get(0));
			if(P.faceMembership() == 1)
				if(!containsFace(classifieds, F))
				{
					classifieds.add(F);
					F.setDepth(1);
				}
		}
		ArrayList<Face> remaining = new ArrayList<Face>();
		remaining.addAll(Curve.faces);
		remaining.removeAll(classifieds);
		for(int i = 0; i < 1000; i++)
		{
			if(	!(remaining.size() > 0))
				break;
			ArrayList<Face> remove = new ArrayList<Face>();
			for(Face newF : remaining)
			{
				boolean done = false;
				for(Edge E : newF.getEdges())
				{
					if(!done)
					{
						for(Face oldF : classifieds)
						{
							if(containsEdge(oldF.getEdges(), E))
							{
								done = true;
								remove.add(newF);
								newF.setDepth(oldF.getDepth()+1);
								break;
							}
						}
					}
				}
			}
			for(Face F : remove)
			{
				remaining.remove(F);
				classifieds.add(F);
			}
		}
		for(Face F : Curve.faces)
		{
			if(F.getDepth() == Math.abs(F.getWindingNum()))
				F.setGood(true);
			else
				F.setGood(false);
		}
	}

	/**
	 * Rebuilds all derived data from Curve.points and Curve.intPoints. Before the curve is built,
	 * it only numbers the points 0..n-1. Otherwise it clears per-point data and walks the curve to
	 * fill Curve.curve, allPoints, shortEdges, directedEdges and the crossing sequences. When
	 * calcFaces is set, it then finds faces, drops the outer one, orients and colours them, and
	 * computes winding numbers and windingArea. A failed face-count check returns early with no
	 * faces.
	 */
	public void numberPoints(boolean calcFaces)
	{
		ArrayList<Point> points = Curve.points;
		ArrayList<Point> curve = Curve.getCurve();
		if(!built)
		{
			allPoints.clear();
			for(int i=0;i<points.size();i++)
			{
				points.get(i).setNum(i);
				points.get(i).name(i+"");
				allPoints.add(points.get(i));
			}
			return;
		}
		boolean findFaces = true;
		for(Point p : allPoints)
		{
			// A point touching three or more edges is printed and turns off face finding for this
			// pass.
			if(p.getEdges().size() >=3) { System.out.println("Point "+p.toString()+" is connected to "+p.getEdges().size()+" edges"); for(Edge E: p.getEdges()){System.out.print(E.toString()+" ");} System.out.println(""); findFaces = false;}
			p.getFaces().clear();
			p.removeConnections();
			p.setNum(-1);
			p.getShortEdges().clear();
		}
		curve.clear();
		this.directedEdges.clear();
		Curve.faces.clear();
		faceReps.clear();
		shortEdges.clear();
		allPoints.clear();
		intSeq = "0,";
		intersectionSeq.clear();
		intSeqIntegers.clear();
		// Crossings get their own index, starting from 1 in order of first visit. It is separate
		// from the position numbers that count hands out, which crossings also receive.
		int intPointCount = 1;
		if(points.size() == 0)
			return;
		if(Curve.intPoints.size() == 0) // no intersection points
		{
			// Without crossings, the travel order is just Curve.points. Each stored edge is
			// reversed if needed so it runs from cur to next.
			for(int j=0; j < points.size(); j++)
			{
				Point cur = points.get(j), next = points.get((j+1) % points.size());
				points.get(j).setNum(j);
				points.get(j).name(j+"");
				Edge e = new Edge(cur, next), E = getEdge(cur, next);
				if(E.getP1() != cur)
					E.reverse();
				Edge f = new Edge(next, cur);
				directedEdges.add(e);
				cur.addShortEdge(e);
				next.addShortEdge(f);
				shortEdges.add(e);
				shortEdges.add(f);
				allPoints.add(cur);
				curve.add(cur);
				intersectionSeq.add(new Integer(j));
			}
		}
		else  // there are intersection points
		{
			int count = 0;
			boolean done = false;
			pointLoop:
			for(int i=0; i<points.size() && !done;i++)
			{
				// done is set when the walk returns to point 0 partway through an edge. The
				// labelled continue then finds done true and ends the outer loop at once.
				Point cur = points.get(i), next = points.get((i+1)%points.size());
				Edge e = getEdge(cur,  next);
				if(e == null)	try { throw new Exception("Could not find edge between adjacent points."); } catch (Exception E) { System.err.println(E); }
				// The stored edge is flipped if needed so it runs from cur to next in travel
				// direction.
				if(e.getP1() != cur)
					e.reverse();
				if(e.getIntPoints().size() == 0) // no int points on this edge
				{
					if(cur.getNum()==-1)
					{
						cur.setNum(count);
						cur.name(count+"");
						count++;
					}
					Edge g = new Edge(cur, next);
					Edge h = new Edge(next, cur);
					cur.addShortEdge(g);
					next.addShortEdge(h);
					directedEdges.add(g);
					shortEdges.add(g);
					shortEdges.add(h);

					intersectionSeq.add(new Integer(cur.getNum()));
					allPoints.add(cur);
					curve.add(cur);
					// next is numbered now so the following iteration finds it already numbered.
					// Point 0 keeps 0 when the walk closes.
					if(!next.equals(points.get(0)) && next.getNum() == -1)
					{
						next.setNum(count);
						next.name(count+"");
						count++;
					}
				}
				else  // there are int points on the Edge
				{
					// A holds the crossings on this edge plus both endpoints. From cur, the walk
					// repeatedly removes the current point and steps to the closest remaining one,
					// so crossings come out in order along the edge. On an edge from (0,0) to
					// (100,0) with crossings at x=70 and x=30, the steps go to 30, then 70, then
					// (100,0), which equals next and ends the loop.
					ArrayList<Point> A = new ArrayList<Point>();
					for(Point u : e.getIntPoints())
						A.add(u);
					A.add(e.p1); A.add(e.p2);
					do
					{
						if(cur.getNum() == -1)
						{
							cur.setNum(count);
							cur.name(count+"");
							count++;
						}
						intersectionSeq.add(new Integer(cur.getNum()));
						// A crossing is added to allPoints and named "Ni" only on its first visit.
						// On the second visit it goes into Curve.curve again, so every crossing
						// appears twice in the travel order.
						if(!containsPoint(allPoints, cur))
						{
							if(cur.isIntersection())
							{
								cur.name(intPointCount+"i");
								cur.setIntPointIndex(intPointCount);
								intPointCount++;
							}
							allPoints.add(cur);
							curve.add(cur);
						}
						else
							curve.add(cur);
						if(cur.isIntersection())
						{
							int index = cur.getIntPointIndex();
							intSeqIntegers.add(new Integer(index));
							intSeq +=  index+",";
						}
						
						A.remove(cur);
						Point upNext = cur.closest(A);
						Edge newEdge1 = new Edge(cur, upNext);
						Edge newEdge2 = new Edge(upNext, cur);
						directedEdges.add(newEdge1);
						shortEdges.add(newEdge1);
						shortEdges.add(newEdge2);
						cur.addShortEdge(newEdge1);
						upNext.addShortEdge(newEdge2);
						cur = upNext;

						// On each of its two visits, a crossing records the direction toward this
						// edge's end point and the current position number. After the second visit
						// calcSign is called, which gives the sign painted in green or red.
						if(cur.isIntersection())
						{
							if(cur.getVisits() == 0 || cur.getVisits() == 1)
							{
								cur.addVector(new Edge(cur, next));
								cur.setIndex(count-1);
							}
							cur.visit();
							if(cur.getVisits() == 2)
								cur.calcSign();
						}
						if(cur.equals(points.get(0)))  // we wrap around to the first point
						{
							done = true;
							continue pointLoop;
						}
					} while (!cur.equals(next)); // adjacent: no more int points to add
					// The end point of the edge receives the next number right away.
					cur.setNum(count);
					cur.name(count+"");
					count++;
				}
			}
		}
		// Both sequences end with the start point's 0, matching the leading "0," of intSeq.
		intSeq += "0";
		intersectionSeq.add(new Integer(0));
		// Faces are found only with at least three points, no point touching three or more edges,
		// and calcFaces set. Each short edge proposes a face through Curve.getFace. A face equal
		// to one already found is skipped, and each new face picks a representative point.
		if(points.size()>=3 && findFaces && calcFaces)
		{
			faceReps.clear();
			for(Edge E : shortEdges)
			{
				Face f = Curve.getFace(E);
				if(f!= null)
				{
					if(!containsFace(Curve.faces, f))
					{
						Curve.faces.add(f);
						f.getNewRep();
						faceReps.add(f.getRep());
					}
				}
			}
		}
		if(Curve.faces.size() > 1)
		{
			 // A closed curve whose only degree-4 vertices are its V crossings has E=2V edges, so
			 // Euler's formula gives F=V+2 regions counting the outside. A figure-eight has 1
			 // crossing and 3 regions, and a simple loop has 0 crossings and 2 regions. Any other
			 // count discards the faces and ends the method early.
			 if(Curve.faces.size() != Curve.intPoints.size()+2)
			{
				Curve.faces.clear();
				Curve.faceReps.clear();
				return;
			}
			// the face with the largest area is the outer region and is removed
			double maxArea = 0;
			Face badFace = null;
			for(Face f : Curve.faces)
			{
				if(f.getArea() > maxArea)
				{
					maxArea = f.getArea();
					badFace = f;
				}
			}
			faceReps.remove(badFace.getRep());
			Curve.faces.remove(badFace);
		}
		windingArea = 0;
		// Face membership and connections are cleared again before each face's incrementPoints
		// call below.
		for(Point P : allPoints)
		{
			P.getFaces().clear();
			P.removeConnections();
		}
		int count = 0;
		int size = Curve.faces.size();
		for(int j=0; j < Curve.faces.size(); j++)
		{
			Face F = Curve.faces.get(j);
			// Provisional colours are spread by index with integer division and later replaced by
			// winding-number colours. With 4 faces the steps are 27, 52 and 45, so face 0 gets
			// (20, 92, 70). Clockwise faces are reversed so all faces share one orientation.
			Color c = new Color(20+(110/size)*j, +40+(210/size)*(j+1), +250-(180/size)*(size-j));
			F.setColor(c);
			F.setNum(count);
			count++;
			F.incrementPoints();
			if(F.isCW())
				F.reverse();
		}
		if(calcFaces)
		{
			windingArea = 0;
			for(Face f : Curve.faces)
			{
				try{
					// The winding number is measured at the representative, which must lie inside
					// the face polygon. If it does not, the exception is printed, the face keeps
					// its previous winding number, and its area still counts. The value is
					// truncated to an int, and a warning is printed when that differs from the
					// rounded value.
					if(!f.getPolygon().contains(f.getRep()))
					{
						throw new Exception("Face rep not inside the face for "+f.toString());
					}
					double wNum = Curve.windingNum(f.getRep());
					int wNumInt = (int)wNum;
					if(Math.round(wNum) != wNumInt)
					{
						try {
							throw new Exception("winding number not an integer");
						} catch (Exception EEE)
						{
							System.err.println(EEE);
						}
					}
					f.setWindingNum(wNumInt);
				} catch (Exception EE)
				{
					System.err.println(EE);
				}
				// Winding area sums |winding number| times area. A face with winding 1 and area
				// 200 plus a face with winding -2 and area 50 gives 300.
				windingArea += Math.abs(f.getWindingNum())*f.getArea();
			}
			windingArea = round(windingArea);
		}
		if(Curve.faces.size() > 0)
			classifyFaces();
		for(Face F : Curve.faces)
		{
			double w = F.getWindingNum();
			// Colour fades with |w| through k = 250 - 25|w| after truncation. w=2 gives k=200 and
			// a blue-tinted (175, 200, 255), w=-2 gives the green-tinted (175, 255, 200), and w=0
			// gives white.
			int k = (250 - (int)(250.0*Math.abs(w)/10.0));
			if(w > 0)
				F.setColor(new Color(Math.max(0, k-25),k,255));
			else if(w < 0)
				F.setColor(new Color(Math.max(0, k-25),255,k));
			else
				F.setColor(new Color(255, 255 , 255));
		}
		// Refreshed in both orientations, as in paintComponent.
		overlapping = (isSelfOverlapping(Curve) || isSelfOverlapping(Curve.reverse()));
	}

	/**
	 * Returns the stored object equal to e, so callers get that copy's direction and recorded
	 * crossings. With no match, it prints a message and returns null.
	 */
	public Edge curveEdge(Edge e, ArrayList<Edge> edges)
	{
		for(Edge E : edges)
			if(e.equals(E))
				return E;
		
				try {
					throw new newException("Input edge to curveEdge is not an edge from the input edges.");
				} catch (newException EE)
				{
					System.err.println(EE);
				}
		return null;
	}
	
	public Edge edgeGrab(Point P, Point Q, ArrayList<Edge> edges) // returns an edge with p and q as endpoints or between them
	{
		// When both points are ordinary, the edge is looked up directly. If only Q is ordinary,
		// the points are swapped so P is the ordinary one. Whichever of P's first two edges
		// records Q as a crossing is then returned.
		if(P.isIntersection() == false && Q.isIntersection() == false) return curveEdge(new Edge(P, Q) , edges);
		else if(Q.isIntersection() == false) { Point R = P; P = Q; Q = R; }
		if(P.getEdge(0).getIntPoints().contains(Q))
		{
			return curveEdge(P.getEdge(0), edges);
		}
		else if(P.getEdge(1) != null && P.getEdge(1).getIntPoints().contains(Q)) // second edge exists and has Q as intersection on that edge
		{
			return curveEdge(P.getEdge(1), edges);
		}
		else { try {
			throw new newException("Input points to edgeGrab not on the same edge!!"); 
		} 
		catch (newException EE)
		{
			System.err.println(EE);
		}}
		return null;
	}
	
	/**
	 * Returns +1 or -1 for how edge e bounds face F. The sign comes from the direction of the
	 * stored edge and from whether the side upIsInside tests (above, or left for a vertical edge)
	 * lies inside F. Screen y grows downward, so "up" means the second point has the smaller y. A
	 * failed lookup returns Integer.MAX_VALUE.
	 */
	public int winding(Face F, Edge e, ArrayList<Edge> edges)
	{
		Edge E = edgeGrab(e.getP1(), e.getP2(), edges); E = this.curveEdge(E, edges);
		if(E == null)
		{
			try {
				throw new newException("Could not find edge when computing winding #!"); 
			} catch (newException EE) { System.err.println(EE); }
			return Integer.MAX_VALUE;
		}
		if(e.getP1().getX() == e.getP2().getX()) // line is vertical
		{
			boolean up = E.getP2().getY() < E.getP1().getY();
			if(upIsInside(F.getPolygon(), e))
				return (up ? 1 : -1);
			else
				return(up ? -1 : 1);
			
		}
		else
		{
			boolean left = E.getP2().getX() < E.getP1().getX();
			if(upIsInside(F.getPolygon(), e))
				return (left ? -1 : 1);
			else
				return (left ? 1 : -1);
		}
	}
	
	public void sortEdges()
	{
		// Asks every point and every crossing to sort its short edges.
		for(Point u : Curve.points)
		{
			u.sortShortEdges();
		}
		for(Point v : Curve.intPoints)
		{
			v.sortShortEdges();
		}
	}
	
	/**
	 * Inserts p between the two selected neighbouring points, swapped first so p1 has the smaller
	 * number. For points [A,B,C,D] with B and C selected, p goes to C's index, giving [A,B,p,C,D].
	 * For the closing pair A and D, p is appended, giving [A,B,C,D,p], so the closing edge runs
	 * from p to A. pointNew makes the next click only unselect and renumber.
	 */
	public void addPointBtwn(Point p)
	{
		Point p1 = pointsSelected.get(0), p2 = pointsSelected.get(1);
		if(p1.getNum() > p2.getNum())
		{
			Point r = p1;
			p1 = p2;
			p2 = r;
		}
		if( (Curve.points.indexOf(p2) == Curve.points.size()-1) && (Curve.points.indexOf(p1) == 0)) // loop case: p1 == p0 and p2 == p[n-1]
			Curve.points.add(p);
		else
			 Curve.points.add(Curve.points.indexOf(p2), p);
		this.edgeRemove(p1, p2);

		Edge e1 = this.edgeAdd(p1,p);
		Edge e2 = this.edgeAdd(p,p2);
		this.findIntersections(e1); this.findIntersections(e2);
		p1.unSelect(); p2.unSelect();
		pointsSelected.clear();
		p.made();
		pointNew = true;
	}
	
	/**
	 * Refuses a point under THRESHOLD from an existing point (except for the very first point) or
	 * from a crossing, and clears curPoint. An accepted point is appended to both Curve.curve and
	 * Curve.points and joined to the previous point. Once there are at least three points,
	 * crossings are searched again after the scan edgeAdd already did.
	 */
	public void addPoint(Point newPoint)
	{
		if( minDistance(newPoint) < THRESHOLD && Curve.points.size() != 0)
		{
			System.out.println("Point attempted to be added at "+newPoint.closest(Curve.points).getNum()+" but was too close ");
			curPoint = null;
			return;
		}
		if(newPoint.distance(newPoint.closest(Curve.intPoints)) < THRESHOLD)
		{
			System.out.println("Point attempted to be added at "+newPoint.closest(Curve.intPoints).getNum()+" but was too close ");
			curPoint = null;
			return;
		}
		newPoint.made();
		Curve.curve.add(newPoint);
		Curve.points.add(newPoint);
		if(Curve.points.size() >= 2) // at least 2 points have been added
		{
			Point prev = Curve.points.get(Curve.points.size()-2);
			Edge e1 = this.edgeAdd(prev, newPoint);
			if(Curve.points.size() > 2) // 3 points for an edge to intersect
			{
				findIntersections(e1); 
			}
		}
	}		
	
	public class curveDoneException extends Exception{
		public curveDoneException(String message) {super(message); } } 

	/**
	 * Any self-overlapping loops, anchors and homotopy area describe the old shape, so they are
	 * discarded first. Once the curve is complete, points move only when movement is allowed;
	 * otherwise the message is printed and nothing changes. Crossings on edges touching p are
	 * removed before the move and found again on p's edges after it.
	 */
	public void movePoint(Point p, double x, double y)
	{
		if(selfOverlappingCurves.size() > 0 ) // point was moved
		{
			selfOverlappingCurves.clear(); this.anchorPoints.clear(); this.anchorIndices.clear();
			this.minimumHomotopyArea = -1;
		}
		try{
		if(this.complete && !this.allowMovement)
			throw new curveDoneException("Allow free movement to move points.");
		this.removeIntPoints(p);
		p.setLocation(x, y);
		for(Edge e : p.getEdges())
			this.findIntersections(e);
		repaint();
		}
		catch(curveDoneException e)
		{
			System.err.println(e);
		}
	}
	
	/**
	 * Returns a random value with magnitude in [0,1) and a random sign, so it falls strictly
	 * between -1 and 1.
	 */
	public double rand() { int sign;
	if(Math.random() < 0.5) sign = 1; else sign = -1;
	return Math.random()*sign;  }
	
	/**
	 * Offsets the point's start location, not its current one, by up to 10 px on each axis.
	 */
	public Point randomMove(Point p){ double x = p.getStartX(), y = p.getStartY();
	x+= 10*rand();
	y+= 10*rand();
	return new Point(x,y); }
	
	public void perturb(Point p)
	{
		// Acts only when p is under THRESHOLD from another point. It then tries up to 101 random
		// spots and moves p to the first one farther than THRESHOLD from every point of allPoints.
		if(p.closestVal(allPoints) < THRESHOLD)
		{
			Point Q = randomMove(p);
			for(int i = 0; i <= 100; i++)
			{
				if(Q.closestVal(allPoints) > THRESHOLD)
				{
					this.movePoint(p, Q.getX(), Q.getY());
					return;
				}
				else
				{
					Q = randomMove(Q);
				}
			}
		}
		System.out.println("ERROR: 100 PERTURBATIONS WERE UNSUCCESSFUL!!");
		return;
	}
	
	/**
	 * Tests membership by equals rather than identity. containsFace and containsPoint do the same
	 * for faces and points.
	 */
	public boolean containsEdge(ArrayList<Edge> A, Edge e)
	{
		for(Edge E : A)
		{
			if(E.equals(e))
				return true;
		}
		return false;
	}
	
	public boolean containsFace(ArrayList<Face> A, Face f)
	{
		for(Face f1 : A)
		{
			if(f1.equals(f))
				return true;
		}
		return false;
	}
	
	public boolean containsPoint(ArrayList<Point> A, Point p)
	{
		for(Point P : A)
		{
			if(P.equals(p))
				return true;
		}
		return false;
	}
	
	/**
	 * Counts the edges of C that E crosses according to Edge.doesIntersect.
	 */
	public int countIntersections(Curve C, Edge E)
	{
		int total = 0;
		for(Edge e : C.edges)
		{
			if(E.doesIntersect(e))
			{
				total++;
			}
		}
		return total;
	}
	
	/**
	 * Finishes a freehand stroke. It closes the loop, numbers without faces, thins the dense
	 * points and recomputes crossings. It then nudges points that sit too close to other edges,
	 * drops crossings the walk never indexed, and finally numbers with faces.
	 */
	public void continuousDrawProcess()
	{
		Point first = Curve.curve.get(0), last = Curve.get(Curve.points.size()-1);
		built = true;
		smoothDraw = false;
		Edge e = this.edgeAdd(first, last);
		findIntersections(e); 
		
		Point P; Point curr = null; int prevIndex = -1 , curIndex = -1;
		ArrayList<Point> badPoints = new ArrayList<Point>();
		numberPoints(false);
		repaint();
		// thin out the drawn points: drop every other point between intersections
		for(int i = 0; i < Curve.curve.size(); i++)
		{
			P = Curve.get(i);
			if(Curve.curve.get(i).isIntersection())
			{
				if(curr == null)
				{
					curr = P;
					curIndex = i;
					// Before the first crossing, indices 1, 3, ... are dropped. Between crossings
					// at prev and cur, indices prev+1, prev+3, ... up to cur-1 are dropped.
					// Crossings themselves are never chosen, and point 0 survives whenever a
					// crossing exists.
					for (int k = 1; k < curIndex; k = k + 2)
					{
						badPoints.add(Curve.curve.get(k));
					}
				}
				else
				{
					prevIndex = curIndex;
					curr = P; curIndex = i;
					for(int k = prevIndex+1; k < curIndex; k = k + 2)
					{
						badPoints.add(Curve.curve.get(k));
					}
				}
			}
			
			
		}
		// After the last crossing, every second entry is dropped, starting two past the crossing.
		// With no crossings the even indices go, so 10 points leave the 5 at odd indices.
		if (curIndex != -1) {
			for (int k = curIndex+1; k < Curve.curve.size(); k++)
			{
				if ((k-curIndex)%2==0) {
					badPoints.add(Curve.curve.get(k));
				}
			}
		}
		else // No intersections were found
		{
			for (int k = 0; k < Curve.curve.size(); k++)
			{
				if (k%2==0) {
					badPoints.add(Curve.curve.get(k));
				}
			}
		}
		for (Point Q : badPoints)
		{
			Curve.deletePoint(Q);
		}
		for (Edge E : Curve.edges)
		{
			findIntersections(E);
		}
		for(int u = 0; u < 100; u++) //make sure that no points lie on an edge.
		{
			ArrayList<Point> awkward = new ArrayList<Point>();
			for (int j = 0; j < Curve.points.size(); j++)
			{
				Point Q = Curve.points.get(j);
				for(Edge E : Curve.edges)
				{
					boolean contains = E.getP1().equals(Q) || E.getP2().equals(Q);
					// A point within 6 px of an edge it is not an end of is moved halfway toward
					// the next point. Up to 100 passes run until no such point remains, and each
					// pass also widens vertical edges by 1 px at each end.
					boolean dist = E.distance(Q) < 6;
					if(!contains && dist)
					{
						awkward.add(Q);
					}
				}
				
			}
			if(awkward.size() == 0)
				break;
			else for (Point Q : awkward)
			{
				int j = Curve.points.indexOf(Q);
				int k = (j + 1) % Curve.points.size();
				Point R = Curve.points.get(k);
				this.movePoint(Q, 0.5*(Q.getX()+R.getX()), 0.5*(Q.getY()+R.getY()));
			}
			for(Edge E : Curve.edges)  // for vertical edges do this TO PREVENT ENDLESS LOOP
			{
				Point P1 = E.getP1(), P2 = E.getP2();
				if(P1.getX() == P2.getX())
				{
					P1.setX(P1.getX()-1); P2.setX(P2.getX()+1);
				}
			}
		}
		this.numberPoints(false);
		// Crossings left with index -1 were never reached by the renumbering walk. They are
		// removed before the final numbering with faces.
		ArrayList<Point> fakeIntPoints = new ArrayList<Point>();
		for(Point I : Curve.intPoints)
		{
			if(I.getIntPointIndex() == -1)
				fakeIntPoints.add(I);
		}
		for(Point I : fakeIntPoints)
		{
			Curve.removeIntPoint(I);
		}
		this.numberPoints(true);
		repaint();
	}
	
	
/**
 * Joins the last point to the first, marks the curve built and renumbers with faces.
 */
public void closeCurve()
{
	Point first = Curve.curve.get(0), last = Curve.get(Curve.points.size()-1);
	built = true;
	smoothDraw = false;
	Edge e = this.edgeAdd(first, last);
	findIntersections(e);
	numberPoints(true);
	repaint();
}

	public class notBuiltException extends Exception{
		public notBuiltException(String message) {super(message); } } 

	/**
	 * Marks the curve complete only once it is built, and clears any selection. Otherwise it
	 * prints the message and changes nothing.
	 */
	public void done() 
	{
		try
		{
			if (built)
			{
				complete = true; repaint();
				for(Point P : Curve.curve)
					P.unSelect();
				pointsSelected.clear();
			}
			else
				throw new notBuiltException("Curve not fully built yet!");
		}
		catch(notBuiltException e)
		{
			System.err.print(e);
		}
	}
	
	/**
	 * Compares coordinates truncated to ints, so (3.9, 2.1) matches (3.2, 2.8).
	 */
	public boolean containsAlternate(ArrayList<Point> A, Point P)
	{
		for(Point Q : A)
		{
			if(((int) Q.getX()== (int)P.getX() && (int) Q.getY()== (int)P.getY()))
				return true;
		}
		return false;
	}
	
	/**
	 * Points strictly under 1.5 px apart count as equal.
	 */
	public boolean equalsApprox(Point P, Point Q)
	{
		if(P.distance(Q) < 1.5)
			return true;
		return false;
	}
	
	/**
	 * Contracts a self-overlapping loop C through its anchor crossing. Every crossing of the whole
	 * curve that C passes through, other than the anchor, is removed from the curve and from C.
	 * C's remaining points are matched by equals to the main curve's objects, chained into a
	 * closed edge list and turned into a face that TitusI contracts. C is removed from
	 * selfOverlappingCurves, and a missing anchor or match is only printed.
	 */
	public void contractLoop(Curve C)
	{
		Point anchorPoint = C.anchor;
		if(anchorPoint == null)
		{
			try {
				throw new Exception("Anchor not found. Self-overlapping loop could not be contracted.");
			} catch (Exception E) { System.err.println(E); }
		}
		ArrayList<Point> badIntPoints = new ArrayList<Point>(), badPoints = new ArrayList<Point>();
		for(Point intPoint : Curve.intPoints)
		{
			for(Point P : C.curve)
			{
				if(intPoint.equals(P) && !intPoint.equals(anchorPoint))
				{
					badPoints.add(P);
					badIntPoints.add(intPoint);
				}
			}
		}
		for(Point bad : badIntPoints)
			removeIntPoint(bad);
		for(Point bad : badPoints)
			C.removePoint(bad);
		ArrayList<Point> realPoints = new ArrayList<Point>();
		ArrayList<Edge> realEdges = new ArrayList<Edge>();
		for(Point P : C.curve)  // match the loop's points to the points of the whole curve
		{
			boolean found = false;
			for(Point Q : Curve.curve)
			{
				if(Q.equals(P))
				{
					realPoints.add(Q);
					found = true;
					break;
				}
			}
			if(!found)
			{
				try {
					throw new Exception("Match not found.");
				} catch (Exception E) { System.err.println(E); }
			}
		}
		for(int i = 0; i < realPoints.size(); i++)
		{
			Point cur = realPoints.get(i), next = realPoints.get((i+1) % realPoints.size());
			Edge e = new Edge(cur, next);
			realEdges.add(e);
		}
		selfOverlappingCurves.remove(C);
		Face newMonogon = new Face(realEdges);
		TitusI(newMonogon);
	}
	
	/**
	 * Contracts a monogon. Its ordinary points are removed, and its single crossing becomes an
	 * ordinary point joined to the two points at the far ends of the crossing's remaining edges.
	 * The move is logged in titusSeq first, and the face's area is added to areaSwept before
	 * renumbering.
	 */
	public void TitusI(Face F)
	{
		selectedFace = null;
		highlightFaces = -1;
		titusSeq.add("Ia on Face "+Curve.faces.indexOf(F));
		try {
			if(F.getType() != 1)
				throw new newException("Cannot apply Ia move. Face is not a monogon.");
		} catch (newException EE)
		{
			System.err.println(EE);
			return;
		}
		boolean zeroRemoved = false;
		Point intPoint = null;
		ArrayList<Integer> indices = new ArrayList<Integer>();
		// Indices are collected and then removed from the highest down, so earlier removals do not
		// shift the ones still waiting. Short edges from the crossing to removed points are
		// detached as well.
		for(int i = F.getSize()-1; i >= 0; i--)
		{
			Point P = F.getPoint(i);
			if(!P.isIntersection())
				indices.add(new Integer(Curve.points.indexOf(P)));
			else
				intPoint = P;
		}
		try {
			if(intPoint == null)
				throw new newException("NULL INT POINT DURING TITUS Ia MOVE");
		} catch (newException E) { System.err.println(E); }
		Collections.sort(indices);
		Collections.reverse(indices);
		ArrayList<Point> connections = new ArrayList<Point>();
		ArrayList<Edge> edgeC = new ArrayList<Edge>();
		for(Edge e : intPoint.getShortEdges())
		{
			connections.add(e.getP2());
			edgeC.add(e);
		}
		for(Integer k : indices)  // remove the points of the loop, highest index first
		{
			int j = k;
			if(j == 0)
				zeroRemoved = true;
			if(connections.contains(Curve.points.get(j)))
			{
				int n = connections.indexOf(Curve.points.get(j));
				Edge E = edgeC.get(n);
				intPoint.removeShortEdge(E);
				connections.remove(n);
				edgeC.remove(n);
			}
			removePoint(Curve.points.get(j));
		}
		ArrayList<Edge> globalEdges = intPoint.getEdges();
		// The crossing must be left on exactly two edges. Any other count prints a message and
		// stops the move.
		if(globalEdges.size() != 2)
		{
			try {
				throw new Exception("Error! Titus move not working. Only "+globalEdges.size()+" edges");
			} catch (Exception E)
			{
				System.err.println(E);
				return;
			}
		}
		// the intersection point becomes an ordinary point of the curve
		intPoint.notIntersection();
		Edge e1 = intPoint.getEdge(0), e2 = intPoint.getEdge(1);
		Point P1 = Curve.points.contains(e1.getP1()) ? e1.getP1() : e1.getP2();
		Point P2 = Curve.points.contains(e2.getP1()) ? e2.getP1() : e2.getP2();
		int j;
		// The former crossing goes back into Curve.points between its neighbours. It goes to index
		// 0 when its second recorded direction leads to point 0 or when point 0 was removed.
		// Otherwise it goes to the larger neighbour index, so neighbours at 3 and 4 place it at 4,
		// between them.
		if(intPoint.getVector(1).getP2().equals(Curve.points.get(0)))
			j = 0;
		else
			j = Math.max(Curve.points.indexOf(P1), Curve.points.indexOf(P2));
		intPoint.getEdges().clear();
		intPoint.getShortEdges().clear();
		if(zeroRemoved)
			Curve.points.add(0, intPoint);
		else
			Curve.points.add(j, intPoint);
		edgeAdd(intPoint, P1);
		edgeAdd(intPoint, P2);
		boolean g1 = faceReps.remove(F.getRep());
		boolean g2 = Curve.faces.remove(F);
		if(!g1 || !g2)
		{
			try {
				if(!g1)
					throw new Exception("Face rep not removed during Titus Ia move!");
				if(!g2)
					throw new Exception("Face F not removed during Titus Ia move!");
				throw new Exception("Neither face nor face rep removed during Titus Ia move!");
			} catch (Exception E) { System.err.println(E); }
		}
		areaSwept += F.getArea();
		areaSwept = round(areaSwept);
		numberPoints(true);
	}
	
	public class newException extends Exception {
		public newException(String message) {super(message); } } 
	
	/**
	 * Classifies the turn from E into e by the cross product of (q-p) and (r-p). A magnitude below
	 * 10 counts as straight (0); otherwise the result is 1 or -1. For p=(0,0), q=(10,0), r=(10,10)
	 * the product is 100, giving 1. If e does not start where E ends, the result is
	 * Integer.MAX_VALUE.
	 */
	public double turn(Edge E, Edge e)
	{
		Point p = E.getP1(), q = E.getP2(), r = e.getP2();
		if(E.getP2().equals(e.getP1()))
		{
			double val = (q.getX() - p.getX()) * (r.getY() - p.getY()) - (q.getY() - p.getY()) * (r.getX() - p.getX());
			if(Math.abs(val) < 10)
				return 0;
			else if(val > 0)
				return 1;
			else return -1;
		}
		else  // bad input edges -- e not a follow through of E
			return Integer.MAX_VALUE;
	}
	
	/**
	 * Intersects the two infinite lines in slope-intercept form, handing a vertical line, whose
	 * slope is infinite, to Edge.infiniteSlope. x=(b2-b1)/(m1-m2) and y=m2*x+b2. Lines through
	 * (0,0),(10,10) and (0,10),(10,0) give m1=1, b1=0, m2=-1, b2=10, so the result is (5,5). Equal
	 * slopes, or a mismatch over 4 px, only print diagnostics.
	 */
	public Point intersection(Edge E, Edge e1) 
	{
		Point P;
		double m1 = (E.getP2().getY() - E.getP1().getY())/(E.getP2().getX() - E.getP1().getX());
		if(Double.isInfinite(m1))
			return E.infiniteSlope(e1);
		double b1 = E.p2.getY() - m1*E.p2.getX();
		
		double m2 = (e1.p2.getY() - e1.p1.getY())/(e1.getP2().getX() - e1.p1.getX());
		if(Double.isInfinite(m2))
			return e1.infiniteSlope(E);
		double b2 = e1.p2.getY() - m2*e1.p2.getX();
		
		double intx = (b2 - b1)/(m1 - m2);  // lines intersect only if slopes are different
		if(m1 == m2)
			System.out.println("ERROR - ZERO SLOPE");
		if(Math.abs(m1*intx + b1 - m2*intx -b2) > 4)
			System.out.println("ERROR LINES DON'T INTERSECT");
		if(Double.isNaN(intx))
		{
			System.out.println("Slopes are: "+m1+" and "+m2);
			System.out.println("y intercepts are: "+b1+" and "+b2);
		}
		double intyALT = m2*intx + b2;
		P = new Point(intx, intyALT);
		
		return P;
	}
	
	/**
	 * Performs the same line intersection, but only after Edge.doesIntersect confirms the segments
	 * meet. Otherwise it prints a message and returns (0,0).
	 */
	public Point getIntersection(Edge E, Edge e1) 
	{
		Point P;
		if(E.doesIntersect(e1))
		{
			double m1 = (E.getP2().getY() - E.getP1().getY())/(E.getP2().getX() - E.getP1().getX());
			if(Double.isInfinite(m1))
				return E.infiniteSlope(e1);
			double b1 = E.p2.getY() - m1*E.p2.getX();
			
			double m2 = (e1.p2.getY() - e1.p1.getY())/(e1.getP2().getX() - e1.p1.getX());
			if(Double.isInfinite(m2))
				return e1.infiniteSlope(E);
			double b2 = e1.p2.getY() - m2*e1.p2.getX();
			double intx = (b2 - b1)/(m1 - m2);  // lines intersect only if slopes are different
			if(m1 == m2)
				System.out.println("ERROR - ZERO SLOPE");
			if(Math.abs(m1*intx + b1 - m2*intx -b2) > 4)
				System.out.println("ERROR LINES DON'T INTERSECT");
			if(Double.isNaN(intx))
			{
				System.out.println("Slopes are: "+m1+" and "+m2);
				System.out.println("y intercepts are: "+b1+" and "+b2);
			}
			double intyALT = m2*intx + b2;
			P = new Point(intx, intyALT);
			return P;
		}
		else
		{
			try {
				throw new newException("No intersection between edges!!");
			} catch (newException EE) { System.err.println(EE); }
		}
		return new Point(0,0);
	}
	
	/**
	 * Moves the hinge p 6 px into Poly. Each line y=mx+b is shifted in its intercept by
	 * 6*sqrt(m*m+1), which is a perpendicular shift of 6 px, toward the side upIsInside reports as
	 * inside. The new hinge is where the shifted lines meet; for m=0 the intercept shift is 6, and
	 * for m=1 it is about 8.49. If p does not end E1 and start E2, or if both lines are vertical,
	 * null is returned.
	 */
	public Point translate(Polygon Poly, Point p, Edge E1, Edge E2) // shifts the hinge p of E1 and E2 towards the inside of Poly
	{
		double e = 6;
		try
		{
			if(!E1.getP2().equals(p) || !E2.getP1().equals(p)) 
				throw new newException("Error! Point is not the hinge of both edges");
			if(E1.getP2().getX()- E1.getP1().getX() == 0 && E2.getP2().getX() - E2.getP1().getX() == 0)
				throw new newException("ERROR! BOTH LINES ARE VERTICAL");
			
			Point Q = E1.getP1(), R = E2.getP2();
			double m1 = (E1.getP2().getY()-E1.getP1().getY())/(E1.getP2().getX()-E1.getP1().getX());
			double m2 = (E2.getP2().getY()-E2.getP1().getY())/(E2.getP2().getX()-E2.getP1().getX()); 
			
		// With E1 vertical, the new x is 6 px left or right of p, depending on whether E1 runs
		// down or up the screen. The new y comes from the shifted E2.
		if(Math.abs(E1.getP2().getX() - E1.getP1().getX()) == 0) // first line is vertical
		{
			double x = p.getX();
			m2 = (E2.getP2().getY()-E2.getP1().getY())/(E2.getP2().getX()-E2.getP1().getX());
			double b2 = E2.getP2().getY() - m2*E2.getP2().getX();
			double b2NEW = -e*Math.sqrt(m2*m2+1) + b2;
			if(upIsInside(Poly, E2))
				b2NEW = e*Math.sqrt(m2*m2+1) + b2;
			if(p.getY() > E1.getP1().getY()) // going down
			{
				return new Point(x-e, m2*(x-e) + b2NEW);  // going DOWN so shift LEFT
			}
			else
			{
				return new Point(x+e, m2*(x+e) + b2NEW);  // going up, shift right
			}
		}
		else if(Math.abs(E2.getP2().getX() - E2.getP1().getX()) == 0) // second line is vertical
		{
			double x = p.getX();
			m1 = (E1.getP2().getY()-E1.getP1().getY())/(E1.getP2().getX()-E1.getP1().getX());
			double b1 = E1.getP2().getY() - m1*E1.getP2().getX();
			double b1NEW = -e*Math.sqrt(m1*m1+1) + b1;
			if(upIsInside(Poly, E1))
				b1NEW = e*Math.sqrt(m1*m1+1) + b1;
			if(p.getY() > E2.getP2().getY())
			{
				System.out.println("Case 2.2: Second line vertical, going down. Shift right");
				System.out.println("Points: ("+Q.getX()+","+Q.getY()+")->("+p.getX()+","+p.getY()+")->("+R.getX()+","+R.getY()+")");
				return new Point(x+e, m1*(x+e) + b1NEW);
			}
			else
			{
				System.out.println("Case 2.1: Second line vertical, going down. Shift left");
				System.out.println("Points: ("+Q.getX()+","+Q.getY()+")->("+p.getX()+","+p.getY()+")->("+R.getX()+","+R.getY()+")");
				return new Point(x-e, m1*(x-e) + b1NEW);
			}
		}
		else
		{
			m1 = (E1.getP2().getY()-E1.getP1().getY())/(E1.getP2().getX()-E1.getP1().getX());
			double b1 = E1.getP2().getY() - m1*E1.getP2().getX();
			m2 = (E2.getP2().getY()-E2.getP1().getY())/(E2.getP2().getX()-E2.getP1().getX());
			double b2 = E2.getP2().getY() - m2*E2.getP2().getX();
			
			double b1NEW = -e*Math.sqrt(m1*m1+1) + b1, b2NEW = -e*Math.sqrt(m2*m2+1) + b2;
			if(upIsInside(Poly, E1))
				b1NEW = e*Math.sqrt(m1*m1+1) + b1;
			if(upIsInside(Poly, E2))
				b2NEW = e*Math.sqrt(m2*m2+1) + b2;
			// The shifted lines are clipped to x from 0 to 1300 so the segment tests can find
			// where they meet. If they do not meet in that range, (0,0) is returned.
			Edge line1 = new Edge(new Point(0, b1NEW), new Point(1300, 1300*m1 + b1NEW));
			Edge line2 = new Edge(new Point(0, b2NEW), new Point(1300, 1300*m2 + b2NEW));
			if(intersects(line1, line2))
			{
				return getIntersection(line1, line2);
			}
			return new Point(0,0);
		}
		} catch(newException E) {
			System.err.println(E);
			return null;
		}
	}
	
	/**
	 * Screen y grows downward, so true means P is above the line on screen, where y is smaller.
	 * For a vertical edge, lying left of it counts as above.
	 */
	public boolean above(Point P, Edge E)
	{
		if(E.getP2().getX() == E.getP1().getX())
		{
			if(P.getX() < E.getP1().getX())
				return true;
			else
				return false;
		}
		else
		{
			double m = (E.getP2().getY()-E.getP1().getY())/(E.getP2().getX()-E.getP1().getX()), b = E.getP2().getY() - m*E.getP2().getX();
			if(P.getY() < m*P.getX() + b)
				return true;
			return false;
		}
	}
	
	/**
	 * Splices A into Curve.points right after index i and joins the run with edges. With i=3 and
	 * A=[X,Y], X and Y land at 4 and 5, and edges 3-4, 4-5 and 5-6 are added, wrapping at the end
	 * of the list. The face moves remove the points being replaced, and with them their edges,
	 * before calling this.
	 */
	public void addSection(int i, ArrayList<Point> A)
	{
		for(int j = i+1; j < A.size()+i+1; j++)
		{
			Curve.points.add(j, A.get(j-(i+1)));
			repaint();
		}
		for(int k = i; k <= A.size()+i; k++)
		{
			Point P = Curve.points.get(k % Curve.points.size()), Q = Curve.points.get((k + 1) % Curve.points.size());
			this.edgeAdd(P,Q);
			repaint();
		}
	}
	
	public static boolean upIsInside(Polygon P, Edge E1)
	{
		// Tests a point 5 px on the smaller-y side of the edge's midpoint, found by shifting the
		// intercept by 5*sqrt(m*m+1). A vertical edge tests a point 5 px left and 1 px down
		// instead. An edge less than 15 px wide tests a point 5 px above the midpoint, moved a
		// quarter of the width left when the upper end is to the right, and right otherwise.
		double epsilon = 5;
		Point midpoint = new Point(0.5*(E1.getP1().getX()+E1.getP2().getX()), 0.5*(E1.getP1().getY()+E1.getP2().getY()));
		double x = midpoint.getX();
		// y = mx + b, shifted by epsilon perpendicular to the line
		double m = (E1.getP2().getY()-E1.getP1().getY())/(E1.getP2().getX()-E1.getP1().getX()), b = E1.getP1().getY()-m*E1.getP1().getX(), bNEW = -epsilon *(Math.sqrt(m*m+1)) + b;
		if(E1.getP1().getX() == E1.getP2().getX()) // vertical line
			return P.contains(new Point(midpoint.getX()-epsilon, midpoint.getY()+1));
		else
		{
			double newY = x*m;
			newY+= bNEW;
			boolean answer;
			// correct if line is nearly vertical
			if(Math.abs(E1.getP2().getX() - E1.getP1().getX()) < 15)
			{
				Point top = E1.getP1().getY() < E1.getP2().getY() ? E1.getP1() : E1.getP2(), 
						bottom = top.equals(E1.getP1()) ? E1.getP2() : E1.getP1();
				boolean shiftLeft = top.getX() > bottom.getX();		double diff = Math.abs((E1.getP2().getX() - E1.getP1().getX())/4);
				Point test = new Point(x + (shiftLeft ? -diff : diff), midpoint.getY() - epsilon);
				answer = P.contains(test);
			}
			else // choose usual point 
			{
				answer = P.contains(new Point(x,newY));
			}
			return answer;
		}
	}
	
	/**
	 * Contracts a bigon. useTop picks which side is pushed across the face; that side is copied 6
	 * px inside via translate, and the other side's points are removed. The copy is spliced in
	 * after the point just before the removed side. If either side holds only its two crossings,
	 * that side is the one copied, with its crossings R and S shifted. The move is logged first,
	 * and the face's area goes to areaSwept before renumbering.
	 */
	public void TitusII(Face F, boolean useTop)
	{
		selectedFace = null;
		highlightFaces = -1;
		int side = useTop ? 1 : 2;
		titusSeq.add("IIa on side "+side+" of Face "+Curve.faces.indexOf(F));
		try
		{
			if(F.getType() != 2)
				throw new newException("Not a bigon! Can't apply a IIa move!");
			ArrayList<Point> newUpper = new ArrayList<Point>();
			ArrayList<Point> upper = F.splitFirst(), lower = F.splitSecond();
			Polygon Poly = F.getPolygon();
			Point start = upper.get(0), stop = upper.get(upper.size()-1);
			boolean CCW = start.getVector(0).getP2().equals(upper.get(1)) || start.getVector(1).getP2().equals(upper.get(1));
			if(!useTop)
			{
				ArrayList<Point> temp = upper;
				upper = lower;
				lower = temp;
			}
			boolean empty = false;
			Point S = null, R = null;
			if(upper.size() == 2)
			{
				R = upper.get(0);
				S = upper.get(1);
				empty = true;
			}
			if(lower.size() == 2)
			{
				R = lower.get(0);
				S = lower.get(1);
				ArrayList<Point> A = upper;
				upper = lower;
				lower = A;
				empty = true;
			}
			if(!empty)
			{
				// shift every point of the upper side into the face
				for(int i = 0; i < upper.size(); i++)
				{
					Point P = upper.get(i);
					if(i != 0 && i != upper.size()-1)
					{
						Point prev = upper.get((i-1) % upper.size()), next = upper.get((i+1) % upper.size());
						Point newPoint = translate(Poly, P, new Edge(prev, P), new Edge(P, next));
						newUpper.add(newPoint);
					}
					else
					{
						// Each end of the side is a crossing. Its face neighbour on the lower side
						// stands in as the previous point, so translate gets a hinge with two
						// edges.
						int j = F.getPoints().indexOf(P);
						Point p1;
						if(j == 0)
							p1 = F.getPoint(F.getSize()-1);
						else
							p1 = F.getPoint((j-1) % F.getSize());
						Point p2 = F.getPoint((j+1) % F.getSize());
						Point bottom = null;
						try {
							if(lower.contains(p1))
								bottom = p1;
							else if(lower.contains(p2))
								bottom = p2;
							else
								throw new newException("Points adjacent to int points not on either side of the face");
						} catch (newException E)
						{
							System.err.println(""+E);
							return;
						}
						if(i == 0)
						{
							Point next = upper.get(1);
							Point newPoint = translate(Poly, P, new Edge(bottom, P), new Edge(P, next));
							newUpper.add(newPoint);
						}
						else
						{
							Point prev = upper.get(upper.size()-2);
							Point newPoint = translate(Poly, P, new Edge(bottom, P), new Edge(P, prev));
							newUpper.add(newPoint);
						}
					}
				}
			}
			else
			{
				Point newR = translate(Poly, R, new Edge(lower.get(lower.size()-2), R), new Edge(R, S));
				Point newS = translate(Poly, S, new Edge(R, S), new Edge(S, lower.get(1)));
				newUpper.add(newR);
				newUpper.add(newS);
			}
			Point keyInt = null, connector = null;
			int j;
			// keyInt is the end crossing whose recorded direction leads into the lower side. The
			// connector is the point just before that target in Curve.points, wrapping from index
			// 0 to the last.
			if(lower.contains(start.getVector(0).getP2()))
			{
				keyInt = start;
				Point P = start.getVector(0).getP2();
				j = Curve.points.indexOf(P);
			}
			else if(lower.contains(start.getVector(1).getP2()))
			{
				keyInt = start;
				Point P = start.getVector(1).getP2();
				j = Curve.points.indexOf(P);
			}
			else if(lower.contains(stop.getVector(0).getP2()))
			{
				keyInt = stop;
				Point P = stop.getVector(0).getP2();
				j = Curve.points.indexOf(P);
			}
			else
			{
				if(!lower.contains(stop.getVector(1).getP2()))
				{
					try {
						throw new newException("Connector not found!!");
					} catch (newException E)
					{
						System.err.println(E);
						return;
					}
				}
				keyInt = stop;
				Point P = stop.getVector(1).getP2();
				j = Curve.points.indexOf(P);
			}
			int m;
			if(j == 0)
				m = Curve.points.size()-1;
			else
				m = j-1;
			connector = Curve.points.get(m);
			for(Point p : lower)
				removePoint(p);
			// The copy is reversed when needed so it runs in travel direction after the connector.
			// The side swap made for !useTop flips this choice, except when a side was empty.
			boolean reverse = false;
			if(upper.size() == 2)
				reverse = keyInt.equals(S);
			else if(keyInt.equals(stop))
				reverse = true;
			if(upper.size() != 2 && !useTop)
				reverse = !reverse;
			if(reverse)
			{
				ArrayList<Point> A = new ArrayList<Point>();
				for(int k = newUpper.size()-1; k >= 0; k--)
					A.add(newUpper.get(k));
				addSection(Curve.points.indexOf(connector), A);
			}
			else
				addSection(Curve.points.indexOf(connector), newUpper);
			boolean g1 = faceReps.remove(F.getRep());
			boolean g2 = Curve.faces.remove(F);
			if(!g1 || !g2)
			{
				if(!g1)
					System.out.println("Face rep not removed!!!");
				else if(!g2)
					System.out.println("Face not removed!!!");
				else
					System.out.println("Neither face nor face rep removed!");
			}
			areaSwept += F.getArea();
			areaSwept = round(areaSwept);
			numberPoints(true);
		}
		catch(newException e)
		{
			System.err.println(e);
		}
	}
	
	/**
	 * Returns the stored directed edge equal to E, whose direction shows which way the curve runs.
	 * With no match it prints a message and returns null.
	 */
	public Edge directedGrab(Edge E)
	{
		for(Edge e : directedEdges)
			if(e.equals(E))
				return e;
		try {
			throw new newException("ERROR! This edge isn't on the curve!");
		} catch (newException EE)
		{
			System.err.println(EE);
		}
		return null;
	}
	
	/**
	 * Contracts a triangle across side part, which must be 0, 1 or 2. split(part) gives that side
	 * from crossing P to crossing Q, and restOfCurve(part) is used as the path from Q around to P.
	 * Every point of that path is shifted 6 px inside to form newPart. The chosen side's points
	 * and both crossings are removed, and newPart is spliced in after a connector.
	 */
	public void TitusIII(Face F, int part)
	{
		selectedFace = null;
		highlightFaces = -1;
		try {
			if(F.getType() != 3)
				throw new newException("Cannot apply a IIIa move. Input Face is not a triangle.");
		} catch (newException EE)
		{
			System.err.print(EE);
			return;
		}
		titusSeq.add("III on side "+(part+1)+" of Face "+Curve.faces.indexOf(F));
		ArrayList<Point> section = new ArrayList<Point>();
		try {
			if(part == 0)
				section = F.split(0);
			else if(part == 1)
				section = F.split(1);
			else if(part == 2)
				section = F.split(2);
			else
				throw new newException("Can only operate on either part 0, 1, or 2");
		} catch (newException EE)
		{
			System.err.println(EE);
			return;
		}
		Point P = section.get(0), Q = section.get(section.size()-1);
		Edge e = directedGrab(new Edge(P, section.get(1)));
		boolean CCW = P.equals(e.getP1());
		// shift the rest of the triangle into the face
		ArrayList<Point> newPart = new ArrayList<Point>();
		ArrayList<Point> restOfFace = F.restOfCurve(part);
		newPart.add(translate(F.getPolygon(), Q, new Edge(section.get(section.size()-2), Q), new Edge(Q, restOfFace.get(1))));
		for(int j = 1; j < restOfFace.size()-1; j++)
		{
			Point current = restOfFace.get(j), prev = restOfFace.get(j-1), next = restOfFace.get(j+1);
			newPart.add(translate(F.getPolygon(), current, new Edge(prev, current), new Edge(current, next)));
		}
		newPart.add(translate(F.getPolygon(), P, new Edge(restOfFace.get(restOfFace.size()-2), P), new Edge(P, section.get(1))));
		Point start = CCW ? P : Q;
		boolean reverse = start.equals(P);
		Point connector;
		// When the side holds only P and Q, the edge carrying both as crossings is removed, and
		// its lower-numbered end becomes the connector. For the closing edge, from the last point
		// to point 0, the last point is used instead.
		if(section.size() == 2)
		{
			Edge keyEdge;
			try {
				if(P.getEdge(0).getIntPoints().contains(Q))
					keyEdge = P.getEdge(0);
				else if(P.getEdge(1).getIntPoints().contains(Q))
					keyEdge = P.getEdge(1);
				else
					throw new newException("Both of the edges of P did not contain Q as an intersection point");
			} catch (newException EEE)
			{
				System.err.println(EEE);
				return;
			}
			Point go, end;
			if(keyEdge.getP1().getNum() < keyEdge.getP2().getNum())
			{
				go = keyEdge.getP1();
				end = keyEdge.getP2();
			}
			else
			{
				go = keyEdge.getP2();
				end = keyEdge.getP1();
			}
			if(end.equals(Curve.points.get(Curve.points.size()-1)) && go.equals(Curve.points.get(0)))
			{
				Point temp = end;
				end = go;
				go = temp;
			}
			edgeRemove(keyEdge.getP1(), keyEdge.getP2());
			connector = go;
		}
		else
		{
			// Otherwise the connector is the point before the one that start's recorded direction
			// leads to on the side, wrapping from index 0 to the last.
			int j;
			if(section.contains(start.getVector(0).getP2()))
			{
				Point oppo = start.getVector(0).getP2();
				j = Curve.points.indexOf(oppo);
			}
			else
			{
				if(!section.contains(start.getVector(1).getP2()))
				{
					try {
						throw new newException("Connector not found!!");
					} catch (newException E)
					{
						System.err.println(E);
						return;
					}
				}
				Point oppo = start.getVector(1).getP2();
				j = Curve.points.indexOf(oppo);
			}
			int n;
			if(j == 0)
				n = Curve.points.size()-1;
			else
				n = j-1;
			connector = Curve.points.get(n);
		}
		for(Point p : section)
			removePoint(p);
		removeIntPoint(P);
		removeIntPoint(Q);
		// reverse equals CCW, which is true when the curve runs from P into the side. In that case
		// the copy is reversed.
		if(reverse)
		{
			ArrayList<Point> A = new ArrayList<Point>();
			for(int k = newPart.size()-1; k >= 0; k--)
				A.add(newPart.get(k));
			addSection(Curve.points.indexOf(connector), A);
		}
		else
			addSection(Curve.points.indexOf(connector), newPart);
		boolean g1 = faceReps.remove(F.getRep());
		boolean g2 = Curve.faces.remove(F);
		if(!g1 || !g2)
		{
			try {
				if(!g1)
					throw new newException("Face rep not removed during Titus Ia move!");
				if(!g2)
					throw new newException("Face F not removed during Titus Ia move!");
				throw new newException("Neither face nor face rep removed during Titus Ia move!");
			} catch (newException EE) { System.err.println(EE); }
		}
		areaSwept += F.getArea();
		areaSwept = round(areaSwept);
		numberPoints(true);
	}
	
	/**
	 * Maps 0 to 'a' through 25 to 'z' by adding the int to 'a'. Outside that range a message is
	 * printed.
	 */
	public char getLetter(int i)
	{
		if(i < 0 || i > 25)
		{
			try {
				throw new Exception("a == 0, z == 25. Input an integer between these values");
			} catch (Exception E) { System.err.println(E); }
		}
		return (char) (i + 'a');
	}
	
	/**
	 * A recursive count over a string of characters. Each character that appears exactly twice
	 * splits the string into the part between its occurrences and the rest, and the products of
	 * the two parts' counts are summed. The empty string counts 1, and a string with no pair
	 * counts 0. So "aa" gives 1, "aabb" gives 1+1=2, and "abab" gives 0 because each split leaves
	 * a lone character.
	 */
	public int TNS(String intSeq)
	{
		if(intSeq.length() == 0)
			return 1;
		int total = 0;
		ArrayList<Character> intPoints = new ArrayList<Character>();
		for(int i = 0; i < intSeq.length(); i++)
		{
			char cur = intSeq.charAt(i);
			if(!intPoints.contains(new Character(cur)) && splitSeq(intSeq, cur, false) != null)
				intPoints.add(new Character(cur));
		}
		for(Character intPoint : intPoints)
		{
			char c = intPoint;
			total += TNS(splitSeq(intSeq, c, false)) * TNS(splitSeq(intSeq, c, true));
		}
		return total;
	}
	
	/**
	 * Finds the two positions of c and returns the part strictly between them, or, with half set,
	 * the parts before and after them joined. "xaybaz" with c='a' gives "yb" or "xz". Any count
	 * other than two returns null.
	 */
	public String splitSeq(String intSeq, char c, boolean half)
	{
		int count = 0, ind1 = -1, ind2 = -1;
		for(int i = 0; i < intSeq.length(); i++)
		{
			char s = intSeq.charAt(i);
			if(s == c)
			{
				count++;
				if(ind1 == -1)
					ind1 = i;
				else
					ind2 = i;
			}
		}
		if(count != 2)
			return null;
		String direct = "", wraparound = "";
		for(int i = ind1+1; i < ind2; i++)
			direct += intSeq.charAt(i);
		for(int j = 0; j < ind1; j++)
			wraparound += intSeq.charAt(j);
		for(int j = ind2+1; j < intSeq.length(); j++)
			wraparound += intSeq.charAt(j);
		return half ? wraparound : direct;
	}
	
	/**
	 * Splits a curve at a crossing met twice into the loop between the two visits ("direct") and
	 * the rest ("wrap"). Points are copied once each and repeat visits reuse the copy, so a
	 * crossing seen twice stays one object. For [0,I,a,b,I,c], direct is [I,a,b] and wrap is
	 * [0,I,c]. A crossing not met exactly twice, a null curve or another half name gives null, and
	 * a non-adjacent step in either part is only printed.
	 */
	public Curve splitCurve(Point intPoint, String half, Curve curve)
	{
		if(curve == null)
			return null;
		// copy the curve, reusing one copy for points that appear twice
		ArrayList<Point> curveNEW = new ArrayList<Point>();
		ArrayList<Point> used = new ArrayList<Point>();
		for(Point P : curve.getCurve())
		{
			if(!containsPoint(used, P))
			{
				used.add(P);
				Point Q = new Point(P.getX(), P.getY());
				Q.setNum(P.getNum());
				Q.setIndex(P.getIndex(0));
				Q.setIndex(P.getIndex(1));
				Q.setIntPointIndex(P.getIntPointIndex());
				Q.name(P.toString());
				curveNEW.add(Q);
				continue;
			}
			Point add = null;
			for(Point Q : curveNEW)
			{
				if(Q.equals(P))
				{
					add = Q;
					break;
				}
			}
			try {
				if(add == null)
					throw new Exception("Point was used but could not be found");
			} catch (Exception EE)
			{
				System.err.println(EE);
				return null;
			}
			curveNEW.add(add);
		}
		try {
			int count = 0;
			for(Point P : curve.getCurve())
				if(P.equals(intPoint))
					count++;
			if(count != 2)
				throw new Exception("Point does not split on this curve.");
		} catch (Exception EE)
		{
			return null;
		}
		boolean first = false, go = false;
		ArrayList<Point> firstHalf = new ArrayList<Point>(), secondHalf = new ArrayList<Point>();
		for(Point P : curveNEW)
		{
			if(P.equals(intPoint))
				break;
			secondHalf.add(P);
		}
		for(Point P : curveNEW)
		{
			if(P.equals(intPoint))
			{
				go = true;
				first = !first;
			}
			if(go)
				(first ? firstHalf : secondHalf).add(P);
		}
		int count = 0;
		for(int i = 0; i < firstHalf.size(); i++)
		{
			Point now = firstHalf.get(i), next = firstHalf.get((i+1) % firstHalf.size());
			if(!curve.adjacent(now, next))
				count++;
		}
		for(int i = 0; i < secondHalf.size(); i++)
		{
			Point now = secondHalf.get(i), next = secondHalf.get((i+1) % secondHalf.size());
			if(!curve.adjacent(now, next))
				count++;
		}
		if(count > 0)
			System.err.println("Error. Points not connected.");
		Curve C1 = new Curve(secondHalf);
		Curve C2 = new Curve(firstHalf);
		if(half.equals("direct"))
			return C2;
		if(half.equals("wrap"))
			return C1;
		try {
			throw new Exception("ERORR. Neither direct nor wrap split was asked for");
		} catch (Exception E)
		{
			System.err.println(E);
			return null;
		}
	}
	
	/**
	 * Recursively finds the split order with the lowest total winding area. Curves of two points
	 * or fewer are empty base cases. A curve that has crossings and is not self-overlapping in
	 * either orientation is split at candidate crossings. A self-overlapping curve, or one without
	 * crossings, is a base case that returns its winding area and one anchor index.
	 */
	public Homotopy minHomotopy(Curve C, int minIndex)
	{
		ArrayList<Point> curve = C.getCurve();
		if(curve.size() <= 2)
		{
			baseCases++;
			return new Homotopy();
		}
		boolean noIntPoints = true;
		ArrayList<Point> reverseCurve = new ArrayList<Point>();
		for(int j = curve.size()-1; j >= 0; j--)
		{
			if(curve.get(j).isIntersection())
				noIntPoints = false;
			reverseCurve.add(curve.get(j));
		}
		boolean overlapping = isSelfOverlapping(C) || isSelfOverlapping(C.reverse());
		if(!overlapping && !noIntPoints)
		{
			// candidate split points: int points whose direct loop is simple or self-overlapping
			ArrayList<Point> candidateIntPoints = new ArrayList<Point>();
			for(int i = C.intPoints.size()-1; i >= 0; i--)
			{
				Point P = C.intPoints.get(i);
				Curve gammaP = splitCurve(P, "direct", C);
				if(gammaP != null)
				{
					boolean SO = isSelfOverlapping(gammaP) || isSelfOverlapping(gammaP.reverse());
					if(P.isIntersection() && gammaP != null && (gammaP.intPoints.size() == 0 || SO) && !containsPoint(candidateIntPoints, P))
						candidateIntPoints.add(P);
				}
			}
			// Each candidate is scored by the two parts' winding areas, summed and rounded to two
			// places, and candidates are tried from the lowest score up. A candidate is explored
			// only if its score is more than 0.03 below the best so far and its index is below
			// minIndex, so indices fall strictly along every recursion path. The wrap part takes
			// C's first point as its anchor.
			Hashtable<Point, Double> windingAreas = new Hashtable<Point, Double>();
			for(Point P : candidateIntPoints)
			{
				Curve directSplit = splitCurve(P, "direct", C);
				Curve wrapSplit = splitCurve(P, "wrap", C);
				Double wArea = new Double(round(directSplit.windingArea() + wrapSplit.windingArea(), 2));
				windingAreas.put(P, wArea);
			}
			candidateIntPoints = sort(candidateIntPoints, windingAreas);
			Double minArea = new Double(Integer.MAX_VALUE);
			// If no candidate qualifies, this Integer.MAX_VALUE homotopy with no anchors is
			// returned.
			Homotopy bestHomotopy = new Homotopy(Integer.MAX_VALUE, new ArrayList<Integer>());
			for(Point P : candidateIntPoints)
			{
				if(windingAreas.get(P).doubleValue() < minArea - 0.03)
				{
					int index = Integer.parseInt(P.toString().substring(0, P.toString().length()-1));
					if(index < minIndex)
					{
						Curve directSplit = splitCurve(P, "direct", C);
						Curve wrapSplit = splitCurve(P, "wrap", C);
						wrapSplit.anchor = C.curve.get(0);
						Homotopy direct = minHomotopy(directSplit, index);
						Homotopy wrap = minHomotopy(wrapSplit, index);
						Homotopy curHomotopy = direct.add(wrap);
						Double cur = new Double(curHomotopy.area);
						if(cur < minArea - 0.03)
						{
							minArea = cur;
							bestHomotopy = curHomotopy;
						}
					}
				}
			}
			return bestHomotopy;
		}
		baseCases++;
		ArrayList<Integer> Anchor = new ArrayList<Integer>();
		// An anchor whose name starts with "0" is recorded as index 0. Otherwise C's anchor is
		// used if it is one of C's crossings, else getAnchor picks one. Its name minus the last
		// character is then parsed, so "3i" gives 3.
		if(C.anchor != null && C.anchor.toString().substring(0, 1).equals("0"))
		{
			Anchor.add(new Integer(0));
			return new Homotopy(C.windingArea(), Anchor);
		}
		Point anchor;
		if(C.anchor != null && C.intPoints.contains(C.anchor))
			anchor = C.anchor;
		else
			anchor = C.getAnchor();
		String S = anchor.toString();
		Anchor.add(Integer.valueOf(Integer.parseInt(S.substring(0, S.length()-1))));
		return new Homotopy(C.windingArea(), Anchor);
	}
	
	public ArrayList<Point> sort(ArrayList<Point> candidates, Hashtable<Point, Double> windingAreas) // selection sort by winding area
	{
		// Swaps by removing both points and re-adding them at the two positions. For [A:5, B:2,
		// C:3], step 0 gives [B,A,C] and step 1 gives [B,C,A].
		for(int k = 0; k < candidates.size(); k++)
		{
			Double min = new Double(1E06);
			Point best = null;
			for(int i = k; i < candidates.size(); i++)
			{
				Point P = candidates.get(i);
				if(windingAreas.get(P).doubleValue() < min)
				{
					best = P;
					min = windingAreas.get(P);
				}
			}
			int index = candidates.indexOf(best);
			Point old = candidates.get(k);
			if(!best.equals(old))
			{
				candidates.remove(best);
				candidates.remove(old);
				candidates.add(k, best);
				candidates.add(index, old);
			}
		}
		return candidates;
	}
	
	private class MyMouseAdapter extends MouseAdapter  // adds and deletes nodes from the list of individual points
	{
		/**
		 * After a loop is closed, the next click only unselects point 0 and clears the selection.
		 * Otherwise the click snaps to a point within THRESHOLD, with the last such point in the
		 * list winning, and then selects or unselects it. The first selection must be an existing,
		 * non-new, unselected point of a built, unfinished curve. The second must neighbour the
		 * first in Curve.points.
		 */
		@Override
		public void mouseClicked(MouseEvent e)
		{
			ArrayList<Point> points = Curve.points;
			if(justFinished)
			{
				points.get(0).unSelect();  // unhighlight the initial point
				justFinished = false;
				pointsSelected.clear();
				return;
			}
			int s = points.size();
			int ind1 = -1000, ind2 = -2000;
			
			curPoint = new Point(e.getX(), e.getY());
			for(Point p : points)
			{
				if(curPoint.distance(p) < THRESHOLD)
					curPoint = p;
			}
	
			// The click that follows addPointBtwn only unselects, renumbers and repaints.
			if(pointNew)
			{
				pointNew = false;
				curPoint.unSelect();
				pointsSelected.remove(curPoint);
				numberPoints(true);
				repaint();
				return;
			}
			int r = points.indexOf(curPoint);
			int t = (pointsSelected.size() == 1 ? points.indexOf(pointsSelected.get(0)) : -1);
			// ind1 and ind2 are the smaller and larger of the clicked and selected indices. The
			// second test accepts the wrap pair: with 6 points, indices 0 and 5 pass because
			// (5+1)%6 is 0.
			ind1 = r < t ? r : t;
			ind2 = r > t ? r : t;
			if(!curPoint.isNew() && ((built) && !complete) && points.contains(curPoint) && !curPoint.isSelected() && pointsSelected.size() == 0)
			{
				System.out.println("this is non-int point # "+points.indexOf(curPoint));
				curPoint.select();
				pointsSelected.add(curPoint);
			}
			else if(points.contains(curPoint) && !curPoint.isSelected() && pointsSelected.size() == 1 && ((Math.abs(points.indexOf(curPoint)- points.indexOf(pointsSelected.get(0))) == 1) ||
					((((ind2+1) % s) == 0) && ind1 == 0)))
			{
				curPoint.select();
				pointsSelected.add(curPoint);
			}
			else if(curPoint.isSelected())
			{
				curPoint.unSelect();
				pointsSelected.remove(curPoint);
			}
			 if(built & !complete || allowMovement)
			{
				numberPoints(true);
				repaint();
			}
			// On a complete curve, a click within THRESHOLD of a face representative toggles
			// selection of that face when it has 1, 2 or 3 sides and movement is off. This sets
			// the button panel's type to the face type, or to -1 when deselected, and clears any
			// type highlight. A mismatch between faces and reps, or a type-0 face, is only
			// printed.
			if(complete && curPoint != null)
			{
				double d = curPoint.closestVal(faceReps);
				if( d < THRESHOLD)
				{
					int i = faceReps.indexOf(curPoint.closest(faceReps));
					try {
						if(Curve.faces.size() != faceReps.size())
							throw new newException("There are not the same number of faceReps as faces.");
						if(Curve.faces.get(i).getType() == 0)
							throw new newException("Cannot select this face. It is not a 1-gon, 2-gon, or a 3-gon.");
					} catch (newException EE)
					{
						System.err.println(EE);
					}
					int type = Curve.faces.get(i).getType();
					if((type == 1 || type == 2 || type == 3) && !allowMovement)
					{
						if(selectedFace != null && Curve.faces.get(i).equals(selectedFace))
						{
							selectedFace = null;
							frame.east.buttonPanel.type = -1;
							frame.east.buttonPanel.update();
						}
						else
						{
							selectedFace = Curve.faces.get(i);
							frame.east.buttonPanel.type = type;
							frame.east.buttonPanel.update();
						}
						highlightFaces = -1;
						frame.east.colorPanel.highlightFaces = -1;
					}
					repaint();
				}
			}
			if(built && (!complete || allowMovement))
			{
				numberPoints(true);
				repaint();
			}
			curPoint = null;
			
		}
		
		/**
		 * On a left press in freehand mode, the first press starts the stroke and the second
		 * finishes it. Otherwise the press snaps to a point within THRESHOLD. Pressing point 0 of
		 * an unbuilt curve with three or more points closes it, two selected points turn a new
		 * location into an inserted point, and an unbuilt curve gets a new point appended. Once
		 * built, a right press deletes the nearest point within THRESHOLD, and the curve is
		 * renumbered, with faces only when something was added or deleted.
		 */
		@Override
		public void mousePressed(MouseEvent e)
		{
			moving = false;
			boolean addPoint = false, deletePoint = false;
			if(e.getButton() == MouseEvent.BUTTON1) 
			{
				if(smoothDraw && !go)
				{
					smoothPoint = new Point(e.getX(), e.getY());
					go = true;
				}
				else if(smoothDraw && go)
				{
					smoothDraw = false;
					go = false;
					continuousDrawProcess();
					return;
				}
					
				curPoint = new Point(e.getX(), e.getY());
				boolean add = true;
				boolean close = false;
				if(Curve.points.size() > 0)
					for(Point p : Curve.points)
					{	if(p.distance(curPoint)< THRESHOLD)
							{
							curPoint = p;
							if(Curve.points.size() >= 3 &&
								p.equals(Curve.points.get(0)) && !built)
							{
								add = false; close = true; built = true;
							}
							else
							{
								add = false; 
								break;
							}
							}
					}
				if(!complete)
				{
					if(!complete && close)
					{
						closeCurve();
						addPoint = true;
						justFinished = true;
					}
					if(add && pointsSelected.size() == 2)
							addPointBtwn(curPoint);
					else if(add && !built)
					{
						addPoint = true;
						addPoint(curPoint);
					}
				}
			}
			if(!complete || allowMovement)
			{	
				if(built)
				{
					if(e.getButton() == MouseEvent.BUTTON3)  // remove point
					{
						int nearestIndex = -1;
						double nearestDistance = Double.MAX_VALUE;
						for (int i = 0; i < Curve.points.size(); i++)
						{
							Point current = Curve.points.get(i);
							if ( current.distance( e.getPoint() ) < nearestDistance )
							{
								nearestIndex = i;
								nearestDistance = current.distance( e.getPoint() );
							}
		
						}
						if ( nearestDistance <= THRESHOLD )
						{
							Point P = Curve.points.get ( nearestIndex );
							if(containsPoint(pointsSelected, P))
							{
								pointsSelected.remove(P);
							}
							deletePoint = true;
							Curve.deletePoint( P );
							if (Curve.points.size() < 2) {
								curPoint = null;
							}
						}     
					}
					print = true;
					if((built & (addPoint || deletePoint)))  numberPoints(true);
					else if(built || allowMovement) numberPoints(false);
					repaint();
					if(Curve.points.size() <= 2)
						built = false; // if we delete things down to a loop it is hard to retrace
				}
			}
		}
		
		

		@Override
		public void mouseReleased(MouseEvent e)
		{
			// On release, a moved point that ended under THRESHOLD from another is nudged away by
			// perturb. Otherwise a point moved at least 2 px, or a new one, is placed at the
			// release spot and its location recorded by updateLocation. A built curve is
			// renumbered with faces when editing or movement is allowed.
			print = true; moving = false;
			if(complete && pointsSelected.size() > 0)
			{
				pointsSelected.clear();
			}
			if(curPoint!=null && Curve.points.contains(curPoint))
			{
				
				if(curPoint.distanceMoved() > 0 && curPoint.closestVal(allPoints) < THRESHOLD)
				{
					perturb(curPoint);
				}
				else if( !(curPoint.distanceMoved() < 2) || curPoint.isNew())
				{
					movePoint(curPoint,e.getX(), e.getY());
					curPoint.updateLocation(e.getX(), e.getY());
				}
			}
			if(built & (!complete || allowMovement))
			{
				numberPoints(true);
				repaint();
			}
			curPoint = null;
			if(!complete)
				repaint();
		}
		
		@Override
		// move points
		public void mouseDragged(MouseEvent e)
		{
			// Drags the point chosen on press. moving suppresses the direction arrows and
			// recolours the winding-number discs until release.
			if(!complete || allowMovement)
			{
			if(SwingUtilities.isLeftMouseButton(e) && curPoint!=null)
				{
					movePoint(curPoint, e.getX(), e.getY());
					
				}
			print = false;
			moving = true;
			repaint();
			}
				
		}
		
		@Override
		public void mouseMoved(MouseEvent e)
		{
			// In freehand mode smoothPoint follows the cursor. Once distanceMoved reports more
			// than 20 px, a copy is added as a curve point and its stored location reset, so drawn
			// points are spaced by that distance.
			if(smoothDraw && go)
			{
				smoothPoint.setX(e.getX());
				smoothPoint.setY(e.getY());
				if (smoothPoint.distanceMoved() > 20)
				{
					addPoint(smoothPoint.copy());
					smoothPoint.updateLocation(e.getX(), e.getY());
				}
				repaint();
			}
		}


	}
	

}

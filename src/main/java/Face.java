import java.awt.Color;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A face is built from a closed cycle of edges, and points.get(i) is the start of edges.get(i).
 */
public class Face {
	// This class is used to represent a single face of the arrangement and
	// contains fields such as Edge, Point, Color, area, etc.
	// Type is the number of distinct intersection points on the face
	// (0 if an intersection point repeats)

	// Connected Edges/Points, centroid, size
	private ArrayList<Edge> edges = new ArrayList<Edge>();
	private ArrayList<Point> points = new ArrayList<Point>();
	private double area;
	private int wNum;
	private Point rep;
	private int size;
	private int[] pointNums;
	private int[] pointNumsNoRep;

	// Basic Characteristics
	private int num;
	private Color c;
	private int type;


	// Whether this face is part of the interior of the curve or not
	private boolean good;

	// Filled polygon representation
	private Polygon Poly;

	private int depth;

	// Constructor - creates a face using given edges
	public Face(ArrayList<Edge> edges) {
		this.edges = edges;

		// Add all points to arrayList
		for (int i = 0; i < edges.size(); i++) {
			Edge e = edges.get(i);
			points.add(e.getP1());
		}

		// Initialize face characteristics
		size = edges.size();
		double xtotal = 0;
		double ytotal = 0;
		pointNums = new int[size];
		ArrayList<Integer> pointNumsNoRep1 = new ArrayList<Integer>();
		Poly = new Polygon();

		for (int i = 0; i < points.size(); i++) {
			Point p = points.get(i);
			// pointNums keeps one entry per vertex, repeats included; pointNumsNoRep keeps each
			// number once, in first-seen order.
			pointNums[i] = p.getNum(); // Add to pointNums array (has repeats)
			if (!pointNumsNoRep1.contains(new Integer(p.getNum()))) {
				// Add to pointNums arrayList (non repeating)
				pointNumsNoRep1.add(new Integer(p.getNum()));
			}

			xtotal += p.getX();
			ytotal += p.getY();

			// Add to filled-in polygon
			Poly.addPoint((int) p.getX(), (int) p.getY());
		}

		pointNumsNoRep = new int[pointNumsNoRep1.size()];
		for (int i = 0; i < pointNumsNoRep1.size(); i++) {
			int k = pointNumsNoRep1.get(i).intValue();
			pointNumsNoRep[i] = k;
		}

		area = faceArea(points);
		c = new Color(100, 100, 100);
		// rep starts as the plain average of the vertices, which for a non-convex face may lie
		// outside it.
		rep = new Point(xtotal / size, ytotal / size);

		// Set Type
		setType();

	}
	public void setGood(boolean b) {
		good = b;
	}

	public boolean isGood() {
		return good;
	}

	// Set color to the inputed color
	public void setColor(Color color) {
		c = color;
	}

	// Return color
	public Color getColor() {
		return c;
	}

	// Set the depth equal to i
	public void setDepth(int i) {
		depth = i;
	}

	// Return depth of this face
	public int getDepth() {
		return depth;
	}

	// Set winding number of this face
	public void setWindingNum(int j) {
		wNum = j;
	}

	public int getWindingNum() {
		return wNum;
	}

	// Checks if the area just above an edge is inside or outside this face
	public static boolean upIsInside(Polygon P, Edge E1) {

		// Epsilon - distance to test inside or outside
		double epsilon = 2.0;

		// let x to be the x coord of the midpoint of E1
		// let f(x) = mx + b be the equation for this line
		Point midpoint = new Point((int) (0.5 * (E1.getP1().getX() + E1
				.getP2().getX())), (int) (0.5 * (E1.getP1().getY() + E1.getP2()
				.getY())));
		double x = midpoint.getX();
		double m = (E1.getP2().getY() - E1.getP1().getY())
				/ (E1.getP2().getX() - E1.getP1().getX());
		double b = E1.getP1().getY() - m * E1.getP1().getX();

		// Change b to move epsilon distance $\perp$ away from E1
		double bNEW = -epsilon * Math.sqrt(m * m + 1) + b;

		// Special case - edge is vertical
		if (E1.getP1().getX() == E1.getP2().getX()) {
			return P.contains(new Point(midpoint.getX() - epsilon, midpoint
					.getY()));
		}

		// Determine if new f(x) is in the polygon
		boolean answer = P.contains(new Point(x, x * m + (bNEW)));

		return answer;
	}

	// Calculate a more accurate centroid using getNewRep(e)
	public void getNewRep() {
		// var for the middle points of each edge, rep, best, etc.
		ArrayList<Point> candidates = new ArrayList<Point>();
		candidates.add(rep);
		for (Edge E : edges) {
			candidates.add(getNewRep(E));
		}
		int best = 0;
		Point newRep = rep;

		// Loop through all [possible] new representative points
		for (Point P : candidates) {
			// Grow a square around P until it leaves the polygon
			for (int i = 0; i < 1000; i++) {

				// The square side is 1+4i centered on P, so a larger i means P sits deeper inside
				// the face.
				if (!Poly.contains(P.getX() - 2 * i, P.getY() - 2 * i,
						1 + 4 * i, 1 + 4 * i)) {
					if (i > best) {
						newRep = P;
						best = i;
					}

					// Break out or this point
					break;
				}
			}

		}

		rep = newRep;
	}

	// Calculate centroid rep as halfway between recursive outer
	// most rectangle for vertically bisected line
	public Point getNewRep(Edge e) {

		// Bisect edge to see how far above/below r is
		Point mid = new Point(0.5 * (e.getP1().getX() + e.getP2().getX()),
				0.5 * (e.getP1().getY() + e.getP2().getY()));

		int signY;
		// The walk runs toward the inside of the face: up (negative y) when the space above the
		// edge is inside.
		if (upIsInside(Poly, e)) {
			signY = -1;
		} else {
			signY = 1;
		}

		// Find how far above we can go still inside this same face
		int maxY = 0;
		// The walk moves in steps of 5 units, at most 199 steps; maxY stays 0 if it never leaves
		// the face.
		for (int i = 1; i < 200; i++) {
			Point P = new Point(mid.getX(), mid.getY() + signY * i * 5);
			if (!Poly.contains(P)) {
				maxY = i;
				break;
			}
		}

		// Go halfway up
		int bestY = (int) (0.5 * maxY);
		int maxL = 0;
		int maxR = 0;

		// Find how far to the left you can go
		for (int i = 1; i < 200; i++) {
			Point P = new Point(mid.getX() - i * 5,
					mid.getY() + bestY * signY * 5);
			if (!Poly.contains(P)) {
				maxL = i;
				break;
			}
		}

		// Find how far to the right you can go
		for (int i = 1; i < 200; i++) {
			Point P = new Point(mid.getX() + i * 5,
					mid.getY() + bestY * signY * 5);
			if (!Poly.contains(P)) {
				maxR = i;
				break;
			}
		}

		// Halfway along the x axis between the maxes found
		int bestX = (int) (0.5 * (-maxL + maxR));

		try {
			// If no exit is found either way, there is no usable point, and the current rep is
			// returned.
			if (maxL == 0 && maxR == 0) {
				throw new newException(
						"ERROR!! Moving left and right from newY point was outside face!");
			}
		} catch (newException EE) {
			System.err.println(EE);
			return rep;
		}

		// Return new bestX, bestY point
		return new Point(mid.getX() + bestX * 5, mid.getY() + bestY * signY * 5);

	}

	// Get the Polygon representation of this face
	public Polygon getPolygon() {
		return Poly;
	}

	// Get point i of this faces
	public Point getPoint(int i) {
		return points.get(i);
	}

	/*
	 * Number of intersections: 0 - nothing 1 - nothing (infinite curve) 2 -
	 * split into 2 3 - split into 3
	 */

	// Set the type from the number of distinct intersection points of this face
	public void setType() {
		int count = 0;
		ArrayList<Point> intPoints = new ArrayList<Point>();
		for (Point P : points) {
			// Each intersection point is counted once; if any appears a second time, the type is
			// 0.
			if (!P.isIntersection() || intPoints.contains(P)) {
				if (intPoints.contains(P)) {
					type = 0;
					return;
				}
				// Just keep going
			} else {
				count++;
				intPoints.add(P);

			}
		}
		if (count == 3) {
			type = 3;
		} else if (count == 1) {
			type = 1;
		} else if (count == 2) {
			type = 2;
		} else {
			type = 0;
		}

	}
	public int getType() {
		return type;
	}
	public class newException extends Exception {

		public newException(String message) {
			super(message);
		}

	}

	// Return true iff P is above E
	// (left of E if it's a vertical edge)
	public boolean above(Point P, Edge E) {
		if (E.getP2().getX() == E.getP1().getX()) {
			if (P.getX() < E.getP1().getX()) {
				return true;
			} else {
				return false;
			}
		}

		// Otherwise...
		double m = (E.getP2().getY() - E.getP1().getY())
				/ (E.getP2().getX() - E
						.getP1().getX());
		double b = E.getP2().getY() - m * E.getP2().getX();
		// Screen y grows downward, so being above the line means a smaller y.
		if (P.getY() < m * P.getX() + b) {
			return true;
		} else {
			return false;
		}
	}

	// Return the first third of a curve with 3 intersections
	public ArrayList<Point> triFirst() {
		return split(0);
	}

	// Return the second third of a curve with 3 intersections
	public ArrayList<Point> triSecond() {
		return split(1);
	}

	// Return the final third of a curve with 3 intersections
	public ArrayList<Point> triThird() {
		return split(2);
	}

	// Return the rest of the curve (either 2 thirds)
	public ArrayList<Point> restOfCurve(int part) {
		try {
			if (this.type != 3) {
				throw new newException(
						"Cannot break into 3 parts. Not a 3-gon.");
			}
			ArrayList<Point> restOfTri = new ArrayList<Point>();
			if (part == 0) {
				restOfTri.addAll(split(1));
				// The last point of one part is the first point of the next, so it is dropped once
				// to avoid a duplicate at the join.
				restOfTri.remove(restOfTri.size() - 1);
				restOfTri.addAll(split(2));
				return restOfTri;
			} else if (part == 1) {
				restOfTri.addAll(split(2));
				restOfTri.remove(restOfTri.size() - 1);
				restOfTri.addAll(split(0));
				return restOfTri;
			} else if (part == 2) {
				restOfTri.addAll(split(0));
				restOfTri.remove(restOfTri.size() - 1);
				restOfTri.addAll(split(1));
				return restOfTri;
			} else {
				throw new newException(
						"Error. Must input 0, 1, or 2 to determine which portion to return");
			}
		} catch (newException EE) {
			System.err.println(EE);
		}
		return null;
	}

	// Splits a 3-gon into one of its 3 parts
	public ArrayList<Point> split(int part) {
		try {
			if (this.type != 3) {
				throw new newException(
						"Cannot break into 3 parts. Not a 3-gon.");
			}
			int l = -1;
			int k = -1;
			int j = -1;
			// j, k and l are the indices of the first three intersection points in order, so j < k
			// < l.
			for (int i = 0; i < points.size(); i++) {
				Point P = points.get(i);
				if (P.isIntersection()) {
					if (j == -1) {
						j = points.indexOf(P);
					} else if (k != -1) {
						l = points.indexOf(P);
						break;
					} else {
						k = points.indexOf(P);
					}
				}
			}

			// After finding j, k, l intersection point indices

			// Build 3 arrayList's (one for each part of the trigon)
			ArrayList<Point> first = new ArrayList<Point>();
			ArrayList<Point> second = new ArrayList<Point>();
			ArrayList<Point> third = new ArrayList<Point>();
			// The walk starts at l and wraps around. first covers l..end..j, second covers j..k,
			// and third covers k..l-1.
			for (int i = l; i < points.size() + l; i++) {
				int n = i % points.size();
				if (n <= j || n >= l) {
					first.add(points.get(n));
				}
				if (n >= j && n <= k) {
					second.add(points.get(n));
				}
				if (n >= k && n < l) {
					third.add(points.get(n));
				}
			}
			// Close the third part with its end point
			third.add(points.get(l));

			// Return the desired part
			if (part == 0) {
				return first;
			} else if (part == 1) {
				return second;
			} else if (part == 2) {
				return third;
			} else {
				throw new newException(
						"Error. Must input 0, 1, or 2 to determine which portion to return");
			}

		} catch (newException EE) {
			System.err.println(EE);
		}

		return null;
	}

	// Return True=First, False=Second
	public ArrayList<Point> split(boolean half) {
		try {
			int j = -1;
			int k = -1;
			if (type != 2) {
				throw new newException(
						"Cannot split - the face is not a bigon!");
			}

			for (Point P : points) {
				if (!P.isIntersection())
					continue;

				if (j != -1) {
					k = points.indexOf(P);
					break;
				} else {
					j = points.indexOf(P);
				}

			}

			if (j == -1 || k == -1) {
				System.out.println("ERROR! Intersection points weren't found!");
			}

			// Make sure k > j
			int m = Math.min(j, k);
			// indexOf returns the first index, so the two are sorted to be safe before the halves
			// are cut.
			int n = Math.max(j, k);
			j = m;
			k = n;

			ArrayList<Point> firstHalf = new ArrayList<Point>();
			for (int l = j; l <= k; l++) {
				Point current = points.get(l);
				firstHalf.add(current);
			}

			ArrayList<Point> secondHalf = new ArrayList<Point>();
			// The second half wraps from k through the end back to index 0 and then to j, so both
			// halves include both intersection points.
			for (int l = k; l < points.size(); l++) {
				Point current = points.get(l);
				secondHalf.add(current);
			}

			for (int r = 0; r <= j; r++) {
				Point current = points.get(r);
				secondHalf.add(current);
			}

			// Determine which is above
			boolean firstAbove;
			// If the first half is only j and k, there is no inner point in it to test, so the
			// second half's next point is tested and the answer is inverted.
			if (firstHalf.size() == 2) {
				firstAbove = !above(
						secondHalf.get(1),
						new Edge(points.get(j), points.get(k)));
				// Getting 1 after either j or k (they're next to each other)
			} else {
				firstAbove = above(
						firstHalf.get(1),
						new Edge(points.get(j), points.get(k)));
			}

			if (half) {
				if (firstAbove)
					return firstHalf;
				else
					return secondHalf;
			} else {
				if (firstAbove)
					return secondHalf;
				else
					return firstHalf;
			}

		} catch (newException e) {
			System.err.println(e);
		}

		return new ArrayList<Point>();
	}

	// Split off the top half of a bigon
	public ArrayList<Point> splitFirst() {
		return split(true);
	}

	// Split off the bottom half of a bigon
	public ArrayList<Point> splitSecond() {
		return split(false);
	}

	// Return True if this face is oriented clockwise
	public boolean isCW() {

		// "Shoelace formula"
		double det = 0;
		for (int i = 0; i < points.size(); i++) {
			det += points.get(i).getX()
					* points.get((i + 1) % points.size()).getY();
		}
		for (int j = 0; j < points.size(); j++) {
			det -= points.get(j).getY()
					* points.get((j + 1) % points.size()).getX();
		}

		if (det > 0) {
			return true;
		} else {
			return false;
		}
	}

	// Area of any polygon/array of points (shoelace formula), scaled down by 1000
	public static double faceArea(ArrayList<Point> facePoints) {
		double det = 0;
		for (int i = 0; i < facePoints.size(); i++) {
			det += facePoints.get(i).getX()
					* facePoints.get((i + 1) % facePoints.size()).getY();
		}
		for (int j = 0; j < facePoints.size(); j++) {
			det -= facePoints.get(j).getY()
					* facePoints.get((j + 1) % facePoints.size()).getX();
		}
		det = Math.abs(det);

		// Halving the shoelace sum gives the area, rounded to whole units before scaling; a
		// 100x100 square gives 10.0.
		double answer = Math.round(det / 2.0);
		return answer / 1000.0;
	}

	// Reverse the point/edge array structure of this face - 'flip' it
	public void reverse() {
		ArrayList<Edge> newEdges = new ArrayList<Edge>();
		ArrayList<Point> newPoints = new ArrayList<Point>();
		newPoints.add(points.get(0));
		// The new order starts at point 0 and then walks the rest backward, so every edge is
		// rebuilt with its direction swapped.
		newEdges.add(new Edge(points.get(0), points.get(points.size() - 1)));
		for (int i = points.size() - 1; i >= 1; i--) {
			Point cur = points.get(i);
			Point next = points.get((i - 1) % points.size());
			Edge e = new Edge(cur, next);

			newEdges.add(e);
			newPoints.add(cur);
		}

		this.edges = newEdges;
		this.points = newPoints;
	}

	// Set the face number (index in face arrayList)
	public void setNum(int i) {
		num = i;
	}

	// Get face number (index in face arrayList)
	public int getNum() {
		return num;
	}

	// Increment the numbers for points on that face
	public void incrementPoints() {
		ArrayList<Point> used = new ArrayList<Point>();
		for (Point p : points) {
			// A point repeated on this face is recorded for it only once.
			if (!used.contains(p)) {
				used.add(p);
				p.foundFace();
				p.addFace(num);
			}
		}
	}

	// Return if any non-intersection point is a part of only this face -
	// that is, if this face is exterior
	public boolean isExterior() {

		for (Point p : points) {
			if (!p.isIntersection() && p.faceMembership() == 1) {
				return true;
			}
		}

		return false;
	}

	// Get the array of face point nums (with repeats)
	public int[] getPointNums() {
		return pointNums;
	}
	
	public int[] getPointNumsNoRep() {
		return pointNumsNoRep;
	}
	
	public ArrayList<Edge> getEdges() {
		return edges;
	}

	
	public ArrayList<Point> getPoints() {
		return points;
	}
	
	// Return the nubmer of edges for this face
	public int getSize() {
		return points.size();
	}

	// Return centroid of this face
	public Point getRep() {
		return rep;
	}
	
	public double getArea() {
		return area;
	}
	public String toString() {
		
		String rep = "";
		for (Point p : points) {
			// Only points whose text has an "i" are listed, joined by "->", and the trailing arrow
			// is cut off.
			if (p.toString().contains("i")) {
				rep += p.toString() + "->";
			}
		}
		
		if (rep == "") return "0";
		rep = rep.substring(0,rep.length() - 2);
		return rep;
	}
	// f is contained by 'this' if all points in f are points in 'this'
	public boolean contains(Face f) {
		
		// Get points in f
		int[] points = f.getPointNums();
		
		// For all point ints i
		for (int k : points) {
			
			boolean contained = false;
			// For all point ints j  
			for (int j : pointNums ) {
		
				// If i == j for any of these 
				if (j == k) contained = true;
			}
			
			if (!contained) {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean equalsNoRep(Face f) {
		int[] points = f.getPointNums();
		
		if (f.getSize() != this.size)
			return false;
		
		// Both arrays are sorted in place, so pointNums and the other face's array lose their
		// vertex order after this call.
		Arrays.sort(pointNums);
		Arrays.sort(points);
	    return Arrays.equals(pointNums, points);
	}
	
	public boolean equals(Face f) {
		int[] points1 = f.getPointNumsNoRep();
		if (f.getSize() != this.size)
			return false;
		
		// This sorts pointNumsNoRep, and the other face's array, in place.
		Arrays.sort(pointNumsNoRep);
		Arrays.sort(points1);
		return Arrays.equals(pointNumsNoRep, points1);
	}
}

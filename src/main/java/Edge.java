import java.awt.geom.Line2D;
import java.util.ArrayList;

public class Edge {
	// This class represents an edge, namely a line segment between two
	// points

	final static int THRESHOLD = 15;

	// Edge fields
	Point p1 = new Point(); // start point
	Point p2 = new Point(); // end point
	private static int count = 0; // number of Edges created
		
	// Intersection points (if any) along the length of this Edge
	private ArrayList<Point> intPoints = new ArrayList<Point>();
	
	// Whether this edge has been used
	boolean used;

	// Constructor - creates an Edge with given start and end points
	public Edge(Point newP1, Point newP2) {
		p1 = newP1;
		p2 = newP2;
		count++;
		used = false;
	}

	public boolean isUsed() {
		return used;
	}
	
	public void unUse() {
		used = false;
	}
	
	public void use() {
		used = true;
	}
	
	// Return the vector from P1 to P2
	public double[] vector() {
		// Components are end minus start, so (1,2)->(4,6) gives {3,4}.
		double[] components = { p2.getX() - p1.getX(), p2.getY() - p1.getY() };
		return components;
	}
	
	// Swap the end points and reverse the order of the intersection points
	public void reverse() {
		Point P = p2;
		p2 = p1;
		p1 = P;
		
		// The intersection points are listed from p1 toward p2, so once the ends swap they must be
		// reversed to keep that order.
		ArrayList<Point> newIntPoints = new ArrayList<Point>();
		if (intPoints.size() > 0)
			for (int i = intPoints.size() - 1; i >= 0; i--) {
				Point u = intPoints.get(i);
				newIntPoints.add(u);
			}
		intPoints = newIntPoints;

	}

	// Sign of the cross product of (P1,P2) and (P1, e's end point):
	// 1 or -1 depending on the turn, 0 if nearly straight,
	// Integer.MAX_VALUE if e does not start where this edge ends
	public double turn(Edge e) {

		Point p = getP1();
		Point q = getP2();
		Point r = e.getP2();

		// The turn is only defined when e continues from this edge's end, so both edges share
		// point q.
		if (p2.equals(e.getP1())) {

			double val = (q.getX() - p.getX()) * (r.getY() - p.getY())
					- (q.getY() - p.getY()) * (r.getX() - p.getX());

			// Cross products under 10 in magnitude count as straight, so nearly collinear joins
			// return 0 and not a sign.
			if (Math.abs(val) < 10)
				return 0;
			
			if (val > 0)
				return 1;
			else
				return -1;
		} else {
			
			return Integer.MAX_VALUE;
		}

	}

	// Angle of this edge in degrees (0 to 360), rounded to 3 decimals
	public double angle() {
		
		// The y component is negated so that angles run counterclockwise on screen, where y grows
		// downward; vector (0,-5) gives 90.
		double angle1 = Math.atan2(-vector()[1], vector()[0]);
		// Rounding to 3 decimals first makes edges with almost equal directions compare as equal.
		angle1 = (Math.round(angle1*180/Math.PI*1000.0)/1000.0);
		
		// atan2 gives -180..180, so a negative value maps onto 180..360; -90 becomes 270.
		if (angle1 < 0)
			angle1 = 360-Math.abs(angle1);
		
		return angle1;
		
	}
	
	// Return the number of edges created
	public static int getCount() {
		return count;
	}

	// Find minimum distance between a point and this line segment
	public double distance(Point P) {

		Point dir = new Point(p2.getX() - p1.getX(), p2.getY() - p1.getY());
		double squares = dir.getX() * dir.getX() + dir.getY() * dir.getY();

		// u is the projection of P onto the segment as a fraction of its length, with 0 at p1 and
		// 1 at p2.
		double u = ((P.getX() - p1.getX()) * dir.getX() + (P.getY() - p1.getY())
				* dir.getY())
				/ squares;

		// Clamping u to 0..1 keeps the nearest point on the segment, so points beyond an end
		// measure to that end.
		if (u > 1) {
			u = 1.0;
		} else if (u < 0) {
			u = 0;
		}

		double x = p1.getX() + u * dir.getX();
		double y = p1.getY() + u * dir.getY();

		double dx = x - P.getX();
		double dy = y - P.getY();

		double dist = Math.sqrt(dx * dx + dy * dy);

		return dist;
	}

	// Return the String representation of an Edge
	public String toString() {
		return "[" + p1.toString() + "," + p2.toString() + "]";
	}

	// Return True if this edge intersect the input edge e1
	public boolean intersects(Edge e1) {
		return Line2D.linesIntersect(p1.getX(), p1.getY(),
				p2.getX(), p2.getY(), e1.p1.getX(), e1.p1.getY(),
				e1.p2.getX(), e1.p2.getY());

	}

	// Return True if this edge intersect the input edge e1 strongly
	// (so an intersection near e1's end points doesn't count here)
	public boolean doesIntersect(Edge e1) {

		if (Line2D.linesIntersect(p1.getX(), p1.getY(),
				p2.getX(), p2.getY(), e1.p1.getX(), e1.p1.getY(),
				e1.p2.getX(), e1.p2.getY())) {
			// Both edges are treated as lines y = m*x + b; a vertical edge gives an infinite slope
			// here, so its x is taken as known and the other line gives y. Parallel edges that
			// meet only touch or overlap, and never cross strongly.
			double m1 = (p2.getY() - p1.getY()) / (this.getP2().getX() - p1.getX());
			double b1 = p2.getY() - m1 * p2.getX();
			double m2 = (e1.p2.getY() - e1.p1.getY()) / (e1.getP2().getX() - e1.p1.getX());
			double b2 = e1.p2.getY() - m2 * e1.p2.getX();
			double intx = (b2 - b1) / (m1 - m2);
			double inty = m1 * intx + b1;
			if (m1 == m2 || Double.isInfinite(m1) && Double.isInfinite(m2)) {
				return false;
			} else if (Double.isInfinite(m1)) {
				intx = p1.getX();
				inty = m2 * intx + b2;
			} else if (Double.isInfinite(m2)) {
				intx = e1.p1.getX();
				inty = m1 * intx + b1;
			}
			
			Point intPoint = new Point(intx,inty);
			// A crossing within 6 units of either end of e1 counts as touching, not crossing, so
			// shared vertices are not intersections.
			if (intPoint.distance(e1.getP1()) < 6 || intPoint.distance(e1.getP2()) < 6) {
				return false;
			} else {
				return true;
			}
			
		} else {
			return false;
		}

	}

	// Get intersection points along this edge's length
	public ArrayList<Point> getIntPoints() {
		return intPoints;
	}

	public void addIntPoint(Point p) {
		intPoints.add(p);
	}

	// Get intPoint i
	public Point getIntPoint(int i) {
		return intPoints.get(i);
	}

	// Remove intPoint i
	public void removeIntPoint(int i) {
		intPoints.remove(i);
	}

	// Remove given intPoint
	public void removeIntPoint(Point p) {
		intPoints.remove(p);
	}

	// Compute intersection point when slope is infinite
	public Point infiniteSlope(Edge e1) {
		// Order the y range of this vertical edge
		double starty = this.getP1().getY();
		double endy = this.getP2().getY();
		double x = this.getP1().getX();
		// After the swap, starty <= endy, so the range check further down works for either
		// direction of this edge.
		if (endy < starty) {
			double v = starty; // temporary storage
			starty = endy;
			endy = v;
		}
		double m2 = (e1.p2.getY() - e1.p1.getY())
				/ (e1.getP2().getX() - e1.p1.getX());
		double b2 = e1.p2.getY() - m2 * e1.p2.getX();
		double inty = m2 * x + b2;

		// A crossing within 3 units of either end of this vertical edge is treated as a vertex hit
		// and gets the marker point (1000,1000).
		if (Math.abs(starty - inty) < 3) {
			return new Point(1000, 1000);
		} else if (Math.abs(endy - inty) < 3) {
			return new Point(1000, 1000);
		} else if (starty < inty && inty < endy) {
			return new Point(x, inty);
		} else {
			System.out.println("Starty: " + starty + " and endy: " + endy
					+ " but int at " + inty);
			System.out.println("ERROR W/INFINITE SLOPE METHOD: (0,0) RETURNED");
			return new Point(0, 0);
		}
	}

	// Return exact point where edges intersect
	public Point getIntersection(Edge e1) {

		// Only strong crossings are computed; otherwise the marker point (50,50) is returned.
		if (!doesIntersect(e1)) {
			System.out.println("ERROR!!! - NO INTERSECTION BETWEEN EDGES");
			return new Point(50, 50);
		}

		double m1 = (p2.getY() - p1.getY()) / (this.getP2().getX() - p1.getX());
		// If this edge is vertical, the x is known and only e1's line is needed.
		if (Double.isInfinite(m1)) {
			return infiniteSlope(e1);
		}
		double b1 = p2.getY() - m1 * p2.getX();

		double m2 = (e1.p2.getY() - e1.p1.getY())
				/ (e1.getP2().getX() - e1.p1.getX());
		// If e1 is vertical, the roles swap so that infiniteSlope runs on the vertical edge.
		if (Double.isInfinite(m2)) {
			return e1.infiniteSlope(this);
		}
		double b2 = e1.p2.getY() - m2 * e1.p2.getX();

		double intx = (b2 - b1) / (m1 - m2);
		if (m1 == m2)
			System.out.println("ERROR - ZERO SLOPE");

		if (Math.abs((m1 * intx + b1) - (m2 * intx + b2)) > 4) {
			System.out.println("ERROR LINES DON'T INTERSECT");
		}

		if (Double.isNaN(intx)) {
			System.out.println("Slopes are: " + m1 + " and " + m2);
			System.out.println("y intercepts are: " + b1 + " and " + b2);
		}

		double intyALT = m2 * intx + b2;
		// The y value comes from e1's line.
		return new Point(intx, intyALT);
	}

	// Get start point
	public Point getP1() {
		return p1;
	}

	// Get end point
	public Point getP2() {
		return p2;
	}

	// Set new start point
	public void setP1(Point newP1) {
		p1 = newP1;
	}

	// Set new end point
	public void setP2(Point newP2) {
		p2 = newP2;
	}

	/**
	 * Edges match in either direction, so [a,b] equals [b,a].
	 */
	public boolean equals(Edge e2) {
		if (p1.equals(e2.getP1()) && p2.equals(e2.getP2()))
			return true;
		if (p1.equals(e2.getP2()) && p2.equals(e2.getP1()))
			return true;
		return false;
	}
	
}

/*
 * Represents a 2D point on top of Point2D that also carries graph bookkeeping: the full and short
 * edges meeting at it, two direction vectors, face ids, use and visit counters, selection and
 * intersection flags, and two slot indices. Coordinates live in this class and are reported
 * through getX and getY, so Point2D's distance methods work on them. Nearest-point searches
 * compare this point against a list, or against an edge's intersection points and endpoints. Those
 * searches skip any candidate that equals treats as the same location. getSign returns the value
 * stored by the last calcSign call, and calcSign needs both vector slots filled first.
 */
import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class Point extends Point2D
{
	private double x;
	private double y;
	/**
	 * Counts every Point construction across all instances, including copies and the temporary
	 * points made by the closest searches and distanceMoved.
	 */
	private static int count = 0;
	private boolean intersection;
	/**
	 * Baseline location set at construction or by updateLocation and used by distanceMoved;
	 * setLocation, setX and setY leave it unchanged.
	 */
	private double startX;
	private double startY;
	private ArrayList<Edge> fullEdges = new ArrayList<Edge>();
	private ArrayList<Edge> shortEdges = new ArrayList<Edge>();
	private Edge[] vectors = new Edge[2];
	private int num;
	private int faceConnections;
	private ArrayList<Integer> faces;
	private boolean justMade;
	private boolean selected;
	private int uses;
	private int visits;
	private boolean sign;
	private String originalName;
	/**
	 * Slots are filled in order by setIndex, and -1 marks an empty slot.
	 */
	private int[] indices = {-1,-1};
	private int intPointIndex = -1;
	private int depth = -1;
	
	Color color;
	
	public Point(double newX, double newY)
	{
		x = newX;
		y = newY;
		startX = newX;
		startY = newY;
		count++;
		intersection = false;
		num = -1;
		faceConnections = 0;
		faces = new ArrayList<Integer>();
		// A new point starts with one use, while resetUses brings the count down to zero.
		uses = 1;
		justMade = true;
		selected = false;
		visits = 0;
	}
	
	public Point copy()
	{
		// Only the coordinates carry over; edges, faces, flags and the name start fresh, and the
		// start location equals the current one.
		return new Point(getX(),getY());
	}
	
	public void setDepth(int j)
	{
		depth = j;
	}
	
	public int getDepth()
	{
		return depth;
	}
	
	
	public void setIntPointIndex(int k)
	{
		intPointIndex = k;
	}
	
	public int getIntPointIndex()
	{
		return intPointIndex;
	}
	
	public class newException extends Exception
	{
		public newException(String message)
		{
			super(message);
		}
	}
	
	public void resetIndices()
	{
		indices[0] = -1;
		indices[1] = -1;
	}
	
	/**
	 * Fills slot 0 first, then slot 1. A third call only prints an error, so setIndex(4) then
	 * setIndex(7) gives {4,7} until resetIndices empties both slots.
	 */
	public void setIndex(int k)
	{
		if (indices[0] == -1)
		{
			indices[0] = k;
		}
		else if (indices[1] == -1)
		{
			indices[1] = k;
		}
		else
		{
			try
			{
				throw new newException("Indices of the int point are already set.");
			}
			catch (newException EE)
			{
				System.err.print(EE);
			}
		}
	}
	
	public int getIndex(int j)
	{
		if (j==0 || j == 1)
		{
			return indices[j];
		}
		else
		{
			try
			{
				throw new newException("Can only get indices 0 or 1.");
			}
			catch (newException EE)
			{
				System.err.println(EE);
				// Returns -10 for a bad slot number, which keeps it apart from the -1 that marks
				// an empty slot.
				return -10;
			}
		}
	}
	
	/**
	 * Returns null both for an out-of-range index and for a slot that addVector has not filled
	 * yet.
	 */
	public Edge getVector(int i)
	{
		try
		{
			if (i<0 || i>=2)
				throw new newException("There is no vector "+i);
			return vectors[i];
		}
		catch (newException a)
		{
			System.err.println(a);
			return null;
		}
	}
	
	public void addVector(Edge e)
	{
		try
		{
			if (vectors[0]==null)
			{
				vectors[0]=e;
			}
			else if (vectors[1]==null)
			{
				vectors[1]=e;
			}
			else
				throw new newException("Error! vectors are already loaded!");
		}
		catch (newException E)
		{
			System.err.println(E);
		}
	}
	
	
	public boolean calcSign()
	{
		// sign of the cross product of the two vector end points relative to this point
		Point P1 = vectors[0].getP2();
		Point P2 = vectors[1].getP2();
		// Takes the cross product of the two vector endpoints relative to this point. At (0,0)
		// with P1 (1,0) and P2 (0,1) it is 1, giving true. Swapping P1 and P2 gives -1, and
		// collinear endpoints give 0; both give false.
		sign = (P1.getX() - getX()) * (P2.getY() - getY()) - (P1.getY() - getY()) * (P2.getX() - getX()) > 0;
		
		return sign;
	}
	
	public boolean getSign()
	{
		return sign;
	}
	
	public int getVisits()
	{
		return visits;
	}
	
	public void visit()
	{
		visits++;
	}
	
	public void resetVisits()
	{
		visits = 0;
	}
	
	public boolean det()
	{
		if (!intersection)
		{
			System.out.println("Error not an int point! shouldn't calc +/- sign!");
			return true;
		}
		
		Edge e1,e2;
		e1 = fullEdges.get(0);
		e2 = fullEdges.get(1);
		
		return false;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public void select()
	{
		selected = true;
	}
	
	public void unSelect()
	{
		selected = false;
	}
	
	public boolean isNew()
	{
		return justMade;
	}
	
	public void made()
	{
		justMade = false;
	}
	
	public Point()
	{
		this(0,0);
	}

	public void resetUses()
	{
		uses = 0;
	}
	
	public int getUses()
	{
		return uses;
	}
	
	public void use()
	{
		uses++;
	}
	
	public void addFace(int i)
	{
		faces.add(new Integer(i));
	}
	
	public ArrayList<Integer> getFaces()
	{
		return faces;
	}
	
	public void foundFace()
	{
		faceConnections++;
	}
	
	public void removeConnections()
	{
		faceConnections = 0;
	}
	
	public int faceMembership()
	{
		return faceConnections;
	}
	
	
	public double closestVal(ArrayList<Point> A)
	{
		Point p = closest(A);
		return distance(p);
	}
	
	public double closestValEQ(ArrayList<Point> A)
	{
		return distance(closestEqAllowed(A));
	}
	
	/**
	 * Keeps the first of equally near points because the test is a strict <. An empty list, or
	 * every distance at least 1000000, returns a new point at the origin.
	 */
	public Point closestEqAllowed(ArrayList<Point> A)
	{
		double minDistance = 1000000;
		Point best = new Point(0,0);
		for (Point p : A)
		{
			double curDistance = distance(p);
			if (curDistance < minDistance)
			{
				best = p;
				minDistance = curDistance;
			}
		}
		
		return best;
	}
	
	/**
	 * Like closestEqAllowed, but it skips candidates within 1.0 on both axes, so this point itself
	 * is never picked.
	 */
	public Point closest(ArrayList<Point> A)
	{
		double minDistance = 1000000;
		Point best = new Point(0,0);
		for (Point p : A)
		{
			double curDistance = distance(p);
			if (!(this.equals(p)) && curDistance < minDistance)
			{
				best = p;
				minDistance = curDistance;
			}
		}
		
		return best;
	}
	
	public Edge getShortEdge(int i)
	{
		return shortEdges.get(i);
	}
	
	/**
	 * Sorts by repeated selection in ascending angle order. Each pass takes the smallest remaining
	 * angle, so angles 2.0, 0.5, 1.0 become 0.5, 1.0, 2.0, and ties keep their list order.
	 */
	public void sortShortEdges()
	{
		ArrayList<Edge> sorted = new ArrayList<Edge>();
		ArrayList<Edge> edges = new ArrayList<Edge>();
		int startSize = shortEdges.size();
		
		for (Edge e : shortEdges)
		{
			edges.add(e);
		}
		
		for (int i = 0; i < startSize; i ++)
		{
			double min = 100000;
			Edge best = null;
			//search through all edges, get smallest.
			for (int j = 0; j < edges.size(); j ++)
			{
				Edge cur = edges.get(j);
				if (cur.angle() < min)
				{
					min = cur.angle();
					best = cur;
					
				}
			}
			//delete that edge from edges, add to sorted.
			sorted.add(best);
			edges.remove(best);	
		}
		
		shortEdges = sorted;
	}
	
	/**
	 * Checks the intersection points first, then the endpoints. An endpoint wins only if strictly
	 * nearer, so a tie keeps the intersection point; with no candidate the result is the origin.
	 */
	public Point closest(Edge E)
	{
		Point best = new Point();
		double minDistance = 1000000;
		if (E.getIntPoints().size() > 0)
		{
			ArrayList<Point> A = E.getIntPoints();
	
			for (Point p : A)
			{
				double curDistance = distance(p);
				if (!(this.equals(p)) && curDistance < minDistance)
				{
					best = p;
					minDistance = curDistance;
				}
			}
		}
		
		//now consider the endpoints of the edge!
		double dis1 = distance(E.getP1());
		if (!(this.equals(E.getP1())) && dis1 < minDistance)
		{
			best = E.getP1();
			minDistance = dis1;
		}
		
		double dis2 = distance(E.getP2());
		if (!(this.equals(E.getP2())) && dis2 < minDistance)
		{
			best = E.getP2();
		}
		
		return best;
		
	}
	
	public void setNum(int k)
	{
		num = k;
	}
	
	public int getNum()
	{
		return num;
	}
	
	public void setIntersection()
	{
		intersection = true;
	}
	
	public boolean isIntersection()
	{
		return intersection;
	}
	
	public void notIntersection()
	{
		intersection = false;
	}
	
	public ArrayList<Edge> getShortEdges()
	{
		return shortEdges;
	}
	
	public void addShortEdge(Edge e)
	{
		shortEdges.add(e);
	}
	
	public void removeShortEdge(Edge e)
	{
		shortEdges.remove(e);
	}
	
	public ArrayList<Edge> getEdges()
	{
		return fullEdges;
	}
	
	public Edge getEdge(int i)
	{
		return fullEdges.get(i);
	}
	
	public void addEdge(Edge e)
	{
		fullEdges.add(e);
	}
	
	public void removeEdge(int i)
	{
		fullEdges.remove(i);
	}
	
	public void name(String s)
	{
		originalName = s;
	}
	
	
	/**
	 * Returns the name stored by name(), or null if the point was never named.
	 */
	public String toString()
	{
		return originalName;
	}
	
	public void setLocation(int x, int y)
	{
		this.x = x;
		this.y = y;	
	}
	
	public void setLocation(double x, double y)
	{
		// Truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
		this.x = (int) x;
		this.y = (int) y;
	}
	
	/**
	 * Moves the point and resets the baseline, so distanceMoved returns 0 right after this call.
	 */
	public void updateLocation(double x, double y)
	{
		setLocation(x,y);
		startX = (int) x;
		startY = (int) y;
	}
	
	public double distanceMoved()
	{
		return distance(new Point(startX,startY));
	}
	
	public double getX()
	{
		return x;
	}
	
	public double getY()
	{
		return y;
	}
	
	public void setX(double newX)
	{
		x = newX;
	}
	
	public void setY(double newY)
	{
		y = newY;
	}
	
	public double getStartX()
	{
		return startX;
	}
	
	public double getStartY()
	{
		return startY;
	}
	
	/**
	 * Uses a tolerance of 1.0 per axis: (10,10) matches (10.9, 9.2) but not (11,10). This overload
	 * takes a Point, and it is the one the closest searches call.
	 */
	public boolean equals(Point p2)
	{
		if (Math.abs(x - p2.getX()) < 1.0 && Math.abs(y - p2.getY()) < 1.0)
			return true;
		return false;
	}
}

/*
 * Models a closed polygon whose sides may cross, splits the plane it encloses into faces with
 * winding numbers, and shrinks it by Titus Ia moves while tracking area. Input points listed twice
 * become crossings; the rest form the vertex ring in points, joined cyclically by long edges in
 * edges, and each edge holds the crossings found on it. numberPoints rebuilds the walk order in
 * curve, the short edges between neighbouring points and the faces, so it must run again after any
 * change to points or edges before faces, windingNum or classifyFaces are used. process alternates
 * numberPoints with TitusI. windingArea() recomputes the weighted area from curve's order using
 * local lists, though it still changes the points' edge and short-edge links.
 */
import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;

public class Curve {
	//draw the Curve
	ArrayList<Point> curve;
	//Used for the purposes of drawing an animating the procedure.
	
	ArrayList<Point> points;
	/**
	 * Crossings recorded by findIntersections; each one also sits in the crossing lists of the two
	 * long edges that meet there.
	 */
	ArrayList<Point> intPoints;
	/**
	 * Long edges between consecutive entries of points, the last joining back to the first;
	 * edgeAdd appends to it.
	 */
	ArrayList<Edge> edges;
	/**
	 * Bounded faces from the latest numberPoints(true), numbered by position so a point's face
	 * entries can index this list.
	 */
	ArrayList<Face> faces;
	/**
	 * Points listed twice in the constructor input; findIntersections uses one of these objects
	 * instead of a new point when the closest of them equals the new crossing.
	 */
	ArrayList<Point> startingIntPoints;
	int idealSplittingPoints;
	ArrayList<Point> faceReps;//Representative points of the faces
	/**
	 * Total area of the faces removed by TitusI moves.
	 */
	double areaSwept;
	
	/**
	 * Sum of |winding number| times area over the faces, rounded to 2 places by numberPoints and
	 * to 3 by windingArea().
	 */
	double windingArea;
	double curWindingArea;
	boolean overlapping;
	Point anchor;
	Color C;
	
	/**
	 * Copies each distinct input point once, keeping its number, indices and name, and reuses that
	 * copy for repeats, so a point listed twice becomes one shared object that occurs twice in
	 * curve.
	 */
	public Curve(ArrayList<Point> input){
		curve = new ArrayList<Point>();
		this.faces = new ArrayList<Face>();
		this.intPoints = new ArrayList<Point>();
		this.points = new ArrayList<Point>();
		this.edges = new ArrayList<Edge>();
		this.startingIntPoints = new ArrayList<Point>();
		this.idealSplittingPoints = 0;
		this.faceReps = new ArrayList<Point>();
		this.areaSwept = 0;
		this.windingArea = 0;
		this.curWindingArea = 0;
		
		ArrayList<Point> used = new ArrayList<Point>();
		for(Point pIt : input){
			if(!contains(used,pIt)){
				used.add(pIt);
				Point newP = new Point(pIt.getX(),pIt.getY());
				newP.setNum(pIt.getNum());
				newP.setIndex(pIt.getIndex(0));
				newP.setIndex(pIt.getIndex(1));
				newP.setIntPointIndex(pIt.getIntPointIndex());
				newP.name(pIt.toString());
				curve.add(newP);
			} else{
				Point newP = null;
				for(Point p : curve){
					if(p.equals(pIt)){
						newP = p;
						break;
					}
				}
				try{
					if(newP==null){
						throw new Exception("Point was used but could not be found");
					}
				}catch(Exception e){
					System.err.println(e);
				}
				curve.add(newP);
			}
		}
		//gets the use of each Point*
		//Any point with exactly 2 uses is added to the int Points list
		for(Point c : curve){
			c.resetUses();
		}
		// use runs once per occurrence, so a shared copy listed twice reaches two uses.
		for(Point c : curve){
			c.use();
		}
		// A shared copy is visited once per occurrence; the contains check keeps startingIntPoints
		// free of duplicates, and more than two uses only prints an error.
		for(Point c : curve){
			if(c.getUses()==1){
				c.notIntersection();
				points.add(c);
			} else if(c.getUses() == 2){
				c.setIntersection();
				if(!contains(startingIntPoints,c)){
					startingIntPoints.add(c);
				}
			} else{
				try{
					throw new Exception("Error. Point used more than twice on a curve.");
				}catch(Exception e){
					System.err.println(e);
				}
			}
		}
		
		//for all IntPoints
		//remove them off the Curve temporarily
		for(Point p : startingIntPoints){
			p.resetIndices();
		
			// remove(int) drops one occurrence per pass and a crossing occurs twice, so this
			// repeats until no equal point is left; points already holds the regular vertices in
			// input order.
			while(contains(curve,p)){
				int c = curve.indexOf(p);
				curve.remove(c);
			}
		}
		
		//All Points, aside from the IntPoints, are added to the edges of curve.
		for(int c = 0; c < points.size(); c++){
			Point a = points.get(c);
			Point b = points.get((c+1)%points.size());
			// Joins each point to the next and the last back to the first, e.g. four points give
			// edges 0-1, 1-2, 2-3, 3-0; each edgeAdd searches the edges added before it, so a
			// crossing is found when the later of its two edges arrives.
			edgeAdd(a,b);
		}
		
		for(Point i : intPoints){
				if(i==null){
					try{
						System.out.println("null point in int points");
					}catch(Exception e){
						System.err.println(e);
					}
				}
		}
		
		// Reinserts the crossings into curve in walk order and builds short edges; false skips
		// face tracing and winding numbers.
		this.numberPoints(false);
	}
	
	/**
	 * Returns the first point of curve whose string contains "i", or curve's first point when none
	 * does; an empty curve makes get(0) throw IndexOutOfBoundsException.
	 */
	public Point getAnchor(){
		for(Point p : curve){
			if(p.toString().contains("i")){
				return p;
			}
		}
		return curve.get(0);
	}
	
	/**
	 * Leaves startingIntPoints, faceReps and areaSwept as they are, and does not clear the links
	 * held by the removed points.
	 */
	public void clear(){
		curve.clear();
		faces.clear();
		edges.clear();
		intPoints.clear();
		points.clear();
		
	}
	
	
	public double getAreaSwept(){
		return areaSwept;
	}
	
	/**
	 * Returns the live list, so changes made by the caller act on this curve.
	 */
	public ArrayList<Edge> getEdges(){
		return edges;
	}
	
	public ArrayList<Point> getCurve(){
		return curve;
	}
	
	public Point get(int a){
		return curve.get(a);
	}
	
	public void setColor(Color c){
		C = c;
	}
	
	public Color getColor(){
		return C;
	}
	
	public Curve(){
		curve = new ArrayList<Point>();
		points = new ArrayList<Point>();
		intPoints = new ArrayList<Point>();
		edges = new ArrayList<Edge>();
		faces = new ArrayList<Face>();
		startingIntPoints = new ArrayList<Point>();
		faceReps = new ArrayList<Point>();
	}
	
	/**
	 * Each contains overload scans from the front and matches with the element's equals; an empty
	 * list gives false.
	 */
	public boolean contains(ArrayList<Edge> a, Edge e){
		for(Edge b : a){
			if(b.equals(e)){
				return true;
			}
		}
		return false;
	}
	
	public boolean contains(ArrayList<Face> a, Face e){
		for(Face b : a){
			if(b.equals(e)){
				return true;
			}
		}
		return false;
	}
	
	public boolean contains(ArrayList<Point> a, Point e){
		for(Point b : a){
			if(b.equals(e)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Registers e with both endpoints and every crossing on it, skipping any point that already
	 * holds an equal edge, so repeated calls add no duplicates.
	 */
	public void addEdge(Edge e){
		ArrayList<Point> endPoints = new ArrayList<Point>();
		endPoints.add(e.getP1());
		endPoints.add(e.getP2());
		for(Point p : e.getIntPoints()){
			endPoints.add(p);
		}
		for(Point p : endPoints){
			if(contains(p.getEdges(),e)){
				continue;
			}
			p.addEdge(e);
		}
	}
	
	//Calculates depth of each face, classifies faces as either good or bad
	public void classifyFaces(){
		ArrayList<Face> classified = new ArrayList<Face>();
		for(Point p : curve){
			// Uses the first entry of the point's face list as a position in faces, so every point
			// must already belong to a face; a point in exactly one face marks that face as depth
			// 1.
			Face f = faces.get(p.getFaces().get(0));
			if(p.faceMembership() == 1 && !contains(classified,f)){
				classified.add(f);
				f.setDepth(1);
			}
		}
		
		//all of the faces that have not yet been depth'd
		ArrayList<Face> faceCheck = new ArrayList<Face>();
		faceCheck.addAll(faces);
		faceCheck.removeAll(classified);
		
		// Breadth-first rounds: an unclassified face gets one more than the depth of a classified
		// face sharing an edge, and faces found in a round join classified only after it, so a
		// face bordering only depth-2 faces gets 3 in the second round. Rounds stop when every
		// face has a depth or after 1000.
		for(int k = 0; k < 1000; k++){
			if(faceCheck.size()>0){
				ArrayList<Face> toRemove = new ArrayList<Face>();
				for(Face f : faceCheck){
					boolean isDone = false;
					for(Edge e : f.getEdges()){
						if(!isDone){
							for(Face cFace : classified){
								if(contains(cFace.getEdges(),e)){
									isDone = true;
									toRemove.add(f);
									f.setDepth(cFace.getDepth()+1);
									break;
								}
							}
						} else{
							break;
						}
					}
				}
				for(Face f : toRemove){
					faceCheck.remove(f);
					classified.add(f);
				}
			} else{
				break;
			}
		}
		for(Face face : faces){
			// A face is good when its depth equals the size of its winding number, e.g. depth 2
			// with winding number -2; depth 1 with winding number 2 is not.
			if(face.getDepth() == Math.abs(face.getWindingNum())){
				face.setGood(true);
			} else{
				face.setGood(false);
			}
		}
	}
	
	/**
	 * True when the first edge's two ends and the second edge's far end all lie on one long edge,
	 * as endpoints or crossings, meaning the step would run straight on along the same side rather
	 * than turn.
	 */
	public boolean colinear(Edge e1, Edge e2){
		Point a = e1.getP1();
		Point b = e1.getP2();
		Point c = e2.getP2();
		ArrayList<Point> pA = new ArrayList<Point>();
		pA.add(a);
		pA.add(b);
		pA.add(c);
		for(Edge e : edges){
			ArrayList<Point> pE = new ArrayList<Point>();
			pE.add(e.getP1());
			pE.add(e.getP2());
			for(Point p : e.getIntPoints()){
				pE.add(p);
			}
			if(pE.containsAll(pA)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Traces one face boundary over short edges from e1: at a regular point it keeps going
	 * forward, and at a crossing it takes the first short edge with a negative turn that does not
	 * run straight on. It returns null when the walk cannot continue or reaches a point a third
	 * time.
	 */
	public Face getFace(Edge e1){
		Edge curEdge = e1;
		Point curPoint = null;
		Point firstPoint = curEdge.getP1();
		ArrayList<Point> pointsUsed = new ArrayList<Point>();
		ArrayList<Point> pointsUsedTwice = new ArrayList<Point>();
		ArrayList<Edge> faceEdges = new ArrayList<Edge>();
		faceEdges.add(curEdge);
		Point lastPoint = curEdge.getP1();
		curPoint = curEdge.getP2();
		Point old = curEdge.getP1();
		pointsUsed.add(old);
		pointsUsed.add(curPoint);
		boolean isIncomplete = false;
		while(!isIncomplete){
			Edge newEdge = null;
			if(curPoint.isIntersection()){
				int s = curPoint.getShortEdges().size();
				
					for(Edge e : curPoint.getShortEdges()){
						double val = curEdge.turn(e);
						if(colinear(curEdge,e)){
							continue;
						}
						if(val<0){
							newEdge = e;
							break;
						}
					}
					if(newEdge == null && s >= 4){
						System.out.println("Current point "+curPoint.toString()+" has "+s+" edges");
						System.out.println("NO LEFT TURN FROM THE EDGE: "+curEdge.toString()+". The turns are: ");
						
						for(Edge se : curPoint.getShortEdges()){
							double val = curEdge.turn(se);
							System.out.println("The turn: "+curEdge.getP1().toString()+"->"+curEdge.getP2().toString()+"->"+se.getP2().toString()+" is "+val);
							if(val<0 && !colinear(curEdge,se)){
								newEdge = se;
								break;
							}
						}
						return null;
					}
					// A crossing with fewer than four short edges abandons the trace even when a
					// turn was found above.
					if(s<4){
						System.out.println("Edges connected to point: "+curPoint.getNum());
						for(Edge se : curPoint.getShortEdges()){
							double k = curEdge.turn(se);
							System.out.println("first edge: "+curEdge.toString()+"and  second edge: "+se.toString()+" with angle "+k);
						}
						return null;
					}
			} else{
				// A regular point has two short edges; the one not leading back to lastPoint
				// continues the walk, e.g. after A->B with B->A and B->C it takes B->C.
				Edge e1P = curPoint.getShortEdge(0);
				Edge e2P = curPoint.getShortEdge(1);
				if(e1P.getP2().equals(lastPoint)){
					newEdge = e2P;
				} else{
					newEdge = e1P;
				}
			}
			
			curEdge = newEdge;
			faceEdges.add(curEdge);
			lastPoint = curPoint;
			if(newEdge==null||curEdge.getP2()==null){
				return null;
			}
			curPoint = curEdge.getP2();
			
			// Returning to a starting crossing the first time does not end the face yet: the walk
			// turns there again and stops only if that turn leads to a point already visited.
			if(contains(pointsUsed,curPoint) 
					&& curPoint.equals(firstPoint)
					&& curPoint.isIntersection() 
					&& !contains(pointsUsedTwice,curPoint)){//closed properly
				pointsUsedTwice.add(curPoint);
				
				for(Edge e : curPoint.getShortEdges()){
					double val = curEdge.turn(e);
					if(colinear(curEdge,e)){
						continue;
					}
					if(val<0){
						newEdge = e;
						break;
					}
				}
				
				//we're going outside the boundary
				if(contains(pointsUsed,newEdge.getP2())){
					break;
				}
				
				curEdge = newEdge;
				faceEdges.add(curEdge);
				lastPoint = curPoint;
				curPoint = curEdge.getP2();
			}
			if(curPoint.equals(firstPoint)){
				break;
			}
			// pointsUsedTwice lets a crossing be passed twice within one face; a third arrival
			// means the walk is looping, so the trace is dropped.
			if(pointsUsed.contains(curPoint)){
				if(pointsUsedTwice.contains(curPoint)){
					return null;
				}
				pointsUsedTwice.add(curPoint);
			} else{
				pointsUsed.add(curPoint);
			}
		}
		try{
			// Fewer than three edges cannot bound an area, so such a trace is reported and
			// discarded.
			if(faceEdges.size()<=2){
				throw new Exception("Incomplete Face!! <=2 Points on the Face!");
			}
		}catch(Exception e){
			System.err.println(e);
			return null;
		}
		Face fA = new Face(faceEdges);
		return fA;
	}
	
	/**
	 * Checks the first two occurrences of a in curve and reports whether b follows either,
	 * wrapping end to start; in A,X,B,C,X,D, adjacent(X,C) is false and adjacent(X,D) is true.
	 */
	public boolean adjacent(Point a, Point b){
		int a1 = -1;
		int a2 = -1;
		for(int c = 0; c < curve.size(); c++){
			Point p = curve.get(c);
			if(p.equals(a)&&a1==-1){
				a1 = c;
			} else if(p.equals(a)&&a2==-1){
				a2 = c;
				break;
			}
		}
		Point p1 = curve.get((a1+1)%curve.size());
		if(p1.equals(b)){
			return true;
		} else if(a2!=-1){
			Point p2 = curve.get((a2+1)%curve.size());
			if(p2.equals(b)){
				return true;
			}
		}
		return false;
	}
	
	//returns the winding number of the curve around point p
	public double windingNum(Point p){
		// Moves p to the origin and counts signed crossings of the positive x-axis by the closed
		// polygon in curve. For the square (1,-1),(1,1),(-1,1),(-1,-1) only the first side
		// crosses, at x=1 while rising, adding +1, so -1 is returned.
		ArrayList<Point> cPoints = new ArrayList<Point>();
		for(int i = 0; i < curve.size(); i++){
			cPoints.add(new Point(curve.get(i).getX()-p.getX(),curve.get(i).getY()-p.getY()));
		}
		double out = 0;
		
		for(int i = 0; i < cPoints.size(); i++){
			double m1 = 0;
			m1 = cPoints.get(i).getY()*cPoints.get((i+1)%cPoints.size()).getY();
			if(m1<0){
				// Where y changes sign along the segment, interpolation gives the x where it meets
				// the axis; only x > 0 counts, +1 when rising from below, -1 when falling.
				double xInt = cPoints.get(i).getX() + (cPoints.get(i).getY()*(cPoints.get((i+1)%cPoints.size()).getX()-cPoints.get(i).getX())/(cPoints.get(i).getY()-cPoints.get((i+1)%cPoints.size()).getY()));
				if(xInt>0){
					if(cPoints.get(i).getY()<0){
						out += 1;
					} else{
						out -= 1;
					}
				}
			} else if(cPoints.get(i).getY()==0 && cPoints.get(i).getX()>0){
					if(cPoints.get((i+1)%cPoints.size()).getY()>0){
						out += .5;
					} else{
						out -= .5;
					}
				} else if(cPoints.get((i+1)%cPoints.size()).getY()==0 
						&& cPoints.get((i+1)%cPoints.size()).getX()>0){
					if(cPoints.get(i).getY()<0){
						out += .5;
					} else{
						out -= .5;
					}
			}
		}
		
		// The sign is flipped, so a rising crossing counts -1 in the result.
		return -1*out;
	}
	
	/**
	 * Removes every occurrence of p from curve, then unlinks the crossings carried by each long
	 * edge with p as an endpoint; those edges stay in edges.
	 */
	public void removeIntPoints(Point p){
		while(curve.contains(p)){
			int a = curve.indexOf(p);
			curve.remove(a);
		}
		ArrayList<Integer> remove = new ArrayList<Integer>();
		for(int a = 0; a < edges.size(); a++){
			Edge cA = edges.get(a);
			if(cA.p1==null){
				System.out.println("error: edge has null 1st point!!");
			}
			if(p==null){
				System.out.println("ERROR: Point input is null!");
			}
			if(cA.p1.equals(p)){
				remove.add(new Integer(a));
			} else if(cA.p2.equals(p)){
				remove.add(new Integer(a));
			}
		}
		Collections.sort(remove,Collections.reverseOrder());
		for(int a : remove){
			Edge e = edges.get(a);
			int b = e.getIntPoints().size();
			// Going from the last crossing down keeps the indices still to visit valid if
			// removeIntPoint shortens this edge's list.
			for(int a2 = b-1; a2 >= 0; a2--){
				Point p2 = e.getIntPoint(a2);
				removeIntPoint(p2);
			}
		}
	}
	
	/**
	 * Unlinks crossing p: its short edges are dropped from their far ends, p leaves the crossing
	 * list of each long edge it sits on, then intPoints and curve.
	 */
	public void removeIntPoint(Point p){
		for(Edge e : p.getShortEdges()){
			Point pA;
			if(e.getP1().equals(p)){
				pA = e.getP2();
			} else{
				pA = e.getP1();
			}
			pA.getShortEdges().remove(e);
		}
		for(Edge e : p.getEdges()){
			e.removeIntPoint(p);
		}
		intPoints.remove(p);
		// remove(Object) drops only the first match and a crossing sits in curve twice, so it is
		// called twice.
		curve.remove(p);
		curve.remove(p);
	}
	
	/**
	 * Removes regular point s and bridges the gap with one edge between its former neighbours;
	 * with two points left the single edge is rebuilt, with fewer nothing is added. Deleting C
	 * from A,B,C,D joins D to B, deleting D joins C to A, deleting A joins B to D.
	 */
	public void deletePoint(Point s){
		int index = points.indexOf(s);
		if(index == -1){
			try{
				throw new Exception("Cannot remove the point. It is not on the curve "+this.toString());	
			} catch(Exception e){
				System.out.println(e);
			}
			return;
		}
		removePoint(s);
		if(points.size()==2){
			edges.clear();
			points.get(0).getEdges().clear();
			points.get(1).getEdges().clear();
			edgeAdd(points.get(0),points.get(1));
		} else if(points.size()>2){
			if(index>0){
				if(index==points.size()){
					Edge e2 = edgeAdd(points.get(index-1),points.get(0));
					findIntersections(e2);
				} else{
					Edge e2 = edgeAdd(points.get(index),points.get(index-1));
					findIntersections(e2);
				}
			} else{
				Edge e2 = edgeAdd(points.get(0),points.get(points.size()-1));
				findIntersections(e2);
			}
		}
	}
	
	/**
	 * Deletes every long edge ending at s, unlinking it from its other endpoint and unlinking each
	 * crossing on it, then removes s from points and its first occurrence from curve.
	 */
	public void removePoint(Point s){
		ArrayList<Integer> remove = new ArrayList<Integer>();
		for(int a = 0; a < edges.size(); a++){
			Edge cA = edges.get(a);
			if(cA.p1.equals(s)){
				remove.add(new Integer(a));
				Point pA = cA.p2;
				pA.getEdges().remove(cA);
				//remove from point
			} else if(cA.p2.equals(s)){
				remove.add(new Integer(a));
				Point pA = cA.p1;
				pA.getEdges().remove(cA);
			}
		}
		// Highest index first, so each remove(int) leaves the indices still pending unchanged;
		// removing 2 before 5 would shift the edge at 5 down to 4.
		Collections.sort(remove,Collections.reverseOrder());
		for(int a : remove){
			Edge e = edges.get(a);
			int b = e.getIntPoints().size();
			for(int a2 = b-1; a2 >= 0; a2--){
				Point p2 = e.getIntPoint(a2);
				//remove points
				removeIntPoint(p2);
			}
			edges.remove(a);
		}
		points.remove(s);
		curve.remove(s);
	}
	
	/**
	 * Skips edges sharing an endpoint with e. A result at (1000,1000) ends the search. A new
	 * crossing is recorded on both edges only when it lies at a positive distance from the nearest
	 * known crossing; a point matching a starting crossing is reused, keeping its identity. A zero
	 * distance passes on to the next edge.
	 */
	public void findIntersections(Edge e){
		// When called from edgeAdd, e is already in edges; the shared-endpoint test skips it.
		for(int r = 0; r < edges.size(); r++){
			Edge intersecting = edges.get(r);
			if(e.getP1().equals(intersecting.getP1()) ||//same vertex
					e.getP1().equals(intersecting.getP2()) ||
					e.getP2().equals(intersecting.getP1()) ||
					e.getP2().equals(intersecting.getP2())){
				continue;
			}
			if(e.doesIntersect(intersecting)){
				Point newPoint = e.getIntersection(intersecting);
				newPoint.setIntersection();
				if(newPoint.getX()==1000&&
						newPoint.getY()==1000){
					System.out.println(" Edges of false intersection: "+e.toString()+" and "+intersecting.toString());
					return;
				}
				Point closeInd = newPoint.closestEqAllowed(startingIntPoints);
				Point closeP = newPoint.closestEqAllowed(intPoints);
				double dist = newPoint.distance(closeP);
				if(dist>0){
					if(closeInd.equals(newPoint)){
						newPoint = closeInd;
					}
					// The crossing is linked both ways, from each edge and back to both, so
					// numberPoints can walk it along either edge and removeIntPoint can reach both
					// edges.
					intersecting.addIntPoint(newPoint);
					e.addIntPoint(newPoint);
					intPoints.add(newPoint);
					newPoint.addEdge(e);
					newPoint.addEdge(intersecting);
				} else{
					continue;
				}
			}
		}
	}
	
	/**
	 * Appends the long edge a->b, links it to both endpoints and records its crossings with every
	 * edge already present.
	 */
	public Edge edgeAdd(Point a, Point b){
		Edge e = new Edge(a,b);
		edges.add(e);
		a.addEdge(e);
		b.addEdge(e);
		findIntersections(e);
		return e;
	}
	
	/**
	 * Returns the first long edge of p1 touching p2 at either end, whatever its direction, or null
	 * when none does.
	 */
	public Edge getEdge(Point p1, Point p2){
		for(Edge e: p1.getEdges()){
			if(e.getP1().equals(p2)||e.getP2().equals(p2)){
				return e;
			}
		}
		return null;
	}
	
	//repeatedly applies Titus Ia moves to isolated monogons until none remain
	public void process(){
		// Allows at most 92 passes, a = 0 through 91, before stopping with a message.
		int a = 0;
		while(true){
			if(a>91){
				try{
					throw new Exception("Process of the curve not working.");
				}catch(Exception c){
					System.err.print(c);
				}
				break;
			}
			// Faces are rebuilt each pass because the previous move changed points and edges.
			numberPoints(true);
			ArrayList<Face> monogons = new ArrayList<Face>();
			for(Face s : faces){
				if(s.getType()==1){
					boolean isSingle = false;
					for(Point p : s.getPoints()){
						if(p.faceMembership()==1){
							isSingle = true;
							break;
						}
					}
					if(isSingle){
						monogons.add(s);
						// Only the first qualifying face is taken, since a move changes the faces
						// the others were traced from.
						break;
					}
				}
			}
			a++;
			if(monogons.size()==0){
				break;
			}
			for(Face s : monogons){
				this.TitusI(s);
			}
		}
	}
	
	/**
	 * Rebuilds curve, short edges and, when faceBool holds, faces, colors, winding numbers and
	 * windingArea from points and the crossings stored on each edge, after resetting every point's
	 * number, face list and short edges.
	 */
	public void numberPoints(boolean faceBool){
		ArrayList<Edge> shortEdges = new ArrayList<Edge>();
		boolean findFaces = true;
		for(Point p : curve){
			// A point with three or more long edges is reported and blocks face tracing for this
			// call.
			if(p.getEdges().size()>=3){
				System.out.println("Point "+p.toString()+" is connected to "+p.getEdges().size()+" edges");
				for(Edge e : p.getEdges()){
					System.out.print(e.toString()+" ");
				}
				System.out.println("");
				findFaces = false;
			} 
			p.getFaces().clear();
			p.removeConnections();
			p.setNum(-1);
			p.getShortEdges().clear();
		}
		curve.clear();
		faces.clear();
		faceReps.clear();
		int numPoint = 0;
		int intIndex = 0;
		// With no points, curve and faces stay empty.
		if(points.size()==0){
			return;
		}
		if(intPoints.size()==0){
			// No crossings: each point is numbered by its position, gets a short edge each way to
			// its successor, and curve is points in order.
			for(int j = 0; j < points.size(); j++){
				Point a = points.get(j);
				Point b = points.get((j+1)%points.size());
				points.get(j).setNum(j);
				Edge ab = new Edge(a,b);
				Edge c = getEdge(a,b);
				// The stored long edge is turned to run a->b, matching the travel direction.
				if(c.getP1()!=a){
					c.reverse();
				} 
				Edge d = new Edge(b,a);
				a.addShortEdge(ab);
				b.addShortEdge(d);
				shortEdges.add(ab);
				shortEdges.add(d);
				curve.add(a);
			}
		} else{
			outerloop:
			for(int j = 0; j < points.size(); j++){
				Point a = points.get(j);
				Point b = points.get((j+1)%points.size());
				Edge c = getEdge(a,b);
				if(c.getP1()!=a){
					c.reverse();
				}
				if(c.getIntPoints().size()!=0){
					//add all intersections to array
					ArrayList<Point> curPoints = new ArrayList<Point>();
					for(Point pt : c.getIntPoints()){
						curPoints.add(pt);
					}
					curPoints.add(c.p1);
					curPoints.add(c.p2);
					Point k = a;
					//make connections for short edges until second point reached.
					do{
						// Example: A->B crossed by C->D at X numbers A=0, X=1, B=2, C=3, D=4 and
						// yields curve A,X,B,C,X,D; a crossing first added to curve also takes the
						// next intPointIndex.
						if(k.getNum()==-1){
							k.setNum(numPoint);
							numPoint++;
						}
						if(!contains(curve,k)){
							if(k.isIntersection()){
								k.setIntPointIndex(intIndex);
								intIndex++;
							}
							curve.add(k);
						} else{
							curve.add(k);
						}
						curPoints.remove(k);
						// All crossings on a->b plus b lie on one segment and visited points are
						// removed, so the closest remaining point is always the next one toward b.
						Point closeEnd = k.closest(curPoints);
						Edge l = new Edge(k,closeEnd);
						Edge m = new Edge(closeEnd,k);
						shortEdges.add(l);
						shortEdges.add(m);
						k.addShortEdge(l);
						closeEnd.addShortEdge(m);
						k = closeEnd;
						// Each pass through a crossing stores a vector toward that pass's end and
						// the most recently assigned number; calcSign runs after the second pass.
						// In the example X stores 0 on its first pass and 3 on its second.
						if(k.isIntersection()){
							if(k.getVisits()==0){
								k.addVector(new Edge(k,b));
								k.setIndex(numPoint-1);
							} else if(k.getVisits()==1){
								k.addVector(new Edge(k,b));
								k.setIndex(numPoint-1);
							}
							k.visit();
							if(k.getVisits()==2){
								k.calcSign();
							}
						}
						// Reaching points[0] means the ring is complete, so the whole walk ends.
						if(k.equals(points.get(0))){
							break outerloop;
						}
					} while(!k.equals(b));
					// b is numbered here, so the next pair, which starts at b, leaves it as is.
					k.setNum(numPoint);
					numPoint++;
				} else{
					if(a.getNum()==-1){
						a.setNum(numPoint);
						numPoint++;
					}
					Edge d = new Edge(a,b);
					Edge e = new Edge(b,a);
					a.addShortEdge(d);
					b.addShortEdge(e);
					shortEdges.add(d);
					shortEdges.add(e);
					curve.add(a);
					// points[0] already holds number 0 and keeps it at the end of the ring.
					if(!b.equals(points.get(0))){
						if(b.getNum()==-1){
							b.setNum(numPoint);
							numPoint++;
						}
					}
				}
			}
		}
		// Faces are traced only with at least three points, no point on three or more long edges
		// and faceBool set; each short edge seeds one trace and equal faces are kept once.
		if(points.size()>=3 && findFaces && faceBool){
			faceReps.clear();
			for(Edge e : shortEdges){
				Face face = getFace(e);
				if(face!=null){
					if(!contains(faces,face)){
						faces.add(face);
						face.getNewRep();
						faceReps.add(face.getRep());
					}
				}
			}
		}
		// With two or more faces the one of greatest area is dropped with its rep; on a tie the
		// first found is the one removed.
		if(faces.size()>1){
			double maxArea = 0;
			Face badFace = null;
			for(Face e : faces){
				if(e.getArea()>maxArea){
					maxArea = e.getArea();
					badFace = e;
				}
			}
			faceReps.remove(badFace.getRep());
			faces.remove(badFace);
		}
	
		windingArea = 0;
		for(Point pt : curve){
			pt.getFaces().clear();
			pt.removeConnections();
		}
		int faceNum = 0;
		int sizeOfS = faces.size();
		for(int j = 0; j < faces.size(); j++){
			Face s = faces.get(j);
				// Spreads colors by face index j over n faces with integer division: n = 2 gives
				// (20,145,70) for j = 0 and (75,250,160) for j = 1; every channel stays between 0
				// and 255 for any n.
				Color next = new Color(20+(110/sizeOfS)*j,
						40+(210/sizeOfS)*(j+1),250-(180/sizeOfS)*(sizeOfS-j));
				s.setColor(next);
			s.setNum(faceNum);
			faceNum++;
			s.incrementPoints();
			// Clockwise faces are reversed so all faces share one orientation.
			if(s.isCW()){
				s.reverse();
			}
		}
		
		if(faceBool){
			windingArea = 0;
			for(Face s : faces){
				try{
					// The winding number is taken only at a rep inside the face polygon; otherwise
					// the face keeps its previous winding number and a message is printed.
					if(s.getPolygon().contains(s.getRep())){
						double m = windingNum(s.getRep());
						int q = (int)m;
						// (int) truncates toward zero while Math.round rounds half up, so 2.5 is
						// reported (2 against 3) but -0.5 is not (0 against 0).
						if(Math.round(m)!=q){
							try{
								throw new Exception("winding number not an integer");
							}catch(Exception b){
								System.err.println(b);
							}
						}
						s.setWindingNum(q);
					} else{
						throw new Exception("Face rep not inside the face for "+s.toString());
					}
				} catch(Exception c){
					System.err.println(c);
				}
				windingArea += Math.abs(s.getWindingNum())*s.getArea();
			}
			windingArea = round(windingArea,2);
		}
	}
	
	/**
	 * Ia move on monogon f: deletes each regular point of f, turns its crossing into a regular
	 * point placed in points between its two remaining neighbours, rejoins it with two edges, and
	 * adds the face's area to areaSwept.
	 */
	public void TitusI(Face f){
		try{
			if(!(f.getType()==1)){
				throw new Exception("Cannot apply Ia move. Face is not a monogon.");
			}
		} catch(Exception e){
			System.err.println(e);
			return;
		}
		boolean removeZeros = false;
		Point intA = null;
		ArrayList<Integer> remove = new ArrayList<Integer>();
		// Walking the face backwards leaves intA at the crossing met last, the lowest-index
		// crossing of the face.
		for(int i = f.getSize()-1; i >= 0; i--){
			Point e2 = f.getPoint(i);
			if(!e2.isIntersection()){
				int z = points.indexOf(e2);
				remove.add(new Integer(z));
			} else{
				intA = e2;
			}
		}
		try{
			if(intA==null){
				throw new Exception("NULL INT POINT DURING TITUS Ia MOVE");
			}
		} catch(Exception e){
			System.err.println(e);
		}
		// Highest index first, so removing one point leaves the indices still pending in points
		// unchanged.
		Collections.sort(remove);
		Collections.reverse(remove);
		ArrayList<Point> pointConnections = new ArrayList<Point>();
		ArrayList<Edge> edgeConnections = new ArrayList<Edge>();
		for(Edge e : intA.getShortEdges()){
			pointConnections.add(e.getP2());
			edgeConnections.add(e);
		}
		for(int r : remove){
			if(r==0){
				removeZeros = true;
			}
			// A short edge from the crossing into a removed point is dropped, leaving only the
			// edges that lead out of the loop.
			if(pointConnections.contains(points.get(r))){
				int cIndex = pointConnections.indexOf(points.get(r));
				Edge cEdge = edgeConnections.get(cIndex);
				intA.removeShortEdge(cEdge);
				pointConnections.remove(cIndex);
				edgeConnections.remove(cIndex);
			}
			
			removePoint(points.get(r));
		}
		ArrayList<Edge> shortEdges = intA.getShortEdges();
		// Exactly two short edges must remain; otherwise the move stops after the loop's points
		// are already removed.
		if(shortEdges.size()!=2){
			System.out.println("Error! Titus move not working. Only "+shortEdges.size()+" edges");
			return;
		} 
		intA.notIntersection();
		Edge s1 = intA.getEdge(0);
		Edge s2 = intA.getEdge(1);
		Point P1;
		Point P2;
		// For each long edge of the former crossing, the end still in points is the neighbour to
		// reconnect.
		P1 = (points.contains(s1.getP1()))?s1.getP1():s1.getP2();
		P2 = (points.contains(s2.getP1()))?s2.getP1():s2.getP2();
		int maxIndex;
		// Insert position: the front if the second stored vector heads to points[0], otherwise the
		// larger neighbour index, e.g. neighbours at 3 and 4 place it at 4, between them.
		if(intA.getVector(1).getP2().equals(points.get(0))){
			maxIndex = 0;
		} else{
			int index1 = points.indexOf(P1);
			int index2 = points.indexOf(P2);
			maxIndex = Math.max(index1, index2);
		}
		
		intA.getEdges().clear();
		intA.getShortEdges().clear();
		// Removing points[0] puts the converted point at the front instead.
		if(removeZeros){
			points.add(0,intA);
		} else{
			points.add(maxIndex,intA);
		}
		// New edges to both neighbours, each searched for crossings, plus matching short edges.
		edgeAdd(intA,P1);
		edgeAdd(intA,P2);
		intA.addShortEdge(new Edge(intA,P1));
		intA.addShortEdge(new Edge(intA,P2));
		boolean g1 = faceReps.remove(f.getRep());
		boolean g2 = faces.remove(f);
		if(!g1 || !g2){
			try{
				if(!g1){
					throw new Exception("Face rep not removed during Titus Ia move!");
				} 
				if(!g2){
					throw new Exception("Face F not removed during Titus Ia move!");
				} 
				else{
					throw new Exception("Neither face nor face rep removed during Titus Ia move!");
				}
			} catch(Exception e){
				System.err.println(e);
			}
		}
		areaSwept += f.getArea();
	}
	
	/**
	 * Recomputes the weighted area from curve's order alone, with local point, edge and face lists
	 * shadowing the fields; only the windingArea field is written, though points' edge,
	 * short-edge, index and visit links change. Returns -1 when curve is out of order or a point
	 * has too many or too few long edges.
	 */
	public double windingArea(){
		
		ArrayList<Point> points = new ArrayList<Point>();
		ArrayList<Point> intPoints = new ArrayList<Point>();
		
		ArrayList<Point> allPoints = new ArrayList<Point>();
		for(Point p : curve){
			if(p.isIntersection()){
				if(!contains(intPoints,p)){
					intPoints.add(p);
				}
			} else{
				if(!contains(points,p)){
					points.add(p);
				}
			}
			allPoints.add(p);
			p.resetIndices();
		}
		int nota = 0;
		for(int r = 0; r < curve.size(); r++){
			Point curP1 = curve.get(r);
			Point curP2 = curve.get((r+1)%curve.size());
			// Each consecutive pair of curve must pass adjacent, e.g. A then X in A,X,B,C,X,D.
			if(!adjacent(curP1,curP2)){
				nota++;
			}
		}
		if(nota>0){
			try{
				throw new Exception("There were "+nota+" points out of order");
			} catch(Exception a){
				System.out.println(a);
				return -1;
			}
		}
		for(Point p : curve){
			if(p.getEdges().size()>=3){
				System.out.println("Point "+p.toString()+" is connected to "+p.getEdges().size()+" edges");
				for(Edge e : p.getEdges()){
					System.out.print(e.toString()+" ");
				}
				try{
					throw new Exception("Point has more than 3 edges.");
				}catch(Exception c){
					System.err.println(c);
					return -1;
				}
			}
		}
		// Without crossings in curve, the regular points in order make one face whose area is
		// returned.
		if(intPoints.size()==0){
			ArrayList<Edge> tempEdge = new ArrayList<Edge>();
			for(int r = 0; r < points.size(); r++){
				Point curP1 = points.get(r);
				Point curP2 = points.get((r+1)%points.size());
				tempEdge.add(new Edge(curP1,curP2));
			}
			Face aFace = new Face(tempEdge);
			return aFace.getArea();
		}
		ArrayList<Face> faces = new ArrayList<Face>();
		ArrayList<Edge> edges = new ArrayList<Edge>();
		ArrayList<Edge> shortEdges = new ArrayList<Edge>();
		if(points.size()<=2){
			return 0;
		}
		
		if(intPoints.size()==0){
			for(int j = 0; j < points.size(); j++){
				Point a = points.get(j);
				Point b = points.get((j+1)%points.size());
				Edge ab = new Edge(a,b);
				edges.add(ab);
				addEdge(ab);
				Edge c = new Edge(b,a);
				if(!contains(a.getShortEdges(),ab)){
					a.addShortEdge(ab);
				}
				if(!contains(b.getShortEdges(),c)){
					b.addShortEdge(c);
				}
				shortEdges.add(ab);
				shortEdges.add(c);
			}
		} else{
			int numPoint = 0;
			outerloop:
			for(int j = 0; j < points.size(); j++){
				Point a = points.get(j);
				Point b = points.get((j+1)%points.size());
				//works only if points are given in order
				int aInd = curve.indexOf(a);
				int bInd = curve.indexOf(b);
				bInd = (bInd==0)?curve.size():bInd;
				Edge c = new Edge(a,b);
				edges.add(c);
				for(int it = aInd+1; it < bInd; it++){
					Point next = curve.get(it);
					c.addIntPoint(next);
				}
				addEdge(c);
				if(c.getIntPoints().size()!=0){
					//add all intersections to array
					ArrayList<Point> curPoints = new ArrayList<Point>();
					for(Point pt : c.getIntPoints()){
						curPoints.add(pt);
					}
					curPoints.add(c.getP1());
					curPoints.add(c.getP2());
					Point k = a;
					//make connections for short edges until second point reached.
					do{
						if(k.getNum()==-1){
							numPoint++;
						}
						curPoints.remove(k);
						Point closeEnd = k.closest(curPoints);
						Edge l = new Edge(k,closeEnd);
						Edge m = new Edge(closeEnd,k);
						shortEdges.add(l);
						shortEdges.add(m);
						if(!contains(k.getShortEdges(),l)){
							k.addShortEdge(l);
						}
						if(!contains(closeEnd.getShortEdges(),m)){
							closeEnd.addShortEdge(m);
						}
						k = closeEnd;
						
						if(k.isIntersection()){
							if(k.getVisits()==0){
								k.addVector(new Edge(k,b));
								k.setIndex(numPoint-1);
							} else if(k.getVisits()==1){
								k.addVector(new Edge(k,b));
								k.setIndex(numPoint-1);
							}
							k.visit();
							if(k.getVisits()==2){
								k.calcSign();
							}
						}
						
						if(k.equals(points.get(0))){
							break outerloop;
						}
						
					} while(!k.equals(b));
					numPoint++;
				} else{
					if(a.getNum()==-1){
						numPoint++;
					}
					Edge d = new Edge(a,b);
					Edge e = new Edge(b,a);
					if(!contains(a.getShortEdges(),d)){
						a.addShortEdge(d);
					}
					if(!contains(b.getShortEdges(),e)){
						b.addShortEdge(e);
					}
					shortEdges.add(d);
					shortEdges.add(e);
					if(!b.equals(points.get(0))){
						if(b.getNum()==-1){
							numPoint++;
						}
					}
				}
			}
		}
		// Short edges from the walk are discarded and rebuilt from consecutive curve entries, one
		// each way, so a crossing passed twice ends with four.
		for(Point p : allPoints){
			p.getShortEdges().clear();
		}
		for(int j = 0; j < curve.size(); j++){
			Point a = curve.get(j);
			Point b = curve.get((j+1)%curve.size());
			Edge ab = new Edge(a,b);
			Edge c = new Edge(b,a);
			if(!contains(a.getShortEdges(),ab)){
				a.addShortEdge(ab);
			}
			if(!contains(b.getShortEdges(),c)){
				b.addShortEdge(c);
			}
		}
		// When curve ends on a crossing, an edge from the last regular point before it to the
		// first regular point is added to that crossing's long edges.
		Point P1 = allPoints.get(allPoints.size()-1); //last point on curve
		if(P1.isIntersection()){
			Point P2;
			Point P3 = new Point();
			Point P4 = new Point();
			for(int t = allPoints.size()-2; t >= 0; t--){
				P2 = allPoints.get(t);
				if(!P2.isIntersection()){
					P3 = P2;
					break;
				}
			}
			for(int t = 0; t < allPoints.size()-2; t++){
				P2 = allPoints.get(t);
				if(!P2.isIntersection()){
					P4 = P2;
					break;
				}
			}
			Edge xz = new Edge(P3,P4);
			if(!contains(P1.getEdges(),xz)){
				P1.addEdge(xz);
			}
		}
		// Crossings need four short edges and regular points two long edges; a mismatch is only
		// printed, but fewer than two long edges on any point returns -1.
		int notIn = 0;
		for(Point p : allPoints){
			if(p.isIntersection()){
				if(p.getShortEdges().size()!=4){
					notIn++;
				}
			} else{
				if(p.getEdges().size()!=2){
					notIn++;
				}
			}
		}
		try{
			if(notIn>0){
				throw new Exception("Error. Short Edges not correctly added.");
			}
		}catch(Exception a){
			System.err.println(a);
		}
		for(Point pt : allPoints){
			if(pt.getEdges().size()<2){
				try{
					throw new Exception("Edges weren't fully added.");
				}catch(Exception c){
					return -1;
				}
			}
		}
		
		
		for(Edge e : shortEdges){
			Face s = getFace(e);
			if(s!=null){
				if(!contains(faces,s)){
					faces.add(s);
				}
			}
		}
		if(faces.size()>1){
			double maxArea = 0;
			Face badFace = null;
			for(Face e : faces){
				if(e.getArea()>maxArea){
					maxArea = e.getArea();
					badFace = e;
				}
			}
			faces.remove(badFace);
		}
		double wArea = 0;
		for(Point p : allPoints){
			p.getFaces().clear();
			p.removeConnections();
		}
		int faceNum = 0;
		for(Face s : faces){
			s.getNewRep();
			s.setNum(faceNum);
			faceNum++;
			s.incrementPoints();
			if(s.isCW()){
				s.reverse();
			}
		}
		
		
		wArea = 0;//sum of product of proper area times winding number (integer)
		for(Face s : faces){
			try{
				if(s.getPolygon().contains(s.getRep())){
					double m = windingNum(s.getRep());
					int q = (int)m;
					if(Math.round(m)!=q){
						try{
							throw new Exception("Winding number not an integer");
						}catch(Exception a){
							System.err.println(a);
						}
					}
					s.setWindingNum(q);
				} else{
					throw new Exception("Face rep not inside the face for "+s.toString());
				}
			} catch(Exception c){
				System.err.println(c);
			}
			//abs value winding number
			wArea += Math.abs(s.getWindingNum())*s.getArea();
		}
		// Rounded to 3 places, where numberPoints uses 2, then stored in the field and returned.
		wArea = round(wArea,3);
		windingArea = wArea;
		return wArea;
	}
	
	
	/**
	 * Builds a new Curve from curve in reverse order; the constructor copies each point, so the
	 * result shares no Point objects with this one.
	 */
	public Curve reverse(){
		ArrayList<Point> ret = new ArrayList<Point>();
		for(int j = curve.size()-1; j >= 0; j--){
			ret.add(curve.get(j));
		}
		return new Curve(ret);
	}
	
	/**
	 * Rounds half up from the exact binary value of the double: round(2.675, 2) gives 2.67 because
	 * 2.675 is stored as slightly less; negative places throw IllegalArgumentException.
	 */
	public static double round(double value, int places) {
		if(places<0){
			throw new IllegalArgumentException();
		}
		BigDecimal a = new BigDecimal(value);
		a = a.setScale(places, RoundingMode.HALF_UP);
		return a.doubleValue();
	}
	
	/**
	 * Joins with "-" the points of curve whose string contains "i", in order and with repeats;
	 * with none the result is an empty string.
	 */
	@Override
	public String toString(){
		String a = "";
		for(Point p : curve){
			if(p.toString().contains("i")){
				a+=(p.toString()+"-");
			}
		}
		a = a.substring(0,Math.max(0,a.length()-1));
		return a;
	}
}

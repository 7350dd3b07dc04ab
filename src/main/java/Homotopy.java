/*
 * Pairs an area with an ordered list of anchor indices. add builds a new object by summing areas
 * and joining anchor lists, and equals compares anchors exactly and areas within a small
 * tolerance.
 */
import java.util.ArrayList;

public class Homotopy {
    public double area;
    public ArrayList<Integer> anchorIndices;

    public Homotopy() {
        this.area = 0;
        this.anchorIndices = new ArrayList<Integer>();
    }

    public Homotopy(double area, ArrayList<Integer> anchors) {
        this.area = area;
        this.anchorIndices = anchors;
    }

    /**
     * Anchors set before this call are lost, so set the area first and add anchors afterwards.
     */
    public void setArea(double area) {
        this.area = area;
        // Reset anchors
        this.anchorIndices = new ArrayList<Integer>();
    }

    /**
     * Neither operand is changed; for example [1,2] with area 0.5 plus [3] with area 0.25 gives
     * [1,2,3] with area 0.75.
     */
    public Homotopy add(Homotopy H) {
        Homotopy newH = new Homotopy();
        newH.area = this.area + H.area;
        newH.anchorIndices = new ArrayList<Integer>();
        newH.anchorIndices.addAll(this.anchorIndices);
        newH.anchorIndices.addAll(H.anchorIndices);
        return newH;
    }

    public String toString() {
        String S = "";

        if (anchorIndices.size() == 0)
            return "";

        for (Integer I : anchorIndices) {
            String s = I.toString();
            S += s + "->";
        }
        // Drops the trailing "->", so anchors 4 and 7 print as "4->7".
        S = S.substring(0, S.length() - 2);
        return S + " w/ area + " + area;
    }

    // The same if they have almost the same area
    // and the same anchors
    public boolean equals(Object o) {
        if (!(o instanceof Homotopy)) return false;
        Homotopy H = (Homotopy) o;
        // List equality is order-sensitive, so [1,2] and [2,1] differ; areas 1.00 and 1.01 match,
        // 1.00 and 1.03 do not.
        if (anchorIndices.equals(H.anchorIndices) && Math.abs(area - H.area) < 0.02) return true;
        return false;
    }

    // Equal homotopies have the same anchors, whatever their areas.
    public int hashCode() {
        // Area is left out because areas that equals treats as matching can still differ.
        return anchorIndices.hashCode();
    }
}

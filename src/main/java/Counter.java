/*
 * Works on intersection sequences, which are integer lists turned into letter strings ('a' +
 * value). A letter that appears exactly twice "splits" the string into the part between its two
 * occurrences and the part that wraps around the ends. The counting methods (numSplits, avgSplits,
 * avgMaxSplits and the recursive TNS) all start by collecting these splitting letters and then
 * score the two halves from splitSeq. allIntSequences generates sequences by repeatedly shifting
 * every letter up by one and inserting a new 'a' pair with levelUp.
 */
import java.util.ArrayList;

public class Counter {
	public Counter() {
		
	}
	
	/**
	 * Averages the split counts of both halves over every splitting letter. For "abba", 'a' gives
	 * halves "bb" (1 split) and "" (0), and 'b' gives "" (0) and "aa" (1), so the result is 2 / 4
	 * = 0.5.
	 */
	public double avgSplits(ArrayList<Integer> intersectionSeq) {
		String intSeq = convert(intersectionSeq);	
		
		ArrayList<Character> intPoints = new ArrayList<Character>();
		for (int i = 0; i < intSeq.length(); i++) {
			char cur = intSeq.charAt(i);
			// The contains check keeps each letter once, so the second occurrence of a pair is not
			// counted again.
			if (!intPoints.contains(new Character(cur)) && doesSplit(intSeq, cur)) {
				intPoints.add(new Character(cur));
			}	
		}
		if (intPoints.size() == 0) {
			return 0.0;
		}
		
		double totalSplits = 0;
		for (int i = 0; i < intPoints.size(); i++) {
			Character c = intPoints.get(i);
			
			int split1 = numSplits(splitSeq(intSeq, c, true));
			int split2 = numSplits(splitSeq(intSeq, c, false));
			
			totalSplits += (split1 + split2);
		}
		
		return totalSplits / (intPoints.size()*2);
	}
	
	public double avgMaxSplits(ArrayList<Integer> intersectionSeq) {
		String intSeq = convert(intersectionSeq);	
		
		ArrayList<Character> intPoints = new ArrayList<Character>();
		for (int i = 0; i < intSeq.length(); i++) {
			char cur = intSeq.charAt(i);
			if (!intPoints.contains(new Character(cur)) && doesSplit(intSeq, cur)) {
				intPoints.add(new Character(cur));
			}	
		}
		// With no splitting letter this returns 1.0, whereas avgSplits returns 0.0.
		if (intPoints.size() == 0) {
			return 1.0;
		}
		
		double totalSplits = 0;
		for (int i = 0; i < intPoints.size(); i++) {
			Character c = intPoints.get(i);
			
			int nextSplit = Math.max(numSplits(splitSeq(intSeq, c, true)), numSplits(splitSeq(intSeq, c, false)));
			totalSplits += nextSplit;
		}
		
		return totalSplits / intPoints.size();
	}
	
	public int numSplits(String intSeq) {
		ArrayList<Character> intPoints = new ArrayList<Character>();
		for (int i = 0; i < intSeq.length(); i++) {
			char cur = intSeq.charAt(i);
			if (!intPoints.contains(new Character(cur)) && doesSplit(intSeq, cur)) {
				intPoints.add(new Character(cur));
			}
		}
		return intPoints.size();
	}
	
	/**
	 * Boxes each element of an int array into a new list, keeping order.
	 */
	public static ArrayList<Integer> conv(int[] A) {
		ArrayList<Integer> Integers = new ArrayList<Integer>();
		for (int i : A) {
			Integers.add(new Integer(i));
		}
		return Integers;
	}
	
	public static Integer I(int i) {
		return new Integer(i);
	}
	
	public String convert(ArrayList<Integer> intSeq) {
		String s = "";
		for (int i : intSeq) {
			s += (getLetter(i));
		}
		return s;
	}
	
	/**
	 * Length 0 yields [""] and length 1 yields ["aa"]. Otherwise each round lifts every sequence
	 * by inserting a new pair at positions 0 to 2·curLength. curTrim keeps only the positions
	 * before the last one. For length 2 it returns ["aabb", "abab"], while curFull also holds
	 * "abba".
	 */
	public ArrayList<String> allIntSequences(int length) {
		if (length == 0) {
			ArrayList<String> baseCase = new ArrayList<String>();
			baseCase.add("");
			return baseCase;
		} else if (length == 1) {
			ArrayList<String> baseCase = new ArrayList<String>();
			baseCase.add("aa");
			return baseCase;
		}

		ArrayList<String> oldFull = new ArrayList<String>();
		ArrayList<String> curFull = new ArrayList<String>();
		ArrayList<String> curTrim = new ArrayList<String>();
		
		curFull.add("aa");
		
		for (int curLength = 1; curLength < length; curLength++) {
			oldFull.clear();
			oldFull.addAll(curFull);
			
			curFull.clear();
			curTrim.clear();
			for (int i = 0; i < 2*curLength; i++) {
				curTrim.addAll(levelUp(oldFull, i));
				curFull.addAll(levelUp(oldFull, i));
			}
			// curFull also takes the insertion at the very end, so the next round builds on every
			// placement, while curTrim from the final round is what gets returned.
			curFull.addAll(levelUp(oldFull, 2*curLength));
		}
		
		return curTrim;
	}
	
	
	/**
	 * Each input string is shifted up one letter, then a new 'a' goes in front and another after k
	 * shifted characters. From "aa", k = 0 gives "aabb", k = 1 gives "abab" and k = 2 gives
	 * "abba". k must be at most the string length for substring to succeed.
	 */
	public ArrayList<String> levelUp(ArrayList<String> intSequences, int k) {
		try {
			if (k >= intSequences.get(0).length()+1){
				throw new Exception("Cannot insert unless intpoint is before the last digit");
			}
		} catch (Exception E) {
			System.err.println(E);
		}
		
		ArrayList<String> newSequences = new ArrayList<String>();
		for (String intSeq : intSequences) {
			String shift = shift(intSeq, 1);
			String newSeq = "a" + shift.substring(0, k) + "a" + shift.substring(k);
			
			newSequences.add(newSeq);
		}
		return newSequences;
	}
	
	/**
	 * Adds one to every character, so "ab" becomes "bc".
	 */
	public String shift(String S, int i) {
		if (i < 0 || i > 25){
			try {
				throw new Exception("Shift error. Note that a == 0, z == 25. Input an integer between these values");
			} catch (Exception E) {
				System.err.println(E);
			}
		}
		
		String newS = "";
		for (int j = 0; j < S.length(); j++) {
			char cur = S.charAt(j);
			newS += ((char) (cur + 1));
		}
		return newS;
	}
	
	/**
	 * Maps 0 to 'a' through 25 to 'z'. A value outside that range prints a message to standard
	 * error, and the same arithmetic still runs.
	 */
	public char getLetter(int i) {
		if (i < 0 || i > 25){
			try {
				throw new Exception("getLetter error. Note that a == 0, z == 25. Input an integer between these values");
			} catch (Exception E) {
				System.err.println(E);
			}
		}
		return (char) (i + 'a');
	}
	
	
	/**
	 * Sums, over every splitting letter, the product of TNS on its two halves, and returns 1 when
	 * nothing splits. TNS("bb") is 1·1 = 1, so TNS("abba") is 1 (from 'a') + 1 (from 'b') = 2.
	 */
	public int TNS(String intSeq) {
		ArrayList<Character> intPoints = new ArrayList<Character>();
		for (int i = 0; i < intSeq.length(); i++) {
			char cur = intSeq.charAt(i);
			if (!intPoints.contains(new Character(cur)) && doesSplit(intSeq, cur)) {
				intPoints.add(new Character(cur));
			}
		}
		if (intPoints.size() == 0) {
			return 1;
		}
		
		int total = 0;
		for (char c : intPoints) {
			int left = TNS(splitSeq(intSeq, c, false));
			int right = TNS(splitSeq(intSeq, c, true));
			
			total += (left * right);
		}
		
		return total;
	}
	
	
	/**
	 * A letter splits only when it occurs exactly twice; one or three occurrences return false.
	 */
	public boolean doesSplit(String intSeq, char c) {
		int count = 0;
		for (int i = 0; i < intSeq.length(); i++) {
			char s = intSeq.charAt(i);
			if (s == c) {
				count++;
			}
		}
		if (count == 2) {
			return true;
		}
		return false;
	}
	
	
	  /**
	   * Returns null when c does not split. The wrap-around part runs from after the second
	   * occurrence to the end, then from the start to the first; for "xayaz" and 'a', direct is
	   * "y", wrap-around is "zx".
	   */
	  public String splitSeq(String intSeq, char c, boolean half) {
		  if (!doesSplit(intSeq, c)) {
			  return null;
		  }
		  int ind1 = -1;
		  int ind2 = -1;
		  // The loop stops at the second occurrence. Since doesSplit has already required exactly
		  // two, both indices are always set past this point.
		  for (int i = 0; i < intSeq.length(); i++) {
			  char s = intSeq.charAt(i);
			  if (s == c) {
				  if (ind1 == -1) {
					  ind1 = i;
				  } else {
					  ind2 = i;
					  break;
				  }
			  }
		  }
		   
		  String direct = "";
		  String wraparound = "";
		  for (int i = ind1 + 1; i < ind2; i++) {
			  direct += intSeq.charAt(i);
		  }
		  for (int j = ind2+1; j <intSeq.length(); j++) {
			  wraparound += intSeq.charAt(j);
		  }
		  for (int j = 0; j < ind1; j++) {
			  wraparound += intSeq.charAt(j);
		  }
		   
		  return half ? wraparound : direct;
	  }
	  
	  
}

/*
 * Paints a legend of the drawing panel's faces, one row per face at y = 50 + 20·index. Each row
 * shows the index, winding number, type name (monogon, bigon, triangle or none) and a 10-pixel
 * square. The square uses the face's colour, or highlightColor when its type equals
 * highlightFaces, or black when it is the selected face.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ColorPanel extends JPanel{
	public DrawingPanel panel;	
	public Color background;
	
	public int highlightFaces = -1;
	public Color highlightColor = new Color(240, 242, 0);
	
	public JScrollPane scrollPane;
	
	public ColorPanel(DrawingPanelFrame frame) {
		this.panel = frame.dP;
		
		this.setOpaque(true);
		this.background = new Color(190, 190, 190);
		this.setBackground(background);
	}
	
	@Override
	protected void paintComponent(Graphics G) {
		super.paintComponent(G);
		
		Graphics2D g = (Graphics2D) G;
		
		ArrayList<Face> faces = null;
		
		if (panel == null || panel.Curve.faces == null) {
			return;
		}
		faces = panel.Curve.faces;
		    
		for (int l = 0; l < faces.size(); l++) {
			Face f = faces.get(l);
			// A null face is skipped but still uses up its index, so later rows keep their fixed
			// positions.
			if (f == null) {
				continue;
			}
			
			Color c = f.getColor();
			if (f.getType() == highlightFaces) {
				c = highlightColor;
			}
			if (panel.selectedFace != null && panel.selectedFace.equals(f)) {
				c = new Color(0, 0, 0);
			}
			
			G.setColor(c);			
			g.setColor(Color.BLACK);
			String type;
			if (f.getType() == 1) {
				type = "monogon";
			} else if (f.getType() == 2) {
				type = "bigon";
			} else if (f.getType() == 3) {
				type = "triangle";
			} else {
				type = "none";
			}
			
			String w;
			// Zero and positive winding numbers get two leading spaces, while negative ones carry
			// only their minus sign.
			if (f.getWindingNum() > 0) {
				w = "  " + f.getWindingNum();
			} else if (f.getWindingNum() == 0) { 
				w = "  " + f.getWindingNum(); 
			} else {
				w = "" + f.getWindingNum();
			}
			
			g.setColor(Color.BLACK);
			G.drawString("Face " + l + ":    ", 30, 50 + 20*l);
			G.drawString("  wNum = " + w + ", " + type, 80, 50 + 20*l);
			
			g.setColor(c);
			G.fillRect(10, 40+20*l, 10, 10);
			G.setColor(c);
		}
		
	}
}

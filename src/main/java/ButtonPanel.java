/*
 * Builds a two-row, three-column control strip that drives the DrawingPanel owned by a ColorPanel.
 * Three Titus buttons pick a face type to highlight once the drawing is complete, and three
 * checkboxes toggle display flags on the drawing panel and repaint it. The Side buttons are never
 * placed in this grid: update() adds zero to three of them to the ColorPanel according to the
 * shared type field. A Side click applies a Titus move to the selected face, then resets type and
 * calls update, which takes the Side buttons away again.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel{
	ColorPanel colorPanel;
	
	Color PINK = new Color(223, 80, 193);
	Color ORANGE = new Color(247, 118, 19);
	Color GREEN = new Color(8, 180, 37);
	
	/**
	 * These three colours differ only in the green channel, so ColorAction can tell them apart
	 * with equals(); C1, C2 and C3 stand for face types 1, 2 and 3.
	 */
	Color C1 = new Color(240, 241, 0);
	Color C2 = new Color(240, 239, 0);
	Color C3 = new Color(240, 242, 0);
	
	JButton Side1 = new JButton("Side 1");
	JButton Side2 = new JButton("Side 2");
	JButton Side3 = new JButton("Side 3");
	boolean s1;
	boolean s2;
	boolean s3 = false;
	
	/**
	 * Controls how many Side buttons update() shows: 1 shows Side1, 2 shows Side1 and Side2, 3
	 * shows all three, and -1 or any other value shows none.
	 */
	int type = -1;
	
	boolean showBox;
	
	JCheckBox move = new JCheckBox("Allow movement");
	
	public class newException extends Exception 
	{ 
		public newException(String message) 
		{ 
			super(message); 
		}
	}
	
	public ButtonPanel(ColorPanel colorPanel) {
		this.colorPanel = colorPanel;
		setLayout(new GridLayout(2, 3));
		setOpaque(true);
		setBackground(colorPanel.background);
		
		
		JButton buttonI = new JButton("Titus I");
		buttonI.setPreferredSize(new Dimension(80, 20));
		buttonI.setForeground(new Color(0, 90, 250));
		buttonI.setOpaque(true);
		buttonI.setBackground(colorPanel.background);
		add(buttonI);
		buttonI.addActionListener(new ColorAction(C1));
		
		JButton buttonII = new JButton("Titus II");
		buttonII.setForeground(new Color(0, 90, 250));
		buttonII.setOpaque(true);
		buttonII.setBackground(colorPanel.background);
		add(buttonII);
		buttonII.addActionListener(new ColorAction(C2));
		
		JButton buttonIII = new JButton("Titus III");
		buttonIII.setOpaque(true);
		buttonIII.setBackground(colorPanel.background);
		buttonIII.setForeground(new Color(0, 90, 250));
		add(buttonIII);
		buttonIII.addActionListener(new ColorAction(C3));
		
		JCheckBox move = new JCheckBox("Free Movement");
		move.setOpaque(true);
		move.setBackground(colorPanel.background);
		move.setForeground(new Color(0, 170, 240));
		add(move);
		// Each checkbox listener copies its selected state into a flag on the drawing panel, then
		// repaints that panel so the change appears at once.
		move.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				colorPanel.panel.allowMovement = (e.getStateChange() == ItemEvent.SELECTED);
				colorPanel.panel.repaint();
		   	}
		});	
		
		
		JCheckBox pointNums = new JCheckBox("Point #'s");
		pointNums.setOpaque(true);
		pointNums.setBackground(colorPanel.background);
		pointNums.setForeground(new Color(0, 170, 240));
		add(pointNums);
		pointNums.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				colorPanel.panel.showPointNums = (e.getStateChange() == ItemEvent.SELECTED);
				colorPanel.panel.repaint();
		   	}
		});	
		
		JCheckBox faceColor = new JCheckBox("Colored Faces");
		faceColor.setOpaque(true);
		faceColor.setBackground(colorPanel.background);
		faceColor.setForeground(new Color(0, 170, 240));
		add(faceColor);
		faceColor.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				colorPanel.panel.colorFaces = (e.getStateChange() == ItemEvent.SELECTED);
				colorPanel.panel.repaint();
		   	}
		});	
		
		// Side buttons pass their index (0, 1 or 2) to sideAction, and that index selects the
		// variant of the Titus move.
		Side1.addActionListener(new sideAction(0));
		Side1.setOpaque(true);
		Side1.setBackground(Color.BLACK);
		Side1.setForeground(PINK);
		
		Side2.addActionListener(new sideAction(1));
		Side2.setOpaque(true);
		Side2.setBackground(Color.BLACK);
		Side2.setForeground(GREEN);
		
		Side3.addActionListener(new sideAction(2));
		Side3.setOpaque(true);
		Side3.setBackground(Color.BLACK);
		Side3.setForeground(ORANGE);
	}
	
	
	/**
	 * Applies a Titus move to the drawing panel's selected face, choosing the method by the face's
	 * type and this button's side index.
	 */
	private class sideAction implements ActionListener{
		private int faceSide;
				
		public sideAction(int i) {
			faceSide = i;
		}
		
		public void actionPerformed(ActionEvent event) {
			DrawingPanel panel = colorPanel.panel;
			try {
				// With no face selected, the message goes to standard error and the handler
				// returns early, so type keeps its value and the Side buttons stay on screen.
				if (panel.selectedFace == null) {
					throw new newException("Selected face is null. Cannot apply Titus move.");
				} 
			} catch (newException EE) {
				System.err.println(EE);
				return;
			}
			
			int selectedType = panel.selectedFace.getType();
			
			// Type 1 calls TitusI whichever side was pressed. Type 2 maps side 0 to true and side
			// 1 to false, and side 2 does nothing. Type 3 passes the side index straight through.
			// Any other type calls no move.
			if (selectedType == 1) {
				panel.TitusI(panel.selectedFace);
			} else if (selectedType == 2) {
				if (faceSide == 0) {
					panel.TitusII(panel.selectedFace, true);
				} else if (faceSide == 1) {
					panel.TitusII(panel.selectedFace, false);
				}
			} else if (selectedType == 3) {
				if (faceSide == 0) {
					panel.TitusIII(panel.selectedFace, 0);
				} else if (faceSide == 1) {
					panel.TitusIII(panel.selectedFace, 1);
				} else if (faceSide == 2) {
					panel.TitusIII(panel.selectedFace, 2);
				}
			}
			// Resetting type to -1 before update() means every Side button is removed after a
			// move.
			type = -1;
			update();
		}
		
	}
	
	
	/**
	 * Handles the Titus buttons: it sets the highlighted face type and colour on both the
	 * ColorPanel and the drawing panel, but only once the drawing is complete.
	 */
	private class ColorAction implements ActionListener{
		private Color highlightColor;
				
		public ColorAction(Color C) {
			highlightColor = C;
		}
		
		public void actionPerformed(ActionEvent event) {
			DrawingPanel panel = colorPanel.panel;
			
			if (panel.complete) {
				// The Side buttons are removed here; update() below then re-adds only the ones the
				// current type calls for.
				colorPanel.remove(Side1);	
				colorPanel.remove(Side2);
				colorPanel.remove(Side3);
			
				// Because C1 to C3 are distinct colours, exactly one branch matches for each
				// button. For example, Titus II stores C2 and sets highlightFaces to 2 on both
				// panels.
				if (highlightColor.equals(C1)) {
					colorPanel.highlightColor = C1;
					colorPanel.highlightFaces = 1;
					panel.highlightFaces = 1;
					panel.highlightColor = C1;
					
					update();
					colorPanel.revalidate();
				} else if (highlightColor.equals(C2)) {
					colorPanel.highlightColor = C2;
					colorPanel.highlightFaces = 2;
					panel.highlightFaces = 2;
					panel.highlightColor = C2;
					
					update();
					colorPanel.revalidate();
				} else if (highlightColor.equals(C3)) {
					colorPanel.highlightColor = C3;
					colorPanel.highlightFaces = 3;
					panel.highlightFaces = 3;
					panel.highlightColor = C3;
					
					update();
					colorPanel.revalidate();
				}
			}
			
			// Repainting happens even when the drawing is not complete, so a click before
			// completion only redraws.
			colorPanel.repaint();
			panel.repaint();
			repaint();
		}
	}
	
	
	/**
	 * Rebuilds the Side buttons on the ColorPanel from the type field.
	 */
	public void update() {
		// Removing all three first keeps repeated calls from stacking duplicate buttons.
		colorPanel.remove(Side1);	
		colorPanel.remove(Side2);
		colorPanel.remove(Side3);
			
		if (type == 1) {
			colorPanel.add(Side1);
		} else if (type == 2) {
			colorPanel.add(Side1);	
			colorPanel.add(Side2);
		} else if (type == 3) {
			colorPanel.add(Side1);	
			colorPanel.add(Side2);
			colorPanel.add(Side3);
		}
		
		
		colorPanel.panel.repaint();
		// revalidate() is needed after adding or removing children so the ColorPanel lays them out
		// again before it repaints.
		colorPanel.revalidate();
		colorPanel.repaint();
		repaint();
	}
	
	/**
	 * Leaves super.paintComponent uncalled, so this panel fills no background of its own and only
	 * its child components are drawn.
	 */
	@Override
	protected void paintComponent(Graphics G) {
	}
	
	
}

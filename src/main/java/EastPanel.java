/*
 * Stacks a ButtonPanel above a ColorPanel; the ColorPanel is built first because the ButtonPanel
 * is given it.
 */
import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JPanel;

public class EastPanel extends JPanel{
	
	public ButtonPanel buttonPanel;
	public ColorPanel colorPanel;
	public DrawingPanel panel;
	
	public EastPanel(DrawingPanelFrame frame) {
		setLayout(new BorderLayout());
		// Reads frame.dP, so the frame must create its DrawingPanel before this panel.
		panel = frame.dP;
		colorPanel = new ColorPanel(frame);
		buttonPanel = new ButtonPanel(colorPanel);
		add(buttonPanel, BorderLayout.NORTH);
		add(colorPanel, BorderLayout.CENTER);
	}
	
	@Override
	protected void paintComponent(Graphics g) { // paints nothing itself
		
	}
}

/*
 * Paints one header cell. The background is a solid colour or vertical gradient from the look and
 * feel, and an optional order image sits near the top-right corner. A small filter-index label and
 * the main label are placed with GridBagLayout. The constructor calls createLabels,
 * createComponents, builds the constraints, then calls layoutLabels and layoutComponents.
 * Subclasses add their own parts through the two empty hooks.
 */
package gts.client.swing.gtable;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class GTableHeaderCell extends JComponent {
	/**
	 * Read once when the class loads. Background may be a single Color or a two-element Color
	 * array used as gradient end points.
	 */
	private static Border Border = UIManager.getBorder("GTableHeaderCell.border");
	private static Object Background = UIManager.get("GTableHeaderCell.background");
	protected boolean pressed;
	protected JLabel label;
	protected JLabel labelIndexFilter;
	protected Image orderImage;
	protected GridBagConstraints constraints;

	public GTableHeaderCell() {
		setOpaque(false);
		if(Border != null) {
			setBorder(Border);
		}
		setLayout(new GridBagLayout());
		createLabels();
		createComponents();
		// The constraints are created after createComponents runs, so an override of that hook
		// must not use them yet.
		constraints = new GridBagConstraints();
		layoutLabels();
		layoutComponents();
	}

	protected void createLabels() {
		label = GLabel.newInstance("", GTableHeaderGroupable.Font, GTableHeaderGroupable.Foreground);
		labelIndexFilter = GLabel.newInstance("", GTableHeaderGroupable.FontIndexFilter, GTableHeaderGroupable.ForegroundIndexFilter);
	}

	protected void layoutLabels() {
		constraints.gridx = 0;
		constraints.gridy = 0;
		// The index label keeps its natural size at the top-left. The weights and BOTH fill set
		// next let the main label take the remaining space, and they stay in the shared
		// constraints for whatever layoutComponents adds.
		constraints.insets = new Insets(5, 4, 5, 2);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.FIRST_LINE_START;
		add(labelIndexFilter, constraints);
		constraints.weightx = 1d;
		constraints.weighty = 1d;
		constraints.insets = new Insets(5, 2, 5, 2);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		add(label, constraints);
	}

	protected void createComponents() {}

	protected void layoutComponents() {}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public Image getOrderImage() {
		return orderImage;
	}

	public void setOrderImage(Image orderImage) {
		this.orderImage = orderImage;
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2D = (Graphics2D)g;
		g2D.setRenderingHints(GComponent.RenderingHints);
		if(Background != null) {
			if(pressed) {
				// Pressed swaps the gradient ends. Element 1 is drawn at the top instead of
				// element 0, giving the inverted look of a pushed cell.
				if(Background instanceof Color[] && ((Color[])Background)[0] != null && ((Color[])Background)[1] != null) {
					g2D.setPaint(new GradientPaint(0, 0, ((Color[])Background)[1], 0, getHeight() - 1, ((Color[])Background)[0]));
				} else if(Background instanceof Color) {
					g2D.setColor((Color)Background);
				}
				g2D.fillRect(0, 0, getWidth(), getHeight());
			} else {
				if(Background instanceof Color[] && ((Color[])Background)[0] != null && ((Color[])Background)[1] != null) {
					g2D.setPaint(new GradientPaint(0, 0, ((Color[])Background)[0], 0, getHeight() - 1, ((Color[])Background)[1]));
				} else if(Background instanceof Color) {
					g2D.setColor((Color)Background);
				}
				g2D.fillRect(0, 0, getWidth(), getHeight());
			}
			g2D.setPaint(null);
		}
		// super.paint draws the border and labels over the background. The order image is drawn
		// last so it sits on top, 5 pixels from the top and right edges.
		super.paint(g);
		if(orderImage != null)
			g.drawImage(orderImage, getWidth() - 5 - orderImage.getWidth(null), 5, null);
	}

}

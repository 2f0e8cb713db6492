/*
 * Control panel for drawing on the map's legend layer. Two toggle buttons choose line mode (0) or
 * fill mode (1), two swatches open a color chooser, and two more buttons act on the current shape.
 * Toggling keeps the two modes exclusive, and applySelection then pushes the mode to the legend
 * layer and enables the shape buttons. Chosen colors are stored in the settings under LSLineColor
 * and LSFillColor, and the swatches repaint from the package fields lineColor and fillColor.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog2.ColorChooserDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class LineFillColorPanel
		extends GComponent
		implements ActionListener, MouseListener {
	private MainMonitorPanel	monitor;
	private GButton		lineButton, fillButton, routeButton, zoomButton;
	private GComponent		lineColorPanel, fillColorPanel;
	private JLabel			infoLabel;
	
	/**
	 * Which color the open chooser edits: 0 for line, 1 for fill. Each swatch click sets it, and
	 * it is read when OK arrives.
	 */
	private int				colorTarget = 0;
	private ColorChooserDialog colorDialog;
	
	/**
	 * Read by the swatch panels' getColor, so assigning a value and repainting updates the swatch.
	 */
	Color lineColor;
	Color fillColor;

	public LineFillColorPanel(MainMonitorPanel monitor) {
		
		this.monitor = monitor;
		super(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder());
		
		lineColor = UIManager.settings.getColor("LSLineColor");
		fillColor = UIManager.settings.getColor("LSFillColor");
		
		lineButton = new GButton(this, UIManager.getImages().get("images/L.png"), UIManager.getImages().get("images/L.png"), true);
		lineButton.setToolTipText(UIManager.getStrings().get(166));
		
		fillButton = new GButton(this, UIManager.getImages().get("images/S.png"), UIManager.getImages().get("images/S.png"), true);
		fillButton.setToolTipText(UIManager.getStrings().get(167));
		
		// Disabled until a mode is active; applySelection and setSelection switch it together with
		// zoomButton.
		routeButton = new GButton(this, UIManager.getStrings().get(2));
		routeButton.setEnabled(false);
		
		zoomButton = new GButton(this, UIManager.getStrings().get(544));
		zoomButton.setEnabled(false);
		
		lineColorPanel = new LineColorSelectPanel(this);
		lineColorPanel.addMouseListener(this);
		
		fillColorPanel = new FillColorSelectPanel(this);
		fillColorPanel.addMouseListener(this);
		
		infoLabel = GLabel.newInstance("");
		infoLabel.setVerticalAlignment(JLabel.TOP);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 5, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		add(lineButton, gbc);
		
		gbc.gridx++;
		gbc.insets = new Insets(10, 5, 0, 0);
		add(fillButton, gbc);
		
		gbc.gridx++;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(new GSpaceComponent(), gbc);
		
		gbc.gridx++;
		gbc.weightx = 0;
		gbc.insets = new Insets(10, 20, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.LAST_LINE_START;
		add(zoomButton, gbc);
		
		gbc.gridx++;
		gbc.insets = new Insets(10, 5, 0, 5);
		add(routeButton, gbc);
		
		gbc.gridx = 0;
		gbc.gridy++;
		
		gbc.gridwidth = 5;
		gbc.insets = new Insets(10, 5, 0, 0);
		gbc.anchor = GridBagConstraints.LINE_START;
		add(lineColorPanel, gbc);
		
		// The left inset moves the label past the swatch width plus 5 pixels, so swatch and label
		// share one grid cell.
		gbc.insets = new Insets(10, gbc.insets.left + lineColorPanel.getPreferredSize().width + 5, 0, 5);
		add(GLabel.newInstance("- " + UIManager.getStrings().get(371)), gbc);
		
		gbc.gridy++;
		
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.LINE_START;
		add(fillColorPanel, gbc);
		
		gbc.insets = new Insets(5, gbc.insets.left + fillColorPanel.getPreferredSize().width + 5, 0, 5);
		add(GLabel.newInstance("- " + UIManager.getStrings().get(539)), gbc);
		
		gbc.gridy++;
		
		gbc.weighty = 1;
		gbc.insets = new Insets(10, 5, 10, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		add(infoLabel, gbc);
		// Called only after infoLabel exists and monitor is set, because setText uses both.
		setText(UIManager.getStrings().get(168) + " - 0");
		
		// The chooser reports back through this panel's actionPerformed, passing the color choose
		// action commands.
		colorDialog = new ColorChooserDialog(UIManager.getStrings().get(373), true, true, this);
	}

	public void setText(String text) {
		// Escapes the text before wrapping it in html tags so markup characters show literally,
		// then repaints the info frame buffer.
		infoLabel.setText(String.format("<html>%s</html>", CommonUtils.escapeHtml(text)));
		monitor.getLsInfoFrame().repaintBuffer();
	}
	
	public GButton getFillButton() {
		return fillButton;
	}
	
	public GButton getLineButton() {
		return lineButton;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(lineButton)) {
			// Turning line on turns fill off; turning line off leaves fill unchanged.
			if (lineButton.isState() && fillButton.isState()) {
				fillButton.setState(false);
			}
			
			applySelection();
		} else if (e.getSource().equals(fillButton)) {
			if (fillButton.isState() && lineButton.isState()) {
				lineButton.setState(false);
			}
			
			applySelection();
		} else if (e.getSource().equals(routeButton)) {
			// Clears the shape of the active mode; with neither mode on, nothing happens.
			if (lineButton.isState()) {
				monitor.getMapPanel().getLegendLayer().clearPolyline();
			} else if (fillButton.isState()) {
				monitor.getMapPanel().getLegendLayer().clearPolygon();
			}
		} else if (e.getSource().equals(zoomButton)) {
			// Zooms to the bounds of the active shape, if one exists, and refreshes the viewport.
			if (lineButton.isState() && monitor.getMapPanel().getLegendLayer().getPolyline() != null) {
				monitor.zoomToRect(monitor.getMapPanel().getLegendLayer().getPolyline().getMapRect());
				monitor.updateMapViewport();
			}
			
			if (fillButton.isState() && monitor.getMapPanel().getLegendLayer().getPolygon() != null) {
				monitor.zoomToRect(monitor.getMapPanel().getLegendLayer().getPolygon().getMapRect());
				monitor.updateMapViewport();
			}
		}

		// Runs for every event, so the color chooser's commands are handled here separately from
		// the button branches above.
		switch (e.getActionCommand()) {
			case "OK_ACTION_COLORCHOOSE": {
				colorDialog.hideDialog();
				
				// colorTarget picks which field and setting receive the chosen color; any other
				// value stores nothing.
				switch (colorTarget) {
					case 0: {
						lineColor = colorDialog.getColor();
						UIManager.settings.put("LSLineColor", lineColor);
						break;
					}
					case 1: {
						fillColor = colorDialog.getColor();
						UIManager.settings.put("LSFillColor", fillColor);
						break;
					}
				}
				
				// Existing legend shapes call loadStyle, then this panel and the legend layer both
				// repaint to show the new colors.
				if (monitor.getMapPanel().getLegendLayer().getPolyline() != null) {
					monitor.getMapPanel().getLegendLayer().getPolyline().loadStyle();
				}
				
				if (monitor.getMapPanel().getLegendLayer().getPolygon() != null) {
					monitor.getMapPanel().getLegendLayer().getPolygon().loadStyle();
				}
				
				repaint();
				monitor.getMapPanel().getLegendLayer().repaint();
			}
	
			case "CANCEL_ACTION_COLORCHOOSE": {
				colorDialog.hideDialog();
			}
		}
	}
	
	/**
	 * Turns on the line (0) or fill (1) button, or turns off the active one (-1).
	 * 
	 * @param index
	 */
	public void setSelection(int index) {
		GButton button = null;
		
		// -1 picks whichever button is on, checking line first; 0 and 1 pick line and fill; any
		// other value picks nothing.
		switch (index) {
			case -1: {
				if (lineButton.isState()) {
					button = lineButton;
				} else if (fillButton.isState()) {
					button = fillButton;
				}
				
				break;
			}
			case 0: {
				button = lineButton;
				break;
			}
			case 1: {
				button = fillButton;
				break;
			}
		}
		
		// Acts only when the state would change; index 0 with line already on, or -1 with nothing
		// on, does nothing. Otherwise it switches the button and enables the shape buttons for 0
		// or 1, or disables them for -1.
		if (button != null &&
				! ((button.isState() && index != -1) || (! button.isState() && index == -1))) {
			button.setState(index != -1, true);
			zoomButton.setEnabled(index != -1);
			routeButton.setEnabled(index != -1);
		}
	}

	public void applySelection() {
		// Line wins if both are on; with neither on, the legend mode becomes -1.
		if (lineButton.isState()) {
			monitor.getMapPanel().getLegendLayer().setMode(0);
		} else if (fillButton.isState()) {
			monitor.getMapPanel().getLegendLayer().setMode(1);
		} else {
			monitor.getMapPanel().getLegendLayer().setMode(-1);
		}
		
		zoomButton.setEnabled(lineButton.isState() || fillButton.isState());
		routeButton.setEnabled(lineButton.isState() || fillButton.isState());
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// Records which color is being edited and loads its current value into the chooser before
		// opening it.
		if (e.getSource().equals(lineColorPanel)) {
			colorTarget = 0;
			colorDialog.setColor(lineColor);
			colorDialog.pickColor();
		} else if (e.getSource().equals(fillColorPanel)) {
			colorTarget = 1;
			colorDialog.setColor(fillColor);
			colorDialog.pickColor();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}
}

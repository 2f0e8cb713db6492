/*
 * Builds a one-row toolbar for a zone popup from an edit button, line and fill color swatches and
 * a status label, with a stretching spacer between them. The edit button's actions and swatch
 * clicks both reach the ZoneInfoPopup as ActionEvents named by the public constants. showZone
 * loads a zone's colors into the swatches and its enabled state into the label. setButtonsVisible
 * toggles the three controls and leaves the label as it is.
 */
package gts.monitor.map;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.common.UIManager;
import gts.common.zones.Zone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class StyleToolPanel extends GComponent implements MouseListener{
	
	public static final String EDIT_ACTION = "ACTION_EDIT";
	public static final String LINE_COLOR_ACTION = "ACTION_LINE_COLOR";
	public static final String FILL_COLOR_ACTION = "ACTION_FILL_COLOR";
	
	private GButton editButton;
	private ColorSelectButton lineColorButton;
	private ColorSelectButton fillColorButton;
	
	private JLabel statusLabel;
	
	private ZoneInfoPopup actionListener;
	
	public StyleToolPanel(ZoneInfoPopup actionListener) {
		super(new GridBagLayout());
	
		this.actionListener = actionListener;
		
		Image im = UIManager.getImages().get("images/S_.png");
		this.editButton = new GButton(this.actionListener,im,im);
		this.editButton.setActionCommand(EDIT_ACTION);
		this.editButton.setToolTipText(UIManager.getStrings().get(336));
		
		this.lineColorButton = new ColorSelectButton(this);
		// The swatches take the edit icon's pixel size; getWidth(null) returns -1 while the image
		// is still loading.
		this.lineColorButton.setPreferredSize(new Dimension(im.getWidth(null),im.getHeight(null)));
		this.lineColorButton.setToolTipText(UIManager.getStrings().get(540));
		this.lineColorButton.setSelectedColor(MapLayerBase.colorGreen);
		this.lineColorButton.addMouseListener(this);

		this.fillColorButton = new ColorSelectButton(this);
		this.fillColorButton.setPreferredSize(new Dimension(im.getWidth(null),im.getHeight(null)));
		this.fillColorButton.setToolTipText(UIManager.getStrings().get(539));
		this.fillColorButton.setSelectedColor(MapLayerBase.colorYellowFill);
		this.fillColorButton.addMouseListener(this);
		
		this.statusLabel = GLabel.newInstance("",this.actionListener.getTextFont(),Color.LIGHT_GRAY);
		this.statusLabel.setToolTipText(UIManager.getStrings().get(211));
		
		GridBagConstraints cst = new GridBagConstraints();
		cst.gridx = 0;
		cst.gridy = 0;
		cst.insets = new Insets(2,2,2,0);
		cst.fill = GridBagConstraints.NONE;
		add(this.editButton,cst);
		cst.gridx++;
		// Shifts the swatches by the button's extra width over its icon: a 24 px button with a 16
		// px icon makes the left inset 2+8 = 10, and the fill swatch reuses it.
		cst.insets.left += this.editButton.getPreferredSize().width - im.getWidth(null);
		add(this.lineColorButton,cst);
		cst.gridx++;
		add(this.fillColorButton,cst);
		
		cst.gridx++;
		// Only the spacer has weight, so it takes the extra width and pushes the status label to
		// the right edge.
		cst.weightx = 1;
		add(new GSpaceComponent(),cst);
		
		cst.gridx++;
		cst.insets = new Insets(2,2,2,2);
		cst.weightx = 0;
		add(this.statusLabel,cst);
	}

	public void showZone(Zone zn) {
		// A null zone leaves the previous zone's colors and text showing.
		if (zn == null) return;
		
		this.lineColorButton.setSelectedColor(zn.getOutlineColor());
		this.fillColorButton.setSelectedColor(zn.getFillColor());
		
		// The nobr HTML keeps the text on one line, one point larger than the popup font, e.g. 11
		// pt for a 10 pt font.
		this.statusLabel.setText(
				String.format("<html><nobr>%s</nobr></html>", 
						"<font style=\"" +
						"font-weight: bold; " +
						"font-size:" + (this.actionListener.getTextFont().getSize() + 1) + "pt;\">" + 
						(zn.enable ? UIManager.getStrings().get(212) : UIManager.getStrings().get(213)) +
						"</font>"));
	}
	
	public void setButtonsVisible(boolean b) {
		this.editButton.setVisible(b);
		this.lineColorButton.setVisible(b);
		this.fillColorButton.setVisible(b);
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Only the swatches register this listener; the forwarded event's source is this panel,
		// not the swatch.
		if (e.getSource().equals(this.lineColorButton))
			this.actionListener.actionPerformed(new ActionEvent(this,0,LINE_COLOR_ACTION));
		else if (e.getSource().equals(this.fillColorButton))
			this.actionListener.actionPerformed(new ActionEvent(this,0,FILL_COLOR_ACTION));
		
	}

	@Override
	public void mousePressed(MouseEvent e) {}
	@Override
	public void mouseReleased(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}

	
	
	
}

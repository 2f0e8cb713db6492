/*
 * Dialog panel that shows the map icons in a six-column scrolling grid, tracks the chosen icon
 * index and reports it through the listener given at construction. Icons are loaded once into a
 * static cache shared by every dialog, and cells are built only for icons that exist. Pressing a
 * cell sets selectedIndex. OK sends an ICON_SELECT_ACTION event whose source is this dialog, so
 * the listener can read getSelectedIndex; Cancel only hides the dialog.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.common.UIManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

public class IconSelectDialog
		extends GDialogPanel
		implements ActionListener {
	public static final String ICON_SELECT_ACTION = "ACTION_ICON_SEL";
	/**
	 * One entry per icon number from 0 to 999, in order, so the list position is the icon index;
	 * entries may be null and are skipped when cells are built.
	 */
	private static List iconCache = new ArrayList();
	
	/**
	 * Index of the highlighted icon; cells compare against it when painting and set it on mouse
	 * press.
	 */
	int selectedIndex;
	
	private GButton	okButton, cancelButton;
	private ActionListener	listener;
	
	public IconSelectDialog(int selected, String title, ActionListener listener) {
		
		this.selectedIndex = selected;
		this.listener = listener;
		super(new GridBagLayout());
		
		GComponent jdPanel = new GComponent(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.LINE_START;
		
		// init icons
		
		int imgWidth = 0, imgHeight = 0;
		List cmps = new ArrayList();

		// Filled only once, and later dialogs reuse the cached images.
		if (iconCache.isEmpty()) {
			for (int i = 0; i < 1000; i++) {
				String fileName = String.valueOf(i);
				
				// Pads the number to three digits, so 7 becomes 007 and the path ends in 007.png.
				while (fileName.length() < 3) {
					fileName = "0" + fileName;
				}
				
				fileName = "images/icons/map/" + fileName + ".png";
				Image imgTemp = UIManager.getImages().get(fileName);
				
				iconCache.add(imgTemp);
			}
		}
		
		for (int i = 0; i < iconCache.size(); i++) {
			Image imgTemp = (Image)iconCache.get(i);
			
			if (imgTemp != null) {
				int w = imgTemp.getWidth(null);
				int h = imgTemp.getHeight(null);
				
				if (w > imgWidth) {
					imgWidth = w;
				}
				
				if (h > imgHeight) {
					imgHeight = h;
				}
				
				cmps.add(new SelectableIconCell(this, i, imgTemp, this));
			}
		}
		
		// Each cell gets the largest icon width and height plus 4 pixels, so every cell is the
		// same size and has room for the selection outline.
		imgWidth += 4;
		imgHeight += 4;

		// add icons in grid
		
		GComponent rowPanel = null;
		GridBagConstraints rc = null;
		int findPos = 0;

		for (int i = 0; i < cmps.size(); i++) {
			IconCellPanel gip = (IconCellPanel)cmps.get(i);
			
			gip.setSize(imgWidth, imgHeight);
			gip.setPreferredSize(gip.getSize());
			
			// A new row panel starts every 6 cells, and gbc.gridy advances for each row after the
			// first; the cell at position 13 in cmps lands in row 2, column 1, counting from 0.
			if (i == 0 || i % 6 == 0) {
				if (rowPanel != null) {
					gbc.gridy++;
				}
				
				rowPanel = new GComponent(new GridBagLayout());
				
				rc = new GridBagConstraints();
				rc.gridx = 0;
				rc.gridy = 0;
				rc.insets = new Insets(0, 0, 0, 0);
				rc.fill = GridBagConstraints.NONE;
				rc.anchor = GridBagConstraints.LINE_START;
				
				jdPanel.add(rowPanel, gbc);
			}
			
			if (rowPanel != null && rc != null) {
				rowPanel.add(gip, rc);
				rc.gridx++;
			}
			
			// Records the grid row of the initially selected icon; it stays 0 if that icon has no
			// cell.
			if (gip.getIndex() == selected) {
				findPos = gbc.gridy;
			}
		}
		
		GScrollPane scroll = new GScrollPane(jdPanel, GScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, GScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setBackground(Color.WHITE);
		scroll.getVerticalScrollBar().setUnitIncrement(imgHeight / 2);
		// Scrolls so that row findPos is visible, taking every row to be imgHeight tall.
		scroll.getViewport().scrollRectToVisible(new Rectangle(0, imgHeight * findPos, imgWidth, imgHeight));
		
		gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 2, 0);
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.NONE;
		
		JLabel tLabel = GLabel.newInstance(UIManager.getStrings().get(57) + ":" + " ");
		add(tLabel, gbc);
		
		gbc.insets = new Insets(5, gbc.insets.left + tLabel.getPreferredSize().width, 2, 5);
		add(GLabel.newInstance(title, UIManager.getFontDelta(1, Font.BOLD)), gbc);
		
		gbc.gridy++;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		add(scroll, gbc);
		
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
		
		gbc.gridy++;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.LINE_END;
		gbc.fill = GridBagConstraints.NONE;
		// The right inset reserves the cancel button's width plus 10 pixels, so OK sits 10 pixels
		// left of Cancel in the same grid cell.
		gbc.insets = new Insets(10, 10, 10, 20 + (int)cancelButton.getPreferredSize().getWidth());
		add(okButton, gbc);
		
		gbc.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, gbc);
		
		// The width fits the grid, the insets and the vertical scroll bar; the height is half of
		// the main frame's height.
		setPreferredSize(new Dimension(scroll.getViewport().getPreferredSize().width + gbc.insets.left + gbc.insets.right + scroll.getVerticalScrollBar().getPreferredSize().width, UIManager.mainFrame.getHeight() / 2));
	}
	
	public String chooseIcon() {
		return showDialog(UIManager.mainFrame, null, UIManager.getStrings().get(590), false, null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see gts.client.swing.GDialogPanel#disableControls()
	 */
	public void disableControls() {
		super.disableControls();
		
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}
	
	/*
	 * (non-Javadoc)
	 * @see gts.client.swing.GDialogPanel#enableControls()
	 */
	public void enableControls() {
		super.enableControls();
		
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(okButton)) {
			// OK leaves the dialog open and only notifies the listener; events from any other
			// source are ignored.
			listener.actionPerformed(new ActionEvent(this, 0, ICON_SELECT_ACTION));
		} else if (e.getSource().equals(cancelButton)) {
			hideDialog();
		}
	}
	
	/**
	 * @return the selected index
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
}

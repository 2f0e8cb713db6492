/*
 * Builds the settings form that the report tabs read. It holds an enable check box, two titled
 * groups of check boxes built from the same "::"-separated labels, a pair of counters running from
 * 0 to 100, and a close button. Each group keeps one slot per label, with null where the label is
 * blank, so a slot's index always equals its label's position. getRows packs the form into two bit
 * masks and the two counter values. The close button closes the settings frame reached through the
 * monitor panel.
 */
package gts.monitor.reports;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.common.UIManager;
import gts.common.report.ReportInitializable;
import app.monitor.MainMonitorPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

public class ReportSettingsPanel3 extends GComponent implements
		ReportInitializable, ActionListener {
	/**
	 * The labels are shared by both groups; label position i becomes bit i in getRows.
	 */
	private String[] labels;
	
	private GCheckBox enableCheckBox;

	/**
	 * Null entries stand for blank labels, which keeps list index, label position and bit position
	 * equal.
	 */
	private List firstGroupBoxes;
	private List secondGroupBoxes;
	
	private GCounter fromCounter;
	private GCounter toCounter;
	
	private MainMonitorPanel broker;

	private GButton closeButton;

	public ReportSettingsPanel3(MainMonitorPanel broker) {
		this.broker = broker;
		super(new GridBagLayout());
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		
		labels = UIManager.getStrings().get(523).split("::");
		
		firstGroupBoxes = new ArrayList();
		secondGroupBoxes = new ArrayList();
		
		enableCheckBox = new GCheckBox(UIManager.getStrings().get(603));
		enableCheckBox.setToolTipText(UIManager.getStrings().get(604));
		
		// A blank or whitespace-only label gets a null slot instead of a check box.
		if (labels.length > 0) {
			GCheckBox cb = null;
			for (String label : labels) {
				if (label != null && !label.trim().isEmpty()) {
					cb = new GCheckBox(label);
					firstGroupBoxes.add(cb);
				} else {
					firstGroupBoxes.add(null);
				}
			}
		}
		// The second group is built from the same labels but with its own boxes, so the two groups
		// are selected independently.
		if (labels.length > 0) {
			GCheckBox cb = null;
			for (String label : labels) {
				if (label != null && !label.trim().isEmpty()) {
					cb = new GCheckBox(label);
					secondGroupBoxes.add(cb);
				} else {
					secondGroupBoxes.add(null);
				}
			}
		}
		
		closeButton = GButton.newInstanceClose(this);
		
		// Both counters span 0 to 100 and start at 0, with a preferred width of 60 pixels.
		fromCounter = new GCounter(0, 100, 0);
		fromCounter.setPreferredSize(new Dimension(60, 0));
		toCounter = new GCounter(0, 100, 0);
		toCounter.setPreferredSize(new Dimension(60, 0));
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		GridBagConstraints constraints = null;
		
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_START;
		add(enableCheckBox, constraints);
		
		GComponent containerPanel = new GComponent(new GridBagLayout());
		containerPanel.setBorder(new GTitledBorder(
				UIManager.getStrings().get(625)));
		GridBagConstraints constraints2 = new GridBagConstraints();
		// gridx starts at -1 so that the first box lands in column 0. It stays -1 when every slot
		// is null.
		constraints2.gridx = -1;
		constraints2.gridy = 0;
		constraints2.insets = new Insets(0, 5, 5, 0);
		constraints2.fill = GridBagConstraints.BOTH;
		if(!firstGroupBoxes.isEmpty()) {
			for(Iterator iter = firstGroupBoxes.iterator(); iter.hasNext(); ) {
				Object object = iter.next();
				if(object != null) {
					constraints2.gridx++;
					containerPanel.add((GCheckBox)object, constraints2);
				}
			}
		}
		// A filler with weightx 1 after the last box takes up the spare width, which keeps the
		// boxes at the left. The filler is skipped when the group added no boxes.
		if(constraints2.gridx >= 0) {
			constraints2.gridx++;
			constraints2.weightx = 1;
			constraints2.insets = new Insets(0, 0, 0, 5);
			containerPanel.add(new GSpaceComponent(), constraints2);
		}
		
		// Row 1 holds the first group, stretched across the full width.
		constraints.gridy++;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		add(containerPanel, constraints);
		
		containerPanel = new GComponent(new GridBagLayout());
		containerPanel.setBorder(new GTitledBorder(
				UIManager.getStrings().get(627)));
		constraints2 = new GridBagConstraints();
		constraints2.gridx = -1;
		constraints2.gridy = 0;
		constraints2.insets = new Insets(0, 5, 5, 0);
		constraints2.fill = GridBagConstraints.BOTH;
		if(!secondGroupBoxes.isEmpty()) {
			for(Iterator iter = secondGroupBoxes.iterator(); iter.hasNext(); ) {
				Object object = iter.next();
				if(object != null) {
					constraints2.gridx++;
					containerPanel.add((GCheckBox)object, constraints2);
				}
			}
		}
		if(constraints2.gridx >= 0) {
			constraints2.gridx++;
			constraints2.weightx = 1;
			constraints2.insets = new Insets(0, 0, 0, 5);
			containerPanel.add(new GSpaceComponent(), constraints2);
		}
		
		// Row 2 reuses the same constraints, so the second group stretches the same way.
		constraints.gridy++;
		add(containerPanel, constraints);
		
		JLabel label = GLabel.newInstance("<= " + UIManager.getStrings().get(636) + " <=");
		constraints.gridy++;
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.insets = new Insets(5, 5, 5, 0);
		add(fromCounter, constraints);
		// All items in the counter row share one grid cell and are spaced by their left insets.
		// Each inset is the previous inset plus the previous item's preferred width plus a gap.
		// With the counter's 60-pixel width, the label starts at 5 + 60 + 0 + 5 = 70.
		constraints.insets = new Insets(5, constraints.insets.left + fromCounter.getPreferredSize().width + constraints.insets.right + 5, 5, 0);
		add(label, constraints);
		// toCounter starts at 70 plus the label's preferred width plus 0 plus 5.
		constraints.insets = new Insets(5, constraints.insets.left + label.getPreferredSize().width + constraints.insets.right + 5, 5, 5);
		add(toCounter, constraints);
		constraints.weightx = 1;
		// The filler starts just right of toCounter and, with weightx 1, absorbs the rest of the
		// row.
		constraints.insets = new Insets(0, constraints.insets.left + toCounter.getPreferredSize().width + constraints.insets.right, 0, 0);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		add(new GSpaceComponent(), constraints);
		
		constraints.gridy++;
		// weighty 1 on this empty row pushes the close button down to the bottom.
		constraints.weighty = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		add(new GSpaceComponent(), constraints);

		constraints.gridy++;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_END;
		constraints.insets = new Insets(10, 10, 10, 10);
		add(closeButton, constraints);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The close button is the only source this method handles.
		if(e.getSource().equals(closeButton)) {
			broker.getReportSettingsFrame().close();
		}
	}

	@Override
	public void initialize() {

	}

	// Each group is returned as a bit mask of its selected check boxes
	@Override
	public Object[] getRows() {
		// Indexes 0 and 1 hold the group masks, and indexes 2 and 3 hold the from and to counter
		// values.
		Object[] settings = new Object[4];
		int mask = 0;
		if(!firstGroupBoxes.isEmpty()) {
			Object[] checkBoxes = firstGroupBoxes.toArray();
			for(int i = 0; i < checkBoxes.length; i++) {
				GCheckBox cb = (GCheckBox) checkBoxes[i];
				if (cb != null) {
					if (cb.isSelected()) {
						// Bit i follows the slot index, null slots included. With labels "a", "",
						// "b", selecting only "b" gives mask 4, not 2. Java masks int shift counts
						// to 0-31, so a 33rd slot would reuse bit 0.
						mask |= 1 << i;
					}
				}
			}
		}
		settings[0] = mask;
		mask = 0;
		if(!secondGroupBoxes.isEmpty()) {
			Object[] checkBoxes = secondGroupBoxes.toArray();
			for(int i = 0; i < checkBoxes.length; i++) {
				GCheckBox cb = (GCheckBox) checkBoxes[i];
				if (cb != null) {
					if (cb.isSelected()) {
						mask |= 1 << i;
					}
				}
			}
		}
		settings[1] = mask;
		settings[2] = fromCounter.getValue();
		settings[3] = toCounter.getValue();
		return settings;
	}

	public boolean isEnableSelected() {
		return enableCheckBox.isSelected();
	}

}

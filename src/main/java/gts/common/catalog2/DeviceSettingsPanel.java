/*
 * Builds a settings form for one Device2: four timing counters in one titled block, and a mode
 * combo, a delay row and a retry counter in another. The constructor fills the controls from the
 * device's saved setting array when there is one, and hides the timing block for protocol codes
 * 2.0s and 2.1s. actionPerformed keeps the delay row's visibility in step with the selected mode.
 * getValue, the ValueProvider hook, turns the controls back into a 27-entry string array whose
 * fixed entries depend on the protocol code.
 */
package gts.common.catalog2;

import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.device.Device2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class DeviceSettingsPanel extends GComponent implements ValueProvider, ActionListener {
	private String title;
	private Device2 device;
	private GCounter firstSecondsCounter;
	private GCounter secondSecondsCounter;
	private GCounter thirdSecondsCounter;
	private GCounter fourthSecondsCounter;
	private GCounter delaySecondsCounter, retryCounter;
	private GComboBox modeCombo;
	/**
	 * Kept as fields because their visibility changes after construction: timingPanel by protocol
	 * and delayPanel by mode, and getValue reads delayPanel's visibility.
	 */
	private GComponent timingPanel, delayPanel;
	
	public DeviceSettingsPanel(AppBrokerConnection p_client, String title, Device2 device) {

		this.title = title;
		this.device = device;
		super(new GridBagLayout());

		firstSecondsCounter = new GCounter(1, 300, 15, GetResourceString("SecondsShort"));
		firstSecondsCounter.setPreferredSize(new Dimension(60, 0));
		secondSecondsCounter = new GCounter(1, 300, 15, GetResourceString("SecondsShort"));
		secondSecondsCounter.setPreferredSize(new Dimension(60, 0));
		thirdSecondsCounter = new GCounter(1, 300, 15, GetResourceString("SecondsShort"));
		thirdSecondsCounter.setPreferredSize(new Dimension(60, 0));
		fourthSecondsCounter = new GCounter(1, 300, 15, GetResourceString("SecondsShort"));
		fourthSecondsCounter.setPreferredSize(new Dimension(60, 0));
		// The mode list is a single UIManager string split on "::"; it is the selected index, not
		// the item text, that is read from and written to the settings.
		modeCombo = new GComboBox (UIManager.getStrings ().get (715).split ("::"));
		// Registered before the saved mode is applied at the end of the constructor, so that
		// selection can drive delayPanel's visibility through actionPerformed.
		modeCombo.addActionListener (this);
		delaySecondsCounter = new GCounter(5, 300, 5, GetResourceString("SecondsShort"));
		delaySecondsCounter.setPreferredSize(new Dimension(60, 0));
		retryCounter = new GCounter(0, 50, 5, UIManager.getStrings().get(122));
		retryCounter.setPreferredSize(new Dimension(40, 0));
		
		timingPanel = new GComponent(new GridBagLayout ());
		timingPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(711)));
		// Each timing row puts a counter in column 0 and its label in column 1; the per-row insets
		// keep the counter and its label visually joined.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 5, 5, 0);
		gbc.fill = GridBagConstraints.BOTH;
		timingPanel.add (firstSecondsCounter, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(0, 0, 5, 5);
		timingPanel.add (GLabel.newInstance(" - " + UIManager.getStrings().get(712)), gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = new Insets(5, 5, 5, 0);
		timingPanel.add (secondSecondsCounter, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(5, 0, 5, 5);
		timingPanel.add (GLabel.newInstance(" - " + UIManager.getStrings().get(713)), gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = new Insets(5, 5, 5, 0);
		timingPanel.add (thirdSecondsCounter, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(5, 0, 5, 5);
		timingPanel.add (GLabel.newInstance(" - " + UIManager.getStrings().get(803)), gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = new Insets(5, 5, 5, 0);
		timingPanel.add (fourthSecondsCounter, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(5, 0, 5, 5);
		timingPanel.add (GLabel.newInstance(" - " + UIManager.getStrings().get(804)), gbc);
		gbc.gridx++;
		// After four rows gridy is 3, so this spacer sits in column 2 and spans rows 0 to 3; with
		// weightx 1 it takes all spare width and keeps the counters packed to the left.
		gbc.gridheight = gbc.gridy + 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		timingPanel.add (new GSpaceComponent (), gbc);
		// gridwidth becomes 3 to span both columns plus the spacer column, and this spacer goes
		// into row 4 with weighty 1, so spare height collects below the rows.
		gbc.gridwidth = gbc.gridx + 1;
		gbc.gridx = 0;
		gbc.gridy = gbc.gridheight;
		gbc.gridheight = 1;
		gbc.weighty = 1.0;
		timingPanel.add (new GSpaceComponent (), gbc);

		GComponent modePanel = new GComponent(new GridBagLayout());
		modePanel.setBorder(new GTitledBorder(UIManager.getStrings().get(714)));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The combo and the delay row span two columns, matching the retry counter and its label
		// in the row below them.
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0, 5, 0, 5);
		// NONE with LINE_START keeps the combo at its preferred width, pinned to the left edge.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.LINE_START;
		modePanel.add (modeCombo, gbc);

		delayPanel = new GComponent (new GridBagLayout ());
		GridBagConstraints delayGbc = new GridBagConstraints ();
		delayGbc.gridx = 0;
		delayGbc.gridy = 0;
		delayGbc.insets = new Insets (0, 0, 0, 0);
		delayGbc.fill = GridBagConstraints.BOTH;
		delayPanel.add (delaySecondsCounter, delayGbc);
		delayGbc.gridx++;
		delayPanel.add (GLabel.newInstance (" - " + UIManager.getStrings ().get (716)), delayGbc);
		gbc.gridy++;
		gbc.insets = new Insets(5, 5, 0, 5);
		modePanel.add (delayPanel, gbc);
		
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets = new Insets (5, 5, 5, 0);
		modePanel.add (retryCounter, gbc);
		gbc.gridx++;
		gbc.insets = new Insets (5, 0, 5, 5);
		modePanel.add (GLabel.newInstance (" - " + UIManager.getStrings ().get (717)), gbc);
		gbc.gridx++;
		// Same spacer pattern as the timing block: gridy is 2 here, so the right spacer spans rows
		// 0 to 2 in column 2, and the bottom one goes into row 3 across 3 columns.
		gbc.gridheight = gbc.gridy + 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		// fill and anchor were NONE and LINE_START for the rows above and are reset here so that
		// the spacers stretch.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		modePanel.add(new GSpaceComponent (), gbc);
		gbc.gridwidth = gbc.gridx + 1;
		gbc.gridx = 0;
		gbc.gridy = gbc.gridheight;
		gbc.gridheight = 1;
		gbc.weighty = 1.0;
		modePanel.add(new GSpaceComponent (), gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets (5, 5, 0, 5);
		gbc.fill = GridBagConstraints.BOTH;
		add(timingPanel, gbc);
		gbc.gridy++;
		gbc.insets = new Insets (5, 5, 5, 5);
		add(modePanel, gbc);
		gbc.gridy++;
		// The last row takes all vertical slack, so both blocks stay at the top of the panel.
		gbc.weighty = 1.0;
		gbc.insets = new Insets (0, 0, 0, 0);
		add(new GSpaceComponent(), gbc);

		// Without a saved setting, protocol visibility and stored values are skipped entirely and
		// the mode is just set to its first entry.
		if (device.getSetting() != null) {
			// The pattern matches exactly "2.0s" or "2.1s"; any code other than these and "2.2s"
			// leaves timingPanel visible, as it was created.
			if (device.getProtocolCode().matches("^2\\.[01]s$")) {
				timingPanel.setVisible (false);
			} else if (device.getProtocolCode ().equals ("2.2s")) {
				timingPanel.setVisible (true);
			}
			// Saved values are read from fixed indices 23 to 29. Each is applied only when the
			// array is long enough and the entry is all digits. A short array, or a blank or
			// non-numeric entry, leaves that control's initial value.
			if (device.getSetting().length >= 24 && device.getSetting()[23].matches("^[0-9]+$")) {
				firstSecondsCounter.setValue (Integer.parseInt (device.getSetting()[23]));
			}
			if (device.getSetting().length >= 25 && device.getSetting()[24].matches("^[0-9]+$")) {
				secondSecondsCounter.setValue (Integer.parseInt (device.getSetting()[24]));
			}
			if (device.getSetting().length >= 26 && device.getSetting()[25].matches("^[0-9]+$")) {
				thirdSecondsCounter.setValue (Integer.parseInt (device.getSetting()[25]));
			}
			if (device.getSetting().length >= 27 && device.getSetting()[26].matches("^[0-9]+$")) {
				fourthSecondsCounter.setValue (Integer.parseInt (device.getSetting()[26]));
			}
			// The mode must be one digit from 0 to 5 and also below the item count. With four
			// items, "3" selects the fourth item, while "4" or "12" is ignored and the current
			// selection stays.
			if (device.getSetting().length >= 28 && device.getSetting()[27].matches ("^[0-5]$") && Integer.parseInt (device.getSetting ()[27]) < modeCombo.getItemCount ()) {
				modeCombo.setSelectedIndex (Integer.parseInt (device.getSetting()[27]));
			}
			if (device.getSetting().length >= 29 && device.getSetting()[28].matches ("^[0-9]+$")) {
				delaySecondsCounter.setValue (Integer.parseInt (device.getSetting ()[28]));
			}
			if (device.getSetting ().length >= 30 && device.getSetting()[29].matches ("^[0-9]+$")) {
				retryCounter.setValue (Integer.parseInt (device.getSetting ()[29]));
			}
		} else {
			modeCombo.setSelectedIndex (0);
		}

	}

	@Override
	public void actionPerformed (ActionEvent e) {
		if (e.getSource ().equals (modeCombo)) {
			// Indices 1, 2 and 4 show the delay row, and every other index hides it; getValue
			// checks this visibility and writes 0 for the delay whenever the row is hidden.
			switch (modeCombo.getSelectedIndex ()) {
				case 1 :
				case 2 :
				case 4 :
					delayPanel.setVisible (true);
					break;
				default :
					delayPanel.setVisible (false);
					break;
			}
		}
	}
	
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public Object getValue() {
		// Each supported protocol returns 27 strings: fixed entries in slots 0 to 19, the four
		// timings in 20 to 23, the mode index in 24, the delay in 25 and retries in 26. For 2.0s
		// and 2.1s the timing slots are always "0". For 2.2s with timings 15, 15, 15, 15, mode 2,
		// delay 10 and retries 5, slots 20 to 26 read 15, 15, 15, 15, 2, 10, 5.
		switch (device.getProtocolCode()) {
			case "2.0s" :
				return new String[]{"4:0", "", "5", "", "2", "6", "1", "", "", "", "66:0.001", "", "", "", "", "", "", "", "", "6", "0", "0", "0", "0", String.valueOf(modeCombo.getSelectedIndex ()), delayPanel.isVisible() ? String.valueOf(delaySecondsCounter.getValue()) : "0", String.valueOf(retryCounter.getValue())};
			case "2.1s" :
				return new String[]{"1:0", "", "5", "", "2", "6", "4", "", "9:0.001", "", "66:0.001", "", "", "", "", "", "", "", "", "6", "0", "0", "0", "0", String.valueOf(modeCombo.getSelectedIndex ()), delayPanel.isVisible() ? String.valueOf(delaySecondsCounter.getValue()) : "0", String.valueOf(retryCounter.getValue())};
			case "2.2s" :
				return new String[]{"", "", "5", "1", "2", "6", "4", "", "9:0.001", "10:0.001", "66:0.001", "", "", "", "", "", "", "", "", "6",
						String.valueOf(firstSecondsCounter.getValue()), String.valueOf(secondSecondsCounter.getValue()), String.valueOf(thirdSecondsCounter.getValue()), String.valueOf(fourthSecondsCounter.getValue()), String.valueOf(modeCombo.getSelectedIndex ()), delayPanel.isVisible() ? String.valueOf(delaySecondsCounter.getValue()) : "0",
						String.valueOf(retryCounter.getValue())
				};
			default :
		}
		// Any other protocol code falls through the empty default case to here, so the caller gets
		// null.
		return null;
	}
	
	

}

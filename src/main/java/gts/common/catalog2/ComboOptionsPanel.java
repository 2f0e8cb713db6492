/*
 * Builds an editor where the user picks one of four keyed options (keys 0-3) in each of four
 * combos and, for some devices, a sensor, then returns the choices as five setting strings. The
 * constructor lays out up to three titled sub-panels and preselects the controls from the device's
 * current settings: slots 0-3 hold keys and slot 4 holds a sensor internal number. getValue reads
 * the same slots back, rejects any key used twice, and fills slot 4 from the sensor combo.
 * sensorIndex turns a stored sensor number into a combo position, using the same visibility filter
 * that builds the combo list.
 */
package gts.common.catalog2;

import gts.broker.devices.BDeviceSensor;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.device.Device2;
import gts.common.device.DeviceSensor;
import gts.common.device.InternalNumberComparator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class ComboOptionsPanel extends GComponent implements ValueProvider {
	
	private String title;
	
	/**
	 * Filled only when both a device and at least one sensor are given; its selection becomes slot
	 * 4 of getValue.
	 */
	private GComboBox sensorCombo;
	
	/**
	 * The blank first item means "not set" and has the empty-string key; keys 0-3 follow at combo
	 * indices 1-4. All four combos share this array.
	 */
	private GComboBoxItem[] comboItems = new GComboBoxItem[]{
		
		new GComboBoxItem("", ""),
		new GComboBoxItem(0, UIManager.getStrings().get(442)),
		new GComboBoxItem(1, UIManager.getStrings().get(443)),
		new GComboBoxItem(2, UIManager.getStrings().get(444)),
		new GComboBoxItem(3, UIManager.getStrings().get(445))
	};

	/**
	 * The first three share one titled sub-panel and the fourth sits in another; their selections
	 * become slots 0-3 of getValue in this order.
	 */
	private GComboBox firstCombo, secondCombo, thirdCombo, fourthCombo;
	
	public ComboOptionsPanel(AppBrokerConnection _abc, String title, Device2 device, BDeviceSensor[] sensors) {
		
		
		this.title = title;
		super(new GridBagLayout());
		
		GridBagConstraints gbc1 = new GridBagConstraints();
		
		GComponent pn0 = new GComponent(new GridBagLayout());
		pn0.setBorder(new GTitledBorder(UIManager.getStrings().get(709)));
		
		sensorCombo = new GComboBox();
		
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		
		gbc1.insets = new Insets(0, 5, 5, 0);
		
		gbc1.fill = GridBagConstraints.BOTH;
		
		pn0.add(GLabel.newInstance(UIManager.getStrings().get(710) + ":", SwingConstants.RIGHT), gbc1);
		
		gbc1.gridx ++;
		
		gbc1.insets = new Insets(0, 2, 5, 5);
		
		pn0.add(sensorCombo, gbc1);
		
		gbc1.gridx ++;
		
		// The trailing spacer spans every row used so far (gridy + 1) and takes all spare width
		// through weightx, so the label and combo keep their preferred width on the left.
		gbc1.gridheight = gbc1.gridy + 1;
		
		gbc1.gridy = 0;
		gbc1.weightx = 1;
		gbc1.insets = new Insets(0, 0, 0, 0);
		
		pn0.add(new GSpaceComponent(), gbc1);
		
		gbc1 = new GridBagConstraints();
		
		GComponent pn1 = new GComponent(new GridBagLayout());
		pn1.setBorder(new GTitledBorder(UIManager.getStrings().get(446)));
		
		firstCombo = new GComboBox(comboItems);
		secondCombo = new GComboBox(comboItems);
		thirdCombo = new GComboBox(comboItems);
		
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		
		gbc1.insets = new Insets(0, 5, 0, 0);
		
		gbc1.fill = GridBagConstraints.BOTH;
		
		pn1.add(GLabel.newInstance(UIManager.getStrings().get(447) + ":", SwingConstants.RIGHT), gbc1);
		
		gbc1.gridx ++;
		
		gbc1.insets = new Insets(0, 2, 0, 5);
		
		pn1.add(firstCombo, gbc1);
		
		
		gbc1.gridx = 0;
		gbc1.gridy ++;
		
		gbc1.insets = new Insets(2, 5, 0, 0);
		pn1.add(GLabel.newInstance(UIManager.getStrings().get(6) + ":", SwingConstants.RIGHT), gbc1);
		
		gbc1.gridx ++;
		
		gbc1.insets = new Insets(2, 2, 0, 5);
		pn1.add(secondCombo, gbc1);
		
		
		gbc1.gridx = 0;
		gbc1.gridy ++;
		
		gbc1.insets = new Insets(2, 5, 5, 0);
		pn1.add(GLabel.newInstance(UIManager.getStrings().get(15) + ":", SwingConstants.RIGHT), gbc1);
		
		gbc1.gridx ++;
		
		gbc1.insets = new Insets(2, 2, 5, 5);
		pn1.add(thirdCombo, gbc1);
		
		
		gbc1.gridx ++;
		
		// With three label/combo rows (gridy 2), the right-hand spacer gets height 3 and covers
		// all of them.
		gbc1.gridheight = gbc1.gridy + 1;
		
		gbc1.gridy = 0;
		gbc1.weightx = 1;
		gbc1.insets = new Insets(0, 0, 0, 0);
		
		pn1.add(new GSpaceComponent(), gbc1);

		
		// Adds a bottom spacer across all three columns, at row 0 + 3 = 3; its weighty pushes the
		// combo rows to the top of the sub-panel.
		gbc1.gridwidth = gbc1.gridx + 1;
		
		gbc1.gridx = 0;
		gbc1.gridy += gbc1.gridheight;
		
		gbc1.gridheight = 1;
		gbc1.weightx = 0;
		gbc1.weighty = 1;
		
		pn1.add(new GSpaceComponent(), gbc1);
		
		
		GComponent pn2 = new GComponent(new GridBagLayout());
		pn2.setBorder(new GTitledBorder(UIManager.getStrings().get(450)));
		
		GridBagConstraints gbc2 = new GridBagConstraints();
		
		fourthCombo = new GComboBox(comboItems);
		
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		
		gbc2.insets = new Insets(0, 5, 0, 0);
		
		gbc2.fill = GridBagConstraints.BOTH;
		
		pn2.add(GLabel.newInstance(UIManager.getStrings().get(450) + ":", SwingConstants.RIGHT), gbc2);
		
		gbc2.gridx ++;
		
		gbc2.insets = new Insets(0, 2, 0, 5);
		
		pn2.add(fourthCombo, gbc2);
		
		gbc2.gridx ++;
		
		gbc2.gridheight = gbc2.gridy + 1;
		
		gbc2.gridy = 0;
		gbc2.weightx = 1;
		gbc2.insets = new Insets(0, 0, 0, 0);
		
		pn2.add(new GSpaceComponent(), gbc2);
		
		
		gbc2.gridwidth = gbc2.gridx + 0;
		
		gbc2.gridx = 0;
		gbc2.gridy += gbc2.gridheight;
		
		gbc2.gridheight = 1;
		gbc2.weightx = 0;
		gbc2.weighty = 1;
		
		pn2.add(new GSpaceComponent(), gbc2);
		
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.BOTH;
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		
		// pn0 spans both outer columns. pn1 and pn2 then sit side by side in the next row, so
		// their row depends on whether pn0 was added.
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		
		// the sensor selection is shown only for matching device versions
		if (device != null && device.getProtocolCode().matches("(.*\\.1$)|(.*f$)")) {
			gbc.insets = new Insets(5, 5, 0, 5);
			add(pn0, gbc);
			gbc.gridy ++;
		}
		
		gbc.gridwidth = 1;
		
		gbc.insets = new Insets(5, 5, 5, 0);
		
		add(pn1, gbc);
		
		gbc.gridx ++;
		
		gbc.insets = new Insets(5, 5, 5, 5);
		
		add(pn2, gbc);
		
		gbc.gridx = 0;
		gbc.gridy ++;
		
		gbc.gridwidth = 2;
		// This full-width spacer absorbs the spare height so the sub-panels stay at the top.
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(new GSpaceComponent(), gbc);
		
		// Without a device nothing is preselected and the sensor combo is never filled.
		if (device != null) {
			if (sensors != null && sensors.length > 0) {
				
				java.util.List<DeviceSensor> tmpList = new ArrayList<DeviceSensor>();
				
				// Leaves out hidden sensors and those with an internal number of 0 or below;
				// sensorIndex applies the same filter so that positions agree.
				for (BDeviceSensor bds : sensors)
					if (!bds.hide && bds.internalNumber > 0)
						tmpList.add(new DeviceSensor(bds));
				
				Collections.sort(tmpList, new InternalNumberComparator());
				
				sensorCombo.setObjects(tmpList);
			}
			// With a null settings array, neither the key combos nor the sensor combo gets an
			// explicit selection.
			if (device.getSetting() != null) {
				// Key slots are read only when all four exist, and a value outside 0-3 (or blank)
				// leaves that combo unchanged. Example: setting[1] = "2" selects index 3 of
				// secondCombo, which is the item with key 2.
				if (device.getSetting().length >= 4) {
					if (device.getSetting()[0].matches("^[0-3]$"))
						firstCombo.setSelectedIndex(Integer.parseInt(device.getSetting()[0]) + 1);
					if (device.getSetting()[1].matches("^[0-3]$"))
						secondCombo.setSelectedIndex(Integer.parseInt(device.getSetting()[1]) + 1);
					if (device.getSetting()[2].matches("^[0-3]$"))
						thirdCombo.setSelectedIndex(Integer.parseInt(device.getSetting()[2]) + 1);
					if (device.getSetting()[3].matches("^[0-3]$"))
						fourthCombo.setSelectedIndex(Integer.parseInt(device.getSetting()[3]) + 1);
				}
				// Parameter 4 holds the internal number of the selected sensor.
				if (device.getSetting().length >= 5 && device.getSetting()[4].matches("^[0-9]+$"))
					sensorCombo.setSelectedIndex(sensorIndex(sensors, Integer.parseInt(device.getSetting()[4])));
				else
					sensorCombo.setSelectedIndex(0);
			}
		}
	}
	
	/** Position of the sensor with the given internal number in the sorted sensor list, or 0. */
	private static int sensorIndex(BDeviceSensor[] sensors, int internalNumber) {
		// index counts the visible sensors whose number is smaller than the target, which is the
		// target's position when the list is in ascending order. Example: visible numbers 7, 3 and
		// 9 with target 7 give index 1.
		int index = 0;
		boolean found = false;
		if (sensors != null)
			for (BDeviceSensor bds : sensors)
				if (!bds.hide && bds.internalNumber > 0) {
					if (bds.internalNumber < internalNumber)
						index++;
					else if (bds.internalNumber == internalNumber)
						found = true;
				}
		// A number that is not among the visible sensors falls back to position 0, the same as
		// having no stored sensor.
		return found ? index : 0;
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public Object getValue() throws DataException {
		
		// Slots start blank, so a combo with no selection yields an empty string, just as the
		// blank item's empty-string key does.
		String[] items = new String[]{"", "", "", "", ""};
		
		if (firstCombo.getSelectedItem() != null)
			items[0] = ((GComboBoxItem) firstCombo.getSelectedItem()).getKey().toString();
		
		if (secondCombo.getSelectedItem() != null)
			items[1] = ((GComboBoxItem) secondCombo.getSelectedItem()).getKey().toString();
		
		if (thirdCombo.getSelectedItem() != null)
			items[2] = ((GComboBoxItem) thirdCombo.getSelectedItem()).getKey().toString();
		
		if (fourthCombo.getSelectedItem() != null)
			items[3] = ((GComboBoxItem) fourthCombo.getSelectedItem()).getKey().toString();
		
		// Only the four key slots are joined, and blank choices add nothing, so several combos may
		// be left blank. Example: keys 1, blank, 1, 3 join to "113"; stripping all but '1' leaves
		// "11", which trips the check below.
		String v = items[0] + items[1] + items[2] + items[3];
		
		// the same key must not be chosen twice
		if (v.replaceAll("[^0]", "").matches(".*00.*") || v.replaceAll("[^1]", "").matches(".*11.*")
				|| v.replaceAll("[^2]", "").matches(".*22.*") || v.replaceAll("[^3]", "").matches(".*33.*")) {
			
			// The dialog is shown here, before DataException is thrown, and no array is returned.
			GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(452));
			throw new DataException();
		}
		
		// Slot 4 is the selected sensor's internal number, or 1 when the sensor combo has no
		// selection, for example when no sensors were loaded.
		items[4] = String.valueOf(sensorCombo.getSelectedItem() != null ? ((DeviceSensor) sensorCombo.getSelectedItem()).internalNumber : 1);
		
		return items;
	}
}

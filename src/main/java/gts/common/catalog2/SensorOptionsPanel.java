/*
 * Builds a settings editor with numeric text fields, two groups of check boxes and, for some
 * devices, a sensor combo, and returns their state as a 21-slot string array. With four field
 * names, slots 0-3 are the text fields, 4-10 the first seven check boxes, 11 a fixed "0", 12-17
 * the next six check boxes, 18-19 fixed zeros, and 20 a sensor internal number. The constructor
 * reads the device's settings from these same slots to preset the controls. getValue rejects
 * non-digit text before building the array.
 */
package gts.common.catalog2;

import gts.broker.devices.BDeviceSensor;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GTextField;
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

import javax.swing.JLabel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class SensorOptionsPanel extends GComponent implements ValueProvider {
	
	private String title;
	
	/**
	 * Parallel lists: entry i of labels names entry i of textFields, and getValue uses that label
	 * in its error message.
	 */
	private java.util.List textFields = new ArrayList();
	private java.util.List labels = new ArrayList();
	
	private String[] checkBoxLabels;
	
	/**
	 * Holds 13 check boxes: indices 0-6 go to the first titled group and 7-12 to the second, and
	 * getValue writes them in this order.
	 */
	private java.util.List checkBoxes = new ArrayList();
	
	private GComboBox sensorCombo;
	
	public SensorOptionsPanel(AppBrokerConnection _abc, String title, Device2 device, BDeviceSensor[] sensors) {
		
		
		this.title = title;
		super(new GridBagLayout());
		
		GridBagConstraints gbc1;
		
		String[] names = UIManager.getStrings().get(478).split("::");
		String[] defAlarmItems = new String[]{"30", "300", "60", "300"};
		
		if (names.length > 0) {
			for (int i = 0; i < names.length; i ++) {
				
				GTextField textField = new GTextField();
				textFields.add(textField);
				
				JLabel label = GLabel.newInstance(names[i] + ":", SwingConstants.RIGHT);
				labels.add(label);
				
				// Field i takes setting i when it exists, else the default at the same index.
				if (device != null && device.getSetting() != null && i < device.getSetting().length)
					textField.setText(device.getSetting()[i]);
				else
					textField.setText(defAlarmItems[i]);
			}
		}
		
		checkBoxLabels = UIManager.getStrings().get(475).split("::");
		
		if (checkBoxLabels.length > 0) {
			// The first group uses labels 0-6 with a trailing colon and reads slots 4-10; boxes 0,
			// 3 and 4 are disabled but are still written by getValue.
			for (int i = 0; i < 7; i ++) {
				
				GCheckBox ch = new GCheckBox(checkBoxLabels[i] + ":", true);
				
				ch.setHorizontalTextPosition(SwingConstants.LEFT);
				ch.setHorizontalAlignment(SwingConstants.RIGHT);
				
				if (i == 0 || i == 3 || i == 4)
					ch.setEnabled(false);
				
				checkBoxes.add(ch);
				
				// A box is ticked only when its slot is exactly "1", and any other value clears
				// it; a missing slot leaves the box as constructed.
				if (device != null && device.getSetting() != null && (4 + i) < device.getSetting().length)
					ch.setSelected(device.getSetting()[4 + i].equals("1"));
			}
			
			// The second group uses labels 7-12 without a colon and reads slots 12-17, skipping
			// slot 11.
			for (int i = 0; i < 6; i ++) {
				
				GCheckBox ch = new GCheckBox(checkBoxLabels[7 + i], true);
				
				ch.setHorizontalTextPosition(SwingConstants.LEFT);
				ch.setHorizontalAlignment(SwingConstants.RIGHT);
				
				checkBoxes.add(ch);
				
				if (device != null && device.getSetting() != null && (12 + i) < device.getSetting().length)
					ch.setSelected(device.getSetting()[12 + i].equals("1"));
			}
		}
		
		GComponent pn1 = new GComponent(new GridBagLayout());
		pn1.setBorder(new GTitledBorder(UIManager.getStrings().get(86)));
		
		gbc1 = new GridBagConstraints();
		
		gbc1.insets = new Insets(0, 0, 0, 0);
		gbc1.fill = GridBagConstraints.BOTH;
		
		// gridy starts at -1 so the first increment places row 0; the spacer added after the loop
		// sits below the last field.
		gbc1.gridy = -1;
		
		for (int i = 0; i < textFields.size(); i ++) {
			
			JLabel label = (JLabel) labels.get(i);
			GTextField textField = (GTextField) textFields.get(i);
			
			gbc1.gridx = 0;
			gbc1.gridy ++;
			gbc1.weightx = 0;
			gbc1.insets = new Insets(5, 5, 0, 2);
			pn1.add(label, gbc1);
			
			gbc1.gridx = 1;
			gbc1.weightx = 1;
			gbc1.insets = new Insets(5, 0, 0, 5);
			pn1.add(textField, gbc1);
		}
		
		gbc1.gridy ++;
		pn1.add(new GSpaceComponent(), gbc1);
		
		GComponent pn2 = new GComponent(new GridBagLayout());
		pn2.setBorder(new GTitledBorder(UIManager.getStrings().get(476)));
		
		GridBagConstraints gbc2 = new GridBagConstraints();
		
		gbc2.gridx = 0;
		gbc2.gridy = -1;
		
		gbc2.weightx = 1;
		gbc2.fill = GridBagConstraints.BOTH;
		
		for (int i = 0; i < 7; i ++) {
			
			GCheckBox ch = (GCheckBox) checkBoxes.get(i);
			
			gbc2.gridy ++;
			gbc2.insets = new Insets(5, 5, 0, 5);
			
			pn2.add(ch, gbc2);
		}
		
		gbc2.gridy ++;
		pn2.add(new GSpaceComponent(), gbc2);
		
		GComponent pn3 = new GComponent(new GridBagLayout());
		pn3.setBorder(new GTitledBorder(UIManager.getStrings().get(477)));
		
		GridBagConstraints gbc3 = new GridBagConstraints();
		
		gbc3.gridx = 0;
		gbc3.gridy = -1;
		
		gbc3.weightx = 1;
		gbc3.fill = GridBagConstraints.BOTH;
		
		for (int i = 7; i < 13; i ++) {
			
			GCheckBox ch = (GCheckBox) checkBoxes.get(i);
			
			gbc3.gridy ++;
			gbc3.insets = new Insets(5, 5, 0, 5);
			
			pn3.add(ch, gbc3);
		}
		
		gbc3.gridy ++;
		pn3.add(new GSpaceComponent(), gbc3);
		
		GComponent pn4 = new GComponent(new GridBagLayout());
		pn4.setBorder(new GTitledBorder(UIManager.getStrings().get(709)));
		
		GridBagConstraints gbc4 = new GridBagConstraints();
		
		sensorCombo = new GComboBox();
		
		gbc4.gridx = 0;
		gbc4.gridy = 0;
		
		gbc4.insets = new Insets(0, 5, 5, 0);
		
		gbc4.fill = GridBagConstraints.BOTH;
		
		pn4.add(GLabel.newInstance(UIManager.getStrings().get(710) + ":", SwingConstants.RIGHT), gbc4);
		
		gbc4.gridx ++;
		
		gbc4.insets = new Insets(0, 2, 5, 5);
		
		pn4.add(sensorCombo, gbc4);
		
		gbc4.gridx ++;
		
		gbc4.gridheight = gbc1.gridy + 1;
		
		gbc4.gridy = 0;
		gbc4.weightx = 1;
		gbc4.insets = new Insets(0, 0, 0, 0);
		
		pn4.add(new GSpaceComponent(), gbc4);
		
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.BOTH;
		
		gbc.gridx = 0;
		// pn1 spans both columns on the top row and pn2 and pn3 share the next row; pn4 takes the
		// row after that only when the protocol code ends in ".1" or "f".
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		
		gbc.insets = new Insets(5, 5, 0, 5);
		
		gbc.fill = GridBagConstraints.BOTH;
		
		add(pn1, gbc);
		
		gbc.gridy ++;
		
		gbc.gridwidth = 1;
		
		gbc.insets = new Insets(5, 5, 5, 0);
		
		add(pn2, gbc);
		
		gbc.gridx ++;
		
		gbc.insets = new Insets(5, 5, 5, 5);
		
		add(pn3, gbc);
		
		gbc.gridx = 0;
		gbc.gridy ++;
		
		gbc.gridwidth = 2;
		
		// the sensor selection is shown only for matching device versions
		if (device != null && device.getProtocolCode() != null && device.getProtocolCode().matches("(.*\\.1$)|(.*f$)")) {
			gbc.insets = new Insets(0, 5, 5, 5);
			add(pn4, gbc);
			gbc.gridy ++;
		}
		
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(new GSpaceComponent(), gbc);
		
		// Declared outside the if so the selection lookup below can search it even when no sensors
		// are given; it then stays empty and the selection falls back to index 0.
		java.util.List<DeviceSensor> tmpList = new ArrayList<DeviceSensor>();
		
		if (sensors != null && sensors.length > 0) {
			
			for (BDeviceSensor bds : sensors)
				if (!bds.hide && bds.internalNumber > 0)
					tmpList.add(new DeviceSensor(bds));
			
			// Sorted by internal number so the combo lists sensors in number order.
			Collections.sort(tmpList, new InternalNumberComparator());
			
			sensorCombo.setObjects(tmpList);
		}

		// Parameter 20 holds a sensor internal number; the combo entry with that number is
		// selected, or the first entry when none matches.
		if (device != null && device.getSetting() != null && device.getSetting().length >= 21 && device.getSetting()[20].matches("^[0-9]+$")) {
			int number = Integer.parseInt(device.getSetting()[20]);
			int selIndex = 0;
			// The loop keeps the last match, so if two visible sensors share a number, the later
			// one in sorted order is chosen.
			for (int i = 0; i < tmpList.size(); i ++)
				if (tmpList.get(i).internalNumber == number)
					selIndex = i;
			sensorCombo.setSelectedIndex(selIndex);
		} else
			sensorCombo.setSelectedIndex(0);
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public Object getValue() throws DataException {
		
		// The 21 slots fit exactly four text fields, seven plus six check boxes and three fixed
		// zeros, ending with the sensor at slot 20.
		String[] items = new String[21];
		
		int itemNo = 0;
		
		for (; itemNo < textFields.size(); itemNo ++) {
			
			// The whole text must be digits. The first failing field stops the loop after its
			// error dialog, so nothing is returned.
			if (!((GTextField) textFields.get(itemNo)).getText().matches("^[0-9]+")) {
				
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(453), ((JLabel) labels.get(itemNo)).getText()));
				throw new DataException();
			}
			
			items[itemNo] = ((GTextField) textFields.get(itemNo)).getText();
		}
		
		// itemNo continues from the text-field count, so with four fields the first group lands in
		// slots 4-10, matching what the constructor reads.
		for (int i = 0; i < 7; i ++)
			items[itemNo ++] = ((GCheckBox) checkBoxes.get(i)).isSelected() ? "1" : "0";
		
		// fixed "0" slots between and after the check box groups
		items[itemNo ++] = "0";
		
		for (int i = 7; i < 13; i ++)
			items[itemNo ++] = ((GCheckBox) checkBoxes.get(i)).isSelected() ? "1" : "0";
		
		items[itemNo ++] = "0";
		items[itemNo ++] = "0";
		
		// Example: a selected sensor with internal number 12 yields "12"; with nothing selected
		// the slot is "1".
		items[itemNo] = String.valueOf(sensorCombo.getSelectedItem() != null ? ((DeviceSensor) sensorCombo.getSelectedItem()).internalNumber : 1);
		
		return items;
	}
}

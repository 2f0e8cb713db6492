/*
 * Shows one labelled text field per name in the "::"-separated string 478 and returns the field
 * contents as a string array once every field holds only digits. The constructor fills field i
 * from device setting i when that setting exists and otherwise from a fixed default, so settings,
 * labels and fields share one index. getValue walks the fields in that same order.
 */
package gts.common.catalog2;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.device.Device2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class NumberFieldsPanel extends GComponent implements ValueProvider {
	
	private String title;
	
	/**
	 * textFields and labels are parallel lists: entry i of each belongs to name i, and getValue
	 * relies on this pairing for its error message.
	 */
	private java.util.List textFields = new ArrayList();
	private java.util.List labels = new ArrayList();
	
	public NumberFieldsPanel(String title, Device2 device) {
		
		
		this.title = title;
		super(new GridBagLayout());
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		
		String[] names = UIManager.getStrings().get(478).split("::");
		// Four defaults, picked by index when a device setting is missing. Example: with a
		// two-entry settings array, fields 2 and 3 get "60" and "300".
		String[] defAlarmItems = new String[]{"30", "300", "60", "300"};
		
		if (names.length > 0) {
			for (int i = 0; i < names.length; i ++) {
				
				GTextField textField = new GTextField();
				textFields.add(textField);
				
				JLabel label = GLabel.newInstance(names[i] + ":", SwingConstants.RIGHT);
				labels.add(label);
				
				if (device != null && device.getSetting() != null && device.getSetting().length > i)
					textField.setText(device.getSetting()[i]);
				else
					textField.setText(defAlarmItems[i]);
			}
		}
		
		GComponent pn = new GComponent(new GridBagLayout());
		pn.setBorder(BorderFactory.createEmptyBorder());
		
		GridBagConstraints gbc1 = new GridBagConstraints();
		
		gbc1.insets = new Insets(0, 0, 0, 0);
		gbc1.fill = GridBagConstraints.BOTH;
		
		// gridy starts at -1 so the first increment places row 0. Labels get no extra width, and
		// the fields take all of it through weightx 1.
		gbc1.gridy = -1;
		
		for (int i = 0; i < textFields.size(); i ++) {
			
			JLabel label = (JLabel) labels.get(i);
			GTextField textField = (GTextField) textFields.get(i);
			
			gbc1.gridx = 0;
			gbc1.gridy ++;
			gbc1.weightx = 0;
			gbc1.insets = new Insets(5, 5, 0, 2);
			pn.add(label, gbc1);
			
			gbc1.gridx = 1;
			gbc1.weightx = 1;
			gbc1.insets = new Insets(5, 0, 0, 5);
			pn.add(textField, gbc1);
		}
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 0, 5, 0);
		add(pn, constraints);
		
		constraints.gridy ++;
		constraints.weighty = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		add(new GSpaceComponent(), constraints);
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public Object getValue() throws DataException {
		
		String[] items = new String[textFields.size()];
		
		for (int i = 0; i < items.length; i ++) {
			
			// matches needs the whole text to fit, so only one or more digits pass; an empty
			// field, a sign or a decimal point fails. The message names the failing field by its
			// label, colon included.
			if (!((GTextField) textFields.get(i)).getText().matches("^[0-9]+")) {
				
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(453), ((JLabel) labels.get(i)).getText()));
				throw new DataException();
			}
			
			items[i] = ((GTextField) textFields.get(i)).getText();
		}
		
		return items;
	}
}

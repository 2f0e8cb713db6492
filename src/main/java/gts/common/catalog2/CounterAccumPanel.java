/*
 * Settings panel for one counter, holding minute, interval and duration fields and, for a
 * protocol-19 device, a read-only accumulated value with a reset button. The constructor lays out
 * the fields and fills them from the device's settings array. getValue hands back the three
 * editable values and stops with DataException when one is outside its interval. Reset clicks
 * reach the caller through ResetActionForwarder, which tags them with ACCUM_RESET_COMMAND.
 */
package gts.common.catalog2;

import app.Resources;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gfield.GNumberFieldIntervalException;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.common.UIManager;
import gts.common.device.Device2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class CounterAccumPanel extends GComponent implements ValueProvider {

	/**
	 * Action command carried by every reset event this panel sends, so a listener shared with
	 * other controls can tell a reset apart.
	 */
	public static final String ACCUM_RESET_COMMAND = "ACTION_COUNTER_ACCUM_RESET";
	private String counterName;
	private GNumberUnsignedField minutesField, intervalField,durationField, valueField;
	private GButton resetButton;
	
	public CounterAccumPanel(String counterName, Device2 sensor,  boolean addAccumValue, ActionListener resetActionListener ) {
		
		this.counterName = counterName;
		super(new GridBagLayout());
		// The two longs give the field's allowed interval (5 to 10080 here), which getTextCorrect
		// checks when getValue runs.
		minutesField = new GNumberUnsignedField(UIManager.getStrings().get(827), (long)5, (long)10080 );
		minutesField.setPreferredSize(new Dimension(40, 0));
		intervalField = new GNumberUnsignedField(UIManager.getStrings().get(828), (long)5,(long)60);
		intervalField.setPreferredSize(new Dimension(40, 0));
		
		durationField = new GNumberUnsignedField(UIManager.getStrings().get(418), (long)12,(long)360);
		durationField.setPreferredSize(new Dimension(40, 0));
		// The accumulated value field is display only and is never returned by getValue.
		valueField = new GNumberUnsignedField();
		valueField.setPreferredSize(new Dimension(40, 0));
		valueField.setEditable(false);
		
		// Wrapping the listener makes each click arrive with this panel as source and
		// ACCUM_RESET_COMMAND as command, not the button's own event.
		ResetActionForwarder resetActionForwarder = new ResetActionForwarder(this, resetActionListener); 
		resetButton = new GButton(resetActionForwarder, UIManager.getStrings().get(843), "", true);
		
		// Three rows of label, field and unit follow; only the field column gets horizontal
		// weight, and the fourth row is a spacer across all three columns that takes the spare
		// vertical space.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		add(GLabel.newInstance(UIManager.getStrings().get(827) + ":", SwingConstants.RIGHT), c);
		c.gridx++;
		c.weightx = 1;
		c.insets = new Insets(5, 2, 0, 0);
		add(minutesField, c);
		c.gridx++;
		c.weightx = 0;
		c.insets = new Insets(5, 2, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(492)), c);
		c.gridx = 0;
		c.gridy++;
		c.insets = new Insets(5, 5, 0, 0);
		add(GLabel.newInstance(UIManager.getStrings().get(828) + ":", SwingConstants.RIGHT), c);
		c.gridx++;
		c.weightx = 1;
		c.insets = new Insets(5, 2, 0, 0);
		add(intervalField, c);
		c.gridx++;
		c.weightx = 0;
		c.insets = new Insets(5, 2, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(492)), c);
		c.gridx = 0;
		c.gridy++;
		c.insets = new Insets(5, 5, 5, 0);
		add(GLabel.newInstance(	UIManager.getStrings().get(418) + ":", SwingConstants.RIGHT), c);
		c.gridx++;
		c.weightx = 1;
		c.insets = new Insets(5, 2, 5, 0);
		add(durationField, c);
		c.gridx++;
		c.weightx = 0;
		c.insets = new Insets(5, 2, 5, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(176)), c);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 3;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = new Insets(0, 0, 0, 0);
		add(new GSpaceComponent(), c);
		// accumulated value block is shown only for device type 19
		if(addAccumValue && sensor != null && sensor.getProtocolId() == 19) {
			GComponent panel = new GComponent(new GridBagLayout());
			panel.setBorder(new GTitledBorder(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(1600))));
			
			
			GridBagConstraints c2 = new GridBagConstraints();
			c2.gridx = 0;
			c2.gridy = 0;
			c2.insets = new Insets(0, 5, 0, 0);
			c2.fill = GridBagConstraints.NONE;
			
			panel.add(valueField, c2);
			c2.gridx++;
			c2.insets = new Insets(0, 0, 0, 0);
			panel.add(GLabel.newInstance(" - " + UIManager.getStrings().get(845)), c2);
			c2.gridx++;
			c2.weightx = 1;
			c2.insets = new Insets(0, 0, 0, 0);
			c2.fill = GridBagConstraints.BOTH;
			panel.add(new GSpaceComponent(), c2);
			c2.gridx++;
			c2.weightx = 0;
			c2.insets = new Insets(0, 5, 0, 5);
			c2.fill = GridBagConstraints.NONE;
			panel.add(resetButton, c2);
			
			// The gridx is 3 at this point, so the width becomes 4 and the note spans the value,
			// label, spacer and button columns, right-aligned.
			c2.gridwidth = c2.gridx+1;
			c2.gridx = 0;
			c2.gridy++;
			c2.insets = new Insets(2, 5, 5, 5);
			c2.fill = GridBagConstraints.NONE;
			c2.anchor = GridBagConstraints.LINE_END;
			// getRGB returns ARGB, so for an opaque color substring(2) drops the alpha digits,
			// e.g. ff336699 becomes 336699 for the font colour.
			panel.add(GLabel.newInstance(String.format("<html><nobr><font style=\"color: #%s;\">%s</font></nobr></html>", Integer.toHexString(Resources.labelFont.getRGB()).substring(2), UIManager.getStrings().get(1605))), c2);
			
			// Goes in the row below the spacer and keeps the width of 3 set for it, so the box
			// spans the whole panel.
			c.gridy++;
			c.weightx = 0;c.weighty = 0;
			c.insets = new Insets(0, 5, 5, 5);
			add(panel, c);
		}
		// Settings are read by fixed index: 11 minutes, 12 interval, 19 accumulated value, 23
		// duration. A shorter array leaves the later fields empty, so an 18-entry array fills only
		// minutes and interval.
		if (sensor != null) {
			String[] attrs=sensor.getSetting();
			if(attrs!=null){
				if(attrs.length>=12)minutesField.setText(attrs[11]);
				if(attrs.length >= 13)intervalField.setText(attrs[12]);
				if(attrs.length >= 20)valueField.setText(attrs[19]);
				if(attrs.length >= 24)durationField.setText(attrs[23]);
			}
		}
		
	}
	public GButton getResetButton(){
		return resetButton;
	}
	@Override
	public String getTitle() {
		return counterName;
	}

	@Override
	public Object getValue() throws DataException {
		try {
			return new String[]{minutesField.getTextCorrect(), intervalField.getTextCorrect(), durationField.getTextCorrect()};
		} catch (GNumberFieldIntervalException e) {
			GOptionPane.showDialogErrorOK(UIManager.mainFrame, e.getGNumberField().getIntervalExceptionMessage(UIManager.getStrings().get(1601)));
			throw new DataException();
		}
	}

}

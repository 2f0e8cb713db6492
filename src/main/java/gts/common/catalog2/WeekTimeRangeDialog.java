/*
 * Dialog for editing one weekly time range held as four floats: weekday key, start and end as
 * seconds after a fixed reference instant, and a mode key. The constructor builds the form and
 * loads a valid four-value array or falls back to 00:00–23:59. OK validates and writes the new
 * values, Cancel sets values to null. A caller reads values after the dialog closes.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

public class WeekTimeRangeDialog extends GDialogPanel implements ActionListener{
	/**
	 * Layout: [0] day key 0–6, [1] start seconds, [2] end seconds, [3] mode key; null after
	 * Cancel.
	 */
	protected float[] values;
	private GComboBox dayCombo;
	private GComboBox modeCombo;
	private GDateTimeComboBox startTime;
	private GDateTimeComboBox endTime;
	private GButton okButton;
	private GButton cancelButton;

	public WeekTimeRangeDialog(float[] values) {
		this.values = values;
		super(new GridBagLayout());

		// create components
		dayCombo = new GComboBox(GComboBox.instanceItems(new Integer[] {0, 1, 2, 3, 4, 5, 6}, GetResourceString("DaysWeek").split(",")));
		// Both time pickers show only hours and minutes, so a stored time keeps whole minutes when
		// saved.
		startTime = new DateTimeCombo(false, true, true, false, false);
		endTime = new DateTimeCombo(false, true, true, false, false);
		// Mode keys come from string 831 and labels from string 832, both split on "::"; the two
		// must list entries in the same order.
		modeCombo = new GComboBox(GComboBox.instanceItems(CommonUtils.parseFloats(UIManager.getStrings().get(831), "::") , UIManager.getStrings().get(832).split("::")));
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);

		// add components
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 3;
		c.insets = new Insets(5, 5, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(265) + ":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 0, 5);
		add(dayCombo, c);
		c.gridy++;
		c.gridwidth = 1;
		c.insets = new Insets(5, 5, 0, 0);
		add(GLabel.newInstance(UIManager.getStrings().get(273) + ":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 0, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		add(startTime, c);
		c.gridx++;
		add(GLabel.newInstance(" - "), c);
		c.gridx++;
		c.insets = new Insets(2, 5, 0, 5);
		add(endTime, c);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 3;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		add(GLabel.newInstance(UIManager.getStrings().get(837) + ":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 5, 5);
		add(modeCombo, c);
		c.gridy++;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_END;
		// OK and Cancel share a right-aligned cell; OK's right inset is Cancel's width plus 20, so
		// OK sits just left of Cancel.
		c.insets = new Insets(10, 10, 10, 20 + (int)cancelButton.getPreferredSize().getWidth());
		add(okButton, c);
		c.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, c);



		// set default values
		if(values == null || values.length!=4){


			// Defaults cover 00:00 to 23:59: the end offset is (23*3600+59*60)*1000 = 86340000 ms
			// after the reference. Day and mode keep the combos' first entries.
			startTime.setSelectedItem(new Date(CommonUtils.mc20000101000000));

			endTime.setSelectedItem(new Date(CommonUtils.mc20000101000000+(23*3600+59*60)*1000));

		}else{
			dayCombo.setSelectedComboBoxItem((int)values[0]);			
			// Stored seconds become millisecond offsets from the reference, e.g. 3600 shows as
			// 01:00.
			startTime.setSelectedItem(new Date(CommonUtils.mc20000101000000+(int)values[1]*1000));
			endTime.setSelectedItem(new Date(CommonUtils.mc20000101000000+(int)values[2]*1000));
			modeCombo.setSelectedComboBoxItem(values[3]);
		}
	}

	public void actionPerformed(ActionEvent e) {

		if (e.getSource().equals(okButton)) {

			// gathering data
			float[] newValues = new float[4];

			newValues[0] = (Integer)((GComboBoxItem)dayCombo.getSelectedItem()).getKey();

			// Times are saved as whole seconds after the reference, e.g. 08:30 gives 30600.
			newValues[1] = (((GDateTimeComboBoxItem)startTime.getSelectedItem()).getDate().getTime()-CommonUtils.mc20000101000000)/1000L;
			newValues[2] = (((GDateTimeComboBoxItem)endTime.getSelectedItem()).getDate().getTime()-CommonUtils.mc20000101000000)/1000L;
			newValues[3] = (Float)((GComboBoxItem)modeCombo.getSelectedItem()).getKey();
			// Mode key 0 keeps no end time, so the end is stored as 0.
			if(newValues[3]==0)newValues[2]=0;

			// checking data structure
			if (!(modeCombo.getSelectedIndex() <= 0 || newValues[1] < newValues[2])) {
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(198));
				return;

			}

			// saving data
			if (values == null || values.length < 4) {
				// Values are copied into the caller's array when one with room for four was given,
				// so the caller sees the change in place.
				values = new float[4];
			}
			values[0] = newValues[0];
			values[1] = newValues[1];
			values[2] = newValues[2];
			values[3] = newValues[3];

			// hide dialog
			hideDialog();

		} else if (e.getSource().equals(cancelButton)) {
			// Null signals to the caller that the edit was cancelled.
			values = null;
			hideDialog();
		}

	}
}

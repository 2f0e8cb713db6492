/*
 * Shows one checkbox and a close button for a report option. The checkbox starts from the stored
 * setting "Report_06_SettingPanelFuelMinus", which defaults to true. Each toggle writes the new
 * state back to that setting. The close button closes the monitor's report settings frame. getRows
 * and isFuelMinus give the current checkbox state to the code that builds the report.
 */
package gts.monitor.reports;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GSpaceComponent;
import gts.common.UIManager;
import gts.common.report.ReportInitializable;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FuelMinusPanel extends GComponent implements ReportInitializable,ActionListener{
	
	
	private GCheckBox fuelMinusCheckBox;
	private MainMonitorPanel monitor;
	
	private GButton closeButton;

	public FuelMinusPanel(MainMonitorPanel monitor) {
		// The monitor is assigned before the superclass constructor runs, so it is already set
		// while construction is still under way.
		this.monitor = monitor;
		super(new GridBagLayout(), false);
		
		// Components must exist before layoutComponents places them and before
		// initializeComponents loads the stored setting into the checkbox.
		createComponents();
		layoutComponents();
		
		initializeComponents();
		
		// остальная инициализация
		initialize();
		
	}

	@Override
	protected void createComponents() {
		
		super.createComponents();
		
		fuelMinusCheckBox = new GCheckBox(UIManager.getStrings().get(2174));
		fuelMinusCheckBox.addActionListener(this);
		
		// The panel is handed to the factory; actionPerformed identifies a close click only by
		// this button being the event source.
		closeButton = GButton.newInstanceClose(this);
		
	}

	@Override
	protected void layoutComponents() {
		
		super.layoutComponents();
		
		GridBagConstraints gBC = new GridBagConstraints();	
		
		gBC.gridx = 0;
		gBC.gridy = 0;
		gBC.insets = new Insets(5, 5, 0, 5);
		gBC.fill=GridBagConstraints.NONE;
		gBC.anchor = GridBagConstraints.LINE_START;
		
		add(fuelMinusCheckBox, gBC);
		
		gBC.gridx++;
		gBC.weightx=1.0;
		gBC.insets = new Insets(0, 0, 0, 0);
		gBC.fill=GridBagConstraints.BOTH;
		gBC.anchor = GridBagConstraints.CENTER;
		
		add(new GSpaceComponent(), gBC);

		// gridx is 1 at this point, so gridwidth becomes 2 and both components added below span
		// the two columns of the first row.
		gBC.gridwidth = gBC.gridx+1;
		
		gBC.gridx=0;
		gBC.gridy++;
		// This spacer takes all the extra height, which pushes the close button down to the bottom
		// edge.
		gBC.weighty = 1.0;
		add(new GSpaceComponent(), gBC);
		
		gBC.gridy++;
		gBC.weightx=0;
		gBC.weighty=0;
		gBC.fill=GridBagConstraints.NONE;
		gBC.anchor = GridBagConstraints.LINE_END;
		gBC.insets = new Insets(10,10,10,10);
		add(closeButton, gBC);
		
	}

	@Override
	protected void initializeComponents() {
		
		super.initializeComponents();
		
		fuelMinusCheckBox.setSelected(UIManager.settings
				.getBoolean("Report_06_SettingPanelFuelMinus", true));
		
	}

	@Override
	public void initialize() {
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(fuelMinusCheckBox)) {
			UIManager.settings.put("Report_06_SettingPanelFuelMinus",
					fuelMinusCheckBox.isSelected());
			}
		else if (e.getSource().equals(closeButton)) {
			monitor.getReportSettingsFrame().close();
		} 
		
	}

	@Override
	public Object[] getRows() {
		// Returns a one-element array holding the checkbox state as a Boolean.
		Object[] rows = new Object[1];
		rows[0] = fuelMinusCheckBox.isSelected();
		return rows;
	}

	public GCheckBox getFuelMinusCheckBox() {
		return fuelMinusCheckBox;
	}

	public boolean isFuelMinus() {
		return fuelMinusCheckBox.isSelected();
	}

}

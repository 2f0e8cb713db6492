/*
 * A settings panel with a limit check box, a speed counter from 0 to 300 and a time limit split
 * into minutes and seconds, each from 0 to 59. The constructor calls createComponents,
 * layoutComponents, initializeComponents and initialize in that order. Layout places the created
 * components, and initialization then loads the counters from stored settings. actionPerformed
 * sorts events by source and writes counter values to UIManager.settings as they change. The arrow
 * buttons reset a limit to zero, and getRows hands the current speed and the total seconds to the
 * report.
 */
package gts.monitor.reports;

import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.common.UIManager;
import gts.common.report.ReportInitializable;
import app.monitor.MainMonitorPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ReportSettingsPanel2 extends GComponent implements ReportInitializable, ActionListener {
	
	private GCheckBox limitCheckBox;
	
	private GCounter speedCounter;
	
	protected GArrowButton speedArrowButton;
	
	private GCounter minutesCounter;
	
	private GCounter secondsCounter;
	
	protected GArrowButton timeArrowButton;
	
	private MainMonitorPanel monitor;
	
	private GButton closeButton;
	
	public ReportSettingsPanel2(MainMonitorPanel monitor) {
		
		
		this.monitor = monitor;
		super(new GridBagLayout(), false);
		
		createComponents();
		layoutComponents();
		initializeComponents();
		initialize();
	}
	
	@Override
	protected void createComponents() {
		
		super.createComponents();
		
		//limit
		limitCheckBox = new GCheckBox(UIManager.getStrings().get(Integer.valueOf(603)));
		limitCheckBox.setToolTipText(UIManager.getStrings().get(604));
		
		//limit-speed		
		speedCounter = new GCounter(0, 300, 0, UIManager.getStrings().get(Integer.valueOf(122)), this);
		speedCounter.setPreferredSize(new Dimension(60, 0));
		speedArrowButton = new GArrowButton(GArrowButton.TYPE_X);
		speedArrowButton.addActionListener(this);		
		
		//limit-time
		minutesCounter = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"), this);
		minutesCounter.setToolTipText(UIManager.getStrings().get(267));
		minutesCounter.setPreferredSize(new Dimension(40, 0));
		
		
		secondsCounter = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"), this);
		secondsCounter.setToolTipText(UIManager.getStrings().get(270));
		secondsCounter.setPreferredSize(new Dimension(40, 0));
		timeArrowButton = new GArrowButton(GArrowButton.TYPE_X);
		timeArrowButton.addActionListener(this);
		
		//close
		closeButton = GButton.newInstanceClose(this);
		
	}
	
	@Override
	protected void layoutComponents() {
		
		super.layoutComponents();
		
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_START;
		add(limitCheckBox, constraints);
		
		// Each row moves gridy down by one. GridBagLayout copies the constraints on every add, so
		// reusing and changing the same object does not affect components already added.
		constraints.gridy++;
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(2107))+":"), constraints);
		
		constraints.gridy++;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(2, 5, 0, 0);
		add(speedCounter, constraints);
		
		// The arrow button shares the counter's grid cell. Widening the left inset by the
		// counter's width places it just right of the counter.
		constraints.insets.left += speedCounter.getPreferredSize().width;
		constraints.insets.right = 5;
		add(speedArrowButton, constraints);
		// The button is made square, with each side equal to the counter's preferred height.
		speedArrowButton.setPreferredSize(new Dimension(speedCounter.getPreferredSize().height, speedCounter.getPreferredSize().height));
		
		constraints.gridy++;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(5, 5, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(2108))+":"), constraints);
		
		constraints.gridy++;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(2, 5, 0, 0);
		add(minutesCounter, constraints);
		
		// The seconds counter sits in the same cell, shifted right past the minutes counter. The
		// arrow button below is then shifted past both counters.
		constraints.insets.left += minutesCounter.getPreferredSize().width;
		add(secondsCounter, constraints);
		
		constraints.insets.left += secondsCounter.getPreferredSize().width;
		constraints.insets.right = 5;
		add(timeArrowButton, constraints);
		timeArrowButton.setPreferredSize(new Dimension(secondsCounter.getPreferredSize().height, secondsCounter.getPreferredSize().height));
		
		// A spacer with weightx 1 in column 1 takes all spare width, which keeps the controls
		// pinned to the left edge.
		constraints.gridx++;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		add(new GSpaceComponent(), constraints);
		
		
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		constraints.gridy++;
		// This spacer row takes all spare height, which pushes the close button down to the
		// bottom-right corner.
		constraints.weighty = 1;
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
	protected void initializeComponents() {
		
		super.initializeComponents();
		
		speedCounter.setValue(UIManager.settings.getInteger("Report_31_SettingPanelSpeedLimit", Integer.valueOf(0)));
		
		// The stored time limit is a count of seconds. For example, 125 becomes 2 minutes and 125
		// - 120 = 5 seconds. At zero or below, both counters are left untouched.
		int seconds = 0, value = UIManager.settings.getInteger("Report_31_SettingPanelTimeLimit", Integer.valueOf(0)); 
		if(value > 0) {
			
			minutesCounter.setValue(value/60);
			
			seconds = value-(value/60*60);
			secondsCounter.setValue(seconds);
		}
	}
	
	
	
	@Override
	public void initialize() {
		
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		
		// Each branch matches one known source, and an event from any other source changes
		// nothing.
		if(event.getSource().equals(speedArrowButton)) {
			
			speedCounter.setValue(0);
			// A reset stores zero right away, so the setting matches the cleared counter even if
			// the counter raises no event.
			UIManager.settings.put("Report_31_SettingPanelSpeedLimit", Integer.valueOf(0));
		}
		else if(event.getSource().equals(timeArrowButton)) {
			
			minutesCounter.setValue(0);
			secondsCounter.setValue(0);
			UIManager.settings.put("Report_31_SettingPanelTimeLimit", Integer.valueOf(0));
		}
		else if(event.getSource().equals(closeButton)) {
			
			// Closing goes through the monitor's settings frame and not through this panel.
			monitor.getReportSettingsFrame().close();
		}
		else if(event.getSource().equals(speedCounter)) {
			
			UIManager.settings.put("Report_31_SettingPanelSpeedLimit", Integer.valueOf(speedCounter.getValue()));
		}
		else if(event.getSource().equals(minutesCounter) || event.getSource().equals(secondsCounter)) {
			
			// The value is turned back into total seconds: 2 minutes and 5 seconds store 125. The
			// largest possible value is 59*60+59 = 3599.
			int timeLimit = minutesCounter.getValue()*60+secondsCounter.getValue();
			
			UIManager.settings.put("Report_31_SettingPanelTimeLimit", Integer.valueOf(timeLimit));
		}
	}
	
	@Override
	public Object[] getRows() {
		
		// Index 0 holds the speed limit and index 1 the time limit in seconds, computed the same
		// way as the stored value.
		Object[] rows = new Object[2];
		rows[0] = speedCounter.getValue();
		rows[1] = minutesCounter.getValue()*60+secondsCounter.getValue();
		
		return rows;
	}
	
	public GCheckBox getLimitCheckBox() {
		
		return limitCheckBox;
	}
	
	public boolean isLimitEnabled() {
		
		// This reads the check box live, because its state is not written to the settings.
		return limitCheckBox.isSelected();
	}
	
	public GCounter getSpeedCounter() {
		
		return speedCounter;
	}
	
}

/*
 * Settings panel for the report. It edits a stop-time duration with day, hour, minute and second
 * counters and saves the total in seconds under "Report_03_SettingPanelStopTime". It also offers a
 * map-mode checkbox with a summary of the remaining daily geocode count, shown only when the
 * session has a daily geocode limit. getRows packs the total seconds and, optionally, the map mode
 * and language id for the report loader. The constructor must call create, layout,
 * initializeComponents and initialize in that order, since each step uses components from the one
 * before.
 */
package gts.monitor.reports;

import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.report.ReportInitializable;
import app.monitor.MainMonitorPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JLabel;

public class StopTimeSettingPanel extends GComponent
    implements ReportInitializable,
        ActionListener {
  private GCheckBox stopTimeCheckBox;
  private GCounter daysCounter;
  private GCounter hoursCounter, minutesCounter, secondsCounter;
  protected GArrowButton clearButton;
  private GCheckBox mapModeCheckBox;
  private JLabel summaryLabel;
  private MainMonitorPanel monitor;
  private GButton closeButton;

  public StopTimeSettingPanel(MainMonitorPanel value) {
    super(new GridBagLayout(), false);

    monitor = value;

    createComponents();
    layoutComponents();
    initializeComponents();
    initialize();
  }

  @Override
  protected void createComponents() {
    super.createComponents();

    stopTimeCheckBox = new GCheckBox(UIManager.getStrings().get(603));
    stopTimeCheckBox.setToolTipText(UIManager.getStrings().get(604));

    // The ranges 0–30 days, 0–23 hours and 0–59 minutes or seconds cap the total at 2592000 +
    // 82800 + 3540 + 59 = 2678399 seconds, which fits easily in an int.
    daysCounter = new GCounter(0, 30, 0, GetResourceString("DaysShort"), this);
    daysCounter.setToolTipText(UIManager.getStrings().get(1318));
    daysCounter.setPreferredSize(new Dimension(40, 0));

    hoursCounter = new GCounter(0, 23, 0, GetResourceString("HoursShort"), this);
    hoursCounter.setToolTipText(UIManager.getStrings().get(266));
    hoursCounter.setPreferredSize(new Dimension(40, 0));

    minutesCounter = new GCounter(0, 59, 0, GetResourceString("MinutesShort"), this);
    minutesCounter.setToolTipText(UIManager.getStrings().get(267));
    minutesCounter.setPreferredSize(new Dimension(40, 0));

    secondsCounter = new GCounter(0, 59, 0, GetResourceString("SecondsShort"), this);
    secondsCounter.setToolTipText(UIManager.getStrings().get(270));
    secondsCounter.setPreferredSize(new Dimension(40, 0));

    clearButton = new GArrowButton(GArrowButton.TYPE_X);
    clearButton.addActionListener(this);

    mapModeCheckBox = new GCheckBox(UIManager.getStrings().get(1702));

    // The summary starts with an empty placeholder until initialize inserts the remaining geocode
    // count.
    summaryLabel = GLabel.newInstance(String.format(UIManager.getStrings().get(1703), ""));

    closeButton = GButton.newInstanceClose(this);
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();

    GComponent mapModePanel = new GComponent(new GridBagLayout());
    mapModePanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1701)));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.insets = new Insets(5, 5, 0, 5);
    mapModePanel.add(mapModeCheckBox, gbc);
    gbc.gridy++;
    gbc.insets = new Insets(5, 5, 5, 5);
    mapModePanel.add(summaryLabel, gbc);

    gbc.gridx++;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    mapModePanel.add(new GSpaceComponent(), gbc);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.insets = new Insets(5, 5, 0, 5);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.LINE_START;
    add(stopTimeCheckBox, c);

    c.gridy++;
    add(GLabel.newInstance(UIManager.getStrings().get(159) + ":"), c);
    c.gridy++;
    c.gridwidth = 1;
    c.insets = new Insets(2, 5, 0, 0);
    add(daysCounter, c);
    // All four counters share one grid cell and are spread out by growing the left inset by each
    // preceding counter's 40-pixel width. Days sit at 5, hours at 45, minutes at 85, seconds at
    // 125, and the clear button at 165.
    c.insets.left += daysCounter.getPreferredSize().width;
    add(hoursCounter, c);
    c.insets.left += hoursCounter.getPreferredSize().width;
    add(minutesCounter, c);
    c.insets.left += minutesCounter.getPreferredSize().width;
    add(secondsCounter, c);
    c.insets.left += secondsCounter.getPreferredSize().width;
    c.insets.right = 5;
    add(clearButton, c);
    // The clear button is sized square to the seconds counter's preferred height.
    clearButton.setPreferredSize(
        new Dimension(
            secondsCounter.getPreferredSize().height, secondsCounter.getPreferredSize().height));

    // A spacer in the second column takes the extra horizontal space, so the controls stay
    // left-aligned.
    c.gridx++;
    c.weightx = 1.0;
    c.insets = new Insets(0, 0, 0, 0);
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.CENTER;
    add(new GSpaceComponent(), c);

    c.gridx = 0;
    c.gridwidth = 2;
    // The map-mode section appears only when the session's daily geocode limit is above 0.
    if (monitor.getBroker().getSession().getGeocodeLimitDay() > 0) {
      c.gridy++;
      c.insets = new Insets(5, 5, 0, 5);
      add(mapModePanel, c);
    }

    c.gridy++;
    // This vertical spacer pushes the close button to the bottom, where it is right-aligned.
    c.weighty = 1.0;
    add(new GSpaceComponent(), c);

    c.gridy++;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.LINE_END;
    c.insets = new Insets(10, 10, 10, 10);
    add(closeButton, c);
  }

  @Override
  protected void initializeComponents() {
    super.initializeComponents();

    // The saved seconds are split into units. For example, 93784 gives 1 day and leaves 7384,
    // which gives 2 hours and leaves 184, which gives 3 minutes and 4 seconds. A value of 0 or
    // less leaves every counter at 0.
    int value = UIManager.settings.getInteger("Report_03_SettingPanelStopTime", 0);

    if (value > 0) {
      daysCounter.setValue(value / 86400);
      value -= value / 86400 * 86400;
      hoursCounter.setValue(value / 3600);
      value -= value / 3600 * 3600;
      minutesCounter.setValue(value / 60);
      value -= value / 60 * 60;
      secondsCounter.setValue(value);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Clearing stores 0, and any counter change stores the recomputed total, so the setting
    // follows the counters.
    if (e.getSource().equals(clearButton)) {
      daysCounter.setValue(0);
      hoursCounter.setValue(0);
      minutesCounter.setValue(0);
      secondsCounter.setValue(0);
      UIManager.settings.put("Report_03_SettingPanelStopTime", 0);
    } else if (e.getSource().equals(closeButton)) {
      monitor.getReportSettingsFrame().close();
    } else if (e.getSource().equals(daysCounter)
        || e.getSource().equals(hoursCounter)
        || e.getSource().equals(minutesCounter)
        || e.getSource().equals(secondsCounter)) {
      int value =
          daysCounter.getValue() * 86400
              + hoursCounter.getValue() * 3600
              + minutesCounter.getValue() * 60
              + secondsCounter.getValue();
      UIManager.settings.put("Report_03_SettingPanelStopTime", value);
    }
  }

  @Override
  public void initialize() {
    // The summary shows the session's remaining geocode count for the day.
    RoleSnapshot roleSnapshot = monitor.getBroker().getSession();
    summaryLabel.setText(
        String.format(
            UIManager.getStrings().get(1703),
            String.valueOf(roleSnapshot.getGeocodeRemainingDay())));
  }

  @Override
  public Object[] getRows() {
    // Element 0 is always the stop time in total seconds.
    Object[] stopTime =
        new Object[] {
          daysCounter.getValue() * 86400
              + hoursCounter.getValue() * 3600
              + minutesCounter.getValue() * 60
              + secondsCounter.getValue()
        };

    // Only when the checkbox is selected and the viewport's map mode is above 0 does the array
    // grow to three elements: seconds, map mode and language id. Otherwise it has one element.
    if (mapModeCheckBox.isSelected() && monitor.getViewport().getMapMode() > 0) {
      stopTime = Arrays.copyOf(stopTime, 3);
      stopTime[1] = monitor.getViewport().getMapMode();
      stopTime[2] = UIManager.LanguageId;
    }

    return stopTime;
  }

  public GCheckBox getStopTimeCheckBox() {
    return stopTimeCheckBox;
  }

  /**
   * ReportMapPanel uses this to choose between one combined tab and one tab per device.
   */
  public boolean isStopTimeEnabled() {
    return stopTimeCheckBox.isSelected();
  }

  public GCheckBox getMapModeCheckBox() {
    return mapModeCheckBox;
  }
}

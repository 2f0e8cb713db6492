/*
 * Lays out the reports page as two panels side by side in a grid bag, with a report toolbar on the
 * left and an interval selection panel on the right. refresh only updates the toolbar's button
 * visibility.
 */
package gts.monitor.reports;

import gts.client.swing.GComponent;
import app.monitor.IntervalSelectPanel;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class ReportsPageView extends GComponent
{
  private MainMonitorPanel monitor;

  private IntervalSelectPanel mainPanel;
  private ReportToolbar sidePanel;

  /**
   * Создает контейнер с боковой и основной панелями.
   * 
   * @param monitor - панель мониторинга.
   */
  public ReportsPageView( MainMonitorPanel monitor )
  {

    this.monitor = monitor;
    super(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.BOTH;

    sidePanel = new ReportToolbar(monitor);
    mainPanel = new IntervalSelectPanel(monitor);

    // The same constraints object is reused, so fill BOTH and weighty 1 set here also apply to the
    // main panel; both panels keep the default weightx of 0.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(0, 3, 0, 3);
    constraints.weighty = 1;
    add(sidePanel, constraints);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.insets = new Insets(0, 0, 0, 3);
    add(mainPanel, constraints);
  }
  
  public IntervalSelectPanel getMainPanel() { return mainPanel; }
  
  public ReportToolbar getSidePanel() { return sidePanel; }

  /**
   * Обновить контейнер. 
   */
  public void refresh()
  {
    sidePanel.updateButtonVisibility();
  }
}

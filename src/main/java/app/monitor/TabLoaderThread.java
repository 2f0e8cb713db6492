/*
 * Builds the settings dialog's tabs. The first main tab wraps monitorTabs and shows a loading
 * indicator while the connection, map, login, zones, history and reports sections are built and
 * laid out, gaining connection and map subtabs along the way. A second main tab holds the font
 * panel. Its indicator stays on through run and is turned off in afterRun, after
 * initializeComponents has filled the controls.
 */
package app.monitor;

import gts.client.swing.GComponent;
import gts.client.swing.GThread;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

class TabLoaderThread
  extends GThread
{
  /**
   * Last tab added; it is shared with afterRun so the font tab's indicator can be hidden there.
   */
  GTabbedPaneTab loaderTab = null;
  
  final ControlPanel settings;
  
  TabLoaderThread(ControlPanel settings)
  {
    this.settings = settings;
    super();
  }
  
  @Override
  public void run()
  {
    super.run();
    
    GComponent componentTabAlarm = new GComponent(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    // monitorTabs fills its grid cell with 5-pixel margins and takes all extra space in both
    // directions.
    componentTabAlarm.add(settings.monitorTabs, constraints);
    
    loaderTab = settings.mainTabs.add(UIManager.getStrings().get(Integer.valueOf(1508)), componentTabAlarm);
    loaderTab.setVisibleGLoader(true);
    
    // Each section is built before it is laid out, and connection and map are laid out before
    // their panels are added as subtabs.
    settings.buildConnectionSection();
    settings.layoutConnectionSection();
    settings.monitorTabs.add(UIManager.getStrings().get(Integer.valueOf(1698)), settings.connectionPanel);
    settings.buildMapSection();
    settings.layoutMapSection();
    settings.monitorTabs.add(UIManager.getStrings().get(Integer.valueOf(203)), settings.mapPanel);
    // The login, zones, history and reports sections are built and laid out here but are not added
    // as tabs by this method.
    settings.buildLoginSection();
    settings.layoutLoginSection();
    settings.buildZonesSection();
    settings.layoutZonesSection();
    settings.buildHistorySection();
    settings.layoutHistorySection();
    settings.buildReportsSection();
    settings.layoutReportsSection();
    // The first tab's indicator is hidden once its sections are ready, before the font tab is
    // created.
    loaderTab.setVisibleGLoader(false);
    settings.buildFontSizeSection();
    settings.layoutFontSizeSection();
    
    loaderTab = settings.mainTabs.add(UIManager.getStrings().get(Integer.valueOf(437)), settings.fontPanel);
    loaderTab.setVisibleGLoader(true);
  }
  
  @Override
  public void afterRun()
  {
    super.afterRun();
    
    // Controls are initialized only after run has built every section. The null check covers the
    // case where run never assigned a tab.
    settings.initializeComponents();
    if (loaderTab != null) {
      loaderTab.setVisibleGLoader(false);
    }
  }
}

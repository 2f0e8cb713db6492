/*
 * Hosts the monitor's report tabs, one for each report the session's role flags allow, and keeps a
 * list parallel to the tabs so that the selected tab index finds its report panel. rebuildTabs
 * creates, reuses or destroys panels from those flags and re-adds the tabs in a fixed order. A tab
 * change, showing the panel and every rebuild each call initialize, which closes the monitor's
 * other frames and asks the selected report whether it is loaded. applyDateRange and
 * getCurrentReport reach the selected panel through the same index, and painting goes through an
 * off-screen buffer that is redrawn only when needed.
 */
package gts.monitor.reports;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.ValueListener;
import gts.common.account.RoleSnapshot;
import gts.common.report.ReportInitializable;
import gts.common.report.ReportLoader;
import gts.common.report.ReportSourcePair;
import app.monitor.MainMonitorPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MonitorReportsPanel extends GComponent implements ValueListener, ChangeListener {

   private MainMonitorPanel monitor;
   private GTabbedPane tabs;

   private Date dateFrom;
   private Date dateTo;

   /**
    * Holds the report panels in the same order as their tabs, which rebuildTabs keeps by appending
    * to both together; every lookup by tabs.getSelectedIndex() relies on this and casts the entry
    * to ReportTabbedPanel2.
    */
   private List loadedReports;

   /**
    * Each report field is null while its report is not permitted or not yet built, and rebuildTabs
    * sets it back to null after destroying the panel.
    */
   private ReportsPanel report02Panel;
   private Report31TabbedPanel report31Panel;
   private ReportMapPanel report03Panel;
   private Report04TabsPanel report04Panel;
   private ReportFormPanel report05Panel;
   private Report07_31Context report07Panel;
   private Report06Panel report06Panel;
   private ReportsTabPanel2 report00Panel;
   private ReportListener report17Panel;
   private ReportPanelBase report24Panel;
   private ReportsTabPanel3 reportXxPanel;

   /**
    * monitor is set before the superclass constructor runs, so it is available to any overridden
    * method that constructor calls; createComponents, which reads the date pickers from monitor,
    * then runs before layout and initialization.
    */
   public MonitorReportsPanel(MainMonitorPanel monitor) {
      this.monitor = monitor;
      super(new GridBagLayout(), false);
      createComponents();
      layoutComponents();
      initializeComponents();
   }

   protected void createComponents() {
      super.createComponents();
      loadedReports = new ArrayList();
      // The date range is read once from the pickers; rebuildTabs hands these stored values to
      // each newly created panel, while applyDateRange uses its own arguments and leaves these
      // fields unchanged.
      dateFrom = monitor.getDateFromPicker().getDateSelected();
      dateTo = monitor.getDateToPicker().getDateSelected();
      tabs = new GTabbedPane();
   }

   protected void layoutComponents() {
      super.layoutComponents();
      // The tab pane fills the single grid cell in both directions, with a 5-pixel top inset, and
      // takes all extra space through the weights of 1.0.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets(5, 0, 0, 0);
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      add(tabs, gridBagConstraints);
   }

   protected void initializeComponents() {
      super.initializeComponents();
      // The background follows the Swing look-and-feel entry GFloatPanel.background only when that
      // entry is a Color; otherwise the inherited background stays.
      Object o = UIManager.get("GFloatPanel.background");
      if (o != null && o instanceof Color) {
         setBackground((Color) o);
      }
      setBorder(BorderFactory.createEmptyBorder());
      tabs.addChangeListener(this);
   }

   /**
    * Runs on every tab change, whenever the panel is shown and after each rebuild. It closes the
    * tracker, agro and report settings frames, hides three parts of the bottom panel, then asks
    * the selected report whether it is loaded.
    */
   public void initialize() {
      monitor.getTrackerFrame().close(true);
      monitor.getAgroFrame().close(true);
      monitor.getReportSettingsFrame().close(true);

      monitor.getBottomPanel().getModePanel().setVisible(false);
      monitor.getBottomPanel().getDateRangePanel().setVisible(false);
      monitor.getBottomPanel().getFilterPanel().setVisible(false);

      // A selected index outside loadedReports, such as -1, makes get throw
      // IndexOutOfBoundsException, which is swallowed: the frames stay closed and no report is
      // asked.
      try {
         ReportTabbedPanel2 salt = (ReportTabbedPanel2) loadedReports.get(tabs.getSelectedIndex());
         salt.isLoaded();
      } catch (IndexOutOfBoundsException ex) {
      }
   }

   /**
    * Re-initializes the selected report only when its loader is a ReportSourcePair whose source is
    * a Component that is currently visible; a null loader or any other type leaves it alone.
    */
   public void refreshCurrentReport() {
      try {
         final ReportLoader loader = getCurrentReport();
         ReportInitializable report = (loader != null && loader instanceof ReportSourcePair) ?
               ((ReportSourcePair) loader).getReportSource() : null;

         Component panel = (report != null && report instanceof Component) ? (Component) report : null;
         if (panel != null && panel.isVisible()) {
            report.initialize();
         }
      } catch (IndexOutOfBoundsException ex) {
      }
   }

   /**
    * refreshTabs holds this object while rebuilding on the calling thread, so two such rebuilds
    * cannot run at once; it is created right after the superclass constructor, before
    * createComponents.
    */
   Object lock = new ReportHolder(this);

   /**
    * With b true, the rebuild is left to a new ReportRefreshThread given this panel; with b false,
    * rebuildTabs runs on the calling thread while holding lock.
    */
   public void refreshTabs(boolean b) {
      if (b) {
         new ReportRefreshThread(this);
      } else {
         synchronized (lock) {
            rebuildTabs();
         }
      }
   }

   final void rebuildTabs() {
      // needFlag records whether any report's permission no longer matches its panel; while it
      // stays false the existing tabs are left untouched. Example: all flags on and all panels
      // built gives false, while one revoked flag destroys that panel and forces a full rebuild.
      boolean needFlag = false;
      RoleSnapshot roles = monitor.getBroker().getSession();
      // The listener is removed so that removing and re-adding tabs calls neither stateChanged nor
      // initialize once per tab.
      tabs.removeChangeListener(this);
      try {
         // A null session permits every report. A permitted report with no panel, or a refused
         // report whose panel exists, sets needFlag; the refused panel is destroyed and its field
         // cleared. A permitted report that already has a panel changes nothing. The same pattern
         // repeats for each report below.
         if ((roles == null || roles.getFlag("mon_report_02", true)) && report02Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_02", true) && report02Panel != null) {
            report02Panel.destroy();
            report02Panel = null;
            needFlag = true;
         }

         if ((roles == null || roles.getFlag("mon_report_31", true)) && report31Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_31", true) && report31Panel != null) {
            report31Panel.destroy();
            report31Panel = null;
            needFlag = true;
         }

         if ((roles == null || roles.getFlag("mon_report_03", true)) && report03Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_03", true) && report03Panel != null) {
            report03Panel.destroy();
            report03Panel = null;
            needFlag = true;
         }

         if ((roles == null || roles.getFlag("mon_report_04", true)) && report04Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_04", true) && report04Panel != null) {
            report04Panel.destroy();
            report04Panel = null;
            needFlag = true;
         }

         if ((roles == null || roles.getFlag("mon_report_05", true)) && report05Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_05", true) && report05Panel != null) {
            report05Panel.destroy();
            report05Panel = null;
            needFlag = true;
         }

         if ((roles == null || roles.getFlag("mon_report_07", true)) && report07Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_07", true) && report07Panel != null) {
            report07Panel.destroy();
            report07Panel = null;
            needFlag = true;
         }

         if ((roles == null || roles.getFlag("mon_report_06", true)) && report06Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_06", true) && report06Panel != null) {
            report06Panel.destroy();
            report06Panel = null;
            needFlag = true;
         }

         if ((roles == null || roles.getFlag("mon_report_00", true)) && report00Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_00", true) && report00Panel != null) {
            report00Panel.destroy();
            report00Panel = null;
            needFlag = true;
         }

         if ((roles == null || roles.getFlag("mon_report_17", true)) && report17Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_17", true) && report17Panel != null) {
            report17Panel.destroy();
            report17Panel = null;
            needFlag = true;
         }

         // This check calls getFlag with only the flag name, unlike the other reports, which also
         // pass true.
         if ((roles == null || roles.getFlag("mon_report_24")) && report24Panel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_24") && report24Panel != null) {
            report24Panel.destroy();
            report24Panel = null;
            needFlag = true;
         }

         if ((roles == null || roles.getFlag("mon_report_xx", true)) && reportXxPanel == null) {
            needFlag = true;
         } else if (roles != null && !roles.getFlag("mon_report_xx", true) && reportXxPanel != null) {
            reportXxPanel.destroy();
            reportXxPanel = null;
            needFlag = true;
         }

         if (needFlag) {
            // All tabs and the parallel list are cleared and rebuilt in one fixed order, reusing
            // panels that survived the first pass and creating missing ones with the stored date
            // range.
            tabs.removeAll();

            loadedReports.clear();

            // tabItem tracks the most recently added tab: each tab's loader indicator is switched
            // on when the tab is added and off when the next one is added, and the last is
            // switched off after the loop, so none stays on.
            GTabbedPaneTab tabItem = null;

            if (roles == null || roles.getFlag("mon_report_02", true)) {
               if (report02Panel == null) {
                  report02Panel = new ReportsPanel(monitor);
                  report02Panel.setDateFrom(dateFrom);
                  report02Panel.setDateTo(dateTo);
               }
               // Tab titles come from the shared string table by numeric key, and each panel joins
               // loadedReports right after its tab, so both indices match.
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(320)), report02Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report02Panel);
            }

            if (roles == null || roles.getFlag("mon_report_31", true)) {
               if (report31Panel == null) {
                  report31Panel = new Report31TabbedPanel(monitor);
                  report31Panel.setDateFrom(dateFrom);
                  report31Panel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(2113)), report31Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report31Panel);
            }

            if (roles == null || roles.getFlag("mon_report_03", true)) {
               if (report03Panel == null) {
                  report03Panel = new ReportMapPanel(monitor);
                  report03Panel.setDateFrom(dateFrom);
                  report03Panel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(248)), report03Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report03Panel);
            }

            if (roles == null || roles.getFlag("mon_report_04", true)) {
               if (report04Panel == null) {
                  report04Panel = new Report04TabsPanel(monitor);
                  report04Panel.setDateFrom(dateFrom);
                  report04Panel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(249)), report04Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report04Panel);
            }
            if (roles == null || roles.getFlag("mon_report_05", true)) {
               if (report05Panel == null) {
                  report05Panel = new ReportFormPanel(monitor);
                  report05Panel.setDateFrom(dateFrom);
                  report05Panel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(250)), report05Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report05Panel);
            }

            if (roles == null || roles.getFlag("mon_report_07", true)) {
               if (report07Panel == null) {
                  report07Panel = new Report07_31Context(monitor);
                  report07Panel.setDateFrom(dateFrom);
                  report07Panel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(293)), report07Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report07Panel);
            }

            if (roles == null || roles.getFlag("mon_report_06", true)) {
               if (report06Panel == null) {
                  report06Panel = new Report06Panel(monitor);
                  report06Panel.setDateFrom(dateFrom);
                  report06Panel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(322)), report06Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report06Panel);
            }

            if (roles == null || roles.getFlag("mon_report_00", true)) {
               if (report00Panel == null) {
                  report00Panel = new ReportsTabPanel2(monitor);
                  report00Panel.setDateFrom(dateFrom);
                  report00Panel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(463)), report00Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report00Panel);
            }

            if (roles == null || roles.getFlag("mon_report_17", true)) {
               if (report17Panel == null) {
                  report17Panel = new ReportListener(monitor);
                  report17Panel.setDateFrom(dateFrom);
                  report17Panel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(769)), report17Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report17Panel);
            }

            if (roles == null || roles.getFlag("mon_report_24")) {
               if (report24Panel == null) {
                  report24Panel = new ReportPanelBase(monitor);
                  report24Panel.setDateFrom(dateFrom);
                  report24Panel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(1380)), report24Panel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(report24Panel);
            }

            if (roles == null || roles.getFlag("mon_report_xx", true)) {
               if (reportXxPanel == null) {
                  reportXxPanel = new ReportsTabPanel3(monitor);
                  reportXxPanel.setDateFrom(dateFrom);
                  reportXxPanel.setDateTo(dateTo);
               }
               if (tabItem != null) {
                  tabItem.setVisibleGLoader(false);
               }
               tabItem = tabs.add(gts.common.UIManager.getStrings().get(Integer.valueOf(893)), reportXxPanel);
               tabItem.setVisibleGLoader(true);
               loadedReports.add(reportXxPanel);
            }

            if (tabItem != null) {
               tabItem.setVisibleGLoader(false);
            }
         }
      } finally {
         // Because this is in finally, the listener comes back and initialize runs once even if
         // building a panel throws.
         tabs.addChangeListener(this);
         initialize(); // установка кнопок
      }
   }

   /**
    * Only showing the panel refreshes the monitor state through initialize; hiding it does nothing
    * more.
    */
   public void setVisible(boolean b) {
      super.setVisible(b);
      if (b) {
         initialize();
      }
   }

   /**
    * A tab switch reapplies initialize and hides the history map: through hideDialog when it is
    * not embedded, or by making it invisible when it is.
    */
   public void stateChanged(ChangeEvent changeevent) {
      initialize();
      if (!monitor.getHistoryMap().isEmbedded()) {
         monitor.getHistoryMap().hideDialog();
      } else {
         monitor.getHistoryMap().setVisible(false);
      }
   }

   /**
    * The ValueListener callbacks leave this panel unchanged for added and removed values.
    */
   public void onValueAdded(Object obj) {
   }

   public void onValueRemoved(Object obj) {
   }

   /**
    * Selects the tab at the report's position in loadedReports; a report not in the list gives
    * index -1, and any IndexOutOfBoundsException from setSelectedIndex is swallowed.
    */
   public void selectReport(ReportBase report) {
      try {
         tabs.setSelectedIndex(loadedReports.indexOf(report));
      } catch (IndexOutOfBoundsException ex) {
      }
   }

   /**
    * Loads the selected report for the given range. Nothing happens if either date is null or the
    * current report is still loading; a null loader does not block the load.
    */
   public void applyDateRange(Date dateFrom, Date dateTo) {

      ReportLoader loader = getCurrentReport();

      if (dateFrom == null || dateTo == null || (loader != null && loader.isLoading())) {
         return;
      }
      // With several monitor devices the tracker control's current selection is passed, with
      // exactly one only that device, and with none an empty list.
      List devices = new ArrayList();
      if (monitor.getDevices().size() > 1) {
         devices = monitor.getTrackerControl().getCurrentSelection();
      } else if (monitor.getDevices().size() == 1) {
         devices.add(monitor.getDevices().get(0));
      }

      try {
         ReportTabbedPanel2 salt = (ReportTabbedPanel2) loadedReports.get(tabs.getSelectedIndex());
         salt.load(dateFrom, dateTo, devices);
      } catch (IndexOutOfBoundsException ex) {
      }
   }

   /**
    * Returns the selected panel's ReportLoader, or null when the selected index is outside
    * loadedReports, which covers every index when there are no tabs.
    */
   public ReportLoader getCurrentReport() {
      try {
         return ((ReportTabbedPanel2) loadedReports.get(tabs.getSelectedIndex())).getReport();
      } catch (IndexOutOfBoundsException ex) {
         return null;
      }
   }

   public Date getDateFrom() {
      return dateFrom;
   }

   public Date getDateTo() {
      return dateTo;
   }

   public ReportsTabPanel2 getReport00Panel() {
      return report00Panel;
   }

   public ReportsPanel getReport02Panel() {
      return report02Panel;
   }

   public Report31TabbedPanel getReport31Panel() {
      return report31Panel;
   }

   public ReportMapPanel getReport03Panel() {
      return report03Panel;
   }

   public Report04TabsPanel getReport04Panel() {
      return report04Panel;
   }

   public ReportFormPanel getReport05Panel() {
      return report05Panel;
   }

   public Report06Panel getReport06Panel() {
      return report06Panel;
   }

   public Report07_31Context getReport07Panel() {
      return report07Panel;
   }

   public ReportListener getReport17Panel() {
      return report17Panel;
   }

   public ReportPanelBase getReport24Panel() {
      return report24Panel;
   }

   public ReportsTabPanel3 getReportXxPanel() {
      return reportXxPanel;
   }

   /**
    * Draws through bufferImage, an off-screen copy of the panel, so some repaints copy that image
    * instead of painting the children again.
    */
   public void paint(Graphics p1) {
      // A missing buffer, or one whose size differs from the panel, bumps repaintBuffer to mark a
      // pending full redraw.
      if (bufferImage == null || bufferImage.getWidth() != getWidth() || bufferImage.getHeight() != getHeight()) {
         repaintBuffer++;
      }

      bufferImage = getBufferedImageFromHeap(1);

      // The buffer is then fetched again; if none is available the panel is not painted at all.
      if (bufferImage == null) {
         return;
      }
      // With buffering on, the copy is drawn as is when no redraw is pending, or when the clip
      // matches neither the panel size nor the parent's visible size. Example: a pending redraw
      // with a small clip still draws the old copy and keeps the counter above zero. With
      // buffering off, every paint redraws the children.
      if (isPaintBuffer() &&
            (repaintBuffer <= 0 || p1.getClip() != null && !EqualsSizes(p1.getClip(), this.getSize()) && !EqualsSizes(p1.getClip(), this.getParentVisibleSize()))) {
         p1.drawImage(bufferImage, 0, 0, null);
         return;
      }
      // Reaching here means a full paint: the pending count is cleared, the children paint into
      // the buffer with the shared rendering hints and the same clip, and the buffer is copied to
      // the real graphics.
      if (repaintBuffer > 0) {
         repaintBuffer = 0;
      }
      Graphics2D g = bufferImage.createGraphics();
      g.setRenderingHints(RenderingHints);
      g.setClip(p1.getClip());

      super.paint(g);
      g.dispose();
      p1.drawImage(bufferImage, 0, 0, null);
   }
}

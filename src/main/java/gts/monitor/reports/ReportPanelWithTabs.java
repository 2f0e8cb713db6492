/*
 * Settings panel for a Report07_31Context that shows option groups according to the type of the
 * context's current report and, when closed, also closes the monitor's report settings frame.
 */
package gts.monitor.reports;

import gts.client.swing.GFloatPanel;
import gts.common.report.ReportLoader;
import gts.common.routes.RouteChecker;

class ReportPanelWithTabs extends ReportSettingsPanel {

   final Report07_31Context owner;

   /**
    * owner is set before the superclass constructor, so overridden methods such as getRouteChecker
    * can use it if that constructor calls them.
    */
   ReportPanelWithTabs(Report07_31Context refEditForm) {
      owner = refEditForm;
      super();
   }

   protected RouteChecker getRouteChecker() {
      return owner.monitor.getRoutesManager();
   }

   @Override
   public void initialize() {
      // There are three tiers, tested with instanceof, so subclasses such as the InContext panels
      // match their base types. The listed types show every option group; Report11Panel and
      // Report20Panel show only the other-sources panel with its flight and payment checkboxes;
      // any other report, or null, hides all seven controls.
      ReportLoader report = owner.getReport();
      if (report instanceof Report07_00Panel || report instanceof Report07_01Panel
            || report instanceof Report0710Panel || report instanceof Report0711Panel
            || report instanceof Report0720Panel || report instanceof Report0721Panel
            || report instanceof Report07_30Panel || report instanceof Report07_31Panel
            || report instanceof Report07_40Panel || report instanceof Report07_41Panel
            || report instanceof ReportTablePanel2 || report instanceof Report0751Panel
            || report instanceof Report_07_60_Panel || report instanceof Report_07_61_Panel
            || report instanceof Report07_02Panel || report instanceof Report0712Panel
            || report instanceof Report07_22Panel || report instanceof Report07_32Panel
            || report instanceof Report0762Panel || report instanceof Report07_42Panel
            || report instanceof Report07_52Panel) {
         mainOptionsPanel.setVisible(true);
         timeUnitsPanel.setVisible(true);
         otherSourcesPanel.setVisible(true);
         flightsOtherSourcesCheckBox.setVisible(true);
         paymentsOtherSourcesCheckBox.setVisible(true);
         passengersOtherSourcesCheckBox.setVisible(true);
         percentFactPanel.setVisible(true);
      } else if (report instanceof Report11Panel || report instanceof Report20Panel) {
         mainOptionsPanel.setVisible(false);
         timeUnitsPanel.setVisible(false);
         otherSourcesPanel.setVisible(true);
         flightsOtherSourcesCheckBox.setVisible(true);
         paymentsOtherSourcesCheckBox.setVisible(true);
         passengersOtherSourcesCheckBox.setVisible(false);
         percentFactPanel.setVisible(false);
      } else {
         mainOptionsPanel.setVisible(false);
         timeUnitsPanel.setVisible(false);
         otherSourcesPanel.setVisible(false);
         flightsOtherSourcesCheckBox.setVisible(false);
         paymentsOtherSourcesCheckBox.setVisible(false);
         passengersOtherSourcesCheckBox.setVisible(false);
         percentFactPanel.setVisible(false);
      }
      // Visibility is settled before the base initialize runs.
      super.initialize();
   }

   @Override
   protected void close() {
      // After the base close, the monitor's report settings frame is closed too, when one exists.
      super.close();
      GFloatPanel frame = owner.monitor.getReportSettingsFrame();
      if (frame != null) {
         frame.close();
      }
   }
}

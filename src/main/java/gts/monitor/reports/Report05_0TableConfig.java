/*
 * Table settings for the report panel that leave out the reset-widths menu item when the
 * ReportTablesResetWidths setting already resets widths after each load.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report05_0TableConfig extends GTableConfig {
   final Report05_0Panel ownerPanel;

   Report05_0TableConfig(Report05_0Panel ownerPanel) {
      this.ownerPanel = ownerPanel;
      super();
   }

   protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
      return !UIManager.settings.getBoolean("ReportTablesResetWidths") ? super.createMenuItemResetWidths(popupMenu) : this;
   }
}

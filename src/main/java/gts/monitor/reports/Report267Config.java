/*
 * Table configuration for report 26.7 whose reset-widths menu item depends on the
 * ReportTablesResetWidths setting.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report267Config
  extends GTableConfig
  {
    final Report267Panel owner;

    Report267Config( Report267Panel _owner )
      {
        super();
        owner = _owner;
      }

    @Override
    protected GTableConfig createMenuItemResetWidths( JPopupMenu _popupMenu )
      {
        // When the setting is true, no item is added and the config returns itself; when it is
        // false, the inherited item is created.
        return !UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue() ? super.createMenuItemResetWidths(_popupMenu) : this;
      }
  }

/*
 * Sets up the report panel's table: combo-box header filters, columns hidden on first show or by
 * role, the panel's popup menu, and opening the history map on double click. The width step
 * applies the first-show defaults and also enforces the session role's column flags each time it
 * runs. Double-click reuses Report05_0Panel.valueChanged. Its source check passes because this
 * table is that panel's reportTable and the event carries this table's selection model.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class Report05_1Table extends ReportTable4 {
   final Report05_0Panel ownerPanel;

   Report05_1Table(Report05_0Panel ownerPanel, String name, GTableConfig tableConfig, GTableModel tableModel) {
      this.ownerPanel = ownerPanel;
      super(name, tableConfig, tableModel);
   }

   protected void initializeColumns() {
      super.initializeColumns();
      // Columns 1 to 8, 11 to 15, 17 to 21, 23 and 24, 20 columns in all, get combo-box headers.
      // The renderer is shared, and each column gets its own editor.
      GTableHeaderCellComboBoxRenderer headerCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 1);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 2);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 3);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 4);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 5);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 6);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 7);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 8);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 11);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 12);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 13);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 14);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 15);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 17);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 17);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 18);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 18);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 19);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 19);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 20);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 20);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 21);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 21);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 23);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 23);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 24);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 24);
   }

   protected void initializeWidthColumns() {
      int[] widths = CommonUtils.parseIntArray(UIManager.settings.getString(this.getName() + "_WidthCols"), ",");
      super.initializeWidthColumns();
      // no saved widths yet: hide these columns by default
      if (widths == null) {
         // Columns 3 to 8, 13 and 14 start hidden; columns 3 to 8 are also the ones the role flags
         // below control.
         this.setVisibleColumn(false, 3);
         this.setVisibleColumn(false, 4);
         this.setVisibleColumn(false, 5);
         this.setVisibleColumn(false, 6);
         this.setVisibleColumn(false, 7);
         this.setVisibleColumn(false, 8);
         this.setVisibleColumn(false, 13);
         this.setVisibleColumn(false, 14);
      }

      // columns the user's role may not see are hidden and removed from the menus
      RoleSnapshot roleSnapshot = ownerPanel.monitor.getBroker().getSession();
      // Without a session no role limits are applied. A flag missing from the role also leaves
      // columns visible, since getFlag is passed true as its fallback value.
      if (roleSnapshot != null) {
         if (!roleSnapshot.getFlag("mon_device_info_plus_company", true)) {
            // Both menu arrays are cleared so the company columns 3 and 4 cannot be brought back
            // from either menu list, and then the columns are hidden.
            this.tableConfig.getColumnsInMenu()[3] = false;
            this.tableConfig.getColumnsInMenu()[4] = false;
            this.tableConfig.getColumnsInMenuCopy()[3] = false;
            this.tableConfig.getColumnsInMenuCopy()[4] = false;
            this.setVisibleColumn(false, 3);
            this.setVisibleColumn(false, 4);
            // The width properties are written right away to store the hidden state. The role
            // checks run after the default check, so they apply whether or not widths were saved.
            this.writePropertiesWidthColumns();
         }

         if (!roleSnapshot.getFlag("mon_device_info_plus_auto", true)) {
            // The auto flag controls columns 5 to 8 in the same way.
            this.tableConfig.getColumnsInMenu()[5] = false;
            this.tableConfig.getColumnsInMenu()[6] = false;
            this.tableConfig.getColumnsInMenu()[7] = false;
            this.tableConfig.getColumnsInMenu()[8] = false;
            this.tableConfig.getColumnsInMenuCopy()[5] = false;
            this.tableConfig.getColumnsInMenuCopy()[6] = false;
            this.tableConfig.getColumnsInMenuCopy()[7] = false;
            this.tableConfig.getColumnsInMenuCopy()[8] = false;
            this.setVisibleColumn(false, 5);
            this.setVisibleColumn(false, 6);
            this.setVisibleColumn(false, 7);
            this.setVisibleColumn(false, 8);
            this.writePropertiesWidthColumns();
         }
      }

   }

   public boolean popupTrigger(MouseEvent evt) {
      if (super.popupTrigger(evt)) {
         // Shows the panel's shared popup menu, whose items come from the table config, 2 pixels
         // off the pointer.
         ownerPanel.popupMenu.show(this, evt.getX() + 2, evt.getY() + 2);
         return true;
      } else {
         return false;
      }
   }

   public void mouseClicked(MouseEvent evt) {
      super.mouseClicked(evt);
      if (evt.getClickCount() == 2 && !ownerPanel.getMonitor().getHistoryMap().isVisible()) {
         // A synthetic, non-adjusting event over the current selection range makes the panel
         // select the row's track point before the map opens.
         ownerPanel.valueChanged(new ListSelectionEvent(this.selectionModel, this.selectionModel.getMinSelectionIndex(), this.selectionModel.getMaxSelectionIndex(), false));
         // If no track point ended up selected, the map stays closed.
         if (ownerPanel.getMonitor().getSelectedTrackPoints().isEmpty()) {
            return;
         }

         // The map is shown here because the panel only centres it when it is already visible. Its
         // window layout is keyed by this table's name plus MapFrame.
         ownerPanel.getMonitor().getHistoryMap().loadLayout(this.getName() + "MapFrame").setVisible(true);
         ownerPanel.getMonitor().centerMap(ownerPanel.getMonitor().getFirstSelectedTrackPoint().getCoord());
         ownerPanel.getMonitor().updateMapViewport();
      }

   }
}

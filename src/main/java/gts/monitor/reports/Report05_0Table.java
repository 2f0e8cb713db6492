/*
 * Configures a report table's header combo-box filters, its default hidden columns, its popup menu
 * and opening the map on double click. It works through the owner panel's popup menu, monitor and
 * valueChanged listener. Double-clicking a row while the history map is closed runs the owner's
 * selection handling. It then opens the map window and centres it on the first selected track
 * point.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class Report05_0Table extends ReportTable4 {
   final ReportPanel05 ownerPanel;

   Report05_0Table(ReportPanel05 ownerPanel, String name, GTableConfig tableConfig, GTableModel tableModel) {
      this.ownerPanel = ownerPanel;
      super(name, tableConfig, tableModel);
   }

   protected void initializeColumns() {
      super.initializeColumns();
      // One renderer instance is shared by all combo-box header columns, while each column gets
      // its own editor. Columns 3 to 7, 9 to 13, 15 and 16 get them, 12 columns in all.
      GTableHeaderCellComboBoxRenderer headerCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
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
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 9);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 10);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 11);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 12);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 13);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 15);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);
      this.setHeaderCellRenderer(headerCellComboBoxRenderer, 16);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 16);
   }

   protected void initializeWidthColumns() {
      // The saved widths are read before the base call, so the check below sees the stored setting
      // as it was on entry; null means nothing was parsed.
      int[] widths = CommonUtils.parseIntArray(UIManager.settings.getString(this.getName() + "_WidthCols"), ",");
      super.initializeWidthColumns();
      // no saved widths yet: hide these columns by default
      if (widths == null) {
         this.setVisibleColumn(false, 6);
         this.setVisibleColumn(false, 7);
      }

   }

   public boolean popupTrigger(MouseEvent evt) {
      if (super.popupTrigger(evt)) {
         // The menu appears 2 pixels to the right of and below the pointer.
         ownerPanel.popupMenu.show(this, evt.getX() + 2, evt.getY() + 2);
         return true;
      } else {
         return false;
      }
   }

   public void mouseClicked(MouseEvent evt) {
      super.mouseClicked(evt);
      if (evt.getClickCount() == 2 && !ownerPanel.getMonitor().getHistoryMap().isVisible()) {
         // A synthetic, non-adjusting event over the current selection range runs the owner's
         // selection logic as if the selection had just settled.
         ownerPanel.valueChanged(new ListSelectionEvent(this.selectionModel, this.selectionModel.getMinSelectionIndex(), this.selectionModel.getMaxSelectionIndex(), false));
         // When the monitor holds no selected track point, the map stays closed.
         if (ownerPanel.getMonitor().getSelectedTrackPoints().isEmpty()) {
            return;
         }

         // The map is opened here because valueChanged only centres it when it is already visible.
         // The window layout is keyed by this table's name plus MapFrame.
         ownerPanel.getMonitor().getHistoryMap().loadLayout(this.getName() + "MapFrame").setVisible(true);
         ownerPanel.getMonitor().centerMap(ownerPanel.getMonitor().getFirstSelectedTrackPoint().getCoord());
         ownerPanel.getMonitor().updateMapViewport();
      }

   }
}

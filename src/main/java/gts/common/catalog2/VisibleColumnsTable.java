/*
 * Table for an AgroCropsDialog catalog with a 20-pixel checkbox column 0, a fixed 40-pixel column
 * 1 and a combo-box header on column 2, with rows drawn by FilteredRowRenderer. A click on column
 * 0's header while the catalog's showCount is set creates a SelectionToggleThread for this table.
 * A popup trigger opens the catalog's popup menu beside the pointer.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class VisibleColumnsTable extends DefaultTable {
   VisibleColumnsTable(AgroCropsDialog catalog, String name, GTableConfig config,
      GTableModel model) {
      this.catalog = catalog;
      super(name, config, model);
   }

   @Override
   protected void initializeColumns() {
      super.initializeColumns();

      // A single checkbox, styled with the table's font, foreground and selection background,
      // serves as the cell editor for column 0.
      GCheckBox c = new GCheckBox();
      c.setFont(getFont());
      c.setForeground(getForeground());
      c.setBackground(getSelectionBackground());

      // Флажок
      columnModel.getColumn(0).setMinWidth(20);
      columnModel.getColumn(0).setMaxWidth(20);
      columnModel.getColumn(0).setCellEditor(
         new GTableCellEditorDefault(c));

      columnModel.getColumn(1).setMinWidth(40);
      columnModel.getColumn(1).setMaxWidth(40);

      setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 2);
      setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
   }

   @Override
   protected void initializeWidthColumns() {
      super.initializeWidthColumns();

      // Флажок
      setVisibleColumn(false, 0);
      // Column 0 is hidden, and its width of 20 is stored under the table name plus "_VisCols0";
      // e.g. a table named "crops" uses the key "crops_VisCols0".
      UIManager.settings.put(getName() + "_VisCols" + 0, 20);
   }

   protected TableCellRenderer instanceTableCellRenderer(int[] alignments) {
      return new FilteredRowRenderer(this, alignments);
   }

   @Override
   public void mouseClickedHeader(MouseEvent e) {
      super.mouseClickedHeader(e);

      // Если был произведён клик заголовка столбца флажка, то выполняем
      // обработку инверситирования выбора

      int i = columnModel.getColumnIndexAtX(e.getPoint().x);

      // getColumnIndexAtX returns -1 when the click falls beyond the last column, so only a click
      // on column 0 itself matches.
      if ((i == 0) && catalog.showCount) {
         new SelectionToggleThread(this);
      }
   }

   @Override
   public boolean popupTrigger(MouseEvent e) {
      if (super.popupTrigger(e)) {
         // The menu opens 2 pixels right of and below the pointer, and true is returned only when
         // the base method saw a popup trigger.
         catalog.popupMenu.show(this, e.getX() + 2, e.getY() + 2);

         return true;
      }

      return false;
   }

   final AgroCropsDialog catalog;
}

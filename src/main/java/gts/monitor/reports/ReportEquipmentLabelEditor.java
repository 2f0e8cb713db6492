/*
 * Label-with-button cell editor that shows the equipment of the edited row's order item each time
 * editing starts. It finds the row object in the model's filtered data list. It then looks up the
 * order's agroEquipmentId in the owner's agro store and writes that equipment's text, or an empty
 * string when the store or equipment is missing.
 */
package gts.monitor.reports;

import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gtable.GTableCellLabelFieldEditor;
import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroOrderItem;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Редактор для поля указания Оборудования.
 */
class ReportEquipmentLabelEditor extends GTableCellLabelFieldEditor {

  final Report265Table owner;
  
  ReportEquipmentLabelEditor(Report265Table owner, GLabelFieldBtn label) {
	this.owner = owner;
    super(label);
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row, int column) {
    if (editorComponent != null && ((Object) editorComponent instanceof GLabelFieldBtn)) {
      GLabelFieldBtn labelF = (GLabelFieldBtn) (Object) editorComponent;
      Object obj = null;
      try {
        // The row index is applied to the filtered list, not the full data; an out-of-range index
        // leaves obj null.
        obj = ((GTableModel) table.getModel()).getFilteredDataList().get(row);
      } catch (IndexOutOfBoundsException e) {
    	// надо бы залоггировать эту ситуацию
      }
      // A null or non-AgroOrderItem row keeps whatever text the label already had.
      if (obj != null && (obj instanceof AgroOrderItem)) {
        AgroEquipment eq = (owner.owner.getAgroStore() != null
                                  ? owner.owner.getAgroStore().getEquipment(((AgroOrderItem) obj).getAgroOrder().agroEquipmentId) : null);
        // An empty string clears text left from an earlier row.
        labelF.setText(eq != null ? eq.toString() : "");
      }
    }
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

}

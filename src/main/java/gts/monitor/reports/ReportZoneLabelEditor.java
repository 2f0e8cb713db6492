/*
 * Label-with-button cell editor that, each time editing starts, shows the zone of the edited row's
 * order item. It finds the item in the model's filtered data list and resolves its zoneId through
 * the monitor's zones manager. An unknown zone gives empty text.
 */
package gts.monitor.reports;

import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gtable.GTableCellLabelFieldEditor;
import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.AgroOrderItem;
import gts.common.zones.Zone;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Редактор этикетки для поля Контур участка работы.
 */
class ReportZoneLabelEditor extends GTableCellLabelFieldEditor {

  final Report265Table owner;
  
  ReportZoneLabelEditor(Report265Table owner, GLabelFieldBtn label) {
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
        // The row index is applied to the filtered list; an out-of-range index leaves obj null and
        // the label unchanged.
        obj = ((GTableModel) table.getModel()).getFilteredDataList().get(row);
      } catch (IndexOutOfBoundsException e) {
    	// надо бы залоггировать эту ситуацию
      }
      if (obj != null && (obj instanceof AgroOrderItem)) {
        // The zone comes from the item's own zoneId, not from its order, and the zones manager is
        // used without a null check.
        Zone zone = owner.owner.monitor.getZonesManager().getZone(((AgroOrderItem) obj).zoneId);
        labelF.setText(zone != null ? zone.toString() : "");
      }
    }
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

}

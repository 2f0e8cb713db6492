/*
 * Table cell editor whose combo box is refilled with the owner's current crop list every time
 * editing starts, so the choices follow the agro store at that moment.
 */
package gts.monitor.reports;

import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.common.agrocache.CatalogRecord;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Редактор КОМБО для агро-объектов.
 */
class ReportAgroComboEditor extends GTableCellEditorDefault {

  final Report265Table owner;
  
  ReportAgroComboEditor(Report265Table owner, JComboBox comboBox) {
	this.owner = owner;
    super(comboBox);
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row, int column) {
    if (editorComponent != null && editorComponent instanceof GComboBox) {
      List objects = new ArrayList<>();
      // An empty CatalogRecord goes first, so a blank choice is offered even when no store exists.
      objects.add(0, new CatalogRecord());
      // Without an agro store the list holds only the blank entry.
      if (owner.owner.getAgroStore() != null) {
        objects.addAll(owner.owner.getAgroStore().getCropsList());
      }
      ((GComboBox) editorComponent).setObjects(objects);
    }
    // The base editor then receives the refreshed combo and the cell value.
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

}

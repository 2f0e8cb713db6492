/*
 * Table cell editor whose combo box is refilled from the monitor's catalog driver list each time
 * editing starts, with a blank entry first.
 */
package gts.monitor.reports;

import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.common.catalog.CatalogDriver;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Редактор КОМБО для классификаторов.
 */
class ReportCatalogComboEditor extends GTableCellEditorDefault {

  final Report265Table owner;
  
  ReportCatalogComboEditor(Report265Table owner, JComboBox comboBox) {
	this.owner = owner;
    super(comboBox);
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row, int column) {
    if (editorComponent != null && editorComponent instanceof GComboBox) {
      List objects = new ArrayList<>();
      // An empty CatalogDriver at index 0 gives a blank choice ahead of the real drivers.
      objects.add(0, new CatalogDriver());
      // Unlike the crop editor, there is no null check here, so catalog data and its driver list
      // are expected to be present.
      objects.addAll(owner.owner.monitor.getCatalogData().getDriverList());
      ((GComboBox) editorComponent).setObjects(objects);
    }
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

}

/*
 * Fuel report table with combo-box headers on most columns. It shows the panel's popup menu on a
 * popup trigger, and on a double-click it opens and centres the history map on the selected
 * record. A double-click first reuses Report27Panel.valueChanged so the monitor's selected track
 * point matches the row. It then uses either that point or the fuel station coordinates of the
 * record's terminal.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport27;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.FuelStation;
import gts.common.catalog.FuelTerminal;
import gts.common.map.MapPoint;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class Report27Table extends ReportTable4 {

  final Report27Panel owner;

  Report27Table(Report27Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel) {
    this.owner = owner;
    super(name, tableConfig, tableModel);
  }

  /**
   * Twelve columns (3 to 6, 9 to 14, 16 and 17) get combo-box headers; they share one renderer,
   * but each gets its own editor.
   */
  protected void initializeColumns() {
    super.initializeColumns();

    GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();

    setHeaderCellRenderer(renderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    setHeaderCellRenderer(renderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    setHeaderCellRenderer(renderer, 5);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
    setHeaderCellRenderer(renderer, 6);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
    setHeaderCellRenderer(renderer, 9);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
    setHeaderCellRenderer(renderer, 10);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);
    setHeaderCellRenderer(renderer, 11);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
    setHeaderCellRenderer(renderer, 12);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);
    setHeaderCellRenderer(renderer, 13);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);
    setHeaderCellRenderer(renderer, 14);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);
    setHeaderCellRenderer(renderer, 16);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 16);
    setHeaderCellRenderer(renderer, 17);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 17);
  }

  public boolean popupTrigger(MouseEvent e) {
    if (super.popupTrigger(e)) {
      // The menu opens 2 pixels right of and below the click point.
      owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    } else {
      return false;
    }
  }

  public void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);

    // Double-clicks act only while the history map is hidden.
    if (e.getClickCount() == 2) {
      if (owner.getMonitor().getHistoryMap().isVisible()) {
        return;
      }

      // Re-runs the panel's selection logic for the current selection range so the selected track
      // point is set before the checks below. Because the map is hidden, valueChanged does not
      // centre it.
      owner.valueChanged(
        new ListSelectionEvent(
          selectionModel, selectionModel.getMinSelectionIndex(), selectionModel.getMaxSelectionIndex(), false));

      Object selectedValue = getModel().getDataSelectedRow();

      // When the record gave a track point, the map frame is restored from the layout named after
      // the table plus "MapFrame", shown, and centred on the first selected point.
      if (!owner.getMonitor().getSelectedTrackPoints().isEmpty()) {
        owner.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame").
          setVisible(true);
        owner.getMonitor().centerMap(owner.getMonitor().getFirstSelectedTrackPoint().getCoord());
        owner.getMonitor().updateMapViewport();
      } else if (selectedValue != null && selectedValue instanceof BReport27) {
        FuelStation fuelStation = null;
        FuelTerminal fuelTerminal = owner.getMonitor().getCatalogData().
          findFuelTerminalBySerial(((BReport27)selectedValue).serialNumberFuelTerminal);
        if (fuelTerminal != null) {
          fuelStation = owner.getMonitor().getCatalogData().findFuelStation(fuelTerminal.catalogFuelStationId);
        }

        if (fuelStation != null && fuelStation.longitude > 0d && fuelStation.latitude > 0d) {
          owner.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame").
            setVisible(true);
          owner.getMonitor().centerMap(new MapPoint(fuelStation.longitude, fuelStation.latitude));
          owner.getMonitor().updateMapViewport();
        }
      }
    }
  }
}

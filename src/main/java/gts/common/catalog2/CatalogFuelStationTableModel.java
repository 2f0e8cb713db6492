package gts.common.catalog2;

import gts.broker.users.BUserCatalogFuelStationLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.FuelStation;
import gts.common.catalog.FuelTerminal;

import java.util.ArrayList;
import java.util.List;

// ***********************************************************
//        FuelStation catalog table model
// ***********************************************************

class CatalogFuelStationTableModel extends GTableModel
{
   /**
    * Builds the row model for the fuel station catalog; the panel reference is kept so a data
    * refresh can restore the selected station.
    */
   public CatalogFuelStationTableModel(CatalogPanel catalogPanel, String[] headerTitles, List dataList)
   {
      // the panel must be set before the base constructor can call back into this model
      this.catalogPanel = catalogPanel;

      super(headerTitles, dataList);
   }

   final CatalogPanel catalogPanel;

   @Override
   public Object getValue(Object data, int columnIndex)
   {
      // Only FuelTerminal rows give values; any other row type or an unknown column yields null.
      Object value = null;

      if (data != null && data instanceof FuelTerminal) {
         FuelTerminal terminal = (FuelTerminal) data;
         switch (columnIndex) {
            // Column 0 returns the terminal itself only so getValueAt can tell a real row from a
            // null one before swapping in the row number.
            case 0: value = terminal; break;
            case 1: value = terminal.serialNumber; break;
            case 2: value = terminal.name; break;
         }
      }

      return(value);
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      Object value = null;
      // A row index past the end of the filtered list leaves value null and shows an empty cell
      // rather than throwing.
      try { value = getValue(getFilteredDataList().get(rowIndex), columnIndex); } catch (IndexOutOfBoundsException e) {}

      if (value != null) {
         switch (columnIndex) {
            // Column 0 shows a one-based row number, e.g. row index 0 shows 1.
            case 0: value = rowIndex+1; break;
         }
      }

      // Null is never handed to the table; missing values render as an empty string.
      return(value != null ? value : "");
   }

   @Override
   public void fireTableDataChanged()
   {
      // The selected row may hold a FuelStation or a user link; a link is resolved through the
      // catalog by its station id so the refresh can keep that station selected.
      Object rowData = catalogPanel.stationsTable.getModel().getDataSelectedRow();

      FuelStation fuelStation = null;
      if (rowData != null) {
         if (rowData instanceof FuelStation) {
            fuelStation = (FuelStation) rowData;
         } else
         if (rowData instanceof BUserCatalogFuelStationLink) {
            fuelStation = catalogPanel.refresher.findFuelStation(((BUserCatalogFuelStationLink) rowData).catalogFuelStationId);
         }
      }

      // With no resolvable selection an empty list is passed, so no row is reselected.
      fireTableDataChanged(fuelStation != null ? fuelStation.getTerminals() : new ArrayList());
   }
}

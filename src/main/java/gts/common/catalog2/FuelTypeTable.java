/*
 * Fuel type table that pins column 0 to exactly 40 px. When the base table reports a popup
 * trigger, it opens the owning panel's popup menu two pixels right of and below the click.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class FuelTypeTable extends DefaultTable
{
   final FuelTypeCatalogPanel panel;

   FuelTypeTable(FuelTypeCatalogPanel panel, String tableId, GTableConfig config, GTableModel model)
   {
        this.panel = panel;

        super(tableId, config, model);
    }

   @Override
    protected void initializeColumns()
	{
      super.initializeColumns();

      columnModel.getColumn(0).setMinWidth(40);
      columnModel.getColumn(0).setMaxWidth(40);
	}

   @Override
   public boolean popupTrigger(MouseEvent mouseEvent)
	{
		if (super.popupTrigger(mouseEvent)) {
			panel.popupMenu.show(this, mouseEvent.getX()+2, mouseEvent.getY()+2);
			return(true);
		}
		return(false);
	}
}

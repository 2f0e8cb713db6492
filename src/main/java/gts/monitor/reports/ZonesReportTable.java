/*
 * Zones report table that installs header editors and renderers and opens the owning tab's popup
 * menu on a popup trigger. Columns 3 and 9 share one time renderer but have separate editors.
 * Column 12 gets a counter, and columns 4 and 5 share a combo-box renderer with separate editors.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellCounterEditor;
import gts.client.swing.gtable.GTableHeaderCellCounterRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class ZonesReportTable
  extends ReportTable4
{
  final DeviceReportTab owner;
  
  ZonesReportTable(DeviceReportTab owner, String name, GTableConfig config, GTableModel model)
  {
    // owner is set before super(), so it is already available while the superclass constructor
    // runs.
    this.owner = owner;
    super(name, config, model);
  }
  
  @Override
  protected void initializeColumns()
  {
    super.initializeColumns();
    
    ZonesTimeHeaderRenderer timeRenderer = new ZonesTimeHeaderRenderer(this);
    
    setHeaderCellRenderer(timeRenderer, 3);
    setHeaderCellEditor(new ZonesFirstTimeHeaderEditor(this), 3);
    setHeaderCellRenderer(timeRenderer, 9);
    setHeaderCellEditor(new ZonesSecondTimeHeaderEditor(this), 9);
    
    setHeaderCellRenderer(new GTableHeaderCellCounterRenderer(), 12);
    setHeaderCellEditor(new GTableHeaderCellCounterEditor(), 12);
    
    GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
    setHeaderCellRenderer(comboBoxRenderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    setHeaderCellRenderer(comboBoxRenderer, 5);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
  }
  
  @Override
  public boolean popupTrigger(MouseEvent e)
  {
    if (super.popupTrigger(e))
    {
      // The menu is shown 2 pixels right of and below the pointer. The method returns false when
      // the inherited check does not treat the event as a popup trigger.
      this.owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    return false;
  }
}

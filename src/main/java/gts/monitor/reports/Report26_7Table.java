/*
 * Report 26.7 table that puts combo-box header renderers and editors on columns 1 to 3 and opens
 * its owner's popup menu on a popup trigger.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Report 26.7 table with combo filter headers on columns 1 to 3.
 */
class Report26_7Table
  extends gts.monitor.reports.ReportTable4
  {
    final Report267Panel owner;

    Report26_7Table( Report267Panel _owner, String _name, GTableConfig _tableConfig, GTableModel _tableModel )
      {
        super(_name, _tableConfig, _tableModel);
        // owner is set only after the base constructor returns; popupTrigger reads it on mouse
        // events.
        owner = _owner;
      }

    @Override
    protected void initializeColumns()
      {
        super.initializeColumns();

        // One renderer instance draws all three headers, while each column gets its own editor.
        final GTableHeaderCellComboBoxRenderer hr = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(hr, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(hr, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(hr, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
      }

    @Override
    public boolean popupTrigger( MouseEvent _mouseEvent )
      {
        if( super.popupTrigger(_mouseEvent) )
          {
            // The menu opens two pixels right of and below the click.
            owner.popupMenu.show(this, _mouseEvent.getX() + 2, _mouseEvent.getY() + 2);
            return true;
          }
        return false;
      }
  }

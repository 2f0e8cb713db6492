/*
 * GTable base for report tables that installs a ReportCellRenderer in place of the default cell
 * renderer.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import javax.swing.table.TableCellRenderer;

public class ReportTable4<M extends GTableModel>
  extends GTable
  {
    public ReportTable4( String _name, GTableConfig _tableConfig, GTableModel _tableModel )
      {
        super(_name, _tableConfig, _tableModel);
      }

    /**
     * Takes the per-column alignments and hands them, with this table, to the renderer.
     */
    protected TableCellRenderer instanceTableCellRenderer( int[] _alignments )
      {
        return new ReportCellRenderer(this, _alignments);
      }
  }

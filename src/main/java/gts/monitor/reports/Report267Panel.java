/*
 * Report 26.7 tab. createComponents builds a sortable Report26_7Table and its popup menu,
 * layoutComponents places the table in a scroll pane, and refreshData later replaces the table's
 * model with a Report26_7Model. Headers start as the pieces of string 1669 split on "::". When
 * data arrives, the name of each non-null catalog fuel type is appended as a column. The table and
 * menu exist only after createComponents, so the other methods rely on it running first.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.FuelType;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

public class Report267Panel
  extends ReportBase
  {
    private String[] headerNames;
    private int[] alignments;
    private GTable table;
    JPopupMenu popupMenu;

    public Report267Panel( MainMonitorPanel _monitor, ReportTabbedPanel2 _owner )
      {
        super(_monitor, new BorderLayout(), _owner);
      }

    @Override
    protected void createComponents()
      {
        super.createComponents();

        popupMenu = new GPopupMenu();
        // The split pieces pass through normalizeStrings before they become header names.
        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1669).split("::"));
        // Alignments and sort flags cover the first four columns; column 0 is not sortable.
        alignments = new int[]{4, 2, 2, 2};
        final GTableConfig tableConfig =(GTableConfig)new Report267Config(this);
        tableConfig.setHeaderColumnsNames(headerNames);
        tableConfig.setColumnsAlignment(alignments);
        tableConfig.setColumnAlignmentDefault(4);
        tableConfig.setColumnsSorting(new boolean[]{false, true, true, true});
        tableConfig.setColumnSorting(true);
        // Menu items go into popupMenu, which the owner's table can show.
        tableConfig.createMenusItems(popupMenu);

        final Report267Data tableModelData = new Report267Data(this);
        // The first model is a Report267Data; refreshData later swaps in a Report26_7Model.
        table = (GTable)new Report26_7Table(this, "Report_26_7_ReportTable", tableConfig, tableModelData);
      }

    @Override
    protected void layoutComponents()
      {
        super.layoutComponents();
        add(new GScrollPane(table), BorderLayout.CENTER);
      }

    @Override
    public int getId()
      {
        return 51;
      }

    @Override
    public boolean isReady()
      {
        return false;
      }

    @Override
    public GTableModel getTableModel()
      {
        return table.getModel();
      }

    public void refreshData( List _list )
      {
        // An empty list resets the headers to the base names alone, so fuel columns from an
        // earlier load disappear.
        if( _list.isEmpty())
          headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1669)).split("::"));
        else
          {
    String[] timeCols = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1669)).split("::"));
            List headerList = CommonUtils.getList(timeCols);
    // Fuel types are sorted by their natural order before their names are appended, and null
    // entries are skipped. Four base names and two fuel types give six headers.
    FuelType[] fuelTypes = monitor.getCatalogData().getFuelTypeArray();
            Arrays.sort(fuelTypes);
            for( FuelType ft : fuelTypes )
          {
                if( ft != null )
                  headerList.add(ft.name);
          }
            headerNames = (String[])headerList.toArray(new String[0]);
          }

        // The config gets the new names before the model is replaced. The list is pushed only
        // after setModel, so it lands in the model whose columns match.
        table.getTableConfig().setHeaderColumnsNames(headerNames);
        table.setModel(new Report26_7Model(this, headerNames));
        table.getModel().fireTableDataChanged(_list);
      }

    public void setLoading( boolean _loading )
      {
        // Only sets the inherited loading flag.
        loading = _loading;
      }
  }

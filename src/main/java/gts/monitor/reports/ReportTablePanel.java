/*
 * Panel for the fourth report view. It builds a nine-column table whose header names and tooltips
 * come from the string table, attaches a popup menu and places the table in a scroll pane. The
 * table, its model and its config each keep a reference back to this panel, which they use for the
 * monitor, the popup menu and the date range. hasEditorValue pushes a value into one of the header
 * combo editors and reports whether that editor now holds a non-empty value.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderGroupable;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class ReportTablePanel extends ReportBase {
    private String[] headerNames;
    private String[] headerTooltips;
    private int[] columnsAlignment;
    
    private GTable table;
    JPopupMenu popupMenu;

    public ReportTablePanel(MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
        super(monitor, new BorderLayout(), parent);
    }
    
    @Override
    protected void createComponents() {
        super.createComponents();
        
        // initialize the table header
        headerNames     = CommonUtils.normalizeStrings(UIManager.getStrings().get(761).split("::"));
        headerTooltips  = CommonUtils.normalizeStrings(UIManager.getStrings().get(762).split("::"));
        // One entry per column, indices 0 to 8: columns 0, 7 and 8 are right-aligned, columns 1 to
        // 5 are left-aligned, and column 6 is centred.
        columnsAlignment = new int[]{
            SwingConstants.RIGHT, 
            SwingConstants.LEFT, 
            SwingConstants.LEFT, 
            SwingConstants.LEFT, 
            SwingConstants.LEFT, 
            SwingConstants.LEFT, 
            SwingConstants.CENTER,
            SwingConstants.RIGHT,
            SwingConstants.RIGHT};
        
        popupMenu = new GPopupMenu();
        GTableConfig tableConfig = new ReportTableConfig4(this);
        tableConfig.setHeaderColumnsNames(headerNames);
        tableConfig.setHeaderColumnsTooltips(headerTooltips);
        tableConfig.setColumnsAlignment(columnsAlignment);
        // The menu items are created into popupMenu before the table exists; ReportTable2 later
        // shows this same menu.
        tableConfig.createMenusItems(popupMenu);

        // Ok create the table
        GTableModel dtm = new ReportTableModel2(this);
        table = new ReportTable2(this, "Report_15_3_ReportTable", tableConfig, dtm);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        
        // put the table
        add(new GScrollPane(table), BorderLayout.CENTER);
    }
    
    @Override
    public int getId() {
        return 26;
    }
    
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public GTableModel getTableModel() {
        return table.getModel();
    }

    /**
     * In this component (Table) the value of the object comes from the header cell editor...
     */
    public boolean hasEditorValue(Object editorObject, int columnIndex) {
        boolean hasEditorValue = false;
        
        // Only columns 3 to 5 are checked; any other index gives false without touching an editor.
        // A value counts only when it is non-null and its toString() is not empty, so an object
        // that prints as "" gives false.
        if (columnIndex==3 || columnIndex==4 || columnIndex==5) {
            // The cast relies on ReportTable2 having installed a GTableHeaderCellComboBoxEditor on
            // each of columns 1 to 5.
            GTableHeaderCellComboBoxEditor tableCellEditor = (GTableHeaderCellComboBoxEditor)((GTableHeaderGroupable)table.getTableHeader()).getCellEditor(columnIndex);
            
            tableCellEditor.setEditorValue(editorObject);
            
            hasEditorValue = tableCellEditor.getEditorValue()!=null && 
                             !tableCellEditor.getEditorValue().toString().isEmpty();
            
        }
        
        return hasEditorValue;
    }
    
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}

/*
 * Report tab holding one sortable table and its popup menu, whose columns are rebuilt whenever new
 * report data arrives. createComponents sets up the column titles, the table config, the menu and
 * the first model; layoutComponents puts the table in a scroll pane; reloadData swaps in a fresh
 * column model built for the data. The popupMenu field is shared with Report26_3Table, which shows
 * it on a popup trigger.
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

/**
 * Вкладка - данные отчёта: Отчёт_26_3.
 */
public class Report26_3Panel extends ReportBase {

    private String[] columnNames;
    private int[] columnAlignments;
    private GTable table;

    JPopupMenu popupMenu;

    /**
     * Класс, представляющий вкладку "Данные отчета",
     * для таблицы отчёта 26_3.
     *
     * @param monitor главная панель программы.
     * @param tabbedPanel панель вкладок таблиц отчета.
     */
    public Report26_3Panel(final MainMonitorPanel monitor, final ReportTabbedPanel2 tabbedPanel) {
        super(monitor, new BorderLayout(), tabbedPanel);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Created before the table config so that createMenusItems has a menu to fill.
        popupMenu = new GPopupMenu();

        // Titles come from one localized string whose parts are separated by "::"; the alignment
        // and sorting arrays below hold two entries each, one per title expected here.
        columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1641).split("::"));
        columnAlignments = new int[]{
            4,
            2,
        };

        // создание настраиваемой таблицы и привязка к ней обьекта модели
        GTableConfig tableConfig = new Report26_3TableConfig(this); //конфигурация таблицы
        tableConfig.setHeaderColumnsNames(columnNames); //имена колонок заголовка
        tableConfig.setColumnsAlignment(columnAlignments); //задаем выравнивания ячеек колонок
        tableConfig.setColumnAlignmentDefault(4);
        // The first column cannot be sorted; the second can.
        tableConfig.setColumnsSorting(new boolean[]{false, true});
        tableConfig.setColumnSorting(true);

        //Пункты меню таблицы
        tableConfig.createMenusItems(popupMenu);

        GTableModel model = new Report26_3Model(this);
        table = new Report26_3Table(this, "Report_26_3_ReportTable", tableConfig, model);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        //таблица в скроллинге
        add(new GScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        return 46;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public GTableModel getTableModel() {
        return table.getModel();
    }

    public void reloadData(List data) {
        //перестраивание колонок отчета.
        if (data.isEmpty()) {
            //Отчёт без данных, строим колонки по UIManager.getStrings().get(1641)
            columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1641).split("::"));
        } else {
            //Отчёт с данными
            List names = CommonUtils.getList(CommonUtils.normalizeStrings(UIManager.getStrings().get(1641).split("::")));

            // With data present, one extra column per fuel type in the catalog is appended after
            // the base titles, in sorted order and skipping null entries; for example, base titles
            // A, B and fuel types X, Y give A, B, X, Y.
            FuelType[] fuelTypes = monitor.getCatalogData().getFuelTypeArray();
            Arrays.sort(fuelTypes);
            for (FuelType ft : fuelTypes) {
                if (ft != null) {
                    names.add(ft.name);
                }
            }
            columnNames = (String[]) names.toArray(new String[0]);
        }
        // Header names are updated on the config before the new model is installed, and the data
        // is fired through getModel only after setModel, so the rows go to the new model built for
        // these same names.
        table.getTableConfig().setHeaderColumnsNames(columnNames);
        table.setModel(new Report26_3ColumnModel(this, columnNames));

        table.getModel().fireTableDataChanged(data);
    }

    public void setLoading(boolean loading) {
        // Writes the loading flag inherited from ReportBase.
        this.loading = loading;
    }
}

/*
 * Report tab whose table starts with nine titled columns and gains one column per fuel type when
 * data is reloaded. createComponents builds the config, popup menu, model and table in that order;
 * layoutComponents wraps the table in a scroll pane; reloadData replaces the model with one built
 * for the current column names. The popupMenu field is read by Report26_4Table when a popup is
 * triggered.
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
 * Вкладка - данные отчёта: Отчёт_26_4.
 */
public class Report26_4Panel extends ReportBase {

    private String[] columnNames;
    private int[] columnAlignments;
    private GTable table;

    JPopupMenu popupMenu;

    /**
     * Класс, представляющий вкладку "Данные отчета",
     * для таблицы отчёта 26_4.
     *
     * @param monitor главная панель программы.
     * @param tabbedPanel панель вкладок таблиц отчета.
     */
    public Report26_4Panel(final MainMonitorPanel monitor, final ReportTabbedPanel2 tabbedPanel) {
        super(monitor, new BorderLayout(), tabbedPanel);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Titles are split from one localized string on "::"; the alignment and sorting arrays
        // below each hold nine entries, one per title expected here.
        columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1642).split("::"));
        columnAlignments = new int[]{
            4,
            2,
            2,
            2,
            2,
            2,
            2,
            2,
            2
        };

        // Must exist before createMenusItems below, which adds the config's items to it.
        popupMenu = new GPopupMenu();

        // создание настраиваемой таблицы и привязка к ней обьекта модели
        GTableConfig tableConfig = new Report26_4TableConfig(this); //конфигурация таблицы
        tableConfig.setHeaderColumnsNames(columnNames); //имена колонок заголовка
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.setColumnAlignmentDefault(4);
        // Only the first column is excluded from sorting.
        tableConfig.setColumnsSorting(new boolean[]{false, true, true, true, true, true, true, true, true});
        tableConfig.setColumnSorting(true);

        //Пункты меню таблицы
        tableConfig.createMenusItems(popupMenu);

        GTableModel model = new Report26_4Model(this);
        table = new Report26_4Table(this, "Report_26_4_ReportTable", tableConfig, model);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        //таблица в скроллинге
        add(new GScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        return 47;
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
            //Отчёт без данных, строим колонки по UIManager.getStrings().get(1642)
            columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1642).split("::"));
        } else {
            //Отчёт с данными
            List names = CommonUtils.getList(CommonUtils.normalizeStrings(UIManager.getStrings().get(1642).split("::")));

            // Fuel types are sorted and appended after the base titles, skipping null entries,
            // while an empty data list keeps only the base titles; for example, base titles A, B
            // with fuel types X, Y give A, B, X, Y.
            FuelType[] fuelTypes = monitor.getCatalogData().getFuelTypeArray();
            Arrays.sort(fuelTypes);
            for (FuelType ft : fuelTypes) {
                if (ft != null) {
                    names.add(ft.name);
                }
            }
            columnNames = (String[]) names.toArray(new String[0]);
        }
        // Header names go to the config first, then the new model replaces the old one, and the
        // data is fired through getModel after setModel so it reaches the model built for these
        // names.
        table.getTableConfig().setHeaderColumnsNames(columnNames);
        table.setModel(new Report26_4ColumnModel(this, columnNames));

        table.getModel().fireTableDataChanged(data);
    }

    public void setLoading(boolean loading) {
        // Writes the loading flag inherited from ReportBase.
        this.loading = loading;
    }
}

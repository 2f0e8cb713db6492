/*
 * Report panel for 22.12 that shows a Report_22_13ColumnsTable in a scroll pane. createComponents
 * takes header names from UI string 1762 split on "::" and sets twenty alignment codes. It then
 * builds the config, the popup menu, the model and the table. layoutComponents places that table,
 * so it depends on createComponents. stateChanged calls isLoaded on every change event.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Панель отчёта 22.12.
 */
public class Report2212Panel extends ReportBase
    implements ChangeListener {

  private String[] columnNames;
  private int[] columnAlignments;

  private GTable table;
  JPopupMenu popupMenu;

  public Report2212Panel(MainMonitorPanel monitor,
      ReportTabbedPanel2 owner) {
    super(monitor, new BorderLayout(), owner);
  }

  @Override
  protected void createComponents() {
    super.createComponents();

    this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings()
        .get(1762).split("::"));
    // Twenty codes, for column indices 0–19; the first six get non-zero alignment.
    this.columnAlignments = new int[] {4, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    popupMenu = new GPopupMenu();
    GTableConfig config = new Report2212Config(this);
    config.setHeaderColumnsNames(columnNames);
    config.setColumnsAlignment(columnAlignments);
    // Menu items are created before the table, which later shows popupMenu on right-click.
    config.createMenusItems(popupMenu);
    GTableModel model = new Report2212TableModel(this);
    table = new Report_22_13ColumnsTable(this, "Report_22_12_ReportTable", config, model);
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();

    this.add(new GScrollPane(table), BorderLayout.CENTER);
  }

  @Override
  public int getId() {
    // идентификатор панели отчёта 22.12
    return 67;
  }

  @Override
  public boolean isReady() {
    // Reports not ready in every case.
    return false;
  }

  @Override
  public GTableModel getTableModel() {
    return table.getModel();
  }

	@Override
	public void stateChanged(ChangeEvent e) {
        isLoaded();
	}

	public void setLoading(boolean loading) {
		// Only assigns the inherited loading flag; nothing is reloaded or repainted here.
		this.loading = loading;
	}

}

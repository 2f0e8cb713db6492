/*
 * Report panel that shows a grouped-column table in a scroll pane. createComponents takes header
 * names from UI string 1761 split on "::" and pairs them with alignment codes. It then builds the
 * config, the popup menu, the model and the table. layoutComponents places that table, so it
 * depends on createComponents having run. stateChanged calls isLoaded on every change event.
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
 * Панель отчёта 22.11.
 */
public class Report2211Panel extends ReportBase
    implements ChangeListener {

  private String[] columnNames;
  private int[] columnAlignments;

  private GTable table;
  JPopupMenu popupMenu;

  public Report2211Panel(MainMonitorPanel monitor,
      ReportTabbedPanel2 owner) {
    super(monitor, new BorderLayout(), owner);
  }

  @Override
  protected void createComponents() {
    super.createComponents();

    this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings()
        .get(1761).split("::"));
    // Eighteen codes for indices 0–17, matching the highest column index that Report2211Table
    // groups.
    this.columnAlignments = new int[] {4, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    popupMenu = new GPopupMenu();
    GTableConfig config = new Report2211Config(this);
    config.setHeaderColumnsNames(columnNames);
    config.setColumnsAlignment(columnAlignments);
    // Menu items are built before the table exists; Report2211Table later shows popupMenu on
    // right-click.
    config.createMenusItems(popupMenu);
    GTableModel model = new Report2211TableModel(this);
    table = new Report2211Table(this, "Report_22_11_ReportTable", config, model);
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();

    this.add(new GScrollPane(table), BorderLayout.CENTER);
  }

  @Override
  public int getId() {
    // идентификатор панели отчёта 22.11
    return 66;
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
		// Only sets the inherited loading flag; no reload or repaint follows from it.
		this.loading = loading;
	}

}

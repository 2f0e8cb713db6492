/*
 * Builds the report 22.13 panel. createComponents sets up the column titles, alignments, a popup
 * menu, a table config and a model whose adapter looks ids up in the monitor, then wraps them in
 * the grouped-header table; layoutComponents puts that table in the centre. The popup menu must
 * exist before the table is constructed, because the table copies the reference from the panel.
 * Change events rerun isLoaded.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.routes.BRoute;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapter;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import java.awt.BorderLayout;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Панель отчёта 22.13: отчёт 22.12 по датам посещения (Report_22_13_TM).
 */
public class Report_22_13Panel extends ReportBase
    implements ChangeListener {

  private String[] columnNames;
  private int[] columnAlignments;

  private GTable table;
  /**
   * Package-visible so Report_22_13ColumnsTable can read it from its constructor.
   */
  JPopupMenu popupMenu;

  public Report_22_13Panel(MainMonitorPanel monitor,
      ReportTabbedPanel2 owner) {
    super(monitor, new BorderLayout(), owner);
  }

  @Override
  protected void createComponents() {
    super.createComponents();

    // Column titles come from one string resource separated by "::", the same as report 22.12.
    this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings()
        .get(1762).split("::"));
    // One entry per column, 20 in all to match the titles; column 0 has its own alignment, columns
    // 1..5 share another and 6..19 a third.
    this.columnAlignments = new int[] {4, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    popupMenu = new GPopupMenu();
    GTableConfig config = new GTableConfig() {
      @Override
      protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
        // No reset-widths item while the ReportTablesResetWidths setting is on.
        if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
          return this;
        }
        return super.createMenuItemResetWidths(popupMenu);
      }
    };
    config.setHeaderColumnsNames(columnNames);
    config.setColumnsAlignment(columnAlignments);
    // Adds the config's menu items to popupMenu before the table is built, so the table's popup
    // shows them.
    config.createMenusItems(popupMenu);
    GTableModel model = new Report_22_13_TM() {
      @Override
      protected ReportAdapter instanceReportAdapter() {
        return new ReportAdapterDefault() {
          @Override
          public BRoute getRouteById(int id) {
            // getMonitor here is the panel's, reached through the enclosing instance, so the model
            // and its adapter hold a reference to this panel.
            Route route = getMonitor().getRoutesManager().getRoute(id);
            return ((route != null) ? route.getBRoute() : null);
          }

          @Override
          public BCatalogObject getCatalogObjectById(int id) {
            ComboItem ci = getMonitor().getCatalogData().findObject(id);
            return ci != null ? ci.toBroker() : null;
          }

          @Override
          public BDevice getDeviceById(int id) {
            Device device = getMonitor().getDevices().getDevice(id);
            return ((device != null) ? device.getRecord().getBDevice() : null);
          }

          @Override
          public BDeviceGroup getDeviceGroupByDeviceId(int id) {
            // Resolves the group in two steps, the device and then its group link id; the result
            // is null when the device is unknown, has no link, or the linked group is not loaded.
            DeviceGroup deviceGroup = null;
            Device device = getMonitor().getDevices().getDevice(id);
            if (device != null && device.getDeviceGroupLink() != null) {
              deviceGroup = getMonitor().getDevices().getGroup(device.getDeviceGroupLink().deviceGroupId);
            }
            return (deviceGroup != null ? deviceGroup.getBDeviceGroup() : null);
          }
        };
      }
    };
    table = new Report_22_13ColumnsTable(this, "Report_22_13_ReportTable", config, model);
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();

    // Wraps the table built in createComponents, so createComponents must have run first.
    this.add(new GScrollPane(table), BorderLayout.CENTER);
  }

  @Override
  public int getId() {
    // идентификатор панели отчёта 22.13
    return 68;
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public GTableModel getTableModel() {
    return table.getModel();
  }

	@Override
	public void stateChanged(ChangeEvent e) {
        // Any change event reruns isLoaded from ReportBase; the boolean it returns is ignored
        // here.
        isLoaded();
	}

	public void setLoading(boolean loading) {
		// Writes the loading field inherited from ReportBase.
		this.loading = loading;
	}

}

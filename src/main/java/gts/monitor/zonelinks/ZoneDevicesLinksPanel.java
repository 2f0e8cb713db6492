/*
 * Builds the panel that edits zone-to-device links for one zone profile: a device picker row above
 * a table with one row per profile zone. The chosen device is kept in the package-visible device
 * field, and the table model reads that field for every cell. Each call to setDevice therefore
 * relabels the button, retitles the tab and refreshes the table to show that device's links. The
 * table, its model and the link threads reach back into this panel for the device, profile,
 * monitor and popup menu.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.zones.ZonesProfile;
import app.monitor.DeviceSelector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Devices-Zone links dialog panel
 *
 */
public class ZoneDevicesLinksPanel extends GComponent implements ActionListener {

    /**
     * These arrays are filled only in createComponents, with eight entries each, one per table
     * column. The constructor reads them, so that override must have run before it.
     */
    private String[] headerNames;
    private String[] headerTooltips;
    private int[] columnAlignments;
    private boolean[] columnSorting;
    private boolean[] columnResizing;

    private GTable table;
    Device device;
    private GLabelFieldBtn deviceButton;

    private GScrollPane scrollPane;

    ZoneListPanel monitor;

    ZonesProfile profile;

    private GTabbedPaneTab tab;

    /**
     * Filled with items by the table config and shown by ZoneLinksTable on a popup trigger.
     */
    JPopupMenu popupMenu;

    /**
     * Constructs <code>ZoneDevicesLinksPanel</code>.
     *
     * @param monitor <code>ZoneListPanel</code>
     * @param profile <code>ZonesProfile</code>
     */
    public ZoneDevicesLinksPanel(ZoneListPanel monitor, ZonesProfile profile) {
        this(monitor, null, profile, null);
    }

    /**
     * Constructs <code>ZoneDevicesLinksPanel</code>.
     *
     * @param monitor <code>ZoneListPanel</code>
     * @param profile <code>ZonesProfile</code>
     * @param device <code>Device</code>
     */
    public ZoneDevicesLinksPanel(ZoneListPanel monitor, ZonesProfile profile, Device device) {
        this(monitor, null, profile, device);
    }

    /**
     * Constructs <code>ZoneDevicesLinksPanel</code>.
     *
     * @param monitor <code>ZoneListPanel</code>
     * @param tab <code>GTabbedPaneTab</code>
     * @param profile <code>ZonesProfile</code>
     */
    public ZoneDevicesLinksPanel(ZoneListPanel monitor, GTabbedPaneTab tab, ZonesProfile profile) {
        this(monitor, tab, profile, null);
    }

    /**
     * Constructs <code>ZoneDevicesLinksPanel</code>.
     *
     * @param monitor <code>ZoneListPanel</code>
     * @param tab <code>GTabbedPaneTab</code>
     * @param profile <code>ZonesProfile</code>
     * @param device <code>Device</code>
     */
    public ZoneDevicesLinksPanel(ZoneListPanel monitor, GTabbedPaneTab tab, ZonesProfile profile, Device device) {
        super(new GridBagLayout());

        this.monitor = monitor;
        this.tab = tab;
        this.profile = profile;

        popupMenu = new GPopupMenu();

        // The button starts with the same placeholder text that setDevice shows when no device is
        // chosen.
        deviceButton = new GLabelFieldBtn(this, UIManager.getStrings().get(191));

        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsNames(headerNames);
        tableConfig.setHeaderColumnsTooltips(headerTooltips);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.setColumnsSorting(columnSorting);
        tableConfig.setColumnsResizing(columnResizing);
        tableConfig.createMenusItems(popupMenu);

        // The model gets the profile's zone list itself, so the rows follow that list, while link
        // values are looked up per cell from the profile.
        table = new ZoneLinksTable(this,
                "ZonesDevicesLinksControlTable",
                tableConfig,
                new ZoneLinksTableModel(this, headerNames, profile.getZones()));

        // Multiple selection matters to header clicks: when more than one row is selected,
        // ApplyLinksThread changes only those rows instead of every filtered row.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        scrollPane = new GScrollPane(table);

        // Row 0 holds the device label, the device button and a spacer whose weightx of 1 takes
        // all extra width, which keeps the label and button at the left.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        add(GLabel.newInstance(UIManager.getStrings().get(57) + ":"), c);

        c.gridx++;
        c.insets = new Insets(5, 2, 0, 5);
        add(deviceButton, c);

        c.gridx++;
        c.insets = new Insets(0, 0, 0, 0);
        c.weightx = 1;
        add(new GSpaceComponent(), c);

        // gridx is 2 here, so the scroll pane spans three grid columns, the whole width of row 1,
        // and takes all extra height through weighty.
        c.gridwidth = c.gridx + 1;
        c.gridx = 0;
        c.gridy++;
        c.insets = new Insets(2, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 1;
        c.weighty = 1;
        add(scrollPane, c);

        // Runs last because it calls refresh, which needs the table built and the tab already
        // stored for the title.
        setDevice(device);
    }

    /**
     *
     * @see GComponent#createComponents()
     */
    @Override
    protected void createComponents() {
        super.createComponents();

        // Header names and tooltips come from single resource strings split on "::", giving one
        // part per column.
        headerNames = UIManager.getStrings().get(532).split("::");
        headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(741).split("::"));
        // The index column is right-aligned, the zone name left-aligned, and the six link checkbox
        // columns are centred.
        columnAlignments = new int[]{
            SwingConstants.RIGHT,
            SwingConstants.LEFT,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.CENTER,
            SwingConstants.CENTER};
        // Only the zone name column can be sorted.
        columnSorting = new boolean[]{
            false,
            true,
            false,
            false,
            false,
            false,
            false,
            false};
        // Every column but the row index can be resized; ZoneLinksTable also fixes the index
        // column at 40 pixels.
        columnResizing = new boolean[]{
            false,
            true,
            true,
            true,
            true,
            true,
            true,
            true};
    }

    /**
     * @return the monitor
     */
    public ZoneListPanel getMonitor() {
        return monitor;
    }

    /**
     * @return the profile
     */
    public ZonesProfile getProfile() {
        return profile;
    }

    /**
     * @return the tab
     */
    public GTabbedPaneTab getTab() {
        return tab;
    }

    /**
     * @param tab the tab to set
     */
    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;

        // The title is HTML: a normal-weight caption and the profile name, then a comma and the
        // HTML-escaped device name when a device is set. With no tab, the call only stores null.
        if (tab != null) {
            tab.setTitle("<html><nobr><font style=\"font-weight: normal;\">"
                    + UIManager.getStrings().get(404) + " - </font>"
                    + this.profile.name + (device != null ? ", " + CommonUtils.escapeHtml(device.getName()) : "")
                    + "</nobr></html>");
        }
    }

    /**
     * @return the device
     */
    public Device getDevice() {
        return device;
    }

    /**
     * @param device the device to set
     */
    public void setDevice(Device device) {
        this.device = device;

        if (device != null) {
            deviceButton.setText(device.getName());
        } else {
            deviceButton.setText(UIManager.getStrings().get(191));
        }

        if (tab != null) {
            tab.setTitle("<html><nobr><font style=\"font-weight: normal;\">"
                    + UIManager.getStrings().get(404) + " - </font>"
                    + this.profile.name + (device != null ? ", " + CommonUtils.escapeHtml(device.getName()) : "")
                    + "</nobr></html>");
        }

        // Refiring the data change makes the model re-read every cell. The model's cached link
        // then no longer matches the new device id, so it is looked up again.
        refresh();
    }

    /**
     *
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only device button actions are handled, and only when a profile exists; anything else is
        // ignored.
        if (profile != null && e.getSource().equals(deviceButton)) {
            switch (e.getActionCommand()) {
                case "ACTION_SELECT_BTN": {
                    DeviceSelector selector = this.monitor.getMonitor().getTrackerControl();
                    if (selector != null) {
                        // The current device is preselected by its id, or nothing is preselected
                        // when no device is set.
                        selector.selectIdsInMode(device != null ? new int[]{this.device.getId()} : null, -1);
                        // showInMode returns the chosen action. Only ACTION_OK applies the
                        // selection, so any other result leaves the device as it was.
                        String action = selector.showInMode(0);
                        if (action != null && action.equals("ACTION_OK")) {
                            List devices = selector.getSelection(-1);
                            // Of several selected devices the last one is used, e.g. picking three
                            // applies the third; an empty selection clears the device.
                            setDevice(!devices.isEmpty() ? (Device) devices.get(devices.size() - 1) : null);
                        }
                    }
                }
                break;

                // Clearing resets the button to its placeholder, drops the device from the title
                // and makes every link cell read false.
                case "ACTION_CLEAR_BTN": {
                    setDevice(null);
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Refreshes view.
     */
    public void refresh() {
        // update caption
        setTabTabbedPane(tab);

        // refresh table
        table.getModel().fireTableDataChanged();
    }
}

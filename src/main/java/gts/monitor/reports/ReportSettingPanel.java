/*
 * A settings form for the report, holding a multi-tab checkbox, four source radio buttons, a
 * checkbox table of names, sort and option checkboxes, and one checkbox per track point system
 * mode. Picking a source schedules a delayed SettingRefreshThread that refills the table from the
 * source. getRows later turns the current choices into a nine-slot array for the report loaders.
 * The device, zone and route sources and the close behaviour come from overridable hooks. In this
 * class those hooks return null or do nothing, and TabbedSettingPanel overrides all of them.
 */
package gts.monitor.reports;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GRadioButton;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.progress.UserSession;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportInitializable;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.track.TrackPoint;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingConstants;

public class ReportSettingPanel extends GComponent implements ReportInitializable, ActionListener {

    /**
     * The header string is split on "::" into the table's column titles.
     */
    private String[] columnNames;
    private int[] columnAlignments;
    private GCheckBox multiTabCheckBox;
    GRadioButton internalRadio;
    GRadioButton externalRadio;

    GRadioButton zoneRadio;
    GRadioButton routeRadio;
    GTable settingTable;
    /**
     * Names ticked in the table. getRows treats an empty list as every listed name.
     * SettingPanelTable and SettingRefreshThread both edit it directly.
     */
    List selectedNames;
    private GCheckBox descendingCheckBox;
    private GCheckBox ascendingCheckBox;
    private GCheckBox firstOptionCheckBox;
    private GCheckBox secondOptionCheckBox;
    private GCheckBox thirdOptionCheckBox;
    /**
     * One entry per system mode name, aligned by index with TrackPoint.getSystemModeNames(). A
     * null entry stands for a blank or repeated name.
     */
    private List systemModeBoxes;
    /**
     * Non-null while a refresh is pending. SettingRefreshThread.afterRun sets it back to null, and
     * destroy also sets it to null.
     */
    GThread refreshThread;
    private GButton closeButton;

    public ReportSettingPanel() {
        super(new GridBagLayout(), false);
        // Layout adds the components that createComponents built, so this call order is required.
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        columnNames = UIManager.getStrings().get(605).split("::");
        // Column 0 holds the checkbox and is centred; column 1 holds the names and is
        // left-aligned.
        columnAlignments = new int[]{SwingConstants.CENTER, SwingConstants.LEFT};
        selectedNames = new ArrayList();
        systemModeBoxes = new ArrayList();
        multiTabCheckBox = new GCheckBox(UIManager.getStrings().get(Integer.valueOf(603)));
        multiTabCheckBox.setToolTipText(UIManager.getStrings().get(Integer.valueOf(604)));
        internalRadio = new GRadioButton(UIManager.getStrings().get(Integer.valueOf(584)));
        internalRadio.addActionListener(this);
        externalRadio = new GRadioButton(UIManager.getStrings().get(Integer.valueOf(57)));
        externalRadio.addActionListener(this);
        zoneRadio = new GRadioButton(UIManager.getStrings().get(Integer.valueOf(134)));
        zoneRadio.addActionListener(this);
        routeRadio = new GRadioButton(UIManager.getStrings().get(Integer.valueOf(135)));
        routeRadio.addActionListener(this);
        GTableConfig config = new GTableConfig();
        config.setColumnsAlignment(columnAlignments);
        // Only the name column can be sorted.
        config.setColumnsSorting(new boolean[]{false, true});
        config.setAutoResize(GTable.AUTO_RESIZE_ALL_COLUMNS);
        settingTable = new SettingPanelTable(this,
                "Report_05_SettingPanelTable",
                config,
                new ReportSettingTableModel(this, columnNames));
        descendingCheckBox = new GCheckBox(UIManager.getStrings().get(722));
        ascendingCheckBox = new GCheckBox(UIManager.getStrings().get(721));
        firstOptionCheckBox = new GCheckBox(UIManager.getStrings().get(136));
        secondOptionCheckBox = new GCheckBox(UIManager.getStrings().get(2297));
        thirdOptionCheckBox = new GCheckBox(UIManager.getStrings().get(2298));
        if (TrackPoint.getSystemModeNames().length > 0) {
            GCheckBox checkBox;
            List names = new ArrayList();
            String[] arr = TrackPoint.getSystemModeNames();
            for (int i = 0; i < arr.length; i++) {
                checkBox = null;
                // a null entry keeps the list index aligned with the mode index
                if (arr[i] != null && !arr[i].trim().isEmpty() && names.indexOf(arr[i]) == -1) {
                    checkBox = new GCheckBox(arr[i]);
                    systemModeBoxes.add(checkBox);
                    names.add(arr[i]);
                } else {
                    systemModeBoxes.add(checkBox);
                }
            }
        }
        closeButton = GButton.newInstanceClose(this);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        GridBagConstraints cc = new GridBagConstraints();
        cc.gridx = 0;
        cc.gridy = 0;
        // The multi-tab checkbox and the list panel below it span both grid columns; the rows from
        // the sorting panel onward use one column.
        cc.gridwidth = 2;
        cc.insets = new Insets(5, 5, 5, 5);
        cc.fill = GridBagConstraints.NONE;
        cc.anchor = GridBagConstraints.LINE_START;
        add(multiTabCheckBox, cc);
        GScrollPane jScrollPane = new GScrollPane(settingTable);
        GComponent listPanel = new GComponent(new GridBagLayout());
        listPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(Integer.valueOf(73)) + " / " + UIManager.getStrings().get(599)));
        GridBagConstraints cc2 = new GridBagConstraints();
        cc2.gridx = 0;
        cc2.gridy = 0;
        cc2.insets = new Insets(0, 5, 0, 0);
        cc2.fill = GridBagConstraints.BOTH;
        listPanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(73)) + ":"), cc2);
        cc2.gridx++;
        listPanel.add(internalRadio, cc2);
        cc2.gridx++;
        listPanel.add(externalRadio, cc2);
        cc2.gridx++;
        listPanel.add(zoneRadio, cc2);
        cc2.gridx++;
        cc2.insets = new Insets(0, 5, 0, 5);
        listPanel.add(routeRadio, cc2);
        cc2.gridx++;
        cc2.weightx = 1;
        cc2.insets = new Insets(0, 0, 0, 0);
        listPanel.add(new GSpaceComponent(), cc2);
        // The spacer sits at gridx 5, so a width of 6 lets the scroll pane span the label, the
        // four radios and the spacer.
        cc2.gridwidth = cc2.gridx + 1;
        cc2.gridx = 0;
        cc2.gridy++;
        cc2.weighty = 1;
        cc2.insets = new Insets(5, 5, 5, 5);
        listPanel.add(jScrollPane, cc2);
        cc.gridy++;
        cc.weightx = 1;
        // Only the list row gets vertical weight, so the table takes all spare height and the
        // other rows keep their preferred size.
        cc.weighty = 1;
        cc.insets = new Insets(0, 5, 0, 5);
        cc.fill = GridBagConstraints.BOTH;
        cc.anchor = GridBagConstraints.CENTER;
        add(listPanel, cc);
        GComponent sortingPanel = new GComponent(new GridBagLayout());
        sortingPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(Integer.valueOf(607))));
        GridBagConstraints cc3 = new GridBagConstraints();
        cc3.gridx = 0;
        cc3.gridy = 0;
        cc3.insets = new Insets(0, 5, 5, 0);
        cc3.fill = GridBagConstraints.BOTH;
        sortingPanel.add(ascendingCheckBox, cc3);
        cc3.gridx++;
        cc3.insets = new Insets(0, 5, 5, 5);
        sortingPanel.add(descendingCheckBox, cc3);
        cc3.gridx++;
        cc3.weightx = 1;
        cc3.insets = new Insets(0, 0, 0, 0);
        sortingPanel.add(new GSpaceComponent(), cc3);
        cc.gridy++;
        cc.gridwidth = 1;
        cc.weighty = 0;
        cc.insets = new Insets(5, 5, 0, 5);
        add(sortingPanel, cc);
        cc.gridy++;
        add(firstOptionCheckBox, cc);
        cc.gridy++;
        add(secondOptionCheckBox, cc);
        cc.gridy++;
        add(thirdOptionCheckBox, cc);
        GComponent systemPanel = new GComponent(new GridBagLayout());
        systemPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(612)));
        GridBagConstraints cc4 = new GridBagConstraints();
        cc4.gridx = 0;
        // Starting at -1 makes the first non-null checkbox land on row 0. If no checkbox is
        // placed, gridy stays -1 and the spacer below is skipped.
        cc4.gridy = -1;
        cc4.insets = new Insets(0, 5, 5, 5);
        cc4.fill = GridBagConstraints.BOTH;
        if (!systemModeBoxes.isEmpty()) {
            Iterator it = systemModeBoxes.iterator();
            while (it.hasNext()) {
                GCheckBox g = (GCheckBox) it.next();
                if (g != null) {
                    cc4.gridy++;
                    systemPanel.add(g, cc4);
                }
            }
        }
        if (cc4.gridy >= 0) {
            // The spacer fills column 1 across every checkbox row and takes the spare width. For
            // example, three checkboxes end at gridy 2 and give it a height of 3.
            cc4.gridheight = cc4.gridy + 1;
            cc4.gridy = 0;
            cc4.weightx = 1;
            cc4.gridx++;
            cc4.insets = new Insets(0, 0, 0, 0);
            systemPanel.add(new GSpaceComponent(), cc4);
        }
        cc.gridy++;
        cc.insets = new Insets(5, 5, 5, 5);
        add(systemPanel, cc);
        cc.gridy++;
        cc.weightx = 0;
        cc.fill = GridBagConstraints.NONE;
        cc.anchor = GridBagConstraints.LINE_END;
        cc.insets = new Insets(10, 10, 10, 10);
        // The close button keeps its own size and sits at the trailing edge of the last row.
        add(closeButton, cc);
    }

    /**
     * The source hooks return null here. Both getRows and SettingRefreshThread call them, and
     * TabbedSettingPanel supplies the real values.
     */
    protected List getDevices() {
        return null;
    }

    protected UserSession getZoneProvider() {
        return null;
    }

    protected RouteChecker getRouteProvider() {
        return null;
    }

    protected void close() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(closeButton)) {
            close();
        } else if (e.getSource() instanceof GRadioButton) {
            // The handler clears the other three radios itself, so at most one source stays
            // selected. Any radio click then schedules a refresh of the name list.
            if (e.getSource().equals(internalRadio)) {
                externalRadio.setSelected(false);
                zoneRadio.setSelected(false);
                routeRadio.setSelected(false);
            } else if (e.getSource().equals(externalRadio)) {
                internalRadio.setSelected(false);
                zoneRadio.setSelected(false);
                routeRadio.setSelected(false);
            } else if (e.getSource().equals(zoneRadio)) {
                internalRadio.setSelected(false);
                externalRadio.setSelected(false);
                routeRadio.setSelected(false);
            } else if (e.getSource().equals(routeRadio)) {
                internalRadio.setSelected(false);
                externalRadio.setSelected(false);
                zoneRadio.setSelected(false);
            }
            initialize();
        }
    }

    @Override
    public void initialize() {
        // This debounces refreshes. The first call starts a thread with a 200 delay, and later
        // calls while that thread is pending call resetTimer on it instead of starting another, so
        // quick radio clicks lead to one refresh.
        if (refreshThread == null) {
            refreshThread = new SettingRefreshThread(this, 200);
        } else {
            refreshThread.resetTimer();
        }
    }

    @Override
    public Object[] getRows() {
        // Slots 0 and 1 are never set here. Slot 2 holds the source kind, slot 3 the matched IDs,
        // slot 4 the sort direction, slots 5 to 7 the option flags and slot 8 the system mode
        // indexes. Unset slots stay null.
        Object[] arr = new Object[9];
        List nums = new ArrayList();
        // Both device radios report "tracker"; they differ only in which sensor names the refresh
        // thread lists.
        if (internalRadio.isSelected() || externalRadio.isSelected()) {
            arr[2] = "tracker";
            if (settingTable.getModel().getRowCount() > 0) {
                List ll = getDevices();
                // Only rows left after the table's filter are considered.
                Object tempValues[] = settingTable.getModel().getFilteredDataList().toArray();
                for (int i = 0; i < tempValues.length; i++) {
                    if (tempValues[i] != null && tempValues[i] instanceof String) {
                        String name = (String) tempValues[i];
                        if (selectedNames.isEmpty() || selectedNames.indexOf(name) >= 0) {
                            for (Iterator it = ll.iterator(); it.hasNext();) {
                                // A name is matched against the sensors of every device, so each
                                // device with a sensor of that name adds its ID. Example: name T
                                // on two devices with sensor IDs 4 and 9 gives [4, 9].
                                for (DeviceSensor ds : (List<DeviceSensor>) ((Device) it.next()).getParams()) {
                                    if (ds.name.equals(name)) {
                                        nums.add(ds.id);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (zoneRadio.isSelected()) {
            arr[2] = "zone";
            if (settingTable.getModel().getRowCount() > 0) {
                ZonesProfile zp[] = getZoneProvider() != null ? getZoneProvider().toProfileArray() : null;
                if (zp != null && zp.length > 0) {
                    Object tempValues[] = settingTable.getModel().getFilteredDataList().toArray();
                    for (int k = 0; k < tempValues.length; k++) {
                        if (tempValues[k] != null && tempValues[k] instanceof String) {
                            String zoneName = (String) tempValues[k];
                            if (selectedNames.isEmpty() || selectedNames.indexOf(zoneName) >= 0) {
                                for (int i = 0; i < zp.length; i++) {
                                    // Zones and routes are matched by toString against the listed
                                    // name, the same text the refresh thread put in the table.
                                    if (zp[i].toString().equals(zoneName)) {
                                        nums.add(zp[i].id);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (routeRadio.isSelected()) {
            arr[2] = "route";
            if (settingTable.getModel().getRowCount() > 0) {
                Route rp[] = getRouteProvider() != null ? getRouteProvider().toRouteArray() : null;
                if (rp != null && rp.length > 0) {
                    Object tempValues[] = settingTable.getModel().getFilteredDataList().toArray();
                    for (int j = 0; j < tempValues.length; j++) {
                        if (tempValues[j] != null && tempValues[j] instanceof String) {
                            String routeName = (String) tempValues[j];
                            if (selectedNames.isEmpty() || selectedNames.indexOf(routeName) >= 0) {
                                for (int i = 0; i < rp.length; i++) {
                                    if (rp[i].toString().equals(routeName)) {
                                        nums.add(rp[i].id);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!nums.isEmpty()) {
            // When nothing matched, slot 3 stays null rather than holding an empty array.
            arr[3] = CommonUtils.getIntegerArray(nums);
        }
        // Only one ticked sort box sets a direction. Both or neither leave slot 4 null.
        if (ascendingCheckBox.isSelected() && !descendingCheckBox.isSelected()) {
            arr[4] = Boolean.TRUE;
        } else if (!ascendingCheckBox.isSelected() && descendingCheckBox.isSelected()) {
            arr[4] = Boolean.FALSE;
        }
        if (firstOptionCheckBox.isSelected()) {
            arr[5] = Boolean.TRUE;
        }
        if (secondOptionCheckBox.isSelected()) {
            arr[6] = Boolean.TRUE;
        }
        if (thirdOptionCheckBox.isSelected()) {
            arr[7] = Boolean.TRUE;
        }
        if (!systemModeBoxes.isEmpty()) {
            List m = new ArrayList();
            Object[] modes = systemModeBoxes.toArray();
            for (int i = 0; i < modes.length; i++) {
                GCheckBox b = (GCheckBox) modes[i];
                if (b != null && b.isSelected()) {
                    // The position i is the system mode index, which the null placeholders keep
                    // aligned. Example: entries [A, null, B] with B ticked give [2].
                    m.add(i);
                }
            }
            if (!m.isEmpty()) {
                arr[8] = CommonUtils.getIntegerArray(m);
            }
        }
        return arr;
    }

    public GCheckBox getMultiTabCheckBox() {
        return multiTabCheckBox;
    }

    public boolean isMultiTab() {
        return multiTabCheckBox.isSelected();
    }

    @Override
    public void destroy() {
        // Any pending refresh is destroyed and cleared before the component is torn down.
        if (refreshThread != null) {
            refreshThread.destroy();
            refreshThread = null;
        }
        super.destroy();
    }
}

/*
 * Dialog that lists one device's command tasks in a table. Its DeviceCommandCatalog controller
 * supplies the device and the broker. Tasks are loaded through controller.reloadTasks, which hands
 * them back to setTasks. That happens first after the dialog appears, and again on refresh or
 * after a successful delete. Add and edit open DeviceCommandTaskDialog with the device's commands,
 * while delete asks for confirmation and then calls the broker. The dialog's size is saved when it
 * closes and restored when it opens, under the same settings key.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.broker.devices.BDeviceCommandTask;
import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;


import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Window of a device's command tasks (scheduled commands), opened by DeviceCommandCatalog.show:
 * the tasks in a table, added, edited and deleted with DeviceCommandTaskDialog.
 */
public class DeviceCommandTasksPanel extends GDialogPanel implements ActionListener {
    /**
     * Day-of-month names of the monthly type's second setting list.
     */
    static final String[] type3ExtraNames = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

    /**
     * Task types in the order of BDeviceCommandTask.type, as DeviceCommandTaskDialog offers them.
     */
    final GComboBoxItem[] taskTypeItems = new GComboBoxItem[]{
            new GComboBoxItem(0, UIManager.getStrings().get(47)),
            new GComboBoxItem(1, UIManager.getStrings().get(48)),
            new GComboBoxItem(2, UIManager.getStrings().get(49)),
            new GComboBoxItem(3, UIManager.getStrings().get(50))
    };
    /**
     * Each comma-separated entry of the resource becomes one array element; split does not trim
     * spaces around the entries.
     */
    final String[] type2Names = GetResourceString("DaysWeek").split(",");
    final String[] type2Values = GetResourceString("DaysWeekShort").split(",");
    final String[] type3Names = GetResourceString("Months").split(",");
    final String[] type3Values = GetResourceString("MonthsShort").split(",");

    /**
     * Supplies the device, the broker and reloadTasks to this panel.
     */
    final DeviceCommandCatalog controller;

    private GButton addButton;
    private GButton editButton;
    private GButton deleteButton;
    private GButton refreshButton;
    DefaultTable table;
    private GButton closeButton;

    public DeviceCommandTasksPanel(DeviceCommandCatalog controller) {
        // Assigned before super(...), so the field is already set for any code the superclass
        // constructor runs.
        this.controller = controller;
        super(new GridBagLayout(), false);

        // layoutComponents adds the buttons and the table built in createComponents, so this order
        // is required.
        createComponents();
        layoutComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(0));
        editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1));
        deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(2));
        refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(921));

        // Resource 59 split at "::" gives the column titles. They serve as both header names and
        // tooltips and are also passed to the table model, so the column count follows that
        // resource.
        String[] columns = UIManager.getStrings().get(59).split("::");
        GTableConfig config = new GTableConfig();
        config.setHeaderColumnsNames(columns);
        config.setHeaderColumnsTooltips(columns);
        table = new DefaultTable("DeviceCommandTasksTable", config, new DeviceCommandTableModel(this, columns));

        closeButton = GButton.newInstanceCancel(this);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.anchor = GridBagConstraints.LINE_START;
        add(addButton, gbc);
        // Add, edit and delete share cell (0,0), each pushed right by the widths before it. For
        // example, if add is 80 pixels wide, edit's left inset becomes 5 + 5 + 80 = 90.
        gbc.insets.left += 5 + addButton.getPreferredSize().width;
        add(editButton, gbc);
        gbc.insets.left += 5 + editButton.getPreferredSize().width;
        add(deleteButton, gbc);
        gbc.gridx++;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        // The spacer in column 1 takes all spare width, which pushes refresh to the right edge.
        add(new GSpaceComponent(), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        add(refreshButton, gbc);

        // gridx is 2 here, so the table spans three columns, the full width of the button row.
        gbc.gridwidth = gbc.gridx + 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(new GScrollPane(table), gbc);

        gbc.gridy++;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.insets = new Insets(5, 10, 10, 10);
        add(closeButton, gbc);
    }

    /**
     * Opens the window; the tasks are loaded once it is shown.
     */
    public String showPanel() {
        // Restores the size stored under "DeviceCommandTasksPanel", passing null when none has
        // been saved; beforeHideDialog writes it back.
        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/130.png"),
                controller.device.getName(),
                true,
                UIManager.settings.getDimension("DeviceCommandTasksPanel", (Dimension) null));
    }

    @Override
    protected void afterShowDialog() {
        super.afterShowDialog();
        // The first load happens here, in a GThread, once the dialog is shown. reloadTasks reaches
        // the table through the panel that DeviceCommandCatalog.show stored.
        new GThread() {
            @Override
            public void run() {
                super.run();
                controller.reloadTasks();
            }
        };
    }

    @Override
    protected boolean beforeHideDialog() {
        // Saves the front panel's current size so that the next showPanel reopens at it.
        UIManager.settings.put("DeviceCommandTasksPanel", dialog.getFrontPanel().getSize());
        return super.beforeHideDialog();
    }

    void setTasks(List tasks) {
        // Replaces the whole table content with the given list.
        table.getModel().fireTableDataChanged(tasks);
    }

    private BDeviceCommandTask getSelectedTask() {
        Object obj = table.getModel().getDataSelectedRow();
        // No selection, or a selected row that is not a task, gives null.
        return obj instanceof BDeviceCommandTask ? (BDeviceCommandTask) obj : null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(closeButton)) {
            hideDialog();
        } else if (e.getSource().equals(refreshButton)) {
            // Refresh reloads in the same way as the first load.
            new GThread() {
                @Override
                public void run() {
                    super.run();
                    controller.reloadTasks();
                }
            };
        } else if (e.getSource().equals(addButton)) {
            // A null task makes the dialog add a new one; edit passes the selected task instead.
            new DeviceCommandTaskDialog(UIManager.getStrings().get(0), controller.device.getCommands(), null, controller).showTaskDialog();
        } else if (e.getSource().equals(editButton) || e.getSource().equals(deleteButton)) {
            final BDeviceCommandTask task = getSelectedTask();
            if (task == null) {
                // Edit and delete both need a selected task; without one, only the warning text
                // 191 is shown.
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(191));
            } else if (e.getSource().equals(editButton)) {
                new DeviceCommandTaskDialog(UIManager.getStrings().get(1), controller.device.getCommands(), task, controller).showTaskDialog();
            } else if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(60)) == JOptionPane.YES_OPTION) {
                new GThread() {
                    @Override
                    public void run() {
                        super.run();
                        BMessage message = controller.broker.deleteDeviceCommandTask(task.id);
                        // The table is reloaded only on a TYPE_OK reply; a null or other reply
                        // leaves it unchanged and shows nothing.
                        if (message != null && message.type == BMessage.TYPE_OK) {
                            controller.reloadTasks();
                        }
                    }
                };
            }
        }
    }
}

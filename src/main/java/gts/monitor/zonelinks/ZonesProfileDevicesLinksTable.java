/*
 * Sets up the links table. It groups flag columns 9 to 14 under two header groups, gives each of
 * them a checkbox editor, and gives header columns 1 to 8 a combo-box renderer and editor. Columns
 * 3 to 8 are hidden by default or by session role. Double-clicking a row opens or reuses a
 * ZoneDevicesLinksPanel tab for the profile and shows the row's device there. Clicking a flag
 * column header starts a ColumnToggleThread, and popup triggers show the panel's shared popup
 * menu.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.DefaultTable;
import gts.common.device.Device;
import gts.common.zones.DeviceRef;

import java.awt.Component;
import java.awt.event.MouseEvent;

class ZonesProfileDevicesLinksTable extends DefaultTable{
    final ZonesProfileDevicesLinksPanel panel;
    
    ZonesProfileDevicesLinksTable(ZonesProfileDevicesLinksPanel panel, String name, GTableConfig tableConfig, GTableModel tableModel) {
        this.panel = panel;
        // panel is set before super(...), so it is already available if the DefaultTable
        // constructor calls the overridden initialize methods; initializeWidthColumns dereferences
        // panel.owner.
        super(name, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns(){
        super.initializeColumns();
        // Columns 9 to 11 form the first header group and 12 to 14 the second, the same enter and
        // exit split that ColumnToggleThread uses.
        GTableColumnGroup engErGr_In = new GTableColumnGroup(545);
        engErGr_In.add(columnModel.getColumn(9));
        engErGr_In.add(columnModel.getColumn(10));
        engErGr_In.add(columnModel.getColumn(11));
        tableHeaderGroupable.addGroup(engErGr_In);
        GTableColumnGroup engErGr_Out = new GTableColumnGroup(546);
        engErGr_Out.add(columnModel.getColumn(12));
        engErGr_Out.add(columnModel.getColumn(13));
        engErGr_Out.add(columnModel.getColumn(14));
        tableHeaderGroupable.addGroup(engErGr_Out);
        // Column 0 is fixed at 40 pixels; it is also the only column createComponents marks as not
        // resizable.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        // Each flag column gets its own GCheckBox styled like the table, so no two editors share a
        // component.
        GCheckBox checkBox0 = new GCheckBox();
        checkBox0.setFont(getFont());
        checkBox0.setForeground(getForeground());
        checkBox0.setBackground(getBackground());
        columnModel.getColumn(9).setCellEditor(new GTableCellEditorDefault(checkBox0));
        GCheckBox checkBox1 = new GCheckBox();
        checkBox1.setFont(getFont());
        checkBox1.setForeground(getForeground());
        checkBox1.setBackground(getBackground());
        columnModel.getColumn(10).setCellEditor(new GTableCellEditorDefault(checkBox1));
        GCheckBox checkBox2 = new GCheckBox();
        checkBox2.setFont(getFont());
        checkBox2.setForeground(getForeground());
        checkBox2.setBackground(getBackground());
        columnModel.getColumn(11).setCellEditor(new GTableCellEditorDefault(checkBox2));
        GCheckBox checkBox3 = new GCheckBox();
        checkBox3.setFont(getFont());
        checkBox3.setForeground(getForeground());
        checkBox3.setBackground(getBackground());
        columnModel.getColumn(12).setCellEditor(new GTableCellEditorDefault(checkBox3));
        GCheckBox checkBox4 = new GCheckBox();
        checkBox4.setFont(getFont());
        checkBox4.setForeground(getForeground());
        checkBox4.setBackground(getBackground());
        columnModel.getColumn(13).setCellEditor(new GTableCellEditorDefault(checkBox4));
        GCheckBox checkBox5 = new GCheckBox();
        checkBox5.setFont(getFont());
        checkBox5.setForeground(getForeground());
        checkBox5.setBackground(getBackground());
        columnModel.getColumn(14).setCellEditor(new GTableCellEditorDefault(checkBox5));
        // One renderer instance serves header columns 1 to 8, while each of those columns gets its
        // own editor instance.
        GTableHeaderCellComboBoxRenderer eventsHeaderRenderer = new GTableHeaderCellComboBoxRenderer();            
        setHeaderCellRenderer(eventsHeaderRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1); 
        setHeaderCellRenderer(eventsHeaderRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2); 
        setHeaderCellRenderer(eventsHeaderRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3); 
        setHeaderCellRenderer(eventsHeaderRenderer, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4); 
        setHeaderCellRenderer(eventsHeaderRenderer, 5);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5); 
        setHeaderCellRenderer(eventsHeaderRenderer, 6);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6); 
        setHeaderCellRenderer(eventsHeaderRenderer, 7);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7); 
        setHeaderCellRenderer(eventsHeaderRenderer, 8);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8); 
    }; 
    
    @Override
    protected void initializeWidthColumns(){
        // Read before the super call, so the null test below sees only what was stored under this
        // table's name plus "_WidthCols" beforehand.
        int[] availableColumnsPosition = CommonUtils.parseIntArray(UIManager.settings.getProperty(this.getName() + "_WidthCols"), ",");
        super.initializeWidthColumns();
        // No saved column layout yet: hide the extra info columns by default
        if(availableColumnsPosition == null)
        {
            this.setVisibleColumn(false, 3);
            this.setVisibleColumn(false, 4);
            this.setVisibleColumn(false, 5);
            this.setVisibleColumn(false, 6);
            this.setVisibleColumn(false, 7);
            this.setVisibleColumn(false, 8);
        };
        // Without a session (null) no role restriction is applied and columns 3 to 8 stay in the
        // menus.
        RoleSnapshot userRole = panel.owner.getMonitor().getBroker().getSession();
        if(userRole != null){
            if(!userRole.getFlag("mon_device_info_plus_company", true)){
                // Without the company flag, columns 3 and 4 are removed from both the column menu
                // and the copy menu and hidden, and writePropertiesWidthColumns is then called.
                tableConfig.getColumnsInMenu()[3] = false;
                tableConfig.getColumnsInMenu()[4] = false;
                tableConfig.getColumnsInMenuCopy()[3] = false;
                tableConfig.getColumnsInMenuCopy()[4] = false;
                this.setVisibleColumn(false, 3);
                this.setVisibleColumn(false, 4);
                this.writePropertiesWidthColumns();
            }
        }
        if(userRole != null){
            if(!userRole.getFlag("mon_device_info_plus_auto", true)){
                // Same treatment for columns 5 to 8 under the auto flag. The two checks are
                // independent, so a role lacking both loses columns 3 to 8 and
                // writePropertiesWidthColumns runs twice.
                tableConfig.getColumnsInMenu()[5] = false;
                tableConfig.getColumnsInMenu()[6] = false;
                tableConfig.getColumnsInMenu()[7] = false;
                tableConfig.getColumnsInMenu()[8] = false;
                tableConfig.getColumnsInMenuCopy()[5] = false;
                tableConfig.getColumnsInMenuCopy()[6] = false;
                tableConfig.getColumnsInMenuCopy()[7] = false;
                tableConfig.getColumnsInMenuCopy()[8] = false;
                this.setVisibleColumn(false, 5);
                this.setVisibleColumn(false, 6);
                this.setVisibleColumn(false, 7);
                this.setVisibleColumn(false, 8);
                this.writePropertiesWidthColumns();
            }
        }

    }      
    
    @Override
    public boolean popupTrigger(MouseEvent e){
        if(super.popupTrigger(e)){
            // Shows the menu 2 pixels right of and below the cursor; returns true only when the
            // base class accepts the event as a popup trigger.
            panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        };
        return false;
    };

    @Override
    public void mouseClicked(MouseEvent e){
        super.mouseClicked(e);
        // Any event with click count 2 qualifies, including the synthetic one sent from the
        // panel's menu.
        if(e.getClickCount() == 2){
            Object data = panel.table.getModel().getDataSelectedRow();
            if(data != null && data instanceof DeviceRef){
                DeviceRef zpContorl = (DeviceRef)data;
                Device report = panel.getOwner().getMonitor().getDevices().getDevice(zpContorl.deviceId);
                GTabbedPane tabbedPane = panel.getOwner().getTabs();
                // Reuse an already open tab of the same profile if there is one
                for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                    Component comp = tabbedPane.getComponentAt(i);
                    if(comp != null && comp instanceof ZoneDevicesLinksPanel){
                        ZoneDevicesLinksPanel bpanel = (ZoneDevicesLinksPanel)comp;
                        // Tabs are matched by profile id, not object identity. The matching tab is
                        // selected and given the device, and the return skips creating a new tab.
                        if(panel.getProfile().id == bpanel.getProfile().id){
                            tabbedPane.setSelectedIndex(i);
                            bpanel.setDevice(report);
                            return;
                        };
                    };
                };
                // Reached only when no open tab shows this profile; updateMapMode runs after the
                // new tab is added.
                panel.getOwner().addTab(new ZoneDevicesLinksPanel(panel.getOwner(), panel.getProfile(), report));
                panel.getOwner().updateMapMode();
            };
        };
    };

    @Override
    public void mouseClickedHeader(MouseEvent e){
        super.mouseClickedHeader(e);
        // A click outside every column gives -1 and is ignored; only columns 9 to 14 start a
        // toggle, and the others get only the base handling.
        int column = columnModel.getColumnIndexAtX(e.getPoint().x);
        if(column >= 9 && column <= 14)
            new ColumnToggleThread(this,column);
    }    
}

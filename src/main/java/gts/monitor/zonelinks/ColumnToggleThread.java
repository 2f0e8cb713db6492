/*
 * Switches one event flag column (9 to 14) of the links table, for a set of rows, and sends the
 * new value to the broker. run first counts how many affected rows have that flag set (count0) and
 * how many have it clear (count1). It then picks the new value and sends one message per flag,
 * each carrying the row ids. Columns 9 to 11 are enter flags and 12 to 14 exit flags. An On flag
 * and its Alarm and Popup flags are kept in step by sending extra messages.
 * ZonesProfileDevicesLinksTable starts it from a header click.
 */
package gts.monitor.zonelinks;

import gts.broker.zones.BZonesProfileDeviceLinksEnterAlarm;
import gts.broker.zones.BZonesProfileDeviceLinksEnterOn;
import gts.broker.zones.BZonesProfileDeviceLinksEnterPopup;
import gts.broker.zones.BZonesProfileDeviceLinksExitAlarm;
import gts.broker.zones.BZonesProfileDeviceLinksExitOn;
import gts.broker.zones.BZonesProfileDeviceLinksExitPopup;
import gts.client.swing.GThread;
import gts.common.zones.DeviceRef;

class ColumnToggleThread extends GThread{
    /**
     * Model column index, expected in 9 to 14; any other value matches neither switch, so only
     * setEventsOpen(false) runs.
     */
    final int column;
    final ZonesProfileDevicesLinksTable table;
    
    ColumnToggleThread(ZonesProfileDevicesLinksTable table, int column){
        this.table = table;
        this.column = column;
        super();
    }
    
    @Override
    public void run(){
        super.run();
        int count0 = 0;
        int count1 = 0;
        Object[] data = table.getModel().getFilteredDataList().toArray();
        // With more than one row selected only those rows change, otherwise all rows
        int[] rows = table.getSelectedRows();
        // A single selected row counts as no selection: rows.length 1 still walks all data.length
        // rows, while 3 selected rows give exactly 3 iterations.
        for (int i = 0; i < (rows.length > 1 ? rows.length : data.length); i++) {
            DeviceRef tpr = (DeviceRef)(rows.length > 1 ? data[rows[i]] : data[i]);
            switch (column) {
                case 9:
                    if(tpr.enterOn) count0++; else count1++;
                    break;
                case 10:
                    if(tpr.enterAlarm) count0++; else count1++;
                    break;
                case 11:
                    if(tpr.enterPopup) count0++; else count1++;
                    break;   
                case 12:
                    if(tpr.exitOn) count0++; else count1++;
                    break;
                case 13:
                    if(tpr.exitAlarm) count0++; else count1++;
                    break;
                case 14:
                    if(tpr.exitPopup) count0++; else count1++;
                    break;                    
                default:
                    break;
            }
        };
        // Turn off only when every affected row is already on
        boolean flag = !(count0 > 0 && count1 == 0);
        // ids uses the same row choice as the counting loop, so the messages cover exactly the
        // rows that were counted.
        int[] ids = new int[rows.length > 1 ? rows.length : data.length];
        for (int i = 0; i < ids.length; i++) ids[i] = ((DeviceRef)(rows.length > 1 ? data[rows[i]] : data[i])).id;
        switch (column) {
            case 9:
                // Turning enterOn off first clears enterAlarm and enterPopup for the same rows;
                // turning it on leaves them as they are.
                if(flag == false){
                    table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksEnterAlarm(ids, flag));
                    table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksEnterPopup(ids, flag));
                };
                table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksEnterOn(ids, flag));
                break;
            case 10:
                // Setting enterAlarm on also sets enterOn, so this path never leaves an alarm on
                // without its On flag; turning it off leaves enterOn unchanged.
                if(flag == true)
                    table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksEnterOn(ids, flag));
                table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksEnterAlarm(ids, flag));
                break;                
            case 11:
                // Same rule as column 10, for enterPopup.
                if(flag == true)
                    table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksEnterOn(ids, flag));
                table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksEnterPopup(ids, flag));
                break;
            case 12:
                // Same rule as column 9, applied to the exit flags.
                if(flag == false){
                    table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksExitAlarm(ids, flag));
                    table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksExitPopup(ids, flag));
                };
                table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksExitOn(ids, flag));
                break;
            case 13:
                // Columns 13 and 14 follow the column 10 and 11 rule for the exit flags.
                if(flag == true)
                    table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksExitOn(ids, flag));
                table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksExitAlarm(ids, flag));
                break;
            case 14:
                if(flag == true)
                    table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksExitOn(ids, flag));
                table.panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinksExitPopup(ids, flag));
                break;                                
            default:
                break;
        };
        table.panel.owner.setEventsOpen(false);
    };  
}

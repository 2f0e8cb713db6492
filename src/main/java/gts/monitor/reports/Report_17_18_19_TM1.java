/*
 * Table model for a sensor interval report. Each BReport19 row shows its start and end time with
 * place, sensor readings, an on or off state name and a duration. The sensor that decides how
 * columns 2 to 5 are filled is fetched in fireTableDataChangedSuper. That sensor is then read by
 * getValue, getValueAt, the span setup and the background colouring. order appends one Integer
 * holding the summed durations, and the span and value methods treat the last row of a list with
 * more than one row as that total. getValue produces raw values and getValueAt turns them into
 * display text, using HTML for two-line cells.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceSensor;
import gts.broker.reports.BReport19;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Report_17_18_19_TM1 extends ReportTM
{
    /**
     * Sensor fetched on each data refresh; while it is null, columns 2 to 5 stay empty, boolean
     * spans are not set and alarm colouring is skipped.
     */
    private BDeviceSensor deviceSensor;

    public Report_17_18_19_TM1()
    {
        super(UIManager.getStrings().get(777).split("::"));
    }

    protected void fireTableDataChangedSuper()
    {
        // Refreshed before the superclass call so later reads of deviceSensor by the value, span
        // and colouring methods match the current data; the lookup always uses id 0.
        deviceSensor = getReportAdapter().getDeviceSensorById(0);
        super.fireTableDataChangedSuper();
    }

    protected void initializeTableCellSpanAttribute()
    {
        super.initializeTableCellSpanAttribute();

        // Boolean sensors have no minimum, average or maximum, so their rows merge columns 2 to 4
        // into one cell.
        int[] spans = {2,3,4};
        // The total row merges columns 0 to 5 and leaves column 6 separate, so the summed duration
        // keeps its own cell.
        int[] spansAll = {0,1,2,3,4,5};

        for (int i = 0; i < getFilteredDataList().size(); i++)
        {
            try {
                Object obj = getFilteredDataList().get(i);

                // Matches only the last index, and only when the list holds more than one row;
                // order appends its total only to lists of two or more records, so a one-record
                // list has no total row to span.
                if (i >= getFilteredDataList().size()-1 && getFilteredDataList().size() != 1)
                {
                    getTableCellSpanAttribute().combine(new int[]{i}, spansAll);
                }
                else if (obj != null && obj instanceof BReport19 && deviceSensor != null && deviceSensor.isBool)
                {
                    getTableCellSpanAttribute().combine(new int[]{i}, spans);
                }
            } catch (IndexOutOfBoundsException e){
                // An index past the end stops the loop instead of failing the whole span setup.
                break;
            }
        }
    }

    public List order(List filteredList)
    {
        // A new list is filled so the total can be appended without altering the list returned by
        // super.order.
        List orderedList = new ArrayList();
        orderedList.addAll(super.order(filteredList));

        // With fewer than two records no total is added. Every element is cast to BReport19, so
        // the ordered list must hold only those. Example: times 60, 120 and 30 give a trailing
        // Integer 210.
        if (orderedList.size() > 1)
        {
            int time = 0;
            for (int i = 0; i < orderedList.size(); i++)
            {
                BReport19 obj = (BReport19) orderedList.get(i);
                time += obj.time;
            }
            orderedList.add(Integer.valueOf(time));
        }
        return orderedList;
    }

    public Object getValue(Object obj, int columnIndex)
    {
        Object value = null;
        // BReport19 rows map each column to a raw field; timestamps are decoded with
        // CommonUtils.decodeDate here and turned into text in getValueAt.
        if (obj != null && obj instanceof BReport19)
        {
            BReport19 entity = (BReport19) obj;
            switch (columnIndex)
            {
                case 0: {
                    value = CommonUtils.decodeDate(entity.timeStart);
                    break;
                }
                case 1: {
                    value = CommonUtils.decodeDate(entity.timeEnd);
                    break;
                }
                case 2: {
                    // Non-boolean sensors show the minimum here. Boolean sensors show the raw
                    // value only when the sensor's internal name begins with "rfid", and otherwise
                    // leave the cell null.
                    if (deviceSensor != null)
                        if(!deviceSensor.isBool)
                            value = entity.valueMin;
                        else{
                            if(deviceSensor.internalName.indexOf("rfid") == 0)
                                value = entity.value;
                        }
                    break;
                }
                case 3: {
                    // Average and maximum exist only for non-boolean sensors; boolean ones leave
                    // columns 3 and 4 null, matching the merged cell set up in
                    // initializeTableCellSpanAttribute.
                    if (deviceSensor != null && !deviceSensor.isBool)
                        value = entity.valueAvg;

                    break;
                }

                case 4: {
                    if (deviceSensor != null && !deviceSensor.isBool) {
                        value = entity.valueMax;

                    }
                    break;
                }
                case 5: {
                    // State 0 maps to the sensor's off name and 1 to its on name; any other state,
                    // or no sensor, leaves the cell null.
                    if (deviceSensor != null)
                        switch (entity.state)
                        {
                            case 0: {
                                value = deviceSensor.nameOff;

                                break;
                            }
                            case 1: {
                                value = deviceSensor.nameOn;

                                break;
                            }
                        }
                    break;
                }
                case 6: {
                    value = entity.time;
                    break;
                }

                default : {
                    value = null;
                    break;
                }
            }
        }
        else{
        	if(columnIndex == 6)
        		//значит это число т.е. суммарное
        		
        		value = obj;
        }

        return value;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        Object obj = null;

        try{
        	// A row index beyond the list leaves obj null, so the cell shows an empty string.
        	obj = getFilteredDataList().get(rowIndex);
        }
        catch(IndexOutOfBoundsException ex){      	
        }

        if(obj != null)
        {
            // Same last-row test as the span setup: the appended Integer total gets a localized
            // label in column 0 and the formatted duration sum in column 6, and all other columns
            // are blank.
            if (rowIndex >= getFilteredDataList().size()-1 && getFilteredDataList().size() != 1)
            {
                Object commonSumary = obj;
                switch(columnIndex)
                {
                    case 0: {
                        value = UIManager.getStrings().get(255);
                        break;
                    }

                    case 6: {
                        value = CommonUtils.formatDuration(((Integer) commonSumary).intValue(), UIManager.getReportFormatTime());
                        break;
                    }

                    default : {
                        value = null;
                        break;
                    }
                }
            }
            else
            {
                value = getValue(obj, columnIndex);
                if (value != null)
                {
                    switch(columnIndex)
                    {
                        case 0 : {
                            // Start time and start place are stacked on two lines with HTML, each
                            // kept on one line by nobr.
                            value = value instanceof Date ? UIManager.dateTimeFormat.format((Date) value) : value;
                            if (obj instanceof BReport19)
                            {
                                BReport19 entity = (BReport19) obj;
                                value = "<html><nobr>" + value.toString() + "</nobr><br><nobr>" + entity.locationStart.place + "</nobr></html>";
                            }
                            break;
                        }
                        case 1 : {
                            // Same layout as column 0, with the end time and end place.
                            value = value instanceof Date ? UIManager.dateTimeFormat.format((Date) value) : value;
                            if (obj instanceof BReport19)
                            {
                                BReport19 entity = (BReport19) obj;
                                value = "<html><nobr>" + value.toString() + "</nobr><br><nobr>" + entity.locationEnd.place + "</nobr></html>";
                            }
                            break;
                        }

                        case 2 : {
                            // For rfid boolean sensors the raw code is resolved to a name by
                            // trying drivers, then agro equipment, then devices by auto RFID,
                            // stopping at the first match; the code alone is shown when nothing
                            // matches.
                            if(deviceSensor != null)
                                if(!deviceSensor.isBool)
                                    value = value instanceof Double ? UIManager.decimalFormats[UIManager.getPropReport17AccuracyNumber()].format((Double) value) : value;
                                else{
                                    if (value instanceof String && deviceSensor.internalName.indexOf("rfid") == 0)
                                    {
                                        // A code made up only of zero characters is treated as no
                                        // reading and shown blank.
                                        if(((String) value).matches("^0*$"))
                                            value = null;
                                        else{
                                            String fio = null;

                                            BCatalogDriver catalogDriver =
                                                getReportAdapter() != null ? getReportAdapter().getCatalogDriverByRFID((String) value) : null;

                                            if(catalogDriver != null)
                                                fio = catalogDriver.fio;
                                            else{
                                                BAgroEquipment agroEquipment =
                                                    getReportAdapter() != null ?  getReportAdapter().getAgroEquipmentByRFID((String) value) : null;

                                                if(agroEquipment != null)
                                                    fio = agroEquipment.name;
                                                else{
                                                    BDevice device =
                                                        getReportAdapter() != null ? getReportAdapter().getDeviceByAutoRFID((String) value) : null;

                                                    if(device != null)
                                                        fio = device.name;
                                                }
                                            }

                                            // The looked-up name is HTML-escaped before being
                                            // placed under the code; the code itself is inserted
                                            // unchanged.
                                            if(fio != null)
                                                value = "<html><nobr>" + (String) value + "</nobr><br><nobr>" + CommonUtils.escapeHtml(fio) + "</nobr></html>";
                                        }
                                    }
                                }

                            break;
                        }
                        case 3 : {
                            // Decimal readings use the entry of UIManager.decimalFormats selected
                            // by the report accuracy setting, as column 2 does for non-boolean
                            // sensors.
                            value = value instanceof Double ? UIManager.decimalFormats[UIManager.getPropReport17AccuracyNumber()].format((Double) value) : value;
                            break;
                        }
                        case 4 : {
                            value = value instanceof Double ? UIManager.decimalFormats[UIManager.getPropReport17AccuracyNumber()].format((Double) value) : value;
                            break;
                        }

                        case 6 : {
                            // The per-row duration goes through the same formatter as the total,
                            // so both follow the report time-format setting.
                            value =  CommonUtils.formatDuration(((Integer) value).intValue(), UIManager.getReportFormatTime());
                            break;
                        }
                    }
                }
            }
        }

        return value != null ? value : "";
    }

    public int getCellBackgroundType(int rowIndex, int columnIndex)
    {
        Object obj = getFilteredDataList().get(rowIndex);
        // Colour type 3 marks a row whose state has its alarm flag set on the sensor: state 0 with
        // alarmOff or state 1 with alarmOn. Other rows, including the total, use the superclass
        // colouring.
        if (obj != null && obj instanceof BReport19 && deviceSensor != null)
            if(
                (
                    ((BReport19) obj).state == 0 &&
                    deviceSensor.alarmOff
                )
                ||
                (
                    ((BReport19) obj).state == 1 &&
                    deviceSensor.alarmOn
                )
            )
                return 3;

        return super.getCellBackgroundType(rowIndex, columnIndex);
    }
}

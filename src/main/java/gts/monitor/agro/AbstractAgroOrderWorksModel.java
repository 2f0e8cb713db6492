/*
 * Supplies the cells of a table of agro order works, one AgroOrderItem per row, with subclasses
 * providing the zone and crop lookups through the two abstract getters. getValue turns a work and
 * a column index into a raw value, such as a zone name, a crop record, a year or an area in
 * hectares. getValueAt takes the row from the filtered list, calls getValue, and then formats the
 * row number, the close time and the areas as display text. getCellBackgroundType marks closed
 * works with one of two background types.
 */
package gts.monitor.agro;

import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroOrderItem;
import gts.common.agrocache.CatalogRecord;
import gts.common.progress.UserSession;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

import java.util.List;

public abstract class AbstractAgroOrderWorksModel extends GTableModel {

    public AbstractAgroOrderWorksModel(String[] headerNames, List dataList) {
        super(headerNames, dataList);
    }

    /**
     * Resolves work.zoneId for the farm and field columns and for the zone area used in the
     * percentage of column 9.
     */
    protected abstract UserSession getZones();

    /**
     * Crop catalogue that column 5 resolves work.agroCropId against.
     */
    protected abstract AgroDataCache getCrops();

    @Override
    public Object getValue(Object item, int columnIndex) {
        AgroOrderItem work = null;
        Object value = null;
        Zone zone;
        // A null item or one that is not an AgroOrderItem yields null, which getValueAt shows as
        // an empty cell.
        if (item != null && item instanceof AgroOrderItem) {
            work = (AgroOrderItem) item;

            switch (columnIndex) {
                case 0://  'num'
                    // The work itself is returned here, and getValueAt replaces it with the row
                    // number.
                    value = work;
                    break;

                case 1://  'Хозяйство'
                    ZonesProfile zp;
                    zp = null;
                    // The farm name takes two lookups, the zone by id and then the zone's profile.
                    // A missing zone or profile gives an empty string.
                    zone = getZones().getZone(work.zoneId);
                    if (zone != null) {
                        zp = getZones().getProfile(zone.zonesProfileId);
                    }
                    value = zp != null ? zp.name : "";
                    break;

                case 2://  'Поле'
                    zone = getZones().getZone(work.zoneId);
                    value = zone != null ? zone.name : "";
                    break;

                case 3://  'Новый'
                    value = work.workNew ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33);
                    break;

                case 4://  'Повтор'
                    value = work.workRepeated ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33);
                    break;

                case 5://  'Культура'
                    CatalogRecord cr;
                    // A crop id above zero that the cache cannot resolve shows string 1855 instead
                    // of a blank. An id of 0 or less shows empty.
                    value = (cr = getCrops().getCrop(work.agroCropId)) != null ? cr : (work.agroCropId > 0 ? UIManager.getStrings().get(1855) : "");
                    break;

                case 6://  'Год культуры'
                    value = work.yearCrop > 0 ? work.yearCrop : "";
                    break;

                case 7://  'Закрыт (время)'
                    value = work.closeTime;
                    break;

                case 8://  'Закрыт (пользователь)'
                    value = work.closeUserFIO != null ? work.closeUserFIO : "";
                    break;

                case 9://  'Площадь выполнено (га)'
                    // Dividing by 10000 gives hectares, so 25000 becomes 2.5. getValueAt formats
                    // this further.
                    value = work.closeAreaWork / 10000d;
                    break;

                case 10://  'Площадь записанная в отчетах (га)'
                    value = work.closeAreaSpecified / 10000d;
                    break;

                default:
                    break;
            }
        }
        // значение по умолчанию
        return value;
    }


    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        AgroOrderItem work = null;
        Object value = null;

        try {
            // Rows come from the filtered list, so rowIndex is a position in the view. An
            // out-of-range index is swallowed and the cell shows empty.
            value = getFilteredDataList().get(rowIndex);
            if (value != null && value  instanceof AgroOrderItem) work = (AgroOrderItem) value;
            value = getValue(work,columnIndex);
        } catch (IndexOutOfBoundsException ex){}

        // Formatting applies only to real work rows whose raw value is not null.
        if(work!=null && value!=null) {
            switch (columnIndex){
                case 0://  'num'
                    // The row number is 1-based and follows the filtered order.
                    value = rowIndex + 1;
                    break;

                case 7://  'Закрыт (время)'
                    // closeTime is an encoded integer decoded by CommonUtils.decodeDate. A value
                    // of 0 or less means the work is not closed and shows empty.
                    value = value instanceof Integer && (Integer)value>0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer)value)) : null;
                    break;

                case 9://  'Площадь выполнено (га)'
                    // Zone area is also divided by 10000. For example, 2.5 ha done in a zone with
                    // area 50000 (5 ha) shows the formatted 2.5, then " / " and 50, the percentage
                    // rounded to two places. With no zone or zero area, no percentage is added.
                    Zone zone = getZones().getZone(work.zoneId);
                    double sarea = zone!=null ? zone.area/10000.0d : 0;
                    value =  (Double)value !=0d ? (UIManager.twoDecimalFormat.format((Double) value) + (sarea>0?(" / "+CommonUtils.roundTo(((Double) value)/sarea*100.0d,2)):"")) : null;
                    break;

                case 10://  'Площадь записанная в отчетах (га)'
                    // A zero area is shown as an empty cell, not as a formatted 0.
                    value =   (Double)value !=0d ? UIManager.twoDecimalFormat.format((Double)value) : null;
                    break;

                default:
                    break;
            }
        }
        // значение по умолчанию
        return value==null?"":value;
    }

    /**
     * Для закрытой работы возвращает тип фона 4 (новая) или 5 (повторная),
     * иначе тип фона по умолчанию.
     */
    @Override
    public int getCellBackgroundType(int row, int column) {
        Object item;
        try {
            item = getFilteredDataList().get(row);
            if (item != null && item  instanceof AgroOrderItem && ((AgroOrderItem)item).closeTime>0) {
                return  ((AgroOrderItem)item).workNew ? 4 : 5;
            }
        } catch (IndexOutOfBoundsException ex){}

        // Rows that are out of range, are not works, or have closeTime 0 or less fall back to the
        // base background type.
        return super.getCellBackgroundType(row, column);
    }



}

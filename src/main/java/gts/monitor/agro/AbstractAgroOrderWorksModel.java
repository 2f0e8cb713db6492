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

/**
 * Table model for order works; getValue returns raw values used for sorting and filtering,
 * getValueAt turns them into display text.
 */
public abstract class AbstractAgroOrderWorksModel extends GTableModel {

    public AbstractAgroOrderWorksModel(String[] headerNames, List dataList) {
        super(headerNames, dataList);
    }

    protected abstract UserSession getZones();

    protected abstract AgroDataCache getCrops();

    @Override
    public Object getValue(Object oT, int columnIndex) {
        AgroOrderItem work = null;
        Object oTT = null;
        Zone zone;
        if (oT != null && oT instanceof AgroOrderItem) {
            work = (AgroOrderItem) oT;

            switch (columnIndex) {
                // Returns the item itself; getValueAt replaces it with the 1-based row number.
                case 0://  'num'
                    oTT = work;
                    break;

                case 1://  'Хозяйство'
                    ZonesProfile zp;
                    zp = null;
                    zone = getZones().getZone(work.zoneId);
                    if (zone != null) {
                        zp = getZones().getProfile(zone.zonesProfileId);
                    }
                    oTT = zp != null ? zp.name : "";
                    break;

                case 2://  'Поле'
                    zone = getZones().getZone(work.zoneId);
                    oTT = zone != null ? zone.name : "";
                    break;

                case 3://  'Новый'
                    oTT = work.workNew ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33);
                    break;

                case 4://  'Повтор'
                    oTT = work.workRepeated ? UIManager.getStrings().get(32) : UIManager.getStrings().get(33);
                    break;

                case 5://  'Культура'
                    CatalogRecord cr;
                    // An unknown crop id above zero shows a placeholder string; zero or negative
                    // shows empty.
                    oTT = (cr = getCrops().getCrop(work.agroCropId)) != null ? cr : (work.agroCropId > 0 ? UIManager.getStrings().get(1855) : "");
                    break;

                case 6://  'Год культуры'
                    oTT = work.yearCrop > 0 ? work.yearCrop : "";
                    break;

                case 7://  'Закрыт (время)'
                    oTT = work.closeTime;
                    break;

                case 8://  'Закрыт (пользователь)'
                    oTT = work.closeUserFIO != null ? work.closeUserFIO : "";
                    break;

                case 9://  'Площадь выполнено (га)'
                    // Areas are kept in square metres; dividing by 10000 gives hectares, e.g.
                    // 25000 becomes 2.5.
                    oTT = work.closeAreaWork / 10000d;
                    break;

                case 10://  'Площадь записанная в отчетах (га)'
                    oTT = work.closeAreaSpecified / 10000d;
                    break;

                default:
                    break;
            }
        }
        // значение по умолчанию
        return oTT;
    }


    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        AgroOrderItem work = null;
        Object oT = null;

        try {
            // A row index past the filtered list is caught and shown as an empty cell.
            oT = getFilteredDataList().get(rowIndex);
            if (oT != null && oT  instanceof AgroOrderItem) work = (AgroOrderItem) oT;
            oT = getValue(work,columnIndex);
        } catch (IndexOutOfBoundsException ex){}

        if(work!=null && oT!=null) {
            switch (columnIndex){
                case 0://  'num'
                    oT = rowIndex + 1;
                    break;

                case 7://  'Закрыт (время)'
                    // Close time is an encoded int; zero or less means not closed and shows empty.
                    oT = oT instanceof Integer && (Integer)oT>0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer)oT)) : null;
                    break;

                case 9://  'Площадь выполнено (га)'
                    Zone zone = getZones().getZone(work.zoneId);
                    double sarea = zone!=null ? zone.area/10000.0d : 0;
                    // Adds the percent of the field area covered: 2.5 ha done on a 10 ha field
                    // shows "2.50 / 25.0"; zero done shows empty, and no percent when the field
                    // area is unknown or zero.
                    oT =  (Double)oT !=0d ? (UIManager.twoDecimalFormat.format((Double) oT) + (sarea>0?(" / "+CommonUtils.roundTo(((Double) oT)/sarea*100.0d,2)):"")) : null;
                    break;

                case 10://  'Площадь записанная в отчетах (га)'
                    oT =   (Double)oT !=0d ? UIManager.twoDecimalFormat.format((Double)oT) : null;
                    break;

                default:
                    break;
            }
        }
        // значение по умолчанию
        return oT==null?"":oT;
    }

    /**
     * Для закрытой работы возвращает тип фона 4 (новая) или 5 (повторная),
     * иначе тип фона по умолчанию.
     */
    @Override
    public int getCellBackgroundType(int row, int column) {
        Object oT;
        try {
            oT = getFilteredDataList().get(row);
            // Only closed works (closeTime above zero) get the special backgrounds.
            if (oT != null && oT  instanceof AgroOrderItem && ((AgroOrderItem)oT).closeTime>0) {
                return  ((AgroOrderItem)oT).workNew ? 4 : 5;
            }
        } catch (IndexOutOfBoundsException ex){}

        return super.getCellBackgroundType(row, column);
    }



}

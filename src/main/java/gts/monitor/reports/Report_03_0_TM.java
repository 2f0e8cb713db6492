/*
 * Lists BReport03 stop records, each with its interval, zone, event confirmation details and
 * location. When ordering leaves more than one record, order appends an Integer holding the summed
 * timeStop as the last element. getValueAt treats that last element as a totals row that shows
 * only the label string 255 and the formatted sum. initializeTableCellSpanAttribute merges the
 * totals row's first three cells, and filter compares the duration column against a threshold. All
 * of this relies on the total being the last element, present only when the list has more than one
 * element.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.reports.BReport03;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.List;

public class Report_03_0_TM extends ReportTM {

    public Report_03_0_TM() {
        super(UIManager.getStrings().get(251).split("::"));
    }

    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();

        // Columns 0 to 2 of the totals row are merged so that the label spans them.
        int[] summaryColumns = new int[]{0, 1, 2};

        for(int i=0 ; i< getFilteredDataList().size(); i++) {
            try {
                // Only the last index triggers a merge, and only when there are at least two
                // elements, which matches when order appends the total.
                if (i == getFilteredDataList().size() - 1 && getFilteredDataList().size() > 1) {
                    getTableCellSpanAttribute().combine(new int[]{i}, summaryColumns);
                }
            } catch (IndexOutOfBoundsException e) {
                return;
            }
        }
    }

    @Override
    protected int filter(Object filter, Object vRow, int viewColumn) {
        // The view column is mapped to the model column before getValue, so a reordered table
        // still filters the intended field.
        int columnIndex = convertColumIndexToModelIndex(viewColumn);
        Object data = getValue(vRow, columnIndex);
        // For the duration column with a two-element int[] filter, a row passes (1) when its
        // duration is at least filter[1], and filter[0] is not read here. With {0, 600}, stops of
        // 600 or more pass. The Integer total also reaches this check, because getValue returns it
        // for column 3.
        if(columnIndex == 3 && filter instanceof int[] && ((int[]) filter).length == 2 && data instanceof Integer) {
            return ((int) data) >= ((int[]) filter)[1] ? 1 : 0;
        }
        return filter(filter, data);
    }

    @Override
    public List order(List list) {
        // The ordered rows are copied into a new ArrayList before the total is appended to it.
        List result = new ArrayList();
        result.addAll(super.order(list));
        // Each element is cast to BReport03, so the list must hold only reports at this point. For
        // stops of 300 and 420, the Integer 720 is appended.
        if(result.size() > 1) {
            int timeStop = 0;
            for(Object item : result) {
                timeStop += ((BReport03)item).timeStop;
            }
            result.add(timeStop);
        }
        return result;
    }

    @Override
    public Object getValue(Object data, int columnIndex) {

        if(data == null) {
            return null;
        }

        if(data instanceof SummaryRow) {
            return data;
        }

        Object value = null;
        if(data instanceof BReport03) {
            BReport03 report = (BReport03) data;
            switch (columnIndex) {
                case 0:
                    value = 0;
                    break;
                case 1:
                    value = report.startTimeStop;
                    break;
                case 2:
                    value = report.endTimeStop;
                    break;
                case 3:
                    value = report.timeStop;
                    break;
                case 4:
                    BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(report.zoneId) : null;
                    BZonesProfile zonesProfile = null;
                    if(zone != null) {
                        // zone can only be non-null when getReportAdapter() returned an adapter,
                        // so this second call needs no extra check.
                        zonesProfile = getReportAdapter().getZonesProfileById(zone.zonesProfileId);
                    }
                    value = zonesProfile != null ? zonesProfile.name : "";
                    break;
                case 5:
                    zone = getReportAdapter() != null ? getReportAdapter().getZoneById(report.zoneId) : null;
                    value = zone != null ? zone.name : "";
                    break;
                case 6:
                    // Columns 6 and 7 show string 32 when the event is popup or confirmed,
                    // respectively; without an event they show "".
                    value = report.eventDeviceSensor != null && report.eventDeviceSensor.popup ?
                            UIManager.getStrings().get(32) : "";
                    break;
                case 7:
                    value = report.eventDeviceSensor != null && report.eventDeviceSensor.confirmed ?
                            UIManager.getStrings().get(32) : "";
                    break;
                case 8:
                    // Without an event the confirm time is 0, which getValueAt shows as "".
                    value = report.eventDeviceSensor != null ? report.eventDeviceSensor.confirmTime : 0;
                    break;
                case 9:
                    value = report.eventDeviceSensor != null ?
                            (report.eventDeviceSensor.confirmUserFIO != null ? report.eventDeviceSensor.confirmUserFIO : "") : "";
                    break;
                case 10:
                    BCatalogCauseEvent catalogCauseEvent = getReportAdapter() != null && report.eventDeviceSensor != null ?
                            getReportAdapter().getCatalogCauseEventById(report.eventDeviceSensor.confirmCatalogCauseEventId) : null;
                    value = catalogCauseEvent != null ? catalogCauseEvent.name : "";
                    break;
                case 11:
                    value = report.eventDeviceSensor != null ? report.eventDeviceSensor.confirmText : "";
                    break;
                case 12:
                    // Пытаемся получить адрес в нужном нам формате
                    if(report.location.placeYandex != null && UIManager.LanguageId < report.location.placeYandex.length) {
                        value = report.location.placeYandex[UIManager.LanguageId];
                    } else if(report.location.placeGoogle != null && UIManager.LanguageId < report.location.placeGoogle.length) {
                        value = report.location.placeGoogle[UIManager.LanguageId];
                    }
                    // Eсли адреса нет, то возьмем адрес в исходном формате
                    if(value == null || (value instanceof String && ((String)value).trim().isEmpty())) {
                        value = report.location.place;
                    }
                    break;
                case 13:
                    // Coordinates are stored as integer millionths of a degree, so 37617000
                    // becomes 37.617. Longitude is passed before latitude.
                    value = TrackPoint.getCoordString(
                            CommonUtils.roundTo(report.location.longitude / 1e6, 6),
                            CommonUtils.roundTo(report.location.latitude / 1e6, 6));
                    break;
            }
        } else if(columnIndex == 3){
            // A non-report row, namely the Integer total, yields a value only in column 3, which
            // lets filter and sorting see the sum.
            value = data;
        }

        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;

        try {
            // The raw element is fetched here rather than through getValue, because the totals row
            // is handled separately below.
            value = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException e) {}

        if(value != null)
        {
            if(!(value instanceof SummaryRow))
            {
                // With more than one element, the last row is the totals row; for size 5, rowIndex
                // 4 takes this branch. A single-row list has no total.
                if (rowIndex >= getFilteredDataList().size() - 1 && getFilteredDataList().size() != 1) {
                    switch (columnIndex) {
                        case 0:
                            value = UIManager.getStrings().get(255);
                            break;
                        case 3:
                            // Here value is the Integer total itself, formatted as a duration.
                            value = CommonUtils.formatDuration((int) value, UIManager.getReportFormatTime());
                            break;
                        default:
                            // All other totals cells are blank.
                            value = null;
                            break;
                    }
                } else {
                    value = getValue(value, columnIndex);
                    if(value != null) {
                        switch (columnIndex) {
                            case 0:
                                // Row numbering is 1-based.
                                value = rowIndex + 1;
                                break;
                            case 1:
                            case 2:
                            case 8:
                                // Start, end and confirm times are encoded timestamps; 0 means
                                // none and shows "".
                                value = (Integer) value > 0 ?
                                        UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) value)) : "";
                                break;
                            case 3:
                                value = CommonUtils.formatDuration((Integer) value, UIManager.getReportFormatTime());
                                break;
                        }
                    }
                }
            }
        }

        return value != null ? value : "";
    }
}

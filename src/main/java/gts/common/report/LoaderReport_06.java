/*
 * Builds one fuel consumption row per device from data held by a LoadReportAdapter_06 rather than
 * from the broker. run passes parametres to initializeData, which expects the device ids as an int
 * array in the first slot. Each id is then looked up through the adapter for its summary (report
 * 02), fuel setting, report 06 and device info. The adapter must be set through
 * setLoadReportAdapter before run, because every lookup casts getLoadReportAdapter() to
 * LoadReportAdapter_06.
 */
package gts.common.report;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Расход топлива
 */
public class LoaderReport_06 extends LoaderReportDefault {

    public LoaderReport_06() {
        super();
    }

    public LoaderReport_06(Date dateFrom, Date dateTo) {
        super(dateFrom, dateTo);
    }

    public LoaderReport_06(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener) {
        super(broker, dateFrom, dateTo, parametres, listener);
    }

    public LoaderReport_06(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener, boolean recursive) {
        super(broker, dateFrom, dateTo, parametres, listener, recursive);
    }

    /**
     * Narrows the accepted adapter to the type that initializeData casts to.
     */
    public void setLoadReportAdapter(LoadReportAdapter_06 loadReportAdapter) {
        super.setLoadReportAdapter(loadReportAdapter);
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onValueAdded(this);
        }
        try {
            // No broker call is made here; the rows come only from the adapter's data.
            dataList = initializeData(parametres);
        } finally {
            if (listener != null) {
                listener.onValueRemoved(this);
            }
        }
    }

    @Override
    public List initializeData(Object data) {
        List reportData = new ArrayList();

        // Any other shape of parametres, such as a null or non-int-array first element, gives an
        // empty list.
        if (data != null && data instanceof Object[] && ((Object[]) data).length > 0
                && ((Object[]) data)[0] != null && ((Object[]) data)[0] instanceof int[]) {
            reportData = initializeData((int[]) ((Object[]) data)[0]);
        }
        
        return reportData;
    }

    public List initializeData(int[] data) {
        BReport02[] report02;
        BReport06[] report06;
        List reportData;
        Object[] reportLine;

        reportData = new ArrayList();

        if (data == null) {
            return reportData;
        }

        for (int deviceId : data) {
            // A device gets no row when its summary is missing or empty, or when its fuel setting
            // or report 06 is missing; only the first summary entry is used.
            if ((report02 = ((LoadReportAdapter_06) getLoadReportAdapter()).getReport02(deviceId)) != null
                    && report02.length != 0) {
                BDeviceFuelSetting deviceFuelSetting = ((LoadReportAdapter_06) getLoadReportAdapter()).getDeviceFuelSetting(deviceId);
                if (deviceFuelSetting != null
                        && (report06 = ((LoadReportAdapter_06) getLoadReportAdapter()).getReport06(deviceId)) != null) {
                    // Columns 13 to 20 stay null when the fuel data below is missing or has fewer
                    // than five values.
                    reportLine = new Object[21];

                    // Transport
                    reportLine[0] = deviceId;

                    // Path
                    reportLine[1] = report02[0].s > 0 ? UIManager.twoDecimalFormat.format(report02[0].s / 1000.0d) : null;

                    // Time ride
                    reportLine[2] = CommonUtils.formatDuration(report02[0].time, UIManager.getReportFormatTime());
                    reportLine[3] = CommonUtils.formatDuration(report02[0].moveTime, UIManager.getReportFormatTime());
                    reportLine[4] = CommonUtils.formatDuration(report02[0].motoTimeStop, UIManager.getReportFormatTime());
                    reportLine[5] = CommonUtils.formatDuration(report02[0].motoTimeStopEvent, UIManager.getReportFormatTime());

                    // Column 6 is null rather than 0 when the count is zero.
                    reportLine[6] = report02[0].motoTimeStopEventCount > 0 ? report02[0].motoTimeStopEventCount : null;

                    reportLine[7] = CommonUtils.formatDuration(report02[0].stopTime, UIManager.getReportFormatTime());
                    reportLine[8] = CommonUtils.formatDuration(report02[0].motoTime, UIManager.getReportFormatTime());

                    // Speed avg
                    reportLine[9] = report02[0].speedAvg;
                    // Speed max
                    reportLine[10] = report02[0].speedMax;

                    // Fuel norm
                    reportLine[11] = 0;
                    // Columns 11 and 12 stay 0 without device auto info. Otherwise, column 12 is s
                    // / 1000 / 100 times the norm, rounded to 2 places, so s of 250000 and a norm
                    // of 12 give 30.0.
                    reportLine[12] = 0;
                    BDeviceInfo deviceInfo = ((LoadReportAdapter_06) getLoadReportAdapter()).getDeviceInfo(deviceId, CommonUtils.encodeDate(dateFrom));
                    if (deviceInfo != null && deviceInfo.deviceAutoInfo != null) {
                        reportLine[11] = deviceInfo.deviceAutoInfo.autoFuelNormMove;
                        reportLine[12] = CommonUtils.roundTo(report02[0].s / 1000.0d / 100.0d * deviceInfo.deviceAutoInfo.autoFuelNormMove, 2);
                    }

                    // Fuel
                    double[] r;

                    // The fuel figures cover the same encoded date range as the device info
                    // lookup.
                    r = BReport06.getFuelData(deviceFuelSetting, report06, CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo));

                    // Columns 13 and 14 take r[0] and r[4], columns 15 and 16 take r[2] and r[1]
                    // (both forced to 0 when r[0] and r[4] are both 0), and column 18 takes r[3],
                    // each rounded to one place.
                    if (r != null && r.length > 4) {
                        // <editor-fold defaultstate="collapsed" desc="calculate">
                        reportLine[13] = CommonUtils.roundTo(r[0], 1);
                        // Column 17 is r[0] plus rounded r[2], minus rounded r[1] only when the
                        // adapter's isFuelMinus is true, minus r[4]; with 50, 20, 5 and 30 it is
                        // 35, or 40 without the subtraction. Column 19 is rounded r[3] per 100 of
                        // s / 1000, and is set only when s / 1000 exceeds 20; an r[3] of 15 and s
                        // of 150000 give 10.0.
                        reportLine[14] = CommonUtils.roundTo(r[4], 1);
                        // Add
                        reportLine[15] = r[0] == 0 && r[4] == 0 ? 0 : CommonUtils.roundTo(r[2], 1);
                        // Subtract
                        reportLine[16] = r[0] == 0 && r[4] == 0 ? 0 : CommonUtils.roundTo(r[1], 1);
                        // Above
                        reportLine[17] = CommonUtils.roundTo(
                                r[0]
                                + CommonUtils.roundTo(r[2], 1)
                                - (((LoadReportAdapter_06) getLoadReportAdapter()).isFuelMinus()
                                ? CommonUtils.roundTo(r[1], 1)
                                : 0)
                                - r[4], 1);
                        // Moving
                        reportLine[18] = CommonUtils.roundTo(r[3], 1);
                        // Fuel consumption
                        reportLine[19] = report02.length > 0
                                && report02[0].s / 1000.0d > 20.0d
                                ? CommonUtils.roundTo(CommonUtils.roundTo(r[3], 1) / report02[0].s * 1000.0d * 100.0d, 1)
                                : null;
                        // По моточасам
                        reportLine[20] = report02.length > 0
                                ? new double[]{
                                    report02[0].moveTime > 3600
                                    ? CommonUtils.roundTo(CommonUtils.roundTo(r[3], 1)
                                            / (double) report02[0].moveTime * 3600.0d,
                                            1)
                                    : 0,
                                    report02[0].motoTimeStop > 3600
                                    ? CommonUtils.roundTo(
                                            (r[0]
                                            + CommonUtils.roundTo(r[2], 1)
                                            - (((LoadReportAdapter_06) getLoadReportAdapter()).isFuelMinus()
                                            ? CommonUtils.roundTo(r[1], 1)
                                            : 0)
                                            - r[4]
                                            - CommonUtils.roundTo(r[3], 1))
                                            / (double) report02[0].motoTimeStop * 3600.0d,
                                            1)
                                    : 0
                                }
                                : null;
                        // </editor-fold>
                    }

                    // Column 20 holds two values. The first is rounded r[3] per 3600 of moveTime;
                    // the second is the column 17 balance less rounded r[3], per 3600 of
                    // motoTimeStop. Each is 0 unless its time exceeds 3600, so an r[3] of 15 over
                    // a moveTime of 7200 gives 7.5.
                    reportData.add(reportLine);
                }
            }
        }
        return reportData;
    }
}

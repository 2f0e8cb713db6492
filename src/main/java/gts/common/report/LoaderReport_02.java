/*
 * Fetches summary report 02 rows for a date range and flattens each one into a fixed 14-column
 * Object array; run builds the parameters and initializeData does the conversion.
 */
package gts.common.report;

import gts.broker.reports.BReport02;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Сводный
 */
public class LoaderReport_02 extends LoaderReportDefault {

    public LoaderReport_02() {
        super();
    }

    public LoaderReport_02(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener) {
        super(broker, dateFrom, dateTo, parametres, listener);
    }

    public LoaderReport_02(Date dateFrom, Date dateTo) {
        super(dateFrom, dateTo);
    }

    @Override
    public void run() {
        // The listener hears of the start before the fetch and, through the finally block, of the
        // end even if the fetch throws.
        if (listener != null) {
            listener.onValueAdded(this);
        }
        try {
            // The parameters are the two encoded dates followed by the caller's parametres;
            // without a broker or either date, nothing is fetched.
            if (broker != null && dateFrom != null && dateTo != null) {
                dataList = initializeData(broker.fetchReport02(CommonUtils.unionArrays(new Object[][]{
                    new Object[]{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
                    parametres
                })));
            }
        } finally {
            if (listener != null) {
                listener.onValueRemoved(this);
            }
        }
    }

    @Override
    public List initializeData(Object data) {
        // Stays empty when the broker returned null, another type or no rows.
        List reportData = new ArrayList();

        if (data != null
                && data instanceof BReport02[]
                && ((BReport02[]) data).length > 0) {
            Object[] reportLine;

            for (BReport02 report02 : (BReport02[]) data) {
                // The column order is fixed for the consumer; column 10 is derived as stopTime
                // minus motoTimeStop, so 600 and 200 give 400.
                reportLine = new Object[]{
                    report02.deviceId,
                    report02.s,
                    report02.time,
                    report02.moveTime,
                    report02.moveTimeStart,
                    report02.moveTimeEnd,
                    report02.motoTimeStop,
                    report02.motoTimeStopEvent,
                    report02.motoTimeStopEventCount,
                    report02.stopTime,
                    report02.stopTime - report02.motoTimeStop,
                    report02.motoTime,
                    report02.speedAvg,
                    report02.speedMax
                };

                reportData.add(reportLine);
            }
        }

        return reportData;
    }
}

/*
 * Fetches report 03 rows for a date range, with the two encoded dates placed ahead of the caller's
 * parametres, and stores the converted list in dataList.
 */
package gts.common.report;

import gts.broker.reports.BReport03;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoaderReport_03 extends LoaderReportDefault {

    public LoaderReport_03() {
        super();
    }

    public LoaderReport_03(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener) {
        super(broker, dateFrom, dateTo, parametres, listener);
    }

    public LoaderReport_03(Date dateFrom, Date dateTo) {
        super(dateFrom, dateTo);
    }

    @Override
    public void run() {
        // The listener hears of the start first and, in the finally block, of the end even when
        // the fetch throws.
        if (listener != null) {
            listener.onValueAdded(this);
        }
        try {
            if (broker != null && dateFrom != null && dateTo != null) {
                dataList = initializeData(broker.fetchReport03(CommonUtils.unionArrays(new Object[][]{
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
        // Returned as is when data is null, is not a BReport03 array or is empty; otherwise it is
        // replaced by the result of CommonUtils.getList.
        List reportData = new ArrayList();

        if (data != null
                && data instanceof BReport03[]
                && ((BReport03[]) data).length > 0) {
            reportData = CommonUtils.getList((BReport03[]) data);
        }

        return reportData;
    }
}

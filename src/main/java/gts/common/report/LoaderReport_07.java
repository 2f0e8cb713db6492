/*
 * Fetches report 07, which comes back as one mixed array of records of 21 types, and splits it
 * into 21 lists by record type. The result is a list holding those 21 lists in a fixed order, so a
 * consumer finds each type by position rather than by inspecting the records. run builds the
 * parameters from the two encoded dates and the caller's parametres, and initializeData does the
 * split.
 */
package gts.common.report;

import gts.broker.reports.BReport07_00;
import gts.broker.reports.BReport07_01;
import gts.broker.reports.BReport07_02;
import gts.broker.reports.BReport07_10;
import gts.broker.reports.BReport07_11;
import gts.broker.reports.BReport07_12;
import gts.broker.reports.BReport07_20;
import gts.broker.reports.BReport07_21;
import gts.broker.reports.BReport07_22;
import gts.broker.reports.BReport07_30;
import gts.broker.reports.BReport07_31;
import gts.broker.reports.BReport07_32;
import gts.broker.reports.BReport07_40;
import gts.broker.reports.BReport07_41;
import gts.broker.reports.BReport07_42;
import gts.broker.reports.BReport07_50;
import gts.broker.reports.BReport07_51;
import gts.broker.reports.BReport07_52;
import gts.broker.reports.BReport07_60;
import gts.broker.reports.BReport07_61;
import gts.broker.reports.BReport07_62;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoaderReport_07 extends LoaderReportDefault {

    public LoaderReport_07() {
        super();
    }

    public LoaderReport_07(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener) {
        super(broker, dateFrom, dateTo, parametres, listener);
    }

    public LoaderReport_07(Date dateFrom, Date dateTo) {
        super(dateFrom, dateTo);
    }

    @Override
    public void run() {
        // The listener hears of the start first and, through the finally block, of the end even
        // when the fetch throws.
        if (listener != null) {
            listener.onValueAdded(this);
        }
        try {
            // Without a broker or either date, nothing is fetched and dataList keeps its previous
            // value.
            if (broker != null && dateFrom != null && dateTo != null) {
                dataList = initializeData(broker.fetchReport07(CommonUtils.unionArrays(new Object[][]{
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
        // Returned empty, with none of the 21 inner lists, when data is null, is not an Object
        // array or has no elements, so consumers cannot assume 21 entries in every case.
        List reportData = new ArrayList();

        if (data != null
                && data instanceof Object[]
                && ((Object[]) data).length > 0) {
            // There is one list per record type, named by that type's two-digit suffix. Each list
            // is created even when no record of its type arrives, so positions in the result never
            // shift.
            List reportData00 = new ArrayList();
            List reportData01 = new ArrayList();
            List reportData02 = new ArrayList();
            List reportData10 = new ArrayList();
            List reportData11 = new ArrayList();
            List reportData12 = new ArrayList();
            List reportData20 = new ArrayList();
            List reportData21 = new ArrayList();
            List reportData22 = new ArrayList();
            List reportData30 = new ArrayList();
            List reportData31 = new ArrayList();
            List reportData32 = new ArrayList();
            List reportData40 = new ArrayList();
            List reportData41 = new ArrayList();
            List reportData42 = new ArrayList();
            List reportData50 = new ArrayList();
            List reportData51 = new ArrayList();
            List reportData52 = new ArrayList();
            List reportData60 = new ArrayList();
            List reportData61 = new ArrayList();
            List reportData62 = new ArrayList();

            Object reportItem;
            // Within each list, records keep the order they had in the fetched array.
            for (int i = 0; i < ((Object[]) data).length; i++) {
                reportItem = ((Object[]) data)[i];
                // Null slots are skipped without affecting any list.
                if (reportItem != null) {
                    // Each record goes into the list for the first type in this chain that it is
                    // an instance of. A record of any other type is dropped without error, so the
                    // lists together can hold fewer records than the array.
                    if (reportItem instanceof BReport07_00) {
                        reportData00.add((BReport07_00) reportItem);
                    } else if (reportItem instanceof BReport07_01) {
                        reportData01.add((BReport07_01) reportItem);
                    } else if (reportItem instanceof BReport07_02) {
                        reportData02.add((BReport07_02) reportItem);
                    } else if (reportItem instanceof BReport07_10) {
                        reportData10.add((BReport07_10) reportItem);
                    } else if (reportItem instanceof BReport07_11) {
                        reportData11.add((BReport07_11) reportItem);
                    } else if (reportItem instanceof BReport07_12) {
                        reportData12.add((BReport07_12) reportItem);
                    } else if (reportItem instanceof BReport07_20) {
                        reportData20.add((BReport07_20) reportItem);
                    } else if (reportItem instanceof BReport07_21) {
                        reportData21.add((BReport07_21) reportItem);
                    } else if (reportItem instanceof BReport07_22) {
                        reportData22.add((BReport07_22) reportItem);
                    } else if (reportItem instanceof BReport07_30) {
                        reportData30.add((BReport07_30) reportItem);
                    } else if (reportItem instanceof BReport07_31) {
                        reportData31.add((BReport07_31) reportItem);
                    } else if (reportItem instanceof BReport07_32) {
                        reportData32.add((BReport07_32) reportItem);
                    } else if (reportItem instanceof BReport07_40) {
                        reportData40.add((BReport07_40) reportItem);
                    } else if (reportItem instanceof BReport07_41) {
                        reportData41.add((BReport07_41) reportItem);
                    } else if (reportItem instanceof BReport07_42) {
                        reportData42.add((BReport07_42) reportItem);
                    } else if (reportItem instanceof BReport07_50) {
                        reportData50.add((BReport07_50) reportItem);
                    } else if (reportItem instanceof BReport07_51) {
                        reportData51.add((BReport07_51) reportItem);
                    } else if (reportItem instanceof BReport07_52) {
                        reportData52.add((BReport07_52) reportItem);
                    } else if (reportItem instanceof BReport07_60) {
                        reportData60.add((BReport07_60) reportItem);
                    } else if (reportItem instanceof BReport07_61) {
                        reportData61.add((BReport07_61) reportItem);
                    } else if (reportItem instanceof BReport07_62) {
                        reportData62.add((BReport07_62) reportItem);
                    }
                }
            }

            // The inner lists are added in suffix order (00, 01, 02, 10 and so on through 62), so
            // the list for BReport07_XY sits at index 3 times X plus Y. For example, BReport07_41
            // is at 3 * 4 + 1 = 13, and BReport07_62 is at the last index, 20.
            reportData.add(reportData00);
            reportData.add(reportData01);
            reportData.add(reportData02);
            reportData.add(reportData10);
            reportData.add(reportData11);
            reportData.add(reportData12);
            reportData.add(reportData20);
            reportData.add(reportData21);
            reportData.add(reportData22);
            reportData.add(reportData30);
            reportData.add(reportData31);
            reportData.add(reportData32);
            reportData.add(reportData40);
            reportData.add(reportData41);
            reportData.add(reportData42);
            reportData.add(reportData50);
            reportData.add(reportData51);
            reportData.add(reportData52);
            reportData.add(reportData60);
            reportData.add(reportData61);
            reportData.add(reportData62);
        }

        return reportData;
    }
}

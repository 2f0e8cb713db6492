/*
 * Builds a per-device table whose rows are 21-element Object[] arrays with an Integer device id in
 * element 0. filter appends a Double[3] summary row holding the totals of elements 15 to 17
 * whenever more than one row passes, and order sorts the data rows while keeping that summary
 * last. getValue resolves the first nine columns through the report adapter, from device group
 * down to vehicle details, and maps later columns onto the row array. getValueAt adds ordinals,
 * the summary row's label and rounding, and text for the column 28 pair.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_06_TM
    extends ReportTM
{
    public Report_06_TM()
    {
        super(UIManager.getStrings().get(1436).split("::"));
    }

    @Override
    public List order(List list)
    {
        // Only the last element is held aside, matching the summary that filter appends; a single
        // row has no summary and is ordered normally.
        Object sum = null;
        if (list != null && list.size() > 1) {
            sum = list.remove(list.size() - 1);
        }
        List res = super.order(list);
        if (sum != null) {
            res.add(sum);
        }
        return res;
    }

    @Override
    protected List filter(List list)
    {
        // A new list is built so the summary can be appended without changing the list
        // super.filter returns.
        List res = new ArrayList();
        res.addAll(super.filter(list));
        if (res.size() > 1) {
            Double[] sum = new Double[] {
                0.0, 0.0, 0.0};
            for (Object element : res) {
                // Only 21-element arrays count, which also keeps a Double[3] summary, itself an
                // Object[], out of the totals; null elements 15 to 17 add nothing.
                if (element != null
                    && element instanceof Object[]
                    && ( (Object[]) element).length == 21) {
                    if ( ( (Object[]) element)[15] != null) {
                        // These casts require elements 15 to 17 to be Doubles when set. Example:
                        // rows with 2.5 and 1.0 in element 15 make sum[0] 3.5.
                        sum[0] += (Double) ( (Object[]) element) [15];
                    }
                    if ( ( (Object[]) element)[16] != null) {
                        sum[1] += (Double) ( (Object[]) element) [16];
                    }
                    if ( ( (Object[]) element)[17] != null) {
                        sum[2] += (Double) ( (Object[]) element) [17];
                    }
                }
            }
            res.add(sum);
        }
        return res;
    }

    @Override
    public Object getValue(Object obj, int col)
    {
        if (obj == null) {
            return null;
        }
        // A SummaryRow is returned whole for every column; getValueAt returns it the same way.
        if (obj instanceof SummaryRow) {
            return obj;
        }
        Object res = null;
        if (obj instanceof Object[]
            && ( (Object[]) obj).length == 21) {
            Object[] row = (Object[])obj;

            Object deviceGroup = null;
            Object device = null;
            Object deviceInfo = null;
            Object company = null;
            Object department = null;
            Object autoGroup = null;
            Object auto = null;

            switch (col) {
            case 0: // ordinal number
                res = Integer.valueOf(0);
                break;
            case 1: // deviceGroupName
                // Every adapter lookup casts row[0] to Integer, so a device id of another type
                // throws ClassCastException; without an adapter the name is empty.
                try {
                    deviceGroup = getReportAdapter() != null? getReportAdapter().
                        getDeviceGroupByDeviceId(((Integer)row[0]).intValue()):
                        null;
                }
                catch (NumberFormatException e) {}
                res = deviceGroup != null? ( (BDeviceGroup) deviceGroup).name: "";
                break;
            case 2: // deviceName
                try {
                    device = getReportAdapter() != null? getReportAdapter().
                        getDeviceById(((Integer)row[0]).intValue()):
                        null;
                }
                catch (NumberFormatException e) {}
                res = device != null? ( (BDevice) device).name: "";
                break;
            case 3: // companyName
                try {
                    deviceInfo = getReportAdapter() != null? getReportAdapter().
                        getDeviceInfo(((Integer)row[0]).intValue(), 0): null;
                }
                catch (NumberFormatException e) {}
                // The company is looked up only when the device info has its company flag set and
                // carries company info; otherwise the cell is empty.
                company = (deviceInfo != null && ( (BDeviceInfo) deviceInfo).company && ( (BDeviceInfo) deviceInfo).deviceCompanyInfo !=
                           null) &&
                    getReportAdapter() != null?
                    getReportAdapter().getCatalogCompanyById( ( (BDeviceInfo)
                    deviceInfo).deviceCompanyInfo.catalogCompanyId):
                    null;
                res = company != null? ( (BCatalogCompany) company).name: "";
                break;
            case 4: // companyDepartmentName
                try {
                    deviceInfo = getReportAdapter() != null? getReportAdapter().
                        getDeviceInfo(((Integer)row[0]).intValue(), 0): null;
                }
                catch (NumberFormatException e) {}
                department = (deviceInfo != null && ( (BDeviceInfo) deviceInfo).company && ( (BDeviceInfo) deviceInfo).deviceCompanyInfo !=
                              null) &&
                    getReportAdapter() != null?
                    getReportAdapter().getCatalogCompanyDepartmentById( ( (
                    BDeviceInfo) deviceInfo).deviceCompanyInfo.
                    catalogCompanyDepartmentId): null;
                res = department != null?
                    ( (BCatalogCompanyDepartment) department).name: "";
                break;
            case 5: // vehicleGroupName
                try {
                    deviceInfo = getReportAdapter() != null? getReportAdapter().
                        getDeviceInfo(((Integer)row[0]).intValue(), 0): null;
                }
                catch (NumberFormatException e) {}
                // The vehicle group is reached in two steps, device info to vehicle and vehicle to
                // its catalogVehicleGroupId, and each missing link gives an empty name.
                auto = (deviceInfo != null && ( (BDeviceInfo) deviceInfo).auto && ( (BDeviceInfo) deviceInfo).deviceAutoInfo != null) &&
                    getReportAdapter() != null?
                    getReportAdapter().getCatalogVehicleById( ( (BDeviceInfo)
                    deviceInfo).deviceAutoInfo.catalogVehicleId): null;
                // A non-null vehicle implies the adapter was non-null above, so calling it again
                // here cannot hit a null adapter.
                autoGroup = auto != null? getReportAdapter().
                    getCatalogVehicleGroupById( ( (BCatalogVehicle) auto).
                                               catalogVehicleGroupId): null;
                res = autoGroup != null?
                    ( (BCatalogVehicleGroup) autoGroup).name: "";
                break;
            case 6: // vehicleName
                try {
                    deviceInfo = getReportAdapter() != null? getReportAdapter().
                        getDeviceInfo(((Integer)row[0]).intValue(), 0): null;
                }
                catch (NumberFormatException e) {}
                auto = (deviceInfo != null && ( (BDeviceInfo) deviceInfo).auto && ( (BDeviceInfo) deviceInfo).deviceAutoInfo != null) &&
                    getReportAdapter() != null? getReportAdapter().
                    getCatalogVehicleById( ( (BDeviceInfo) deviceInfo).
                                          deviceAutoInfo.catalogVehicleId):
                    null;
                res = auto != null? ( (BCatalogVehicle) auto).name: "";
                break;
            case 7: // vehicleGovNumber
                try {
                    deviceInfo = getReportAdapter() != null? getReportAdapter().
                        getDeviceInfo(((Integer)row[0]).intValue(), 0): null;
                }
                catch (NumberFormatException e) {}
                // Columns 7 and 8 read straight from the device's auto info without a catalog
                // lookup, but still need the auto flag set.
                res = (deviceInfo != null && ( (BDeviceInfo) deviceInfo).auto && ( (BDeviceInfo) deviceInfo).deviceAutoInfo != null)?
                    ( (BDeviceInfo) deviceInfo).deviceAutoInfo.autoGovNumber: "";
                break;
            case 8: // vehicleSerialNumber
                try {
                    deviceInfo = getReportAdapter() != null? getReportAdapter().
                        getDeviceInfo(((Integer)row[0]).intValue(), 0): null;
                }
                catch (NumberFormatException e) {}
                res = (deviceInfo != null && ( (BDeviceInfo) deviceInfo).auto && ( (BDeviceInfo) deviceInfo).deviceAutoInfo != null)?
                    ( (BDeviceInfo) deviceInfo).deviceAutoInfo.
                    autoSerialNumber: "";
                break;
            default:
                // Columns 9 and up shift down by 8: column 9 reads row[1] and column 28 reads
                // row[20], the last element; a column above 28 overruns the array, and getValueAt
                // catches that as an empty cell.
                res = row[col - 8];
                break;
            }
            // Integer 0, Double 0.0 and a {0, 0} pair are turned into null so they display as
            // empty.
            if (res != null) {
                if ( (res instanceof Integer
                      && ( (Integer) res).intValue() == 0)
                    || (res instanceof Double
                        && ( (Double) res).doubleValue() == 0.0)
                    || (res instanceof double[]
                        && ( (double[]) res).length == 2
                        && ( (double[]) res) [0] == 0
                        && ( (double[]) res) [1] == 0)
                    ) {
                    res = null;
                }
            }
        }
        else if (obj instanceof Double[]) {
            switch (col) {
            case 23:
                res = ( (Double[]) obj)[0];
                break;
            case 24:
                res = ( (Double[]) obj)[1];
                break;
            case 25:
                res = ( (Double[]) obj)[2];
                break;
            default:
                res = null;
                break;
            }
        }
        return res;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object res = null;

        try {
            res = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException e) {}

        // A missing row becomes an empty cell, and a SummaryRow object fills every column as is.
        if (res == null ||
            res instanceof SummaryRow) {
            return res != null? res: "";
        }
        if (columnIndex == 0) {
            // Rows before the last get rowIndex + 1, and so does a lone row, which has no summary
            // because filter adds one only for two or more rows; with three data rows and the
            // summary the column reads 1, 2, 3 and blank.
            res = rowIndex < getRowCount() - 1 || getRowCount() == 1?
                Integer.valueOf(rowIndex + 1): null;
        }
        else if (res instanceof Double[]) { // summary row
            // Summary row values skip getValue: column 1 shows a label resource, and other columns
            // outside 23 to 25 stay empty.
            switch (columnIndex) {
            case 1:
                res = UIManager.getStrings().get(255);
                break;
            case 23:
                // Each total is passed to CommonUtils.roundTo with 2, and a zero or negative total
                // shows as empty.
                res = ( (Double[]) res)[0].doubleValue() > 0? Double.valueOf(CommonUtils.roundTo( ( (Double[]) res) [0].
                    doubleValue(), 2)): null;
                break;
            case 24:
                res = ( (Double[]) res)[1].doubleValue() > 0?
                    Double.valueOf(CommonUtils.roundTo( ( (Double[]) res) [1].
                                                   doubleValue(), 2)): null;
                break;
            case 25:
                res = ( (Double[]) res)[2].doubleValue() > 0? Double.valueOf(CommonUtils.roundTo( ( (Double[]) res) [2].
                    doubleValue(), 2)): null;
                break;
            default:
                res = null;
                break;
            }
        }
        else {
            try {
                res = getValue(res, columnIndex);
                if (res != null) {
                    if (columnIndex == 28) {
                        // Column 28 maps to row[20]; a pair {5.0, 8.0} shows "5.0/8.0", {0, 8.0}
                        // shows ".../8.0" and {5.0, 0} shows "5.0".
                        if (res instanceof double[] && ( (double[]) res).length == 2) {
                            res = (( (double[]) res)[0] > 0?
                                ( (double[]) res)[0] + "":
                                 ( (double[]) res) [1] > 0? "...": "")
                                + ( ( ( (double[]) res) [1] > 0)? "/" + ( (double[]) res) [1]: "");
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {}
        }

        if (res == null) {
            res = "";
        }
        return res;
    }

}

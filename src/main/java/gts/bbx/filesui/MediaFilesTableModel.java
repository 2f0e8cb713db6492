/*
 * Table model for BBXMediaFile rows. getValue maps columns 1 to 3 to name, size and change time.
 * getValueAt adds a 1-based row number in column 0 and formats size and time for display.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXMediaFile;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.List;

class MediaFilesTableModel extends GTableModel {
    public MediaFilesTableModel(ControllerFilesPanel2 owner, String[] columnNames, List dataList) {

        this.owner = owner;
        super(columnNames, dataList);
    }

    ControllerFilesPanel2 owner;

    @Override
    public Object getValue(Object o, int columnIndex) {
        Object val = null;

        // Rows that are not BBXMediaFile yield null, which shows as empty text.
        if (o != null && o instanceof BBXMediaFile) {
            BBXMediaFile obj = (BBXMediaFile) o;

            switch (columnIndex) {
                case 1:
                    val = obj.fileName;
                    break;

                case 2:
                    val = obj.fileSize;
                    break;

                case 3:
                    val = obj.fileTimeChange;
                    break;
            }
        }

        return val;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object val = null;

        try {
            // A row index past the filtered list shows as empty text.
            val = getValue(getFilteredDataList().get(row), column);
        } catch (IndexOutOfBoundsException e) {
            return "";
        }

        switch (column) {
            case 0:
                // The number comes from the row index, not the data, so row 0 shows 1 whatever the
                // sort order.
                val = row + 1;
                break;

            case 2:
                // A positive size is formatted by formatSize. A size of zero or less shows as
                // empty.
                val = ((Long) val).longValue() > 0 ? CommonUtils.formatSize(((Long) val).longValue()) : "";
                break;

            case 3:
                // The encoded int time is decoded and then formatted with the shared date-time
                // format. A value of 0 or less shows as empty.
                val = ((Integer) val).intValue() > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(((Integer) val).intValue())) : "";
                break;
        }

        return val != null ? val : "";
    }
}

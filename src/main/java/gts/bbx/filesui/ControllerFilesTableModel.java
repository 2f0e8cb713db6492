/*
 * Table model for BBXControllerFile rows. getValue maps six columns to raw file fields, and
 * getValueAt turns those raw values into display text. Any row that is not a BBXControllerFile
 * yields null, which shows as empty text.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXControllerFile;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.List;

class ControllerFilesTableModel extends GTableModel {
    public ControllerFilesTableModel(ControllerFilesPanel2 owner, String[] columnNames, List dataList) {

        this.owner = owner;
        super(columnNames, dataList);
    }

    ControllerFilesPanel2 owner;

    @Override
    public Object getValue(Object o, int columnIndex) {
        Object val = null;

        if (o != null && o instanceof BBXControllerFile) {
            BBXControllerFile obj = (BBXControllerFile) o;

            switch (columnIndex) {
                case 0:
                    val = obj.numb;
                    break;

                case 1:
                    val = obj.fileName;
                    break;

                case 2:
                    val = obj.fileSize;
                    break;

                case 3:
                    val = obj.fileTimeChange;
                    break;

                case 4:
                    // The state indexes the owner's mediaTabTitles. A negative or too-large state
                    // shows empty text instead of throwing: with three titles, state 3 shows "".
                    val = ((obj.fileState < 0) || (obj.fileState >= owner.mediaTabTitles.length) ? "" : owner.mediaTabTitles[obj.fileState]);
                    break;

                case 5:
                    val = obj.lastTimeFileState;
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
                // A number of zero or less displays as empty. The cast expects numb to arrive
                // boxed as an Integer.
                val = ((Integer) val).intValue() > 0 ? val : "";
                break;

            case 2:
                // A positive size is formatted by CommonUtils.formatSize. A size of zero or less
                // shows as empty.
                val = ((Long) val).longValue() > 0 ? CommonUtils.formatSize(((Long) val).longValue()) : "";
                break;

            case 3:
            case 5:
                // Columns 3 and 5 hold encoded int times. decodeDate turns each into a date, which
                // the shared date-time format then renders. A value of 0 or less shows as empty.
                val = ((Integer) val).intValue() > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate(((Integer) val).intValue())) : "";
                break;
        }

        // Columns without a formatting rule, and null values, end up as text or "".
        return val != null ? val : "";
    }
}

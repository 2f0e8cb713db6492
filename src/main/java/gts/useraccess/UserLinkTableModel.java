/*
 * Table model for the device's user-link tables, where each row is a UserNode whose link columns
 * are read from owner.linkMap by user id. getValue maps a row and column to a display value, and
 * getValueAt adds row numbering and blank cells. isCellEditable and getCellBackgroundType gate
 * editing on the device protocol and on the link's payment flag. setValueAt applies an edit to
 * every selected row by creating the Set task that matches the column.
 */
package gts.useraccess;

import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.account.DeviceLinkSnapshot;
import gts.common.catalog2.UserNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class UserLinkTableModel extends GTableModel {
    final DeviceAccessUsersPanel owner;

    public UserLinkTableModel(DeviceAccessUsersPanel parent, String[] colNames) {
        this.owner = parent;
        super(colNames);
    }

    public Object getValue(Object row, int col) {
        Object value = null;

        if (row != null && row instanceof UserNode) {
            UserNode r = (UserNode) row;
            // linkSnapshot is null for users with no link, and each case below decides how that is
            // shown.
            DeviceLinkSnapshot linkSnapshot = (DeviceLinkSnapshot) owner.linkMap.get(r.getId());

            switch (col) {
                case 1: //Организация
                    // The organization is the grandparent node, found through the user's parent
                    // and then that parent's parent; a null at either level leaves the cell blank.
                    UserNode p = owner.getUserById(r.getInfo().getParentId());
                    UserNode pp = (p != null) ? owner.getUserById(p.getInfo().getParentId()) : null;
                    value = (pp != null) ? pp.getName() : null;
                    break;
                case 2: //Группа
                    p = owner.getUserById(r.getInfo().getParentId());
                    value = (p != null) ? p.getName() : null;
                    break;
                case 3: //Пользователь
                    value = r.getName();
                    break;
                case 4: //Активно
                    // Missing links display as ticked in columns 4 to 8. Column 4 reads setting
                    // index 2, which is the index SetFlag2Task writes.
                    value = (linkSnapshot == null) || linkSnapshot.getSetting(2, true);
                    break;
                case 5: //Информация
                    value = (linkSnapshot == null) || linkSnapshot.getSetting(0, true);
                    break;
                case 6: //Управление
                    value = (linkSnapshot == null) || linkSnapshot.getSetting(1, true);
                    break;
                case 7: //Сообщения
                    value = (linkSnapshot == null) || linkSnapshot.getSetting(3, true);
                    break;
                case 8: //Кардинал
                    value = (linkSnapshot == null) || linkSnapshot.getSetting(4, true);
                    break;
                case 9: //Видеоблок
                    // Column 9 works the other way round: it is unticked unless a link exists with
                    // setting 5 set.
                    value = (linkSnapshot != null) && linkSnapshot.getSetting(5, false);
                    break;
                case 10: //Доступ до
                    // The date is wrapped in GDateTimeComboBoxItem, the type SetDate2Task unwraps
                    // when the edit comes back.
                    value = (linkSnapshot != null && linkSnapshot.getAccessTo() != null) ? new GDateTimeComboBoxItem(linkSnapshot.getAccessTo()) : null;
                    break;
                case 11: //Пролог автоматически
                    value = (linkSnapshot != null) ? linkSnapshot.isPayment() : null;
                    break;
                case 12: //Дистанционная оплата-поддержка
                    value = (linkSnapshot != null) ? linkSnapshot.isPaymentSIMSupport() : null;
                    break;
                case 13: //Цена оплаты
                    // A price of 0.0 or less shows blank: 0.0 becomes null here and an empty
                    // string in getValueAt.
                    value =(linkSnapshot != null && linkSnapshot.getPaymentPrice() > 0.0) ? linkSnapshot.getPaymentPrice() : null;
                    break;
                case 14: //Дата оплаты с
                    // Columns 14 to 16 hold strings formatted with UIManager.dateFormat, not Date
                    // objects.
                    value = (linkSnapshot != null) && linkSnapshot.getPaymentFrom() != null ? UIManager.dateFormat.format(linkSnapshot.getPaymentFrom()) : null;
                    break;
                case 15: //Дата оплаты по
                    value = (linkSnapshot != null) && linkSnapshot.getPaymentTo() != null ? UIManager.dateFormat.format(linkSnapshot.getPaymentTo()) : null;
                    break;
                case 16: //Дата оплаты СИ0-поддержка по
                    value = (linkSnapshot != null) && linkSnapshot.getPaymentSIMSupportTo() != null ? UIManager.dateFormat.format(linkSnapshot.getPaymentSIMSupportTo()) : null;
                    break;

            }
        }
        return value;
    }

    public Object getValueAt(int i, int j) {
        Object obj = null;
        try {
            // Row indexes address the filtered list, so an index past its end yields an empty cell
            // instead of an exception.
            List<Object> list = (List<Object>) getFilteredDataList();
            obj = this.getValue(list.get(i), j);
        } catch (IndexOutOfBoundsException e) {
            obj = null;
        }
        // Column 0 is always the 1-based row number, so row 0 shows "1" even when the row lookup
        // failed.
        if (j == 0) {
            obj = String.valueOf(i + 1);
        }
        // Nulls become empty strings, so a missing Boolean in columns 11 or 12 renders as blank
        // text.
        return obj != null ? obj : "";
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        int[] delote_id = {19, 44};
        Object val = null;
        DeviceLinkSnapshot linkSnapshot = null;

        try {
            List<Object> list = (List<Object>) getFilteredDataList();
            val = list.get(rowIndex);

            // A row that is not a UserNode, or that has no link, leaves linkSnapshot null, which
            // keeps columns 12 to 14 read-only.
            linkSnapshot = (val instanceof UserNode) ? (DeviceLinkSnapshot) owner.linkMap.get(((UserNode) val).getInfo().getId()) : null;

        } catch (IndexOutOfBoundsException e) {
            val = null;
        }
        // Columns 4 to 11 are editable, except column 9 when the protocol id is not 19 or 44. For
        // example, column 9 is editable for protocol 44 and not for protocol 7. Columns 12 to 14
        // need a link whose isPayment is true, and columns 0 to 3, 15 and 16 never are editable.
        return (columnIndex >= 4 && columnIndex <= 11 && !(columnIndex == 9 && Arrays.binarySearch(delote_id, owner.device.getDevice().getProtocolId()) < 0)) || (columnIndex >= 12 && columnIndex <= 14 && linkSnapshot != null && linkSnapshot.isPayment());
    }

    public void setValueAt(Object obj, int row, int col) {
        List<UserNode> list = new ArrayList<UserNode>();
        // The row argument is not used; the edit goes to every selected row, looked up by index in
        // the filtered data array.
        Object[] m_oData = getTable().getModel().getFilteredDataList().toArray();
        int[] selectedRows = getTable().getSelectedRows();
        if (selectedRows != null && selectedRows.length > 0) {
            for (int k = 0; k < selectedRows.length; k++) {
                try {
                    // An out-of-range selection index throws ArrayIndexOutOfBoundsException, which
                    // is an IndexOutOfBoundsException, so that row is simply left out.
                    UserNode el = (UserNode) m_oData[selectedRows[k]];
                    list.add(el);
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }

        // Each column maps to one task. Ticking column 5 with three rows selected creates a
        // SetFlag0Task for those three users, while columns outside 4 to 14 change nothing.
        switch (col) {
            //Активен
            case 4:
                new SetFlag2Task(this, list, obj);
                break;
            //Информация
            case 5:
                new SetFlag0Task(this, list, obj);
                break;
            //Управление
            case 6:
                new SetFlag1Task(this, list, obj);
                break;
            //Сообщения
            case 7:
                new SetFlag3Task(this, list, obj);
                break;
            //команда кардинал
            case 8:
                new SetFlag4Task(this, list, obj);
                break;
            //видеоблок
            case 9:
                new SetFlag5Task(this, list, obj);
                break;
            //доступ до
            case 10:
                new SetDate2Task(this, list, obj);
                break;
            //автоматический пролог
            case 11:
                new SetFlagAuTask(this, list, obj);
                break;
            //Оплата, поддержка СИ-0
            case 12:
                new SetPaymentSimSupportTask(this, list, obj);
                break;
            //Цена оплаты
            case 13:
                new SetDoubleTask(this, list, obj);
                break;
            //Оплата с
            case 14:
                new SetDateTask(this, list, obj);
                break;
        }
    }

    public int getCellBackgroundType(int rowIndex, int columnIndex) {
        // isCellEditable is always false for columns 15 and 16, so they always get type 2; columns
        // 12 to 14 get type 2 unless the row's link has isPayment set.
        if (columnIndex >= 12 && columnIndex <= 16 && !isCellEditable(rowIndex, columnIndex))
            return 2;
        // Column 11 and editable cells in columns 12 to 14 get type 0, while columns below 11 keep
        // the superclass type.
        if (columnIndex >= 11) {
            return 0;
        }
        return super.getCellBackgroundType(rowIndex, columnIndex);
    }

}

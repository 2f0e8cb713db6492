package gts.bbx.filesui;

import gts.broker.bx.BBXLabelData;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;

import java.awt.event.ActionListener;

/**
 * Dialog of a data label: the label fields plus the data shown in it. OK reports
 * ACTION_BXLABELDATA_CHANGE.
 */
class LabelDataDialogBase extends LabelDialogBase {
    private GComboBox dataBox;

    LabelDataDialogBase(ControllerDesignerPanel owner, BBXLabelData labelData, ActionListener listener) {
        super(owner, labelData, listener);
        dataBox.setSelectedComboBoxItem(labelData.dataId);
    }

    @Override
    void addExtraRows() {
        dataBox = new GComboBox(owner.filterItems);
        addRow(captions[9], dataBox);
    }

    public BBXLabelData getLabelData() {
        return (BBXLabelData) getLabel();
    }

    @Override
    void store() {
        super.store();
        GComboBoxItem item = (GComboBoxItem) dataBox.getSelectedItem();
        getLabelData().dataId = item != null ? (String) item.getKey() : null;
    }

    @Override
    String getChangeCommand() {
        return "ACTION_BXLABELDATA_CHANGE";
    }
}

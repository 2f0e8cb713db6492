/*
 * Builds the table rows from the designer's selected panel each time fireTableDataChanged runs,
 * using getLabelList. getValue maps a label to its column values and resolves alignment and data
 * keys to display names through the designer's combo items. getValueAt turns null values and rows
 * past the list into empty strings. The row background follows the selection of the matching
 * editor on the canvas, so the table mirrors the canvas.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXLabel;
import gts.broker.bx.BBXLabelData;
import gts.broker.bx.BBXPanel;
import gts.broker.bx.BBXPanelBack;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtable.GTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels of the designer's selected panel: its labels then its data labels, or on the back panel
 * its labels then its tickers. Columns: number, text, x, y, width, height, font, horizontal and
 * vertical alignment, data id, font size and colour.
 */
class LabelTableModel extends GTableModel {
    LabelTableModel(ControllerDesignerPanel owner, String[] columnNames) {

        this.owner = owner;
        super(columnNames);
    }

    ControllerDesignerPanel owner;

    /**
     * Returns a new list on each call; a null list is skipped, and a selected panel of neither
     * type gives an empty list.
     */
    public List getLabelList() {
        List labels = new ArrayList();
        Object panel = owner.getSelectedPanel();
        if (panel instanceof BBXPanel) {
            if (((BBXPanel) panel).bxLabels != null) labels.addAll(((BBXPanel) panel).bxLabels);
            if (((BBXPanel) panel).bxLabelsData != null) labels.addAll(((BBXPanel) panel).bxLabelsData);
        } else if (panel instanceof BBXPanelBack) {
            if (((BBXPanelBack) panel).bxLabels != null) labels.addAll(((BBXPanelBack) panel).bxLabels);
            if (((BBXPanelBack) panel).bxLabelsTickers != null) labels.addAll(((BBXPanelBack) panel).bxLabelsTickers);
        }
        return labels;
    }

    /**
     * Reloads the rows from the selected panel.
     */
    @Override
    public void fireTableDataChanged() {
        fireTableDataChanged(getLabelList());
    }

    @Override
    public Object getValue(Object o, int columnIndex) {
        if (!(o instanceof BBXLabel)) return null;
        BBXLabel label = (BBXLabel) o;
        switch (columnIndex) {
            case 0:
                // The number is the 1-based position in a freshly built list; a label no longer on
                // the panel shows 0.
                return getLabelList().indexOf(label) + 1;
            case 1:
                return label.text;
            case 2:
                return label.x;
            case 3:
                return label.y;
            case 4:
                return label.width;
            case 5:
                return label.height;
            case 6:
                return label.font;
            case 7:
                return itemName(owner.alignmentItems, label.alignH);
            case 8:
                return itemName(owner.panelItems, label.alignV);
            case 9:
                // Plain labels and tickers have no data id and show an empty cell.
                return label instanceof BBXLabelData ? itemName(owner.filterItems, ((BBXLabelData) label).dataId) : "";
            case 10:
                return label.fontSize;
            case 11:
                // Drops the alpha byte, e.g. 0xFFFF8000 gives #FF8000.
                return String.format("#%06X", label.fontColor & 0xFFFFFF);
        }
        return null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object val = null;

        try {
            // A row beyond the filtered list leaves val null instead of throwing.
            val = getValue(getFilteredDataList().get(row), column);
        } catch (IndexOutOfBoundsException e) {

        }

        return val != null ? val : "";
    }

    private static String itemName(GComboBoxItem[] items, Object key) {
        GComboBoxItem item = GComboBox.getComboBoxItem(items, key);
        // A key not among the items shows as its string, e.g. 7 gives "7"; a null key gives an
        // empty string.
        return item != null ? item.getValue() : (key != null ? String.valueOf(key) : "");
    }

    /**
     * Rows of labels selected on the canvas are shown in the selection colour (the table itself
     * selects no rows).
     */
    @Override
    public int getCellBackgroundType(int row, int column) {
        if (row >= 0 && row < getFilteredDataList().size()) {
            // Rows are cast to BBXLabel; a label with no editor on the canvas keeps type 0.
            BBXLabelEditor item = owner.designCanvas.findLabelItem((BBXLabel) getFilteredDataList().get(row));
            if (item != null && item.isSelected()) return -5;
        }
        return 0;
    }
}

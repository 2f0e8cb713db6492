/*
 * Link table for the companies panel. It fixes the row-number column width, puts combo-box filter
 * editors in the headers of columns 1 to 3, edits column 5 with a check box, and hides columns by
 * the session's role. A click on column 5's header creates an UpdateLinksEditTask to change the
 * edit flag on many links at once, but only while the panel's add button is enabled.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class EditableLinkTable extends DefaultTable {

    final UserAccessCatalogCompaniesPanel panel;

    EditableLinkTable(UserAccessCatalogCompaniesPanel panel, String tableName, GTableConfig config, GTableModel model) {

	this.panel = panel;
	super(tableName, config, model);
    }

    @Override
    protected void initializeColumns() {
	super.initializeColumns();

	// Min and max are both 40, so the row-number column can't be resized.
	columnModel.getColumn(0).setMinWidth(40);
	columnModel.getColumn(0).setMaxWidth(40);

	// One renderer instance serves all three headers, while each header gets its own editor.
	GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
	setHeaderCellRenderer(renderer, 1);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
	setHeaderCellRenderer(renderer, 2);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
	setHeaderCellRenderer(renderer, 3);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

	GCheckBox checkBox = new GCheckBox();
	checkBox.setFont(getFont());
	checkBox.setForeground(getForeground());
	checkBox.setBackground(getBackground());
	columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(checkBox));
    }

    @Override
    protected void initializeWidthColumns() {
	super.initializeWidthColumns();

	RoleSnapshot session = panel.broker.getSession();
	// Column 1 shows only for a ROOT session whose id is 1, and column 2 for any ROOT session.
	// Both are hidden when there is no session.
	setVisibleColumn(session != null && session.getType() == RoleType.ROOT && session.getId() == 1, 1);
	setVisibleColumn(session != null && session.getType() == RoleType.ROOT, 2);
    }

    @Override
    public void mouseClickedHeader(MouseEvent e) {
	super.mouseClickedHeader(e);

	// The add button's enabled state serves as the edit permission here, the same switch
	// LinkTableModel3 uses for cell editing.
	if (!panel.addButton.isEnabled()) {
	    return;
	}

	int offset = e.getPoint().x;
	if (columnModel.getColumnIndexAtX(offset) == 5) {
	    // Edit Links
	    new UpdateLinksEditTask(this);
	}
    }
}

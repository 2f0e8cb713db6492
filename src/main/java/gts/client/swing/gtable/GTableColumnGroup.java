/*
 * Models one node of a grouped table header, holding leaf TableColumns and nested groups together
 * with a localized label and the renderer that draws it. Counts and widths are summed recursively
 * over the whole subtree. contains returns the chain of groups from this node down to the group
 * that owns a column. isFirst and isLast return false until setTable has given the group a table,
 * because they need it to turn model indices into view positions.
 */
package gts.client.swing.gtable;

import gts.client.swing.GComponent;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class GTableColumnGroup {
	protected GTable table;
	protected TableCellRenderer renderer;
	protected List<TableColumn> tableColumnList = new ArrayList<TableColumn>();
	protected List<GTableColumnGroup> tableColumnGroupList = new ArrayList<GTableColumnGroup>();
	protected int stringId;
	protected String text;
	protected int margin = 0;

	public GTableColumnGroup(int stringId) {
		this.stringId = stringId;
		// The resource key is the numeric id turned into a string, so id 42 looks up "42". The
		// looked-up text is wrapped in nobr tags.
		this.text = "<nobr>" + GComponent.GetResourceString(String.valueOf(stringId)) + "</nobr>";
		this.renderer = new GTableHeaderCellRendererDefault();
	}

	public int getStringId() {
		return stringId;
	}

	public void setTable(GTable table) {
		this.table = table;
		// Passing the table down the tree gives every nested group the same table reference as its
		// parent.
		for(GTableColumnGroup tableColumnGroup : tableColumnGroupList) {
			tableColumnGroup.setTable(table);
		}
	}

	public void add(TableColumn tableColumn) {
		// Null columns are ignored, so the list only ever holds real columns.
		if(tableColumn == null)
			return;
		synchronized (tableColumnList) {
			tableColumnList.add(tableColumn);
		}
	}

	public void add(GTableColumnGroup tableColumnGroup) {
		if(tableColumnGroup == null)
			return;
		synchronized (tableColumnGroupList) {
			tableColumnGroupList.add(tableColumnGroup);
		}
	}

	public List<GTableColumnGroup> contains(TableColumn tableColumn) {
		List<GTableColumnGroup> result = new ArrayList<GTableColumnGroup>();
		// Builds the path bottom-up. If root R holds group A, and A directly holds column c, then
		// A.contains(c) returns [A] and R prepends itself, giving [R, A]. A column outside this
		// subtree yields an empty list.
		for(GTableColumnGroup tableColumnGroup : tableColumnGroupList) {
			result.addAll(tableColumnGroup.contains(tableColumn));
		}
		if(!result.isEmpty() || tableColumnList.contains(tableColumn)) {
			result.add(0, this);
		}
		return result;
	}

	public boolean isFirst(TableColumn tableColumn) {
		if(table == null || tableColumn == null) return false;
		// Works in view positions, so the answer follows the user's column reordering. Only direct
		// columns are checked, not nested groups. A column is first when no member sits to its
		// left: with members at view 2 and 3, a column at view 2 gives true.
		int columnIndex = table.convertColumnIndexToView(tableColumn.getModelIndex());
		TableColumn[] tableColumns = tableColumnList.toArray(new TableColumn[0]);
		for(TableColumn tc : tableColumns) {
			if(columnIndex > table.convertColumnIndexToView(tc.getModelIndex()))
				return false;
		}
		return true;
	}

	public boolean isLast(TableColumn tableColumn) {
		if(table == null || tableColumn == null) return false;
		int columnIndex = table.convertColumnIndexToView(tableColumn.getModelIndex());
		// Mirror of isFirst: with members at view 2 and 3, only a column at view 3 or further
		// right passes.
		TableColumn[] tableColumns = tableColumnList.toArray(new TableColumn[0]);
		for(TableColumn tc : tableColumns) {
			if(columnIndex < table.convertColumnIndexToView(tc.getModelIndex()))
				return false;
		}
		return true;
	}

	public int size() {
		// Counts leaf columns in the whole subtree. For example, two direct columns plus a
		// subgroup holding three gives 5.
		int result = tableColumnList.size();
		for(GTableColumnGroup tableColumnGroup : tableColumnGroupList) {
			result += tableColumnGroup.size();
		}
		return result;
	}

	public TableCellRenderer getHeaderRenderer() {
		return renderer;
	}

	public Object getHeaderValue() {
		return text;
	}

	public int getWidth() {
		// Uses the current column widths. Two 80-pixel columns plus a 120-pixel subgroup give 280.
		int width = 0;
		TableColumn[] tableColumns = tableColumnList.toArray(new TableColumn[0]);
		for(TableColumn tableColumn : tableColumns) {
			width += tableColumn.getWidth();
		}
		for(GTableColumnGroup tableColumnGroup : tableColumnGroupList) {
			width += tableColumnGroup.getWidth();
		}
		return width;
	}

	public int getHeight() {
		// Height is the preferred height of the renderer component for this group's label; row and
		// column -1 are passed because the cell is not tied to a table cell.
		return renderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, -1).getPreferredSize().height;
	}

	public Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}

}

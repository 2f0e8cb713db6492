/*
 * Keeps the work table and its titled border in step with the group tree's selection. On each
 * selection change it asks the work table to reread its rows. It then titles the table panel with
 * the selected group's HTML-escaped name, or with a fixed string when no group node is selected.
 */
package gts.monitor.agro;

import gts.client.swing.GTitledBorder;
import gts.client.swing.gtree.GTree;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.CommonUtils;
import gts.common.UIManager;

import javax.swing.event.TreeSelectionEvent;

class AgroGroupTree
extends GTree
{
	/**
	 * Owning panel; its scroll pane, table panel and work table are read on every selection
	 * change.
	 */
	final AgroWorksPanel panel;
	
	AgroGroupTree(AgroWorksPanel panel)
	{
		// Assigned before super() so the field is already set if the superclass constructor calls
		// an overridden method.
		this.panel = panel;
		super();
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent tse)
	{
		super.valueChanged(tse);
		// Update the work table panel...
		if(panel.groupTreeScroll != null && panel.groupTreeScroll.isVisible()
				&& panel.tablePanel != null && panel.workTable != null)
		{
			// Refresh the work table...
			panel.workTable.getModel().fireTableDataChanged();
			Object selectedObject = getLastSelectedPathComponent();
			if(selectedObject != null && selectedObject instanceof GTreeNodeDefault)
			{
				GTreeNodeDefault selectedNode = (GTreeNodeDefault)selectedObject;
				// The node name is HTML-escaped because it goes inside HTML markup, so characters
				// such as < or & show as typed.
				panel.tablePanel.setBorder(
						new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>",
								UIManager.getStrings().get(1386), CommonUtils.escapeHtml(selectedNode.data.getName()))));
			}
			else
				panel.tablePanel.setBorder(
						new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>",
								UIManager.getStrings().get(1386), UIManager.getStrings().get(191))));
		}
	}

}

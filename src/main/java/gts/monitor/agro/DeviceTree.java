/*
 * Tree whose selection changes refresh the panel's work table and retitle the table panel with a
 * localized caption followed by the selected node's name in bold. This update runs only while the
 * flat group scroll pane is visible and both the table panel and the work table exist; otherwise
 * only the base selection handling runs.
 */
package gts.monitor.agro;

import gts.client.swing.GTitledBorder;
import gts.client.swing.gtree.GTree;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.CommonUtils;
import gts.common.UIManager;

import javax.swing.event.TreeSelectionEvent;

/**
 * The Class DeviceTree.
 */
class DeviceTree extends GTree {

    final AgroWorksPanel panel;

    DeviceTree(AgroWorksPanel panel) {
        this.panel = panel;
        super();
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        super.valueChanged(e);
        if (panel.groupFlatScroll != null && panel.groupFlatScroll.isVisible() && panel.tablePanel != null && panel.workTable != null) {
            panel.workTable.getModel().fireTableDataChanged();
            final Object node = this.getLastSelectedPathComponent();
            // The node name is HTML-escaped because it is placed inside an HTML caption. An empty
            // selection, or a node that is not a GTreeNodeDefault, shows string resource 191
            // instead.
            if (node != null && node instanceof GTreeNodeDefault)
                panel.tablePanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(1415), CommonUtils.escapeHtml(((GTreeNodeDefault) node).data.getName()))));
            else
                panel.tablePanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(1415), UIManager.getStrings().get(191))));
        }
    }

}

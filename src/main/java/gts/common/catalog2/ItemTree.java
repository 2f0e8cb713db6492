/*
 * Tree of work groups for AgroWorkGroupsTypesPanel. Each selection change refreshes the owner's
 * work-type table and retitles the border of its work-type panel after the selected node.
 */
package gts.common.catalog2;

import gts.client.swing.GTitledBorder;
import gts.client.swing.gtree.GTree;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.CommonUtils;
import gts.common.UIManager;

import javax.swing.event.TreeSelectionEvent;

class ItemTree extends GTree 
{
    final AgroWorkGroupsTypesPanel owner;

    ItemTree(AgroWorkGroupsTypesPanel owner) 
    {
        this.owner = owner;
        super();
    }

    /**
     * Вызывается при изменении значения в дереве
     * 
     * @param event - параметры события
     */
    @Override
    public void valueChanged(TreeSelectionEvent event) 
    {
        super.valueChanged(event);

        // обновляем список видов работы
        owner.workTypeTable.getModel().fireTableDataChanged();
        // меняем заголовок списка видов работы
        Object obj = event.getPath().getLastPathComponent();
        // For a GTreeNodeDefault, the title is localized string 1386 followed by the node's name
        // in bold, escaped through CommonUtils.escapeHtml. The nobr tag and the &nbsp; entities
        // keep the title on one line.
        if (obj != null && obj instanceof GTreeNodeDefault) 
        {
            owner.workTypePanel.setBorder(
                new GTitledBorder(
                    String.format(
                        "<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>",
                        UIManager.getStrings().get(1386),
                        CommonUtils.escapeHtml(((GTreeNodeDefault)obj).data.getName())
                    )
                )
            );
        } 
        else 
        {
            // Any other path end uses string 191 in place of a node name, after the same string
            // 1386.
            owner.workTypePanel.setBorder(
                new GTitledBorder(
                    String.format(
                        "<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>",
                        UIManager.getStrings().get(1386),
                        UIManager.getStrings().get(191)
                    )
                )
            );
        }
    }
}

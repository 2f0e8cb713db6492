/*
 * Renders admin tree rows, choosing a font and an icon from the kind of node data behind each row.
 * getTreeCellRendererComponent stores the row's data in the shared field currentData before
 * delegating to the superclass. The icon getters then read that field, so an icon always reflects
 * the most recently rendered row. The open, closed and leaf icons are identical, and all of them
 * come from getOpenIcon.
 */
package gts.useraccess;

import gts.client.swing.gtree.GTreeCellRenderer;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.UIManager;
import gts.common.account.RoleType;
import gts.common.catalog2.AllEntriesData;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.EmptyNodeData;
import gts.common.catalog2.LocalizedLabelNodeA;
import gts.common.catalog2.LocalizedLabelNodeB;
import gts.common.catalog2.LocalizedLabelNodeC;
import gts.common.catalog2.LocalizedLabelNodeD;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.UserNode;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;

class AdminTreeCellRenderer extends GTreeCellRenderer
{
    final AdminPanel adminPanel;

    public AdminTreeCellRenderer(final AdminPanel adminPanel)
    {
        this.adminPanel = adminPanel;
        super();
    }

    /**
     * Guards currentData between the rendering call and the icon getters.
     */
    private Object lock = new Object();

    private GTreeNodeData currentData;

    @Override
    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus)
    {
        synchronized (lock)
        {
            // A value that is not an AdminTreeNode leaves currentData holding the previous row's
            // data, so its font and icon follow that earlier row.
            if (value instanceof AdminTreeNode)
            {
                currentData = ((AdminTreeNode) value).data;
            }
        }
        // currentData is set before this call so that any icon lookup the superclass makes during
        // rendering sees this row's data.
        Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // Managers, roots and EmptyNodeData get getFontDelta(2, BOLD). The second condition is
        // just the ROOT test written as a conditional expression.
        if ((currentData instanceof UserNode
                && (((UserNode) currentData).getInfo().getType() == RoleType.MANAGER))
                || ((currentData instanceof UserNode)
                ? (((UserNode) currentData).getInfo().getType() == RoleType.ROOT)
                : false)
                || currentData instanceof EmptyNodeData)
        {
            comp.setFont(UIManager.getFontDelta(2, Font.BOLD));
        }
        else if (currentData instanceof LocalizedLabelNodeA
                || currentData instanceof LocalizedLabelNodeD
                || currentData instanceof AllEntriesData
                || currentData instanceof LocalizedLabelNodeC
                || currentData instanceof LocalizedLabelNodeB)
        {
            // Label group nodes and AllEntriesData use delta 1 in bold.
            comp.setFont(UIManager.getFontDelta(1, Font.BOLD));
        }
        else
        {
            // All other data, such as plain users, devices, sensors or a null currentData, uses
            // delta 1 in the regular style.
            comp.setFont(UIManager.getFontDelta(1));
        }
        return comp;
    }

    public Icon getOpenIcon()
    {
        // Returns null until the first AdminTreeNode row has been rendered.
        if (currentData != null)
        {
            synchronized (lock)
            {
                if (currentData instanceof DeviceInfoNode)
                {
                    return AdminPanel.ICON_10_B;
                }
                else if (currentData instanceof DeviceTrackNode)
                {
                    return AdminPanel.ICON_24;
                }
                else if (currentData instanceof LocalizedLabelNodeA)
                {
                    return AdminPanel.ICON_10_A;
                }
                else if (currentData instanceof LocalizedLabelNodeD)
                {
                    return AdminPanel.ICON_GROUP;
                }
                else if (currentData instanceof UserNode)
                {
                    // A user whose role type is null, or a type other than ROOT, MANAGER or USER,
                    // falls through to the null return.
                    if (null != ((UserNode) currentData).getInfo().getType())
                    {
                        switch (((UserNode) currentData).getInfo().getType())
                        {
                            case ROOT:
                                return AdminPanel.ICON_42;
                            case MANAGER:
                                return AdminPanel.ICON_MANAGER;
                            case USER:
                                return AdminPanel.ICON_USER;
                            default:
                                break;
                        }
                    }
                }
                else if (currentData instanceof EmptyNodeData)
                {
                    return AdminPanel.ICON_137;
                }
                else if (currentData instanceof LocalizedLabelNodeC)
                {
                    return AdminPanel.ICON_138;
                }
                else if (currentData instanceof LocalizedLabelNodeB)
                {
                    return AdminPanel.ICON_139;
                }
                else if (currentData instanceof AllEntriesData)
                {
                    return AdminPanel.ICON_BX;
                }
                else if (currentData instanceof NamedItemData)
                {
                    // The first matching instanceof test wins, so the order of these branches
                    // decides the icon for any data matching more than one type.
                    return AdminPanel.ICON_143;
                }
                return null;
            }
        }
        return null;
    }

    public Icon getClosedIcon()
    {
        // The closed state uses the same icon as the open state.
        return getOpenIcon();
    }

    public Icon getLeafIcon()
    {
        // Leaves use the same icon as the open state.
        return getOpenIcon();
    }
}

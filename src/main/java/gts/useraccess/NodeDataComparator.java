/*
 * Orders tree node data by name using the default locale's Collator, with null entries placed
 * before all others.
 */
package gts.useraccess;

import gts.client.swing.gtree.GTreeNodeData;

import java.text.Collator;
import java.util.Comparator;

class NodeDataComparator implements Comparator
{
    final AdminPanel adminPanel;
    private Collator collator;

    NodeDataComparator(final AdminPanel adminPanel)
    {
        this.adminPanel = adminPanel;

        collator = Collator.getInstance();
    }

    public int compareNodes(GTreeNodeData d1, GTreeNodeData d2)
    {
        if (d1 == null)
        {
            // Two nulls compare as equal, and a null against a non-null gives -1.
            return d2 == null
                   ? 0
                   : -1;
        }
        if (d2 == null)
        {
            return 1;
        }
        // Names are ordered by locale rules rather than raw character codes.
        return collator.compare(d1.getName(), d2.getName());
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        // Any element that is not a GTreeNodeData throws ClassCastException.
        return compareNodes((GTreeNodeData) o1, (GTreeNodeData) o2);
    }
}

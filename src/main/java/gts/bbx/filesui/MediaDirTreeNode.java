/*
 * Tree node that builds its whole subtree at construction from one flat list of BBXMediaDir
 * entries. initialize scans the entire list and inserts a child for each dir whose parent path
 * equals this node's full name. Each child receives the same list and recurses in the same way.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXMediaDir;
import gts.client.swing.gtree.GTreeNodeData;
import gts.client.swing.gtree.GTreeNodeDefault;

import java.util.List;

import javax.swing.tree.MutableTreeNode;

class MediaDirTreeNode extends GTreeNodeDefault {
    public MediaDirTreeNode(ControllerFilesPanel2 owner, MutableTreeNode parent, GTreeNodeData data, List dirs) {
        super();

        this.owner = owner;
        this.parent = parent;
        this.data = data;
        this.dirs = dirs;

        setAllowsChildren(true);
        initialize();
    }

    ControllerFilesPanel2 owner;

    private List dirs;

    @Override
    public void initialize() {
        // Clearing first means a repeated initialize does not duplicate children.
        if (children != null)
            children.clear();

        if (data != null && data instanceof MediaDirData) {
            for (Object o : dirs) {
                BBXMediaDir dir = (BBXMediaDir) o;

                // Entries without both names are skipped. The parent path is the full name with
                // "/" and dirName cut off: for "/media/a" with name "a", substring(0, 8 - 1 - 1)
                // gives "/media". A full name shorter than its name plus one character throws.
                if (dir.dirFullName == null || dir.dirName == null)
                    continue;

                // a directory is a child when its full name minus "/" + its own name equals this node's full name
                if (dir.dirFullName.substring(0, dir.dirFullName.length() - dir.dirName.length() - 1).equals(((MediaDirData) data).getName()))
                    insert(new MediaDirTreeNode(owner, this, new MediaDirData(owner, dir), dirs));
            }
        }

        // The flag is set only after all children have been inserted.
        initialize = true;
    }

    @Override
    public String toString() {
        return " " + data.toString() + " ";
    }
}

/*
 * Filters the panel's media files by the selected directory: on each selection change it keeps the
 * files whose directory full name equals the selected directory node's name and loads them into
 * the panel's media table.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXMediaFile;
import gts.client.swing.gtree.GTree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;

class MediaTree
    extends GTree {

    final ControllerFilesPanel2 panel;

    MediaTree(ControllerFilesPanel2 panel) {
        this.panel = panel;
        super();
    }

    /**
     * If nothing is selected, or the selection is not a directory node, the empty list clears the
     * media table.
     */
    public void valueChanged(TreeSelectionEvent e) {
        super.valueChanged(e);
        List files = new ArrayList();
        Object lastSelectedNode = panel.mediaTree.getLastSelectedPathComponent();
        if (lastSelectedNode != null &&
                lastSelectedNode instanceof MediaDirTreeNode) {
            for (Iterator iter = panel.mediaFiles.iterator(); iter.hasNext(); ) {
                BBXMediaFile file = (BBXMediaFile) iter.next();
                if (file.dirFullName.equals( ( (MediaDirData) ( (MediaDirTreeNode)
                        lastSelectedNode).data). getName()))
                    files.add(file);
            }

        }
        panel.mediaTable.getModel().fireTableDataChanged(files);
    }



}

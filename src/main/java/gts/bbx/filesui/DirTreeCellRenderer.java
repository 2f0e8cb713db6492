package gts.bbx.filesui;

import gts.client.swing.gtree.GTreeCellRenderer;

/**
 * Cell renderer of the media directory tree of ControllerFilesPanel2: every node is a directory,
 * so a directory without subdirectories shows the closed folder icon too.
 */
class DirTreeCellRenderer extends GTreeCellRenderer {
    final ControllerFilesPanel2 owner;

    DirTreeCellRenderer(ControllerFilesPanel2 owner) {
        this.owner = owner;
        super();
        setLeafIcon(getClosedIcon());
    }
}

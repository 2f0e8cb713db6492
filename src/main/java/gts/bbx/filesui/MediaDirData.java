/*
 * Tree-node data wrapping one BBXMediaDir. The full path serves as name and id, the short dirName
 * is the display text, and nodes sort by that display text.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXMediaDir;
import gts.client.swing.gtree.GTreeNodeData;

class MediaDirData implements GTreeNodeData, Comparable {
    public MediaDirData(ControllerFilesPanel2 owner) {
        this.owner = owner;

        dir = new BBXMediaDir();
    }

    public MediaDirData(ControllerFilesPanel2 owner, BBXMediaDir dir) {
        this.owner = owner;

        this.dir = new BBXMediaDir();
        this.dir = dir;
    }

    private BBXMediaDir dir;

    @Override
    public int getId() {
        // The id is the full name's hash, so two dirs with the same full name share an id. A null
        // full name throws here.
        return dir.dirFullName.hashCode();
    }

    @Override
    public String getName() {
        return dir.dirFullName;
    }

    public void setName(String name) {
        dir.dirFullName = name;
    }

    public BBXMediaDir getDir() {
        return dir;
    }

    public void setDir(BBXMediaDir dir) {
        this.dir = dir;
    }

    ControllerFilesPanel2 owner;

    @Override
    public String toString() {
        return dir.dirName;
    }

    public int compareNodes(MediaDirData n) {
        // A null node compares as equal.
        if (n == null)
            return 0;

        return toString().compareTo(n.toString());
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a MediaDirData.
        return compareNodes((MediaDirData) o);
    }
}

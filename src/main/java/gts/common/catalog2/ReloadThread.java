/*
 * Calls the owner's reloadAll inside a GThread, using the expand flag, path and row captured at
 * construction.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class ReloadThread extends GThread 
{
    final boolean expand;
    final String path;
    final int row;
    final AgroWorkGroupsTypesPanel owner;

    ReloadThread(AgroWorkGroupsTypesPanel owner, boolean expand, String path, int row) 
    {
        this.owner = owner;
        this.expand = expand;
        this.path = path;
        this.row = row;
        super();
    }

    @Override
    public void run() 
    {
        super.run();
        owner.reloadAll(expand, path, row);
    }
}

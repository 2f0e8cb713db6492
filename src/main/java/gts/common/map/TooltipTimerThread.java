/*
 * Delay thread for MapMarkerTooltip.setShown. After GThread's run it applies the visibility
 * requested at that moment, and after running or being destroyed it clears the owner's timer so
 * setShown can create a new one.
 */
package gts.common.map;

import gts.client.swing.GThread;

class TooltipTimerThread extends GThread
{
    final MapMarkerTooltip owner;
    TooltipTimerThread( MapMarkerTooltip owner, int delay )
    {
        this.owner = owner;
        super( delay );
    }

    @Override
    public void run()
    {
        super.run();
        this.owner.applyVisible( this.owner.shown );
    }

    @Override
    public void afterRun()
    {
        super.afterRun();
        this.owner.timer = null;
    }

    @Override
    public void afterDestroy()
    {
        super.afterDestroy();
        this.owner.timer = null;
    }
}

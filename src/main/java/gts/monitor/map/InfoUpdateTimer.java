/*
 * GThread built with an interval; run puts MapEditor.buildInfoText into the label after the base
 * run, and afterRun clears the editor's infoTimer field.
 */
package gts.monitor.map;

import gts.client.swing.GThread;
import app.monitor.LineFillColorPanel;

class InfoUpdateTimer extends GThread {
    final LineFillColorPanel label;
    final MapEditor owner;

    InfoUpdateTimer(MapEditor owner, int interval, LineFillColorPanel label) {
        this.owner = owner;
        this.label = label;
        super(interval);
    }

    @Override
    public void run() {
        super.run();
        label.setText(owner.buildInfoText());
    }

    @Override
    public void afterRun() {
        super.afterRun();
        owner.infoTimer = null;
    }
}

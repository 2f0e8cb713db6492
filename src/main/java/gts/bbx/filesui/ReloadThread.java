package gts.bbx.filesui;

import gts.client.swing.GThread;

import javax.swing.SwingUtilities;

/**
 * Runs once, the given milliseconds after the last change of the designer: stores the controller
 * with its panels and labels, then redraws the canvas, the table and the overlap hint.
 */
class ReloadThread extends GThread {
    ReloadThread(ControllerDesignerPanel owner, int wait) {
        // Set before super(...), which starts the thread.
        this.owner = owner;

        super(wait);
    }

    ControllerDesignerPanel owner;

    @Override
    public void run() {
        // Cleared first, so a change made while saving schedules another save.
        owner.refreshTimer = null;

        // Saving runs on this thread, not on the event thread.
        owner.context.saveBXController(owner.designModel.toController());

        // Swing components may only be touched on the event thread, so the redraw is queued there
        // after the save.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                owner.updateHintVisibility();
                owner.designCanvas.revalidate();
                owner.designCanvas.repaint();
                owner.labelTable.repaint();
            }
        });
    }
}

/*
 * Keeps ordered OK and cancel callbacks for a GDialogPanel. actionOK and actionCancel each run one
 * list, in the order the actions were added. Before it runs, each action is bound to the helper's
 * current panel, which the panel sets when it is built with this helper. The add methods return
 * the helper so calls can be chained.
 */
package gts.client.swing;

import java.util.ArrayList;
import java.util.List;

public class GDialogPanelHelper<T extends GDialogPanel> {
    protected T dialogPanel;

    private List<GDialogPanelHelper<T>.Action> okActionsList;
    private List<GDialogPanelHelper<T>.Action> cancelActionsList;

    public GDialogPanelHelper() {
        this(null);
    }

    public GDialogPanelHelper(T dialogPanel) {
        this.dialogPanel = dialogPanel;

        okActionsList = new ArrayList<>();
        cancelActionsList = new ArrayList<>();
    }

    public T getDialogPanel() {
        return dialogPanel;
    }

    private void addActionToList(List<GDialogPanelHelper<T>.Action> list, GDialogPanelHelper<T>.Action action) {
        if (action == null)
            return;
        // The action is bound to the panel known at the time it is added. It is bound again to the
        // current panel before it runs.
        action.dialogPanel = dialogPanel;
        list.add(action);
    }

    /**
     * An exception from one action ends the loop, so the actions after it do not run.
     */
    protected void runActions(List<GDialogPanelHelper<T>.Action> list) {
        if ((list == null) || list.isEmpty()) return;

        for (GDialogPanelHelper<T>.Action action : list) {
            if (action == null) continue;
            action.dialogPanel = dialogPanel;
            action.run();
        }
    }

    public GDialogPanelHelper addActionOK(GDialogPanelHelper<T>.Action action) {
        addActionToList(okActionsList, action);
        return this;
    }

    public void actionOK() {
        runActions(okActionsList);
    }

    public GDialogPanelHelper addActionCancel(GDialogPanelHelper<T>.Action action) {
        addActionToList(cancelActionsList, action);
        return this;
    }

    public void actionCancel() {
        runActions(cancelActionsList);
    }

    /**
     * An inner class, so each action is created from a helper instance. Subclasses override run
     * and reach the panel through getDialogPanel.
     */
    public class Action {
        protected T dialogPanel;

        public T getDialogPanel() {
            return dialogPanel;
        }

        public void run() {
            // override
        }
    }
}

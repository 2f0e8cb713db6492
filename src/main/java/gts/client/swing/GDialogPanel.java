/*
 * Lets a panel show itself in a modal GDialog and report how it was closed. showDialog remembers
 * the panel's current parent, builds a dialog whose hooks call back into the panel, and blocks
 * until the dialog is hidden. It then returns the action recorded by hideDialog. Closing runs
 * beforeHideDialog, which may veto, then disposes the dialog, after which afterHideDialog puts the
 * panel back into its former container. enableControls and disableControls decide whether the
 * close button and Escape can close it.
 */
package gts.client.swing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class GDialogPanel<T> extends GComponent<T> {

    public static final String PROP_ACTION_OK = "ACTION_OK";
    public static final String PROP_ACTION_CANCEL = "ACTION_CANCEL";
    public static final String PROP_ACTION_CLOSE = "ACTION_CLOSE";

    protected GDialogPanelHelper helper;
    private String action;
    protected GDialog dialog;
    protected Container parentContainer;
    /**
     * Close permission handed to each new dialog; true until disableControls is called.
     */
    private boolean isClosed = true;

    public GDialogPanel(LayoutManager layoutManager) {
        this(layoutManager, true);
    }

    public GDialogPanel(LayoutManager layoutManager, boolean constructorDefault) {
        this(layoutManager, constructorDefault, null);
    }

    /**
     * A helper given here is pointed back at this panel.
     */
    public GDialogPanel(LayoutManager layoutManager, boolean constructorDefault, GDialogPanelHelper helper) {
        super(layoutManager, constructorDefault);

        this.helper = helper;
        if (this.helper != null) {
            this.helper.dialogPanel = this;
        }
    }

    protected void beforeShowDialog() {
    }

    protected void afterShowDialog() {
    }

    public String showDialog(JFrame frame) {
        return showDialog(frame, null, "", false, null);
    }

    public String showDialog(JFrame frame, String title) {
        return showDialog(frame, null, title, false, null);
    }

    public String showDialog(JFrame frame, Image icon, String title) {
        return showDialog(frame, icon, title, false, null, true);
    }

    public String showDialog(JFrame frame, Image icon, String title, boolean resize, Dimension size) {
        return showDialog(frame, icon, title, resize, size, true);
    }

    public String showDialog(JFrame frame, Image icon, String title, boolean resize, Dimension size, boolean decorate) {
        // Becoming the dialog's content takes the panel out of its parent, so the parent is
        // recorded first for afterHideDialog.
        parentContainer = getParent();
        dialog = new GDialog(frame, icon, title, this, size, resize, decorate) {
            @Override
            protected void afterShowDialog() {
                super.afterShowDialog();

                GDialogPanel.this.afterShowDialog();
            }

            @Override
            public void hideDialog() {
                // The close button and Escape end up here, which records ACTION_CLOSE and gives
                // beforeHideDialog its veto.
                GDialogPanel.this.hideDialog();
            }

            @Override
            public void actionKeyEvent(KeyEvent e) {
                // The panel sees keys first; returning true stops the Escape handling.
                if (!GDialogPanel.this.dispatchKeyEvent(e)) {
                    super.actionKeyEvent(e);
                }
            }

            @Override
            public void dispose() {
                super.dispose();

                GDialogPanel.this.afterHideDialog();
            }
        };
        beforeShowDialog();
        dialog.setIsClosed(isClosed);
        // The dialog is modal, so this call returns only after the dialog is hidden.
        dialog.setVisible(true);
        return action;
    }

    public boolean dispatchKeyEvent(KeyEvent e) {
        return false;
    }

    protected boolean beforeHideDialog() {
        return true;
    }

    public void hideDialog() {
        hideDialog(PROP_ACTION_CLOSE);
    }

    public void hideDialog(String action) {
        // Recorded even when beforeHideDialog vetoes the close.
        this.action = action;

        if (!beforeHideDialog()) return;
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }
    }

    protected void afterHideDialog() {
        if (parentContainer != null) {
            parentContainer.add(this);
        }
    }

    public void enableControls() {
        isClosed = true;
        if (dialog != null) {
            dialog.setIsClosed(true);
        }
    }

    public void disableControls() {
        isClosed = false;
        if (dialog != null) {
            dialog.setIsClosed(false);
        }
    }
}

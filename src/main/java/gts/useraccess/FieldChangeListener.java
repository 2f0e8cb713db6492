/*
 * Relays every edit in a text component's document to the edit panel as an action event whose
 * source is that component, so typing takes the same save path as a click. Edits are dropped while
 * the panel's updating flag is set.
 */
package gts.useraccess;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Forwards document changes of a text component to the panel as action events.
 */
class FieldChangeListener implements DocumentListener {

    private Component source;
    final ManagerEditPanel panel;

    public FieldChangeListener(ManagerEditPanel panel, Component source) {
        this.panel = panel;
        this.source = source;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        // Changes made while initialize refills the fields are ignored, so a reload does not
        // schedule a save of its own.
        if (this.panel.updating) {
            return;
        }
        // actionPerformed and the save thread read only the event source; the id 0 and empty
        // command are not used.
        this.panel.actionPerformed(new ActionEvent(this.source, 0, ""));
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        if (this.panel.updating) {
            return;
        }
        this.panel.actionPerformed(new ActionEvent(this.source, 0, ""));
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        if (this.panel.updating) {
            return;
        }
        this.panel.actionPerformed(new ActionEvent(this.source, 0, ""));
    }
}

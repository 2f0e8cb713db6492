/*
 * A horizontal row of four command buttons (add, edit, delete, refresh) laid out with
 * GridBagLayout. Each button sends its own fixed action command to the single listener passed in.
 * A trailing filler component takes all spare width, which keeps the buttons packed at the left.
 * Callers set the outer border with setMargins and switch the first three buttons on or off with
 * setButtonsEnabled; the refresh button is not toggled here.
 */
package gts.useraccess;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GSpaceComponent;
import gts.common.UIManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

class AdminToolbar extends GComponent
{
    final AdminPanel adminPanel;

    private GButton addButton;
    private GButton editButton;
    private GButton deleteButton;
    private GButton refreshButton;

    public AdminToolbar(final AdminPanel adminPanel, ActionListener listener)
    {

        this.adminPanel = adminPanel;
        super(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;

        // Captions come from the shared string table by index, while the listener tells the
        // buttons apart by their action command, not by the caption.
        addButton = createButton(listener, UIManager.getStrings().get(0), "ACTION_ADD");
        editButton = createButton(listener, UIManager.getStrings().get(1), "ACTION_EDIT");
        deleteButton = createButton(listener, UIManager.getStrings().get(2), "ACTION_DEL");
        refreshButton = createButton(listener, UIManager.getStrings().get(3), "ACTION_REFRESH");

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(0, 0, 0, 0);
        add(addButton, gbc);
        gbc.gridx++;
        // Every button after the first gets a 2-pixel left gap, because this insets object stays
        // in gbc for the remaining adds.
        gbc.insets = new Insets(0, 2, 0, 0);
        add(editButton, gbc);
        gbc.gridx++;
        add(deleteButton, gbc);
        gbc.gridx++;
        add(refreshButton, gbc);
        gbc.gridx++;
        // Only the filler has a nonzero weight, so it absorbs all extra horizontal space.
        gbc.weightx = 1.0;
        add(new GSpaceComponent(), gbc);
    }

    private GButton createButton(ActionListener adminPanel, String string, String actionCommand)
    {
        GButton bt = new GButton(adminPanel, string);
        bt.setActionCommand(actionCommand);
        return bt;
    }

    /**
     * Empty border around the toolbar: top, left, bottom and right, in pixels.
     */
    public void setMargins(int[] margins)
    {
        // An array with fewer than four entries throws ArrayIndexOutOfBoundsException.
        setBorder(BorderFactory.createEmptyBorder(margins[0], margins[1], margins[2], margins[3]));
    }

    /**
     * Each of the first three entries enables its button when it is positive. For example, {1, 0,
     * 0} leaves only the add button enabled. The array needs at least three entries, and the
     * refresh button keeps its current state.
     */
    public void setButtonsEnabled(int[] data)
    {
        addButton.setEnabled(data[0] > 0);
        editButton.setEnabled(data[1] > 0);
        deleteButton.setEnabled(data[2] > 0);
    }
}

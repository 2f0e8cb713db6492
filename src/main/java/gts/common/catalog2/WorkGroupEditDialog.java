/*
 * Dialog panel for entering a work group's name, with a label, a text field and OK and Cancel
 * buttons in a GridBagLayout. OK rejects a blank trimmed name, copies the group with the new name
 * and hands the copy to WorkGroupSaveThread. That thread saves the copy and, on success, updates
 * the original group. Cancel only hides the dialog. The save thread calls disableControls and
 * enableControls around the save.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.agrocache.AgroWorkGroup;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Диалог для редактирования группы работ
 */
public class WorkGroupEditDialog extends GDialogPanel implements ActionListener 
{
    private String title;
    private GTextField nameField;
    private GButton okButton;
    private GButton cancelButton;
    /**
     * WorkGroupSaveThread reads this to reach the broker and to reload after saving.
     */
    AgroWorkGroupsTypesPanel parentPanel;
    /**
     * The group being edited; WorkGroupSaveThread updates it in place only after a successful
     * save.
     */
    AgroWorkGroup workGroup;

    public WorkGroupEditDialog(String title, AgroWorkGroup workGroup, AgroWorkGroupsTypesPanel parent)
    {
        this.title = title;
        this.workGroup = workGroup;
        this.parentPanel = parent;
        super(new GridBagLayout());

        nameField = new GTextField();
        // The 350 px preferred width sets how wide the name field asks to be.
        nameField.setPreferredSize(new Dimension(350, 0));

        // имя
        GridBagConstraints gbcons = new GridBagConstraints();
        gbcons.gridx = 0;
        gbcons.gridy = 0;
        gbcons.insets = new Insets(5,5,0,5);
        gbcons.fill = GridBagConstraints.NONE;
        gbcons.anchor = GridBagConstraints.LINE_START;
        add(
            GLabel.newInstance(UIManager.getStrings().get(90) + ":"),
            gbcons
        );
        gbcons.gridy++;
        gbcons.insets = new Insets(2,5,0,5);
        gbcons.fill = GridBagConstraints.BOTH;
        add(nameField, gbcons);        

        // действия
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
        gbcons.gridy++;
        gbcons.gridheight = 1;
        // OK and Cancel share one grid cell, both anchored to its right end; only their insets
        // keep them side by side.
        gbcons.gridwidth = 2;
        gbcons.weightx = 1.0;
        gbcons.weighty = 0;
        gbcons.anchor = GridBagConstraints.LINE_END;
        gbcons.fill = GridBagConstraints.NONE;
        // OK's right inset reserves Cancel's width plus 20 px. For example, an 80 px Cancel gives
        // an inset of 100, and with Cancel's own 10 px right inset this leaves a 10 px gap between
        // the two buttons.
        gbcons.insets = new Insets(10, 10, 10, 20 + (int)cancelButton.getPreferredSize().getWidth());
        add(okButton, gbcons);
        gbcons.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, gbcons);   
        
        // Only a group with a positive id has its name filled in; a null group or an id of 0 or
        // below starts with an empty field.
        if (workGroup != null && workGroup.id > 0)
        {
            nameField.setText(workGroup.name);
        }
    }

    public String showInputDialog()
    {        
        // Shows this panel over UIManager.mainFrame with the agro icon and the stored title, and
        // returns whatever showDialog returns.
        return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/agro_16x16.png"), title, false, null);
    }
    
    /**
     * Дизаблим все элементы на форме
     */
    @Override
    public void disableControls()
    {
        super.disableControls();
        // The superclass handles its own controls; the two buttons are switched off here
        // explicitly.
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }
    
    /**
     * Активируем все элементы на форме
     */
    @Override
    public void enableControls()
    {
        super.enableControls();
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }
    
    /**
     * Реализация слушателя для кнопок на форме
     */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // The buttons are told apart by comparing the event source with the stored button
        // references.
        if (evt.getSource().equals(okButton))
        {
            // проверка имени
            if (nameField.getText().trim().isEmpty())
            {
                // A whitespace-only name counts as empty. String 1408 is shown as an error, and
                // the dialog stays open with nothing saved.
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1408));
                return;
            }
            
            // The edit is made on a copy, so the work group changes only after a successful
            // save.
            AgroWorkGroup edited = workGroup.copy();
            // The name is saved trimmed, so "  North field " becomes "North field".
            edited.name = nameField.getText().trim();
            new WorkGroupSaveThread(this, edited);
        }
        else if (evt.getSource().equals(cancelButton))
        {
            // Cancel closes without saving and leaves workGroup untouched.
            hideDialog();
        }
    }
}

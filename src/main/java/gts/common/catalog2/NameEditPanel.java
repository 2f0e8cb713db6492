package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.CatalogDepartment;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Диалоговое окно редактирования наименования
 *
 */
@SuppressWarnings("serial")
public class NameEditPanel extends GDialogPanel implements ActionListener {
    private String title; //заголовок диалогового окна
    private GTextField nameField; //поле редактирования наименования
    private GButton okButton; //кнопка OK
    private GButton cancelButton; //кнопка закрытия диалогового окна
    CatalogCompaniesPanel window; //родительское окно
    CatalogDepartment department; //редактируемая запись

    /**
     * The department argument may be null or carry a non-positive id; fields then start empty, but
     * pressing OK still calls department.copy(), so a null department is not supported past construction.
     */
    public NameEditPanel(String title, CatalogDepartment department, CatalogCompaniesPanel window) {
        this.title = title;
        this.department = department;
        this.window = window;
        super(new GridBagLayout());

        //поле редактирования наименования
        nameField = new GTextField();
        // Height 0 leaves the row height to the layout; 350 only fixes the preferred width of the
        // field.
        nameField.setPreferredSize(new Dimension(350, 0));

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(5, 5, 0, 5);
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), gc);

        gc.gridy++;
        gc.insets = new Insets(2, 5, 0, 5);
        gc.fill = GridBagConstraints.BOTH;
        add(nameField, gc);

        //кнопка OK
        okButton = GButton.newInstanceOK(this);

        //кнопка закрытия диалогового окна
        cancelButton = GButton.newInstanceCancel(this);

        gc.gridy++;
        gc.gridheight = 1;
        gc.gridwidth = 2;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.fill = GridBagConstraints.NONE;
        // The OK button shares the last row with Cancel and is pushed left by the Cancel width
        // plus 20 pixels, so both stay right-aligned without a separate cell; Cancel must be
        // created before this line.
        gc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth()); //отступы
        add(okButton, gc);

        gc.insets = new Insets(10, 10, 10, 10); //отступы
        add(cancelButton, gc);

        //если редактируемая запись не нулевая, указываем исходный текст наименования в поле редактирования
        if (department != null && department.id > 0) {
            nameField.setText(department.name);
        }
    }

    /**
     * Отображает диалоговое окно редактирования
     */
    public String showEditor() {
        // Blocks until the dialog is hidden and returns whatever the base dialog yields; the
        // edited name is not returned here but saved by SaveNameTask.
        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/144_.png"),
                title, false, null);
    }

    @Override
    public void disableControls() {
        super.disableControls();

        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    @Override
    public void enableControls() {
        super.enableControls();

        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(okButton)) { //нажата кнопка "OK"
            // A name of only spaces counts as empty; the stored name is always trimmed.
            if (nameField.getText().trim().isEmpty()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1474));
                return;
            }

            // Edits go to a copy so the original record stays unchanged if the save fails; it is
            // updated only after the server confirms.
            CatalogDepartment record = department.copy();
            record.name = nameField.getText().trim();

            //передаём запрос
            new SaveNameTask(this, record);
        } else if (e.getSource().equals(cancelButton)) { //нажата кнопка закрытия окна
            hideDialog();
        }
    }

}

package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.CatalogCompany;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Диалоговое окно редактирования наименования компании
 *
 */
@SuppressWarnings("serial")
public class ItemNameEditPanel extends GDialogPanel implements ActionListener {
    private String title; //заголовок диалогового окна
    private GTextField nameField; //поле редактирования наименования компании
    private GButton okButton; //кнопка OK
    private GButton cancelButton; //кнопка закрытия диалогового окна
    CatalogCompaniesPanel window; //родительское окно
    CatalogCompany company; //редактируемая компания

    /**
     * The company argument may be null or carry a non-positive id; fields then start empty, but
     * pressing OK still calls company.copy(), so a null company is not supported past construction.
     */
    public ItemNameEditPanel(String title, CatalogCompany company, CatalogCompaniesPanel window) {
        this.title = title;
        this.company = company;
        this.window = window;
        super(new GridBagLayout());

        //поле редактирования наименования компании
        nameField = new GTextField();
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
        // plus 20 pixels; Cancel must be created before this line.
        gc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth()); //отступы
        add(okButton, gc);

        gc.insets = new Insets(10, 10, 10, 10); //отступы
        add(cancelButton, gc);

        //если редактируемая компания не нулевая, указываем исходный текст наименования в поле редактирования
        if (company != null && company.id > 0) {
            nameField.setText(company.name);
        }
    }

    /**
     * Отображает диалоговое окно редактирования
     */
    public String showEditor() {
        // Blocks until the dialog is hidden; the edited name is saved by SaveItemTask, not
        // returned here.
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
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1473));
                return;
            }

            // Edits go to a copy so the original company stays unchanged if the save fails; it is
            // updated only after the server confirms.
            CatalogCompany record = company.copy();
            record.name = nameField.getText().trim();

            //передаём запрос
            new SaveItemTask(this, record);
        } else if (e.getSource().equals(cancelButton)) { //нажата кнопка закрытия окна
            hideDialog();
        }
    }

}

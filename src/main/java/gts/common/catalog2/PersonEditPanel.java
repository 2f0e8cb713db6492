package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.CatalogDriver;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Диалоговое окно добавления и редактирования данных водителей
 *
 */
@SuppressWarnings("serial")
public class PersonEditPanel extends GDialogPanel implements ActionListener {
    private String title; //заголовок диалогового окна
    private GTextField fioField; //поле редактирования Ф.И.О.
    private GTextField rfidField; //поле редактирования номера RFID-метки
    private GButton okButton; //кнопка OK
    private GButton cancelButton; //кнопка закрытия диалогового окна
    CatalogDriversPanel window; //родительское окно диалогового окна
    CatalogDriver driver; //редактируемая запись

    /**
     * The driver argument may be null or carry a non-positive id; fields then start empty, but
     * pressing OK still calls driver.copy(), so a null driver is not supported past construction.
     */
    public PersonEditPanel(String title, CatalogDriver driver, CatalogDriversPanel window) {
        this.title = title;
        this.driver = driver;
        this.window = window;
        super(new GridBagLayout());

        //поле редактирования Ф.И.О.
        fioField = new GTextField();
        fioField.setPreferredSize(new Dimension(300, 0));
        //поле редактирования RFID-номера
        rfidField = new GTextField();
        // Keeps the current font size and only swaps the font variant chosen by UIManager for the
        // RFID field.
        rfidField.setFont(UIManager.getFont(rfidField.getFont().getSize(), 5));
        rfidField.setPreferredSize(new Dimension(300, 0));

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(5, 5, 0, 5);
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(114) + ":"), gc);

        gc.gridy++;
        gc.insets = new Insets(2, 5, 0, 5);
        gc.fill = GridBagConstraints.BOTH;
        add(fioField, gc);

        gc.gridy++;
        gc.insets = new Insets(5, 5, 0, 5);
        gc.fill = GridBagConstraints.NONE;
        add(GLabel.newInstance(UIManager.getStrings().get(1353) + ":"), gc);

        gc.gridy++;
        gc.insets = new Insets(2, 5, 0, 5);
        gc.fill = GridBagConstraints.BOTH;
        add(rfidField, gc);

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

        //если редактируемая запись не нулевая, указываем исходные значения в поле редактирования
        if (driver != null && driver.id > 0) {
            fioField.setText(driver.fio);
            rfidField.setText(driver.rfid);
        }
    }

    /**
     * Отображает диалоговое окно редактирования
     */
    public String showEditor() {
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
            // Only the name is required; an empty RFID is accepted and saved as an empty string.
            if (fioField.getText().trim().isEmpty()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1407));
                return;
            }

            // Edits go to a copy so the original record stays unchanged until a save succeeds.
            CatalogDriver record = driver.copy();
            record.fio = fioField.getText().trim();
            // The RFID number is stored trimmed and upper-cased, so "ab12 " and "AB12" save the
            // same value.
            record.rfid = rfidField.getText().trim().toUpperCase();

            //передаём запрос
            new ApproveTaskThread(this, record);
        } else if (e.getSource().equals(cancelButton)) { //нажата кнопка закрытия окна
            hideDialog();
        }
    }

}

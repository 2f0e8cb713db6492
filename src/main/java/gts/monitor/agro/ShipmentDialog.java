/*
 * Edits one shipment record: download place and time, upload place and time, crop and weight. The
 * constructor builds a single-column form and, for an existing record (id above 0), fills it from
 * the record, decoding stored times with CommonUtils.decodeDate. OK hands a copy of the record to
 * ShipmentSaveThread, which reads the controls back, sends the copy, and on success updates the
 * original and closes the dialog. Cancel closes without saving. The thread calls disableControls
 * and enableControls around the send.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.CatalogRecord;
import gts.common.agrocache.OrderWorkTransNode;
import gts.common.catalog2.DateTimeCombo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Диалог редактирования записи о погрузке
 */
public class ShipmentDialog extends GDialogPanel implements ActionListener {
  private String title;
  GTextField downloadPlaceField;
  GDateTimeComboBox downloadTimeField;
  GTextField uploadPlaceField;  
  GDateTimeComboBox uploadTimeField;
  GComboBox cropCombo;
  GNumberFloatUnsignedField weightField;
  private GButton okButton;
  private GButton cancelButton;
  AgroOrderWorksTransPanel context;
  /**
   * The record as shown. It changes only through update, once the server accepts the copy.
   */
  OrderWorkTransNode shipment;

  public ShipmentDialog(String title, OrderWorkTransNode shipment, AgroOrderWorksTransPanel context) {

    this.title = title;
    this.shipment = shipment;
    this.context = context;
    super(new GridBagLayout());

    downloadPlaceField = new GTextField();
    downloadPlaceField.setPreferredSize(new Dimension(300,0));
    downloadTimeField = new DateTimeCombo();
    uploadPlaceField = new GTextField();
    uploadPlaceField.setPreferredSize(new Dimension(300,0));    
    uploadTimeField = new DateTimeCombo();

    // A blank CatalogRecord heads the crop list so that a record can have no crop; order data,
    // when present, adds the catalog crops.
    java.util.List crops = new java.util.ArrayList();
    crops.add(new CatalogRecord());
    if (context.getParentPanel().getOrderData()!=null) {
      crops.addAll(context.getParentPanel().getOrderData().getCropsList());
    }
    cropCombo = new GComboBox(crops);

    weightField = new GNumberFloatUnsignedField(true);
    weightField.setPreferredSize(new Dimension(80,0));

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(5,5,0,5);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.LINE_START;
    add(GLabel.newInstance(UIManager.getStrings().get(2177)+":"), c);
    c.gridy++;
    c.insets = new Insets(2,5,0,5);
    add(downloadPlaceField, c);
    c.gridy++;
    c.insets = new Insets(5,5,0,5);
    add(GLabel.newInstance(UIManager.getStrings().get(2178)+":"), c);
    c.gridy++;
    c.insets = new Insets(2,5,0,5);
    add(downloadTimeField, c);
    c.gridy++;
    c.insets = new Insets(5,5,0,5);
    add(GLabel.newInstance(UIManager.getStrings().get(2179)+":"), c);
    c.gridy++;
    c.insets = new Insets(2,5,0,5);
    add(uploadPlaceField, c);
    c.gridy++;
    c.insets = new Insets(5,5,0,5);
    add(GLabel.newInstance(UIManager.getStrings().get(2180)+":"), c);
    c.gridy++;
    c.insets = new Insets(2,5,0,5);
    add(uploadTimeField, c);
    c.gridy++;
    c.insets = new Insets(5,5,0,5);
    add(GLabel.newInstance(UIManager.getStrings().get(1379)+":"), c);
    c.gridy++;
    c.insets = new Insets(2,5,0,5);
    add(cropCombo, c);
    c.gridy++;
    c.insets = new Insets(5,5,0,5);
    add(GLabel.newInstance(UIManager.getStrings().get(2181)+":"), c);
    c.gridy++;
    c.insets = new Insets(2,5,0,5);
    add(weightField, c);
    // The label after the weight shares its cell and is pushed right by the field's left inset
    // plus its width plus 2, i.e. 5 + 80 + 2 = 87.
    c.insets = new Insets(5, c.insets.left+weightField.getPreferredSize().width+2, 0,5);
    add(GLabel.newInstance(UIManager.getStrings().get(2182)+":"), c);

    okButton = GButton.newInstanceOK(this);
    cancelButton = GButton.newInstanceCancel(this);
    c.gridy++;
    c.gridheight = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.anchor = GridBagConstraints.LINE_END;
    c.fill = GridBagConstraints.NONE;
    // OK and Cancel share the bottom cell at the line end. OK's right inset of 20 plus Cancel's
    // width keeps it just left of Cancel.
    c.insets = new Insets(10,10,10,20+(int)cancelButton.getPreferredSize().getWidth());
    add(okButton, c);
    c.insets = new Insets(10,10,10,10);
    add(cancelButton, c);

    // Задаем начальные значения

    if (shipment.id>0) {
      // существующая запись
      downloadPlaceField.setText(shipment.downloadPlace);
      // Stored times are decoded into dates for the combos. A new record (id 0) keeps the combos'
      // initial values and empty fields.
      downloadTimeField.setSelectedItem(CommonUtils.decodeDate(shipment.downloadTime));      
      uploadPlaceField.setText(shipment.uploadPlace);
      uploadTimeField.setSelectedItem(CommonUtils.decodeDate(shipment.uploadTime));
      // A crop id missing from the order data is shown as a placeholder string and the combo is
      // disabled. On save ShipmentSaveThread then stores crop id 0, because that item is not a
      // CatalogRecord.
      if (shipment.agroCropId>0 && context.getParentPanel().getOrderData()!=null && context.getParentPanel().getOrderData().getCrop(shipment.agroCropId)==null) {
        cropCombo.setObjects(new String[]{UIManager.getStrings().get(1855)});
        cropCombo.setEnabled(false);
      } else {
        cropCombo.setSelectedItem(context.getParentPanel().getOrderData()!=null ? context.getParentPanel().getOrderData().getCrop(shipment.agroCropId) : null);
      }
      weightField.setText(shipment.valueWeight);
    }
  }

  public String showWithTitle() {
    return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/agro_16x16.png"), title, false, null);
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

  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(okButton)) {
      // Кнопка ОК
      OrderWorkTransNode theEntry = shipment.copy();
      new ShipmentSaveThread(this, theEntry);
    } else if (e.getSource().equals(cancelButton)) {
      // Кнопка Отмена
      hideDialog();
    }
  }
}

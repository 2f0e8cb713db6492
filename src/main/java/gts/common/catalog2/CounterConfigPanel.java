/*
 * Builds a Swing form for editing a device's settings, which are stored as a positional array of
 * strings. The constructor creates the fields and lays them out in a tabbed pane plus phone, note
 * and (for some protocols) action panels. It then fills the fields with defaults and overwrites
 * them from device.getSetting() when that array has at least 20 entries. getValue runs the reverse
 * path: it checks and collects the fields into a new 25-entry array using the same index for each
 * field. Index 18 comes from the embedded SchedulePanel, and index 20 is copied unchanged from the
 * device's current setting.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gfield.GNumberFieldIntervalException;
import gts.client.swing.gfield.GNumberPhoneField;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.UIManager;
import gts.common.device.Device2;
import lombok.SneakyThrows;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Arrays;
import javax.swing.SwingConstants;

public class CounterConfigPanel extends GComponent implements ValueProvider {
  public static final String ACTION_COUNTER_ACCUM_RESET = "ACTION_COUNTER_ACCUM_RESET";

  /**
   * Returned unchanged by getTitle.
   */
  private String title;
  /**
   * Supplies the initial settings, the protocol id that decides whether the action panel is shown,
   * and the value kept at index 20 in getValue; every use checks it for null first.
   */
  private Device2 device;

  private GTabbedPane tabbedPane;
  /**
   * Each input field below maps to one fixed index of the settings array, read in the constructor
   * and written back in getValue.
   */
  private GNumberUnsignedField retryCountField;
  private GCheckBox flagCheckBox;
  private GNumberUnsignedField limitField;
  private GNumberUnsignedField delaySecondsField;
  private GNumberUnsignedField intervalField;
  private GNumberUnsignedField timeoutField;
  private GNumberUnsignedField pauseField;
  private GNumberUnsignedField thresholdField;
  private GNumberUnsignedField limitPeriodField;
  private GNumberUnsignedField ttlField;
  private GNumberUnsignedField minCountField;
  private GNumberUnsignedField maxCountField;
  private GNumberUnsignedField expiryMinutesField;
  private GNumberUnsignedField pollField;
  private GNumberUnsignedField periodField;
  private GTextField nameField;
  private GNumberPhoneField phoneField1;
  private GNumberPhoneField phoneField2;
  private GNumberPhoneField phoneField3;
  private GNumberPhoneField phoneField4;
  private GNumberPhoneField phoneField5;
  private GTextField noteField;

  private GNumberUnsignedField codeField;
  private GButton actionButton;

  private SchedulePanel subPanel;

  public CounterConfigPanel(String title, Device2 device, ActionListener actionListener) {

    this.title = title;
    this.device = device;
    super(new GridBagLayout());
    // The two Long arguments form the field's interval; getTextCorrect in getValue throws
    // GNumberFieldIntervalException for a value the field rejects. The same string key, 816, also
    // labels the row in pBasic.
    retryCountField = new GNumberUnsignedField(UIManager.getStrings().get(816), 1L, 10L);
    retryCountField.setPreferredSize(new Dimension(40, 0));
    flagCheckBox = new GCheckBox();
    limitField = new GNumberUnsignedField(UIManager.getStrings().get(165), 0L, 65536L);
    limitField.setPreferredSize(new Dimension(40, 0));
    delaySecondsField = new GNumberUnsignedField(UIManager.getStrings().get(818), 0L, 3600L);
    delaySecondsField.setPreferredSize(new Dimension(40, 0));
    intervalField = new GNumberUnsignedField(UIManager.getStrings().get(819), 0L, 60L);
    intervalField.setPreferredSize(new Dimension(40, 0));
    // This field and several below pass null in place of the second bound, while fields such as
    // delaySecondsField pass an explicit value.
    timeoutField = new GNumberUnsignedField(UIManager.getStrings().get(820), 10L, null);
    timeoutField.setPreferredSize(new Dimension(40, 0));
    pauseField = new GNumberUnsignedField(UIManager.getStrings().get(821), 10L, null);
    pauseField.setPreferredSize(new Dimension(40, 0));
    thresholdField = new GNumberUnsignedField(UIManager.getStrings().get(822), 20L, 300L);
    thresholdField.setPreferredSize(new Dimension(40, 0));
    limitPeriodField = new GNumberUnsignedField(UIManager.getStrings().get(823), 20L, 300L);
    limitPeriodField.setPreferredSize(new Dimension(40, 0));
    ttlField = new GNumberUnsignedField(UIManager.getStrings().get(824), 10L, null);
    ttlField.setPreferredSize(new Dimension(40, 0));
    minCountField = new GNumberUnsignedField(UIManager.getStrings().get(825), 5L, null);
    minCountField.setPreferredSize(new Dimension(40, 0));
    maxCountField = new GNumberUnsignedField(UIManager.getStrings().get(826), 5L, null);
    maxCountField.setPreferredSize(new Dimension(40, 0));
    // The second bound works out to 7 * 24 * 60 = 10080, the number of minutes in a week.
    expiryMinutesField = new GNumberUnsignedField(UIManager.getStrings().get(827), 5L, 7 * 24 * 60L);
    expiryMinutesField.setPreferredSize(new Dimension(40, 0));
    // The lowercase l suffix gives the same Long values as L.
    pollField = new GNumberUnsignedField(UIManager.getStrings().get(828), 5l, 60l);
    pollField.setPreferredSize(new Dimension(40, 0));
    periodField = new GNumberUnsignedField(UIManager.getStrings().get(418), 15l, 360l);
    periodField.setPreferredSize(new Dimension(40, 0));
    nameField = new GTextField();
    nameField.setHorizontalAlignment(SwingConstants.RIGHT);
    nameField.setPreferredSize(new Dimension(100, 0));

    phoneField1 = new GNumberPhoneField();
    phoneField1.setPreferredSize(new Dimension(100, 0));
    phoneField2 = new GNumberPhoneField();
    phoneField2.setPreferredSize(new Dimension(100, 0));
    phoneField3 = new GNumberPhoneField();
    phoneField3.setPreferredSize(new Dimension(100, 0));
    phoneField4 = new GNumberPhoneField();
    phoneField4.setPreferredSize(new Dimension(100, 0));
    phoneField5 = new GNumberPhoneField();
    phoneField5.setPreferredSize(new Dimension(100, 0));
    noteField = new GTextField();
    // pBasic has three columns: a right-aligned label at gridx 0, the field at gridx 1 and a unit
    // label at gridx 2. Only the field column gets weightx 1, so extra width goes to the fields.
    // One GridBagConstraints object is reused for every add; GridBagLayout copies it on add, but
    // each change carries over to later rows until it is reset.
    GComponent pBasic = new GComponent(new GridBagLayout());
    GridBagConstraints cBasic = new GridBagConstraints();
    cBasic.gridx = 0;
    cBasic.gridy = 0;
    cBasic.insets = new Insets(5, 5, 0, 0);
    cBasic.fill = GridBagConstraints.BOTH;

    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(816) + ":", SwingConstants.RIGHT), cBasic);
    cBasic.gridx++;
    cBasic.weightx = 1;
    cBasic.insets = new Insets(5, 2, 0, 0);
    pBasic.add(retryCountField, cBasic);
    cBasic.gridx = 0;
    cBasic.gridy++;
    cBasic.weightx = 0;
    cBasic.insets = new Insets(5, 5, 0, 0);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(817) + ":", SwingConstants.RIGHT), cBasic);
    cBasic.gridx++;
    cBasic.insets = new Insets(5, 2, 0, 5);
    // The checkbox is not stretched and sits at the line start. The next row must restore fill
    // BOTH and anchor CENTER, otherwise every later row would inherit NONE and LINE_START.
    cBasic.fill = GridBagConstraints.NONE;
    cBasic.anchor = GridBagConstraints.LINE_START;
    pBasic.add(flagCheckBox, cBasic);
    cBasic.gridx = 0;
    cBasic.gridy++;
    cBasic.insets = new Insets(5, 5, 0, 0);
    cBasic.fill = GridBagConstraints.BOTH;
    cBasic.anchor = GridBagConstraints.CENTER;
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(818) + ":", SwingConstants.RIGHT), cBasic);
    cBasic.gridx++;
    cBasic.weightx = 1;
    cBasic.insets = new Insets(5, 2, 0, 0);
    pBasic.add(delaySecondsField, cBasic);
    cBasic.gridx++;
    cBasic.weightx = 0;
    cBasic.insets = new Insets(5, 2, 0, 5);
    // The unit label with key 176 follows each time row; the same key appears after periodField in
    // pAdditional.
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(176)), cBasic);
    cBasic.gridx = 0;
    cBasic.gridy++;
    cBasic.insets = new Insets(5, 5, 0, 0);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(819) + ":", SwingConstants.RIGHT), cBasic);
    cBasic.gridx++;
    cBasic.weightx = 1;
    cBasic.insets = new Insets(5, 2, 0, 0);
    pBasic.add(intervalField, cBasic);
    cBasic.gridx++;
    cBasic.weightx = 0;
    cBasic.insets = new Insets(5, 2, 0, 5);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(176)), cBasic);
    cBasic.gridx = 0;
    cBasic.gridy++;
    cBasic.insets = new Insets(5, 5, 0, 0);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(820) + ":", SwingConstants.RIGHT), cBasic);
    cBasic.gridx++;
    cBasic.weightx = 1;
    cBasic.insets = new Insets(5, 2, 0, 0);
    pBasic.add(timeoutField, cBasic);
    cBasic.gridx++;
    cBasic.weightx = 0;
    cBasic.insets = new Insets(5, 2, 0, 5);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(176)), cBasic);
    cBasic.gridx = 0;
    cBasic.gridy++;
    cBasic.insets = new Insets(5, 5, 0, 0);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(821) + ":", SwingConstants.RIGHT), cBasic);
    cBasic.gridx++;
    cBasic.weightx = 1;
    cBasic.insets = new Insets(5, 2, 0, 0);
    pBasic.add(pauseField, cBasic);
    cBasic.gridx++;
    cBasic.weightx = 0;
    cBasic.insets = new Insets(5, 2, 0, 5);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(176)), cBasic);
    cBasic.gridx = 0;
    cBasic.gridy++;
    cBasic.insets = new Insets(5, 5, 0, 0);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(822) + ":", SwingConstants.RIGHT), cBasic);
    cBasic.gridx++;
    cBasic.weightx = 1;
    cBasic.insets = new Insets(5, 2, 0, 0);
    pBasic.add(thresholdField, cBasic);
    cBasic.gridx++;
    cBasic.weightx = 0;
    cBasic.insets = new Insets(5, 2, 0, 5);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(176)), cBasic);
    cBasic.gridx = 0;
    cBasic.gridy++;
    cBasic.insets = new Insets(5, 5, 0, 0);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(823) + ":", SwingConstants.RIGHT), cBasic);
    cBasic.gridx++;
    cBasic.weightx = 1;
    cBasic.insets = new Insets(5, 2, 0, 0);
    pBasic.add(limitPeriodField, cBasic);
    cBasic.gridx++;
    cBasic.weightx = 0;
    cBasic.insets = new Insets(5, 2, 0, 5);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(176)), cBasic);
    cBasic.gridx = 0;
    cBasic.gridy++;
    // The last row adds a bottom inset of 5 so the final field does not touch the spacer below it.
    cBasic.insets = new Insets(5, 5, 5, 0);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(824) + ":", SwingConstants.RIGHT), cBasic);
    cBasic.gridx++;
    cBasic.weightx = 1;
    cBasic.insets = new Insets(5, 2, 5, 0);
    pBasic.add(ttlField, cBasic);
    cBasic.gridx++;
    cBasic.weightx = 0;
    cBasic.insets = new Insets(5, 2, 5, 5);
    pBasic.add(GLabel.newInstance(UIManager.getStrings().get(176)), cBasic);
    // At this point gridx is 2, so gridwidth becomes 3 and the spacer spans all three columns.
    // With weighty 1 it takes the leftover height and keeps the rows packed at the top.
    cBasic.gridwidth = cBasic.gridx + 1;
    cBasic.gridx = 0;
    cBasic.gridy++;
    cBasic.weightx = 1;
    cBasic.weighty = 1;
    cBasic.insets = new Insets(0, 0, 0, 0);
    pBasic.add(new GSpaceComponent(), cBasic);

    // pAdditional uses the same three-column pattern. The count and time rows use unit key 492,
    // periodField uses 176, and the name and limit rows have no unit label.
    GComponent pAdditional = new GComponent(new GridBagLayout());
    GridBagConstraints cAdditional = new GridBagConstraints();
    cAdditional.gridx = 0;
    cAdditional.gridy = 0;
    cAdditional.insets = new Insets(5, 5, 0, 0);
    cAdditional.fill = GridBagConstraints.BOTH;

    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(825) + ":", SwingConstants.RIGHT), cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 1;
    cAdditional.insets = new Insets(5, 2, 0, 0);
    pAdditional.add(minCountField, cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 0;
    cAdditional.insets = new Insets(5, 2, 0, 5);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(492)), cAdditional);
    cAdditional.gridx = 0;
    cAdditional.gridy++;
    cAdditional.insets = new Insets(5, 5, 0, 0);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(826) + ":", SwingConstants.RIGHT), cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 1;
    cAdditional.insets = new Insets(5, 2, 0, 0);
    pAdditional.add(maxCountField, cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 0;
    cAdditional.insets = new Insets(5, 2, 0, 5);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(492)), cAdditional);
    cAdditional.gridx = 0;
    cAdditional.gridy++;
    cAdditional.insets = new Insets(5, 5, 0, 0);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(827) + ":", SwingConstants.RIGHT), cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 1;
    cAdditional.insets = new Insets(5, 2, 0, 0);
    pAdditional.add(expiryMinutesField, cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 0;
    cAdditional.insets = new Insets(5, 2, 0, 5);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(492)), cAdditional);
    cAdditional.gridx = 0;
    cAdditional.gridy++;
    cAdditional.insets = new Insets(5, 5, 0, 0);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(828) + ":", SwingConstants.RIGHT), cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 1;
    cAdditional.insets = new Insets(5, 2, 0, 0);
    pAdditional.add(pollField, cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 0;
    cAdditional.insets = new Insets(5, 2, 0, 5);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(492)), cAdditional);
    cAdditional.gridx = 0;
    cAdditional.gridy++;
    cAdditional.insets = new Insets(5, 5, 5, 0);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(418) + ":", SwingConstants.RIGHT), cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 1;
    cAdditional.insets = new Insets(5, 2, 5, 0);
    pAdditional.add(periodField, cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 0;
    cAdditional.insets = new Insets(5, 2, 5, 5);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(176)), cAdditional);
    cAdditional.gridx = 0;
    cAdditional.gridy++;
    cAdditional.insets = new Insets(5, 5, 0, 0);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(164) + ":", SwingConstants.RIGHT), cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 1;
    cAdditional.insets = new Insets(5, 2, 0, 0);
    pAdditional.add(nameField, cAdditional);
    cAdditional.gridx = 0;
    cAdditional.gridy++;
    // The name row has no unit label to reset weightx, so it is cleared here before the next
    // label.
    cAdditional.weightx = 0;
    cAdditional.insets = new Insets(5, 5, 0, 0);
    pAdditional.add(GLabel.newInstance(UIManager.getStrings().get(165) + ":", SwingConstants.RIGHT), cAdditional);
    cAdditional.gridx++;
    cAdditional.weightx = 1;
    cAdditional.insets = new Insets(5, 2, 0, 0);
    pAdditional.add(limitField, cAdditional);
    cAdditional.gridx = 0;
    cAdditional.gridy++;
    // The column count is written out as 3 here, whereas pBasic computes it from gridx.
    cAdditional.gridwidth = 3;
    cAdditional.weightx = 1;
    cAdditional.weighty = 1;
    cAdditional.insets = new Insets(0, 0, 0, 0);
    pAdditional.add(new GSpaceComponent(), cAdditional);
    // The phone fields fill a grid in column order: 1, 3 and 5 across the top row and 2 and 4
    // across the bottom, each label/field pair taking two columns.
    GComponent pPhone = new GComponent(new GridBagLayout());
    // The title is wrapped in HTML nobr so the border title stays on one line.
    pPhone.setBorder(new GTitledBorder(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(815))));
    GridBagConstraints cPhone = new GridBagConstraints();
    cPhone.fill = GridBagConstraints.BOTH;
    cPhone.gridx = 0;
    cPhone.gridy = 0;
    cPhone.weightx = 0;
    cPhone.insets = new Insets(5, 5, 0, 0);
    pPhone.add(GLabel.newInstance("1:", SwingConstants.RIGHT), cPhone);
    cPhone.gridx++;
    cPhone.weightx = 1;
    cPhone.insets = new Insets(5, 2, 0, 5);
    pPhone.add(phoneField1, cPhone);
    cPhone.gridx++;
    cPhone.weightx = 0;
    cPhone.insets = new Insets(5, 5, 0, 0);
    pPhone.add(GLabel.newInstance("3:", SwingConstants.RIGHT), cPhone);
    cPhone.gridx++;
    cPhone.weightx = 1;
    cPhone.insets = new Insets(5, 2, 0, 5);
    pPhone.add(phoneField3, cPhone);
    cPhone.gridx++;
    cPhone.weightx = 0;
    cPhone.insets = new Insets(5, 5, 0, 0);
    pPhone.add(GLabel.newInstance("5:", SwingConstants.RIGHT), cPhone);
    cPhone.gridx++;
    cPhone.weightx = 1;
    cPhone.insets = new Insets(5, 2, 0, 5);
    pPhone.add(phoneField5, cPhone);
    cPhone.gridx = 0;
    cPhone.gridy++;
    cPhone.weightx = 0;
    cPhone.insets = new Insets(5, 5, 5, 0);
    pPhone.add(GLabel.newInstance("2:", SwingConstants.RIGHT), cPhone);
    cPhone.gridx++;
    cPhone.weightx = 1;
    cPhone.insets = new Insets(5, 2, 5, 5);
    pPhone.add(phoneField2, cPhone);
    cPhone.gridx++;
    cPhone.weightx = 0;
    cPhone.insets = new Insets(5, 5, 5, 0);
    pPhone.add(GLabel.newInstance("4:", SwingConstants.RIGHT), cPhone);
    cPhone.gridx++;
    cPhone.weightx = 1;
    cPhone.insets = new Insets(5, 2, 5, 5);
    pPhone.add(phoneField4, cPhone);
    // The bottom row ends at gridx 3, so gridwidth is 3 + 1 + 2 = 6, which matches the six columns
    // of the top row that holds three pairs.
    cPhone.gridwidth = cPhone.gridx + 1 + 2;
    cPhone.gridx = 0;
    cPhone.gridy++;
    cPhone.weightx = 1;
    cPhone.weighty = 1;
    cPhone.insets = new Insets(0, 0, 0, 0);
    pPhone.add(new GSpaceComponent(), cPhone);

    // note
    GComponent pNote = new GComponent(new GridBagLayout());
    // The note panel has a single label and a text field that stretches to the panel's width.
    pNote.setBorder(new GTitledBorder(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(1671))));
    GridBagConstraints cNote = new GridBagConstraints();
    cNote.fill = GridBagConstraints.BOTH;
    cNote.gridx = 0;
    cNote.gridy = 0;
    cNote.weightx = 0;
    cNote.insets = new Insets(5, 5, 5, 0);
    pNote.add(GLabel.newInstance(UIManager.getStrings().get(58) + ":"), cNote);
    cNote.gridx++;
    cNote.weightx = 1;
    cNote.insets = new Insets(5, 2, 5, 5);
    pNote.add(noteField, cNote);

    // The action panel holds the code field, a description label, a stretching spacer and the
    // button. The spacer's weightx 1 pushes the button to the right edge.
    GComponent pAction = new GComponent(new GridBagLayout());
    pAction.setBorder(new GTitledBorder(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(1600))));
    // No interval is set here, and getValue reads this field with getText instead of
    // getTextCorrect, so its content is stored without a range check.
    codeField = new GNumberUnsignedField();
    codeField.setPreferredSize(new Dimension(40, 0));
    // The button's listener wraps this panel together with the caller's listener, which links the
    // button press to both of them.
    ActionListener counterResetListener = new CounterResetListener(this, actionListener);
    actionButton = new GButton(counterResetListener,UIManager.getStrings().get(843), "", true);
    GridBagConstraints cAction = new GridBagConstraints();
    cAction.gridx = 0;
    cAction.gridy = 0;
    cAction.insets = new Insets(0, 5, 5, 0);
    cAction.fill = GridBagConstraints.NONE;
    pAction.add(codeField, cAction);
    cAction.gridx++;
    cAction.insets = new Insets(0, 0, 5, 0);
    pAction.add(GLabel.newInstance(" - " + UIManager.getStrings().get(845)), cAction);
    cAction.gridx++;
    cAction.weightx = 1.0;
    cAction.insets = new Insets(0, 0, 0, 0);
    cAction.fill = GridBagConstraints.BOTH;
    pAction.add(new GSpaceComponent(), cAction);
    cAction.gridx++;
    cAction.weightx = 0;
    cAction.insets = new Insets(0, 5, 5, 5);
    cAction.fill = GridBagConstraints.NONE;
    pAction.add(actionButton, cAction);

    // The schedule tab is built from the same device; its getValue fills index 18 of the array.
    subPanel = new SchedulePanel(UIManager.getStrings().get(Integer.valueOf(829)), device);

    tabbedPane = new GTabbedPane();
    tabbedPane.add(UIManager.getStrings().get(813), pBasic);
    tabbedPane.add(UIManager.getStrings().get(814), pAdditional);
    tabbedPane.add(subPanel.getTitle(), subPanel);
    // Only the tabbed pane gets weighty 1, so vertical resizing goes to the tabs while the phone,
    // note and action panels keep their preferred height.
    GridBagConstraints cTop = new GridBagConstraints();
    cTop.fill = GridBagConstraints.BOTH;
    cTop.gridx = 0;
    cTop.gridy = 0;
    cTop.weightx = 1;
    cTop.weighty = 1;
    cTop.insets = new Insets(5, 5, 0, 5);
    add(tabbedPane, cTop);
    cTop.gridy++;
    cTop.weighty = 0;
    cTop.insets = new Insets(5, 5, 5, 5);
    add(pPhone, cTop);
    cTop.gridy++;
    add(pNote, cTop);
    // the action panel is shown only for these protocols
    int[] protocolList = {19, 44};
    // Arrays.binarySearch only works on a sorted array, so any new ids must keep protocolList in
    // ascending order or lookups can miss. For example, protocol 44 is found at index 1 (>= 0), so
    // the panel is shown; protocol 20 returns a negative value, so it is hidden. The panel is also
    // hidden when device is null, yet codeField is still written to index 19 in getValue.
    if (device != null && Arrays.binarySearch(protocolList, device.getProtocolId()) >= 0) {
      cTop.gridy++;
      cTop.insets = new Insets(0, 5, 5, 5);
      add(pAction, cTop);
    }
    // default
    retryCountField.setText("1");
    flagCheckBox.setSelected(true);
    delaySecondsField.setText("180");
    intervalField.setText("15");
    timeoutField.setText("180");
    pauseField.setText("30");
    thresholdField.setText("120");
    limitPeriodField.setText("120");
    ttlField.setText("10");
    minCountField.setText("10");
    maxCountField.setText("60");
    expiryMinutesField.setText("1440");
    pollField.setText("5");
    periodField.setText("30");
    codeField.setText("1400");
    if (device != null) {
      String[] config = device.getSetting();
      // Entries 0 to 17 and 19 must be present, hence the minimum of 20. Entry 18 is not read
      // here, and entry 20 is never shown in the form.
      if (config != null
          && config.length >= 20) {
        retryCountField.setText(config[0]);
        // The checkbox is ticked when the stored value is "0", and getValue writes "0" for a
        // ticked box, so the value survives a load and save.
        flagCheckBox.setSelected(config[1].equals("0"));
        delaySecondsField.setText(config[2]);
        intervalField.setText(config[3]);
        timeoutField.setText(config[4]);
        pauseField.setText(config[5]);
        thresholdField.setText(config[6]);
        limitPeriodField.setText(config[7]);
        ttlField.setText(config[8]);
        minCountField.setText(config[9]);
        maxCountField.setText(config[10]);
        expiryMinutesField.setText(config[11]);
        pollField.setText(config[12]);
        phoneField1.setText(config[13]);
        phoneField2.setText(config[14]);
        phoneField3.setText(config[15]);
        phoneField4.setText(config[16]);
        phoneField5.setText(config[17]);
        codeField.setText(config[19]);
        // Entries 21 to 24 are optional and each one is guarded by length. For example, a 22-entry
        // array sets the name while limitField stays empty, periodField keeps 30 and noteField
        // stays empty.
        if (config.length >= 22) {
          nameField.setText(config[21]);
        }
        if (config.length >= 23) {
          limitField.setText(config[22]);
        }
        if (config.length >= 24) {
          periodField.setText(config[23]);
        }
        if (config.length >= 25) {
          noteField.setText(config[24]);
        }
      }
    }
  }

  /**
   * Returns the title given to the constructor.
   */
  @Override
  public String getTitle() {
    return title;
  }

  @Override
  @SneakyThrows
  public Object getValue() {
    // Phone 1 is the only required phone. If it is blank or only whitespace, an error dialog is
    // shown and DataException is thrown before any array is built.
    if (phoneField1.getText() == null || phoneField1.getText().trim().isEmpty()) {
      GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(830));
      throw new DataException();
    }
    // The array always has 25 entries, with the same positions the constructor reads, so older
    // shorter settings come back full length.
    String[] config = new String[25];
    try {
      // getTextCorrect throws for the first field whose value it rejects. Filling stops there, and
      // the catch below shows that field's message.
      config[0] = retryCountField.getTextCorrect();
      // This is the inverse of the constructor's mapping: a ticked box stores "0".
      config[1] = flagCheckBox.isSelected() ? "0" : "1";
      config[2] = delaySecondsField.getTextCorrect();
      config[3] = intervalField.getTextCorrect();
      config[4] = timeoutField.getTextCorrect();
      config[5] = pauseField.getTextCorrect();
      config[6] = thresholdField.getTextCorrect();
      config[7] = limitPeriodField.getTextCorrect();
      config[8] = ttlField.getTextCorrect();
      config[9] = minCountField.getTextCorrect();
      config[10] = maxCountField.getTextCorrect();
      config[11] = expiryMinutesField.getTextCorrect();
      config[12] = pollField.getTextCorrect();
      config[13] = phoneField1.getText();
      config[14] = phoneField2.getText();
      config[15] = phoneField3.getText();
      config[16] = phoneField4.getText();
      config[17] = phoneField5.getText();
      Object subValue = subPanel.getValue();
      // The schedule panel's value is cast to String, and null becomes an empty string.
      config[18] = subValue != null ? (String) subValue : "";
      // getText is used here, so the code is saved without an interval check.
      config[19] = codeField.getText();
      // keep the value stored on the device
      config[20] = "";
      // Index 20 is copied from the device's current setting when that setting has at least 21
      // entries; in every other case it stays empty.
      if (device != null) {
        String[] configValue = device.getSetting();
        if (configValue != null
            && configValue.length >= 21) {
          config[20] = configValue[20];
        }
      }
      config[21] = nameField.getText();
      // The optional fields are always written, even when the loaded setting was too short to fill
      // them.
      config[22] = limitField.getTextCorrect();
      config[23] = periodField.getTextCorrect();
      config[24] = noteField.getText();
    } catch (GNumberFieldIntervalException e) {
      GOptionPane.showDialogErrorOK(
          UIManager.mainFrame, e.getGNumberField().getIntervalExceptionMessage(UIManager.getStrings().get(1601)));
      throw new gts.common.catalog2.DataException();
    }
    // Returns the String[] typed as Object to match ValueProvider.
    return config;
  }

  /**
   * Exposes the button whether or not the action panel was added to this form.
   */
  public GButton getActionButton() {
    return actionButton;
  }
}

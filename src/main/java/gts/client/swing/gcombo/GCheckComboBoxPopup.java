/*
 * Implements the combo's ComboPopup as a popup menu holding a scroll pane of check boxes: an "All"
 * box, then one box per name, then a filler. The inner Handler serves as the mouse listener that
 * BasicComboBoxUI attaches, and it opens or closes the popup on each press. It is also the action
 * listener of every box, writing clicks into the combo's selected GCheckComboBoxItem and then
 * firing the combo's action event. initSelected goes the other way, copying the item's flags into
 * the boxes. getList returns a JList that is never added to the popup.
 */
package gts.client.swing.gcombo;

import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.ComboPopup;

public class GCheckComboBoxPopup implements ComboPopup {
  private GCheckComboBox comboBox;
  private JPopupMenu popupMenu;
  private JList list;
  private Handler handler;
  private GCheckBox allItems;
  private GCheckBox[] items;
  /**
   * Constraints for the popup menu's single cell holding the scroll pane.
   */
  private GridBagConstraints c;
  /**
   * Reused by initItems, which resets gridx and gridy and advances gridy row by row.
   */
  private GridBagConstraints c0;
  private GScrollPane pane;
  private GComponent panel;
  /**
   * Read once when the class loads, so later look-and-feel changes do not affect these three
   * values.
   */
  private static Border Border = UIManager.getBorder("PopupMenu.border");
  private static Color Background = UIManager.getColor("ComboBox.listBackground");
  private static Color Foreground = UIManager.getColor("ComboBox.listForeground");

  public GCheckComboBoxPopup(GCheckComboBox comboBox) {
    super();
    list = new JList();
    this.comboBox = comboBox;
    handler = new Handler();
    popupMenu = new GPopupMenu();
    popupMenu.setLayout(new GridBagLayout());
    if (Background != null)
      popupMenu.setBackground(Background);
    if (Foreground != null)
      popupMenu.setForeground(Foreground);
    if (Border != null)
      popupMenu.setBorder(Border);
    else
      popupMenu.setBorder(BorderFactory.createEmptyBorder());
    popupMenu.setFocusable(false);

    c = new GridBagConstraints();
    // The vertical scrollbar is always shown and there is no horizontal one, so long name lists
    // scroll vertically inside the height set by togglePopup.
    pane = new GScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    pane.setBackground(popupMenu.getBackground());

    panel = new GComponent(new GridBagLayout());
    pane.setViewportView(panel);
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(0, 0, 0, 0);
    popupMenu.add(pane, c);
    c0 = new GridBagConstraints();
  }

  /**
   * Each box shares the single handler, so actionPerformed tells boxes apart by identity with the
   * event source.
   */
  private GCheckBox initCheckBox(String text) {
    GCheckBox checkBox = new GCheckBox();
    checkBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    checkBox.setBackground(null);
    if (Foreground != null)
      checkBox.setForeground(Foreground);
    checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
    checkBox.setHorizontalAlignment(SwingConstants.LEFT);
    checkBox.setText(text);
    checkBox.addActionListener(handler);
    return checkBox;
  }

  /**
   * Each call builds fresh boxes and discards earlier ones; null names give a zero-length array
   * and only the "All" box.
   */
  private void initItemsComponents() {
    allItems = initCheckBox(GComponent.GetResourceString("All"));
    if (comboBox.getNameItems() != null) {
      items = new GCheckBox[comboBox.getNameItems().length];
      for (int i = 0; i < comboBox.getNameItems().length; i++)
        items[i] = initCheckBox(comboBox.getNameItems()[i]);
    } else
      items = new GCheckBox[0];
  }

  /**
   * Rows are laid out as "All" at row 0, names at rows 1..n, and a filler at row n+1 with weighty
   * 1.0; e.g. 3 names put the filler at row 4. With no names, only the filler is added.
   */
  public void initItems() {
    panel.removeAll();
    initItemsComponents();
    c0.gridx = 0;
    c0.gridy = 0;
    c0.weightx = 1.0;
    c0.fill = GridBagConstraints.BOTH;
    c0.insets = new Insets(0, 0, 0, 0);
    if (items.length > 0) {
      panel.add(allItems, c0);
      for (JCheckBox item : items) {
        c0.gridy++;
        panel.add(item, c0);
      }
    }
    c0.gridy++;
    c0.weighty = 1.0;
    panel.add(new GSpaceComponent(), c0);
    popupMenu.pack();
  }

  /**
   * Returns quietly if there is no item, no flags, no boxes yet, or a flag count different from
   * the box count.
   */
  public void initSelected() {
    if (comboBox.getSelectedItem() == null || !(comboBox.getSelectedItem() instanceof GCheckComboBoxItem))
      return;
    GCheckComboBoxItem selItem = (GCheckComboBoxItem) comboBox.getSelectedItem();
    if (selItem.getSelectItems() == null || items == null || items.length != selItem.getSelectItems().length)
      return;
    allItems.removeActionListener(handler);
    allItems.setSelected(selItem.isSelectedAll());
    for (int i = 0; i < items.length; i++) {
      items[i].removeActionListener(handler);
      // Any nonzero flag checks the box, and "All" above reflects isSelectedAll.
      items[i].setSelected(selItem.getSelectItems()[i] != 0);
      items[i].addActionListener(handler);
    }
    allItems.addActionListener(handler);
  }

  /**
   * The height is maximumRowCount times one box's height, e.g. 8 x 20 = 160, whatever the number
   * of names. The width is the larger of the popup's and the combo's preferred widths.
   */
  protected void togglePopup() {
    if (popupMenu.isVisible())
      hide();
    else {
      Dimension sizePopupMenu = popupMenu.getPreferredSize();
      Dimension sizeComboBox = comboBox.getPreferredSize();
      int h = comboBox.getMaximumRowCount() * allItems.getPreferredSize().height;
      int w = sizePopupMenu.width;
      if (sizeComboBox.width > sizePopupMenu.width)
        w = sizeComboBox.width;
      popupMenu.setPreferredSize(new Dimension(w, h));
      show();
    }
  }

  /**
   * With a null key listener, the popup adds no keyboard handling to the combo.
   */
  @Override
  public KeyListener getKeyListener() {
    return null;
  }

  @Override
  public JList getList() {
    return list;
  }

  @Override
  public MouseListener getMouseListener() {
    return handler;
  }

  @Override
  public MouseMotionListener getMouseMotionListener() {
    return handler;
  }

  @Override
  public void hide() {
    popupMenu.setVisible(false);
  }

  @Override
  public boolean isVisible() {
    return popupMenu.isVisible();
  }

  @Override
  public void show() {
    // Opens directly below the combo, aligned with its left edge.
    popupMenu.show(comboBox, 0, comboBox.getHeight());
  }

  @Override
  public void uninstallingUI() {
  }

  private class Handler implements ActionListener, MouseListener, MouseMotionListener, Serializable {

    @Override
    public void mouseClicked(MouseEvent anEvent) {
    }

    /**
     * Every press toggles the popup; the focus request mirrors BasicComboBoxUI's own handling.
     */
    @Override
    public void mousePressed(MouseEvent anEvent) {
      if (comboBox.isEditable()) {
        Component comp = comboBox.getEditor().getEditorComponent();
        if ((comp != null) && (!(comp instanceof JComponent) || ((JComponent) comp).isRequestFocusEnabled())) {
          comp.requestFocus();
        }
      } else if (comboBox.isRequestFocusEnabled()) {
        comboBox.requestFocus();
      }
      togglePopup();
    }

    @Override
    public void mouseReleased(MouseEvent anEvent) {
    }

    @Override
    public void mouseEntered(MouseEvent anEvent) {
    }

    @Override
    public void mouseExited(MouseEvent anEvent) {
    }

    @Override
    public void mouseDragged(MouseEvent anEvent) {
    }

    @Override
    public void mouseMoved(MouseEvent anEvent) {
    }

    /**
     * The finally block refreshes the tooltip and repaints even on the early return. Checking the
     * boxes one by one never turns "All" on here; only initSelected does that, on the next
     * setSelectedItem.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      try {
        if (comboBox.getSelectedItem() == null || !(comboBox.getSelectedItem() instanceof GCheckComboBoxItem))
          return;
        GCheckComboBoxItem selItem = (GCheckComboBoxItem) comboBox.getSelectedItem();
        // "All" copies its state to every box and every flag.
        if (e.getSource().equals(allItems)) {
          for (int i = 0; i < items.length; i++) {
            items[i].removeActionListener(handler);
            items[i].setSelected(allItems.isSelected());
            items[i].addActionListener(handler);
          }
          if (selItem != null)
            selItem.setSelectAll(allItems.isSelected());
        } else {
          // Unchecking any box while "All" is checked unchecks "All"; the cast holds because every
          // source is a box built by initCheckBox.
          if (allItems.isSelected() && !((JCheckBox) e.getSource()).isSelected()) {
            allItems.removeActionListener(handler);
            allItems.setSelected(false);
            allItems.addActionListener(handler);
          }
          // Boxes and flags share indices, so the matching box's position is the flag index
          // written.
          for (int i = 0; i < items.length; i++)
            if (e.getSource().equals(items[i])) {
              selItem.setSelectItem(i, items[i].isSelected());
              break;
            }
        }
      } finally {
        comboBox.fireActionEvent();
        comboBox.repaint();
      }
    }
  }

}

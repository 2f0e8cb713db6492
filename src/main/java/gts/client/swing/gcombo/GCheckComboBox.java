/*
 * Provides a combo box whose selected value is a GCheckComboBoxItem of 0/1 flags, one per name,
 * shown as a comma-separated summary and edited through a popup of check boxes. setUI always
 * installs GCheckComboBoxUI, whose popup is a GCheckComboBoxPopup. The constructor asks that popup
 * to build its check boxes from the name arrays. Every setSelectedItem gives the item the combo's
 * name arrays, fires an action event that refreshes the tooltip, and pushes the flags back into
 * the popup's boxes. Painting goes through one static off-screen ARGB image shared by every
 * instance.
 */
package gts.client.swing.gcombo;

import gts.client.swing.GComponent;
import gts.client.swing.GToolTip;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;

public class GCheckComboBox extends JComboBox {
  private String[] nameItems;
  private String[] shortNameItems;
  private static BufferedImage BufferImage;

  public GCheckComboBox(String[] nameItems, String[] shortNameItems) {
    super();
    if (nameItems != null && shortNameItems != null && nameItems.length != shortNameItems.length)
      throw new IllegalArgumentException("GCheckComboBox: nameItems.length != shortNameItems.length");
    this.nameItems = nameItems;
    this.shortNameItems = shortNameItems;
    // Null becomes a fresh all-zero item here; the popup's initSelected then returns early because
    // its check boxes are only built on the next line, and the new boxes start unchecked, matching
    // the zero flags.
    setSelectedItem(null);
    super.setEditable(false);
    super.setOpaque(false);
    super.setFocusable(false);
    ((GCheckComboBoxPopup) ((GCheckComboBoxUI) getUI()).getPopup()).initItems();
  }

  public String[] getNameItems() {
    return nameItems;
  }

  public String[] getShortNameItems() {
    return shortNameItems;
  }

  @Override
  public void setSelectedItem(Object anObject) {
    // Any value that is not an item, including null or a plain string, is replaced by an empty
    // item; a passed item keeps its flags, but setNameItems throws if their count differs from the
    // number of names.
    Object item = (anObject != null && anObject instanceof GCheckComboBoxItem) ? anObject : new GCheckComboBoxItem();
    ((GCheckComboBoxItem) item).setNameItems(nameItems, shortNameItems);
    Object oldSelection = selectedItemReminder;
    // Mirrors JComboBox's own logic: the model is updated and selectedItemChanged fires item
    // events only when the selection really differs from selectedItemReminder.
    if (oldSelection == null || !oldSelection.equals(item)) {
      dataModel.setSelectedItem(item);
      if (selectedItemReminder != dataModel.getSelectedItem())
        selectedItemChanged();
    }
    // Fired on every call, even when the selection is unchanged, so the tooltip and the popup's
    // boxes are always resynchronised.
    fireActionEvent();
    ((GCheckComboBoxPopup) ((GCheckComboBoxUI) getUI()).getPopup()).initSelected();
  }

  @Override
  public void fireActionEvent() {
    // Tooltip shows the summary text; when nothing is checked the summary is empty and the tooltip
    // is cleared with null.
    setToolTipText(getSelectedItem() != null && !getSelectedItem().toString().isEmpty() ?
        getSelectedItem().toString() : null);
    super.fireActionEvent();
  }

  @Override
  public void setUI(ComboBoxUI ui) {
    // The argument is ignored, so look-and-feel updates cannot replace this UI.
    super.setUI(new GCheckComboBoxUI());
  }

  /**
   * UIManager.getInt yields 0 for a missing key, which leaves the height unchanged; e.g. 18 with a
   * minHeight of 22 becomes 22.
   */
  protected int correctHeight(int height) {
    int minHeight = UIManager.getInt("ComboBox.minHeight");
    if (minHeight > 0 && height < minHeight)
      height = minHeight;
    return height;
  }

  @Override
  public Dimension getMinimumSize() {
    Dimension size = super.getMinimumSize();
    size.height = correctHeight(size.height);
    return size;
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    size.height = correctHeight(size.height);
    // Gives the combo the same height parity as the arrow button, e.g. an arrow height of 15 with
    // a combo height of 22 makes 23.
    if (((GCheckComboBoxUI) getUI()).getArrowButton() != null &&
        (((GCheckComboBoxUI) getUI()).getArrowButton().getPreferredSize().height % 2 != size.height % 2))
      size.height++;
    return size;
  }

  @Override
  public void setPreferredSize(Dimension preferredSize) {
    // A zero width or height keeps the current preferred value, e.g. (0, 30) over a current 120x24
    // gives 120x30; the result is also set as the minimum size.
    Dimension prevSize = getPreferredSize();
    Dimension newSize = new Dimension(
        preferredSize.width == 0 ? prevSize.width : preferredSize.width,
        preferredSize.height == 0 ? prevSize.height : preferredSize.height);
    super.setMinimumSize(newSize);
    super.setPreferredSize(newSize);
  }

  @Override
  public JToolTip createToolTip() {
    return new GToolTip();
  }

  /**
   * The border is instead painted into the off-screen buffer in paint.
   */
  @Override
  protected void paintBorder(Graphics g) {
  }

  @Override
  protected void paintComponent(Graphics g) {
    Color background = getBackground();
    if (background == null) {
      super.paintComponent(g);
      return;
    }
    // The combo is not opaque, so the background is filled here before the UI paints over it.
    g.setColor(background);
    g.fillRect(0, 0, getWidth(), getHeight());
    super.paintComponent(g);
  }

  @Override
  public void paint(Graphics g) {
    // The buffer is static, so combos of different sizes force a reallocation on each alternate
    // paint; a zero-sized combo paints nothing.
    if (BufferImage == null || BufferImage.getWidth() != getWidth() || BufferImage.getHeight() != getHeight()) {
      if (getWidth() <= 0 || getHeight() <= 0)
        return;
      if (BufferImage != null)
        BufferImage.flush();
      BufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
    }
    Graphics2D g2D = BufferImage.createGraphics();
    g2D.setRenderingHints(GComponent.RenderingHints);
    Composite composite = g2D.getComposite();
    // Clears the reused buffer to fully transparent so earlier contents do not show through.
    g2D.setComposite(AlphaComposite.Clear);
    g2D.fillRect(0, 0, getWidth(), getHeight());
    g2D.setComposite(composite);
    g2D.setClip(g.getClip());
    super.paint(g2D);
    super.paintBorder(g2D);
    g2D.dispose();
    // The finished buffer, including the border, is copied onto the real graphics at the origin.
    g.drawImage(BufferImage, 0, 0, null);
  }
}

/*
 * Extends BasicComboBoxUI to supply a GCheckComboBoxPopup, an arrow button centred at its minimum
 * size, and a floor of 16 pixels on the default and display heights. getArrowButton and getPopup
 * expose the inherited protected fields that GCheckComboBox uses for sizing and popup setup.
 */
package gts.client.swing.gcombo;

import gts.client.swing.GArrowButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class GCheckComboBoxUI extends BasicComboBoxUI {
  public JButton getArrowButton() {
    return arrowButton;
  }

  public ComboPopup getPopup() {
    return popup;
  }

  @Override
  protected ComboPopup createPopup() {
    // The cast relies on the UI being installed on a GCheckComboBox, which that class's setUI
    // guarantees.
    return new GCheckComboBoxPopup((GCheckComboBox) comboBox);
  }

  @Override
  protected JButton createArrowButton() {
    return new GArrowButton(SwingConstants.SOUTH) {
      public boolean isPaintBorder() {
        return false;
      }

      @Override
      public boolean isRepeatActionPerformed() {
        return false;
      }

      // Centres the button at its minimum size inside the given slot, e.g. minimum 11x6 in a 20x22
      // slot gives x+4, y+8 and 11x6.
      @Override
      public void setBounds(int x, int y, int width, int height) {
        Dimension minSize = getMinimumSize();
        if (width > minSize.width) {
          x += (width - minSize.width) / 2;
          width = minSize.width;
        }
        if (height > minSize.height) {
          y += (height - minSize.height) / 2;
          height = minSize.height;
        }
        super.setBounds(x, y, width, height);
      }
    };
  }

  @Override
  protected Dimension getDefaultSize() {
    Dimension d = super.getDefaultSize();
    // E.g. a computed height of 14 is raised to 16.
    if (d.height < 16)
      d.height = 16;
    return d;
  }

  @Override
  protected Dimension getDisplaySize() {
    Dimension d = super.getDisplaySize();
    if (d.height < 16)
      d.height = 16;
    return d;
  }

  @Override
  public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
    Rectangle rect = bounds.getBounds();
    // Widens the value background across the arrow button, so one fill covers both.
    rect.width += arrowButton.getWidth();
    super.paintCurrentValueBackground(g, rect, hasFocus);
  }
}

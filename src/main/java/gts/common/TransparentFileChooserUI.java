/*
 * Makes the Metal file chooser's file list and details views see-through. Each override takes the
 * panel built by the superclass and clears the opaque flag on it. It then does the same for the
 * scroll pane in the panel's BorderLayout center, and for that pane's viewport, so the background
 * behind the chooser shows through.
 */
package gts.common;

import java.awt.Component;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.plaf.metal.MetalFileChooserUI;

class TransparentFileChooserUI extends MetalFileChooserUI

{
  final BoundsFileChooser outerFileChooser;

  TransparentFileChooserUI(BoundsFileChooser outerFileChooser, JFileChooser chooser)
  {
    super(chooser);
    this.outerFileChooser=outerFileChooser;
  }

  @Override
  protected JPanel createList(JFileChooser fc)
  {
    JPanel listPanel=super.createList(fc);
    listPanel.setOpaque(false);
    // If the layout is not a BorderLayout, the cast throws and the empty catch swallows the error.
    // The panel is still returned, opaque only where the code has not already cleared it.
    try
    {
      // Раскладка панели может отличаться от ожидаемой
      Component scroller=((java.awt.BorderLayout) listPanel.getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER);
      // When the center slot is empty or holds something other than a scroll pane, only the panel
      // itself stays non-opaque.
      if (scroller instanceof javax.swing.JScrollPane)
      {
        ((JScrollPane) scroller).setOpaque(false);
        ((JScrollPane) scroller).getViewport().setOpaque(false);
      }
    }
    catch (Exception exception)
    {
    }
    return listPanel;
  }

  @Override
  protected JPanel createDetailsView(JFileChooser fc)
  {
    JPanel detailPanel=super.createDetailsView(fc);
    detailPanel.setOpaque(false);
    try
    {
      // Раскладка панели может отличаться от ожидаемой
      Component scroller=((java.awt.BorderLayout) detailPanel.getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER);
      // Same handling as in createList: only a scroll pane in the center is changed, and a failed
      // cast is ignored.
      if (scroller instanceof javax.swing.JScrollPane)
      {
        ((JScrollPane) scroller).setOpaque(false);
        ((JScrollPane) scroller).getViewport().setOpaque(false);
      }
    }
    catch (Exception exception)
    {
    }
    return detailPanel;
  }
}

package gts.common;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Applies the cached dialog bounds to whatever dialog currently hosts the chooser.
 */
class BoundsRestorer
  implements Runnable
{
  final JFileChooser chooser;
  final BoundsFileChooser owner;
  
  BoundsRestorer(BoundsFileChooser paramBoundsFileChooser, JFileChooser paramJFileChooser)
  {
    this.owner = paramBoundsFileChooser;
    this.chooser = paramJFileChooser;
  }
  
  @Override
  public void run()
  {
    // Returns null while the chooser is not yet inside a dialog; then nothing is resized.
    Container localContainer = SwingUtilities.getAncestorOfClass(JDialog.class, this.chooser);
    if ((localContainer instanceof JDialog)) {
      ((JDialog)localContainer).setBounds(UIManager.cachedBounds);
    }
  }
}

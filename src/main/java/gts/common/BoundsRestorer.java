/*
 * Moves the dialog that contains the chooser to UIManager.cachedBounds, and does nothing when no
 * JDialog encloses it.
 */
package gts.common;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

class BoundsRestorer
  implements Runnable
{
  final JFileChooser chooser;
  final BoundsFileChooser owner;
  
  BoundsRestorer(BoundsFileChooser owner, JFileChooser chooser)
  {
    this.owner = owner;
    this.chooser = chooser;
  }
  
  @Override
  public void run()
  {
    Container dialog = SwingUtilities.getAncestorOfClass(JDialog.class, this.chooser);
    // instanceof also rejects the null returned when the chooser has no JDialog ancestor.
    if ((dialog instanceof JDialog)) {
      ((JDialog)dialog).setBounds(UIManager.cachedBounds);
    }
  }
}

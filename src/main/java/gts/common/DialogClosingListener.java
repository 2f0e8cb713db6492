/*
 * Saves the closing dialog's bounds and the chooser's current directory into UIManager, where
 * BoundsFileChooser reads the bounds back.
 */
package gts.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

final class DialogClosingListener
  implements PropertyChangeListener
{
  final JFileChooser chooser;
  
  DialogClosingListener(JFileChooser chooser)
  {
    this.chooser = chooser;
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent event)
  {
    // The closing event's old value is the dialog being closed; other properties, and values that
    // are not a JDialog, are ignored.
    if ((event.getPropertyName().equals("JFileChooserDialogIsClosingProperty")) && (event.getOldValue() != null) && ((event.getOldValue() instanceof JDialog)))
    {
      UIManager.cachedBounds = ((JDialog)event.getOldValue()).getBounds();
      UIManager.importExportDirectory = this.chooser.getCurrentDirectory();
    }
  }
}

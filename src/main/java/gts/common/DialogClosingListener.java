package gts.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Records the closing dialog's bounds and the chooser's current directory so the next chooser can
 * reuse both.
 */
final class DialogClosingListener
  implements PropertyChangeListener
{
  final JFileChooser chooser;
  
  DialogClosingListener(JFileChooser paramJFileChooser)
  {
    this.chooser = paramJFileChooser;
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
    // Only this property, with the closing JDialog as its old value, carries the bounds; other
    // events are ignored.
    if ((paramPropertyChangeEvent.getPropertyName().equals("JFileChooserDialogIsClosingProperty")) && (paramPropertyChangeEvent.getOldValue() != null) && ((paramPropertyChangeEvent.getOldValue() instanceof JDialog)))
    {
      UIManager.cachedBounds = ((JDialog)paramPropertyChangeEvent.getOldValue()).getBounds();
      UIManager.importExportDirectory = this.chooser.getCurrentDirectory();
    }
  }
}

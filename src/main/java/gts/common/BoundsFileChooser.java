/*
 * A file chooser that reopens its dialog at UIManager.cachedBounds when bounds are saved, and
 * prefers TransparentFileChooserUI, falling back to the UI passed in if that fails.
 */
package gts.common;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;

final class BoundsFileChooser
  extends JFileChooser
{
  BoundsFileChooser(File currentDirectory)
  {
    super(currentDirectory);
  }
  
  private void restoreBounds()
  {
    if (UIManager.cachedBounds != null) {
      // Deferred with invokeLater so that the dialog created by showDialog already holds the
      // chooser when the restorer looks for it.
      EventQueue.invokeLater(new BoundsRestorer(this, this));
    }
  }
  
  @Override
  protected void setUI(ComponentUI ui)
  {
    try
    {
      super.setUI(new TransparentFileChooserUI(this, this));
    }
    catch (Exception exception)
    {
      // Any exception from building or installing the custom UI leaves the caller's UI in place
      // instead.
      super.setUI(ui);
    }
  }
  
  @Override
  public int showOpenDialog(Component parent)
  {
    restoreBounds();
    return super.showOpenDialog(parent);
  }
  
  @Override
  public int showSaveDialog(Component parent)
  {
    restoreBounds();
    return super.showSaveDialog(parent);
  }
}

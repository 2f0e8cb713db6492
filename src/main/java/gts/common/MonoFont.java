/*
 * A Font whose copy constructor keeps the source font's attributes but reports defaultFamily as
 * its name.
 */
package gts.common;

import java.awt.Font;
import java.util.Map;

class MonoFont
  extends Font
{
  public static String defaultFamily = "Liberation Mono";
  
  public MonoFont(Font font)
  {
    super(font);
    // defaultFamily is read at construction, so changing it affects only fonts copied afterwards.
    this.name = defaultFamily;
  }
  
  public MonoFont(Map attributes)
  {
    super(attributes);
  }
  
  public MonoFont(String name, int style, int size)
  {
    super(name, style, size);
  }
  
  @Override
  public Font deriveFont(int style, float size)
  {
    return super.deriveFont(style, size);
  }
}

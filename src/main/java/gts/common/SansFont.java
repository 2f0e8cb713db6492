/*
 * A Font whose copy constructor keeps every attribute of the given font except its reported name,
 * which becomes defaultFamily.
 */
package gts.common;

import java.awt.Font;
import java.util.Map;

class SansFont
  extends Font
{
  public static String defaultFamily = "Liberation Sans";
  
  public SansFont(Font font)
  {
    super(font);
    // The static default is read on each copy, so a font keeps the family name that was current
    // when it was built.
    this.name = defaultFamily;
  }
  
  public SansFont(Map attributes)
  {
    super(attributes);
  }
  
  public SansFont(String name, int style, int size)
  {
    super(name, style, size);
  }
  
  @Override
  public Font deriveFont(int style, float size)
  {
    return super.deriveFont(style, size);
  }
}

package gts.common;

import java.awt.Font;
import java.util.Map;

/**
 * A Font whose name is forced to defaultFamily when it is copied from another font.
 */
class MonoFont
  extends Font
{
  public static String defaultFamily = "Liberation Mono";
  
  public MonoFont(Font paramFont)
  {
    super(paramFont);
    // Overrides the copied name, so the name reports defaultFamily while the other copied
    // attributes stay unchanged.
    this.name = defaultFamily;
  }
  
  public MonoFont(Map paramMap)
  {
    super(paramMap);
  }
  
  public MonoFont(String paramString, int paramInt1, int paramInt2)
  {
    super(paramString, paramInt1, paramInt2);
  }
  
  @Override
  public Font deriveFont(int paramInt, float paramFloat)
  {
    return super.deriveFont(paramInt, paramFloat);
  }
}

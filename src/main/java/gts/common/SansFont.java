package gts.common;

import java.awt.Font;
import java.util.Map;

/**
 * A Font whose name is forced to defaultFamily when it is copied from another font.
 */
class SansFont
  extends Font
{
  public static String defaultFamily = "Liberation Sans";
  
  public SansFont(Font paramFont)
  {
    super(paramFont);
    // Overrides the copied name, so the name reports defaultFamily while the other copied
    // attributes stay unchanged.
    this.name = defaultFamily;
  }
  
  public SansFont(Map paramMap)
  {
    super(paramMap);
  }
  
  public SansFont(String paramString, int paramInt1, int paramInt2)
  {
    super(paramString, paramInt1, paramInt2);
  }
  
  @Override
  public Font deriveFont(int paramInt, float paramFloat)
  {
    return super.deriveFont(paramInt, paramFloat);
  }
}

package gts.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.logging.Level;

/**
 * Integer-keyed strings read from resources/strings/<bundleName>.txt on first lookup.
 */
class ResourceStrings
  extends HashMap<Integer,String>
{
  String bundleName;
  
  public ResourceStrings(String paramString)
  {
    this.bundleName = paramString;
  }
  
  private synchronized void initialize()
  {
    // A non-empty map counts as loaded, so a file that gave no valid lines is reread on every
    // lookup.
    if (!isEmpty()) {
      return;
    }
    try
    {
      String str1 = "resources/strings/" + this.bundleName + ".txt";
      
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(Thread.currentThread().getContextClassLoader().getResourceAsStream(str1), StandardCharsets.UTF_8));
      
      // Lines such as "-12=Text" are kept; lines without a leading integer key and '=' are
      // skipped.
      int i = -1;
      while (localBufferedReader.ready())
      {
        String str2 = localBufferedReader.readLine();
        if (str2.matches("^-?\\d{1,}=.*"))
        {
          i = str2.indexOf('=');
          // Splits at the first '=', so the value may contain '='. Escaped "\n" sequences become
          // real newlines.
          put(Integer.valueOf(str2.substring(0, i)), str2.substring(i + 1).replaceAll("(?s)(\n|\\n|\\\\n)", String.valueOf('\n')));
        }
      }
    }
    catch (Exception localException)
    {
      // A missing or unreadable file is only logged; the map stays empty and lookups return "".
      UIManager.logger.log(Level.WARNING, String.format("Error loading resource \"resources/strings/%s.txt\": ", new Object[] { this.bundleName }), localException);
    }
  }
  
  public String lookup(Object paramObject)
  {
    String str = null;
    boolean loaded = false;
    // Loads the bundle lazily on the first lookup against an empty map, at most once per call
    while (true)
    {
      // Non-Integer keys never match, so they always return "".
      if ((paramObject instanceof Integer)) {
        str = (String)super.get(paramObject);
      }
      if ((str != null) || (!isEmpty()) || (loaded)) {
        break;
      }
      initialize();
      loaded = true;
    }
    // Never returns null; a missing key yields "".
    return str != null ? str : "";
  }
  
  @Override
  public String get(Object paramObject)
  {
    return lookup(paramObject);
  }
}

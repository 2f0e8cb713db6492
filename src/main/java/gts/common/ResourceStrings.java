/*
 * A string table with Integer keys, filled lazily from the classpath resource
 * resources/strings/<bundleName>.txt. get goes through lookup, which loads the file while the map
 * is empty and returns an empty string, never null, for a missing key.
 */
package gts.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.logging.Level;

class ResourceStrings
  extends HashMap<Integer,String>
{
  String bundleName;
  
  public ResourceStrings(String bundleName)
  {
    this.bundleName = bundleName;
  }
  
  private synchronized void initialize()
  {
    // Entries already loaded are not reloaded; an empty or unreadable file leaves the map empty,
    // so a later lookup tries again.
    if (!isEmpty()) {
      return;
    }
    try
    {
      String path = "resources/strings/" + this.bundleName + ".txt";
      
      BufferedReader reader = new BufferedReader(new InputStreamReader(Thread.currentThread().getContextClassLoader().getResourceAsStream(path), StandardCharsets.UTF_8));
      
      int i = -1;
      while (reader.ready())
      {
        String line = reader.readLine();
        // Only lines with an optional minus sign, digits, '=' and text are kept. The split is at
        // the first '=', so 7=A=B gives key 7 and value A=B.
        if (line.matches("^-?\\d{1,}=.*"))
        {
          i = line.indexOf('=');
          // A backslash followed by n in a value becomes a real newline. A key too large for an
          // int throws here, which ends the load but keeps the entries already read.
          put(Integer.valueOf(line.substring(0, i)), line.substring(i + 1).replaceAll("(?s)(\n|\\n|\\\\n)", String.valueOf('\n')));
        }
      }
    }
    catch (Exception exception)
    {
      UIManager.logger.log(Level.WARNING, String.format("Error loading resource \"resources/strings/%s.txt\": ", new Object[] { this.bundleName }), exception);
    }
  }
  
  public String lookup(Object key)
  {
    String str = null;
    boolean loaded = false;
    // Loads the bundle lazily on the first lookup against an empty map, at most once per call
    while (true)
    {
      if ((key instanceof Integer)) {
        str = super.get(key);
      }
      if ((str != null) || (!isEmpty()) || (loaded)) {
        break;
      }
      initialize();
      loaded = true;
    }
    return str != null ? str : "";
  }
  
  @Override
  public String get(Object key)
  {
    return lookup(key);
  }
}

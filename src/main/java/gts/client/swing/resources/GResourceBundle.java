/*
 * Builds a resource bundle for one language by reading key=value lines from the UTF-8 file
 * strings/<language>.txt under this package's resource path into a GResourcesMap. It then finds a
 * MainResourceBundle for that language in this package or the nearest enclosing package. Lookups
 * check the map first, which also loads images, sounds and fonts on demand, and then fall back to
 * MainResourceBundle. If either source is missing, the error is printed to standard error instead
 * of thrown.
 */
package gts.client.swing.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class GResourceBundle extends ResourceBundle{
	private ResourceBundle mainResourceBundle;
	private GResourcesMap map;
	
	public GResourceBundle(){
		// With no argument, the language defaults to Russian.
		this("ru");
	}
	public GResourceBundle(String language){
		String packageName = this.getClass().getPackage().getName();
		map = new GResourcesMap(packageName.replace('.', '/'));
		
		try{
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(map.getResourcesPackage()+"/strings/"+language+".txt");
			if(in == null) throw new IOException("Can't find strings file for language "+language);
			BufferedReader br = new BufferedReader(new InputStreamReader(in,StandardCharsets.UTF_8));
			int separatorIndex = -1;
			while(br.ready()){
				String line = br.readLine();
				// Lines need at least one character before an '=' to count, and the key ends at
				// the first '=', so "title=a=b" gives key "title" and value "a=b".
				if(!line.matches("^.+=.*")) continue;
				separatorIndex = line.indexOf('=');
				map.put(line.substring(0, separatorIndex), line.substring(separatorIndex+1));
			}
		}catch(IOException e){
			e.printStackTrace(System.err);
		}
		
		// look for MainResourceBundle of this bundle's language (not the JVM default locale) in this
		// package, then in each enclosing package
		String []path = packageName.split("\\.");				
		while(path != null){
			try{
				mainResourceBundle = ResourceBundle.getBundle(String.join(".", path)+".MainResourceBundle", Locale.forLanguageTag(language));
				break;
			}catch(MissingResourceException e){
				// For gts.client.swing.resources this tries four base names, dropping one trailing
				// segment each time, and stops after "gts" with the bundle left null.
				if(path.length == 1) break;
				path = Arrays.copyOf(path, path.length-1);
			}
		}
		if(mainResourceBundle == null){
			(new MissingResourceException("Can't find bundle for base name MainResourceBundle", "MainResourceBundle", language)).printStackTrace(System.err);
		}
	}

	@Override
	public Enumeration<String> getKeys() {
		// Only the map's keys are listed, not the keys of the fallback bundle.
		return Collections.enumeration(map.keySet());
	}
	@Override
	protected Object handleGetObject(String key) {
		Object result = map.get(key);
		if(result == null && mainResourceBundle != null){
			// The fallback's getObject throws MissingResourceException if it also lacks the key.
			result = mainResourceBundle.getObject(key);
		}
		return result;
	}
}

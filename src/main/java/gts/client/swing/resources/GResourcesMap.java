/*
 * A name-keyed HashMap that, when a String key has no entry, loads it from the class path under
 * resourcesPackage according to the key's extension. Images go through ImageIO, .wav files become
 * an opened Clip, and .ttf files become a Font. A loaded value is stored under its key, so later
 * gets return the same object. Load errors are printed and the call returns null. GResourceBundle
 * fills the map with string entries and uses resourcesPackage to locate its text file.
 */
package gts.client.swing.resources;

import java.awt.Font;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class GResourcesMap extends HashMap<String,Object>{
	private String resourcesPackage;
	public GResourcesMap(String resourcesPackage){
		this.resourcesPackage = resourcesPackage;
	}
	
	public String getResourcesPackage(){
		return resourcesPackage;
	}
	
	@Override
	public Object get( Object key){
		// A null key returns null without any lookup or loading.
		if(key == null) return null;
		Object value = null;
		
		if(key instanceof String){
			value = super.get((String)key);
		}
		
		// not cached yet: load images, sounds and fonts lazily by file extension
		if(value == null){
			try{
				// The extension is tested on the lowercased key, so "Logo.PNG" is treated as an
				// image, but the resource path uses the key exactly as given.
				if( ((String)key).toLowerCase().matches("^.*\\.(pmb|png|jpg|jpeg|tiff)$")){
					URL url = Thread.currentThread().getContextClassLoader().getResource(resourcesPackage+"/"+(String)key);
					if(url != null) value = ImageIO.read(url);
				}else if( ((String)key).toLowerCase().matches("^.*\\.(wav)$")){
					URL url = Thread.currentThread().getContextClassLoader().getResource(resourcesPackage+"/"+(String)key);
					if(url != null){
						AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(url);
		                value = AudioSystem.getClip();
		                ((Clip)value).open(audioInputStream);
					}
				}else if( ((String)key).toLowerCase().matches("^.*\\.(ttf)$")){
					URL url = Thread.currentThread().getContextClassLoader().getResource(resourcesPackage+"/"+(String)key);
					if(url != null){
						value = Font.createFont(Font.TRUETYPE_FONT, url.openStream());
						// also make the font available under its family name
						put(((Font)value).getFamily(),value);
					}
				}
				if(value != null) put((String)key, value);
			}catch(Exception e){
				e.printStackTrace(System.err);
			}
		}
		return value;
	}
}

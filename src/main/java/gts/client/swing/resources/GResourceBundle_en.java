/*
 * English variant of the base bundle, which reads strings/en.txt.
 */
package gts.client.swing.resources;

public class GResourceBundle_en extends GResourceBundle{
	public GResourceBundle_en(){
		super("en");
	}
}

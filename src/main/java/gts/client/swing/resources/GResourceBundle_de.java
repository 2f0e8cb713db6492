/*
 * German variant of the base bundle, which reads strings/de.txt.
 */
package gts.client.swing.resources;

public class GResourceBundle_de extends GResourceBundle{
	public GResourceBundle_de(){
		super("de");
	}
}

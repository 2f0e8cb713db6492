/*
 * Ukrainian variant of the base bundle, which reads strings/uk.txt.
 */
package gts.client.swing.resources;

public class GResourceBundle_uk extends GResourceBundle{
	public GResourceBundle_uk(){
		super("uk");
	}
}

/*
 * Russian variant of the base bundle, which reads strings/ru.txt.
 */
package gts.client.swing.resources;

public class GResourceBundle_ru extends GResourceBundle{
	public GResourceBundle_ru(){
		super("ru");
	}
}

/*
 * Bundle that loads the "de" strings file through the parent constructor.
 */
package gts;

public class MainResourceBundle_de extends MainResourceBundle {

    public MainResourceBundle_de() {
        super("de");
    }

}

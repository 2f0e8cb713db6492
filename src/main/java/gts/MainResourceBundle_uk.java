/*
 * Bundle that loads the "uk" strings file through the parent constructor.
 */
package gts;

public class MainResourceBundle_uk extends MainResourceBundle {

    public MainResourceBundle_uk() {
        super("uk");
    }

}

/*
 * Bundle that loads the "en" strings file through the parent constructor.
 */
package gts;

public class MainResourceBundle_en extends MainResourceBundle {

    public MainResourceBundle_en() {
        super("en");
    }

}

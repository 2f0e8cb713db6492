/*
 * Bundle that loads the "ru" strings file through the parent constructor.
 */
package gts;

public class MainResourceBundle_ru extends MainResourceBundle {

    public MainResourceBundle_ru() {
        super("ru");
    }

}

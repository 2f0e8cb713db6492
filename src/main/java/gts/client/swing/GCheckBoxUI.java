package gts.client.swing;

import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * Keeps basic check box painting unchanged as a named UI delegate.
 */
public class GCheckBoxUI extends BasicCheckBoxUI {

    /** Creates a new instance of GCheckBoxUI. */
    public GCheckBoxUI() {
    }

}

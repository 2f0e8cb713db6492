/*
 * Single callback returning a boolean decision for a given mouse event.
 */
package gts.client.swing.gtable;

import java.awt.event.MouseEvent;

public interface GTablePopupTriggerListenerInterface {
    
    public boolean popupTrigger(MouseEvent e);
    
}

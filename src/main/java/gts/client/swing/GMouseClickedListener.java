package gts.client.swing;

import java.awt.event.MouseEvent;

/**
 * Обрабатыввает нажатия и отпускания клавиш мыши
 *
 */

public interface GMouseClickedListener {
    /**
     * Called with the mouse event that ended the click.
     */
    public void mouseClicked(MouseEvent e);
}

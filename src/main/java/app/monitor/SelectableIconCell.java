/*
 * Icon cell that, on mouse press, makes its index the dialog's selected index and repaints the
 * dialog.
 */
package app.monitor;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

class SelectableIconCell extends IconCellPanel {
	final IconSelectDialog	ownerDialog;		// enclosing instance
	
	SelectableIconCell(IconSelectDialog owner, int index, Image image, ActionListener listener) {
		super(owner, index, image, listener);
		ownerDialog = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		
		// Repainting the whole dialog clears the highlight from the previously selected cell.
		ownerDialog.selectedIndex = getIndex();
		ownerDialog.repaint();
	}
}

/*
 * Phone number field: only digits and a single leading '+' can be typed. After a key release, cut
 * or paste, any text outside that pattern is cleared.
 */
package gts.client.swing.gfield;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class GNumberPhoneField extends GTextField implements KeyListener {

    @Override
    protected void initialize() {
        super.initialize();
        addKeyListener(this);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        // '+' is accepted only at caret position 0, and only if the text has none yet.
        if ((c == '\n')
                || (c == '\b')
                || (c == KeyEvent.VK_DELETE)
                || (c == '\t')
                || (String.valueOf(c).matches("[0-9]"))
                || ((e.getKeyChar() == '+') && (getText().indexOf("+") == -1) && (getCaret().getDot() == 0))) {
            return;
        }
        Toolkit.getDefaultToolkit().beep();
        e.consume();
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        correct();
    }

    @Override
    public void cut() {
        super.cut();
        correct();
    }

    @Override
    public void paste() {
        super.paste();
        correct();
    }

    protected void correct() {
        // Text is cleared entirely rather than repaired; for example, a pasted "12-34" becomes "".
        if (!getText().matches("^\\+?[0-9]*$")) {
            super.setText("");
        }
    }
}

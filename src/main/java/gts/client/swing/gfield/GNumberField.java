/*
 * Integer field: only digits and one leading minus sign can be typed, and the mouse wheel steps
 * the value. Text that is not an optional minus followed by digits is reset to "0".
 */
package gts.client.swing.gfield;

import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;

public class GNumberField extends GNumberFieldDefault {

    public GNumberField() {
    }

    public GNumberField(boolean empty) {
        super(empty);
    }

    public GNumberField(String fieldName, Number minValue, Number maxValue) {
        super(fieldName, minValue, maxValue);
    }

    public GNumberField(String fieldName, boolean empty, Number minValue, Number maxValue) {
        super(fieldName, empty, minValue, maxValue);
    }

    @Override
    protected boolean typed(KeyEvent e) {
        char c = e.getKeyChar();
        // A minus sign is accepted only with the caret at position 0 and only when no minus is
        // already present.
        return (c == '\n')
                || (c == '\b')
                || (c == KeyEvent.VK_DELETE)
                || (c == '\t')
                || (String.valueOf(c).matches("[0-9]"))
                || ((e.getKeyChar() == '-') && (getText().indexOf('-') == -1) && (getCaret().getDot() == 0));
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (isEnabled() && isEditable()) {
            try {
                // Wheel down (positive units) decreases the value. Example: 300 steps by 100 to
                // 200, while 100 steps down by 10 to 90 but up by 100 to 200. Text that is not a
                // long, such as "" or "-", is left as it is, but the event is still consumed.
                long value = Long.parseLong(getText());
                int inc = 1;
                // Step by the largest power of ten dividing the value, one smaller when moving towards zero
                while (((value % (inc * 10)) == 0) && ((inc * 10) <= Math.abs(value))
                        && (((inc * 10) != Math.abs(value))
                        || (!((e.getUnitsToScroll() > 0) && (value > 0))
                        && !((e.getUnitsToScroll() < 0) && (value < 0))))) {
                    inc *= 10;
                }
                if (e.getUnitsToScroll() > 0) {
                    value -= inc;
                } else {
                    value += inc;
                }
                setText(value);
            } catch (Exception exc) {
            }
            e.consume();
        }
    }

    public void setText(short value) {
        setText(String.valueOf(value));
    }

    public void setText(int value) {
        setText(String.valueOf(value));
    }

    public void setText(long value) {
        setText(String.valueOf(value));
    }

    @Override
    protected void correct() {
        if ((getText() != null) && (!getText().trim().isEmpty())) {
            // A lone "-" matches the pattern and is kept. Empty text becomes "0" unless empty is
            // allowed.
            if (!getText().matches("^-?[0-9]*$")) {
                super.setText("0");
            }
        } else if (!empty) {
            super.setText("0");
        }
    }

}

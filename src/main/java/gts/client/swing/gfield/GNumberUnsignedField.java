/*
 * Non-negative integer field: only digits can be typed, and the mouse wheel steps the value.
 * Anything other than digits is reset to "0".
 */
package gts.client.swing.gfield;

import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;

public class GNumberUnsignedField extends GNumberFieldDefault {

    public GNumberUnsignedField() {
    }

    public GNumberUnsignedField(boolean empty) {
        super(empty);
    }

    public GNumberUnsignedField(String fieldName, Number minValue, Number maxValue) {
        super(fieldName, minValue, maxValue);
    }

    public GNumberUnsignedField(String fieldName, boolean empty, Number minValue, Number maxValue) {
        super(fieldName, empty, minValue, maxValue);
    }

    @Override
    protected boolean typed(KeyEvent e) {
        char c = e.getKeyChar();
        // Only digits plus Enter, backspace, delete and tab pass; no sign or separator is
        // accepted.
        return (c == '\n')
                || (c == '\b')
                || (c == KeyEvent.VK_DELETE)
                || (c == '\t')
                || (String.valueOf(c).matches("[0-9]"));
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (isEnabled() && isEditable()) {
            try {
                // Wheel down decreases the value. Example: 1000 steps up by 1000 to 2000 and down
                // by 100 to 900, while 350 steps by 10 either way.
                long value = Long.parseLong(getText());
                int inc = 1;
                // Step by the largest power of ten dividing the value, one smaller when moving towards zero
                while (((value % (inc * 10)) == 0) && ((inc * 10) <= Math.abs(value))
                        && (((inc * 10) != Math.abs(value))
                        || (e.getUnitsToScroll() <= 0) || (value <= 0))) {
                    inc *= 10;
                }
                if (e.getUnitsToScroll() > 0) {
                    value -= inc;
                } else {
                    value += inc;
                }
                // Clamping order: a negative result becomes 0; otherwise the value is raised to
                // minValue or lowered to maxValue, both read through intValue. Unparseable text is
                // left unchanged, and the event is still consumed.
                if (value < 0) {
                    value = 0;
                } else if ((minValue != null) && (value < minValue.intValue())) {
                    value = minValue.intValue();
                } else if ((maxValue != null) && (value > maxValue.intValue())) {
                    value = maxValue.intValue();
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
        // Empty text becomes "0" unless empty is allowed, and any text containing a non-digit,
        // such as a pasted "-5", becomes "0".
        if ((getText() != null) && (!getText().trim().isEmpty())) {
            if (!getText().matches("^[0-9]+$")) {
                super.setText("0");
            }
        } else if (!empty) {
            super.setText("0");
        }
    }

}

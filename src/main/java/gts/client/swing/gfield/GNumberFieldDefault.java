/*
 * Base for the numeric text fields. Subclasses supply typed, which decides whether a typed key is
 * allowed, and correct, which normalizes the text. A rejected key beeps and is consumed, and
 * correct runs after each key release, cut, paste and setText. The optional bounds are checked
 * only by getTextCorrect; the field name and bounds also fill the message built by
 * getIntervalExceptionMessage.
 */
package gts.client.swing.gfield;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingConstants;

public abstract class GNumberFieldDefault extends GTextField
        implements KeyListener, MouseWheelListener {

    protected String fieldName;
    /**
     * When true, blank text is allowed; otherwise the subclasses' correct replaces it with zero.
     */
    protected boolean empty;
    protected Number minValue;
    protected Number maxValue;

    //<editor-fold defaultstate="collapsed" desc="Creating">
    public GNumberFieldDefault() {
        this(false);
    }

    public GNumberFieldDefault(boolean empty) {
        this(null, empty, null, null);
    }

    public GNumberFieldDefault(String fieldName, Number minValue, Number maxValue) {
        this(fieldName, false, minValue, maxValue);
    }

    public GNumberFieldDefault(String fieldName, boolean empty, Number minValue, Number maxValue) {
        this.fieldName = fieldName;
        this.empty = empty;
        this.minValue = minValue;
        this.maxValue = maxValue;
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public String getFieldName() {
        return fieldName;
    }

    public Number getMinValue() {
        return minValue;
    }

    public Number getMaxValue() {
        return maxValue;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The field listens to its own key and wheel events.
        addKeyListener(this);
        addMouseWheelListener(this);
    }

    protected abstract boolean typed(KeyEvent e);

    @Override
    public void keyTyped(KeyEvent e) {
        if (typed(e)) {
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
    public void mouseWheelMoved(MouseWheelEvent e) {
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

    @Override
    public void setText(String t) {
        super.setText(t);
        // The subclasses' correct calls super.setText, which resolves to this method and runs
        // correct again. The chain ends once the text is valid; for example, invalid text becomes
        // "0", which then passes unchanged.
        correct();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Выполнение действий при изменении данных">
    public String getTextCorrect() throws GNumberFieldIntervalException {
        // Text that does not parse as a double, such as "" or "-", passes both checks and is
        // returned. With minValue 1 and text "0", the exception is thrown.
        try {
            if ((minValue != null) && (Double.parseDouble(getText()) < minValue.doubleValue())) {
                throw new GNumberFieldIntervalException(this);
            }
        } catch (NumberFormatException exc) {
        }
        try {
            if ((maxValue != null) && (Double.parseDouble(getText()) > maxValue.doubleValue())) {
                throw new GNumberFieldIntervalException(this);
            }
        } catch (NumberFormatException exc) {
        }
        return getText();
    }

    protected abstract void correct();
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Работа с сообщеними об ошибках">
    public String getIntervalExceptionMessage(String defaultMessage) {
        // Formats with three string arguments (field name, minimum, maximum), each blank when
        // null. For example, "%s must be %s to %s" with "Qty", 1 and 10 gives "Qty must be 1 to
        // 10". A null pattern gives null.
        return (defaultMessage != null)
                ? String.format(defaultMessage,
                        (fieldName != null) ? fieldName : "",
                        (minValue != null) ? minValue.toString() : "",
                        (maxValue != null) ? maxValue.toString() : "") : null;
    }
    //</editor-fold>
}

/*
 * Unsigned decimal field. Digits, one decimal separator and the grouping separator can be typed,
 * with the separators taken from GComponent.FormatHelperDefault when it is set and '.' otherwise;
 * no minus sign is accepted. getText completes a trailing separator with "0", and correct repairs
 * the text only when no helper is set.
 */
package gts.client.swing.gfield;

import gts.client.swing.GComponent;

import java.awt.event.KeyEvent;

public class GNumberFloatUnsignedField extends GNumberFieldDefault {

    public GNumberFloatUnsignedField() {
    }

    public GNumberFloatUnsignedField(boolean empty) {
        super(empty);
    }

    public GNumberFloatUnsignedField(String fieldName, Number minValue, Number maxValue) {
        super(fieldName, minValue, maxValue);
    }

    public GNumberFloatUnsignedField(String fieldName, boolean empty, Number minValue, Number maxValue) {
        super(fieldName, empty, minValue, maxValue);
    }

    @Override
    protected boolean typed(KeyEvent e) {
        char c = e.getKeyChar();
        // Grouping separators are accepted only when the helper's format uses grouping.
        return (c == '\n')
                || (c == '\b')
                || (c == KeyEvent.VK_DELETE)
                || (c == '\t')
                || (String.valueOf(c).matches("[0-9]"))
                || ((GComponent.FormatHelperDefault != null)
                ? (e.getKeyChar() == GComponent.FormatHelperDefault.getDecimalFormat().getDecimalFormatSymbols().getDecimalSeparator())
                && (getText().indexOf(GComponent.FormatHelperDefault.getDecimalFormat().getDecimalFormatSymbols().getDecimalSeparator()) == -1)
                : (e.getKeyChar() == '.') && (getText().indexOf('.') == -1))
                || ((GComponent.FormatHelperDefault != null)
                && (GComponent.FormatHelperDefault.getDecimalFormat().isGroupingUsed())
                && (e.getKeyChar() == GComponent.FormatHelperDefault.getDecimalFormat().getDecimalFormatSymbols().getGroupingSeparator()));
    }

    public void setText(float value) {
        setText((GComponent.FormatHelperDefault != null)
                ? GComponent.FormatHelperDefault.formatDecimal(Float.valueOf(value))
                : String.valueOf(value));
    }

    public void setText(double value) {
        // Values are formatted by the helper when it is present, otherwise by String.valueOf; for
        // example, 2.5 becomes "2.5".
        setText((GComponent.FormatHelperDefault != null)
                ? GComponent.FormatHelperDefault.formatDecimal(Double.valueOf(value))
                : String.valueOf(value));
    }

    @Override
    public String getText() {
        String result = super.getText();
        // A trailing separator gets a "0", so "7." reads as "7.0"; empty text stays empty.
        if (!result.isEmpty() && result.indexOf((GComponent.FormatHelperDefault != null)
                ? GComponent.FormatHelperDefault.getDecimalFormat().getDecimalFormatSymbols().getDecimalSeparator()
                : '.') == result.length() - 1) {
            result += "0";
        }
        return result;
    }

    @Override
    protected void correct() {
        if ((getText() != null) && (!getText().trim().isEmpty())) {
            if (GComponent.FormatHelperDefault == null) {
                // Without a helper, ".5" becomes "0.5". Any other text that is not digits with an
                // optional '.' and more digits becomes "0.0", including pasted text with a minus.
                // With a helper, non-empty text is left unchecked.
                if (getText().indexOf(".") == 0) {
                    super.setText("0" + getText());
                } else if (!getText().matches("^[0-9]+\\.?[0-9]*$")) {
                    super.setText("0.0");
                }
            }
        } else if (!empty) {
            super.setText((GComponent.FormatHelperDefault != null)
                    ? GComponent.FormatHelperDefault.formatDecimal(Double.valueOf(0d))
                    : String.valueOf(0d));
        }
    }

}

/*
 * Signed decimal field. The decimal and grouping separators come from
 * GComponent.FormatHelperDefault when it is set; otherwise the separator is '.' and there is no
 * grouping. getText completes a trailing separator with "0", and correct repairs the text only
 * when no format helper is set.
 */
package gts.client.swing.gfield;

import gts.client.swing.GComponent;

import java.awt.event.KeyEvent;

public class GNumberFloatField extends GNumberFieldDefault {

    public GNumberFloatField() {
    }

    public GNumberFloatField(boolean empty) {
        super(empty);
    }

    public GNumberFloatField(String fieldName, Number minValue, Number maxValue) {
        super(fieldName, minValue, maxValue);
    }

    public GNumberFloatField(String fieldName, boolean empty, Number minValue, Number maxValue) {
        super(fieldName, empty, minValue, maxValue);
    }

    @Override
    protected boolean typed(KeyEvent e) {
        char c = e.getKeyChar();
        // Accepts digits, one decimal separator, and the grouping separator when the format uses
        // grouping. A minus sign is accepted only at caret position 0 and only when none is
        // present.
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
                && (e.getKeyChar() == GComponent.FormatHelperDefault.getDecimalFormat().getDecimalFormatSymbols().getGroupingSeparator()))
                || ((e.getKeyChar() == '-') && (!getText().contains("-")) && (getCaret().getDot() == 0));
    }

    public void setText(float value) {
        setText((GComponent.FormatHelperDefault != null)
                ? GComponent.FormatHelperDefault.formatDecimal(Float.valueOf(value))
                : String.valueOf(value));
    }

    public void setText(double value) {
        setText((GComponent.FormatHelperDefault != null)
                ? GComponent.FormatHelperDefault.formatDecimal(Double.valueOf(value))
                : String.valueOf(value));
    }

    @Override
    public String getText() {
        String result = super.getText();
        // A separator at the end gets a "0", so "12." reads as "12.0". Only the first separator is
        // looked for, and empty text stays empty.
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
                // Without a helper, a leading "." gets a "0" in front, so ".5" gives "0.5", and
                // "." alone reads as ".0" and gives "0.0". A lone "-" is left for further typing,
                // and other text that does not match the pattern becomes "0.0". With a helper,
                // non-empty text is not checked.
                if (getText().indexOf(".") == 0) {
                    super.setText("0" + getText());
                } else if (!getText().equals("-") && !getText().matches("^-?[0-9]+\\.?[0-9]*$")) {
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

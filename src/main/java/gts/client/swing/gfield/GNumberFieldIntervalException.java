/*
 * Checked exception for a number field whose text is outside its bounds; it carries that field.
 */
package gts.client.swing.gfield;

public class GNumberFieldIntervalException extends Exception {

    private GNumberFieldDefault numberField;

    public GNumberFieldIntervalException(GNumberFieldDefault field) {
        numberField = field;
    }

    public GNumberFieldDefault getGNumberField() {
        return numberField;
    }

}

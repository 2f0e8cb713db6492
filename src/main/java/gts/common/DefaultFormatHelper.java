/*
 * Default format helper for GComponent that hands date and number requests to shared formats on
 * UIManager: date-time for dates, precise decimal for decimals, plain two-decimal for currency and
 * integer for percent. Getters return those shared instances themselves, so changes made through
 * them reach every user.
 */
package gts.common;

import gts.client.swing.GComponent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DefaultFormatHelper implements GComponent.FormatHelperDefault {

    @Override public String formatHtml(String text) {
        // Text already wrapped in <html>…</html> (any case, across lines) is left alone. Other
        // non-empty text is HTML-escaped and then wrapped; null and empty text come back
        // unchanged.
        if (text != null && !text.isEmpty() && !text.matches("(?is)^<html>.*</html>$")) {
            text = String.format("<html>%s</html>", CommonUtils.escapeHtml(text));
        }
        return (text);
    }

    @Override public String formatDate(Date date) {
        return UIManager.dateTimeFormat.format(date);
    }

    @Override public SimpleDateFormat getDateFormat() {
        return (UIManager.dateTimeFormat);
    }

    @Override public DecimalFormat getDecimalFormat() {
        return (UIManager.preciseDecimalFormat);
    }

    @Override public String formatDecimal(Object value) {
        return (UIManager.preciseDecimalFormat.format(value));
    }

    @Override public DecimalFormat getCurrencyFormat() {
        return (UIManager.plainTwoDecimalFormat);
    }

    @Override public String formatCurrency(Object value) {
        return (UIManager.plainTwoDecimalFormat.format(value));
    }

    @Override public DecimalFormat getPercentFormat() {
        return (UIManager.integerFormat);
    }

    @Override public String formatPercent(Object value) {
        return (UIManager.integerFormat.format(value));
    }

}

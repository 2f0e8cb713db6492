/*
 * One report row with text fields and builders for its body and footer.
 */
package gts.common.progress.model;

public class ReportRow {
    public String title;
    public String subtitle;
    public String code;
    public StringBuilder body;
    public StringBuilder footer;
}

/*
 * Declares a row source with an initialize step and a getRows accessor.
 */
package gts.common.report;

public interface ReportInitializable {
    void initialize();
    Object[] getRows();
}

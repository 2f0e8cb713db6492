/*
 * Adds nothing to GTableModelAdapterInterface, so report code can type against it.
 */
package gts.common.report;

import gts.client.swing.gtable.GTableModelAdapterInterface;

public interface ReportTableModelAdapter extends GTableModelAdapterInterface {
}

/*
 * Requests broker reports for a loader's date range and parameters, and loads a finished result
 * into the owning history loader's table.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport01;
import gts.broker.reports.BReport02;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.report.LoaderReportDefault;

import java.util.List;

class BrokerLoaderReport extends TabbedReportAdapter {

   final HistoryReportLoader owner;

   /**
    * owner is set before the superclass constructor runs, so any overridden method that
    * constructor calls already sees it.
    */
   BrokerLoaderReport(HistoryReportLoader reference, LoaderReportDefault loader) {
      owner = reference;
      super(reference.owner, loader);
   }

   /**
    * The arguments are the two encoded dates, from then to, combined by unionArrays with the
    * loader's parameters; getReport02 builds the same arguments.
    */
   public BReport01[] getReport01() {
      return getLoaderReport().getBroker().fetchReport01(CommonUtils.unionArrays(new Object[][]{{CommonUtils.encodeDate(getLoaderReport().getDateFrom()), CommonUtils.encodeDate(getLoaderReport().getDateTo())}, getLoaderReport().getParametres()}));
   }

   public BReport02[] getReport02() {
      return getLoaderReport().getBroker().fetchReport02(CommonUtils.unionArrays(new Object[][]{{CommonUtils.encodeDate(getLoaderReport().getDateFrom()), CommonUtils.encodeDate(getLoaderReport().getDateTo())}, getLoaderReport().getParametres()}));
   }

   //записывает все исходные данные
   public void instanceReport(List list, BReport02 reportCommon, List oths) {

      owner.owner.rows = list;
      owner.initializeDataHeadReport(owner.owner.replacements, reportCommon);

      owner.owner.reportTable.getModel().fireTableDataChanged(oths);
      // Widths are recomputed only when the ReportTablesResetWidths setting is true; otherwise the
      // current widths are kept.
      if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
         owner.owner.reportTable.autoWidthsColumns();
      }
   }
}

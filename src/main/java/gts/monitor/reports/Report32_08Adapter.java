/*
 * Turns company ids for the 32_08 report into broker-side catalog companies. It looks them up in
 * the monitor's catalog data through the table model's panel.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.common.catalog.CatalogCompany;
import gts.common.report.ReportAdapterDefault;

 class Report32_08Adapter extends ReportAdapterDefault {
 	
 	final Report32_08TableModel model;
 	
 	Report32_08Adapter(Report32_08TableModel model) {
 		
 		super();
 		this.model = model;
 	}
 	
 	@Override
 	public BCatalogCompany getCatalogCompanyById(int id) {
 		
 		CatalogCompany catalogCompany = model.panel.getMonitor().getCatalogData().getCompany(id);
 		// An unknown id gives null instead of an exception.
 		return catalogCompany!=null ? catalogCompany.toBroker() : null;
 	}
}

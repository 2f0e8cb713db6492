/*
 * Resolves a company id for this report by looking it up in the owning panel's monitor catalog
 * data and returning its broker form, or null when no company matches.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.common.catalog.CatalogCompany;
import gts.common.report.ReportAdapterDefault;

class Report32_09Adapter extends ReportAdapterDefault
{
	
	
	final Report32_09Model model;
	
	
	Report32_09Adapter(Report32_09Model model)
	{
		super();
		this.model = model;
	}
	
	
	@Override
	public BCatalogCompany getCatalogCompanyById(int id)
	{
		CatalogCompany o = this.model.owner.getMonitor().getCatalogData().getCompany(id);
		return o != null ? o.toBroker() : null;
	}
	
	
}

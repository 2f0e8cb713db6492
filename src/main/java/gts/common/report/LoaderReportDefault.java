/*
 * Base report loader. It holds the broker, the date range, the raw parameters, a listener and the
 * loaded rows, and it makes its adapter through the overridable instanceLoadReportAdapter. The
 * broker-taking constructors call initialize and then, by default, start a thread on this object,
 * so run does the loading in the background. Subclasses implement initializeData to turn a fetched
 * result into a list.
 */
package gts.common.report;

import gts.broker.reports.BReport02;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.ValueListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class LoaderReportDefault implements Runnable
{
	private LoadReportAdapter loadReportAdapter;
	protected AppBrokerConnection broker;
	protected Object[] parametres;
	protected ValueListener listener;
	/**
	 * Starts as an empty list, so getDataList returns an empty list, not null, before loading.
	 */
	protected List dataList = new ArrayList();
	public Date dateFrom;
	public Date dateTo;
	
	public LoaderReportDefault()
	{
		this(null, null);
	}
	
	public LoaderReportDefault(Date dateFrom, Date dateTo)
	{
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		// Called during construction, before subclass field initializers run, so an override must
		// not depend on subclass fields.
		this.loadReportAdapter = instanceLoadReportAdapter();
	}	
	
	public LoaderReportDefault(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		this(broker, dateFrom, dateTo, parametres, listener, true);
	}	
	
	public LoaderReportDefault(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener, boolean isLoadDataInNewThread)
	{
		this.broker = broker;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.parametres = parametres;
		this.listener = listener;
		this.loadReportAdapter = instanceLoadReportAdapter();
		// initialize runs before the thread starts, so anything it prepares is visible to run; the
		// date-only constructor calls neither.
		initialize(); 
		// run starts on a new thread as soon as the object is built, so a subclass constructor
		// body may still be executing when loading begins.
		if (isLoadDataInNewThread) new Thread(this).start();
	}
	
	public AppBrokerConnection getBroker()
	{
		return broker;
	}
	
	public Date getDateFrom()
	{
		return dateFrom;
	}
	
	public Date getDateTo()
	{
		return dateTo;
	}
	
	public Object[] getParametres()
	{
		return parametres;
	}
	
	public void initialize()
	{
	}
	
	public void run()
	{
	}
	
	public List getDataList()
	{
		return dataList;
	}
	
	public abstract List initializeData(Object object);

	protected LoadReportAdapter instanceLoadReportAdapter()
	{
		return null;
	}
	
	public LoadReportAdapter getLoadReportAdapter()
	{
		return loadReportAdapter;
	}
	
	public void setLoadReportAdapter(LoadReportAdapter loadReportAdapter)
	{
		// The adapter must be non-null, because its back-reference to this loader is set before it
		// is stored.
		loadReportAdapter.setLoaderReport(this);
		this.loadReportAdapter = loadReportAdapter;
	}
	
	public void initializeDataHeadReport(Map parametres, BReport02 report02)
	{
		// The map is filled in place; a null map makes this a no-op.
		if (parametres == null)return;
		
		// When report02 is null, each placeholder gets an empty string so templates still resolve.
		// Otherwise s is divided by 1000, formatted with two decimals and followed by a unit
		// string from UIManager.
		parametres.put("%report_02_s_value%", (report02 != null) ? UIManager.twoDecimalFormat.format(report02.s / 1000) + " " + UIManager.getStrings().get(158) : ""); 
		parametres.put("%report_02_move_time_value%", (report02 != null) ? CommonUtils.formatDuration(report02.moveTime) : "");
		parametres.put("%report_02_stop_time_value%", (report02 != null) ? CommonUtils.formatDuration(report02.stopTime) : "");
		parametres.put("%report_02_speed_avg_value%", (report02 != null) ? report02.speedAvg + " " + UIManager.getStrings().get(122) : "");
		parametres.put("%report_02_speed_max_value%", (report02 != null) ? report02.speedMax + " " + UIManager.getStrings().get(122) : "");
	}
}

package gts.monitor.reports;

import gts.broker.BMessage;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;

import java.util.List;

/**
 * Background request of report 24 that closes or reopens agro works. It runs once, sends its
 * requests, then reloads the works of the report period and refreshes the table; the first error
 * stops the remaining requests and is shown to the user.
 */
abstract class AgroWorkTask extends GThread {
	final AgroOrderWorkReportPanel panel;

	AgroWorkTask(AgroOrderWorkReportPanel panel) {
		this.panel = panel;
		super(false);
	}

	/** Sends the requests; returns the first failed answer, or null when all succeeded. */
	protected abstract BMessage send(AppBrokerConnection broker);

	@Override
	public void run() {
		BMessage error = send(panel.getMonitor().getBroker());
		if (error != null) {
			GOptionPane.showDialogErrorOK(UIManager.mainFrame,
					error.text != null ? error.text : GOptionPane.GetResourceString("Error"));
		}
		// Also after an error: the requests sent before it have changed the works.
		panel.getMonitor().getAgroData().refreshOrderWorks(panel.getDateFrom(), panel.getDateTo(), 0);
		panel.fireTableDataChanged();
	}

	/** The answer itself when it is missing or an error, else null. */
	static BMessage failed(BMessage message) {
		// A missing answer becomes a new error message without text, so run falls back to the
		// generic error string.
		return message == null || message.type == BMessage.TYPE_ERROR ? (message != null ? message : new BMessage(BMessage.TYPE_ERROR, null)) : null;
	}

	/** Sends each non-null object of the list in turn, stopping at the first failure. */
	static BMessage sendAll(AppBrokerConnection broker, List objects) {
		for (Object object : objects) {
			// Null entries are skipped, so an empty or all-null list counts as success.
			if (object == null) {
				continue;
			}
			BMessage error = failed(broker.send(object));
			if (error != null) {
				return error;
			}
		}
		return null;
	}

	/** Reopens the closed works with the given ids (Integer list). */
	static BMessage reopen(AppBrokerConnection broker, List ids) {
		int[] array = new int[ids.size()];
		for (int i = 0; i < array.length; i++) {
			// Each element must be a non-null Integer. All ids go to the server in a single
			// request.
			array[i] = ((Integer) ids.get(i)).intValue();
		}
		return failed(broker.deleteAgroOrderWorkClose(array));
	}
}

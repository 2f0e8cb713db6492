package gts.common.catalog2;

import gts.broker.devices.BDeviceSensor;
import gts.client.swing.GComponent;
import gts.common.AppBrokerConnection;
import gts.common.device.Device2;

import java.awt.BorderLayout;
import java.util.Arrays;

/**
 * Protocol page of the counter devices (protocols 47 and 48): the counter's minutes, interval and
 * duration, written back into the device's setting array.
 */
public class DeviceCounterPanel extends GComponent implements ValueProvider {

	private final String title;
	private final Device2 device;
	private final CounterAccumPanel counterPanel;

	public DeviceCounterPanel(AppBrokerConnection broker, String title, Device2 device, BDeviceSensor[] sensors) {
		this.title = title;
		this.device = device;
		super(new BorderLayout());
		counterPanel = new CounterAccumPanel(title, device, false, null);
		add(counterPanel, BorderLayout.CENTER);
	}

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the device's setting with slots 11 (minutes), 12 (interval) and 23 (duration) taken
	 * from the page; the other slots keep their stored values, missing ones are empty.
	 */
	@Override
	public Object getValue() throws DataException {
		// The page's values come in the order minutes, interval, duration, and are written to
		// slots 11, 12 and 23 below.
		String[] values = (String[]) counterPanel.getValue();
		String[] stored = device.getSetting();
		// The array is grown to at least 24 slots so that index 23 exists. For example, a stored
		// setting of length 12 becomes 24 slots, and slots 12 to 23 start as null and are then
		// blanked.
		String[] setting = stored != null ? Arrays.copyOf(stored, Math.max(stored.length, 24)) : new String[24];
		for (int i = 0; i < setting.length; i++) {
			if (setting[i] == null) {
				setting[i] = "";
			}
		}
		setting[11] = values[0];
		setting[12] = values[1];
		setting[23] = values[2];
		return setting;
	}
}

package gts.monitor.map;

import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.history.HistoryTrackManager;
import gts.common.map.MapMarkerTooltip;
import gts.common.track.TrackPoint;
import app.monitor.MainMonitorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Всплывающая панель устройства на карте: название, последняя точка и кнопки действий
 * (слежение, команды, информация, датчики, связанное устройство, агро, оплата).
 */
public class MarkerLabel extends MapMarkerTooltip implements ActionListener {

	/* Панель мониторинга */
	final MainMonitorPanel monitor;

	/* Маркер устройства */
	private final AlertMarker marker;

	/* Кнопки */
	private final DeviceMarkerTooltipPanel buttons;

	/* Закреплена на карте */
	private boolean pinned;

	/* Активна */
	private boolean active;

	/**
	 * Конструктор
	 * @param monitor панель мониторинга
	 * @param marker маркер устройства
	 * @param withIcon показывать иконку устройства рядом с названием
	 */
	public MarkerLabel(MainMonitorPanel monitor, AlertMarker marker, boolean withIcon) {

		// Both fields are set before the superclass constructor runs, so they are already
		// available if that constructor calls an overridden method.
		this.monitor = monitor;
		this.marker = marker;
		super(true, withIcon, false, true);

		// marker must be non-null here; the button panel is created with the marker's device.
		buttons = new DeviceMarkerTooltipPanel(this, marker.getDevice(), this);
		addToFooter(buttons);
		// Called once the panel exists, so the stored icon choice shows from the first display.
		refreshIcon();
	}

	public AlertMarker getMarker() {
		return marker;
	}

	public Device getDevice() {
		return marker.getDevice();
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Показывает или скрывает панель сразу.
	 */
	public void setShown(boolean shown) {
		setShown(shown, 0);
	}

	/**
	 * Иконка устройства, выбранная в подписи маркера (хранится по идентификатору устройства).
	 */
	public void refreshIcon() {
		Device device = getDevice();
		// Without a device there is no key to look up, and the icon is left as it is.
		if (device == null)
			return;
		// The key ends with the device id, so each device keeps its own icon. When nothing is
		// stored, icon 1 is used.
		Integer index = UIManager.settings.getInteger("MapMarkerTooltipIndexIcon" + device.getId());
		iconPanel.setImage(UIManager.getMapIcon(index != null ? index : 1));
		iconPanel.repaint();
	}

	/**
	 * Обновляет тексты и кнопки при каждом показе.
	 */
	@Override
	public void onInitialized() {
		Device device = getDevice();
		if (device == null)
			return;
		TrackPoint point = device.getLastPoint();
		StringBuilder text = new StringBuilder();
		// Without a last point or its formatted time, the second text stays empty rather than
		// partly filled.
		if (point != null && point.getDateTimeTrackFormatted() != null) {
			text.append(point.getDateTimeTrackFormatted());
			text.append(", ").append(UIManager.getStrings().get(120)).append(":").append(" ").append(point.getSpeed()).append(" ").append(UIManager.getStrings().get(122));
		}
		setTexts(device.getName(), text.toString());
		buttons.initialize();
	}

	/**
	 * Кнопки панели ACTION_BTN0..ACTION_BTN6.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Device device = getDevice();
		// With no device or no command nothing happens, not even the button refresh below.
		if (device == null || e.getActionCommand() == null)
			return;
		String command = e.getActionCommand();
		if (command.equals(MarkerTooltipPanel.ACTION_BUTTON0)) {
			// слежение за устройством
			device.setTracking(!device.isTracking());
		} else if (command.equals(MarkerTooltipPanel.ACTION_BUTTON1)) {
			// команды устройству
			new DeviceLookupModel(this, monitor.getBroker(), device).show();
		} else if (command.equals(MarkerTooltipPanel.ACTION_BUTTON2)) {
			// информация об устройстве
			monitor.showDeviceInfo(device, null);
		} else if (command.equals(MarkerTooltipPanel.ACTION_BUTTON3)) {
			// датчики и события
			monitor.showDeviceSensors(device, null);
		} else if (command.equals(MarkerTooltipPanel.ACTION_BUTTON4)) {
			// слежение за связанным устройством
			HistoryTrackManager linked = device.getHistoryRecorder();
			linked.setTracking(!linked.isTracking(), device.getLastPoint());
		} else if (command.equals(MarkerTooltipPanel.ACTION_BUTTON5)) {
			// агро-заказы
			monitor.getAgroFrame().open();
		} else if (command.equals(MarkerTooltipPanel.ACTION_BUTTON6)) {
			// оплата
			List devices = new ArrayList();
			devices.add(device);
			new app.monitor.FuelMonitorPanel(monitor, devices).showPaymentDialog();
		}
		// Runs after every command, including unknown ones, so states such as tracking on or off
		// show on the buttons.
		buttons.initialize();
	}
}

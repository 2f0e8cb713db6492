/*
 * A floating panel that lists the owner's event track points in an EventTable. It plays a looping
 * alarm clip for alerts and sends acknowledgements for the selected points. updateEvents is the
 * refresh entry point: it reloads the table when the point count changes, updates the top panel's
 * events button, may show the panel, and re-picks the alarm sound. The table and this panel share
 * selectedPoints. Before an acknowledgement is sent, a cause must be chosen whenever
 * updateFilterVisibility has shown the filter panel. Size and several toggles persist in
 * UIManager.settings, and painting goes through an off-screen buffer image.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.catalog.CatalogCauseEventEntity;
import gts.common.catalog2.ColoredPanel;
import gts.common.account.RoleSnapshot;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.event.EventTrackPoint;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.Clip;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class EventsPanel extends ColoredPanel implements ActionListener, MouseListener, MouseMotionListener {

	private String[] headerNames;
	private String[] headerTooltips;
	private int[] columnAlignments;
	private boolean[] columnSorting;
	private boolean[] columnResizing;
	private boolean[] columnsInMenuCopy;
	
	MainMonitorPanel owner;
	/**
	 * Raw list of EventTrackPoint objects shared with EventTable. Acknowledgements and the filter
	 * panel's visibility are based on it.
	 */
	List selectedPoints;
	private JLabel statusLabel;
	
	GTable eventTable;
	JPopupMenu popupMenu;
	
	/**
	 * Size of the owner's track points at the last updateEvents. A refresh happens only when that
	 * count changes.
	 */
	int lastEventCount;
	
	/**
	 * Index 0 is the mute-off image and index 1 the mute-on image.
	 */
	private Image muteIcons[];
	
	private GButton acknowledgeButton; 
	private GButton attachButton;
	private GButton muteButton;
	
	/**
	 * When true, updateEvents never opens the panel by itself on alerts.
	 */
	private boolean attachPanelOn;
	private boolean muteAlarm;
	
	/**
	 * The clip now looping, or null when no alarm is playing.
	 */
	private Clip currentClip;
	
	private Clip defaultAlarmClip;
	private Clip secondAlarmClip;
	private Clip thirdAlarmClip;
	
	private GComponent resizeHandle;
	/**
	 * Point of the last mouse press. mouseDragged grows the panel by the pointer's offset from it.
	 */
	private Point dragStart;

	private GComponent filterPanel;
	private GComboBox deviceCombo;
	GTextField filterField;
	private GCheckBox visibleDevicesCheck; 
	
	GCheckBox eventsOnlyCheck; 
	
	public EventsPanel(MainMonitorPanel owner) {
		super(new GridBagLayout());
		
		setName("EventsPanel");
		this.owner = owner;
		addPropertyChangeListener(owner);
		setBorder(UIManager.getBorder("GFloatPanel.border"));
		
		// Three clips in rising priority. updateAlarmSound chooses among them.
		defaultAlarmClip = GetResourceSound("sounds/alarm_1.wav");
		secondAlarmClip = GetResourceSound("sounds/alarm_2.wav");
		thirdAlarmClip = GetResourceSound("sounds/alarm_3.wav");
		
		acknowledgeButton = new GButton(this, gts.common.UIManager.getStrings().get(128), gts.common.UIManager.getStrings().get(129));
		statusLabel = GLabel.newInstance(gts.common.UIManager.getStrings().get(132), gts.common.UIManager.getFontDelta(0, Font.BOLD), SwingConstants.CENTER);

		// muteIcons is assigned only in createComponents, so that method must have run before this
		// line.
		muteButton = new GButton(this, muteIcons[0], muteIcons[1]);
		muteButton.setText("");
		attachButton = new GButton(this, gts.common.UIManager.getImages().get("images/attach.png"),
				gts.common.UIManager.getImages().get("images/attach.png"), true);

		filterPanel = new GComponent(new GridBagLayout());
		filterPanel.setVisible(false);
		deviceCombo = new GComboBox();
		filterField = new GTextField();
		
		popupMenu = new GPopupMenu();

		GTableConfig eventTableConfig = new GTableConfig();
		eventTableConfig.setHeaderColumnsNames(headerNames);
		eventTableConfig.setHeaderColumnsTooltips(headerTooltips);
		eventTableConfig.setColumnsAlignment(columnAlignments);
		eventTableConfig.setColumnsSorting(columnSorting);
		eventTableConfig.setColumnsResizing(columnResizing);
		eventTableConfig.setColumnsInMenuCopy(columnsInMenuCopy);
		eventTableConfig.createMenusItems(popupMenu);
		// The table gets this panel so it shares selectedPoints and popupMenu. createMenusItems
		// fills the menu first.
		eventTable = new EventTable(this, "EventTable", eventTableConfig, new EventTableModel(this, headerNames));

		GScrollPane tableScrollPane = new GScrollPane(eventTable);
		
		// The initial state comes from settings and defaults to checked.
		visibleDevicesCheck = new GCheckBox(gts.common.UIManager.getStrings().get(2228),
				gts.common.UIManager.settings.getBoolean("EventsPanelVisibleDevicesWithEventAlert", true));
		visibleDevicesCheck.addActionListener(this);
		
		eventsOnlyCheck = new GCheckBox(gts.common.UIManager.getStrings().get(949));
		eventsOnlyCheck.addActionListener(this);

		// This panel listens to the handle. Its press, drag and release drive the resizing.
		resizeHandle = new ResizeHandle(this);
		resizeHandle.setPreferredSize(new Dimension(12, 12));
		resizeHandle.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
		resizeHandle.addMouseListener(this);
		resizeHandle.addMouseMotionListener(this);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_END;
		filterPanel.add(GLabel.newInstance(gts.common.UIManager.getStrings().get(103) + ":", SwingConstants.RIGHT), constraints);
		constraints.gridx++;
		constraints.insets = new Insets(0, 2, 0, 0);
		constraints.anchor = GridBagConstraints.LINE_START;
		filterPanel.add(deviceCombo, constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		constraints.insets = new Insets(2, 0, 0, 0);
		constraints.anchor = GridBagConstraints.LINE_END;
		filterPanel.add(GLabel.newInstance(gts.common.UIManager.getStrings().get(580) + ":", SwingConstants.RIGHT), constraints);
		constraints.gridx++;
		constraints.weightx = 1;
		constraints.insets = new Insets(2, 2, 0, 0);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		filterPanel.add(filterField, constraints);
		
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LAST_LINE_START;
		constraints.insets = new Insets(2, 2, 2, 2);
		// The acknowledge button, status label, attach button and mute button all share cell 0,0
		// and are told apart by their anchors. The attach button's right inset adds the mute
		// button's width, so it sits just left of the mute button.
		add(acknowledgeButton, constraints);
		
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.NORTH;
		add(statusLabel, constraints);
		
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LAST_LINE_END;
		constraints.insets = new Insets(2, 2, 2, 2 + muteButton.getPreferredSize().width + 2);
		add(attachButton, constraints);
		constraints.insets = new Insets(2, 2, 2, 2);
		add(muteButton, constraints);
		
		// The filter panel goes in row 1 and the table in row 2, which alone takes the extra
		// height.
		constraints.gridy++;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 2, 2, 2);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		add(filterPanel, constraints);
		
		constraints.gridy++;
		constraints.weighty = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		add(tableScrollPane, constraints);
		
		constraints.gridy++;
		// The resize handle spans rows 3 and 4, beside the two checkboxes placed in those rows.
		constraints.gridheight = 2;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LAST_LINE_END;
		add(resizeHandle, constraints);
		
		constraints.gridheight = 1;
		constraints.insets = new Insets(2, 2, 0, 2);
		constraints.anchor = GridBagConstraints.LINE_START;
		add(visibleDevicesCheck, constraints);
		constraints.gridy++;
		constraints.insets = new Insets(2, 2, 2, 2);
		add(eventsOnlyCheck, constraints);
		
		addMouseListener(this);
		
		// Muting defaults to on when no setting is stored.
		muteAlarm = gts.common.UIManager.settings.getBoolean("EventsPanelMuteAlarm", true);
		muteButton.setState(muteAlarm);
		
		attachPanelOn = gts.common.UIManager.settings.getBoolean("EventsPanelAttachPanel", true);
		attachButton.setState(attachPanelOn);
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		// The header text is split on "::" into one name per column. Each array below has 15
		// entries, one per column. Column 0 is not sortable, resizable or copied, and column 14 is
		// not sortable.
		headerNames = gts.common.UIManager.getStrings().get(127).split("::");
		headerTooltips = gts.common.CommonUtils.normalizeStrings(gts.common.UIManager.getStrings()
				.get(2305).split("::"));
		columnAlignments = new int[] { SwingConstants.CENTER, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT,
				SwingConstants.LEFT };
		columnSorting = new boolean[] { false, true, true, true, true, true, true,
				true, true, true, true, true, true, true, false };
		columnResizing = new boolean[] { false, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true };
		columnsInMenuCopy = new boolean[] { false, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true};
		
		selectedPoints = new ArrayList();
		muteIcons = new Image[]{gts.common.UIManager.getImages().get("images/mute_off.png"), gts.common.UIManager.getImages().get("images/mute_on.png")};
	}

	public MainMonitorPanel getOwner() {
		return owner;
	}
	
	public boolean isVisibleDevicesSelected() {
		return visibleDevicesCheck.isSelected();
	}

	public void restoreSize() {
		// A stored size is "width,height". Bad or partial values are ignored, so the current size
		// stays.
		String sizeStr = gts.common.UIManager.settings.getString(getName());
		if (sizeStr != null) {
			try {
				String parts[] = sizeStr.split(",");
				setSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));			
			}
			catch (Exception e) {
			}
		}
		else {
			if (owner != null) {
				// With no stored size, the width is 5/6 of the owner's and the height is the space
				// between the top and bottom panels divided by 3.5. Example: an owner 1200 wide
				// with 700 free gives 1000 by 200, before setSize clamps it.
				setSize(owner.getWidth() - owner.getWidth()/6, (int)((owner.getHeight() - 
						owner.getTopPanel().getHeight() - owner.getBottomPanel().getHeight())/3.5));
			}				
		}
		updateLocation();
		
	}

	private void saveSize() {
		StringBuilder sizeStrBuilder = new StringBuilder();
		Dimension d = getSize();
		sizeStrBuilder.append(d.width);
		sizeStrBuilder.append(",");
		sizeStrBuilder.append(d.height);
		gts.common.UIManager.settings.put(getName(), sizeStrBuilder.toString());
	}

	private void updateLocation() {
		if (owner != null) {
			// Centres the panel horizontally and puts its top just below the top panel. Example:
			// owner 1200 and panel 1000 give x = 100.
			setLocation((owner.getWidth() - getWidth())/2, 
					owner.getTopPanel().getLocation().y + owner.getTopPanel().getHeight());
		}
	}
	
	final void updateFilterVisibility() {
		RoleSnapshot role = owner.getBroker().getSession();
		// Without a session the filter panel keeps its current visibility.
		if (role == null) {
			return;
		}
		if (!role.getPopupEventsConfirmCausesSensors().isEmpty()) {
			// If any selected point's sensor internal name is in the role's list, the combo is
			// loaded with the cause event list and the filter panel is shown. Otherwise it is
			// hidden.
			for (Object point : selectedPoints.toArray()) {
				DeviceSensor ds = owner.getDevices().getSensor(
						((EventTrackPoint) point).getEvent().getDeviceSensorId());
				if (ds != null && role.getPopupEventsConfirmCausesSensors().
						indexOf(ds.internalName) >= 0) {
					deviceCombo.setObjects(owner.getCatalogData().getCauseEventList());
					filterPanel.setVisible(true);
					return;
				}
			}
		}
		filterPanel.setVisible(false);
	}
	
	@Override
	public void setSize(int width, int height) {
        // First the size is capped at 90% of the owner's width and 50% of the space between the
        // top and bottom panels. Then it is raised to at least 300 wide and twice the top panel's
        // height, so the minimums win. Example: with a 1200-wide owner, 1500 becomes 1080 and 200
        // becomes 300.
        int w = Math.min(width, owner != null ? (int)(owner.getWidth() * 0.9) : width);
		int h = Math.min(height, owner != null ? (int)((owner.getHeight() - 
				owner.getTopPanel().getHeight() - owner.getBottomPanel().getHeight()) * 0.5) : height);
		super.setSize(Math.max(w, 300), Math.max(h, owner.getTopPanel().getHeight() * 2));
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(muteButton)) {
			muteAlarm = !muteAlarm;
			gts.common.UIManager.settings.put("EventsPanelMuteAlarm", muteAlarm);
			if (muteAlarm) {
				muteButton.setImg(muteIcons[1], muteIcons[0]);
			}
			else {
				muteButton.setImg(muteIcons[0], muteIcons[1]);
			}
			// Starts or stops the alarm at once instead of waiting for the next updateEvents.
			updateAlarmSound();
		}
		else if (e.getSource().equals(attachButton)) {
			// The attach button is a toggle, and its state becomes the new setting.
			attachPanelOn = attachButton.isState();
			gts.common.UIManager.settings.put("EventsPanelAttachPanel", attachPanelOn);
		}
		else if (e.getSource().equals(acknowledgeButton)) {
			if (!selectedPoints.isEmpty()) {
				Object cause = deviceCombo.getSelectedItem();
				// While the filter panel shows, a CatalogCauseEventEntity with id above 0 is
				// required. Otherwise a warning is shown. When the panel is hidden, whatever the
				// combo holds is passed on.
				if (filterPanel.isVisible() && (cause == null || !(cause instanceof CatalogCauseEventEntity) 
						|| ((CatalogCauseEventEntity) cause).id <= 0)) {
					GOptionPane.showDialogWarningOK(gts.common.UIManager.mainFrame, 
							gts.common.UIManager.getStrings().get(104));
				}
				else {
					new EventActionThread(this, cause);
				}
			}
		}
		else if (e.getSource().equals(visibleDevicesCheck)) {
			gts.common.UIManager.settings.put("EventsPanelVisibleDevicesWithEventAlert", 
					visibleDevicesCheck.isSelected());
			updateVisibleDevicesFilter();
		}
		else if (e.getSource().equals(eventsOnlyCheck)) {
			updateVisibleDevicesFilter();
		}
	}

	final void updateVisibleDevicesFilter() {
		List deviceIds = null;
		// When events-only is checked, each device id behind the filtered rows is collected once.
		// Ids of 0 or less are resolved through the sensor. When it is unchecked, the list stays
		// null.
		if (eventsOnlyCheck.isSelected()) {
			Object events[] = eventTable.getModel().getFilteredDataList().toArray();
			deviceIds = new ArrayList();
			for (Object ev : events) {
				if (ev != null && ev instanceof EventTrackPoint) {
					EventTrackPoint point = (EventTrackPoint) ev;
					Device device = null;
					if (point.getDeviceId() > 0) {
						device = owner.getDevices().getDevice(point.getDeviceId());
					}
					else {
						DeviceSensor ds = owner.getDevices().getSensor(
								point.getEvent().getDeviceSensorId());
						if (ds != null) {
							device = owner.getDevices().getDevice(ds.deviceId);
						}
					}
					if (device != null && !deviceIds.contains(device.getId())) {
						deviceIds.add(device.getId());
					}
				}
			}
		}
		
		// The owner is registered as a property listener in the constructor, so it receives this
		// list.
		firePropertyChange("PROP_FORCE_CHECK_DEVICES_VISIBLE", null, deviceIds);
	}
	
	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		dragStart = e.getPoint();
		if (e.getSource().equals(resizeHandle)) {
			// The map layers switch to buffered painting while the handle is dragged.
			owner.getMapPanel().getTrackingLayer().setPaintBuffer(true);
			owner.getMapPanel().getHistoryLayer().setPaintBuffer(true);
			owner.getMapPanel().getReportLayer().setPaintBuffer(true);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.getSource().equals(resizeHandle)) {
			try {
				saveSize();
			}
			finally {
				owner.getMapPanel().getTrackingLayer().setPaintBuffer(false);
				owner.getMapPanel().getHistoryLayer().setPaintBuffer(false);
				owner.getMapPanel().getReportLayer().setPaintBuffer(false);
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		if (e.getSource().equals(resizeHandle) && dragStart != null) {
			setSize(getWidth() + (e.getX() - dragStart.x), 
					getHeight() + (e.getY() - dragStart.y));
			updateLocation();
		}
	}

	public void mouseMoved(MouseEvent e) {
	}
	
	/**
	 * Synchronized so that concurrent calls cannot interleave the comparison with lastEventCount
	 * and the update of it.
	 */
	public synchronized void updateEvents() {
		if (lastEventCount == owner.getTrackPoints().size()) {
			return;
		}

		eventTable.getModel().fireTableDataChanged(owner.getTrackPoints());
		if (!owner.getTrackPoints().isEmpty()) {
			owner.getTopPanel().getEventsButton().setText(gts.common.UIManager.getStrings().get(484));
			owner.getTopPanel().getEventsButton().setBlinking(true);
			if (!attachPanelOn) {
				Object points[] = owner.getTrackPoints().toArray();
				for (Object point : points) { 
					if (((EventTrackPoint) point).getEvent().isAlert()) {
						// A hidden panel is shown on the first alert found. In mode 1 the history
						// tracker is also paused.
						if (!isVisible() && lastEventCount != owner.getTrackPoints().size()) {
							setVisible(true);
							if (owner.getMode() == 1) {
								owner.getHistoryTracker().pause();
							}
						}
						break;
					}
				}
			}
		}
		else {
			owner.getTopPanel().getEventsButton().setText(gts.common.UIManager.getStrings().get(483));
			owner.getTopPanel().getEventsButton().setBlinking(false);
			if (lastEventCount != owner.getTrackPoints().size()) {
				// With no points left, the panel hides.
				setVisible(false);
			}
		}
		
		lastEventCount = owner.getTrackPoints().size();
		
		updateAlarmSound();
	}
	
	
	public void stopAlarmSound() {
		if (currentClip != null) {
			currentClip.stop();
		}
	}
	
	final void updateAlarmSound() {
		// Any alert selects the default clip. A matching sensor number raises it to the second
		// clip, and the third clip ends the scan. So the third outranks the second, and the second
		// never replaces it.
		Clip needToPlay = null;
		if (!muteAlarm) {
			Object points[] = owner.getTrackPoints().toArray();
			for (Object pointObj : points) { 
				EventTrackPoint point = (EventTrackPoint) pointObj; 
				if (point.getEvent().isAlert()) {
					if (needToPlay == null) {
						needToPlay = defaultAlarmClip;
					}
					DeviceSensor ds = owner.getDevices().getSensor(
							point.getEvent().getDeviceSensorId());
					Device device = null;
					if (point.getDeviceId() > 0) {
						device = owner.getDevices().getDevice(point.getDeviceId());
					}
					else if (ds != null) {
						device = owner.getDevices().getDevice(ds.deviceId);
					}
					if (device != null) {
						if (ds != null) {
							// the sensor numbers that pick a louder clip depend on the device type
							if (device.getRecord().isProtocolFlag1()) {
								if (ds.internalNumber == 8 && needToPlay == defaultAlarmClip) {
									needToPlay = secondAlarmClip;
								}
								else if (ds.internalNumber == 23) {
									needToPlay = thirdAlarmClip;
									break;
								}
							}
							else {
							    if (ds.internalNumber == 2 && needToPlay == defaultAlarmClip) {
								    needToPlay = secondAlarmClip;
								}
							}
						}
					}
				}
			}
			if (needToPlay != null) {
				// When the same clip is already looping it keeps playing without a restart. A
				// different clip is stopped first.
				if (currentClip != null && !currentClip.equals(needToPlay)) {
					currentClip.stop();
					currentClip = null;
				}
				if (currentClip == null) {
					currentClip = needToPlay;
					currentClip.loop(Clip.LOOP_CONTINUOUSLY);
				}
			}
			else {
				if (currentClip != null) {
					currentClip.stop();
					currentClip = null;
				}
			}
		}
		else {
			// Muting stops any playing clip.
			if (currentClip != null) {
				currentClip.stop();
				currentClip = null;
			}
		}
	}
	
	@Override
	public void setVisible(boolean value) {
		if (!isVisible() && value) {
			// The panel is moved up by its own height, and WindowSlideThread is started with the
			// original top as its target.
			int top = getLocation().y;
			setLocation(getLocation().x, top - getHeight());
			WindowSlideThread animationThread = new WindowSlideThread(this, top);
			animationThread.start();
		}
		else {
			repaintBufferForce();
		}
		
		super.setVisible(value);
	}
	
    /**
     * Left empty because paint draws the border into the buffer instead.
     */
    @Override
    protected void paintBorder(Graphics g) {
    }

	@Override
    public void paint(Graphics g) {
		
		// A missing buffer or a size change forces a full repaint of the buffer.
		if (bufferImage == null || bufferImage.getWidth() != getWidth() 
				|| bufferImage.getHeight() != getHeight()) {
			repaintBuffer++;
		}
		bufferImage = getBufferedImageFromHeap();
		if (bufferImage == null) {
			return;
		}
		// In buffer mode with nothing pending, the old image is drawn again unchanged. Otherwise
		// the buffer is cleared to transparent and the children are repainted into it.
		if (!isPaintBuffer() || repaintBuffer > 0) {
			Graphics2D g2 = bufferImage.createGraphics();
			g2.setRenderingHints(RenderingHints);
			Composite oldComposite = g2.getComposite();
			g2.setComposite(AlphaComposite.Clear);
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setComposite(oldComposite);
			if (repaintBuffer > 0) {
				repaintBuffer = 0;
				// A full repaint widens g's clip to the whole image. A partial one limits g2 to
				// g's clip.
				g.setClip(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
			}
			else {
				g2.setClip(g.getClip());
			}
			super.paint(g2);
			if (getBorder() != null) {
				getBorder().paintBorder(this, g2, 0, 0, getWidth(), getHeight());
			}
			
			g2.dispose();
		}
		g.drawImage(bufferImage, 0, 0, null);
    }

	@Override
	public void destroy() {
		super.destroy();
		if (currentClip != null) { 
			currentClip.stop();
			currentClip = null;
		}
		// Removes the listener added in the constructor, after the alarm has stopped.
		removePropertyChangeListener(owner);
	}
}

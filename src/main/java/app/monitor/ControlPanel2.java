/*
 * Builds the monitor's control strip: a row with the zoom, map and filter toolbars, then a content
 * area whose contents depend on the main panel's mode, plus a small corner handle. refreshContent
 * rebuilds that content area for mode 0, 1 or 2 and then calls updateFeatureVisibility, which
 * hides buttons and closes floating frames whose session flags are off. The panel and the handle
 * share one set of mouse listeners. A press on the panel starts a window move, and a press in the
 * handle's lower-right triangle starts a window resize; mouseDragged carries out both from screen
 * coordinates. setSize keeps the inner row and the handle fitted to the panel.
 */
package app.monitor;

import gts.client.swing.GComponent;
import gts.client.swing.GFloatPanel;
import gts.client.swing.GSpaceComponent;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.ColoredPanel;
import gts.common.report.ReportLoader;
import gts.monitor.history.HistoryPointsPanel;
import gts.monitor.reports.ReportsPageView;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

public class ControlPanel2 extends ColoredPanel implements MouseListener, MouseMotionListener {
	private MainMonitorPanel mainFrame;
	private ZoomPanel modePanel;
	private MapToolbar mapSearchPanel;
	private MonitorToolbar filterPanel;
	private HistoryPointsPanel dateRangePanel;
	private ReportsPageView reportPanel;
	private GComponent contentPanel;
	private GComponent innerPanel;
	private GComponent resizeHandle;
	/**
	 * Screen position of the last press or drag step; mouseDragged measures each step from it and
	 * then moves it to the current point.
	 */
	private Point dragOrigin;
	/**
	 * Set only by mousePressed and cleared on release; at most one of these two is true, since a
	 * press comes from either the panel or the handle.
	 */
	private boolean dragging;
	private boolean resizing;

	public ControlPanel2(MainMonitorPanel mainFrame, int style) {
		this.mainFrame = mainFrame;
		super(null, style);
		// Holds the mode-specific part of the row; refreshContent empties and refills it.
		contentPanel = new ButtonRowPanel(this, new GridBagLayout());
		modePanel = new ZoomPanel(mainFrame);
		mapSearchPanel = new MapToolbar(mainFrame);
		filterPanel = new MonitorToolbar(mainFrame);
		dateRangePanel = new HistoryPointsPanel(mainFrame);
		dateRangePanel.addPropertyChangeListener(mainFrame);
		reportPanel = new ReportsPageView(mainFrame);
		// The 12 by 12 handle reports to this panel's own listeners, which tell it apart from the
		// panel by the event source.
		resizeHandle = new ResizeHandle(this);
		resizeHandle.setPreferredSize(new Dimension(12, 12));
		resizeHandle.setSize(new Dimension(12, 12));
		resizeHandle.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
		resizeHandle.addMouseListener(this);
		resizeHandle.addMouseMotionListener(this);
		// Adding the handle before innerPanel gives it the lower child index, which Swing paints
		// above later children, so the handle stays over the inner row.
		add(resizeHandle);
		innerPanel = new GComponent(new GridBagLayout());
		add(innerPanel);
		GridBagConstraints constraints = new GridBagConstraints();
		// The three toolbars at columns 0 to 2 keep weightx 0 and fill their cells; only their
		// left, top and bottom get a 3 pixel gap.
		constraints.insets = new Insets(3, 3, 3, 0);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weighty = 1.0;
		innerPanel.add(modePanel, constraints);
		constraints.gridx++;
		innerPanel.add(mapSearchPanel, constraints);
		constraints.gridx++;
		innerPanel.add(filterPanel, constraints);
		constraints.gridx++;
		constraints.insets = new Insets(3, 0, 3, 0);
		// The content area at column 3 is the only column with weightx 1, so it takes all spare
		// width; its left inset is 0.
		constraints.weightx = 1.0;
		innerPanel.add(contentPanel, constraints);
		// Hides the handle when the frame counts as maximized, then applies the session flags to
		// the buttons.
		updateResizeHandle();
		updateFeatureVisibility();
		// The panel also listens to itself, so a press on its own background can start a window
		// move.
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * The FrameMaximized setting is keyed by the main frame's name and defaults to true, so with
	 * no saved value the handle stays hidden.
	 */
	public void updateResizeHandle() {
		resizeHandle.setVisible(!UIManager.settings.getBoolean(UIManager.mainFrame.getName() + "FrameMaximized", true));
	}

	public void refreshContent() {
		// Removing all children first lets each mode add its own items; mode 0 adds none, and a
		// mode outside 0 to 2 leaves the area empty and the toolbars as they were.
		contentPanel.removeAll();
		switch (mainFrame.getMode()) {
			case 0:
				modePanel.setVisible(true);
				mapSearchPanel.setVisible(true);
				filterPanel.getTrackerButton().setVisible(true);
				filterPanel.getZoneButton().setVisible(true);
				filterPanel.getRouteButton().setVisible(true);
				filterPanel.getAgroButton().setVisible(true);
				filterPanel.getCatalogButton().setVisible(true);
			break;
			case 1:
				modePanel.setVisible(true);
				mapSearchPanel.setVisible(true);
				filterPanel.getTrackerButton().setVisible(true);
				filterPanel.getZoneButton().setVisible(true);
				filterPanel.getRouteButton().setVisible(true);
				filterPanel.getAgroButton().setVisible(true);
				filterPanel.getCatalogButton().setVisible(true);
				// Mode 1 copies the history panel's range into the main frame's date pickers
				// before showing that panel after a spacer.
				mainFrame.getDateFromPicker().initializeDateSelected(dateRangePanel.getDateFrom());
				mainFrame.getDateToPicker().initializeDateSelected(dateRangePanel.getDateTo());
				contentPanel.add(new GSpaceComponent());
				// The reports panel hides it on entering mode 2.
				dateRangePanel.setVisible(true);
				contentPanel.add(dateRangePanel);
			break;
			case 2:
				modePanel.setVisible(false);
				mapSearchPanel.setVisible(false);
				filterPanel.getTrackerButton().setVisible(false);
				filterPanel.getZoneButton().setVisible(false);
				filterPanel.getRouteButton().setVisible(false);
				filterPanel.getAgroButton().setVisible(false);
				filterPanel.getCatalogButton().setVisible(false);
				// getCurrentReport may return null, which the next two lines check before reading
				// its dates.
				ReportLoader reportLoader = mainFrame.getReportsPanel().getCurrentReport();
				// prefer the dates of the loaded report, fall back to the orders panel
				mainFrame.getDateFromPicker().initializeDateSelected(reportLoader != null && reportLoader.getDateFrom() != null ? reportLoader.getDateFrom() : mainFrame.getReportsPanel().getDateFrom());
				mainFrame.getDateToPicker().initializeDateSelected(reportLoader != null && reportLoader.getDateTo() != null ? reportLoader.getDateTo() : mainFrame.getReportsPanel().getDateTo());
				contentPanel.add(new GSpaceComponent());
				contentPanel.add(reportPanel);
			break;
		}
		// This must follow the switch, because modes 0 and 1 turned every filter button on and
		// only this call hides those whose session flags are off.
		updateFeatureVisibility();
	}

	/**
	 * Without a session only the report panel refresh runs. For zones, routes and catalog a
	 * missing flag counts as on, while agro uses the one-argument getFlag. A flag that is on shows
	 * its filter button only in modes 0 and 1, so in mode 2 those buttons stay hidden. A flag that
	 * is off hides the button and closes its floating frame if it is open. The layers and
	 * getLsButton buttons follow their flags in every mode.
	 */
	public void updateFeatureVisibility() {
		RoleSnapshot session = mainFrame.getBroker().getSession();
		if (session != null) {
			GFloatPanel zonesFrame = mainFrame.getZonesFrame();
			if (session.getFlag("mon_func_zones", true)) {
				if (mainFrame.getMode() == 0 || mainFrame.getMode() == 1) {
					filterPanel.getZoneButton().setVisible(true);
				}
			} else {
				filterPanel.getZoneButton().setVisible(false);
				if (zonesFrame != null && zonesFrame.isVisible()) {
					zonesFrame.close();
				}
			}
			GFloatPanel routesFrame = mainFrame.getRouteFrame();
			if (session.getFlag("mon_func_routes", true)) {
				if (mainFrame.getMode() == 0 || mainFrame.getMode() == 1) {
					filterPanel.getRouteButton().setVisible(true);
				}
			} else {
				filterPanel.getRouteButton().setVisible(false);
				if (routesFrame != null && routesFrame.isVisible()) {
					routesFrame.close();
				}
			}
			GFloatPanel agroFrame = mainFrame.getAgroFrame();
			if (session.getFlag("mon_func_agro")) {
				if (mainFrame.getMode() == 0 || mainFrame.getMode() == 1) {
					filterPanel.getAgroButton().setVisible(true);
				}
			} else {
				filterPanel.getAgroButton().setVisible(false);
				if (agroFrame != null && agroFrame.isVisible()) {
					agroFrame.close();
				}
			}
			GFloatPanel catalogFrame = mainFrame.getCatalogFrame();
			if (session.getFlag("mon_func_catalog", true)) {
				if (mainFrame.getMode() == 0 || mainFrame.getMode() == 1) {
					filterPanel.getCatalogButton().setVisible(true);
				}
			} else {
				filterPanel.getCatalogButton().setVisible(false);
				if (catalogFrame != null && catalogFrame.isVisible()) {
					catalogFrame.close();
				}
			}
			GFloatPanel mapSearchFrame = mainFrame.getMapSearchFrame();
			if (session.getFlag("mon_map_search", true)) {
				mapSearchPanel.getLayersButton().setVisible(true);
			} else {
				mapSearchPanel.getLayersButton().setVisible(false);
				if (mapSearchFrame != null && mapSearchFrame.isVisible()) {
					mapSearchFrame.close();
				}
			}
			GFloatPanel lsInfoFrame = mainFrame.getLsInfoFrame();
			if (session.getFlag("mon_map_ls", true)) {
				mapSearchPanel.getLsButton().setVisible(true);
			} else {
				mapSearchPanel.getLsButton().setVisible(false);
				if (lsInfoFrame != null && lsInfoFrame.isVisible()) {
					lsInfoFrame.close();
				}
			}
		}
		// Runs even when there is no session.
		reportPanel.refresh();

	}

	public ZoomPanel getModePanel() {
		return modePanel;
	}

	public MapToolbar getMapSearchPanel() {
		return mapSearchPanel;
	}

	public MonitorToolbar getFilterPanel() {
		return filterPanel;
	}

	public HistoryPointsPanel getDateRangePanel() {
		return dateRangePanel;
	}

	public ReportsPageView getReportPanel() {
		return reportPanel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// The exit point is converted into the main panel's coordinates before it is asked to hide
		// floating popups.
		mainFrame.hideFloatingPopups(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), mainFrame));
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Each press clears both modes; the event source and the position then decide which one,
		// if any, starts.
		dragOrigin = e.getLocationOnScreen();
		resizing = false;
		dragging = false;
		// Moving is allowed only when FrameMaximized is false; an absent setting counts as
		// maximized.
		if (e.getSource().equals(this) && !UIManager.settings.getBoolean(UIManager.mainFrame.getName() + "FrameMaximized", true)) {
			dragging = true;
		}
		// only a press in the lower-right triangle of the handle starts a resize
		if (e.getSource().equals(resizeHandle) && e.getX() + e.getY() > resizeHandle.getWidth()) {
			// The map and reports panels stay hidden for the whole resize; mouseReleased shows the
			// one for the current mode again.
			mainFrame.getMapPanel().setVisible(false);
			mainFrame.getReportsPanel().setVisible(false);
			resizing = true;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (dragging) {
			dragging = false;
		}
		// A move needs no cleanup. A resize shows the panel for the current mode again, resets the
		// map renderer and recomputes the viewport at the new size.
		if (resizing) {
			switch (mainFrame.getMode()) {
				case 0:
				case 1:
					mainFrame.getMapPanel().setVisible(true);
				break;
				case 2:
					mainFrame.getReportsPanel().setVisible(true);
				break;
			}
			mainFrame.getMapRenderer().reset();
			mainFrame.updateMapViewport();
			resizing = false;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// dragOrigin is null until the first press, so drag events before any press do nothing.
		if (dragOrigin != null) {
			if (e.getSource().equals(this) && dragging) {
				Point dragEnd = e.getLocationOnScreen();
				// dragVector is the same object as dragEnd, so translating it turns the current
				// screen point into the offset since the last step. A move from (500, 300) to
				// (510, 295) gives (10, -5), and the frame shifts by that amount.
				Point dragVector = dragEnd;
				dragVector.translate(-dragOrigin.x, -dragOrigin.y);
				Point position = UIManager.getLocationMainFrame();
				position.translate(dragVector.x, dragVector.y);
				UIManager.setLocationMainFrame(position);
				// Resetting the origin makes the next step count only new movement.
				dragOrigin = e.getLocationOnScreen();
			} else if (e.getSource().equals(resizeHandle) && resizing) {
				// Width and height grow by the screen movement since the last step. With a width
				// of 800, an origin x of 500 and the pointer now at 530, the new width is 830.
				UIManager.setSizeMainFrame(UIManager.getWidthMainFrame() + e.getXOnScreen() - dragOrigin.x, UIManager.getHeightMainFrame() + e.getYOnScreen() - dragOrigin.y);
				dragOrigin = e.getLocationOnScreen();
			}
		}
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// Both children can still be null if setSize runs before the constructor has created them,
		// so such a call only sizes the panel itself.
		if (innerPanel != null) {
			innerPanel.setSize(width, height);
		}
		// keep the resize handle in the lower-right corner
		if (resizeHandle != null) {
			// With the 12 by 12 handle and a 1000 by 40 panel, the handle is placed at (988, 28).
			resizeHandle.setLocation(width - resizeHandle.getWidth(), height - resizeHandle.getHeight());
		}
	}
}

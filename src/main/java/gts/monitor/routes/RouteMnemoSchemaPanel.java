/*
 * A Swing panel that shows one route: a header with the route name, a coloured HTML summary and
 * select, clear and toggle buttons, and below it a vertical split whose upper half holds device
 * groups (active and idle on the left, late and early on the right) and whose lower half lists
 * route item panels. Callers set a route with setRoute, then fill it with setRouteItems and
 * updateDevices; reports arrive through updateDeviceReport and take effect in refreshDeviceGroups,
 * which moves device panels between groups and updates route markers. The snapshot fields remember
 * the route's start, end and change count at the last rebuild, so hasRouteChanged tells the caller
 * when to rebuild. The panel is also a drag source carrying its grid position, a drop target that
 * reports a dropped grid position, and can be resized from its right and bottom edges or maximized
 * by double-click, all announced through property change events.
 */
package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GFlowLayout;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The panel is its own listener for everything: it registers itself on its split panes, scroll
 * panes, dividers, device group containers and route items, then tells them apart by event source.
 * Mouse events from split panes and scroll panes are converted into this panel's coordinates and
 * handled again with this panel as the source.
 */
public class RouteMnemoSchemaPanel extends GComponent implements Transferable, 
		 DragGestureListener, DragSourceListener, DropTargetListener, ActionListener, 
		 ComponentListener, ContainerListener, MouseMotionListener, MouseInputListener {
	
	/**
	 * Fired with null old and new values when an edge resize starts; propEndChangeSize is fired
	 * the same way when it ends.
	 */
	public static final String propStartChangeSize = "PROP_START_CHANGE_SIZE";
	public static final String propEndChangeSize = "PROP_END_CHANGE_SIZE";
	/**
	 * Fired on a double-click, with the new maximized flag as the new value.
	 */
	public static final String propMaximizeSize = "PROP_MAXIMIZE_SIZE";
	
	/**
	 * Fired from drop with the dropped grid point as the new value.
	 */
	public static final String actionDrop = "ACTION_DROP";
	/**
	 * Used both as the select button's action command and as the property name fired with this
	 * panel as the new value; actionClearRouteBtn works the same way for the clear button.
	 */
	public static final String actionSelectRouteBtn = "ACTION_SELECT_ROUTE_BTN";
	public static final String actionClearRouteBtn = "ACTION_CLEAR_ROUTE_BTN";
	
	/**
	 * Width and height in pixels of each of the three header buttons.
	 */
	private static final int buttonSize = 20;
	
	private Route route;
	/**
	 * Route start stamp, end stamp and change count as of the last setRouteItems or updateDevices;
	 * setRoute zeroes all three so hasRouteChanged compares against them.
	 */
	private long snapshotStart;
	private long snapshotEnd;
	private long snapshotCount;
	
	/**
	 * Grid position copied into the drag payload; every setter calls initTransferData so a new
	 * drag carries the current values.
	 */
	private int gridX;
	private int gridY;
	/**
	 * Stored and returned only; resetScales sets both to zero.
	 */
	private double scaleX;
	private double scaleY;
	private boolean allowWidthChange;
	private boolean allowHeightChange;
	/**
	 * Last mouse point in this panel's coordinates; mouseDragged moves it forward after each
	 * resize step so each step adds only the new movement.
	 */
	private Point pressPoint;
	protected boolean resizingWidth;
	protected boolean resizingHeight;
	/**
	 * When true, both edge-resize checks report false, which also hides the edge lines in paint
	 * and blocks dragging the panel.
	 */
	private boolean maximized;
	
	private GComponent headerPanel;
	private GButton selectRouteButton;
	private GButton clearRouteButton;
	private GButton toggleButton;
	
	private JLabel routeLabel;
	private JLabel summaryLabel;
	
	private GComponent activeGroupPanel;
	private GComponent activeDevicesPanel;
	private GComponent idleDevicesPanel;
	private GScrollPane activeScrollPane;
	
	private GComponent deviationGroupPanel;
	private GComponent lateDevicesPanel;
	private GComponent earlyDevicesPanel;
	private GScrollPane deviationScrollPane;
	
	private JSplitPane upperSplitPane;
	/**
	 * Current fraction of this panel's width taken by the left side; it changes when the user
	 * moves the upper divider. The initializer calls the overridable getLeftRatio during
	 * construction, before a subclass's own fields are set, so an override must not rely on them.
	 */
	private double leftRatio = getLeftRatio();
	
	private GComponent routeItemsPanel;
	private GScrollPane routeItemsScrollPane;
	
	private JSplitPane mainSplitPane;
	/**
	 * Current fraction of this panel's height given to the upper split, kept the same way as
	 * leftRatio for the main divider.
	 */
	private double bottomRatio = getBottomRatio();
	
	/**
	 * True while this panel is being dragged; paint dims it and the drag-enter handlers skip the
	 * drop highlight for it.
	 */
	protected boolean dragging;
	
	/**
	 * True while a drag hovers over this panel; paint draws a double blue frame while this is set
	 * and dragging is false.
	 */
	private boolean dropHighlight;
	private DataFlavor gridPointFlavor;
	private DataFlavor[] transferFlavors;
	private Object gridPoint;
	
	/**
	 * Route item panels in display order; deviceItems holds one DevicePanel per device currently
	 * known to the panel.
	 */
	private List routeItems = new ArrayList();
	private List deviceItems = new ArrayList();
	
	/**
	 * The three steps must run in this order: layout adds the components that createComponents
	 * builds, and initializeComponents attaches drag recognizers to the scroll panes it made.
	 */
	public RouteMnemoSchemaPanel() {
		super(new GridBagLayout(), false);
		
		createComponents();
		layoutComponents();
		
		initializeComponents();
		
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	/**
	 * All four device group containers start hidden and report additions to this panel, which
	 * shows a group once it has children; the clear button and the whole split area stay hidden
	 * until setRoute receives a route.
	 */
	protected void createComponents() {
		super.createComponents();
		
		headerPanel = new GComponent(new GridBagLayout());
		
		routeLabel = GLabel.newInstance("", getRouteFont(), getRouteColor(), JLabel.CENTER);
		summaryLabel = GLabel.newInstance("", getSummaryFont(), getSummaryColor());
		
		selectRouteButton = new ReverseArrowButton(this, this, "0", UIManager.getStrings().get(2134));
		selectRouteButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
		selectRouteButton.setSize(new Dimension(buttonSize, buttonSize));
		selectRouteButton.setPaintBorderForText(false);
		selectRouteButton.setTransparent(true);
		selectRouteButton.setActionCommand(actionSelectRouteBtn);
		
		clearRouteButton = new ForwardArrowButton(this, this, "0", UIManager.getStrings().get(2135));
		clearRouteButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
		clearRouteButton.setSize(new Dimension(buttonSize, buttonSize));
		clearRouteButton.setPaintBorderForText(false);
		clearRouteButton.setTransparent(true);
		clearRouteButton.setActionCommand(actionClearRouteBtn);
		clearRouteButton.setVisible(false);
		
		toggleButton = new GButton(this, UIManager.getImages().get("images/125_.png"), UIManager.getImages().get("images/125_.png"), true);
		toggleButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
		toggleButton.setSize(new Dimension(buttonSize, buttonSize));
		toggleButton.setPaintBorderForText(false);
		toggleButton.setTransparent(true);
		toggleButton.setToolTipText(UIManager.getStrings().get(2171));
		
		activeGroupPanel = new GComponent(new GridBagLayout());
		
		activeDevicesPanel = new GComponent();
		activeDevicesPanel.setVisible(false);
		activeDevicesPanel.addContainerListener(this);
		
		idleDevicesPanel = new GComponent();
		idleDevicesPanel.setVisible(false);
		idleDevicesPanel.addContainerListener(this);
		
		// The active and idle groups share this scroll pane, so the sort code sizes both of them
		// from its size.
		activeScrollPane = new SchemaScrollPane3(this, activeGroupPanel, GScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, GScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		activeScrollPane.addMouseListener(this);
		activeScrollPane.addMouseMotionListener(this);
		
		deviationGroupPanel = new GComponent(new GridBagLayout());
		
		lateDevicesPanel = new GComponent();
		lateDevicesPanel.setVisible(false);
		lateDevicesPanel.addContainerListener(this);
		
		earlyDevicesPanel = new GComponent();
		earlyDevicesPanel.setVisible(false);
		earlyDevicesPanel.addContainerListener(this);
		
		deviationScrollPane = new SchemaScrollPane4(this, deviationGroupPanel, GScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, GScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		deviationScrollPane.addMouseListener(this);
		deviationScrollPane.addMouseMotionListener(this);
		
		upperSplitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, activeScrollPane, deviationScrollPane);
		upperSplitPane.setBackground(null);
		// The ratio is applied again in pixels from componentResized whenever the split pane
		// changes size.
		upperSplitPane.setDividerLocation(leftRatio);
		// Listening on the divider itself lets mousePressed and mouseClicked see presses and
		// double-clicks on it.
		BasicSplitPaneDivider upperDivider = ((BasicSplitPaneUI)upperSplitPane.getUI()).getDivider();
		upperDivider.setBorder(new VerticalDashedBorder(this));
		upperDivider.addMouseListener(this);
		upperSplitPane.setDividerSize(3);
		upperSplitPane.addMouseListener(this);
		upperSplitPane.addMouseMotionListener(this);
		// When this split pane is resized, componentResized re-applies leftRatio and re-sorts the
		// groups for the new widths.
		upperSplitPane.addComponentListener(this);
		
		routeItemsPanel = new GComponent(new GridBagLayout());
		routeItemsScrollPane = new SchemaScrollPane6(this, routeItemsPanel, GScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, GScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		routeItemsScrollPane.addMouseListener(this);
		routeItemsScrollPane.addMouseMotionListener(this);
		// Unlike activeScrollPane, this listener is present from the start, so the first resize of
		// the route item area records bottomRatio from the divider's actual position and then
		// removes itself.
		routeItemsScrollPane.addComponentListener(this);
		
		mainSplitPane = new GSplitPane(JSplitPane.VERTICAL_SPLIT, upperSplitPane, routeItemsScrollPane);
		mainSplitPane.setBackground(null);
		mainSplitPane.setDividerLocation(bottomRatio);
		BasicSplitPaneDivider mainDivider = ((BasicSplitPaneUI)mainSplitPane.getUI()).getDivider();
		mainDivider.setBorder(new HorizontalDashedBorder(this));
		mainDivider.addMouseListener(this);
		mainSplitPane.setDividerSize(3);
		mainSplitPane.addMouseListener(this);
		mainSplitPane.addMouseMotionListener(this);
		mainSplitPane.addComponentListener(this);
		// Hidden until a route is set; the filler added to the same grid cell in layoutComponents
		// takes its space meanwhile.
		mainSplitPane.setVisible(false);
	}
	
	protected void layoutComponents() {
		super.layoutComponents();
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.LINE_START;
		// Header row 0: the route label takes all spare width, followed by the toggle button and
		// then the select and clear buttons.
		headerPanel.add(routeLabel, c);
		
		c.gridx++;
		c.weightx = 0.0;
		c.insets = new Insets(0, 0, 0, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_END;
		headerPanel.add(toggleButton, c);
		
		c.gridx++;
		c.insets = new Insets(0, 0, 0, 0);
		// Select and clear share one cell; setRoute keeps exactly one of them visible.
		headerPanel.add(selectRouteButton, c);
		headerPanel.add(clearRouteButton, c);
		
		// gridx is 2 here, so the summary label on the next row spans all three header columns.
		c.gridwidth = c.gridx + 1;
		c.gridx = 0;
		
		c.gridy++;
		c.weightx = 1.0;
		c.insets = new Insets(2, 0, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		headerPanel.add(summaryLabel, c);
		
		//Active devices
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		activeGroupPanel.add(activeDevicesPanel, gbc);
		
		gbc.gridy++;
		activeGroupPanel.add(idleDevicesPanel, gbc);
		
		gbc.gridy++;
		gbc.weighty = 1.0;
		// The filler with weighty 1.0 absorbs spare height so the active and idle groups stay at
		// the top; the deviation column below repeats this.
		activeGroupPanel.add(new GSpaceComponent(), gbc);
		
		//Deviation devices
		
		GridBagConstraints g = new GridBagConstraints();
		
		g.gridx = 0;
		g.gridy = 0;
		g.weightx = 1.0;
		g.insets = new Insets(0, 0, 0, 0);
		g.fill = GridBagConstraints.BOTH;
		deviationGroupPanel.add(lateDevicesPanel, g);
		
		g.gridy++;
		deviationGroupPanel.add(earlyDevicesPanel, g);
		
		g.gridy++;
		g.weighty = 1.0;
		deviationGroupPanel.add(new GSpaceComponent(), g);
		
		c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.insets = new Insets(2, 2, 0, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		add(headerPanel, c);
		
		c.gridy++;
		c.weighty = 1.0;
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		add(mainSplitPane, c);
		
		// Same constraints as the split pane, so this filler sits in the same cell; GridBagLayout
		// skips invisible components, so the filler takes the height while there is no route.
		add(new GSpaceComponent(), c);
	}
	
	/**
	 * Drag gestures are recognized on the panel and on each scroll pane, so a drag started over
	 * any of them drags the whole panel; only the panel itself accepts drops.
	 */
	protected void initializeComponents() {
		super.initializeComponents();
		
		setBackground(getBackgroundColor());
		
		//Initialize drag'n'drop
		
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
			this, DnDConstants.ACTION_MOVE, this);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
				activeScrollPane, DnDConstants.ACTION_MOVE, this);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
				deviationScrollPane, DnDConstants.ACTION_MOVE, this);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
				routeItemsScrollPane, DnDConstants.ACTION_MOVE, this);
		new DropTarget(this, DnDConstants.ACTION_MOVE, this);
		initTransferData();
	}
	
	/**
	 * Builds a fresh Point from the current grid position and a flavor keyed to its class;
	 * isDataFlavorSupported and drop both compare against this flavor.
	 */
	private void initTransferData() {
		gridPoint = new Point(gridX, gridY);
		gridPointFlavor = new DataFlavor(gridPoint.getClass(), 
				"RouteMnemoSchemaPanel gridXY point object");
		transferFlavors = new DataFlavor[] {gridPointFlavor, null};
	}
	
	protected Color getBackgroundColor() {
		return MnemoPalette.DEFAULT_SCHEMA_COLOR;
	}
	
	/**
	 * Default share of height for the upper split; getLeftRatio gives the default share of width
	 * for the left group column, and both are hooks a subclass may override.
	 */
	protected double getBottomRatio() {
		return 0.3;
	}
	
	protected double getLeftRatio() {
		return 0.5;
	}
	
	/**
	 * Restores each default only when the current ratio differs, converting to pixels from this
	 * panel's size; for example a width of 800 and a ratio of 0.5 puts the upper divider at 400.
	 */
	public void resetDividers() {
		if (leftRatio != getLeftRatio()) {
			leftRatio = getLeftRatio();
			upperSplitPane.setDividerLocation((int)(getWidth() * leftRatio));
		}
		if (bottomRatio != getBottomRatio()) {
			bottomRatio = getBottomRatio();
			mainSplitPane.setDividerLocation((int)(getHeight() * bottomRatio));
		}
	}
	
	public boolean isToggled() {
		return toggleButton.isState();
	}
	
	public Route getRoute() {
		return route;
	}

	/**
	 * Zeroing the snapshot makes hasRouteChanged true for any new route whose start, end or change
	 * count is non-zero, so the caller reloads it. With a route the clear button shows its loader
	 * until setRouteItems hides it; with null every group, route item and device panel is dropped
	 * and onRouteCleared runs.
	 */
	public void setRoute(Route route) {
		this.route = route;
		
		snapshotCount = 0L;
		snapshotEnd = 0L;
		snapshotStart = 0L;
		
		// Clears a loader left from an earlier route before the buttons are switched.
		if (clearRouteButton.isVisibleGLoader())
			clearRouteButton.setVisibleGLoader(false);
		
		if (route != null) {
			selectRouteButton.setVisible(false);
			clearRouteButton.setVisible(true);
			clearRouteButton.setVisibleGLoader(true);
			routeLabel.setText(route.toString());
			mainSplitPane.setVisible(true);
		}
		else {
			selectRouteButton.setVisible(true);
			clearRouteButton.setVisible(false);
			routeLabel.setText("");
			summaryLabel.setText("");
			mainSplitPane.setVisible(false);
			
			activeDevicesPanel.removeAll();
			idleDevicesPanel.removeAll();
			lateDevicesPanel.removeAll();
			earlyDevicesPanel.removeAll();
			
			routeItemsPanel.removeAll();
			routeItems.clear();
			
			deviceItems.clear();
			
			onRouteCleared();
		}
	}
	
	public JLabel getRouteLabel() {
		return routeLabel;
	}
	
	public JLabel getSummaryLabel() {
		return summaryLabel;
	}
	
	protected Color getBorderColor() {
		return MnemoPalette.DEFAULT_GRID_COLOR;
	}
	
	protected Font getRouteFont() {
		return MnemoPalette.DEFAULT_ROUTE_FONT;
	}
	
	protected Color getRouteColor() {
		return MnemoPalette.DEFAULT_ROUTE_COLOR;
	}
	
	protected Font getSummaryFont() {
		return MnemoPalette.DEFAULT_SUMMARY_FONT;
	}
	
	protected Color getSummaryColor() {
		return MnemoPalette.DEFAULT_SUMMARY_COLOR;
	}
	
	protected Color getNeutralColor() {
		return MnemoPalette.DEFAULT_NEUTRAL_COLOR;
	}
	
	protected Color getAheadColor() {
		return MnemoPalette.DEFAULT_TRACKER_DISCONNECT_SIDE_COLOR;
	}
	
	protected Color getReportedColor() {
		return MnemoPalette.DEFAULT_TRACKER_ON_ROUTE_SIDE_COLOR;
	}
	
	protected Color getBehindColor() {
		return MnemoPalette.DEFAULT_TRACKER_DEVIATION_LEFT_SIDE_COLOR;
	}
	
	protected Color getDelayedColor() {
		return MnemoPalette.DEFAULT_TRACKER_DEVIATION_RIGHT_SIDE_COLOR;
	}
	
	/**
	 * Empty hook, called when the route is cleared and also when the toggle button is pressed
	 * while a route is set.
	 */
	protected void onRouteCleared() {
	}
	
	/**
	 * True only with a route whose start stamp, end stamp or change count differs from the values
	 * recorded at the last rebuild.
	 */
	public boolean hasRouteChanged() {
		return (route != null) &&
			   (route.getStartStamp() != snapshotStart || route.getEndStamp() != snapshotEnd ||
			    route.getChangeCount() != snapshotCount);
	}

	/**
	 * Hook that returns null in this class; setRouteItems adds whatever it returns and then
	 * registers a listener on it.
	 */
	protected RouteItemPanel createRouteItem(RouteSummary routeSummary) {
		return null;
	}
	
	/**
	 * Rebuilds the route item column from the summaries, one row per summary with gridy 0, 1, 2
	 * and so on, then adds a weighted filler to push the rows to the top. The old items lose their
	 * component listener so they no longer trigger a relayout. The finally block records the route
	 * snapshot and turns off paint buffering even when the rebuild throws.
	 */
	public synchronized void setRouteItems(List summaries) {
		routeItemsPanel.setPaintBuffer(true);
		try {
			// The first list of items ends the loading state that setRoute started, which also
			// lets the clear button act again.
			if (clearRouteButton.isVisibleGLoader())
				clearRouteButton.setVisibleGLoader(false);
			routeItemsPanel.removeAll();
			
			for (Object obj : routeItems) {
				RouteItemPanel routeItem = (RouteItemPanel)obj;
				routeItem.removeComponentListener(this);
			}
			routeItems.clear();
			
			GridBagConstraints gbc = new GridBagConstraints();
			
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			
			for (Object obj : summaries) {
				RouteItemPanel routeItem = createRouteItem((RouteSummary)obj);
				routeItems.add(routeItem);
				routeItem.addComponentListener(this);
				routeItemsPanel.add(routeItem, gbc);
				gbc.gridy++;
			}
			
			gbc.weighty = 1.0;
			gbc.insets = new Insets(0, 0, 0, 0);
			
			routeItemsPanel.add(new GSpaceComponent(), gbc);
			routeItemsPanel.revalidate();
		}
		finally {
			if (route != null) {
				snapshotStart = route.getStartStamp();
				snapshotEnd = route.getEndStamp();
				snapshotCount = route.getChangeCount();
			}
			
			routeItemsPanel.setPaintBuffer(false);
		}
	}
	
	/**
	 * Hook that returns null in this class; updateDevices registers a mouse listener on what it
	 * returns.
	 */
	protected DevicePanel createDeviceItem(Device device, BReport22 report) {
		return null;
	}
	
	/**
	 * Marks every device panel as not fresh; resetUnlockedReports then drops the report of each
	 * panel that is still not fresh.
	 */
	public synchronized void clearDeviceSelection() {
		for (Object obj : deviceItems) {
			DevicePanel device = (DevicePanel)obj;
			device.setFresh(false);
		}
	}
	
	public synchronized void resetUnlockedReports() {
		for (Object obj : deviceItems) {
			DevicePanel device = (DevicePanel)obj;
			if (!device.isFresh() && device.getReport() != null)
				device.setReport(null);
		}
	}
	
	@SuppressWarnings("unchecked")
	public synchronized void updateDevices(List devices) {
		try {
			// Iterate over a copy, stale items are removed from the list below
			for (Object obj : deviceItems.toArray()) {
				DevicePanel device = (DevicePanel)obj;
				if (devices == null || !devices.remove(device.getDevice())) {
					activeDevicesPanel.remove(device);
					idleDevicesPanel.remove(device);
					
					lateDevicesPanel.remove(device);
					earlyDevicesPanel.remove(device);
					
					for (Object obj2 : routeItems) {
						RouteItemPanel routeItem = (RouteItemPanel)obj2;
						routeItem.remove(device);
					}
					
					deviceItems.remove(device);
				}
			}
			
			// New panels are not added to any container here; refreshDeviceGroups places them.
			if (devices != null) {
				for (Object obj : devices) {
					DevicePanel device = createDeviceItem((Device)obj, null);
					device.addMouseListener(this);
					deviceItems.add(device);
				}
			}
			
			refreshDeviceGroups();
		}
		finally {
			if (route != null) {
				snapshotStart = route.getStartStamp();
				snapshotEnd = route.getEndStamp();
				snapshotCount = route.getChangeCount();
			}
		}
	}
	
	/**
	 * Gives the report to the first panel whose device has the same id; a device with no panel is
	 * ignored. The panel does not change group until refreshDeviceGroups runs.
	 */
	public synchronized void updateDeviceReport(Device device, BReport22 report) {
		if (device == null)
			return;
		
		for (Object obj : deviceItems) {
			DevicePanel devicePanel = (DevicePanel)obj;
			if (devicePanel.getDevice().getId() == device.getId()) {
				devicePanel.setReport(report);
				break;
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public synchronized void refreshDeviceGroups() {
		if (route == null)
			return;
		
		for (Object obj : deviceItems) {
			DevicePanel deviceItem = (DevicePanel)obj;
			deviceItem.refreshText();
			
			BReport22 report = deviceItem.getReport();
			
			// Without a report the device is taken off every route item and out of the deviation
			// groups. A device whose isConnected returns true goes to the idle group and any other
			// device goes to the active group.
			if (report == null) {
				for (Object obj2 : routeItems) {
					RouteItemPanel routeItem = (RouteItemPanel)obj2;
					routeItem.updateMarker(deviceItem.getDevice(), null);
				}
				
				lateDevicesPanel.remove(deviceItem);
				earlyDevicesPanel.remove(deviceItem);
				
				if (deviceItem.getDevice().isConnected()) {
					activeDevicesPanel.remove(deviceItem);
					// The parent check skips re-adding a panel that is already there, so refreshes
					// do not fire container events and re-sort for panels that did not move.
					if (deviceItem.getParent() == null || !deviceItem.getParent().equals(idleDevicesPanel))
						idleDevicesPanel.add(deviceItem);
				}
				else {
					idleDevicesPanel.remove(deviceItem);
					if (deviceItem.getParent() == null || !deviceItem.getParent().equals(activeDevicesPanel))
						activeDevicesPanel.add(deviceItem);
				}
				
				continue;
			}
			
			// With a report, a device whose isConnected returns true leaves both time groups and
			// any other device stays in the active group.
			if (deviceItem.getDevice().isConnected()) {
				activeDevicesPanel.remove(deviceItem);
				idleDevicesPanel.remove(deviceItem);
			}
			else {
				if (deviceItem.getParent() == null || !deviceItem.getParent().equals(activeDevicesPanel))
					activeDevicesPanel.add(deviceItem);
			}
			
			RouteEventType eventType = deviceItem.findRouteSchedule(report.routeScheduleDeviceLink.routeScheduleId);
			
			// Without a matching schedule event the device keeps its old markers and deviation
			// group.
			if (eventType == null)
				continue;
			
			// Deviation is plan minus fact, using departure times when both are positive and
			// otherwise arrival times, else zero. For example, plan 600 and fact 480 give 120;
			// with deviationIntervalLeft 60 the device goes to the late group. Plan 480 and fact
			// 600 give -120, which goes to the early group when it exceeds deviationIntervalRight.
			int delay = 0;
			if ((report.departureTimePlan > 0) && (report.departureTimeFact > 0))
				delay = report.departureTimePlan - report.departureTimeFact;
			else if ((report.arrivalTimePlan > 0) && (report.arrivalTimeFact > 0))
				delay = report.arrivalTimePlan - report.arrivalTimeFact;
			
			if (deviceItem.getDevice().isConnected()) {
				if (delay > 0 && delay > eventType.deviationIntervalLeft) {
					earlyDevicesPanel.remove(deviceItem);
					lateDevicesPanel.add(deviceItem);
				}
				else if (delay < 0 && Math.abs(delay) > eventType.deviationIntervalRight) {
					lateDevicesPanel.remove(deviceItem);
					earlyDevicesPanel.add(deviceItem);
				}
				else {
					lateDevicesPanel.remove(deviceItem);
					earlyDevicesPanel.remove(deviceItem);
				}
			}
			
			// Only the route item that equals the event type receives the report; every other item
			// gets null for this device. A deviating device's marker is brought to the front so it
			// stays visible.
			for (Object obj2 : routeItems) {
				RouteItemPanel routeItem = (RouteItemPanel)obj2;
				DevicePanel newDevicePanel = routeItem.updateMarker(deviceItem.getDevice(), 
						(routeItem.equals(eventType)) ? report : null);
				
				if (newDevicePanel != null && ((delay > 0 && delay > eventType.deviationIntervalLeft) ||
				    (delay < 0 && Math.abs(delay) > eventType.deviationIntervalRight)))
					routeItem.bringToFront(newDevicePanel);
			}
		}
		
		for (Object obj : routeItems) {
			RouteItemPanel routeItem = (RouteItemPanel)obj;
			routeItem.refreshLayout();
		}
		
		updateSummary();
	}
	
	/**
	 * Counts follow the same rules as refreshDeviceGroups: active means isConnected is false,
	 * reported means the panel has a report, and behind or delayed use the same thresholds,
	 * counted only for devices whose isConnected is true. The price and total count always appear;
	 * each other segment appears only when its count is above zero, joined by " / " and coloured
	 * by its getter. For example 5 devices, 2 active, 3 reported and 1 behind give four count
	 * segments and no delayed segment.
	 */
	public void updateSummary() {
		if (route == null)
			return;
		
		int activeDevices = 0;
		int reportedDevices = 0;
		int behindDevices = 0;
		int delayedDevices = 0;
		
		for (Object obj : deviceItems) {
			DevicePanel deviceItem = (DevicePanel)obj;
			
			if (!deviceItem.getDevice().isConnected())
				activeDevices++;
			
			BReport22 report = deviceItem.getReport();
			
			if (report == null)
				continue;
			
			reportedDevices++;
			
			RouteEventType eventType = deviceItem.findRouteSchedule(report.routeScheduleDeviceLink.routeScheduleId);
			
			if (eventType == null)
				continue;
			
			int delay = 0;
			if ((report.departureTimePlan > 0) && (report.departureTimeFact > 0))
				delay = report.departureTimePlan - report.departureTimeFact;
			else if ((report.arrivalTimePlan > 0) && (report.arrivalTimeFact > 0))
				delay = report.arrivalTimePlan - report.arrivalTimeFact;
			
			if (deviceItem.getDevice().isConnected()) {
				if ((delay > 0) && (delay > eventType.deviationIntervalLeft))
					behindDevices++;
				else if ((delay < 0) && (Math.abs(delay) > eventType.deviationIntervalRight))
					delayedDevices++;
			}
		}
		
		String style = "";
		
		// The summary font's style is carried into the HTML; a plain font leaves the style empty,
		// and BOLD + ITALIC is the combined value for both.
		switch (getSummaryFont().getStyle()) {
			case Font.BOLD: style = "font-weight: bold;"; break;
			case Font.ITALIC: style = "font-style: italic;"; break;
			case Font.BOLD + Font.ITALIC: style = "font-weight: bold; font-style: italic;"; break;
		}
		
		StringBuilder summaryText = new StringBuilder();
		
		summaryText.append("<html>");
			summaryText.append("<font style=\"").append(style).append("color: #").append(CommonUtils.colorToHex(getSummaryColor(), true)).append(";\">").append(UIManager.getStrings().get(1584)).append(":").append("&nbsp;").append((route.routeInfo != null) ? String.valueOf(route.routeInfo.price) : "").append("</font>");
			summaryText.append("&nbsp;").append("&nbsp;").append("&nbsp;").append("&nbsp;").append("&nbsp;");
			summaryText.append("<font style=\"").append(style).append("color: #").append(CommonUtils.colorToHex(getSummaryColor(), true)).append(";\">").append(UIManager.getStrings().get(666)).append(" - ").append(deviceItems.size()).append("</font>");
			if (activeDevices > 0)
				summaryText.append(" / <font style=\"").append(style).append("color: #").append(CommonUtils.colorToHex(getAheadColor(), true)).append(";\">").append(UIManager.getStrings().get(669)).append(" - ").append(activeDevices).append("</font>");
			if (reportedDevices > 0)
				summaryText.append(" / <font style=\"").append(style).append("color: #").append(CommonUtils.colorToHex(getReportedColor(), true)).append(";\">").append(UIManager.getStrings().get(2162)).append(" - ").append(reportedDevices).append("</font>");
			if (behindDevices > 0)
				summaryText.append(" / <font style=\"").append(style).append("color: #").append(CommonUtils.colorToHex(getBehindColor(), true)).append(";\">").append(UIManager.getStrings().get(2163)).append(" - ").append(behindDevices).append("</font>");
			if (delayedDevices > 0)
				summaryText.append(" / <font style=\"").append(style).append("color: #").append(CommonUtils.colorToHex(getDelayedColor(), true)).append(";\">").append(UIManager.getStrings().get(2164)).append(" - ").append(delayedDevices).append("</font>");
		summaryText.append("</html>");
		
		summaryLabel.setText(summaryText.toString());
		revalidate();
	}
	
	@SuppressWarnings("unchecked")
	public void refreshItems() {
		for (Object obj : routeItems.toArray()) {
			RouteItemPanel routeItem = (RouteItemPanel)obj;
			if (routeItem == null)
				continue;
			routeItem.refreshLayout();
		}
		routeItemsPanel.revalidate();
	}
	
	@SuppressWarnings("unchecked")
	public synchronized void reinitializeDevices() {
		for (Object obj : deviceItems) {
			DevicePanel deviceItem = (DevicePanel)obj;
			deviceItem.initialize();
		}
		for (Object obj : routeItems.toArray()) {
			RouteItemPanel routeItem = (RouteItemPanel)obj;
			if (routeItem == null)
				continue;
			routeItem.reinitializeMarkers();
		}
	}

	public int getGridX() {
		return gridX;
	}

	/**
	 * Each grid setter rebuilds the transfer data; setGridXY sets both values and rebuilds once.
	 */
	public void setGridX(int gridX) {
		this.gridX = gridX;
		initTransferData();
	}

	public int getGridY() {
		return gridY;
	}

	public void setGridY(int gridY) {
		this.gridY = gridY;
		initTransferData();
	}

	public void setGridXY(int gridX, int gridY) {
		this.gridX = gridX;
		this.gridY = gridY;
		initTransferData();
	}
	
	public double getScaleX() {
		return scaleX;
	}

	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}
	
	public void setScales(double scaleX, double scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	/**
	 * Zero is the reset value for both scales.
	 */
	public void resetScales() {
		scaleX = 0;
		scaleY = 0;
	}

	/**
	 * Allowed resizing is turned off while maximized; isResizableHeight follows the same rule.
	 */
	public boolean isResizableWidth() {
		return allowWidthChange && !maximized;
	}

	public void setResizableWidth(boolean allowWidthChange) {
		this.allowWidthChange = allowWidthChange;
	}
	
	public boolean isResizableHeight() {
		return allowHeightChange && !maximized;
	}

	public void setResizableHeight(boolean allowHeightChange) {
		this.allowHeightChange = allowHeightChange;
	}
	
	public void setResizable(boolean allowWidthChange, boolean allowHeightChange) {
		this.allowWidthChange = allowWidthChange;
		this.allowHeightChange = allowHeightChange;
	}
	
	public boolean isMaximized() {
		return maximized;
	}
	
	/**
	 * Unlike a double-click, this setter fires no property change.
	 */
	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
	}

	/**
	 * Buttons are matched by source or action command. Clear is ignored while the loader shows,
	 * that is between setRoute and the first setRouteItems; otherwise the route is cleared and the
	 * toggle reset before listeners are told. The toggle cannot stay on without a route, and with
	 * a route it calls onRouteCleared.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(selectRouteButton) || event.getActionCommand().equals(actionSelectRouteBtn))
			firePropertyChange(actionSelectRouteBtn, null, this);
		else if ((event.getSource().equals(clearRouteButton) || event.getActionCommand().equals(actionClearRouteBtn))
			&& !clearRouteButton.isVisibleGLoader()) {
			setRoute(null);
			toggleButton.setState(false);
			firePropertyChange(actionClearRouteBtn, null, this);
		}
		else if (event.getSource().equals(toggleButton)) {
			if (route == null)
				toggleButton.setState(false);
			else
				onRouteCleared();
		}
	}

	/**
	 * For each position i, the first later panel with a smaller key is moved to index i, e.g. [3,
	 * 1, 2] becomes [1, 3, 2] and then [1, 2, 3]. Active panels are ordered by the track time of
	 * the device's last point, earliest first, and idle panels by locale-aware comparison of
	 * device names. Any exception stops the reordering, but the layout step still runs. Each group
	 * is then laid out at the scroll pane's size with a left-aligned flow layout, and its
	 * preferred size is set from that layout.
	 */
	private synchronized void sortTimeGroups() {
		if (activeDevicesPanel.isVisible()) {
			try {
				for (int i = 0; i < activeDevicesPanel.getComponentCount(); i++) {
					DevicePanel from = (DevicePanel)activeDevicesPanel.getComponent(i);
					for (int j = i + 1; j < activeDevicesPanel.getComponentCount(); j++) {
						DevicePanel to = (DevicePanel)activeDevicesPanel.getComponent(j);
						if (to.getDevice().getLastPoint().getDateTimeTrack().before(from.getDevice().getLastPoint().getDateTimeTrack())) {
							activeDevicesPanel.setComponentZOrder(to, i);
							break;
						}
					}
				}
			}
			catch (Exception ex) { }
			
			activeDevicesPanel.setSize(activeScrollPane.getSize());
			FlowLayout layout = new GFlowLayout(FlowLayout.LEFT);
			layout.layoutContainer(activeDevicesPanel);
			Dimension size = layout.preferredLayoutSize(activeDevicesPanel);
			activeDevicesPanel.setPreferredSize(size);
		}
		
		if (idleDevicesPanel.isVisible()) {
			try {
				Collator collator = Collator.getInstance();
				for (int i = 0; i < idleDevicesPanel.getComponentCount(); i++) {
					DevicePanel from = (DevicePanel)idleDevicesPanel.getComponent(i);
					for (int j = i + 1; j < idleDevicesPanel.getComponentCount(); j++) {
						DevicePanel to = (DevicePanel)idleDevicesPanel.getComponent(j);
						if (collator.compare(to.getDevice().toString(), from.getDevice().toString()) < 0) {
							idleDevicesPanel.setComponentZOrder(to, i);
							break;
						}
					}
				}
			}
			catch (Exception ex) { }
			
			idleDevicesPanel.setSize(activeScrollPane.getSize());
			FlowLayout layout = new GFlowLayout(FlowLayout.LEFT);
			layout.layoutContainer(idleDevicesPanel);
			Dimension size = layout.preferredLayoutSize(idleDevicesPanel);
			idleDevicesPanel.setPreferredSize(size);
		}
	}
	
	/**
	 * Uses the same single-pass reordering as sortTimeGroups, keyed by the absolute deviation
	 * worked out as in refreshDeviceGroups, so larger deviations move toward the front. A panel
	 * without a report makes the reordering throw, which stops it, but the layout step still runs.
	 */
	private synchronized void sortDeviationGroups() {
		if (lateDevicesPanel.isVisible()) {
			try {
				for (int i = 0; i < lateDevicesPanel.getComponentCount(); i++) {
					BReport22 fromReport = ((DevicePanel)lateDevicesPanel.getComponent(i)).getReport();
					int devFrom = 0;
					if ((fromReport.departureTimePlan > 0) && (fromReport.departureTimeFact > 0))
						devFrom = fromReport.departureTimePlan - fromReport.departureTimeFact;
					else if ((fromReport.arrivalTimePlan > 0) && (fromReport.arrivalTimeFact > 0))
						devFrom = fromReport.arrivalTimePlan - fromReport.arrivalTimeFact;
					for (int j = i + 1; j < lateDevicesPanel.getComponentCount(); j++) {
						DevicePanel to = (DevicePanel)lateDevicesPanel.getComponent(j);
						BReport22 toReport = to.getReport();
						int devTo = 0;
						if ((toReport.departureTimePlan > 0) && (toReport.departureTimeFact > 0))
							devTo = toReport.departureTimePlan - toReport.departureTimeFact;
						else if ((toReport.arrivalTimePlan > 0) && (toReport.arrivalTimeFact > 0))
							devTo = toReport.arrivalTimePlan - toReport.arrivalTimeFact;
						if (Math.abs(devTo) > Math.abs(devFrom)) {
							lateDevicesPanel.setComponentZOrder(to, i);
							break;
						}
					}
				}
			}
			catch (Exception ex) { }
			
			lateDevicesPanel.setSize(deviationScrollPane.getSize());
			FlowLayout layout = new GFlowLayout(FlowLayout.LEFT);
			layout.layoutContainer(lateDevicesPanel);
			Dimension size = layout.preferredLayoutSize(lateDevicesPanel);
			lateDevicesPanel.setPreferredSize(size);
		}
		
		if (earlyDevicesPanel.isVisible()) {
			try {
				for (int i = 0; i < earlyDevicesPanel.getComponentCount(); i++) {
					BReport22 fromReport = ((DevicePanel)earlyDevicesPanel.getComponent(i)).getReport();
					int devFrom = 0;
					if ((fromReport.departureTimePlan > 0) && (fromReport.departureTimeFact > 0))
						devFrom = fromReport.departureTimePlan - fromReport.departureTimeFact;
					else if ((fromReport.arrivalTimePlan > 0) && (fromReport.arrivalTimeFact > 0))
						devFrom = fromReport.arrivalTimePlan - fromReport.arrivalTimeFact;
					for (int j = i + 1; j < earlyDevicesPanel.getComponentCount(); j++) {
						DevicePanel to = (DevicePanel)earlyDevicesPanel.getComponent(j);
						BReport22 toReport = to.getReport();
						int devTo = 0;
						if ((toReport.departureTimePlan > 0) && (toReport.departureTimeFact > 0))
							devTo = toReport.departureTimePlan - toReport.departureTimeFact;
						else if ((toReport.arrivalTimePlan > 0) && (toReport.arrivalTimeFact > 0))
							devTo = toReport.arrivalTimePlan - toReport.arrivalTimeFact;
						if (Math.abs(devTo) > Math.abs(devFrom)) {
							earlyDevicesPanel.setComponentZOrder(to, i);
							break;
						}
					}
				}
			}
			catch (Exception ex) { }
			
			earlyDevicesPanel.setSize(deviationScrollPane.getSize());
			FlowLayout layout = new GFlowLayout(FlowLayout.LEFT);
			layout.layoutContainer(earlyDevicesPanel);
			Dimension size = layout.preferredLayoutSize(earlyDevicesPanel);
			earlyDevicesPanel.setPreferredSize(size);
		}
	}
	
	/**
	 * The split panes re-apply their stored ratios in pixels from this panel's size. A resize of
	 * activeScrollPane or routeItemsScrollPane, listened to only after a divider press or at
	 * startup, records the divider's new position as the ratio; for example a divider at 300 in an
	 * 800-pixel-wide panel gives leftRatio 0.375. Width changes re-sort the groups because their
	 * flow layouts depend on width.
	 */
	public void componentResized(ComponentEvent event) {
		if (event.getSource().equals(upperSplitPane)) {
			upperSplitPane.setDividerLocation((int)(getWidth() * leftRatio));
			sortTimeGroups();
			sortDeviationGroups();
		}
		else if (event.getSource().equals(mainSplitPane)) {
			mainSplitPane.setDividerLocation((int)(getHeight() * bottomRatio));
		}
		else if (event.getSource().equals(activeScrollPane)) {
			leftRatio = (double)(upperSplitPane.getDividerLocation()) / (double)getWidth();
			sortTimeGroups();
			sortDeviationGroups();
			activeScrollPane.removeComponentListener(this); //One time
		}
		else if (event.getSource().equals(routeItemsScrollPane)) {
			bottomRatio = (double)(mainSplitPane.getDividerLocation()) / (double)getHeight();
			sortTimeGroups();
			sortDeviationGroups();
			routeItemsScrollPane.removeComponentListener(this); //One time
			routeItemsPanel.revalidate();
		}
		else if (event.getSource() instanceof RouteItemPanel) {
			routeItemsPanel.revalidate();
		}
	}

	public void componentMoved(ComponentEvent event) {
	}

	public void componentShown(ComponentEvent event) {
	}
	
	public void componentHidden(ComponentEvent event) {
	}

	/**
	 * A group is shown only while it has children, and the sort methods act only on visible
	 * groups, so visibility is updated before sorting.
	 */
	public void componentAdded(ContainerEvent event) {
		if (event.getSource().equals(activeDevicesPanel) || event.getSource().equals(idleDevicesPanel)) {
			activeDevicesPanel.setVisible(activeDevicesPanel.getComponentCount() > 0);
			idleDevicesPanel.setVisible(idleDevicesPanel.getComponentCount() > 0);
			sortTimeGroups();
		}
		else if (event.getSource().equals(lateDevicesPanel) || event.getSource().equals(earlyDevicesPanel)) {
			lateDevicesPanel.setVisible(lateDevicesPanel.getComponentCount() > 0);
			earlyDevicesPanel.setVisible(earlyDevicesPanel.getComponentCount() > 0);
			sortDeviationGroups();
		}
	}
	
	/**
	 * Removals only re-sort; visibility is updated on the next addition.
	 */
	public void componentRemoved(ContainerEvent event) {
		if (event.getSource().equals(activeDevicesPanel) || event.getSource().equals(idleDevicesPanel))
			sortTimeGroups();
		else if (event.getSource().equals(lateDevicesPanel) || event.getSource().equals(earlyDevicesPanel))
			sortDeviationGroups();
	}
	
	/**
	 * A double-click on the panel toggles maximized only with a route set or when already
	 * maximized, so a maximized panel can always be restored. A double-click on a divider restores
	 * its default ratio and drops the one-time listener added by the press, so the reset is not
	 * recorded as a new user ratio.
	 */
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2) {
			if (event.getSource().equals(this) && (route != null || maximized)) {
				maximized = !maximized;
				firePropertyChange(propMaximizeSize, null, maximized);
			}
			else if (event.getSource() instanceof GSplitPane || event.getSource() instanceof GScrollPane)
				mouseClicked(SwingUtilities.convertMouseEvent((Component)event.getSource(), event, this));
			else if (event.getSource().equals(((BasicSplitPaneUI)upperSplitPane.getUI()).getDivider()) && leftRatio != getLeftRatio()) {
				leftRatio = getLeftRatio();
				upperSplitPane.setDividerLocation((int)(getWidth() * leftRatio));
				activeScrollPane.removeComponentListener(this); //One time
			}
			else if (event.getSource().equals(((BasicSplitPaneUI)mainSplitPane.getUI()).getDivider()) && bottomRatio != getBottomRatio()) {
				bottomRatio = getBottomRatio();
				mainSplitPane.setDividerLocation((int)(getHeight() * bottomRatio));
				routeItemsScrollPane.removeComponentListener(this); //One time
			}
		}
	}

	/**
	 * The resize zone is the last 5 pixels of each edge; with width 400 a press at x 396 or more
	 * starts a width resize. The start event fires once even when both edges are grabbed. A
	 * divider press arms a listener so the next resize of that side's scroll pane records the new
	 * ratio.
	 */
	public void mousePressed(MouseEvent event) {
		pressPoint = event.getPoint();
		resizingWidth = false;
		resizingHeight = false;
		
		if (event.getSource().equals(this)) {
			if (pressPoint.x > getWidth() - 5 && isResizableWidth())
				resizingWidth = true;
			if (pressPoint.y > getHeight() - 5 && isResizableHeight())
				resizingHeight = true;
			
			if (resizingWidth || resizingHeight)
				firePropertyChange(propStartChangeSize, null, null);
		}
		else if (event.getSource() instanceof GSplitPane || event.getSource() instanceof GScrollPane)
			mousePressed(SwingUtilities.convertMouseEvent((Component)event.getSource(), event, this));
		else if (event.getSource().equals(((BasicSplitPaneUI)upperSplitPane.getUI()).getDivider())) {
			activeScrollPane.addComponentListener(this); //One time
		}
		else if (event.getSource().equals(((BasicSplitPaneUI)mainSplitPane.getUI()).getDivider())) {
			routeItemsScrollPane.addComponentListener(this); //One time
		}
	}

	/**
	 * Fires the end event only if a resize was in progress, then clears both flags.
	 */
	public void mouseReleased(MouseEvent event) {
		if (resizingWidth || resizingHeight)
			firePropertyChange(propEndChangeSize, null, null);
		
		if (resizingWidth)
			resizingWidth = false;
		if (resizingHeight)
			resizingHeight = false;
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Resizing is incremental: a press at x 398 and a drag to x 410 widen the panel by 12, and
	 * pressPoint moves to 410 so the next step counts from there.
	 */
	public void mouseDragged(MouseEvent event) {
		if (event.getSource().equals(this)) {
			if (resizingWidth)
				setSize(getWidth() + event.getX() - pressPoint.x, getHeight());
			if (resizingHeight)
				setSize(getWidth(), getHeight() + event.getY() - pressPoint.y);
			
			if (resizingWidth || resizingHeight)
				pressPoint = event.getPoint();
		}
		else if (event.getSource() instanceof GSplitPane || event.getSource() instanceof GScrollPane)
			mouseDragged(SwingUtilities.convertMouseEvent((Component)event.getSource(), event, this));
	}
	
	/**
	 * Uses the same 5-pixel zones as mousePressed, with the south-east cursor in the corner, and
	 * leaves the cursor alone during a resize.
	 */
	protected void updateCursor(MouseEvent event) {
		if (event.getSource().equals(this)) {
			if (resizingWidth || resizingHeight)
				return;
			
			Point point = event.getPoint();

			if (point.x > getWidth() - 5 && isResizableWidth()) {
				if (point.y > getHeight() - 5 && isResizableHeight())
					setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
				else
					setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
			}
			else if (point.y > getHeight() - 5 && isResizableHeight())
				setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
			else
				setCursor(Cursor.getDefaultCursor());
		}
		else if (event.getSource() instanceof GSplitPane || event.getSource() instanceof GScrollPane)
			updateCursor(SwingUtilities.convertMouseEvent((Component)event.getSource(), event, this));
	}

	public void mouseMoved(MouseEvent event) {
		updateCursor(event);
	}
	
	/**
	 * Reuses the image while the panel size is unchanged and returns null for a zero width or
	 * height. The whole panel is painted into it, including the overlays from paint, and a black
	 * rectangle is drawn on top.
	 */
	@Override
	public BufferedImage getBufferImage() {
		if (bufferImage == null ||
			bufferImage.getWidth() != getWidth() ||
			bufferImage.getHeight() != getHeight()) {
			
			if (getWidth() <= 0 || getHeight() <= 0)
				return null;
			
			if (bufferImage != null)
				bufferImage.flush();
			bufferImage = new BufferedImage(
				getWidth(),
				getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		}
		
		Graphics2D graphics2D = bufferImage.createGraphics();
		graphics2D.setRenderingHints(RenderingHints);
		paint(graphics2D);
		
		graphics2D.setColor(Color.BLACK);
		graphics2D.drawRect(0, 0, getWidth(), getHeight());
		
		graphics2D.dispose();
		return bufferImage;
	}
	
	public void dragGestureRecognized(DragGestureEvent event) {
		if (resizingWidth || resizingHeight || maximized)
			return;
		// The image is captured before dragging is set, so the drag image does not carry the dark
		// overlay that the panel shows while dragged.
		getBufferImage();
		dragging = true;
		repaint();
		startDragImage(event);
	}
	
	/**
	 * No drag starts without an image, which happens when the panel has no size; the image is
	 * offset 20 pixels from the cursor and this panel acts as both payload and listener.
	 */
	protected void startDragImage(DragGestureEvent event) {
		if (bufferImage == null)
			return;
		event.startDrag(Cursor.getDefaultCursor(), bufferImage, new Point(20, 20), this, this);
	}

	/**
	 * The panel being dragged never highlights itself; the drop-target dragEnter below follows the
	 * same rule.
	 */
	public void dragEnter(DragSourceDragEvent event) {
		if (!dragging) {
			dropHighlight = true;
			repaint();
		}
	}

	public void dragOver(DragSourceDragEvent event) {
	}

	public void dropActionChanged(DragSourceDragEvent event) {
	}

	public void dragExit(DragSourceEvent event) {
		dropHighlight = false;
		if (!dragging)
			repaint();
	}

	/**
	 * Ends the dimmed state whether or not the drop succeeded.
	 */
	public void dragDropEnd(DragSourceDropEvent event) {
		dragging = false;
		repaint();
	}

	public DataFlavor[] getTransferDataFlavors() {
		return transferFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(gridPointFlavor);
	}

	/**
	 * Returns the grid point for any flavor asked for.
	 */
	public Object getTransferData(DataFlavor flavor) {
		return gridPoint;
	}

	public void dragEnter(DropTargetDragEvent event) {
		if (!dragging) {
			dropHighlight = true;
			repaint();
		}
	}

	public void dragOver(DropTargetDragEvent event) {
	}

	public void dropActionChanged(DropTargetDragEvent event) {
	}

	public void dragExit(DropTargetEvent event) {
		dropHighlight = false;
		if (!dragging)
			repaint();
	}

	/**
	 * The dropped grid point is passed on as a property change and the drop is always rejected, so
	 * moving panels is left to the listeners. A failed transfer fires nothing, but the highlight
	 * is still cleared.
	 */
	public void drop(DropTargetDropEvent event) {
		try {
			firePropertyChange(actionDrop, null, event.getTransferable().getTransferData(gridPointFlavor));
		}
		catch (Exception ex) {}
		finally {
			event.rejectDrop();
			dropHighlight = false;
			if (!dragging)
				repaint();
		}
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}
	
	/**
	 * Paints the children first, then a 30 percent dark overlay while dragging, a border-coloured
	 * line on each resizable edge, and a double blue frame while a drop hovers. The frame is
	 * pulled in by one pixel on resizable sides so the edge lines stay visible.
	 */
	@Override
	public void paint(Graphics graphics) {
		Graphics2D g = (Graphics2D)graphics;
		
		g.setRenderingHints(RenderingHints);
		
		super.paint(g);
		
		if (dragging) {
			Composite oldComposite = g.getComposite();
			g.setColor(Color.DARK_GRAY);
			g.setComposite(ALPHA_30);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setComposite(oldComposite);
		}
		
		if (isResizableWidth()) {
			graphics.setColor(getBorderColor());
			graphics.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
		}
		if (isResizableHeight()) {
			graphics.setColor(getBorderColor());
			graphics.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
		}
		
		if (!dragging && dropHighlight) {
			graphics.setColor(Color.BLUE);
			graphics.drawRect(0, 0, getWidth() - 1 - (isResizableWidth() ? 1 : 0), 
					getHeight() - 1 - (isResizableHeight() ? 1 : 0));
			graphics.drawRect(1, 1, getWidth() - 3 - (isResizableWidth() ? 1 : 0), 
					getHeight() - 3 - (isResizableHeight() ? 1 : 0));
		}
	}
	
}

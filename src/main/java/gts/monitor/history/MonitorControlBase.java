package gts.monitor.history;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GGroupBorder;
import gts.common.catalog2.ColoredPanel;
import gts.common.device.Device;
import app.monitor.MainMonitorPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Панель управления с маркером курсора в хвосте
 */
public class MonitorControlBase extends ColoredPanel implements ActionListener, ComponentListener, MouseListener, MouseMotionListener, MouseWheelListener{
    // Ширина шага, начальное смещение и шаг прокрутки в пикселях
    private static final int STEP_WIDTH = 8;
    private static final int BASE_OFFSET = 0;
    private static final int SCROLL_STEP = 8;

    static final Color BORDER_GRAY = new Color(180, 180, 180);
    static final Color DARK_GRAY = new Color(100, 100, 100);
    static final Color LINE_GREEN = new Color(0, 180, 0);
    static Font labelFont = UIManager.getFont("TrackShiftPanel.font");

    GComponent viewport; // display
    // View elements
    HistoryTrackMarkerPanel canvas;
    private GButton shiftButton;

    /**
     * Indexed by step column on the canvas (x / STEP_WIDTH). Each entry is an Integer track point
     * index passed to history.seekTo.
     */
    List positions = new ArrayList();
    int viewWidth; // in pixels
    // Shift interval
    Rectangle2D.Double shiftBounds;

    // Shift body handler
    private Point bodyDragPoint;
    // Marker
    ShiftMarkerView marker;
	/**
	 * The interval spans leftShift steps before the marker and rightShift steps after it. The
	 * defaults are 0 and 8 steps.
	 */
	int leftShift = BASE_OFFSET;
	int rightShift = SCROLL_STEP;

    private Point markerDragPoint;
    // Shift handle areas
    Rectangle leftHandle;
    private Point leftHandleDragPoint;
    Rectangle rightHandle;
    private Point rightHandleDragPoint;

    // GUI parents
    MainMonitorPanel owner;
    HistoryPlayer history;

    // Подложка
    private GGroupBorder trackBorder;
    // Обрамление кнопки
    private GGroupBorder buttonBorder;

	/**
	 * @return левое смещение интервала, т.е. количество оснований "шагов" от маркера до левого края интервала
	 */
	public int getLeftShift() {
		return leftShift;
	}

	/**
	 * @return правое смещение интервала, т.е. количество оснований "шагов" от маркера до правого края интервала
	 */
	public int getRightShift() {
		return rightShift;
	}

	// Constructor
	public MonitorControlBase(MainMonitorPanel mainPanel){
		super(new GridBagLayout(), 40);

		owner = mainPanel;
		history = mainPanel.getHistoryTracker();
		canvas = new HistoryTrackMarkerPanel(this);
		// Canvas and marker mouse events all come to this panel, so each handler checks
		// e.getSource() first.
		canvas.addMouseListener(this);
        canvas.addMouseMotionListener(this);
        canvas.addMouseWheelListener(this);

        canvas.setLocation(0, 0);
        viewport = new GComponent();
        viewport.add(canvas);
        viewport.addComponentListener(this);

		trackBorder = new GGroupBorder();
		GridBagConstraints con = trackBorder.getGridBagConstraints();
        con.weightx = 1.0;
        con.weighty = 1.0;
        con.fill = GridBagConstraints.BOTH;
        trackBorder.add(viewport, con);

		String sb = gts.common.UIManager.getStrings().get(786);
        shiftButton = new GButton(this, sb, gts.common.UIManager.getFontDelta(2, Font.BOLD));
        shiftButton.setPaintBorderForText(false);

        buttonBorder = new GGroupBorder();
		con = buttonBorder.getGridBagConstraints();
		buttonBorder.add(shiftButton, con);

		con = new GridBagConstraints();
        con.gridx = 0;
        con.gridy = 0;
        con.weighty = 1.0;
        con.weightx = 1.0;
        con.fill = GridBagConstraints.BOTH;
        con.insets = new Insets(3, 3, 0, 0);
		add(trackBorder, con);
        con.gridx = con.gridx + 1;
        con.weightx = 0.0;
        con.insets = new Insets(3, 3, 0, 3);
		add(buttonBorder, con);

        marker = new ShiftMarkerView(this);
        marker.addMouseListener(this);
        marker.addMouseMotionListener(this);
        canvas.add(marker);

		// The panel listens to itself only so that mouseExited can hide the floating popups.
		addMouseListener(this);
    }

	/**
	 * При отображении панели прорисовать положение хвоста траектории на треке (границы и метку трека)
	 */
    public void setVisible (boolean visible) {
		super.setVisible(visible);
		if (!visible)
			return;
		
		// Deferred with invokeLater, so the buffer and markers are rebuilt after this call
		// returns.
		SwingUtilities.invokeLater(new TrackShiftRefreshTask(this));
    }

    /**
     * Schedule a redraw of the canvas buffer
     */
    public void scheduleCanvasUpdate() {
    	// В невизибельном состоянии не используем
		if (!isVisible())
			return;
    	
    	// Hidden panels skip the redraw, since setVisible(true) schedules a full refresh anyway.
    	SwingUtilities.invokeLater(new TrackShiftLayoutTask(this));
    }

	/**
	 * Запланировать обновление маркеров холста
	 */
	public void scheduleCanvasRepaint() {
		// В невизибельном состоянии не используем
		if (!isVisible())
			return;
		
		SwingUtilities.invokeLater(new TrackShiftMarkerTask(this));
	}

	/**
	 * Нажатие кнопки - показать/скрыть всплывающую панель
	 */
	public void actionPerformed (ActionEvent e) {
		// Process
		if (e.getSource().equals(shiftButton) && owner != null) {
			TrackStylePanel style = owner.getInfoPopup();
			if (!style.isVisible()) {
				// the button location
				Point location = SwingUtilities.convertPoint(buttonBorder, shiftButton.getLocation(), owner);
				// The popup is right-aligned with the button and sits just above it. x shifts by
				// the button width minus the popup width, and y moves up by the popup height.
				owner.showInfoPopup(new Point(location.x + (shiftButton.getWidth() - style.getWidth()), location.y - style.getHeight()));
			} else {
				style.setVisible(false);
			}
		}
	}

	/**
	 * У панели отсутствует функционал клика
	 */
	public void mouseClicked (MouseEvent e) {}

	/**
	 * Обработка стартовой точки перетаскивания
	 */
	public void mousePressed (MouseEvent e) {
		// Get event common data
		Point p = e.getPoint();
		// Pressed over the marker: enable drag
		if (e.getSource().equals(marker) && !history.isRunning())
			markerDragPoint = p;

		// Pressed over track's space
		if (e.getSource().equals(canvas) && !history.isRunning() &&
			shiftBounds != null && leftHandle != null && rightHandle != null) {
			// Get needed device if exists
			Device device = owner.getSelectedDevice();
			if (device == null) return;

			// Check for enabled line transparent for this device
			if (!device.getRecord().isProtocolFlag3()
				&& gts.common.UIManager.settings.getBoolean("HistoryLineTransparent")
				&& device.getHistoryTrack().isLineTransparent()) {

				// A press inside the interval but off both handles drags the whole body, and a
				// press on a handle resizes that side. Nothing is armed during playback, or before
				// the interval and both handles exist.
				if (shiftBounds.contains(p)
					&& !leftHandle.contains(p)
					&& !rightHandle.contains(p))
					bodyDragPoint = p;
				// Check for over left handle
				if (leftHandle.contains(p))
					leftHandleDragPoint = p;
				// Check for over right handle
				if (rightHandle.contains(p))
					rightHandleDragPoint = p;
			}
		}
	}

	/**
	 * Обработка финишной точки перетаскивания
	 */
	public void mouseReleased (MouseEvent e) {
		// Released over the marker: seek to this point
		if (e.getSource().equals(marker) && markerDragPoint != null) {
			Device device = owner.getSelectedDevice();
			if (device == null) return;

			Point location = marker.getLocation();
			location.x += marker.getWidth() / 2 + 1;
			// Marker centre plus one pixel, rounded to the nearest step column. Example: x 20 and
			// width 16 give 29 / 8 = 3.625, column 4. The seek happens only for a column below
			// positions.size().
			int index = (int) Math.round((double) location.x / (double) STEP_WIDTH);

			if (index < positions.size()) {
				if (!device.getRecord().isProtocolFlag3()
						&& gts.common.UIManager.settings.getBoolean("HistoryLineTransparent")
						&& device.getHistoryTrack().isLineTransparent()) {
					// Difference in steps
					int dx = index - ((int) Math.round(shiftBounds.x / STEP_WIDTH) + leftShift);
					// Update shifts and store them
					leftShift += dx;
					// Shifts are stored per device id, so each device keeps its own interval.
					gts.common.UIManager.settings.put("HistoryTrackShiftPanelMarkerLeft-"
							+ owner.getSelectedDevice().getId(), leftShift);
					rightShift -= dx;
					gts.common.UIManager.settings.put("HistoryTrackShiftPanelMarkerRight-"
							+ owner.getSelectedDevice().getId(), rightShift);
				}

				// Seek to the selected point
				history.seekTo((Integer) positions.get(index));
			}

			// Cleared even when the column is out of range, which ends the drag.
			markerDragPoint = null;
		}

		// Released over canvas
		if (e.getSource().equals(canvas)) {
			Device device = owner.getSelectedDevice();
			if (device == null) return;

			if (!device.getRecord().isProtocolFlag3()
					&& gts.common.UIManager.settings.getBoolean("HistoryLineTransparent")
					&& device.getHistoryTrack().isLineTransparent()) {
				// Release over the shift interval body: seek to the marker position
				if (bodyDragPoint != null) {
					// Marker point
					Point p = marker.getLocation();
					p.x += marker.getWidth() / 2 + 1;
					// Same column rule as a marker release: centre plus one pixel, rounded.
					int index = (int) Math.round((double) p.x / (double) STEP_WIDTH);

					if (index < positions.size())
						history.seekTo((Integer) positions.get(index));

					bodyDragPoint = null;
				}
				// Left handle
				if (leftHandleDragPoint != null) {
					Point p = marker.getLocation();
					p.x += marker.getWidth() / 2 - 1;

					// leftShift becomes the whole steps from the interval's left edge to the
					// marker centre, taken here as centre minus one pixel. Example: centre 40 and
					// edge 16 give 24 / 8 = 3.
					leftShift = (int) Math.round((p.x - shiftBounds.x) / STEP_WIDTH);
					gts.common.UIManager.settings.put("HistoryTrackShiftPanelMarkerLeft-"
							+ owner.getSelectedDevice().getId(), leftShift);
					leftHandleDragPoint = null;

					// Both the markers and the map's history tracks are redrawn, so each shows the
					// new interval.
					canvas.updateMarkers();
					if (owner.getMapPanel() != null
					    && owner.getMapPanel().getMapLayer() != null)
					{ owner.getMapPanel().getMapLayer().repaintHistoryTracks(); }
				}
				// Right handle
				if (rightHandleDragPoint != null) {
					Point p = marker.getLocation();
					p.x += marker.getWidth() / 2 - 1;

					// Whole steps from the marker centre to the interval's right edge. Example: x
					// 16, width 48 and centre 40 give (64 - 40) / 8 = 3.
					rightShift = (int) Math.round((shiftBounds.x + shiftBounds.width - p.x) / STEP_WIDTH);
					gts.common.UIManager.settings.put("HistoryTrackShiftPanelMarkerRight-"
							+ owner.getSelectedDevice().getId(), rightShift);
					rightHandleDragPoint = null;

					canvas.updateMarkers();
					if (owner.getMapPanel() != null
							&& owner.getMapPanel().getMapLayer() != null)
					{ owner.getMapPanel().getMapLayer().repaintHistoryTracks(); }
				}
			}
		}
	}

	public void mouseEntered (MouseEvent e) {}

	// Скрыть все плавающие панельки
	public void mouseExited (MouseEvent e) {
		// Canvas and marker exits also arrive here. Only leaving the panel itself hides the
		// popups, with the point converted to owner coordinates.
		if (e.getSource().equals(this))
			owner.hideFloatingPopups(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), owner));
	}

	public void mouseDragged (MouseEvent e) {
		// Dragging marker
		if (e.getSource().equals(marker) && markerDragPoint != null) {
			Device device = owner.getSelectedDevice();
			if (device == null) return;

			Point location = marker.getLocation();
			Point p = e.getPoint();

			Point newLocation = SwingUtilities.convertPoint(marker, p, canvas);

			// Check border condition for transparent line
			if (!device.getRecord().isProtocolFlag3()
				&& gts.common.UIManager.settings.getBoolean("HistoryLineTransparent")
				&& device.getHistoryTrack().isLineTransparent()) {
				// With a transparent line the marker is held inside the interval first. It is then
				// kept within the view, from 0 to viewWidth - 1.
				if (newLocation.x > shiftBounds.x + shiftBounds.width)
					newLocation.x = (int) Math.round(shiftBounds.x + shiftBounds.width);
				else if (newLocation.x < shiftBounds.x)
					newLocation.x = (int) Math.round(shiftBounds.x);
			}
			// Check extra
			if (newLocation.x < 0)
				newLocation.x = 0;
			else if (newLocation.x > viewWidth - 1)
				newLocation.x = viewWidth - 1;

			// newLocation is the pointer position in canvas coordinates. Shifting it by half the
			// marker width centres the marker on the pointer.
			newLocation.x -= marker.getWidth() / 2;
			marker.setLocation(newLocation.x, location.y);

			repaint();
		}

		// Dragging something over canvas
		if (e.getSource().equals(canvas)) {
	        Device device = owner.getSelectedDevice();
	        if (device == null) return;

			// Check for enabled line transparent for this device
			if (device.getRecord().isProtocolFlag3()
					|| !gts.common.UIManager.settings.getBoolean("HistoryLineTransparent")
					|| !device.getHistoryTrack().isLineTransparent())
				return;

	        // Body dragging
			if (bodyDragPoint != null) {
				Point dragged = e.getPoint();
				// Zeroing y keeps only the horizontal distance from the last accepted drag point.
				dragged.translate(-bodyDragPoint.x, -dragged.y);

				// Point of marker
				Point carriage = marker.getLocation();
				carriage.x += dragged.x;
				// Border conditions
				if (carriage.x >= -(marker.getWidth() / 2 - 1)
						&& carriage.x < viewWidth - (marker.getWidth() / 2 - 1)) {
					// Marker, interval and both handles move together, so the shifts in steps are
					// unchanged. The drag point advances only on an accepted move, so a rejected
					// move is measured again from the last applied position.
					marker.setLocation(carriage);
					shiftBounds.x += dragged.x;
					leftHandle.x += dragged.x;
					rightHandle.x += dragged.x;
					bodyDragPoint = e.getPoint();
				}

				repaint();
			}
			// Left handle dragging
			if (leftHandleDragPoint != null) {
				Point dragged = e.getPoint();
				dragged.translate(-leftHandleDragPoint.x, -dragged.y);

				// Point of marker
				Point carriage = marker.getLocation();
				carriage.x += marker.getWidth() / 2 - 1;
				// Border conditions
				if (shiftBounds.x + dragged.x >= 0.0
						&& shiftBounds.x + dragged.x < carriage.x
						&& shiftBounds.width - dragged.x >= STEP_WIDTH) {
					// The left edge must stay at or right of 0 and left of the marker centre.
					// Moving the edge left widens the interval by the same amount.
					leftHandle.x += dragged.x;
					shiftBounds.x += dragged.x;
					shiftBounds.width += -dragged.x;
					leftHandleDragPoint = e.getPoint();
				}

				repaint();
			}
			// Right handle dragging
			if (rightHandleDragPoint != null) {
				Point dragged = e.getPoint();
				dragged.translate(-rightHandleDragPoint.x, -dragged.y);

				// Point of marker
				Point carriage = marker.getLocation();
				carriage.x += marker.getWidth() / 2 - 1;
				// Border conditions
				if (shiftBounds.x + shiftBounds.width + dragged.x >= carriage.x
						&& shiftBounds.x + shiftBounds.width + dragged.x < viewWidth
						&& shiftBounds.width + dragged.x >= STEP_WIDTH) {
					// The right edge must stay at or right of the marker centre and below
					// viewWidth. Only the width changes here.
					rightHandle.x += dragged.x;
					shiftBounds.width += dragged.x;
					rightHandleDragPoint = e.getPoint();
				}

				repaint();
			}
		}
	}

	public void mouseMoved (MouseEvent e) {
		// Mouse moving over canvas
	    if(e.getSource().equals(canvas)){
	        Device device = owner.getSelectedDevice();
	        // Check for enabled line transparent for this device
			if (device == null
					|| device.getRecord().isProtocolFlag3()
					|| !gts.common.UIManager.settings.getBoolean("HistoryLineTransparent")
					|| !device.getHistoryTrack().isLineTransparent()) {
				// Without a device or a transparent line the handles are inactive, and the default
				// cursor is restored.
				canvas.setCursor(null);
				return;
			}
	        // Handler
	        Point p = e.getPoint();
	        // Left
	        if (leftHandle != null && leftHandle.contains(p))
	            canvas.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
	        // Right
	        else if (rightHandle != null && rightHandle.contains(p))
	            canvas.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
	        // Default
	        else
	            canvas.setCursor(null);
	    }
	}

	/**
	 * Навигация при помощи колеса мыши
	 */
	public void mouseWheelMoved (MouseWheelEvent e) {
		// Check for source
		if (!e.getSource().equals(canvas))
			return;

	    Rectangle visRect = viewport.getVisibleRect();

		// The wheel scrolls only when the canvas is wider than the visible area. Positive units
		// move the canvas left by SCROLL_STEP while its x is above visible width minus canvas
		// width. Other units move it right while x is below 0.
		if (visRect.width < canvas.getWidth()) {
			// Scroll down
			if (e.getUnitsToScroll()> 0) {
				Point start = canvas.getLocation();
				if (start.x > - canvas.getWidth() + visRect.width)
					canvas.setLocation(start.x - SCROLL_STEP, 0);
				// Scroll up
			} else {
				Point start = canvas.getLocation();
				if (start.x < 0)
					canvas.setLocation(start.x + SCROLL_STEP, 0);
			}
		}
	}

	public void componentHidden (ComponentEvent e) {}
	public void componentMoved (ComponentEvent e) {}

	/**
	 * При изменении размера области просмотра подогнать размер холста и перерисовать его
	 */
	public void componentResized (ComponentEvent e) {
		if (e.getSource().equals(viewport)) {
			// The canvas takes the viewport's size, and its buffer is rebuilt for that size.
			canvas.setSize(viewport.getSize());
			canvas.redrawBuffer();
		}
	}
	public void componentShown (ComponentEvent e) {}
}

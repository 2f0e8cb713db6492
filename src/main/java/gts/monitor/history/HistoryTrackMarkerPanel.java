/*
 * Draws a strip for the selected device's history track: a base line with one tick every 8 pixels
 * per shown point, a stronger shift window around the current position, and a marker with a
 * date-time label. redrawBuffer rebuilds state.positions, sizes the panel and renders the line and
 * ticks into an off-screen image. updateMarkers uses those positions and that width to scroll the
 * panel inside the viewport and to place shiftBounds, both handles and the marker. paint draws the
 * shift segment and label, then the buffer, then the marker. All layout values live on the shared
 * MonitorControlBase state, so updateMarkers needs redrawBuffer to have filled positions first.
 */
package gts.monitor.history;

import gts.client.swing.GComponent;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.history.HistoryTrackPoint;
import gts.common.map.style.LineStyle;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

class HistoryTrackMarkerPanel extends JComponent {
	final MonitorControlBase state; // organizational links for state, data, and UI elements

	/**
	 * Composite for the full track line; it halves the colour's alpha only when transparency is on
	 * both in the settings and on the track, otherwise it is the same object as opaqueComposite.
	 */
	private AlphaComposite transparentComposite;
	private AlphaComposite opaqueComposite;
	/**
	 * Off-screen image of the track line and ticks, reused until the panel size changes.
	 */
	private BufferedImage buffer; 
	/**
	 * Null when no device is selected; both redraw methods then return early and paint skips the
	 * shift window.
	 */
	private LineStyle lineStyle;

    HistoryTrackMarkerPanel(final MonitorControlBase state) {
        this.state = state;
        super();
    }
	
	/**
	 * Alpha comes from the line colour: alpha 200 gives 200/255 ≈ 0.78 for the opaque composite
	 * and ≈ 0.39 for the transparent one. With no device only lineStyle is cleared, which is
	 * enough to stop all drawing that uses the composites.
	 */
	private void updateStyle() {
		Device dm = state.owner.getSelectedDevice();
		
		if (dm != null) {
			lineStyle = dm.getHistoryTrack().getLineStyle();
			opaqueComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (lineStyle.getColor().getAlpha() / 255.0));
			transparentComposite = UIManager.settings.getBoolean("HistoryLineTransparent").booleanValue() && dm.getHistoryTrack().isLineTransparent() ?
					AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (lineStyle.getColor().getAlpha() / 255.0 / 2)) :
					opaqueComposite;
		} else {
			lineStyle = null;
		}
	}

	/**
	 * Centres the shift window in the viewport by moving this panel, then records the window, its
	 * two 4-pixel handles and the marker position on the shared state.
	 */
	final void updateMarkers() {
        updateStyle();
        
		if (lineStyle == null) { 
			return;
		}
        
		Device dm = state.owner.getSelectedDevice();
		
		if (dm != null) {
			// The shift window collapses to zero width when the record sets protocol flag 3 or
			// transparency is off in the settings or on the track.
			if (dm.getRecord().isProtocolFlag3() || !UIManager.settings.getBoolean("HistoryLineTransparent") || !dm.getHistoryTrack().isLineTransparent()) {
				state.leftShift = 0;
				state.rightShift = 0;
			} else {
				// Shift sizes are stored per device id, defaulting to 0 points left and 8 points
				// right.
				state.leftShift = UIManager.settings.getInteger("HistoryTrackShiftPanelMarkerLeft-" + dm.getId(), Integer.valueOf(0));
				state.rightShift = UIManager.settings.getInteger("HistoryTrackShiftPanelMarkerRight-" + dm.getId(), Integer.valueOf(8));
			}
		} else {
			state.leftShift = 0;
			state.rightShift = 8;
		}
		
		// With no track or an empty one the panel, window and marker keep their previous places.
		if (state.history.getTrack() != null && !state.history.getTrack().isEmpty()) {
			int trackIndex = state.positions.indexOf((int) state.history.getPosition());

			if (state.viewport.getWidth() < getWidth()) {
				final Point p = getLocation();

				final int step = 8;
				// Example: trackIndex 50, leftShift 0, panel at x -100, viewport 200 wide gives dx
				// = 400 - (100 + 100) = 200 and k = 25, so the panel moves to -300 and the
				// window's left edge lands at the viewport centre.
				int dx = (trackIndex - state.leftShift) * step - (Math.abs(p.x) + state.viewport.getWidth() / 2);
				int k = (int) (dx / (double) step);

				// The panel moves right only when already scrolled, so a window left of centre at
				// x 0 stays put.
				if (dx > 0 || dx < 0 && p.x < 0) {
					// Clamp so no gap opens at the left edge; the inner branch likewise keeps the
					// right edge filled by pinning the panel to viewport width minus panel width.
					if (p.x - k * step > 0) {
						setLocation(0, 0);
					} else {
						if (p.x - k * step + getWidth() > state.viewport.getWidth()) {
							setLocation(p.x - k * step, 0);
						} else {
							setLocation(state.viewport.getWidth() - getWidth(), 0);
						}
					}
				}
			} else {
				// The panel fits in the viewport, so it stays at the origin.
				setLocation(0, 0);
			}

			// Window spans leftShift points before the current one to rightShift points after it,
			// along the bottom line; with shifts 0 and 8 at index 10 it runs from x 80, 64 pixels
			// wide.
			state.shiftBounds = new Rectangle2D.Double((trackIndex - state.leftShift) * 8, getHeight() - 2 - lineStyle.getWidth(), (state.leftShift + state.rightShift) * 8, lineStyle.getWidth());

			// Handles share the window's height and sit inside its two ends.
			state.leftHandle = new Rectangle(0, 0, Math.round(4), (int) Math.round(state.shiftBounds.height));
			state.leftHandle.setLocation((int) Math.round(state.shiftBounds.x), (int) Math.round(state.shiftBounds.y));

			state.rightHandle = new Rectangle(0, 0, Math.round(4), (int) Math.round(state.shiftBounds.height));
			state.rightHandle.setLocation((int) Math.round(state.shiftBounds.x + state.shiftBounds.width - state.rightHandle.width), (int) Math.round(state.shiftBounds.y));

			// Marker is centred vertically on the line and horizontally on the current tick at
			// trackIndex * 8 - 1, as drawn in redrawBuffer.
			int y = (int) Math.round(state.shiftBounds.y + lineStyle.getWidth() / 2.0) - (int) Math.round(state.marker.getHeight() / 2.0);
			// Example: trackIndex 5 and marker width 10 give x = 39 - 4 = 35.
			int x = (trackIndex > 0 ? trackIndex * 8 - 1 : 0) - ((int) Math.round(state.marker.getWidth() / 2.0) - 1);
			state.marker.setLocation(x, y);
		}
	}

	/**
	 * Rebuilds positions, resizes the panel and repaints the buffer from the current track.
	 */
	final void redrawBuffer() {
        Composite composite;

        updateStyle();

        if (lineStyle == null) {
			return;
		}

        // Maps each shown point's index to its index in the full track; updateMarkers and paint
        // translate between the two through it.
        state.positions = new ArrayList<>();

        List<HistoryTrackPoint> points = new ArrayList<>();

		if (state.history.getTrack() != null) {
			Object trackPoints[] = state.history.getTrack().toArray(); // get track points
			for (int i = 0; i < trackPoints.length; i++) { // fill points array
				HistoryTrackPoint draw = (HistoryTrackPoint) trackPoints[i];
				if (draw.isShowPoint()) { // add only shown points
					points.add(draw);

					state.positions.add(i); // store position relevant to history track data
				}
			}
            
            final int step = 8;
            // Eleven shown points give 80 pixels; with zero or one point the width falls back to
            // the panel height.
            state.viewWidth = (state.positions.size() - 1) * step; // single view width
			if (state.viewWidth <= 0) {
				state.viewWidth = getHeight();
			}
            // Width never drops below the viewport, so the strip always fills it.
            final Dimension con = new Dimension(Math.max(state.viewWidth, state.viewport.getWidth()), getHeight());
			setSize(con);
			setMinimumSize(con);
			setPreferredSize(con);
			setMaximumSize(con);
		}

		// A new image is made only when the panel size changed; the old one is flushed first to
		// release its pixels.
		if (buffer == null
            || buffer.getWidth() != getWidth()
            || buffer.getHeight() != getHeight()) {
			if (buffer != null) {
				buffer.flush();
			}
			buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
        Graphics2D g = buffer.createGraphics();
		g.setRenderingHints(GComponent.RenderingHints);
        composite = g.getComposite();
		g.setColor(GComponent.COLOR_TRANSPARENT);
		// Src replaces pixels instead of blending, so the transparent fill actually erases the
		// previous frame.
		g.setComposite(AlphaComposite.Src);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setComposite(composite);
        if (!points.isEmpty()) {
            int px;

            final int h = getHeight() - 2;

            // draw track line along the bottom
            {
                GeneralPath line = new GeneralPath();
                line.moveTo(0, h - lineStyle.getWidth() / 2f);
                line.lineTo(state.viewWidth - 1, h - lineStyle.getWidth() / 2f);
                composite = g.getComposite();
				Stroke s = g.getStroke();
                // derive keeps the alpha but uses SRC, so the inner line replaces the outline
                // pixels under it rather than blending over them.
                g.setComposite(transparentComposite.derive(AlphaComposite.SRC));
                if (lineStyle.getOutlineColor() != null) {
                    g.setColor(lineStyle.getOutlineColor());
                    g.setStroke(lineStyle.getOutlineStroke(0));
                    g.draw(line);
                }
                g.setColor(lineStyle.getColor());
                g.setStroke(lineStyle.getStroke(0));
                g.draw(line);
                g.setComposite(composite);
				g.setStroke(s);
            }

			{
				final Color pointStart = MonitorControlBase.LINE_GREEN;
				final Color pointYellow = Color.YELLOW;
				final Color pointRed = Color.RED;

				// draw base line
				g.setFont(MonitorControlBase.labelFont);
				// Dark gray also stays the tick colour for points that are neither alerts nor type
				// 0 or 1.
				g.setColor(MonitorControlBase.DARK_GRAY);
				g.drawLine(0, h, state.viewWidth, h);

				// draw points
				final int valueSmall = (int) (lineStyle.getWidth() + lineStyle.getOutlineWidth()) / 2;
				// Example: line width 4 and outline 2 give ticks 3 pixels high and every tenth one
				// 12 pixels.
				final int valueLarge = 4 * valueSmall;
				for (int i = 0; i < points.size(); i++) {
					HistoryTrackPoint t = points.get(i);
					final int minute = 10;
					// An alert wins over the type colour: red, else green for type 0, else yellow
					// for type 1, else the previous colour.
					if (t.containsEventAlert()) {
						g.setColor(pointRed);
					} else if (t.getType() == 0) {
						g.setColor(pointStart);
					} else if (t.getType() == 1) {
						g.setColor(pointYellow);
					}
					if (i > 0) {
						// Tick x matches the marker placement in updateMarkers; the first tick
						// sits at 0 and is drawn tall.
						px = i * 8 - 1;
						if (i % (minute) == 0) {
							g.drawLine(px, h, px, h - valueLarge);
						} else {
							g.drawLine(px, h, px, h - valueSmall);
						}
					} else {
						g.drawLine(0, h, 0, h - valueLarge);
					}
				}
			}
		}
		g.dispose();
	}

	/**
	 * Paints the opaque shift segment and the marker's date label, then the buffer over them, then
	 * the marker.
	 */
	@Override
	public void paint(Graphics g) {
		Point p;
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHints(GComponent.RenderingHints);
        // Visible part of the canvas, widened to the whole track so the segment is clipped only by
        // the window's own span.
        final Rectangle clip = state.canvas.getVisibleRect();
		Shape s = g2.getClip();

        if (lineStyle != null
            && state.shiftBounds != null
            && state.history.getTrack() != null
            && !state.history.getTrack().isEmpty()) {
			
			GeneralPath shiftPathA = new GeneralPath();
			shiftPathA.moveTo(state.shiftBounds.x, state.shiftBounds.y + state.shiftBounds.height / 2);
			shiftPathA.lineTo(state.shiftBounds.x + state.shiftBounds.width - 1, state.shiftBounds.y + state.shiftBounds.height / 2);

			clip.width = state.viewWidth;
			// Same vertical extent as the visible area, but limited horizontally to the shift
			// window.
			Rectangle clipB = new Rectangle((int) Math.round(state.shiftBounds.x), clip.y, (int) Math.round(state.shiftBounds.width), clip.height);

			g2.setClip(clip);
			
			Composite composite = g2.getComposite();
			Stroke stroke = g2.getStroke();
			
			g2.setClip(clipB.intersection(clip));
			// The opaque composite makes the window stand out against the buffer's transparent
			// line.
			g2.setComposite(opaqueComposite.derive(AlphaComposite.SRC));
			if (lineStyle.getOutlineColor() != null) {
				g2.setColor(lineStyle.getOutlineColor());
				g2.setStroke(lineStyle.getOutlineStroke(0));
				g2.draw(shiftPathA);
			}
			g2.setColor(lineStyle.getColor());
			g2.setStroke(lineStyle.getStroke(0));
			g2.draw(shiftPathA);
			g2.setStroke(stroke);
			g2.setComposite(composite);  
			g2.setClip(s);

			int index = -1;
			HistoryTrackPoint object = null;

			p = state.marker.getLocation();
			// Reverses the placement in updateMarkers: x 35 with width 10 gives 39, and round(39 /
			// 8.0) = 5 recovers the point index.
			p.x = p.x + state.marker.getWidth() / 2 - 1;

			index = (int) Math.round(p.x / 8.0);
			if (index >= 0 && index < state.positions.size()) {
				// If the track changed since positions was built, the lookup can throw; object
				// then stays null and no label is drawn.
				try {
					object = (HistoryTrackPoint) state.history.getTrack().get((int) state.positions.get(index));
				} catch(IndexOutOfBoundsException e) {
				}
				if (object != null) {
					// Example: width plus outline of 6 gives dy 12, placing the label baseline 2
					// pixels above the tallest ticks.
					final int dy = (int) (lineStyle.getWidth() + lineStyle.getOutlineWidth()) * 2;
					String strx;
					g2.setColor(MonitorControlBase.DARK_GRAY);
					g2.setFont(MonitorControlBase.labelFont);
					strx = object.getDateTimeTrackFormatted();
					int sw = g2.getFontMetrics().stringWidth(strx);
					// A label that would pass the right edge is drawn ending at the marker instead
					// of starting there.
					if (p.x + sw > getWidth()) {
						g2.drawString(strx, p.x - sw, getHeight() - 2 - dy - 2);
					} else {
						g2.drawString(strx, p.x, getHeight() - 2 - dy - 2);
					}
					g2.setClip(clip);
				}
			}
		}

        if (buffer != null) {
			g2.drawImage(buffer, 0, 0, null);
		}

		if (state.marker.isVisible()) {
			Rectangle r = state.marker.getBounds();
			// The marker paints in its own coordinates, so the graphics are shifted to its bounds
			// and back.
			g2.translate(r.x, r.y);
            state.marker.paint(g);
            g2.translate(-r.x, -r.y);
		}
	}
}

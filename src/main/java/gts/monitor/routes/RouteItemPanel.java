/*
 * Draws a route as one or two horizontal bands with zone circles, zone labels and device markers,
 * and computes its own height. setBounds is the layout pass: from the model's zone ids and
 * cumulative distances it builds band rectangles, tick and end-label boxes and label strings,
 * stacks rows to get the height, then re-anchors every marker. updateMarker adds, moves or removes
 * markers, placing each above its band in proportion to the reported distance. paint renders bands
 * and labels into an off-screen buffer before the child markers, while mouse handlers raise
 * hovered markers and show zone tooltips.
 */
package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.client.swing.GComponent;
import gts.common.device.Device;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteZone;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class RouteItemPanel extends GComponent 
							implements MouseListener, 
						   	   			MouseMotionListener {
	/**
	 * Source of the zone ids, cumulative distances, direction and change-direction zone used by
	 * layout and painting.
	 */
	private RouteSummary model;
	/**
	 * One Rectangle per band, filled by setBounds: one entry normally, two when the route changes
	 * direction at a zone.
	 */
	private List bandBounds;
	/**
	 * Total distance of each band as a Double, parallel to bandBounds; tick and marker x positions
	 * are scaled by it.
	 */
	private List bandDistances;
	/**
	 * A Rectangle[] per band with one slot per zone: slots 0 and last hold end-label boxes, and
	 * the middle slots hold tick boxes used for labels and tooltip hit tests.
	 */
	private List tickBounds;
	/**
	 * A String[] per band, parallel to tickBounds; an entry stays null where no zone is found for
	 * the id.
	 */
	private List tickLabels;
	/**
	 * DevicePanel children in insertion order, kept in step with the child components by
	 * updateMarker.
	 */
	private List markers;
	
	private static final int verticalGap = 10;
	private static final int lineWidth = 2;
	private static final int labelGap = 5;
	/**
	 * Applied only while bands and labels are drawn into the buffer; the static block adds
	 * fractional metrics and shape antialiasing.
	 */
	private static RenderingHints textHints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, 
																 RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	static {
		textHints.put(RenderingHints.KEY_FRACTIONALMETRICS, 
					  RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		textHints.put(RenderingHints.KEY_ANTIALIASING, 
					  RenderingHints.VALUE_ANTIALIAS_ON);
	}
	
	public RouteItemPanel(RouteSummary model) {
		this.model = model;
		super(null, false);
		
		bandBounds = new ArrayList();
		bandDistances = new ArrayList();
		tickBounds = new ArrayList();
		markers = new ArrayList();
		
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		
		// Listening to itself drives zone tooltips in mouseMoved; each marker gets the same
		// listener in updateMarker.
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * The passed height is ignored; the layout decides it. The fields switch to the new layout
	 * together at the end, and when the zone data fails the check below they become empty lists
	 * with height 0.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		List bands = new ArrayList();
		List bandDistances = new ArrayList();
		List distanceArrays = new ArrayList();
		List ticks = new ArrayList();
		List labels = new ArrayList();
		
		int y0 = 0;
		// The marker row is the tallest marker or at least 20 px, plus verticalGap.
		int line0 = 20;
		for (Iterator it = markers.iterator(); it.hasNext(); ) {
			DevicePanel panel = (DevicePanel)it.next();
			line0 = Math.max(line0, panel.getHeight());
		}
		line0 += verticalGap;
		
		// Needs at least two zones and exactly one distance per gap between zones; distances are
		// cumulative from the first zone, as the subtractions below assume.
		if (model.getZoneIds() != null && model.getZoneIds().length > 1 && 
			model.getDistances() != null && model.getDistances().length == model.getZoneIds().length - 1) {
			
			int line1;
			// Vertical room reserved for the band row, so the largest of the band and both circle
			// sizes fits.
			int maxEndSize = Math.max(Math.max(bandHeight(), endCircleSize()), tickCircleSize());
			
			// Splits the route into two bands at the change zone, which ends the first band and
			// starts the second; if that id is not among the zones, no band is built.
			if (model.getChangeDirectZoneId() != 0) {
				int changeIndex = -1;
				
				for (int i = 0; i < model.getZoneIds().length; ++i) {
					if (model.getZoneIds()[i] == model.getChangeDirectZoneId()) {
						changeIndex = i;
						break;
					}
				}
				
				if (changeIndex != -1) {
					Rectangle b1 = new Rectangle(0, 0, width, bandHeight());

					// A band thinner than the end circles is inset by half a circle on each side
					// so the circles cap its ends: size 18 gives x = 8 and width reduced by 18.
					if (bandHeight() < endCircleSize()) {
						b1.x = endCircleSize() / 2 - 1;
						b1.width -= endCircleSize();
					}
					
					bands.add(b1);
					bands.add(new Rectangle(b1));
					ticks.add(new Rectangle[changeIndex + 1]);
					ticks.add(new Rectangle[model.getZoneIds().length - changeIndex]);
					
					// Both bands include the change zone: with 5 zones and changeIndex 2, the
					// label arrays get 3 and 3 slots and the distance arrays 2 and 2.
					labels.add(new String[changeIndex + 1]);
					labels.add(new String[model.getZoneIds().length - changeIndex]);

					distanceArrays.add(new double[((Rectangle[])ticks.get(0)).length - 1]);
					distanceArrays.add(new double[((Rectangle[])ticks.get(1)).length - 1]);
					
					String[] labelArr = (String[])labels.get(0);
					double[] distances = (double[])distanceArrays.get(0);
					double changeDist = 0;
					
					for (int i = 0; i < model.getZoneIds().length; ++i) {
						RouteZone station = stationFor(model.getZoneIds()[i]);
						if (i <= changeIndex) {
							if (station != null) {
								labelArr[i] = station.toString();
							}
							if (i > 0) {
								distances[i - 1] = model.getDistances()[i - 1];
							}
						}
							
						// At the change zone the first band's total is its last cumulative
						// distance, and filling switches to the second band's arrays, where the
						// same zone also takes index 0.
						if (i == changeIndex) {
							changeDist = distances[distances.length - 1];
							bandDistances.add(changeDist);
								
							labelArr = ((String[])labels.get(1));
							distances = ((double[])distanceArrays.get(1));
						}

						if (i >= changeIndex) {
							if (station != null) {
								labelArr[i - changeIndex] = station.toString();
							}
							if (i > changeIndex) {
								// Second-band distances are rebased to the change zone, so a
								// cumulative 50 with changeDist 40 becomes 10.
								distances[i - changeIndex - 1] = model.getDistances()[i - 1] - changeDist;
							}
						}
					}
					
					bandDistances.add(distances[distances.length - 1]);
				}
			}
			else {
				Rectangle b0 = new Rectangle(0, 0, width, bandHeight());

				if (bandHeight() < endCircleSize()) {
					b0.x = endCircleSize() / 2 - 1;
					b0.width -= endCircleSize();
				}
				
				bands.add(b0);
				// A single band uses the model's overall distance as its total and reads the
				// model's distances array directly.
				bandDistances.add(model.getDistance());
				ticks.add(new Rectangle[model.getZoneIds().length]);
	
				String[] labelArr = new String[model.getZoneIds().length];
				labels.add(labelArr);
				distanceArrays.add(model.getDistances());
				
				for (int i = 0; i < model.getZoneIds().length; ++i) {
					RouteZone station = stationFor(model.getZoneIds()[i]);
					if (station != null) {
						labelArr[i] = station.toString();
					}
				}
				
			}

			// Each band adds a row: marker space, the band with its circles, two tick-label lines,
			// then the end-label line.
			for (int i = 0; i < bands.size(); ++i) {
				y0 += line0;
				
				Rectangle b = (Rectangle)bands.get(i);
				// The band's top sits b.x below the row start, so the horizontal inset also shifts
				// it down.
				b.y = (y0 - 1) + b.x + 1;
				
				y0 += maxEndSize;
				y0 += lineWidth;
				
				Rectangle[] t = (Rectangle[])ticks.get(i);
				
				FontMetrics fm = getFontMetrics(tickFont());
				line1 = fm.getHeight() * 2;

				double[] dArr = (double[])distanceArrays.get(i);
				
				double prevDistance = 0;
				// Only inner zones get tick boxes. With width 200, distances {10, 30, 40} and
				// total 40, zone 1 is at x 50 and zone 2 at x 150 before the band offset.
				for ( int j = 1; j < t.length - 1; j++) {
					Rectangle r = new Rectangle();
					r.y = y0 - 1;
					r.height = line1;
					r.x = (int) Math.round((double) b.width * dArr[j - 1] /
							(Double) bandDistances.get(i));
					// Direction 2 and the second band run right to left, so positions are mirrored
					// from the band's right end.
					if (model.getDirect() == 2 || i == 1) {
						r.x = b.x + b.width - r.x;
					}
					else {
						r.x += b.x;
					}
					// Width is the smaller gap to the neighbouring zones, then centered: for zone
					// 1 above the gaps give 50 and 100, so the box is 50 wide starting at 25.
					r.width = (int) Math.round((double) b.width * (dArr[j - 1] - prevDistance) / 
											   (Double) bandDistances.get(i));
					prevDistance = dArr[j - 1];
					r.width = Math.min(r.width, 
										(int) Math.round((double) b.width * (dArr[j] - prevDistance) / 
														 (Double) bandDistances.get(i)));
					r.x -= r.width / 2;
					t[j] = r;
					
				}
				
				y0 += line1;
				y0 += labelGap;
				
				fm = getFontMetrics(labelFont());
				
				String[] lbls = (String[])labels.get(i);
				line1 = fm.getHeight();
				// End-label boxes span their text width plus labelGap, one flush left at x 0 and
				// one flush right at width - 1.
				Rectangle r = new Rectangle(0, y0 - 1, 
											labelWidth(fm, lbls[i == 1 || model.getDirect() == 2 ? lbls.length - 1 : 0]) + 
											labelGap, 
											line1);
				// On a mirrored band the last zone's label takes the left box and the first zone's
				// label the right box.
				t[i == 1 || model.getDirect() == 2 ? t.length - 1 : 0] = r;
				r = new Rectangle(r);
				r.width = labelWidth(fm, lbls[i == 1 || model.getDirect() == 2 ? 0 : lbls.length - 1]) + 
						  labelGap;
				r.x += width - r.width - 1;
				t[i == 1 || model.getDirect() == 2 ? 0 : t.length - 1] = r;
				
				y0 += line1;
			}
		}

		this.bandBounds = bands;
		this.bandDistances = bandDistances;
		this.tickBounds = ticks;
		this.tickLabels = labels;

		// The preferred size reports the stacked height and leaves the width to the enclosing
		// layout.
		super.setBounds(x, y, width, y0);
		setPreferredSize(new Dimension(0, y0));
		
		// Markers are re-anchored against the new band rectangles.
		for (Iterator it = markers.iterator(); it.hasNext(); ) {
			placeMarker((DevicePanel)it.next());
		}
	}
	
	/**
	 * Re-runs the full layout with the current bounds, rebuilding bands and re-placing markers.
	 */
	public void refreshLayout() {
		setBounds(getBounds());
	}
	
	public RouteSummary getModel() {
		return model;
	}
	
	/**
	 * A null label measures as zero width, so missing zone names still leave labelGap.
	 */
	private static int labelWidth(FontMetrics fm, String s) {
		return s == null ? 0 : fm.stringWidth(s);
	}
	
	/**
	 * Yields no zone here, so every label stays null unless this is overridden.
	 */
	protected RouteZone stationFor(int stationCode) {
		return null;
	}
	
	/**
	 * Sizes, colors and fonts below are overridable; bandHeight, endCircleSize and tickCircleSize
	 * together decide the band inset and row height in setBounds.
	 */
	protected int bandHeight() {
		return 5;
	}
	
	protected Color bandColor() {
		return MnemoPalette.DEFAULT_TRACK_COLOR;
	}
	
	protected int endCircleSize() {
		return 18;
	}
	
	protected Color endCircleColor() {
		return MnemoPalette.DEFAULT_ZONE_BEGIN_END_COLOR;
	}
	
	protected int tickCircleSize() {
		return 10;
	}
	
	protected Color tickCircleColor() {
		return MnemoPalette.DEFAULT_ZONE_COLOR;
	}
	
	protected Font labelFont() {
		return MnemoPalette.DEFAULT_ZONE_BEGIN_END_FONT;
	}
	
	protected Color labelColor() {
		return MnemoPalette.DEFAULT_ZONE_BEGIN_END_FONT_COLOR;
	}
	
	protected Font tickFont() {
		return MnemoPalette.DEFAULT_ZONE_FONT;
	}
	
	protected Color tickLabelColor() {
		return MnemoPalette.DEFAULT_ZONE_FONT_COLOR;
	}
	
	/**
	 * Returns null here; updateMarker adds whatever this returns as a child and listens to it.
	 */
	protected DevicePanel createMarker(Device device, BReport22 event) {
		return null;
	}
	
	/**
	 * A null event removes the device's marker, a known device gets its report replaced and is
	 * moved, and an unknown device gets a new marker; returns the marker now shown, or null.
	 */
	public synchronized DevicePanel updateMarker(Device device, 
												 BReport22 event) {
		if (device == null) {
			return null;
		}
		
		DevicePanel panel = null;
		for (int i = 0; i < markers.size(); ++i) {
			panel = (DevicePanel)markers.get(i);
			// Markers are matched through DevicePanel.equals with the Device as argument.
			if (panel == null || !panel.equals(device)) {
				continue;
			}
			
			if (event == null) {
				panel.hideTip();
				remove(panel);
				// Returning right after the removal keeps the index loop from skipping an element.
				markers.remove(i);
				repaint();
				return null;
			}
			
			panel.setReport(event);
			placeMarker(panel);
			repaint();
			return panel;
		}
		
		if (event == null) {
			return null;
		}
		
		panel = createMarker(device, event);
		markers.add(panel);
		
		panel.addMouseListener(this);
		
		add(panel);
		
		placeMarker(panel);
		// A new marker may be taller than the current marker row, so the whole layout is rebuilt,
		// which also re-places every marker.
		refreshLayout();
		
		return panel;
	}
	
	/**
	 * Anchors the marker 10 px plus its own height above its band at an x proportional to the
	 * report's distance; does nothing before layout or without a report.
	 */
	private void placeMarker(DevicePanel panel) {
		if (bandBounds.isEmpty()) {
			return;
		}
		
		BReport22 event = panel.getReport();
		if (event == null) {
			return;
		}
		
		// Distances up to the first band's total land on band 0; with only one band every distance
		// does, even past its end.
		if (event.distance <= (Double) bandDistances.get(0) || bandDistances.size() == 1) {
			Rectangle b = (Rectangle)bandBounds.get(0);

			if (model.getDirect() == 2) {
				panel.setAnchorPoint(new Point(b.x + (b.width - 
												(int) Math.round((double) b.width * event.distance / 
														(Double) bandDistances.get(0))), 
											b.y - 10 - panel.getHeight()));
			}
			else {
				panel.setAnchorPoint(new Point(b.x + 
												(int) Math.round((double) b.width * event.distance / 
														(Double) bandDistances.get(0)), 
											b.y - 10 - panel.getHeight()));
			}
		}
		else if (bandDistances.size() > 1) {
			// The second band runs right to left from the change zone: totals {40, 25}, distance
			// 50 and width 200 give b.x + 200 - 80 = b.x + 120.
			Rectangle b = (Rectangle)bandBounds.get(1);
			
			panel.setAnchorPoint(new Point(b.x + (b.width - 
												(int) Math.round((double) b.width * 
														(event.distance - (Double) bandDistances.get(0)) / 
													(Double) bandDistances.get(1))), 
											b.y - 10 - panel.getHeight()));
		}
	}

	/**
	 * Iterates over an array copy of the markers, then rebuilds the layout so their current sizes
	 * are used.
	 */
	public void reinitializeMarkers() {
		for (Object panel : markers.toArray()) {
			if (panel != null) {
				((DevicePanel)panel).initialize();
			}
		}
		refreshLayout();
	}
	
	/**
	 * Index 0 in a Swing container is painted last, so moving the marker there draws it over
	 * overlapping ones.
	 */
	public void bringToFront(DevicePanel panel) {
		if (panel == null) {
			return;
		}
		
		Component[] objs = getComponents();
		if (objs.length > 0 && !objs[0].equals(panel)){
			remove(panel);
			add(panel, 0);
		}
		repaint();
	}
	
	// MouseListener, MouseMotionListener
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Fires for markers too, because this panel listens to each one, so the hovered marker is
	 * raised.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		if (e.getSource() instanceof DevicePanel) {
			bringToFront((DevicePanel)e.getSource());
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Shows the label of the first zone box under the cursor, end boxes included; bands holding
	 * only end zones or with mismatched arrays are skipped, and no hit clears the tooltip.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		for (int i = 0; i < this.bandBounds.size(); ++i) {
			Rectangle[] ticks = (Rectangle[])tickBounds.get(i);
			String[] labels = (String[])tickLabels.get(i);
			
			if (ticks.length <= 2 || ticks.length != labels.length) {
				continue;
			}
			
			for (int j = 0; j < ticks.length; ++j) {
				Rectangle r = ticks[j];
				if (r != null && r.contains(e.getPoint())) {
					setToolTipText(labels[j]);
					return;
				}
			}
		}
		
		setToolTipText(null);
	}

	/**
	 * Matches another panel by model, or compares the model directly with a RouteEventType or
	 * RouteSummary; false when this panel has no model.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || model == null || !(o instanceof RouteItemPanel || 
											o instanceof RouteEventType || 
											o instanceof RouteSummary)) {
			return false;
		}
		
		if (o instanceof RouteItemPanel) {
			return ((RouteItemPanel)o).model != null? 
					model.equals(((RouteItemPanel)o).model): false;
		}
		else if (o instanceof RouteEventType) {
			return model.equals((RouteEventType)o);
		}
		
		return model.equals((RouteSummary)o);
	}
	
	/**
	 * Starts at size 20 and shrinks by one point until the font height fits the circle, then draws
	 * a start or end letter centered in it.
	 */
	private void drawEndLabel(Graphics2D g,  
								Rectangle b, 
								boolean start) {
		if (g == null || b == null) {
			return;
		}
		
		Font f = labelFont().deriveFont(20.0f);
		 
		while (getFontMetrics(f).getHeight() > b.height) {
			f = f.deriveFont(f.getSize() - 1.0f);
		}
		
		g.setColor(bandColor());
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		Rectangle textRect = new Rectangle(), r = new Rectangle();
		String s = SwingUtilities.layoutCompoundLabel(this, 
															fm, 
															(start? "А": "Б"), 
															null, 
															SwingConstants.CENTER, 
															SwingConstants.CENTER, 
															SwingConstants.CENTER, 
															SwingConstants.CENTER, 
															b, 
															r, 
															textRect, 
															0);
		g.drawString(s, 
						textRect.x, 
						textRect.y + textRect.height - fm.getDescent());
		
	}
	
	/**
	 * Leader lines are drawn first so the bands and circles paint over their ends.
	 */
	private void drawBandsAndMarkers(Graphics2D g) {
		for (Iterator it = markers.iterator(); it.hasNext(); ) {
			DevicePanel panel = (DevicePanel)it.next();
			g.setColor(panel.getBorderColor());

			Rectangle b = (Rectangle)bandBounds.get(0);
			// A marker whose top lies below the first band's top belongs to the second band; with
			// only one band it gets no line.
			if (panel.getY() > b.y) {
				b = bandBounds.size() > 1? (Rectangle)bandBounds.get(1): null;
			}
			
			if (b != null) {
				Point p = panel.getAnchorPoint();
				if (p == null) {
					continue;
				}
				g.drawLine(p.x, 
							p.y + panel.getHeight(),
							p.x,
							b.y);
				g.drawLine(p.x + 1, 
							p.y + panel.getHeight(),
							p.x + 1,
							b.y);
			}
		}
		
		for (int i = 0; i < bandBounds.size(); ++i) {
			g.setColor(bandColor());
			Rectangle b = (Rectangle)bandBounds.get(i);
			
			g.fillRect(b.x, b.y, b.width, b.height);
			
			Rectangle[] t = (Rectangle[])tickBounds.get(i);
			
			if (t != null) {
				if (t.length > 2) {
					g.setColor(tickCircleColor());
					
					for (int j = 1; j < t.length - 1; ++j) {
						Rectangle r = t[j];
						if (r == null) {
							continue;
						}			
						// Circles are centered on the band: tick size 10 over band height 5 puts
						// the top at b.y - 2.
						Rectangle c = new Rectangle(r.x + r.width / 2 - tickCircleSize() / 2, 
													b.y - (tickCircleSize() - b.height) / 2, 
													tickCircleSize(), tickCircleSize());							
						g.fillOval(c.x, c.y, c.width, c.height);
					}
				}
				
				g.setColor(endCircleColor());
				if (t[0] != null) {
					Rectangle c = new Rectangle(0, 
												b.y - (endCircleSize() - b.height) / 2, 
												endCircleSize(), endCircleSize());
					g.fillOval(c.x, c.y, c.width, c.height);
					// The start letter appears only on the first band, and only for direction 1 or
					// a change-direction route.
					if (i == 0 && (model.getDirect() == 1 || 
									model.getChangeDirectZoneId() > 0)) {
						drawEndLabel(g, c, true);
					}
				}
			
				g.setColor(endCircleColor());
				if (t[t.length - 1] != null) {
					Rectangle c = new Rectangle(getWidth() - endCircleSize(), 
												b.y - (endCircleSize() - b.height) / 2, 
												endCircleSize(), endCircleSize());
					g.fillOval(c.x, c.y, c.width, c.height);
					if (i == 1 || model.getDirect() == 2) {
						drawEndLabel(g, c, false);
					}
				}
			}
		}
	}
	
	/**
	 * End labels are left- and right-aligned in their boxes, mirrored the same way as the layout;
	 * inner zone labels are drawn below the band in the tick font.
	 */
	private void drawLabels(Graphics2D g) {
		for (int i = 0; i < tickBounds.size(); ++i) {
			Rectangle[] r = (Rectangle[])tickBounds.get(i);
			String[] s = (String[])tickLabels.get(i);

			if (r == null || r.length < 2) {
				continue;
			}
			
			g.setColor(labelColor());
			g.setFont(labelFont());
			FontMetrics fm = g.getFontMetrics();

			Rectangle r0 = r[i == 1 || model.getDirect() == 2 ? r.length - 1 : 0];
			String s0 = s[i == 1 || model.getDirect() == 2 ? s.length - 1 : 0];
			if (r0 != null && s0 != null) {
				Rectangle textRect = new Rectangle();
				Rectangle iconRect = new Rectangle();
				s0 = SwingUtilities.layoutCompoundLabel(this, 
															fm, 
															s0, 
															null, 
															SwingConstants.CENTER, 
															SwingConstants.LEFT, 
															SwingConstants.CENTER, 
															SwingConstants.LEFT, 
															r0, 
															iconRect, 
															textRect, 
															0);
				g.drawString(s0, 
							textRect.x, 
							textRect.y + textRect.height - fm.getDescent());
			}
			
			r0 = r[i == 1 || model.getDirect() == 2 ? 0 : r.length - 1];
			s0 = s[i == 1 || model.getDirect() == 2 ? 0 : s.length - 1];
			if (r0 != null && s0 != null) {
				Rectangle textRect = new Rectangle();
				Rectangle iconRect = new Rectangle();
				s0 = SwingUtilities.layoutCompoundLabel(this, 
														fm, 
														s0, 
														null, 
														SwingConstants.CENTER, 
														SwingConstants.RIGHT, 
														SwingConstants.CENTER, 
														SwingConstants.RIGHT, 
														r0, 
														iconRect, 
														textRect, 
														0);
				g.drawString(s0, 
							textRect.x, 
							textRect.y + textRect.height - fm.getDescent());
			}
			
			if (r.length > 2) {
				g.setColor(tickLabelColor());
				g.setFont(tickFont());
				fm = g.getFontMetrics();
				
				for (int j = 1; j < r.length - 1; ++j) {
					Rectangle r0t = r[j];
					String s0t = s[j];

					if (r0t == null || s0t == null) {
						continue;
					}
					
					// split into two lines at the first space past a quarter of the text
					String[] s1 = new String[] { s0t };
					// For "North Yard Depot" (16 chars) the limit is 4, so the space at index 5
					// splits it into "North" and "Yard Depot"; with no such space the text stays
					// on one line.
					int space = -1;
					while ((space = s0t.indexOf(" ", space + 1)) >= 0) {
						if (space > (s0t.length() * 0.25)) {
							s1 = new String[] { s0t.substring(0, space), s0t.substring(space + 1) };
							break;
						}
					}
					
					Rectangle[] rs = new Rectangle[s1.length];
					for (int k = 0; k < s1.length; ++k) {
						if (rs[k] == null) {
							rs[k] = new Rectangle();
						}
						
						Rectangle iconRect = new Rectangle();
						// Each line is top-centered in the tick box and clipped by
						// layoutCompoundLabel to its width; the second line is then moved down one
						// font height.
						s1[k] = SwingUtilities.layoutCompoundLabel(this, 
																	fm, 
																	s1[k], 
																	null, 
																	SwingConstants.TOP, 
																	SwingConstants.CENTER, 
																	SwingConstants.TOP, 
																	SwingConstants.CENTER, 
																	r0t, 
																	iconRect, 
																	rs[k], 
																	0);

						rs[k].y += k * fm.getHeight();
					}
					
					for (int k = 0; k < s1.length; ++k) {
						g.drawString(s1[k], 
								rs[k].x, 
								rs[k].y + rs[k].height - fm.getDescent());
					}
				}
			}
		}
	}
	
	/**
	 * Double-buffered: the off-screen image is redrawn only when needed and is always copied to
	 * the screen.
	 */
	@Override
	public void paint(Graphics g) {
		if (bufferImage == null || bufferImage.getWidth() != getWidth() || 
				bufferImage.getHeight() != getHeight()) {
			if (getWidth() <= 0 || getHeight() <= 0) {
				return;
			}
			// A size change forces a full redraw, and a zero-sized component paints nothing.
			repaintBuffer ++;
		}
		
		bufferImage = getBufferedImageFromHeap();
		if (bufferImage == null) {
			return;
		}
		
		// The buffer is redrawn when buffering is off, or when a redraw is pending and the clip
		// covers the whole component or the parent's visible area; otherwise the existing image is
		// reused.
		if (!isPaintBuffer() || (repaintBuffer > 0 && 
				(g.getClip() == null || EqualsSizes(g.getClip(), getSize()) || 
						EqualsSizes(g.getClip(), getParentVisibleSize())))) {
			if (repaintBuffer > 0) {
				repaintBuffer = 0;
			}
			
			Graphics2D offG = bufferImage.createGraphics();
			offG.setRenderingHints(RenderingHints);
			Composite c = offG.getComposite();
			
			offG.setColor(COLOR_TRANSPARENT);
			// The Src composite writes the transparent color as-is, clearing old pixels instead of
			// blending over them.
			offG.setComposite(AlphaComposite.Src);
			offG.fillRect(0, 0, getWidth(), getHeight());
			offG.setComposite(c);
			
			offG.setRenderingHints(RouteItemPanel.textHints);
			drawBandsAndMarkers(offG);
			drawLabels(offG);
			offG.setRenderingHints(RenderingHints);
			
			// Children, the markers, are painted after the bands so they sit on top of the leader
			// lines.
			super.paint(offG);
			offG.dispose();
		}
		((Graphics2D)g).drawImage(bufferImage, 0, 0, null);
	}
}

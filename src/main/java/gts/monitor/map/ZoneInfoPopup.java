/*
 * showZone records the profile, zone and index. It then fills the popup's HTML body, detail text
 * and title from the zone, or clears them when profile or zone is null; in both cases it hands the
 * zone to the footer StyleToolPanel. actionPerformed hides the popup and forwards edit and colour
 * commands to the monitor's zones window, control and handler, ignoring them until a zone is
 * shown. getPreferredSize caps the width at 30% of the main frame.
 */
package gts.monitor.map;

import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.CatalogRecord;
import gts.common.map.MapMarkerTooltip;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import app.monitor.MainMonitorPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.ScrollPaneConstants;

/**
 * Map popup describing one zone: profile, name, radius, type, crops, area, and a detail text.
 */
public class ZoneInfoPopup
		extends MapMarkerTooltip
		implements ActionListener {
	/**
	 * Created in the constructor, placed in the footer and given this popup; showZone passes it
	 * the zone even when that is null.
	 */
	private StyleToolPanel highlighter;
	private MainMonitorPanel monitor;
	protected ZonesProfile profile;
	protected Zone zone;
	protected int zoneIndex;

	public void showZone(final ZonesProfile profile, final Zone zone, final int index) {
		this.profile = profile;
		this.zone = zone;
		this.zoneIndex = index;
		if (profile == null || zone == null) {
			this.setText("");
			this.setDetailText("");
			this.titleLabel.setText(null);
		} else {
			final StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			// Each row is a label, a colon and a bold value one point larger than the text font;
			// zone and profile names are HTML-escaped.
			sb.append("<nobr>")
					.append(UIManager.getStrings().get(Integer.valueOf(210)))
					.append(": <font style=\"font-weight: bold; font-size:")
					.append(this.getTextFont().getSize() + 1).append("pt;\">")
					.append(CommonUtils.escapeHtml(profile.name))
					.append("</font></nobr><br>");
			sb.append("<nobr>")
					.append(UIManager.getStrings().get(Integer.valueOf(134)))
					.append(": <font style=\"font-weight: bold; font-size:")
					.append(this.getTextFont().getSize() + 1).append("pt;\">")
					.append(CommonUtils.escapeHtml(zone.name))
					.append("</font></nobr><br>");
			BigDecimal perimeter = new BigDecimal(0.0);
			String dimension = UIManager.getStrings().get(Integer.valueOf(169));
			BigDecimal radius = new BigDecimal(zone.radius);
			// switch to kilometres for radii of four digits and more
			if (String.valueOf(Math.round(radius.doubleValue())).length() > 3) {
				radius = radius.divide(new BigDecimal(1000.0));
				dimension = UIManager.getStrings().get(Integer.valueOf(158));
			}
			sb.append("<nobr>")
					.append(UIManager.getStrings().get(Integer.valueOf(1324)))
					.append("/")
					.append(UIManager.getStrings().get(Integer.valueOf(171)))
					.append(": <font style=\"font-weight: bold; font-size:")
					.append(this.getTextFont().getSize() + 1).append("pt;\">")
					.append(UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()]
							.format(radius))
					.append(dimension).append("</font></nobr>");
			perimeter = new BigDecimal(0.0);
			perimeter = new BigDecimal(0.0);
			dimension = UIManager.getStrings().get(Integer.valueOf(172));
			BigDecimal area = new BigDecimal(zone.area);
			// areaHa comes from the unscaled area, so it stays area/10000 even when the main
			// figure switches: 2500000 shows as 2.5 with unit 173 and as 250 with unit 175.
			BigDecimal areaHa = area.divide(new BigDecimal(10000.0));
			if (String.valueOf(Math.round(area.doubleValue())).length() > 6) {
				area = area.divide(new BigDecimal(1000000.0));
				dimension = UIManager.getStrings().get(Integer.valueOf(173));
			}
			// Type rows appear only for a type above 0. Names come from string 1812 split on ::
			// and only for profile type 2, and a type past the end of that list adds no row.
			if (zone.type > 0) {
				String[] routeTypeStrings = null;
				switch (this.profile.type) {
					case 2: {
						routeTypeStrings = UIManager.getStrings()
								.get(Integer.valueOf(1812))
								.split("::");
						break;
					}
				}
				if (routeTypeStrings != null
						&& zone.type < routeTypeStrings.length) {
					sb.append("<br><nobr>")
							.append(UIManager.getStrings().get(Integer.valueOf(73)))
							.append(": <font style=\"font-weight: bold; font-size:")
							.append(this.getTextFont().getSize() + 1)
							.append("pt;\">")
							.append(CommonUtils.escapeHtml(routeTypeStrings[zone.type]))
							.append("</font></nobr>");
				}
				// Profile type 2 with zone type 2 adds current and previous crop rows; an id of 0
				// or less, or a missing catalog record, leaves the value empty.
				if (this.profile.type == 2 && zone.type == 2) {
					CatalogRecord record = null;
					if (zone.agroCropId > 0) {
						record = this.monitor.getAgroData().getCrop(zone.agroCropId);
					}
					sb.append("<br><nobr>")
							.append(UIManager.getStrings().get(Integer.valueOf(1379)))
							.append(": <font style=\"font-weight: bold; font-size:")
							.append(this.getTextFont().getSize() + 1)
							.append("pt;\">")
							.append((record == null) ? ""
									: CommonUtils.escapeHtml(record.name))
							.append("</font></nobr>");
					CatalogRecord record2 = null;
					if (zone.agroCropIdPrev > 0) {
						record2 = this.monitor.getAgroData().getCrop(zone.agroCropIdPrev);
					}
					sb.append("<br><nobr>")
							.append(UIManager.getStrings().get(Integer.valueOf(1856)))
							.append(": <font style=\"font-weight: bold; font-size:")
							.append(this.getTextFont().getSize() + 1)
							.append("pt;\">")
							.append((record2 == null) ? ""
									: CommonUtils.escapeHtml(record2.name))
							.append("</font></nobr>");
				}
			}
			// The area row always ends the body, with areaHa and unit 175 in parentheses; radius
			// and area share the decimal format chosen by the accuracy setting.
			sb.append("<br><nobr>")
					.append(UIManager.getStrings().get(Integer.valueOf(174)))
					.append(": <font style=\"font-weight: bold; font-size:")
					.append(this.getTextFont().getSize() + 1).append("pt;\">")
					.append(UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()]
							.format(area))
					.append(dimension).append(" ").append("(")
					.append(UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()]
							.format(areaHa))
					.append(UIManager.getStrings().get(Integer.valueOf(175)))
					.append(")").append("</font></nobr>");
			sb.append("</html>");
			this.setText(sb.toString());
			// Detail text is empty for empty info, escaped and wrapped in html when needsHtml says
			// so, and otherwise used as is.
			if (!this.zone.info.isEmpty()) {
				if (CommonUtils.needsHtml(this.zone.info)) {
					this.setDetailText(String.format("<html>%s</html>",
							CommonUtils.escapeHtml(this.zone.info)));
				} else {
					this.setDetailText(this.zone.info);
				}
			} else {
				this.setDetailText("");
			}
			// The title uses the raw zone name, unescaped, unlike the body.
			this.titleLabel.setText(this.zone.name);
		}
		this.highlighter.showZone(this.zone);
	}

	public ZonesProfile getProfile() {
		return this.profile;
	}

	public Zone getZone() {
		return this.zone;
	}

	public int getZoneIndex() {
		return this.zoneIndex;
	}

	public StyleToolPanel getHighlighter() {
		return this.highlighter;
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension d = super.getPreferredSize();
		// Example: a 1600-pixel main frame caps the width at 480; the height is never changed.
		if (d.width > (int) (UIManager.getWidthMainFrame() * 0.3)) {
			d.width = (int) (UIManager.getWidthMainFrame() * 0.3);
		}
		return d;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.monitor == null || this.profile == null || this.zone == null) {
			return;
		}
		switch (e.getActionCommand()) {
			case "ACTION_EDIT": {
				this.setVisible(false);
				// A hidden zones frame is minimized and then opened before the profile tab is
				// shown and selected.
				if (!this.monitor.getZonesFrame().isVisible()) {
					this.monitor.getZonesFrame().minimize();
					this.monitor.getZonesFrame().open();
				}
				this.monitor.getZonesControl().showProfileTab(this.profile);
				this.monitor.getZonesControl().setSelectedState(true);
				// The zone is selected on the map layer only while an edit mode other than NONE is
				// active.
				if (this.monitor.getMapPanel().getZonesLayer().getEditMode() != ZoneShape.NONE) {
					this.monitor.getMapPanel().getZonesLayer().setSelectedZone(this.zone);
					this.monitor.getMapPanel().getZonesLayer().repaint();
					break;
				}
				break;
			}
			case "ACTION_LINE_COLOR": {
				this.setVisible(false);
				// Colour commands first make this profile and zone the handler's selection, then
				// send the handler its own command with this popup as the source.
				this.monitor.getZonesControl().getHandler().setSelection(null, this.profile,
						this.zone);
				this.monitor.getZonesControl().getHandler().actionPerformed(
						new ActionEvent(this, 0,
								"ACTION_ZONE_EDIT_OUTLINECOLOR"));
				break;
			}
			case "ACTION_FILL_COLOR": {
				this.setVisible(false);
				this.monitor.getZonesControl().getHandler().setSelection(null, this.profile,
						this.zone);
				this.monitor.getZonesControl().getHandler().actionPerformed(
						new ActionEvent(this, 0,
								"ACTION_ZONE_EDIT_FILLCOLOR"));
				break;
			}
		}
	}

	/**
	 * The monitor is stored before the superclass constructor runs; the footer panel is added only
	 * after it.
	 */
	public ZoneInfoPopup(final MainMonitorPanel monitor) {
		this.monitor = monitor;
		super(true, false, false, true);
		this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.addToFooter(this.highlighter = new StyleToolPanel(this));
	}
}

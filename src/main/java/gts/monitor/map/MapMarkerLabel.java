/*
 * Shows a floating, draggable caption beside a map marker: an optional icon next to a column of
 * outlined text lines for the device name, group, company, department, vehicle group, vehicle and
 * registration plate. initialize reads colours, font and per-line visibility from settings and
 * access flags, then calls updateIcon and updateLabels. Those fill the lines, resize the component
 * and recompute its offset from the marker's icon set according to the alignment setting.
 * setPosition places it at the anchor plus that offset, and setBounds refuses origin changes
 * except through moveTo, so layout passes only resize it. Painting goes through an off-screen ARGB
 * buffer, while mouse handlers drag the caption, toggle the icon by a click on the name and pick
 * an icon through a dialog.
 */
package gts.monitor.map;

import gts.client.swing.GComponent;
import gts.client.swing.GImagePanel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import app.monitor.IconSelectDialog;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;

/**
 * Подпись маркера на карте
 */
public class MapMarkerLabel extends GComponent implements ActionListener, MouseListener, MouseMotionListener {

	/* События */
	public static final String PROPERTY_MOUSE_DRAGGED = "PROP_MOUSE_DRAGGED";
	public static final String PROPERTY_MOUSE_DRAGGED_STOP = "PROP_MOUSE_DRAGGED_STOP";

	/* Курсор */
	private static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * handCursor marks the caption at rest, handTakeCursor replaces it while a drag is under way,
	 * and handIndexCursor marks the parts that react to a click: the icon, and the name when icons
	 * are enabled.
	 */
	private static Cursor handCursor = GetResourceCursor("CURSOR_HAND");
	private static Cursor handTakeCursor = GetResourceCursor("CURSOR_HAND_TAKE");
	private static Cursor handIndexCursor = GetResourceCursor("CURSOR_HAND_INDEX");

	/* Маркер */
	private AlertMarker marker;

	/* Подписи */
	private OutlinedLabel nameLabel;
	private OutlinedLabel groupLabel;
	private OutlinedLabel companyLabel;
	private OutlinedLabel departmentLabel;
	private OutlinedLabel vehicleGroupLabel;
	private OutlinedLabel vehicleLabel;
	private OutlinedLabel govNumberLabel;

	/* Содержимое */
	private int labelHash;
	/**
	 * Each hash holds the hashCode of the text currently shown in its line, so updateLabels
	 * rebuilds that line's HTML only when the source text changes; 0 doubles as "line hidden", and
	 * setVisible is driven by it.
	 */
	private int groupHash;
	private int companyHash;
	private int departmentHash;
	private int vehicleGroupHash;
	private int vehicleHash;
	private int govNumberHash;

	/* Начальные точки */
	private Point dragStart;
	/**
	 * Rounded copy of position, i.e. the anchor before the alignment offset is added.
	 */
	private Point pixelPosition;
	/**
	 * Anchor last passed to setPosition; updateLabelAlignment re-applies it after recomputing the
	 * offset, and it stays null until the first setPosition call.
	 */
	private Point2D.Double position;
	/**
	 * Shift from the anchor to the caption's top-left corner, set by updateLabelAlignment from the
	 * alignment setting; null until then, in which case setPosition places the caption exactly at
	 * the anchor.
	 */
	private Point offset;

	/* Шрифт */
	private Font font;
	/**
	 * Outline colour, read by each OutlinedLabel while it paints its halo, so it must be set
	 * before the first paint.
	 */
	Color sideFontColor;

	/* Иконка */
	protected GImagePanel iconPanel;
	/**
	 * Index passed to UIManager.getMapIcon; it starts at 1 and is replaced by the per-device
	 * stored index whenever one exists.
	 */
	private int iconIndex = 1;

	/* Цвет фона */
	private Color backgroundColor;
	private Color backgroundSideColor;

	/* Перемещение */
	private boolean dragging;
	/**
	 * While true, setBounds keeps the current origin and applies only the new size; moveTo clears
	 * it for the duration of its own move.
	 */
	private boolean positionFixed;

	/* Параметры */
	private boolean groupVisible;
	/**
	 * These visibility flags, like groupVisible above, combine an access-rights flag with a user
	 * setting and are recomputed on every initialize call.
	 */
	private boolean companyVisible;
	private boolean departmentVisible;
	private boolean vehicleGroupVisible;
	private boolean vehicleVisible;
	private boolean govNumberVisible;

	/**
	 * Конструктор
	 * @param marker
	 */
	public MapMarkerLabel(AlertMarker marker) {

		/* Маркер */
		this.marker = marker;
		super(new GridBagLayout());

		/* Параметры */
		setCursor(handCursor);

		/* Разметка */
		GridBagConstraints cgb = new GridBagConstraints();

		/* Иконка */
		iconPanel = new GImagePanel(null, this);
		iconPanel.setToolTipText(UIManager.getStrings().get(589));
		iconPanel.setHorizontaImagelPosition(2);
		iconPanel.setCursor(handIndexCursor);
		cgb.gridx = 0;
		cgb.gridy = 0;
		// The icon spans eight grid rows in column 0, so it stays to the left of the whole text
		// column, which starts in column 1 at row 0.
		cgb.gridheight = 8;
		cgb.insets = new Insets(2, 2, 2, 0);
		cgb.fill = GridBagConstraints.NONE;
		cgb.anchor = GridBagConstraints.FIRST_LINE_START;
		add(iconPanel, cgb);

		/* Название */
		nameLabel = new OutlinedLabel(this, "");
		nameLabel.setOpaque(false);
		nameLabel.setHorizontalAlignment(OutlinedLabel.LEFT);
		nameLabel.setHorizontalTextPosition(OutlinedLabel.LEFT);
		nameLabel.setVerticalAlignment(OutlinedLabel.BOTTOM);
		nameLabel.setVerticalTextPosition(OutlinedLabel.BOTTOM);
		nameLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		// The name gets a pointing cursor and a tooltip only when icons are enabled, because only
		// then does a click on it toggle the icon (see mouseReleased).
		if(UIManager.settings.getBoolean("MapMarkerLabelVisibleIcon", false)) {
			nameLabel.setToolTipText(UIManager.getStrings().get(595));
			nameLabel.setCursor(handIndexCursor);
		} else {
			nameLabel.setToolTipText(null);
			nameLabel.setCursor(defaultCursor);
		}
		// With this registered on the name label, mouseReleased receives clicks whose source is
		// nameLabel and whose point is in that label's own coordinates.
		nameLabel.addMouseListener(this);
		cgb.gridx++;
		cgb.gridheight = 1;
		// Weights and fill BOTH are set once here and carried over to the later rows, because the
		// same constraints object is reused for each label.
		cgb.weightx = 1;
		cgb.weighty = 1;
		cgb.insets = new Insets(2, 2, 2, 2);
		cgb.fill = GridBagConstraints.BOTH;
		add(nameLabel, cgb);

		/* Группа */
		groupLabel = new OutlinedLabel(this, "");
		groupLabel.setOpaque(false);
		groupLabel.setHorizontalAlignment(OutlinedLabel.LEFT);
		groupLabel.setHorizontalTextPosition(OutlinedLabel.LEFT);
		groupLabel.setVerticalAlignment(OutlinedLabel.BOTTOM);
		groupLabel.setVerticalTextPosition(OutlinedLabel.BOTTOM);
		groupLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		// Each following line goes one grid row lower with a zero top inset, so the text lines sit
		// 2 px apart instead of 4.
		cgb.gridy++;
		cgb.insets = new Insets(0, 2, 2, 2);
		add(groupLabel, cgb);

		/* Компания */
		companyLabel = new OutlinedLabel(this, "");
		companyLabel.setOpaque(false);
		companyLabel.setHorizontalAlignment(OutlinedLabel.LEFT);
		companyLabel.setHorizontalTextPosition(OutlinedLabel.LEFT);
		companyLabel.setVerticalAlignment(OutlinedLabel.BOTTOM);
		companyLabel.setVerticalTextPosition(OutlinedLabel.BOTTOM);
		companyLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		cgb.gridy++;
		cgb.insets = new Insets(0, 2, 2, 2);
		add(companyLabel, cgb);

		/* Отдел */
		departmentLabel = new OutlinedLabel(this, "");
		departmentLabel.setOpaque(false);
		departmentLabel.setHorizontalAlignment(OutlinedLabel.LEFT);
		departmentLabel.setHorizontalTextPosition(OutlinedLabel.LEFT);
		departmentLabel.setVerticalAlignment(OutlinedLabel.BOTTOM);
		departmentLabel.setVerticalTextPosition(OutlinedLabel.BOTTOM);
		departmentLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		cgb.gridy++;
		cgb.insets = new Insets(0, 2, 2, 2);
		add(departmentLabel, cgb);

		/* Группа ТС */
		vehicleGroupLabel = new OutlinedLabel(this, "");
		vehicleGroupLabel.setOpaque(false);
		vehicleGroupLabel.setHorizontalAlignment(OutlinedLabel.LEFT);
		vehicleGroupLabel.setHorizontalTextPosition(OutlinedLabel.LEFT);
		vehicleGroupLabel.setVerticalAlignment(OutlinedLabel.BOTTOM);
		vehicleGroupLabel.setVerticalTextPosition(OutlinedLabel.BOTTOM);
		vehicleGroupLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		cgb.gridy++;
		cgb.insets = new Insets(0, 2, 2, 2);
		add(vehicleGroupLabel, cgb);

		/* ТС */
		vehicleLabel = new OutlinedLabel(this, "");
		vehicleLabel.setOpaque(false);
		vehicleLabel.setHorizontalAlignment(OutlinedLabel.LEFT);
		vehicleLabel.setHorizontalTextPosition(OutlinedLabel.LEFT);
		vehicleLabel.setVerticalAlignment(OutlinedLabel.BOTTOM);
		vehicleLabel.setVerticalTextPosition(OutlinedLabel.BOTTOM);
		vehicleLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		cgb.gridy++;
		cgb.insets = new Insets(0, 2, 2, 2);
		add(vehicleLabel, cgb);
		
		/* Госномер */
		govNumberLabel = new OutlinedLabel(this, "");
		govNumberLabel.setOpaque(false);
		govNumberLabel.setHorizontalAlignment(OutlinedLabel.LEFT);
		govNumberLabel.setHorizontalTextPosition(OutlinedLabel.LEFT);
		govNumberLabel.setVerticalAlignment(OutlinedLabel.BOTTOM);
		govNumberLabel.setVerticalTextPosition(OutlinedLabel.BOTTOM);
		govNumberLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		cgb.gridy++;
		cgb.insets = new Insets(0, 2, 2, 2);
		add(govNumberLabel, cgb);

		/* Обработчики */
		addMouseListener(this);
		addMouseMotionListener(this);

		/* Параметры */
		setPaintBuffer(true);
		// The caption starts hidden, so it stays off screen until its owner shows it.
		setVisible(false);

		/* Инициализация */
		initialize();
	}

	/**
	 * Права доступа
	 */
	public RoleSnapshot getAccessRights() {
		// With null rights, initialize skips the access check and each line's visibility depends
		// on its setting alone.
		return null;
	}

	/**
	 * Компания по идентификатору
	 */
	public CatalogCompany getCompany(int id) {
		// The lookups here and below return null, and updateLabels treats a null result by leaving
		// that line's hash, text and visibility unchanged.
		return null;
	}
	
	/**
	 * Отдел компании по идентификатору
	 */
	public CatalogDepartment getCompanyDepartment(int id) {
		return null;
	}
	
	/**
	 * Группа ТС по идентификатору
	 */
	public CatalogVehicleGroup getVehicleGroup(int id) {
		return null;
	}
	
	/**
	 * ТС по идентификатору
	 */
	public CatalogVehicle getVehicle(int id) {
		return null;
	}
	
	/**
	 * Возвращает маркер
	 * @return
	 */
	public AlertMarker getMarker() {
		return marker;
	}

	/**
	 * Возвращает позицию в пикселях
	 * @return
	 */
	public Point getPixelPosition() {
		return pixelPosition;
	}

	/**
	 * Возвращает позицию
	 * @return
	 */
	public Point2D.Double getPosition() {
		return position;
	}

	/**
	 * Устанавливает позицию
	 */
	public void setPosition(Point2D.Double position) {
		// A null argument is ignored, so the caption keeps its previous anchor and place.
		if (position != null) {
			this.position = position;
			// Example: an anchor of (100.6, 50.4) rounds to (101, 50).
			pixelPosition = new Point((int)Math.round(position.x), (int)Math.round(position.y));
			// The clone keeps pixelPosition equal to the unshifted anchor while the copy is moved
			// by the offset.
			Point point = (Point)pixelPosition.clone();
			if (offset != null)
				point.translate(offset.x, offset.y);
			// Example: anchor (101, 50) with offset (-5, -40) moves the caption's corner to (96,
			// 10).
			moveTo(point.x, point.y);
		}
	}
	
	/**
	 * Обновляет размер
	 */
	protected void updateSize() {
		Dimension dm = getPreferredSize();
		// Calling setSize only on a real change avoids needless bound updates and the relayouts
		// they trigger.
		if(!getSize().equals(dm))
			setSize(dm);
	}

	/* (non-Javadoc)
	 * @see java.awt.Container#isValidateRoot()
	 */
	public boolean isValidateRoot() {
		// Returning true makes revalidation requested by the inner labels stop at this component
		// instead of walking up into the map container.
		return true;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	public void setBounds(int x, int y, int width, int height) {
		if (positionFixed) {
			// The origin given by a layout manager is discarded while the position is fixed; only
			// width and height are taken.
			super.setBounds(getX(), getY(), width, height);
			return;
		}
		super.setBounds(x, y, width, height);
	}

	/**
	 * Передвигает
	 * @param x
	 * @param y
	 */
	private void moveTo(int x, int y) {
		// The fix is lifted only for this one setLocation call, so setPosition and dragging are the
		// only routes that can change the origin.
		positionFixed = false;
		super.setLocation(x, y);
		positionFixed = true;
	}

	/**
	 * Обновляет иконку
	 */
	public void updateIcon() {
		/* Признак изменения данных */
		boolean changed = false;

		/* Параметры */
		if (marker != null && marker.getDevice() != null) {
			// The index and visibility steps below run only when a device is attached; without
			// one, only the image is refreshed from the current index.
			Device device = marker.getDevice();

			/* Индекс иконки */
			Integer ki = UIManager.settings.getInteger("MapMarkerTooltipIndexIcon" + device.getRecord().getId());
			// A stored per-device index replaces the current one; with no stored value, the index
			// stays as it is.
			if (ki != null) {
				if (iconIndex != ki)
					changed = true;
				iconIndex = ki;
			}

			/* Отображение иконки */
			Boolean iconsEnabled = UIManager.settings.getBoolean("MapMarkerLabelVisibleIcon");
			Boolean iconShown = UIManager.settings.getBoolean("MapMarkerLabelIconShow" + device.getRecord().getId());
			// The icon shows only when icons are enabled globally and the device's own flag is
			// unset or true; for example, enabled with the flag unset gives visible, and enabled
			// with the flag false gives hidden.
			Boolean vi = iconsEnabled && ((iconShown == null) || iconShown);

			/* Проверка изменения видимости */
			if (!changed && iconPanel.isVisible() != vi)
				changed = true;

			/* Устанавливаем видимость */
			iconPanel.setVisible(vi);
		}

		/* Устанавливаем иконку */
		iconPanel.setImage(UIManager.getMapIcon(iconIndex));

		/* Перерисовываем буфер */
		if (changed) {
			// Size and buffer are refreshed only when the index or the visibility actually
			// changed, since only those alter the caption's shape or pixels.
			updateSize();
			repaintBuffer();
		}
	}

	/**
	 * Инициализация
	 */
	public void initialize() {
		/* Цвет фона */
		backgroundColor = UIManager.settings.getColor("MapMarkerLabelBackgroundColor");
		// Background fill and border colours used by paint.
		backgroundSideColor = UIManager.settings.getColor("MapMarkerLabelBackgroundSideColor");

		/* Шрифт */
		font = UIManager.settings.getFont("MapMarkerLabelFont");
		// All lines share one font and one foreground colour from settings; the outline colour is
		// read separately below.
		nameLabel.setFont(font);
		nameLabel.setForeground(UIManager.settings.getColor("MapMarkerLabelFontColor"));
		if(UIManager.settings.getBoolean("MapMarkerLabelVisibleIcon", false)) {
			nameLabel.setToolTipText(UIManager.getStrings().get(595));
			nameLabel.setCursor(handIndexCursor);
		} else {
			nameLabel.setToolTipText(null);
			nameLabel.setCursor(defaultCursor);
		}
		groupLabel.setFont(font);
		groupLabel.setForeground(UIManager.settings.getColor("MapMarkerLabelFontColor"));
		companyLabel.setFont(font);
		companyLabel.setForeground(UIManager.settings.getColor("MapMarkerLabelFontColor"));
		departmentLabel.setFont(font);
		departmentLabel.setForeground(UIManager.settings.getColor("MapMarkerLabelFontColor"));
		vehicleGroupLabel.setFont(font);
		vehicleGroupLabel.setForeground(UIManager.settings.getColor("MapMarkerLabelFontColor"));
		vehicleLabel.setFont(font);
		vehicleLabel.setForeground(UIManager.settings.getColor("MapMarkerLabelFontColor"));
		govNumberLabel.setFont(font);
		govNumberLabel.setForeground(UIManager.settings.getColor("MapMarkerLabelFontColor"));

		/* Параметры */
		groupVisible = ((getAccessRights() == null) || getAccessRights().getFlag("mon_map_marker_label_group", true)) && UIManager.settings.getBoolean("MapMarkerLabelVisibleGroup");
		companyVisible = ((getAccessRights() == null) || getAccessRights().getFlag("mon_map_marker_label_company", true)) && UIManager.settings.getBoolean("MapMarkerLabelVisibleCompany");
		departmentVisible = ((getAccessRights() == null) || getAccessRights().getFlag("mon_map_marker_label_company_department", true)) && UIManager.settings.getBoolean("MapMarkerLabelCompanyDepartment");
		vehicleGroupVisible = ((getAccessRights() == null) || getAccessRights().getFlag("mon_map_marker_label_vehicle_group", true)) && UIManager.settings.getBoolean("MapMarkerLabelVisibleVehicleGroup");
		vehicleVisible = ((getAccessRights() == null) || getAccessRights().getFlag("mon_map_marker_label_vehicle", true)) && UIManager.settings.getBoolean("MapMarkerLabelVisibleVehicle");
		govNumberVisible = ((getAccessRights() == null) || getAccessRights().getFlag("mon_map_marker_label_auto_gov_number", true)) && UIManager.settings.getBoolean("MapMarkerLabelVisibleAutoGovNumber");

		/* Цвет контура */
		sideFontColor = UIManager.settings.getColor("MapMarkerLabelFontColorSide");

		/* Обновляем иконку */
		updateIcon();

		/* Обновляем лейблы */
		updateLabels();
	}

	/**
	 * Обновляет позицию лейблов
	 */
	private void updateLabelAlignment() {
		// Without an icon-set offset, the previous offset is kept and the caption is not moved.
		if (marker != null && marker.getIconSet() != null && marker.getIconSet().getOffset() != null) {
			/* Размер лейбла */
			Dimension dm = getPreferredSize();

			/* Смещение */
			Point2D.Double p = marker.getIconSet().getOffset();
			// The alignment setting picks the side of the marker: 0 above, 1 right, 2 below, 3
			// left; each case starts from the icon set's offset rounded to whole pixels.
			switch ((int)UIManager.settings.getInteger("MapMarkerLabelAlign")) {
				case 0:
					// Above: 5 px left and the caption's height plus 2 px up; for example, an icon
					// offset of (-8, -16) with a 38 px caption gives (-13, -56).
					Point point = new Point((int)Math.round(p.x), (int)Math.round(p.y));
					point.translate(-5, -2 - dm.height);
					offset = point;
					break;
				case 1:
					point = new Point((int)Math.round(p.x), (int)Math.round(p.y));
					// Right: past the marker's width plus 2 px and centred vertically; for
					// example, a 16x16 marker and a 38 px caption shift by (18, -11), since (16 -
					// 38) / 2 = -11.
					point.translate(marker.getWidth() + 2, (marker.getHeight() - dm.height) / 2);
					offset = point;
					break;
				case 2:
					point = new Point((int)Math.round(p.x), (int)Math.round(p.y));
					// Below: 5 px left and the marker's height plus 2 px down.
					point.translate(-5, marker.getHeight() + 2);
					offset = point;
					break;
				case 3:
					point = new Point((int)Math.round(p.x), (int)Math.round(p.y));
					// Left: the caption's width plus 2 px to the left, centred vertically as in
					// case 1.
					point.translate(-dm.width - 2, (marker.getHeight() - dm.height) / 2);
					offset = point;
					break;
				default:
					// Any other value ignores the icon offset and uses a fixed (-2, -2) shift.
					offset = new Point(-2, -2);
			}

			/* Сдвигаем лейбл */
			setPosition(position);
		}
	}

	/**
	 * Обновляет лейблы
	 */
	public void updateLabels() {
		// Without a device, no line, size or offset is touched.
		if (marker != null && marker.getDevice() != null) {
			Device device = marker.getDevice();

			/* Название */
			nameLabel.setText(device.getName());
			// The full name goes into the tooltip as well, so it stays readable when the caption
			// is capped in width by getPreferredSize.
			nameLabel.setToolTipText(nameLabel.getText());

			/* Группа*/
			if (groupVisible && device.getGroup() != null && device.getGroup().getName() != null) {
				// Comparing hashes skips rebuilding the HTML text when the group name has not
				// changed since the last update.
				if (groupHash != device.getGroup().getName().hashCode()) {
					groupHash = device.getGroup().getName().hashCode();
					groupLabel.setText("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(106) + ": </font>" + CommonUtils.escapeHtml(device.getGroup().getName()) + "</nor></html>");
					groupLabel.setToolTipText(groupLabel.getText());
				}
			} else {
				// A hidden setting or a missing group clears the hash, which hides the line and
				// forces a rebuild the next time a name appears.
				groupHash = 0;
			}
			groupLabel.setVisible(groupVisible && groupHash != 0);
			
			/* Компания*/
			if (companyVisible && device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null && device.getRecord().getCompanyInfo().catalogCompanyId > 0) {
				// The company line needs a company-type record with a positive catalog id; any
				// other record clears the line.
				CatalogCompany company = getCompany(device.getRecord().getCompanyInfo().catalogCompanyId);
				if (company != null && companyHash != company.toString().hashCode()) {
					companyHash = company.toString().hashCode();
					companyLabel.setText("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(1461) + ": </font>" + CommonUtils.escapeHtml(company.toString()) + "</nor></html>");
					companyLabel.setToolTipText(companyLabel.getText());
				}
			} else {
				companyHash = 0;
			}
			companyLabel.setVisible(companyVisible && companyHash != 0);
			
			/* Отдел */
			if (departmentVisible && device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null && device.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
				CatalogDepartment department = getCompanyDepartment(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
				if (department != null && departmentHash != department.toString().hashCode()) {
					departmentHash = department.toString().hashCode();
					departmentLabel.setText("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(1462) + ": </font>" + CommonUtils.escapeHtml(department.toString()) + "</nor></html>");
					departmentLabel.setToolTipText(departmentLabel.getText());
				}
			} else {
				departmentHash = 0;
			}
			departmentLabel.setVisible(departmentVisible && departmentHash != 0);

			/* Группа ТС */
			if(vehicleGroupVisible && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null && device.getRecord().getAutoInfo().catalogVehicleId > 0) {
				CatalogVehicle vehicle = getVehicle(device.getRecord().getAutoInfo().catalogVehicleId);
				// The vehicle group is reached through the vehicle's catalog entry, so it stays
				// empty whenever the vehicle lookup yields nothing.
				CatalogVehicleGroup vehicleGroup = vehicle != null ? getVehicleGroup(vehicle.catalogVehicleGroupId) : null;
				if (vehicleGroup != null && vehicleGroupHash != vehicleGroup.toString().hashCode()) {
					vehicleGroupHash = vehicleGroup.toString().hashCode();
					vehicleGroupLabel.setText("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(1451) + ": </font>" + CommonUtils.escapeHtml(vehicleGroup.toString()) + "</nor></html>");
					vehicleGroupLabel.setToolTipText(vehicleGroupLabel.getText());
				}
			} else {
				vehicleGroupHash = 0;
			}
			vehicleGroupLabel.setVisible(vehicleGroupVisible && vehicleGroupHash != 0);
			
			/* ТС */
			if (vehicleVisible && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null && device.getRecord().getAutoInfo().catalogVehicleId > 0) {
				CatalogVehicle vehicle = getVehicle(device.getRecord().getAutoInfo().catalogVehicleId);
				if (vehicle != null && vehicleHash != vehicle.toString().hashCode()) {
					vehicleHash = vehicle.toString().hashCode();
					vehicleLabel.setText("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(1463) + ": </font>" + CommonUtils.escapeHtml(vehicle.toString()) + "</nor></html>");
					vehicleLabel.setToolTipText(vehicleLabel.getText());
				}
			} else {
				vehicleHash = 0;
			}
			vehicleLabel.setVisible(vehicleVisible && vehicleHash != 0);
			
			/* Госномер */
			if (govNumberVisible && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null && device.getRecord().getAutoInfo().autoGovNumber != null) {
				// The plate is taken straight from the record, so this line needs no catalog
				// lookup.
				if (govNumberHash != device.getRecord().getAutoInfo().autoGovNumber.hashCode()) {
					govNumberHash = device.getRecord().getAutoInfo().autoGovNumber.hashCode();
					govNumberLabel.setText("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(112) + ": </font>" + CommonUtils.escapeHtml(device.getRecord().getAutoInfo().autoGovNumber) + "</nor></html>");
					govNumberLabel.setToolTipText(govNumberLabel.getText());
				}
			} else {
				govNumberHash = 0;
			}
			// All line visibilities are settled before the size update and alignment that follow,
			// because both read the preferred size these lines produce.
			govNumberLabel.setVisible(govNumberVisible && govNumberHash != 0);

			/* Размер лейбла */
			updateSize();

			/* Позиция */
			updateLabelAlignment();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		/* Иконка */
		if (e.getSource().equals(iconPanel)) {
			/* Диалог выбора иконки */
			new IconSelectDialog(iconIndex, ((marker != null && marker.getDevice() != null) ? marker.getDevice().getName() : ""), this).chooseIcon();
		/* Выбор иконки */
		} else if (e.getActionCommand().equals("ACTION_ICON_SEL") && marker != null && marker.getDevice() != null) {
			// The dialog opened above reports the choice with itself as source and this command;
			// the chosen index is kept only when a device is attached.
			IconSelectDialog itd = (IconSelectDialog)e.getSource();
			iconIndex = itd.getSelectedIndex();
			// The index is stored under a per-device key, which is where updateIcon reads it back.
			UIManager.settings.put("MapMarkerTooltipIndexIcon" + marker.getDevice().getRecord().getId(), iconIndex);
			itd.hideDialog();
			updateIcon();
			// The marker's trail is refreshed too, so it picks up the new icon choice.
			MarkerLabel task = marker.getTrail();
			if (task != null)
				task.refreshIcon();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		Dimension p = super.getPreferredSize();
		// Width is capped at 20% of the main frame; for example, with a 1280 px frame any wider
		// caption is cut to 256 px, and the height is never capped.
		if (p.width > (int)(UIManager.getWidthMainFrame() * 0.20))
			p.width = (int)(UIManager.getWidthMainFrame() * 0.20);
		return p;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		// Nothing is drawn while hidden, zero-sized, or with an empty name.
		if (!isVisible() || getWidth() <= 0 || getHeight() <= 0 || nameLabel.getText().isEmpty())
			return;
		// A missing buffer or one whose size no longer matches is replaced, and the counter is
		// raised so the new image is filled before use.
		if (bufferImage == null || bufferImage.getWidth() != getWidth() || bufferImage.getHeight() != getHeight()) {
			if (bufferImage != null) bufferImage.flush();
			bufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			repaintBuffer++;
		}
		// The buffer is redrawn when buffering is off or a repaint is pending; otherwise the
		// cached image is reused as is.
		if (!isPaintBuffer() || repaintBuffer > 0) {
			if (repaintBuffer > 0)
				repaintBuffer = 0;
			/* Прозрачность */
			Graphics2D g2 = bufferImage.createGraphics();
			g2.setRenderingHints(RenderingHints);

			Composite oldComp = g2.getComposite();
			g2.setColor(COLOR_TRANSPARENT);
			// The Src rule writes transparent pixels directly over the old content instead of
			// blending with it, so the corners outside the rounded rectangle become clear.
			g2.setComposite(AlphaComposite.Src);
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setComposite(oldComp);
			g2.setColor(backgroundColor);
			g2.fillRoundRect(0, 0, getWidth(), getHeight(), 4, 4);
			g2.setColor(backgroundSideColor);
			// The border uses width and height minus 1 so the stroke stays inside the image.
			g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 4, 4);

			/* Отображаем компоненты */
			super.paint(g2);

			g2.dispose();
		}

		if (bufferImage != null)
			g.drawImage(bufferImage, 0, 0, null);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		/* Перемещение */
		if (UIManager.settings.getBoolean("MapMarkerLabelMove")) {
			// The press point is kept in this component's coordinates; mouseDragged measures each
			// move against it.
			dragStart = e.getPoint();
			setCursor(handTakeCursor);
			nameLabel.setCursor(handTakeCursor);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		/* Переключение иконки по щелчку на названии */
		Rectangle nameRect = nameLabel.getBounds();
		// The event point is in the name label's own coordinates, so its bounds are moved to the
		// origin before the hit test.
		nameRect.setLocation(0, 0);
		// The icon is toggled only by a plain click on the name, never at the end of a drag.
		if (marker != null && marker.getDevice() != null && e.getSource().equals(nameLabel) && nameRect.contains(e.getPoint()) && !dragging) {
			if (UIManager.settings.getBoolean("MapMarkerLabelVisibleIcon", false)) {
				UIManager.settings.put("MapMarkerLabelIconShow" + marker.getDevice().getRecord().getId(), !iconPanel.isVisible());
				updateIcon();
				MarkerLabel task = marker.getTrail();
				if (task != null)
					task.refreshIcon();
			}
		}

		/* Перемещение */
		if (UIManager.settings.getBoolean("MapMarkerLabelMove")) {
			// Releasing ends any drag: the cursors return to their resting shapes and the dragging
			// flag is cleared.
			setCursor(handCursor);
			nameLabel.setCursor(handIndexCursor);
			dragging = false;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		/* Перемещение */
		if (UIManager.settings.getBoolean("MapMarkerLabelMove")) {
			// The dragging flag lets mouseReleased tell a drag apart from a plain click on the
			// name.
			dragging = true;
			Point oldPoint = getLocation();
			Point moved = e.getPoint();
			// Because the caption moves with the mouse, the offset from the grab point is its
			// per-event shift; for example, press at (10, 5) and drag to (14, 3) moves a caption
			// at (200, 100) to (204, 98).
			moved.translate(- dragStart.x, - dragStart.y);
			oldPoint.translate(moved.x, moved.y);
			moveTo(oldPoint.x, oldPoint.y);
			// Each step of the drag fires a property change, so listeners can react to the
			// caption's new place.
			firePropertyChange(PROPERTY_MOUSE_DRAGGED, this, null);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// A caption equals another caption or a Device when both refer to devices with the same
		// id; any other type, or a missing marker or device, gives false.
		if (obj == null || !(obj instanceof MapMarkerLabel || obj instanceof Device))
			return false;

		if (obj instanceof MapMarkerLabel) {
			MapMarkerLabel another = (MapMarkerLabel)obj;

			if (!(marker != null && marker.getDevice() != null && another.getMarker() != null && another.getMarker().getDevice() != null && marker.getDevice().getId() == another.getMarker().getDevice().getId()))
				return false;
		} else {
			if (!(marker != null && marker.getDevice() != null && marker.getDevice().getId() == ((Device)obj).getId()))
				return false;
		}

		return true;
	}
}

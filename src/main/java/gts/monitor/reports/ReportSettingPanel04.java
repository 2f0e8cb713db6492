/*
 * Collects a report's parameters: time in zone, the longest stop, a maximum speed, and either a
 * zone from a zones profile or an area picked on the history map. Each duration is entered on day,
 * hour, minute and second counters. Every counter change is written at once to UIManager.settings
 * as a total in seconds, and initializeComponents splits the stored totals back into the counters.
 * selectedZone is shared state: an id above zero marks a catalog zone and an id of zero marks a
 * map area. actionPerformed, initialize and getRows all branch on it, and getRows hands the report
 * a fixed seven-slot array.
 */
package gts.monitor.reports;

import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportInitializable;

import app.monitor.MainMonitorPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.List;

public class ReportSettingPanel04 extends GComponent implements ReportInitializable, ActionListener
{
    // Компоненты
    private GCheckBox enableCheckBox;
    
    /**
     * Time-in-zone parts; actionPerformed and getRows combine them as days*86400 + hours*3600 +
     * minutes*60 + seconds.
     */
    private GCounter zoneDays;
    private GCounter zoneHours;
    private GCounter zoneMinutes;
    private GCounter zoneSeconds;
    protected GArrowButton zoneResetButton;
    
    /**
     * Longest-stop parts, combined into seconds in the same way as the zone counters.
     */
    private GCounter stopDays;
    private GCounter stopHours;
    private GCounter stopMinutes;
    private GCounter stopSeconds;
    protected GArrowButton stopResetButton;
    
    /**
     * Maximum speed from 0 to 1000, stored and returned without conversion.
     */
    private GCounter speedMaxCounter;
    protected GArrowButton speedResetButton;
    
    /**
     * Sends ACTION_SELECT_BTN to pick an area on the history map and ACTION_CLEAR_BTN to drop it;
     * once an area is chosen, its text shows the area's kind and size.
     */
    private GLabelFieldBtn areaSelectButton;
    
    /**
     * Read-only; shows the profile of a selected catalog zone and is empty otherwise.
     */
    private GTextField zoneProfileField;
    /**
     * Opens the zones profile dialog or clears a catalog zone, using the same two action commands
     * as areaSelectButton.
     */
    private GLabelFieldBtn zoneSelectButton;
    
    private MainMonitorPanel frame;
    
    // Элементы управления диалоговой панели
    private GButton closeButton;
    
    // Выбранная зона
    private Zone selectedZone;
    
    // Создание формы
    public ReportSettingPanel04(MainMonitorPanel frame)
    {
        // вызов конструктора предка
        
        this.frame = frame;
        // After the base constructor, components are created, laid out and then filled, in that
        // order: layout places the components that creation made, and initialization writes saved
        // values into them.
        super(new GridBagLayout(), false);
        
        // создание компонентов формы
        createComponents();
        
        // размещение компонентов формы
        layoutComponents();
        
        // инициализация формы
        initializeComponents();
    }
    
    // Создание компонентов
    protected void createComponents()
    {
        super.createComponents();
        
        enableCheckBox =
            new GCheckBox(
                UIManager.getStrings().get(603));
        enableCheckBox.setToolTipText(
            UIManager.getStrings().get(604));
        
        // Время в зоне
        {
            // The limits are 0 to 30 days, 0 to 23 hours and 0 to 59 minutes or seconds, so a
            // duration is at most 2,678,399 seconds, well within int. Each counter takes this
            // panel as its listener, so edits reach actionPerformed.
            zoneDays =
                new GCounter(0, 30, 0, GetResourceString("DaysShort"), this);
            zoneDays.setToolTipText(
                UIManager.getStrings().get(1318));
            zoneDays.setPreferredSize(
                new Dimension(40, 0));
            
            zoneHours =
                new GCounter(0, 23, 0, GetResourceString("HoursShort"), this);
            zoneHours.setToolTipText(
                UIManager.getStrings().get(266));
            zoneHours.setPreferredSize(
                new Dimension(40, 0));
            
            zoneMinutes =
                new GCounter(0, 59, 0, GetResourceString("MinutesShort"), this);
            zoneMinutes.setToolTipText(
                UIManager.getStrings().get(267));
            zoneMinutes.setPreferredSize(
                new Dimension(40, 0));
            
            zoneSeconds =
                new GCounter(0, 59, 0, GetResourceString("SecondsShort"), this);
            zoneSeconds.setToolTipText(
                UIManager.getStrings().get(270));
            zoneSeconds.setPreferredSize(
                new Dimension(40, 0));
            
            // The reset button zeroes the four zone counters and the stored zone setting.
            zoneResetButton = new GArrowButton(GArrowButton.TYPE_X);
            zoneResetButton.addActionListener(this);
        }
        
        // Максимальное время стоянки
        {
            stopDays =
                new GCounter(0, 30, 0, GetResourceString("DaysShort"), this);
            stopDays.setToolTipText(
                UIManager.getStrings().get(1318));
            stopDays.setPreferredSize(
                new Dimension(40, 0));
            
            stopHours =
                new GCounter(0, 23, 0, GetResourceString("HoursShort"), this);
            stopHours.setToolTipText(
                UIManager.getStrings().get(266));
            stopHours.setPreferredSize(
                new Dimension(40, 0));
            
            stopMinutes =
                new GCounter(0, 59, 0, GetResourceString("MinutesShort"), this);
            stopMinutes.setToolTipText(
                UIManager.getStrings().get(267));
            stopMinutes.setPreferredSize(
                new Dimension(40, 0));
            
            stopSeconds =
                new GCounter(0, 59, 0, GetResourceString("SecondsShort"), this);
            stopSeconds.setToolTipText(
                UIManager.getStrings().get(270));
            stopSeconds.setPreferredSize(
                new Dimension(40, 0));
            
            // The same reset, for the stop counters and the stop setting.
            stopResetButton = new GArrowButton(GArrowButton.TYPE_X);
            stopResetButton.addActionListener(this);
        }
        
        // Скорость движения
        {
            // A single counter with no unit label, twice as wide as a time counter.
            speedMaxCounter =
                new GCounter(0, 1000, 0, this);
            speedMaxCounter.setPreferredSize(
                new Dimension(80, 0));
            
            speedResetButton = new GArrowButton(GArrowButton.TYPE_X);
            speedResetButton.addActionListener(this);
        }
        
        areaSelectButton =
            new GLabelFieldBtn(this, UIManager.getStrings().get(1745));
        areaSelectButton.getSelectBtn().setToolTipText(UIManager.getStrings().get(1746));
        
        // Filled only by initialize; the user cannot type into it.
        zoneProfileField = new GTextField();
        zoneProfileField.setPreferredSize(new Dimension(200,0));
        zoneProfileField.setEditable(false);
        zoneSelectButton = new GLabelFieldBtn(this, UIManager.getStrings().get(191));
        
        // Закрыть
        closeButton =
            GButton.newInstanceClose(this);
    }
    
    // Размещение компонентов
    protected void layoutComponents()
    {
        super.layoutComponents();
        
        // Every item in the outer grid sits in column 0, one row each and left-aligned, unless a
        // later step changes the constraints.
        GridBagConstraints gbc =
            new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        
        add(enableCheckBox, gbc);
        
        gbc.gridy++;
        add(GLabel.newInstance(UIManager.getStrings().get(657) + ":"), gbc);
        // Время в зоне
        {
            gbc.gridy++;
            // The four counters and the reset button share one grid cell. Each is pushed right by
            // adding the previous component's preferred width to the left inset: with 40-pixel
            // counters the insets become 5, 45, 85, 125 and 165. The right inset stays 0 until the
            // reset button, which gets 5.
            gbc.insets = new Insets(2, 5, 0, 0);
            
            add(zoneDays, gbc);
            gbc.insets.left += zoneDays.getPreferredSize().width;
            add(zoneHours, gbc);
            gbc.insets.left += zoneHours.getPreferredSize().width;
            add(zoneMinutes, gbc);
            gbc.insets.left += zoneMinutes.getPreferredSize().width;
            add(zoneSeconds, gbc);
            gbc.insets.left += zoneSeconds.getPreferredSize().width;
            gbc.insets.right = 5;
            add(zoneResetButton, gbc);
            // The reset button is made square, using the seconds counter's preferred height for
            // both sides.
            zoneResetButton.setPreferredSize(new Dimension(zoneSeconds.getPreferredSize().height, zoneSeconds.getPreferredSize().height));
        }
        
        gbc.gridy++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(159) + ":"), gbc);
        // Максимальное время стоянки
        {
            gbc.gridy++;
            // Same shared-cell layout as the zone row, applied to the stop counters.
            gbc.insets = new Insets(2, 5, 0, 0);
            
            add(stopDays, gbc);
            gbc.insets.left += stopDays.getPreferredSize().width;
            add(stopHours, gbc);
            gbc.insets.left += stopHours.getPreferredSize().width;
            add(stopMinutes, gbc);
            gbc.insets.left += stopMinutes.getPreferredSize().width;
            add(stopSeconds, gbc);
            gbc.insets.left += stopSeconds.getPreferredSize().width;
            gbc.insets.right = 5;
            add(stopResetButton, gbc);
            stopResetButton.setPreferredSize(new Dimension(stopSeconds.getPreferredSize().height, stopSeconds.getPreferredSize().height));
        }
        
        gbc.gridy++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(658) + ":"), gbc);
        // Скорость движения
        {
            gbc.gridy++;
            // The speed counter and its reset button share one cell in the same way; the button
            // starts at 5 + 80 = 85.
            gbc.insets = new Insets(2, 5, 0, 0);
            
            add(speedMaxCounter, gbc);
            gbc.insets.left += speedMaxCounter.getPreferredSize().width;
            gbc.insets.right = 5;
            add(speedResetButton, gbc);
            speedResetButton.setPreferredSize(new Dimension(speedMaxCounter.getPreferredSize().height, speedMaxCounter.getPreferredSize().height));
        }
        
        // A titled sub-panel, with its own grid, holds the area and zone choices.
        GComponent panel =
            new GComponent(new GridBagLayout());
        panel.setBorder(new GTitledBorder(UIManager.getStrings().get(134)));
        
        {
            GridBagConstraints panelGbc =
                new GridBagConstraints();
            panelGbc.gridx = 0;
            panelGbc.gridy = 0;
            panelGbc.insets = new Insets(5, 5, 0, 5);
            panelGbc.fill = GridBagConstraints.NONE;
            panelGbc.anchor = GridBagConstraints.LINE_START;
            
            // Rows 0 to 4 hold the area label, area button, two labels and the profile field, all
            // in column 0.
            panel.add(GLabel.newInstance(UIManager.getStrings().get(1744) + ":"), panelGbc);
            panelGbc.gridy++;
            
            panelGbc.insets = new Insets(2, 5, 0, 5);
            panel.add(areaSelectButton, panelGbc);
            panelGbc.gridy++;
            
            panelGbc.insets = new Insets(5, 5, 0, 5);
            panel.add(GLabel.newInstance(UIManager.getStrings().get(626) + ""), panelGbc);
            panelGbc.gridy++;
            
            panel.add(GLabel.newInstance(UIManager.getStrings().get(210) + ":"), panelGbc);
            panelGbc.gridy++;
            
            panelGbc.insets = new Insets(2, 5, 0, 5);
            panel.add(zoneProfileField, panelGbc);
            // Steps back one row so the zone label and zone button sit in rows 3 and 4, beside the
            // profile label and field. The left inset becomes 5 + 200 + 5 = 210, which moves them
            // past the 200-pixel field inside the same cells.
            panelGbc.gridy--;
            
            panelGbc.insets.top = 5;
            panelGbc.insets.left += zoneProfileField.getPreferredSize().width + panelGbc.insets.right;
            panel.add(GLabel.newInstance(UIManager.getStrings().get(134) + ":"), panelGbc);
            panelGbc.gridy++;
            panelGbc.insets.top = 2;
            panelGbc.insets.bottom = 2;
            panel.add(zoneSelectButton, panelGbc);
            
            // A spacer in column 1 with weightx 1 takes the spare width, so the controls stay on
            // the left.
            panelGbc.gridx++;
            panelGbc.weightx = 1.0;
            
            panelGbc.insets = new Insets(0, 0, 0, 0);
            panel.add(new GSpaceComponent(), panelGbc);
            
            // The last spacer spans both columns (gridwidth 2) on a new row and takes the spare
            // height with weighty 1, so the controls stay at the top.
            panelGbc.gridwidth = panelGbc.gridx + 1;
            panelGbc.gridx = 0;
            panelGbc.gridy++;
            panelGbc.weighty = 1.0;
            
            panel.add(new GSpaceComponent(), panelGbc);
        }
        
        // The sub-panel is the only outer item with weights and BOTH fill, so it gets all the
        // extra space.
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        
        add(panel, gbc);
        
        // Кнопки закрыть
        gbc.gridy++;
        // Weights and fill are reset so the close button keeps its own size, right-aligned in the
        // last row.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.insets = new Insets(10, 10, 10, 10);
        
        add(closeButton, gbc);
    }
    
    // Инициализация компонентов
    protected void initializeComponents()
    {
        super.initializeComponents();
        
        int value;
        
        // Stored totals are split into units from largest to smallest: 93784 seconds gives 1 day
        // (86400), 2 hours (7200), 3 minutes (180) and 4 seconds. A total of 0 or less, including
        // an unset value, leaves the counters at their initial 0.
        value = UIManager.settings.getInteger("Report_04_SettingPanelTimeZone", 0);
        if (value > 0)
        {
            zoneDays.setValue(value / 86400);
            value -= ((value / 86400) * 86400);
            
            zoneHours.setValue(value / 3600);
            value -= ((value / 3600) * 3600);
            
            zoneMinutes.setValue(value / 60);
            value -= ((value / 60) * 60);
            
            zoneSeconds.setValue(value);
        }
        
        // The stop total is split in the same way.
        value = UIManager.settings.getInteger("Report_04_SettingPanelTimeStop", 0);
        if (value > 0)
        {
            stopDays.setValue(value / 86400);
            value -= ((value / 86400) * 86400);
            
            stopHours.setValue(value / 3600);
            value -= ((value / 3600) * 3600);
            
            stopMinutes.setValue(value / 60);
            value -= ((value / 60) * 60);
            
            stopSeconds.setValue(value);
        }
        
        // Speed is read back unchanged and is 0 when unset.
        speedMaxCounter.setValue(UIManager.settings.getInteger("Report_04_SettingPanelSpeedMax", 0));
    }
    
    @Override
    public String getName()
    {
        // A fixed name; actionPerformed also uses it as the prefix of the map layout key.
        return "ReportSettingFrame_Report_04_Panel";
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Events are routed by comparing the source with each component, and only the first
        // matching branch runs.
        if (e.getSource().equals(closeButton))
        {
            frame.getReportSettingsFrame().close();
        }
        
        else if (e.getSource().equals(zoneResetButton))
        {
            // Reset zeroes the counters and also stores 0 directly, so the saved value matches the
            // cleared counters.
            zoneDays.setValue(0);
            zoneHours.setValue(0);
            zoneMinutes.setValue(0);
            zoneSeconds.setValue(0);
            
            UIManager.settings.put("Report_04_SettingPanelTimeZone", 0);
        }
        
        else if (e.getSource().equals(stopResetButton))
        {
            stopDays.setValue(0);
            stopHours.setValue(0);
            stopMinutes.setValue(0);
            stopSeconds.setValue(0);
            
            UIManager.settings.put("Report_04_SettingPanelTimeStop", 0);
        }
        
        else if (e.getSource().equals(speedResetButton))
        {
            speedMaxCounter.setValue(0);
          
            UIManager.settings.put("Report_04_SettingPanelSpeedMax", 0);
        }
        
        else if (
            e.getSource().equals(zoneDays) ||
            e.getSource().equals(zoneHours) ||
            e.getSource().equals(zoneMinutes) ||
            e.getSource().equals(zoneSeconds))
        {
            // Only the total for the group whose counter changed is saved: 0 days, 1 hour, 30
            // minutes and 0 seconds stores 5400.
            int value =
                (zoneDays.getValue() * 86400) +
                (zoneHours.getValue() * 3600) +
                (zoneMinutes.getValue() * 60) +
                (zoneSeconds.getValue());
            
            UIManager.settings.put("Report_04_SettingPanelTimeZone", value);
        }
        
        else if (
            e.getSource().equals(stopDays) ||
            e.getSource().equals(stopHours) ||
            e.getSource().equals(stopMinutes) ||
            e.getSource().equals(stopSeconds))
        {
            int value =
                (stopDays.getValue() * 86400) +
                (stopHours.getValue() * 3600) +
                (stopMinutes.getValue() * 60) +
                (stopSeconds.getValue());
            
            UIManager.settings.put("Report_04_SettingPanelTimeStop", value);
        }
        
        else if (e.getSource().equals(speedMaxCounter))
        {
            UIManager.settings.put("Report_04_SettingPanelSpeedMax", speedMaxCounter.getValue());
        }
        
        else if (e.getSource().equals(areaSelectButton))
        {
            switch (e.getActionCommand())
            {
                case "ACTION_SELECT_BTN":
                {
                    // Clears the monitor's selected track point, restores the map layout saved
                    // under this panel's name plus "MapFrame", and shows the map's selection
                    // panel.
                    frame.setSelectedTrackPoint(null);
                    
                    frame.getHistoryMap().loadLayout(getName() + "MapFrame");
                    frame.getHistoryMap().getSelectionPanel().setVisible(true);
                    
                    // Only a map area (id 0) is passed to the map; a catalog zone is not.
                    if ((selectedZone != null) &&
                        (selectedZone.id == 0))
                    {
                        frame.getHistoryMap().setZone(selectedZone);
                    }
                    
                    frame.getHistoryMap().setVisible(true);
                    
                    // With nothing selected, the view is fitted to the combined bounds of visible
                    // devices, routes and zones. With a map area selected, the map gets the area
                    // but no zoom; with a catalog zone selected, it gets neither.
                    if (selectedZone == null)
                    {
                        // собираем общие границы устройств, маршрутов и зон
                        Rectangle2D.Double detailedRect = null;
                        {
                            Rectangle2D tmpRect = null;
                            
                            // проверка устройств
                            tmpRect = frame.getDevices().getVisibleMapRect();
                            if (tmpRect != null)
                            {
                                if (detailedRect == null)
                                {
                                    // The first non-null bounds are cloned, so later add calls
                                    // grow the copy and not the rectangle that was returned. The
                                    // cast requires that rectangle to be a Rectangle2D.Double.
                                    detailedRect =
                                        (Rectangle2D.Double) tmpRect.clone();
                                }
                                else
                                {
                                    detailedRect.add(tmpRect);
                                }
                            }
                            
                            // проверка маршрутов
                            if (!frame.getRoutesManager().isEmpty())
                            {
                                // Routes and zones are measured only when their managers are not
                                // empty.
                                tmpRect =
                                    frame.getViewport().getMapRectForRoutesList(frame.getRoutesManager());
                                if (tmpRect != null)
                                {
                                    if (detailedRect == null)
                                    {
                                        detailedRect =
                                            (Rectangle2D.Double) tmpRect.clone();
                                    }
                                    else
                                    {
                                        detailedRect.add(tmpRect);
                                    }
                                }
                            }
                            
                            // проверка зон
                            if (!frame.getZonesManager().isEmpty())
                            {
                                tmpRect =
                                    frame.getViewport().getMapRectForZonesProfilesList(frame.getZonesManager());
                                if (tmpRect != null)
                                {
                                    if (detailedRect == null)
                                    {
                                        detailedRect =
                                            (Rectangle2D.Double) tmpRect.clone();
                                    }
                                    else
                                    {
                                        detailedRect.add(tmpRect);
                                    }
                                }
                            }
                            
                            // If none of the three sources gave bounds, no zoom happens.
                            if (detailedRect != null)
                            {
                                // Grows the union by half its size on each side while keeping its
                                // centre: x=10 and width=4 (10 to 14) become x=8 and width=8,
                                // spanning 8 to 16 around 12.
                                detailedRect.x -= detailedRect.width * 0.5;
                                detailedRect.width += detailedRect.width;
                                detailedRect.y -= detailedRect.height * 0.5;
                                detailedRect.height += detailedRect.height;
                                
                                // масштабируем
                                frame.zoomToRect(detailedRect);
                            }
                        }
                    }
                    
                    // The viewport is updated whether or not a zoom was applied.
                    frame.updateMapViewport();
                    
                    break;
                }
                
                case "ACTION_CLEAR_BTN":
                {
                    // Clearing drops selectedZone only when it is a map area, so a catalog zone
                    // stays selected. The map's zone is still cleared and the map hidden in either
                    // case.
                    if ((selectedZone != null) &&
                        (selectedZone.id == 0))
                    {
                        selectedZone = null;
                    }
                    
                    frame.getHistoryMap().setZone(null);
                    frame.getHistoryMap().setVisible(false);
                    
                    // initialize refreshes both button texts and the profile field from the new
                    // selectedZone.
                    initialize();
                    
                    break;
                }
            }
        }
        
        else if (e.getSource().equals(zoneSelectButton))
        {
            switch (e.getActionCommand())
            {
                case "ACTION_SELECT_BTN":
                {
                    // The map is hidden before the zones profile dialog opens.
                    frame.getHistoryMap().setVisible(false);
                    
                    // The dialog opens on the current zone's profile (0 when there is none) and
                    // preselects the current zone only when it is a catalog zone.
                    String result =
                        frame.getZonesProfileHelper().
                            showWithSelection(
                            (selectedZone != null) ? (selectedZone.zonesProfileId) : (0),
                            (selectedZone != null) && (selectedZone.id > 0) ? (new int[] {selectedZone.id}) : (null),
                            false);
                    
                    if (result != null)
                    {
                        // Only an ACTION_OK result with at least one selected zone changes the
                        // selection, taking the first zone. A null result, any other result or an
                        // empty list keeps the previous choice. A chosen catalog zone replaces a
                        // map area.
                        if (result.equals("ACTION_OK"))
                        {
                            List zones = frame.getZonesManager().getSelectedZones();
                            
                            Zone selectedZone1 =
                                (!zones.isEmpty()) ? ((Zone) zones.get(0)) : (null);
                            
                            if (selectedZone1 != null)
                            {
                                selectedZone = selectedZone1;
                                initialize();
                            }
                        }
                    }
                    
                    break;
                }
                
                case "ACTION_CLEAR_BTN":
                {
                    // Clearing affects only a catalog zone; a map area is left alone and the texts
                    // are not refreshed.
                    if ((selectedZone != null) &&
                        (selectedZone.id > 0))
                    {
                        selectedZone = null;
                        initialize();
                    }
                    
                    break;
                }
            }
        }
    }
    
    public Zone getSelectedZone()
    {
        return
            selectedZone;
    }
    
    public void setSelectedZone(Zone selectedZone)
    {
        // Does not call initialize, so the texts keep their old values until initialize runs.
        this.selectedZone = selectedZone;
    }
    
    @Override
    public Object[] getRows()
    {
        // The slot order is fixed: catalog zone id, area coordinates, area radius (only for kind
        // 2), the constant true, zone seconds, stop seconds and speed. Unused slots are null.
        // Durations come from the counters, not from settings, so they match what is on screen.
        return
            new Object[] {
            ((selectedZone != null) && (selectedZone.id > 0) ? (selectedZone.id) : (null)),
            ((selectedZone != null) && (selectedZone.id == 0) ? (selectedZone.getCoordinates()) : (null)),
            ((selectedZone != null) && (selectedZone.id == 0) && (selectedZone.kind == 2) ? (selectedZone.radius) : (null)),
            true,
            (zoneDays.getValue() * 86400) +
                (zoneHours.getValue() * 3600) +
                (zoneMinutes.getValue() * 60) +
                (zoneSeconds.getValue()), // Зона
            (stopDays.getValue() * 86400) +
                (stopHours.getValue() * 3600) +
                (stopMinutes.getValue() * 60) +
                (stopSeconds.getValue()), // Стоянка
            speedMaxCounter.getValue()};
    }
    
    public GCheckBox getEnableCheckBox()
    {
        return enableCheckBox;
    }
    
    /**
     * getRows does not read this checkbox; its state is available only here and through
     * getEnableCheckBox.
     */
    public boolean isEnableChecked()
    {
        return enableCheckBox.isSelected();
    }
    
    @Override
    public void initialize()
    {
        // There are three text states. A catalog zone shows its profile and name with the default
        // area text. A map area shows its description with the default zone texts. No selection
        // restores all defaults. A profile missing from the manager leaves the field empty.
        if ((selectedZone != null) && (selectedZone.id > 0))
        {
            ZonesProfile zonesProfile =
                frame.getZonesManager().getProfile(selectedZone.zonesProfileId);
            
            zoneProfileField.setText((zonesProfile != null) ? (zonesProfile.toString()) : (""));
            zoneSelectButton.setText(selectedZone.toString());
            
            areaSelectButton.setText(UIManager.getStrings().get(1745));
        }
        else if ((selectedZone != null) && (selectedZone.id == 0))
        {
            zoneProfileField.setText("");
            zoneSelectButton.setText(UIManager.getStrings().get(191));
            
            String string = "";
            // Kinds 1 and 2 get a kind label; any other kind leaves the label empty, so the text
            // starts with a space.
            switch (selectedZone.kind)
            {
                case 1:
                    string = UIManager.getStrings().get(342);
                    break;
                case 2:
                    string = UIManager.getStrings().get(339);
                    break;
            }
            
            new BigDecimal(0.0);
            new BigDecimal(0.0);
            
            String _distance = UIManager.getStrings().get(172);
            BigDecimal _area = new BigDecimal(selectedZone.area);
            // The plain divide without a rounding context cannot throw, because division by an
            // exact power of ten always terminates. The second value is taken from the area before
            // any unit change.
            BigDecimal _acre = _area.divide(new BigDecimal(10000.0));
            // больше шести цифр - переводим в другую единицу площади
            if (String.valueOf(Math.round(_area.doubleValue())).length() > 6)
            {
                _area = _area.divide(new BigDecimal(1E06));
                _distance = UIManager.getStrings().get(173);
            }
            
            // The text is the kind label, the area and its unit, then the area divided by 10,000
            // with a third unit in brackets. Both numbers use the decimal format chosen by the
            // zone accuracy property.
            String val =
                new StringBuilder().
                    append(string).
                    append(" ").
                    append(UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format(_area)).
                    append(_distance).
                    append(" ").
                    append("(").
                    append(UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format(_acre)).
                    append(UIManager.getStrings().get(175)).
                    append(")").
                    toString();
            
            areaSelectButton.setText(val);
        }
        else
        {
            zoneProfileField.setText("");
            zoneSelectButton.setText(UIManager.getStrings().get(191));
            areaSelectButton.setText(UIManager.getStrings().get(1745));
        }
    }
}

/*
 * Builds and runs a modal dialog for editing a route: its three-part name, short name, info text,
 * fill and line colors, event flag settings, and a list of dated plan records holding a price and
 * device and flight plan counts. The constructor creates the widgets and lays out four or six
 * tabs, but no data is loaded yet. When the dialog is shown, beforeShowDialog locks the controls
 * and shows loaders, afterShowDialog hands the panel to a ReloadThread, and initializeWithLoader
 * fills the fields from the broker and unlocks them. Plan records live in route.routeInfo and
 * route.getRouteInfos(); the arrow buttons add, load or hide records in that array, and
 * refreshRouteList rebuilds routeCombo from it. OK copies every field into the same route object
 * and passes the panel to SaveRouteThread3.
 */
package gts.monitor.routes;

import gts.broker.routes.BRouteInfo;
import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog2.ColorChooserDialog;
import gts.common.catalog2.DateTimeCombo;
import gts.common.event.Event;
import gts.common.routes.Route;
import gts.common.routes.RouteInfoComparator;
import gts.common.routes.RouteZone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The panel is its own listener for the OK, Cancel and arrow buttons and for clicks on the two
 * color swatches. The color chooser is constructed with this panel, and its OK and cancel commands
 * also arrive in actionPerformed.
 */
public class RouteEditorPanel
        extends GDialogPanel
        implements ActionListener, MouseListener {

    /**
     * The last tab is always the plan panel, because layoutComponents adds it last.
     * beforeShowDialog and initializeWithLoader find it through getTabCount() - 1 to show and hide
     * its loader.
     */
    private GTabbedPane tabs;
    /**
     * Tells which color the shared chooser is editing: 0 for fillColor, 1 for lineColor.
     * mouseClicked sets it before opening the chooser, and the chooser's OK command reads it to
     * decide which field receives the picked color.
     */
    private int colorTarget = 0;
    private ColorChooserDialog colorChooser;
    private String title;
    /**
     * Hold route.name[0], [1] and [2] in that order. The layout puts the second part on screen
     * above the first.
     */
    private GTextField nameFirstPart;
    private GTextField nameSecondPart;
    private GTextField nameThirdPart;
    private GTextField shortNameField;
    private GTextField infoField;
    /**
     * Describe the first zone in the route's zone list. They are filled only for a route with id
     * <= 0 and at least two zones, and their tab is added only in that same case.
     */
    private GTextField prevNameFirstPart;
    private GTextField prevNameSecondPart;
    private GTextField prevNameThirdPart;
    private GTextField prevShortNameField;
    private GNumberFloatUnsignedField prevRadiusField;
    /**
     * Same as the prev* fields, but for the last zone in the route's zone list.
     */
    private GTextField nextNameFirstPart;
    private GTextField nextNameSecondPart;
    private GTextField nextNameThirdPart;
    private GTextField nextShortNameField;
    private GNumberFloatUnsignedField nextRadiusField;
    /**
     * End date of the plan record being edited. fillFields clears it when the record's endDate is
     * 0 or below, and readRouteFields encodes the selection back into BRouteInfo.endDate.
     */
    private GDateTimeComboBox endDatePicker;
    private GArrowButton addRouteArrow;
    private GArrowButton editRouteArrow;
    private GArrowButton removeRouteArrow;
    /**
     * Its first item always wraps route.routeInfo, even when that is null, and the items after it
     * are the dated records that refreshRouteList keeps.
     */
    private GComboBox routeCombo;
    /**
     * Price plus six device plan counts and six flight plan counts. fillFields and readRouteFields
     * map each one to the BRouteInfo field of the same name.
     */
    private GNumberFloatUnsignedField priceField;
    private GNumberUnsignedField countDevicesPlanField;
    private GNumberUnsignedField countDevicesPlanOfDayField;
    private GNumberUnsignedField countDevicesPlanOfWeekendField;
    private GNumberUnsignedField countDevicesPlanOfSaturdayField;
    private GNumberUnsignedField countDevicesPlanOfSundayField;
    private GNumberUnsignedField countDevicesPlanOfHolidayField;
    private GNumberUnsignedField countFlightsPlanField;
    private GNumberUnsignedField countFlightsPlanOfDayField;
    private GNumberUnsignedField countFlightsPlanOfWeekendField;
    private GNumberUnsignedField countFlightsPlanOfSaturdayField;
    private GNumberUnsignedField countFlightsPlanOfSundayField;
    private GNumberUnsignedField countFlightsPlanOfHolidayField;
    /**
     * Clickable color swatches. They forward clicks to mouseClicked, which opens the chooser only
     * while the swatch is enabled.
     */
    private GComponent fillColorButton;
    private GComponent lineColorButton;
    /**
     * Package-private, so other classes in this package can read them. They hold the colors shown
     * on screen until OK copies them into route.
     */
    Color fillColor;
    Color lineColor;
    /**
     * Its model is a RouteModel, and on OK its getSettings() result supplies the route's event
     * flags.
     */
    private GTable eventsTable;
    private GButton okButton;
    private GButton cancelButton;
    /**
     * Owning list panel. initializeComponents reaches the broker through
     * context.getMonitor().getBroker().
     */
    RouteListPanel context;
    /**
     * Edited in place. OK writes names, colors, event flags and plan values into this object, and
     * the arrow buttons change its plan record array directly.
     */
    Route route;

    /**
     * The route must be non-null here, because layoutComponents, called below, reads route.id and
     * route.getZones() to decide whether to add the zone tabs. The colors are copied now so the
     * swatches have something to paint before data is loaded.
     */
    public RouteEditorPanel(String title, Route route, RouteListPanel context) {
        this.title = title;
        this.route = route;
        this.context = context;
        super(new GridBagLayout(), false);
        if (route != null) {
            fillColor = route.getFillColor();
            lineColor = route.getLineColor();
        }
        // createComponents has to run before layoutComponents, which places the fields it creates.
        // initializeComponents is not called here; loading is deferred until after the dialog is
        // shown.
        createComponents();
        layoutComponents();
    }

    @Override
    protected void createComponents() {
        // The base class creates its own parts first, before this class adds its fields.
        super.createComponents();

        nameFirstPart = new GTextField();
        nameSecondPart = new GTextField();
        nameThirdPart = new GTextField();
        shortNameField = new GTextField();
        infoField = new GTextField();

        // Both swatch panels receive this panel, and the mouse listener routes their clicks to
        // mouseClicked.
        fillColorButton = new FirstColorSelectPanel(this);
        fillColorButton.setToolTipText(UIManager.getStrings().get(367));
        fillColorButton.addMouseListener(this);
        lineColorButton = new SecondColorSelectPanel(this);
        lineColorButton.setToolTipText(UIManager.getStrings().get(368));
        lineColorButton.addMouseListener(this);

        prevNameFirstPart = new GTextField();
        prevNameSecondPart = new GTextField();
        prevNameThirdPart = new GTextField();
        prevShortNameField = new GTextField();
        prevRadiusField = new GNumberFloatUnsignedField();
        // The 100-pixel preferred width matters: layoutComponents offsets the unit label by this
        // width, so changing it moves the label.
        prevRadiusField.setPreferredSize(new Dimension(100, 0));

        nextNameFirstPart = new GTextField();
        nextNameSecondPart = new GTextField();
        nextNameThirdPart = new GTextField();
        nextShortNameField = new GTextField();
        nextRadiusField = new GNumberFloatUnsignedField();
        nextRadiusField.setPreferredSize(new Dimension(100, 0));

        // The date picker's preferred height is read right below to size the arrow buttons, so it
        // must exist before them.
        endDatePicker = new DateTimeCombo(false, true);

        routeCombo = new GComboBox();
        // The add and edit arrows are made square, each side equal to the picker's preferred
        // height, so the header row lines up. The remove arrow keeps that height but is 20 pixels
        // wide.
        addRouteArrow = new GArrowButton(3);
        addRouteArrow.setToolTipText(UIManager.getStrings().get(1991));
        addRouteArrow.setPreferredSize(new Dimension(endDatePicker.getPreferredSize().height, endDatePicker.getPreferredSize().height));
        addRouteArrow.addActionListener(this);
        editRouteArrow = new GArrowButton(7);
        editRouteArrow.setToolTipText(UIManager.getStrings().get(1993));
        editRouteArrow.setPreferredSize(new Dimension(endDatePicker.getPreferredSize().height, endDatePicker.getPreferredSize().height));
        editRouteArrow.addActionListener(this);
        removeRouteArrow = new GArrowButton(102);
        removeRouteArrow.setToolTipText(UIManager.getStrings().get(1992));
        removeRouteArrow.setPreferredSize(new Dimension(20, endDatePicker.getPreferredSize().height));
        removeRouteArrow.addActionListener(this);

        // Every numeric field in the plan tab gets a 40-pixel preferred width. The layout adds 2
        // to that width to place each caption, which lands it 47 pixels from the cell's edge.
        priceField = new GNumberFloatUnsignedField();
        priceField.setPreferredSize(new Dimension(40, 0));

        // Six device plan counts, general and per day type, parsed with Integer.parseInt on OK and
        // by readRouteFields.
        countDevicesPlanField = new GNumberUnsignedField();
        countDevicesPlanField.setPreferredSize(new Dimension(40, 0));
        countDevicesPlanOfDayField = new GNumberUnsignedField();
        countDevicesPlanOfDayField.setPreferredSize(new Dimension(40, 0));
        countDevicesPlanOfWeekendField = new GNumberUnsignedField();
        countDevicesPlanOfWeekendField.setPreferredSize(new Dimension(40, 0));
        countDevicesPlanOfSaturdayField = new GNumberUnsignedField();
        countDevicesPlanOfSaturdayField.setPreferredSize(new Dimension(40, 0));
        countDevicesPlanOfSundayField = new GNumberUnsignedField();
        countDevicesPlanOfSundayField.setPreferredSize(new Dimension(40, 0));
        countDevicesPlanOfHolidayField = new GNumberUnsignedField();
        countDevicesPlanOfHolidayField.setPreferredSize(new Dimension(40, 0));

        // Six flight plan counts that mirror the device counts above, field for field.
        countFlightsPlanField = new GNumberUnsignedField();
        countFlightsPlanField.setPreferredSize(new Dimension(40, 0));
        countFlightsPlanOfDayField = new GNumberUnsignedField();
        countFlightsPlanOfDayField.setPreferredSize(new Dimension(40, 0));
        countFlightsPlanOfWeekendField = new GNumberUnsignedField();
        countFlightsPlanOfWeekendField.setPreferredSize(new Dimension(40, 0));
        countFlightsPlanOfSaturdayField = new GNumberUnsignedField();
        countFlightsPlanOfSaturdayField.setPreferredSize(new Dimension(40, 0));
        countFlightsPlanOfSundayField = new GNumberUnsignedField();
        countFlightsPlanOfSundayField.setPreferredSize(new Dimension(40, 0));
        countFlightsPlanOfHolidayField = new GNumberUnsignedField();
        countFlightsPlanOfHolidayField.setPreferredSize(new Dimension(40, 0));

        GTableConfig config = new GTableConfig();
        // The column headers and tooltips each come from one localized string split on "::". The
        // per-column arrays below have four entries, so the header string is expected to split
        // into four names.
        config.setHeaderColumnsNames(UIManager.getStrings().get(1371).split("::"));
        config.setHeaderColumnsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(
                1460).split("::")));
        config.setColumnsAlignment(new int[]{2, 0, 0, 0});
        config.setColumnsSorting(new boolean[]{false, false, false, false});
        config.setColumnsResizing(new boolean[]{true, true, true, true});
        // The table is built with its RouteModel. Multiple-interval selection lets several event
        // rows be selected at once.
        eventsTable = new EventFlagsTable(this, "RouteEditEventsTable", config, new RouteModel(this, config.getHeaderColumnsNames()));
        eventsTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        tabs = new GTabbedPane();
        // A single chooser serves both swatches; colorTarget records which color it is currently
        // editing.
        colorChooser = new ColorChooserDialog(UIManager.getStrings().get(373), false, true, this);

    }

    @Override
    protected void layoutComponents() {
        // Builds five panels (main properties, events, plan, previous zone, next zone), then
        // places the tab pane and the OK and Cancel buttons on this panel's GridBagLayout.
        super.layoutComponents();
        GComponent component = new GComponent(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 0, 5);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        // Each name label joins the same base caption with one "::"-separated piece of another
        // resource. Piece [1] labels nameSecondPart, piece [0] labels nameFirstPart and piece [2]
        // labels nameThirdPart, which gives the on-screen order second, first, third.
        component.add(GLabel.newInstance(UIManager.getStrings().get(90) + " " + "(" + UIManager.getStrings().get(841).split("::")[1] + ")" + ":"), constraints);
        // Label rows use fill NONE, weightx 0 and a top inset of 5. Field rows stretch
        // horizontally with weightx 1 and a top inset of 2, which keeps each label close to its
        // field.
        constraints.gridy++;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.insets = new Insets(2, 5, 0, 5);
        component.add(nameSecondPart, constraints);
        constraints.gridy++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 5);
        component.add(GLabel.newInstance(UIManager.getStrings().get(90) + " " + "(" + UIManager.getStrings().get(841).split("::")[0] + ")" + ":"), constraints);
        constraints.gridy++;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.insets = new Insets(2, 5, 0, 5);
        component.add(nameFirstPart, constraints);
        constraints.gridy++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 5);
        component.add(GLabel.newInstance(UIManager.getStrings().get(90) + " " + "(" + UIManager.getStrings().get(841).split("::")[2] + ")" + ":"), constraints);
        constraints.gridy++;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.insets = new Insets(2, 5, 0, 5);
        component.add(nameThirdPart, constraints);
        constraints.gridy++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 5);
        component.add(GLabel.newInstance(UIManager.getStrings().get(892) + ":"), constraints);
        constraints.gridy++;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.insets = new Insets(2, 5, 0, 5);
        component.add(shortNameField, constraints);
        constraints.gridy++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 5);
        component.add(GLabel.newInstance(UIManager.getStrings().get(370) + ":"), constraints);
        constraints.gridy++;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.insets = new Insets(2, 5, 0, 5);
        component.add(infoField, constraints);
        constraints.gridy++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        // The swatch and its caption share one grid cell. The caption's left inset is 5 + swatch
        // width + 5, so with a 20-pixel swatch the caption starts 30 pixels in, just to the right
        // of it.
        constraints.insets = new Insets(10, 5, 0, 0);
        component.add(fillColorButton, constraints);
        constraints.insets = new Insets(10, constraints.insets.left + fillColorButton.getPreferredSize().width + 5, 0, 5);
        component.add(GLabel.newInstance("- " + UIManager.getStrings().get(372)), constraints);
        constraints.gridy++;
        // Same cell-sharing trick for the line color swatch, with a bottom inset of 5 that closes
        // the group.
        constraints.insets = new Insets(2, 5, 5, 0);
        component.add(lineColorButton, constraints);
        constraints.insets = new Insets(2, constraints.insets.left + lineColorButton.getPreferredSize().width + 5, 0, 5);
        component.add(GLabel.newInstance("- " + UIManager.getStrings().get(371)), constraints);
        constraints.gridy++;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        // A stretching spacer with weighty 1 takes the leftover height, so the rows above stay
        // packed at the top.
        component.add(new GSpaceComponent(), constraints);

        // The events table scrolls inside a panel that gives it all available space.
        GScrollPane eventsScroll = new GScrollPane(eventsTable);
        GComponent eventsPanel = new GComponent(new GridBagLayout());
        GridBagConstraints gbeventsPanel = new GridBagConstraints();
        gbeventsPanel.gridx = 0;
        gbeventsPanel.gridy = 0;
        gbeventsPanel.weightx = 1;
        gbeventsPanel.weighty = 1;
        gbeventsPanel.insets = new Insets(5, 5, 5, 5);
        gbeventsPanel.fill = GridBagConstraints.BOTH;
        eventsPanel.add(eventsScroll, gbeventsPanel);

        // Top row of the plan panel: a spacer with weightx 1 pushes the caption, date picker, add
        // arrow, edit arrow, combo and remove arrow to the right.
        GComponent p = new GComponent(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.weightx = 1;
        g.fill = GridBagConstraints.BOTH;
        g.anchor = GridBagConstraints.CENTER;
        p.add(new GSpaceComponent(), g);
        g.gridx++;
        g.weightx = 0;
        g.insets = new Insets(5, 5, 0, 0);
        g.fill = GridBagConstraints.NONE;
        g.anchor = GridBagConstraints.LINE_START;
        p.add(GLabel.newInstance(UIManager.getStrings().get(1990) + ":", 4), g);
        g.gridx++;
        g.insets = new Insets(5, 2, 0, 0);
        p.add(endDatePicker, g);
        g.gridx++;
        g.insets = new Insets(5, 5, 0, 0);
        p.add(addRouteArrow, g);
        g.gridx++;
        p.add(editRouteArrow, g);
        g.gridx++;
        p.add(routeCombo, g);
        g.gridx++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(removeRouteArrow, g);
        g.gridy++;
        // After the top row, gridx is 6 (spacer 0 through remove arrow 6), so gridwidth becomes 7
        // and every later row spans all seven columns.
        g.gridwidth = g.gridx + 1;
        g.gridx = 0;
        g.insets = new Insets(5, 5, 0, 5);
        g.fill = GridBagConstraints.NONE;
        g.anchor = GridBagConstraints.LINE_START;
        p.add(priceField, g);
        // The caption shares the field's cell, and its left inset is the field's 5 plus its width
        // plus 2. With the 40-pixel width that comes to 47. GridBagLayout keeps its own copy of
        // the constraints, so changing g.insets after add does not move the field.
        g.insets.left += priceField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(1584)), g);
        g.gridy++;
        // Each row starts from a new Insets. Without that, the left offset added for the previous
        // caption would carry over and push this field to the right.
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countDevicesPlanField, g);
        g.insets.left += countDevicesPlanField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(1754)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countDevicesPlanOfDayField, g);
        g.insets.left += countDevicesPlanOfDayField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2245)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countDevicesPlanOfWeekendField, g);
        g.insets.left += countDevicesPlanOfWeekendField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2246)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countDevicesPlanOfSaturdayField, g);
        g.insets.left += countDevicesPlanOfSaturdayField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2281)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countDevicesPlanOfSundayField, g);
        g.insets.left += countDevicesPlanOfSundayField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2282)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countDevicesPlanOfHolidayField, g);
        g.insets.left += countDevicesPlanOfHolidayField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2283)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countFlightsPlanField, g);
        g.insets.left += countFlightsPlanField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(1755)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countFlightsPlanOfDayField, g);
        g.insets.left += countFlightsPlanOfDayField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2233)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countFlightsPlanOfWeekendField, g);
        g.insets.left += countFlightsPlanOfWeekendField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2234)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countFlightsPlanOfSaturdayField, g);
        g.insets.left += countFlightsPlanOfSaturdayField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2284)), g);
        g.gridy++;
        g.insets = new Insets(5, 5, 0, 5);
        p.add(countFlightsPlanOfSundayField, g);
        g.insets.left += countFlightsPlanOfSundayField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2285)), g);
        g.gridy++;
        // The last count row alone gets a bottom inset of 5 to pad the end of the list.
        g.insets = new Insets(5, 5, 5, 5);
        p.add(countFlightsPlanOfHolidayField, g);
        g.insets.left += countFlightsPlanOfHolidayField.getPreferredSize().width + 2;
        p.add(GLabel.newInstance(" - " + UIManager.getStrings().get(2286)), g);
        g.gridy++;
        g.weightx = 1;
        g.weighty = 1;
        g.insets = new Insets(0, 0, 0, 0);
        g.fill = GridBagConstraints.BOTH;
        p.add(new GSpaceComponent(), g);
        // The plan rows are wrapped in a scroll pane so all thirteen remain reachable in a small
        // dialog.
        GScrollPane planScroll = new GScrollPane(p);
        GComponent planPanel = new GComponent(new GridBagLayout());
        g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.weightx = 1;
        g.weighty = 1;
        g.insets = new Insets(0, 0, 0, 0);
        g.fill = GridBagConstraints.BOTH;
        planPanel.add(planScroll, g);

        // The previous-zone tab repeats the main tab's name layout (second, first, third part,
        // then short name) and adds a radius row.
        GComponent prevZone = new GComponent(new GridBagLayout());
        GridBagConstraints prevZoneConstraints = new GridBagConstraints();
        prevZoneConstraints.gridx = 0;
        prevZoneConstraints.gridy = 0;
        prevZoneConstraints.insets = new Insets(5, 5, 0, 5);
        prevZoneConstraints.fill = GridBagConstraints.NONE;
        prevZoneConstraints.anchor = GridBagConstraints.LINE_START;
        prevZone.add(GLabel.newInstance(UIManager.getStrings().get(90) + " " + "(" + UIManager.getStrings().get(841).split("::")[1] + ")" + ":"), prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.weightx = 1;
        prevZoneConstraints.fill = GridBagConstraints.HORIZONTAL;
        prevZoneConstraints.insets = new Insets(2, 5, 0, 5);
        prevZone.add(prevNameSecondPart, prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.weightx = 0;
        prevZoneConstraints.fill = GridBagConstraints.NONE;
        prevZoneConstraints.insets = new Insets(5, 5, 0, 5);
        prevZone.add(GLabel.newInstance(UIManager.getStrings().get(90) + " " + "(" + UIManager.getStrings().get(841).split("::")[0] + ")" + ":"), prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.weightx = 1;
        prevZoneConstraints.fill = GridBagConstraints.HORIZONTAL;
        prevZoneConstraints.insets = new Insets(2, 5, 0, 5);
        prevZone.add(prevNameFirstPart, prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.weightx = 0;
        prevZoneConstraints.fill = GridBagConstraints.NONE;
        prevZoneConstraints.insets = new Insets(5, 5, 0, 5);
        prevZone.add(GLabel.newInstance(UIManager.getStrings().get(90) + " " + "(" + UIManager.getStrings().get(841).split("::")[2] + ")" + ":"), prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.weightx = 1;
        prevZoneConstraints.fill = GridBagConstraints.HORIZONTAL;
        prevZoneConstraints.insets = new Insets(2, 5, 0, 5);
        prevZone.add(prevNameThirdPart, prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.weightx = 0;
        prevZoneConstraints.fill = GridBagConstraints.NONE;
        prevZoneConstraints.insets = new Insets(5, 5, 0, 5);
        prevZone.add(GLabel.newInstance(UIManager.getStrings().get(892) + ":"), prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.weightx = 1;
        prevZoneConstraints.fill = GridBagConstraints.HORIZONTAL;
        prevZoneConstraints.insets = new Insets(2, 5, 0, 5);
        prevZone.add(prevShortNameField, prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.weightx = 0;
        prevZoneConstraints.fill = GridBagConstraints.NONE;
        prevZoneConstraints.insets = new Insets(5, 5, 0, 5);
        prevZone.add(GLabel.newInstance(UIManager.getStrings().get(1324) + ":"), prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.insets = new Insets(2, 5, 0, 0);
        prevZone.add(prevRadiusField, prevZoneConstraints);
        // The unit caption shares the radius cell, with left inset 5 + 100 + 2 = 107 given the
        // field's 100-pixel preferred width.
        prevZoneConstraints.insets = new Insets(2, prevZoneConstraints.insets.left + prevRadiusField.getPreferredSize().width + 2, 0, 5);
        prevZone.add(GLabel.newInstance(UIManager.getStrings().get(169)), prevZoneConstraints);
        prevZoneConstraints.gridy++;
        prevZoneConstraints.weightx = 1;
        prevZoneConstraints.weighty = 1;
        prevZoneConstraints.insets = new Insets(0, 0, 0, 0);
        prevZoneConstraints.fill = GridBagConstraints.BOTH;
        prevZone.add(new GSpaceComponent(), prevZoneConstraints);

        GComponent nextZone = new GComponent(new GridBagLayout());
        GridBagConstraints nextZoneConstraints = new GridBagConstraints();
        nextZoneConstraints.gridx = 0;
        nextZoneConstraints.gridy = 0;
        nextZoneConstraints.insets = new Insets(5, 5, 0, 5);
        nextZoneConstraints.fill = GridBagConstraints.NONE;
        nextZoneConstraints.anchor = GridBagConstraints.LINE_START;
        nextZone.add(GLabel.newInstance(UIManager.getStrings().get(90) + " " + "(" + UIManager.getStrings().get(841).split("::")[1] + ")" + ":"), nextZoneConstraints);
        nextZoneConstraints.gridy++;
        nextZoneConstraints.weightx = 1;
        nextZoneConstraints.fill = GridBagConstraints.HORIZONTAL;
        nextZoneConstraints.insets = new Insets(2, 5, 0, 5);
        nextZone.add(nextNameSecondPart, nextZoneConstraints);
        nextZoneConstraints.gridy++;
        nextZoneConstraints.weightx = 0;
        nextZoneConstraints.fill = GridBagConstraints.NONE;
        nextZoneConstraints.insets = new Insets(5, 5, 0, 5);
        nextZone.add(GLabel.newInstance(UIManager.getStrings().get(90) + " " + "(" + UIManager.getStrings().get(841).split("::")[0] + ")" + ":"), nextZoneConstraints);
        nextZoneConstraints.gridy++;
        nextZoneConstraints.weightx = 1;
        nextZoneConstraints.fill = GridBagConstraints.HORIZONTAL;
        nextZoneConstraints.insets = new Insets(2, 5, 0, 5);
        nextZone.add(nextNameFirstPart, nextZoneConstraints);
        nextZoneConstraints.gridy++;
        nextZoneConstraints.weightx = 0;
        nextZoneConstraints.fill = GridBagConstraints.NONE;
        nextZoneConstraints.insets = new Insets(5, 5, 0, 5);
        nextZone.add(GLabel.newInstance(UIManager.getStrings().get(90) + " " + "(" + UIManager.getStrings().get(841).split("::")[2] + ")" + ":"), nextZoneConstraints);
        nextZoneConstraints.gridy++;
        nextZoneConstraints.weightx = 1;
        nextZoneConstraints.fill = GridBagConstraints.HORIZONTAL;
        nextZoneConstraints.insets = new Insets(2, 5, 0, 5);
        nextZone.add(nextNameThirdPart, nextZoneConstraints);
        nextZoneConstraints.gridy++;
        nextZoneConstraints.weightx = 0;
        nextZoneConstraints.fill = GridBagConstraints.NONE;
        nextZoneConstraints.insets = new Insets(5, 5, 0, 5);
        nextZone.add(GLabel.newInstance(UIManager.getStrings().get(892) + ":"), nextZoneConstraints);
        nextZoneConstraints.gridy++;
        nextZoneConstraints.weightx = 1;
        nextZoneConstraints.fill = GridBagConstraints.HORIZONTAL;
        nextZoneConstraints.insets = new Insets(2, 5, 0, 5);
        nextZone.add(nextShortNameField, nextZoneConstraints);
        nextZoneConstraints.gridy++;
        nextZoneConstraints.weightx = 0;
        nextZoneConstraints.fill = GridBagConstraints.NONE;
        nextZoneConstraints.insets = new Insets(5, 5, 0, 5);
        nextZone.add(GLabel.newInstance(UIManager.getStrings().get(1324) + ":"), nextZoneConstraints);
        // The radius row here mirrors the previous-zone tab, caption offset included.
        nextZoneConstraints.gridy++;
        nextZoneConstraints.insets = new Insets(2, 5, 0, 0);
        nextZone.add(nextRadiusField, nextZoneConstraints);
        nextZoneConstraints.insets = new Insets(2, nextZoneConstraints.insets.left + prevRadiusField.getPreferredSize().width + 2, 0, 5);
        nextZone.add(GLabel.newInstance(UIManager.getStrings().get(169)), nextZoneConstraints);
        nextZoneConstraints.gridy++;
        nextZoneConstraints.weightx = 1;
        nextZoneConstraints.weighty = 1;
        nextZoneConstraints.insets = new Insets(0, 0, 0, 0);
        nextZoneConstraints.fill = GridBagConstraints.BOTH;
        nextZone.add(new GSpaceComponent(), nextZoneConstraints);

        // The main tab is always first, and the events and plan tabs always come last. So whether
        // or not the zone tabs are added, getTabCount() - 1 points to the plan panel.
        tabs.add(UIManager.getStrings().get(663), component);
        // The zone tabs are added only for a route that is not stored yet (id <= 0) and has at
        // least two zones; initializeComponents fills them under the same condition.
        if (route.id <= 0 && route.getZones().size() >= 2) {
            tabs.add(UIManager.getStrings().get(2291), prevZone);
            tabs.add(UIManager.getStrings().get(2292), nextZone);
        }
        tabs.add(UIManager.getStrings().get(404), eventsPanel);
        tabs.add(UIManager.getStrings().get(284), planPanel);

        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 0;
        gb.weightx = 1;
        gb.weighty = 1;
        gb.insets = new Insets(5, 0, 0, 0);
        gb.fill = GridBagConstraints.BOTH;
        // The tab pane gets weighty 1, so it takes all spare height above the buttons.
        add(tabs, gb);
        gb.gridy++;
        gb.weighty = 0;
        gb.anchor = GridBagConstraints.LINE_END;
        gb.fill = GridBagConstraints.NONE;
        // OK and Cancel share one cell anchored at LINE_END. With an 80-pixel Cancel, OK's right
        // inset is 100 while Cancel sits between 10 and 90 from the edge, which leaves a 10-pixel
        // gap.
        gb.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gb);
        gb.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, gb);
    }

    @Override
    protected void initializeComponents() {
        // Runs from initializeWithLoader after the dialog is shown. For a stored route it makes
        // broker calls, so it must not be moved into the constructor.
        super.initializeComponents();
        if (route != null) {
            if (route.id > 0) {
                // A null or short route.name leaves the missing parts empty instead of failing.
                // For example, a one-element name fills only the first field.
                nameFirstPart.setText(route.name != null && route.name.length > 0 ? route.name[0] : "");
                nameSecondPart.setText(route.name != null && route.name.length > 1 ? route.name[1] : "");
                nameThirdPart.setText(route.name != null && route.name.length > 2 ? route.name[2] : "");
                shortNameField.setText(route.shortName);
                infoField.setText(route.info);
                // Replaces route.routeInfo with the broker's current record and route's plan
                // record array with a history query. That query passes the route id and an encoded
                // date one above the encoded CommonUtils.mc20000101000000 moment, with its other
                // two slots null.
                route.routeInfo = context.getMonitor().getBroker().getRouteInfo(route.id);
                route.setRouteInfos(context.getMonitor().getBroker().findRouteInfos(new Object[]{null, route.id, CommonUtils.encodeDate(new java.util.Date(CommonUtils.mc20000101000000)) + 1, null}));
                // Plan fields are filled only when the broker returned a current record; otherwise
                // they keep their empty defaults.
                if (route.routeInfo != null) {
                    fillFields(route.routeInfo);
                }
            } else if (route.getZones().size() >= 2) {
                // For a new route, the first zone fills the previous-zone tab and the last zone
                // fills the next-zone tab. Each zone's name array is indexed up to 2 without a
                // length check, so it needs at least three entries.
                RouteZone routeZone;
                routeZone = (RouteZone) route.getZones().get(0);
                prevNameFirstPart.setText(routeZone.name[0]);
                prevNameSecondPart.setText(routeZone.name[1]);
                prevNameThirdPart.setText(routeZone.name[2]);
                prevShortNameField.setText(routeZone.shortName);
                prevRadiusField.setText(routeZone.radius);
                routeZone = (RouteZone) route.getZones().get(route.getZones().size() - 1);
                nextNameFirstPart.setText(routeZone.name[0]);
                nextNameSecondPart.setText(routeZone.name[1]);
                nextNameThirdPart.setText(routeZone.name[2]);
                nextShortNameField.setText(routeZone.shortName);
                nextRadiusField.setText(routeZone.radius);
            }
            // The colors are read again because this runs after the constructor and the route may
            // have been reloaded.
            fillColor = route.getFillColor();
            lineColor = route.getLineColor();
        }

        // The events model receives two entries taken at indexes 9 and 10 of
        // Event.getEventStateNames().
        List list = new ArrayList();
        list.add(Event.getEventStateNames()[9]);
        list.add(Event.getEventStateNames()[10]);
        eventsTable.getModel().fireTableDataChanged(list);
        // Called last so the combo reflects the route.routeInfo and plan records loaded above.
        refreshRouteList();
    }

    /**
     * Shows one plan record in the plan tab. It is used both for the current record on load and by
     * the edit arrow. A null record leaves every field unchanged, and an endDate of 0 or below
     * clears the date picker.
     */
    private void fillFields(BRouteInfo routeInfo) {
        if (routeInfo == null) {
            return;
        }

        if (endDatePicker != null) {
            endDatePicker.setSelectedItem(routeInfo.endDate > 0 ? CommonUtils.decodeDate(routeInfo.endDate) : null);
        }

        priceField.setText(routeInfo.price);

        countDevicesPlanField.setText(routeInfo.countDevicesPlan);
        countDevicesPlanOfDayField.setText(routeInfo.countDevicesPlanOfDay);
        countDevicesPlanOfWeekendField.setText(routeInfo.countDevicesPlanOfWeekend);
        countDevicesPlanOfSaturdayField.setText(routeInfo.countDevicesPlanOfSaturday);
        countDevicesPlanOfSundayField.setText(routeInfo.countDevicesPlanOfSunday);
        countDevicesPlanOfHolidayField.setText(routeInfo.countDevicesPlanOfHoliday);

        countFlightsPlanField.setText(routeInfo.countFlightsPlan);
        countFlightsPlanOfDayField.setText(routeInfo.countFlightsPlanOfDay);
        countFlightsPlanOfWeekendField.setText(routeInfo.countFlightsPlanOfWeekend);
        countFlightsPlanOfSaturdayField.setText(routeInfo.countFlightsPlanOfSaturday);
        countFlightsPlanOfSundayField.setText(routeInfo.countFlightsPlanOfSunday);
        countFlightsPlanOfHolidayField.setText(routeInfo.countFlightsPlanOfHoliday);

    }

    /**
     * Sorts route's plan record array in place with RouteInfoComparator, so the route's own array
     * order changes too. It then lists a RouteInfoItem for route.routeInfo followed by one
     * RouteInfoBase per record that is non-null, has a non-zero routeId and has a non-zero
     * endDate. For example, records A(routeId 5, endDate 0), B(routeId 5, endDate X) and C(routeId
     * 0, endDate Y) give the items [current, B].
     */
    private void refreshRouteList() {
        // Returns early when the combo has not been created yet.
        if (routeCombo == null) {
            return;
        }
        if (route.getRouteInfos() != null) {
            Arrays.sort(route.getRouteInfos(), new RouteInfoComparator());
        }
        List list = new ArrayList();
        list.add(new RouteInfoItem(this, route.routeInfo));
        if (route.getRouteInfos() != null) {
            for (BRouteInfo info : route.getRouteInfos()) {
                if (info == null) {
                    continue;
                }
                if (info.routeId == 0) {
                    continue;
                }
                // Records with endDate 0 are skipped here; the add arrow makes such a record
                // route.routeInfo, which the first item already shows.
                if (info.endDate == 0) {
                    continue;
                }
                list.add(new RouteInfoBase(this, info));
            }
        }
        routeCombo.setObjects(list);
    }

    /**
     * Opens the dialog modally over the main frame with the route icon and the stored title, and
     * returns whatever the base showDialog returns.
     */
    public String showEditor() {
        return super.showDialog(UIManager.mainFrame, (UIManager.getImages().get("images/route_.png")), title, true, null);
    }

    @Override
    protected void beforeShowDialog() {
        // Controls stay disabled and loaders stay visible on the plan tab and the dialog until
        // initializeWithLoader finishes. This stops OK from being pressed while the fields are
        // still empty.
        super.beforeShowDialog();
        disableControls();
        tabs.getTabComponentAt(tabs.getTabCount() - 1).setVisibleGLoader(true);
        dialog.setVisibleGLoader(true);
    }

    @Override
    protected void afterShowDialog() {
        // The data load goes through a ReloadThread constructed with this panel rather than
        // running inside the show sequence.
        super.afterShowDialog();

        // Инициализация свойств созданного интерфейса данными
        new ReloadThread(this);
    }

    /**
     * The finally block hides both loaders and re-enables the controls even when a broker call
     * throws; without it, the dialog would stay locked with OK and Cancel disabled.
     */
    protected void initializeWithLoader() {
        try {
            initializeComponents();
        } finally {
            tabs.getTabComponentAt(tabs.getTabCount() - 1).setVisibleGLoader(false);
            dialog.setVisibleGLoader(false);
            enableControls();
        }
    }

    @Override
    public void disableControls() {
        // Disables the editable fields, swatches and OK/Cancel while data loads. enableControls
        // mirrors this list, so any field added to one list should be added to the other.
        super.disableControls();
        nameFirstPart.setEnabled(false);
        nameSecondPart.setEnabled(false);
        nameThirdPart.setEnabled(false);
        shortNameField.setEnabled(false);
        infoField.setEnabled(false);
        fillColorButton.setEnabled(false);
        lineColorButton.setEnabled(false);
        prevNameFirstPart.setEnabled(false);
        prevNameSecondPart.setEnabled(false);
        prevNameThirdPart.setEnabled(false);
        prevRadiusField.setEnabled(false);
        priceField.setEnabled(false);
        countDevicesPlanField.setEnabled(false);
        countDevicesPlanOfDayField.setEnabled(false);
        countDevicesPlanOfWeekendField.setEnabled(false);
        countDevicesPlanOfSaturdayField.setEnabled(false);
        countDevicesPlanOfSundayField.setEnabled(false);
        countDevicesPlanOfHolidayField.setEnabled(false);
        countFlightsPlanField.setEnabled(false);
        countFlightsPlanOfDayField.setEnabled(false);
        countFlightsPlanOfWeekendField.setEnabled(false);
        countFlightsPlanOfSaturdayField.setEnabled(false);
        countFlightsPlanOfSundayField.setEnabled(false);
        countFlightsPlanOfHolidayField.setEnabled(false);
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    @Override
    public void enableControls() {
        // Re-enables the same controls that disableControls turned off, and is called once loading
        // ends.
        super.enableControls();
        nameFirstPart.setEnabled(true);
        nameSecondPart.setEnabled(true);
        nameThirdPart.setEnabled(true);
        shortNameField.setEnabled(true);
        infoField.setEnabled(true);
        fillColorButton.setEnabled(true);
        lineColorButton.setEnabled(true);
        prevNameFirstPart.setEnabled(true);
        prevNameSecondPart.setEnabled(true);
        prevNameThirdPart.setEnabled(true);
        prevRadiusField.setEnabled(true);
        priceField.setEnabled(true);
        countDevicesPlanField.setEnabled(true);
        countDevicesPlanOfDayField.setEnabled(true);
        countDevicesPlanOfWeekendField.setEnabled(true);
        countDevicesPlanOfSaturdayField.setEnabled(true);
        countDevicesPlanOfSundayField.setEnabled(true);
        countDevicesPlanOfHolidayField.setEnabled(true);
        countFlightsPlanField.setEnabled(true);
        countFlightsPlanOfDayField.setEnabled(true);
        countFlightsPlanOfWeekendField.setEnabled(true);
        countFlightsPlanOfSaturdayField.setEnabled(true);
        countFlightsPlanOfSundayField.setEnabled(true);
        countFlightsPlanOfHolidayField.setEnabled(true);
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Builds a new plan record from the plan tab, taking routeId from route.id and endDate from
     * the picker. Each number is parsed separately, and text that does not parse, empty text
     * included, leaves that field at BRouteInfo's default. For example, price "12.5" gives 12.5,
     * while "abc" keeps the default.
     */
    private RouteInfoBase readRouteFields() {
        BRouteInfo routeInfo = new BRouteInfo();
        routeInfo.routeId = route.id;
        // Relies on the picker holding a GDateTimeComboBoxItem selection whose date can be
        // encoded.
        routeInfo.endDate = endDatePicker != null ? CommonUtils.encodeDate(((GDateTimeComboBoxItem) endDatePicker.getSelectedItem()).getDate()) : null;
        try {
            routeInfo.price = Double.parseDouble(priceField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countDevicesPlan = Integer.parseInt(countDevicesPlanField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countDevicesPlanOfDay = Integer.parseInt(countDevicesPlanOfDayField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countDevicesPlanOfWeekend = Integer.parseInt(countDevicesPlanOfWeekendField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countDevicesPlanOfSaturday = Integer.parseInt(countDevicesPlanOfSaturdayField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countDevicesPlanOfSunday = Integer.parseInt(countDevicesPlanOfSundayField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countDevicesPlanOfHoliday = Integer.parseInt(countDevicesPlanOfHolidayField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countFlightsPlan = Integer.parseInt(countFlightsPlanField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countFlightsPlanOfDay = Integer.parseInt(countFlightsPlanOfDayField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countFlightsPlanOfWeekend = Integer.parseInt(countFlightsPlanOfWeekendField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countFlightsPlanOfSaturday = Integer.parseInt(countFlightsPlanOfSaturdayField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countFlightsPlanOfSunday = Integer.parseInt(countFlightsPlanOfSundayField.getText());
        } catch (NumberFormatException e) {
        }
        try {
            routeInfo.countFlightsPlanOfHoliday = Integer.parseInt(countFlightsPlanOfHolidayField.getText());
        } catch (NumberFormatException e) {
        }
        // The wrapper's equality decides whether the add arrow replaces an existing record or
        // appends a new one.
        return new RouteInfoBase(this, routeInfo);
    }

    /**
     * Dispatches on the event source: OK, Cancel and the three arrows are matched by identity.
     * Anything else is treated as a color chooser command keyed by its action command.
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        // Нажатие клавиши (OK)
        if (event.getSource().equals(okButton)) {

            // Проверка полей
            if (nameFirstPart.getText().trim().isEmpty()) {
                // Only the first name part is required. When it is empty or whitespace-only, an
                // error is shown, the dialog stays open and route is not touched.
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(374));
                return;
            }

            // Заполнение объекта маршрута:
            route.name = new String[3];
            // route.name is replaced by a new three-element array, so parts from the old array do
            // not survive, and every part is trimmed.
            route.name[0] = nameFirstPart.getText().trim();
            route.name[1] = nameSecondPart.getText().trim();
            route.name[2] = nameThirdPart.getText().trim();
            route.shortName = shortNameField.getText().trim();
            route.info = infoField.getText().trim();
            // A route with no current record, such as a new one, gets an empty record so the plan
            // values have somewhere to go.
            if (route.routeInfo == null) {
                route.routeInfo = new BRouteInfo();
            }
            // Unlike readRouteFields, this writes into the existing record, so text that does not
            // parse keeps the old value. For example, if a stored price of 10 has its field
            // cleared, the price stays 10.
            try {
                route.routeInfo.price = Double.parseDouble(priceField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countDevicesPlan = Integer.parseInt(countDevicesPlanField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countDevicesPlanOfDay = Integer.parseInt(countDevicesPlanOfDayField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countDevicesPlanOfWeekend = Integer.parseInt(countDevicesPlanOfWeekendField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countDevicesPlanOfSaturday = Integer.parseInt(countDevicesPlanOfSaturdayField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countDevicesPlanOfSunday = Integer.parseInt(countDevicesPlanOfSundayField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countDevicesPlanOfHoliday = Integer.parseInt(countDevicesPlanOfHolidayField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countFlightsPlan = Integer.parseInt(countFlightsPlanField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countFlightsPlanOfDay = Integer.parseInt(countFlightsPlanOfDayField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countFlightsPlanOfWeekend = Integer.parseInt(countFlightsPlanOfWeekendField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countFlightsPlanOfSaturday = Integer.parseInt(countFlightsPlanOfSaturdayField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countFlightsPlanOfSunday = Integer.parseInt(countFlightsPlanOfSundayField.getText());
            } catch (NumberFormatException e) {
            }
            try {
                route.routeInfo.countFlightsPlanOfHoliday = Integer.parseInt(countFlightsPlanOfHolidayField.getText());
            } catch (NumberFormatException e) {
            }
            // The colors reach route only here, which is why picking a color and then cancelling
            // leaves route's colors unchanged.
            route.setFillColor(fillColor);
            route.setLineColor(lineColor);
            // The six eventCome* and eventLeav* flags are copied from the Route that the events
            // model builds from the table's current state.
            Route rr = ((RouteModel) eventsTable.getModel()).getSettings();
            route.eventCome = rr.eventCome;
            route.eventComeAlarm = rr.eventComeAlarm;
            route.eventComePopup = rr.eventComePopup;
            route.eventLeav = rr.eventLeav;
            route.eventLeavAlarm = rr.eventLeavAlarm;
            route.eventLeavPopup = rr.eventLeavPopup;

            // The save thread receives this panel. The dialog is not hidden in this branch.
            new SaveRouteThread3(this);

            // Нажатие клавиши (Cancel)
        } else if (event.getSource().equals(cancelButton)) {
            // Cancel only hides the dialog. Changes the arrow buttons already made to route's plan
            // record array stay in the route object.
            hideDialog();

        } else if (event.getSource().equals(addRouteArrow)) {
            // The add arrow turns the plan tab into a record, then replaces an equal record in
            // route's array or appends it. The combo is rebuilt only when a record is appended,
            // and the new or updated record is then selected.
            RouteInfoBase selectedRouteInfo = readRouteFields();
            int selectionItemNumber = -1;
            if (route.getRouteInfos() != null) {
                for (int i = 0; i < route.getRouteInfos().length; i++) {
                    if (selectedRouteInfo.equals(route.getRouteInfos()[i])) {
                        // The loop does not stop at the first match, so when several records are
                        // equal the last one is replaced.
                        selectionItemNumber = i;
                    }
                }
            }
            if (selectionItemNumber >= 0) {
                route.getRouteInfos()[selectionItemNumber] = selectedRouteInfo.getRouteInfo();
            } else {
                if (route.getRouteInfos() == null) {
                    route.setRouteInfos(new BRouteInfo[]{selectedRouteInfo.getRouteInfo()});
                } else {
                    // Arrays.copyOf grows the array by one, leaving a null last slot that the next
                    // line fills.
                    route.setRouteInfos(Arrays.copyOf(route.getRouteInfos(), route.getRouteInfos().length + 1));
                    route.getRouteInfos()[route.getRouteInfos().length - 1] = selectedRouteInfo.getRouteInfo();
                }
                refreshRouteList();
            }
            // A record without an end date becomes the route's current record. This matches
            // refreshRouteList, which leaves such records out of the dated list.
            if (selectedRouteInfo.getRouteInfo().endDate == 0) {
                route.routeInfo = selectedRouteInfo.getRouteInfo();
            }
            routeCombo.setSelectedItem(selectedRouteInfo);
        } else if (event.getSource().equals(editRouteArrow)) {
            // The edit arrow loads the selected combo record back into the plan tab; a selection
            // that is not a RouteInfoBase is ignored.
            Object item = routeCombo.getSelectedItem();
            if (item != null && item instanceof RouteInfoBase) {
                RouteInfoBase ri = (RouteInfoBase) item;
                fillFields(ri.getRouteInfo());
            }
        } else if (event.getSource().equals(removeRouteArrow)) {
            // The remove arrow does not delete the record from route's array. It sets the record's
            // routeId to 0, which makes refreshRouteList leave it out of the combo while the array
            // still holds it.
            Object item = routeCombo.getSelectedItem();
            if (item != null && item instanceof RouteInfoBase) {
                RouteInfoBase ri = (RouteInfoBase) item;
                ri.getRouteInfo().routeId = 0;
                refreshRouteList();
            }
            // Команды диалога выбора цвета
        } else {
            switch (event.getActionCommand()) {

                // The chooser is hidden, then the picked color goes to the swatch chosen by
                // colorTarget. Any other colorTarget value changes neither color.
                case "OK_ACTION_COLORCHOOSE":
                    colorChooser.hideDialog();
                    switch (colorTarget) {
                        case 0:
                            fillColor = colorChooser.getColor();
                            break;
                        case 1:
                            lineColor = colorChooser.getColor();
                            break;
                    }
                    // Repaints so both swatches redraw with the new color.
                    repaint();
                case "CANCEL_ACTION_COLORCHOOSE":
                    colorChooser.hideDialog();
                    break;
            }
        }
    }

    /**
     * Swatch clicks are ignored while the swatch is disabled, as during loading. Otherwise the
     * click sets colorTarget, seeds the chooser with that swatch's current color and opens it.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getSource().equals(fillColorButton) && fillColorButton.isEnabled()) {
            colorTarget = 0;
            colorChooser.setColor(fillColor);
            colorChooser.pickColor();
        } else if (event.getSource().equals(lineColorButton) && lineColorButton.isEnabled()) {
            colorTarget = 1;
            colorChooser.setColor(lineColor);
            colorChooser.pickColor();
        }
    }

    /**
     * Empty because only clicks on the swatches need handling; MouseListener requires the other
     * four methods.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
}

/*
 * Builds a tabbed report view and runs it. The first tab holds 21 report panels, chosen by two
 * radio groups of seven kinds and three views, and each of the five other tabs holds one report
 * panel. Radio clicks in actionPerformed keep one of the 21 panels visible, and getReport,
 * getTableModel and isLoaded go to that visible panel or to the panel of the selected tab. For tab
 * 0, load passes the dates to all 21 panels and starts one loader. Its callbacks, onValueAdded and
 * onValueRemoved, show the loading state and then fill each table from one slot of a 21-entry
 * result list. Every switch in the class shares the tab indices 0 to 5 and the panel numbering.
 */
package gts.monitor.reports;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GRadioButton;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_07;
import gts.common.report.ReportExportThread;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Listens to its own ten radio buttons. It relies on the inherited fields tabs, monitor,
 * dataSource, dateFrom and dateTo. Of these, only dataSource is assigned in this class, in
 * createComponents. The object is also passed into most panel constructors, and it is wrapped by
 * the DelegatingListener given to the loader, so that loader's callbacks come back to onValueAdded
 * and onValueRemoved here.
 */
public class Report07_31Context extends ReportTabbedPanel2 implements ActionListener {

    /**
     * Содержимое первой вкладки: переключатели и панели отчета 7
     */
    private GComponent contentPanel;
    /*
     * Панели отчета 7: по три вида на каждый из семи вариантов,
     * видима только одна из них
     */
	private Report07_00Panel reportPanel00;
    private Report07_01Panel reportPanel01;
    private Report07_02Panel reportPanel02;
    private Report0710Panel reportPanel03;
    private Report0711Panel reportPanel04;
    private Report0712Panel reportPanel05;
    private Report0720Panel reportPanel06;
    private Report0721Panel reportPanel07;
    private Report07_22Panel reportPanel08;
	private Report07_30Panel reportPanel09;
    private Report07_31Panel reportPanel10;
    private Report07_32Panel reportPanel11;
    private Report07_40Panel reportPanel12;
    private Report07_41Panel reportPanel13;
    private Report07_42Panel reportPanel14;
	private ReportTablePanel2 reportPanel15;
    private Report0751Panel reportPanel16;
    private Report07_52Panel reportPanel17;
    private Report_07_60_Panel reportPanel18;
    private Report_07_61_Panel reportPanel19;
    private Report0762Panel reportPanel20;
    /*
     * Панели дополнительных вкладок
     */
    private RouteReportTabs extraPanelOne;
    private Report11Panel extraPanelTwo;
    private Report20Panel extraPanelThree;
    private Report23Panel extraPanelFour;
    private Report_22Panel extraPanelFive;
    /**
     * Контрольный элемент переключения: основной отчет - опция 1
     */
    private GRadioButton firstKindRadio;
    /**
     * Контрольный элемент переключения: основной отчет - опция 2
     */
    private GRadioButton secondKindRadio;
    /**
     * Контрольный элемент переключения: основной отчет - опция 3
     */
    private GRadioButton thirdKindRadio;
    /**
     * Контрольный элемент переключения: основной отчет - опция 4
     */
    private GRadioButton fourthKindRadio;
    /**
     * Контрольный элемент переключения: основной отчет - опция 5
     */
    private GRadioButton fifthKindRadio;
    /**
     * Контрольный элемент переключения: основной отчет - опция 6
     */
    private GRadioButton sixthKindRadio;
    /**
     * Контрольный элемент переключения: основной отчет - опция 7
     */
    private GRadioButton seventhKindRadio;
    /**
     * Контрольный элемент переключения: вид - опция 1
     */
    private GRadioButton firstViewRadio;
    /**
     * Контрольный элемент переключения: вид - опция 2
     */
    private GRadioButton secondViewRadio;
    /**
     * Контрольный элемент переключения: вид - опция 3
     */
    private GRadioButton thirdViewRadio;
    /**
     * Процентный фактор отчета
     */
    private int calcPercentFact;

	/**
	 * Hands only the monitor and a new GridBagLayout to the superclass. Child components are built
	 * in createComponents and placed in layoutComponents, both overrides of the superclass.
	 */
	public Report07_31Context(MainMonitorPanel monitor) {

		super(monitor, new GridBagLayout());

	}

	@Override
	protected void createComponents() {

		// this.tabs is never assigned in this class but is used further down, so it has to exist
		// once this superclass call returns.
		super.createComponents();

		{
			// contentPanel becomes the whole of tab 0. It holds one row of labels and radio
			// buttons above a single shared cell that holds all 21 report panels, as set up in
			// layoutComponents.
			this.contentPanel = new GComponent(new GridBagLayout());

			// Each button's label is taken from the shared strings table by a fixed index. Each
			// button registers this object as its ActionListener, so every click reaches
			// actionPerformed.
			this.firstKindRadio = new GRadioButton(
					UIManager.getStrings().get(293));
			// The first kind starts selected, as does the first view below. That default pair
			// points at reportPanel00, the only one of the 21 panels not hidden at creation, so
			// state and visibility agree before any click.
			this.firstKindRadio.setSelected(true);
			this.firstKindRadio.addActionListener(this);

			this.secondKindRadio = new GRadioButton(
					UIManager.getStrings().get(809));
			this.secondKindRadio.addActionListener(this);

			this.thirdKindRadio = new GRadioButton(
					UIManager.getStrings().get(395));
			this.thirdKindRadio.addActionListener(this);

			this.fourthKindRadio = new GRadioButton(
					UIManager.getStrings().get(259));
			this.fourthKindRadio.addActionListener(this);

			this.fifthKindRadio = new GRadioButton(
					UIManager.getStrings().get(812));
			this.fifthKindRadio.addActionListener(this);

			this.sixthKindRadio = new GRadioButton(
					UIManager.getStrings().get(257));
			this.sixthKindRadio.addActionListener(this);

			this.seventhKindRadio = new GRadioButton(
					UIManager.getStrings().get(1588));
			this.seventhKindRadio.addActionListener(this);

			// One ButtonGroup makes the seven kind buttons mutually exclusive. The else-if chains
			// in getReport, isLoaded and getTableModel therefore meet at most one selected kind,
			// and the seven separate ifs in the view branches of actionPerformed act on at most
			// one kind.
			ButtonGroup group = new ButtonGroup();
			group.add(this.firstKindRadio);
			group.add(this.secondKindRadio);
			group.add(this.thirdKindRadio);
            group.add(this.fourthKindRadio);
            group.add(this.fifthKindRadio);
            group.add(this.sixthKindRadio);
			group.add(this.seventhKindRadio);

            // The view buttons form a second, independent choice. Together with the kind they pick
            // one of the 21 panels.
            this.firstViewRadio = new GRadioButton(
                    UIManager.getStrings().get(241));
            // Starting on the first view means a view is always selected. A kind click in
            // actionPerformed therefore always finds one of its three view tests true and shows a
            // panel.
            this.firstViewRadio.setSelected(true);
            this.firstViewRadio.addActionListener(this);

            this.secondViewRadio = new GRadioButton(
                    UIManager.getStrings().get(242));
            this.secondViewRadio.addActionListener(this);

            this.thirdViewRadio = new GRadioButton(
                    UIManager.getStrings().get(2102));
            this.thirdViewRadio.addActionListener(this);

            // The local variable is reused for a new ButtonGroup, so the view buttons exclude only
            // each other and not the kind buttons.
            group = new ButtonGroup();
            group.add(this.firstViewRadio);
            group.add(this.secondViewRadio);
            group.add(this.thirdViewRadio);
		}

		// Both dates are read from the monitor's pickers once, at build time, and given to all 26
		// panels. Later runs pass their own dates through load instead.
		Date dateFrom = this.monitor.getDateFromPicker().getDateSelected();
		Date dateTo = this.monitor.getDateToPicker().getDateSelected();

		// dataSource is an inherited field. load casts it to ReportSettingsPanel to read
		// checkboxes, and isLoaded casts it to Component for the settings frame. The object
		// created here must support both casts, or those calls throw ClassCastException.
		this.dataSource = new ReportPanelWithTabs(this);

		// Panel n, from 00 to 20, belongs to kind k and view v with n = 3k + v, both counted from
		// zero. For example, fourthKindRadio (k = 3) with secondViewRadio (v = 1) gives
		// reportPanel10. actionPerformed, getReport, isLoaded and getTableModel rely on this
		// numbering. onValueRemoved also maps list slot n to panel n. This first panel is the only
		// one not hidden.
		this.reportPanel00 = new Report07_00PanelInContext(this, this.monitor, this);
		this.reportPanel00.setDateFrom(dateFrom);
		this.reportPanel00.setDateTo(dateTo);

        this.reportPanel01 = new ReportVariantB(this, this.monitor, this);
        // Every panel after the first starts hidden. The visibility flags are the record of which
        // view is showing, because getReport and getTableModel test isVisible within the selected
        // kind rather than reading the view buttons.
        this.reportPanel01.setVisible(false);
        this.reportPanel01.setDateFrom(dateFrom);
        this.reportPanel01.setDateTo(dateTo);

        this.reportPanel02 = new ReportVariantC(this, this.monitor, this);
        this.reportPanel02.setVisible(false);
        this.reportPanel02.setDateFrom(dateFrom);
        this.reportPanel02.setDateTo(dateTo);

        this.reportPanel03 = new ReportVariantD(this, this.monitor, this);
		this.reportPanel03.setVisible(false);
		this.reportPanel03.setDateFrom(dateFrom);
		this.reportPanel03.setDateTo(dateTo);

        this.reportPanel04 = new ReportVariantE(this, this.monitor, this);
        this.reportPanel04.setVisible(false);
        this.reportPanel04.setDateFrom(dateFrom);
        this.reportPanel04.setDateTo(dateTo);

        this.reportPanel05 = new ReportVariantF(this, this.monitor, this);
        this.reportPanel05.setVisible(false);
        this.reportPanel05.setDateFrom(dateFrom);
        this.reportPanel05.setDateTo(dateTo);

        this.reportPanel06 = new ReportVariantG(this, this.monitor, this);
		this.reportPanel06.setVisible(false);
		this.reportPanel06.setDateFrom(dateFrom);
		this.reportPanel06.setDateTo(dateTo);

        this.reportPanel07 = new ReportVariantH(this, this.monitor, this);
        this.reportPanel07.setVisible(false);
        this.reportPanel07.setDateFrom(dateFrom);
        this.reportPanel07.setDateTo(dateTo);

		this.reportPanel08 = new Report07_22PanelInContext(this, this.monitor, this);
		this.reportPanel08.setVisible(false);
		this.reportPanel08.setDateFrom(dateFrom);
		this.reportPanel08.setDateTo(dateTo);

		this.reportPanel09 = new Report07_30PanelInContext(this, this.monitor, this);
		this.reportPanel09.setVisible(false);
		this.reportPanel09.setDateFrom(dateFrom);
		this.reportPanel09.setDateTo(dateTo);

        this.reportPanel10 = new Report07_31PanelInContext(this, this.monitor, this);
        this.reportPanel10.setVisible(false);
        this.reportPanel10.setDateFrom(dateFrom);
        this.reportPanel10.setDateTo(dateTo);

        this.reportPanel11 = new Report07_32PanelInContext(this, this.monitor, this);
        this.reportPanel11.setVisible(false);
        this.reportPanel11.setDateFrom(dateFrom);
        this.reportPanel11.setDateTo(dateTo);

        this.reportPanel12 = new Report07_40PanelInContext(this, this.monitor, this);
        this.reportPanel12.setVisible(false);
        this.reportPanel12.setDateFrom(dateFrom);
        this.reportPanel12.setDateTo(dateTo);

        this.reportPanel13 = new Report07_41PanelInContext(this, this.monitor, this);
        this.reportPanel13.setVisible(false);
        this.reportPanel13.setDateFrom(dateFrom);
        this.reportPanel13.setDateTo(dateTo);

        this.reportPanel14 = new Report07_42PanelInContext(this, this.monitor, this);
        this.reportPanel14.setVisible(false);
        this.reportPanel14.setDateFrom(dateFrom);
        this.reportPanel14.setDateTo(dateTo);

        this.reportPanel15 = new ReportTablePanel2InContext(this, this.monitor, this);
        this.reportPanel15.setVisible(false);
        this.reportPanel15.setDateFrom(dateFrom);
        this.reportPanel15.setDateTo(dateTo);

        this.reportPanel16 = new Report0751PanelInContext(this, this.monitor, this);
        this.reportPanel16.setVisible(false);
        this.reportPanel16.setDateFrom(dateFrom);
        this.reportPanel16.setDateTo(dateTo);

        this.reportPanel17 = new Report07_52PanelInContext(this, this.monitor, this);
        this.reportPanel17.setVisible(false);
        this.reportPanel17.setDateFrom(dateFrom);
        this.reportPanel17.setDateTo(dateTo);

		this.reportPanel18 = new Report_07_60_PanelInContext(this, this.monitor, this);
		this.reportPanel18.setVisible(false);
		this.reportPanel18.setDateFrom(dateFrom);
		this.reportPanel18.setDateTo(dateTo);

		this.reportPanel19 = new Report_07_61_PanelInContext(this, this.monitor, this);
		this.reportPanel19.setVisible(false);
		this.reportPanel19.setDateFrom(dateFrom);
		this.reportPanel19.setDateTo(dateTo);

		this.reportPanel20 = new Report0762PanelInContext(this, this.monitor, this);
		this.reportPanel20.setVisible(false);
		this.reportPanel20.setDateFrom(dateFrom);
		this.reportPanel20.setDateTo(dateTo);

		// The five extra panels are never hidden, since each one is the only content of its own
		// tab and is chosen by tab index, not by the radio buttons. extraPanelOne and
		// extraPanelFour are the only two built with just the monitor and this.
		this.extraPanelOne = new RouteReportTabs(this.monitor, this);
		this.extraPanelOne.setDateFrom(dateFrom);
		this.extraPanelOne.setDateTo(dateTo);

		this.extraPanelTwo = new Report11PanelInContext(this, this.monitor, this);
		this.extraPanelTwo.setDateFrom(dateFrom);
		this.extraPanelTwo.setDateTo(dateTo);

		this.extraPanelThree = new Report20PanelInContext(this, this.monitor, this);
		this.extraPanelThree.setDateFrom(dateFrom);
		this.extraPanelThree.setDateTo(dateTo);

		this.extraPanelFour = new Report23Panel(this.monitor, this);
		this.extraPanelFour.setDateFrom(dateFrom);
		this.extraPanelFour.setDateTo(dateTo);

		this.extraPanelFive = new ReportVariantA(this, this.monitor, this);
        this.extraPanelFive.setDateFrom(dateFrom);
		this.extraPanelFive.setDateTo(dateTo);

		// Tab order fixes the indices 0 to 5 used by the switches in getReport, isLoaded,
		// getTableModel and load, so adding or moving a tab shifts all of them. The nobr wrapper
		// keeps each title on one line. onValueAdded later replaces the tab 0 title with the same
		// base text plus the period.
		this.tabs.add(
                String.format("<html><nobr>%s</nobr></html>",
                        UIManager.getStrings().get(241)),
		        this.contentPanel);
		// Titles are added in tab order, so this second add becomes index 1. getReport, isLoaded,
		// getTableModel and load all map index 1 to extraPanelOne.
		this.tabs.add(
                String.format("<html><nobr>%s</nobr></html>",
                        UIManager.getStrings().get(244)),
                this.extraPanelOne);
		this.tabs.add(
				String.format("<html><nobr>%s</nobr></html>",
						UIManager.getStrings().get(299)),
                this.extraPanelTwo);
		this.tabs.add(
                String.format("<html><nobr>%s</nobr></html>",
                        UIManager.getStrings().get(885)),
                this.extraPanelThree);
		// Only this title joins two strings, with a comma and a space, and only it passes the
		// joined text through escapeHtml before the html wrapper. Characters such as < or & in it
		// then show as text instead of being read as markup.
		this.tabs.add(
                String.format("<html><nobr>%s</nobr></html>",
                        CommonUtils.escapeHtml(UIManager.getStrings().get(939) + "," + " " +
                                UIManager.getStrings().get(916))),
                this.extraPanelFour);
		this.tabs.add(
                String.format("<html><nobr>%s</nobr></html>",
				        UIManager.getStrings().get(926)),
                this.extraPanelFive);

	}

	@Override
	protected void layoutComponents() {

		GridBagConstraints gridBagConstraints;

		{
			// One constraints object is reused and changed step by step, so each add takes
			// whatever gridx, insets and weights hold at that moment. Row 0 fills columns 0 to 12:
			// a label at 0, the kind buttons at 1 to 7, a second label at 8, the view buttons at 9
			// to 11 and a spacer at 12.
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(5, 5, 5, 0);
			gridBagConstraints.fill = GridBagConstraints.BOTH;

			this.contentPanel.add(
                    GLabel.newInstance(
                            UIManager.getStrings().get(381) + ":"),
                    gridBagConstraints);
			// gridx goes up by one before each add, so the header parts appear left to right in
			// the order they are added here.
			gridBagConstraints.gridx++;
			this.contentPanel.add(this.firstKindRadio, gridBagConstraints);
			gridBagConstraints.gridx++;
			this.contentPanel.add(this.secondKindRadio, gridBagConstraints);
            gridBagConstraints.gridx++;
            this.contentPanel.add(this.thirdKindRadio, gridBagConstraints);
            gridBagConstraints.gridx++;
            this.contentPanel.add(this.fourthKindRadio, gridBagConstraints);
            gridBagConstraints.gridx++;
            this.contentPanel.add(this.fifthKindRadio, gridBagConstraints);
            gridBagConstraints.gridx++;
            this.contentPanel.add(this.sixthKindRadio, gridBagConstraints);
			gridBagConstraints.gridx++;
			this.contentPanel.add(this.seventhKindRadio, gridBagConstraints);
            gridBagConstraints.gridx++;
            // The left inset of 50 sets the view label apart from the last kind button. It goes
            // back to 5 right after, so the view buttons keep the same spacing as the kind
            // buttons.
            gridBagConstraints.insets = new Insets(5, 50, 5, 0);
            this.contentPanel.add(
                    GLabel.newInstance(
                            UIManager.getStrings().get(73) + ":"),
                    gridBagConstraints);
            gridBagConstraints.gridx++;
            gridBagConstraints.insets = new Insets(5, 5, 5, 0);
            this.contentPanel.add(this.firstViewRadio, gridBagConstraints);
            gridBagConstraints.gridx++;
            this.contentPanel.add(this.secondViewRadio, gridBagConstraints);
            gridBagConstraints.gridx++;
            this.contentPanel.add(this.thirdViewRadio, gridBagConstraints);
            gridBagConstraints.gridx++;
            // Only the spacer in column 12 takes horizontal weight. Extra width goes to it, and
            // the buttons keep their preferred widths at the left.
            gridBagConstraints.weightx = 1d;
            gridBagConstraints.insets = new Insets(0, 0, 0, 0);
            this.contentPanel.add(new GSpaceComponent(), gridBagConstraints);
            // gridwidth becomes 13, that is gridx 12 plus one, so the report cell on row 1 spans
            // the whole header row. weighty 1 gives that cell all extra height.
            gridBagConstraints.gridwidth = gridBagConstraints.gridx + 1;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy++;
            gridBagConstraints.weighty = 1d;
			// All 21 panels go into the same cell with the same constraints. GridBagLayout skips
			// components that are not visible, so the one panel actionPerformed leaves visible
			// gets the whole cell.
			this.contentPanel.add(this.reportPanel00, gridBagConstraints);
            this.contentPanel.add(this.reportPanel01, gridBagConstraints);
			this.contentPanel.add(this.reportPanel02, gridBagConstraints);
			this.contentPanel.add(this.reportPanel03, gridBagConstraints);
			this.contentPanel.add(this.reportPanel04, gridBagConstraints);
            this.contentPanel.add(this.reportPanel05, gridBagConstraints);
			this.contentPanel.add(this.reportPanel06, gridBagConstraints);
            this.contentPanel.add(this.reportPanel07, gridBagConstraints);
			this.contentPanel.add(this.reportPanel08, gridBagConstraints);
			this.contentPanel.add(this.reportPanel09, gridBagConstraints);
            this.contentPanel.add(this.reportPanel10, gridBagConstraints);
            this.contentPanel.add(this.reportPanel11, gridBagConstraints);
            this.contentPanel.add(this.reportPanel12, gridBagConstraints);
            this.contentPanel.add(this.reportPanel13, gridBagConstraints);
            this.contentPanel.add(this.reportPanel14, gridBagConstraints);
            this.contentPanel.add(this.reportPanel15, gridBagConstraints);
            this.contentPanel.add(this.reportPanel16, gridBagConstraints);
            this.contentPanel.add(this.reportPanel17, gridBagConstraints);
            this.contentPanel.add(this.reportPanel18, gridBagConstraints);
            this.contentPanel.add(this.reportPanel19, gridBagConstraints);
			this.contentPanel.add(this.reportPanel20, gridBagConstraints);
		}

		// The superclass layout runs only after contentPanel is fully built.
		super.layoutComponents();

	}

    /**
     * Returns the tab 1 panel itself. getReport returns this panel's own getReport result for tab
     * 1, not the panel.
     */
    public RouteReportTabs getExtraPanelOne() {
	    return this.extraPanelOne;
    }

    /**
     * Returns the tab 2 panel. getReport hands this panel back directly as the ReportLoader.
     */
    public Report11Panel getExtraPanelTwo() {
        return this.extraPanelTwo;
    }

    /**
     * Returns the tab 3 panel. getReport also returns it directly.
     */
    public Report20Panel getExtraPanelThree() {
        return this.extraPanelThree;
    }

    /**
     * Returns the tab 4 panel, which, like tabs 2 and 3, serves as its own ReportLoader in
     * getReport.
     */
    public Report23Panel getExtraPanelFour() {
        return this.extraPanelFour;
    }

    /**
     * Returns the tab 5 panel. As with tab 1, getReport asks it for its report instead of
     * returning it.
     */
    public Report_22Panel getExtraPanelFive() {
        return this.extraPanelFive;
    }

	/**
	 * Returns the report for the selected tab. For tab 0 it first picks the selected kind, then
	 * returns the first of that kind's three panels that is visible. For example, sixthKindRadio
	 * with reportPanel16 visible gives reportPanel16. If none of the three is visible, the break
	 * leads to null. A selected index outside 0 to 5, such as -1 with nothing selected, also gives
	 * null.
	 */
	@Override
	public ReportLoader getReport() {

		// The selection is read on every call, so the result follows the current tab rather than
		// the tab that was selected at the last load.
		switch (this.tabs.getSelectedIndex()) {
			// отчет 7
            case 0:
                // The kind decides which three panels are tested. A visible panel of another kind
                // would be ignored here and the result would be null.
                if (this.firstKindRadio.isSelected()) {
					if (this.reportPanel00.isVisible()) {
						return this.reportPanel00;
					}
                    if (this.reportPanel01.isVisible()) {
                        return this.reportPanel01;
                    }
                    if (this.reportPanel02.isVisible()) {
                        return this.reportPanel02;
                    }
                } else if (this.secondKindRadio.isSelected()) {
					if (this.reportPanel03.isVisible()) {
						return this.reportPanel03;
					}
                    if (this.reportPanel04.isVisible()) {
                        return this.reportPanel04;
                    }
                    if (this.reportPanel05.isVisible()) {
                        return this.reportPanel05;
                    }
                } else if (this.thirdKindRadio.isSelected()) {
                    if (this.reportPanel06.isVisible()) {
                        return this.reportPanel06;
                    }
                    if (this.reportPanel07.isVisible()) {
                        return this.reportPanel07;
                    }
                    if (this.reportPanel08.isVisible()) {
                        return this.reportPanel08;
                    }
                } else if (this.fourthKindRadio.isSelected()) {
					if (this.reportPanel09.isVisible()) {
						return this.reportPanel09;
					}
                    if (this.reportPanel10.isVisible()) {
                        return this.reportPanel10;
                    }
                    if (this.reportPanel11.isVisible()) {
                        return this.reportPanel11;
                    }
                } else if (this.fifthKindRadio.isSelected()) {
                    if (this.reportPanel12.isVisible()) {
                        return this.reportPanel12;
                    }
                    if (this.reportPanel13.isVisible()) {
                        return this.reportPanel13;
                    }
                    if (this.reportPanel14.isVisible()) {
                        return this.reportPanel14;
                    }
                } else if (this.sixthKindRadio.isSelected()) {
                    if (this.reportPanel15.isVisible()) {
                        return this.reportPanel15;
                    }
                    if (this.reportPanel16.isVisible()) {
                        return this.reportPanel16;
                    }
                    if (this.reportPanel17.isVisible()) {
                        return this.reportPanel17;
                    }
                } else if (this.seventhKindRadio.isSelected()) {
                    if (this.reportPanel18.isVisible()) {
                        return this.reportPanel18;
                    }
                    if (this.reportPanel19.isVisible()) {
                        return this.reportPanel19;
                    }
                    if (this.reportPanel20.isVisible()) {
                        return this.reportPanel20;
                    }
                }
				// Reached only when the selected kind has no visible panel. Control leaves the
				// switch and ends at the final null.
				break;
			// For tabs 1 and 5 the panel supplies its own report object. For tabs 2 to 4 the panel
			// is returned as the report.
			case 1:
				return this.extraPanelOne.getReport();
			case 2:
				return this.extraPanelTwo;
			case 3:
				return this.extraPanelThree;
			case 4:
				return this.extraPanelFour;
			case 5:
				return this.extraPanelFive.getReport();

		}

		return null;

	}

	/**
	 * Keeps one report panel visible after a radio click. A kind click hides the 18 panels of the
	 * other kinds and shows the one of its own three that matches the selected view. A view click
	 * changes only the three panels of the selected kind and relies on all others being hidden
	 * already. Example: with the third view selected, a click on fifthKindRadio shows
	 * reportPanel14 and hides the other 20.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The source is compared by equals with each of the ten buttons in turn. A source that
		// matches none skips every branch, but it still reaches the isLoaded call below if it is a
		// GRadioButton.
		if (e.getSource().equals(this.firstKindRadio)) {
            if (this.firstViewRadio.isSelected()) {
                this.reportPanel00.setVisible(true);
                this.reportPanel01.setVisible(false);
                this.reportPanel02.setVisible(false);
            } else if (this.secondViewRadio.isSelected()) {
                this.reportPanel00.setVisible(false);
                this.reportPanel01.setVisible(true);
                this.reportPanel02.setVisible(false);
            } else if (this.thirdViewRadio.isSelected()) {
                this.reportPanel00.setVisible(false);
                this.reportPanel01.setVisible(false);
                this.reportPanel02.setVisible(true);
            }
            // The 18 panels of the other kinds are hidden here. A later view click does not touch
            // them, so this is what stops two panels from showing at once.
            this.reportPanel03.setVisible(false);
            this.reportPanel04.setVisible(false);
            this.reportPanel05.setVisible(false);
            this.reportPanel06.setVisible(false);
            this.reportPanel07.setVisible(false);
            this.reportPanel08.setVisible(false);
            this.reportPanel09.setVisible(false);
            this.reportPanel10.setVisible(false);
            this.reportPanel11.setVisible(false);
            this.reportPanel12.setVisible(false);
            this.reportPanel13.setVisible(false);
            this.reportPanel14.setVisible(false);
            this.reportPanel15.setVisible(false);
            this.reportPanel16.setVisible(false);
            this.reportPanel17.setVisible(false);
            this.reportPanel18.setVisible(false);
            this.reportPanel19.setVisible(false);
            this.reportPanel20.setVisible(false);
        } else if (e.getSource().equals(this.secondKindRadio)) {
            // Same pattern for the second kind: its panels 03 to 05 follow the view, and the three
            // before and the fifteen after are hidden.
            this.reportPanel00.setVisible(false);
            this.reportPanel01.setVisible(false);
            this.reportPanel02.setVisible(false);
            if (this.firstViewRadio.isSelected()) {
                this.reportPanel03.setVisible(true);
                this.reportPanel04.setVisible(false);
                this.reportPanel05.setVisible(false);
            } else if (this.secondViewRadio.isSelected()) {
                this.reportPanel03.setVisible(false);
                this.reportPanel04.setVisible(true);
                this.reportPanel05.setVisible(false);
            } else if (this.thirdViewRadio.isSelected()) {
                this.reportPanel03.setVisible(false);
                this.reportPanel04.setVisible(false);
                this.reportPanel05.setVisible(true);
            }
            this.reportPanel06.setVisible(false);
            this.reportPanel07.setVisible(false);
            this.reportPanel08.setVisible(false);
            this.reportPanel09.setVisible(false);
            this.reportPanel10.setVisible(false);
            this.reportPanel11.setVisible(false);
            this.reportPanel12.setVisible(false);
            this.reportPanel13.setVisible(false);
            this.reportPanel14.setVisible(false);
            this.reportPanel15.setVisible(false);
            this.reportPanel16.setVisible(false);
            this.reportPanel17.setVisible(false);
            this.reportPanel18.setVisible(false);
            this.reportPanel19.setVisible(false);
            this.reportPanel20.setVisible(false);
        } else if (e.getSource().equals(this.thirdKindRadio)) {
            this.reportPanel00.setVisible(false);
            this.reportPanel01.setVisible(false);
            this.reportPanel02.setVisible(false);
            this.reportPanel03.setVisible(false);
            this.reportPanel04.setVisible(false);
            this.reportPanel05.setVisible(false);
            if (this.firstViewRadio.isSelected()) {
                this.reportPanel06.setVisible(true);
                this.reportPanel07.setVisible(false);
                this.reportPanel08.setVisible(false);
            } else if (this.secondViewRadio.isSelected()) {
                this.reportPanel06.setVisible(false);
                this.reportPanel07.setVisible(true);
                this.reportPanel08.setVisible(false);
            } else if (this.thirdViewRadio.isSelected()) {
                this.reportPanel06.setVisible(false);
                this.reportPanel07.setVisible(false);
                this.reportPanel08.setVisible(true);
            }
            this.reportPanel09.setVisible(false);
            this.reportPanel10.setVisible(false);
            this.reportPanel11.setVisible(false);
            this.reportPanel12.setVisible(false);
            this.reportPanel13.setVisible(false);
            this.reportPanel14.setVisible(false);
            this.reportPanel15.setVisible(false);
            this.reportPanel16.setVisible(false);
            this.reportPanel17.setVisible(false);
            this.reportPanel18.setVisible(false);
            this.reportPanel19.setVisible(false);
            this.reportPanel20.setVisible(false);
        } else if (e.getSource().equals(this.fourthKindRadio)) {
            this.reportPanel00.setVisible(false);
            this.reportPanel01.setVisible(false);
            this.reportPanel02.setVisible(false);
            this.reportPanel03.setVisible(false);
            this.reportPanel04.setVisible(false);
            this.reportPanel05.setVisible(false);
            this.reportPanel06.setVisible(false);
            this.reportPanel07.setVisible(false);
            this.reportPanel08.setVisible(false);
            if (this.firstViewRadio.isSelected()) {
                this.reportPanel09.setVisible(true);
                this.reportPanel10.setVisible(false);
                this.reportPanel11.setVisible(false);
            } else if (this.secondViewRadio.isSelected()) {
                this.reportPanel09.setVisible(false);
                this.reportPanel10.setVisible(true);
                this.reportPanel11.setVisible(false);
            } else if (this.thirdViewRadio.isSelected()) {
                this.reportPanel09.setVisible(false);
                this.reportPanel10.setVisible(false);
                this.reportPanel11.setVisible(true);
            }
            this.reportPanel12.setVisible(false);
            this.reportPanel13.setVisible(false);
            this.reportPanel14.setVisible(false);
            this.reportPanel15.setVisible(false);
            this.reportPanel16.setVisible(false);
            this.reportPanel17.setVisible(false);
            this.reportPanel18.setVisible(false);
            this.reportPanel19.setVisible(false);
            this.reportPanel20.setVisible(false);
        } else if (e.getSource().equals(this.fifthKindRadio)) {
            this.reportPanel00.setVisible(false);
            this.reportPanel01.setVisible(false);
            this.reportPanel02.setVisible(false);
            this.reportPanel03.setVisible(false);
            this.reportPanel04.setVisible(false);
            this.reportPanel05.setVisible(false);
            this.reportPanel06.setVisible(false);
            this.reportPanel07.setVisible(false);
            this.reportPanel08.setVisible(false);
            this.reportPanel09.setVisible(false);
            this.reportPanel10.setVisible(false);
            this.reportPanel11.setVisible(false);
            if (this.firstViewRadio.isSelected()) {
                this.reportPanel12.setVisible(true);
                this.reportPanel13.setVisible(false);
                this.reportPanel14.setVisible(false);
            } else if (this.secondViewRadio.isSelected()) {
                this.reportPanel12.setVisible(false);
                this.reportPanel13.setVisible(true);
                this.reportPanel14.setVisible(false);
            } else if (this.thirdViewRadio.isSelected()) {
                this.reportPanel12.setVisible(false);
                this.reportPanel13.setVisible(false);
                this.reportPanel14.setVisible(true);
            }
            this.reportPanel15.setVisible(false);
            this.reportPanel16.setVisible(false);
            this.reportPanel17.setVisible(false);
            this.reportPanel18.setVisible(false);
            this.reportPanel19.setVisible(false);
            this.reportPanel20.setVisible(false);
        } else if (e.getSource().equals(this.sixthKindRadio)) {
            this.reportPanel00.setVisible(false);
            this.reportPanel01.setVisible(false);
            this.reportPanel02.setVisible(false);
            this.reportPanel03.setVisible(false);
            this.reportPanel04.setVisible(false);
            this.reportPanel05.setVisible(false);
            this.reportPanel06.setVisible(false);
            this.reportPanel07.setVisible(false);
            this.reportPanel08.setVisible(false);
            this.reportPanel09.setVisible(false);
            this.reportPanel10.setVisible(false);
            this.reportPanel11.setVisible(false);
            this.reportPanel12.setVisible(false);
            this.reportPanel13.setVisible(false);
            this.reportPanel14.setVisible(false);
            if (this.firstViewRadio.isSelected()) {
                this.reportPanel15.setVisible(true);
                this.reportPanel16.setVisible(false);
                this.reportPanel17.setVisible(false);
            } else if (this.secondViewRadio.isSelected()) {
                this.reportPanel15.setVisible(false);
                this.reportPanel16.setVisible(true);
                this.reportPanel17.setVisible(false);
            } else if (this.thirdViewRadio.isSelected()) {
                this.reportPanel15.setVisible(false);
                this.reportPanel16.setVisible(false);
                this.reportPanel17.setVisible(true);
            }
            this.reportPanel18.setVisible(false);
            this.reportPanel19.setVisible(false);
            this.reportPanel20.setVisible(false);
        } else if (e.getSource().equals(this.seventhKindRadio)) {
            this.reportPanel00.setVisible(false);
            this.reportPanel01.setVisible(false);
            this.reportPanel02.setVisible(false);
            this.reportPanel03.setVisible(false);
            this.reportPanel04.setVisible(false);
            this.reportPanel05.setVisible(false);
            this.reportPanel06.setVisible(false);
            this.reportPanel07.setVisible(false);
            this.reportPanel08.setVisible(false);
            this.reportPanel09.setVisible(false);
            this.reportPanel10.setVisible(false);
            this.reportPanel11.setVisible(false);
            this.reportPanel12.setVisible(false);
            this.reportPanel13.setVisible(false);
            this.reportPanel14.setVisible(false);
            this.reportPanel15.setVisible(false);
            this.reportPanel16.setVisible(false);
            this.reportPanel17.setVisible(false);
            if (this.firstViewRadio.isSelected()) {
                this.reportPanel18.setVisible(true);
                this.reportPanel19.setVisible(false);
                this.reportPanel20.setVisible(false);
            } else if (this.secondViewRadio.isSelected()) {
                this.reportPanel18.setVisible(false);
                this.reportPanel19.setVisible(true);
                this.reportPanel20.setVisible(false);
            } else if (this.thirdViewRadio.isSelected()) {
                this.reportPanel18.setVisible(false);
                this.reportPanel19.setVisible(false);
                this.reportPanel20.setVisible(true);
            }
        } else if (e.getSource().equals(this.firstViewRadio)) {
            // Only one kind can be selected, so at most one of these seven separate ifs takes
            // effect. Each one shows the view-0 panel of its kind, 3k + 0.
            if (this.firstKindRadio.isSelected()) {
                this.reportPanel00.setVisible(true);
                this.reportPanel01.setVisible(false);
                this.reportPanel02.setVisible(false);
            }
            if (this.secondKindRadio.isSelected()) {
                this.reportPanel03.setVisible(true);
                this.reportPanel04.setVisible(false);
                this.reportPanel05.setVisible(false);
            }
            if (this.thirdKindRadio.isSelected()) {
                this.reportPanel06.setVisible(true);
                this.reportPanel07.setVisible(false);
                this.reportPanel08.setVisible(false);
            }
            if (this.fourthKindRadio.isSelected()) {
                this.reportPanel09.setVisible(true);
                this.reportPanel10.setVisible(false);
                this.reportPanel11.setVisible(false);
            }
            if (this.fifthKindRadio.isSelected()) {
                this.reportPanel12.setVisible(true);
                this.reportPanel13.setVisible(false);
                this.reportPanel14.setVisible(false);
            }
            if (this.sixthKindRadio.isSelected()) {
                this.reportPanel15.setVisible(true);
                this.reportPanel16.setVisible(false);
                this.reportPanel17.setVisible(false);
            }
            if (this.seventhKindRadio.isSelected()) {
                this.reportPanel18.setVisible(true);
                this.reportPanel19.setVisible(false);
                this.reportPanel20.setVisible(false);
            }
        } else if (e.getSource().equals(this.secondViewRadio)) {
            // The second view shows panel 3k + 1 of the selected kind. For example, the third kind
            // (k = 2) shows reportPanel07.
            if (this.firstKindRadio.isSelected()) {
                this.reportPanel00.setVisible(false);
                this.reportPanel01.setVisible(true);
                this.reportPanel02.setVisible(false);
            }
            if (this.secondKindRadio.isSelected()) {
                this.reportPanel03.setVisible(false);
                this.reportPanel04.setVisible(true);
                this.reportPanel05.setVisible(false);
            }
            if (this.thirdKindRadio.isSelected()) {
                this.reportPanel06.setVisible(false);
                this.reportPanel07.setVisible(true);
                this.reportPanel08.setVisible(false);
            }
            if (this.fourthKindRadio.isSelected()) {
                this.reportPanel09.setVisible(false);
                this.reportPanel10.setVisible(true);
                this.reportPanel11.setVisible(false);
            }
            if (this.fifthKindRadio.isSelected()) {
                this.reportPanel12.setVisible(false);
                this.reportPanel13.setVisible(true);
                this.reportPanel14.setVisible(false);
            }
            if (this.sixthKindRadio.isSelected()) {
                this.reportPanel15.setVisible(false);
                this.reportPanel16.setVisible(true);
                this.reportPanel17.setVisible(false);
            }
            if (this.seventhKindRadio.isSelected()) {
                this.reportPanel18.setVisible(false);
                this.reportPanel19.setVisible(true);
                this.reportPanel20.setVisible(false);
            }
        } else if (e.getSource().equals(this.thirdViewRadio)) {
            // The third view shows panel 3k + 2 of the selected kind. For example, the seventh
            // kind (k = 6) shows reportPanel20.
            if (this.firstKindRadio.isSelected()) {
                this.reportPanel00.setVisible(false);
                this.reportPanel01.setVisible(false);
                this.reportPanel02.setVisible(true);
            }
            if (this.secondKindRadio.isSelected()) {
                this.reportPanel03.setVisible(false);
                this.reportPanel04.setVisible(false);
                this.reportPanel05.setVisible(true);
            }
            if (this.thirdKindRadio.isSelected()) {
                this.reportPanel06.setVisible(false);
                this.reportPanel07.setVisible(false);
                this.reportPanel08.setVisible(true);
            }
            if (this.fourthKindRadio.isSelected()) {
                this.reportPanel09.setVisible(false);
                this.reportPanel10.setVisible(false);
                this.reportPanel11.setVisible(true);
            }
            if (this.fifthKindRadio.isSelected()) {
                this.reportPanel12.setVisible(false);
                this.reportPanel13.setVisible(false);
                this.reportPanel14.setVisible(true);
            }
            if (this.sixthKindRadio.isSelected()) {
                this.reportPanel15.setVisible(false);
                this.reportPanel16.setVisible(false);
                this.reportPanel17.setVisible(true);
            }
            if (this.seventhKindRadio.isSelected()) {
                this.reportPanel18.setVisible(false);
                this.reportPanel19.setVisible(false);
                this.reportPanel20.setVisible(true);
            }
        }

		// After any radio click, isLoaded runs. For tab 0 it refreshes the panel just made visible
		// and binds the settings frame again. Its boolean result is not used here.
		if (e.getSource() instanceof GRadioButton) {

			this.isLoaded();

		}

	}

	/**
	 * Returns false only when the superclass does, and then touches no panel. Otherwise it calls
	 * isLoaded on the panel the selected tab shows, ignores that call's result, and returns true.
	 * For tab 0 it also shows the view button and points the report settings frame at dataSource.
	 */
	@Override
	public boolean isLoaded() {

		if (!super.isLoaded()) {
			return false;
		}

		// getSelectedIndex is -1 when nothing is selected. Then no panel is refreshed, but the
		// method still returns true.
		if (this.tabs.getSelectedIndex() >= 0) {
			switch (this.tabs.getSelectedIndex()) {
				// отчет 7
				case 0:
                    // Same kind-then-visible search as getReport, written as else-if, so at most
                    // one child isLoaded call is made for tab 0.
                    if (this.firstKindRadio.isSelected()) {
						if (this.reportPanel00.isVisible()) {
							this.reportPanel00.isLoaded();
						} else if (this.reportPanel01.isVisible()) {
                            this.reportPanel01.isLoaded();
                        } else if (this.reportPanel02.isVisible()) {
							this.reportPanel02.isLoaded();
						}
					} else if (this.secondKindRadio.isSelected()) {
						if (this.reportPanel03.isVisible()) {
							this.reportPanel03.isLoaded();
						} else if (this.reportPanel04.isVisible()) {
                            this.reportPanel04.isLoaded();
                        } else if (this.reportPanel05.isVisible()) {
							this.reportPanel05.isLoaded();
						}
					} else if (this.thirdKindRadio.isSelected()) {
                        if (this.reportPanel06.isVisible()) {
                            this.reportPanel06.isLoaded();
                        } else if (this.reportPanel07.isVisible()) {
                            this.reportPanel07.isLoaded();
                        } else if (this.reportPanel08.isVisible()) {
							this.reportPanel08.isLoaded();
						}
                    } else if (this.fourthKindRadio.isSelected()) {
						if (this.reportPanel09.isVisible()) {
							this.reportPanel09.isLoaded();
						} else if (this.reportPanel10.isVisible()) {
                            this.reportPanel10.isLoaded();
                        } else if (this.reportPanel11.isVisible()) {
                            this.reportPanel11.isLoaded();
                        }
					} else if (this.fifthKindRadio.isSelected()) {
						if (this.reportPanel12.isVisible()) {
							this.reportPanel12.isLoaded();
						} else if (this.reportPanel13.isVisible()) {
                            this.reportPanel13.isLoaded();
                        } else if (this.reportPanel14.isVisible()) {
							this.reportPanel14.isLoaded();
						}
                    } else if (this.sixthKindRadio.isSelected()) {
                        if (this.reportPanel15.isVisible()) {
                            this.reportPanel15.isLoaded();
                        } else if (this.reportPanel16.isVisible()) {
                            this.reportPanel16.isLoaded();
                        } else if (this.reportPanel17.isVisible()) {
                            this.reportPanel17.isLoaded();
                        }
					} else if (this.seventhKindRadio.isSelected()) {
						if (this.reportPanel18.isVisible()) {
							this.reportPanel18.isLoaded();
                        } else if (this.reportPanel19.isVisible()) {
                            this.reportPanel19.isLoaded();
                        } else if (this.reportPanel20.isVisible()) {
                            this.reportPanel20.isLoaded();
                        }
                    }
					// These settings steps run for tab 0 whatever kind or view is selected, and
					// after the child isLoaded call. The frame gets its name, then dataSource, and
					// is initialized last, so it initializes with this report's settings.
					this.monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);

					// диалог параметров отчета
					this.monitor.getReportSettingsFrame().setName(
					        "ReportSettingFrame_Report_07_Panel");
					// The cast needs dataSource to be a Component. The object built in
					// createComponents is what is passed here on every tab 0 refresh.
					this.monitor.getReportSettingsFrame().set((Component) this.dataSource);
					this.monitor.getReportSettingsFrame().initialize();
					break;
				case 1:
					// For tabs 1 to 5 only the panel's own isLoaded is called. The view button and
					// the settings frame are not touched in these cases.
					this.extraPanelOne.isLoaded();
					break;
				case 2:
					this.extraPanelTwo.isLoaded();
					break;
				case 3:
					this.extraPanelThree.isLoaded();
					break;
				case 4:
					this.extraPanelFour.isLoaded();
					break;
				case 5:
					this.extraPanelFive.isLoaded();
					break;
			}
		}

		return true;

	}

	/**
	 * Works like getReport: the same tab switch and the same search for the visible panel,
	 * returning that panel's table model. It returns null when tab 0 has no visible panel of the
	 * selected kind, or when the index is outside 0 to 5. Unlike getReport, every tab from 1 to 5
	 * returns its panel's getTableModel.
	 */
	@Override
	public GTableModel getTableModel() {

		switch (this.tabs.getSelectedIndex()) {
			// отчет 7
            case 0:
				if (this.firstKindRadio.isSelected()) {
					if (this.reportPanel00.isVisible()) {
						return this.reportPanel00.getTableModel();
					}
                    if (this.reportPanel01.isVisible()) {
                        return this.reportPanel01.getTableModel();
                    }
                    if (this.reportPanel02.isVisible()) {
                        return this.reportPanel02.getTableModel();
                    }
                } else if (this.secondKindRadio.isSelected()) {
					if (this.reportPanel03.isVisible()) {
						return this.reportPanel03.getTableModel();
					}
                    if (this.reportPanel04.isVisible()) {
                        return this.reportPanel04.getTableModel();
                    }
                    if (this.reportPanel05.isVisible()) {
                        return this.reportPanel05.getTableModel();
                    }
                } else if (this.thirdKindRadio.isSelected()) {
                    if (this.reportPanel06.isVisible()) {
                        return this.reportPanel06.getTableModel();
                    }
                    if (this.reportPanel07.isVisible()) {
                        return this.reportPanel07.getTableModel();
                    }
                    if (this.reportPanel08.isVisible()) {
                        return this.reportPanel08.getTableModel();
                    }
                } else if (this.fourthKindRadio.isSelected()) {
					if (this.reportPanel09.isVisible()) {
						return this.reportPanel09.getTableModel();
					}
                    if (this.reportPanel10.isVisible()) {
                        return this.reportPanel10.getTableModel();
                    }
                    if (this.reportPanel11.isVisible()) {
                        return this.reportPanel11.getTableModel();
                    }
                } else if (this.fifthKindRadio.isSelected()) {
					if (this.reportPanel12.isVisible()) {
						return this.reportPanel12.getTableModel();
					}
                    if (this.reportPanel13.isVisible()) {
                        return this.reportPanel13.getTableModel();
                    }
                    if (this.reportPanel14.isVisible()) {
                        return this.reportPanel14.getTableModel();
                    }
                } else if (this.sixthKindRadio.isSelected()) {
                    if (this.reportPanel15.isVisible()) {
                        return this.reportPanel15.getTableModel();
                    }
                    if (this.reportPanel16.isVisible()) {
                        return this.reportPanel16.getTableModel();
                    }
                    if (this.reportPanel17.isVisible()) {
                        return this.reportPanel17.getTableModel();
                    }
                } else if (this.seventhKindRadio.isSelected()) {
					if (this.reportPanel18.isVisible()) {
						return this.reportPanel18.getTableModel();
                    } else if (this.reportPanel19.isVisible()) {
                        return this.reportPanel19.getTableModel();
                    } else if (this.reportPanel20.isVisible()) {
                        return this.reportPanel20.getTableModel();
                    }
                }
				break;
			// The extra tabs are not affected by the radio buttons, so their table model is
			// returned whatever kind or view is selected.
			case 1:
				return this.extraPanelOne.getTableModel();
			case 2:
				return this.extraPanelTwo.getTableModel();
			case 3:
				return this.extraPanelThree.getTableModel();
			case 4:
				return this.extraPanelFour.getTableModel();
			case 5:
				return this.extraPanelFive.getTableModel();
		}

		return null;

	}

	/**
	 * Exposes the inherited tabbed pane. Outside code that changes its selection changes the index
	 * every switch in this class reads.
	 */
	public JTabbedPane getTabbedPane() {
		return this.tabs;
	}

    /**
     * Checks the requested range first. If the range is too long it returns before super.load, so
     * a rejected request leaves every panel and the loader untouched. The hours check only warns.
     * After super.load, only the selected tab is loaded: tab 0 loads all 21 panels and starts the
     * shared loader, and any other tab loads its one panel.
     */
    @Override
	public void load(Date dateFrom, Date dateTo, Object extra) {

		{
			// The session setting is read anew on each load. When it is missing, the range check
			// is skipped.
			Object mon_report_07_interval =
			        this.monitor.getBroker().getSession().getSetting(
			                "mon_report_07_interval",
			                null);
			// instanceof Number accepts any numeric type. intValue truncates, so a stored 2.9 acts
			// as 2 months. A value of another type also skips the check.
			if (mon_report_07_interval != null && mon_report_07_interval instanceof Number) {
				Calendar calendarFrom = Calendar.getInstance();
				calendarFrom.setTime(dateFrom);
				// Example: with the setting at 3 and dateFrom on 10 January, the limit is 10 April
				// at the same time of day. A dateTo even one millisecond later shows the error and
				// ends load. A negative setting moves the limit before dateFrom, so any dateTo
				// after that earlier limit is rejected.
				calendarFrom.add(Calendar.MONTH, ((Number) mon_report_07_interval).intValue());
				if (dateTo.getTime() > calendarFrom.getTimeInMillis()) {
					GOptionPane.showDialogErrorOK(
					        UIManager.mainFrame,
					        UIManager.getStrings().get(784));
					return;
				}
			}
		}

		// Runs only when the settings panel has an hours checkbox and it is ticked. dateTo is
		// compared with dateFrom plus one calendar day, which rolls over months, so 31 January
		// becomes 1 February. For example, 1 March 00:00 to 2 March 00:00 passes silently, but 1
		// March 00:00 to 2 March 00:01 warns. There is no return after the dialog, so loading goes
		// on.
		if (((ReportSettingsPanel) this.dataSource).getHoursCheckBox() != null &&
		        ((ReportSettingsPanel) this.dataSource).getHoursCheckBox().isSelected()) {
			Calendar calendarFrom = Calendar.getInstance();
			calendarFrom.setTime(dateFrom);
			calendarFrom.add(Calendar.DAY_OF_MONTH, 1);
			if (calendarFrom.getTime().before(dateTo)) {
                GOptionPane.showDialogWarningOK(
                        UIManager.mainFrame,
                        UIManager.getStrings().get(2103));
			}
		}

		// The superclass load runs only once both checks are done, and before any panel below is
		// loaded.
		super.load(dateFrom, dateTo, extra);

        // The selected index at call time decides what is loaded. An index of -1 or above 5 loads
        // nothing beyond super.load.
        switch (this.tabs.getSelectedIndex()) {
            case 0:
                // All 21 panels of tab 0 are loaded, not only the visible one, so a later kind or
                // view change needs no new load. The extra argument is not passed on, and each
                // panel gets null.
                this.reportPanel00.load(dateFrom, dateTo, null);
                this.reportPanel01.load(dateFrom, dateTo, null);
                this.reportPanel02.load(dateFrom, dateTo, null);
                this.reportPanel03.load(dateFrom, dateTo, null);
                this.reportPanel04.load(dateFrom, dateTo, null);
                this.reportPanel05.load(dateFrom, dateTo, null);
                this.reportPanel06.load(dateFrom, dateTo, null);
                this.reportPanel07.load(dateFrom, dateTo, null);
                this.reportPanel08.load(dateFrom, dateTo, null);
                this.reportPanel09.load(dateFrom, dateTo, null);
                this.reportPanel10.load(dateFrom, dateTo, null);
                this.reportPanel11.load(dateFrom, dateTo, null);
                this.reportPanel12.load(dateFrom, dateTo, null);
                this.reportPanel13.load(dateFrom, dateTo, null);
                this.reportPanel14.load(dateFrom, dateTo, null);
                this.reportPanel15.load(dateFrom, dateTo, null);
                this.reportPanel16.load(dateFrom, dateTo, null);
                this.reportPanel17.load(dateFrom, dateTo, null);
                this.reportPanel18.load(dateFrom, dateTo, null);
                // Panels 18 to 20 get the states of the three other-sources checkboxes right after
                // their own load calls. The states are read from the settings panel at this
                // moment. The casts again require dataSource to be a ReportSettingsPanel.
                this.reportPanel18.setOptionOne(((ReportSettingsPanel) this.dataSource).getFlightsOtherSourcesCheckBox().isSelected());
                this.reportPanel18.setOptionTwo(((ReportSettingsPanel) this.dataSource).getPaymentsOtherSourcesCheckBox().isSelected());
                this.reportPanel18.setOptionThree(((ReportSettingsPanel) this.dataSource).getPassengersOtherSourcesCheckBox().isSelected());
                this.reportPanel19.load(dateFrom, dateTo, null);
                this.reportPanel19.setOptionOne(((ReportSettingsPanel) this.dataSource).getFlightsOtherSourcesCheckBox().isSelected());
                this.reportPanel19.setOptionTwo(((ReportSettingsPanel) this.dataSource).getPaymentsOtherSourcesCheckBox().isSelected());
                this.reportPanel19.setOptionThree(((ReportSettingsPanel) this.dataSource).getPassengersOtherSourcesCheckBox().isSelected());
                this.reportPanel20.load(dateFrom, dateTo, null);
                this.reportPanel20.setFlagOne(
                        ((ReportSettingsPanel) this.dataSource).getFlightsOtherSourcesCheckBox().isSelected());
                this.reportPanel20.setFlagTwo(
                        ((ReportSettingsPanel) this.dataSource).getPaymentsOtherSourcesCheckBox().isSelected());
                this.reportPanel20.setFlagThree(
                        ((ReportSettingsPanel) this.dataSource).getPassengersOtherSourcesCheckBox().isSelected());
                // A single LoaderReport_07 serves all 21 panels. It is built with the rows chosen
                // in the settings panel and a listener wrapping this panel. onValueAdded and
                // onValueRemoved recognise it by type and split its list by index.
                new LoaderReport_07(
                        this.monitor.getBroker(),
                        dateFrom,
                        dateTo,
                        this.dataSource.getRows(),
                        new DelegatingListener(this));
                break;
            // Each extra tab loads only its own panel and starts no loader here. Tabs that are not
            // selected are not loaded at all.
            case 1:
                this.extraPanelOne.load(dateFrom, dateTo, null);
				break;
			case 2:
				this.extraPanelTwo.load(dateFrom, dateTo, null);
				break;
			case 3:
				this.extraPanelThree.load(dateFrom, dateTo, null);
				break;
			case 4:
				this.extraPanelFour.load(dateFrom, dateTo, null);
				break;
			case 5:
				this.extraPanelFive.load(dateFrom, dateTo, null);
				break;
        }

	}

	/**
	 * After the superclass handling, isLoaded runs for the tab selected now, then dataSource is
	 * initialized. For tab 0 the settings frame is bound to dataSource again before that second
	 * initialize call.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {

		super.stateChanged(e);

		this.isLoaded();
		this.dataSource.initialize();

	}

	/**
	 * For any LoaderReportDefault it shows the loading indicator on tab 0. For LoaderReport_07 it
	 * also marks all 21 panels as loading, records the percent mode, puts the period into the tab
	 * 0 title and sets each table model to its loading state. Every non-null source then sets the
	 * route manager period and refreshes device info from the stored dates. onValueRemoved clears
	 * the loading marks set here.
	 */
	@Override
	public void onValueAdded(Object source) {

		super.onValueAdded(source);

		// super.onValueAdded runs even for a null source; only the work below is skipped.
		if (source == null) {
			return;
		}

		// LoaderReportDefault is tested before ReportExportThread, so a source matching both would
		// take only the first branch.
		if (source instanceof LoaderReportDefault) {
			// The indicator belongs to the tab at index 0, not to the selected tab, and it is
			// shown for every LoaderReportDefault.
			GTabbedPaneTab _tab = this.tabs.getTabComponentAt(0);
			_tab.setVisibleGLoader(true);

			// Only the LoaderReport_07 type, the one load creates for tab 0, touches the 21
			// panels. Every panel's table model has to be a ReportTM, or the cast in the loading
			// step below throws.
			if (source instanceof LoaderReport_07) {
				// установка статуса загрузки для таблиц отчетов
                this.reportPanel00.setLoading(true);
                this.reportPanel01.setLoading(true);
				this.reportPanel02.setLoading(true);
				this.reportPanel03.setLoading(true);
				this.reportPanel04.setLoading(true);
				this.reportPanel05.setLoading(true);
				this.reportPanel06.setLoading(true);
				this.reportPanel07.setLoading(true);
				this.reportPanel08.setLoading(true);
				this.reportPanel09.setLoading(true);
				this.reportPanel10.setLoading(true);
                this.reportPanel11.setLoading(true);
                this.reportPanel12.setLoading(true);
                this.reportPanel13.setLoading(true);
                this.reportPanel14.setLoading(true);
				this.reportPanel15.setLoading(true);
				this.reportPanel16.setLoading(true);
				this.reportPanel17.setLoading(true);
				this.reportPanel18.setLoading(true);
				this.reportPanel19.setLoading(true);
				this.reportPanel20.setLoading(true);

				// The percent mode is captured once per load here and applied in onValueRemoved, so
				// the filled tables match the mode at request time.
				this.calcPercentFact =
				        ((ReportSettingsPanel) this.getReportSource()).getPercentFactMode();

				// The new title is the base text from createComponents plus the period in a
				// non-bold span. The period comes from the stored dateFrom and dateTo fields,
				// joined by " - ", not from the loader. It replaces the plain title from
				// createComponents.
				_tab.setTitle(
				        String.format(
                                "<html><nobr>%s</nobr></html>",
                                UIManager.getStrings().get(241) +
                                        "<font style=\"font-weight: normal;\"> (" +
                                        UIManager.dateTimeFormatPair.formatRangeWithSeparator(this.dateFrom, this.dateTo, " - ")
                                        + ")</font>"));
				// подготовка таблиц отчетов для загрузки
                ((ReportTM) this.reportPanel00.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.reportPanel01.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel02.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel03.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel04.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel05.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel06.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel07.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel08.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel09.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel10.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel11.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel12.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.reportPanel13.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.reportPanel14.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel15.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel16.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel17.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel18.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel19.getTableModel()).fireTableDataChangedLoading();
				((ReportTM) this.reportPanel20.getTableModel()).fireTableDataChangedLoading();
			}
            // The routes manager is refreshed for every LoaderReportDefault, not only
            // LoaderReport_07, and this happens before the period update below.
            this.monitor.getRoutesManager().refresh(
					0,
					false,
                    true,
					false,
                    false);
		} else if (source instanceof ReportExportThread) {
			// An export shows the same tab 0 indicator but leaves the panels and their tables as
			// they are.
			this.tabs.getTabComponentAt(0).setVisibleGLoader(true);
		}

        // Runs for any non-null source, including types matched by neither branch. It uses this
        // object's dateFrom and dateTo fields rather than values carried by the source.
        this.monitor.getRoutesManager().setPeriod(
				0,
				0,
                this.dateFrom,
                this.dateTo);

        // Device info is refreshed over the same stored period, after the route period has been
        // set.
        this.monitor.getDevices().refreshDevicesInfo(
				0,
                this.dateFrom,
                this.dateTo);

	}

	/**
	 * Clears the loading state set in onValueAdded and fills the tables. For LoaderReport_07 it
	 * clears the loading flag on all 21 panels. It then fills each table from the matching slot of
	 * the loader's list, or empties all 21 tables if the list is null or has any size but 21. The
	 * tab 0 indicator is hidden for any LoaderReportDefault and for a ReportExportThread.
	 */
	@Override
	public void onValueRemoved(Object source) {

		// super.onValueRemoved sits in finally, so it runs for every source, including a null one
		// and the case where filling a table throws.
		try {
			// A null source returns straight into the finally block, so the superclass still gets
			// the call.
			if (source == null) {
				return;
			}

			if (source instanceof LoaderReportDefault) {
				if (source instanceof LoaderReport_07) {
                    // Loading flags are cleared before any table is filled, so they are off even
                    // if a later fill throws.
                    this.reportPanel00.setLoading(false);
                    this.reportPanel01.setLoading(false);
					this.reportPanel02.setLoading(false);
					this.reportPanel03.setLoading(false);
					this.reportPanel04.setLoading(false);
					this.reportPanel05.setLoading(false);
					this.reportPanel06.setLoading(false);
					this.reportPanel07.setLoading(false);
					this.reportPanel08.setLoading(false);
					this.reportPanel09.setLoading(false);
					this.reportPanel10.setLoading(false);
                    this.reportPanel11.setLoading(false);
                    this.reportPanel12.setLoading(false);
                    this.reportPanel13.setLoading(false);
                    this.reportPanel14.setLoading(false);
					this.reportPanel15.setLoading(false);
					this.reportPanel16.setLoading(false);
					this.reportPanel17.setLoading(false);
					this.reportPanel18.setLoading(false);
					this.reportPanel19.setLoading(false);
					this.reportPanel20.setLoading(false);

					// The list is read through a LoaderReport_07 cast. Its entries are untyped,
					// and each is checked before use.
					List _list = ((LoaderReport_07) source).getDataList();

					// The size must be exactly 21, one slot per panel. A list of 20 or 22 takes
					// the else branch and all tables are emptied, even if most slots hold data.
					// Inside a 21-entry list, a slot that is null or not a List is skipped, and
					// that table gets no fireTableDataChanged call.
					if (_list != null && _list.size() == 21) {
						// Only panels 00, 01, 09 and 10 take the percent mode. It is the value
						// captured in onValueAdded, so a settings change made while the load runs
						// does not reach this result. It is set before fireTableDataChanged so it
						// is already in place when the rows arrive.
						Object temp = _list.get(0);
						// The cast needs reportPanel00's model to be a Report_07_00_TM; another
						// model type would throw here, before any rows are set.
						if (temp != null && temp instanceof List) {
							((Report_07_00_TM) this.reportPanel00.getTableModel())
							        .setCalcPercentFact(this.calcPercentFact);
							this.reportPanel00.getTableModel().fireTableDataChanged(
							        (List) temp);
							// The global width setting is read again for each table. The reset
							// runs only after that table has received its new rows.
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
								this.reportPanel00.getTableModel().getTable().autoWidthsColumns();
							}
						}
                        // Slot 1 fills reportPanel01, the first kind's second view (0·3 + 1). Its
                        // model must be a Report_07_01_TM for the cast.
                        temp = _list.get(1);
                        if (temp != null && temp instanceof List) {
                            ((Report_07_01_TM) this.reportPanel01.getTableModel())
                                    .setCalcPercentFact(this.calcPercentFact);
                            this.reportPanel01.getTableModel().fireTableDataChanged(
                                    (List) temp);
                            if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel01.getTableModel().getTable().autoWidthsColumns();
                            }
                        }
						// From here to slot 20, apart from slots 9 and 10, slot n goes straight
						// into reportPanel n's model with no extra setting.
						temp = _list.get(2);
						if (temp != null && temp instanceof List) {
                            this.reportPanel02.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel02.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(3);
						if (temp != null && temp instanceof List) {
                            this.reportPanel03.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel03.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(4);
						if (temp != null && temp instanceof List) {
                            this.reportPanel04.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel04.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(5);
						if (temp != null && temp instanceof List) {
                            this.reportPanel05.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel05.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(6);
						if (temp != null && temp instanceof List) {
                            this.reportPanel06.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel06.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(7);
						if (temp != null && temp instanceof List) {
                            this.reportPanel07.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel07.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(8);
						if (temp != null && temp instanceof List) {
                            this.reportPanel08.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel08.getTableModel().getTable().autoWidthsColumns();
							}
						}
						// Slot 9 fills reportPanel09, the fourth kind's first view (3·3 + 0). Its
						// model must be a Report_07_30_TM for the cast.
						temp = _list.get(9);
						if (temp != null && temp instanceof List) {
							((Report_07_30_TM) this.reportPanel09.getTableModel())
							        .setCalcPercentFact(this.calcPercentFact);
                            this.reportPanel09.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel09.getTableModel().getTable().autoWidthsColumns();
							}
						}
                        // Slot 10 fills reportPanel10, the fourth kind's second view (3·3 + 1),
                        // through a Report_07_31_TM cast.
                        temp = _list.get(10);
                        if (temp != null && temp instanceof List) {
                            ((Report_07_31_TM) this.reportPanel10.getTableModel())
                                    .setCalcPercentFact(this.calcPercentFact);
                            this.reportPanel10.getTableModel().fireTableDataChanged(
                                    (List) temp);
                            if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel10.getTableModel().getTable().autoWidthsColumns();
                            }
                        }
						temp = _list.get(11);
						if (temp != null && temp instanceof List) {
                            this.reportPanel11.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel11.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(12);
						if (temp != null && temp instanceof List) {
                            this.reportPanel12.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel12.getTableModel().getTable().autoWidthsColumns();
							}
						}
                        temp = _list.get(13);
                        if (temp != null && temp instanceof List) {
                            this.reportPanel13.getTableModel().fireTableDataChanged(
                                    (List) temp);
                            if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel13.getTableModel().getTable().autoWidthsColumns();
                            }
                        }
                        temp = _list.get(14);
                        if (temp != null && temp instanceof List) {
                            this.reportPanel14.getTableModel().fireTableDataChanged(
                                    (List) temp);
                            if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel14.getTableModel().getTable().autoWidthsColumns();
                            }
                        }
						temp = _list.get(15);
						if (temp != null && temp instanceof List) {
                            this.reportPanel15.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel15.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(16);
						if (temp != null && temp instanceof List) {
                            this.reportPanel16.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel16.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(17);
						if (temp != null && temp instanceof List) {
                            this.reportPanel17.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel17.getTableModel().getTable().autoWidthsColumns();
							}
						}
						// Slots 18 to 20 fill the seventh kind's panels, the ones that also got
						// the three source flags in load.
						temp = _list.get(18);
						if (temp != null && temp instanceof List) {
                            this.reportPanel18.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel18.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(19);
						if (temp != null && temp instanceof List) {
                            this.reportPanel19.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel19.getTableModel().getTable().autoWidthsColumns();
							}
						}
						temp = _list.get(20);
						if (temp != null && temp instanceof List) {
                            this.reportPanel20.getTableModel().fireTableDataChanged(
									(List) temp);
							if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                                this.reportPanel20.getTableModel().getTable().autoWidthsColumns();
							}
						}
					} else {
						// One new empty ArrayList is passed to all 21 models, so every table ends
						// with no rows. The width reset is not applied on this path.
						List emptyList = new ArrayList();
                        this.reportPanel00.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel01.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel02.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel03.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel04.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel05.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel06.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel07.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel08.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel09.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel10.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel11.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel12.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel13.getTableModel().fireTableDataChanged(emptyList);
                        this.reportPanel14.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel15.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel16.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel17.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel18.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel19.getTableModel().fireTableDataChanged(emptyList);
						this.reportPanel20.getTableModel().fireTableDataChanged(emptyList);
					}
				}
                // The tab 0 loader is hidden for every LoaderReportDefault, matching where
                // onValueAdded shows it, even when the list was rejected and the tables were
                // emptied.
                this.tabs.getTabComponentAt(0).setVisibleGLoader(false);
            } else if (source instanceof ReportExportThread) {
                // The end of an export hides the same tab 0 indicator that onValueAdded showed for
                // it, without touching the tables.
                this.tabs.getTabComponentAt(0).setVisibleGLoader(false);
            }
		} finally {
			// Runs after every table has been filled or emptied, so the new rows are in place when
			// the superclass handles the source.
			super.onValueRemoved(source);
		}

	}

}

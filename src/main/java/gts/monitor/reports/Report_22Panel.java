/*
 * Builds a report screen with two tabs. On the options tab, seven period radio buttons and two
 * view radio buttons pick one of fourteen report views stacked in one cell. The second tab holds a
 * grouped-header table. load hands the date range to every view and constructs one
 * LoaderReport_22; onValueAdded then marks all fifteen tables as loading, and onValueRemoved fills
 * them from a fifteen-entry data list. actionPerformed, getReport, getTableModel and isLoaded all
 * resolve the selected period and view to the same view on tab 0, or to the table on tab 1.
 * layoutComponents places the components that createComponents builds, so it depends on
 * createComponents having run first.
 */
package gts.monitor.reports;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GRadioButton;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_22;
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
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;

/**
 * Registers itself as the ActionListener of all nine radio buttons, and passes its owner panel on
 * to the base class.
 */
public class Report_22Panel extends ReportTabbedPanel2 implements ActionListener {

    /**
     * All implemented report types
    */

    // General report options
    private GComponent     optionsPanel;
    /**
     * The fourteen views form seven pairs, one pair per period button. The first view of a pair
     * shows for radioViewFirst and the second for radioViewSecond. Period N maps to
     * reportView(2N-1) and reportView(2N); for example, radioPeriodThird with radioViewSecond
     * gives reportView06. actionPerformed, getReport, getTableModel and isLoaded each
     * repeat this mapping, so they must change together.
     */
    private Report22_1Host reportView01;
    /**
     * The view slots use different classes, yet each one is given setDateFrom, setDateTo, load,
     * setLoading, getTableModel and isLoaded calls here, so any class put in a slot must offer all
     * of these.
     */
    private Report22_1Panel reportView02;
    private Report22_2Panel reportView03;
    private Report22_3Panel reportView04;
    private Report2204Panel reportView05;
    private Report2205Panel reportView06;
    private Report2206Panel reportView07;
    private Report22_07Panel reportView08;
    private Report22_08Panel reportView09;
    private Report22_09Panel reportView10;
    private Report22_10Panel reportView11;
    private Report2211Panel reportView12;
    private Report2212Panel reportView13;
    private Report_22_13Panel reportView14;

    // Table
    private String[]       headerNames;
    /**
     * headerNames, headerTooltips and columnAlignments are handed together to the table config, so
     * the same index in each array refers to the same column.
     */
    private String[]       headerTooltips;
    private int[]          columnAlignments;
    /**
     * The grouped-header table of tab 1 receives entry 14 of the loader's data list. For tab 1,
     * getReport returns this panel rather than the table, while getTableModel returns the table's
     * model.
     */
    private GTable         reportTable;
    /**
     * Has package access and is filled with items by the table config's createMenusItems during
     * createComponents.
     */
    JPopupMenu tableMenu;

    // General report options elements
    private GRadioButton   radioPeriodFirst;
    /**
     * The seven period buttons share one ButtonGroup, so selecting one clears the others;
     * radioPeriodFirst is selected at creation. Every selection chain in this class tests them in
     * order, First to Seventh.
     */
    private GRadioButton   radioPeriodSecond;
    private GRadioButton   radioPeriodThird;
    private GRadioButton   radioPeriodFourth;
    private GRadioButton   radioPeriodFifth;
    private GRadioButton   radioPeriodSixth;
    private GRadioButton   radioPeriodSeventh;
    /**
     * The two view buttons form a separate ButtonGroup, with radioViewFirst selected at creation;
     * together with the period choice they pick one of the fourteen views.
     */
    private GRadioButton   radioViewFirst;
    private GRadioButton   radioViewSecond;

    /**
     * Builds no components itself; the fields are filled by createComponents, which this class
     * does not call directly, so they are null until it runs.
     */
    public Report_22Panel(MainMonitorPanel rm, ReportTabbedPanel2 owner) {
        super(rm, new GridBagLayout(), owner);
    }

    /**
     * Create of report components
     */
    @Override
    protected void createComponents() {

        // The base class runs first. tabs, monitor and the other names used below without a
        // declaration here are inherited from it, and the tab additions at the end rely on tabs
        // existing.
        super.createComponents();

        // General report options

        optionsPanel = new GComponent(new GridBagLayout());

        // Each period button is labelled with text looked up by number in UIManager's string table
        // and reports to this panel's actionPerformed. Only the first starts selected, which
        // matches reportView01 being the one view not hidden below.
        radioPeriodFirst = new GRadioButton(UIManager.getStrings().get(293));
        radioPeriodFirst.setSelected(true);
        radioPeriodFirst.addActionListener(this);
        radioPeriodSecond = new GRadioButton(UIManager.getStrings().get(809));
        radioPeriodSecond.addActionListener(this);
        radioPeriodThird = new GRadioButton(UIManager.getStrings().get(257));
        radioPeriodThird.addActionListener(this);
        radioPeriodFourth = new GRadioButton(UIManager.getStrings().get(1588));
        radioPeriodFourth.addActionListener(this);
        radioPeriodFifth = new GRadioButton(UIManager.getStrings().get(1764));
        radioPeriodFifth.addActionListener(this);
        radioPeriodSixth = new GRadioButton(UIManager.getStrings().get(1765));
        radioPeriodSixth.addActionListener(this);
        radioPeriodSeventh = new GRadioButton(UIManager.getStrings().get(1766));
        radioPeriodSeventh.addActionListener(this);
        // The group is kept only in a local. Adding the buttons to it is what makes them mutually
        // exclusive, which the if-else chains elsewhere rely on to find a single selected period.
        ButtonGroup bgf = new ButtonGroup();
        bgf.add(radioPeriodFirst);
        bgf.add(radioPeriodSecond);
        bgf.add(radioPeriodThird);
        bgf.add(radioPeriodFourth);
        bgf.add(radioPeriodFifth);
        bgf.add(radioPeriodSixth);
        bgf.add(radioPeriodSeventh);

        radioViewFirst = new GRadioButton(UIManager.getStrings().get(241));
        radioViewFirst.setSelected(true);
        radioViewFirst.addActionListener(this);
        radioViewSecond = new GRadioButton(UIManager.getStrings().get(242));
        radioViewSecond.addActionListener(this);
        ButtonGroup bgs = new ButtonGroup();
        bgs.add(radioViewFirst);
        bgs.add(radioViewSecond);

        // Both dates are read once from the monitor's pickers and given to every view, so all
        // fourteen start with the same range; later ranges reach them through load.
        Date tempDateFrom = monitor.getDateFromPicker().getDateSelected();
        Date tempDateTo = monitor.getDateToPicker().getDateSelected();

        // reportView01 is the only view not hidden here, so after creation it is the one shown,
        // matching the default period and view buttons. The other thirteen follow one pattern:
        // construct with the monitor and this panel, hide, then set both dates.
        reportView01 = new Report22_1Host(monitor, this);
        reportView01.setDateFrom(tempDateFrom);
        reportView01.setDateTo(tempDateTo);

        reportView02 = new Report22_1Panel(monitor, this);
        reportView02.setVisible(false);
        reportView02.setDateFrom(tempDateFrom);
        reportView02.setDateTo(tempDateTo);

        reportView03 = new Report22_2Panel(monitor, this);
        reportView03.setVisible(false);
        reportView03.setDateFrom(tempDateFrom);
        reportView03.setDateTo(tempDateTo);

        reportView04 = new Report22_3Panel(monitor, this);
        reportView04.setVisible(false);
        reportView04.setDateFrom(tempDateFrom);
        reportView04.setDateTo(tempDateTo);

        reportView05 = new Report2204Panel(monitor, this);
        reportView05.setVisible(false);
        reportView05.setDateFrom(tempDateFrom);
        reportView05.setDateTo(tempDateTo);

        reportView06 = new Report2205Panel(monitor, this);
        reportView06.setVisible(false);
        reportView06.setDateFrom(tempDateFrom);
        reportView06.setDateTo(tempDateTo);

        reportView07 = new Report2206Panel(monitor, this);
        reportView07.setVisible(false);
        reportView07.setDateFrom(tempDateFrom);
        reportView07.setDateTo(tempDateTo);

        reportView08 = new Report22_07Panel(monitor, this);
        reportView08.setVisible(false);
        reportView08.setDateFrom(tempDateFrom);
        reportView08.setDateTo(tempDateTo);

        reportView09 = new Report22_08Panel(monitor, this);
        reportView09.setVisible(false);
        reportView09.setDateFrom(tempDateFrom);
        reportView09.setDateTo(tempDateTo);

        reportView10 = new Report22_09Panel(monitor, this);
        reportView10.setVisible(false);
        reportView10.setDateFrom(tempDateFrom);
        reportView10.setDateTo(tempDateTo);

        reportView11 = new Report22_10Panel(monitor, this);
        reportView11.setVisible(false);
        reportView11.setDateFrom(tempDateFrom);
        reportView11.setDateTo(tempDateTo);

        reportView12 = new Report2211Panel(monitor, this);
        reportView12.setVisible(false);
        reportView12.setDateFrom(tempDateFrom);
        reportView12.setDateTo(tempDateTo);

        reportView13 = new Report2212Panel(monitor, this);
        reportView13.setVisible(false);
        reportView13.setDateFrom(tempDateFrom);
        reportView13.setDateTo(tempDateTo);

        // The last view of the stack, second view of the seventh period; its slot in the loader
        // data list is index 13.
        reportView14 = new Report_22_13Panel(monitor, this);
        reportView14.setVisible(false);
        reportView14.setDateFrom(tempDateFrom);
        reportView14.setDateTo(tempDateTo);

        // Table

        String tableHeaderColumnsNames = UIManager.getStrings().get(933);
        // Splitting on "::" turns one looked-up string into the header array, and
        // CommonUtils.normalizeStrings is applied to the parts before they are stored. The
        // tooltips are built the same way from the next string.
        headerNames = CommonUtils.normalizeStrings(tableHeaderColumnsNames.split("::"));
        String tableHeaderColumnsTooltips = UIManager.getStrings().get(934);
        headerTooltips = CommonUtils.normalizeStrings(tableHeaderColumnsTooltips.split("::"));
        // Fifteen alignment codes, laid out as nine, three and three. They go to the table config
        // alongside the header names and tooltips, index for index.
        columnAlignments = new int[] { 4, 2, 2, 2, 2, 2, 2, 2, 2,
                                       0, 0, 4,
                                       0, 0, 4 };

        // The popup menu is created before the config so that createMenusItems can add its items
        // to it.
        tableMenu = new GPopupMenu();
        // The config is built with this panel and receives names, tooltips and alignments before
        // it creates the menu items; the same config instance is then handed to the table.
        GTableConfig reportTableConfig = new Report_22TableConfig(this);
        reportTableConfig.setHeaderColumnsNames(headerNames);
        reportTableConfig.setHeaderColumnsTooltips(headerTooltips);
        reportTableConfig.setColumnsAlignment(columnAlignments);
        reportTableConfig.createMenusItems(tableMenu);

        Report_22TableModel reportTableModel = new Report_22TableModel(this);
        // GroupedHeaderTable is bound to this panel, given a fixed name string, the config above
        // and a Report_22TableModel also bound to this panel. getTableModel, onValueAdded and
        // onValueRemoved reach its rows through reportTable.getModel().
        reportTable = new GroupedHeaderTable(this, "Report_22_ReportTable", reportTableConfig, reportTableModel);

        // The scroll pane, not the table, becomes the component of tab 1. Both tab titles wrap the
        // text in html and nobr tags so Swing renders each title on one line; onValueAdded later
        // replaces these titles with versions that add the date range.
        GScrollPane reportScrollPane = new GScrollPane(reportTable);

        // Add components to the container

        tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(241)), optionsPanel);
        // Other methods rely on the tab order. The options panel added just above is tab 0 and
        // this scroll pane is tab 1. getReportSource, getTableModel, isLoaded and both load
        // callbacks test these indices.
        tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(244)), reportScrollPane);

    }

    /**
     * Layout components
     */
    @Override
    protected void layoutComponents() {

        // One constraints object is reused for every add and changed between calls. GridBagLayout
        // copies the constraints when a component is added, so later changes do not move
        // components already placed.
        GridBagConstraints gbc = new GridBagConstraints();

        // Row 0 is the options row. Tracing gridx: the label takes column 0, the period buttons
        // columns 1 to 7, the view label column 8, the view buttons columns 9 and 10, and the
        // spacer column 11.
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 0);
        gbc.fill = GridBagConstraints.BOTH;
        optionsPanel.add(GLabel.newInstance(UIManager.getStrings().get(381) + ":"), gbc); gbc.gridx++;
        optionsPanel.add(radioPeriodFirst, gbc); gbc.gridx++;
        optionsPanel.add(radioPeriodSecond, gbc); gbc.gridx++;
        optionsPanel.add(radioPeriodThird, gbc); gbc.gridx++;
        optionsPanel.add(radioPeriodFourth, gbc); gbc.gridx++;
        optionsPanel.add(radioPeriodFifth, gbc); gbc.gridx++;
        optionsPanel.add(radioPeriodSixth, gbc); gbc.gridx++;
        optionsPanel.add(radioPeriodSeventh, gbc); gbc.gridx++;
        // The left inset of 50 sets the view label apart from the period buttons. The inset goes
        // back to 5 right after, so the view buttons keep the same spacing as the period buttons.
        gbc.insets = new Insets(5, 50, 5, 0);
        optionsPanel.add(GLabel.newInstance(UIManager.getStrings().get(73) + ":"), gbc); gbc.gridx++;
        gbc.insets = new Insets(5, 5, 5, 0);
        optionsPanel.add(radioViewFirst, gbc); gbc.gridx++;
        optionsPanel.add(radioViewSecond, gbc); gbc.gridx++;

        // weightx is set to 1.0 only from the spacer on, so the spacer takes all extra width and
        // the controls stay packed to the left; earlier cells keep weight 0.
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 0, 0, 0);
        optionsPanel.add(new GSpaceComponent(), gbc); // Empty component for forcing space between panel elements
        // After the spacer, gridx is 11, so gridwidth becomes 12 and the view cell on the next row
        // spans every column of row 0.
        gbc.gridwidth = gbc.gridx + 1;

        // All fourteen views go into the same cell on row 1 with weighty 1.0, so they sit on top
        // of each other and fill the rest of the panel. Which one shows depends only on the
        // setVisible calls in createComponents and actionPerformed. weightx stays 1.0 and the
        // insets stay 0 from the spacer settings.
        gbc.gridx = 0; gbc.gridy++;
        gbc.weighty = 1.0;
        optionsPanel.add(reportView01, gbc);
        optionsPanel.add(reportView02, gbc);
        optionsPanel.add(reportView03, gbc);
        optionsPanel.add(reportView04, gbc);
        optionsPanel.add(reportView05, gbc);
        optionsPanel.add(reportView06, gbc);
        optionsPanel.add(reportView07, gbc);
        optionsPanel.add(reportView08, gbc);
        optionsPanel.add(reportView09, gbc);
        optionsPanel.add(reportView10, gbc);
        optionsPanel.add(reportView11, gbc);
        optionsPanel.add(reportView12, gbc);
        optionsPanel.add(reportView13, gbc);
        optionsPanel.add(reportView14, gbc);

        // The base layout runs last, after optionsPanel holds all of its children.
        super.layoutComponents();

    }

    /**
     * Return report type Id
     */
    @Override
    public int getId() {
        // Fixed identifier for this report type, returned unchanged on every call.
        return 37;
    }

    /**
     * Not all reports Data(Table) exportable
     */
    public boolean isExportable() {
        // Returns false on every call, so this report declares itself not exportable.
        return false;
    }

    /**
     * Get Data (ReportLoader) to export
     */
    @Override
    public ReportLoader getReport() {
        // On tab 0 the selected period picks a pair and the view button picks within it; for
        // example, radioPeriodFifth with radioViewFirst returns reportView09. If no matching
        // button is selected, the chain falls through to the final null.
        if (tabs.getSelectedIndex() == 0) { // reportView
            if (radioPeriodFirst.isSelected()) {
                if (radioViewFirst.isSelected()) {
                    return reportView01;
                } else if (radioViewSecond.isSelected()) {
                    return reportView02;
                }
            } else if (radioPeriodSecond.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView03;
                } else if (radioViewSecond.isSelected()) {
                    return reportView04;
                }
            } else if (radioPeriodThird.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView05;
                } else if (radioViewSecond.isSelected()) {
                    return reportView06;
                }
            } else if (radioPeriodFourth.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView07;
                } else if (radioViewSecond.isSelected()) {
                    return reportView08;
                }
            } else if (radioPeriodFifth.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView09;
                } else if (radioViewSecond.isSelected()) {
                    return reportView10;
                }
            } else if (radioPeriodSixth.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView11;
                } else if (radioViewSecond.isSelected()) {
                    return reportView12;
                }
            } else if (radioPeriodSeventh.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView13;
                } else if (radioViewSecond.isSelected()) {
                    return reportView14;
                }
            }
        } else if (tabs.getSelectedIndex() == 1) { // reportTable
            // On tab 1 the panel itself is returned as the ReportLoader, not the table component.
            return this;
        }
        // Reached for any other tab index, including -1 when no tab is selected, and when the
        // tab-0 chain finds no selected button.
        return null;
    }

    /**
     * implements ActionListener
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Each period branch hides every view of the other six pairs and shows one view of its own
        // pair, chosen by the view buttons. Because all fourteen are set explicitly, the result
        // does not depend on which pair was shown before.
        if (ae.getSource().equals(radioPeriodFirst)) {
            if (radioViewFirst.isSelected()) {
                reportView01.setVisible(true); reportView02.setVisible(false);
            } else if (radioViewSecond.isSelected()) {
                reportView01.setVisible(false); reportView02.setVisible(true);
            }
            reportView03.setVisible(false); reportView04.setVisible(false);
            reportView05.setVisible(false); reportView06.setVisible(false);
            reportView07.setVisible(false); reportView08.setVisible(false);
            reportView09.setVisible(false); reportView10.setVisible(false);
            reportView11.setVisible(false); reportView12.setVisible(false);
            reportView13.setVisible(false); reportView14.setVisible(false);
        } else if (ae.getSource().equals(radioPeriodSecond)) {
            reportView01.setVisible(false); reportView02.setVisible(false);
            if (radioViewFirst.isSelected()) {
                reportView03.setVisible(true); reportView04.setVisible(false);
            } else if (radioViewSecond.isSelected()) {
                reportView03.setVisible(false); reportView04.setVisible(true);
            }
            reportView05.setVisible(false); reportView06.setVisible(false);
            reportView07.setVisible(false); reportView08.setVisible(false);
            reportView09.setVisible(false); reportView10.setVisible(false);
            reportView11.setVisible(false); reportView12.setVisible(false);
            reportView13.setVisible(false); reportView14.setVisible(false);
        } else if (ae.getSource().equals(radioPeriodThird)) {
            reportView01.setVisible(false); reportView02.setVisible(false);
            reportView03.setVisible(false); reportView04.setVisible(false);
            if (radioViewFirst.isSelected()) {
                reportView05.setVisible(true); reportView06.setVisible(false);
            } else if (radioViewSecond.isSelected()) {
                reportView05.setVisible(false); reportView06.setVisible(true);
            }
            reportView07.setVisible(false); reportView08.setVisible(false);
            reportView09.setVisible(false); reportView10.setVisible(false);
            reportView11.setVisible(false); reportView12.setVisible(false);
            reportView13.setVisible(false); reportView14.setVisible(false);
        } else if (ae.getSource().equals(radioPeriodFourth)) {
            reportView01.setVisible(false); reportView02.setVisible(false);
            reportView03.setVisible(false); reportView04.setVisible(false);
            reportView05.setVisible(false); reportView06.setVisible(false);
            if (radioViewFirst.isSelected()) {
                reportView07.setVisible(true); reportView08.setVisible(false);
            } else if (radioViewSecond.isSelected()) {
                reportView07.setVisible(false); reportView08.setVisible(true);
            }
            reportView09.setVisible(false); reportView10.setVisible(false);
            reportView11.setVisible(false); reportView12.setVisible(false);
            reportView13.setVisible(false); reportView14.setVisible(false);
        } else if (ae.getSource().equals(radioPeriodFifth)) {
            reportView01.setVisible(false); reportView02.setVisible(false);
            reportView03.setVisible(false); reportView04.setVisible(false);
            reportView05.setVisible(false); reportView06.setVisible(false);
            reportView07.setVisible(false); reportView08.setVisible(false);
            if (radioViewFirst.isSelected()) {
                reportView09.setVisible(true); reportView10.setVisible(false);
            } else if (radioViewSecond.isSelected()) {
                reportView09.setVisible(false); reportView10.setVisible(true);
            }
            reportView11.setVisible(false); reportView12.setVisible(false);
            reportView13.setVisible(false); reportView14.setVisible(false);
        } else if (ae.getSource().equals(radioPeriodSixth)) {
            reportView01.setVisible(false); reportView02.setVisible(false);
            reportView03.setVisible(false); reportView04.setVisible(false);
            reportView05.setVisible(false); reportView06.setVisible(false);
            reportView07.setVisible(false); reportView08.setVisible(false);
            reportView09.setVisible(false); reportView10.setVisible(false);
            if (radioViewFirst.isSelected()) {
                reportView11.setVisible(true); reportView12.setVisible(false);
            } else if (radioViewSecond.isSelected()) {
                reportView11.setVisible(false); reportView12.setVisible(true);
            }
            reportView13.setVisible(false); reportView14.setVisible(false);
        } else if (ae.getSource().equals(radioPeriodSeventh)) {
            reportView01.setVisible(false); reportView02.setVisible(false);
            reportView03.setVisible(false); reportView04.setVisible(false);
            reportView05.setVisible(false); reportView06.setVisible(false);
            reportView07.setVisible(false); reportView08.setVisible(false);
            reportView09.setVisible(false); reportView10.setVisible(false);
            reportView11.setVisible(false); reportView12.setVisible(false);
            if (radioViewFirst.isSelected()) {
                reportView13.setVisible(true); reportView14.setVisible(false);
            } else if (radioViewSecond.isSelected()) {
                reportView13.setVisible(false); reportView14.setVisible(true);
            }
        } else if (ae.getSource().equals(radioViewFirst)) {
            // These are separate ifs rather than an else-if chain, but the period group leaves
            // only one period selected, so only one pair changes. Views of other periods are left
            // as they are; the period branches have already hidden them.
            if (radioPeriodFirst.isSelected()) {
                reportView01.setVisible(true); reportView02.setVisible(false);
            } if (radioPeriodSecond.isSelected()) {
                reportView03.setVisible(true); reportView04.setVisible(false);
            } if (radioPeriodThird.isSelected()) {
                reportView05.setVisible(true); reportView06.setVisible(false);
            } if (radioPeriodFourth.isSelected()) {
                reportView07.setVisible(true); reportView08.setVisible(false);
            } if (radioPeriodFifth.isSelected()) {
                reportView09.setVisible(true); reportView10.setVisible(false);
            } if (radioPeriodSixth.isSelected()) {
                reportView11.setVisible(true); reportView12.setVisible(false);
            } if (radioPeriodSeventh.isSelected()) {
                reportView13.setVisible(true); reportView14.setVisible(false);
            }
        } else if (ae.getSource().equals(radioViewSecond)) {
            // Counterpart of the radioViewFirst branch: in the selected period's pair the second
            // view is shown and the first hidden. For example, with radioPeriodSecond selected,
            // reportView04 becomes visible and reportView03 hidden.
            if (radioPeriodFirst.isSelected()) {
                reportView01.setVisible(false); reportView02.setVisible(true);
            } if (radioPeriodSecond.isSelected()) {
                reportView03.setVisible(false); reportView04.setVisible(true);
            } if (radioPeriodThird.isSelected()) {
                reportView05.setVisible(false); reportView06.setVisible(true);
            } if (radioPeriodFourth.isSelected()) {
                reportView07.setVisible(false); reportView08.setVisible(true);
            } if (radioPeriodFifth.isSelected()) {
                reportView09.setVisible(false); reportView10.setVisible(true);
            } if (radioPeriodSixth.isSelected()) {
                reportView11.setVisible(false); reportView12.setVisible(true);
            } if (radioPeriodSeventh.isSelected()) {
                reportView13.setVisible(false); reportView14.setVisible(true);
            }
        }

        // After any radio change, the view now shown gets its isLoaded call and the settings
        // frame is pointed at the current source again.
        if (ae.getSource() instanceof GRadioButton) {
            // Runs after the visibility changes above, so isLoaded resolves the view now shown. A
            // Swing radio button fires an action even when clicked while already selected, so such
            // a click also reaches this call.
            isLoaded();
        }

    }

    /**
     * @return TableModel to Save to file
     */
    @Override
    public GTableModel getTableModel() {
        // Uses the same period and view mapping as getReport but returns the chosen view's table
        // model; for example, radioPeriodSeventh with radioViewSecond gives reportView14's model.
        if (tabs.getSelectedIndex() == 0) { // reportView
            if (radioPeriodFirst.isSelected()) {
                if (radioViewFirst.isSelected()) {
                    return reportView01.getTableModel();
                } else if (radioViewSecond.isSelected()) {
                    return reportView02.getTableModel();
                }
            } else if (radioPeriodSecond.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView03.getTableModel();
                } else if (radioViewSecond.isSelected()) {
                    return reportView04.getTableModel();
                }
            } else if (radioPeriodThird.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView05.getTableModel();
                } else if (radioViewSecond.isSelected()) {
                    return reportView06.getTableModel();
                }
            } else if (radioPeriodFourth.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView07.getTableModel();
                } else if (radioViewSecond.isSelected()) {
                    return reportView08.getTableModel();
                }
            } else if (radioPeriodFifth.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView09.getTableModel();
                } else if (radioViewSecond.isSelected()) {
                    return reportView10.getTableModel();
                }
            } else if (radioPeriodSixth.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView11.getTableModel();
                } else if (radioViewSecond.isSelected()) {
                    return reportView12.getTableModel();
                }
            } else if (radioPeriodSeventh.isSelected()){
                if (radioViewFirst.isSelected()) {
                    return reportView13.getTableModel();
                } else if (radioViewSecond.isSelected()) {
                    return reportView14.getTableModel();
                }
            }
        } else if (tabs.getSelectedIndex() == 1) { // reportTable
            // On tab 1 the grouped table's own model is returned, which is the model filled from
            // entry 14 of the loader data.
            return reportTable.getModel();
        }
        // Reached for any other tab index, or when no period or view button matches on tab 0.
        return null;
    }

    /**
     * Apply the selection of the currently shown report view
     */
    @Override
    public boolean isLoaded() {
        // Nothing is done unless the base class reports loaded; the method then returns true,
        // otherwise false.
        if (super.isLoaded()) {
            // A negative index means no tab is selected; then neither the view call nor the
            // settings-frame update runs, but true is still returned.
            if(tabs.getSelectedIndex() >= 0) {
                // Only tab 0 forwards to a view. The view's own isLoaded result is ignored; the
                // call is made only for its effect on that view.
                if (tabs.getSelectedIndex() == 0) {
                    if (radioPeriodFirst.isSelected()) {
                        if (radioViewFirst.isSelected()) {
                            reportView01.isLoaded();
                        } else if (radioViewSecond.isSelected()) {
                            reportView02.isLoaded();
                        }
                    } else if (radioPeriodSecond.isSelected()){
                        if (radioViewFirst.isSelected()) {
                            reportView03.isLoaded();
                        } else if (radioViewSecond.isSelected()) {
                            reportView04.isLoaded();
                        }
                    } else if (radioPeriodThird.isSelected()){
                        if (radioViewFirst.isSelected()) {
                            reportView05.isLoaded();
                        } else if (radioViewSecond.isSelected()) {
                            reportView06.isLoaded();
                        }
                    } else if (radioPeriodFourth.isSelected()){
                        if (radioViewFirst.isSelected()) {
                            reportView07.isLoaded();
                        } else if (radioViewSecond.isSelected()) {
                            reportView08.isLoaded();
                        }
                    } else if (radioPeriodFifth.isSelected()){
                        if (radioViewFirst.isSelected()) {
                            reportView09.isLoaded();
                        } else if (radioViewSecond.isSelected()) {
                            reportView10.isLoaded();
                        }
                    } else if (radioPeriodSixth.isSelected()){
                        if (radioViewFirst.isSelected()) {
                            reportView11.isLoaded();
                        } else if (radioViewSecond.isSelected()) {
                            reportView12.isLoaded();
                        }
                    } else if (radioPeriodSeventh.isSelected()){
                        if (radioViewFirst.isSelected()) {
                            reportView13.isLoaded();
                        } else if (radioViewSecond.isSelected()) {
                            reportView14.isLoaded();
                        }
                    }
                }

                // Apply report Settings Frame changes for search button on bottomPanel
                monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true); // Show button
                // Get report Settings Frame and set current (From) report panel
                monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_07_Panel");
                // dataSource is cast to Component before it is given to the settings frame, so at
                // runtime it must be a Component. initialize follows set, so it sees the source
                // just given. This block runs for tab 0 and tab 1 alike.
                monitor.getReportSettingsFrame().set((Component) dataSource);
                monitor.getReportSettingsFrame().initialize();
            }
            return true;
        }
        return false;

    }

    /**
     * implements ChangeListener
     */
    @Override
    public void stateChanged(ChangeEvent ce) {
        // The base handling runs first, then isLoaded, so a tab switch moves the search
        // button and settings frame to the newly shown tab.
        super.stateChanged(ce);
        isLoaded();
    }

    /**
     * implements LoadListener
     */
    @Override
    public void onValueAdded(Object source) {
        // The base handling runs before this panel's own updates and receives the source
        // unchanged; the null check below covers only this panel's part.
        super.onValueAdded(source);
        if (source != null) {
        	if (source instanceof LoaderReportDefault) {
        		// Any LoaderReportDefault source shows the loading indicator on tab 0. Only a
        		// LoaderReport_22 also marks the views as loading and rewrites the title.
        		GTabbedPaneTab tp = tabs.getTabComponentAt(0);
        		tp.setVisibleGLoader(true);
        		// For this report's own loader, all fourteen views are set loading, tab 0's title
        		// gains the date range in a normal-weight font, and each view's model, cast to
        		// ReportTM, gets fireTableDataChangedLoading. dateFrom and dateTo here are fields
        		// inherited from the base class, not parameters of this method.
        		if (source instanceof LoaderReport_22) {
                    reportView01.setLoading(true);
                    reportView02.setLoading(true);
                    reportView03.setLoading(true);
                    reportView04.setLoading(true);
                    reportView05.setLoading(true);
                    reportView06.setLoading(true);
                    reportView07.setLoading(true);
                    reportView08.setLoading(true);
                    reportView09.setLoading(true);
                    reportView10.setLoading(true);
                    reportView11.setLoading(true);
                    reportView12.setLoading(true);
                    reportView13.setLoading(true);
                    reportView14.setLoading(true);
                    // formatRangeWithSeparator joins the two dates with " - " inside parentheses
                    // after the tab name; tab 1 uses the same pattern below.
                    tp.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(241) +
                            "<font style=\"font-weight: normal;\"> (" +
                            UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") +
                            ")</font>"));

                    ((ReportTM)reportView01.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView02.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView03.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView04.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView05.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView06.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView07.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView08.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView09.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView10.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView11.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView12.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView13.getTableModel()).fireTableDataChangedLoading();
                    ((ReportTM)reportView14.getTableModel()).fireTableDataChangedLoading();
        		}
				// Tab 1's loading indicator is shown for every LoaderReportDefault, outside the
				// LoaderReport_22 check, the same as tab 0.
				GTabbedPaneTab tp2 = tabs.getTabComponentAt(1);
				tp2.setVisibleGLoader(true);
        		// The title and the loading notice for the grouped table follow the same
        		// LoaderReport_22 rule as tab 0.
        		if (source instanceof LoaderReport_22) {
	        		tp2.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(244) +
	        				"<font style=\"font-weight: normal;\"> (" +
	        				UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") +
	        				")</font>"));
					((ReportTM)reportTable.getModel()).fireTableDataChangedLoading();
        		}
        		// Cancel loading route data
        		monitor.getRoutesManager().stopLoading();
        		// Route loading is stopped and its progress reset to 0 of 0, then the broker's
        		// loading is cancelled. This happens for any LoaderReportDefault, not only
        		// LoaderReport_22.
        		monitor.getRoutesManager().setProgressValue(0);
        		monitor.getRoutesManager().setProgressMaximum(0);
                // Cancel loading catalog data
                monitor.getBroker().cancelLoading();
            } else if (source instanceof ReportExportThread) {
            	// An export thread shows the indicator only on the tab selected at that moment,
            	// while onValueRemoved hides the indicators on both tabs.
            	GTabbedPaneTab tp = tabs.getTabComponentAt(tabs.getSelectedIndex());
            	tp.setVisibleGLoader(true);
            }
        }

    }

    /**
     * implements LoadListener
     */
    @Override
    public void onValueRemoved(Object source) {
    	// The finally block makes super.onValueRemoved run even when filling a table throws, so
    	// the base class always sees the load end.
    	try {
	    	// A null source skips all handling here, but the finally block still passes it to the
	    	// base class.
	    	if (source != null) {
	        	if (source instanceof LoaderReportDefault) {
	        		// Loading is cleared on all fourteen views before any data is applied, so
	        		// views whose entry is missing or not a List still leave the loading state.
	        		if (source instanceof LoaderReport_22) {
	                    reportView01.setLoading(false);
	                    reportView02.setLoading(false);
	                    reportView03.setLoading(false);
	                    reportView04.setLoading(false);
	                    reportView05.setLoading(false);
	                    reportView06.setLoading(false);
	                    reportView07.setLoading(false);
	                    reportView08.setLoading(false);
	                    reportView09.setLoading(false);
	                    reportView10.setLoading(false);
	                    reportView11.setLoading(false);
	                    reportView12.setLoading(false);
	                    reportView13.setLoading(false);
	                    reportView14.setLoading(false);
	
		            	// getDataList is read once. The raw List types carry no element type, so
		            	// each entry is checked with instanceof before it is used as a row list.
		            	List objectList = ((LoaderReport_22)source).getDataList();
		            	// Data is applied only when the list has exactly fifteen entries: index i
		            	// goes to reportView(i+1) for i from 0 to 13, and index 14 goes to the
		            	// grouped table. A list of fourteen entries, or null, takes the else
		            	// branch, which clears all fifteen tables instead.
		            	if (objectList != null && objectList.size() == 15) {
		            		// A null or non-List entry skips only its own table, which keeps the
		            		// rows it had before. After rows are set, columns are auto-sized only
		            		// when the ReportTablesResetWidths setting is true; the same check
		            		// repeats for each table.
		            		Object object = objectList.get(0);
		                    if (object != null && object instanceof List) {
			            		reportView01.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView01.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(1);
		                    if (object != null && object instanceof List) {
			            		reportView02.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView02.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(2);
		                    if (object != null && object instanceof List) {
			            		reportView03.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView03.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(3);
		                    if (object != null && object instanceof List) {
			            		reportView04.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView04.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		                    object = objectList.get(4);
		                    if (object != null && object instanceof List) {
			            		reportView05.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView05.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(5);
		                    if (object != null && object instanceof List) {
			            		reportView06.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView06.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(6);
		                    if (object != null && object instanceof List) {
			            		reportView07.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView07.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(7);
		                    if (object != null && object instanceof List) {
			            		reportView08.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView08.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		                    object = objectList.get(8);
		                    if (object != null && object instanceof List) {
			            		reportView09.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView09.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(9);
		                    if (object != null && object instanceof List) {
			            		reportView10.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView10.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(10);
		                    if (object != null && object instanceof List) {
			            		reportView11.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView11.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(11);
		                    if (object != null && object instanceof List) {
			            		reportView12.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView12.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		                    
		                    object = objectList.get(12);
		                    if (object != null && object instanceof List) {
			            		reportView13.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView13.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		object = objectList.get(13);
		                    if (object != null && object instanceof List) {
			            		reportView14.getTableModel().fireTableDataChanged((List)object);
		                    	// Resize columns if property - always / first showing
		    					if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
		    						reportView14.getTableModel().getTable().autoWidthsColumns();
		    					}
		    				}
		            		// Entry 14 feeds the grouped table of tab 1 and is applied only when
		            		// that table has a model. Widths are then reset on the table itself
		            		// rather than through the model's table.
		            		object = objectList.get(14);
		                    if (object != null && object instanceof List) {
		                    	if (reportTable.getModel() != null) {
				            		reportTable.getModel().fireTableDataChanged((List)object);
									if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
										reportTable.autoWidthsColumns();
									}
		                    	}
		    				}
		            	} else {
		            		// fire table changed to clear data rows
		            		List objectListEmpty = new ArrayList();
		            		// One shared empty list is passed to all fifteen models, leaving each
		            		// table with zero rows.
		            		reportView01.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView02.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView03.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView04.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView05.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView06.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView07.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView08.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView09.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView10.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView11.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView12.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView13.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportView14.getTableModel().fireTableDataChanged(objectListEmpty);
		            		reportTable.getModel().fireTableDataChanged(objectListEmpty);
		            	}

	        		}
		            // Both tabs' loading indicators are hidden for any LoaderReportDefault,
		            // including ones that are not LoaderReport_22, matching onValueAdded, which
		            // showed both.
		            tabs.getTabComponentAt(0).setVisibleGLoader(false);
		            tabs.getTabComponentAt(1).setVisibleGLoader(false);
	            } else if (source instanceof ReportExportThread) {
		            // For an export thread both indicators are hidden, even though onValueAdded
		            // showed only the one on the tab selected at start.
		            tabs.getTabComponentAt(0).setVisibleGLoader(false);
		            tabs.getTabComponentAt(1).setVisibleGLoader(false);
	            }
	        }
    	} finally {
    		super.onValueRemoved(source);
    	}
    }

    /**
     * run report load
     */
	@Override
	public void load(Date dateFrom, Date dateTo, Object source) {
		
    	// A request made while the inherited loading flag is set returns at once, so the views
    	// keep their old range and this call constructs no loader.
    	if (loading) return; // already started!
    	
        // The base load runs before the views get the dates and before the loader is constructed.
        super.load(dateFrom, dateTo, source);

        // Pass the new period to all report views
        
        reportView01.load(dateFrom, dateTo, null);
        // Every view receives the same dates, with null passed as the source argument.
        reportView02.load(dateFrom, dateTo, null);
        reportView03.load(dateFrom, dateTo, null);
        reportView04.load(dateFrom, dateTo, null);
        reportView05.load(dateFrom, dateTo, null);
        reportView06.load(dateFrom, dateTo, null);
        reportView07.load(dateFrom, dateTo, null);
        reportView08.load(dateFrom, dateTo, null);
        reportView09.load(dateFrom, dateTo, null);
        reportView10.load(dateFrom, dateTo, null);
        reportView11.load(dateFrom, dateTo, null);
        reportView12.load(dateFrom, dateTo, null);
        reportView13.load(dateFrom, dateTo, null);
        // After the last view, a LoaderReport_22 is constructed with the broker, the range, the
        // rows of dataSource and this panel wrapped in a DelegatingListener. The new object is not
        // stored; the panel reacts to it through onValueAdded and onValueRemoved, which handle a
        // LoaderReport_22 source specially.
        reportView14.load(dateFrom, dateTo, null);

        // Create the loader for this report
        
		new LoaderReport_22(
                monitor.getBroker(),
                dateFrom, dateTo,
                dataSource.getRows(),
                new DelegatingListener(this)
            );
        
    }

}

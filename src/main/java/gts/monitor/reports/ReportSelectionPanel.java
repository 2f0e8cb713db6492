/*
 * Shows one of sixteen report panels, chosen by two groups of radio buttons: eight "type" buttons
 * and two "mode" buttons, with each type/mode pair mapped to exactly one panel. The class builds
 * the panels and buttons, stacks all panels in one grid cell, and keeps exactly one of them
 * visible as the selection changes. Calls from outside, such as getReport, getTableModel and
 * isLoaded, are routed to the panel for the current pair. load starts every panel plus one
 * LoaderReport_32 over the same date range. The loader's add and remove callbacks then mark all
 * panels as loading and later hand slices of its data list to the sixteen table models in a fixed
 * index order.
 */
package gts.monitor.reports;

import gts.client.swing.GLabel;
import gts.client.swing.GRadioButton;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtable.GTableModel;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_32;
import gts.common.report.ReportExportThread;
import gts.common.report.ReportLoader;
import gts.common.report.ReportSourcePair;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;

/**
 * Acts as a tab page through ReportTabbedPanel2 and as a ReportSourcePair whose active source
 * depends on the radio selection. It is also its own ActionListener for all ten radio buttons. The
 * mapping is: type button k with mode button 1 selects panel(2k-1), and with mode button 2 selects
 * panel(2k). So typeRadio5 with modeRadio2 selects panel10. This mapping appears five times
 * (createComponents visibility, actionPerformed, getReport, isLoaded, getTableModel), so changing
 * it means editing all five in step.
 */
public class ReportSelectionPanel extends ReportTabbedPanel2 implements ReportSourcePair, ActionListener
{
    /**
     * Sixteen report panels, one per type/mode pair, all created in createComponents and all
     * placed in the same grid cell. The field number is the slot number: dataList index i in
     * onValueRemoved feeds panel(i+1), so panel1 takes index 0 and panel16 takes index 15.
     */
    private Report32_00Panel panel1;
    private Report32_01Panel panel2;
    private Report32_02Panel panel3;
    private Report32_03Panel panel4;
    private Report3204Panel panel5;
    private Report3205Panel panel6;
    private Report3206Panel panel7;
    private Report32_07Panel panel8;
    private Report32_08Panel panel9;
    private Report32_09Panel panel10;
    private Report32_10Panel panel11;
    private Report3211Panel panel12;
    private Report3212Panel panel13;
    private Report32_13Panel panel14;
    private Report3214Panel panel15;
    private Report3215Panel panel16;

    /**
     * Type selectors in one ButtonGroup, so at most one is selected at a time. typeRadio1 starts
     * selected. Field order, not on-screen order, decides which panel pair a button controls.
     */
    private GRadioButton typeRadio1;
    private GRadioButton typeRadio2;
    private GRadioButton typeRadio3;
    private GRadioButton typeRadio4;
    private GRadioButton typeRadio5;
    private GRadioButton typeRadio6;
    private GRadioButton typeRadio7;
    private GRadioButton typeRadio8;
    /**
     * Mode selectors in a second ButtonGroup. modeRadio1 picks the odd-numbered panel of the
     * current type's pair and modeRadio2 picks the even-numbered one. modeRadio1 starts selected.
     */
    private GRadioButton modeRadio1;
    private GRadioButton modeRadio2;

    /**
     * The GridBagLayout passed up here is required, because layoutComponents adds every child with
     * GridBagConstraints.
     */
    public ReportSelectionPanel(MainMonitorPanel monitor, ReportTabbedPanel2 parent)
    {
        super(monitor, new GridBagLayout(), parent);
    }

    /**
     * Builds the buttons and panels but does not place them; layoutComponents does that. This
     * method reads this.monitor and its date pickers, so it must run after the superclass has
     * stored the monitor. The starting state is typeRadio1 plus modeRadio1, with panel1 as the
     * only visible panel, which matches the mapping in getReport.
     */
    @Override
    protected void createComponents()
    {
        // Button labels come from UIManager's string table by numeric key. The initial setSelected
        // call fires no action event, so the visibility setup below is done directly instead of
        // through actionPerformed.
        this.typeRadio1 = new GRadioButton(UIManager.getStrings().get(752));
        this.typeRadio1.setSelected(true);
        this.typeRadio1.addActionListener(this);
        this.typeRadio2 = new GRadioButton(UIManager.getStrings().get(249));
        this.typeRadio2.addActionListener(this);
        this.typeRadio3 = new GRadioButton(UIManager.getStrings().get(257));
        this.typeRadio3.addActionListener(this);
        this.typeRadio4 = new GRadioButton(UIManager.getStrings().get(395));
        this.typeRadio4.addActionListener(this);
        this.typeRadio5 = new GRadioButton(UIManager.getStrings().get(2204));
        this.typeRadio5.addActionListener(this);
        this.typeRadio6 = new GRadioButton(UIManager.getStrings().get(2210));
        this.typeRadio6.addActionListener(this);
        this.typeRadio7 = new GRadioButton(UIManager.getStrings().get(2211));
        this.typeRadio7.addActionListener(this);
        this.typeRadio8 = new GRadioButton(UIManager.getStrings().get(2212));
        this.typeRadio8.addActionListener(this);

        // The group makes the eight type buttons mutually exclusive. Every if/else-if chain that
        // tests typeRadio1 to typeRadio8 therefore finds at most one match.
        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(this.typeRadio1);
        typeGroup.add(this.typeRadio2);
        typeGroup.add(this.typeRadio3);
        typeGroup.add(this.typeRadio4);
        typeGroup.add(this.typeRadio5);
        typeGroup.add(this.typeRadio6);
        typeGroup.add(this.typeRadio7);
        typeGroup.add(this.typeRadio8);

        // modeRadio1 uses string key 241, the same key onValueAdded uses for the tab title.
        this.modeRadio1 = new GRadioButton(UIManager.getStrings().get(241));
        this.modeRadio1.setSelected(true);
        this.modeRadio1.addActionListener(this);
        this.modeRadio2 = new GRadioButton(UIManager.getStrings().get(242));
        this.modeRadio2.addActionListener(this);

        // Without this group both mode buttons could be selected at once. Each dispatch chain
        // tests modeRadio1 first, so modeRadio2 would then be ignored.
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(this.modeRadio1);
        modeGroup.add(this.modeRadio2);

        // Both dates are read once, here, and pushed into every panel. Later range changes reach
        // the panels only through load.
        Date dateFromPicked = this.monitor.getDateFromPicker().getDateSelected();
        Date dateToPicked   = this.monitor.getDateToPicker().getDateSelected();

        // panel1 is the only panel left visible, matching the initial typeRadio1 + modeRadio1
        // selection. Every other panel calls setVisible(false) right after its dates are set. The
        // panels receive this as a constructor argument besides the monitor.
        this.panel1 = new Report32_00Panel(this.monitor, this);
        this.panel1.setDateFrom(dateFromPicked);
        this.panel1.setDateTo(dateToPicked);
        this.panel2 = new Report32_01Panel(this.monitor, this);
        this.panel2.setDateFrom(dateFromPicked);
        this.panel2.setDateTo(dateToPicked);
        // Hidden at creation. If any of panel2 to panel16 were left visible, two panels would
        // share the cell until the first radio action rewrote the visibility of the selected pair.
        this.panel2.setVisible(false);
        this.panel3 = new Report32_02Panel(this.monitor, this);
        this.panel3.setDateFrom(dateFromPicked);
        this.panel3.setDateTo(dateToPicked);
        this.panel3.setVisible(false);
        this.panel4 = new Report32_03Panel(this.monitor, this);
        this.panel4.setDateFrom(dateFromPicked);
        this.panel4.setDateTo(dateToPicked);
        this.panel4.setVisible(false);
        this.panel5 = new Report3204Panel(this.monitor, this);
        this.panel5.setDateFrom(dateFromPicked);
        this.panel5.setDateTo(dateToPicked);
        this.panel5.setVisible(false);
        this.panel6 = new Report3205Panel(this.monitor, this);
        this.panel6.setDateFrom(dateFromPicked);
        this.panel6.setDateTo(dateToPicked);
        this.panel6.setVisible(false);
        this.panel7 = new Report3206Panel(this.monitor, this);
        this.panel7.setDateFrom(dateFromPicked);
        this.panel7.setDateTo(dateToPicked);
        this.panel7.setVisible(false);
        this.panel8 = new Report32_07Panel(this.monitor, this);
        this.panel8.setDateFrom(dateFromPicked);
        this.panel8.setDateTo(dateToPicked);
        this.panel8.setVisible(false);
        this.panel9 = new Report32_08Panel(this.monitor, this);
        this.panel9.setDateFrom(dateFromPicked);
        this.panel9.setDateTo(dateToPicked);
        this.panel9.setVisible(false);
        this.panel10 = new Report32_09Panel(this.monitor, this);
        this.panel10.setDateFrom(dateFromPicked);
        this.panel10.setDateTo(dateToPicked);
        this.panel10.setVisible(false);
        this.panel11 = new Report32_10Panel(this.monitor, this);
        this.panel11.setDateFrom(dateFromPicked);
        this.panel11.setDateTo(dateToPicked);
        this.panel11.setVisible(false);
        this.panel12 = new Report3211Panel(this.monitor, this);
        this.panel12.setDateFrom(dateFromPicked);
        this.panel12.setDateTo(dateToPicked);
        this.panel12.setVisible(false);
        this.panel13 = new Report3212Panel(this.monitor, this);
        this.panel13.setDateFrom(dateFromPicked);
        this.panel13.setDateTo(dateToPicked);
        this.panel13.setVisible(false);
        this.panel14 = new Report32_13Panel(this.monitor, this);
        this.panel14.setDateFrom(dateFromPicked);
        this.panel14.setDateTo(dateToPicked);
        this.panel14.setVisible(false);

        // The last pair, panel15 and panel16, belongs to typeRadio8 and is set up the same way as
        // the pairs above.
        this.panel15 = new Report3214Panel(this.monitor, this);
        this.panel15.setDateFrom(dateFromPicked);
        this.panel15.setDateTo(dateToPicked);
        this.panel15.setVisible(false);
        this.panel16 = new Report3215Panel(this.monitor, this);
        this.panel16.setDateFrom(dateFromPicked);
        this.panel16.setDateTo(dateToPicked);
        this.panel16.setVisible(false);
    }

    /**
     * Row 0 holds the type label, the eight type buttons, the mode label, the two mode buttons and
     * a stretching spacer. Row 1 holds all sixteen panels stacked in a single cell that spans
     * every column of row 0. Tracing gridx: label 0, type buttons 1 to 8, mode label 9, mode
     * buttons 10 and 11, spacer 12, so the panel row gets gridwidth 13.
     */
    @Override
    protected void layoutComponents()
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // fill BOTH and a 5-pixel top, left and bottom inset apply to every row-0 component unless
        // changed below.
        constraints.insets = new Insets(5, 5, 5, 0);
        constraints.fill = GridBagConstraints.BOTH;

        // The type-section label is a string-table entry with a colon appended.
        add(GLabel.newInstance(UIManager.getStrings().get(381) + ":"), constraints);
        constraints.gridx++;
        add(this.typeRadio1, constraints);
        constraints.gridx++;
        add(this.typeRadio2, constraints);
        constraints.gridx++;
        add(this.typeRadio3, constraints);
        constraints.gridx++;
        // On screen the buttons run 1, 2, 3, 6, 4, 7, 5, 8, while the panel mapping follows field
        // numbers. For example, the fourth button from the left is typeRadio6, which drives
        // panel11 and panel12. Reordering these add calls changes only what the user sees, not
        // which panels are chosen.
        add(this.typeRadio6, constraints);
        constraints.gridx++;
        add(this.typeRadio4, constraints);
        constraints.gridx++;
        add(this.typeRadio7, constraints);
        constraints.gridx++;
        add(this.typeRadio5, constraints);
        constraints.gridx++;
        add(this.typeRadio8, constraints);
        constraints.gridx++;
        // The 50-pixel left inset separates the mode label from the type buttons. It is put back
        // to 5 right after, so only this label gets the wider gap.
        constraints.insets = new Insets(5, 50, 5, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(73) + ":"), constraints);
        constraints.gridx++;
        constraints.insets = new Insets(5, 5, 5, 0);
        add(this.modeRadio1, constraints);
        constraints.gridx++;
        add(this.modeRadio2, constraints);
        constraints.gridx++;

        // weightx 1 goes only to the spacer, so extra width collects to the right of the buttons
        // instead of spreading them apart. weightx is never reset, so the panel row below also
        // gets weight 1 across.
        constraints.weightx = 1;
        // Zero insets keep the spacer from adding any fixed margin.
        constraints.insets = new Insets(0, 0, 0, 0);
        add(new GSpaceComponent(), constraints);

        // gridx is 12 at this point, so gridwidth becomes 13 and the panel cell spans from column
        // 0 through the spacer column. If a button is added to row 0 this still spans everything,
        // because it is derived from gridx rather than hard-coded.
        constraints.gridwidth = constraints.gridx + 1;
        constraints.gridx = 0;
        constraints.gridy++;
        // weighty 1 gives all extra height to the panel row. The insets stay at zero from the
        // spacer step.
        constraints.weighty = 1;

        // All sixteen panels share gridx 0, gridy 1 and the same span. GridBagLayout lays out only
        // visible components, so the panel currently shown gets the whole cell. This relies on
        // exactly one panel being visible at a time.
        add(this.panel1, constraints);
        add(this.panel2, constraints);
        add(this.panel3, constraints);
        add(this.panel4, constraints);
        add(this.panel5, constraints);
        add(this.panel6, constraints);
        add(this.panel7, constraints);
        add(this.panel8, constraints);
        add(this.panel9, constraints);
        add(this.panel10, constraints);
        add(this.panel11, constraints);
        add(this.panel12, constraints);
        add(this.panel13, constraints);
        add(this.panel14, constraints);
        add(this.panel15, constraints);
        add(this.panel16, constraints);
    }

    /**
     * Plain accessors, one per panel. Each returns the panel even while it is hidden, unlike
     * getReport, which returns only the panel for the current selection.
     */
    public Report32_00Panel getPanel1()
    {
        return this.panel1;
    }

    public Report32_01Panel getPanel2()
    {
        return this.panel2;
    }

    public Report32_02Panel getPanel3()
    {
        return this.panel3;
    }

    public Report32_03Panel getPanel4()
    {
        return this.panel4;
    }

    public Report3204Panel getPanel5()
    {
        return this.panel5;
    }

    public Report3205Panel getPanel6()
    {
        return this.panel6;
    }

    public Report3206Panel getPanel7()
    {
        return this.panel7;
    }

    public Report32_07Panel getPanel8()
    {
        return this.panel8;
    }

    public Report32_08Panel getPanel9()
    {
        return this.panel9;
    }

    public Report32_09Panel getPanel10()
    {
        return this.panel10;
    }

    public Report32_10Panel getPanel11()
    {
        return this.panel11;
    }

    public Report3211Panel getPanel12()
    {
        return this.panel12;
    }

    public Report3212Panel getPanel13()
    {
        return this.panel13;
    }

    public Report32_13Panel getPanel14()
    {
        return this.panel14;
    }

    public Report3214Panel getPanel15()
    {
        return this.panel15;
    }

    public Report3215Panel getPanel16()
    {
        return this.panel16;
    }

    /**
     * Resolves the current type/mode pair to its panel and returns it as a ReportLoader. The type
     * is checked first, then the mode within it.
     */
    @Override
    public ReportLoader getReport()
    {
        // Worked case: typeRadio3 selected with modeRadio2 falls into the third branch and then
        // its else-if, returning panel6.
        if (this.typeRadio1.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel1;
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel2;
            }
        }
        else if (this.typeRadio2.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel3;
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel4;
            }
        }
        else if (this.typeRadio3.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel5;
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel6;
            }
        }
        else if (this.typeRadio4.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel7;
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel8;
            }
        }
        else if (this.typeRadio5.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel9;
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel10;
            }
        }
        else if (this.typeRadio6.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel11;
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel12;
            }
        }
        else if (this.typeRadio7.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel13;
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel14;
            }
        }
        else if (this.typeRadio8.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel15;
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel16;
            }
        }

        // Reached only when no type/mode pair matches, for example if no button in one of the
        // groups is selected. Callers then get null instead of a panel.
        return null;
    }

    /**
     * Keeps exactly one panel visible after any radio click, then reloads the visible panel
     * through isLoaded. A type click rewrites the visibility of all sixteen panels. A mode click
     * touches only the pair of the currently selected type, relying on the other fourteen already
     * being hidden from earlier calls or from createComponents.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Sources are compared by reference to each field, one branch per button. A source that is
        // none of the ten skips every branch.
        if (event.getSource().equals(this.typeRadio1))
        {
            // Within the pair, the mode selection picks which panel shows. If neither mode button
            // were selected, both panels of this pair would keep their previous visibility.
            if (this.modeRadio1.isSelected())
            {
                this.panel1.setVisible(true);
                this.panel2.setVisible(false);
            }
            else if (this.modeRadio2.isSelected())
            {
                this.panel1.setVisible(false);
                this.panel2.setVisible(true);
            }

            // Every panel outside the chosen pair is hidden explicitly, because the panel from the
            // previous type could be any one of them.
            this.panel3.setVisible(false);
            this.panel4.setVisible(false);
            this.panel5.setVisible(false);
            this.panel6.setVisible(false);
            this.panel7.setVisible(false);
            this.panel8.setVisible(false);
            this.panel9.setVisible(false);
            this.panel10.setVisible(false);
            this.panel11.setVisible(false);
            this.panel12.setVisible(false);
            this.panel13.setVisible(false);
            this.panel14.setVisible(false);
            this.panel15.setVisible(false);
            this.panel16.setVisible(false);
        }
        else if (event.getSource().equals(this.typeRadio2))
        {
            // Same pattern for typeRadio2: everything before its pair (panel3, panel4) is hidden,
            // the pair is resolved by mode, then everything after it is hidden.
            this.panel1.setVisible(false);
            this.panel2.setVisible(false);

            if (this.modeRadio1.isSelected())
            {
                this.panel3.setVisible(true);
                this.panel4.setVisible(false);
            }
            else if (this.modeRadio2.isSelected())
            {
                this.panel3.setVisible(false);
                this.panel4.setVisible(true);
            }

            this.panel5.setVisible(false);
            this.panel6.setVisible(false);
            this.panel7.setVisible(false);
            this.panel8.setVisible(false);
            this.panel9.setVisible(false);
            this.panel10.setVisible(false);
            this.panel11.setVisible(false);
            this.panel12.setVisible(false);
            this.panel13.setVisible(false);
            this.panel14.setVisible(false);
            this.panel15.setVisible(false);
            this.panel16.setVisible(false);
        }
        else if (event.getSource().equals(this.typeRadio3))
        {
            // typeRadio3 owns panel5 and panel6; the four panels before them and the ten after are
            // hidden.
            this.panel1.setVisible(false);
            this.panel2.setVisible(false);
            this.panel3.setVisible(false);
            this.panel4.setVisible(false);

            if (this.modeRadio1.isSelected())
            {
                this.panel5.setVisible(true);
                this.panel6.setVisible(false);
            }
            else if (this.modeRadio2.isSelected())
            {
                this.panel5.setVisible(false);
                this.panel6.setVisible(true);
            }

            this.panel7.setVisible(false);
            this.panel8.setVisible(false);
            this.panel9.setVisible(false);
            this.panel10.setVisible(false);
            this.panel11.setVisible(false);
            this.panel12.setVisible(false);
            this.panel13.setVisible(false);
            this.panel14.setVisible(false);
            this.panel15.setVisible(false);
            this.panel16.setVisible(false);
        }
        else if (event.getSource().equals(this.typeRadio4))
        {
            // typeRadio4 owns panel7 and panel8.
            this.panel1.setVisible(false);
            this.panel2.setVisible(false);
            this.panel3.setVisible(false);
            this.panel4.setVisible(false);
            this.panel5.setVisible(false);
            this.panel6.setVisible(false);

            if (this.modeRadio1.isSelected())
            {
                this.panel7.setVisible(true);
                this.panel8.setVisible(false);
            }
            else if (this.modeRadio2.isSelected())
            {
                this.panel7.setVisible(false);
                this.panel8.setVisible(true);
            }

            this.panel9.setVisible(false);
            this.panel10.setVisible(false);
            this.panel11.setVisible(false);
            this.panel12.setVisible(false);
            this.panel13.setVisible(false);
            this.panel14.setVisible(false);
            this.panel15.setVisible(false);
            this.panel16.setVisible(false);
        }
        else if (event.getSource().equals(this.typeRadio5))
        {
            // typeRadio5 owns panel9 and panel10.
            this.panel1.setVisible(false);
            this.panel2.setVisible(false);
            this.panel3.setVisible(false);
            this.panel4.setVisible(false);
            this.panel5.setVisible(false);
            this.panel6.setVisible(false);
            this.panel7.setVisible(false);
            this.panel8.setVisible(false);

            if (this.modeRadio1.isSelected())
            {
                this.panel9.setVisible(true);
                this.panel10.setVisible(false);
            }
            else if (this.modeRadio2.isSelected())
            {
                this.panel9.setVisible(false);
                this.panel10.setVisible(true);
            }

            this.panel11.setVisible(false);
            this.panel12.setVisible(false);
            this.panel13.setVisible(false);
            this.panel14.setVisible(false);
            this.panel15.setVisible(false);
            this.panel16.setVisible(false);
        }
        else if (event.getSource().equals(this.typeRadio6))
        {
            // typeRadio6 owns panel11 and panel12.
            this.panel1.setVisible(false);
            this.panel2.setVisible(false);
            this.panel3.setVisible(false);
            this.panel4.setVisible(false);
            this.panel5.setVisible(false);
            this.panel6.setVisible(false);
            this.panel7.setVisible(false);
            this.panel8.setVisible(false);
            this.panel9.setVisible(false);
            this.panel10.setVisible(false);

            if (this.modeRadio1.isSelected())
            {
                this.panel11.setVisible(true);
                this.panel12.setVisible(false);
            }
            else if (this.modeRadio2.isSelected())
            {
                this.panel11.setVisible(false);
                this.panel12.setVisible(true);
            }

            this.panel13.setVisible(false);
            this.panel14.setVisible(false);
            this.panel15.setVisible(false);
            this.panel16.setVisible(false);
        }
        else if (event.getSource().equals(this.typeRadio7))
        {
            // typeRadio7 owns panel13 and panel14.
            this.panel1.setVisible(false);
            this.panel2.setVisible(false);
            this.panel3.setVisible(false);
            this.panel4.setVisible(false);
            this.panel5.setVisible(false);
            this.panel6.setVisible(false);
            this.panel7.setVisible(false);
            this.panel8.setVisible(false);
            this.panel9.setVisible(false);
            this.panel10.setVisible(false);
            this.panel11.setVisible(false);
            this.panel12.setVisible(false);

            if (this.modeRadio1.isSelected())
            {
                this.panel13.setVisible(true);
                this.panel14.setVisible(false);
            }
            else if (this.modeRadio2.isSelected())
            {
                this.panel13.setVisible(false);
                this.panel14.setVisible(true);
            }

            this.panel15.setVisible(false);
            this.panel16.setVisible(false);
        }
        else if (event.getSource().equals(this.typeRadio8))
        {
            // typeRadio8 owns the last pair, so there are no panels to hide after it.
            this.panel1.setVisible(false);
            this.panel2.setVisible(false);
            this.panel3.setVisible(false);
            this.panel4.setVisible(false);
            this.panel5.setVisible(false);
            this.panel6.setVisible(false);
            this.panel7.setVisible(false);
            this.panel8.setVisible(false);
            this.panel9.setVisible(false);
            this.panel10.setVisible(false);
            this.panel11.setVisible(false);
            this.panel12.setVisible(false);
            this.panel13.setVisible(false);
            this.panel14.setVisible(false);

            if (this.modeRadio1.isSelected())
            {
                this.panel15.setVisible(true);
                this.panel16.setVisible(false);
            }
            else if (this.modeRadio2.isSelected())
            {
                this.panel15.setVisible(false);
                this.panel16.setVisible(true);
            }
        }
        else if (event.getSource().equals(this.modeRadio1))
        {
            // Each of these is a separate if rather than an else-if, but the type ButtonGroup lets
            // at most one type be selected, so only one pair changes. Only that pair is touched:
            // the odd-numbered panel is shown and its partner hidden.
            if (this.typeRadio1.isSelected())
            {
                this.panel1.setVisible(true);
                this.panel2.setVisible(false);
            }
            if (this.typeRadio2.isSelected())
            {
                this.panel3.setVisible(true);
                this.panel4.setVisible(false);
            }
            if (this.typeRadio3.isSelected())
            {
                this.panel5.setVisible(true);
                this.panel6.setVisible(false);
            }
            if (this.typeRadio4.isSelected())
            {
                this.panel7.setVisible(true);
                this.panel8.setVisible(false);
            }
            if (this.typeRadio5.isSelected())
            {
                this.panel9.setVisible(true);
                this.panel10.setVisible(false);
            }
            if (this.typeRadio6.isSelected())
            {
                this.panel11.setVisible(true);
                this.panel12.setVisible(false);
            }
            if (this.typeRadio7.isSelected())
            {
                this.panel13.setVisible(true);
                this.panel14.setVisible(false);
            }
            if (this.typeRadio8.isSelected())
            {
                this.panel15.setVisible(true);
                this.panel16.setVisible(false);
            }
        }
        else if (event.getSource().equals(this.modeRadio2))
        {
            // Mirror of the modeRadio1 case: the selected type's even-numbered panel is shown and
            // its odd-numbered partner hidden.
            if (this.typeRadio1.isSelected())
            {
                this.panel1.setVisible(false);
                this.panel2.setVisible(true);
            }
            if (this.typeRadio2.isSelected())
            {
                this.panel3.setVisible(false);
                this.panel4.setVisible(true);
            }
            if (this.typeRadio3.isSelected())
            {
                this.panel5.setVisible(false);
                this.panel6.setVisible(true);
            }
            if (this.typeRadio4.isSelected())
            {
                this.panel7.setVisible(false);
                this.panel8.setVisible(true);
            }
            if (this.typeRadio5.isSelected())
            {
                this.panel9.setVisible(false);
                this.panel10.setVisible(true);
            }
            if (this.typeRadio6.isSelected())
            {
                this.panel11.setVisible(false);
                this.panel12.setVisible(true);
            }
            if (this.typeRadio7.isSelected())
            {
                this.panel13.setVisible(false);
                this.panel14.setVisible(true);
            }
            if (this.typeRadio8.isSelected())
            {
                this.panel15.setVisible(false);
                this.panel16.setVisible(true);
            }
        }

        // Every one of the ten handled sources is a GRadioButton, so each handled click ends by
        // calling isLoaded. That makes the newly visible panel run its own isLoaded. The boolean
        // result is not used here.
        if (event.getSource() instanceof GRadioButton)
        {
            isLoaded();
        }
    }

    /**
     * Returns the superclass's answer unchanged. When that answer is true, it also calls isLoaded
     * on the one panel matching the current selection, and that panel's result is discarded. The
     * other fifteen panels are not touched, so switching selection is what reaches a panel that
     * was hidden earlier.
     */
    @Override
    public boolean isLoaded()
    {
        // When the superclass reports false, no panel is consulted.
        if (super.isLoaded())
        {
            if (this.typeRadio1.isSelected())
            {
                if (this.modeRadio1.isSelected())
                {
                    this.panel1.isLoaded();
                }
                else if (this.modeRadio2.isSelected())
                {
                    this.panel2.isLoaded();
                }
            }
            else if (this.typeRadio2.isSelected())
            {
                if (this.modeRadio1.isSelected())
                {
                    this.panel3.isLoaded();
                }
                else if (this.modeRadio2.isSelected())
                {
                    this.panel4.isLoaded();
                }
            }
            else if (this.typeRadio3.isSelected())
            {
                if (this.modeRadio1.isSelected())
                {
                    this.panel5.isLoaded();
                }
                else if (this.modeRadio2.isSelected())
                {
                    this.panel6.isLoaded();
                }
            }
            else if (this.typeRadio4.isSelected())
            {
                if (this.modeRadio1.isSelected())
                {
                    this.panel7.isLoaded();
                }
                else if (this.modeRadio2.isSelected())
                {
                    this.panel8.isLoaded();
                }
            }
            else if (this.typeRadio5.isSelected())
            {
                if (this.modeRadio1.isSelected())
                {
                    this.panel9.isLoaded();
                }
                else if (this.modeRadio2.isSelected())
                {
                    this.panel10.isLoaded();
                }
            }
            else if (this.typeRadio6.isSelected())
            {
                if (this.modeRadio1.isSelected())
                {
                    this.panel11.isLoaded();
                }
                else if (this.modeRadio2.isSelected())
                {
                    this.panel12.isLoaded();
                }
            }
            else if (this.typeRadio7.isSelected())
            {
                if (this.modeRadio1.isSelected())
                {
                    this.panel13.isLoaded();
                }
                else if (this.modeRadio2.isSelected())
                {
                    this.panel14.isLoaded();
                }
            }
            else if (this.typeRadio8.isSelected())
            {
                if (this.modeRadio1.isSelected())
                {
                    this.panel15.isLoaded();
                }
                else if (this.modeRadio2.isSelected())
                {
                    this.panel16.isLoaded();
                }
            }

            // true is returned once the superclass check passed, whatever the selected panel's
            // isLoaded returned.
            return true;
        }

        // Reached only when super.isLoaded() is false.
        return false;
    }

    /**
     * Exposes the table model of the panel that getReport would return for the same selection. The
     * dispatch here must stay in step with getReport.
     */
    @Override
    public GTableModel getTableModel()
    {
        if (this.typeRadio1.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel1.getTableModel();
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel2.getTableModel();
            }
        }
        else if (this.typeRadio2.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel3.getTableModel();
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel4.getTableModel();
            }
        }
        else if (this.typeRadio3.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel5.getTableModel();
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel6.getTableModel();
            }
        }
        else if (this.typeRadio4.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel7.getTableModel();
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel8.getTableModel();
            }
        }
        else if (this.typeRadio5.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel9.getTableModel();
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel10.getTableModel();
            }
        }
        else if (this.typeRadio6.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel11.getTableModel();
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel12.getTableModel();
            }
        }
        else if (this.typeRadio7.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel13.getTableModel();
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel14.getTableModel();
            }
        }
        else if (this.typeRadio8.isSelected())
        {
            if (this.modeRadio1.isSelected())
            {
                return this.panel15.getTableModel();
            }
            else if (this.modeRadio2.isSelected())
            {
                return this.panel16.getTableModel();
            }
        }

        // null when no type/mode pair matches, the same case where getReport returns null.
        return null;
    }

    /**
     * Starts a load over one date range. The superclass load runs first with the caller's value.
     * Then each of the sixteen panels runs its own load with a null value, and finally one
     * LoaderReport_32 is built over the same range. All sixteen panels receive the range whether
     * or not they are visible.
     */
    @Override
    public void load(Date dateFrom, Date dateTo, Object value)
    {
        // Called before the panels and the loader, so superclass state is updated first;
        // onValueAdded later reads this.dateFrom and this.dateTo for the tab title.
        super.load(dateFrom, dateTo, value);
        // Panels are loaded in field order, panel1 through panel16, each with a null value
        // argument.
        this.panel1.load(dateFrom, dateTo, null);
        this.panel2.load(dateFrom, dateTo, null);
        this.panel3.load(dateFrom, dateTo, null);
        this.panel4.load(dateFrom, dateTo, null);
        this.panel5.load(dateFrom, dateTo, null);
        this.panel6.load(dateFrom, dateTo, null);
        this.panel7.load(dateFrom, dateTo, null);
        this.panel8.load(dateFrom, dateTo, null);
        this.panel9.load(dateFrom, dateTo, null);
        this.panel10.load(dateFrom, dateTo, null);
        this.panel11.load(dateFrom, dateTo, null);
        this.panel12.load(dateFrom, dateTo, null);
        this.panel13.load(dateFrom, dateTo, null);
        this.panel14.load(dateFrom, dateTo, null);
        this.panel15.load(dateFrom, dateTo, null);
        this.panel16.load(dateFrom, dateTo, null);
        // The loader instance is not stored. It gets the monitor's broker, the range, a null value
        // and a DelegatingListener wrapping this panel, and the LoaderReport_32 branches of
        // onValueAdded and onValueRemoved handle objects of its type.
        new LoaderReport_32(this.monitor.getBroker(), dateFrom, dateTo, null, new DelegatingListener(this));
    }

    /**
     * Reacts to a value appearing. Any LoaderReportDefault or ReportExportThread makes the tab's
     * loader indicator visible. Only a LoaderReport_32 additionally puts all sixteen panels into
     * the loading state and retitles the tab. The superclass handler runs first, so its effects
     * come before these.
     */
    @Override
    public void onValueAdded(Object value)
    {
        // Runs before the null check, so the superclass also sees null values.
        super.onValueAdded(value);

        // A null value leaves the tab and all panels unchanged.
        if (value == null)
        {
            return;
        }
        else if (value instanceof LoaderReportDefault)
        {
            // Shown for every LoaderReportDefault, including ones that are not LoaderReport_32.
            // For those, no panel is marked loading.
            this.tab.setVisibleGLoader(true);

            // Only this loader type drives the sixteen panels; onValueRemoved clears the same
            // flags when a value of this type goes away.
            if (value instanceof LoaderReport_32)
            {
                // All sixteen panels are marked loading, visible or not, since one result list
                // later fills every panel.
                this.panel1.setLoading(true);
                this.panel2.setLoading(true);
                this.panel3.setLoading(true);
                this.panel4.setLoading(true);
                this.panel5.setLoading(true);
                this.panel6.setLoading(true);
                this.panel7.setLoading(true);
                this.panel8.setLoading(true);
                this.panel9.setLoading(true);
                this.panel10.setLoading(true);
                this.panel11.setLoading(true);
                this.panel12.setLoading(true);
                this.panel13.setLoading(true);
                this.panel14.setLoading(true);
                this.panel15.setLoading(true);
                this.panel16.setLoading(true);

                // The title wraps its text in HTML with nobr so it stays on one line. It shows
                // string 241 in the tab's normal style, followed by the range in non-bold weight,
                // formatted from this.dateFrom and this.dateTo with " - " between. The casts that
                // follow require every panel's table model to be a ReportTM; each then fires its
                // loading refresh.
                this.tab.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(241) + "<font style=\"font-weight: normal;\"> (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(this.dateFrom, this.dateTo, " - ") + ")</font>"));

                ((ReportTM) this.panel1.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel2.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel3.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel4.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel5.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel6.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel7.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel8.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel9.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel10.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel11.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel12.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel13.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel14.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel15.getTableModel()).fireTableDataChangedLoading();
                ((ReportTM) this.panel16.getTableModel()).fireTableDataChangedLoading();
            }
        }
        else if (value instanceof ReportExportThread)
        {
            // An export in progress shows the same loader indicator but leaves panels, titles and
            // table data unchanged.
            this.tab.setVisibleGLoader(true);
        }
    }

    /**
     * Reacts to a value going away. For a LoaderReport_32 it ends the loading state of all panels
     * and fills their tables from the loader's data list. For any LoaderReportDefault or
     * ReportExportThread it hides the tab's loader indicator.
     */
    @Override
    public void onValueRemoved(Object value)
    {
        // The try/finally makes sure super.onValueRemoved still runs even if a table refresh or
        // cast throws. It runs after this class's own handling, the opposite order from
        // onValueAdded.
        try
        {
            if (value != null)
            {
                // A null value and values of other types skip straight to the finally block.
                if (value instanceof LoaderReportDefault)
                {

                    if (value instanceof LoaderReport_32)
                    {
                        // Loading flags are cleared before any data arrives, so panels leave the
                        // loading state even when the data list turns out empty or too short.
                        this.panel1.setLoading(false);
                        this.panel2.setLoading(false);
                        this.panel3.setLoading(false);
                        this.panel4.setLoading(false);
                        this.panel5.setLoading(false);
                        this.panel6.setLoading(false);
                        this.panel7.setLoading(false);
                        this.panel8.setLoading(false);
                        this.panel9.setLoading(false);
                        this.panel10.setLoading(false);
                        this.panel11.setLoading(false);
                        this.panel12.setLoading(false);
                        this.panel13.setLoading(false);
                        this.panel14.setLoading(false);
                        this.panel15.setLoading(false);
                        this.panel16.setLoading(false);

                        // A raw List in which each element is expected to be the row list for one
                        // panel, in field order.
                        List dataList = ((LoaderReport_32) value).getDataList();

                        // At least sixteen elements are needed because indexes 0 to 15 are read
                        // without further checks; any extra elements are ignored. A null list, or
                        // one with fewer elements, takes the else branch, so a list of fifteen
                        // perfectly good row lists still clears all sixteen tables.
                        if (dataList != null && dataList.size() >= 16)
                        {
                            // object is reused for each index in turn.
                            Object object = null;

                            // Index 0 goes to panel1, and so on, down to index 15 for panel16.
                            object = dataList.get(0);

                            // An element that is null or not a List is skipped, and that panel's
                            // table keeps whatever rows it held before. It is not cleared.
                            if (object != null && object instanceof List)
                            {
                                this.panel1.getTableModel().fireTableDataChanged((List) object);

                                // When the ReportTablesResetWidths setting is true, the column
                                // widths are recomputed after each table receives new rows;
                                // otherwise users keep their current widths.
                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel1.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            // The same pattern repeats for each index; only the index and the
                            // target panel change.
                            object = dataList.get(1);

                            if (object != null && object instanceof List)
                            {
                                this.panel2.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel2.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(2);

                            if (object != null && object instanceof List)
                            {
                                this.panel3.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel3.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(3);

                            if (object != null && object instanceof List)
                            {
                                this.panel4.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel4.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(4);

                            if (object != null && object instanceof List)
                            {
                                this.panel5.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel5.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(5);

                            if (object != null && object instanceof List)
                            {
                                this.panel6.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel6.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(6);

                            if (object != null && object instanceof List)
                            {
                                this.panel7.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel7.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(7);

                            if (object != null && object instanceof List)
                            {
                                this.panel8.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel8.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(8);

                            if (object != null && object instanceof List)
                            {
                                this.panel9.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel9.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(9);

                            if (object != null && object instanceof List)
                            {
                                this.panel10.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel10.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(10);

                            if (object != null && object instanceof List)
                            {
                                this.panel11.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel11.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(11);

                            if (object != null && object instanceof List)
                            {
                                this.panel12.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel12.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(12);

                            if (object != null && object instanceof List)
                            {
                                this.panel13.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel13.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(13);

                            if (object != null && object instanceof List)
                            {
                                this.panel14.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel14.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            object = dataList.get(14);

                            if (object != null && object instanceof List)
                            {
                                this.panel15.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel15.getTableModel().getTable().autoWidthsColumns();
                                }
                            }

                            // Index 15, the last one the size check guarantees, fills panel16.
                            object = dataList.get(15);

                            if (object != null && object instanceof List)
                            {
                                this.panel16.getTableModel().fireTableDataChanged((List) object);

                                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                                {
                                    this.panel16.getTableModel().getTable().autoWidthsColumns();
                                }
                            }
                        }
                        else
                        {
                            // One empty ArrayList instance is passed to all sixteen table models,
                            // so any model that keeps the list it is given would share it with the
                            // others.
                            List list = new ArrayList();
                            this.panel1.getTableModel().fireTableDataChanged(list);
                            this.panel2.getTableModel().fireTableDataChanged(list);
                            this.panel3.getTableModel().fireTableDataChanged(list);
                            this.panel4.getTableModel().fireTableDataChanged(list);
                            this.panel5.getTableModel().fireTableDataChanged(list);
                            this.panel6.getTableModel().fireTableDataChanged(list);
                            this.panel7.getTableModel().fireTableDataChanged(list);
                            this.panel8.getTableModel().fireTableDataChanged(list);
                            this.panel9.getTableModel().fireTableDataChanged(list);
                            this.panel10.getTableModel().fireTableDataChanged(list);
                            this.panel11.getTableModel().fireTableDataChanged(list);
                            this.panel12.getTableModel().fireTableDataChanged(list);
                            this.panel13.getTableModel().fireTableDataChanged(list);
                            this.panel14.getTableModel().fireTableDataChanged(list);
                            this.panel15.getTableModel().fireTableDataChanged(list);
                            this.panel16.getTableModel().fireTableDataChanged(list);
                        }
                    }

                    // Runs for every LoaderReportDefault, including types other than
                    // LoaderReport_32, matching the indicator that onValueAdded showed.
                    this.tab.setVisibleGLoader(false);
                }
                else if (value instanceof ReportExportThread)
                {
                    // Hides the indicator that onValueAdded showed for the export thread.
                    this.tab.setVisibleGLoader(false);
                }
            }
        }
        finally
        {
            // Always runs last, even after an exception above or when value is null.
            super.onValueRemoved(value);
        }
    }
}

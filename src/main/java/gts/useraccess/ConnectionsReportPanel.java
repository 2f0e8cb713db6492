/*
 * Swing panel that lets the user pick a user and a date range and shows the matching connection
 * sessions in a sortable table. Changes to the user combo or either date combo call
 * scheduleReload, which starts a ConnectionsLoadThread or resets the timer of the one that exists.
 * That thread calls back into fetchConnections and findUser and pushes the rows into the table.
 * Both methods return null here, so a subclass has to override them for the report to show data.
 */
package gts.useraccess;

import gts.broker.reports.BReportConnectUser;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog2.DateTimeCombo;
import gts.common.catalog2.DefaultTable;
import gts.common.catalog2.UserNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingConstants;

public class ConnectionsReportPanel
    extends GComponent
    implements
        ActionListener,
        ItemListener
{
    /**
     * Filled only by createComponents. The constructor reads both when it builds the table config,
     * so they have to be set by then.
     */
    private String[] headerTitles;
    private int[] columnAlignments;

    GTable table;
    GDateTimeComboBox dateFromCombo;
    GDateTimeComboBox dateToCombo;
    GComboBox userCombo;
    
    UserNode currentUser;

    /**
     * Non-null while a load is scheduled or running. ConnectionsLoadThread.afterRun sets it back
     * to null.
     */
    GThread loadThread;
    /**
     * May be null. The load thread only toggles the loader indicator once a tab has been attached
     * through setTabTabbedPane.
     */
    GTabbedPaneTab tabbedPaneTab;

    public ConnectionsReportPanel(
            UserNode currentUser,
            List allUsers
    ) {
     
        this.currentUser = currentUser;
        super(new GridBagLayout());

        userCombo = new GComboBox(allUsers);
        userCombo.addActionListener(this);

        dateFromCombo = new DateTimeCombo(false);
        dateToCombo = new DateTimeCombo(false);

        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(headerTitles);
        tableConfig.setColumnsAlignment(columnAlignments);
        // Seven flags, one per row slot: only the user code, name, connect and disconnect columns
        // can be sorted.
        tableConfig.setColumnsSorting(
            new boolean[] {false, true, true, true, true, false, false}
        );

        table = new DefaultTable(
            "UsersConnectionsTable",
            tableConfig,
            new ConnectionsTableModel(this, headerTitles)
        );

        GScrollPane tablePane = new GScrollPane(table);

        GridBagConstraints gbcon = new GridBagConstraints();
        gbcon.gridx = 0;
        gbcon.gridy = 0;
        gbcon.insets = new Insets(5, 5, 0, 0);
        gbcon.fill = GridBagConstraints.NONE;
        add(
            GLabel.newInstance(
                UIManager.getStrings().get(80) + ":"
            ),
            gbcon
        );

        gbcon.gridx++;
        gbcon.insets = new Insets(5, 2, 0, 0);
        add(userCombo, gbcon);

        gbcon.gridx++;
        gbcon.insets = new Insets(5, 10, 0, 0);
        add(
            GLabel.newInstance(
                UIManager.getStrings().get(215) + ":"
            ),
            gbcon
        );

        gbcon.gridx++;
        gbcon.insets = new Insets(5, 2, 0, 0);
        add(dateFromCombo, gbcon);

        gbcon.gridx++;
        gbcon.insets = new Insets(5, 2, 0, 0);
        add(GLabel.newInstance("-"), gbcon);

        gbcon.gridx++;
        gbcon.insets = new Insets(5, 2, 0, 0);
        add(dateToCombo, gbcon);

        gbcon.gridx++;
        gbcon.weightx = 1d;
        gbcon.insets = new Insets(0, 0, 0, 0);
        gbcon.fill = GridBagConstraints.BOTH;
        add(new GSpaceComponent(), gbcon);

        gbcon.gridy++;
        // After the spacer gridx is 6, so the table spans seven grid columns and sits under the
        // whole filter row.
        gbcon.gridwidth = gbcon.gridx + 1;
        gbcon.gridx = 0;

        gbcon.weightx = 1d;
        gbcon.weighty = 1d;
        gbcon.insets = new Insets(5, 5, 5, 5);
        gbcon.fill = GridBagConstraints.BOTH;
        add(tablePane, gbcon);

        // The default range runs from yesterday 00:00:00 to today 23:59:59, covering all of
        // yesterday and today.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        dateToCombo.setSelectedItem(cal.getTime());
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        dateFromCombo.setSelectedItem(cal.getTime());

        // Item listeners are added only after the default dates are set, so those selections
        // trigger no reload. The explicit scheduleReload below performs the single initial load.
        dateFromCombo.addItemListener(this);
        dateToCombo.addItemListener(this);
        scheduleReload();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Titles come from one localized string split on "::", so the number of pieces sets the
        // column count.
        headerTitles =
            UIManager.getStrings().get(76).split("::");
        columnAlignments =
            new int[] {
                SwingConstants.RIGHT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.RIGHT,
                SwingConstants.RIGHT,
        };
    }

    public GTabbedPaneTab getTabbedPaneTab() {
        return tabbedPaneTab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tabPane) {
        this.tabbedPaneTab = tabPane;
    }

    /**
     * Возвращает логи подключений по строке запроса; базовая реализация возвращает null.
     *
     * @param request - запрос на получение логов подключений.
     * @return массив логов.
     */
    protected BReportConnectUser[] fetchConnections(Object request) {
        return null;
    }

    /**
     * The default finds nobody, which leaves the user code and name cells empty. A subclass
     * overrides it to resolve each connection record's userId.
     */
    protected UserNode findUser(int userId) {
        return null;
    }
    
    /**
     * Debounces reloads: the first change creates a ConnectionsLoadThread with a wait of 200.
     * Further changes while it exists call resetTimer on it rather than creating a second thread.
     */
    private void scheduleReload() {
        if (loadThread == null)
            loadThread = new ConnectionsLoadThread(
                this, 200);
        else
            loadThread.resetTimer();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Only the user combo is registered for action events. The date combos report through
        // itemStateChanged.
        if (ae.getSource().equals(userCombo)) {
            scheduleReload();
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        if (ie.getSource().equals(dateFromCombo)
            || ie.getSource().equals(dateToCombo)
        ) {
            scheduleReload();
        }
    }

    public Date getDateFrom() {
        // Casts the selection to GDateTimeComboBoxItem, as ConnectionsLoadThread does when it
        // encodes the range.
        return ((GDateTimeComboBoxItem)dateFromCombo.getSelectedItem()).getDate();
    }

    public Date getDateTo() {
        return ((GDateTimeComboBoxItem)dateToCombo.getSelectedItem()).getDate();
    }

    public GTableModel getTableModel() {
        return table.getModel();
    }
}

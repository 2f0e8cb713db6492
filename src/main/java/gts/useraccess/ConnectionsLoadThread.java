/*
 * Loads the connections report: it reads the date range and selected user from the panel, asks the
 * panel for connection records, turns each record into a seven-slot row and hands the list to the
 * table model. beforeRun shows the tab's loader indicator. afterRun hides it and clears
 * panel.loadThread, so the panel's next scheduleReload creates a new thread instead of resetting
 * this one.
 */
package gts.useraccess;

import gts.broker.reports.BReportConnectUser;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.CommonUtils;
import gts.common.catalog2.UserNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ConnectionsLoadThread extends GThread {
    final ConnectionsReportPanel panel;
    
    ConnectionsLoadThread(
        ConnectionsReportPanel panel,
        int wait
    ) {
        this.panel = panel;
        super(wait);
    }
    
    @Override
    public void beforeRun() {
        super.beforeRun();
        if (panel.tabbedPaneTab != null)
            panel.tabbedPaneTab.setVisibleGLoader(true);
    }

    @Override
    public void run() {
        super.run();
        
        List rows = new ArrayList();
                
        int dateFrom
            = CommonUtils.encodeDate(
                ((GDateTimeComboBoxItem)panel.dateFromCombo.getSelectedItem()).getDate()
        );
        int dateTo
            = CommonUtils.encodeDate(
                ((GDateTimeComboBoxItem)panel.dateToCombo.getSelectedItem()).getDate()
        );

        // request: dateFrom,dateTo,currentUserId,selectedUserId
        StringBuilder builder = new StringBuilder();
        builder.append(dateFrom).append(",");
        builder.append(dateTo).append(",");
        builder.append(panel.currentUser.getId()).append(",");

        // Anything other than a UserNode in the user combo sends 0 as the selected user id.
        if (panel.userCombo.getSelectedItem() != null
            && panel.userCombo.getSelectedItem() instanceof UserNode
        )
            builder.append(
                ((UserNode)panel.userCombo.getSelectedItem()).getId()
                );
        else
            builder.append(0);

        Object request = builder.toString();
        BReportConnectUser[] connections = panel.fetchConnections(request);

        if (connections != null && connections.length > 0) {
            for (BReportConnectUser connection : connections) {
                // Slot 0 stays empty because ConnectionsTableModel replaces column 0 with the row
                // number. Slots 1 and 2 stay null when findUser finds nobody.
                Object[] objs = new Object[7];
                UserNode user = panel.findUser(connection.userId);
                Date connectTime = CommonUtils.decodeDate(connection.connectTime);
                Date disconnectTime = CommonUtils.decodeDate(connection.disconnectTime);
                if (user != null) {
                    objs[1] = user.getUserCode();
                    objs[2] = user.getName();
                }
                objs[3] = CommonUtils.formatDate(connectTime);
                objs[4] = CommonUtils.formatDate(disconnectTime);
                // The duration is the millisecond difference divided by 1000, so a 90000 ms
                // session passes 90 to formatDuration. A record with no disconnect time gets an
                // empty cell.
                objs[5] = disconnectTime != null ?
                    CommonUtils.formatDuration(
                    (disconnectTime.getTime() - connectTime.getTime()) / 1000
                ) : "";
                objs[6] = connection.connectIP;

                rows.add(objs);
            }
        }

        // Runs even when nothing came back, so a null or empty fetch clears the table instead of
        // leaving the previous results.
        panel.table.getModel().fireTableDataChanged(rows);
    }
    
    @Override
    public void afterRun() {
        super.afterRun();
    	
        panel.loadThread = null;
        if (panel.tabbedPaneTab != null)
            panel.tabbedPaneTab.setVisibleGLoader(false);
    }
}

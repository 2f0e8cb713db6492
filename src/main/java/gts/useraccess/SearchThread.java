/*
 * Selects a tree node matching the search field's text inside a GThread. The search field and
 * button are disabled in beforeRun and re-enabled in afterRun, which also returns focus to the
 * field.
 */
package gts.useraccess;

import gts.client.swing.GThread;
import gts.common.CommonUtils;

class SearchThread extends GThread
{
    final AdminPanel adminPanel;

    SearchThread(AdminPanel adminPanel)
    {
        this.adminPanel = adminPanel;
        super();
    }

    @Override
    public void beforeRun()
    {
        super.beforeRun();
        // Disabling the field keeps its text unchanged while run reads it.
        adminPanel.searchField.setEnabled(false);
        adminPanel.searchButton.setEnabled(false);
    }

    @Override
    public void run()
    {
        super.run();
        // The text is read when run starts, after beforeRun has disabled editing.
        adminPanel.selectNodeByText(null, adminPanel.searchField.getText());
    }

    @Override
    public void afterRun()
    {
        super.afterRun();
        adminPanel.searchField.setEnabled(true);
        adminPanel.searchField.requestFocus();
        adminPanel.searchButton.setEnabled(true);
    }
}

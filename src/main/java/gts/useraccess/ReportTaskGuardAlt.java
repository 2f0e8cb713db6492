/*
 * Tracks an export task for the HTML button. When a task is added it marks the panel busy and
 * shows the button's loader. When a task is removed it clears both; then, for a
 * ReportExportThread, it fires PROP_TO_OPEN_FILE with the written file as the new value.
 */
package gts.useraccess;

import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.ReportExportThread;

class ReportTaskGuardAlt extends DelegatingListener
{
    final AdminPanel adminPanel;

    ReportTaskGuardAlt(AdminPanel adminPanel)
    {
        this.adminPanel = adminPanel;
    }

    @Override
    public void onValueAdded(Object task)
    {
        try
        {
            super.onValueAdded(task);
        }
        finally
        {
            // Inside finally, so the busy flag and loader are set even when the delegate throws.
            adminPanel.exportHtmlBusy = true;
            adminPanel.breadcrumb.getHtmlButton().setVisibleGLoader(true);
        }
    }

    @Override
    public void onValueRemoved(Object object)
    {
        try
        {
            adminPanel.exportHtmlBusy = false;
            adminPanel.breadcrumb.getHtmlButton().setVisibleGLoader(false);
        }
        finally
        {
            // Runs even if resetting the button throws. The file event comes after the delegate's
            // own removal handling.
            super.onValueRemoved(object);
            if (object instanceof ReportExportThread)
            {
                // With an old value of null the event fires every time, even for the same file
                // twice.
                UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE",
                        null, ((ReportExportThread) object).getWrittenFile());
            }
        }
    }
}

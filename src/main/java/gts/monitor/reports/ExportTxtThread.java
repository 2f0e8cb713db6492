/*
 * Exports the panel's table model to a CSV file on a GThread, writing to the file chosen in the
 * panel's save dialog. afterRun clears UIManager.thread so the panel accepts another export.
 */
package gts.monitor.reports;

import gts.client.swing.GThread;
import gts.common.UIManager;

import java.io.File;

import javax.swing.JFileChooser;

class ExportTxtThread extends GThread
{
  JFileChooser fileChooser;
  ReportTablePanel2 owner;
  
  ExportTxtThread( ReportTablePanel2 owner, JFileChooser fileChooser )
  {
    this.owner = owner;
    this.fileChooser = fileChooser;
    super();
  }
  
  @Override
  public void beforeRun()
  {
    super.beforeRun();
    if( owner.tab != null )
      owner.tab.setVisibleGLoader(false);
  }
  
  @Override
  public void run()
  {
    super.run();
    File file = fileChooser.getSelectedFile();
    // A name ending in neither ".txt" nor ".csv" gets ".csv" appended, so "trips" becomes
    // "trips.csv"; the check is case-sensitive.
    if( !file.getName().endsWith(".txt") && !file.getName().endsWith(".csv") )
      file = new File(file.getPath() + ".csv");

    owner.exporter.exportCsv(owner.table.getModel(), file);
  }
  
  @Override
  public void afterRun()
  {
    super.afterRun();
    UIManager.thread = null;
    if( owner.tab != null )
      owner.tab.setVisibleGLoader(false);
  }
}

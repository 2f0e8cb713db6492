/*
 * Toolbar of six buttons for the report area. They toggle the report settings frame and the
 * schedule mailer frame, reload reports, and export the current report as Word, Excel or HTML. The
 * constructor places all buttons in one GGroupBorder in a single grid cell, then applies
 * role-based visibility through updateButtonVisibility, which is public so it can be run again.
 * actionPerformed dispatches on the event source. Each export runs on a ReportExportThread with a
 * format-specific listener, and the three exporting flags block a second export of the same
 * format.
 */
package gts.monitor.reports;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GFloatPanel;
import gts.client.swing.GGroupBorder;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.report.ReportExportThread;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ReportToolbar
  extends GComponent
  implements ActionListener
{
  private GButton mailerButton;
  private GButton viewButton;
  private GButton refreshButton;
  GButton wordButton;
  GButton excelButton;
  GButton htmlButton;
  private MainMonitorPanel monitor;
  /**
   * These flags are not set in this class; while one of them is true, the matching export button
   * does nothing.
   */
  boolean wordExporting;
  boolean excelExporting;
  boolean htmlExporting;
  
  public ReportToolbar(MainMonitorPanel monitor)
  {
    super(new GridBagLayout());
    this.monitor = monitor;
    
    this.viewButton = new GButton(this, UIManager.getImages().get("images/134.png"), UIManager.getImages().get("images/134.png"), true);
    this.viewButton.setStateChangeable(false);
    this.viewButton.setToolTipText(UIManager.getStrings().get(Integer.valueOf(575)));
    
    this.refreshButton = new GButton(this, UIManager.getImages().get("images/refresh.png"), UIManager.getImages().get("images/refresh.png"));
    this.refreshButton.setToolTipText(UIManager.getStrings().get(Integer.valueOf(578)));
    
    this.wordButton = new GButton(this, UIManager.getImages().get("images/word.png"), UIManager.getImages().get("images/word.png"));
    this.wordButton.setToolTipText(UIManager.getStrings().get(Integer.valueOf(77)));
    
    this.excelButton = new GButton(this, UIManager.getImages().get("images/excel.png"), UIManager.getImages().get("images/excel.png"));
    this.excelButton.setToolTipText(UIManager.getStrings().get(Integer.valueOf(78)));
    
    this.htmlButton = new GButton(this, UIManager.getImages().get("images/html.png"), UIManager.getImages().get("images/html.png"));
    this.htmlButton.setToolTipText(UIManager.getStrings().get(Integer.valueOf(79)));
    
    this.mailerButton = new GButton(this, UIManager.getImages().get("images/schedule_mailer.png"), UIManager.getImages().get("images/schedule_mailer.png"), true);
    this.mailerButton.setStateChangeable(false);
    this.mailerButton.setToolTipText(UIManager.getStrings().get(Integer.valueOf(664)));
    
    GGroupBorder buttonGroup = new GGroupBorder();
    buttonGroup.add(this.viewButton);
    buttonGroup.add(this.refreshButton);
    buttonGroup.add(this.wordButton);
    buttonGroup.add(this.excelButton);
    buttonGroup.add(this.htmlButton);
    buttonGroup.add(this.mailerButton);
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    // weighty 1.0 with fill BOTH lets the button group take the full height of the toolbar.
    constraints.weighty = 1.0D;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = GridBagConstraints.BOTH;
    add(buttonGroup, constraints);
    
    // Called at the end of construction so the buttons match the current role from the start.
    updateButtonVisibility();
  }
  
  public GButton getViewButton()
  {
    return this.viewButton;
  }
  
  public GButton getRefreshButton()
  {
    return this.refreshButton;
  }
  
  public GButton getWordButton()
  {
    return this.wordButton;
  }
  
  public GButton getExcelButton()
  {
    return this.excelButton;
  }
  
  public GButton getHtmlButton()
  {
    return this.htmlButton;
  }
  
  public GButton getMailerButton()
  {
    return this.mailerButton;
  }
  
  public void updateButtonVisibility()
  {
    RoleSnapshot session = this.monitor.getBroker().getSession();
    // With no session, the buttons' visibility is left unchanged.
    if (session != null)
    {
      GFloatPanel mailerFrame = this.monitor.getReportScheduleMailerFrame();
      // The mailer flag is read with no default, while the export flag below defaults to true. A
      // role lacking the export flag therefore still sees the export buttons.
      if (session.getFlag("mon_report_mailer")) {
        this.mailerButton.setVisible(true);
      } else {
        this.mailerButton.setVisible(false);
        // When the button is hidden, a mailer frame that is still open is closed along with it.
        if ((mailerFrame != null) && 
          (mailerFrame.isVisible())) {
          mailerFrame.close();
        }
      }
      if (session.getFlag("mon_report_export", true))
      {
        this.wordButton.setVisible(true);
        this.excelButton.setVisible(true);
        this.htmlButton.setVisible(true);
      }
      else
      {
        this.wordButton.setVisible(false);
        this.excelButton.setVisible(false);
        this.htmlButton.setVisible(false);
      }
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource().equals(this.viewButton))
    {
      // Three-way toggle: a visible frame closes, a minimized one is restored with maximize, and
      // otherwise the frame opens.
      if (this.monitor.getReportSettingsFrame().isVisible()) {
        this.monitor.getReportSettingsFrame().close();
      } else if (this.monitor.getReportSettingsFrame().isMinimized()) {
        this.monitor.getReportSettingsFrame().maximize();
      } else {
        this.monitor.getReportSettingsFrame().open();
      }
    }
    else if (e.getSource().equals(this.mailerButton))
    {
      // The same toggle, applied to the schedule mailer frame.
      if (this.monitor.getReportScheduleMailerFrame().isVisible()) {
        this.monitor.getReportScheduleMailerFrame().close();
      } else if (this.monitor.getReportScheduleMailerFrame().isMinimized()) {
        this.monitor.getReportScheduleMailerFrame().maximize();
      } else {
        this.monitor.getReportScheduleMailerFrame().open();
      }
    }
    else
    {
      Object report;
      if (e.getSource().equals(this.refreshButton))
      {
        // Refresh goes through the monitor's showReports and does not reload the current report
        // directly.
        this.monitor.showReports();
      }
      else if ((e.getSource().equals(this.wordButton)) || 
        (e.getSource().equals(this.excelButton)) || 
        (e.getSource().equals(this.htmlButton)))
      {
        report = this.monitor.getReportsPanel().getCurrentReport();
        // Nothing is exported when no report is current or the current one is still loading.
        if ((report == null) || (((ReportLoader)report).isLoading())) {
          return;
        }
        if (e.getSource().equals(this.wordButton))
        {
          // Each format checks only its own flag, so a Word export can start while an Excel export
          // is running.
          if (this.wordExporting) {
            return;
          }
          WordExportListener wordListener = new WordExportListener(this, (ReportLoader)report);
          // The export runs on its own started thread, away from the Swing event thread that
          // delivers this action.
          new ReportExportThread(ReportExportThread.FORMAT_WORD, (ReportLoader)report, wordListener).start();
        }
        else if (e.getSource().equals(this.excelButton))
        {
          if (this.excelExporting) {
            return;
          }
          ExcelExportListener excelListener = new ExcelExportListener(this, (ReportLoader)report);
          new ReportExportThread(ReportExportThread.FORMAT_EXCEL, (ReportLoader)report, excelListener).start();
        }
        else if (e.getSource().equals(this.htmlButton))
        {
          if (this.htmlExporting) {
            return;
          }
          HtmlExportListener htmlListener = new HtmlExportListener(this, (ReportLoader)report);
          new ReportExportThread(ReportExportThread.FORMAT_HTML, (ReportLoader)report, htmlListener).start();
        }
      }
    }
  }
}

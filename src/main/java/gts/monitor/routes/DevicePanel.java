/*
 * Swing tile for one tracked device on a route schema. It shows the device name, an optional
 * autoGovNumber row, the gap between planned and actual departure or arrival, and the last track
 * time, and it paints a rounded frame whose border color follows the connection state and the
 * schedule deviation. The constructor builds the tooltip first, then creates, lays out and
 * initializes the labels. refreshText rebuilds the label texts and the HTML tooltip and then
 * resizes the tile to fit. The tooltip opens as a popup on mouse entry and follows the tile when
 * its bounds change; appearance, visibility and the zone or schedule lookups are overridable hooks
 * with fixed defaults here.
 */
package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteZone;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class DevicePanel extends GComponent implements ContainerListener, MouseListener
{
  /**
   * Device shown by the tile; it must not be null, because the constructor already reaches
   * refreshText, which reads its text, record, connection state and last point.
   */
  private Device device;
  /**
   * Latest schedule report for the device, or null; null hides the time gap row and the report
   * lines of the tooltip, and keeps a connected tile at the normal border color.
   */
  private BReport22 report;
  /**
   * Set to true on construction and on every setReport call; only setFresh clears it, so callers
   * can tell which tiles were updated since they last cleared the flag.
   */
  private boolean fresh;
  // components
  private JLabel nameLabel;
  private JLabel govNumberLabel;
  private JLabel timeDiffLabel;
  private JLabel trackTimeLabel;
  // tooltip
  private Point anchorPoint;
  private PopupFactory popupFactory = PopupFactory.getSharedInstance();
  /**
   * Shown tooltip popup, or null; a non-null value also makes setBounds re-check the tip after
   * each move.
   */
  private Popup popup;
  private JToolTip toolTip;

  public DevicePanel(Device device, BReport22 report)
  {
    super(new GridBagLayout(), false);
    this.device = device;
    this.report = report;
    this.fresh = true;

    // The tooltip must exist before initializeComponents runs, because that path ends in
    // refreshText, which writes the tooltip text.
    this.toolTip = this.createToolTip();
    this.createComponents();
    this.layoutComponents();
    this.initializeComponents();

    // Mouse entry and exit on the tile itself show and hide the tooltip.
    this.addMouseListener(this);
  }

  @Override
  protected void createComponents()
  {
    super.createComponents();

    this.nameLabel = GLabel.newInstance("", this.getTextFont(), this.getTextColor());
    this.govNumberLabel = GLabel.newInstance("", this.getTextFont(), this.getTextColor());
    this.govNumberLabel.setVisible(this.isGovNumberVisible());
    this.timeDiffLabel = GLabel.newInstance("", this.getTextFont(), this.getTextColor());
    this.timeDiffLabel.setVisible(this.isTimeDiffVisible());
    this.trackTimeLabel = GLabel.newInstance("", this.getTextFont(), this.getTextColor());
    this.trackTimeLabel.setVisible(this.isTrackTimeVisible());
  }

  @Override
  protected void layoutComponents()
  {
    super.layoutComponents();

    // One-column grid where each label fills a new row; the name row has a 5 pixel top inset, and
    // the later rows start flush with 5 pixels below.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 5, 2, 5);
    gbc.fill = GridBagConstraints.BOTH;
    this.add(this.nameLabel, gbc);

    gbc.gridy++;
    gbc.insets = new Insets(0, 5, 5, 5);
    this.add(this.govNumberLabel, gbc);

    gbc.gridy++;
    this.add(this.timeDiffLabel, gbc);

    gbc.gridy++;
    this.add(this.trackTimeLabel, gbc);
  }

  @Override
  protected void initializeComponents()
  {
    super.initializeComponents();

    // Applies fonts, colors, visibility and texts once the labels exist.
    this.initialize();
  }

  @Override
  public void setBounds(int x, int y, int width, int height)
  {
    if (this.anchorPoint != null && this.getParent() != null)
    {
      // If the tile at the anchor would run past the parent's right edge, it is pinned to that
      // edge using the current width rather than the width passed in: with parent width 500,
      // anchor x 450, offset 0 and width 80 the sum is 530, so x becomes 500 minus the current
      // width.
      if ((anchorPoint.x - getXOffset()) + width > getParent().getWidth())
      {
        x = getParent().getWidth() - this.getWidth();
      }
      else
      {
        x = anchorPoint.x - getXOffset();
      }
    }

    super.setBounds(x, y, width, height);

    if (this.popup != null)
    {
      // The pointer is converted to parent coordinates and compared with the new bounds: outside,
      // the tip is hidden; inside, it is reopened at the tile's new place.
      Point p = MouseInfo.getPointerInfo().getLocation();
      SwingUtilities.convertPointFromScreen(p, this.getParent());
      if (!this.getBounds().contains(p))
      {
        this.hideTip();
      }
      else
      {
        this.showTip();
      }
    }
  }

  /**
   * Area whose right and bottom edges showTip keeps the tooltip within.
   */
  protected Rectangle getWindowBounds()
  {
    return UIManager.getWindowBounds();
  }

  public Device getDevice()
  {
    return device;
  }

  public BReport22 getReport()
  {
    return report;
  }

  public void setReport(BReport22 report)
  {
    // A new report marks the tile fresh; the refreshText call below recomputes the time gap row
    // and the tooltip and resizes the tile.
    this.report = report;
    this.fresh = true;
    this.timeDiffLabel.setVisible(this.report != null && this.isTimeDiffVisible());
    this.refreshText();
  }

  public boolean isFresh()
  {
    return fresh;
  }

  public void setFresh(boolean fresh)
  {
    this.fresh = fresh;
  }

  public Point getAnchorPoint()
  {
    return anchorPoint;
  }

  public void setAnchorPoint(Point anchorPoint)
  {
    this.anchorPoint = anchorPoint;
    // A null anchor only stops anchoring and leaves the tile where it is; otherwise the tile moves
    // there, and setBounds applies the right-edge rule.
    if(this.anchorPoint != null)
    {
      this.setLocation(anchorPoint);
    }
  }

  /**
   * Horizontal shift subtracted from the anchor x in setBounds; zero here.
   */
  protected int getXOffset()
  {
    return 0;
  }

  public void resizeToPreferred()
  {
    // Clearing any fixed preferred size lets the layout recompute it from the label texts; setSize
    // is called only when the size really differs.
    this.setPreferredSize(null);
    Dimension d = this.getPreferredSize();
    if(!this.getSize().equals(d))
    {
      this.setSize(d);
    }
  }

  /**
   * Reapplies the current font, text color and visibility hooks to every label and then refreshes
   * the texts, so it can be called again after those hooks return new values.
   */
  public void initialize()
  {
    // init components
    this.nameLabel.setFont(this.getTextFont());
    this.nameLabel.setForeground(this.getTextColor());
    this.govNumberLabel.setFont(this.getTextFont());
    this.govNumberLabel.setForeground(this.getTextColor());
    this.govNumberLabel.setVisible(this.isGovNumberVisible());
    this.timeDiffLabel.setFont(this.getTextFont());
    this.timeDiffLabel.setForeground(this.getTextColor());
    this.timeDiffLabel.setVisible(this.isTimeDiffVisible());
    this.trackTimeLabel.setFont(this.getTextFont());
    this.trackTimeLabel.setForeground(this.getTextColor());
    this.trackTimeLabel.setVisible(this.isTrackTimeVisible());

    this.refreshText();
  }

  public void refreshText()
  {
    this.nameLabel.setText(device.toString());
    // The autoGovNumber row shows only when its hook allows it and the device record has a
    // non-empty autoGovNumber; otherwise the row is hidden.
    if (this.isGovNumberVisible() && device.getRecord().getAutoInfo() != null && device.getRecord().getAutoInfo().autoGovNumber != null && !device.getRecord().getAutoInfo().autoGovNumber.isEmpty())
    {
      this.govNumberLabel.setVisible(true);
      this.govNumberLabel.setText(device.getRecord().getAutoInfo().autoGovNumber);
    }
    else
    {
      this.govNumberLabel.setVisible(false);
    }
    if (this.isTimeDiffVisible() && report != null)
    {
      // Departure times win; arrival times are used only when a departure value is zero or
      // negative. The absolute gap is shown, so early and late look alike: plan 3600 and fact 3720
      // pass 120 to formatDuration.
      if (report.departureTimePlan > 0 && report.departureTimeFact > 0)
      {
        this.timeDiffLabel.setVisible(true);
        this.timeDiffLabel.setText(CommonUtils.formatDuration(Math.abs(report.departureTimePlan - report.departureTimeFact), "HMS"));
      }
      else if (report.arrivalTimePlan > 0 && report.arrivalTimeFact > 0)
      {
        this.timeDiffLabel.setVisible(true);
        this.timeDiffLabel.setText(CommonUtils.formatDuration(Math.abs(report.arrivalTimePlan - report.arrivalTimeFact), "HMS"));
      }
      else
      {
        this.timeDiffLabel.setVisible(false);
      }
    }
    else
    {
      this.timeDiffLabel.setVisible(false);
    }
    // Connected devices show the track time through the shared time format; the others show the
    // point's own formatted date and time.
    if (device.isConnected())
    {
      this.trackTimeLabel.setText(UIManager.timeFormat.format(device.getLastPoint().getDateTimeTrack()));
    }
    else
    {
      this.trackTimeLabel.setText(device.getLastPoint().getDateTimeTrackFormatted());
    }

    // tooltip
    StringBuilder builder = new StringBuilder();
    // The tooltip is HTML: device text, autoGovNumber, zone, schedule and place are escaped before
    // insertion, and each extra line is a normal-weight label from the string table followed by
    // its value.
    builder.append("<html>");
    builder.append(CommonUtils.escapeHtml(device.toString()));
    if (device.getRecord().getAutoInfo() != null && device.getRecord().getAutoInfo().autoGovNumber != null && !device.getRecord().getAutoInfo().autoGovNumber.isEmpty())
    {
      builder.append("<br>").append("<font style=\"font-weight: normal;\">").append(UIManager.getStrings().get(112)).append(":").append(" </font>").append(CommonUtils.escapeHtml(device.getRecord().getAutoInfo().autoGovNumber));
    }

    if (report != null)
    {
      if (report.departureTimePlan > 0 && report.departureTimeFact > 0)
      {
        builder.append("<br>").append("<font style=\"font-weight: normal;\">").append(UIManager.getStrings().get(647)).append(":").append(" </font>").append(CommonUtils.formatDuration(Math.abs(report.departureTimePlan - report.departureTimeFact), "HMS"));
      }
      else if (report.arrivalTimePlan > 0 && report.arrivalTimeFact > 0)
      {
        builder.append("<br>").append("<font style=\"font-weight: normal;\">").append(UIManager.getStrings().get(647)).append(":").append(" </font>").append(CommonUtils.formatDuration(Math.abs(report.arrivalTimePlan - report.arrivalTimeFact), "HMS"));
      }
      // Because the default lookups return null, the zone and schedule lines appear only when
      // findRouteZone and findRouteSchedule are overridden.
      RouteZone routeZone = this.findRouteZone(report.routeZoneId);
      if (routeZone != null)
      {
        builder.append("<br>").append("<font style=\"font-weight: normal;\">").append(UIManager.getStrings().get(2165)).append(":").append(" </font>").append(CommonUtils.escapeHtml(routeZone.toString()));
      }
      RouteEventType routeSchedule = this.findRouteSchedule(report.routeScheduleDeviceLink.routeScheduleId);
      if (routeSchedule != null)
      {
        builder.append("<br>").append("<font style=\"font-weight: normal;\">").append(UIManager.getStrings().get(258)).append(":").append(" </font>").append(CommonUtils.escapeHtml(routeSchedule.toString()));
      }
    }
    builder.append("<br>").append("<font style=\"font-weight: normal;\">").append(UIManager.getStrings().get(121)).append(":").append(" </font>").append(device.getLastPoint().getDateTimeTrackFormatted());
    builder.append("<br>").append("<font style=\"font-weight: normal;\">").append(UIManager.getStrings().get(428)).append(":").append(" </font>").append(CommonUtils.escapeHtml(device.getLastPoint().getPlace()));
    builder.append("</html>");

    this.toolTip.setTipText(builder.toString());

    // Text changes alter the preferred size, so the tile is refitted after every refresh.
    this.resizeToPreferred();
  }

  public void showTip()
  {
    Rectangle windowBounds = getWindowBounds();
    // The tip starts at the tile's left edge, two pixels below its bottom, in screen coordinates;
    // its width is set to the preferred width while its current height is kept.
    Point location = new Point(0, this.getHeight() + 2);
    SwingUtilities.convertPointToScreen(location, this);
    toolTip.setSize(toolTip.getPreferredSize().width, toolTip.getHeight());
    // A tip that would pass the window's right edge is shifted left to end exactly at it.
    if (location.x + toolTip.getWidth() > windowBounds.x + windowBounds.width)
    {
      location.x = windowBounds.x + windowBounds.width - toolTip.getWidth();
    }
    // A tip that would pass the bottom moves above the tile: with tile height 40 and tip height 60
    // the y drops by 104, so the tip ends two pixels above the tile's top.
    if (location.y + toolTip.getHeight() > windowBounds.y + windowBounds.height)
    {
      location.y -= (this.getHeight() + 2 + toolTip.getHeight() + 2);
    }
    // Popup offers only show and hide, so any shown popup is hidden and a new one is built at the
    // computed place.
    if (this.popup != null) this.hideTip();
    popup = popupFactory.getPopup(this, this.toolTip, location.x, location.y);
    popup.show();
  }

  public void hideTip()
  {
    if (this.popup != null)
    {
      this.popup.hide();
      this.popup = null;
    }
  }

  /**
   * Lookup hooks for the tooltip and border color; returning null here leaves out the zone line,
   * the schedule line and the deviation colors.
   */
  protected RouteZone findRouteZone(int id)
  {
    return null;
  }

  protected RouteEventType findRouteSchedule(int id)
  {
    return null;
  }

  public Color getBorderColor()
  {
    // Disconnected devices get the inactive color whatever the report says; connected ones with a
    // report get the active color unless a schedule is found and the deviation exceeds its
    // interval.
    Color color = this.getNormalColor();
    if (!device.isConnected())
    {
      color = getInactiveColor();
    }
    else if (report != null)
    {
      color = getActiveColor();
      RouteEventType routeSchedule = this.findRouteSchedule(report.routeScheduleDeviceLink.routeScheduleId);
      if (routeSchedule != null)
      {
        // Deviation is plan minus fact, departure before arrival, and zero if neither pair is
        // positive. A positive value above deviationIntervalLeft gives the ahead color, and a
        // negative one whose size exceeds deviationIntervalRight gives the behind color: plan 1000
        // and fact 940 give 60, which is ahead when the left interval is 30.
        int deviation = 0;
        if (report.departureTimePlan > 0 && report.departureTimeFact > 0)
        {
          deviation = report.departureTimePlan - report.departureTimeFact;
        }
        else if (report.arrivalTimePlan > 0 && report.arrivalTimeFact > 0)
        {
          deviation = report.arrivalTimePlan - report.arrivalTimeFact;
        }
        if (deviation > 0 && deviation > routeSchedule.deviationIntervalLeft)
        {
          color = this.getAheadColor();
        }
        else if (deviation < 0 && (Math.abs(deviation) > routeSchedule.deviationIntervalRight))
        {
          color = this.getBehindColor();
        }
      }
    }

    return color;
  }

  public Color getBackgroundColor()
  {
    return MnemoPalette.DEFAULT_TRACKER_BACKGROUND_COLOR;
  }

  public Color getNormalColor()
  {
    return MnemoPalette.DEFAULT_TRACKER_SIDE_COLOR;
  }

  public Color getInactiveColor()
  {
    return MnemoPalette.DEFAULT_TRACKER_DISCONNECT_SIDE_COLOR;
  }


  public Color getActiveColor()
  {
    return MnemoPalette.DEFAULT_TRACKER_ON_ROUTE_SIDE_COLOR;
  }

  public Color getAheadColor()
  {
    return MnemoPalette.DEFAULT_TRACKER_DEVIATION_LEFT_SIDE_COLOR;
  }

  public Color getBehindColor()
  {
    return MnemoPalette.DEFAULT_TRACKER_DEVIATION_RIGHT_SIDE_COLOR;
  }

  public Font getTextFont()
  {
    return MnemoPalette.DEFAULT_TRACKER_FONT;
  }

  public Color getTextColor()
  {
    return MnemoPalette.DEFAULT_TRACKER_FONT_COLOR;
  }

  /**
   * Visibility hooks read by createComponents, initialize and refreshText; here the autoGovNumber
   * row is off and the time gap and track time rows are on.
   */
  public boolean isGovNumberVisible()
  {
    return false;
  }

  public boolean isTimeDiffVisible()
  {
    return true;
  }

  public boolean isTrackTimeVisible()
  {
    return true;
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
  }

  @Override
  public void mouseEntered(MouseEvent e)
  {
    this.showTip();
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    this.hideTip();
  }

  @Override
  public void componentAdded(ContainerEvent e)
  {
  }

  @Override
  public void componentRemoved(ContainerEvent e)
  {
    // On a container removal event the anchor is dropped and the tooltip closed, so no popup stays
    // open for a detached tile.
    this.anchorPoint = null;
    this.hideTip();
  }

  @Override
  public boolean equals(Object obj)
  {
    // Matches another DevicePanel or a bare Device by device id, so a tile can be found by the
    // device it shows; a tile without a device equals nothing.
    if (this.device == null || obj == null || !(obj instanceof DevicePanel || obj instanceof Device))
    {
      return false;
    }
    boolean result = false;
    if(obj instanceof DevicePanel)
    {
      result = ((DevicePanel) obj).device != null ? (this.device.getId() == ((DevicePanel) obj).device.getId()) : false;
    }
    else
    {
      result = this.device.getId() == ((Device) obj).getId();
    }

    return result;
  }

  @Override
  public void paint(Graphics g)
  {
    // A missing buffer or a size change forces a full redraw through repaintBuffer; a zero width
    // or height paints nothing.
    if (bufferImage == null || bufferImage.getWidth() != getWidth() || bufferImage.getHeight() != getHeight())
    {
      // the image has not been set yet or the size has changed
      if (this.getWidth() > 0 && this.getHeight() > 0)
      {
        repaintBuffer++;
      }
      else
      {
        return;
      }
    }

    // get image
    bufferImage = getBufferedImageFromHeap();
    // If the heap yields no image, nothing is drawn.
    if (bufferImage == null)
    {
      // the bufferedImage could not be retrieved from the image heap
      return;
    }

    // The buffer is redrawn when buffered painting is off or a redraw is pending; otherwise the
    // previous image is copied as it is.
    if (!isPaintBuffer() || repaintBuffer > 0)
    {
      if (repaintBuffer > 0)
      {
        repaintBuffer = 0;
      }
      // draw background
      Graphics2D g2 = bufferImage.createGraphics();

      g2.setRenderingHints(RenderingHints);

      // background
      Composite savedComposite = g2.getComposite();
      // The Src composite writes the transparent color without blending, so every old pixel, the
      // rounded corners included, is cleared.
      g2.setColor(COLOR_TRANSPARENT);
      g2.setComposite(AlphaComposite.Src);
      g2.fillRect(0, 0, getWidth(), getHeight());
      g2.setComposite(savedComposite);

      g2.setColor(this.getBackgroundColor());
      // The background is inset two pixels, and the two nested outlines then form a two pixel
      // border in the state color around it.
      g2.fillRoundRect(2, 2, getWidth() - 4, getHeight() - 4, 8, 8);

      g2.setColor(this.getBorderColor());
      g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
      g2.drawRoundRect(1, 1, getWidth() - 3, getHeight() - 3, 8, 8);

      // paint components
      super.paint(g2);

      g2.dispose();
    }

    if (bufferImage != null)
    {
      g.drawImage(bufferImage, 0, 0, null);
    }
  }

}

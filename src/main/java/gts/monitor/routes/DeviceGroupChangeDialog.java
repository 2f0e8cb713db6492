/*
 * Edits the route diagram palette's settings. The constructor copies the palette's colours into
 * fields, createComponents builds spinners, font controls and seventeen swatches from the
 * palette's values, and layoutComponents places them in captioned rows inside a scroll pane.
 * Clicking a swatch opens a RouteDialog colour chooser, and its OK writes the colour into the
 * field for that swatch's index. The buttons close the dialog with an action string, and the
 * getters hand back the fields and the controls' current values.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GColorSelectPanel;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.common.UIManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Settings of the route diagram window: grid, refresh time, fonts, colours and tracker flags. It is
 * filled from the palette's current values; showDialog returns ACTION_OK,
 * ACTION_OK_AND_SAVE_DEFAULT or ACTION_CANCEL and the palette reads the values back through the
 * getters.
 */
class DeviceGroupChangeDialog extends GDialogPanel implements ActionListener {

   /**
    * Closing action of the save-default button, passed to hideDialog alongside the literal
    * ACTION_OK and ACTION_CANCEL strings.
    */
   public static final String ACTION_OK_AND_SAVE_DEFAULT = "ACTION_OK_AND_SAVE_DEFAULT";

   final MnemoPalette palette;

   // the colours shown by the *ColorPanel swatches
   Color gridColor;
   Color backgroundColor;
   Color headerColor;
   Color headerForeground;
   Color borderColor;
   Color linkColor;
   Color markerColor;
   Color labelColor;
   Color shadowColor;
   Color textColor;
   Color rowBackground;
   Color rowBorderColor;
   Color alertColor;
   Color highlightColor;
   Color selectionColor;
   Color foregroundColor;
   Color headerBackground;

   private JSpinner gridColumnsSpinner;
   private JSpinner gridRowsSpinner;
   private JSpinner refreshTimeSpinner;
   private JSpinner leftRatioSpinner;
   private JSpinner bottomRatioSpinner;
   private JSpinner trackWidthSpinner;
   private JSpinner zoneBeginEndWidthSpinner;
   private JSpinner zoneWidthSpinner;
   private Object[][] fontControls;
   private GColorSelectPanel[] colorPanels;
   private GCheckBox showAutoGovNumberCheck;
   private GCheckBox showDeviationIntervalCheck;
   private GCheckBox showTrackerTimeCheck;
   private GButton okButton;
   private GButton saveDefaultButton;
   private GButton cancelButton;
   private RouteDialog colorChooser;
   /** Index into colorPanels of the swatch the chooser edits. */
   private int colorTarget = -1;

   DeviceGroupChangeDialog(MnemoPalette palette) {
      this.palette = palette;
      // Field names do not match the palette's. Each field is loaded from one palette colour and
      // returned by the getter named after that colour, so the round trip keeps each colour in
      // place. For example, gridColor comes from palette.borderColor and goes back through
      // getBorderColor.
      this.gridColor = palette.borderColor;
      this.backgroundColor = palette.backgroundColor;
      this.headerColor = palette.routeColor;
      this.headerForeground = palette.summaryColor;
      this.borderColor = palette.neutralColor;
      this.linkColor = palette.trackColor;
      this.markerColor = palette.zoneBeginEndColor;
      this.labelColor = palette.zoneBeginEndFontColor;
      this.shadowColor = palette.zoneColor;
      this.textColor = palette.zoneFontColor;
      this.rowBackground = palette.trackerBackgroundColor;
      this.rowBorderColor = palette.trackerSideColor;
      this.alertColor = palette.aheadColor;
      this.highlightColor = palette.reportedColor;
      this.selectionColor = palette.behindColor;
      this.foregroundColor = palette.delayedColor;
      this.headerBackground = palette.trackerFontColor;
      // The fields are set before the superclass constructor runs. createComponents,
      // layoutComponents and initializeComponents must follow in that order because the layout
      // adds components that createComponents makes.
      super(new GridBagLayout(), false);
      createComponents();
      layoutComponents();
      initializeComponents();
   }

   /** The frame the colour chooser and the dialog belong to. */
   protected JFrame getOwnerFrame() {
      return this.palette.getFrame();
   }

   @Override
   protected void createComponents() {
      super.createComponents();
      // SpinnerNumberModel rejects a start value outside its minimum and maximum with
      // IllegalArgumentException. The palette's values must therefore lie in these ranges: grid 1
      // to 10 per side, refresh 1 to 3600, widths 1 to 100.
      this.gridColumnsSpinner = new JSpinner(new SpinnerNumberModel(this.palette.gridSize.width, 1, 10, 1));
      this.gridRowsSpinner = new JSpinner(new SpinnerNumberModel(this.palette.gridSize.height, 1, 10, 1));
      this.refreshTimeSpinner = new JSpinner(new SpinnerNumberModel(this.palette.getRefreshTime(), 1, 3600, 1));
      // The ratios use a double model from 0.05 to 0.95 in steps of 0.05, so leftRatio and
      // bottomRatio must start inside that range.
      this.leftRatioSpinner = new JSpinner(new SpinnerNumberModel(this.palette.leftRatio, 0.05D, 0.95D, 0.05D));
      this.bottomRatioSpinner = new JSpinner(new SpinnerNumberModel(this.palette.bottomRatio, 0.05D, 0.95D, 0.05D));
      this.trackWidthSpinner = new JSpinner(new SpinnerNumberModel(this.palette.trackWidth, 1, 100, 1));
      this.zoneBeginEndWidthSpinner = new JSpinner(new SpinnerNumberModel(this.palette.zoneBeginEndWidth, 1, 100, 1));
      this.zoneWidthSpinner = new JSpinner(new SpinnerNumberModel(this.palette.zoneWidth, 1, 100, 1));
      // This order fixes the index used by fontRow and getFont: 0 route, 1 summary, 2 zone
      // begin/end, 3 zone, 4 tracker.
      Font[] fonts = {this.palette.routeFont, this.palette.summaryFont, this.palette.zoneBeginEndFont, this.palette.zoneFont, this.palette.trackerFont};
      String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
      this.fontControls = new Object[fonts.length][];
      for (int i = 0; i < fonts.length; i++) {
         JComboBox family = new JComboBox(families);
         // A non-editable JComboBox ignores an item that is not in its list, so a family missing
         // on this machine leaves the first available family selected.
         family.setSelectedItem(fonts[i].getFamily());
         JSpinner size = new JSpinner(new SpinnerNumberModel(fonts[i].getSize(), 6, 72, 1));
         GCheckBox bold = new GCheckBox("B", fonts[i].isBold());
         // Each entry holds family, size and bold in that position order; fontRow adds the
         // controls in that order and getFont casts by it. Font sizes must lie between 6 and 72
         // for the same reason as the spinners above.
         this.fontControls[i] = new Object[]{family, size, bold};
      }
      // Array position is the colour index used by colorTarget and by the switch in
      // actionPerformed. Index 0 writes gridColor, 1 writes backgroundColor, and so on down to 16
      // for headerBackground, in the order the fields are declared. Reordering this array changes
      // which colour a swatch edits.
      this.colorPanels = new GColorSelectPanel[]{
            new LabelColorPanel(this), new BackgroundColorPanel(this), new HeaderColorPanel(this), new BorderColorPanel(this),
            new BorderStyleColorPanel(this), new TextColorPanel(this), new MarkerColorPanel(this), new LinkColorPanel(this),
            new ShadowColorPanel(this), new GridColorPanel(this), new StationColorPanel(this), new HeaderTextColorPanel(this),
            new AlertColorPanel(this), new HighlightColorPanel(this), new SelectionColorPanel(this), new ForegroundColorPanel(this),
            new HeaderBackColorPanel(this)};
      MouseAdapter colorClick = new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            // The clicked swatch is found by comparing the event source with each panel. Its index
            // is stored before the chooser opens, so the later OK knows which field to write; the
            // chooser starts from the swatch's own colour.
            for (int i = 0; i < colorPanels.length; i++) {
               if (e.getSource().equals(colorPanels[i])) {
                  colorTarget = i;
                  colorChooser.setColor(colorPanels[i].getColor());
                  colorChooser.pickColor();
                  return;
               }
            }
         }
      };
      for (GColorSelectPanel panel : this.colorPanels) {
         panel.setPreferredSize(new Dimension(32, 16));
         panel.addMouseListener(colorClick);
      }
      this.showAutoGovNumberCheck = new GCheckBox(UIManager.getStrings().get(2149), this.palette.showAutoGovNumber);
      this.showDeviationIntervalCheck = new GCheckBox(UIManager.getStrings().get(2150), this.palette.showDeviationInterval);
      this.showTrackerTimeCheck = new GCheckBox(UIManager.getStrings().get(2151), this.palette.showTrackerTime);
      this.okButton = GButton.newInstanceOK(this);
      this.saveDefaultButton = GButton.newInstance(UIManager.getStrings().get(2152), null, this, null, false);
      this.cancelButton = GButton.newInstanceCancel(this);
      // The dialog itself is the chooser's listener, so the chooser's OK and cancel commands reach
      // actionPerformed.
      this.colorChooser = new RouteDialog(this, UIManager.getStrings().get(373), false, true, this);
   }

   @Override
   protected void layoutComponents() {
      super.layoutComponents();
      GComponent body = new GComponent(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.gridy = 0;
      c.anchor = GridBagConstraints.LINE_START;
      c.insets = new Insets(2, 5, 2, 5);
      // This row's swatch is index 0, the gridColor that getBorderColor returns.
      addRow(body, c, 2136, this.gridColumnsSpinner, this.gridRowsSpinner, this.colorPanels[0]);
      addRow(body, c, 2137, this.refreshTimeSpinner);
      addRow(body, c, 2139, this.colorPanels[1]);
      // The route font sits with index 2 (route colour); the next row pairs the summary font with
      // index 3 (summary colour).
      addRow(body, c, 2140, fontRow(0), this.colorPanels[2]);
      addRow(body, c, 2141, fontRow(1), this.colorPanels[3]);
      addRow(body, c, 2142, this.leftRatioSpinner, this.bottomRatioSpinner, this.colorPanels[4]);
      addRow(body, c, 2144, this.trackWidthSpinner, this.colorPanels[5]);
      // Zone begin/end width, its colour (index 6), its font and its font colour (index 7); the
      // zone row below repeats this with indexes 8 and 9.
      addRow(body, c, 2145, this.zoneBeginEndWidthSpinner, this.colorPanels[6], fontRow(2), this.colorPanels[7]);
      addRow(body, c, 2146, this.zoneWidthSpinner, this.colorPanels[8], fontRow(3), this.colorPanels[9]);
      // Tracker background (10), side (11), font and font colour (16); the last row holds the
      // ahead, reported, behind and delayed colours, indexes 12 to 15.
      addRow(body, c, 2147, this.colorPanels[10], this.colorPanels[11], fontRow(4), this.colorPanels[16]);
      addRow(body, c, 2148, this.colorPanels[12], this.colorPanels[13], this.colorPanels[14], this.colorPanels[15]);
      c.gridx = 0;
      // Spanning six columns lets each checkbox run across the columns of the rows above, which
      // use at most five (a caption and four controls).
      c.gridwidth = 6;
      body.add(this.showAutoGovNumberCheck, c);
      c.gridy++;
      body.add(this.showDeviationIntervalCheck, c);
      c.gridy++;
      body.add(this.showTrackerTimeCheck, c);

      GridBagConstraints d = new GridBagConstraints();
      d.gridx = 0;
      d.gridy = 0;
      d.gridwidth = 3;
      d.weightx = 1.0D;
      d.weighty = 1.0D;
      d.fill = GridBagConstraints.BOTH;
      d.insets = new Insets(5, 5, 5, 5);
      this.add(new GScrollPane(body), d);
      d.gridy++;
      d.gridwidth = 1;
      d.weighty = 0.0D;
      d.fill = GridBagConstraints.NONE;
      d.anchor = GridBagConstraints.LINE_END;
      // The save-default button keeps weightx 1 with a LINE_END anchor, so it absorbs the spare
      // width and all three buttons sit at the right edge.
      this.add(this.saveDefaultButton, d);
      d.gridx++;
      d.weightx = 0.0D;
      this.add(this.okButton, d);
      d.gridx++;
      this.add(this.cancelButton, d);
   }

   private GComponent fontRow(int index) {
      // Packs a font's three controls into one panel so the font takes a single cell in its row.
      GComponent row = new GComponent(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(0, 0, 0, 2);
      for (Object control : this.fontControls[index]) {
         row.add((java.awt.Component)control, c);
      }
      return row;
   }

   private void addRow(GComponent body, GridBagConstraints c, int captionId, java.awt.Component... controls) {
      // Resets the column and width left by the previous row, puts the caption from the string
      // table in column 0 and each control in the next column, then moves down one row. For
      // example, the grid row fills columns 0 to 3.
      c.gridx = 0;
      c.gridwidth = 1;
      body.add(GLabel.newInstance(UIManager.getStrings().get(captionId)), c);
      for (java.awt.Component control : controls) {
         c.gridx++;
         body.add(control, c);
      }
      c.gridy++;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Buttons are matched by source first; any other event is checked for the colour chooser's
      // commands.
      if (e.getSource().equals(this.okButton)) {
         hideDialog("ACTION_OK");
      } else if (e.getSource().equals(this.saveDefaultButton)) {
         hideDialog(ACTION_OK_AND_SAVE_DEFAULT);
      } else if (e.getSource().equals(this.cancelButton)) {
         hideDialog("ACTION_CANCEL");
      } else if ("OK_ACTION_COLORCHOOSE".equals(e.getActionCommand())) {
         Color color = this.colorChooser.getColor();
         // While colorTarget is still -1, before any swatch click, the default branch writes
         // nothing and the repaint below is skipped.
         switch (this.colorTarget) {
         case 0: this.gridColor = color; break;
         case 1: this.backgroundColor = color; break;
         case 2: this.headerColor = color; break;
         case 3: this.headerForeground = color; break;
         case 4: this.borderColor = color; break;
         case 5: this.linkColor = color; break;
         case 6: this.markerColor = color; break;
         case 7: this.labelColor = color; break;
         case 8: this.shadowColor = color; break;
         case 9: this.textColor = color; break;
         case 10: this.rowBackground = color; break;
         case 11: this.rowBorderColor = color; break;
         case 12: this.alertColor = color; break;
         case 13: this.highlightColor = color; break;
         case 14: this.selectionColor = color; break;
         case 15: this.foregroundColor = color; break;
         case 16: this.headerBackground = color; break;
         default: break;
         }
         if (this.colorTarget >= 0) {
            this.colorPanels[this.colorTarget].repaint();
         }
         this.colorChooser.hideDialog();
      } else if ("CANCEL_ACTION_COLORCHOOSE".equals(e.getActionCommand())) {
         this.colorChooser.hideDialog();
      }
   }

   private Font getFont(int index) {
      JComboBox family = (JComboBox)this.fontControls[index][0];
      int size = ((Number)((JSpinner)this.fontControls[index][1]).getValue()).intValue();
      boolean bold = ((GCheckBox)this.fontControls[index][2]).isSelected();
      // Only bold is kept: the style is either BOLD or PLAIN, so an italic font comes back
      // upright.
      return new Font((String)family.getSelectedItem(), bold ? Font.BOLD : Font.PLAIN, size);
   }

   private int intValue(JSpinner spinner) {
      return ((Number)spinner.getValue()).intValue();
   }

   /**
    * Width is the column count and height the row count, both read from the spinners at call time.
    */
   public Dimension getGridSize() {
      return new Dimension(intValue(this.gridColumnsSpinner), intValue(this.gridRowsSpinner));
   }

   /**
    * Colour getters return the fields, which swatch clicks may have changed even when the dialog
    * was cancelled. Whether to apply them according to the closing action is left to the caller.
    */
   public Color getBorderColor() {
      return this.gridColor;
   }

   public Color getBackgroundColor() {
      return this.backgroundColor;
   }

   /**
    * Like the other spinner and checkbox getters, this reads the control's current value, so it
    * reflects what was shown when the dialog closed.
    */
   public int getRefreshTime() {
      return intValue(this.refreshTimeSpinner);
   }

   /**
    * Font getters build a new Font from the controls at the given index on each call.
    */
   public Font getRouteFont() {
      return getFont(0);
   }

   public Color getRouteColor() {
      return this.headerColor;
   }

   public Font getSummaryFont() {
      return getFont(1);
   }

   public Color getSummaryColor() {
      return this.headerForeground;
   }

   public double getLeftRatio() {
      return ((Number)this.leftRatioSpinner.getValue()).doubleValue();
   }

   public double getBottomRatio() {
      return ((Number)this.bottomRatioSpinner.getValue()).doubleValue();
   }

   public Color getNeutralColor() {
      return this.borderColor;
   }

   public int getTrackWidth() {
      return intValue(this.trackWidthSpinner);
   }

   public Color getTrackColor() {
      return this.linkColor;
   }

   public int getZoneBeginEndWidth() {
      return intValue(this.zoneBeginEndWidthSpinner);
   }

   public Color getZoneBeginEndColor() {
      return this.markerColor;
   }

   public Font getZoneBeginEndFont() {
      return getFont(2);
   }

   public Color getZoneBeginEndFontColor() {
      return this.labelColor;
   }

   public int getZoneWidth() {
      return intValue(this.zoneWidthSpinner);
   }

   public Color getZoneColor() {
      return this.shadowColor;
   }

   public Font getZoneFont() {
      return getFont(3);
   }

   public Color getZoneFontColor() {
      return this.textColor;
   }

   public Color getTrackerBackgroundColor() {
      return this.rowBackground;
   }

   public Color getTrackerSideColor() {
      return this.rowBorderColor;
   }

   public Color getAheadColor() {
      return this.alertColor;
   }

   public Color getReportedColor() {
      return this.highlightColor;
   }

   public Color getBehindColor() {
      return this.selectionColor;
   }

   public Color getDelayedColor() {
      return this.foregroundColor;
   }

   public Font getTrackerFont() {
      return getFont(4);
   }

   public Color getTrackerFontColor() {
      return this.headerBackground;
   }

   /**
    * The checkboxes start from the palette's showAutoGovNumber, showDeviationInterval and
    * showTrackerTime values.
    */
   public boolean isTrackerShowAutoGovNumber() {
      return this.showAutoGovNumberCheck.isSelected();
   }

   public boolean isTrackerShowDeviationInterval() {
      return this.showDeviationIntervalCheck.isSelected();
   }

   public boolean isTrackerShowTrackerTime() {
      return this.showTrackerTimeCheck.isSelected();
   }
}

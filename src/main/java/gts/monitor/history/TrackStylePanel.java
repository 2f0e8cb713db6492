/*
 * Floating panel for editing how a device's history track is drawn: line colours, transparency,
 * event and stop flags, excess-speed and alarm-sensor marks. A PROP_SELECT_DEVICE_HISTORY property
 * change gives it the device, and it copies that track's settings into its controls; each later
 * control change is written straight back into the track. Checkbox and counter changes repaint the
 * tracks through one pending 300 ms RepaintTimer. Colour picks share one ColorChooserDialog, and
 * selectedIndex records which colour is being edited between the click that opens it and the OK
 * command that applies it. The panel hides itself when the pointer leaves it, but setVisible is
 * ignored while a dialog it opened is pending.
 */
package gts.monitor.history;

import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.GTitledBorder;
import gts.common.catalog2.ColorChooserDialog;
import gts.common.device.Device;
import app.monitor.MainMonitorPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Панель стиля отображения трэков
 */

public class TrackStylePanel extends GComponent implements ActionListener, MouseListener, PropertyChangeListener {

    /**
     * Look-and-feel values read once in the static block. Each stays null when its UIManager key
     * is missing or holds another type, and the constructor then keeps the component defaults.
     */
    private static Border panelBorder = null;
    private static Color panelBackground = null, topBackground = null;

    static {
        Object o = UIManager.get ("GFloatPanel.border");
        if (o != null && o instanceof Border)
            panelBorder = (Border)o;
        o = UIManager.get ("GFloatPanel.background");
        if (o != null && o instanceof Color)
            panelBackground = (Color)o;
        // topBackground is used only for the title strip built in the constructor.
        o = UIManager.get ("GFloatPanel.topBackground");
        if (o != null && o instanceof Color)
            topBackground = (Color)o;
    }

    /**
     * Gives the selected device and repaints the tracks; it is package-visible so RepaintTimer can
     * reach it.
     */
    MainMonitorPanel monitor;
    /**
     * Set when the pointer leaves the panel and cleared when it enters; while it is set, paint
     * draws the buffer with the ALPHA_95 composite.
     */
    private boolean faded = false;
    /**
     * Device whose track is being edited. It is null until the first device-selection event, and
     * while it is null, control changes are not stored and the swatches show the HistoryTrack
     * templates.
     */
    Device device = null;
    /**
     * Which colour the chooser edits: 0 is the track line, 1 the work line, 2 the selected line.
     * mouseClicked sets it and the OK command reads it.
     */
    private int selectedIndex = 0;

    private ColorChooserDialog colorChooser = null;
    private GComponent lineColorBox, workColorBox, selectedColorBox, optionsPanel;
    private GCheckBox transparentCheck, eventsCheck, stopsCheck, excessSpeedCheck, alarmSensorsCheck;
    private GCounter timeStopCounter, excessSpeedCounter;

    /**
     * At most one pending repaint timer; it is package-visible so RepaintTimer can clear it when
     * it fires or finishes.
     */
    GThread repaintTimer = null;
    /**
     * True from a click on a swatch until the next mouse enter or exit on the panel; while true,
     * setVisible calls are dropped so the panel does not hide under its own dialog.
     */
    private boolean colorDialogOpen = false;

    public TrackStylePanel(MainMonitorPanel monitor) {
        this.monitor = monitor;
        super (new GridBagLayout());
        if ( panelBorder != null )
            setBorder (panelBorder);
        if ( panelBackground != null )
            setBackground (panelBackground);
        // One chooser serves all three swatches; it is given this panel, and actionPerformed
        // handles the OK_ACTION_COLORCHOOSE and CANCEL_ACTION_COLORCHOOSE commands.
        colorChooser = new ColorChooserDialog
                (gts.common.UIManager.getStrings ().get (Integer.valueOf (495)),
                        false, true, this);
        // Each swatch has this panel as its mouse listener, so a click on it reaches mouseClicked.
        lineColorBox = new LineColorSelect (this);
        lineColorBox.setToolTipText (gts.common.UIManager.getStrings ().get (487));
        lineColorBox.setPreferredSize (new Dimension (13, 13));
        lineColorBox.addMouseListener (this);
        transparentCheck = new GCheckBox (gts.common.UIManager.getStrings ().get (Integer.valueOf (155)));
        transparentCheck.addActionListener (this);
        workColorBox = new WorkLineColorSelect (this);
        workColorBox.setToolTipText (gts.common.UIManager.getStrings ().get (1586));
        workColorBox.setPreferredSize (new Dimension (13, 13));
        workColorBox.addMouseListener (this);
        eventsCheck = new GCheckBox (gts.common.UIManager.getStrings ().get (Integer.valueOf (404)));
        eventsCheck.setToolTipText (gts.common.UIManager.getStrings ().get (489));
        eventsCheck.addActionListener (this);
        stopsCheck = new GCheckBox (gts.common.UIManager.getStrings ().get (Integer.valueOf (490)));
        stopsCheck.setToolTipText (gts.common.UIManager.getStrings ().get (491));
        stopsCheck.addActionListener (this);
        // This panel listens to the counter; actionPerformed matches it as the event source and
        // stores the minimum stop time.
        timeStopCounter = new GCounter (0, 999, 5,
                gts.common.UIManager.getStrings ().get (Integer.valueOf (492)), this);
        timeStopCounter.setPreferredSize (new Dimension (60, 0));
        selectedColorBox = new SelectedLineColorSelect (this);
        selectedColorBox.setToolTipText (gts.common.UIManager.getStrings ().get (596));
        selectedColorBox.setPreferredSize (new Dimension (13, 13));
        selectedColorBox.addMouseListener (this);
        excessSpeedCheck = new GCheckBox (gts.common.UIManager.getStrings ().get (Integer.valueOf (120)));
        excessSpeedCheck.setToolTipText (gts.common.UIManager.getStrings ().get (576));
        excessSpeedCheck.addActionListener (this);
        excessSpeedCounter = new GCounter (1, 500, 1, 130,
                gts.common.UIManager.getStrings ().get (Integer.valueOf (122)), this);
        excessSpeedCounter.setPreferredSize (new Dimension (70, 0));
        alarmSensorsCheck = new GCheckBox (gts.common.UIManager.getStrings ().get (Integer.valueOf (789)));
        alarmSensorsCheck.setToolTipText (gts.common.UIManager.getStrings ().get (790));
        alarmSensorsCheck.addActionListener (this);

        // Row one holds the track-line swatch, its label and the transparency checkbox, placed
        // left to right by advancing gridx.
        GComponent gcBase = new GComponent (new GridBagLayout ());
        GridBagConstraints gbcBase = new GridBagConstraints ();
        gbcBase.gridx = 0;
        gbcBase.gridy = 0;
        gbcBase.insets = new Insets (0, 0, 0, 0);
        gcBase.add (lineColorBox, gbcBase);
        gbcBase.gridx++;
        gbcBase.insets = new Insets (0, 5, 0, 0);
        gcBase.add (GLabel.newInstance (gts.common.UIManager.getStrings ()
                .get (Integer.valueOf (397))), gbcBase);
        gbcBase.gridx++;
        gcBase.add (transparentCheck, gbcBase);
        // Work-line swatch row; it stays hidden until propertyChange finds that getAgroOrder on
        // the selected track is non-null.
        optionsPanel = new GComponent (new GridBagLayout ());
        optionsPanel.setVisible (false);
        GridBagConstraints gbcWorking = new GridBagConstraints ();
        gbcWorking.gridx = 0;
        gbcWorking.gridy = 0;
        gbcWorking.insets = new Insets (0, 0, 0, 0);
        optionsPanel.add (workColorBox, gbcWorking);
        gbcWorking.gridx++;
        gbcWorking.insets = new Insets (0, 5, 0, 0);
        optionsPanel.add (GLabel.newInstance (gts.common.UIManager.getStrings ()
                .get (Integer.valueOf (1585))), gbcWorking);

        GComponent gcEvents = new GComponent (new GridBagLayout ());
        GridBagConstraints gbcEvents = new GridBagConstraints ();
        gbcEvents.gridx = 0;
        gbcEvents.gridy = 0;
        gbcEvents.insets = new Insets (0, 0, 0, 0);
        gcEvents.add (eventsCheck, gbcEvents);
        // Stops row: checkbox, label and the minimum-stop counter, with 5 px before each cell
        // after the first.
        GComponent gcStops = new GComponent (new GridBagLayout ());
        GridBagConstraints gbcStops = new GridBagConstraints ();
        gbcStops.gridx = 0;
        gbcStops.gridy = 0;
        gbcStops.insets = new Insets (0, 0, 0, 0);
        gcStops.add (stopsCheck, gbcStops);
        gbcStops.gridx++;
        gbcStops.insets = new Insets (0, 5, 0, 0);
        gcStops.add (GLabel.newInstance (gts.common.UIManager.getStrings ()
                .get (Integer.valueOf (494))), gbcStops);
        gbcStops.gridx++;
        gcStops.add (timeStopCounter, gbcStops);

        // Titled group that stacks the selected-line swatch, the excess-speed row and the
        // alarm-sensor checkbox by advancing gridy; only the last cell gets a bottom inset.
        GComponent gcOther = new GComponent (new GridBagLayout ());
        GTitledBorder othBorder = new GTitledBorder
                (gts.common.UIManager.getStrings ().get (Integer.valueOf (788)));
        gcOther.setBorder (othBorder);
        GComponent gcSelected = new GComponent (new GridBagLayout ());
        GridBagConstraints gbcSelected = new GridBagConstraints ();
        gbcSelected.gridx = 0;
        gbcSelected.gridy = 0;
        gbcSelected.insets = new Insets (0, 0, 0, 0);
        gcSelected.add (selectedColorBox, gbcSelected);
        gbcSelected.gridx++;
        gbcSelected.insets = new Insets (0, 5, 0, 0);
        gcSelected.add (GLabel.newInstance (gts.common.UIManager.getStrings ()
                .get (Integer.valueOf (787))), gbcSelected);
        GComponent gcExcessSpeed = new GComponent (new GridBagLayout ());
        GridBagConstraints gbcExcessSpeed = new GridBagConstraints ();
        gbcExcessSpeed.gridx = 0;
        gbcExcessSpeed.gridy = 0;
        gbcExcessSpeed.insets = new Insets (0, 0, 0, 0);
        gcExcessSpeed.add (excessSpeedCheck, gbcExcessSpeed);
        gbcExcessSpeed.gridx++;
        gbcExcessSpeed.insets = new Insets (0, 5, 0, 0);
        gcExcessSpeed.add (GLabel.newInstance (gts.common.UIManager.getStrings ()
                .get (Integer.valueOf (494))), gbcExcessSpeed);
        gbcExcessSpeed.gridx++;
        gcExcessSpeed.add (excessSpeedCounter, gbcExcessSpeed);
        GridBagConstraints gbcOther = new GridBagConstraints ();
        gbcOther.gridx = 0;
        gbcOther.gridy = 0;
        gbcOther.insets = new Insets (5, 5, 0, 5);
        gbcOther.fill = GridBagConstraints.NONE;
        gbcOther.anchor = GridBagConstraints.LINE_START;
        gcOther.add (gcSelected, gbcOther);
        gbcOther.gridy++;
        gcOther.add (gcExcessSpeed, gbcOther);
        gbcOther.gridy++;
        gbcOther.insets = new Insets (5, 5, 5, 5);
        gcOther.add (alarmSensorsCheck, gbcOther);

        // Title strip: a bold caption followed by a GSpaceComponent with weightx 1, which takes
        // the spare width so the caption stays at the left.
        GComponent gcTopPanel = new GComponent (new GridBagLayout ());
        if ( topBackground != null )
            gcTopPanel.setBackground (topBackground);
        GridBagConstraints gbcTopPanel = new GridBagConstraints ();
        gbcTopPanel.gridx = 0;
        gbcTopPanel.gridy = 0;
        gbcTopPanel.insets = new Insets (2, 2, 2, 2);
        gbcTopPanel.fill = GridBagConstraints.BOTH;
        gcTopPanel.add (GLabel.newInstance (gts.common.UIManager.getStrings ()
                .get (Integer.valueOf (786)),
                gts.common.UIManager.getFontDelta (Font.BOLD, 1)), gbcTopPanel);
        gbcTopPanel.gridx++;
        gbcTopPanel.weightx = 1;
        gbcTopPanel.insets = new Insets (0, 0, 0, 0);
        gcTopPanel.add (new GSpaceComponent (), gbcTopPanel);
        // Main column: the title strip is stretched horizontally, while later rows keep their
        // preferred size, anchored at the line start, and only the last row gets a bottom inset.
        GridBagConstraints gbcMain = new GridBagConstraints ();
        gbcMain.gridx = 0;
        gbcMain.gridy = 0;
        gbcMain.weightx = 1;
        gbcMain.insets = new Insets (0, 0, 0, 0);
        gbcMain.fill = GridBagConstraints.HORIZONTAL;
        add (gcTopPanel, gbcMain);
        gbcMain.gridy ++;
        gbcMain.weightx = 0;
        gbcMain.insets = new Insets (5, 5, 0, 5);
        gbcMain.fill = GridBagConstraints.NONE;
        gbcMain.anchor = GridBagConstraints.LINE_START;
        add (gcBase, gbcMain);
        gbcMain.gridy ++;
        add (optionsPanel, gbcMain);
        gbcMain.gridy ++;
        add (gcEvents, gbcMain);
        gbcMain.gridy ++;
        add (gcStops, gbcMain);
        gbcMain.gridy ++;
        gbcMain.insets = new Insets (5, 5, 5, 5);
        add (gcOther, gbcMain);
        // Listening on the panel itself drives the fade and auto-hide in mouseEntered and
        // mouseExited; clicks on the panel body match no swatch and are ignored.
        addMouseListener (this);
    }

    //region Action handlers
    public void actionPerformed (ActionEvent event) {
        // Track settings change only when there is a device; without one, checkbox and counter
        // edits stay in the controls and are not stored. Each branch writes one setting and
        // batches the repaint through scheduleRepaint.
        if ( device != null ) {
            if ( event.getSource ().equals (transparentCheck) ) {
                device.getHistoryTrack ().setLineTransparent (transparentCheck.isSelected ());
                scheduleRepaint ();
            } else if ( event.getSource ().equals (stopsCheck) ) {
                device.getHistoryTrack ().setShowStopsFlags (stopsCheck.isSelected ());
                scheduleRepaint ();
            } else if ( event.getSource ().equals (eventsCheck) ) {
                device.getHistoryTrack ().setShowEventsFlags (eventsCheck.isSelected ());
                scheduleRepaint ();
            } else if ( event.getSource ().equals (timeStopCounter) ) {
                device.getHistoryTrack ().setTimeStopMin (timeStopCounter.getValue ());
                scheduleRepaint ();
            } else if ( event.getSource ().equals (excessSpeedCheck) ) {
                device.getHistoryTrack ().setShowExcessSpeed (excessSpeedCheck.isSelected ());
                scheduleRepaint ();
            } else if ( event.getSource ().equals (excessSpeedCounter) ) {
                device.getHistoryTrack ().setExcessSpeedMin (excessSpeedCounter.getValue ());
                scheduleRepaint ();
            } else if ( event.getSource ().equals (alarmSensorsCheck) ) {
                device.getHistoryTrack ().setShowAlarmStateSensors (alarmSensorsCheck.isSelected ());
                scheduleRepaint ();
            }
        }

        switch (event.getActionCommand ()) {
            // OK from the chooser: the colour goes to the slot recorded in selectedIndex, and the
            // matching swatch background is set to it.
            case "OK_ACTION_COLORCHOOSE":
                if ( device != null ) {
                    switch (selectedIndex) {
                        case 0:
                            device.getHistoryTrack ().setColorLineStyle (colorChooser.getColor ());
                            // Only the ordinary line colour is also passed to the device's history
                            // recorder.
                            device.getHistoryRecorder ().setColorLineStyle (colorChooser.getColor ());
                            lineColorBox.setBackground (colorChooser.getColor ());
                            break;
                        case 1:
                            device.getHistoryTrack ().setColorLineStyleWork (colorChooser.getColor ());
                            workColorBox.setBackground (colorChooser.getColor ());
                            break;
                        case 2:
                            device.getHistoryTrack ().setColorLineStyleSelected (colorChooser.getColor ());
                            selectedColorBox.setBackground (colorChooser.getColor ());
                            break;
                    }
                    // Colour changes repaint at once instead of through the timer, and only when
                    // the monitor has a map panel.
                    if ( monitor != null && monitor.getMapPanel () != null )
                        monitor.repaintHistoryTracks ();
                }
                // The dialog is hidden even when there is no device, so OK still closes it.
                colorChooser.hideDialog ();
                break;
            case "CANCEL_ACTION_COLORCHOOSE":
                colorChooser.hideDialog ();
                break;
        }
    }
    //endregion

    //region Property change handlers

    public void propertyChange (PropertyChangeEvent event) {
        // Other property names are ignored.
        if ( event.getPropertyName ().equals ("PROP_SELECT_DEVICE_HISTORY") ) {
            // If the monitor reports no selected device, device becomes null but the controls keep
            // the previous track's values.
            device = monitor.getSelectedDevice ();
            if ( device != null ) {
                // The work-line row is shown only for tracks that have an agro order.
                optionsPanel.setVisible (device.getHistoryTrack ().getAgroOrder () != null);
                transparentCheck.setSelected (device.getHistoryTrack ().isLineTransparent ());
                stopsCheck.setSelected (device.getHistoryTrack ().isShowStopsFlags ());
                eventsCheck.setSelected (device.getHistoryTrack ().isShowEventsFlags ());
                timeStopCounter.setValue (device.getHistoryTrack ().getTimeStopMin ());
                excessSpeedCheck.setSelected (device.getHistoryTrack ().isShowExcessSpeed ());
                excessSpeedCounter.setValue (device.getHistoryTrack ().getExcessSpeedMin ());
                alarmSensorsCheck.setSelected (device.getHistoryTrack ().isShowAlarmStateSensors ());
            }
        }
    }

    //endregion

    //region Mouse listener

    public void mouseClicked (MouseEvent event) {
        // Only clicks on the three swatches count, because the panel itself also sends clicks
        // here.
        if ( event.getSource ().equals (lineColorBox) ||
                event.getSource ().equals (workColorBox) ||
                event.getSource ().equals (selectedColorBox) ) {
            if ( device != null ) {
                if ( event.getSource ().equals (lineColorBox) ) {
                    // The slot is stored now because OK arrives later as a separate action event;
                    // the chooser is preset to that slot's current colour.
                    selectedIndex = 0;
                    colorChooser.setColor (device.getHistoryTrack ().getLineStyle ().getColor ());
                } else if ( event.getSource ().equals (workColorBox) ) {
                    selectedIndex = 1;
                    colorChooser.setColor (device.getHistoryTrack ().getLineStyleWork ().getColor ());
                } else if ( event.getSource ().equals (selectedColorBox) ) {
                    selectedIndex = 2;
                    colorChooser.setColor (device.getHistoryTrack ().getLineStyleSelected ().getColor ());
                }
                // Set before the dialog opens, so a mouseExited caused by the dialog taking the
                // pointer cannot hide the panel through setVisible.
                colorDialogOpen = true;
                colorChooser.pickColor ();
            } else {
                // Without a device no colour can be edited, so a warning is shown instead; the
                // flag again keeps the panel from hiding behind it.
                colorDialogOpen = true;
                GOptionPane.showDialogWarningOK (gts.common.UIManager.mainFrame, gts.common.UIManager.getStrings ().get (199));
            }
        }
    }
    public void mousePressed (MouseEvent event) {}
    public void mouseReleased (MouseEvent event) {}

    /**
     * Entering clears the fade and the dialog guard; repaint then redraws the panel at full
     * opacity.
     */
    public void mouseEntered (MouseEvent event) {
        faded = false;
        colorDialogOpen = false;
        repaint ();
    }
    /**
     * Exits also come from the swatches, so the point is converted from the event's component into
     * the parent's coordinates, which is where getBounds lives. Moving from the panel into a
     * swatch gives a point inside the bounds, and the panel stays shown. For a panel spanning x 10
     * to 210 in its parent, a point at x 5 is outside and hides it.
     */
    public void mouseExited (MouseEvent event) {
        if ( getParent () != null ) {
            Rectangle rectPanel = getBounds ();
            Point pointPanel = SwingUtilities.convertPoint (event.getComponent (), event.getPoint (), getParent ());
            if (! rectPanel.contains (pointPanel)) {
                faded = true;
                setVisible (false);
            }
        }
        // Cleared after the hide attempt, so an exit right after a swatch click leaves the panel
        // shown, and the next exit can hide it.
        colorDialogOpen = false;
    }
    //endregion

    public GCheckBox getLineTransparentBox () {
        return transparentCheck;
    }

    /**
     * Coalesces repaints: the first change creates a 300 ms RepaintTimer, and changes made while
     * it is still registered call resetTimer on it instead of creating another.
     */
    private void scheduleRepaint () {
        if ( repaintTimer == null )
            repaintTimer = new RepaintTimer (this, 300);
        else
            repaintTimer.resetTimer ();
    }

    /**
     * Visibility requests, including the hide in mouseExited, are dropped while colorDialogOpen is
     * set.
     */
    public void setVisible (boolean aFlag) {
        if ( ! colorDialogOpen )
            super.setVisible (aFlag);
    }

    /**
     * Paints through an offscreen buffer taken from the superclass; a missing buffer or one whose
     * size differs from the component marks it stale.
     */
    public void paint (Graphics g) {
        if ( bufferImage == null || bufferImage.getWidth () != getWidth () || bufferImage.getHeight ()
                != getHeight () )
            repaintBuffer ++;
        // The image is fetched from getBufferedImageFromHeap on every paint; if none is available,
        // nothing is drawn.
        bufferImage = getBufferedImageFromHeap ();
        if ( bufferImage == null )
            return;
        // The buffer is re-rendered when buffering is off, or when it is stale and the clip is
        // absent or matches the component size or the parent's visible size; a stale buffer with a
        // smaller clip is drawn as it is.
        if ( (! isPaintBuffer ())
                || (repaintBuffer > 0
                    && (g.getClip () == null
                    || EqualsSizes (g.getClip (), getSize ())
                    || EqualsSizes (g.getClip (), getParentVisibleSize ())) )
        ) {
            if ( repaintBuffer > 0 )
                repaintBuffer = 0;
            Graphics2D gBuffer = bufferImage.createGraphics ();
            gBuffer.setRenderingHints (GComponent.RenderingHints);
            // The incoming clip is copied so the children paint only the requested area into the
            // buffer.
            gBuffer.setClip (g.getClip ());
            super.paint (gBuffer);
            gBuffer.dispose ();
        }

        Graphics2D g2 = (Graphics2D)g;
        // After the pointer has left, the buffer is drawn with the ALPHA_95 composite.
        if ( faded )
            g2.setComposite (GComponent.ALPHA_95);
        g2.drawImage (bufferImage, 0, 0, null);
    }

    /**
     * The pending timer is destroyed and its field cleared before the superclass teardown;
     * RepaintTimer.run checks that field, so a timer that still finishes skips the repaint.
     */
    public void destroy () {
        if ( repaintTimer != null ) {
            repaintTimer.destroy ();
            repaintTimer = null;
        }
        super.destroy ();
    }
}

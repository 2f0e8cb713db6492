/*
 * Builds a strip of five buttons in one GGroupBorder that open the monitor's map settings, map
 * search and LS info frames, switch track following and save the map image to a file. Each of the
 * three frame buttons cycles on repeated clicks: open when hidden, maximize when minimized,
 * otherwise close. The map mode button shows the image matching the viewport's map mode, and
 * changes image only when updateMapModeImage is called. updateSelectedLayer sets the legend layer
 * mode from the popup editor's line and fill buttons while the LS info frame is visible.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GGroupBorder;
import gts.common.UIManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class MapToolbar extends GComponent implements ActionListener
{
    private static final Logger LOGGER = Logger.getLogger("MapSettingControl");

    public static final String CHANGE_MAP_MODE_PROPERTY  = "PROP_CHANGE_MAP_MODE";

    private MainMonitorPanel monitor;

    private GButton mapModeButton;
    private GButton layersButton;
    private GButton saveHistoryButton;
    private GButton lsButton;
    private GButton centerTrackingButton;

    private Image[] mapModeImages;

    public MapToolbar(MainMonitorPanel monitor)
    {

        this.monitor = monitor;
        super(new GridBagLayout());

        // Same images and order as in MapSettingsDialog: the index equals the map mode tested in
        // updateMapModeImage.
        mapModeImages = new Image[3];
        mapModeImages[0] = UIManager.getImages().get("images/131.png");
        mapModeImages[1] = UIManager.getImages().get("images/126.png");
        mapModeImages[2] = UIManager.getImages().get("images/136.png");

        // Created without images; updateMapModeImage supplies them, which needs mapModeImages
        // loaded first.
        mapModeButton = new GButton(this, (Image) null, (Image) null, true);
        mapModeButton.setStateChangeable(false);
        mapModeButton.setToolTipText(UIManager.getStrings().get(178));

        updateMapModeImage();

        centerTrackingButton = new GButton(this, UIManager.getImages().get("images/center_tracking.png"),
                UIManager.getImages().get("images/center_tracking.png"), true);
        centerTrackingButton.setStateChangeable(false);
        // The initial state mirrors the monitor's follow flag; a click flips that flag on the
        // monitor.
        centerTrackingButton.setState(monitor.isFollowTrack());
        centerTrackingButton.setToolTipText(UIManager.getStrings().get(2232));

        layersButton = new GButton(this, UIManager.getImages().get("images/125.png"),
                UIManager.getImages().get("images/125.png"), true);
        layersButton.setStateChangeable(false);
        layersButton.setToolTipText(UIManager.getStrings().get(179));

        saveHistoryButton = new GButton(this, UIManager.getImages().get("images/133.png"), UIManager.getImages().get("images/133.png"));
        saveHistoryButton.setToolTipText(UIManager.getStrings().get(201));

        lsButton = new GButton(this, UIManager.getImages().get("images/LS.png"),
                UIManager.getImages().get("images/LS.png"), true);
        lsButton.setStateChangeable(false);
        lsButton.setToolTipText(UIManager.getStrings().get(185));

        GGroupBorder border = new GGroupBorder();
        border.add(mapModeButton);
        border.add(centerTrackingButton);
        border.add(layersButton);
        border.add(saveHistoryButton);
        border.add(lsButton);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weighty = 1;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        add(border, c);

    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource().equals(mapModeButton))
        {
            // Three way cycle: hidden opens it, minimized restores it, visible closes it.
            if(!monitor.getMapSettingsFrame().isVisible())
                monitor.getMapSettingsFrame().open();
            else if(monitor.getMapSettingsFrame().isMinimized())
                monitor.getMapSettingsFrame().maximize();
            else
                monitor.getMapSettingsFrame().close();
        }
        else if(e.getSource().equals(centerTrackingButton))
        {
            monitor.setFollowTrack(!monitor.isFollowTrack());
        }
        else if(e.getSource().equals(layersButton))
        {
            if(!monitor.getMapSearchFrame().isVisible())
                monitor.getMapSearchFrame().open();
            else if(monitor.getMapSearchFrame().isMinimized())
                monitor.getMapSearchFrame().maximize();
            else
                monitor.getMapSearchFrame().close();
        }
        else if(e.getSource().equals(saveHistoryButton))
        {
            // Relative path, so the file lands in the working directory and each save overwrites
            // the previous one.
            File file = new File("history.png");

            try
            {
                // Forces a repaint of the buffer so the saved PNG shows the current map.
                monitor.getMapPanel().repaintBufferForce();
                ImageIO.write(monitor.getMapPanel().getBufferImage(), "png", file);

                // Fired only after a successful write, passing the saved file as the new value.
                UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE", null, file);
            }
            catch (Exception ex)
            {
                // Any failure, in the repaint or the write, is only logged; no event is fired and
                // nothing reaches the user from this code.
                LOGGER.log(Level.WARNING, String.format("Error writing file \"%s\": ", file.getName()), ex);
            }
        }
        else if(e.getSource().equals(lsButton))
        {
            if(!monitor.getLsInfoFrame().isVisible())
                monitor.getLsInfoFrame().open();
            else if(monitor.getLsInfoFrame().isMinimized())
                monitor.getLsInfoFrame().maximize();
            else
                monitor.getLsInfoFrame().close();
            // Runs after the toggle so the legend mode reflects the frame's new visibility.
            updateSelectedLayer();
        }
    }

    public void updateMapModeImage()
    {
        // A mode outside 0 to 2 matches no case and leaves the current image in place.
        switch (monitor.getViewport().getMapMode())
        {
            case 0:
                mapModeButton.setImg(mapModeImages[0], mapModeImages[0]);
                break;
            case 1:
                mapModeButton.setImg(mapModeImages[1], mapModeImages[1]);
                break;
            case 2:
                mapModeButton.setImg(mapModeImages[2], mapModeImages[2]);
                break;
        }
    }

    public void updateSelectedLayer()
    {
        if(monitor.getLsInfoFrame().isVisible())
        {
            // -1 means no layer is selected
            int index = -1;

            // The line button is tested first, so when both line and fill are on the mode is 0;
            // with neither on it stays -1.
            if(index == -1)
                index = monitor.getPopupEditor().getLineButton().isState() ? 0 : -1;
            if(index == -1)
                index = monitor.getPopupEditor().getFillButton().isState() ? 1 : -1;

            monitor.getMapPanel().getLegendLayer().setMode(index);
        }
        else monitor.getMapPanel().getLegendLayer().setMode(-1);
    }

    public GButton getMapModeButton()
    {
        return mapModeButton;
    }

    public GButton getCenterTrackingButton()
    {
        return centerTrackingButton;
    }

    public GButton getLayersButton()
    {
        return layersButton;
    }

    public GButton getLsButton()
    {
        return lsButton;
    }
}

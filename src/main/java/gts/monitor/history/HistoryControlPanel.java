/*
 * Builds a row of four image buttons (back, refresh, play/pause, forward) inside a group border
 * and turns their clicks into calls on the monitor panel. The panel is the one ActionListener
 * given to every button, so actionPerformed tells them apart by event source. Back, forward and
 * play/pause drive the monitor's history tracker, and refresh calls the monitor's clearAgroOrder.
 * A click does not change the play button's icon; a caller must run updatePlayButton after the
 * tracker's running state changes.
 */
package gts.monitor.history;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GGroupBorder;
import gts.common.UIManager;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HistoryControlPanel extends GComponent implements ActionListener {

    private GButton backButton;
    private GButton forwardButton;
    private GButton playButton;
    private GButton refreshButton;

    /**
     * Both images are loaded once in buildUi, and updatePlayButton swaps the play button between
     * them.
     */
    private Image playImage;
    private Image pauseImage;

    /**
     * Owner whose history tracker and clearAgroOrder the buttons act on; it must be set before any
     * click arrives.
     */
    private MainMonitorPanel monitorContext;

    public HistoryControlPanel(MainMonitorPanel monitorContext) {
        this.monitorContext = monitorContext;
        super(new GridBagLayout());
        buildUi();
    }

    /**
     * Constructs the user interface.
     */
    private void buildUi() {
        // Clears earlier children so a repeated build does not stack a second button group.
        removeAll();
        playImage = UIManager.getImages().get("images/play.png");
        pauseImage = UIManager.getImages().get("images/pause.png");
        backButton = new GButton(this, UIManager.getImages().get( ("images/backward.png")), UIManager.getImages().get( ("images/backward.png")));
        backButton.setToolTipText(UIManager.getStrings().get(233));
        playButton = new GButton(this, playImage, playImage);
        playButton.setToolTipText(UIManager.getStrings().get(234));
        forwardButton = new GButton(this, UIManager.getImages().get( ("images/forward.png")),
                                  UIManager.getImages().get( ("images/forward.png")));
        forwardButton.setToolTipText(UIManager.getStrings().get(235));
        refreshButton = new GButton(this, UIManager.getImages().get( ("images/refresh.png")),
                                  UIManager.getImages().get( ("images/refresh.png")));
        refreshButton.setToolTipText(UIManager.getStrings().get(236));
        // The order of these add calls sets the on-screen order: back, refresh, play, forward.
        GGroupBorder pnl = new GGroupBorder();
        pnl.add(backButton);
        pnl.add(refreshButton);
        pnl.add(playButton);
        pnl.add(forwardButton);

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // A weighty of 1 with BOTH fill lets the group stretch to the panel's full height.
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        gc.fill = GridBagConstraints.BOTH;
        add(pnl, gc);
    }

    public GButton getRefreshButton() {
        return refreshButton;
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(refreshButton)) {
            monitorContext.clearAgroOrder();
        } else if(e.getSource().equals(playButton)) {
            togglePlay();
        } else if(e.getSource().equals(backButton)) {
            monitorContext.getHistoryTracker().previous();
        } else if(e.getSource().equals(forwardButton)) {
            monitorContext.getHistoryTracker().next();
        }

    }

    /**
     * Toggles between playing and pausing.
     */
    private void togglePlay() {
        if(!monitorContext.getHistoryTracker().isRunning()) {
            monitorContext.getHistoryTracker().play();
        } else {
            monitorContext.getHistoryTracker().pause();
        }
    }

    public void updatePlayButton() {
        // Shows the pause icon while the tracker reports running and the play icon otherwise, so a
        // paused tracker shows play again.
        if(monitorContext.getHistoryTracker().isRunning()) {
            playButton.setImg(pauseImage, pauseImage);
        } else {
            playButton.setImg(playImage, playImage);
        }
    }
}

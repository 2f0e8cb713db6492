/*
 * Edits a BBXVideo in place through five counters and a checkbox laid out on one shared
 * GridBagConstraints. The constructor bounds each counter by the design model's screen size and
 * clamps the video's current values into those bounds. On OK, actionPerformed copies the counter
 * values back into the video and then notifies the listener. Cancel only hides the dialog and
 * leaves the video untouched.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXVideo;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.common.UIManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

/**
 * Dialog of the back panel's video: position and size on the screen, volume and whether it is
 * shown. OK writes the values into the video and reports ACTION_BXVIDEO_CHANGE.
 */
class VideoSettingsDialog extends GDialogPanel implements ActionListener {
    final ControllerDesignerPanel owner;
    private final BBXVideo video;
    private final ActionListener listener;

    private final GCounter xCounter;
    private final GCounter yCounter;
    private final GCounter widthCounter;
    private final GCounter heightCounter;
    private final GCounter volumeCounter;
    private final GCheckBox showBox;
    private final GButton okButton;
    private final GButton cancelButton;
    /**
     * Shared by every addRow call and the button placement, so gridy carries the current row from
     * one call to the next.
     */
    private final GridBagConstraints gbc = new GridBagConstraints();

    VideoSettingsDialog(ControllerDesignerPanel owner, BBXVideo video, ActionListener listener) {
        this.owner = owner;
        this.video = video;
        this.listener = listener;
        super(new GridBagLayout());
        // Only the pieces at indices 2 to 5 of this "::"-separated caption string are used, for x,
        // y, width and height.
        String[] captions = UIManager.getStrings().get(996).split("::");

        int screenWidth = Math.max(1, owner.designModel.screenWidth);
        int screenHeight = Math.max(1, owner.designModel.screenHeight);
        // Stored values outside the counter's range start at the nearest edge: with a screen width
        // of 1920, x = -5 starts at 0 and x = 2000 at 1919.
        xCounter = new GCounter(0, screenWidth - 1, Math.min(Math.max(0, video.x), screenWidth - 1));
        yCounter = new GCounter(0, screenHeight - 1, Math.min(Math.max(0, video.y), screenHeight - 1));
        widthCounter = new GCounter(1, screenWidth, Math.min(Math.max(1, video.width), screenWidth));
        heightCounter = new GCounter(1, screenHeight, Math.min(Math.max(1, video.height), screenHeight));
        volumeCounter = new GCounter(0, 100, Math.min(Math.max(0, video.volume), 100));
        showBox = new GCheckBox(UIManager.getStrings().get(1946), video.show);
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        addRow(captions[2], xCounter);
        addRow(captions[3], yCounter);
        addRow(captions[4], widthCounter);
        addRow(captions[5], heightCounter);
        addRow(UIManager.getStrings().get(2323), volumeCounter);
        addRow("", showBox);
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        // Both buttons go into the same cell at the row after the last field, anchored to the line
        // end. OK's right inset is the cancel button's width plus 20, so OK sits just left of
        // Cancel instead of under it.
        gbc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gbc);
        gbc.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, gbc);
    }

    /**
     * Puts a right-aligned label in column 0 and the field in column 1, then moves to the next
     * row. An empty caption gives an empty label without the colon.
     */
    private void addRow(String caption, Component field) {
        gbc.gridx = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(caption.isEmpty() ? "" : caption + ":", SwingConstants.RIGHT), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(field, gbc);
        gbc.gridy++;
    }

    public BBXVideo getVideo() {
        return video;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(okButton)) {
            // The size is cut at the screen's edge.
            video.x = xCounter.getValue();
            video.y = yCounter.getValue();
            // With a screen width of 1920, x = 1800 and a chosen width of 400, the stored width
            // becomes 1920 - 1800 = 120.
            video.width = Math.min(widthCounter.getValue(), owner.designModel.screenWidth - video.x);
            video.height = Math.min(heightCounter.getValue(), owner.designModel.screenHeight - video.y);
            video.volume = volumeCounter.getValue();
            video.show = showBox.isSelected();
            listener.actionPerformed(new ActionEvent(this, 0, "ACTION_BXVIDEO_CHANGE"));
        } else if (e.getSource().equals(cancelButton)) {
            hideDialog();
        }
    }
}

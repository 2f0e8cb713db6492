/*
 * Builds the monitor window's title row. It holds a mode button panel on the left, a stretching
 * toolbar with the events button, a busy loader, and buttons for settings, about, minimize,
 * maximize and exit. actionPerformed routes clicks by event source to the events panel, the
 * settings frame, UIManager frame calls or a PROP_FRAME_CHANGE_STATE property event. A double
 * click on the bar fires that same event, and a press and drag on the bar moves the main frame
 * while FrameMaximized is false. updateMaximizeIcon and updateEventsVisibility re-read the setting
 * and the session each time they are called.
 */
package app.monitor;

import app.MainGTS;
import app.Resources;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLoader;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.ColoredPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

public class TitleBar extends ColoredPanel implements ActionListener, MouseListener, MouseMotionListener {
	private ModeButtonPanel leftPanel;
	private GButton eventsButton;
	private GButton toggleButton;
	private GButton aboutButton;
	private GButton minimizeButton;
	private GButton maximizeButton;
	private GButton exitButton;
	private GLoader loader;
	private MainMonitorPanel mainFrame;
	private Point dragStart;
	private boolean dragging;

	public TitleBar(final MainMonitorPanel mainFrame, int style) {
		this.mainFrame = mainFrame;
		super(new GridBagLayout(), style);
		eventsButton = new GButton(this, UIManager.getImages().get("images/event_24.png"), UIManager.getImages().get("images/event_24.png"));
		eventsButton.setFont(UIManager.getFontDelta(2, Font.BOLD));
		eventsButton.setPaintBorderForText(false);
		eventsButton.setText(UIManager.getStrings().get(483));
		eventsButton.setToolTipText(UIManager.getStrings().get(132));
		toggleButton = new GButton(this, UIManager.getImages().get("images/134.png"), UIManager.getImages().get("images/134.png"), true);
		toggleButton.setToolTipText(UIManager.getStrings().get(182));
		aboutButton = new GButton(this, UIManager.getImages().get("images/about.png"), UIManager.getImages().get("images/about.png"));
		// The about tooltip formats string 4 with the saved Version value, or an empty one if
		// absent, and escapes it before wrapping it in html tags.
		aboutButton.setToolTipText(String.format("<html>%s</html>", CommonUtils.escapeHtml(String.format(UIManager.getStrings().get(4), UIManager.settings.getString("Version", "")))));
		minimizeButton = new GButton(this, UIManager.getImages().get("images/minimized.png"), UIManager.getImages().get("images/minimized.png"));
		minimizeButton.setToolTipText(UIManager.getStrings().get(5));
		maximizeButton = new GButton(this, UIManager.getImages().get("images/window.png"), UIManager.getImages().get("images/window.png"));
		exitButton = new GButton(this, UIManager.getImages().get("images/exit.png"), UIManager.getImages().get("images/exit.png"));
		exitButton.setToolTipText(UIManager.getStrings().get(6));
		leftPanel = new ModeButtonPanel(mainFrame);
		// The events button is the toolbar's first child, so ToolbarPanel puts it at column 0.
		GComponent panel = new ToolbarPanel(this, new GridBagLayout());
		panel.add(eventsButton);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 2, 0, 2);
		loader = new GLoader(26, CommonUtils.roundTo(3.25, 2), Resources.LOADER_COLOR, Color.DARK_GRAY);
		// The loader starts visible only if the main panel already reports a busy count above
		// zero.
		loader.setVisible(mainFrame.getBusyCount() > 0);
		constraints.gridx = 0;
		constraints.gridy = 0;
		add(leftPanel, constraints);
		constraints.gridx++;
		// The toolbar at column 1 is the only cell with weightx 1, so it absorbs spare width and
		// pushes the loader and buttons to the right edge.
		constraints.weightx = 1.0;
		add(panel, constraints);
		constraints.gridx++;
		constraints.weightx = 0;
		add(loader, constraints);
		constraints.gridx++;
		// The window buttons get a 5 pixel left gap; the exit button also keeps 2 pixels on its
		// right.
		constraints.insets = new Insets(0, 5, 0, 0);
		add(toggleButton, constraints);
		constraints.gridx++;
		add(aboutButton, constraints);
		constraints.gridx++;
		add(minimizeButton, constraints);
		constraints.gridx++;
		add(maximizeButton, constraints);
		constraints.gridx++;
		constraints.insets = new Insets(0, 5, 0, 2);
		add(exitButton, constraints);
		// Both updates read the current state once; later changes to the maximized setting or the
		// session need another call.
		updateMaximizeIcon();
		updateEventsVisibility();
		// The bar listens to its own mouse events for double clicks and dragging.
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void updateMaximizeIcon() {
		// An absent FrameMaximized setting counts as maximized and gives the window icon;
		// otherwise the maximized icon is shown.
		if (UIManager.settings.getBoolean(UIManager.mainFrame.getName() + "FrameMaximized", true)) {
			maximizeButton.setImg(UIManager.getImages().get("images/window.png"), UIManager.getImages().get("images/window.png"));
		} else {
			maximizeButton.setImg(UIManager.getImages().get("images/maximized.png"), UIManager.getImages().get("images/maximized.png"));
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(eventsButton)) {
			mainFrame.getEventsPanel().setVisible(!mainFrame.getEventsPanel().isVisible());
		} else if (e.getSource().equals(minimizeButton)) {
			UIManager.minimizeFrame(null);
		} else if (e.getSource().equals(exitButton)) {
			MainGTS.refresh();
		} else if (e.getSource().equals(toggleButton)) {
			// The settings toggle opens the settings frame when it is hidden and closes it when it
			// is shown.
			if (!mainFrame.getSettingsFrame().isVisible()) {
				mainFrame.getSettingsFrame().open();
			} else {
				mainFrame.getSettingsFrame().close();
			}
		} else if (e.getSource().equals(maximizeButton)) {
			// Both old and new values are null. PropertyChangeSupport still delivers such an
			// event, because it only drops events whose old and new values are equal and non-null.
			UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_STATE", null, null);
		} else if (e.getSource().equals(aboutButton)) {
		}
	}

	public void updateEventsVisibility() {
		RoleSnapshot session = mainFrame.getBroker().getSession();
		// With no session the events button keeps its current visibility.
		if (session != null) {
			eventsButton.setVisible(session.isPopupEventsReceive());
		}
	}

	public GButton getEventsButton() {
		return eventsButton;
	}

	public ModeButtonPanel getLeftPanel() {
		return leftPanel;
	}

	public GLoader getLoader() {
		return loader;
	}

	public GButton getToggleButton() {
		return toggleButton;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only double clicks whose source is the bar itself change the frame state.
		if (e.getSource().equals(this) && e.getClickCount() == 2) {
			UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_STATE", null, null);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		mainFrame.hideFloatingPopups(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), mainFrame));
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// dragStart is kept in the bar's own coordinates, not on screen.
		dragStart = e.getPoint();
		dragging = false;
		// the window can only be dragged by its title bar when it is not maximized
		if (e.getSource().equals(this) && !UIManager.settings.getBoolean(UIManager.mainFrame.getName() + "FrameMaximized", true)) {
			dragging = true;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (dragging) {
			dragging = false;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// The offset is taken between two points in the bar's coordinates, and dragStart is not
		// moved. A press at (40, 10) followed by a drag event at (55, 12) moves the frame by (15,
		// 2).
		if (e.getSource().equals(this) && dragging && dragStart != null) {
			Point dragEnd = e.getPoint();
			// dragVector and dragEnd are one object, so the translate turns the event point into
			// the offset from dragStart.
			Point dragVector = dragEnd;
			dragVector.translate(-dragStart.x, -dragStart.y);
			Point position = UIManager.getLocationMainFrame();
			position.translate(dragVector.x, dragVector.y);
			UIManager.setLocationMainFrame(position);
		}
	}
}

/*
 * Builds the one-row toolbar in a device's map marker tooltip: function buttons, a payment button,
 * an alert button, a heading arrow and a connection icon. The constructor loads 72 direction
 * images, then creates, lays out and configures the components in that order. initialize() is the
 * repeatable refresh: it syncs button states with the device and, when payment display is on,
 * derives a rank and hour count for updateAlert. updateAlert rebuilds the tooltips and the alert
 * button only when either value changed. Subclasses supply the current date used for the hours.
 */
package gts.monitor.map;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GImagePanel;
import gts.client.swing.GSpaceComponent;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.DeviceLinkSnapshot;
import gts.common.device.Device;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract  class MarkerTooltipPanel
		extends GComponent {
	public static final String ACTION_BUTTON0  = "ACTION_BTN0";
	public static final String ACTION_BUTTON1  = "ACTION_BTN1";
	public static final String ACTION_BUTTON2  = "ACTION_BTN2";
	public static final String ACTION_BUTTON3  = "ACTION_BTN3";
	public static final String ACTION_BUTTON4  = "ACTION_BTN4";
	public static final String ACTION_BUTTON5  = "ACTION_BTN5";
	public static final String ACTION_BUTTON6  = "ACTION_BTN6";
	private ActionListener     listener;
	private Device             device;
	private GButton            button0;
	private GButton            button1;
	private GButton            button2;
	private GButton            button3;
	private GButton            button4;
	private GButton            button5;
	private GButton            timeButton;
	private GButton            alertButton;
	/**
	 * Read from settings in initializeComponents; when false, initialize skips all payment
	 * handling and leaves the time and alert buttons as they are.
	 */
	private boolean            paymentVisible;
	private GImagePanel        compassPanel;
	private GImagePanel        connectionPanel;


	/**
	 * Reference time for the payment hour count; a null result makes initialize report rank 0,
	 * which hides the alert button.
	 */
	protected abstract Date currentDate();

	public void initialize() {
		if (this.device == null) {
			return;
		}
		// States are written only when they differ from the device, so repeated refreshes leave
		// matching buttons untouched.
		if (this.button0.isState() != this.device.isTracking()) {
			this.button0.setState(this.device.isTracking());
		}
		if (this.button4.isState() != this.device.getHistoryRecorder().isTracking()) {
			this.button4.setState(this.device.getHistoryRecorder().isTracking());
		}
		// The agro button shows while agro is active or the history recorder holds an agro order.
		// Its tooltip is built only when it turns visible, starting with string 82 when agro is
		// active and string 221 otherwise.
		if (this.device.isAgroActive() || this.device.getHistoryRecorder().getAgroOrder() != null) {
			if (!this.button5.isVisible()) {
				this.button5.setVisible(true);
				final StringBuilder sb = new StringBuilder();
				if (this.device.isAgroActive()) {
					sb.append(UIManager.getStrings().get(Integer.valueOf(82)));
				} else {
					sb.append(UIManager.getStrings().get(Integer.valueOf(221)));
				}
				sb.append(" ").append(UIManager.getStrings().get(Integer.valueOf(2189)));
				this.button5.setToolTipText(sb.toString());
			}
		} else if (this.button5.isVisible()) {
			this.button5.setVisible(false);
		}
		if (this.paymentVisible) {
			this.timeButton.setVisible(this.device.getRecord().getSensorSettings() != null
					&& this.device.getRecord().getSensorSettings().isPayment());
			if (this.timeButton.isVisible()) {
				final Date current = this.currentDate();
				final DeviceLinkSnapshot snapshot = this.device.getRecord().getSensorSettings();
				// Missing time or settings count as rank 0 with no hours, which hides the alert
				// button.
				if (current == null || snapshot == null) {
					this.updateAlert(0, 0);
				} else {
					// whole hours from now until the relevant payment date
					int hours = 0;
					// Only rank 1 gets an hour count: hours until paymentFrom while that date is
					// still ahead, otherwise until paymentTo if set, else 0. Other ranks always
					// pass 0, and integer division truncates, so 54.9 hours gives 54.
					if (snapshot.getRank() == 1) {
						if (snapshot.getPaymentFrom().after(current)) {
							hours = (int) ((snapshot.getPaymentFrom().getTime() - current.getTime()) / 3600000L);
						} else if (snapshot.getPaymentTo() != null) {
							hours = (int) ((snapshot.getPaymentTo().getTime() - current.getTime()) / 3600000L);
						}
					}
					this.updateAlert(this.device.getRecord().getSensorSettings().getRank(), hours);
				}
			}
		}
	}

	private void updateAlert(final int rank, final int hoursLeft) {
		// Unchanged input skips all work; state starts at -1, so the first call always proceeds.
		if (this.state == rank && this.hours == hoursLeft) {
			return;
		}
		// The time button tooltip is string 859, plus a newline and string 871 filled with the
		// device name and the formatted paymentTo when that date exists. The whole text is
		// HTML-escaped and wrapped in html tags.
		this.timeButton.setToolTipText("<html>" + CommonUtils.escapeHtml(UIManager.getStrings().get(Integer.valueOf(859)) + ((this.device.getRecord().getSensorSettings() == null || this.device.getRecord().getSensorSettings().getPaymentTo() == null) ? ""
				: ('\n' + String.format(UIManager.getStrings().get(Integer.valueOf(871)), new Object[]{this.device.getName(), UIManager.dateFormat.format(this.device.getRecord().getSensorSettings().getPaymentTo())})))) + "</html>");
		switch (rank) {
			case 0: {
				this.alertButton.setVisible(false);
				break;
			}
			// Rank 1 shows the event icon with string 862, filled with the device name and a
			// duration; 54 hours becomes 194400 seconds, formatted with pattern DH.
			case 1: {
				this.alertButton.setImg(MarkerTooltipPanel.imageEvent, MarkerTooltipPanel.imageEvent);
				this.alertMessage = String.format(
						UIManager.getStrings().get(Integer.valueOf(862)), new Object[]{
								this.device.getName(), CommonUtils.formatDuration(hoursLeft * 60 * 60, "DH")});
				this.alertButton.setToolTipText("<html>"
						+ CommonUtils.escapeHtml(this.alertMessage) + "</html>");
				this.alertButton.setVisible(true);
				break;
			}
			// Rank 2 shows the warning icon, using string 860 with the paymentTo date when it is
			// set, and string 861 with the name alone otherwise.
			case 2: {
				this.alertButton.setImg(MarkerTooltipPanel.imageWarning, MarkerTooltipPanel.imageWarning);
				this.alertMessage = ((this.device.getRecord().getSensorSettings().getPaymentTo() == null)
						? String.format(
						UIManager.getStrings().get(Integer.valueOf(861)),
						new Object[]{this.device.getName()})
						: String.format(UIManager.getStrings().get(Integer.valueOf(860)),
						new Object[]{this.device.getName(),
								UIManager.dateFormat.format(this.device.getRecord().getSensorSettings().getPaymentTo())}));
				this.alertButton.setToolTipText("<html>"
						+ CommonUtils.escapeHtml(this.alertMessage) + "</html>");
				this.alertButton.setVisible(true);
				break;
			}
		}
		// Ranks other than 0, 1 and 2 leave the alert button as it was but are still recorded
		// here.
		this.state = rank;
		this.hours = hoursLeft;
	}

	public Device getDevice() {
		return this.device;
	}

	/**
	 * The device may be null: layout then omits button0 and button4, and initialize returns
	 * without touching anything.
	 */
	public MarkerTooltipPanel(final Device device, final ActionListener listener) {
		super(new GridBagLayout(), false);
		this.state = -1;
		this.compassImages = new ArrayList();
		this.device = device;
		this.listener = listener;
		// one direction image per 5 degrees, files named with three digits
		for (int i = 0; i < 360; i += 5) {
			String path;
			// Left-pads with zeros to three digits, so 5 gives 005 and 355 stays 355; the list
			// ends with 72 images, where index i matches i*5 degrees.
			for (path = String.valueOf(i); path.length() < 3; path = "0" + path) {
			}
			this.compassImages.add(
					UIManager.getImages().get("images/icons/to/" + path + ".png"));
		}
		// The image list must be filled before this call, because createComponents builds the
		// compass panel from its first entry.
		this.createComponents();
		this.layoutComponents();
		this.initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// Each function button sends its ACTION_BTN command to the shared listener. Button5, the
		// time button and the alert button start hidden, and button5 gets its tooltip only in
		// initialize.
		this.button0 = new GButton(this.listener,
				MarkerTooltipPanel.imageButton0,
				MarkerTooltipPanel.imageButton0);
		this.button0.setActionCommand("ACTION_BTN0");
		this.button0.setToolTipText(UIManager.getStrings().get(Integer.valueOf(82)));
		this.button1 = new GButton(this.listener,
				MarkerTooltipPanel.imageButton1,
				MarkerTooltipPanel.imageButton1);
		this.button1.setActionCommand("ACTION_BTN1");
		this.button1.setToolTipText(UIManager.getStrings().get(Integer.valueOf(83)));
		this.button2 = new GButton(this.listener,
				MarkerTooltipPanel.imageButton2,
				MarkerTooltipPanel.imageButton2);
		this.button2.setActionCommand("ACTION_BTN2");
		this.button2.setToolTipText(UIManager.getStrings().get(Integer.valueOf(84)));
		this.button3 = new GButton(this.listener,
				MarkerTooltipPanel.imageButton3,
				MarkerTooltipPanel.imageButton3);
		this.button3.setActionCommand("ACTION_BTN3");
		this.button3.setToolTipText(UIManager.getStrings().get(Integer.valueOf(581)));
		this.button4 = new GButton(this.listener,
				MarkerTooltipPanel.imageButton4,
				MarkerTooltipPanel.imageButton4);
		this.button4.setActionCommand("ACTION_BTN4");
		this.button4.setToolTipText(UIManager.getStrings().get(Integer.valueOf(221)));
		this.button5 = new GButton(this.listener,
				MarkerTooltipPanel.imageButton5,
				MarkerTooltipPanel.imageButton5);
		this.button5.setActionCommand("ACTION_BTN5");
		this.button5.setVisible(false);
		this.timeButton = new GButton(this.listener,
				MarkerTooltipPanel.imageButton6,
				MarkerTooltipPanel.imageButton6);
		this.timeButton.setActionCommand("ACTION_BTN6");
		this.timeButton.setToolTipText(UIManager.getStrings().get(Integer.valueOf(859)));
		this.timeButton.setVisible(false);
		// Unlike the others, the alert button reports to a MarkerAlertListener, which reads state
		// and alertMessage from this panel.
		this.alertButton = new GButton(new MarkerAlertListener(this),
				MarkerTooltipPanel.imageWarning,
				MarkerTooltipPanel.imageWarning);
		this.alertButton.setVisible(false);
		// The compass and connection panels take a null listener and the default cursor; both read
		// this panel's device when painting.
		this.compassPanel = new CompassRosePanel(this,
				(Image) this.compassImages.get(0), null);
		this.compassPanel.setCursor(Cursor.getDefaultCursor());
		this.compassPanel.setToolTipText(UIManager.getStrings().get(Integer.valueOf(349)));
		this.connectionPanel = new ConnectionStatusPanel(this,
				MarkerTooltipPanel.imageConnected, null);
		this.connectionPanel.setCursor(Cursor.getDefaultCursor());
		this.connectionPanel.setToolTipText(UIManager.getStrings().get(Integer.valueOf(577)));
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		final GridBagConstraints g = new GridBagConstraints();
		g.gridx = 0;
		g.gridy = 0;
		g.insets = new Insets(2, 2, 2, 0);
		g.fill = GridBagConstraints.NONE;
		// button0 and button4 are added only for a present device whose record has protocol flag 3
		// cleared; the later columns shift left when they are absent.
		if (this.device != null && !this.device.getRecord().isProtocolFlag3()) {
			this.add(this.button0, g);
			++g.gridx;
			this.add(this.button4, g);
			++g.gridx;
		}
		this.add(this.button2, g);
		++g.gridx;
		this.add(this.button1, g);
		++g.gridx;
		this.add(this.button3, g);
		++g.gridx;
		this.add(this.button5, g);
		++g.gridx;
		this.add(this.timeButton, g);
		++g.gridx;
		this.add(this.alertButton, g);
		++g.gridx;
		// The spacer takes all extra width, pushing the compass and connection panels to the right
		// edge; the last panel gets a 4-pixel right inset.
		g.weightx = 1.0;
		this.add(new GSpaceComponent(), g);
		++g.gridx;
		g.weightx = 0.0;
		g.insets = new Insets(2, 2, 2, 2);
		this.add(this.compassPanel, g);
		++g.gridx;
		g.insets = new Insets(2, 2, 2, 4);
		this.add(this.connectionPanel, g);
	}

	@Override
	public void initializeComponents() {
		super.initializeComponents();
		// Each visibility setting defaults to true when absent; button5, the time button and the
		// alert button are not governed here.
		this.button0.setVisible(UIManager.settings.getBoolean(
				"MapMarkerTooltipVisibleFuncButton0", Boolean.valueOf(true)));
		this.button1.setVisible(UIManager.settings.getBoolean(
				"MapMarkerTooltipVisibleFuncButton1", Boolean.valueOf(true)));
		this.button2.setVisible(UIManager.settings.getBoolean(
				"MapMarkerTooltipVisibleFuncButton2", Boolean.valueOf(true)));
		this.button3.setVisible(UIManager.settings.getBoolean(
				"MapMarkerTooltipVisibleFuncButton3", Boolean.valueOf(true)));
		this.button4.setVisible(UIManager.settings.getBoolean(
				"MapMarkerTooltipVisibleFuncButton4", Boolean.valueOf(true)));
		this.paymentVisible = UIManager.settings.getBoolean(
				"MapMarkerTooltipVisibleFuncButtonPayment", Boolean.valueOf(true));
	}

	/**
	 * Loaded once when the class initializes and shared by every instance; the connected and
	 * disconnected icons are package-visible for ConnectionStatusPanel.
	 */
	private static Image       imageButton0          = UIManager.getImages()
			.get("images/129_.png");
	private static Image       imageButton1          = UIManager.getImages()
			.get("images/130_.png");
	private static Image       imageButton2          = UIManager.getImages()
			.get("images/132_.png");
	private static Image       imageButton3          = UIManager.getImages()
			.get("images/135_.png");
	private static Image       imageButton4          = UIManager.getImages()
			.get("images/124_.png");
	private static Image       imageButton5          = UIManager.getImages()
			.get("images/agro_14x14.png");
	private static Image       imageButton6          = UIManager.getImages()
			.get("images/137_.png");
	private static Image       imageEvent            = UIManager.getImages()
			.get("images/event_.png");
	private static Image       imageWarning          = UIManager.getImages()
			.get("images/warning_dlg_ico_.png");
	static Image               imageDisconnected     = UIManager.getImages()
			.get("images/disconnectD.png");
	static Image               imageConnected        = UIManager.getImages()
			.get("images/connectD.png");
	/**
	 * Last rank applied by updateAlert, -1 before the first call; MarkerAlertListener uses it to
	 * pick the dialog type.
	 */
	int                        state;
	private int                hours;
	String                     alertMessage;
	/**
	 * The 72 direction images, indexed by degrees/5 and read by CompassRosePanel.
	 */
	List                       compassImages;
}

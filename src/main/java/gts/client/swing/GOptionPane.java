/*
 * Option dialog on a GDialogPanel with a message, an optional progress bar, an optional countdown
 * line and a right-aligned row of buttons. The result is an option index held in actionOption. A
 * button click, a key listed in optionsKeyEvent, or the countdown running out sets it and hides
 * the dialog. afterHideDialog and the static showDialog helpers call destroy, which stops the
 * countdown thread. The static helpers build a pane, show it and return getActionOption, adding
 * type-specific titles, icons and default Enter and Escape keys.
 */
package gts.client.swing;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Диалоговое окно выбора опции
 *
 */
public class GOptionPane extends GDialogPanel implements ActionListener {

    /**
     * Icon kinds for getIcon; TYPE_DEFAULT, like any other unlisted value, gives no icon.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_CONFIRM = 3;
    public static final int TYPE_INFORM = 4;

    private static Font FontMessage = UIManager.getFont("GOptionPane.messageFont");
    private static Font FontTimerMessage = UIManager.getFont("GOptionPane.timerMessageFont");

    /**
     * Holds one button per option string, in the same order. A pressed button's index is the value
     * stored in actionOption.
     */
    private GButton[] optionsBtn;

     // Действие которое выбрал пользователь
    protected int actionOption = -1;

    // Таймер, по умолчанию 0 - выкл.
    protected int timer;
    // Действие которое будет выполено если закончится время
    protected int timerActionOption;

     // Текст перед секундами
    private String timerMessage;
    // Label сообщения
    private JLabel messageLabel;
    // Label для отрисовки обратного отчета
    private JLabel timerMessageLabel;
    /**
     * Визуазизация инофрмации о текущем состоянии процесса
     */
    protected JProgressBar progressBar;

    // Коды назначенных клавиш на кнопки
    private int[] optionsKeyEvent = new int[0];

    // Отдельный поток который будет исполнять обратный отчет
    private volatile Thread timerThread;

    // Время когда показали окно
    private long showTime;

    /**
     * Диалоговое окно выбора определённой опции
     * @param message Заголовок сообщения в тектовом формате
     * @param options Строки опций
     * @param optionsKeyEvent Клавиши-псоезначения
     * @param timer Таймер секунд
     * @param timerMessage Сообщение таймера
     * @param timerActionOption Действие если таймер кончил работу
     * @param showProgressBar Отображать окно также с индикатором процесса?
     */
    public GOptionPane(String message, String[] options, int[] optionsKeyEvent,
            int timer, String timerMessage, int timerActionOption, boolean showProgressBar) {
    	super(new GridBagLayout());
        // Entry i is the key code that selects option i. A null array turns key selection off in
        // dispatchKeyEvent.
        this.optionsKeyEvent = optionsKeyEvent;

        this.timer = timer;
        this.timerMessage = timerMessage;
        this.timerActionOption = timerActionOption;

        optionsBtn = new GButton[options.length];
        for (int i = 0; i < options.length; i++) {
            optionsBtn[i] = new GButton(this, options[i]);
        }

        // Rows are stacked by incrementing gridy: the message at 0, then the progress bar and the
        // countdown line only when present, then the button panel. For example, with a countdown
        // but no progress bar, the buttons land on row 2.
        GridBagConstraints c = new GridBagConstraints();

        //Обрабатыавем текст сообщения 
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.insets = new Insets(10, 40, 10, 40);
        // The message goes through FormatHelperDefault.formatHtml when that helper is set;
        // otherwise the raw text is used.
        this.messageLabel = GLabel.newInstance(
        		FormatHelperDefault != null ? FormatHelperDefault.formatHtml(message) : message,
        		FontMessage);
        add(messageLabel, c);

        // The bar is created even when it is not shown, so getProgressBar never returns null. Its
        // 500 by 40 size serves as both minimum and preferred size.
        progressBar = new JProgressBar(
            JProgressBar.HORIZONTAL/*orient*/);
        progressBar.setSize(new Dimension(500, 40));
        progressBar.setMinimumSize(progressBar.getSize());
        progressBar.setPreferredSize(progressBar.getSize());
        progressBar.setStringPainted(true);
        if (showProgressBar) {
            c.gridy++;
            add(progressBar, c);
        }

        // The countdown line exists only with a positive timer and a non-blank message. startTimer
        // checks for this label, so without it no countdown runs and timerActionOption is never
        // applied.
        if (timer > 0 && timerMessage != null && !timerMessage.trim().isEmpty()) {
            this.timerMessageLabel = GLabel.newInstance(timerMessage, FontTimerMessage);
            c.gridy++;
            add(timerMessageLabel, c);
        }

        c.gridy++;

        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_END;
        c.insets = new Insets(40, 10, 10, 10);

        // Buttons sit side by side in a nested panel anchored to the line end of the outer grid.
        // Each button after the first gets a 10-pixel left gap.
        JComponent panel0 =  new GComponent<>(new GridBagLayout());

        GridBagConstraints c0 = new GridBagConstraints();
        c0.fill = GridBagConstraints.HORIZONTAL;
        c0.gridy = 0;
        c0.insets = new Insets(0, 0, 0, 0);

        if (options.length > 0) {
            for (int i = 0; i < options.length; i++) {
                c0.gridx = i;
                if (panel0.getComponentCount() > 0) {
                    c0.insets = new Insets(0, 10, 0, 0);
                }
                panel0.add(optionsBtn[i], c0);
            }
        }

        c.insets = new Insets(10, 10, 10, 10);
        add(panel0, c);

        // Each axis smaller than 70 by 24 is raised to that minimum on its own; for example, 50 by
        // 30 becomes 70 by 30.
        for (int i = 0; i < options.length; i++) {
        	Dimension size = optionsBtn[i].getPreferredSize();
        	if (size.width < 70 || size.height < 24) {
        		optionsBtn[i].setPreferredSize(new Dimension(
        				Math.max(size.width, 70),
        				Math.max(size.height, 24)));
        	}
        }
    }

    public JProgressBar getProgressBar()
    {
        return progressBar;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent e) {
		// Only key releases can select an option; presses and typed events return false and pass
		// on.
		if (e.getID() != KeyEvent.KEY_RELEASED) return false;
		
        // Releases within 500 ms of showTime are ignored, so a key released just as the dialog
        // appears does not pick an option. A key code of 0 never matches. The first matching index
        // wins: with keys Enter then Escape, Enter gives 0 and Escape gives 1.
        if (optionsKeyEvent != null && isShowing() && ((e.getWhen() - showTime) > 500)) {
            for (int i = 0; i < optionsKeyEvent.length; i++) {
                if (e.getKeyCode() != 0 && e.getKeyCode() == optionsKeyEvent[i]) {
                	actionOption = i;
                    hideDialog();
                    return true;
                }
            }
        }
        
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The button's index becomes the result, and the countdown thread is interrupted so that
        // it returns from its sleep without replacing it. If the source is not one of the buttons,
        // actionOption is left unchanged, but the dialog still hides.
        for (int i = 0; i < optionsBtn.length; i++) {
            if (e.getSource().equals(optionsBtn[i])) {
                final Thread _timerTh = timerThread;
                if(_timerTh != null)
                    _timerTh.interrupt();
                actionOption = i;
                break;
            }
        }

        hideDialog();
    }

    @Override
    protected void beforeShowDialog() {
        super.beforeShowDialog();

        // The countdown starts before showTime is taken, so the 500 ms key guard is measured from
        // just after the thread starts.
        startTimer(timerActionOption);

        showTime = System.currentTimeMillis();
    }

    @Override
    protected void afterHideDialog() {
    	// destroy sits in finally so the countdown thread is stopped even if the superclass hook
    	// throws.
    	try {
    		super.afterHideDialog();
    	} finally {
   			destroy();
    	}
    }

    public JLabel getMessageLabel() {
        return messageLabel;
    }

    public JLabel getTimerMessageLabel() {
        return timerMessageLabel;
    }

    public int getActionOption() {
        return actionOption;
    }

    @Override
	public void disableControls() {
        super.disableControls();

        for (GButton button : optionsBtn)
            button.setEnabled(false);
    }

    @Override
	public void enableControls()
    {
    	for (GButton button : optionsBtn)
    		button.setEnabled(true);

    	super.enableControls();
    }

    /**
     * Запускает оботный отчет таймера
     * @param timerActionOption Действие если закончиться время
     */
    public void startTimer(int timerActionOption) {
        // Each pass shows the remaining seconds, sleeps one second and decrements timer. With
        // timer 3 the label reads 3, 2, 1, and about three seconds later the given option becomes
        // the result and the dialog hides. An interrupt during the sleep ends the thread without
        // choosing. timer is decremented in place, so a later call carries on from what is left.
        if (timerMessageLabel != null)
        {
            timerThread = new Thread() {
                @Override
				public void run() {
                    try {
                        while (timerThread != null && timer > 0) {
                            timerMessageLabel.setText(timerMessage + " " + Integer.toString(timer) +
                            		" " + GetResourceString("SecondsShort"));
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                                return;
                            }
                            timer--;
                        }
                        // A button, a key or destroy that cleared timerThread while this thread was
                        // awake ended the dialog, so the user's option stands.
                        if (timerThread == null)
                            return;

                        // The parameter is applied here, not the field, so a caller may pass a
                        // different timeout option from the one given to the constructor.
                        actionOption = timerActionOption;
                        hideDialog();
                    } finally {
                        // Cleared on every exit, so destroy and actionPerformed see no running
                        // countdown afterwards.
                        timerThread = null;
                    }
                }
            };
            timerThread.start();
        }
    }

    /**
     * Returns null for TYPE_DEFAULT and any unknown type. Otherwise it returns the image
     * GetResourceImage loads for that type.
     */
    public static Image getIcon(int type)
    {
        Image icon = null;

        switch (type)
        {
	        case TYPE_ERROR:{
	            icon = GetResourceImage("images/option_pane_icon_error.png");
	            break;
	        }
	        case TYPE_WARNING:{
	            icon = GetResourceImage("images/option_pane_icon_warning.png");
	            break;
	        }
	        case TYPE_CONFIRM:{
	            icon = GetResourceImage("images/option_pane_icon_confirm.png");
	            break;
	        }
	        case TYPE_INFORM:{
	            icon = GetResourceImage("images/option_pane_icon_inform.png");
	            break;
	        }
        }

        return icon;
    }

    /**
     * Builds the pane without a progress bar, shows it, destroys it and returns the chosen index.
     * The result is -1 if nothing chose an option, or timerActionOption if the countdown ran out.
     */
    public static int showDialog(final JFrame frame, final Image icon, final String title, final String message,
                                 final String[] options, final int[] optionsKeyEvent,
                                 final int timer, final String timerMessage, final int timerActionOption)
    {
        GOptionPane pane = new GOptionPane(message, options, optionsKeyEvent, timer, timerMessage, timerActionOption, false);
        pane.showDialog(frame, icon, title, false, null, true);
        pane.destroy();
        return pane.getActionOption();
    }

    public static int showDialog(final JFrame frame, final Image icon, final String title, final String message,
                                 final String[] options, final int[] optionsKeyEvent) {
        // A zero timer with a null message creates no countdown line, so no countdown runs.
        return showDialog(
                frame,
                icon,
                title,
                message,
                options,
                optionsKeyEvent,
                0/* timer */,
                null/* timerMessage */,
                0/* timerActionOption */);
    }

    public static int showDialog(final JFrame frame, final int type, final String title, final String message,
                                 final String[] options, final int[] optionsKeyEvent,
                                 final int timer, final String timerMessage, final int timerActionOption)
    {
        return showDialog(
                frame,
                getIcon(type),
                title,
                message,
                options,
                optionsKeyEvent,
                timer,
                timerMessage,
                timerActionOption);
    }

    public static int showDialog(final JFrame frame, final int type, final String title, final String message,
                                 final String[] options, final int[] optionsKeyEvent) {
        return showDialog(
                frame,
                type,
                title,
                message,
                options,
                optionsKeyEvent,
                0/* timer */,
                null/* timerMessage */,
                0/* timerActionOption */);
    }

    public static int showDialogError(final JFrame frame, final String message,
                                      final String[] options, final int[] optionsKeyEvent, final int timer,
                                      final String timerMessage, final int timerActionOption)
    {
        return showDialog(
                frame,
                TYPE_ERROR,
                GetResourceString("Error"),
                message,
                options,
                optionsKeyEvent,
                timer,
                timerMessage,
                timerActionOption);
    }

    public static int showDialogError(final JFrame frame, final String message,
                                      final String[] options, final int[] optionsKeyEvent)
    {
        return showDialogError(
                frame,
                message,
                options,
                optionsKeyEvent,
                0/* timer */,
                null/* timerMessage */,
                0/* timerActionOption */);
    }

    public static int showDialogErrorOK(final JFrame frame, final String message)
    {
        return showDialogError(
                frame,
                message,
                new String[]{GetResourceString("OK")},
                new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE},
                0 /*timer*/, null/*timerMessage*/, 0/*timerActionOption*/);
    }

    public static int showDialogWarning(final JFrame frame, final String message,
                                        final String[] options, final int[] optionsKeyEvent,
                                        final int timer, final String timerMessage, final int timerActionOption)
    {
        return showDialog(
                frame,
                TYPE_WARNING,
                GetResourceString("Warning"),
                message,
                options,
                optionsKeyEvent,
                timer,
                timerMessage,
                timerActionOption);
    }

    public static int showDialogWarning(final JFrame frame, final String message,
                                        final String[] options, final int[] optionsKeyEvent)
    {
        return showDialogWarning(
                frame,
                message,
                options,
                optionsKeyEvent,
                0/* timer */,
                null/* timerMessage */,
                0/* timerActionOption */);
    }

    public static int showDialogWarningOK(final JFrame frame, final String message)
    {
        return showDialogWarning(
                frame,
                message,
                new String[]{GetResourceString("OK")},
                new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE},
                0 /*timer*/, null/*timerMessage*/, 0/*timerActionOption*/);
    }

    public static int showDialogInform(final JFrame frame, final String message,
                                       final String[] options, final int[] optionsKeyEvent, final int timer,
                                       final String timerMessage, final int timerActionOption)
    {
        return showDialog(
                frame,
                TYPE_INFORM,
                GetResourceString("Information"),
                message,
                options,
                optionsKeyEvent,
                timer,
                timerMessage,
                timerActionOption);
    }

    public static int showDialogInform(final JFrame frame, final String message,
                                       final String[] options, final int[] optionsKeyEvent)
    {
        return showDialogInform(
                frame,
                message,
                options,
                optionsKeyEvent,
                0/* timer */,
                null/* timerMessage */,
                0/* timerActionOption */);
    }

    public static int showDialogInformOK(final JFrame frame, final String message)
    {
        return showDialogInform(
                frame,
                message,
                new String[]{GetResourceString("OK")},
                new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE},
                0 /*timer*/, null/*timerMessage*/, 0/*timerActionOption*/);
    }

    public static int showDialogConfirm(final JFrame frame, final String message,
                                        final String[] options, final int[] optionsKeyEvent, final int timer,
                                        final String timerMessage, final int timerActionOption)
    {
        return showDialog(
                frame,
                TYPE_CONFIRM,
                GetResourceString("\u0421onfirmation"),
                message,
                options,
                optionsKeyEvent,
                timer,
                timerMessage,
                timerActionOption);
    }

    public static int showDialogConfirm(final JFrame frame, final String message,
                                        final String[] options, final int[] optionsKeyEvent)
    {
        return showDialogConfirm(
                frame,
                message,
                options,
                optionsKeyEvent,
                0/* timer */,
                null/* timerMessage */,
                0/* timerActionOption */);
    }

    /**
     * Yes is option 0 and No is option 1. Because key entries map to option indexes by position,
     * Enter selects Yes and Escape selects No.
     */
    public static int showDialogConfirmYesNo(final JFrame frame, final String message)
    {
        return showDialogConfirm(
                frame,
                message,
                new String[]{GetResourceString("Yes"), GetResourceString("No")},
                new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE},
                0 /*timer*/, null/*timerMessage*/, 0/*timerActionOption*/);
    }

    @Override
	public void destroy() {
        // The field is cleared before the interrupt, so the countdown loop and its null check both
        // see the dialog as ended. The local copy keeps the thread reachable for the interrupt.
        final Thread _timerThread = timerThread;
        timerThread = null;

        if (_timerThread != null && _timerThread.isAlive()) {
            _timerThread.interrupt();
        }

        super.destroy();
    }
}

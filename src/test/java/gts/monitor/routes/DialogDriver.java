package gts.monitor.routes;

import gts.client.swing.GDialog;
import gts.common.UIManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Drives a modal dialog of the routes and zones panels as the user does: shows it, fills its
 * fields on the event thread once it is up and presses one of its buttons.
 */
public final class DialogDriver {

    private DialogDriver() {
    }

    /**
     * Shows the dialog with {@code show} (modal: on the event thread, later), runs {@code fill}
     * there and presses the button held in the dialog's field {@code button}.
     */
    public static void press(Runnable show, ActionListener dialog, Runnable fill, String button) throws Exception {
        forgetClosedDialogs();
        // Later rather than and-wait: a modal show blocks until the dialog closes, and it closes
        // only after the press below.
        SwingUtilities.invokeLater(show);
        awaitShown(dialog);
        // Read off the event thread before pressing, so the event carries that button as its
        // source.
        Object source = field(dialog, button);
        // Fill and press run on the event thread, as Swing requires, and are over when this method
        // returns.
        SwingUtilities.invokeAndWait(() -> {
            if (fill != null) {
                fill.run();
            }
            dialog.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, button));
        });
    }

    /**
     * Runs {@code open}, an action that makes and shows a modal dialog of its own (a panel's add
     * button), on a thread of its own and gives the dialog's panel once it is up.
     */
    @SuppressWarnings("unchecked")
    public static <T> T opened(Runnable open) throws Exception {
        // A width of 0 means a frame that was never sized.
        if (UIManager.mainFrame == null || UIManager.mainFrame.getWidth() == 0) {
            // a dialog covers the program's window
            UIManager.mainFrame = new JFrame("GTS");
            UIManager.mainFrame.setSize(1024, 768);
        }
        forgetClosedDialogs();
        // Closed dialogs were just dropped, so the new dialog is listed at index before.
        int before = GDialog.DIALOGS_LIST.size();
        // On a thread of its own, since open blocks until the modal dialog closes.
        new Thread(open).start();
        long end = System.currentTimeMillis() + 10000;
        // A dialog can be listed before its content pane is set, so the loop waits for both.
        while (GDialog.DIALOGS_LIST.size() <= before || GDialog.DIALOGS_LIST.get(before).getContentPane() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the dialog did not open");
            }
            Thread.sleep(50);
        }
        T panel = (T) GDialog.DIALOGS_LIST.get(before).getContentPane();
        awaitShown(panel);
        return panel;
    }

    /**
     * A new dialog waits until the last one listed has opened; dialogs that earlier tests of the
     * run closed without hiding them stay listed and would keep it waiting.
     */
    public static void forgetClosedDialogs() {
        // Done under the list's lock, since dialogs on other threads may be listed meanwhile.
        synchronized (GDialog.DIALOGS_LIST) {
            GDialog.DIALOGS_LIST.removeIf(listed -> !listed.isShowing());
        }
    }

    /**
     * Waits until the dialog panel's window has finished opening: a dialog closed earlier keeps
     * the next one from opening.
     */
    public static void awaitShown(Object dialog) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The panel must be showing and its dialog field set with isShow true; field throws if
        // either field does not exist.
        while (!((Component) dialog).isShowing() || field(dialog, "dialog") == null || !(Boolean) field(field(dialog, "dialog"), "isShow")) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the dialog did not open");
            }
            Thread.sleep(50);
        }
    }

    /** A field of the dialog (or its superclasses), such as a text field to fill. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField sees the fields of one class only, so the search climbs up to Object.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // setAccessible lets the driver read private fields.
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // the next superclass
            }
        }
        // Reached when no class up to Object declares the field.
        throw new NoSuchFieldException(name);
    }
}

package gts.client.swing;

import java.awt.Window;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Registered for every test class (META-INF/services): a GDialog waits in its constructor until the
 * last listed dialog has opened, and dialogs an earlier test class built or closed without hiding
 * them stay listed, so each class starts with only the dialogs still showing. GDialog is touched
 * only once one exists, so its theme keys are read after the test has set them.
 */
public class ClosedDialogsReset implements BeforeAllCallback {

    @Override
    public void beforeAll(ExtensionContext context) {
        for (Window window : Window.getWindows()) {
            // GDialog's class is touched only after a GDialog window is found, and one pass over
            // its list is enough.
            if (window instanceof GDialog) {
                synchronized (GDialog.DIALOGS_LIST) {
                    GDialog.DIALOGS_LIST.removeIf(dialog -> !dialog.isShowing());
                }
                return;
            }
        }
    }
}

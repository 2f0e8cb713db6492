/*
 * Runs on its own thread, which MainEventListener starts for each PROP_TO_PROCESS_MESSAGE event
 * carrying a BMessage. Type 3 messages are shown as an error dialog and type 2 messages as a
 * warning; other types are ignored. Text that starts with "error:" is read as a numeric code and
 * mapped to a localized string. Any other text is shown with escaped line breaks turned into real
 * ones.
 */
package app;

import gts.broker.BMessage;
import gts.client.swing.GOptionPane;
import gts.common.UIManager;

import java.beans.PropertyChangeEvent;

class MessageDialogThread extends Thread {

    final PropertyChangeEvent event;
    final MainEventListener owner;

    MessageDialogThread(MainEventListener owner, PropertyChangeEvent event) {
        super();
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        BMessage message = (BMessage) event.getNewValue();
        if (message.type == 3) {
            // Briefly setting always-on-top after toFront raises the frame above other windows
            // before the dialog appears.
            MainGTS.mainFrame.toFront();
            MainGTS.mainFrame.setAlwaysOnTop(true);
            MainGTS.mainFrame.setAlwaysOnTop(false);
            if ((message.text != null) && (message.text.indexOf("error:") == 0)) {
                try {
                    // For "error:5" the code is 5, so the fallback text is string 1005. A
                    // non-numeric suffix throws NumberFormatException and no dialog is shown.
                    int errorCode = Integer.parseInt(message.text.substring("error:".length()));
                    String strMsg = null;
                    // Code 17 may carry its own text per language in data. It is used only when
                    // LanguageId indexes inside that array.
                    if ((errorCode == 17) && (message.data != null) && (message.data instanceof String[]) && (UIManager.LanguageId < ((String[]) message.data).length))
                        strMsg = ((String[]) message.data)[UIManager.LanguageId];
                    // A missing or empty per-language text falls back to the string table entry
                    // 1000 plus the code.
                    if ((strMsg == null) || (strMsg.isEmpty()))
                        strMsg = UIManager.getStrings().get(1000 + errorCode);
                    // The regex matches a real newline or a backslash followed by n, so the two
                    // characters "\n" in the message text become a line break.
                    GOptionPane.showDialogErrorOK(UIManager.mainFrame, strMsg.replaceAll("(?s)(\n|\\n|\\\\n)", String.valueOf('\n')));
                } catch (NumberFormatException e) {
                    //Ничего не делаем
                }
            } else
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, message.text.replaceAll("(?s)(\n|\\n|\\\\n)", String.valueOf('\n')));
        } else if (message.type == 2) {
            MainGTS.mainFrame.toFront();
            MainGTS.mainFrame.setAlwaysOnTop(true);
            MainGTS.mainFrame.setAlwaysOnTop(false);
            // Same decoding as the error branch, but shown as a warning with MainGTS.mainFrame as
            // the parent.
            if ((message.text != null) && (message.text.indexOf("error:") == 0)) {
                try {
                    int errorCode = Integer.parseInt(message.text.substring("error:".length()));
                    String strMsg = null;
                    if ((errorCode == 17) && (message.data != null) && (message.data instanceof String[]) && (UIManager.LanguageId < ((String[]) message.data).length))
                        strMsg = ((String[]) message.data)[UIManager.LanguageId];
                    if ((strMsg == null) || (strMsg.isEmpty()))
                        strMsg = UIManager.getStrings().get(1000 + errorCode);
                    GOptionPane.showDialogWarningOK(MainGTS.mainFrame, strMsg.replaceAll("(?s)(\n|\\n|\\\\n)", String.valueOf('\n')));
                } catch (NumberFormatException e) {
                    //Ничего не делаем
                }
            } else
                GOptionPane.showDialogWarningOK(MainGTS.mainFrame, message.text.replaceAll("(?s)(\n|\\n|\\\\n)", String.valueOf('\n')));
        }
    }
}

/*
 * Starts and runs the desktop client. main loads the logging configuration, takes a file lock so
 * that a second instance exits, and starts a background scan thread. It then initializes the UI,
 * reads the version from the jar manifest, parses command-line options, builds an undecorated main
 * frame with a login panel, and logs in automatically when --user is given. Static fields hold the
 * shared state: the session, the frame, the login, admin and monitor panels, and one property
 * listener attached to each of them. refreshContent returns to a fresh login panel and logs out,
 * while showStartPanel and showMonitorPanel swap in the other panels. Restart and exit paths all
 * end in exitApp, which deletes temporary files, releases the lock and ends the JVM.
 */
package app;

import gts.useraccess.AdminPanel;
import gts.broker.BConnection;
import gts.broker.BObjectInputStream;
import gts.broker.BObjectOutputStreamSimple;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.AppBrokerConnection;
import gts.common.account.RoleSnapshot;
import app.monitor.MainMonitorPanel;

import java.awt.Desktop;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.RepaintManager;

public class MainGTS {

    /**
     * Журнал событий.
     */
    final static Logger logger = Logger.getLogger("Main");

    /**
     * Файл с настройками журналирования.
     */
    private static final String loggingConfigFile = "logging.properties";

    /**
     * Файл блокировки для предотвращения повторного запуска приложения.
     */
    static final String lockFileName = "app.lock";

    /**
     * Имя командного файла приложения.
     */
    private static final String commandFileName = "app.cmd";

    /**
     * Мапа состояний для сохранения.
     */
    static Map stateMap = new HashMap();

    /**
     * Set once in the static initializer from os.name and never changed. If no flag is set,
     * findLauncher returns null, openFile falls back to Desktop only, and restart methods launch
     * nothing but still exit.
     */
    private static boolean isWindows = false;
    private static boolean isUnix = false;
    private static boolean isMac = false;

    /**
     * One listener instance shared by the session, UIManager and every panel; created in main
     * before any panel or session exists.
     */
    private static PropertyChangeListener propertyListener;

    /**
     * Both are assigned in main; refreshContent, connect and showAbout dereference them, so they
     * must not run before main sets them.
     */
    static AppBrokerConnection session;
    static JFrame mainFrame;

    /**
     * Login panel; it stays non-null after the first refresh even while another panel is shown, so
     * refreshContent can reuse the name typed into it.
     */
    static LoginPanel contentPanel;
    private static UpdatePanel updatePanel;

    /**
     * Created lazily on the first showMonitorPanel and then reused; it is stopped only in exitApp.
     */
    private static GThread timerThread;

    static AdminPanel adminPanel;
    static MainMonitorPanel monitorPanel;

    static {
        // Set in the static initializer so the values are in place before main creates any Swing
        // component.
        System.setProperty("awt.useSystemAAFontSettings", "lcd");
        System.setProperty("swing.aatext", "true");
        System.setProperty("apple.awt.antialiasing", "true");
        System.setProperty("apple.awt.textantialiasing", "true");
        System.setProperty("com.apple.macosx.AntiAliasedGraphicsOn", "true");
        System.setProperty("com.apple.macosx.AntiAliasedTextOn", "true");

        // This JDK property makes Arrays.sort use the older merge sort, which does not throw when
        // a comparator breaks its contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        System.setProperty("sun.swing.enableImprovedDragGesture", "true");

        // Lowercased substring checks, e.g. "Windows 10" sets isWindows and "Linux" sets isUnix
        // through "nux".
        final String sOSName = System.getProperty("os.name").toLowerCase();
        isWindows = sOSName.contains("win");
        isUnix = sOSName.contains("nux") || sOSName.contains("nix");
        isMac = sOSName.contains("mac");

        RepaintManager.setCurrentManager(new RepaintManager());
    }

    /**
     * Обновить интерфейс приложения.
     */
    public static synchronized void refresh() {
        // Not forced, so it does nothing when the login panel is already the content pane.
        refreshContent(false);
    }

    /**
     * Обновить содержимое окна приложения.
     *
     * @param forceReinitialization приводить примитивы интерфейса к начальному
     * состоянию
     */
    public static synchronized void refreshContent(boolean forceReinitialization) {

        // For non-array arguments deepEquals reduces to equals, so this returns early only when
        // the current login panel is on screen and no reinitialization is asked for; on the first
        // call contentPanel is null and the check fails.
        if (Objects.deepEquals(mainFrame.getContentPane(), contentPanel) && !forceReinitialization) {
            // Панель входа уже показана
            return;
        }

        // Reloads UI state, locale, translations and settings so that the new login panel picks up
        // the current language and settings.
        UIManager.Initialize();
        UIManager.InitializeLocale();

        session.clearTranslations();

        UIManager.settings.reload();

        // Starts from the session's account name, but an existing login panel's typed name
        // replaces it, even when that typed name is empty or null.
        String name = session.getSession() != null ? session.getSession().getName() : "";

        if (contentPanel != null) {
            name = contentPanel.getUserName();
            contentPanel.destroy();
        }

        contentPanel = new LoginPanel(session);
        contentPanel.addPropertyChangeListener(propertyListener);
        contentPanel.setSize(mainFrame.getSize());
        mainFrame.setContentPane(contentPanel);
        mainFrame.validate();
        // The new panel is shown and focused before logout, so the logout happens while the login
        // screen is already visible.
        contentPanel.focusUserName();

        session.logout();

        // Only a non-empty name is copied into the new panel; otherwise the panel keeps its own
        // default.
        if (name != null && !name.isEmpty()) {
            contentPanel.setUserName(name);
        }

        // Both panels are destroyed and nulled so that showStartPanel and showMonitorPanel build
        // fresh instances next time.
        if (adminPanel != null) {
            adminPanel.destroy();
            adminPanel = null;
        }

        if (monitorPanel != null) {
            monitorPanel.destroy();
            monitorPanel = null;
        }
    }

    /**
     * Показать диалог настроек прокси.
     */
    public static void showAbout() {
        // Opens the proxy settings dialog for the session, owned by the main frame.
        new ProxySettingsDialog(session).showDialog(mainFrame);
    }

    /**
     * Показать стартовую панель.
     */
    static void showStartPanel() {
        // Builds a new AdminPanel on each call; refreshContent is the place where it is destroyed.
        adminPanel = new AdminPanel(session);
        adminPanel.addPropertyChangeListener(propertyListener);
        adminPanel.setSize(mainFrame.getSize());
        mainFrame.setContentPane(adminPanel);
        mainFrame.validate();
    }

    /**
     * Показать панель мониторинга
     */
    static void showMonitorPanel() {
        monitorPanel = new MainMonitorPanel(session, mainFrame.getWidth(), mainFrame.getHeight());
        monitorPanel.addPropertyChangeListener(propertyListener);
        monitorPanel.setSize(mainFrame.getSize());
        mainFrame.setContentPane(monitorPanel);
        mainFrame.validate();

        // Only the first call creates the thread, so repeated visits to the monitor panel keep a
        // single command-file thread.
        if (timerThread == null) {
            timerThread = new CommandFileThread(1000, true);
        }
    }

    /**
     * Подключиться к серверу.
     *
     * @param user логин
     * @param password пароль
     */
    public static void connect(String user, String password) {
        // An error dialog is shown only for host "localhost" with port 4350; any other endpoint is
        // handled by starting a LoginThread.
        if (session.getHost().equals("localhost") && session.getPort() == 4350) {
            GOptionPane.showDialogErrorOK(mainFrame, UIManager.getStrings().get(163));
        } else {
            // Создание и запуск потока подключения
            new LoginThread(user, password).start();
        }
    }

    /**
     * Сохранение состояний.
     */
    public static void saveState() {
        // Hands the shared stateMap to updatePanel, which main creates, so this must not be called
        // before main has run that far.
        updatePanel.startUpdate(stateMap);
    }

    /**
     * Tries fixed script names in the working directory in order, moving on only when the current
     * one is missing or is a directory. For example, on Windows, if the first .bat is absent but
     * the second exists, the second is returned. Other operating systems get null.
     */
    private static File findLauncher() {
        File file = null;
        if (isWindows) {
            file = new File("GTS_debug.bat");
            if (!file.exists() || file.isDirectory()) {
                file = new File("app.bat");
            }
            if (!file.exists() || file.isDirectory()) {
                file = new File("GTS.bat");
            }
            if (!file.exists() || file.isDirectory()) {
                file = new File("DozoR.bat");
            }
        } else if (isUnix || isMac) {
            file = new File("app");
            if (!file.exists() || file.isDirectory()) {
                file = new File("app.sh");
            }
            if (!file.exists() || file.isDirectory()) {
                file = new File("GTS");
            }
            if (!file.exists() || file.isDirectory()) {
                file = new File("GTS.sh");
            }
            if (!file.exists() || file.isDirectory()) {
                file = new File("DozoR");
            }
            if (!file.exists() || file.isDirectory()) {
                file = new File("DozoR.sh");
            }
        }
        // Needed because the last candidate tried may not exist either; the result is a regular
        // file or null.
        return file != null && file.exists() && file.isFile() ? file : null;
    }

    /**
     * Перезапуск приложения.
     */
    public static void restartApp() {
        // Windows runs the script by its bare name, while Unix and Mac prefix "./" so it is
        // resolved in the working directory. Launch errors are ignored, and the app exits whether
        // or not anything started.
        if (isWindows) {
            try {
                final File file = findLauncher();
                if (file != null) {
                    Runtime.getRuntime().exec(file.getName());
                }
            } catch (IOException ignore) {
            }
        } else if (isUnix || isMac) {
            try {
                final File file = findLauncher();
                if (file != null) {
                    Runtime.getRuntime().exec("./" + file.getName());
                }
            } catch (IOException ignore) {
            }
        }

        exitApp();
    }

    /**
     * Перезапуск приложения с текущим пользователем.
     */
    public static void restartAsUser() {

        // The lock is released before spawning, so the new instance's acquireLock can take it.
        // With no account, nothing is launched, but the app still exits.
        releaseLock();

        RoleSnapshot account = session.getSession();

        if (account != null) {

            if (isWindows) {
                try {
                    final File file = findLauncher();
                    if (file != null) {
                        // The array has 10 slots, or 12 with a password. Slots 8 onward are filled
                        // first and 0 to 7 afterwards. With an empty password the command is cmd
                        // /C chcp … & start /B script --user "name". If encoding fails, the raw
                        // password set just above stays in place.
                        String[] commands = new String[10 + (account.getPassword() != null && !account.getPassword().isEmpty() ? 2 : 0)];
                        commands[8] = "--user";
                        commands[9] = "\"" + account.getName() + "\"";
                        if (account.getPassword() != null && !account.getPassword().isEmpty()) {
                            commands[10] = "--password";
                            commands[11] = account.getPassword();
                            try {
                                // main reverses this with CommonUtils.decode, but only when the
                                // value starts and ends with ';'.
                                commands[11] = "\"" + CommonUtils.encode(commands[11]) + "\"";
                            } catch (Exception ignore) {
                            }
                        }
                        commands[0] = "cmd";
                        commands[1] = "/C";
                        // The command switches the console code page, then "&" chains a start /B
                        // of the launcher script in the same console.
                        commands[2] = "chcp";
                        commands[3] = "65001";
                        commands[4] = "&";
                        commands[5] = "start";
                        commands[6] = "/B";
                        commands[7] = file.getName();
                        Runtime.getRuntime().exec(commands);
                    }
                } catch (IOException ignore) {
                }
            } else if (isUnix || isMac) {
                // The array has 3 slots, or 5 with a password, and slot 0 receives "./launcher"
                // later. The name is not quoted because exec(String[]) passes each element as its
                // own argument.
                String[] commands = new String[3 + (account.getPassword() != null && !account.getPassword().isEmpty() ? 2 : 0)];
                commands[1] = "--user";
                commands[2] = account.getName();
                if (account.getPassword() != null && !account.getPassword().isEmpty()) {
                    commands[3] = "--password";
                    commands[4] = account.getPassword();
                    try {
                        commands[4] = CommonUtils.encode(commands[4]);
                    } catch (Exception ignore) {
                    }
                }
                try {
                    final File file = findLauncher();
                    if (file != null && file.exists()) {
                        commands[0] = "./" + file.getName();
                        Runtime.getRuntime().exec(commands);
                    }
                } catch (IOException ignore) {
                }
            }
        }

        exitApp();
    }

    /**
     * Программная блокировка файла при запуске приложения.
     */
    private static void acquireLock() {
        // If any check fails, the app shows error strings 311 and 312 and exits with status 0;
        // when there is no SecurityManager, the checks are skipped.
        try {
            SecurityManager manager = System.getSecurityManager();
            if (manager != null) {
                manager.checkRead(lockFileName);
                manager.checkWrite(lockFileName);
                manager.checkDelete(lockFileName);
            }
        } catch (SecurityException ignore) {
            GOptionPane.showDialogErrorOK(mainFrame, UIManager.getStrings().get(311) + '\n' + UIManager.getStrings().get(312));
            System.exit(0);
        }

        final File file = new File(lockFileName);
        try {
            // On Windows any old lock file is deleted and recreated before locking.
            if (file.exists() && isWindows) {
                file.delete();
            }
            // createNewFile returns false without throwing when the file already exists, so on
            // non-Windows systems an old lock file is simply reused.
            file.createNewFile();
        } catch (Exception ignore) {
            GOptionPane.showDialogErrorOK(mainFrame, UIManager.getStrings().get(311) + '\n' + UIManager.getStrings().get(312));
            System.exit(0);
        }

        try {
            // The lock is held through the channel kept in lockChannel for the life of the
            // process. A null tryLock result means another process holds it, so this instance
            // exits quietly. Other errors are only logged and startup continues.
            lockChannel = new RandomAccessFile(file, "rw").getChannel();
            if (lockChannel.tryLock() == null) {
                System.exit(0);
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, String.format("Error opening file \"%s\": ", file.getName()), e);
        }
    }

    /**
     * Снятие программной блокировки файла при выходе или перезапуске приложения.
     */
    private static void releaseLock() {
        // Closing the channel releases the lock; the finally block always deletes the file and
        // clears the field. This makes a second call harmless, as when restartAsUser releases the
        // lock and then exitApp releases it again.
        final File file = new File(lockFileName);
        try {
            if (lockChannel != null) {
                lockChannel.close();
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, String.format("Error closing file \"%s\": ", file.getName()), e);
        } finally {
            if (file.exists()) {
                file.delete();
            }
            lockChannel = null;
        }
    }

    /**
     * Выйти из приложения.
     */
    public static void exitApp() {
        // The order is: stop the update panel and timer thread, delete temporary files, release
        // the lock, then exit with status 0.
        if (updatePanel != null) {
            updatePanel.destroy();
        }

        if (timerThread != null) {
            timerThread.destroy();
        }

        // Deletes regular files in the working directory whose names match either pattern. For
        // example, "report_123456.xls" matches (underscore, six or more digits, doc/xls/html
        // extension), "a_12345.doc" does not (only five digits), and any "*.his" matches. A
        // failure on one file is logged and the loop continues.
        final File[] files = new File(".").listFiles();
        for (File file : files) {
            try {
                if (file.exists() && file.isFile()
                        && (file.getName().matches(".*_[0-9]{6,}+.*\\.(doc|xls|html)$")
                        || file.getName().matches(".*\\.his"))) {
                    file.delete();
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, String.format("Error deleting file \"%s\": ", file.getName()), e);
            }
        }

        releaseLock();
        System.exit(0);
    }

    /**
     * Each call starts a new LibraryScanThread; main calls this once.
     */
    public static void startUpdateThread() {
        new LibraryScanThread().start();
    }

    /**
     * Открытие файла стандартной программой, ассоциированной по расширению.
     *
     * @param file - открываемый файл
     * @return успешно/неуспешно
     */
    static boolean openFile(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(file);
                return true;
            } else if (isWindows) {
                Runtime.getRuntime().exec(new String[]{"cmd", "/C", "start", "/B", file.getAbsolutePath().replaceAll("\\\\", "\\\\\\\\")});
                return true;
            } else if (isUnix || isMac) {
                Runtime.getRuntime().exec(new String[]{"/usr/bin/open", file.getAbsolutePath()});
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, String.format("Error opening file \"%s\": ", file.getName()), e);
            return false;
        }
    }

    public static void main(String[] args) {
        /**
         * Файл с настройками
         */
        File logging = new File(loggingConfigFile);
        // A logging.properties file in the working directory wins. Only when it is absent is
        // logging set to null, which selects the classpath resource. If the file exists but
        // reading it fails, the fallback is skipped and only a warning is logged.
        try {

            if (logging.exists()) {
                LogManager.getLogManager().readConfiguration(new FileInputStream(logging));
            } else {
                logging = null;
            }
        } catch (Exception ex) {
            logger.log(Level.WARNING, String.format("Error reading file \"%s\": ", loggingConfigFile), ex);
        }

        if (logging == null) {
            try {
                LogManager.getLogManager().readConfiguration(
                        Thread.currentThread().getContextClassLoader().getResourceAsStream("gts/" + loggingConfigFile));
            } catch (Exception ex) {
                logger.log(Level.WARNING, String.format("Error loading resource \"gts/%s\": ", loggingConfigFile), ex);
            }
        }

        // Runs before any window exists, so a second instance exits here; mainFrame is still null
        // at this point.
        acquireLock();
        startUpdateThread();

        // Инициализация внешнего вида.
        UIManager.Initialize();
        UIManager.InitializeLocale();
        GComponent.InitializeHeapForBufferedImages();

        Resources.initialize();

        try {
            // Takes the "Version" manifest attribute, falling back to "Implementation-Version"; if
            // both are missing, null is stored. Any failure, such as running outside a jar, leaves
            // the setting untouched.
            final URL jarFileURL = MainGTS.class.getProtectionDomain().getCodeSource().getLocation();
            final File jarFile = new File(jarFileURL.toURI());
            JarFile jf = new JarFile(jarFile);
            Manifest m = jf.getManifest();
            Attributes a = m.getMainAttributes();

            String version = a.getValue("Version");
            if (version == null) {
                version = a.getValue("Implementation-Version");
            }

            UIManager.settings.put("Version", version);
        } catch (Exception ignore) {
        }

        // Created before the session and any panel, since all of them register this same instance.
        propertyListener = new MainEventListener();

        session = new ConfirmationDialogs();
        session.addPropertyChangeListener(propertyListener);
        UIManager.propertyChangeSupport.addPropertyChangeListener(propertyListener);

        String user = null, password = null;

        // A value option takes the next argument if there is one, but that argument is not
        // skipped. So "--user --debug-broker" sets the user to "--debug-broker" and also turns on
        // broker debugging. A repeated option keeps the last value, and unknown arguments are
        // ignored.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--debug-broker")) {
                BConnection.debug = BObjectInputStream.debug = BObjectOutputStreamSimple.debug = true;
            } else if (args[i].equals("--user")) {
                if (i != args.length - 1) {
                    user = args[i + 1];
                }
            } else if (args[i].equals("--password")) {
                if (i != args.length - 1) {
                    password = args[i + 1];
                    // Only a value wrapped in ';' at both ends is decoded, as restartAsUser
                    // produces through encode; if decoding fails, the raw value is kept.
                    if (password != null && !password.isEmpty() && password.charAt(0) == ';' && password.charAt(password.length() - 1) == ';') {
                        try {
                            password = CommonUtils.decode(password);
                        } catch (Exception ignore) {
                        }
                    }
                }
            } else if (args[i].equals("--out")) {
                // Redirects the stream to the named file; a path that cannot be opened leaves the
                // stream unchanged.
                if (i != args.length - 1) {
                    try {
                        System.setOut(new PrintStream(args[i + 1]));
                    } catch (FileNotFoundException ignore) {
                    }
                }
            } else if (args[i].equals("--err")) {
                if (i != args.length - 1) {
                    try {
                        System.setErr(new PrintStream(args[i + 1]));
                    } catch (FileNotFoundException ignore) {
                    }
                }
            }
        }

        // The title comes from string key -1, with a fixed default when that key is absent.
        mainFrame = new MainFrame(UIManager.getStrings().getOrDefault(-1, "GTS"));
        mainFrame.setName("Main");
        UIManager.mainFrame = mainFrame;

        final List<Image> icons = new ArrayList<>();
        icons.add(UIManager.getImages().get("images/ico_16.png"));
        icons.add(UIManager.getImages().get("images/ico_24.png"));
        icons.add(UIManager.getImages().get("images/ico_32.png"));
        icons.add(UIManager.getImages().get("images/ico_48.png"));

        mainFrame.setIconImages(icons);
        mainFrame.setUndecorated(true);
        // Closing the window disposes it rather than calling System.exit directly.
        mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        mainFrame.addComponentListener(new FrameResizeListener());
        mainFrame.addWindowListener(new MainWindowListener());

        // Settings keys are built from the frame name, e.g. "MainFrameMaximized"; with no stored
        // value the frame is maximized, otherwise the stored "MainFrameBounds" are applied.
        if (UIManager.settings.getBoolean(mainFrame.getName() + "FrameMaximized", true)) {
            UIManager.maximizeFrame(mainFrame);
        } else {
            mainFrame.setBounds(UIManager.settings.getRectangle(mainFrame.getName() + "FrameBounds", UIManager.getWindowBounds()));
        }

        updatePanel = new UpdatePanel(session);

        mainFrame.setVisible(true);

        // On this first call the content pane is not the (still null) login panel, so refresh
        // builds the login panel.
        refresh();

        // Auto-login only when --user is non-empty; a missing password is treated as "".
        if (user != null && !user.isEmpty()) {
            if (contentPanel != null) {
                contentPanel.setUserName(user);
                contentPanel.setPassword(password != null ? password : "");
            }
            connect(user, password != null ? password : "");
        }
    }

    /**
     * Non-null only while the lock is held; releaseLock closes it and resets it to null.
     */
    private static FileChannel lockChannel;

}

/*
 * Shows a table of agro crops from an AgroDataCache, optionally narrowed by a user combo box, with
 * add, edit, delete and refresh actions reachable from buttons and a popup menu. The constructor
 * runs createComponents, layoutComponents and initializeComponents in that order. Every button,
 * menu item and the combo report to actionPerformed, which dispatches on the event source or its
 * action command. Reloads go through reload, which either hands the flag to BooleanActionThread or
 * calls refreshData directly; refreshData refills the cache through loadData and then fires a
 * table change. The same panel can be shown modally through open, which reveals the OK, Cancel and
 * count controls and hides them again after closing.
 */
package gts.common.catalog2;

import gts.broker.users.BUserAgroCropLink;
import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.CatalogRecord;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class AgroCropsDialog extends GDialogPanel implements ActionListener {
    /**
     * Action commands shared by the buttons and the popup items; actionPerformed compares against
     * these, so a button and the menu item with the same command take the same branch.
     */
    public static final String ADD_ACTION = "ACTION_AGRO_CROP_ADD";
    public static final String EDIT_ACTION = "ACTION_AGRO_CROP_EDIT";
    public static final String DELETE_ACTION = "ACTION_AGRO_CROP_DEL";
    public static final String REFRESH_ACTION = "ACTION_AGRO_CROP_REFRESH";

    /**
     * {@link AppBrokerConnection} соединения с брокером. Для предоставления данных
     */
    AppBrokerConnection broker;

    /**
     * {@link AgroDataCache} Заполнение данных списка таблицы
     */
    AgroDataCache cropStore;

    /**
     * {@link List} Список пользователей комбобокса
     */
    private List comboItems;

    /**
     * {@link GComboBox} Комбобок списка пользователей
     */
    GComboBox userComboBox;

    /**
     * {@link GButton} Кнопка добавления новой культуры
     */
    private GButton addButton;

    /**
     * {@link GButton} Кнопка редактирования выбранной культуры
     */
    private GButton editButton;

    /**
     * {@link GButton} Кнопка удаления выбранной культуры
     */
    private GButton deleteButton;

    /**
     * {@link GButton} Кнопка обновления данных
     */
    private GButton refreshButton;

    /**
     * Заголовки колонок таблицы
     */
    private String[] headerTooltips;

    /**
     * @see SwingConstants#CENTER
     * @see SwingConstants#RIGHT
     * @see SwingConstants#LEFT
     * @see GTableConfig#setColumnsAlignment(int[])
     */
    private int[] columnAlignments;

    /**
     * @see GTableConfig#setColumnsSorting(boolean[])
     */
    private boolean[] columnSortable;

    /**
     * @see GTableConfig#setColumnsResizing(boolean[])
     */
    private boolean[] columnResizable;

    /**
     * {@link GTable} Таблица культур
     */
    GTable cropsTable;

    /**
     * Context menu whose add, edit and delete items carry the same action commands as the matching
     * buttons.
     */
    JPopupMenu popupMenu;

    /**
     * Tab hosting this panel, if any; when it is set, loadData shows its loader around the cache
     * refresh, and when it is null no loader is shown.
     */
    private GTabbedPaneTab tab;

    /**
     * Holds the visible flag last passed to openDialog.
     */
    boolean showCount;

    /**
     * Right-aligned count of active crops; it is visible only while the dialog is open with its
     * visible flag set.
     */
    private JLabel countLabel;

    /**
     * Кнопка подтверждения диалога
     */
    GButton okButton;

    /**
     * Кнопка отмены диалога
     */
    GButton cancelButton;

    /**
     * Конструктор класса
     *
     * @param broker    {@link AppBrokerConnection} с сервером для получения данных
     * @param cropStore {@link AgroDataCache} контейнера данных директории
     */
    public AgroCropsDialog(AppBrokerConnection broker, AgroDataCache cropStore, List comboItems) {

        // The fields are assigned before the superclass constructor runs, so they are already set
        // while it executes; createComponents then reads comboItems and cropStore.
        this.broker = broker;
        this.cropStore = cropStore;
        this.comboItems = comboItems;
        super(new GridBagLayout(), false);
        // Order matters: layoutComponents adds the components that createComponents built and
        // reads their preferred sizes, so creation must come first.
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Column header texts come from one UI string split on '::', one part per column, and are
        // passed to the table model.
        headerTooltips = UIManager.getStrings().get(1824).split("::");

        // Three columns: column 0 is centered, fixed and unsortable; column 1 is right-aligned,
        // fixed and unsortable; column 2 is left-aligned, sortable and resizable.
        columnAlignments = new int[]{SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEFT};
        columnSortable = new boolean[]{false, false, true};
        columnResizable = new boolean[]{false, false, true};

        // The combo exists only for a non-null, non-empty item list; layoutComponents and
        // actionPerformed check userComboBox for null, so with no items the user row is left out
        // entirely.
        if (comboItems != null && !comboItems.isEmpty()) {
            userComboBox = new GComboBox(comboItems);
            userComboBox.addActionListener(this);
        }

        popupMenu = new GPopupMenu();
        JMenuItem jm = popupMenu.add(UIManager.getStrings().get(0));
        jm.setActionCommand(ADD_ACTION);
        jm.addActionListener(this);
        jm = popupMenu.add(UIManager.getStrings().get(1));
        jm.setActionCommand(EDIT_ACTION);
        jm.addActionListener(this);
        jm = popupMenu.add(UIManager.getStrings().get(2));
        jm.setActionCommand(DELETE_ACTION);
        jm.addActionListener(this);

        addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1813));
        addButton.setActionCommand(ADD_ACTION);
        editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1814));
        editButton.setActionCommand(EDIT_ACTION);
        deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1815));
        deleteButton.setActionCommand(DELETE_ACTION);
        refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(1816));
        refreshButton.setActionCommand(REFRESH_ACTION);

        GTableConfig tc = new GTableConfig();
        tc.setColumnsAlignment(columnAlignments);
        tc.setColumnsSorting(columnSortable);
        tc.setColumnsResizing(columnResizable);
        // The model is given cropStore.getCropsList() once here; refreshTable later only fires a
        // data change on it rather than passing a new list.
        cropsTable = new VisibleColumnsTable(
                this, "AgroCropsTable", tc,
                new FilteredTableModel(this, headerTooltips, cropStore.getCropsList()));

        // Hidden until openDialog is called with its visible flag set.
        countLabel = GLabel.newInstance("", cropsTable.getFont(), SwingConstants.RIGHT);
        countLabel.setVisible(false);

        // OK and Cancel stay hidden until openDialog shows them, and afterHideDialog hides them
        // again.
        okButton = GButton.newInstanceOK(this);
        okButton.setVisible(false);
        cancelButton = GButton.newInstanceCancel(this);
        cancelButton.setVisible(false);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        GScrollPane groupsScrollPane = new GScrollPane(cropsTable);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Optional first row: the combo and its caption share one cell spanning three columns,
        // with the combo pinned to the right edge.
        if (userComboBox != null) {
            gbc.gridwidth = 3;
            gbc.insets = new Insets(5, 0, 0, 5);
            gbc.anchor = GridBagConstraints.LINE_END;
            add(userComboBox, gbc);

            // The caption is also anchored right but pushed left by the combo's width plus a 2 px
            // gap, so it sits just before the combo; for example, a 120 px combo gives a right
            // inset of 5 + 120 + 2 = 127.
            gbc.insets = new Insets(5, 5, 0, 5 + userComboBox.getPreferredSize().width + 2);
            add(GLabel.newInstance(UIManager.getStrings().get(80) + ":"), gbc);

            // The button row then starts on the next row and spans a single column again.
            gbc.gridwidth = 1;
            gbc.gridy++;
        }
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        add(addButton, gbc);

        // Add, edit and delete all sit in cell 0; each later button's left inset grows by the
        // previous button's width plus 5, so a 60 px add button puts edit at a left inset of 5 + 5
        // + 60 = 70.
        gbc.insets.left += 5 + addButton.getPreferredSize().width;
        add(editButton, gbc);

        gbc.insets.left += 5 + editButton.getPreferredSize().width;
        add(deleteButton, gbc);

        // A weighted spacer in column 1 takes up the extra width, which pushes refresh to the
        // right end.
        gbc.gridx++;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        add(new GSpaceComponent(), gbc);

        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weightx = 0;
        add(refreshButton, gbc);

        // After refresh, gridx is 2, so the table spans gridx + 1 = 3 columns, the full width of
        // the button row.
        gbc.gridwidth = gbc.gridx + 1;
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(groupsScrollPane, gbc);

        gbc.gridy++;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // The negative top inset pulls the count label 3 px up toward the table.
        gbc.insets = new Insets(-3, 5, 5, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        add(countLabel, gbc);

        gbc.gridy++;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.fill = GridBagConstraints.NONE;
        // OK and Cancel share one cell anchored right; OK's right inset of 20 plus Cancel's width
        // leaves room for Cancel beside it.
        gbc.insets = new Insets(5, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gbc);

        gbc.insets = new Insets(5, 10, 10, 10);
        add(cancelButton, gbc);
    }

    public AppBrokerConnection getBroker() {
        return broker;
    }

    public GTabbedPaneTab getTab() {
        return tab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }



    // Событие обновления данных
    // --------------------------------------------------------------------

    public void onDataLoaded() {
    }

    /**
     * Заполнение данных в таблица из данных контейнера {@link #cropStore}. Ассинхронно
     *
     * @return {@link AgroCropsDialog} ссылко на контекст вызываемого объекта
     */
    public AgroCropsDialog refreshAsync() {
        // Always reloads the cache, not just the table.
        return reload(true, true);
    }

    public AgroCropsDialog reloadData(boolean async) {
        // Same as reload with fromServer true; only the threading is chosen by the caller.
        return reload(async, true);
    }

    /**
     * Заполнение данных в таблица из данных контейнера {@link #cropStore}
     *
     * @param async      {@link boolean} switch - true ассинхронно, false - синхронно
     * @param fromServer {@link boolean} switch - true перезагрузить данные контейнера, false - только обновить таблицу
     * @return {@link AgroCropsDialog} ссылко на контекст вызываемого объекта
     */
    public AgroCropsDialog reload(boolean async, boolean fromServer) {
        // The async path only constructs BooleanActionThread with the flag, while the sync path
        // runs refreshData on the caller's thread; either way this dialog is returned for
        // chaining.
        if (async)
            new BooleanActionThread(this, fromServer);
        else
            refreshData(fromServer);

        return this;
    }

    /**
     * <pre>
     * Обновленине данных в контейнере
     * {@link #cropStore} #refreshCrops(boolean) и #loadCropLinks() для получения данных
     * </pre>
     */
    private void loadData() {
        // The loader is shown before the cache calls, and the finally block hides it even if
        // refreshCrops or loadCropLinks throws.
        if (tab != null)
            tab.setVisibleGLoader(true, true);

        try {
            // Crops are refreshed before the links are loaded; actionPerformed later resolves a
            // link row to its crop through getCrop by agroCropId.
            cropStore.refreshCrops(false);
            cropStore.loadCropLinks();
        } finally {
            if (tab != null)
                tab.setVisibleGLoader(false, true);
        }
    }

    /**
     * Fires a data change on the existing model without handing it new rows.
     */
    private void refreshTable() {
        cropsTable.getModel().fireTableDataChanged();
    }

    /**
     * With reload false only the table is redrawn; with reload true the cache is refilled first
     * and onDataLoaded runs last, after the table change, so an override of the hook sees the
     * updated table.
     */
    final void refreshData(boolean reload) {
        if (reload) loadData();
        refreshTable();
        if (reload) onDataLoaded();
    }

    public String open() {
        // Opens modally over the main frame with the visible flag false, so the count label stays
        // hidden.
        return openDialog(UIManager.mainFrame, false);
    }

    private String openDialog(JFrame owner, boolean visible) {
        this.showCount = visible;

        // Column 0 is shown only while the dialog is open; afterHideDialog hides it again.
        cropsTable.setVisibleColumn(true, 0);

        countLabel.setVisible(visible);

        cropStore.clearAllEquipmentStatus();
        updateCountLabel();

        okButton.setVisible(true);
        cancelButton.setVisible(true);

        // Title comes from a UI string; the initial size is the one beforeHideDialog saved under
        // "AgroCropsPanel", or null when nothing is saved.
        return super.showDialog(owner, null,
                UIManager.getStrings().get(1817),
                true, UIManager.settings.getDimension("AgroCropsPanel", (Dimension) null));
    }

    @Override
    protected void afterShowDialog() {
        super.afterShowDialog();

        new RefreshThread5(this);
    }

    @Override
    protected boolean beforeHideDialog() {
        // Saves the front panel size under the same key that openDialog reads, so the next open
        // restores it.
        UIManager.settings.put("AgroCropsPanel", dialog.getFrontPanel().getSize());

        return super.beforeHideDialog();
    }

    @Override
    protected void afterHideDialog() {
        super.afterHideDialog();

        // Undoes each setting that openDialog switched on, returning the panel to its state before
        // opening.
        cropsTable.setVisibleColumn(false, 0);

        countLabel.setVisible(false);

        okButton.setVisible(false);
        cancelButton.setVisible(false);
    }

    final void updateCountLabel() {
        // Substitutes the active crop count, as a string, into a UI format string; with 12 active
        // crops the argument is "12".
        countLabel.setText(String.format(
                UIManager.getStrings().get(1431),
                String.valueOf(cropStore.getActiveCrops().size())));
    }

    // Обработчик событий
    // --------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each branch matches either the button as source or the action command, so popup items
        // with the same command take the same path; a null command skips the command half of each
        // check.
        if (e.getSource().equals(addButton)
                || e.getActionCommand() != null && e.getActionCommand().equals(ADD_ACTION)) {
            // New records start editable; a user chosen in the combo has its id copied to userId
            // unless it is not a UserNode or its id is 0, in which cases userId keeps its default.
            CatalogRecord record = new CatalogRecord();
            record.edit = true;

            Object selectedUser = null;
            if (userComboBox != null)
                selectedUser = userComboBox.getSelectedItem();
            if (selectedUser != null && selectedUser instanceof UserNode && ((UserNode) selectedUser).getId() != 0)
                record.userId = ((UserNode) selectedUser).getId();

            // Editing of the new record is handed to EntityEditPanel, with this dialog passed
            // along.
            new EntityEditPanel(UIManager.getStrings().get(1813), record, this).askName();

        } else if (e.getSource().equals(editButton)
                || e.getActionCommand() != null && e.getActionCommand().equals(EDIT_ACTION)) {
            // The selected row may be a CatalogRecord or a BUserAgroCropLink; a link is resolved
            // to its crop through cropStore.getCrop, and any other type or no selection leaves
            // record null.
            Object o = cropsTable.getModel().getDataSelectedRow();

            CatalogRecord record = null;
            BUserAgroCropLink uacl = null;

            if (o != null) {
                if (o instanceof CatalogRecord)
                    record = (CatalogRecord) o;
                else if (o instanceof BUserAgroCropLink) {
                    uacl = (BUserAgroCropLink) o;
                    record = cropStore.getCrop(uacl.agroCropId);
                }
            }

            if (record == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1818));
                return;
            }

            // Reads as !record.edit || (uacl != null && !uacl.edit), so a link row needs both the
            // link and its crop to be editable; for example, a link with edit true whose crop has
            // edit false is refused.
            if (!record.edit || uacl != null && !uacl.edit) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1819));
                return;
            }

            new EntityEditPanel(UIManager.getStrings().get(1814), record, this).askName();

        } else if (e.getSource().equals(deleteButton)
                || e.getActionCommand() != null && e.getActionCommand().equals(DELETE_ACTION)) {
            // Uses the same row resolution and edit checks as the edit branch, with a different
            // warning text.
            Object o = cropsTable.getModel().getDataSelectedRow();

            CatalogRecord record = null;
            BUserAgroCropLink uacl = null;

            if (o != null) {
                if (o instanceof CatalogRecord) {
                    record = (CatalogRecord) o;
                } else if (o instanceof BUserAgroCropLink) {
                    uacl = (BUserAgroCropLink) o;
                    record = cropStore.getCrop(uacl.agroCropId);
                }
            }

            if (record == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1818));
                return;
            }

            if (!record.edit || uacl != null && !uacl.edit) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1820));
                return;
            }

            // Removal starts only after a Yes answer; any other result does nothing.
            int result = GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
                    UIManager.getStrings().get(1821));
            if (result == JOptionPane.YES_OPTION)
                new RemoveItemThread(this, record);

        } else if (e.getSource().equals(refreshButton)
                || e.getActionCommand() != null && e.getActionCommand().equals(REFRESH_ACTION))
            refreshAsync();

        else if (e.getSource().equals(okButton))
            hideDialog("ACTION_OK");
        else if (e.getSource().equals(cancelButton))
            hideDialog("ACTION_CANCEL");

        else if (e.getSource().equals(userComboBox))
            cropsTable.getModel().fireTableDataChanged();
    }
    // --------------------------------------------------------------------
}

package gts.bbx.filesui;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.UserNode;
import gts.common.config.ExtendedController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Закладки BX-контроллера: дизайнер экрана и файлы контроллера (медиафайлы и очередь файлов).
 * Subclasses create the designer panel (and register it for key events) and resolve users.
 */
public abstract class ControllerTabs extends GComponent implements ChangeListener {

    /**
     * Static, so every controller opens on the tab last chosen; -1 before any choice.
     */
    public static int selectedTabIndex = -1;

    protected final AppBrokerConnection connection;
    /** The controller shown */
    protected final ExtendedController user;
    protected ControllerDesignerPanel designerPanel;
    public final GTabbedPane tabs = new GTabbedPane();

    public ControllerTabs(AppBrokerConnection connection, NamedItemData item) {
        this.connection = connection;
        this.user = item.getItem();
        super(new GridBagLayout());

        createDesignerPanel();
        tabs.add(UIManager.getStrings().get(2316), designerPanel);
        // The files panel loads once it is handed its tab.
        ControllerFilesPanel2 filesPanel = new ControllerFilesPanel2(connection, user);
        filesPanel.setTabTabbedPane(tabs.add(UIManager.getStrings().get(2317), filesPanel));
        if (selectedTabIndex > 0 && selectedTabIndex < tabs.getTabCount()) {
            tabs.setSelectedIndex(selectedTabIndex);
        }
        tabs.addChangeListener(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        add(tabs, gbc);
    }

    /**
     * Sets designerPanel.
     */
    protected abstract void createDesignerPanel();

    /**
     * The user with the id, or null.
     */
    protected abstract UserNode getItem(int id);

    @Override
    public void stateChanged(ChangeEvent event) {
        if (event.getSource().equals(tabs)) {
            selectedTabIndex = tabs.getSelectedIndex();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        tabs.removeChangeListener(this);
    }
}

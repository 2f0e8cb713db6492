/*
 * Builds a scrollable form for editing a manager record's access settings: an expiry date, three
 * access-denied messages, an access IP value and a set of permission check boxes. Construction
 * creates the widgets, lays them out according to the current user's rights, then fills them from
 * the session's record through initialize. Every change reaches actionPerformed, either directly
 * or through FieldChangeListener. There the dependent check boxes are kept consistent, and one
 * SaveManagerThread2 is started or restarted. The updating flag and the saveThread field are the
 * state shared with those two classes; subclasses supply the current user and the submit call.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BManager;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GTextArea;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DateTimeCombo;
import gts.common.catalog2.UserNode;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

public abstract class ManagerEditPanel extends GComponent
        implements ActionListener {

    /**
     * Asked to rebuild its tabs after a successful save started by the controllers box; when null,
     * that step is skipped.
     */
    UserTabbedPanel owner;
    /**
     * Holds the edited record through getInfo; when null, initialize does nothing and
     * actionPerformed never creates a save thread.
     */
    UserNode session;
    GDateTimeComboBox dateCombo;
    private GTabbedPane tabbedPane;
    /**
     * The three areas hold entries 0, 1 and 2 of the access-denied message array, in that order,
     * both when loading and when saving.
     */
    GTextArea firstTextArea;
    GTextArea secondTextArea;
    GTextArea thirdTextArea;
    /**
     * Loaded from and saved to the access IP value; an absent value shows as an empty field.
     */
    GTextField extraField;

    GCheckBox passwordEditBox;
    GCheckBox billingBox;
    GCheckBox billingEditBox;
    GCheckBox devicesBox;
    GCheckBox devicesEditBox;
    GCheckBox usersBox;
    GCheckBox usersEditBox;
    GCheckBox usersAccessCommonBox;
    GCheckBox usersAccessSoftwareBox;
    GCheckBox usersAccessDevicesBox;
    GCheckBox usersAccessGroupsBox;
    GCheckBox usersAccessZonesBox;
    GCheckBox usersAccessRoutesBox;
    GCheckBox usersAccessAgroBox;
    GCheckBox usersAccessCatalogBox;
    GCheckBox controllersBox;
    GCheckBox controllersEditBox;
    GCheckBox devicesSimEmptyBox;

    /**
     * Tab hosting this panel; when set, the save thread shows its loader there while a save runs.
     */
    GTabbedPaneTab tab;

    /**
     * Pending or running save; non-null from the first change until the thread's afterRun or
     * destroy clears it, so a burst of changes reuses one thread.
     */
    GThread saveThread;
    /**
     * Set only inside initialize; FieldChangeListener drops document events while it is true, so
     * programmatic setText calls are not taken for user edits.
     */
    boolean updating;

    /**
     * owner and session are stored before the superclass constructor runs. The three setup steps
     * then run in this order because layout needs the widgets, and initialize depends on the
     * visibility that layout decides.
     */
    public ManagerEditPanel(UserTabbedPanel owner, UserNode session) {
        this.owner = owner;
        this.session = session;
        super(new GridBagLayout(), false);

        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // The panel listens to the combo directly; initialize detaches this listener while it
        // selects the stored date.
        this.dateCombo = new DateTimeCombo();
        this.dateCombo.addActionListener(this);

        this.tabbedPane = new GTabbedPane();
        this.firstTextArea = new GTextArea(4, 1);
        // Text components report through FieldChangeListener, whose events carry the component
        // itself as source, which is what actionPerformed compares against.
        this.firstTextArea.getDocument().addDocumentListener(new FieldChangeListener(this, this.firstTextArea));
        this.secondTextArea = new GTextArea(4, 1);
        this.secondTextArea.getDocument().addDocumentListener(new FieldChangeListener(this, this.secondTextArea));
        this.thirdTextArea = new GTextArea(4, 1);
        this.thirdTextArea.getDocument().addDocumentListener(new FieldChangeListener(this, this.thirdTextArea));
        this.extraField = new GTextField();
        this.extraField.getDocument().addDocumentListener(new FieldChangeListener(this, this.extraField));

        // Each check box sends its clicks straight to actionPerformed, where any GCheckBox source
        // is accepted.
        this.passwordEditBox = new GCheckBox(UIManager.getStrings().get(230));
        this.passwordEditBox.setFont(UIManager.getFontDelta(Font.BOLD));
        this.passwordEditBox.addActionListener(this);

        //<editor-fold defaultstate="collapsed" desc="billing">
        this.billingBox = new GCheckBox(UIManager.getStrings().get(846));
        this.billingBox.addActionListener(this);

        this.billingEditBox = new GCheckBox(UIManager.getStrings().get(1518));
        this.billingEditBox.addActionListener(this);
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="controllers">
        this.controllersBox = new GCheckBox(UIManager.getStrings().get(973));
        this.controllersBox.addActionListener(this);

        this.controllersEditBox = new GCheckBox(UIManager.getStrings().get(1518));
        this.controllersEditBox.addActionListener(this);
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="devices">
        this.devicesBox = new GCheckBox(UIManager.getStrings().get(186));
        this.devicesBox.addActionListener(this);

        this.devicesEditBox = new GCheckBox(UIManager.getStrings().get(1518));
        this.devicesEditBox.addActionListener(this);
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="users">
        this.usersBox = new GCheckBox(UIManager.getStrings().get(222));
        this.usersBox.addActionListener(this);

        this.usersEditBox = new GCheckBox(UIManager.getStrings().get(1518));
        this.usersEditBox.addActionListener(this);
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="filters">
        this.usersAccessCommonBox = new GCheckBox(UIManager.getStrings().get(1698));
        this.usersAccessCommonBox.addActionListener(this);

        this.usersAccessSoftwareBox = new GCheckBox(UIManager.getStrings().get(509));
        this.usersAccessSoftwareBox.addActionListener(this);

        this.usersAccessDevicesBox = new GCheckBox(UIManager.getStrings().get(526));
        this.usersAccessDevicesBox.addActionListener(this);

        this.usersAccessGroupsBox = new GCheckBox(UIManager.getStrings().get(801));
        this.usersAccessGroupsBox.addActionListener(this);

        this.usersAccessZonesBox = new GCheckBox(UIManager.getStrings().get(510));
        this.usersAccessZonesBox.addActionListener(this);

        this.usersAccessRoutesBox = new GCheckBox(UIManager.getStrings().get(369));
        this.usersAccessRoutesBox.addActionListener(this);

        this.usersAccessAgroBox = new GCheckBox(UIManager.getStrings().get(1522));
        this.usersAccessAgroBox.addActionListener(this);

        this.usersAccessCatalogBox = new GCheckBox(UIManager.getStrings().get(1503));
        this.usersAccessCatalogBox.addActionListener(this);
        //</editor-fold>

        this.devicesSimEmptyBox = new GCheckBox(UIManager.getStrings().get(1535));
        this.devicesSimEmptyBox.addActionListener(this);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        Font fontNormalBold = UIManager.getFontDelta(Font.BOLD);
        Font fontLargeBold = UIManager.getFontDelta(Font.BOLD, 1);

        // All rows go into an inner content panel in column 0, one gridy step per row, and that
        // panel is wrapped in a scroll pane at the end.
        GComponent content = new GComponent(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // Section headings sit 2 px from the left, their items at 12, sub items at 22 and
        // dependent boxes at 37, which shows the parent and dependent structure.
        gridBagConstraints.insets = new Insets(10, 2, 0, 2);
        content.add(GLabel.newInstance(UIManager.getStrings().get(507) + ":", fontLargeBold), gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(2, 12, 0, 2);
        content.add(this.dateCombo, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(10, 2, 0, 2);
        content.add(GLabel.newInstance(UIManager.getStrings().get(508) + ":", fontLargeBold), gridBagConstraints);
        gridBagConstraints.gridy++;
        // Weight 0.7 here against 0.3 on the column-1 filler lets the stretching rows take about
        // 70% of any extra width.
        gridBagConstraints.weightx = 0.7000d;
        gridBagConstraints.insets = new Insets(2, 12, 0, 2);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        // String 841 must split on "::" into at least three parts. Part 1 titles secondTextArea,
        // which is added first and so becomes the first tab; part 0 goes with firstTextArea and
        // part 2 with thirdTextArea.
        this.tabbedPane.add(UIManager.getStrings().get(841).split("::")[1],
                new GScrollPane(this.secondTextArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        this.tabbedPane.add(UIManager.getStrings().get(841).split("::")[0],
                new GScrollPane(this.firstTextArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        this.tabbedPane.add(UIManager.getStrings().get(841).split("::")[2],
                new GScrollPane(this.thirdTextArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());

        content.add(this.tabbedPane, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.weightx = 0.0d;
        gridBagConstraints.insets = new Insets(10, 2, 0, 2);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        content.add(GLabel.newInstance(UIManager.getStrings().get(597) + ":", fontLargeBold), gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(10, 12, 0, 2);
        content.add(this.passwordEditBox, gridBagConstraints);

        gridBagConstraints.gridy++;
        content.add(GLabel.newInstance(UIManager.getStrings().get(648) + ":", fontNormalBold), gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx = 0.7000d;
        gridBagConstraints.insets = new Insets(5, 22, 0, 2);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        content.add(this.extraField, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.weightx = 0.0d;
        gridBagConstraints.insets = new Insets(10, 12, 0, 2);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        content.add(GLabel.newInstance(UIManager.getStrings().get(972) + ":", fontNormalBold), gridBagConstraints);
        // This runs during construction, before any subclass constructor body has run; a null
        // result hides all four permission groups.
        RoleSnapshot user = getCurrentUser();
        // Billing and controllers are shown when the current user has id 1 or the matching flag,
        // whereas devices and users below test the role type instead.
        if (user != null && (user.getId() == 1
                || user.getFlag("adm_billing"))) {
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(5, 22, 0, 2);
            content.add(this.billingBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(5, 37, 0, 2);
            content.add(this.billingEditBox, gridBagConstraints);
        } else {
            // Only the parent box is hidden, and its dependent box is never added. initialize and
            // the save thread test the parent's isVisible to skip the group, so a hidden group's
            // stored flags are neither shown nor overwritten.
            this.billingBox.setVisible(false);
        }
        if (user != null && (user.getId() == 1
                || user.getFlag("adm_bx_controllers"))) {
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(5, 22, 0, 2);
            content.add(this.controllersBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(5, 37, 0, 2);
            content.add(this.controllersEditBox, gridBagConstraints);
        } else {
            this.controllersBox.setVisible(false);
        }

        // Devices are shown to ROOT users, and to MANAGER users only when they hold adm_devices;
        // any other role type sees nothing.
        if (user != null
                && (user.getType() == RoleType.ROOT
                || (user.getType() == RoleType.MANAGER
                && user.getFlag("adm_devices")))) {
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(5, 22, 0, 2);
            content.add(this.devicesBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(5, 37, 0, 2);
            content.add(this.devicesEditBox, gridBagConstraints);
        } else {
            this.devicesBox.setVisible(false);
        }

        if (user != null
                && (user.getType() == RoleType.ROOT
                || (user.getType() == RoleType.MANAGER
                && user.getFlag("adm_users")))) {
            // The edit box and all eight access boxes share the 37 px inset and all depend on
            // usersBox.
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(5, 22, 0, 2);
            content.add(this.usersBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(5, 37, 0, 2);
            content.add(this.usersEditBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            content.add(this.usersAccessCommonBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            content.add(this.usersAccessSoftwareBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            content.add(this.usersAccessDevicesBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            content.add(this.usersAccessGroupsBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            content.add(this.usersAccessZonesBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            content.add(this.usersAccessRoutesBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            content.add(this.usersAccessAgroBox, gridBagConstraints);
            gridBagConstraints.gridy++;
            content.add(this.usersAccessCatalogBox, gridBagConstraints);
        } else {
            this.usersBox.setVisible(false);
        }

        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(10, 12, 0, 2);
        content.add(GLabel.newInstance(UIManager.getStrings().get(1534) + ":", fontNormalBold), gridBagConstraints);
        gridBagConstraints.gridy++;
        // The bottom inset of 10 leaves space between the last box and the filler row.
        gridBagConstraints.insets = new Insets(5, 22, 10, 2);
        content.add(this.devicesSimEmptyBox, gridBagConstraints);

        gridBagConstraints.gridy++;
        // The filler takes all extra height with weighty 1, so the rows stay packed at the top.
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        content.add(new GSpaceComponent(), gridBagConstraints);

        // A second filler in column 1, row 0 takes the remaining 0.3 of the horizontal weight; it
        // inherits fill BOTH and zero insets.
        gridBagConstraints.gridx++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.3000d;
        gridBagConstraints.weighty = 0.0d;
        content.add(new GSpaceComponent(), gridBagConstraints);

        GScrollPane jScrollPane = new GScrollPane(content);

        // Reusing the constraints keeps fill BOTH and zero insets, so with both weights at 1 the
        // scroll pane fills this panel.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        add(jScrollPane, gridBagConstraints);
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        this.initialize();
    }

    public GTabbedPaneTab getTab() {
        return tab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }

    /**
     * Called from layoutComponents during construction and again from initialize; may return null.
     */
    protected abstract RoleSnapshot getCurrentUser();
    /**
     * Called from the save thread with the record built from the form. A null result leaves the
     * edits in place, TYPE_OK keeps them, and any other type rolls them back.
     */
    protected abstract BMessage submit(BManager manager);

    /**
     * Copies the session's record into the widgets, then sets which widgets may be changed; it
     * also runs after a failed save to show the restored values.
     */
    final void initialize() {
        if (this.session == null) {
            return;
        }

        // The finally block clears the flag even if loading throws; if it stayed set,
        // FieldChangeListener would ignore every later edit.
        this.updating = true;
        try {
            // A null expiry leaves the combo on whatever it already shows.
            if (this.session.getInfo().getAccessTo() != null) {
                // The combo calls actionPerformed directly, which does not check updating, so its
                // listener is removed around this selection to avoid scheduling a save.
                this.dateCombo.removeActionListener(this);
                this.dateCombo.setSelectedItem(this.session.getInfo().getAccessTo());
                this.dateCombo.addActionListener(this);
            }

            // The caret position is saved and restored so a reload does not move the cursor; if
            // restoring fails for the new text, the exception is ignored.
            int caretPosition = this.firstTextArea.getCaretPosition();
            // A null or short array yields empty text: with a two-element array, the first two
            // areas get entries 0 and 1 and the third becomes empty.
            this.firstTextArea.setText(this.session.getInfo().getMsgAccessDenied() != null && this.session.getInfo().getMsgAccessDenied().length > 0 ? this.session.getInfo().getMsgAccessDenied()[0] : "");
            try {
                this.firstTextArea.setCaretPosition(caretPosition);
            } catch (Exception ex) {
            }

            caretPosition = this.secondTextArea.getCaretPosition();
            this.secondTextArea.setText(this.session.getInfo().getMsgAccessDenied() != null && this.session.getInfo().getMsgAccessDenied().length > 1 ? this.session.getInfo().getMsgAccessDenied()[1] : "");
            try {
                this.secondTextArea.setCaretPosition(caretPosition);
            } catch (Exception ex) {
            }

            caretPosition = this.thirdTextArea.getCaretPosition();
            this.thirdTextArea.setText(this.session.getInfo().getMsgAccessDenied() != null && this.session.getInfo().getMsgAccessDenied().length > 2 ? this.session.getInfo().getMsgAccessDenied()[2] : "");
            try {
                this.thirdTextArea.setCaretPosition(caretPosition);
            } catch (Exception ex) {
            }

            this.passwordEditBox.setSelected(this.session.getInfo().getFlag("adm_password_edit"));
            this.extraField.setText(this.session.getInfo().getAccessIP() != null ? this.session.getInfo().getAccessIP() : "");

            // A dependent box is enabled only when its parent is selected, and selected only when
            // the parent is selected and its own flag is set. For example, adm_billing false with
            // adm_billing_edit true leaves billingEditBox unchecked and disabled.
            if (this.billingBox.isVisible()) {
                this.billingBox.setSelected(this.session.getInfo().getFlag("adm_billing"));
                this.billingEditBox.setEnabled(this.billingBox.isSelected());
                this.billingEditBox.setSelected(this.billingBox.isSelected()
                        && this.session.getInfo().getFlag("adm_billing_edit"));
            }
            if (this.controllersBox.isVisible()) {
                this.controllersBox.setSelected(this.session.getInfo().getFlag("adm_bx_controllers"));
                this.controllersEditBox.setEnabled(this.controllersBox.isSelected());
                // Unlike the other groups, the edit box takes its stored flag regardless of
                // whether the parent box is selected.
                this.controllersEditBox.setSelected(this.session.getInfo().getFlag("adm_bx_controllers_edit"));
            }
            if (this.devicesBox.isVisible()) {
                this.devicesBox.setSelected(this.session.getInfo().getFlag("adm_devices"));
                this.devicesEditBox.setEnabled(this.devicesBox.isSelected());
                this.devicesEditBox.setSelected(this.devicesBox.isSelected()
                        && this.session.getInfo().getFlag("adm_devices_edit"));
            }
            if (this.usersBox.isVisible()) {
                this.usersBox.setSelected(this.session.getInfo().getFlag("adm_users"));
                this.usersEditBox.setEnabled(this.usersBox.isSelected());
                this.usersEditBox.setSelected(this.usersBox.isSelected()
                        && this.session.getInfo().getFlag("adm_users_edit"));
                // Each of the eight access boxes follows the same rule as usersEditBox, with its
                // own adm_users_access flag.
                this.usersAccessCommonBox.setEnabled(this.usersBox.isSelected());
                this.usersAccessCommonBox.setSelected(this.usersBox.isSelected()
                        && this.session.getInfo().getFlag("adm_users_access_common"));
                this.usersAccessSoftwareBox.setEnabled(this.usersBox.isSelected());
                this.usersAccessSoftwareBox.setSelected(this.usersBox.isSelected()
                        && this.session.getInfo().getFlag("adm_users_access_software"));
                this.usersAccessDevicesBox.setEnabled(this.usersBox.isSelected());
                this.usersAccessDevicesBox.setSelected(this.usersBox.isSelected()
                        && this.session.getInfo().getFlag("adm_users_access_devices"));
                this.usersAccessGroupsBox.setEnabled(this.usersBox.isSelected());
                this.usersAccessGroupsBox.setSelected(this.usersBox.isSelected()
                        && this.session.getInfo().getFlag("adm_users_access_groups"));
                this.usersAccessZonesBox.setEnabled(this.usersBox.isSelected());
                this.usersAccessZonesBox.setSelected(this.usersBox.isSelected()
                        && this.session.getInfo().getFlag("adm_users_access_zones"));
                this.usersAccessRoutesBox.setEnabled(this.usersBox.isSelected());
                this.usersAccessRoutesBox.setSelected(this.usersBox.isSelected()
                        && this.session.getInfo().getFlag("adm_users_access_routes"));
                this.usersAccessAgroBox.setEnabled(this.usersBox.isSelected());
                this.usersAccessAgroBox.setSelected(this.usersBox.isSelected()
                        && this.session.getInfo().getFlag("adm_users_access_agro"));
                this.usersAccessCatalogBox.setEnabled(this.usersBox.isSelected());
                this.usersAccessCatalogBox.setSelected(this.usersBox.isSelected()
                        && this.session.getInfo().getFlag("adm_users_access_catalog"));
            }
            // This box is not part of any group and is loaded for every current user.
            this.devicesSimEmptyBox.setSelected(this.session.getInfo().getFlag("adm_devices_sim_empty"));

            // The edit lock applies only to ROOT users other than id 1; for id 1 and for other
            // role types the enabled state is left as it already was.
            RoleSnapshot user = this.getCurrentUser();
            if (user != null && user.getId() > 1
                    && user.getType() == RoleType.ROOT) {
                // Editing is allowed when the current user holds adm_managers_edit and either is
                // the record's parent or the record holds adm_managers_edit too. For example, user
                // 5 with the flag editing a record whose parent id is 5 gets an editable form;
                // with parent 7 and no flag on the record, the form is read-only.
                if (user.getFlag("adm_managers_edit")
                        && (this.session.getInfo().getParentId() == user.getId()
                        || this.session.getInfo().getFlag("adm_managers_edit"))) {
                    this.dateCombo.setEnabled(true);
                    this.firstTextArea.setEditable(true);
                    this.secondTextArea.setEditable(true);
                    this.thirdTextArea.setEditable(true);
                    this.passwordEditBox.setEnabled(true);
                    this.extraField.setEditable(true);

                    // Dependent boxes are re-enabled only under a selected parent, matching the
                    // rule applied while loading.
                    if (this.billingBox.isVisible()) {
                        this.billingBox.setEnabled(true);
                        this.billingEditBox.setEnabled(this.billingBox.isSelected());
                    }
                    if (this.controllersBox.isVisible()) {
                        this.controllersBox.setEnabled(true);
                        this.controllersEditBox.setEnabled(this.controllersBox.isSelected());
                    }
                    if (this.devicesBox.isVisible()) {
                        this.devicesBox.setEnabled(true);
                        this.devicesEditBox.setEnabled(this.devicesBox.isSelected());
                    }
                    if (this.usersBox.isVisible()) {
                        this.usersBox.setEnabled(true);
                        this.usersEditBox.setEnabled(this.usersBox.isSelected());
                        this.usersAccessCommonBox.setEnabled(this.usersBox.isSelected());
                        this.usersAccessSoftwareBox.setEnabled(this.usersBox.isSelected());
                        this.usersAccessDevicesBox.setEnabled(this.usersBox.isSelected());
                        this.usersAccessGroupsBox.setEnabled(this.usersBox.isSelected());
                        this.usersAccessZonesBox.setEnabled(this.usersBox.isSelected());
                        this.usersAccessRoutesBox.setEnabled(this.usersBox.isSelected());
                        this.usersAccessAgroBox.setEnabled(this.usersBox.isSelected());
                        this.usersAccessCatalogBox.setEnabled(this.usersBox.isSelected());
                    }
                    this.devicesSimEmptyBox.setEnabled(true);
                } else {
                    this.dateCombo.setEnabled(false);
                    this.firstTextArea.setEditable(false);
                    this.secondTextArea.setEditable(false);
                    this.thirdTextArea.setEditable(false);
                    this.passwordEditBox.setEnabled(false);
                    this.extraField.setEditable(false);

                    // In the read-only case the dependent boxes are disabled too, whatever their
                    // parent shows.
                    if (this.billingBox.isVisible()) {
                        this.billingBox.setEnabled(false);
                        this.billingEditBox.setEnabled(false);
                    }
                    if (this.controllersBox.isVisible()) {
                        this.controllersBox.setEnabled(false);
                        this.controllersEditBox.setEnabled(false);
                    }
                    if (this.devicesBox.isVisible()) {
                        this.devicesBox.setEnabled(false);
                        this.devicesEditBox.setEnabled(false);
                    }
                    if (this.usersBox.isVisible()) {
                        this.usersBox.setEnabled(false);
                        this.usersEditBox.setEnabled(false);
                        this.usersAccessCommonBox.setEnabled(false);
                        this.usersAccessSoftwareBox.setEnabled(false);
                        this.usersAccessDevicesBox.setEnabled(false);
                        this.usersAccessGroupsBox.setEnabled(false);
                        this.usersAccessZonesBox.setEnabled(false);
                        this.usersAccessRoutesBox.setEnabled(false);
                        this.usersAccessAgroBox.setEnabled(false);
                        this.usersAccessCatalogBox.setEnabled(false);
                    }
                    this.devicesSimEmptyBox.setEnabled(false);
                }
            }
        } finally {
            this.updating = false;
        }
    }

    /**
     * Receives clicks, combo selections and relayed text edits, applies the parent and dependent
     * check box rules, and schedules a save.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // A combo event whose selected date equals the stored expiry is not a change, so it
        // returns without saving. A null item, or an item without a date, compares as null and so
        // matches a null expiry. The cast assumes the combo holds GDateTimeComboBoxItem entries.
        if (event.getSource().equals(this.dateCombo)
                && this.session != null
                && Objects.equals(this.session.getInfo().getAccessTo(),
                        this.dateCombo.getSelectedItem() != null
                        && ((GDateTimeComboBoxItem) this.dateCombo.getSelectedItem()).getDate() != null
                                ? ((GDateTimeComboBoxItem) this.dateCombo.getSelectedItem()).getDate()
                                : null)) {
            return;
        }

        // Only these sources, or any check box, can lead to a save.
        if (!(event.getSource().equals(this.dateCombo)
                || event.getSource().equals(this.firstTextArea)
                || event.getSource().equals(this.secondTextArea)
                || event.getSource().equals(this.thirdTextArea)
                || event.getSource().equals(this.extraField)
                || event.getSource() instanceof GCheckBox)) {
            return;
        }

        // Unchecking a parent also disables and clears its dependent boxes, so the form and the
        // saved flags agree; checking one only enables them and leaves them unselected.
        if (event.getSource().equals(this.billingBox)) {
            if (this.billingBox.isSelected()) {
                this.billingEditBox.setEnabled(true);
            } else {
                this.billingEditBox.setEnabled(false);
                this.billingEditBox.setSelected(false);
            }
        } else if (event.getSource().equals(this.controllersBox)) {
            if (this.controllersBox.isSelected()) {
                this.controllersEditBox.setEnabled(true);
            } else {
                this.controllersEditBox.setEnabled(false);
                this.controllersEditBox.setSelected(false);
            }
        } else if (event.getSource().equals(this.devicesBox)) {
            if (this.devicesBox.isSelected()) {
                this.devicesEditBox.setEnabled(true);
            } else {
                this.devicesEditBox.setEnabled(false);
                this.devicesEditBox.setSelected(false);
            }
        } else if (event.getSource().equals(this.usersBox)) {
            if (this.usersBox.isSelected()) {
                this.usersEditBox.setEnabled(true);
                this.usersAccessCommonBox.setEnabled(true);
                this.usersAccessSoftwareBox.setEnabled(true);
                this.usersAccessDevicesBox.setEnabled(true);
                this.usersAccessGroupsBox.setEnabled(true);
                this.usersAccessZonesBox.setEnabled(true);
                this.usersAccessRoutesBox.setEnabled(true);
                this.usersAccessAgroBox.setEnabled(true);
                this.usersAccessCatalogBox.setEnabled(true);
            } else {
                this.usersEditBox.setEnabled(false);
                this.usersEditBox.setSelected(false);

                this.usersAccessCommonBox.setEnabled(false);
                this.usersAccessCommonBox.setSelected(false);
                this.usersAccessSoftwareBox.setEnabled(false);
                this.usersAccessSoftwareBox.setSelected(false);
                this.usersAccessDevicesBox.setEnabled(false);
                this.usersAccessDevicesBox.setSelected(false);
                this.usersAccessGroupsBox.setEnabled(false);
                this.usersAccessGroupsBox.setSelected(false);
                this.usersAccessZonesBox.setEnabled(false);
                this.usersAccessZonesBox.setSelected(false);
                this.usersAccessRoutesBox.setEnabled(false);
                this.usersAccessRoutesBox.setSelected(false);
                this.usersAccessAgroBox.setEnabled(false);
                this.usersAccessAgroBox.setSelected(false);
                this.usersAccessCatalogBox.setEnabled(false);
                this.usersAccessCatalogBox.setSelected(false);
            }
        }

        // The first change creates the save thread with a 500 ms value and this event. Later
        // changes, until afterRun clears the field, call resetTimer instead, and the thread keeps
        // the first event. So if a text edit comes first and controllersBox is clicked in the same
        // burst, the thread's source is the text component and the owner's tabs are not updated.
        if (this.saveThread == null) {
            // Without a session there is nothing to write into, so no thread is created.
            if (this.session == null) {
                return;
            }

            this.saveThread = new SaveManagerThread2(this, 500, event);
        } else {
            this.saveThread.resetTimer();
        }
    }

    @Override
    public void destroy() {
        // The pending save thread is destroyed and its reference cleared before the superclass
        // teardown.
        if (this.saveThread != null) {
            this.saveThread.destroy();
            this.saveThread = null;
        }
        super.destroy();
    }
}

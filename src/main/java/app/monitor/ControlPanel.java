/*
 * Provides a settings editor panel. The build methods create the widgets for font size, login
 * data, the server and proxy connection, map marker labels and tooltips, history, zones and
 * reports. The matching layout methods place those widgets in GridBag panels, and each layout
 * method needs its build method to have filled the fields first. initializeComponents copies
 * stored values from UIManager.settings, UIManager getters and the session broker into the
 * widgets, then calls updateFromAccount, which disables widgets and adds or removes tabs according
 * to flags of the current RoleSnapshot. A single actionPerformed serves the OK, Apply and Cancel
 * buttons, the font radios, the proxy controls, the tooltip value checkboxes and the colour
 * dialog. mouseClicked opens that dialog for one of four marker colours, chosen through
 * colorTarget.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GRadioButton;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GPasswordField;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.UIManager;
import gts.common.catalog2.ColorChooserDialog;
import gts.common.account.RoleSnapshot;
import app.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

/**
 * The panel is its own ActionListener and MouseListener, so every widget registered with this
 * sends its events to actionPerformed or mouseClicked. Both methods tell sources apart by
 * comparing the event source with the stored fields, so a new control registered with this needs
 * its own branch there.
 */
@SuppressWarnings({ "unused", "serial" })
public class ControlPanel
        extends GComponent
        implements
        ActionListener,
        MouseListener
{

    // Holds the font-size section. It and the other section panels are assigned by the build
    // methods, not at declaration, so each stays null until its build method runs.
    GComponent fontPanel;
    // All three radios share one ButtonGroup. actionPerformed writes -1, null or 1 under
    // MainFontSizeDelta as soon as one of them is clicked.
    private GRadioButton fontSizeSmallRadio;
    private GRadioButton fontSizeNormalRadio;
    private GRadioButton fontSizeLargeRadio;

    private GComponent loginPanel;
    // Filled from the RoleSnapshot in updateFromAccount on every call. That method can make them
    // read-only but never makes them editable again.
    GTextField userNameField;
    GPasswordField passwordField;
    GTextField emailField;
    // updateFromAccount reads the edit flags for these three checkboxes with a default of false.
    // Each one stays enabled only when the snapshot carries its flag set to true.
    GCheckBox popupEventsCheck;
    GCheckBox popupEventsLoginCheck;
    GCheckBox popupEventsEmailCheck;

    GComponent connectionPanel;
    // Shows the broker's host and port lists exactly as getHosts and getPorts return them.
    GTextField hostsField;
    GTextField portsField;
    // Item 0 is the only choice that keeps the proxy host, port and authentication controls
    // locked. Every higher index unlocks them, both in initializeComponents and in
    // actionPerformed.
    GComboBox proxyTypeCombo;
    GTextField proxyHostField;
    GTextField proxyPortField;
    // Enabled only while a proxy type above index 0 is chosen. The proxy login and password fields
    // are editable only while this checkbox is both enabled and selected.
    GCheckBox proxyAuthCheck;
    GTextField proxyAuthLoginField;
    GPasswordField proxyAuthPasswordField;

    GComponent mapPanel;
    // Mirror the MapRememberState and MapAnimationWHenZooming settings. Neither has a listener or
    // an account flag in this class.
    GCheckBox rememberStateCheck;
    GCheckBox animateZoomCheck;
    // The four marker label colours. initializeComponents loads them from settings, and confirming
    // the colour dialog replaces exactly one of them, picked by colorTarget.
    Color markerLabelBgColor;
    Color markerLabelBgSideColor;
    Color markerLabelFontColor;
    Color markerLabelFontSideColor;
    // Clickable colour swatches. Each is constructed with this panel and has this as its mouse
    // listener, so mouseClicked can tell which of the four colours to edit.
    private GComponent markerBgColorButton;
    private GComponent markerBgSideColorButton;
    private GComponent markerFontColorButton;
    private GComponent markerFontSideColorButton;
    // Loaded from MapMarkerLabelFont. Its name, size and style seed the font combo, the size
    // counter and the style combo.
    Font markerLabelFont;
    GComboBox markerLabelFontCombo;
    GComboBox markerLabelStyleCombo;
    GCounter markerLabelSizeCounter;
    // updateFromAccount enables or disables six of these label switches (group, company,
    // department, vehicle group, vehicle, GovNumber) from account flags. It leaves
    // markerLabelVisibleCheck and markerLabelVisibleIconCheck alone.
    GCheckBox markerLabelVisibleCheck;
    GCheckBox markerLabelVisibleGroupCheck;
    GCheckBox markerLabelVisibleCompanyCheck;
    GCheckBox markerLabelCompanyDepartmentCheck;
    GCheckBox markerLabelVisibleVehicleGroupCheck;
    GCheckBox markerLabelVisibleVehicleCheck;
    GCheckBox markerLabelVisibleGovNumberCheck;
    GCheckBox markerLabelVisibleIconCheck;
    // Four mutually exclusive anchoring choices. A stored MapMarkerLabelAlign of 0 to 3 selects
    // the radio with the same digit.
    GRadioButton labelAlignOption0Radio;
    GRadioButton labelAlignOption1Radio;
    GRadioButton labelAlignOption2Radio;
    GRadioButton labelAlignOption3Radio;
    // Loaded from MapMarkerTooltipFont. Its name and size seed the tooltip font combo and the
    // tooltip size counter.
    Font markerTooltipFont;
    GComboBox markerTooltipFontCombo;
    GCounter markerTooltipSizeCounter;
    // Tooltip checkboxes come in pairs. Each pair is a LabelCheck whose caption ends in a colon
    // plus a value check with the same caption. Ticking the value check copies its state onto the
    // label check, but the label check can still be toggled on its own.
    GCheckBox tooltipGroupLabelCheck;
    GCheckBox tooltipGroupCheck;
    GCheckBox tooltipClientFioLabelCheck;
    GCheckBox tooltipClientPhone1LabelCheck;
    GCheckBox tooltipClientPhone2LabelCheck;
    GCheckBox tooltipClientPhone3LabelCheck;
    GCheckBox tooltipClientPhone4LabelCheck;
    GCheckBox tooltipClientPhone5LabelCheck;
    GCheckBox tooltipClientFioCheck;
    GCheckBox tooltipClientPhone1Check;
    GCheckBox tooltipClientPhone2Check;
    GCheckBox tooltipClientPhone3Check;
    GCheckBox tooltipClientPhone4Check;
    GCheckBox tooltipClientPhone5Check;
    GCheckBox tooltipCompanyLabelCheck;
    GCheckBox tooltipCompanyDepartmentLabelCheck;
    GCheckBox tooltipCompanyCheck;
    GCheckBox tooltipCompanyDepartmentCheck;
    GCheckBox tooltipVehicleGroupLabelCheck;
    GCheckBox tooltipVehicleLabelCheck;
    GCheckBox tooltipSerialNumberLabelCheck;
    GCheckBox tooltipYearLabelCheck;
    GCheckBox tooltipGovNumberLabelCheck;
    GCheckBox tooltipTechCondLabelCheck;
    GCheckBox tooltipVehicleGroupCheck;
    GCheckBox tooltipVehicleCheck;
    GCheckBox tooltipSerialNumberCheck;
    GCheckBox tooltipYearCheck;
    GCheckBox tooltipGovNumberCheck;
    GCheckBox tooltipTechCondCheck;
    GCheckBox tooltipAgroEquipmentGroupLabelCheck;
    GCheckBox tooltipAgroEquipmentLabelCheck;
    GCheckBox tooltipAgroEquipmentGroupCheck;
    GCheckBox tooltipAgroEquipmentCheck;
    // Stand-alone tooltip items with no label partner. Each one is enabled or disabled by its own
    // account flag.
    GCheckBox tooltipSpeedCheck;
    GCheckBox tooltipTrackerTimeCheck;
    GCheckBox tooltipServerTimeCheck;
    GCheckBox tooltipSatellitesCheck;
    GCheckBox tooltipPlaceCheck;
    GCheckBox tooltipStopTimeCheck;
    GCheckBox tooltipSensorsCheck;
    GCheckBox tooltipEventsCheck;
    // Function button switches. The layout lists them in the order 0, 4, 2, 1, 3 and then payment,
    // and no account flag in updateFromAccount touches them.
    GCheckBox funcButton0Check;
    GCheckBox funcButton1Check;
    GCheckBox funcButton2Check;
    GCheckBox funcButton3Check;
    GCheckBox funcButton4Check;
    GCheckBox funcButtonPaymentCheck;

    // История
    private GComponent historyPanel;
    // Plain checks with no listener. initializeComponents sets them from HistoryLineTransparent
    // and HistoryLoadFuelData.
    GCheckBox historyLineTransparentCheck;
    GCheckBox historyLoadFuelDataCheck;

    // Зоны
    private GComponent zonesPanel;
    // Both zoneAccuracyCombo and reportAccuracyNumberCombo split their items from the same string
    // resource, so the two lists always hold the same entries.
    GComboBox zoneAccuracyCombo;

    // Отчеты
    private GComponent reportsPanel;
    GCheckBox reportIntervalDatesCheck;
    GCheckBox reportResetWidthsCheck;
    // These combos are positioned by index from UIManager getters, so their item order must stay
    // in step with the index values those getters return.
    GComboBox reportFormatTimeCombo;
    GComboBox reportFormatCoordCombo;
    GComboBox reportAccuracyNumberCombo;
    GCheckBox reportShowOnlyLastLoadCheck;

    // The owning monitor panel. It supplies the broker (connection values and the RoleSnapshot)
    // and the settings frame that OK and Cancel close.
    MainMonitorPanel session;

    // Records which colour the open dialog is editing: 0 label font, 1 label font side, 2 label
    // background, 3 label background side. mouseClicked writes it just before opening the dialog,
    // and the confirm branch of actionPerformed reads it to choose the field to overwrite.
    private int colorTarget = 0;
    // One dialog is reused for all four colours. It is created with this panel as its last
    // argument, and actionPerformed handles the OK_ACTION_COLORCHOOSE and
    // CANCEL_ACTION_COLORCHOOSE commands that close it.
    private ColorChooserDialog colorDialog;

    // updateFromAccount adds or removes the history, zones and reports panels in monitorTabs and
    // the login panel in mainTabs. mainTabs fills the top row of this panel.
    GTabbedPane monitorTabs;
    GTabbedPane mainTabs;
    // OK and Apply both run validation and the save path in actionPerformed. Only OK and Cancel
    // close the settings frame.
    GButton okButton;
    private GButton cancelButton;
    GButton applyButton;

    //#region Component creation

    public ControlPanel(MainMonitorPanel session)
    {
        // The field is assigned ahead of the superclass constructor call. So session is already
        // set if that constructor calls back into overridden methods of this class.
        this.session = session;
        super(new GridBagLayout(), false);

        // Creates the tab panes, buttons and colour dialog that layoutComponents needs. Without
        // this step the add calls there would receive null components.
        createComponents();

        // Places the tab pane and button row. It also starts a TabLoaderThread when mainTabs still
        // has no tabs.
        layoutComponents();
    }

    // Calls the superclass first, then creates both tab panes, the OK, Apply and Cancel buttons
    // with this as their listener, and the colour dialog. The section widgets are not created
    // here; they come from the build methods.
    @Override
    protected void createComponents()
    {
        // Superclass setup runs before the subclass objects exist, matching the order used in
        // layoutComponents and initializeComponents.
        super.createComponents();

        monitorTabs = new GTabbedPane();
        mainTabs = new GTabbedPane();
        okButton = GButton.newInstanceOK(this);
        // Apply copies the OK button's font so the buttons look alike. That is why okButton must
        // be created first.
        applyButton =
                GButton.newInstance(UIManager.getStrings().get(594), null, this, okButton.getFont(), false, null);
        cancelButton = GButton.newInstanceCancel(this);
        // The dialog gets this panel as its last argument. actionPerformed closes it on both of
        // its commands and stores the chosen colour on confirm.
        colorDialog = new ColorChooserDialog(UIManager.getStrings().get(373), true, true, this);
    }

    // Every checkbox in the panel is created through this one method, so a change to how
    // checkboxes are built needs editing in just one place.
    private GCheckBox newCheckBox(String label)
    {
        return new GCheckBox(label);
    }

    /**
     * Размер шрифта
     */
    final void buildFontSizeSection()
    {
        // Панель
        fontPanel = new GComponent(new GridBagLayout());

        // All three radios show the same sample text; only their fonts differ, set in the switch
        // below.
        fontSizeSmallRadio = new GRadioButton("Aa");
        fontSizeSmallRadio.addActionListener(this);
        fontSizeNormalRadio = new GRadioButton("Aa");
        fontSizeNormalRadio.addActionListener(this);
        fontSizeLargeRadio = new GRadioButton("Aa");
        fontSizeLargeRadio.addActionListener(this);

        // Каждая кнопка показана шрифтом того размера, который она выбирает
        switch(UIManager.mainFontSizeDelta) {
        // Small
        case -1: 
            // With the current delta at -1, the small radio keeps the default font, which is
            // already that size. The other two are offset so each reaches its own size: -1+1 = 0
            // for normal and -1+2 = 1 for large.
            fontSizeNormalRadio.setFont(UIManager.getFontDelta(1));
            fontSizeLargeRadio.setFont(UIManager.getFontDelta(2));
            break;
        // At delta 1 the large radio keeps the default font. Small is offset -2 to reach 1-2 = -1,
        // and normal is offset -1 to reach 1-1 = 0.
        case 1:
            // Large
            fontSizeSmallRadio.setFont(UIManager.getFontDelta(-2));
            fontSizeNormalRadio.setFont(UIManager.getFontDelta(-1));
            break;
        // Any other delta, including 0, is treated as normal: small gets -1, large gets +1, and
        // normal keeps the default font.
        default: 
            // Normal
            fontSizeSmallRadio.setFont(UIManager.getFontDelta(-1));
            fontSizeLargeRadio.setFont(UIManager.getFontDelta(1));
            break;
        }

        // The group lets only one radio be selected at a time. initializeComponents then selects
        // the radio matching the stored delta.
        ButtonGroup group = new ButtonGroup();
        group.add(fontSizeSmallRadio);
        group.add(fontSizeNormalRadio);
        group.add(fontSizeLargeRadio);
    }

    /**
     * Данные входа
     */
    final void buildLoginSection() {
        // Панель
        loginPanel = new GComponent(new GridBagLayout());

        // Имя
        userNameField = new GTextField();

        // Пароль
        passwordField = new GPasswordField();

        // E-mail
        emailField = new GTextField();

        // Всплывающие уведомления о событиях
        popupEventsCheck = newCheckBox(UIManager.getStrings().get(588));

        // Всплывающие уведомления при входе
        popupEventsLoginCheck = newCheckBox(UIManager.getStrings().get(1599));

        // Всплывающие уведомления на E-mail
        popupEventsEmailCheck = newCheckBox(UIManager.getStrings().get(1737));
    }
    
    /**
     * Соединение с сервером
     */
    final void buildConnectionSection()
    {
        // Панель
        connectionPanel = new GComponent(new GridBagLayout());

        // Сервер
        hostsField = new GTextField();

        // Порты подключения
        portsField = new GTextField();

        // Тип соединения
        proxyTypeCombo = new GComboBox(UIManager.getStrings().get(398).split("::"));
        // A change of proxy type runs the proxyTypeCombo branch of actionPerformed, which locks or
        // unlocks the proxy host, port and authentication controls.
        proxyTypeCombo.addActionListener(this);

        // Хост прокси-сервера
        proxyHostField = new GTextField();
        // Preferred width of 300 pixels. The port, login and password fields below get the same
        // size, so the proxy column lines up.
        proxyHostField.setPreferredSize(new Dimension(300, 0));

        // Порт прокси-сервера
        proxyPortField = new GNumberUnsignedField();
        // The port field is a GNumberUnsignedField held in a GTextField variable, so only the text
        // API is used on it. actionPerformed checks its text against ^[0-9]*$ before saving.
        proxyPortField.setHorizontalAlignment(GNumberUnsignedField.LEFT);
        proxyPortField.setPreferredSize(new Dimension(300, 0));

        // Требуется идентификация
        proxyAuthCheck = newCheckBox(UIManager.getStrings().get(405));
        // Starts disabled. initializeComponents and the proxyTypeCombo branch of actionPerformed
        // recompute it from the selected proxy type.
        proxyAuthCheck.setEnabled(false);
        // The listener lets actionPerformed switch the login and password fields on and off
        // together with this checkbox.
        proxyAuthCheck.addActionListener(this);

        // Логин прокси-сервера
        proxyAuthLoginField = new GTextField();
        proxyAuthLoginField.setPreferredSize(new Dimension(300, 0));
        // Read-only from the start, matching the disabled authentication checkbox. Only the proxy
        // type and authentication logic make it editable later.
        proxyAuthLoginField.setEditable(false);

        // Пароль прокси-сервера
        proxyAuthPasswordField = new GPasswordField();
        proxyAuthPasswordField.setPreferredSize(new Dimension(300, 0));
        // Follows the same editability rule as the proxy login field and is always updated in the
        // same statements.
        proxyAuthPasswordField.setEditable(false);
    }

    /**
     * Настройки карты
     */
    final void buildMapSection()
    {
        // Панель
        mapPanel = new GComponent(new GridBagLayout());

        // Запоминать состояние карты
        rememberStateCheck = newCheckBox(UIManager.getStrings().get(1786));

        // Анимация при изменении масштаба
        animateZoomCheck = newCheckBox(UIManager.getStrings().get(1115));

        // Размер шрифта
        markerLabelSizeCounter = new GCounter(6, 20, 0, this);
        // Width of 40 pixels. In layoutMapSection the counter sits in the same grid cell as the
        // font and style combos, placed by its left inset.
        markerLabelSizeCounter.setPreferredSize(new Dimension(40, 0));

        // Шрифт
        markerLabelFontCombo = new GComboBox(UIManager.getFontsNames());
        markerLabelFontCombo.addActionListener(this);

        // Стиль
        markerLabelStyleCombo = new GComboBox(UIManager.getStrings().get(414).split("::"));

        // Цвет шрифта
        markerFontColorButton = new MarkerLabelFontColorPanel(this);
        // A click on this swatch sets colorTarget 0 in mouseClicked, so a confirmed colour lands
        // in markerLabelFontColor.
        markerFontColorButton.setToolTipText(UIManager.getStrings().get(415));
        markerFontColorButton.addMouseListener(this);

        // Боковой цвет шрифта
        markerFontSideColorButton = new MarkerLabelFontSideColorPanel(this);
        // A click here sets colorTarget 1, so a confirmed colour lands in
        // markerLabelFontSideColor.
        markerFontSideColorButton.setToolTipText(UIManager.getStrings().get(416));
        markerFontSideColorButton.addMouseListener(this);

        // Отображать надпись
        markerLabelVisibleCheck = newCheckBox(UIManager.getStrings().get(417));

        // Цвет фона надписи
        markerBgColorButton = new MarkerLabelBackgroundColorPanel(this);
        // A click here sets colorTarget 2, so a confirmed colour lands in markerLabelBgColor.
        markerBgColorButton.setToolTipText(UIManager.getStrings().get(539));
        markerBgColorButton.addMouseListener(this);

        // Боковой цвет фона надписи
        markerBgSideColorButton = new MarkerLabelBackgroundSideColorPanel(this);
        // A click here sets colorTarget 3, so a confirmed colour lands in markerLabelBgSideColor.
        markerBgSideColorButton.setToolTipText(UIManager.getStrings().get(592));
        markerBgSideColorButton.addMouseListener(this);

        // Отображать группу
        markerLabelVisibleGroupCheck = newCheckBox(UIManager.getStrings().get(106));

        // Отображать компанию
        markerLabelVisibleCompanyCheck = newCheckBox(UIManager.getStrings().get(1461));

        // Отображать подразделение
        markerLabelCompanyDepartmentCheck = newCheckBox(UIManager.getStrings().get(1462));

        // Отображать группу ТС
        markerLabelVisibleVehicleGroupCheck = newCheckBox(UIManager.getStrings().get(1451));

        // Отображать ТС
        markerLabelVisibleVehicleCheck = newCheckBox(UIManager.getStrings().get(1463));

        // Отображать гос.номер
        markerLabelVisibleGovNumberCheck = newCheckBox(UIManager.getStrings().get(112));

        // Отображать иконку
        markerLabelVisibleIconCheck = newCheckBox(UIManager.getStrings().get(591));

        // The anchoring radios send their events to actionPerformed, where the GRadioButton branch
        // does nothing. Clicking one changes only the selection itself.
        labelAlignOption0Radio = new GRadioButton(UIManager.getStrings().get(419));
        labelAlignOption0Radio.addActionListener(this);

        labelAlignOption1Radio = new GRadioButton(UIManager.getStrings().get(421));
        labelAlignOption1Radio.addActionListener(this);

        labelAlignOption2Radio = new GRadioButton(UIManager.getStrings().get(426));
        labelAlignOption2Radio.addActionListener(this);

        labelAlignOption3Radio = new GRadioButton(UIManager.getStrings().get(429));
        labelAlignOption3Radio.addActionListener(this);

        // Привязка надписи
        ButtonGroup labelAlignGroup = new ButtonGroup();
        // A local group keeps exactly one anchoring choice selected once one is chosen. Nothing
        // else in the class refers to the group.
        labelAlignGroup.add(labelAlignOption0Radio);
        labelAlignGroup.add(labelAlignOption1Radio);
        labelAlignGroup.add(labelAlignOption2Radio);
        labelAlignGroup.add(labelAlignOption3Radio);

        // Размер шрифта
        markerTooltipSizeCounter = new GCounter(6, 20, 0, this);
        // Created with the same arguments as the label size counter, and likewise narrowed to 40
        // pixels.
        markerTooltipSizeCounter.setPreferredSize(new Dimension(40, 0));

        // Шрифт
        markerTooltipFontCombo = new GComboBox(UIManager.getFontsNames());
        markerTooltipFontCombo.addActionListener(this);

        // Группа
        tooltipGroupLabelCheck = newCheckBox(UIManager.getStrings().get(106) + ":");
        // The label check shows the caption with a trailing colon and tooltip 425; its value
        // partner uses tooltip 755. This caption, tooltip and listener pattern repeats for every
        // pair down to the agro-equipment pair.
        tooltipGroupLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipGroupCheck = newCheckBox(UIManager.getStrings().get(106));
        tooltipGroupCheck.setToolTipText(UIManager.getStrings().get(755));
        // Only the value check gets this listener. actionPerformed copies its state onto the label
        // check, so ticking the value also ticks the label, while unticking the label alone leaves
        // the value ticked.
        tooltipGroupCheck.addActionListener(this);

        // Клиент
        tooltipClientFioLabelCheck = newCheckBox(UIManager.getStrings().get(114) + ":");
        tooltipClientFioLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipClientFioCheck = newCheckBox(UIManager.getStrings().get(114));
        tooltipClientFioCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipClientFioCheck.addActionListener(this);

        // Телефон 1
        tooltipClientPhone1LabelCheck = newCheckBox(UIManager.getStrings().get(115) + " 1" + ":");
        tooltipClientPhone1LabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipClientPhone1Check = newCheckBox(UIManager.getStrings().get(115) + " 1");
        tooltipClientPhone1Check.setToolTipText(UIManager.getStrings().get(755));
        tooltipClientPhone1Check.addActionListener(this);

        // Телефон 2
        tooltipClientPhone2LabelCheck = newCheckBox(UIManager.getStrings().get(115) + " 2" + ":");
        tooltipClientPhone2LabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipClientPhone2Check = newCheckBox(UIManager.getStrings().get(115) + " 2");
        tooltipClientPhone2Check.setToolTipText(UIManager.getStrings().get(755));
        tooltipClientPhone2Check.addActionListener(this);

        // Телефон 3
        tooltipClientPhone3LabelCheck = newCheckBox(UIManager.getStrings().get(115) + " 3" + ":");
        tooltipClientPhone3LabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipClientPhone3Check = newCheckBox(UIManager.getStrings().get(115) + " 3");
        tooltipClientPhone3Check.setToolTipText(UIManager.getStrings().get(755));
        tooltipClientPhone3Check.addActionListener(this);

        // Телефон 4
        tooltipClientPhone4LabelCheck = newCheckBox(UIManager.getStrings().get(115) + " 4" + ":");
        tooltipClientPhone4LabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipClientPhone4Check = newCheckBox(UIManager.getStrings().get(115) + " 4");
        tooltipClientPhone4Check.setToolTipText(UIManager.getStrings().get(755));
        tooltipClientPhone4Check.addActionListener(this);

        // Телефон 5
        tooltipClientPhone5LabelCheck = newCheckBox(UIManager.getStrings().get(115) + " 5" + ":");
        tooltipClientPhone5LabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipClientPhone5Check = newCheckBox(UIManager.getStrings().get(115) + " 5");
        tooltipClientPhone5Check.setToolTipText(UIManager.getStrings().get(755));
        tooltipClientPhone5Check.addActionListener(this);

        // Компания
        tooltipCompanyLabelCheck = newCheckBox(UIManager.getStrings().get(1461) + ":");
        tooltipCompanyLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        // Company and department captions reuse resources 1461 and 1462, the same texts as the
        // marker label company and department checks in this method.
        tooltipCompanyCheck = newCheckBox(UIManager.getStrings().get(1461));
        tooltipCompanyCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipCompanyCheck.addActionListener(this);

        // Подразделение
        tooltipCompanyDepartmentLabelCheck = newCheckBox(UIManager.getStrings().get(1462) + ":");
        tooltipCompanyDepartmentLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipCompanyDepartmentCheck = newCheckBox(UIManager.getStrings().get(1462));
        tooltipCompanyDepartmentCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipCompanyDepartmentCheck.addActionListener(this);

        // Группа ТС
        tooltipVehicleGroupLabelCheck = newCheckBox(UIManager.getStrings().get(1451) + ":");
        tooltipVehicleGroupLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        // Vehicle group and vehicle captions reuse resources 1451 and 1463, again shared with the
        // marker label checks above.
        tooltipVehicleGroupCheck = newCheckBox(UIManager.getStrings().get(1451));
        tooltipVehicleGroupCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipVehicleGroupCheck.addActionListener(this);

        // ТС
        tooltipVehicleLabelCheck = newCheckBox(UIManager.getStrings().get(1463) + ":");
        tooltipVehicleLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipVehicleCheck = newCheckBox(UIManager.getStrings().get(1463));
        tooltipVehicleCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipVehicleCheck.addActionListener(this);

        // Серийный номер
        tooltipSerialNumberLabelCheck = newCheckBox(UIManager.getStrings().get(1362) + ":");
        tooltipSerialNumberLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipSerialNumberCheck = newCheckBox(UIManager.getStrings().get(1362));
        tooltipSerialNumberCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipSerialNumberCheck.addActionListener(this);

        // Год
        tooltipYearLabelCheck = newCheckBox(UIManager.getStrings().get(110) + ":");
        tooltipYearLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipYearCheck = newCheckBox(UIManager.getStrings().get(110));
        tooltipYearCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipYearCheck.addActionListener(this);

        // Гос.номер
        tooltipGovNumberLabelCheck = newCheckBox(UIManager.getStrings().get(112) + ":");
        tooltipGovNumberLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipGovNumberCheck = newCheckBox(UIManager.getStrings().get(112));
        tooltipGovNumberCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipGovNumberCheck.addActionListener(this);

        // Техническое состояние
        tooltipTechCondLabelCheck = newCheckBox(UIManager.getStrings().get(1328) + ":");
        tooltipTechCondLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipTechCondCheck = newCheckBox(UIManager.getStrings().get(1328));
        tooltipTechCondCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipTechCondCheck.addActionListener(this);

        // Группа с/х оборудования
        tooltipAgroEquipmentGroupLabelCheck = newCheckBox(UIManager.getStrings().get(1415) + ":");
        tooltipAgroEquipmentGroupLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipAgroEquipmentGroupCheck = newCheckBox(UIManager.getStrings().get(1415));
        tooltipAgroEquipmentGroupCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipAgroEquipmentGroupCheck.addActionListener(this);

        // С/х оборудование
        tooltipAgroEquipmentLabelCheck = newCheckBox(UIManager.getStrings().get(1374) + ":");
        tooltipAgroEquipmentLabelCheck.setToolTipText(UIManager.getStrings().get(425));

        tooltipAgroEquipmentCheck = newCheckBox(UIManager.getStrings().get(1374));
        tooltipAgroEquipmentCheck.setToolTipText(UIManager.getStrings().get(755));
        tooltipAgroEquipmentCheck.addActionListener(this);

        // Скорость
        tooltipSpeedCheck = newCheckBox(UIManager.getStrings().get(120));

        // Время трекера
        tooltipTrackerTimeCheck = newCheckBox(UIManager.getStrings().get(121));

        // Время сервера
        tooltipServerTimeCheck = newCheckBox(UIManager.getStrings().get(123));

        // Кол-во спутников
        tooltipSatellitesCheck = newCheckBox(UIManager.getStrings().get(124));

        // Место
        tooltipPlaceCheck = newCheckBox(UIManager.getStrings().get(428));

        // Время стоянки
        tooltipStopTimeCheck = newCheckBox(UIManager.getStrings().get(159));

        // Датчики
        tooltipSensorsCheck = newCheckBox(UIManager.getStrings().get(410));

        // События
        tooltipEventsCheck = newCheckBox(UIManager.getStrings().get(404));

        // Функциональные кнопки
        funcButton0Check = newCheckBox(UIManager.getStrings().get(82));
        // No listener is attached to the function button checks, so toggling them triggers no
        // handler in this class.
        funcButton1Check = newCheckBox(UIManager.getStrings().get(83));
        funcButton2Check = newCheckBox(UIManager.getStrings().get(84));
        funcButton3Check = newCheckBox(UIManager.getStrings().get(581));
        funcButton4Check = newCheckBox(UIManager.getStrings().get(221));

        // Кнопка платежа
        funcButtonPaymentCheck = newCheckBox(UIManager.getStrings().get(859));
    }

    /**
     * История
     */
    final void buildHistorySection()
    {
        // Панель
        historyPanel = new GComponent(new GridBagLayout());

        // Полупрозрачные линии
        historyLineTransparentCheck = newCheckBox(UIManager.getStrings().get(541));
        // Second history option. Like the transparent-line check it has no listener and no account
        // flag.
        historyLoadFuelDataCheck = newCheckBox(UIManager.getStrings().get(1840));
    }

    /**
     * Зоны
     */
    final void buildZonesSection()
    {
        // Панель
        zonesPanel = new GComponent(new GridBagLayout());

        // Погрешность радиуса, периметра и площади
        zoneAccuracyCombo = new GComboBox(UIManager.getStrings().get(1909).split("::"));
    }

    /**
     * Отчеты
     */
    final void buildReportsSection()
    {
        // Панель
        reportsPanel = new GComponent(new GridBagLayout());

        // Индивидуальные даты интервалов
        reportIntervalDatesCheck = newCheckBox(UIManager.getStrings().get(1444));

        // Сбрасывать ширины таблиц
        reportResetWidthsCheck = newCheckBox(UIManager.getStrings().get(1898));

        // Формат времени
        reportFormatTimeCombo = new GComboBox(UIManager.getStrings().get(1676).split("::"));

        // Формат координат
        reportFormatCoordCombo = new GComboBox(UIManager.getStrings().get(1674).split("::"));

        // Точность чисел
        reportAccuracyNumberCombo = new GComboBox(UIManager.getStrings().get(1909).split("::"));

        // Показывать только последнюю загрузку истории
        reportShowOnlyLastLoadCheck = newCheckBox(UIManager.getStrings().get(2240));
    }

    // Calls the superclass layout, then arranges this panel as two GridBag rows: mainTabs fills
    // all spare space on top, and a bottom row holds the three buttons and a footnote label in one
    // shared cell. If mainTabs has no tabs yet, a TabLoaderThread is created with this panel.
    @Override
    protected void layoutComponents()
    {
        // Superclass layout first, so anything it adds comes before the tab pane and button row.
        super.layoutComponents();

        // Constraints
        GridBagConstraints cnst = new GridBagConstraints();

        // Доступные вкладки
        cnst.gridx = 0;
        cnst.gridy = 0;
        // Weights of 1 on both axes give the tab pane all extra space when the window grows; the
        // bottom row gets weights of 0 below.
        cnst.weightx = 1;
        cnst.weighty = 1;
        cnst.insets = new Insets(5, 0, 0, 0);
        cnst.fill = GridBagConstraints.BOTH;
        add(mainTabs, cnst);

        // Панель кнопок
        cnst.gridy++;
        // Row 1 holds four components in the same cell. fill NONE keeps each at its preferred size
        // so the right inset can place them side by side.
        cnst.weightx = 0;
        cnst.weighty = 0;
        cnst.fill = GridBagConstraints.NONE;
        cnst.anchor = GridBagConstraints.LINE_END;
        cnst.insets = new Insets(10, 10, 10, 10);
        // Cancel sits at the far right edge with a 10-pixel right inset.
        add(cancelButton, cnst);
        // Growing the right inset by Cancel's width plus 10 places OK to the left of Cancel. With
        // Cancel 80 pixels wide, OK's right inset becomes 10+10+80 = 100.
        cnst.insets.right += 10 + cancelButton.getPreferredSize().width;
        add(okButton, cnst);
        // Apply is shifted again by OK's width plus 20. With OK 70 pixels wide, 100+20+70 = 190.
        // Changing cnst.insets between adds works because GridBagLayout stores a clone of the
        // constraints, insets included, on each add.
        cnst.insets.right += 20 + okButton.getPreferredSize().width;
        add(applyButton, cnst);

        // The footnote shares the cell but is anchored top-left, so it stays at the left while the
        // buttons hug the right edge.
        cnst.anchor = GridBagConstraints.FIRST_LINE_START;
        cnst.insets = new Insets(5, 5, 5, 5);
        // The asterisk colour is the hex form of Resources.labelFont.getRGB() with its first two
        // hex digits removed. For an opaque ARGB value such as 0xFF336699, the string ff336699
        // becomes 336699, a CSS colour. The same expression colours the asterisks in the titled
        // borders.
        add(GLabel.newInstance("<html><nobr><font style=\"color: #" + Integer.toHexString(Resources.labelFont.getRGB()).substring(2) + ";\">*</font> - " + UIManager.getStrings().get(440) + "</nobr></html>"), cnst);

        // Tab content is loaded only while no tab exists, so calling layoutComponents again on a
        // populated panel does not create another TabLoaderThread.
        if(mainTabs.getTabCount() == 0) {
            new TabLoaderThread(this);
        }
    }

    // Places the three font-size radios in one row inside a titled border marked with an asterisk,
    // then puts that panel top-left in fontPanel with a filler below. buildFontSizeSection must
    // have run first, because this adds its radios and uses fontPanel.
    final void layoutFontSizeSection()
    {
        // Панель с границей
        GComponent panel = new GComponent(new GridBagLayout());
        // The border title is HTML: resource 430, a non-breaking space, then ' * ' in the asterisk
        // colour. nobr keeps the title and asterisk on one line.
        panel.setBorder(new GTitledBorder(String.format("<html><nobr>%s" + "&nbsp;" + "<font style=\"color: #%s;\">%s</font></nobr></html>",
                                                        UIManager.getStrings().get(430),
                                                        Integer.toHexString(Resources.labelFont.getRGB()).substring(2),
                                                        " * ")));

        // Constraints
        GridBagConstraints cnst = new GridBagConstraints();

        // Последовательность радиокнопок
        cnst.gridx = 0;
        cnst.gridy = 0;
        // Left inset 5 separates the radios. Only the last radio gets a right inset, set further
        // down.
        cnst.insets = new Insets(0, 5, 5, 0);
        cnst.fill = GridBagConstraints.NONE;
        cnst.anchor = GridBagConstraints.LINE_START;
        panel.add(fontSizeSmallRadio, cnst);
        cnst.gridx++;
        panel.add(fontSizeNormalRadio, cnst);
        cnst.gridx++;
        // The right inset of 5 on the last radio keeps it clear of the border.
        cnst.insets.right = 5;
        panel.add(fontSizeLargeRadio, cnst);

        // A second constraints object for fontPanel, kept apart from the radio constraints so the
        // insets set for one do not leak into the other.
        GridBagConstraints cn = new GridBagConstraints();

        // Панель с границей
        cn.gridx = 0;
        cn.gridy = 0;
        cn.insets = new Insets(5, 5, 5, 5);
        cn.fill = GridBagConstraints.NONE;
        cn.anchor = GridBagConstraints.LINE_START;
        fontPanel.add(panel, cn);
        cn.gridy++;
        // The filler with weights of 1 absorbs spare space, which pins the bordered panel to the
        // top-left at its preferred size.
        cn.weightx = 1;
        cn.weighty = 1;
        cn.insets = new Insets(0, 0, 0, 0);
        cn.fill = GridBagConstraints.BOTH;
        cn.anchor = GridBagConstraints.CENTER;
        fontPanel.add(new GSpaceComponent(), cn);
    }

    // Lays loginPanel out as a two-column form. Right-aligned captions go in column 0, fields in
    // column 1 take all extra width, the three popup checkboxes sit under the fields in column 1,
    // and a filler row spans both columns. Relies on buildLoginSection having created loginPanel
    // and its widgets.
    final void layoutLoginSection()
    {
        // Constraints
        GridBagConstraints cnst = new GridBagConstraints();

        // Имя
        cnst.gridx = 0;
        cnst.gridy = 0;
        cnst.insets = new Insets(5, 5, 0, 2);
        cnst.fill = GridBagConstraints.HORIZONTAL;
        // Captions get weightx 0 and fields weightx 1, so widening the panel stretches only the
        // fields.
        loginPanel.add(GLabel.newInstance(UIManager.getStrings().get(438) + ":", SwingConstants.RIGHT), cnst);
        cnst.gridx++;
        cnst.weightx = 1;
        cnst.insets = new Insets(5, 0, 0, 5);
        loginPanel.add(userNameField, cnst);

        // Пароль
        cnst.gridx = 0;
        cnst.gridy++;
        // weightx is reset to 0 for every caption because the constraints still carry 1 from the
        // field before it.
        cnst.weightx = 0;
        cnst.insets = new Insets(5, 5, 0, 2);
        loginPanel.add(GLabel.newInstance(UIManager.getStrings().get(161) + ":", SwingConstants.RIGHT), cnst);
        cnst.gridx++;
        cnst.weightx = 1;
        cnst.insets = new Insets(5, 0, 0, 5);
        loginPanel.add(passwordField, cnst);

        // E-mail
        cnst.gridx = 0;
        cnst.gridy++;
        cnst.weightx = 0;
        cnst.insets = new Insets(5, 5, 0, 2);

        loginPanel.add(GLabel.newInstance(UIManager.getStrings().get(694) + ":", SwingConstants.RIGHT), cnst);
        cnst.gridx++;
        cnst.weightx = 1;
        cnst.insets = new Insets(5, 0, 0, 5);
        loginPanel.add(emailField, cnst);

        // Всплывающие уведомления
        cnst.gridy++;
        // gridx is still 1 here, so the popup checkboxes line up under the fields and leave column
        // 0 empty.
        loginPanel.add(popupEventsCheck, cnst);
        cnst.gridy++;
        loginPanel.add(popupEventsLoginCheck, cnst);
        cnst.gridy++;
        // Only the last checkbox gets a bottom inset of 5, which separates the form from the
        // filler.
        cnst.insets = new Insets(5, 0, 5, 5);
        loginPanel.add(popupEventsEmailCheck, cnst);

        // Пустое пространство
        cnst.gridwidth = cnst.gridx + 1;
        // gridwidth was set to gridx + 1 = 2 just above, so the filler spans both columns. Its
        // weighty of 1 takes all vertical slack and keeps the form at the top.
        cnst.gridx = 0;
        cnst.gridy++;
        cnst.weighty = 1;
        cnst.insets = new Insets(0, 0, 0, 0);
        cnst.fill = GridBagConstraints.BOTH;
        loginPanel.add(new GSpaceComponent(), cnst);
    }
    // Builds two titled sub-panels, each marked with an asterisk: one for the server hosts and
    // ports, and one for the proxy type, host, port, authentication checkbox, login and password.
    // Both use the same caption-plus-field grid as the login form and are stacked in
    // connectionPanel above a filler. buildConnectionSection must have run first.
    final void layoutConnectionSection()
    {

        // Панель с границей (сервер данных)
        GComponent hostPortsPanel = new GComponent(new GridBagLayout());
        hostPortsPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s" + "&nbsp;" + "<font style=\"color: #%s;\">%s</font></nobr></html>",
                                                         UIManager.getStrings().get(554),
                                                         Integer.toHexString(Resources.labelFont.getRGB()).substring(2),
                                                         " * ")));

        // Constraints
        GridBagConstraints cnst = new GridBagConstraints();

        // Сервер
        cnst.gridx = 0;
        cnst.gridy = 0;
        cnst.insets = new Insets(0, 5, 0, 2);
        cnst.fill = GridBagConstraints.HORIZONTAL;
        // Captions are wrapped in <html><nobr> so a long caption does not wrap inside its cell.
        hostPortsPanel.add(GLabel.newInstance(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(164) + ":"),
                                      SwingConstants.RIGHT), cnst);
        cnst.gridx++;
        cnst.weightx = 1;
        cnst.insets = new Insets(0, 0, 0, 5);
        hostPortsPanel.add(hostsField, cnst);

        // Порты подключения
        cnst.gridx = 0;
        cnst.gridy++;
        cnst.weightx = 0;
        // Only the ports row has a bottom inset of 5, closing the bordered panel.
        cnst.insets = new Insets(5, 5, 5, 2);
        hostPortsPanel.add(GLabel.newInstance(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(165) + ":"),
                                      SwingConstants.RIGHT), cnst);
        cnst.gridx++;
        cnst.weightx = 1;
        cnst.insets = new Insets(5, 0, 5, 5);
        hostPortsPanel.add(portsField, cnst);

        // Proxy-server

        // Панель с границей
        GComponent proxyPanel = new GComponent(new GridBagLayout());
        proxyPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s" + "&nbsp;" + "<font style=\"color: #%s;\">%s</font></nobr></html>",
                                                         UIManager.getStrings().get(558),
                                                         Integer.toHexString(Resources.labelFont.getRGB()).substring(2),
                                                         " * ")));

        // constraints2
        GridBagConstraints cnst2 = new GridBagConstraints();

        // Тип соединения
        cnst2.gridx = 0;
        cnst2.gridy = 0;
        cnst2.insets = new Insets(0, 5, 0, 2);
        cnst2.fill = GridBagConstraints.HORIZONTAL;
        proxyPanel.add(GLabel.newInstance(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(73) + ":"),
                                      SwingConstants.RIGHT), cnst2);
        cnst2.gridx++;
        cnst2.insets = new Insets(0, 0, 0, 5);
        // The proxy type combo keeps its preferred width (fill NONE, anchored at line start)
        // instead of stretching like the text fields.
        cnst2.fill = GridBagConstraints.NONE;
        cnst2.anchor = GridBagConstraints.LINE_START;
        proxyPanel.add(proxyTypeCombo, cnst2);

        // Адрес прокси-сервера
        cnst2.gridx = 0;
        cnst2.gridy++;
        cnst2.insets = new Insets(5, 5, 0, 2);
        cnst2.fill = GridBagConstraints.HORIZONTAL;
        // Anchor returns to CENTER and fill to HORIZONTAL, because the combo row changed both and
        // the text field rows need stretching again.
        cnst2.anchor = GridBagConstraints.CENTER;
        // The proxy host and port rows reuse resources 164 and 165, the same captions as the
        // server rows above.
        proxyPanel.add(GLabel.newInstance(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(164) + ":"),
                                      SwingConstants.RIGHT), cnst2);
        cnst2.gridx++;
        cnst2.weightx = 1;
        cnst2.insets = new Insets(5, 0, 0, 5);
        proxyPanel.add(proxyHostField, cnst2);

        // Порт прокси-сервера
        cnst2.gridx = 0;
        cnst2.gridy++;
        cnst2.weightx = 0;
        cnst2.insets = new Insets(5, 5, 0, 2);
        proxyPanel.add(GLabel.newInstance(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(165) + ":"),
                                      SwingConstants.RIGHT), cnst2);
        cnst2.gridx++;
        cnst2.weightx = 1;
        cnst2.insets = new Insets(5, 0, 0, 5);
        proxyPanel.add(proxyPortField, cnst2);

        // Требуется идентификация
        cnst2.gridy++;
        // The authentication checkbox stays in column 1 with a top inset of 10, setting it apart
        // from the address rows.
        cnst2.insets = new Insets(10, 0, 0, 5);
        proxyPanel.add(proxyAuthCheck, cnst2);

        // Логин прокси
        cnst2.gridx = 0;
        cnst2.gridy++;
        cnst2.weightx = 0;
        cnst2.insets = new Insets(5, 5, 0, 2);
        // The proxy login and password captions reuse resources 438 and 161, which the login form
        // also uses.
        proxyPanel.add(GLabel.newInstance(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(438) + ":"),
                                      SwingConstants.RIGHT), cnst2);
        cnst2.gridx++;
        cnst2.weightx = 1;
        cnst2.insets = new Insets(5, 0, 0, 5);
        proxyPanel.add(proxyAuthLoginField, cnst2);

        // Пароль прокси
        cnst2.gridx = 0;
        cnst2.gridy++;
        cnst2.weightx = 0;
        cnst2.insets = new Insets(5, 5, 5, 2);
        proxyPanel.add(GLabel.newInstance(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(161) + ":"),
                                      SwingConstants.RIGHT), cnst2);
        cnst2.gridx++;
        cnst2.weightx = 1;
        cnst2.insets = new Insets(5, 0, 5, 5);
        proxyPanel.add(proxyAuthPasswordField, cnst2);

        // Constraints
        GridBagConstraints cnst3 = new GridBagConstraints();

        // Сервер
        cnst3.gridx = 0;
        cnst3.gridy = 0;
        // Both bordered panels stretch horizontally. The filler in the last row takes the vertical
        // slack.
        cnst3.weightx = 1;
        cnst3.fill = GridBagConstraints.BOTH;
        cnst3.insets = new Insets(5, 5, 0, 5);
        connectionPanel.add(hostPortsPanel, cnst3);

        // Прокси-сервер
        cnst3.gridy++;
        cnst3.insets = new Insets(5, 5, 5, 5);
        connectionPanel.add(proxyPanel, cnst3);

        // Пустое пространство
        cnst3.gridy++;
        cnst3.weighty = 1;
        cnst3.insets = new Insets(0, 0, 0, 0);
        connectionPanel.add(new GSpaceComponent(), cnst3);
    }

    // Assembles the map tab from two parts. One is a bordered label panel with content switches,
    // font controls and anchoring. The other is a tooltip panel with font controls, label/value
    // pairs in titled groups, stand-alone items and function buttons. Each part is wrapped with a
    // filler, put in a scroll pane and shown as one of two sub-tabs under the remember-state and
    // zoom-animation checks. Many rows hold several widgets in one cell, placed left to right by
    // adding each predecessor's preferred width to the left inset. buildMapSection must have run
    // first.
    final void layoutMapSection() {
        GComponent panel1 = new GComponent(new GridBagLayout());
        panel1.setBorder(new GTitledBorder(UIManager.getStrings().get(425)));

        // constraints
        GridBagConstraints cnst = new GridBagConstraints();

        cnst.gridx = 0;
        cnst.gridy = 0;
        cnst.fill = GridBagConstraints.NONE;
        cnst.anchor = GridBagConstraints.LINE_START;
        cnst.insets = new Insets(0, 5, 0, 0);
        panel1.add(markerLabelVisibleCheck, cnst);

        // The swatch shares cell (0,0) with the checkbox. Its left inset is the previous left
        // inset plus the checkbox width plus a 2-pixel gap; with a 120-pixel checkbox, 5+120+2 =
        // 127.
        cnst.insets = new Insets(0, cnst.insets.left + markerLabelVisibleCheck.getPreferredSize().width + 2, 0, 0);
        panel1.add(markerBgColorButton, cnst);

        // Same step for the second swatch: with a 20-pixel first swatch, 127+20+2 = 149. These
        // offsets are fixed from preferred widths at layout time, so a later change of text or
        // font does not move the neighbours.
        cnst.insets = new Insets(0, cnst.insets.left + markerBgColorButton.getPreferredSize().width + 2, 0, 2);
        panel1.add(markerBgSideColorButton, cnst);

        // Insets reset for the following checkboxes, one per row.
        cnst.insets = new Insets(5, 5, 0, 5);
        cnst.gridy++;
        panel1.add(markerLabelVisibleGroupCheck, cnst);

        cnst.gridy++;
        panel1.add(markerLabelVisibleCompanyCheck, cnst);

        cnst.gridy++;
        panel1.add(markerLabelCompanyDepartmentCheck, cnst);

        cnst.gridy++;
        panel1.add(markerLabelVisibleVehicleGroupCheck, cnst);

        cnst.gridy++;
        panel1.add(markerLabelVisibleVehicleCheck, cnst);

        cnst.gridy++;
        panel1.add(markerLabelVisibleGovNumberCheck, cnst);

        cnst.gridy++;
        panel1.add(markerLabelVisibleIconCheck, cnst);

        // Размер и стиль шрифта

        // Надпись
        cnst.gridy++;
        cnst.insets = new Insets(5, 5, 0, 5);
        panel1.add(GLabel.newInstance(UIManager.getStrings().get(430) + ":"), cnst);

        // Шрифт
        cnst.gridy++;
        // Font controls start at a left inset of 10, indented under their caption at 5.
        cnst.insets = new Insets(2, 10, 0, 0);
        panel1.add(markerLabelFontCombo, cnst);

        // Размер шрифта
        cnst.insets.left += markerLabelFontCombo.getPreferredSize().width + 2;
        panel1.add(markerLabelSizeCounter, cnst);

        // Стиль
        cnst.insets.left += markerLabelSizeCounter.getPreferredSize().width + 2;
        panel1.add(markerLabelStyleCombo, cnst);

        // Цвет шрифта
        cnst.insets.left += markerLabelStyleCombo.getPreferredSize().width + 2;
        panel1.add(markerFontColorButton, cnst);

        // Боковой цвет шрифта
        cnst.insets.left += markerFontColorButton.getPreferredSize().width + 2;
        panel1.add(markerFontSideColorButton, cnst);

        // Привязка надписи

        // Надпись
        cnst.gridy++;
        cnst.insets = new Insets(5, 5, 0, 5);
        panel1.add(GLabel.newInstance(UIManager.getStrings().get(422) + ":"), cnst);

        // Варианты привязки
        cnst.gridy++;
        // The anchoring radios use the same accumulation, with a 5-pixel gap instead of 2.
        cnst.insets = new Insets(2, 10, 5, 5);
        panel1.add(labelAlignOption0Radio, cnst);
        cnst.insets.left += labelAlignOption0Radio.getPreferredSize().width + 5;
        panel1.add(labelAlignOption1Radio, cnst);
        cnst.insets.left += labelAlignOption1Radio.getPreferredSize().width + 5;
        panel1.add(labelAlignOption2Radio, cnst);
        cnst.insets.left += labelAlignOption2Radio.getPreferredSize().width + 5;
        panel1.add(labelAlignOption3Radio, cnst);

        // The filler goes in column 1 and spans every row used so far. The last row is 11 (the
        // anchoring radios), so gridheight is 12; with weightx 1 it takes the spare width and
        // keeps all rows pushed left.
        cnst.gridheight = cnst.gridy + 1;
        cnst.gridx++;
        cnst.gridy = 0;
        cnst.insets = new Insets(0, 0, 0, 0);
        cnst.weightx = 1;
        cnst.fill = GridBagConstraints.HORIZONTAL;
        cnst.anchor = GridBagConstraints.CENTER;
        panel1.add(new GSpaceComponent(), cnst);

        // panelx keeps panel1 at its natural height at the top, with a vertically weighted filler
        // below, before it goes into a scroll pane.
        GComponent panelx = new GComponent(new GridBagLayout());

        GridBagConstraints cnstz = new GridBagConstraints();

        // Панель
        cnstz.gridx = 0;
        cnstz.gridy = 0;
        cnstz.insets = new Insets(5, 5, 0, 5);
        cnstz.weightx = 1;
        cnstz.fill = GridBagConstraints.BOTH;

        // inset
        cnstz.insets = new Insets(5, 5, 5, 5);

        // The insets set just above replace the ones assigned a few lines earlier, so the label
        // panel gets a 5-pixel margin on all sides.
        panelx.add(panel1, cnstz);
        cnstz.gridy++;
        cnstz.insets = new Insets(0, 0, 0, 0);
        cnstz.weighty = 1;
        // weighty 1 on this filler soaks up extra height inside the scroll pane.
        panelx.add(new GSpaceComponent(), cnstz);

        GComponent panelxx = new GComponent(new GridBagLayout());

        GridBagConstraints cnst3 = new GridBagConstraints();

        // Надпись
        cnst3.gridx = 0;
        cnst3.gridy = 0;
        cnst3.insets = new Insets(0, 0, 0, 0);
        cnst3.fill = GridBagConstraints.NONE;
        cnst3.anchor = GridBagConstraints.LINE_START;
        // Caption for the tooltip font, at grid row 0 of panelxx.
        panelxx.add(GLabel.newInstance(UIManager.getStrings().get(430) + ":"), cnst3);

        // Шрифт
        cnst3.gridy++;
        cnst3.insets = new Insets(2, 5, 0, 0);
        panelxx.add(markerTooltipFontCombo, cnst3);

        // Размер шрифта
        cnst3.insets.left += markerTooltipFontCombo.getPreferredSize().width + 2;
        // A right inset of 5 closes the font row after the size counter placed next to the combo.
        cnst3.insets.right = 5;
        panelxx.add(markerTooltipSizeCounter, cnst3);

        // Группа
        cnst3.insets = new Insets(5, 0, 0, 0);
        cnst3.gridy++;
        // Group pair: the label check sits at left inset 0, and the value check is offset by the
        // label check's width plus 2.
        panelxx.add(tooltipGroupLabelCheck, cnst3);
        cnst3.insets.left += tooltipGroupLabelCheck.getPreferredSize().width + 2;
        cnst3.insets.right = 5;
        panelxx.add(tooltipGroupCheck, cnst3);

        // Bordered group for the client name and the five phone pairs.
        GComponent panelxx1 = new GComponent(new GridBagLayout());
        panelxx1.setBorder(new GTitledBorder(UIManager.getStrings().get(720)));

        // constraints
        GridBagConstraints cnstx = new GridBagConstraints();

        // Клиент
        cnstx.gridx = 0;
        // Starting at -1 lets every row, the first included, begin with gridy++, so all row blocks
        // look the same.
        cnstx.gridy = -1;
        cnstx.fill = GridBagConstraints.NONE;
        cnstx.anchor = GridBagConstraints.LINE_START;

        // The first row has top, left and bottom insets of 5. Later rows drop the top inset but
        // keep the bottom one, so rows end up 5 pixels apart.
        cnstx.insets = new Insets(5, 5, 5, 0);
        cnstx.gridy++;
        panelxx1.add(tooltipClientFioLabelCheck, cnstx);
        cnstx.insets.left += tooltipClientFioLabelCheck.getPreferredSize().width + 2;
        cnstx.insets.right = 5;
        panelxx1.add(tooltipClientFioCheck, cnstx);

        // Телефон 1
        cnstx.gridy++;
        cnstx.insets.left = 5;
        // After the first row gridy is always above 0, so the top inset is 0. The expression
        // yields 5 only for row 0.
        cnstx.insets.top = (cnstx.gridy > 0) ? 0 : 5;
        // Right inset 0 for the label check, then 5 for the value check placed after it in the
        // same cell.
        cnstx.insets.right = 0;
        panelxx1.add(tooltipClientPhone1LabelCheck, cnstx);
        cnstx.insets.left += tooltipClientPhone1LabelCheck.getPreferredSize().width + 2;
        cnstx.insets.right = 5;
        panelxx1.add(tooltipClientPhone1Check, cnstx);

        // Телефон 2
        cnstx.gridy++;
        cnstx.insets.left = 5;
        cnstx.insets.top = (cnstx.gridy > 0) ? 0 : 5;
        cnstx.insets.right = 0;
        panelxx1.add(tooltipClientPhone2LabelCheck, cnstx);
        cnstx.insets.left += tooltipClientPhone2LabelCheck.getPreferredSize().width + 2;
        cnstx.insets.right = 5;
        panelxx1.add(tooltipClientPhone2Check, cnstx);

        // Телефон 3
        cnstx.gridy++;
        cnstx.insets.left = 5;
        cnstx.insets.top = (cnstx.gridy > 0) ? 0 : 5;
        cnstx.insets.right = 0;
        panelxx1.add(tooltipClientPhone3LabelCheck, cnstx);
        cnstx.insets.left += tooltipClientPhone3LabelCheck.getPreferredSize().width + 2;
        cnstx.insets.right = 5;
        panelxx1.add(tooltipClientPhone3Check, cnstx);

        // Телефон 4
        cnstx.gridy++;
        cnstx.insets.left = 5;
        cnstx.insets.top = (cnstx.gridy > 0) ? 0 : 5;
        cnstx.insets.right = 0;
        panelxx1.add(tooltipClientPhone4LabelCheck, cnstx);
        cnstx.insets.left += tooltipClientPhone4LabelCheck.getPreferredSize().width + 2;
        cnstx.insets.right = 5;
        panelxx1.add(tooltipClientPhone4Check, cnstx);

        // Телефон 5
        cnstx.gridy++;
        cnstx.insets.left = 5;
        cnstx.insets.top = (cnstx.gridy > 0) ? 0 : 5;
        cnstx.insets.right = 0;
        panelxx1.add(tooltipClientPhone5LabelCheck, cnstx);
        cnstx.insets.left += tooltipClientPhone5LabelCheck.getPreferredSize().width + 2;
        cnstx.insets.right = 5;
        panelxx1.add(tooltipClientPhone5Check, cnstx);

        // Пустое пространство
        cnstx.gridx++;
        // The six client rows end at gridy 5, so the column 1 filler gets gridheight 6 and keeps
        // the pairs left-aligned.
        cnstx.gridheight = cnstx.gridy + 1;
        cnstx.gridy = 0;
        cnstx.weightx = 1;
        cnstx.insets = new Insets(0, 0, 0, 0);
        cnstx.fill = GridBagConstraints.HORIZONTAL;
        cnstx.anchor = GridBagConstraints.CENTER;
        panelxx1.add(new GSpaceComponent(), cnstx);

        // The client group spans both columns of panelxx and stretches horizontally. The company
        // and vehicle groups reuse these constraints, one row lower each.
        cnst3.gridy++;
        cnst3.gridwidth = 2;
        cnst3.weightx = 1;
        cnst3.fill = GridBagConstraints.HORIZONTAL;
        cnst3.insets = new Insets(5, 0, 0, 5);
        panelxx.add(panelxx1, cnst3);

        // Компания
        GComponent panelyy1 = new GComponent(new GridBagLayout());
        panelyy1.setBorder(new GTitledBorder(UIManager.getStrings().get(1461)));

        // constraints
        GridBagConstraints cnsty = new GridBagConstraints();

        // Отображать
        cnsty.gridx = 0;
        cnsty.gridy = -1;
        cnsty.fill = GridBagConstraints.NONE;
        cnsty.anchor = GridBagConstraints.LINE_START;

        cnsty.insets = new Insets(5, 5, 5, 0);
        cnsty.gridy++;
        panelyy1.add(tooltipCompanyLabelCheck, cnsty);
        cnsty.insets.left += tooltipCompanyLabelCheck.getPreferredSize().width + 2;
        cnsty.insets.right = 5;
        panelyy1.add(tooltipCompanyCheck, cnsty);

        // Подразделение
        cnsty.gridy++;
        cnsty.insets.left = 5;
        cnsty.insets.top = (cnsty.gridy > 0) ? 0 : 5;
        cnsty.insets.right = 0;
        panelyy1.add(tooltipCompanyDepartmentLabelCheck, cnsty);
        cnsty.insets.left += tooltipCompanyDepartmentLabelCheck.getPreferredSize().width + 2;
        cnsty.insets.right = 5;
        panelyy1.add(tooltipCompanyDepartmentCheck, cnsty);

        // Пустое пространство
        cnsty.gridx++;
        // Two rows (company and department), so gridheight is 2.
        cnsty.gridheight = cnsty.gridy + 1;
        cnsty.gridy = 0;
        cnsty.weightx = 1;
        cnsty.insets = new Insets(0, 0, 0, 0);
        cnsty.fill = GridBagConstraints.HORIZONTAL;
        cnsty.anchor = GridBagConstraints.CENTER;
        panelyy1.add(new GSpaceComponent(), cnsty);

        cnst3.gridy++;
        // Same constraints as the client group, moved down one row.
        panelxx.add(panelyy1, cnst3);

        GComponent panelyy2 = new GComponent(new GridBagLayout());
        panelyy2.setBorder(new GTitledBorder(UIManager.getStrings().get(719)));

        // constraints
        GridBagConstraints cnstz1 = new GridBagConstraints();

        // Отображать
        cnstz1.gridx = 0;
        cnstz1.gridy = -1;
        cnstz1.fill = GridBagConstraints.NONE;
        cnstz1.anchor = GridBagConstraints.LINE_START;

        cnstz1.insets = new Insets(5, 5, 5, 0);
        cnstz1.gridy++;
        panelyy2.add(tooltipVehicleGroupLabelCheck, cnstz1);
        cnstz1.insets.left += tooltipVehicleGroupLabelCheck.getPreferredSize().width + 2;
        cnstz1.insets.right = 5;
        panelyy2.add(tooltipVehicleGroupCheck, cnstz1);

        // ТС
        cnstz1.gridy++;
        cnstz1.insets.left = 5;
        cnstz1.insets.top = (cnstz1.gridy > 0) ? 0 : 5;
        cnstz1.insets.right = 0;
        panelyy2.add(tooltipVehicleLabelCheck, cnstz1);
        cnstz1.insets.left += tooltipVehicleLabelCheck.getPreferredSize().width + 2;
        cnstz1.insets.right = 5;
        panelyy2.add(tooltipVehicleCheck, cnstz1);

        // Серийный номер
        cnstz1.gridy++;
        cnstz1.insets.left = 5;
        cnstz1.insets.top = (cnstz1.gridy > 0) ? 0 : 5;
        cnstz1.insets.right = 0;
        panelyy2.add(tooltipSerialNumberLabelCheck, cnstz1);
        cnstz1.insets.left += tooltipSerialNumberLabelCheck.getPreferredSize().width + 2;
        cnstz1.insets.right = 5;
        panelyy2.add(tooltipSerialNumberCheck, cnstz1);

        // Год
        cnstz1.gridy++;
        cnstz1.insets.left = 5;
        cnstz1.insets.top = (cnstz1.gridy > 0) ? 0 : 5;
        cnstz1.insets.right = 0;
        panelyy2.add(tooltipYearLabelCheck, cnstz1);
        cnstz1.insets.left += tooltipYearLabelCheck.getPreferredSize().width + 2;
        cnstz1.insets.right = 5;
        panelyy2.add(tooltipYearCheck, cnstz1);

        // Гос.номер
        cnstz1.gridy++;
        cnstz1.insets.left = 5;
        cnstz1.insets.top = (cnstz1.gridy > 0) ? 0 : 5;
        cnstz1.insets.right = 0;
        panelyy2.add(tooltipGovNumberLabelCheck, cnstz1);
        cnstz1.insets.left += tooltipGovNumberLabelCheck.getPreferredSize().width + 2;
        cnstz1.insets.right = 5;
        panelyy2.add(tooltipGovNumberCheck, cnstz1);

        // Техсостояние
        cnstz1.gridy++;
        cnstz1.insets.left = 5;
        cnstz1.insets.top = (cnstz1.gridy > 0) ? 0 : 5;
        cnstz1.insets.right = 0;
        panelyy2.add(tooltipTechCondLabelCheck, cnstz1);
        cnstz1.insets.left += tooltipTechCondLabelCheck.getPreferredSize().width + 2;
        cnstz1.insets.right = 5;
        panelyy2.add(tooltipTechCondCheck, cnstz1);

        // Пустое пространство
        cnstz1.gridx++;
        // Six vehicle rows (group, vehicle, serial number, year, GovNumber, tech condition) end at
        // gridy 5, giving gridheight 6.
        cnstz1.gridheight = cnstz1.gridy + 1;
        cnstz1.gridy = 0;
        cnstz1.weightx = 1;
        cnstz1.insets = new Insets(0, 0, 0, 0);
        cnstz1.fill = GridBagConstraints.HORIZONTAL;
        cnstz1.anchor = GridBagConstraints.CENTER;
        panelyy2.add(new GSpaceComponent(), cnstz1);

        cnst3.gridy++;
        panelxx.add(panelyy2, cnst3);

        // С/х оборудование
        GComponent panelyy3 = new GComponent(new GridBagLayout());
        panelyy3.setBorder(new GTitledBorder(UIManager.getStrings().get(1334)));

        // constraints
        GridBagConstraints cnstz3 = new GridBagConstraints();

        // Отображать
        cnstz3.gridx = 0;
        cnstz3.gridy = -1;
        cnstz3.fill = GridBagConstraints.NONE;
        cnstz3.anchor = GridBagConstraints.LINE_START;

        // Here the first row's label check also has a right inset of 5, unlike the other groups.
        cnstz3.insets = new Insets(5, 5, 5, 5);
        cnstz3.gridy++;
        panelyy3.add(tooltipAgroEquipmentGroupLabelCheck, cnstz3);
        cnstz3.insets.left += tooltipAgroEquipmentGroupLabelCheck.getPreferredSize().width + 2;
        cnstz3.insets.right = 5;
        panelyy3.add(tooltipAgroEquipmentGroupCheck, cnstz3);

        // С/х оборудование
        cnstz3.gridy++;
        cnstz3.insets.left = 5;
        cnstz3.insets.top = (cnstz3.gridy > 0) ? 0 : 5;
        cnstz3.insets.right = 0;
        panelyy3.add(tooltipAgroEquipmentLabelCheck, cnstz3);
        cnstz3.insets.left += tooltipAgroEquipmentLabelCheck.getPreferredSize().width + 2;
        cnstz3.insets.right = 5;
        panelyy3.add(tooltipAgroEquipmentCheck, cnstz3);

        // Пустое пространство
        cnstz3.gridx++;
        cnstz3.gridheight = cnstz3.gridy + 1;
        cnstz3.gridy = 0;
        cnstz3.weightx = 1;
        cnstz3.insets = new Insets(0, 0, 0, 0);
        cnstz3.fill = GridBagConstraints.HORIZONTAL;
        cnstz3.anchor = GridBagConstraints.CENTER;
        panelyy3.add(new GSpaceComponent(), cnstz3);

        // The agro group is added only when the panel has more than one child. The count includes
        // the filler added just above.
        if(panelyy3.getComponentCount() > 1)
        {
            cnst3.gridy++;
            panelxx.add(panelyy3, cnst3);
        }


        // gridy advances here and again before the speed check, leaving one grid row with no
        // component. GridBagLayout gives such a row no height.
        cnst3.gridy++;
        // Back to single-column, unstretched checkboxes. The insets remain (5, 0, 0, 5) from the
        // client group constraints.
        cnst3.gridwidth = 1;
        cnst3.weightx = 0;
        cnst3.fill = GridBagConstraints.NONE;

        // Скорость
        cnst3.gridy++;
        panelxx.add(tooltipSpeedCheck, cnst3);

        // Время трекера
        cnst3.gridy++;
        panelxx.add(tooltipTrackerTimeCheck, cnst3);

        // Время сервера
        cnst3.gridy++;
        panelxx.add(tooltipServerTimeCheck, cnst3);

        // Кол-во спутников
        cnst3.gridy++;
        panelxx.add(tooltipSatellitesCheck, cnst3);

        // Место
        cnst3.gridy++;
        panelxx.add(tooltipPlaceCheck, cnst3);

        // Время стоянки
        cnst3.gridy++;
        panelxx.add(tooltipStopTimeCheck, cnst3);

        // Датчики
        cnst3.gridy++;
        panelxx.add(tooltipSensorsCheck, cnst3);

        // События
        cnst3.gridy++;
        panelxx.add(tooltipEventsCheck, cnst3);

        // Функциональные кнопки
        GComponent panel1x = new GComponent(new GridBagLayout());
        panel1x.setBorder(new GTitledBorder(UIManager.getStrings().get(2248)));

        // constraints
        GridBagConstraints cnst1x = new GridBagConstraints();

        // Отображать
        cnst1x.gridx = 0;
        cnst1x.gridy = 0;
        cnst1x.fill = GridBagConstraints.NONE;
        cnst1x.anchor = GridBagConstraints.LINE_START;

        cnst1x.insets = new Insets(5, 5, 0, 5);
        // The function buttons are added as 0, 4, 2, 1, 3 and then payment. On screen the rows
        // follow this add order, not the field numbers.
        panel1x.add(funcButton0Check, cnst1x);

        cnst1x.gridy++;
        panel1x.add(funcButton4Check, cnst1x);

        cnst1x.gridy++;
        panel1x.add(funcButton2Check, cnst1x);

        cnst1x.gridy++;
        panel1x.add(funcButton1Check, cnst1x);

        cnst1x.gridy++;
        panel1x.add(funcButton3Check, cnst1x);

        cnst1x.gridy++;
        // Bottom inset 5 only on the last row, closing the bordered panel.
        cnst1x.insets.bottom = 5;
        panel1x.add(funcButtonPaymentCheck, cnst1x);

        // Пустое пространство
        cnst1x.gridx++;
        // Six rows end at gridy 5, so this filler spans gridheight 6.
        cnst1x.gridheight = cnst1x.gridy + 1;
        cnst1x.gridy = 0;
        cnst1x.weightx = 1;
        cnst1x.insets = new Insets(0, 0, 0, 0);
        cnst1x.fill = GridBagConstraints.HORIZONTAL;
        cnst1x.anchor = GridBagConstraints.CENTER;
        panel1x.add(new GSpaceComponent(), cnst1x);

        cnst3.gridy++;
        // The function button panel spans both columns like the grouped panels, with a bottom
        // inset of 5 as the last row of panelxx.
        cnst3.gridwidth = 2;
        cnst3.weightx = 1;
        cnst3.fill = GridBagConstraints.HORIZONTAL;
        cnst3.insets = new Insets(5, 0, 5, 5);
        panelxx.add(panel1x, cnst3);

        // A horizontally weighted filler at gridx 1 covers gridy + 1 rows. With the agro group
        // present the last row is 16, so it spans 17.
        cnst3.gridheight = cnst3.gridy + 1;
        cnst3.gridx++;
        cnst3.gridy = 0;
        cnst3.weightx = 1;
        cnst3.insets = new Insets(0, 0, 0, 0);
        cnst3.fill = GridBagConstraints.HORIZONTAL;
        cnst3.anchor = GridBagConstraints.CENTER;
        panelxx.add(new GSpaceComponent(), cnst3);

        // panelzz wraps the tooltip panel the same way panelx wraps the label panel.
        GComponent panelzz = new GComponent(new GridBagLayout());

        GridBagConstraints cnstxx = new GridBagConstraints();

        // Панель
        cnstxx.gridx = 0;
        cnstxx.gridy = 0;
        cnstxx.weightx = 1;
        cnstxx.fill = GridBagConstraints.BOTH;

        cnstxx.insets = new Insets(5, 5, 5, 5);
        panelzz.add(panelxx, cnstxx);

        cnstxx.gridy++;
        cnstxx.weighty = 1;
        cnstxx.insets = new Insets(0, 0, 0, 0);
        panelzz.add(new GSpaceComponent(), cnstxx);

        // Create scroll panel
        GScrollPane scrollPane1 = new GScrollPane(panelx);
        // Each scroll unit moves 5 pixels, so arrow and wheel scrolling through the long lists
        // stays fine-grained.
        scrollPane1.getVerticalScrollBar().setUnitIncrement(5);
        GScrollPane scrollPane2 = new GScrollPane(panelzz);
        scrollPane2.getVerticalScrollBar().setUnitIncrement(5);

        // Create sub tab
        GTabbedPane subTabs = new GTabbedPane();
        // Sub-tab 0 shows the label settings and sub-tab 1 the tooltip settings.
        subTabs.add(UIManager.getStrings().get(413), scrollPane1);
        subTabs.add(UIManager.getStrings().get(423), scrollPane2);

        // A constraints
        GridBagConstraints cnstd = new GridBagConstraints();

        // Запоминать состояние карты
        cnstd.gridx = 0;
        cnstd.gridy = 0;
        cnstd.insets = new Insets(5, 5, 0, 5);
        cnstd.fill = GridBagConstraints.NONE;
        cnstd.anchor = GridBagConstraints.LINE_START;
        // mapPanel holds the two map checks at the top-left, with the sub-tabs filling everything
        // below at weights of 1.
        mapPanel.add(rememberStateCheck, cnstd);

        // Анимация при изменении масштаба
        cnstd.gridy++;
        mapPanel.add(animateZoomCheck, cnstd);

        // Вкладки
        cnstd.gridy++;
        cnstd.insets = new Insets(5, 5, 5, 5);
        cnstd.fill = GridBagConstraints.BOTH;
        cnstd.anchor = GridBagConstraints.CENTER;
        cnstd.weightx = 1;
        cnstd.weighty = 1;
        mapPanel.add(subTabs, cnstd);
    }

    /**
     * История
     */
    final void layoutHistorySection()
    {
        // Constraints
        GridBagConstraints cnst = new GridBagConstraints();

        // Полупрозрачные линии
        cnst.gridx = 0;
        // The history section puts two checks in column 0, a filler in column 1 spanning both
        // rows, and a full-width filler below.
        cnst.gridy = 0;
        cnst.insets = new Insets(5, 5, 0, 5);
        cnst.fill = GridBagConstraints.NONE;
        cnst.anchor = GridBagConstraints.LINE_START;
        historyPanel.add(historyLineTransparentCheck, cnst);

        // Подгружать данные о топливе
        cnst.gridy++;
        historyPanel.add(historyLoadFuelDataCheck, cnst);

        // gridheight = gridy + 1 = 2 covers both check rows.
        cnst.gridheight = cnst.gridy + 1;
        cnst.gridx++;
        cnst.gridy = 0;
        cnst.weightx = 1;
        cnst.fill = GridBagConstraints.HORIZONTAL;
        cnst.anchor = GridBagConstraints.CENTER;
        historyPanel.add(new GSpaceComponent(), cnst);

        // Пустое пространство
        cnst.gridwidth = cnst.gridx + 1;
        // gridwidth was set to gridx + 1 = 2 just above, and gridy takes the gridheight value 2,
        // the first free row. So the bottom filler sits under both columns.
        cnst.gridx = 0;
        cnst.gridy = cnst.gridheight;
        cnst.weighty = 1;
        cnst.insets = new Insets(0, 0, 0, 0);
        cnst.fill = GridBagConstraints.BOTH;
        historyPanel.add(new GSpaceComponent(), cnst);
    }

    /**
     * Зоны
     */
    final void layoutZonesSection()
    {
        // with border
        GComponent panel = new GComponent(new GridBagLayout());
        // Titled border with resource 1908, the same title as the precision panel in the reports
        // section.
        panel.setBorder(new GTitledBorder(UIManager.getStrings().get(1908)));

        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 5, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        // Caption and accuracy combo share row 0 in columns 0 and 1.
        panel.add(GLabel.newInstance(UIManager.getStrings().get(1957) + ":"), c);
        c.gridx++;
        c.insets = new Insets(5, 5, 5, 5);
        panel.add(zoneAccuracyCombo, c);

        // Пустое пространство
        c.gridheight = c.gridy + 1;
        // gridheight = 0 + 1 = 1, so the filler in column 2 fills the rest of that single row and
        // keeps the pair at the left.
        c.gridx++;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        panel.add(new GSpaceComponent(), c);

        GridBagConstraints c1 = new GridBagConstraints();

        // Панель
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 1;
        c1.insets = new Insets(5, 5, 5, 5);
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.anchor = GridBagConstraints.CENTER;
        // The bordered panel stretches horizontally at the top; the filler below takes the
        // vertical slack.
        zonesPanel.add(panel, c1);

        // Пустое пространство
        c1.gridy++;
        c1.weighty = 1;
        c1.insets = new Insets(0, 0, 0, 0);
        c1.fill = GridBagConstraints.BOTH;
        zonesPanel.add(new GSpaceComponent(), c1);
    }

    /**
     * Отчеты
     */
    final void layoutReportsSection() {
        // with border
        GComponent panel = new GComponent(new GridBagLayout());
        // Uses the same caption, combo and filler pattern as the zones panel, with the report
        // accuracy combo.
        panel.setBorder(new GTitledBorder(UIManager.getStrings().get(1908)));

        GridBagConstraints c = new GridBagConstraints();

        // Точность чисел
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 5, 0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        panel.add(GLabel.newInstance(UIManager.getStrings().get(769) + ":"), c);
        c.gridx++;
        c.insets = new Insets(5, 5, 5, 5);
        panel.add(reportAccuracyNumberCombo, c);

        // Пустое пространство
        c.gridheight = c.gridy + 1;
        c.gridx++;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        panel.add(new GSpaceComponent(), c);

        GridBagConstraints c1 = new GridBagConstraints();

        // Индивидуальные даты интервалов
        c1.gridx = 0;
        c1.gridy = 0;
        c1.insets = new Insets(5, 5, 0, 5);
        c1.fill = GridBagConstraints.NONE;
        c1.anchor = GridBagConstraints.LINE_START;
        reportsPanel.add(reportIntervalDatesCheck, c1);

        // Сбрасывать ширины таблиц
        c1.gridy++;
        // Right inset 0 lets the asterisk label that follows in the same cell start right after
        // the check.
        c1.insets = new Insets(5, 5, 0, 0);
        reportsPanel.add(reportResetWidthsCheck, c1);
        // Unlike the map rows, no 2-pixel gap is added: the asterisk's left inset is 5 plus the
        // check width.
        c1.insets.left += reportResetWidthsCheck.getPreferredSize().width;
        c1.insets.right = 5;
        // The asterisk label gets Resources.labelFont as its second argument, the same source used
        // for the asterisk colour in the HTML titles.
        reportsPanel.add(GLabel.newInstance(" * ", Resources.labelFont), c1);

        // Формат времени
        c1.gridy++;
        c1.insets = new Insets(5, 5, 0, 5);
        // Format captions sit at left inset 5, and their combos are indented to 10 one row below.
        reportsPanel.add(GLabel.newInstance(UIManager.getStrings().get(1677) + ":"), c1);
        c1.gridy++;
        c1.insets = new Insets(2, 10, 0, 0);
        reportsPanel.add(reportFormatTimeCombo, c1);

        // Формат координат
        c1.gridy++;
        c1.insets = new Insets(5, 5, 0, 5);
        reportsPanel.add(GLabel.newInstance(UIManager.getStrings().get(557) + ":"), c1);
        c1.gridy++;
        c1.insets = new Insets(2, 10, 0, 0);
        reportsPanel.add(reportFormatCoordCombo, c1);
        // The label after the coordinate combo shares its cell, offset by the combo width plus 2.
        c1.insets.left += reportFormatCoordCombo.getPreferredSize().width + 2;
        reportsPanel.add(GLabel.newInstance(UIManager.getStrings().get(579)), c1);

        // Панель с границей
        c1.gridy++;
        // The bordered precision panel stretches to the full width.
        c1.weightx = 1;
        c1.insets = new Insets(5, 5, 0, 5);
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.anchor = GridBagConstraints.CENTER;
        reportsPanel.add(panel, c1);

        // Только последняя загрузка истории
        c1.gridy++;
        c1.insets = new Insets(5, 5, 5, 5);
        c1.fill = GridBagConstraints.NONE;
        c1.anchor = GridBagConstraints.LINE_START;
        // Back to fill NONE and LINE_START so the checkbox keeps its natural size at the left.
        reportsPanel.add(reportShowOnlyLastLoadCheck, c1);

        // Пустое пространство
        c1.gridy++;
        c1.weighty = 1;
        c1.insets = new Insets(0, 0, 0, 0);
        c1.fill = GridBagConstraints.BOTH;
        reportsPanel.add(new GSpaceComponent(), c1);
    }

    // Copies stored state into the widgets. Font size, map, history and report switches come from
    // UIManager.settings, zone and report indexes from UIManager getters, and connection values
    // from the session broker; updateFromAccount then fills in account data and restrictions.
    // Every widget touched here is created by a build method, so all six build methods must run
    // before this.
    @Override
    protected void initializeComponents()
    {
        // Superclass initialisation runs before the fields are filled.
        super.initializeComponents();

        // Font size
        switch(UIManager.settings.getInteger("MainFontSizeDelta", 0)) {
        // Only -1 and 1 select small or large. The default 0 and any other value fall through to
        // normal, matching how buildFontSizeSection treats the delta.
        case -1:
            fontSizeSmallRadio.setSelected(true);
            break;
        case  1:
            fontSizeLargeRadio.setSelected(true);
            break;
        default:
            fontSizeNormalRadio.setSelected(true);
        }

        // Data source
        hostsField.setText(session.getBroker().getHosts());
        portsField.setText(session.getBroker().getPorts());
        // The broker's proxy type is used directly as a combo index, so it must be a valid
        // position in the item list.
        proxyTypeCombo.setSelectedIndex(session.getBroker().getProxyType());
        proxyHostField.setText(session.getBroker().getProxyHost());
        // A port of 0 shows as an empty field. When saving, an empty port passes validation only
        // while proxy index 0 is selected.
        proxyPortField.setText((session.getBroker().getProxyPort() != 0 ? String.valueOf(session.getBroker().getProxyPort()) : ""));
        // Editability comes from the combo just set, using the same rule as the proxyTypeCombo
        // branch of actionPerformed.
        proxyHostField.setEditable(proxyTypeCombo.getSelectedIndex() > 0);
        proxyPortField.setEditable(proxyTypeCombo.getSelectedIndex() > 0);
        proxyAuthCheck.setSelected(session.getBroker().isProxyAuth());
        proxyAuthLoginField.setText(session.getBroker().getProxyAuthLogin());
        proxyAuthPasswordField.setText(session.getBroker().getProxyAuthPassword());
        // Enabled state is set before the login and password lines because those read isEnabled().
        // In the reverse order they would follow the previous state.
        proxyAuthCheck.setEnabled(proxyTypeCombo.getSelectedIndex() > 0);
        proxyAuthLoginField.setEditable((proxyAuthCheck.isEnabled() && proxyAuthCheck.isSelected()));
        proxyAuthPasswordField.setEditable((proxyAuthCheck.isEnabled() && proxyAuthCheck.isSelected()));

        // Map settings
        rememberStateCheck.setSelected(UIManager.settings.getBoolean("MapRememberState", false));
        animateZoomCheck.setSelected(UIManager.settings.getBoolean("MapAnimationWHenZooming", false));
        markerLabelBgColor = UIManager.settings.getColor("MapMarkerLabelBackgroundColor");
        markerLabelBgSideColor = UIManager.settings.getColor("MapMarkerLabelBackgroundSideColor");
        // The label font drives three widgets: its name selects the font combo item, its size the
        // counter, and its style the style combo index.
        markerLabelFont = UIManager.settings.getFont("MapMarkerLabelFont");
        markerLabelFontCombo.setSelectedItem(markerLabelFont.getName());
        markerLabelSizeCounter.setValue(markerLabelFont.getSize());
        // The Font style constants PLAIN 0, BOLD 1, ITALIC 2 and BOLD|ITALIC 3 serve directly as
        // indexes, so the style item list must follow that order. A bold italic font selects item
        // 3.
        markerLabelStyleCombo.setSelectedIndex(markerLabelFont.getStyle());
        markerLabelFontColor = UIManager.settings.getColor("MapMarkerLabelFontColor");
        markerLabelFontSideColor = UIManager.settings.getColor("MapMarkerLabelFontColorSide");
        markerLabelVisibleCheck.setSelected(UIManager.settings.getBoolean("MapMarkerLabelVisible"));
        markerLabelVisibleGroupCheck.setSelected(UIManager.settings.getBoolean("MapMarkerLabelVisibleGroup"));
        markerLabelVisibleCompanyCheck.setSelected(UIManager.settings.getBoolean("MapMarkerLabelVisibleCompany"));
        markerLabelCompanyDepartmentCheck.setSelected(UIManager.settings.getBoolean("MapMarkerLabelCompanyDepartment"));
        markerLabelVisibleVehicleGroupCheck.setSelected(UIManager.settings.getBoolean("MapMarkerLabelVisibleVehicleGroup"));
        markerLabelVisibleVehicleCheck.setSelected(UIManager.settings.getBoolean("MapMarkerLabelVisibleVehicle"));
        markerLabelVisibleGovNumberCheck.setSelected(UIManager.settings.getBoolean("MapMarkerLabelVisibleAutoGovNumber"));
        markerLabelVisibleIconCheck.setSelected(UIManager.settings.getBoolean("MapMarkerLabelVisibleIcon"));
        labelAlignOption0Radio.setSelected(false);
        labelAlignOption1Radio.setSelected(false);
        labelAlignOption2Radio.setSelected(false);
        labelAlignOption3Radio.setSelected(false);
        // Only stored values 0 to 3 match a case and select a radio. Any other value selects none
        // here.
        switch(UIManager.settings.getInteger("MapMarkerLabelAlign")) {
        case 0:
            labelAlignOption0Radio.setSelected(true);
            break;
        case 1:
            labelAlignOption1Radio.setSelected(true);
            break;
        case 2:
            labelAlignOption2Radio.setSelected(true);
            break;
        case 3:
            labelAlignOption3Radio.setSelected(true);
            break;
        }
        markerTooltipFont = UIManager.settings.getFont("MapMarkerTooltipFont");
        markerTooltipFontCombo.setSelectedItem(markerTooltipFont.getName());
        markerTooltipSizeCounter.setValue(markerTooltipFont.getSize());
        // The value setting is passed as the default argument when the label key is read, so a
        // label check falls back to its value setting. Every pair below follows this rule.
        tooltipGroupLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleGroupLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleGroup")));
        tooltipGroupCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleGroup"));
        tooltipClientFioLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientFIOLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientFIO")));
        tooltipClientFioCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientFIO"));
        tooltipClientPhone1LabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone1Label", UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone1")));
        tooltipClientPhone1Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone1"));
        tooltipClientPhone2LabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone2Label", UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone2")));
        tooltipClientPhone2Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone2"));
        tooltipClientPhone3LabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone3Label", UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone3")));
        tooltipClientPhone3Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone3"));
        tooltipClientPhone4LabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone4Label", UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone4")));
        tooltipClientPhone4Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone4"));
        tooltipClientPhone5LabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone5Label", UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone5")));
        tooltipClientPhone5Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone5"));
        tooltipCompanyLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleCompanyLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleCompany")));
        tooltipCompanyCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleCompany"));
        // The department keys are spelled MapMarkerTooltipCompanyDepartment and
        // MapMarkerTooltipCompanyDepartmentLabel, without Visible. Stored values are found only
        // under these exact strings.
        tooltipCompanyDepartmentLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipCompanyDepartmentLabel", UIManager.settings.getBoolean("MapMarkerTooltipCompanyDepartment")));
        tooltipCompanyDepartmentCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipCompanyDepartment"));
        tooltipVehicleGroupLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicleGroupLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicleGroup")));
        tooltipVehicleGroupCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicleGroup"));
        tooltipVehicleLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicleLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicle")));
        tooltipVehicleCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicle"));
        tooltipSerialNumberLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoSerialNumberLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoSerialNumber")));
        tooltipSerialNumberCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoSerialNumber"));
        tooltipYearLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoYearLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoYear")));
        tooltipYearCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoYear"));
        tooltipGovNumberLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoGovNumberLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoGovNumber")));
        tooltipGovNumberCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoGovNumber"));
        tooltipTechCondLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoTechCondLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoTechCond")));
        tooltipTechCondCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoTechCond"));
        tooltipAgroEquipmentGroupLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipmentGroupLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipmentGroup")));
        tooltipAgroEquipmentGroupCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipmentGroup"));
        tooltipAgroEquipmentLabelCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipmentLabel", UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipment")));
        tooltipAgroEquipmentCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipment"));
        tooltipSpeedCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleSpeed"));
        tooltipTrackerTimeCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleTimeTracker"));
        tooltipServerTimeCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleTimeServer"));
        // The satellites key is MapMarkerTooltipCountSatellites, also without Visible.
        tooltipSatellitesCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipCountSatellites"));
        tooltipPlaceCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisiblePlace"));
        tooltipStopTimeCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleTimeStop"));
        tooltipSensorsCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleSensors"));
        tooltipEventsCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleEvents"));
        // The function button keys end in FuncButton0 to FuncButton4 and FuncButtonPayment, one
        // key per check.
        funcButton0Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleFuncButton0"));
        funcButton1Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleFuncButton1"));
        funcButton2Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleFuncButton2"));
        funcButton3Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleFuncButton3"));
        funcButton4Check.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleFuncButton4"));
        funcButtonPaymentCheck.setSelected(UIManager.settings.getBoolean("MapMarkerTooltipVisibleFuncButtonPayment"));

        // History
        historyLineTransparentCheck.setSelected(UIManager.settings.getBoolean("HistoryLineTransparent"));
        historyLoadFuelDataCheck.setSelected(UIManager.settings.getBoolean("HistoryLoadFuelData"));

        // Zones
        zoneAccuracyCombo.setSelectedIndex(UIManager.getPropZoneAccuracyRadiusPerimeterArea());

        // Reports
        reportIntervalDatesCheck.setSelected(UIManager.settings.getBoolean("ReportIntervalDatesIndividual"));
        reportResetWidthsCheck.setSelected(UIManager.settings.getBoolean("ReportTablesResetWidths"));
        // The report combos take their indexes from UIManager getters rather than from raw
        // settings keys.
        reportFormatTimeCombo.setSelectedIndex(UIManager.getPropReportFormatTime());
        reportFormatCoordCombo.setSelectedIndex(UIManager.getPropReportFormatCoord());
        reportAccuracyNumberCombo.setSelectedIndex(UIManager.getPropReport17AccuracyNumber());
        reportShowOnlyLastLoadCheck.setSelected(UIManager.settings.getBoolean("ReportShowOnlyLastLoadHistory"));

        // Account data comes last, so its restrictions are applied on top of the values just
        // loaded.
        updateFromAccount();
    }

    // Applies the current RoleSnapshot. It fills the name, password, email and popup checks,
    // disables widgets whose permission flags are false, and adds or removes the login, history,
    // zones and reports tabs. With no snapshot it returns at once and leaves every widget and tab
    // as it was. Flags read with a default of true count as permitted when absent, while the three
    // popup edit flags default to false.
    public void updateFromAccount()
    {
        // Getting account
        RoleSnapshot snapshot = session.getBroker().getSession();
        if(snapshot == null) {
            return;
        }
        
        // The fields are overwritten on every call, so any unsaved edits in them are replaced.
        userNameField.setText(snapshot.getName());
        passwordField.setText(snapshot.getPassword());
        emailField.setText(snapshot.getEmails());
        popupEventsCheck.setSelected(snapshot.isPopupEventsReceive());
        popupEventsLoginCheck.setSelected(snapshot.isPopupEventsReceiveLogin());
        popupEventsEmailCheck.setSelected(snapshot.isPopupEventsReceiveOnEmails());
        // These branches only ever disable. A later call with the flag true leaves the field
        // read-only, because nothing here sets it editable again.
        if(!snapshot.getFlag("mon_user_name_edit", true)) {
            userNameField.setEditable(false);
        }
        if(!snapshot.getFlag("mon_user_password_edit", true)) {
            passwordField.setEditable(false);
        }
        if(!snapshot.getFlag("mon_user_email_edit", true)) {
            emailField.setEditable(false);
        }
        // Default false: the popup checkbox is disabled unless the snapshot carries this flag set
        // to true.
        if(!snapshot.getFlag("mon_receive_popup_events_edit", false)) {
            popupEventsCheck.setEnabled(false);
        }
        if(!snapshot.getFlag("mon_receive_popup_events_login_edit", false)) {
            popupEventsLoginCheck.setEnabled(false);
        }
        if(!snapshot.getFlag("mon_receive_popup_events_on_emails_edit", false)) {
            popupEventsEmailCheck.setEnabled(false);
        }

        // Marker label checks follow their flags in both directions, using the flag value directly
        // as the enabled state.
        markerLabelVisibleGroupCheck.setEnabled(snapshot.getFlag("mon_map_marker_label_group", true));
        markerLabelVisibleCompanyCheck.setEnabled(snapshot.getFlag("mon_map_marker_label_company", true));
        markerLabelCompanyDepartmentCheck.setEnabled(snapshot.getFlag("mon_map_marker_label_company_department", true));
        markerLabelVisibleVehicleGroupCheck.setEnabled(snapshot.getFlag("mon_map_marker_label_vehicle_group", true));
        markerLabelVisibleVehicleCheck.setEnabled(snapshot.getFlag("mon_map_marker_label_vehicle", true));
        markerLabelVisibleGovNumberCheck.setEnabled(snapshot.getFlag("mon_map_marker_label_auto_gov_number", true));
        // Each tooltip pair is enabled or disabled as a unit, so the label and value checks of a
        // pair never differ in enabled state after this call.
        if(snapshot.getFlag("mon_map_marker_tooltip_group", true)) {
            tooltipGroupLabelCheck.setEnabled(true);
            tooltipGroupCheck.setEnabled(true);
        }
        else {
            tooltipGroupLabelCheck.setEnabled(false);
            tooltipGroupCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_client_fio", true)) {
            tooltipClientFioLabelCheck.setEnabled(true);
            tooltipClientFioCheck.setEnabled(true);
        }
        else {
            tooltipClientFioLabelCheck.setEnabled(false);
            tooltipClientFioCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_client_phone1", true)) {
            tooltipClientPhone1LabelCheck.setEnabled(true);
            tooltipClientPhone1Check.setEnabled(true);
        }
        else {
            tooltipClientPhone1LabelCheck.setEnabled(false);
            tooltipClientPhone1Check.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_client_phone2", true)) {
            tooltipClientPhone2LabelCheck.setEnabled(true);
            tooltipClientPhone2Check.setEnabled(true);
        }
        else {
            tooltipClientPhone2LabelCheck.setEnabled(false);
            tooltipClientPhone2Check.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_client_phone3", true)) {
            tooltipClientPhone3LabelCheck.setEnabled(true);
            tooltipClientPhone3Check.setEnabled(true);
        }
        else {
            tooltipClientPhone3LabelCheck.setEnabled(false);
            tooltipClientPhone3Check.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_client_phone4", true)) {
            tooltipClientPhone4LabelCheck.setEnabled(true);
            tooltipClientPhone4Check.setEnabled(true);
        }
        else {
            tooltipClientPhone4LabelCheck.setEnabled(false);
            tooltipClientPhone4Check.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_client_phone5", true)) {
            tooltipClientPhone5LabelCheck.setEnabled(true);
            tooltipClientPhone5Check.setEnabled(true);
        }
        else {
            tooltipClientPhone5LabelCheck.setEnabled(false);
            tooltipClientPhone5Check.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_company", true)) {
            tooltipCompanyLabelCheck.setEnabled(true);
            tooltipCompanyCheck.setEnabled(true);
        }
        else {
            tooltipCompanyLabelCheck.setEnabled(false);
            tooltipCompanyCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_company_department", true)) {
            tooltipCompanyDepartmentLabelCheck.setEnabled(true);
            tooltipCompanyDepartmentCheck.setEnabled(true);
        }
        else {
            tooltipCompanyDepartmentLabelCheck.setEnabled(false);
            tooltipCompanyDepartmentCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_vehicle_group", true)) {
            tooltipVehicleGroupLabelCheck.setEnabled(true);
            tooltipVehicleGroupCheck.setEnabled(true);
        }
        else {
            tooltipVehicleGroupLabelCheck.setEnabled(false);
            tooltipVehicleGroupCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_vehicle", true)) {
            tooltipVehicleLabelCheck.setEnabled(true);
            tooltipVehicleCheck.setEnabled(true);
        }
        else {
            tooltipVehicleLabelCheck.setEnabled(false);
            tooltipVehicleCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_auto_serial_number", true)) {
            tooltipSerialNumberLabelCheck.setEnabled(true);
            tooltipSerialNumberCheck.setEnabled(true);
        }
        else {
            tooltipSerialNumberLabelCheck.setEnabled(false);
            tooltipSerialNumberCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_auto_year", true)) {
            tooltipYearLabelCheck.setEnabled(true);
            tooltipYearCheck.setEnabled(true);
        }
        else {
            tooltipYearLabelCheck.setEnabled(false);
            tooltipYearCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_auto_gov_number", true)) {
            tooltipGovNumberLabelCheck.setEnabled(true);
            tooltipGovNumberCheck.setEnabled(true);
        }
        else {
            tooltipGovNumberLabelCheck.setEnabled(false);
            tooltipGovNumberCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_auto_tech_cond", true)) {
            tooltipTechCondLabelCheck.setEnabled(true);
            tooltipTechCondCheck.setEnabled(true);
        }
        else {
            tooltipTechCondLabelCheck.setEnabled(false);
            tooltipTechCondCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_agro_equipment_group", true)) {
            tooltipAgroEquipmentGroupLabelCheck.setEnabled(true);
            tooltipAgroEquipmentGroupCheck.setEnabled(true);
        }
        else {
            tooltipAgroEquipmentGroupLabelCheck.setEnabled(false);
            tooltipAgroEquipmentGroupCheck.setEnabled(false);
        }
        if(snapshot.getFlag("mon_map_marker_tooltip_agro_equipment", true)) {
            tooltipAgroEquipmentLabelCheck.setEnabled(true);
            tooltipAgroEquipmentCheck.setEnabled(true);
        }
        else {
            tooltipAgroEquipmentLabelCheck.setEnabled(false);
            tooltipAgroEquipmentCheck.setEnabled(false);
        }
        // Each stand-alone tooltip item maps one flag to its enabled state. The function button
        // checks have no flag here.
        tooltipSpeedCheck.setEnabled(snapshot.getFlag("mon_map_marker_tooltip_speed", true));
        tooltipTrackerTimeCheck.setEnabled(snapshot.getFlag("mon_map_marker_tooltip_tracker_time", true));
        tooltipServerTimeCheck.setEnabled(snapshot.getFlag("mon_map_marker_tooltip_server_time", true));
        tooltipSatellitesCheck.setEnabled(snapshot.getFlag("mon_map_marker_tooltip_satellites", true));
        tooltipPlaceCheck.setEnabled(snapshot.getFlag("mon_map_marker_tooltip_place", true));
        tooltipStopTimeCheck.setEnabled(snapshot.getFlag("mon_map_marker_tooltip_stop_time", true));
        tooltipSensorsCheck.setEnabled(snapshot.getFlag("mon_map_marker_tooltip_sensors", true));
        tooltipEventsCheck.setEnabled(snapshot.getFlag("mon_map_marker_tooltip_events", true));
        // Adding and removing tabs is idempotent. indexOfComponent returns -1 for an absent panel,
        // so a tab is added only once and removed only when present.
        if(snapshot.getFlag("mon_user_setting", true)) {
            int tabIndex = mainTabs.indexOfComponent(loginPanel);
            if(tabIndex == -1) {
                // The login tab is appended after whatever tabs mainTabs already holds.
                mainTabs.add(UIManager.getStrings().get(80), loginPanel);
            }
        } else {
            int tabIndex = mainTabs.indexOfComponent(loginPanel);
            if(tabIndex >= 0) {
                mainTabs.remove(tabIndex);
            }
        }
        if(snapshot.getFlag("mon_history", true)) {
            int tabIndex = monitorTabs.indexOfComponent(historyPanel);
            if(tabIndex == -1) {
                // A re-added tab goes to the end. If history is removed and later allowed again
                // while zones and reports are present, it appears after them.
                monitorTabs.add(UIManager.getStrings().get(435), historyPanel);
            }
        } else {
            int tabIndex = monitorTabs.indexOfComponent(historyPanel);
            if(tabIndex >= 0) {
                monitorTabs.remove(tabIndex);
            }
        }
        if(snapshot.getFlag("mon_func_zones", true)) {
            int tabIndex = monitorTabs.indexOfComponent(zonesPanel);
            if(tabIndex == -1) {
                monitorTabs.add(UIManager.getStrings().get(294), zonesPanel);
            }
        } else {
            int tabIndex = monitorTabs.indexOfComponent(zonesPanel);
            if(tabIndex >= 0) {
                monitorTabs.remove(tabIndex);
            }
        }
        if(snapshot.getFlag("mon_reports", true)) {
            int tabIndex = monitorTabs.indexOfComponent(reportsPanel);
            if(tabIndex == -1) {
                monitorTabs.add(UIManager.getStrings().get(436), reportsPanel);
            }
        } else {
            int tabIndex = monitorTabs.indexOfComponent(reportsPanel);
            if(tabIndex >= 0) {
                monitorTabs.remove(tabIndex);
            }
        }
    }
    //#endregion

    //#region ActionListener

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Проверка заполнения полей
        if(e.getSource().equals(okButton) || e.getSource().equals(applyButton)) {
            // Validation runs before anything is saved. With proxy index above 0, an empty port
            // shows the first error and stops; otherwise a port that is not all digits shows the
            // second. For example, index 0 with an empty port passes because ^[0-9]*$ matches the
            // empty string, index 1 with an empty port fails the first test, and 80a fails the
            // second.
            if(proxyTypeCombo.getSelectedIndex() > 0 && (proxyPortField.getText() == null || proxyPortField.getText().isEmpty())) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(473), UIManager.getStrings().get(164), UIManager.getStrings().get(558)));                // Вывод сообщения
                // Returning here keeps the frame open and starts no save.
                return;
            }
            // Проверка номера порта
            else if(!proxyPortField.getText().matches("^[0-9]*$")) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(474), UIManager.getStrings().get(165), UIManager.getStrings().get(558)));    // Вывод сообщения
                return;
            }
            // Сохранение настроек
            new SaveSettingsThread(this, e);
            // OK also closes the settings frame right after constructing SaveSettingsThread, with
            // no check of its outcome in this method. Apply leaves the frame open.
            if(e.getSource().equals(okButton)) {
                session.getSettingsFrame().close();
            }
        }
        else if(e.getSource().equals(fontSizeSmallRadio)) {
            // The font choice goes into settings as soon as the radio is clicked, before OK or
            // Apply. Cancel does not undo it in this class.
            UIManager.settings.put("MainFontSizeDelta", -1);
        }
        else if(e.getSource().equals(fontSizeNormalRadio)) {
            // Normal stores null instead of 0, and the cast to Integer picks the put overload that
            // takes an object. initializeComponents reads this key with a default of 0, and any
            // value other than -1 or 1 shows as normal.
            UIManager.settings.put("MainFontSizeDelta", (Integer) null);
        }
        else if(e.getSource().equals(fontSizeLargeRadio)) {
            UIManager.settings.put("MainFontSizeDelta", 1);
        }
        else if(e.getSource().equals(proxyTypeCombo)) {
            // Host and port are editable only above index 0. Focus moves to the proxy host, or
            // back to the server hosts field for index 0.
            proxyHostField.setEditable((proxyTypeCombo.getSelectedIndex() > 0));
            proxyPortField.setEditable((proxyTypeCombo.getSelectedIndex() > 0));
            if(proxyTypeCombo.getSelectedIndex() > 0) {
                proxyHostField.requestFocus();
            } else {
                hostsField.requestFocus();
            }
            // Enabled state first, then the login and password fields from enabled and selected.
            // Switching to index 0 locks them even while the checkbox stays ticked.
            proxyAuthCheck.setEnabled(proxyTypeCombo.getSelectedIndex() > 0);
            proxyAuthLoginField.setEditable((proxyAuthCheck.isEnabled() && proxyAuthCheck.isSelected()));
            proxyAuthPasswordField.setEditable((proxyAuthCheck.isEnabled() && proxyAuthCheck.isSelected()));
        }
        else if(e.getSource().equals(proxyAuthCheck)) {
            // Only the selection is read here, because a disabled checkbox cannot be toggled by
            // the user and this one is enabled only while a proxy type is chosen.
            proxyAuthLoginField.setEditable(proxyAuthCheck.isSelected());
            proxyAuthPasswordField.setEditable(proxyAuthCheck.isSelected());
        }
        else if(e.getSource().equals(cancelButton)) {
            // Cancel closes the frame without saving. Values already written straight to settings,
            // such as the font delta, stay in place.
            session.getSettingsFrame().close();
        }
        else if(e.getSource() instanceof GRadioButton){
            // Остальные радиокнопки не обрабатываются
        }
        else if(e.getSource().equals(tooltipGroupCheck)) {
            // The value check drives its label check: ticking the value ticks both, and the label
            // check can still be unticked afterwards. Each pair below repeats this.
            tooltipGroupLabelCheck.setSelected(tooltipGroupCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipClientFioCheck)) {
            tooltipClientFioLabelCheck.setSelected(tooltipClientFioCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipClientPhone1Check)) {
            tooltipClientPhone1LabelCheck.setSelected(tooltipClientPhone1Check.isSelected());
        }
        else if(e.getSource().equals(tooltipClientPhone2Check)) {
            tooltipClientPhone2LabelCheck.setSelected(tooltipClientPhone2Check.isSelected());
        }
        else if(e.getSource().equals(tooltipClientPhone3Check)) {
            tooltipClientPhone3LabelCheck.setSelected(tooltipClientPhone3Check.isSelected());
        }
        else if(e.getSource().equals(tooltipClientPhone4Check)) {
            tooltipClientPhone4LabelCheck.setSelected(tooltipClientPhone4Check.isSelected());
        }
        else if(e.getSource().equals(tooltipClientPhone5Check)) {
            tooltipClientPhone5LabelCheck.setSelected(tooltipClientPhone5Check.isSelected());
        }
        else if(e.getSource().equals(tooltipCompanyCheck)) {
            tooltipCompanyLabelCheck.setSelected(tooltipCompanyCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipCompanyDepartmentCheck)) {
            tooltipCompanyDepartmentLabelCheck.setSelected(tooltipCompanyDepartmentCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipVehicleGroupCheck)) {
            tooltipVehicleGroupLabelCheck.setSelected(tooltipVehicleGroupCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipVehicleCheck)) {
            tooltipVehicleLabelCheck.setSelected(tooltipVehicleCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipSerialNumberCheck)) {
            tooltipSerialNumberLabelCheck.setSelected(tooltipSerialNumberCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipYearCheck)) {
            tooltipYearLabelCheck.setSelected(tooltipYearCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipGovNumberCheck)) {
            tooltipGovNumberLabelCheck.setSelected(tooltipGovNumberCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipTechCondCheck)) {
            tooltipTechCondLabelCheck.setSelected(tooltipTechCondCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipAgroEquipmentGroupCheck)) {
            tooltipAgroEquipmentGroupLabelCheck.setSelected(tooltipAgroEquipmentGroupCheck.isSelected());
        }
        else if(e.getSource().equals(tooltipAgroEquipmentCheck)) {
            tooltipAgroEquipmentLabelCheck.setSelected(tooltipAgroEquipmentCheck.isSelected());
        }
        
        // This switch runs after the source dispatch for every event and matches the colour
        // dialog's action command, whatever the source.
        switch (e.getActionCommand()) {
        case "OK_ACTION_COLORCHOOSE":
            colorDialog.hideDialog();
            // The colorTarget set by the last mouseClicked picks the field: 0 font colour, 1 font
            // side, 2 background, 3 background side. A click on the background side swatch made it
            // 3, so the colour lands in markerLabelBgSideColor.
            switch (colorTarget)
            {
            case 0: markerLabelFontColor = colorDialog.getColor(); break;
            case 1: markerLabelFontSideColor = colorDialog.getColor(); break;
            case 2: markerLabelBgColor = colorDialog.getColor(); break;
            case 3: markerLabelBgSideColor = colorDialog.getColor(); break;
            }
            // Repaints this panel after one of the colour fields has changed.
            repaint();
        case "CANCEL_ACTION_COLORCHOOSE":
            // Closing the dialog on cancel leaves all four colour fields unchanged.
            colorDialog.hideDialog();
            break;
        }
    }

    // Opens the shared colour dialog for the clicked swatch: it sets colorTarget, seeds the dialog
    // with that swatch's current colour and calls pickColor. The chosen colour arrives later
    // through actionPerformed. Clicks from any other source match no branch and do nothing.
    @Override
    public void mouseClicked(MouseEvent e)
    {
        if(e.getSource().equals(markerFontColorButton)) {                               // Клик
            // The target must be set before pickColor, because the confirm branch reads it to
            // choose the field.
            colorTarget = 0;
            colorDialog.setColor(markerLabelFontColor);
            colorDialog.pickColor();
        }
        else if(e.getSource().equals(markerFontSideColorButton)) {                      // Клик
            colorTarget = 1;
            colorDialog.setColor(markerLabelFontSideColor);
            colorDialog.pickColor();
        }
        else if(e.getSource().equals(markerBgColorButton)) {                            // Клик 
            colorTarget = 2;
            colorDialog.setColor(markerLabelBgColor);
            colorDialog.pickColor();
        }
        else if(e.getSource().equals(markerBgSideColorButton)) {                        // Клик 
            colorTarget = 3;
            colorDialog.setColor(markerLabelBgSideColor);
            colorDialog.pickColor();
        }
    }

    // The remaining MouseListener methods are empty, since only completed clicks open the dialog.
    @Override
    public void mousePressed(MouseEvent e){}
    @Override
    public void mouseReleased(MouseEvent e){}
    @Override
    public void mouseEntered(MouseEvent e){}
    @Override
    public void mouseExited(MouseEvent e){}
    //#endregion
}

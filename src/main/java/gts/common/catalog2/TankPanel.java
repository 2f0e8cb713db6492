/*
 * Builds a Swing editing panel for a two-column integer table and several scalar settings, and
 * exposes each value to its owner through getter and setter pairs. createComponents constructs the
 * widgets and the shared rows list. layoutComponents then places them, so it must run after
 * createComponents. The rows list of Object[] pairs is also handed to the table model, and every
 * change to it is followed by fireTableDataChanged so the view redraws. The mode combo switches
 * between showing the table and parameter panels or a blank spacer, and the arrow buttons import
 * or export the rows as delimited text files.
 */
package gts.common.catalog2;

import gts.client.swing.GArrowButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class TankPanel extends GComponent implements ActionListener {
    /**
     * Table column headers, taken from one localized string split on "::".
     */
    private String[] columnNames;
    /**
     * The two mode entries have keys 0 and 1, equal to their indexes, so setMode can select by
     * index while getMode returns the key.
     */
    private GComboBoxItem[] modeItems;
    private String[] parameterNames;
    private GCheckBox flagBox;
    private GComboBox modeCombo;
    private GTextField commentField;
    private GNumberFloatUnsignedField ratioField;
    private GNumberFloatUnsignedField scaleField;
    private GNumberFloatUnsignedField biasField;
    /**
     * Table data as Object[]{Integer, Integer} pairs. The same list is passed to the table model,
     * so code that changes it fires a model change afterwards.
     */
    private List rows;
    private GTable table;
    private GArrowButton addButton;
    private GArrowButton removeButton;
    private GArrowButton importButton;
    private GArrowButton exportButton;
    /**
     * parameterLabels and parameterFields are parallel lists: entry i of each belongs to the same
     * parameter name, and layoutComponents and getValues rely on that shared order.
     */
    private List parameterLabels;
    private List parameterFields;
    private GCheckBox option1Box;
    private GCheckBox option2Box;
    /**
     * paramsPanel and tablePanel are hidden together in mode 1, and spacer is shown in their
     * place.
     */
    private GComponent paramsPanel;
    private GComponent tablePanel;
    private GComponent scalePanel;
    private GSpaceComponent spacer;

    public TankPanel() {
        super(new GridBagLayout());
    }

    @Override
    protected void createComponents() {
        // Creates every widget and list that layoutComponents later reads; nothing is placed into
        // a container here.
        super.createComponents();

        this.columnNames = UIManager.getStrings().get(454).split("::");

        this.modeItems = new GComboBoxItem[]{
                new GComboBoxItem(0, UIManager.getStrings().get(455)),
                new GComboBoxItem(1, UIManager.getStrings().get(456)),
        };

        this.rows = new ArrayList();

        this.parameterLabels = new ArrayList();
        this.parameterFields = new ArrayList();

        this.flagBox = new GCheckBox();

        this.modeCombo = new GComboBox(modeItems);
        // Mode changes reach actionPerformed, which toggles which panels are visible.
        modeCombo.addActionListener(this);

        this.commentField = new GTextField();

        this.ratioField = new GNumberFloatUnsignedField();
        // The three numeric fields share a preferred width of 80 pixels.
        ratioField.setPreferredSize(new Dimension(80, 0));

        this.scaleField = new GNumberFloatUnsignedField();
        scaleField.setPreferredSize(new Dimension(80, 0));

        this.biasField = new GNumberFloatUnsignedField();
        biasField.setPreferredSize(new Dimension(80, 0));

        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setAutoResize(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tableConfig.setColumnsAlignment(new int[]{SwingConstants.RIGHT, SwingConstants.RIGHT});
        this.table = new CalibrationTable(this, "TarirovkaTable", tableConfig, new CalibrationTableModel(this, columnNames, rows));
        // The table is sorted on the second column, the same column getRows sorts the list by.
        table.setSortColumn(1);

        Dimension buttonDimension = null;
        // javax.swing.UIManager.getInt yields 0 when the key is absent, and the buttons then get a
        // null size and keep their own default.
        int minSide = javax.swing.UIManager.getInt("GButton.minHeight");
        if (minSide > 0) {
            buttonDimension = new Dimension(minSide, minSide);
        }
        this.addButton = new GArrowButton(GArrowButton.TYPE_PLUS, buttonDimension);
        addButton.addActionListener(this);

        this.removeButton = new GArrowButton(GArrowButton.TYPE_MINUS, buttonDimension);
        removeButton.addActionListener(this);

        this.importButton = new GArrowButton(SwingConstants.WEST, buttonDimension);
        importButton.setToolTipText(UIManager.getStrings().get(457));
        importButton.addActionListener(this);

        this.exportButton = new GArrowButton(SwingConstants.EAST, buttonDimension);
        exportButton.setToolTipText(UIManager.getStrings().get(458));
        exportButton.addActionListener(this);

        this.paramsPanel = new GComponent(new GridBagLayout());
        paramsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(464)));

        this.scalePanel = new GComponent(new GridBagLayout());
        scalePanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1325)));

        this.tablePanel = new GComponent(new GridBagLayout());
        tablePanel.setBorder(new GTitledBorder(UIManager.getStrings().get(466)));

        // Создание компонент характеристики.
        this.parameterNames = UIManager.getStrings().get(462).split("::");

        if (parameterNames.length > 0) {
            for (int i = 0; i < parameterNames.length; i++) {
                // Each name gets a right-aligned label with a colon and an unsigned integer field
                // 40 pixels wide, added to the two parallel lists at the same index.
                JLabel parameterLabel = GLabel.newInstance(parameterNames[i] + ":", SwingConstants.RIGHT);

                parameterLabels.add(parameterLabel);

                GNumberUnsignedField parameterField = new GNumberUnsignedField();
                parameterField.setPreferredSize(new Dimension(40, 0));

                parameterFields.add(parameterField);
            }
        }

        this.option1Box = new GCheckBox();
        this.option2Box = new GCheckBox();

        this.spacer = new GSpaceComponent();
    }

    @Override
    protected void layoutComponents() {
        // Reads every field set in createComponents, so that method must have run first.
        super.layoutComponents();

        // Holds four label/control rows (flag, mode, comment, ratio), with labels in column 0 and
        // controls in column 1.
        GComponent scaleContainer = new GComponent(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.LINE_START;
        scaleContainer.add(GLabel.newInstance(UIManager.getStrings().get(95) + ":", SwingConstants.RIGHT), constraints);

        constraints.gridx++;
        constraints.insets = new Insets(0, 2, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        scaleContainer.add(flagBox, constraints);

        constraints.gridx = 0;
        constraints.gridy = constraints.gridy + 1;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        scaleContainer.add(GLabel.newInstance(UIManager.getStrings().get(73) + ":", SwingConstants.RIGHT), constraints);

        constraints.gridx++;
        constraints.insets = new Insets(5, 2, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        scaleContainer.add(modeCombo, constraints);

        constraints.gridx = 0;
        constraints.gridy = constraints.gridy + 1;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        scaleContainer.add(GLabel.newInstance(UIManager.getStrings().get(90) + ":", SwingConstants.RIGHT), constraints);

        constraints.gridx++;
        // Only column 1 cells get horizontal weight, so extra width goes to the comment field
        // while labels keep their natural width.
        constraints.weightx = 1.0;
        constraints.insets = new Insets(5, 2, 0, 0);
        scaleContainer.add(commentField, constraints);

        constraints.gridx = 0;
        constraints.gridy = constraints.gridy + 1;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(5, 0, 0, 0);
        scaleContainer.add(GLabel.newInstance(UIManager.getStrings().get(451) + ":", SwingConstants.RIGHT), constraints);

        constraints.gridx++;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(5, 2, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        scaleContainer.add(ratioField, constraints);

        // Создание ограничений для компонент характеристики.
        GridBagConstraints parameterConstraints = new GridBagConstraints();
        parameterConstraints.gridx = 0;
        // Starting at -1 makes the first increment in the loop land on row 0. For example, three
        // names fill rows 0 to 2, the two option rows take 3 and 4, and the spacer takes row 5.
        parameterConstraints.gridy = -1;
        parameterConstraints.fill = GridBagConstraints.BOTH;

        for (int i = 0; i < parameterFields.size(); i++) {
            JLabel parameterLabel = (JLabel) parameterLabels.get(i);
            GTextField parameterField = (GTextField) parameterFields.get(i);

            parameterConstraints.gridx = 0;
            parameterConstraints.gridy++;
            parameterConstraints.weightx = 0.0;
            // The first parameter row has no top gap; each later row gets 5 pixels.
            parameterConstraints.insets = new Insets(i == 0 ? 0 : 5, 5, 0, 0);
            paramsPanel.add(parameterLabel, parameterConstraints);

            parameterConstraints.gridx = 1;
            parameterConstraints.insets = new Insets(i == 0 ? 0 : 5, 2, 0, 5);
            paramsPanel.add(parameterField, parameterConstraints);
        }

        parameterConstraints.gridx = 0;
        parameterConstraints.gridy++;
        parameterConstraints.weightx = 0.0;
        parameterConstraints.insets = new Insets(5, 5, 0, 0);
        paramsPanel.add(GLabel.newInstance(UIManager.getStrings().get(1910) + ":", SwingConstants.RIGHT), parameterConstraints);

        parameterConstraints.gridx = 1;
        parameterConstraints.insets = new Insets(5, 2, 0, 5);
        paramsPanel.add(option1Box, parameterConstraints);

        parameterConstraints.gridx = 0;
        parameterConstraints.gridy++;
        parameterConstraints.weightx = 0.0;
        parameterConstraints.insets = new Insets(5, 5, 5, 0);
        paramsPanel.add(GLabel.newInstance(UIManager.getStrings().get(2293) + ":", SwingConstants.RIGHT), parameterConstraints);

        parameterConstraints.gridx = 1;
        parameterConstraints.insets = new Insets(5, 2, 5, 5);
        paramsPanel.add(option2Box, parameterConstraints);

        parameterConstraints.gridy++;
        parameterConstraints.gridwidth = 2;
        // The spacer spans both columns and takes all extra height, pushing the parameter rows to
        // the top.
        parameterConstraints.weighty = 1.0;
        parameterConstraints.insets = new Insets(0, 0, 0, 0);
        paramsPanel.add(new GSpaceComponent(), parameterConstraints);

        GridBagConstraints scaleConstraints = new GridBagConstraints();
        scaleConstraints.gridx = 0;
        scaleConstraints.gridy = 0;
        scaleConstraints.insets = new Insets(0, 5, 0, 0);
        scaleConstraints.fill = GridBagConstraints.BOTH;
        scalePanel.add(GLabel.newInstance(UIManager.getStrings().get(149) + ":", SwingConstants.RIGHT), scaleConstraints);

        scaleConstraints.gridx++;
        scaleConstraints.insets = new Insets(0, 2, 0, 0);
        scaleConstraints.fill = GridBagConstraints.NONE;
        scaleConstraints.anchor = GridBagConstraints.LINE_START;
        scalePanel.add(scaleField, scaleConstraints);

        scaleConstraints.gridx++;
        scalePanel.add(GLabel.newInstance(UIManager.getStrings().get(1330), SwingConstants.RIGHT), scaleConstraints);

        scaleConstraints.gridx = 0;
        scaleConstraints.gridy++;
        scaleConstraints.insets = new Insets(5, 5, 5, 0);
        scaleConstraints.fill = GridBagConstraints.BOTH;
        scalePanel.add(GLabel.newInstance(UIManager.getStrings().get(147) + ":", SwingConstants.RIGHT), scaleConstraints);

        scaleConstraints.gridx++;
        scaleConstraints.insets = new Insets(5, 2, 5, 0);
        scaleConstraints.fill = GridBagConstraints.NONE;
        scaleConstraints.anchor = GridBagConstraints.LINE_START;
        scalePanel.add(biasField, scaleConstraints);

        scaleConstraints.gridx++;
        scalePanel.add(GLabel.newInstance(UIManager.getStrings().get(1331), SwingConstants.RIGHT), scaleConstraints);

        // The spacer skips ahead to column 4 and takes all spare width and height, so the two
        // fields and their unit labels stay packed at the left. gridheight is set to gridy, which
        // is 1 here.
        scaleConstraints.gridx++;
        scaleConstraints.gridx++;
        scaleConstraints.gridheight = scaleConstraints.gridy;
        scaleConstraints.gridy = 0;
        scaleConstraints.weightx = 1.0;
        scaleConstraints.weighty = 1.0;
        scaleConstraints.fill = GridBagConstraints.BOTH;
        scalePanel.add(new GSpaceComponent(), scaleConstraints);

        // Таблица.
        GScrollPane tableScroll = new GScrollPane(table);
        tableScroll.setPreferredSize(new Dimension(140, 100));

        GridBagConstraints tablePanelConstraints = new GridBagConstraints();
        tablePanelConstraints.gridx = 0;
        tablePanelConstraints.gridy = 0;
        // The scroll pane spans five rows: the four buttons stacked in column 1 plus the vertical
        // spacer below them.
        tablePanelConstraints.gridheight = 5;
        tablePanelConstraints.weightx = 1.0;
        tablePanelConstraints.weighty = 1.0;
        tablePanelConstraints.insets = new Insets(0, 5, 5, 0);
        tablePanelConstraints.fill = GridBagConstraints.BOTH;
        tablePanel.add(tableScroll, tablePanelConstraints);

        tablePanelConstraints.gridx++;
        tablePanelConstraints.gridheight = 1;
        tablePanelConstraints.weightx = 0.0;
        tablePanelConstraints.weighty = 0.0;
        tablePanelConstraints.insets = new Insets(0, 5, 0, 5);
        tablePanel.add(addButton, tablePanelConstraints);

        tablePanelConstraints.gridy++;
        tablePanelConstraints.insets = new Insets(5, 5, 0, 5);
        tablePanel.add(removeButton, tablePanelConstraints);

        tablePanelConstraints.gridy++;
        // A 10-pixel gap separates the add and remove buttons from the import and export pair.
        tablePanelConstraints.insets = new Insets(10, 5, 0, 5);
        tablePanel.add(importButton, tablePanelConstraints);

        tablePanelConstraints.gridy++;
        tablePanelConstraints.insets = new Insets(5, 5, 5, 5);
        tablePanel.add(exportButton, tablePanelConstraints);

        tablePanelConstraints.gridy++;
        tablePanelConstraints.weighty = 1.0;
        tablePanelConstraints.insets = new Insets(0, 0, 0, 0);
        tablePanel.add(new GSpaceComponent(), tablePanelConstraints);

        // Компоновка опции. Поскольку доступны таблица и формула, реализована компоновка в виде объединения
        // этих компонент в одной панели, поскольку они не могут быть отображены одновременно, то
        // достаточно отображения только нужной панели, при этом макет панели остается неизменным.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(5, 5, 5, 5);
        add(scaleContainer, gc);

        gc.gridx++;
        // paramsPanel spans three rows, standing to the right of scaleContainer, scalePanel and
        // tablePanel.
        gc.gridheight = 3;
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.insets = new Insets(5, 0, 5, 5);
        add(paramsPanel, gc);

        gc.gridx = 0;
        gc.gridy++;
        gc.gridheight = 1;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(0, 5, 5, 5);
        add(scalePanel, gc);

        gc.gridy = gc.gridy + 1;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 5, 5, 5);
        add(tablePanel, gc);

        gc.gridy = gc.gridy + 1;
        // This spacer spans both columns below the table and has vertical weight, so it takes the
        // height left over when tablePanel is hidden in mode 1.
        gc.gridwidth = 2;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        add(spacer, gc);
    }

    /**
     * One listener serves all four buttons and the mode combo, and picks the branch by comparing
     * the event source.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        {
            if (e.getSource().equals(addButton)) {
                // Cancelling a running cell edit first drops the editor's pending value instead of
                // writing it into a list that is about to change.
                if (table.isEditing()) {
                    table.editingCanceled(new javax.swing.event.ChangeEvent(table));
                }
                table.clearSelection();

                // A new row starts as 0 and 0, is appended at the end, and its index is selected.
                rows.add(new Object[]{Integer.valueOf(0), Integer.valueOf(0)});
                table.setRowSelectionInterval(rows.size() - 1, rows.size() - 1);
                table.getModel().fireTableDataChanged();

            } else if (e.getSource().equals(removeButton)) {
                // With no selection getSelectedRow returns -1 and the click does nothing.
                if (table.getSelectedRow() >= 0) {
                    if (table.isEditing()) {
                        table.editingCanceled(new javax.swing.event.ChangeEvent(table));
                    }
                    rows.remove(table.getSelectedRow());
                    table.clearSelection();

                    table.getModel().fireTableDataChanged();
                }
            } else if (e.getSource().equals(modeCombo)) {
                // Only indexes 0 and 1 have cases; any other index, such as -1 with nothing
                // selected, leaves visibility unchanged.
                switch (modeCombo.getSelectedIndex()) {
                    case 0: {
                        // Показать таблицу и панель параметров.
                        spacer.setVisible(false);
                        paramsPanel.setVisible(true);
                        tablePanel.setVisible(true);
                        break;
                    }

                    case 1: {
                        // Скрыть таблицу и панель параметров, отобразить пустой компонент.
                        tablePanel.setVisible(false);
                        paramsPanel.setVisible(false);
                        spacer.setVisible(true);
                        break;
                    }
                }
            } else if (e.getSource().equals(importButton)) {
                // Import and export configure their choosers the same way: one file only, only the
                // txt/csv filter, and no all-files option.
                JFileChooser fileChooser = UIManager.getNewInstanceFileChooserImportExport();
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
                UIManager.showDetailsView(fileChooser);
                int result = fileChooser.showOpenDialog(UIManager.mainFrame);

                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    loadFile(file);
                }
            } else if (e.getSource().equals(exportButton)) {
                JFileChooser fileChooser = UIManager.getNewInstanceFileChooserImportExport();
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
                UIManager.showDetailsView(fileChooser);
                int result = fileChooser.showSaveDialog(UIManager.mainFrame);

                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();

                    // The extension check is case-sensitive. "data" becomes "data.csv" and
                    // "data.CSV" becomes "data.CSV.csv", while "data.txt" is kept.
                    if (!file.getName().endsWith(".txt") && !file.getName().endsWith(".csv")) {
                        file = new File(file.getPath() + ".csv");
                    }

                    saveFile(file);
                }
            }
        }
    }

    /**
     * Reads the file twice: once to detect its charset and once to parse it. A blank line ends the
     * import with no change. A malformed line shows a message, stops reading and applies the lines
     * before it. A file that is fully valid replaces all rows.
     */
    private void loadFile(File file) {
        if (file == null) {
            return;
        }

        try {
            Charset charset = null;

            // Определение кодировки файла.
            try (FileInputStream fis = new FileInputStream(file)) {
                charset = CommonUtils.identifyCharset(fis);
            } catch (IOException e) {
                // An I/O failure while detecting the charset ends the import quietly, before any
                // dialog is shown.
                return;
            }

            // Неопределённая кодировка сообщается исключением.
            if (charset == null) {
                throw new CharacterCodingException();
            }

            // Incremented before each line is parsed, so error messages report 1-based line
            // numbers.
            int lineCounter = 0;

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset))) {
                String line;
                List initialValues = new ArrayList();

                while ((line = reader.readLine()) != null) {
                    // Если кодировка определилась как UTF-8, проверяется
                    // наличие спецсимвола на первой позиции в строке. Если он
                    // присутствует, удаляется.
                    if (lineCounter == 0) {
                        if (charset.equals(StandardCharsets.UTF_8)) {
                            if (line.startsWith("\uFEFF")) {
                                line = line.substring(1);
                            }
                        }
                    }

                    lineCounter++;

                    // Пустая строка прерывает импорт без применения значений.
                    if (line == null || line.isEmpty()) {
                        return;
                    }

                    try {
                        // Each single tab, comma, semicolon or space is a separator. "12;340"
                        // gives ["12", "340"], but "12, 340" gives ["12", "", "340"], and the
                        // empty middle part is then rejected.
                        String[] parts = line.split("[\t,; ]");

                        if (parts.length < 2) {
                            throw new Exception(UIManager.getStrings().get(1683));
                        } else {
                            for (int i = 0; i < parts.length; i++) {
                                if (parts[i] == null || parts[i].trim().isEmpty()) {
                                    throw new Exception(UIManager.getStrings().get(1683));
                                }

                                parts[i] = parts[i].trim();
                            }
                        }

                        // Only unsigned digit strings pass, so signs and decimals are rejected.
                        // Parts beyond the second are ignored, so "12 340 7" yields the pair 12,
                        // 340.
                        if ((!parts[0].matches("^[0-9]+$") || !parts[1].matches("^[0-9]+$"))
                        ) {
                            throw new Exception(UIManager.getStrings().get(1683));
                        }

                        initialValues.add(new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])});
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            // The localized message is used as a format string and is filled with
                            // the line number and the file name. An exception without a message
                            // stops reading without a dialog.
                            GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(e.getMessage(), String.valueOf(lineCounter), file.getName()));
                        }
                        // Ошибка в строке завершает чтение, уже прочитанные значения применяются.
                        break;
                    }
                }

                if (!initialValues.isEmpty()) {
                    // setRows clears the list first, so imported pairs replace every existing row
                    // instead of being added to them.
                    setRows(CommonUtils.getIntegerArrays(initialValues));
                }
            }
        } catch (Exception e) {
            // Only an undetected charset or a missing file produces a dialog; any other exception
            // ends the import without a message.
            if (e instanceof CharacterCodingException) {
                GOptionPane.showDialog(UIManager.mainFrame,
                        GOptionPane.TYPE_ERROR, UIManager.getStrings().get(1679) + " " + file.getName(),
                        UIManager.getStrings().get(1680),
                        new String[]{UIManager.getStrings().get(17)},
                        new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE});
            }
            if (e instanceof FileNotFoundException) {
                GOptionPane.showDialog(UIManager.mainFrame,
                        GOptionPane.TYPE_ERROR, UIManager.getStrings().get(1679),
                        String.format(UIManager.getStrings().get(1682), file.getName()),
                        new String[]{UIManager.getStrings().get(17)},
                        new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE});
            }
        }
    }

    /**
     * Nothing is written, and no file is created, when the list is empty. Each row is written as
     * "first,second" in UTF-8 without a BOM, in the list's current order. That is the sorted order
     * after a getRows call, because getRows sorts the list in place. Write failures are ignored.
     */
    private void saveFile(File file) {
        if (file == null) {
            return;
        }
        if (rows.isEmpty()) {
            return;
        }

        try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            for (Object[] row : (List<Object[]>) rows) {
                // Rows with fewer than two entries, or with a null in either entry, are skipped
                // rather than written.
                if (row.length < 2
                ) {
                    continue;
                }
                if (row[0] == null
                ) {
                    continue;
                }
                if (row[1] == null
                ) {
                    continue;
                }
                writer.println(row[0].toString() + "," + row[1].toString());
            }
            writer.flush();
        } catch (Exception e) {
        }
    }

    /**
     * Cancels any pending edit, sorts the shared list in place by the second column (which also
     * reorders the table), and copies it into an int[n][2] array. An empty list returns null, not
     * an empty array.
     */
    public int[][] getRows() {
        if (table.isEditing()) {
            table.editingCanceled(new javax.swing.event.ChangeEvent(table));
        }

        if (!rows.isEmpty()) {
            // Отсортировать строки по второму элементу.
            Collections.sort(rows, new GTableComparator(table.getModel(), 1));

            // Перенести строки в массив.
            int[][] calibration = new int[rows.size()][2];
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = (Object[]) rows.get(i);
                // toString followed by parseInt accepts both Integer values and digit strings that
                // the editor may have stored.
                calibration[i][0] = Integer.parseInt(row[0].toString());
                calibration[i][1] = Integer.parseInt(row[1].toString());
            }
            return calibration;
        }
        return null;
    }

    /**
     * A null argument just clears the table. Each inner array supplies its first two entries as
     * one row, so for example {{3, 10}, {5, 20}} gives two rows.
     */
    public void setRows(int[][] calibration) {
        rows.clear();
        if (calibration != null) {
            for (int[] calibrationItem : calibration) {
                rows.add(new Object[]{Integer.valueOf(calibrationItem[0]), Integer.valueOf(calibrationItem[1])});
            }
        }
        table.getModel().fireTableDataChanged();
    }

    public boolean isFlag() {
        return flagBox.isSelected();
    }

    public void setFlag(boolean flag) {
        flagBox.setSelected(flag);
    }

    public String getComment() {
        return commentField.getText();
    }

    public void setComment(String comment) {
        commentField.setText(comment);
    }

    public byte getMode() {
        // Returns the key of the selected item narrowed to a byte; with the keys 0 and 1 this
        // equals the selected index.
        return ((Integer) ((GComboBoxItem) modeCombo.getSelectedItem()).getKey()).byteValue();
    }

    public void setMode(byte mode) {
        // Selects by index, which works because the item keys equal their indexes.
        modeCombo.setSelectedIndex(mode);
    }

    public GComboBox getModeCombo() {
        return modeCombo;
    }

    public double getRatio() {
        // Text that does not parse, including an empty field, makes this return 1.0, whereas
        // getScale and getBias fall back to 0.0.
        try {
            return Double.parseDouble(ratioField.getText());
        } catch (NumberFormatException e) {
        }
        return 1.0;
    }

    public void setRatio(double ratio) {
        ratioField.setText(ratio);
    }

    /**
     * The result has one entry per parameter field plus two option flags at the end. With ten
     * fields, indexes 0 to 9 hold the field texts and indexes 10 and 11 hold "1" or "0".
     */
    public String[] getValues() {
        String[] values = new String[parameterFields.size() + 2];

        for (int i = 0; i < parameterFields.size(); i++) {
            GNumberUnsignedField field = (GNumberUnsignedField) parameterFields.get(i);
            values[i] = field.getText();
        }

        values[values.length - 2] = option1Box.isSelected() ? "1" : "0";
        values[values.length - 1] = option2Box.isSelected() ? "1" : "0";
        return values;
    }

    public void setValues(String[] values) {
        if (values == null) {
            return;
        }

        // The fields are filled only when the array has at least as many entries as there are
        // fields; otherwise they keep their text, but the option boxes below are still updated.
        if (values.length >= parameterFields.size()) {
            for (int i = 0; i < parameterFields.size(); i++) {
                GTextField field = (GTextField) parameterFields.get(i);
                field.setText(values[i]);
            }
        }

        // The option flags are read from the fixed indexes 10 and 11, which match getValues when
        // there are ten parameter fields. An entry that is missing leaves its box unchecked.
        option1Box.setSelected(values.length >= 11 && values[10].equals("1"));
        option2Box.setSelected(values.length >= 12 && values[11].equals("1"));
    }

    public double getScale() {
        // Empty or unparsable text yields 0.0.
        try {
            return Double.parseDouble(scaleField.getText());
        } catch (NumberFormatException e) {
        }
        return 0.0;
    }

    public void setScale(double scale) {
        scaleField.setText(scale);
    }

    public double getBias() {
        try {
            return Double.parseDouble(biasField.getText());
        } catch (NumberFormatException e) {
        }
        return 0.0;
    }

    public void setBias(double bias) {
        biasField.setText(bias);
    }
}

/*
 * Supplies a table cell renderer that picks, for each cell, a component imitating the cell's
 * editor: a check box, combo box, counter or label-with-button component, and otherwise a
 * GTableCellLabel. It then applies the model's font style, foreground and background type codes,
 * which the static lookup methods turn into colours. Finally it writes the value in the form the
 * chosen component shows.
 */
package gts.client.swing.gtable;

import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxListCellRenderer;
import gts.client.swing.gcombo.GComboBoxUI;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gfield.GLabelFieldBtn;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class GTableCellRendererDefault implements TableCellRenderer {

    /**
     * Unselected and selected background pairs read by getCellBackgroundByType; the three lighter
     * greys all turn GRAY when selected, while the _3 shade keeps its colour.
     */
    public final static Color CELL_BACKGROUBD_0 = Color.WHITE;
    public final static Color CELL_BACKGROUBD_0_SEL = Color.GRAY;
    public final static Color CELL_BACKGROUBD_1 = new Color(220, 220, 220);
    public final static Color CELL_BACKGROUBD_1_SEL = Color.GRAY;
    public final static Color CELL_BACKGROUBD_2 = new Color(240, 240, 240);
    public final static Color CELL_BACKGROUBD_2_SEL = Color.GRAY;
    public final static Color CELL_BACKGROUBD_3 = new Color(180, 180, 180);
    public final static Color CELL_BACKGROUBD_3_SEL = new Color(180, 180, 180);
    public final static Color CELL_BACKGROUBD_ALERT = new Color(255, 190, 190); // Колір ячейки тривожна
    public final static Color CELL_BACKGROUBD_ALERT_SEL = new Color(220, 70, 70);
    public final static Color CELL_BACKGROUBD_EVENT = new Color(255, 200, 160); // Колір ячейки тривожна подія
    public final static Color CELL_BACKGROUBD_EVENT_SEL = new Color(220, 130, 70);
    public final static Color CELL_BACKGROUBD_GREEN = new Color(190, 255, 190); // Колір ячейки Зелений
    public final static Color CELL_BACKGROUBD_GREEN_SEL = new Color(77, 128, 77);
    public final static Color CELL_BACKGROUBD_RED = new Color(255, 190, 190); // Колір ячейки Червоний
    public final static Color CELL_BACKGROUBD_RED_SEL = new Color(220, 70, 70);
    public final static Color CELL_BACKGROUBD_YELLOW = new Color(240, 240, 180); // Колір ячейки Желтый
    public final static Color CELL_BACKGROUBD_YELLOW_SEL = new Color(190, 190, 90);

    // Кольора фона клітинки по типу
    public static Color getCellBackgroundByType(int bgType) {
        return getCellBackgroundByType(bgType, false);
    }

    /**
     * Maps a model type code to a background. Codes 0, 1, 2 and 7 are grey shades, with 7 using
     * the _3 pair; codes 3 to 6 are alert, event, green and red, and 8 is yellow. Code -5 gives
     * the dark green whatever selected is, and any other code falls back to the code 0 pair.
     */
    public static Color getCellBackgroundByType(int bgType, boolean selected) {
        switch (bgType) {
            case 0:
                if (!selected) {
                    return CELL_BACKGROUBD_0;
                } else {
                    return CELL_BACKGROUBD_0_SEL;
                }

            case 1:
                if (!selected) {
                    return CELL_BACKGROUBD_1;
                } else {
                    return CELL_BACKGROUBD_1_SEL;
                }

            case 2:
                if (!selected) {
                    return CELL_BACKGROUBD_2;
                } else {
                    return CELL_BACKGROUBD_2_SEL;
                }

            case 7:
                if (!selected) {
                    return CELL_BACKGROUBD_3;
                } else {
                    return CELL_BACKGROUBD_3_SEL;
                }

            case 3:
                if (!selected) {
                    return CELL_BACKGROUBD_ALERT;
                } else {
                    return CELL_BACKGROUBD_ALERT_SEL;
                }

            case 4:
                if (!selected) {
                    return CELL_BACKGROUBD_EVENT;
                } else {
                    return CELL_BACKGROUBD_EVENT_SEL;
                }

            case 5:
                if (!selected) {
                    return CELL_BACKGROUBD_GREEN;
                } else {
                    return CELL_BACKGROUBD_GREEN_SEL;
                }

            case 6:
                if (!selected) {
                    return CELL_BACKGROUBD_RED;
                } else {
                    return CELL_BACKGROUBD_RED_SEL;
                }

            case 8:
                if (!selected) {
                    return CELL_BACKGROUBD_YELLOW;
                } else {
                    return CELL_BACKGROUBD_YELLOW_SEL;
                }
                
            case -5:
            	return CELL_BACKGROUBD_GREEN_SEL;
        }

        return (!selected ? CELL_BACKGROUBD_0 : CELL_BACKGROUBD_0_SEL);
    }
    
    /**
     * Read from UIManager once when the class loads, so a later look-and-feel change does not
     * reach them.
     */
    public static Color Foreground = UIManager.getColor("Table.foreground");
    public static Color ForegroundSelection = UIManager.getColor("Table.selectionForeground");
    public static Color GridColor = UIManager.getColor("Table.gridColor");

    public static Color getCellForegroundByType(int fgType) {
        return getCellForegroundByType(fgType, false);
    }

    /**
     * Code 1 gives the grid colour in both states; code 0 and any unknown code give the normal or
     * selection foreground.
     */
    public static Color getCellForegroundByType(int fgType, boolean selected) {
        switch (fgType) {
            case 0:
                if (!selected) {
                    return Foreground;
                } else {
                    return ForegroundSelection;
                }

            case 1:
                if (!selected) {
                    return GridColor;
                } else {
                    return GridColor;
                }
        }

        return (!selected ? Foreground : ForegroundSelection);
    }
    /**
     * One instance of each, reconfigured on every call, so a returned component holds a given
     * cell's state only until the next call.
     */
    private GTableCellLabel label;
    private GCheckBox checkBox;
    private GComboBox comboBox;
    private GCounter counter;
    private GLabelFieldBtn labelFieldBtn;
    /**
     * Alignment per model column index, read by getColumnAlignment; it may be null or shorter than
     * the column count.
     */
    private int[] columnAlignment;

    public GTableCellRendererDefault() {
        initialize();
    }

    public GTableCellRendererDefault(int[] columnAlignment) {
        this.columnAlignment = columnAlignment;
        initialize();
    }

    public void setColumnAlign(int[] columnAlignment) {
        this.columnAlignment = columnAlignment;
    }

    private void initialize() {
        label = createCellLabel();
        // Non-opaque so JLabel does not fill the background itself; GTableCellLabel.paint fills it
        // into its buffer instead.
        label.setOpaque(false);

        checkBox = new GCheckBox();
        comboBox = new GComboBox();
        comboBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        counter = new GCounter(Integer.MIN_VALUE, Integer.MAX_VALUE, 0);
        counter.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        labelFieldBtn = new GLabelFieldBtn();
        labelFieldBtn.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    /**
     * Hook for subclasses to supply their own label; initialize calls it once, from the
     * constructor.
     */
    protected GTableCellLabel createCellLabel() {
        return new GTableCellLabel();
    }

    /**
     * При simpleRendering=true - просто отрисовка в виде JLabel, без
     * определения какому компоненту соответствует ячейка
     */
    protected Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column, boolean simpleRendering) {
        // Set even when another component is returned, since the label is the default and paints
        // span selection from these values.
        label.initialize(table, row, column);

        Component comp = label;
        ((JLabel) comp).setHorizontalAlignment(getColumnAlignment(table, column));

        if (!simpleRendering) {
            // The editor registered for the cell decides which component imitates it; editors of
            // other types leave the label in place.
            TableCellEditor cellEditor = table.getCellEditor(row, column);
            if (cellEditor instanceof GTableCellEditorDefault) {
                Component editorComp = ((GTableCellEditorDefault) cellEditor).getComponent();
                // A null or empty value falls back to the label, so such a cell shows blank text
                // instead of an unchecked box.
                if (editorComp instanceof GCheckBox && !(value == null) && !value.toString().isEmpty()) {
                    comp = checkBox;
                    checkBox.setEnabled(table.isCellEditable(row, column));
                    checkBox.setHorizontalAlignment(getColumnAlignment(table, column));
                } else if (editorComp instanceof GComboBox || editorComp instanceof GDateTimeComboBox) {
                    comp = comboBox;
                    ((GComboBoxUI) comboBox.getUI()).getArrowButton().setEnabled(table.isCellEditable(row, column));
                    ((GComboBoxListCellRenderer) comboBox.getRenderer()).setHorizontalAlignment(getColumnAlignment(table, column));
                    ((GComboBoxListCellRenderer) comboBox.getRenderer()).setHorizontalTextPosition(getColumnAlignment(table, column));
                    // The list is reset to just this value, so the combo holds only this value
                    // when setSelectedItem below selects it.
                    comboBox.setObjects(new Object[]{value});
                }
            } else if (cellEditor instanceof GTableCellEditorCustom) {

                Component editorComp = ((GTableCellEditorCustom) cellEditor).getEditorComponent();
                if (editorComp instanceof GCounter) {
                    comp = counter;
                    counter.setEnabled(table.isCellEditable(row, column));
                    counter.setHorizontalTextAlignment(getColumnAlignment(table, column));
                } else if (editorComp instanceof GLabelFieldBtn) {
                    comp = labelFieldBtn;
                    labelFieldBtn.setEnabled(table.isCellEditable(row, column));
                    labelFieldBtn.setHorizontalTextAlignment(getColumnAlignment(table, column));
                }
            }
        }

        // Font, foreground and background are set on every call because the shared components keep
        // whatever the previous cell gave them.
        initializeCellFont(table, comp, row, column);
        initializeCellForeground(table, comp, isSelected, row, column);
        initializeCellBackground(table, comp, isSelected, row, column);

        // The label's border is reset each time; the other components keep the one-pixel empty
        // border set in initialize.
        if (comp instanceof JLabel) {
            ((JLabel) comp).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 3));
        }

        // Doubles go through the shared decimal formatter when it exists; other values use
        // toString, and null shows as empty text.
        if (comp instanceof JLabel) {
            ((JLabel) comp).setText((value == null) ? "" : (value instanceof Double ? 
            		(GComponent.FormatHelperDefault!=null ? GComponent.FormatHelperDefault.formatDecimal(value) : value.toString()) 
            		: value.toString()));
        } else if (comp instanceof GCheckBox) {
            // Boolean.parseBoolean yields true only for the text true in any letter case; any
            // other text, and null, unchecks the box.
            checkBox.setSelected(value == null ? false : Boolean.parseBoolean(value.toString()));
        } else if (comp instanceof GComboBox || comp instanceof GDateTimeComboBox) {
            comboBox.setSelectedItem(value);
        } else if (comp instanceof GCounter) {
            try {
                // An Integer is used directly, other values are parsed from their text, and null
                // shows 0.
                counter.setValue(value != null ? (value instanceof Integer ? (Integer) value : Integer.parseInt(value.toString())) : 0);
            } catch (NumberFormatException ex) {
                // Non-numeric values leave the counter unchanged
            }
        } else if (comp instanceof GLabelFieldBtn) {
            labelFieldBtn.setText((value == null) ? "" : value.toString());
        }

        return comp;
    }

    /**
     * Looks up by model index so reordered columns keep their alignment. Example: with {2, 4} and
     * model column 3 the array is too short, so a GTable supplies its configured default and any
     * other table gets 0.
     */
    protected int getColumnAlignment(JTable table, int column) {
        int modelIndex = table.convertColumnIndexToModel(column);
        return (columnAlignment != null && modelIndex < columnAlignment.length)
                ? columnAlignment[modelIndex]
                : ((table instanceof GTable) ? ((GTable) table).getTableConfig().getColumnAlignmentDefault() : 0);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Swing's six-argument call always takes the full editor lookup; only the protected form
        // can ask for plain label rendering.
        return getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column, false);
    }

    protected void initializeCellFont(JTable table, Component renderComp, int row, int column) {
        if (table instanceof GTable && table.getModel() instanceof GTableModel) {
            // The model's code is compared with Font style values: with a plain table font (style
            // 0) and a code of 1, a resource font of the same size and style 1 is used.
            int fontType = ((GTableModel) table.getModel()).getCellFontStyle(row, column);

            // Если у данной прорисовываемой клетки специальный тип шрифта - задаем его.
            // Иначе задаем стандартный шрифт таблицы
            renderComp.setFont(table.getFont().getStyle() != fontType ? GComponent.GetResourceFont(table.getFont().getSize(), fontType) : table.getFont());
        } else {
            renderComp.setFont(table.getFont());
        }
    }

    protected void initializeCellBackground(JTable table, Component renderComp, boolean isSelected, int row, int column) {
        if (table instanceof GTable && table.getModel() instanceof GTableModel) {
            // For a GTable with a GTableModel, the model's background code decides both states
            // through getCellBackgroundByType; other tables use their own background or selection
            // background.
            int bgType = ((GTableModel) table.getModel()).getCellBackgroundType(row, column);

            renderComp.setBackground(getCellBackgroundByType(bgType, isSelected));
        } else if (!isSelected) {
            renderComp.setBackground(table.getBackground());
        } else {
            renderComp.setBackground(table.getSelectionBackground());
        }
    }

    protected void initializeCellForeground(JTable table, Component renderComp, boolean isSelected, int row, int column) {
        if (table instanceof GTable && table.getModel() instanceof GTableModel) {
            // Mirrors initializeCellBackground, with the model's foreground code passed to
            // getCellForegroundByType.
            int fgType = ((GTableModel) table.getModel()).getCellForegroundType(row, column);

            renderComp.setForeground(getCellForegroundByType(fgType, isSelected));
        } else if (isSelected) {
            renderComp.setForeground(table.getSelectionForeground());
        } else {
            renderComp.setForeground(table.getForeground());
        }
    }
}

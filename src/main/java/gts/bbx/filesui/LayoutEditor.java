package gts.bbx.filesui;

import gts.broker.bx.BBXLabel;
import gts.broker.bx.BBXPanel;
import gts.broker.bx.BBXPanelBack;
import gts.client.swing.GComponent;
import gts.client.swing.GPopupMenu;
import gts.common.UIManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The canvas of the designer: the controller screen drawn at the zoom scale, with one
 * BBXLabelEditor per label of the selected panel and, on the back panel, the video box. Labels
 * of panels 1 to 4 are placed relative to their panel; the back panel covers the whole screen.
 * Actions that need the designer (add, paste, edit, remove) are fired as property changes with
 * the item concerned as the old value.
 */
class LayoutEditor extends GComponent implements ActionListener {
    final ControllerDesignerPanel owner;
    private double scale;
    /** Labels copied with the popup menu, pasted once by the designer. */
    private final List copiedLabels = new ArrayList();
    /** The item the popup menu was opened on, or null for the free canvas. */
    private Component popupItem;

    LayoutEditor(ControllerDesignerPanel owner, double scale) {
        this.owner = owner;
        this.scale = scale;
        super(null);
        setBackground(Color.BLACK);
        setOpaque(true);
        setFocusable(true);
        updateSize();
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
                if (!e.isPopupTrigger() && !e.isControlDown()) {
                    selectLabel(null);
                }
                showPopup(null, e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(null, e);
            }
        });
    }

    private void updateSize() {
        Dimension size = new Dimension((int) Math.round(owner.designModel.screenWidth * scale),
                (int) Math.round(owner.designModel.screenHeight * scale));
        setPreferredSize(size);
        setMinimumSize(size);
        setSize(size);
    }

    double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
        updateSize();
        revalidate();
        repaint();
    }

    /**
     * The area the labels of the selected panel live in, in screen pixels: the panel's rectangle,
     * or the whole screen for the back panel.
     */
    Rectangle getArea() {
        Object panel = owner.getSelectedPanel();
        if (panel instanceof BBXPanel) {
            BBXPanel p = (BBXPanel) panel;
            return new Rectangle(p.x, p.y, p.width, p.height);
        }
        return new Rectangle(0, 0, owner.designModel.screenWidth, owner.designModel.screenHeight);
    }

    /**
     * Rebuilds the items from the selected panel, keeping the selection of labels still present.
     */
    public void refreshItems() {
        List selected = new ArrayList();
        for (Iterator it = getSelectedLabelItems().iterator(); it.hasNext(); ) {
            selected.add(((BBXLabelEditor) it.next()).getLabel());
        }
        boolean videoSelected = getSelectedVideoItem() != null;
        removeAll();
        Object panel = owner.getSelectedPanel();
        if (panel instanceof BBXPanelBack && ((BBXPanelBack) panel).bxVideo != null) {
            VideoBoxComponent videoItem = new VideoBoxComponent(this, ((BBXPanelBack) panel).bxVideo);
            videoItem.addPropertyChangeListener(owner);
            videoItem.setSelected(videoSelected);
            add(videoItem);
        }
        // Later labels are added in front, so the list order is the drawing order.
        for (Iterator it = owner.getLabelList().iterator(); it.hasNext(); ) {
            BBXLabel label = (BBXLabel) it.next();
            BBXLabelEditor labelItem = new BBXLabelEditor(this, label);
            labelItem.addPropertyChangeListener(owner);
            labelItem.setSelected(selected.contains(label));
            add(labelItem, 0);
        }
        revalidate();
        repaint();
        owner.updateHintVisibility();
    }

    @Override
    public void doLayout() {
        Rectangle area = getArea();
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            if (c instanceof BBXLabelEditor) {
                BBXLabel l = ((BBXLabelEditor) c).getLabel();
                c.setBounds(toView(area.x + l.x), toView(area.y + l.y), toView(l.width), toView(l.height));
            } else if (c instanceof VideoBoxComponent) {
                gts.broker.bx.BBXVideo v = ((VideoBoxComponent) c).getVideo();
                c.setBounds(toView(v.x), toView(v.y), toView(v.width), toView(v.height));
            }
        }
    }

    int toView(int value) {
        return (int) Math.round(value * scale);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Object panel = owner.getSelectedPanel();
        if (panel instanceof BBXPanel) {
            Rectangle area = getArea();
            g.setColor(owner.isPanelEnabled() ? Color.DARK_GRAY : new Color(64, 32, 32));
            g.fillRect(toView(area.x), toView(area.y), toView(area.width), toView(area.height));
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(toView(area.x), toView(area.y), toView(area.width) - 1, toView(area.height) - 1);
        } else if (panel instanceof BBXPanelBack) {
            // The shown front panels are outlined, since they cover the back panel on the screen.
            g.setColor(Color.GRAY);
            outline(g, owner.designModel.panel1, owner.designModel.panel1Show);
            outline(g, owner.designModel.panel2, owner.designModel.panel2Show);
            outline(g, owner.designModel.panel3, owner.designModel.panel3Show);
            outline(g, owner.designModel.panel4, owner.designModel.panel4Show);
        }
    }

    private void outline(Graphics g, BBXPanel panel, boolean show) {
        if (panel != null && show) {
            g.drawRect(toView(panel.x), toView(panel.y), toView(panel.width) - 1, toView(panel.height) - 1);
        }
    }

    public BBXLabelEditor findLabelItem(BBXLabel label) {
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            if (c instanceof BBXLabelEditor && ((BBXLabelEditor) c).getLabel().equals(label)) {
                return (BBXLabelEditor) c;
            }
        }
        return null;
    }

    public List getSelectedLabelItems() {
        List r = new ArrayList();
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            if (c instanceof BBXLabelEditor && ((BBXLabelEditor) c).isSelected()) {
                r.add(c);
            }
        }
        return r;
    }

    public BBXLabelEditor getFirstSelectedLabelItem() {
        List r = getSelectedLabelItems();
        return r.isEmpty() ? null : (BBXLabelEditor) r.get(0);
    }

    public VideoBoxComponent getSelectedVideoItem() {
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            if (c instanceof VideoBoxComponent && ((VideoBoxComponent) c).isSelected()) {
                return (VideoBoxComponent) c;
            }
        }
        return null;
    }

    /**
     * Selects only this label (null clears the selection, the video's too) and tells the designer.
     */
    public void selectLabel(BBXLabel label) {
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            if (c instanceof BBXLabelEditor) {
                ((BBXLabelEditor) c).setSelected(label != null && ((BBXLabelEditor) c).getLabel().equals(label));
            } else if (c instanceof VideoBoxComponent) {
                ((VideoBoxComponent) c).setSelected(false);
            }
        }
        firePropertyChange("PROP_SELECT_BXLABEL", label, null);
    }

    /**
     * Selects the video box alone.
     */
    void selectVideo(VideoBoxComponent videoItem) {
        selectLabel(null);
        videoItem.setSelected(true);
    }

    public List getCopiedLabels() {
        return copiedLabels;
    }

    /**
     * Fires an action for the designer with the item as the old value.
     */
    void fireAction(String action, Object item) {
        firePropertyChange(action, item, null);
    }

    /**
     * Shows the popup menu when the event is a popup trigger; item is the label or video box
     * clicked, or null for the free canvas.
     */
    void showPopup(Component item, MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        popupItem = item;
        JPopupMenu menu = new GPopupMenu();
        if (item instanceof VideoBoxComponent) {
            addItem(menu, 1, "PROP_ACTION_EDIT_BXVIDEO");
            addItem(menu, 2, "PROP_ACTION_REMOVE_BXVIDEO");
        } else {
            addItem(menu, 0, "PROP_ACTION_ADD_BXLABEL");
            if (item != null) {
                addItem(menu, 1, "PROP_ACTION_EDIT_BXLABEL");
                addItem(menu, 145, "COPY");
            }
            addItem(menu, 146, "PROP_ACTION_PASTE_BXLABEL").setEnabled(!copiedLabels.isEmpty());
            if (item != null) {
                addItem(menu, 2, "PROP_ACTION_REMOVE_BXLABEL");
            }
        }
        Component source = (Component) e.getSource();
        menu.show(source, e.getX(), e.getY());
    }

    private JMenuItem addItem(JPopupMenu menu, int text, String command) {
        JMenuItem item = menu.add(UIManager.getStrings().get(text));
        item.setActionCommand(command);
        item.addActionListener(this);
        return item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("COPY")) {
            copiedLabels.clear();
            copiedLabels.addAll(getSelectedLabelItems());
        } else if (command.equals("PROP_ACTION_PASTE_BXLABEL")) {
            if (!copiedLabels.isEmpty()) fireAction(command, copiedLabels.get(0));
        } else {
            fireAction(command, popupItem);
        }
    }
}

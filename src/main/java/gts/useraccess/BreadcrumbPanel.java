package gts.useraccess;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.common.UIManager;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

/**
 * Path of the selected tree node, one button per level; a click on a level sends
 * ACTION_PATH_SEL with that shorter path as source to the admin panel. At the right sit the
 * Word, Excel and HTML export buttons of the shown table; the admin panel listens to them.
 */
class BreadcrumbPanel extends GComponent implements ActionListener {

    final AdminPanel adminPanel;
    private final GComponent pathPanel;
    private final GButton wordButton;
    private final GButton xlsButton;
    private final GButton htmlButton;
    private TreePath path;

    BreadcrumbPanel(AdminPanel adminPanel) {
        this.adminPanel = adminPanel;
        super(new GridBagLayout());
        pathPanel = new GComponent(new FlowLayout(FlowLayout.LEFT, 2, 0));
        wordButton = new GButton(adminPanel, UIManager.getImages().get("images/word.png"), UIManager.getImages().get("images/word.png"));
        wordButton.setToolTipText(UIManager.getStrings().get(77));
        xlsButton = new GButton(adminPanel, UIManager.getImages().get("images/excel.png"), UIManager.getImages().get("images/excel.png"));
        xlsButton.setToolTipText(UIManager.getStrings().get(78));
        htmlButton = new GButton(adminPanel, UIManager.getImages().get("images/html.png"), UIManager.getImages().get("images/html.png"));
        htmlButton.setToolTipText(UIManager.getStrings().get(79));

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // The path panel takes all spare width, which keeps the export buttons at the right edge.
        c.weightx = 1.0;
        add(pathPanel, c);
        c.gridx++;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 2, 0, 0);
        add(wordButton, c);
        c.gridx++;
        add(xlsButton, c);
        c.gridx++;
        add(htmlButton, c);
        c.gridx++;
        // The trailing spacer gets zero insets, so no extra gap follows the HTML button.
        c.insets = new Insets(0, 0, 0, 0);
        add(new GSpaceComponent(), c);
    }

    /**
     * Shows the levels of the path; the hidden tree root gets no button.
     */
    void selectPath(TreePath path) {
        this.path = path;
        // The buttons are rebuilt on every call; a null path leaves the panel empty.
        pathPanel.removeAll();
        if (path != null) {
            Object[] nodes = path.getPath();
            // Index 0 is the root; it is skipped only when a tree exists and hides its root.
            int first = (adminPanel.tree != null && !adminPanel.tree.isRootVisible()) ? 1 : 0;
            for (int i = first; i < nodes.length; i++) {
                if (i > first) {
                    pathPanel.add(GLabel.newInstance("/"));
                }
                GButton button = new GButton(this, String.valueOf(nodes[i]));
                // The command is the path count up to this node: the node at index 2 gives "3",
                // and a click on it keeps the first three levels.
                button.setActionCommand(Integer.toString(i + 1));
                pathPanel.add(button);
            }
        }
        // Children were swapped on a panel that may already be shown, so layout and painting are
        // redone here.
        pathPanel.revalidate();
        pathPanel.repaint();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The command holds the number of levels to keep.
        int count = Integer.parseInt(e.getActionCommand());
        TreePath p = path;
        // Climbs to the ancestor with that many levels; a count not below the current length keeps
        // the whole path.
        while (p != null && p.getPathCount() > count) {
            p = p.getParentPath();
        }
        // Nothing is sent when no path is shown.
        if (p != null) {
            adminPanel.actionPerformed(new ActionEvent(p, ActionEvent.ACTION_PERFORMED, "ACTION_PATH_SEL"));
        }
    }

    GButton getWordButton() {
        return wordButton;
    }

    GButton getXlsButton() {
        return xlsButton;
    }

    GButton getHtmlButton() {
        return htmlButton;
    }
}

/*
 * Builds a designer over a controller whose four panels are clones of one 20 by 10 panel at (10,
 * 5) on a 64 by 32 screen. Two tests drive label editors on the designer's canvas and compare the
 * label's bounds after steps and drags. The other two reach private arrow buttons by reflection:
 * one clicks a disabled button, the other holds a button and records which thread runs its
 * repeats. Each test gets a fresh designer from createDesigner, while the static UI setup runs
 * once before all of them.
 */
package gts.bbx.filesui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import gts.broker.bx.BBXController;
import gts.broker.bx.BBXLabel;
import gts.broker.bx.BBXPanel;
import gts.client.swing.GArrowButton;
import gts.common.UIManager;
import gts.common.config.ExtendedController;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The designer's rule that a label moved or resized on the canvas, by steps or by dragging, stays
 * inside the area of its panel.
 */
class ControllerDesignerPanelTest {

    private ControllerDesignerPanel designer;
    private Rectangle area;

    /**
     * UIManager and the resources are static state set up once for the whole class; the designer
     * built before each test depends on them.
     */
    @BeforeAll
    static void initialize() {
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
    }

    @BeforeEach
    void createDesigner() {
        BBXController controller = new BBXController();
        controller.screenWidth = 64;
        controller.screenHeight = 32;
        // the four panels alike, so the rule reads the same whichever one is selected
        controller.panel1 = new BBXPanel(10, 5, 20, 10, new java.util.ArrayList<>(), new java.util.ArrayList<>());
        controller.panel2 = controller.panel1.clone();
        controller.panel3 = controller.panel1.clone();
        controller.panel4 = controller.panel1.clone();
        designer = new ControllerDesignerPanel(null, new ExtendedController(controller));
        // The area the label must stay in, in the canvas's coordinates. When a panel is selected,
        // it is the panel's own 20 by 10 starting at (0, 0). Otherwise it is the whole 64 by 32
        // screen.
        area = designer.getSelectedPanel() instanceof BBXPanel ? new Rectangle(0, 0, 20, 10) : new Rectangle(0, 0, 64, 32);
    }

    /**
     * A label with the given bounds; the other arguments stay the same for every label of these
     * tests.
     */
    private BBXLabel label(int x, int y, int width, int height) {
        return new BBXLabel(1, x, y, width, height, "", 8, Color.WHITE.getRGB(), SwingConstants.LEFT, 0, false, false, false, "BX");
    }

    @Test
    void stepsStopAtTheEdgeOfThePanel() {
        // With the 20 by 10 panel this is (16, 7, 4, 3), flush with the right and bottom edges, so
        // each of the four outward steps below must leave it unchanged.
        BBXLabel label = label(area.width - 4, area.height - 3, 4, 3);
        BBXLabelEditor item = new BBXLabelEditor(designer.designCanvas, label);

        item.moveRight();
        item.moveDown();
        item.growWidth();
        item.growHeight();
        assertEquals(new Rectangle(area.width - 4, area.height - 3, 4, 3), bounds(label));

        // One step left frees a column, giving (15, 7, 4, 3). Growing by one then reaches the edge
        // again at (15, 7, 5, 3).
        item.moveLeft();
        item.growWidth();
        assertEquals(new Rectangle(area.width - 5, area.height - 3, 5, 3), bounds(label));

        // A 1 by 1 label at the origin can neither step past the top-left corner nor shrink below
        // one unit.
        BBXLabel corner = label(0, 0, 1, 1);
        BBXLabelEditor cornerItem = new BBXLabelEditor(designer.designCanvas, corner);
        cornerItem.moveLeft();
        cornerItem.moveUp();
        cornerItem.shrinkWidth();
        cornerItem.shrinkHeight();
        assertEquals(new Rectangle(0, 0, 1, 1), bounds(corner));
    }

    @Test
    void draggingIsKeptInsideThePanel() {
        BBXLabel label = label(2, 2, 6, 4);
        BBXLabelEditor item = new BBXLabelEditor(designer.designCanvas, label);

        // Dragged far to the right and above the top. x is held to 20 - 6 = 14 and y is raised to
        // 0, while the 6 by 4 size is kept.
        item.moveTo(area.width + 50, -7);
        assertEquals(new Rectangle(area.width - 6, 0, 6, 4), bounds(label));

        item.moveTo(3, 1);
        // From (3, 1), the asked width of 40 is cut to the 17 units left before the right edge,
        // and the asked height of 0 is raised to 1.
        item.resizeTo(area.width * 2, 0);
        assertEquals(new Rectangle(3, 1, area.width - 3, 1), bounds(label));
    }

    @Test
    void disabledPanelStepButtonDoesNotMoveThePanel() throws Exception {
        // the test's controller has no model type (0), so the panel's step buttons are disabled
        java.lang.reflect.Field field = ControllerDesignerPanel.class.getDeclaredField("moveRightButton");
        // The step buttons are private fields of the designer, so they are read by reflection.
        field.setAccessible(true);
        GArrowButton right = (GArrowButton) field.get(designer);
        BBXPanel panel = (BBXPanel) designer.getSelectedPanel();
        assertFalse(right.isEnabled());

        // A click sent straight to the disabled button; the panel must keep the x of 10 it was
        // built with.
        right.dispatchEvent(new MouseEvent(right, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        assertEquals(10, panel.x);
    }

    @Test
    void heldStepButtonActsOnTheEventThread() throws Exception {
        java.lang.reflect.Field field = ControllerDesignerPanel.class.getDeclaredField("growWidthButton");
        field.setAccessible(true);
        GArrowButton grow = (GArrowButton) field.get(designer);
        // A thread-safe list, because the repeated actions may record their entries on a thread
        // other than the test's.
        java.util.List<Boolean> onEventThread = new java.util.concurrent.CopyOnWriteArrayList<>();
        grow.addActionListener(e -> onEventThread.add(javax.swing.SwingUtilities.isEventDispatchThread()));

        // held past the 500 ms delay; the repeat without the focus check, as the test's button has no focus
        grow.startRepeatActionPerformed(false);
        // 800 ms leaves 300 ms past the 500 ms delay for at least one repeat to fire before the
        // button is released.
        Thread.sleep(800);
        grow.stopRepeatActionPerformed();
        // This passes only if at least one repeat fired and none of them ran off the event
        // dispatch thread.
        assertFalse(onEventThread.isEmpty());
        assertFalse(onEventThread.contains(false));
    }

    /**
     * Bounds of a label as a Rectangle, so that position and size compare in one assertion.
     */
    private static Rectangle bounds(BBXLabel label) {
        return new Rectangle(label.x, label.y, label.width, label.height);
    }
}

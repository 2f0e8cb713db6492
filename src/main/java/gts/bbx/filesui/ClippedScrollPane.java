package gts.bbx.filesui;

import gts.client.swing.GScrollPane;

import java.awt.Component;

import javax.swing.JViewport;

/**
 * Scroll pane of the designer canvas. The zoom, settings and labels panels float over it, so the
 * viewport repaints its view on scrolling instead of copying pixels that would drag the floating
 * panels' images along.
 */
class ClippedScrollPane extends GScrollPane {
    ClippedScrollPane(ControllerDesignerPanel owner, Component view) {

        this.owner = owner;
        super(view);
        getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    }

    ControllerDesignerPanel owner;
}

package gts.monitor.map;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Focus traversal of a map layer: its components in the order they were added. With nothing
 * focusable inside, focus stays on the layer.
 */
@SuppressWarnings("serial")
class MapLayerFocusPolicy extends ContainerOrderFocusTraversalPolicy {
	final MapLayer layer;

	MapLayerFocusPolicy(MapLayer layer) {
		this.layer = layer;
	}

	@Override
	public Component getDefaultComponent(Container root) {
		Component c = super.getDefaultComponent(root);
		// Falls back to the layer itself so that focus has a target even when the layer has no
		// focusable child.
		return c != null ? c : layer;
	}
}

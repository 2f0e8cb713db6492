/*
 * Area built from a shape that carries an opacity, 150 unless given, and its owning layer.
 */
package gts.monitor.map;

import java.awt.Shape;
import java.awt.geom.Area;

public class MapLayerClip extends Area {
    public int opacity; //opacity of the zone
    final MapLayerDefault layer;
    		
	public MapLayerClip(MapLayerDefault owner, Shape s) {
		this(owner, s, 150);
        
	}
	
	public MapLayerClip(MapLayerDefault owner, Shape s, int opacity) {
		super(s);
		this.layer = owner;
		this.opacity = opacity;
	}
		
}

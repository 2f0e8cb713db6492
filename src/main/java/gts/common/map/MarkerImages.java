package gts.common.map;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.geom.Point2D;

/**
 * Images and anchor offset for one marker style, with rotated variants selected by heading.
 */
public class MarkerImages {
	private int id;
	
	private Image fallbackImage;
	private Image[] headingImages;
	private Image plainImage;
	private Image spareImage;
	private Image[] alertImages;
	private Image alertImage;
	private Image tertiaryImage;
	private Image[] highlightImages;
	private Image highlightImage;
	private Image[] extraImages;
	private Image extraImage;
	
	private Point2D.Double offset;
	
	private MapIcon overlay1;
	private MapIcon overlay2;	
	private MapIcon overlay6;
	private MapIcon overlay8;
	private MapIcon overlay11;
	private MapIcon overlay7;
	private MapIcon overlay9;
	private MapIcon overlay12;
	private MapIcon overlay10;
	private MapIcon overlay5;
	private MapIcon overlay4;
	private MapIcon overlay3;
	
	private MapIcon overlay13;
	private MapIcon overlay14;
	private MapIcon overlay15;
	
	private Dimension size;
	
	
	public MarkerImages(int id, Image fallbackImage, Image [] headingImages, Image plainImage, Image spareImage, Image [] alertImages,
			Image alertImage, Image tertiaryImage, Image [] highlightImages, Image highlightImage, Image [] extraImages, Image extraImage, Point2D.Double offset) {
		this.id = id;
		this.fallbackImage = fallbackImage;
		this.headingImages = headingImages;
		this.plainImage = plainImage;
		this.spareImage = spareImage;
		this.alertImages = alertImages;
		this.alertImage = alertImage;
		this.tertiaryImage = tertiaryImage;
		this.highlightImages = highlightImages;
		this.highlightImage = highlightImage;
		this.extraImages = extraImages;
		this.extraImage = extraImage;
		this.offset = offset;
		// The size comes from the first heading image and stays null without heading images,
		// making MapMarker bounds 0x0.
		if (headingImages != null && headingImages.length > 0)
			size = new Dimension(headingImages[0].getWidth(null),headingImages[0].getHeight(null));
	}

	/**
	 * Maps a heading to a 10 degree step counted counter-clockwise from 90, e.g. 90 gives 0, 0
	 * gives 9, 180 gives 27 and 270 gives 18. Values outside 0 to 360 give 0.
	 */
	public static int headingToIndex(int heading) {
		int index = 0;
		
		if (heading >= 0 && heading <= 360) {
			int tmp = heading;

			if (tmp <= 90) {
				tmp = 90 - tmp;
			} else {
				tmp = 360 - (tmp-90);
			}				
			
			index = (int)Math.round((double)tmp / 10.0d);
			
			// Headings that round up to 36 wrap to 0, e.g. 95 gives 355, which rounds to 36.
			if (index == 36)
				index = 0;
		}
			
		return index;
	}

	
	public int getId() {
		return id;
	}
	
	/**
	 * 
	 * @param heading heading in degrees
	 */
	public Image getHeadingImage(int heading) {
		// A negative heading means no direction and returns the non-rotated image.
		if (heading < 0) {
			return fallbackImage;
		}
		
		Image image = null;
		
		if (headingImages != null && headingImages.length > 0) {

			// Only a 36-entry array is indexed by heading; any other non-empty length always uses
			// its first image, and a null or empty array gives null.
			if (headingImages.length == 36) {
				image = headingImages[headingToIndex(heading)];
			} else {
				image = headingImages[0];
			}
		}
		
		return image;
	}	
	
	public Image getPlainImage() {
		return plainImage;
	}
	
	/**
	 * Same selection as getHeadingImage, falling back to alertImage for a negative heading.
	 */
	public Image getAlertHeadingImage(int heading) {
		if (heading < 0) {
			return alertImage;
		}
		
		Image image = null;
		
		if (alertImages != null && alertImages.length > 0) {
	
			if (alertImages.length == 36) {
				image = alertImages[headingToIndex(heading)];
			} else {
				image = alertImages[0];
			}
		}
		
		return image;
	}
	
	public Image getAlertImage() {
		return alertImage;
	}
	
	public Image getTertiaryImage() {
		return tertiaryImage;
	}

	public Image getHighlightImage() {
		return highlightImage;
	}

	/**
	 * Same selection as getHeadingImage, falling back to highlightImage for a negative heading.
	 */
	public Image getHighlightHeadingImage(int heading) {
		if (heading < 0) {
			return highlightImage;
		}
		
		Image image = null;
		
		if (highlightImages != null && highlightImages.length > 0) {

			if (highlightImages.length == 36) {
				image = highlightImages[headingToIndex(heading)];
			} else {
				image = highlightImages[0];
			}
		}
		
		return image;
	}	
	
	public Image getExtraImage() {
		return extraImage;
	}

	/**
	 * Same selection as getHeadingImage, falling back to extraImage for a negative heading.
	 */
	public Image getExtraHeadingImage(int heading) {
		if (heading < 0) {
			return extraImage;
		}
		
		Image image = null;
		
		if (extraImages != null && extraImages.length > 0) {

			if (extraImages.length == 36) {
				image = extraImages[headingToIndex(heading)];
			} else {
				image = extraImages[0];
			}
		}
		
		return image;
	}	

	public Point2D.Double getOffset() {
		return offset;
	}

	public MapIcon getOverlay1() {
		return overlay1;
	}

	public void setOverlay1(MapIcon overlay1) {
		this.overlay1 = overlay1;
	}

	public MapIcon getOverlay2() {
		return overlay2;
	}

	public void setOverlay2(MapIcon overlay2) {
		this.overlay2 = overlay2;
	}	
	
	public MapIcon getOverlay3() {
		return overlay3;
	}

	public void setOverlay3(MapIcon overlay3) {
		this.overlay3 = overlay3;
	}	
	
	public MapIcon getOverlay4() {
		return overlay4;
	}

	public void setOverlay4(MapIcon overlay4) {
		this.overlay4 = overlay4;
	}
	
	public MapIcon getOverlay5() {
		return overlay5;
	}

	public void setOverlay5(MapIcon overlay5) {
		this.overlay5= overlay5;
	}	
	
	public MapIcon getOverlay6() {
		return overlay6;
	}

	public void setOverlay6(MapIcon overlay6) {
		this.overlay6 = overlay6;
	}	
	
	public MapIcon getOverlay7() {
		return overlay7;
	}

	public void setOverlay7(MapIcon overlay7) {
		this.overlay7 = overlay7;
	}		
	
	public MapIcon getOverlay8() {
		return overlay8;
	}

	public void setOverlay8(MapIcon overlay8) {
		this.overlay8 = overlay8;
	}	
	
	public MapIcon getOverlay9() {
		return overlay9;
	}

	public void setOverlay9(MapIcon overlay9) {
		this.overlay9 = overlay9;
	}	
	
	public MapIcon getOverlay10() {
		return overlay10;
	}

	public void setOverlay10(MapIcon overlay10) {
		this.overlay10 = overlay10;
	}	
	
	public MapIcon getOverlay11() {
		return overlay11;
	}

	public void setOverlay11(MapIcon overlay11) {
		this.overlay11= overlay11;
	}	

	public MapIcon getOverlay12() {
		return overlay12;
	}

	public void setOverlay12(MapIcon overlay12) {
		this.overlay12= overlay12;
	}	
	
	public MapIcon getOverlay13() {
		return overlay13;
	}

	public void setOverlay13(MapIcon overlay13) {
		this.overlay13= overlay13;
	}
	
	public MapIcon getOverlay14() {
		return overlay14;
	}

	public void setOverlay14(MapIcon overlay14) {
		this.overlay14= overlay14;
	}		
	
	public MapIcon getOverlay15() {
		return overlay15;
	}

	public void setOverlay15(MapIcon overlay15) {
		this.overlay15= overlay15;
	}		
	
	public Dimension getSize() {
		return size;
	}
}

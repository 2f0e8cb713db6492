/*
 * Holds one set of marker pictures: directional arrays indexed by heading, single fallback images,
 * a drawing offset and a size, plus map icons assigned after construction. headingToIndex turns a
 * heading in degrees into an array index. Each heading getter returns its single image for a
 * negative heading, the indexed element when its array has exactly 36 entries, element 0 for any
 * other non-empty array, and null for a null or empty one. The size is taken from the first
 * heading image, so without heading images it stays null.
 */
package gts.common.map;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.geom.Point2D;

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
	
	/**
	 * MapMarker adds this to a position to get the component location, and its paint uses it to
	 * center overlay circles on that position.
	 */
	private Point2D.Double offset;
	
	/**
	 * The MapIcon fields are not set by the constructor and stay null until their setters are
	 * called.
	 */
	private MapIcon startFlag;
	private MapIcon finishFlag;	
	private MapIcon greenPoint;
	private MapIcon redPoint;
	private MapIcon yellowPoint;
	private MapIcon greenPointHover;
	private MapIcon redPointHover;
	private MapIcon yellowPointHover;
	private MapIcon stopFlag;
	private MapIcon eventStopFlag;
	private MapIcon eventMoveFlag;
	private MapIcon eventAlertFlag;
	
	private MapIcon redFlag;
	private MapIcon greenFlag;
	private MapIcon yellowFlag;
	
	/**
	 * Null when no heading images were given; MapMarker then uses a zero size.
	 */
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
		// Image.getWidth(null) and getHeight(null) return -1 while the dimensions are not yet
		// known, so the first heading image should be loaded before this set is built.
		if (headingImages != null && headingImages.length > 0)
			size = new Dimension(headingImages[0].getWidth(null),headingImages[0].getHeight(null));
	}

	/**
	 * Maps heading h to (90 - h) mod 360 and rounds to the nearest 10 degrees, giving an index 0
	 * to 35. Examples: 0 gives 9, 90 gives 0, 180 gives 27, 355 gives 95 and index 10 (9.5 rounds
	 * up), and 95 gives 355, rounds to 36 and wraps to 0. Headings below 0 or above 360 return 0,
	 * and 360 gives the same index as 0.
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
		// A negative heading, such as MapMarker's default -1, selects the fallback image without
		// touching the array.
		if (heading < 0) {
			return fallbackImage;
		}
		
		Image image = null;
		
		if (headingImages != null && headingImages.length > 0) {

			// Only a full 36-entry array is indexed by heading; a shorter or longer array yields
			// its first image.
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
	 * Same selection as getHeadingImage, but a negative heading returns alertImage.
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
	 * Same array rule as getHeadingImage; a negative heading gives the same image as
	 * getHighlightImage.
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
	 * Same array rule again; a negative heading gives extraImage.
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

	public MapIcon getStartFlag() {
		return startFlag;
	}

	public void setStartFlag(MapIcon startFlag) {
		this.startFlag = startFlag;
	}

	public MapIcon getFinishFlag() {
		return finishFlag;
	}

	public void setFinishFlag(MapIcon finishFlag) {
		this.finishFlag = finishFlag;
	}	
	
	public MapIcon getEventAlertFlag() {
		return eventAlertFlag;
	}

	public void setEventAlertFlag(MapIcon eventAlertFlag) {
		this.eventAlertFlag = eventAlertFlag;
	}	
	
	public MapIcon getEventMoveFlag() {
		return eventMoveFlag;
	}

	public void setEventMoveFlag(MapIcon eventMoveFlag) {
		this.eventMoveFlag = eventMoveFlag;
	}
	
	public MapIcon getEventStopFlag() {
		return eventStopFlag;
	}

	public void setEventStopFlag(MapIcon eventStopFlag) {
		this.eventStopFlag= eventStopFlag;
	}	
	
	public MapIcon getGreenPoint() {
		return greenPoint;
	}

	public void setGreenPoint(MapIcon greenPoint) {
		this.greenPoint = greenPoint;
	}	
	
	public MapIcon getGreenPointHover() {
		return greenPointHover;
	}

	public void setGreenPointHover(MapIcon greenPointHover) {
		this.greenPointHover = greenPointHover;
	}		
	
	public MapIcon getRedPoint() {
		return redPoint;
	}

	public void setRedPoint(MapIcon redPoint) {
		this.redPoint = redPoint;
	}	
	
	public MapIcon getRedPointHover() {
		return redPointHover;
	}

	public void setRedPointHover(MapIcon redPointHover) {
		this.redPointHover = redPointHover;
	}	
	
	public MapIcon getStopFlag() {
		return stopFlag;
	}

	public void setStopFlag(MapIcon stopFlag) {
		this.stopFlag = stopFlag;
	}	
	
	public MapIcon getYellowPoint() {
		return yellowPoint;
	}

	public void setYellowPoint(MapIcon yellowPoint) {
		this.yellowPoint= yellowPoint;
	}	

	public MapIcon getYellowPointHover() {
		return yellowPointHover;
	}

	public void setYellowPointHover(MapIcon yellowPointHover) {
		this.yellowPointHover= yellowPointHover;
	}	
	
	public MapIcon getRedFlag() {
		return redFlag;
	}

	public void setRedFlag(MapIcon redFlag) {
		this.redFlag= redFlag;
	}
	
	public MapIcon getGreenFlag() {
		return greenFlag;
	}

	public void setGreenFlag(MapIcon greenFlag) {
		this.greenFlag= greenFlag;
	}		
	
	public MapIcon getYellowFlag() {
		return yellowFlag;
	}

	public void setYellowFlag(MapIcon yellowFlag) {
		this.yellowFlag= yellowFlag;
	}		
	
	public Dimension getSize() {
		return size;
	}
}

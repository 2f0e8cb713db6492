/*
 * Holds scroll bar colours as plain nullable fields with getters and setters and no other logic. A
 * GScrollPane built with a non-null config copies the vertical and horizontal track colours and
 * highlights into its two GScrollBarUI instances. It uses the vertical decrease-button border
 * colour for the line borders of all four arrow buttons. These values are read once, during
 * construction, so set them before passing the config in.
 */
package gts.client.swing;

import java.awt.Color;

/**
 * Configuration of {@code GScrollPane}.
 * 
 */
public class GScrollPaneConfig {

	/**
	 * Handed to GScrollBarUI.setTrackColor as is; a null here is passed through unchanged.
	 */
	private Color vSBTrackColor;
	private Color hSBTrackColor;

	private Color vSBTrackHighlight;
	private Color hSBTrackHighlight;
	
	private Color hSBDBtnBorderColor;
	private Color hSBIBtnBorderColor;
	
	/**
	 * GScrollPane passes this value to BorderFactory.createLineBorder for the arrow buttons of
	 * both scroll bars.
	 */
	private Color vSBDBtnBorderColor;
	private Color vSBIBtnBorderColor;
	

	public Color getVSBTrackColor() {
		return vSBTrackColor;
	}

	public void setVSBTrackColor(Color sBTrackColor) {
		vSBTrackColor = sBTrackColor;
	}

	public Color getHSBTrackColor() {
		return hSBTrackColor;
	}

	public void setHSBTrackColor(Color sBTrackColor) {
		hSBTrackColor = sBTrackColor;
	}

	public Color getVSBTrackHighlight() {
		return vSBTrackHighlight;
	}

	public void setVSBTrackHighlight(Color sBTrackHighlight) {
		vSBTrackHighlight = sBTrackHighlight;
	}

	public Color getHSBTrackHighlight() {
		return hSBTrackHighlight;
	}

	public void setHSBTrackHighlight(Color sBTrackHighlight) {
		hSBTrackHighlight = sBTrackHighlight;
	}

	public Color getHSBDBtnBorderColor() {
		return hSBDBtnBorderColor;
	}

	public void setHSBDBtnBorderColor(Color hSBDBtnBorderColor) {
		this.hSBDBtnBorderColor = hSBDBtnBorderColor;
	}

	public Color getHSBIBtnBorderColor() {
		return hSBIBtnBorderColor;
	}

	public void setHSBIBtnBorderColor(Color hSBIBtnBorderColor) {
		this.hSBIBtnBorderColor = hSBIBtnBorderColor;
	}

	public Color getVSBDBtnBorderColor() {
		return vSBDBtnBorderColor;
	}

	public void setVSBDBtnBorderColor(Color vSBDBtnBorderColor) {
		this.vSBDBtnBorderColor = vSBDBtnBorderColor;
	}

	public Color getVSBIBtnBorderColor() {
		return vSBIBtnBorderColor;
	}

	public void setVSBIBtnBorderColor(Color vSBIBtnBorderColor) {
		this.vSBIBtnBorderColor = vSBIBtnBorderColor;
	}
	
}

/*
 * Keeps the chosen color of a StyleToolPanel swatch in a private field, which setSelectedColor
 * sets and getColor returns.
 */
package gts.monitor.map;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class ColorSelectButton extends GColorSelectPanel {
		//класс в котором опр.кнопки для выбора цветов
		final StyleToolPanel owner;
		private Color color;

		ColorSelectButton(StyleToolPanel owner_) {
			this.owner = owner_;
			super();
		}
		public void setSelectedColor(Color value) {
			this.color = value;
		}
		public Color getColor() {
			return this.color;
		}
	}

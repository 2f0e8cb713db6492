package gts;

import java.awt.Font;

class NamedFont extends Font {

    public NamedFont(Font wrappedFont, String name) {
        super(wrappedFont); // Inherit behavior from the wrapped font
        this.name = name; // Override the font name
    }
}

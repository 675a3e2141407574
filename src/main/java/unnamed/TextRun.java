/*
 * A single piece of a text line: a string drawn with a font index and color, or an image region,
 * optionally with text. Width and height start at -1 and are filled in by TextLine.addItem.
 */
package unnamed;

import calrarel.CalraRel;

public final class TextRun {
    public String text;
    public ImageRegion image;
    short width = -1;
    short height = -1;
    public byte fontIndex;
    public byte color;

    static {
        CalraRel.classLoaded("dm");
    }

    TextRun() {
        this.color = 0;
        this.fontIndex = 0;
    }

    TextRun(String text, byte color, byte fontIndex) {
        this.text = text;
        this.color = color;
        this.fontIndex = fontIndex;
    }

    public TextRun(ImageRegion image, String text, int width, int height) {
        this.image = image;
        this.text = text;
        this.width = (short) width;
        this.height = (short) height;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("dm");
    }

    public static void staticSuperCleaningRoutine() {
    }

}

/*
 * One laid-out line of text runs and image runs, placed left to right. addItem measures each run
 * from its image region or its font and keeps the tallest height as contentHeight. paint then
 * draws text runs and image runs that have text bottom-aligned within that height, and centers
 * image-only runs vertically. lineHeight and lineBreak are set by the layout code that fills the
 * lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class TextLine {
    public final Vector items;
    /**
     * Height of the tallest run added so far; 0 for an empty line.
     */
    public int contentHeight = 0;
    public int lineHeight = -1;
    public char lineBreak;

    static {
        CalraRel.classLoaded("dn");
    }

    public TextLine() {
        this.items = new Vector();
    }

    public final TextRun getItem(int index) {
        return (TextRun) this.items.elementAt(index);
    }

    final void addItem(TextRun run, Font[] fonts) {
        // Measure the run before adding it.
        if (run.image != null) {
            run.height = (short) Math.max(run.image.clipHeight, run.height);
            // Images get one extra pixel of width as spacing, and a preset size larger than the
            // image region is kept.
            run.width = (short) Math.max(run.image.clipWidth + 1, run.width);

        } else if (run.text == null) {
            run.height = 0;
            run.width = 0;
        } else {
            run.height = (short) fonts[run.fontIndex].getHeight();
            run.width = (short) fonts[run.fontIndex].stringWidth(run.text);
        }
        this.items.addElement(run);
        this.contentHeight = Math.max(this.contentHeight, run.height);
    }

    final int getWidth() {
        int width = 0;

        for (int i = this.items.size() - 1; i >= 0; --i) {
            width += this.getItem(i).width;
        }

        return width;
    }

    /**
     * Example: with contentHeight 16, a 12-pixel text run is drawn at y+4 so its bottom meets the
     * line's bottom, while a 12-pixel image-only run goes to y+2. x advances by each run's
     * measured width.
     */
    public final void paint(Font[] fonts, int x, int y, GraphicsContext g) {
        int size = this.items.size();
        int height = this.contentHeight;

        for (int i = 0; i < size; ++i) {
            TextRun run = this.getItem(i);
            int runY = y + height - run.height;
            if (run.image != null) {
                if (run.text == null) {
                    int centeredY = y + (height - run.height) / 2;
                    g.drawTile(run.image, x, centeredY);
                } else {
                    g.drawTile(run.image, x, runY);
                }
            } else if (run.text != null) {
                g.setColor(run.color);
                g.setFont(fonts[run.fontIndex]);
                g.drawString(run.text, x, runY, Graphics.TOP | Graphics.LEFT);
            }

            x += run.width;
        }

    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("dn");
    }

    public static void staticSuperCleaningRoutine() {
    }

}

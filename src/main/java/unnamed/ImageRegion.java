/*
 * Draws one rectangular region of a larger image, such as a tile cut from a sheet, at any screen
 * position. It narrows the clip to the region and offsets the whole image so that only the region
 * shows, then restores the caller's clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class ImageRegion {
    private Image image;
    private int offsetX = 0;
    private int offsetY = 0;
    public int clipWidth = 0;
    public int clipHeight = 0;

    static {
        CalraRel.classLoaded("dj");
    }

    public ImageRegion(Image image, int offsetX, int offsetY, int clipWidth, int clipHeight) {
        this.image = image;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
    }

    /**
     * Does nothing when no image is set. Example: with offset (16, 0) and size 16x16, drawing at
     * (40, 10) clips to x 40..55 and draws the image at x=24, so image column 16 lands at x=40.
     * clipRect intersects with the current clip, so the region never paints outside it.
     */
    public final void draw(Graphics g, int x, int y) {
        if (this.image != null) {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipH = g.getClipHeight();
            int clipW = g.getClipWidth();
            // Clip to the region and shift the whole image so the region lands at (x, y).
            int imageY = y - this.offsetY;
            int imageX = x - this.offsetX;
            g.clipRect(x, y, this.clipWidth, this.clipHeight);
            g.drawImage(this.image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
            g.setClip(clipX, clipY, clipW, clipH);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("dj");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

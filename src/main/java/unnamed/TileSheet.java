/*
 * Cuts one loaded image into a grid of equal ImageRegion tiles, row by row, and hands them out by
 * index. When loading fails the tiles stay unset, so getTile returns null and getTileCount returns
 * 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class TileSheet {
    private ImageRegion[] tiles;
    public int tileWidth = 0;
    public int tileHeight = 0;

    static {
        CalraRel.classLoaded("dk");
    }

    public final ImageRegion getTile(int index) {
        return index >= 0 && index < this.getTileCount() ? this.tiles[index] : null;
    }

    public final int getTileCount() {
        return this.tiles == null ? 0 : this.tiles.length;
    }

    /**
     * A size of -1 picks a default: the tile width becomes the image's smaller side and the tile
     * height the full image height. Example: a 64x16 image gives four 16x16 tiles. Tiles are
     * numbered left to right, then top to bottom, and a null image leaves any earlier tiles
     * unchanged.
     */
    public final void load(String path, int tileWidth, int tileHeight) {
        Image image;
        if ((image = loadImage(path)) != null) {
            int height = image.getHeight();
            int width = image.getWidth();
            if (tileWidth == -1) {
                tileWidth = Math.min(height, width);
            }

            if (tileHeight == -1) {
                tileHeight = height;
            }

            this.tileWidth = tileWidth;
            this.tileHeight = tileHeight;
            Vector regions = new Vector();

            for (int y = 0; y < height; y += tileHeight) {
                for (int x = 0; x < width; x += tileWidth) {
                    regions.addElement(new ImageRegion(image, x, y, tileWidth, tileHeight));
                }
            }

            this.tiles = new ImageRegion[regions.size()];
            regions.copyInto(this.tiles);
        }
    }

    /**
     * Exceptions from loading are swallowed, so the caller always gets a sheet object, possibly an
     * empty one.
     */
    public static TileSheet createFromPath(String path) {
        TileSheet sheet = new TileSheet();

        try {
            sheet.load(path, -1, -1);
        } catch (Exception e) {
        }

        return sheet;
    }

    /**
     * Returns null on any exception or out-of-memory error instead of throwing.
     */
    public static Image loadImage(String path) {
        try {
            return CalraRel.createImage(path, "dk");
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("dk");
    }

    public static void staticSuperCleaningRoutine() {
    }

}

/*
 * Abstract vertical list screen: subclasses supply the item count, per-item heights and item
 * painting. This class tracks the selected index and the first visible (scroll) index, handles
 * navigation keys, and paints a header, scrollbar, background, selection highlight and items. The
 * scroll position is recomputed from the selection with findScrollIndex whenever the selection or
 * font changes. It uses the view height minus a header height shared by every instance. An
 * optional TreeController is asked first about key presses of type 1.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public abstract class ScrollableList extends Component {
    private TreeController controller;
    private ImageRegion[] tiles;
    private String title;
    private String label;
    /**
     * Shared by all lists and only ever grows, because updateHeaderHeight takes the maximum, so
     * every list's header uses the tallest height seen so far; it starts at -1 so any real height
     * replaces it.
     */
    private static int headerHeight;
    private int selectedIndex = 0;
    /**
     * Index of the item drawn at the top of the list area; setScrollIndex keeps it non-negative.
     */
    protected int scrollIndex = 0;
    private Font[] fonts;

    static {
        CalraRel.classLoaded("dh");
        headerHeight = -1;
    }

    public ScrollableList(String title) {
        this.setTitle(title);
        this.fonts = GraphicsContext.createFonts(Font.SIZE_SMALL);
    }

    protected abstract int getItemCount();

    public final Font[] getFonts() {
        return this.fonts;
    }

    public final Font getFont() {
        return this.fonts[0];
    }

    /**
     * Height left for items below the header; it also updates the shared header height as a side
     * effect.
     */
    private int getRemainingHeight() {
        return this.getViewHeight() - this.updateHeaderHeight();
    }

    /**
     * New fonts can change item heights, so the scroll position is recomputed to keep the selected
     * item on screen.
     */
    public final void setFontSize(int size) {
        this.fonts = GraphicsContext.createFonts(size);
        this.setScrollIndex(this.findScrollIndex(this.selectedIndex));
    }

    public final void setTiles(ImageRegion[] tiles) {
        this.tiles = tiles;
        this.invalidate();
    }

    public final void setController(TreeController controller) {
        this.controller = controller;
    }

    /**
     * Counts the whole items that fit in the list area, starting at the scroll index, and returns
     * 0 for an empty list or a negative scroll index. Example: 50 pixels free, 5 items of 20 and
     * scroll index 3: items 3 and 4 fit with 10 left, then item 2 does not, giving 2. Page jumps,
     * the scrollbar and isIndexVisible rely on this count.
     */
    public final int countVisibleItems() {
        int start;
        int count;
        byte hasItems;
        check: {
            start = this.scrollIndex;
            count = this.getItemCount();
            if (count != 0) {
                if (start >= 0) {
                    hasItems = 1;
                    break check;
                }
            }

            hasItems = 0;
        }

        if (hasItems == 0) {
            return 0;
        } else {
            int remaining = this.getRemainingHeight();
            int visible = 0;

            int index;
            // Items below the scroll position come first; only when all of them fit are earlier ones counted.
            for (index = start; index < count; ++index) {
                int next = remaining - this.getItemHeight(index);
                if (next < 0) {
                    return visible;
                }

                remaining = next;
                ++visible;
            }

            for (index = start - 1; index >= 0; --index) {
                int next = remaining - this.getItemHeight(index);
                if (next < 0) {
                    break;
                }

                remaining = next;
                ++visible;
            }
            return visible;
        }
    }

    protected abstract int getItemHeight(int index);

    /**
     * Returns the scroll index that brings the given item on screen with the least movement. An
     * item at or above the current scroll index becomes the new top, clamped to 0. An item below
     * it walks backwards, summing heights until the area is full. Example: 50 pixels free, heights
     * 20, scroll 0, index 5: items 5, 4 and 3 give -10 with index at 2, and adding 2 gives 4, so
     * items 4 and 5 show. If everything fits, index ends at scrollIndex-1 and the max keeps the
     * current scroll index.
     */
    private int findScrollIndex(int index) {
        if (this.getItemCount() == 0) {
            return 0;
        } else if (index <= this.scrollIndex) {
            return Math.max(0, index);
        } else {
            int remaining = this.getRemainingHeight();

            while (index >= this.scrollIndex) {
                remaining -= this.getItemHeight(index--);
                if (remaining <= 0) {
                    index += 2;
                    break;
                }
            }
            return Math.max(index, this.scrollIndex);
        }
    }

    private void setScrollIndex(int index) {
        this.scrollIndex = Math.max(0, index);
    }

    /**
     * The upper bound is inclusive, so the item just after the last fully fitting one also counts
     * as visible.
     */
    protected final boolean isIndexVisible(int index) {
        if (index >= this.scrollIndex && index <= this.scrollIndex + this.countVisibleItems()) {
            return true;
        } else {
            return false;
        }
    }

    protected void onSelectionChanged() {
    }

    public final void setSelectedIndex(int index) {
        int previous = this.selectedIndex;
        // Clamps to 0..count-1; for an empty list count-1 is -1, so the result is 0. Scrolling,
        // the repaint and the change hook run only when the clamped value differs from the old
        // one.
        this.selectedIndex = Math.max(Math.min(index, this.getItemCount() - 1), 0);
        if (previous != this.selectedIndex) {
            this.setScrollIndex(this.findScrollIndex(this.selectedIndex));
            this.invalidate();
            this.onSelectionChanged();
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Moving past either end stops at the first or last item, because setSelectedIndex clamps.
     */
    public void moveSelection(int delta) {
        this.setSelectedIndex(this.selectedIndex + delta);
    }

    protected void onSelect() {
    }

    /**
     * Only events of type 1 or 2 act on the list, and for type 1 a controller whose consumesKey
     * returns true takes the key and nothing else runs. The key code and the key character are
     * checked independently, so one event can trigger both switches. The three key codes move up,
     * move down and call onSelect.
     */
    public void handleKey(int keyChar, int keyCode, int type) {
        if (this.controller != null && 1 == type && this.controller.consumesKey(keyCode)) {
            return;
        } else if (2 == type || 1 == type) {
            switch (keyCode) {
                case 1048587:
                    this.moveSelection(-1);
                    break;
                case 1048588:
                    this.moveSelection(1);
                    break;
                case 1048589:
                    this.onSelect();
            }

            // Number keys: 1 = first, 3 = page up, 7 = last, 9 = page down.
            switch (keyChar) {
                case '1':
                    this.setSelectedIndex(0);
                    break;
                case '3':
                    this.moveSelection(-this.countVisibleItems());
                    break;
                case '7':
                    this.setSelectedIndex(this.getItemCount() - 1);
                    break;
                case '9':
                    this.moveSelection(this.countVisibleItems());
            }
        }
    }

    /**
     * A null stored title always counts as changed. A changed title triggers a repaint when the
     * screen draws its own title bar; otherwise it is handed to ScreenInfo.
     */
    public final void setTitle(String title) {
        if (this.title == null || !this.title.equals(title)) {
            this.title = title;
            if (ScreenInfo.drawsOwnTitle()) {
                this.invalidate();
            } else {
                ScreenInfo.setTitle(this.title);
            }
        }
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Unlike setTitle, a null label is always stored and the label is never passed to ScreenInfo.
     * While a label is set, the header shows it instead of the title.
     */
    public final void setLabel(String label) {
        if (label == null || !label.equals(this.label)) {
            this.label = label;
            if (ScreenInfo.drawsOwnTitle()) {
                this.invalidate();
            }

        }
    }

    private int updateHeaderHeight() {
        headerHeight = Math.max(headerHeight, GraphicsContext.getHeaderHeight(this.tiles));
        return headerHeight;
    }

    /**
     * Subclasses may override this to mark several items, and paint merges the selected items it
     * finds into one highlight span.
     */
    protected boolean isSelected(int index) {
        if (this.selectedIndex == index) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The order of steps matters. The header and scrollbar are drawn first, then the list area is
     * cleared and clipped. Next come the selection fill under the items, the items themselves, and
     * the selection outline on top. Items are drawn from the scroll index until one reaches the
     * bottom edge, and the clip cuts off the last one.
     */
    public void paint(GraphicsContext g) {
        int top = this.updateHeaderHeight();
        g.drawHeader(this.tiles, this.label == null ? this.title : this.label, top);
        g.drawScrollbar(this.getWidth() - Component.scrollbarWidth, top, Component.scrollbarWidth, this.getViewHeight() - top, this.scrollIndex, this.countVisibleItems(), this.getItemCount());
        int bottom = this.getViewHeight();
        int itemCount = this.getItemCount();
        int width = this.getWidth() - Component.scrollbarWidth;
        g.setColor((byte) 0);
        g.fillRect(0, top, width, bottom - top);
        g.setClip(0, top, width, bottom - top);
        if (Theme.listBackground != null) {
            g.drawImage(Theme.listBackground, width / 2, (bottom + top) / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        // Find the vertical span covered by the selected items.
        int selectionTop = -1;
        int selectionBottom = -1;
        int y = top;
        for (int index = this.scrollIndex; index < itemCount; index++) {
            int itemHeight = this.getItemHeight(index);
            if (this.isSelected(index)) {
                if (selectionTop == -1) {
                    selectionTop = y;
                }
                selectionBottom = y + itemHeight - 1;
            }
            if ((y += itemHeight) >= bottom) {
                break;
            }
        }

        if (selectionTop != -1 && Theme.roundedSelection) {
            // When the selection continues above the first visible item, the fill starts 10 pixels
            // higher. Its rounded top corners then lie above the clipped area and the highlight
            // stays open at the top.
            if (this.scrollIndex > 0 && this.isSelected(this.scrollIndex - 1)) {
                selectionTop -= 10;
            }
            g.setStrokeStyle(Graphics.SOLID);
            g.setColor((byte) 41);
            g.getGraphics().fillRoundRect(0, selectionTop, width - 1, selectionBottom - selectionTop, 4, 4);
        }

        y = top;
        for (int index = this.scrollIndex; index < itemCount; index++) {
            int itemHeight = this.getItemHeight(index);
            g.setStrokeStyle(Graphics.SOLID);
            this.paintItem(g, index, y, width - 2, y + itemHeight);
            if ((y += itemHeight) >= bottom) {
                break;
            }
        }

        if (selectionTop != -1) {
            g.setColor((byte) 13);
            if (Theme.roundedSelection) {
                g.getGraphics().drawRoundRect(0, selectionTop, width - 1, selectionBottom - selectionTop, 4, 4);
                return;
            }
            g.setStrokeStyle(Graphics.DOTTED);
            // The same case in the dotted style: the top edge is left out when the selection runs
            // on from above the view.
            if (this.scrollIndex <= 0 || !this.isSelected(this.scrollIndex - 1)) {
                g.drawLine(1, selectionTop, width - 2, selectionTop);
            }

            g.drawLine(0, selectionTop + 1, 0, selectionBottom - 1);
            g.drawLine(width - 1, selectionTop + 1, width - 1, selectionBottom - 1);
            g.drawLine(1, selectionBottom, width - 2, selectionBottom);
        }
    }

    protected abstract void paintItem(GraphicsContext g, int index, int y, int width, int bottom);

    /**
     * Defaults to the full screen height; the list area runs from the header height down to this
     * value.
     */
    protected int getViewHeight() {
        return ScreenInfo.getHeight();
    }

    public int getWidth() {
        return ScreenInfo.getWidth();
    }

    /**
     * Repeats the static initializer and resets the shared header height to -1, whereas
     * staticSuperCleaningRoutine sets it to 0.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("dh");
        headerHeight = -1;
    }

    public static void staticSuperCleaningRoutine() {
        headerHeight = 0;
    }

}

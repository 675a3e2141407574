/*
 * Builds and drives a multi-level pop-up option menu held as a tree of TreeNode2 items, where each
 * level is a circular doubly linked ring of siblings under a hidden root node. Callers add items
 * with addItem, then call open, which binds the menu to a BrowserView, saves that view's two
 * commands and installs the cancel command; close puts the saved commands back. refresh recomputes
 * which items of the current level are active for the menu's mode and moves the selection to the
 * first active one. paint draws each level from the outermost down to the one holding current and
 * stores each drawn row's bounds in its node, which handlePointer then hit-tests. onKey turns keys
 * and pointer results into moves between siblings, moves into or out of submenus, and command
 * dispatch to the BrowserContext or its view.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

import calrarel.CalraRel;

public final class OptionMenu {

    /**
     * Every item created by addItem, in creation order, excluding root; reset walks this list to
     * unlink the nodes.
     */
    private Vector nodes;
    /**
     * Supplies the colour table, fonts, dirty flags, cancel command and the command handlers that
     * chosen items are dispatched to.
     */
    private BrowserContext controller;
    /**
     * View bound by open and set back to null by close; close and refresh dereference it, so they
     * need a preceding open.
     */
    private BrowserView session;
    /**
     * The view's primary and secondary commands as they were at open, restored by close.
     */
    CodedCommand savedPrimary;
    CodedCommand savedSecondary;


    /**
     * Shortcut characters for mode -125: the key's position in this string picks the sibling, so
     * '0' selects the first item, '*' the eleventh and '#' the twelfth.
     */
    private static String DIGITS;
    /**
     * Chooses row numbering, glyph boxes, which activation rules refresh applies and how onKey
     * dispatches. Mode -125 draws unnumbered rows and dispatches by commandCode; other negative
     * modes go through handleModeCommand.
     */
    private byte mode;
    /**
     * 1 from open until close or reset, 0 otherwise; onKey and reset use it to decide whether a
     * close is needed.
     */
    byte state;
    /**
     * Hidden sentinel whose children form the top level. Its parent stays null, and the upward
     * walks in paint and handlePointer stop on reaching it, so it is never drawn.
     */
    private TreeNode2 root;
    /**
     * Selected item; its sibling ring is the level being navigated and its ancestors are the
     * parent levels drawn behind it.
     */
    private TreeNode2 current;
    /**
     * Set by refresh when no sibling of current is active; in that state onKey only accepts back
     * and cancel, and moveNext does nothing.
     */
    private boolean inactive;
    /**
     * Anchor that paint copies into menuX/menuY before each frame; -1 lets paintLevel pick the
     * position itself.
     */
    int savedX;
    int savedY;
    /**
     * Running drawing cursor: paintLevel reads it as the top-left corner of a level and leaves it
     * at the top-right of that level's selected row, which is where the next, deeper level opens.
     */
    private int menuX;
    private int menuY;
    /**
     * Lets the tip in onKey appear at most once per menu object.
     */
    private boolean showHint;
    /**
     * Lower bound on a level's width. The static value of 60 is replaced in paintLevel by the
     * measured width of a reference string on each level drawn.
     */
    public static int minWidth;

    static {
        // Same values that staticClinitSuperClone sets again after staticSuperCleaningRoutine has
        // cleared them.
        CalraRel.classLoaded("ao");
        DIGITS = "0123456789*#";
        minWidth = 60;
    }

    /**
     * Uses an initial item capacity of 40 and mode 0.
     */
    public OptionMenu(BrowserContext controller) {
        this(40, 0, controller);
    }

    /**
     * capacity only sizes the item Vector, which grows as needed. mode is narrowed to a byte, so
     * values outside -128..127 wrap. The label of root is never drawn, because paint starts from
     * root's children.
     */
    public OptionMenu(int capacity, int mode, BrowserContext controller) {
        this.nodes = null;
        this.session = null;
        this.savedPrimary = null;
        this.savedSecondary = null;
        this.mode = 0;
        this.root = null;
        this.current = null;
        this.inactive = false;
        this.savedX = -1;
        this.savedY = -1;
        this.menuX = -1;
        this.menuY = -1;
        this.showHint = true;
        this.nodes = new Vector(capacity);
        this.root = new TreeNode2();
        this.controller = controller;
        this.mode = (byte) mode;
        this.root.label = "root";
    }

    public final TreeNode2 addItem(String label, byte kind, TreeNode2 parent) {
        return this.addItem(label, 0, kind, parent);
    }

    /**
     * Appends the item at the end of its parent's ring. The loop walks from firstChild to the
     * tail, the node whose next is firstChild, and splices the item between the tail and
     * firstChild. Example: for a ring A→B→A, adding C finds tail B and sets B.next=C,
     * C.previous=B, C.next=A and A.previous=C. A null parent means the top level. Each call costs
     * time linear in the number of existing siblings, and duplicate labels are accepted.
     */
    public final TreeNode2 addItem(String label, int commandCode, byte kind, TreeNode2 parent) {
        TreeNode2 item;
        (item = new TreeNode2()).label = label;
        item.commandCode = commandCode;
        item.kind = kind;
        if (parent == null) {
            parent = this.root;
        }
        item.parent = parent;
        if (parent.firstChild != null) {
            TreeNode2 p = parent.firstChild;
            while (true) {
                // p.parent.firstChild is the same node as parent.firstChild, because every node in
                // the ring shares the same parent.
                if (p.next == p.parent.firstChild) {
                    p.next = item;
                    parent.firstChild.previous = item;
                    item.previous = p;
                    item.next = parent.firstChild;
                    break;
                }
                p = p.next;
            }
        } else {
            // A first child forms a one-node ring pointing at itself, so the do/while walks over
            // next used throughout this class still end.
            parent.firstChild = item;
            item.next = item;
            item.previous = item;
        }
        this.nodes.addElement(item);
        return item;
    }

    /**
     * Each frame draws every level from the top one down to the level holding current. Only the
     * last level drawn, the one holding current, gets the active colours.
     */
    public final void paint(FrameRenderer painter) {
        // Wipes the bounds of every node from earlier frames. hitTest and paintLevel treat x > -1
        // as 'drawn in this frame', so stale rows from a closed submenu would otherwise still
        // catch taps.
        this.clearBounds(this.root);
        this.menuX = this.savedX;
        this.menuY = this.savedY;

        Stack stack = new Stack();

        // Falls back to the first top-level item when nothing is selected yet.
        if (this.current == null) {
            this.current = this.root.firstChild;
        }

        TreeNode2 node = this.current;

        // Pushes current and then each ancestor below root, so the stack pops outermost first.
        // Example: for current C under B under top-level A, the pushes are C, B, A; paintLevel
        // then draws A's level with A highlighted, then B's level, then C's level as the active
        // one.
        do {
            stack.push(node);
            node = node.parent;
        } while (node != null && node != this.root);

        while (stack.size() != 0) {
            this.paintLevel(
                    (TreeNode2) stack.pop(),
                    painter,
                    stack.size() == 0);
        }
    }

    /**
     * Draws the whole sibling ring of item with item highlighted. The width is the widest row,
     * where a row's width is its label plus the number prefix (modes other than -125), plus the
     * glyph boxes (modes 0 and 1 when the kind has characters), plus 7 when the row has a submenu.
     * That width is floored at minWidth and padded by 10. The drawn rows' bounds are written into
     * their nodes for hit testing.
     */
    private final void paintLevel(TreeNode2 item, FrameRenderer painter, boolean activeLevel) {
        if (item == null) {
            return;
        }

        TreeNode2 sibling = item.parent.firstChild;
        Vector siblings = new Vector(8);

        int font = AppUtil.fontId(painter.getFont());
        int rowHeight = AppUtil.getFontHeight(font) + 2;
        // Placeholder index that is replaced when the walk reaches item, which is in its own
        // parent's ring.
        int selectedIndex = 99999;
        int width = 0;
        // Width of the widest one-digit prefix, reserved on every row that gets a number.
        int numberWidth = AppUtil.stringWidth(font, "9.");
        // Room for the two glyph boxes plus their gaps, measured with a reference string of two
        // characters.
        int glyphWidth = AppUtil.stringWidth(font, "\u56fd\u56fd") + 7;

        do {
            int itemWidth = AppUtil.stringWidth(font, sibling.label);

            if (this.mode != -125) {
                itemWidth += numberWidth;
            }

            if ((this.mode == 0 || this.mode == 1) && CharPickerCanvas.charsForCode(sibling.kind) != null) {
                itemWidth += glyphWidth;
            }

            if (sibling.firstChild != null) {
                itemWidth += 7;
            }

            if (width < itemWidth) {
                width = itemWidth;
            }

            if (sibling == item) {
                selectedIndex = siblings.size();
            }

            siblings.addElement(sibling);
        } while ((sibling = sibling.next) != item.parent.firstChild);

        // The measured width of this reference string becomes the floor for every level's width.
        minWidth = AppUtil.stringWidth(font, "\u7f2c\u7f2c\u7f2c ");
        if (width < minWidth) {
            width = minWidth;
        }

        // Padding around the text; rowHeight becomes font height + 3 from here on.
        width += 10;
        ++rowHeight;
        int count = siblings.size();
        int fullHeight = rowHeight * count;
        // viewportSize[0] serves as the available height here. fitRows is how many whole rows
        // would fit in it.
        boolean scrolling = fullHeight > BrowserContext.viewportSize[0];
        int fitRows = BrowserContext.viewportSize[0] / rowHeight;
        int shownRows = count;
        int menuHeight = fullHeight;

        // Too many rows: show one row less and mark the level as scrolling
        if (scrolling) {
            // One row's height is reserved for the two scroll arrows. Example: rowHeight 20,
            // viewport 100 and 8 items give fullHeight 160, which is over 100; fitRows is 5, so 4
            // rows are shown and menuHeight is 100.
            shownRows = fitRows - 1;
            menuHeight = (shownRows + 1) * rowHeight;
            // Tells hitTest that this level has arrow strips above and below its rows.
            item.parent.flags = 1;
        }

        // The first level sits on the bottom of the viewport. Deeper levels start at the selected
        // row of their parent but are pulled up to end 4 px above the bottom. Example: viewport
        // 100, menuY 70 and menuHeight 60 give 130 > 96, so menuY becomes 36.
        if (this.menuY == -1) {
            this.menuY = BrowserContext.viewportSize[0] - menuHeight;
        } else if (this.menuY + menuHeight > BrowserContext.viewportSize[0] - 4) {
            this.menuY = BrowserContext.viewportSize[0] - 4 - menuHeight;
        }

        if (this.menuX == -1) {
            this.menuX = 1;
        }

        // Clamps keep the level inside 0..maxX horizontally and below the top edge; the right-edge
        // clamp runs after the left one.
        if (this.menuX < 0) {
            this.menuX = 0;
        }

        if (this.menuX + width > BrowserContext.maxX) {
            this.menuX = BrowserContext.maxX - width;
        }

        if (this.menuY < 0) {
            this.menuY = 0;
        }

        // Compact palette copied from fixed slots of controller.colors; every colors[n] below
        // indexes this array, not the controller's. For example, colors[26] is
        // controller.colors[103] and colors[27..30] are controller.colors[179..182].
        int[] colors = new int[]{
                controller.colors[2],
                controller.colors[3],
                controller.colors[4],
                controller.colors[5],
                controller.colors[45],
                controller.colors[46],
                controller.colors[67],
                controller.colors[68],
                controller.colors[69],
                controller.colors[70],
                controller.colors[71],
                controller.colors[72],
                controller.colors[73],
                controller.colors[130],
                controller.colors[131],
                controller.colors[132],
                controller.colors[169],
                controller.colors[170],
                controller.colors[171],
                controller.colors[172],
                controller.colors[173],
                controller.colors[174],
                controller.colors[175],
                controller.colors[176],
                controller.colors[177],
                controller.colors[178],
                controller.colors[103],
                controller.colors[179],
                controller.colors[180],
                controller.colors[181],
                controller.colors[182]
        };

        // Parent levels use a second set of fill, inner-border and outer-border colours, so the
        // level that takes keys stands out.
        painter.graphics.setColor(activeLevel ? colors[0] : colors[4]);
        painter.graphics.fillRect(this.menuX, this.menuY, width, menuHeight);

        painter.graphics.setColor(activeLevel ? colors[1] : colors[11]);
        painter.graphics.drawRect(this.menuX + 1, this.menuY + 1, width - 2, menuHeight - 2);

        painter.graphics.setColor(activeLevel ? colors[2] : colors[12]);
        painter.graphics.drawRect(this.menuX, this.menuY, width, menuHeight);

        // Starts at the level's top, so the next level opens there if the selected row is not
        // drawn highlighted, for example because it is inactive.
        int selectedY = this.menuY;
        int firstRow = 0;
        if (scrolling) {
            // Draws an up-pointing arrow of four lines widening downwards, centred horizontally a
            // quarter row below the top.
            int arrowX = this.menuX + (width >> 1);
            int arrowY = this.menuY + (rowHeight >> 2);
            painter.setColor(activeLevel ? colors[7] : colors[8]);
            painter.graphics.drawLine(arrowX, arrowY, arrowX, arrowY);
            painter.graphics.drawLine(arrowX - 1, arrowY + 1, arrowX + 1, arrowY + 1);
            painter.graphics.drawLine(arrowX - 2, arrowY + 2, arrowX + 2, arrowY + 2);
            painter.graphics.drawLine(arrowX - 3, arrowY + 3, arrowX + 3, arrowY + 3);
            // Moves the rows down half a row to leave room for the top arrow; the other half row
            // holds the bottom arrow.
            this.menuY += rowHeight >> 1;
            // Scrolls so that a selection beyond the window becomes the last visible row. Example:
            // selectedIndex 6 with 4 shown rows gives firstRow 3, so rows 3 to 6 are drawn.
            // Without scrolling, firstRow stays 0 and all rows are drawn.
            firstRow = selectedIndex - (shownRows - 1) > 0 ? selectedIndex - (shownRows - 1) : 0;
        }

        // '1' + row offset, used as the shortcut number in front of the label
        int number = firstRow + 49;

        // Rows outside the window keep the -1 bounds from clearBounds, so hitTest skips them.
        for (int row = firstRow; row < shownRows + firstRow; ++row) {
            TreeNode2 entry;
            (entry = (TreeNode2) siblings.elementAt(row)).x = (short) this.menuX;
            entry.y = (short) this.menuY;
            entry.width = (short) width;
            entry.height = (short) rowHeight;
            boolean isSelected = row == selectedIndex;

            // The highlight bar is drawn only when the selected row is also active.
            if (isSelected && entry.active) {
                selectedY = this.menuY;
                painter.save();
                painter.drawBar(new int[]{colors[3], colors[27], colors[28], colors[29], colors[30]},
                        this.menuX + 2, this.menuY + 2, width - 3, rowHeight - 3, false);
                painter.restore();
            }

            // An inactive row takes the disabled colour even when selected; the selected colour
            // comes next, then the normal one.
            if (!entry.active) {
                painter.setColor(activeLevel ? colors[5] : colors[13]);
            } else if (isSelected) {
                painter.setColor(activeLevel ? colors[6] : colors[26]);
            } else {
                painter.setColor(activeLevel ? colors[7] : colors[8]);
            }

            String text;
            // Prefix built from a digit byte and a period; a row at index i gets the digit for i +
            // 1, so the first row reads "1.".
            if (this.mode != -125) {
                text = AppUtil.numbered(new String(new byte[]{(byte) number, 46}), entry.label);
            } else {
                text = entry.label;
            }

            painter.drawText(text, this.menuX + 4, this.menuY + 2, width - 3, rowHeight - 3, 1, 2, false);
            char[] glyphs;
            // Right-aligns one box per character returned by charsForCode, stepping charWidth + 3
            // pixels. The three box colours follow the same inactive, selected and normal priority
            // as the text.
            if ((this.mode == 0 || this.mode == 1) && (glyphs = CharPickerCanvas.charsForCode(entry.kind)) != null) {
                int charWidth = AppUtil.charWidth(font, '\u56fd');
                int boxHeight = rowHeight - 5;
                int boxX = this.menuX + width - (charWidth << 1) - 6;
                int boxY = this.menuY + 3;

                int[] boxColors = new int[3];
                if (!entry.active) {
                    boxColors[0] = colors[23];
                    boxColors[1] = colors[24];
                    boxColors[2] = colors[25];
                } else if (isSelected) {
                    boxColors[0] = colors[20];
                    boxColors[1] = colors[21];
                    boxColors[2] = colors[22];
                } else {
                    boxColors[0] = colors[17];
                    boxColors[1] = colors[18];
                    boxColors[2] = colors[19];
                }

                for (int i = 0; i < glyphs.length; ++i) {
                    painter.setColor(boxColors[0]);
                    painter.graphics.fillRect(boxX + 1, boxY + 1, charWidth - 2, boxHeight - 2);
                    painter.drawBox(boxX, boxY, charWidth, boxHeight, 0, false);
                    painter.setColor(boxColors[1]);
                    painter.graphics.drawLine(boxX + 1, boxY + 1, boxX + charWidth - 2, boxY + 1);
                    painter.setColor(boxColors[2]);
                    painter.drawText(new String(glyphs, i, 1), boxX, boxY, charWidth, boxHeight, 2, 2, false);
                    boxX += charWidth + 3;
                }
            }

            // Advances once per drawn row, so the numbers stay in step with the row index.
            ++number;
            // A right-pointing filled triangle near the right edge marks a row that has a submenu;
            // it turns the selected colour on the selected row.
            if (entry.firstChild != null) {
                int arrowX = this.menuX + width - 6 + 3;
                int arrowY = this.menuY + (rowHeight >> 1);
                painter.save();
                painter.setColor(isSelected ? colors[6] : (activeLevel ? colors[7] : colors[8]));
                painter.graphics.fillTriangle(arrowX, arrowY, arrowX - 4, arrowY - 4, arrowX - 4, arrowY + 4);
                painter.restore();
            }

            this.menuY += rowHeight;
        }

        // Down-pointing arrow, the mirror of the top one, drawn below the last visible row.
        if (scrolling) {
            int arrowX = this.menuX + (width >> 1);
            int arrowY = this.menuY + (rowHeight >> 2);
            painter.setColor(activeLevel ? colors[7] : colors[8]);
            painter.graphics.drawLine(arrowX, arrowY, arrowX, arrowY);
            painter.graphics.drawLine(arrowX - 1, arrowY - 1, arrowX + 1, arrowY - 1);
            painter.graphics.drawLine(arrowX - 2, arrowY - 2, arrowX + 2, arrowY - 2);
            painter.graphics.drawLine(arrowX - 3, arrowY - 3, arrowX + 3, arrowY - 3);
        }

        // The next (deeper) level opens beside the selected row
        this.menuY = selectedY;
        this.menuX += width - 2;
        siblings.removeAllElements();
    }

    /**
     * Hit-tests the levels innermost first, because deeper levels are painted last and lie on top.
     * A tap outside every level closes the menu. Scroll-arrow results become up and down keys, and
     * 1000 becomes key 8 with current already moved by hitTest. 1001 and 10001 leave the menu open
     * with no action.
     */
    public final void handlePointer(int x, int y) {
        if (this.current == null) {
            return;
        }

        Vector nodes = new Vector();
        TreeNode2 node = this.current;

        // Collects current and its ancestors below root, innermost first.
        do {
            nodes.addElement(node);
        } while ((node = node.parent) != null && node != this.root);

        int result = -1;

        // Drops the levels that report a miss until one returns a result of 0 or more.
        while (nodes.size() != 0 && (result = this.hitTest((TreeNode2) nodes.elementAt(0), x, y)) <= -1) {
            nodes.removeElementAt(0);
        }

        nodes.removeAllElements();
        if (result == -1) {
            this.close();
            return;
        }

        if (result == 998) {
            this.onKey(1);
        } else if (result == 999) {
            this.onKey(6);
        } else if (result == 1000) {
            this.onKey(8);
        }
    }

    // Returns -1 when missed, 998/999 for the scroll arrows, 1000 when an item was picked,
    // 1001 for an inactive item and 10001 when a deeper level is already open.
    private final int hitTest(TreeNode2 item, int x, int y) {
        // item is the selected node of the level under test; its parent's ring holds the rows.
        if (item == null) {
            return -1;
        }

        int result = -1;
        TreeNode2 first = item.parent.firstChild;
        TreeNode2 node = item.parent.firstChild;
        // Quick reject on the column: all rows of a level share x and width, and x >= 0 means the
        // level was drawn this frame.
        if (node.x >= 0 && (x < node.x || x > node.x + node.width)) {
            return -1;
        }

        boolean scrolling = item.parent.flags == 1;
        boolean firstRow = true;
        // Each arrow strip is taken as half the menu font's height, matching the half row reserved
        // in paintLevel.
        int arrowHeight = AppUtil.getFontHeight(this.controller.menuFont) >> 1;

        do {
            if (node.x > -1) {
                if (scrolling) {
                    // Only the first drawn row checks the strip above it; firstRow is cleared
                    // after that row. When the item's child level is drawn (x > -1), the arrows
                    // report 10001 instead of scrolling.
                    if (firstRow && y >= node.y - arrowHeight && y < node.y) {
                        if (item.firstChild == null || item.firstChild.x <= -1) {
                            return 998;
                        }

                        return 10001;
                    }

                    // The strip under a row counts only when the next node in the ring was not
                    // drawn, which marks the last visible row.
                    if (node.next.x < 0 && y >= node.y + node.height && y < node.y + node.height + arrowHeight) {
                        if (item.firstChild == null || item.firstChild.x <= -1) {
                            return 999;
                        }

                        return 10001;
                    }

                    firstRow = false;
                }

                // A hit on an active row moves current there and clears inactive before returning
                // 1000, so the key-8 handling in handlePointer activates the tapped row.
                if (AppUtil.contains(x, y, node.x, node.y, node.width, node.height)) {
                    if (node.active) {
                        result = 1000;
                        this.current = node;
                        this.inactive = false;
                        return result;
                    }

                    return 1001;
                }
            }
        } while ((node = node.next) != first);

        return result;
    }


    /**
     * Three paths: an inactive level accepts only back (2, 42) and cancel (-7); keys that
     * RotatableCanvas.isNumericKey accepts act as shortcuts; everything else is navigation. Key 8
     * also arrives from handlePointer. Apart from the early returns, each call ends with
     * controller.repaint.
     */
    public final void onKey(int keyIn) {
        // With nothing selected, an open menu closes on any key.
        if (current == null) {
            if (this.state == 1) {
                this.close();
            }

            return;
        }

        boolean repaintAll = true;
        byte kind;
        if (this.inactive) {
            if (keyIn == 2 || keyIn == 42) {
                // Leaving from the top level closes the menu, through enterOrLeave.
                this.enterOrLeave(-1);
                this.inactive = false;
            }

            if (-7 == keyIn) {
                this.close();
                this.inactive = false;
            }
        } else if (RotatableCanvas.isNumericKey(keyIn)) {
            // Outside mode -125, '*' goes up a level and '#' goes into the submenu; in mode -125
            // they are shortcuts 11 and 12 via DIGITS.
            if (this.mode != -125 && (keyIn == 35 || keyIn == 42)) {
                this.enterOrLeave(keyIn == 42 ? -1 : 1);
            } else {
                // Indexes the whole ring from firstChild in insertion order, not the scroll window
                // drawn on screen.
                Vector siblings = siblingsOf(this.current);

                int index;
                if (this.mode == -125) {
                    index = DIGITS.indexOf(keyIn);
                } else {
                    // Keys '1' to '9' map to indexes 0 to 8, so '3' picks the third sibling; '0'
                    // gives -1 and is ignored.
                    index = "123456789".indexOf(keyIn);
                }

                // These early returns skip the repaint at the end.
                if (index == -1 || index >= siblings.size()) {
                    return;
                }

                TreeNode2 chosen = (TreeNode2) siblings.elementAt(index);
                if (!chosen.active) {
                    return;
                }

                this.current = chosen;
                if (this.mode == -125) {
                    // Closing first restores the view's saved commands and detaches the menu
                    // before the command runs.
                    this.close();
                    this.controller.getView().chooseCommand(this.current.commandCode);
                } else {
                    // A leaf closes the menu and dispatches its kind unless the kind is -128,
                    // which only closes. Modes of 0 and above use handleCommand; negative modes
                    // pass the mode to handleModeCommand. A row with children opens its submenu
                    // instead.
                    kind = this.current.kind;
                    if (this.current.firstChild == null) {
                        this.close();
                        if (kind != -128) {
                            if (this.mode >= 0) {
                                this.controller.handleCommand(kind);
                            } else {
                                this.controller.handleModeCommand(this.mode, kind, null);
                            }
                        }
                    } else {
                        this.enterOrLeave(1);
                    }
                }

                siblings.removeAllElements();
            }
        } else {
            switch (keyIn) {
                case -7:
                    this.close();
                    break;
                case -6:
                case 8:
                case 53:
                    // Activates the selection. Mode -125 calls activateCommand here, while the
                    // digit shortcut above calls chooseCommand.
                    if (current != null && this.current.active) {
                        if (this.mode == -125) {
                            this.close();
                            this.controller.getView().activateCommand(this.current.commandCode);
                            break;
                        }

                        kind = this.current.kind;
                        if (this.current.firstChild == null) {
                            this.close();
                            if (kind != -128) {
                                if (this.mode >= 0) {
                                    this.controller.handleCommand(kind);
                                } else {
                                    this.controller.handleModeCommand(this.mode, kind, null);
                                }

                                // The first time one of these commands is used, show its tip once
                                if (this.mode == 0 && this.showHint) {
                                    // Positions in this array match the entries of
                                    // WebClient.hintLabels. Example: kind 23 is found at idx 4, so
                                    // hintLabels[4] is shown. Only leaf commands in mode 0 reach
                                    // here, and after one tip showHint stays false, so later
                                    // listed kinds show nothing.
                                    int[] hintKinds = new int[]{1, 11, 12, 14, 23, 21, 4, 28, 13};

                                    boolean found = false;
                                    int idx = -1;
                                    for (int i = 0; i < hintKinds.length; ++i) {
                                        if (kind == hintKinds[i]) {
                                            found = true;
                                            idx = i;
                                            break;
                                        }
                                    }

                                    if (found) {
                                        this.controller.showTip(WebClient.hintLabels[idx]);
                                        this.showHint = false;
                                    }
                                }
                            }
                            break;
                        }

                        this.enterOrLeave(1);
                    }
                    break;
                // Moves to the previous active sibling. Only the 16 bit set by moveNext is raised,
                // not the full 30.
                case 1:
                case 50:
                    this.moveNext(-1);
                    repaintAll = false;
                    break;
                // Goes up one level, or closes at the top level.
                case 2:
                case 52:
                    this.enterOrLeave(-1);
                    break;
                // Goes into the submenu, or re-selects the first active sibling when the row is a
                // leaf; enterOrLeave raises only bit 16.
                case 5:
                case 54:
                    this.enterOrLeave(1);
                    repaintAll = false;
                    break;
                case 6:
                case 56:
                    this.moveNext(1);
                    repaintAll = false;
                    break;
                default:
                    break;
            }
        }

        // 30 includes the 16 bit that the movement helpers set on their own, plus further bits for
        // a fuller redraw.
        if (repaintAll) {
            controller.dirtyFlags |= 30;
        }

        controller.repaint();

    }

    /**
     * Accepts only 1 (deeper) and -1 (up); any other value, or a null current, does nothing.
     */
    private void enterOrLeave(int direction) {
        if ((direction == -1 || direction == 1) && this.current != null) {
            // refresh runs even without children, so on a leaf it just moves the selection to the
            // first active sibling. When entering, it computes the new level's active flags before
            // anything is drawn.
            if (direction == 1) {
                if (this.current.firstChild != null) {
                    this.current = this.current.firstChild;
                }

                this.refresh();
                controller.dirtyFlags |= 16;
            } else if (direction == -1 && this.current.parent != null) {
                if (this.current.parent != this.root) {
                    this.current = this.current.parent;
                } else {
                    this.close();
                    controller.dirtyFlags |= 30;
                }
            }

        }
    }

    /**
     * Steps around the ring in the given direction, wrapping through the circular links, until it
     * lands on an active node. The inactive guard matters: when refresh found no active sibling,
     * this loop would never end.
     */
    private void moveNext(int i) {
        if (this.inactive) {
            return;
        }

        if (i == -1 || i == 1) {
            if (this.current != null) {
                do {
                    if (i == 1) {
                        this.current = this.current.next;
                    } else if (i == -1) {
                        this.current = this.current.previous;
                    }
                } while (this.current.active == false);

                controller.dirtyFlags |= 16;
                return;
            }
        }

    }


    /**
     * Needs a bound session from open. The view's menu field is cleared only if it still points at
     * this menu.
     */
    public final void close() {
        this.state = 0;
        this.session.setRange(this.savedPrimary, this.savedSecondary);
        if (this.session.menu == this) {
            this.session.menu = null;
        }

        this.session = null;
    }

    /**
     * Selects the first top-level item and keeps the primary command while the secondary becomes
     * the controller's cancel command. refresh then reads current's parent, so at least one
     * top-level item must exist.
     */
    public final void open(BrowserView session) {
        this.session = session;
        this.current = this.root.firstChild;
        this.savedPrimary = session.getPrimaryCommand();
        this.savedSecondary = session.getSecondaryCommand();
        session.setRange(this.savedPrimary, this.controller.cancelCommand);
        this.state = 1;
        this.refresh();
    }

    // Clears the laid-out bounds of the given item, its children and its following siblings
    private final void clearBounds(TreeNode2 item) {
        if (item == null) {
            return;
        }

        // Recurses into children and then into the next sibling until the ring returns to
        // firstChild. Recursion depth grows with both level depth and ring length. Called on root,
        // whose next is null, so root's own bounds are reset as well.
        if (item.firstChild != null) {
            this.clearBounds(item.firstChild);
        }

        if (item.next != null && item.next != item.parent.firstChild) {
            this.clearBounds(item.next);
        }

        // -1 is the 'not drawn' marker that hitTest and the last-row check rely on.
        item.y = -1;
        item.height = -1;
        item.width = -1;
        item.x = -1;
    }

    /**
     * Unlinks every created node (label, next, firstChild and parent) and empties the list and
     * root, so later addItem calls build a fresh tree; previous links are left as they were.
     */
    public final void reset() {
        if (this.state == 1) {
            this.close();
        }

        for (int i = 0; i < nodes.size(); ++i) {
            TreeNode2 node;
            (node = (TreeNode2) this.nodes.elementAt(i)).label = null;
            node.next = null;
            node.firstChild = null;
            node.parent = null;
        }

        this.nodes.removeAllElements();
        this.root.firstChild = null;
        this.state = 0;
    }

    /**
     * Collects the whole ring from the parent's firstChild, so the order is insertion order
     * whichever sibling is passed; the node must have a parent.
     */
    private static Vector siblingsOf(TreeNode2 node) {
        Vector siblings = new Vector(10);

        TreeNode2 child = node.parent.firstChild;
        do {
            siblings.addElement(child);
        } while ((child = child.next) != node.parent.firstChild);

        return siblings;
    }

    /**
     * For each sibling of current, sets active to true and then clears it for the mode- and
     * kind-specific conditions below; modes without a case keep their earlier flags. It then moves
     * current to the first active sibling. page comes from the bound session and may be null,
     * which most cases check.
     */
    private final void refresh() {
        Vector siblings = siblingsOf(this.current);

        final ListModel page = this.session.getPageModel();

        for (int i = 0; i < siblings.size(); ++i) {
            TreeNode2 node = (TreeNode2) siblings.elementAt(i);
            switch (this.mode) {
                case -126:
                    node.active = true;
                    switch (node.kind) {
                        case 1:
                        case 3:
                        case 5:
                            // Kinds 1, 3 and 5 need non-empty controller.inputText.
                            if (this.controller.inputText.length() <= 0) {
                                node.active = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case -125:
                    node.active = true;
                    switch (node.commandCode) {
                        case -1021:
                        case -1020:
                        case -1013:
                        case -1012:
                        case -1011:
                        case -1009:
                        case -1006:
                        case -1005:
                        case -1003:
                        case -1002:
                        case -1001:
                            // These command codes are disabled while the session has pending work,
                            // is asking, its page model is active or its editor is open.
                            if (this.session.pendingCount > 0 || this.session.isAsking() || page.isActive() || this.session.editorOpen == 1) {
                                node.active = false;
                            }
                            break;
                        case -1008:
                            // -1008 also needs a network, on top of the same busy checks.
                            if (!BrowserContext.hasNetwork()) {
                                node.active = false;
                            }
                            if (this.session.pendingCount > 0 || this.session.isAsking() || page.isActive() || this.session.editorOpen == 1) {
                                node.active = false;
                            }
                            break;
                        case -1007:
                        case -1004:
                            // Window-switching codes need more than one window.
                            if (this.controller.windows.size() <= 1) {
                                node.active = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case -122: {
                    node.active = true;
                    // State taken from the current view's Sim source. -2 disables every kind
                    // checked here; 10 is also off in states 1 and 3; 11 and 12 are also off in -1
                    // and 0.
                    byte simState = ((Sim) this.controller.currentView.source).getState();
                    switch (node.kind) {
                        case 1:
                        case 3:
                        case 13:
                            if (simState == -2) {
                                node.active = false;
                            }
                            break;
                        case 10:
                            if (simState == -2 || simState == 1 || simState == 3) {
                                node.active = false;
                            }
                            break;
                        case 11:
                            if (simState == -2 || simState == -1 || simState == 0) {
                                node.active = false;
                            }
                            break;
                        case 12:
                            if (simState == -2 || simState == -1 || simState == 0) {
                                node.active = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case -121:
                    node.active = true;
                    switch (node.kind) {
                        case 0:
                        case 102:
                            // Kinds 0 and 102 need the Status source to be ready, and kind 3 needs
                            // it done.
                            if (!((Status) this.controller.getView().source).isReady()) {
                                node.active = false;
                            }
                            break;
                        case 3:
                            if (!((Status) this.controller.getView().source).isDone()) {
                                node.active = false;
                            }
                            break;
                        case 103: {
                            // Kind 103 resolves the selected row through entryIndex to its
                            // ListItem and is disabled when that item's name is special.
                            ListModel activeSelection = this.controller.getView().getPageModel();
                            short index = activeSelection.selected;
                            short itemIndex = activeSelection.entryIndex[index];
                            if (AppUtil.isSpecial(((ListItem) activeSelection.entries.elementAt(itemIndex)).name)) {
                                node.active = false;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case -120: {
                    node.active = true;
                    // -1 when there is no page, which the later checks use as 'no selection'.
                    short selIndex = page == null ? (short) -1 : page.selected;
                    BookmarkManager bookmarks = null;
                    TreeNode2 bookmark = null;
                    ListItem selected;

                    // A bookmark is resolved only when the page handler is a BookmarkManager with
                    // a selected item.
                    if (page != null && page.handler instanceof BookmarkManager && (selected = (bookmarks = (BookmarkManager) page.handler).getSelectedItem()) != null) {
                        bookmark = bookmarks.getBookmarkById(selected.nodeId);
                    }

                    switch (node.kind) {
                        case 2:
                        case 13:
                            // && binds tighter than ||: the row is disabled unless the selection
                            // can move up past the list's first row. Example: a bookmark in a
                            // folder (parentId other than -1) at selIndex 1 is disabled, while a
                            // top-level one at selIndex 1 stays active.
                            if (page == null || page.itemCount <= 1 || bookmark == null || bookmark.parentId == -1 && selIndex <= 0 || bookmark.parentId != -1 && selIndex <= 1) {
                                node.active = false;
                            }
                            break;
                        case 3:
                        case 14:
                            // Disabled when the selection is already on the last row or there is
                            // none. Example: itemCount 5 with selIndex 4 is disabled.
                            if (page == null || page.itemCount <= 1 || selIndex >= page.itemCount - 1 || selIndex < 0) {
                                node.active = false;
                            }
                            break;
                        case 4:
                            if (bookmarks == null || bookmarks.bookmarks.size() < 1) {
                                node.active = false;
                            }
                            break;
                        case 6:
                            // selIndex -1 is checked first, which also covers a null page, because
                            // selIndex is -1 then.
                            if (selIndex == -1 || page.itemCodes[selIndex] != -120 || bookmark == null || AppUtil.hasFlag(bookmark.flags, 1)) {
                                node.active = false;
                            }
                            break;
                        case 7:
                            // Needs a history entry in direction -1 and an idle session.
                            if (this.session.isBusy() || this.session.historyIndex(-1) == -1) {
                                node.active = false;
                            }
                            break;
                        case 11:
                        case 12:
                        case 15:
                            if (page == null || page.itemCount <= 0 || bookmark == null) {
                                node.active = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 0:
                    node.active = true;

                    switch (node.kind) {
                        case -104:
                            // Kind -104 follows session.canOpen.
                            if (!this.session.canOpen()) {
                                node.active = false;
                            }
                            break;
                        case 8:
                            if (BrowserContext.recent.size() < 1) {
                                node.active = false;
                            }
                            break;
                        case 11:
                            // Forward (11) uses historyIndex(1) and back (12) uses
                            // historyIndex(-1); both are off while the session is busy.
                            if (this.session.isBusy() || this.session.historyIndex(1) == -1) {
                                node.active = false;
                            }
                            break;
                        case 12:
                            if (this.session.isBusy() || this.session.historyIndex(-1) == -1) {
                                node.active = false;
                            }
                            break;
                        case 14:
                            // Reload needs an idle session and a page with a reloadUrl.
                            if (this.session.isBusy() || page == null || page.reloadUrl == null) {
                                node.active = false;
                            }
                            break;
                        case 21:
                        case 22:
                        case 24:
                        case 25:
                            if (this.controller.windows.size() <= 1) {
                                node.active = false;
                            }
                            break;
                        case 28: {
                            // Kind 28 needs the first argument returned by argsOf(page) to be a
                            // String that Validator accepts.
                            Object[] args = BrowserView.argsOf(page);
                            String text = args != null && args[0] instanceof String ? (String) args[0] : null;
                            if (text == null || !Validator.isValid(text)) {
                                node.active = false;
                            }
                            break;
                        }
                        case 36:
                            this.updateSelectable(page, node);
                            break;
                        case 47:
                            // Kind 47 needs a selected item that is a link or an image.
                            if (page != null && page.selected != -1) {
                                byte type = page.itemCodes[page.selected];
                                byte subtype = page.itemTypes[page.selected];
                                if (!AppUtil.isLinkItem(type, subtype) && !AppUtil.isImageItem(type, subtype)) {
                                    node.active = false;
                                }
                            } else {
                                node.active = false;
                            }
                            break;
                        case 48:
                            // Kind 48 needs a selection and a URL that does not start with "ext:".
                            if (page == null || page.url == null || page.selected == -1 || page.url.startsWith("ext:")) {
                                node.active = false;
                            }
                            break;
                        // Radio-style options: each one is disabled when its setting is already in
                        // force, so 56, 57 and 58 map to layoutMode 2, 1 and 0. 65 to 68 do the
                        // same for keyMode 0 to 3, and 72 and 73 for touchMode 0 and 1.
                        case 56:
                            if (Config.layoutMode == 2) {
                                node.active = false;
                            }
                            break;
                        case 57:
                            if (Config.layoutMode == 1) {
                                node.active = false;
                            }
                            break;
                        case 58:
                            if (Config.layoutMode == 0) {
                                node.active = false;
                            }
                            break;
                        case 61:
                            // Kind 61 needs hints enabled and a selected link.
                            if (Config.hintMode == 0 || page == null || page.selected == -1) {
                                node.active = false;
                                break;
                            }
                            if (!AppUtil.isLinkItem(
                                    page.itemCodes[page.selected],
                                    page.itemTypes[page.selected]
                            )) {
                                node.active = false;
                            }
                            break;
                        case 63: {
                            // Kind 63 needs a URL that contains neither "ext:" nor "command/".
                            String url = page == null ? null : page.url;
                            if (url == null || url.indexOf("ext:") != -1 || url.indexOf("command/") != -1) {
                                node.active = false;
                            }
                            break;
                        }
                        case 65:
                            if (Config.keyMode == 0) {
                                node.active = false;
                            }
                            break;
                        case 66:
                            if (Config.keyMode == 1) {
                                node.active = false;
                            }
                            break;
                        case 67:
                            if (Config.keyMode == 2) {
                                node.active = false;
                            }
                            break;
                        case 68:
                            if (Config.keyMode == 3) {
                                node.active = false;
                            }
                            break;
                        case 72:
                            if (Config.touchMode == 0) {
                                node.active = false;
                            }
                            break;
                        case 73:
                            if (Config.touchMode == 1) {
                                node.active = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    node.active = true;

                    switch (node.kind) {
                        case 10:
                        case 11:
                        case 12: {
                            // Same Sim rules as mode -122 apart from the -2 state check.
                            byte simState = ((Sim) this.controller.currentView.source).getState();
                            if (node.kind == 10 && (simState == 1 || simState == 3)) {
                                node.active = false;
                            }
                            if ((node.kind == 11 || node.kind == 12) && (simState == -1 || simState == 0)) {
                                node.active = false;
                            }
                            break;
                        }
                        case 21:
                        case 22:
                        case 24:
                        case 25:
                            if (this.controller.windows.size() <= 1) {
                                node.active = false;
                            }
                            break;
                        case 28:
                            // A selected item with code -124 keeps kind 28 active; otherwise the
                            // same text validation as in mode 0 applies.
                            if (page == null || page.selected < 0 || page.itemCodes[page.selected] != -124) {
                                String text = null;
                                Object[] args;
                                if ((args = BrowserView.argsOf(page)) != null && args[0] instanceof String) {
                                    text = (String) args[0];
                                }

                                if (text == null || !Validator.isValid(text)) {
                                    node.active = false;
                                }
                            }
                            break;
                        case 36:
                            this.updateSelectable(page, node);
                            break;
                        case 61:
                            if (Config.hintMode == 0) {
                                node.active = false;
                            }
                            break;
                        case 63:
                            // Kind 63 is disabled while the session is asking, and otherwise
                            // follows the same URL rule as in mode 0.
                            if (this.session.isAsking()) {
                                node.active = false;
                                break;
                            }

                            if (page.url == null || page.url.indexOf("ext:") != -1 || page.url.indexOf("command/") != -1) {
                                node.active = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        // Select the first usable item; the level is inactive when there is none
        boolean found = false;

        // Moves current even when it was already active, so each refresh puts the selection back
        // on the first usable item.
        for (int i = 0; i < siblings.size(); ++i) {
            if (((TreeNode2) siblings.elementAt(i)).active) {
                this.current = (TreeNode2) siblings.elementAt(i);
                found = true;
                break;
            }
        }

        this.inactive = !found;
        siblings.removeAllElements();

    }

    /**
     * Disabled without a page or a selection, or when the selected item is not a link. On
     * multi-select pages it is also disabled when hints are off, the sentinel is -9, the session
     * is asking, or the item's length does not exceed viewLimit minus PageWriter.margin.
     */
    private final void updateSelectable(ListModel page, TreeNode2 node) {
        short index;
        if (page != null && (index = page.selected) != -1) {
            byte type = page.itemCodes[index];
            byte subtype = page.itemTypes[index];
            short length = page.lengths[index];
            if (!AppUtil.isLinkItem(type, subtype) || page.multiSelect != 0 && (Config.hintMode == 0 || page.sentinel == -9 || this.session.isAsking() || length <= BrowserContext.viewLimit - PageWriter.margin)) {
                node.active = false;
            }

        } else {
            node.active = false;
        }
    }


    /**
     * Restores the static values that staticSuperCleaningRoutine cleared, matching the static
     * initializer.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ao");
        DIGITS = "0123456789*#";
        minWidth = 60;
    }


    /**
     * With DIGITS null, mode -125 digit shortcuts fail until staticClinitSuperClone runs again;
     * minWidth 0 has no lasting effect because paintLevel reassigns it.
     */
    public static void staticSuperCleaningRoutine() {
        DIGITS = null;
        minWidth = 0;
    }
}

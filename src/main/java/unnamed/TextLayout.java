package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import calrarel.CalraRel;

public final class TextLayout {
    public Vector lines = new Vector();
    public int maxWidth;

    static {
        CalraRel.classLoaded("dl");
    }

    public final TextLine getLine(int index) {
        return (TextLine) this.lines.elementAt(index);
    }

    public final int getLineHeight(int index) {
        if (this.lines.size() > index && index >= 0) {
            return this.getLine(index).lineHeight;
        }

        return -1;
    }

    private void addSegment(Font[] fonts, String text, byte color, byte fontIndex, int lineHeight, boolean breakAfter, char breakChar) {
        TextRun run = new TextRun(text, color, fontIndex);
        if (this.lines.isEmpty()) {
            this.lines.addElement(new TextLine());
        }

        TextLine line;
        (line = (TextLine) this.lines.lastElement()).addItem(run, fonts);
        line.lineHeight = lineHeight;
        if (breakAfter) {
            line.lineBreak = breakChar;
            (line = new TextLine()).lineHeight = lineHeight;
            this.lines.addElement(line);
        }
    }

    public final void newLine(int lineHeight) {
        if (this.lines.size() != 0) {
            ((TextLine) this.lines.lastElement()).lineBreak = '\n';
        }
        TextLine line;
        (line = new TextLine()).lineHeight = lineHeight;
        this.lines.addElement(line);
    }

    public final TextRun addImage(Font[] fonts, ImageRegion image, int width, int height, int lineHeight) {
        if (this.lines.isEmpty()) {
            this.lines.addElement(new TextLine());
        }

        TextLine line;
        (line = (TextLine) this.lines.lastElement()).lineHeight = lineHeight;
        if (line.getWidth() + width > this.maxWidth) {
            this.newLine(lineHeight);
            line = (TextLine) this.lines.lastElement();
        }
        TextRun run = new TextRun(image, null, width, height);
        line.addItem(run, fonts);
        return run;
    }

    // Word-wraps the text into lines, optionally replacing emoji sequences with images.
    private void layoutText(Font[] fonts, String text, byte color, byte fontIndex, int lineHeight, boolean emoji) {
        String normalized = StringUtil.normalize(text);
        Font font = fonts[fontIndex];
        int remaining = this.maxWidth;
        if (!this.lines.isEmpty()) {
            remaining -= ((TextLine) this.lines.lastElement()).getWidth();
        }
        int emojiBudget = 100;
        int segmentStart = 0;
        int breakPos = 0;
        int wordWidth = 0;
        int length = normalized.length();
        EmojiTable emojiTable = EmojiTable.instance;

        for (int i = 0; i < length; i++) {
            char c = normalized.charAt(i);
            if ('\n' == c) {
                this.addSegment(fonts, normalized.substring(segmentStart, i), color, fontIndex, lineHeight, true, '\n');
                segmentStart = i + 1;
                remaining = this.maxWidth;
                breakPos = segmentStart;
                wordWidth = 0;
            } else {
                int emojiIndex = emoji ? emojiTable.findAt(normalized, i) : -1;
                if (-1 != emojiIndex) {
                    if (segmentStart < i) {
                        this.addSegment(fonts, normalized.substring(segmentStart, i), color, fontIndex, lineHeight, remaining <= 0, '\u0000');
                        if (remaining <= 0) {
                            remaining = this.maxWidth;
                        }
                    }

                    TextRun run = emojiTable.getRun(emojiIndex);
                    if ((remaining -= run.width) <= 0) {
                        this.lines.addElement(new TextLine());
                    }

                    if (this.lines.isEmpty()) {
                        this.lines.addElement(new TextLine());
                    }
                    TextLine line;
                    (line = (TextLine) this.lines.lastElement()).lineHeight = lineHeight;
                    line.addItem(run, fonts);
                    if (remaining <= 0) {
                        remaining = this.maxWidth - run.width;
                    }

                    breakPos = segmentStart = (i += run.text.length() - 1) + 1;
                    wordWidth = 0;
                    if (--emojiBudget == 0) {
                        emoji = false;
                    }
                } else {
                    int charWidth = font.charWidth(c);
                    wordWidth += charWidth;
                    remaining -= charWidth;
                    if (' ' == c) {
                        breakPos = i + 1;
                        wordWidth = 0;
                    } else if (remaining < 0) {
                        if (breakPos > segmentStart) {
                            this.addSegment(fonts, normalized.substring(segmentStart, breakPos), color, fontIndex, lineHeight, true, '\u0000');
                            segmentStart = breakPos;
                            remaining = this.maxWidth - wordWidth;
                            wordWidth = 0;
                        } else {
                            this.addSegment(fonts, normalized.substring(segmentStart, i), color, fontIndex, lineHeight, true, '\u0000');
                            segmentStart = i;
                            remaining = this.maxWidth - charWidth;
                            breakPos = i;
                            wordWidth = 0;
                        }
                    }
                }
            }
        }

        String rest = normalized.substring(segmentStart);
        if (0 < rest.length()) {
            this.addSegment(fonts, rest, color, fontIndex, lineHeight, false, ' ');
        }

    }

    public final int getTotalHeight() {
        int total = 0;
        int size = this.lines.size();

        for (int i = 0; i < size; i++) {
            total += this.getLine(i).contentHeight;
        }

        return total;
    }

    public final void appendText(Font[] fonts, String text, byte color, byte fontIndex, int lineHeight) {
        this.layoutText(fonts, text, color, fontIndex, lineHeight, false);
    }

    public final void appendWithEmoji(Font[] fonts, String text, byte color, byte fontIndex, int lineHeight) {
        if (FeatureFlags.isEnabled(141) && EmojiTable.isAvailable()) {
            this.layoutText(fonts, text, color, fontIndex, lineHeight, true);
        } else {
            this.layoutText(fonts, text, color, fontIndex, lineHeight, false);
        }
    }

    public final void paint(Font[] fonts, GraphicsContext g, int x, int y, int width, int height, int scrollOffset) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipHeight = g.getClipHeight();
        int clipWidth = g.getClipWidth();
        g.clipRect(x, y, width, height);
        int size = this.lines.size();

        // Skip the lines scrolled out above the top.
        int index = 0;
        for (; scrollOffset > 0 && index < size; scrollOffset -= this.getLine(index).contentHeight, index++) {
        }

        int lineY = y;
        if (scrollOffset != 0) {
            index--;
            lineY = y - (scrollOffset + this.getLine(index).contentHeight);
            height += y - lineY;    // the part above the top takes none of the height
        }

        int lineContentHeight;
        for (; height > 0 && index < size; height -= lineContentHeight, index++) {
            TextLine line;
            lineContentHeight = (line = this.getLine(index)).contentHeight;
            line.paint(fonts, x, lineY, g);
            lineY += lineContentHeight;
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("dl");
    }

    public static void staticSuperCleaningRoutine() {
    }

}

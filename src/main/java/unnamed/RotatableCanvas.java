/*
 * Provides a Canvas base that can draw its content rotated and turns raw key and pointer events
 * into calls to overridable hooks. When rotated is set, paint() renders through one shared
 * FrameRenderer into an offscreen image with width and height swapped, then draws it onto the
 * screen with a Sprite transform; otherwise it renders directly. keyPressed, keyReleased and
 * keyRepeated hand events to CalraRel. The __key methods map device codes through mapKeyCode into
 * the onKey hooks and use a Timer for held keys on some platforms. Pointer coordinates pass
 * through rotatePoint before reaching the onPointer hooks.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public class RotatableCanvas extends Canvas implements PublicKeys
{

    protected boolean rotated;

    /**
     * Sprite transform used when rotated: 5 (Sprite.TRANS_ROT90) when Config.orientation is 0,
     * otherwise 6 (Sprite.TRANS_ROT270). rotatePoint treats 5 as one direction and any other value
     * as the other.
     */
    protected int rotation;

    /**
     * Together with bufferedWidth, the unrotated canvas size the offscreen image was built for;
     * paint() discards the image when either changes.
     */
    private int bufferedHeight;

    private int bufferedWidth;

    /**
     * markDirty sets bits 1 to 4 here, and repaintIfDirty repaints while any bit is set.
     */
    public int dirtyFlags;

    /**
     * 1 is the normal state. 2 means a new press came while a key was still down, and no hold
     * timer is scheduled until the release brings it back to 1. 3 means a real repeat event
     * arrived.
     */
    private byte keyState;

    /**
     * 0 when no key is held, 1 after a press, 2 after a repeat event.
     */
    private byte keyPhase;

    /**
     * Raw code of the last press, replayed by dispatchLastKey; it is static and so shared by all
     * canvases.
     */
    private static int lastKeyCode;

    /**
     * At most one hold timer is pending, because each new schedule goes through cancelRepeatTimer
     * first.
     */
    private static Timer repeatTimer;

    /**
     * One FrameRenderer reused by every paint of every instance; bindRenderer points it at the
     * current Graphics.
     */
    private static FrameRenderer renderer;

    /**
     * Shared offscreen buffer for rotated drawing; while rotated, getWidth and getHeight report
     * its size.
     */
    private static Image offscreenImage;

    private int computeRotation()
    {
        rotation = Config.orientation != 0 ? 6 : 5;
        return rotation;
    }

    private static void cancelRepeatTimer()
    {
        if (repeatTimer != null)
        {
            repeatTimer.cancel();
            repeatTimer = null;
        }
    }

    public void keyPressed(int keyCode)
    {
        CalraRel.globalKeyPressed(this, keyCode);
    }

    // Called by the hold timer on devices without key repeat events.
    public final void dispatchLastKey()
    {
        // Maps lastKeyCode when the timer fires and reports it to
        // WebClient.controller.onKeyRepeated, not to this canvas's onKeyRepeated hook.
        WebClient.controller.onKeyRepeated(mapKeyCode(lastKeyCode));
    }

    public void keyReleased(int keyCode)
    {
        CalraRel.globalKeyReleased(this, keyCode);
    }

    public void keyRepeated(int keyCode)
    {
        CalraRel.globalKeyRepeated(this, keyCode);
    }

    protected void onKeyPressed(int keyCode) {}

    protected void onKeyReleased(int keyCode) {}

    protected void onKeyRepeated(int keyCode) {}

    public int getWidth()
    {
        // Reports the swapped size: the buffer's width once it exists, otherwise the canvas
        // height. On a 240x320 screen this gives 320.
        if (rotated)
        {
            if (offscreenImage == null)
            {
                return super.getHeight();
            }
            return offscreenImage.getWidth();
        }
        return super.getWidth();
    }

    public int getHeight()
    {
        if (rotated)
        {
            if (offscreenImage == null)
            {
                return super.getWidth();
            }
            return offscreenImage.getHeight();
        }
        return super.getHeight();
    }

    public static void invalidateBuffer()
    {
        offscreenImage = null;
    }

    private static void bindRenderer(Graphics graphics)
    {
        if (renderer == null)
        {
            renderer = new FrameRenderer(graphics);
        }
        else
        {
            renderer.setGraphics(graphics);
        }
    }

    protected void paint(Graphics graphics)
    {
        if (rotated)
        {
            // Re-reads Config.orientation on each rotated paint, so a change applies from the next
            // paint.
            computeRotation();
            // A screen size change discards the buffer, so it is rebuilt with the new swapped
            // size.
            if ((offscreenImage != null) && ((bufferedHeight != super.getHeight()) || (bufferedWidth != super.getWidth())))
            {
                offscreenImage = null;
            }
            if (offscreenImage == null)
            {
                try
                {
                    // The buffer is as wide as the canvas is tall and as tall as the canvas is
                    // wide, and a negative size falls back to the clip size. If createImage fails,
                    // the buffer stays null, and the null access below turns rotation off.
                    int bufferWidth = bufferedHeight = super.getHeight();
                    int canvasWidth = bufferedWidth = super.getWidth();
                    int bufferHeight = canvasWidth;
                    if (canvasWidth < 0)
                    {
                        bufferHeight = graphics.getClipHeight();
                    }
                    if (bufferWidth < 0)
                    {
                        bufferWidth = graphics.getClipWidth();
                    }
                    offscreenImage = Image.createImage(bufferWidth, bufferHeight);
                }
                catch (Exception ignored)
                {
                    ;
                }
            }
            try
            {
                Graphics offscreenGraphics = offscreenImage.getGraphics();
                bindRenderer(offscreenGraphics);
                int imageWidth = offscreenImage.getWidth();
                final int imageHeight = offscreenImage.getHeight();

                // Clips to the whole buffer so onRender may draw anywhere in it.
                offscreenGraphics.setClip(0, 0, imageWidth, imageHeight);
                try
                {
                    onRender(renderer);
                }
                catch (Exception ignored)
                {
                    ;
                }

                // The screen clip is the buffer size swapped back, matching the rotated sprite. A
                // 320x240 buffer under TRANS_ROT90 covers 240x320 on screen.
                graphics.setClip(0, 0, imageHeight, imageWidth);
                Sprite sprite = new Sprite(offscreenImage);
                sprite.setTransform(rotation);
                sprite.defineReferencePixel(0, 0);
                // setPosition places the top-left of the transformed image at the screen origin.
                sprite.setPosition(0, 0);
                sprite.paint(graphics);
            }
            catch (Throwable ignored)
            {
                // Any failure in the rotated path turns rotation off for later paints and drops
                // the buffer.
                rotated = false;
                offscreenImage = null;
            }
        }
        else
        {
            bindRenderer(graphics);
            try
            {
                onRender(renderer);
            }
            catch (Throwable ignored)
            {
                ;
            }
        }
        if (renderer != null)
        {
            // The Graphics is only valid during paint(), so the shared renderer is detached from
            // it afterwards.
            renderer.setGraphics(null);
        }
    }

    protected void onRender(FrameRenderer frameRenderer) {}

    public final void markDirty()
    {
        // 30 is binary 11110: bits 1 to 4 are set and bit 0 is left as it was.
        dirtyFlags = (dirtyFlags | 30);
        requestRepaint();
    }

    public final void repaintIfDirty()
    {
        if (dirtyFlags != 0)
        {
            repaint();
        }
    }

    // The whole screen: repaint() may measure it with the rotated getWidth()/getHeight().
    public final void requestRepaint()
    {
        // Both sides use width plus height, which covers the screen in either orientation: 240 +
        // 320 = 560 square.
        repaint(0, 0, super.getWidth() + super.getHeight(), super.getWidth() + super.getHeight());
    }

    /**
     * Turns screen pointer coordinates into the rotated content's coordinates. With rotation 5 on
     * a 240-wide screen, (10, 50) becomes (50, 230); with other rotations on a 320-tall screen it
     * becomes (270, 10).
     */
    private int[] rotatePoint(int originalX, int originalY)
    {
        int[] rotatedCoords = new int[2];
        if (rotated)
        {
            if (rotation == 5)
            {
                rotatedCoords[0] = originalY;
                rotatedCoords[1] = super.getWidth() - originalX;
            }
            else
            {
                rotatedCoords[0] = super.getHeight() - originalY;
                rotatedCoords[1] = originalX;
            }
        }
        else
        {
            rotatedCoords[0] = originalX;
            rotatedCoords[1] = originalY;
        }
        return rotatedCoords;
    }

    protected void pointerPressed(int x, int y)
    {
        int[] point;
        onPointerPressed((point = rotatePoint(x, y))[0], point[1]);
    }

    protected void pointerReleased(int x, int y)
    {
        int[] point;
        onPointerReleased((point = rotatePoint(x, y))[0], point[1]);
    }

    protected void pointerDragged( int x, int y)
    {
        int[] point;
        onPointerDragged((point = rotatePoint(x, y))[0], point[1]);
    }

    protected void onPointerPressed(int x, int y) {}

    protected void onPointerReleased(int x, int y) {}

    protected void onPointerDragged(int x, int y) {}

    // Maps device-specific key codes and key names to internal key codes.
    private int mapKeyCode(int keyCode)
    {
        // Numeric keys pass through unchanged. Other keys try the key name first, then raw code
        // tables, then getGameAction, and -99999 marks a name that matched nothing so the raw
        // checks run. Results use the Canvas game action values for directions and select (UP 1,
        // DOWN 6, LEFT 2, RIGHT 5, FIRE 8), plus -6 and -7 for the soft keys and -8 for clear.
        if (!isNumericKey(keyCode))
        {
            String strKeyName = null;
            try
            {
                strKeyName = getKeyName(keyCode);
            }
            catch (Exception ignored)
            {
                ;
            }
            if (strKeyName != null)
            {
                String normalized;
                int mapReturned;
                if (!AppUtil.isEmpty(strKeyName))
                {
                    normalized = strKeyName.toLowerCase();
                    if (normalized.equals("sk2(left)"))
                    {
                        mapReturned = -6;
                    }
                    else if (normalized.equals("sk1(right)"))
                    {
                        mapReturned = -7;
                    }
                    else if ((normalized.indexOf("soft") != -1) && ((normalized.charAt(normalized.length() - 1) == '1') || normalized.startsWith("left")))
                    {
                        // A soft-key name ending in '1' or starting with "left" maps to -6 unless
                        // the raw code is already -7, which is kept; the next rule mirrors this
                        // for -7.
                        mapReturned = keyCode != -7 ? -6 : -7;
                    }
                    else if ((normalized.indexOf("soft") != -1)
                             && ((normalized.charAt(normalized.length() - 1) == '2') || normalized.startsWith("right") || (normalized.charAt(normalized
                                .length() - 1) == '4')))
                    {
                        mapReturned = keyCode != -6 ? -7 : -6;
                    }
                    else if (normalized.equals("clear"))
                    {
                        mapReturned = -8;
                    }
                    else if ((normalized.equals("select") || normalized.equals("ok") || normalized.equals("send") || normalized.equals("fire") || normalized.equals("navi-center"))
                             || (normalized.equals("start") || normalized.equals("enter")))
                    {
                        mapReturned = 8;
                    }
                    else if (normalized.equals("up") || normalized.equals("navi-up") || normalized.equals("up arrow") || normalized.equals("↑"))
                    {
                        mapReturned = 1;
                    }
                    else if (normalized.equals("down") || normalized.equals("navi-down") || normalized.equals("down arrow") || normalized.equals("↓"))
                    {
                        mapReturned = 6;
                    }
                    else if (normalized.equals("left") || normalized.equals("navi-left") || normalized.equals("left arrow") || normalized.equals("sideup") || normalized.equals("←"))
                    {
                        mapReturned = 2;
                    }
                    else if (normalized.equals("right") || normalized.equals("navi-right") || normalized.equals("right arrow") || normalized.equals("sidedown")
                             || normalized.equals("→"))
                    {
                        mapReturned = 5;
                    }
                    else
                    {
                        mapReturned = -99999;
                    }
                }
                else
                {
                    mapReturned = -99999;
                }
                if (mapReturned != -99999)
                {
                    return mapReturned;
                }
            }
            if (((keyCode >= 97) && (keyCode <= 122)) || ((keyCode >= 65) && (keyCode <= 90)))
            {
                return keyCode;
            }
            // Some codes depend on AppUtil.platform. -11 gives 0 on platform 0, stays -11 on
            // platform 3 and otherwise reaches the -10000 rule. -22 gives 0 on platform 2, -7 on
            // other platforms except 3, and reaches getGameAction on platform 3.
            if ((keyCode == -11) && (AppUtil.platform == 0))
            {
                return 0;
            }
            if ((keyCode == -11) && (AppUtil.platform == 3))
            {
                return -11;
            }
            if ((keyCode == -22) && (AppUtil.platform == 2))
            {
                return 0;
            }
            if ((keyCode == -6) || (keyCode == -21) || (keyCode == 21) || (keyCode == -202) || (keyCode == '\uE001') || (keyCode == 113) || (keyCode == 65)
                || (keyCode == 66))
            {
                return -6;
            }
            if ((keyCode == -7) || ((keyCode == -22) && (AppUtil.platform != 3)) || (keyCode == 22) || (keyCode == -203) || (keyCode == '\uE002') || (keyCode == 68)
                || (keyCode == 67) || (keyCode == 112) || (keyCode == 106))
            {
                return -7;
            }
            if ((keyCode == -5) || (keyCode == -10) || ((keyCode == -20) && (AppUtil.platform != 3)) || (keyCode == 20) || (keyCode == 23) || (keyCode == -14)
                || (keyCode == -26) || (keyCode == -200) || (keyCode == 13))
            {
                return 8;
            }
            if ((keyCode == -8) || (keyCode == 8))
            {
                return -8;
            }
            if ((keyCode == -11) || (keyCode == -16) || (keyCode == -19) || (keyCode == -204))
            {
                return -10000;
            }
            // Last resort: a result of 0 from mapGameAction means no mapping, and the raw code is
            // returned.
            int internalCode = mapGameAction(keyCode);
            if (internalCode != 0)
            {
                return internalCode;
            }
        }
        return keyCode;
    }

    public static boolean isNumericKey(int keyCode)
    {
        // 48 to 57 are '0' to '9', 42 is '*' and 35 is '#'.
        if (((keyCode >= 48) && (keyCode <= 57)) || (keyCode == 42) || (keyCode == 35))
        {
            return true;
        }
        return false;
    }

    private int mapGameAction(int keyCode)
    {
        // Letters, -8, -11, '!' (33), '?' (63) and '+', ',' and '-' (43 to 45) come back
        // unchanged. Anything else goes to getGameAction, giving 0 if that throws.
        if (((keyCode >= 97) && (keyCode <= 122)) || ((keyCode >= 65) && (keyCode <= 90)))
        {
            return keyCode;
        }
        if ((keyCode == -8) || (keyCode == -11) || (keyCode == 33) || (keyCode == 63) || ((keyCode >= 43) && (keyCode <= 45)))
        {
            return keyCode;
        }
        int result = 0;
        try
        {
            result = getGameAction(keyCode);
        }
        catch (Exception ignored)
        {
            ;
        }
        return result;
    }

    public void __keyPressed(int keyCode)
    {
        // Hold handling applies when platform is -1 or 4, or when the canvas reports no repeat
        // events. A new press while a key is still down moves keyState to 2 and cancels the
        // pending timer.
        if ((((AppUtil.platform == -1) || (AppUtil.platform == 4) || !hasRepeatEvents())) && (keyState == 1) && (keyPhase != 0))
        {
            keyState = 2;
            cancelRepeatTimer();
            keyPhase = 0;
        }
        try
        {
            keyPhase = 1;
            onKeyPressed(mapKeyCode(keyCode));
        }
        catch (Exception ignored)
        {
            ;
        }
        if ((((AppUtil.platform == -1) || (AppUtil.platform == 4) || !hasRepeatEvents())) && (keyState == 1))
        {
            // The timer fires once, 800 ms after the press, and calls dispatchLastKey through
            // TimerActionTask action 1, unless a release, repeat or new press cancels it first.
            lastKeyCode = keyCode;
            cancelRepeatTimer();
            (repeatTimer = new Timer())
            .schedule(new TimerActionTask(1, this), 800L);
        }
    }

    public void __keyRepeated(int keyCode)
    {
        try
        {
            // These methods never change keyState 3 back, so after a real repeat event this canvas
            // schedules no more hold timers.
            keyState = 3;
            keyPhase = 2;
            cancelRepeatTimer();
            onKeyRepeated(mapKeyCode(keyCode));
        }
        catch (Exception ignored)
        {
            ;
        }
    }

    public void __keyReleased(int keyCode)
    {
        try
        {
            if ((((AppUtil.platform == -1) || (AppUtil.platform == 4) || !hasRepeatEvents())) && (keyState == 2))
            {
                keyState = 1;
            }
            keyPhase = 0;
            // Cancelling here keeps a released key from firing a late repeat.
            cancelRepeatTimer();
            onKeyReleased(mapKeyCode(keyCode));
        }
        catch (Exception ignored)
        {
            ;
        }
    }

    public RotatableCanvas()
    {
        rotated = false;
        rotation = computeRotation();
        bufferedHeight = 0;
        bufferedWidth = 0;
        dirtyFlags = 0;
        keyState = 1;
        keyPhase = 0;
    }
    static
    {
        CalraRel.classLoaded("a");
        lastKeyCode = 0;
        repeatTimer = null;
        renderer = null;
        offscreenImage = null;
    }


    public static void staticClinitSuperClone() {
      CalraRel.classLoaded("a");
      lastKeyCode = 0;
      repeatTimer = null;
      renderer = null;
      offscreenImage = null;
    }
    public static void staticSuperCleaningRoutine() {
      renderer = null;
      offscreenImage = null;
      lastKeyCode = 0;
      // Also stops any pending hold timer, so no repeat fires after the reset.
      cancelRepeatTimer();
    }

}

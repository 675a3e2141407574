/*
 * Routes a string key to a static method on one of many classes, through two parallel dispatchers.
 * reinitClass calls the matched class's staticClinitSuperClone, and cleanClass calls its
 * staticSuperCleaningRoutine. Both compare the key against the same chain of literals, in the same
 * order, and map each key to the same class, so a key selects one class consistently across both
 * operations. No state is kept here, and any effect lives in the called classes. Each call runs at
 * most one target, or none when the key is not recognised.
 */
package calrarel;

import jimm.Jimm;

import unnamed.WebClient;
import unnamed.RotatableCanvas;
import unnamed.HtmlRenderer;
import unnamed.ConnectorFileAccess;
import unnamed.ListNode;
import unnamed.CharPickerCanvas;
import unnamed.ExpandableByteStream;
import unnamed.BrowserContext;
import unnamed.CodedCommand;
import unnamed.BookmarkManager;
import unnamed.ActionHandler;
import unnamed.FileHandle;
import unnamed.OptionMenu;
import unnamed.Holder3;
import unnamed.Config;
import unnamed.BrowserView;
import unnamed.Holder1;
import unnamed.Holder4;
import unnamed.Holder7;
import unnamed.Component;
import unnamed.Holder30;
import unnamed.Holder31;
import unnamed.ListItem;
import unnamed.GraphicsContext;
import unnamed.Holder33;
import unnamed.Holder34;
import unnamed.Target;
import unnamed.ScreenInfo;
import unnamed.Holder35;
import unnamed.Theme;
import unnamed.Action;
import unnamed.Holder36;
import unnamed.Holder37;
import unnamed.Holder38;
import unnamed.Holder39;
import unnamed.Holder40;
import unnamed.TreeNode;
import unnamed.TreeGroup;
import unnamed.Holder41;
import unnamed.Holder42;
import unnamed.TreeRoot;
import unnamed.Holder43;
import unnamed.Holder44;
import unnamed.Holder45;
import unnamed.Holder46;
import unnamed.Holder47;
import unnamed.Holder48;
import unnamed.Holder8;
import unnamed.Holder49;
import unnamed.Holder50;
import unnamed.Holder51;
import unnamed.Holder52;
import unnamed.Holder53;
import unnamed.XmlElement;
import unnamed.Holder9;
import unnamed.Holder10;
import unnamed.Holder11;
import unnamed.Holder12;
import unnamed.Holder13;
import unnamed.StringUtil;
import unnamed.Holder14;
import unnamed.Holder15;
import unnamed.Holder16;
import unnamed.Holder17;
import unnamed.Holder18;
import unnamed.Holder19;
import unnamed.Holder20;
import unnamed.EmojiTable;
import unnamed.Holder21;
import unnamed.Holder22;
import unnamed.Holder23;
import unnamed.Holder24;
import unnamed.Holder25;
import unnamed.Holder26;
import unnamed.Holder27;
import unnamed.Holder28;
import unnamed.Holder29;
import unnamed.Holder32;
import unnamed.ScrollableList;
import unnamed.ImageRegion;
import unnamed.TileSheet;
import unnamed.TextLayout;
import unnamed.TextRun;
import unnamed.TextLine;
import unnamed.TreeManager;
import unnamed.TreeContainer;
import unnamed.TreeElement;
import unnamed.RootGroup;
import unnamed.Holder55;
import unnamed.Holder56;
import unnamed.Holder57;
import unnamed.Holder58;
import unnamed.FeatureFlags;
import unnamed.Holder59;
import unnamed.Holder60;
import unnamed.Holder61;
import unnamed.TransferTask;
import unnamed.Holder62;
import unnamed.Holder63;
import unnamed.Holder64;
import unnamed.Holder65;
import unnamed.AppUtil;
import unnamed.Holder5;
import unnamed.FormListener;
import unnamed.PageWriter;
import unnamed.Holder6;
import unnamed.CssParser;
import unnamed.GenericFileAccess;
import unnamed.LoadingScreen;
import unnamed.StorageTask;
import unnamed.LimitedInputStream;
import unnamed.TreeNode2;
import unnamed.HtmlTokenizer;
import unnamed.Holder2;
import unnamed.StringPair;
import unnamed.BaseHandler;
import unnamed.ListModel;
import unnamed.UrlResolver;
import unnamed.FrameRenderer;

/**
 * Declared abstract and given only static members, so it acts as a namespace and cannot be
 * instantiated with new. The rule a maintainer must hold is that the two methods' key tables stay
 * identical. When a class is added or removed, or its key changes, both chains need the matching
 * edit, or one operation would reach the class while the other silently skips it. Most keys are
 * short lowercase strings, but two branches use the longer forms WebClient and jimm.Jimm, which
 * must be passed exactly as written.
 */
public abstract class ClassManager {

    /**
     * Invokes staticClinitSuperClone on the single class bound to key c and returns nothing, so
     * the caller gets no signal of whether a branch matched. Matching uses String.equals, which is
     * exact and case-sensitive. Passing z reaches FrameRenderer, while Z, " z" or an empty string
     * fail every test, and the method returns without calling anything. A null c throws
     * NullPointerException at the first comparison, because equals is called on c rather than on
     * the literal.
     */
    public static void reinitClass(String c) {
        // Tests run top to bottom and stop at the first hit, so the cost grows with the key's
        // position. z matches on the first comparison, whereas ee is reached only after every
        // earlier literal has been compared and rejected. Because the chain is an else-if ladder,
        // a key listed twice would only ever reach its first branch, so a new entry needs a key
        // not already present here or in cleanClass. Any exception thrown by the called method
        // propagates out of this method unchanged.
        if (c.equals("z"))
            FrameRenderer.staticClinitSuperClone();
        else if (c.equals("ah"))
            CharPickerCanvas.staticClinitSuperClone();
        else if (c.equals("v"))
            StringPair.staticClinitSuperClone();
        else if (c.equals("au"))
            Holder1.staticClinitSuperClone();
        else if (c.equals("u"))
            Holder2.staticClinitSuperClone();
        else if (c.equals("m"))
            CssParser.staticClinitSuperClone();
        else if (c.equals("ap"))
            Holder3.staticClinitSuperClone();
        else if (c.equals("ao"))
            OptionMenu.staticClinitSuperClone();
        else if (c.equals("ak"))
            CodedCommand.staticClinitSuperClone();
        else if (c.equals("q"))
            LimitedInputStream.staticClinitSuperClone();
        else if (c.equals("al"))
            BookmarkManager.staticClinitSuperClone();
        else if (c.equals("e"))
            TransferTask.staticClinitSuperClone();
        else if (c.equals("av"))
            Holder4.staticClinitSuperClone();
        else if (c.equals("a"))
            RotatableCanvas.staticClinitSuperClone();
        else if (c.equals("aa"))
            HtmlRenderer.staticClinitSuperClone();
        else if (c.equals("g"))
            Holder5.staticClinitSuperClone();
        else if (c.equals("an"))
            FileHandle.staticClinitSuperClone();
        else if (c.equals("ad"))
            ListNode.staticClinitSuperClone();
        else if (c.equals("l"))
            Holder6.staticClinitSuperClone();
        else if (c.equals("p"))
            StorageTask.staticClinitSuperClone();
        else if (c.equals("WebClient"))
            WebClient.staticClinitSuperClone();
        else if (c.equals("y"))
            UrlResolver.staticClinitSuperClone();
        else if (c.equals("aw"))
            Holder7.staticClinitSuperClone();
        else if (c.equals("t"))
            HtmlTokenizer.staticClinitSuperClone();
        else if (c.equals("b"))
            ListItem.staticClinitSuperClone();
        else if (c.equals("ab"))
            ConnectorFileAccess.staticClinitSuperClone();
        else if (c.equals("s"))
            TreeNode2.staticClinitSuperClone();
        else if (c.equals("n"))
            GenericFileAccess.staticClinitSuperClone();
        else if (c.equals("h"))
            FormListener.staticClinitSuperClone();
        else if (c.equals("ai"))
            ExpandableByteStream.staticClinitSuperClone();
        else if (c.equals("x"))
            ListModel.staticClinitSuperClone();
        else if (c.equals("aq"))
            Config.staticClinitSuperClone();
        else if (c.equals("at"))
            BrowserView.staticClinitSuperClone();
        else if (c.equals("i"))
            PageWriter.staticClinitSuperClone();
        else if (c.equals("c"))
            Holder8.staticClinitSuperClone();
        else if (c.equals("w"))
            BaseHandler.staticClinitSuperClone();
        else if (c.equals("aj"))
            BrowserContext.staticClinitSuperClone();
        else if (c.equals("f"))
            AppUtil.staticClinitSuperClone();
        else if (c.equals("am"))
            ActionHandler.staticClinitSuperClone();
        else if (c.equals("o"))
            LoadingScreen.staticClinitSuperClone();
        else if (c.equals("ci"))
            Holder9.staticClinitSuperClone();
        else if (c.equals("cj"))
            Holder10.staticClinitSuperClone();
        else if (c.equals("ck"))
            Holder11.staticClinitSuperClone();
        else if (c.equals("cl"))
            Holder12.staticClinitSuperClone();
        else if (c.equals("cm"))
            Holder13.staticClinitSuperClone();
        else if (c.equals("cn"))
            StringUtil.staticClinitSuperClone();
        else if (c.equals("co"))
            Holder14.staticClinitSuperClone();
        else if (c.equals("cp"))
            Holder15.staticClinitSuperClone();
        else if (c.equals("cq"))
            Holder16.staticClinitSuperClone();
        else if (c.equals("cr"))
            Holder17.staticClinitSuperClone();
        else if (c.equals("cs"))
            Holder18.staticClinitSuperClone();
        else if (c.equals("ct"))
            Holder19.staticClinitSuperClone();
        else if (c.equals("cu"))
            Holder20.staticClinitSuperClone();
        else if (c.equals("cv"))
            EmojiTable.staticClinitSuperClone();
        else if (c.equals("cw"))
            Holder21.staticClinitSuperClone();
        else if (c.equals("cx"))
            Holder22.staticClinitSuperClone();
        else if (c.equals("cy"))
            Holder23.staticClinitSuperClone();
        else if (c.equals("cz"))
            Holder24.staticClinitSuperClone();
        else if (c.equals("da"))
            Holder25.staticClinitSuperClone();
        else if (c.equals("db"))
            Holder26.staticClinitSuperClone();
        else if (c.equals("dd"))
            Holder27.staticClinitSuperClone();
        else if (c.equals("de"))
            Holder28.staticClinitSuperClone();
        else if (c.equals("df"))
            Holder29.staticClinitSuperClone();
        else if (c.equals("ax"))
            Component.staticClinitSuperClone();
        else if (c.equals("ay"))
            Holder30.staticClinitSuperClone();
        else if (c.equals("az"))
            Holder31.staticClinitSuperClone();
        else if (c.equals("dg"))
            Holder32.staticClinitSuperClone();
        else if (c.equals("ba"))
            GraphicsContext.staticClinitSuperClone();
        else if (c.equals("bb"))
            Holder33.staticClinitSuperClone();
        else if (c.equals("bc"))
            Holder34.staticClinitSuperClone();
        else if (c.equals("bd"))
            Target.staticClinitSuperClone();
        else if (c.equals("be"))
            ScreenInfo.staticClinitSuperClone();
        else if (c.equals("bg"))
            Holder35.staticClinitSuperClone();
        else if (c.equals("bh"))
            Theme.staticClinitSuperClone();
        else if (c.equals("bi"))
            Action.staticClinitSuperClone();
        else if (c.equals("bj"))
            Holder36.staticClinitSuperClone();
        else if (c.equals("bk"))
            Holder37.staticClinitSuperClone();
        else if (c.equals("bl"))
            Holder38.staticClinitSuperClone();
        else if (c.equals("bm"))
            Holder39.staticClinitSuperClone();
        else if (c.equals("bn"))
            Holder40.staticClinitSuperClone();
        else if (c.equals("bo"))
            TreeNode.staticClinitSuperClone();
        else if (c.equals("bp"))
            TreeGroup.staticClinitSuperClone();
        else if (c.equals("bq"))
            Holder41.staticClinitSuperClone();
        else if (c.equals("br"))
            Holder42.staticClinitSuperClone();
        else if (c.equals("bs"))
            TreeRoot.staticClinitSuperClone();
        else if (c.equals("bt"))
            Holder43.staticClinitSuperClone();
        else if (c.equals("bu"))
            Holder44.staticClinitSuperClone();
        else if (c.equals("bv"))
            Holder45.staticClinitSuperClone();
        else if (c.equals("bw"))
            Holder46.staticClinitSuperClone();
        else if (c.equals("by"))
            Holder47.staticClinitSuperClone();
        else if (c.equals("bz"))
            Holder48.staticClinitSuperClone();
        else if (c.equals("dh"))
            ScrollableList.staticClinitSuperClone();
        else if (c.equals("ca"))
            Holder49.staticClinitSuperClone();
        else if (c.equals("cb"))
            Holder50.staticClinitSuperClone();
        else if (c.equals("cc"))
            Holder51.staticClinitSuperClone();
        else if (c.equals("cd"))
            Holder52.staticClinitSuperClone();
        else if (c.equals("cf"))
            Holder53.staticClinitSuperClone();
        else if (c.equals("ch"))
            XmlElement.staticClinitSuperClone();
        else if (c.equals("dj"))
            ImageRegion.staticClinitSuperClone();
        else if (c.equals("dk"))
            TileSheet.staticClinitSuperClone();
        else if (c.equals("dl"))
            TextLayout.staticClinitSuperClone();
        else if (c.equals("dm"))
            TextRun.staticClinitSuperClone();
        else if (c.equals("dn"))
            TextLine.staticClinitSuperClone();
        else if (c.equals("do"))
            TreeManager.staticClinitSuperClone();
        else if (c.equals("jimm.Jimm"))
            Jimm.staticClinitSuperClone();
        else if (c.equals("dp"))
            TreeContainer.staticClinitSuperClone();
        else if (c.equals("dq"))
            TreeElement.staticClinitSuperClone();
        else if (c.equals("dr"))
            RootGroup.staticClinitSuperClone();
        else if (c.equals("ds"))
            Holder55.staticClinitSuperClone();
        else if (c.equals("dt"))
            Holder56.staticClinitSuperClone();
        else if (c.equals("du"))
            Holder57.staticClinitSuperClone();
        else if (c.equals("dv"))
            Holder58.staticClinitSuperClone();
        else if (c.equals("dw"))
            FeatureFlags.staticClinitSuperClone();
        else if (c.equals("dx"))
            Holder59.staticClinitSuperClone();
        else if (c.equals("dy"))
            Holder60.staticClinitSuperClone();
        else if (c.equals("dz"))
            Holder61.staticClinitSuperClone();
        else if (c.equals("ea"))
            Holder62.staticClinitSuperClone();
        else if (c.equals("eb"))
            Holder63.staticClinitSuperClone();
        else if (c.equals("ed"))
            Holder64.staticClinitSuperClone();
        else if (c.equals("ee"))
            Holder65.staticClinitSuperClone();
    }

    /**
     * Mirrors reinitClass key for key, calling staticSuperCleaningRoutine instead of
     * staticClinitSuperClone on the class the key selects. For example, cleanClass("jimm.Jimm")
     * reaches Jimm and cleanClass("ad") reaches ListNode, the same classes reinitClass reaches for
     * those keys. The same input rules apply: there is no return value, an unrecognised key does
     * nothing, and a null key throws NullPointerException. Nothing here records which classes were
     * cleaned or enforces any order relative to reinitClass, so sequencing is left to callers.
     */
    public static void cleanClass(String c) {
        // The branch order matches reinitClass exactly, which lets a maintainer compare the two
        // chains line by line to check that every key maps to the same class in both. Only one
        // routine runs per call, so cleaning several classes takes one call per key.
        if (c.equals("z"))
            FrameRenderer.staticSuperCleaningRoutine();
        else if (c.equals("ah"))
            CharPickerCanvas.staticSuperCleaningRoutine();
        else if (c.equals("v"))
            StringPair.staticSuperCleaningRoutine();
        else if (c.equals("au"))
            Holder1.staticSuperCleaningRoutine();
        else if (c.equals("u"))
            Holder2.staticSuperCleaningRoutine();
        else if (c.equals("m"))
            CssParser.staticSuperCleaningRoutine();
        else if (c.equals("ap"))
            Holder3.staticSuperCleaningRoutine();
        else if (c.equals("ao"))
            OptionMenu.staticSuperCleaningRoutine();
        else if (c.equals("ak"))
            CodedCommand.staticSuperCleaningRoutine();
        else if (c.equals("q"))
            LimitedInputStream.staticSuperCleaningRoutine();
        else if (c.equals("al"))
            BookmarkManager.staticSuperCleaningRoutine();
        else if (c.equals("e"))
            TransferTask.staticSuperCleaningRoutine();
        else if (c.equals("av"))
            Holder4.staticSuperCleaningRoutine();
        else if (c.equals("a"))
            RotatableCanvas.staticSuperCleaningRoutine();
        else if (c.equals("aa"))
            HtmlRenderer.staticSuperCleaningRoutine();
        else if (c.equals("g"))
            Holder5.staticSuperCleaningRoutine();
        else if (c.equals("an"))
            FileHandle.staticSuperCleaningRoutine();
        else if (c.equals("ad"))
            ListNode.staticSuperCleaningRoutine();
        else if (c.equals("l"))
            Holder6.staticSuperCleaningRoutine();
        else if (c.equals("p"))
            StorageTask.staticSuperCleaningRoutine();
        else if (c.equals("WebClient"))
            WebClient.staticSuperCleaningRoutine();
        else if (c.equals("y"))
            UrlResolver.staticSuperCleaningRoutine();
        else if (c.equals("aw"))
            Holder7.staticSuperCleaningRoutine();
        else if (c.equals("t"))
            HtmlTokenizer.staticSuperCleaningRoutine();
        else if (c.equals("b"))
            ListItem.staticSuperCleaningRoutine();
        else if (c.equals("ab"))
            ConnectorFileAccess.staticSuperCleaningRoutine();
        else if (c.equals("s"))
            TreeNode2.staticSuperCleaningRoutine();
        else if (c.equals("n"))
            GenericFileAccess.staticSuperCleaningRoutine();
        else if (c.equals("h"))
            FormListener.staticSuperCleaningRoutine();
        else if (c.equals("ai"))
            ExpandableByteStream.staticSuperCleaningRoutine();
        else if (c.equals("x"))
            ListModel.staticSuperCleaningRoutine();
        else if (c.equals("aq"))
            Config.staticSuperCleaningRoutine();
        else if (c.equals("at"))
            BrowserView.staticSuperCleaningRoutine();
        else if (c.equals("i"))
            PageWriter.staticSuperCleaningRoutine();
        else if (c.equals("c"))
            Holder8.staticSuperCleaningRoutine();
        else if (c.equals("w"))
            BaseHandler.staticSuperCleaningRoutine();
        else if (c.equals("aj"))
            BrowserContext.staticSuperCleaningRoutine();
        else if (c.equals("f"))
            AppUtil.staticSuperCleaningRoutine();
        else if (c.equals("am"))
            ActionHandler.staticSuperCleaningRoutine();
        else if (c.equals("o"))
            LoadingScreen.staticSuperCleaningRoutine();
        else if (c.equals("ci"))
            Holder9.staticSuperCleaningRoutine();
        else if (c.equals("cj"))
            Holder10.staticSuperCleaningRoutine();
        else if (c.equals("ck"))
            Holder11.staticSuperCleaningRoutine();
        else if (c.equals("cl"))
            Holder12.staticSuperCleaningRoutine();
        else if (c.equals("cm"))
            Holder13.staticSuperCleaningRoutine();
        else if (c.equals("cn"))
            StringUtil.staticSuperCleaningRoutine();
        else if (c.equals("co"))
            Holder14.staticSuperCleaningRoutine();
        else if (c.equals("cp"))
            Holder15.staticSuperCleaningRoutine();
        else if (c.equals("cq"))
            Holder16.staticSuperCleaningRoutine();
        else if (c.equals("cr"))
            Holder17.staticSuperCleaningRoutine();
        else if (c.equals("cs"))
            Holder18.staticSuperCleaningRoutine();
        else if (c.equals("ct"))
            Holder19.staticSuperCleaningRoutine();
        else if (c.equals("cu"))
            Holder20.staticSuperCleaningRoutine();
        else if (c.equals("cv"))
            EmojiTable.staticSuperCleaningRoutine();
        else if (c.equals("cw"))
            Holder21.staticSuperCleaningRoutine();
        else if (c.equals("cx"))
            Holder22.staticSuperCleaningRoutine();
        else if (c.equals("cy"))
            Holder23.staticSuperCleaningRoutine();
        else if (c.equals("cz"))
            Holder24.staticSuperCleaningRoutine();
        else if (c.equals("da"))
            Holder25.staticSuperCleaningRoutine();
        else if (c.equals("db"))
            Holder26.staticSuperCleaningRoutine();
        else if (c.equals("dd"))
            Holder27.staticSuperCleaningRoutine();
        else if (c.equals("de"))
            Holder28.staticSuperCleaningRoutine();
        else if (c.equals("df"))
            Holder29.staticSuperCleaningRoutine();
        else if (c.equals("ax"))
            Component.staticSuperCleaningRoutine();
        else if (c.equals("ay"))
            Holder30.staticSuperCleaningRoutine();
        else if (c.equals("az"))
            Holder31.staticSuperCleaningRoutine();
        else if (c.equals("dg"))
            Holder32.staticSuperCleaningRoutine();
        else if (c.equals("ba"))
            GraphicsContext.staticSuperCleaningRoutine();
        else if (c.equals("bb"))
            Holder33.staticSuperCleaningRoutine();
        else if (c.equals("bc"))
            Holder34.staticSuperCleaningRoutine();
        else if (c.equals("bd"))
            Target.staticSuperCleaningRoutine();
        else if (c.equals("be"))
            ScreenInfo.staticSuperCleaningRoutine();
        else if (c.equals("bg"))
            Holder35.staticSuperCleaningRoutine();
        else if (c.equals("bh"))
            Theme.staticSuperCleaningRoutine();
        else if (c.equals("bi"))
            Action.staticSuperCleaningRoutine();
        else if (c.equals("bj"))
            Holder36.staticSuperCleaningRoutine();
        else if (c.equals("bk"))
            Holder37.staticSuperCleaningRoutine();
        else if (c.equals("bl"))
            Holder38.staticSuperCleaningRoutine();
        else if (c.equals("bm"))
            Holder39.staticSuperCleaningRoutine();
        else if (c.equals("bn"))
            Holder40.staticSuperCleaningRoutine();
        else if (c.equals("bo"))
            TreeNode.staticSuperCleaningRoutine();
        else if (c.equals("bp"))
            TreeGroup.staticSuperCleaningRoutine();
        else if (c.equals("bq"))
            Holder41.staticSuperCleaningRoutine();
        else if (c.equals("br"))
            Holder42.staticSuperCleaningRoutine();
        else if (c.equals("bs"))
            TreeRoot.staticSuperCleaningRoutine();
        else if (c.equals("bt"))
            Holder43.staticSuperCleaningRoutine();
        else if (c.equals("bu"))
            Holder44.staticSuperCleaningRoutine();
        else if (c.equals("bv"))
            Holder45.staticSuperCleaningRoutine();
        else if (c.equals("bw"))
            Holder46.staticSuperCleaningRoutine();
        else if (c.equals("by"))
            Holder47.staticSuperCleaningRoutine();
        else if (c.equals("bz"))
            Holder48.staticSuperCleaningRoutine();
        else if (c.equals("dh"))
            ScrollableList.staticSuperCleaningRoutine();
        else if (c.equals("ca"))
            Holder49.staticSuperCleaningRoutine();
        else if (c.equals("cb"))
            Holder50.staticSuperCleaningRoutine();
        else if (c.equals("cc"))
            Holder51.staticSuperCleaningRoutine();
        else if (c.equals("cd"))
            Holder52.staticSuperCleaningRoutine();
        else if (c.equals("cf"))
            Holder53.staticSuperCleaningRoutine();
        else if (c.equals("ch"))
            XmlElement.staticSuperCleaningRoutine();
        else if (c.equals("dj"))
            ImageRegion.staticSuperCleaningRoutine();
        else if (c.equals("dk"))
            TileSheet.staticSuperCleaningRoutine();
        else if (c.equals("dl"))
            TextLayout.staticSuperCleaningRoutine();
        else if (c.equals("dm"))
            TextRun.staticSuperCleaningRoutine();
        else if (c.equals("dn"))
            TextLine.staticSuperCleaningRoutine();
        else if (c.equals("do"))
            TreeManager.staticSuperCleaningRoutine();
        else if (c.equals("jimm.Jimm"))
            Jimm.staticSuperCleaningRoutine();
        else if (c.equals("dp"))
            TreeContainer.staticSuperCleaningRoutine();
        else if (c.equals("dq"))
            TreeElement.staticSuperCleaningRoutine();
        else if (c.equals("dr"))
            RootGroup.staticSuperCleaningRoutine();
        else if (c.equals("ds"))
            Holder55.staticSuperCleaningRoutine();
        else if (c.equals("dt"))
            Holder56.staticSuperCleaningRoutine();
        else if (c.equals("du"))
            Holder57.staticSuperCleaningRoutine();
        else if (c.equals("dv"))
            Holder58.staticSuperCleaningRoutine();
        else if (c.equals("dw"))
            FeatureFlags.staticSuperCleaningRoutine();
        else if (c.equals("dx"))
            Holder59.staticSuperCleaningRoutine();
        else if (c.equals("dy"))
            Holder60.staticSuperCleaningRoutine();
        else if (c.equals("dz"))
            Holder61.staticSuperCleaningRoutine();
        else if (c.equals("ea"))
            Holder62.staticSuperCleaningRoutine();
        else if (c.equals("eb"))
            Holder63.staticSuperCleaningRoutine();
        else if (c.equals("ed"))
            Holder64.staticSuperCleaningRoutine();
        else if (c.equals("ee"))
            Holder65.staticSuperCleaningRoutine();
    }
}

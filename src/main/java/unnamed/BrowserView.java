/*
 * Runs one browser window: it keeps the shown ListModel with its selection and scroll position,
 * turns keys into moves, scrolls and commands, edits and submits form fields, and paints the
 * result. A key goes from dispatch (which handles an open question and '#' shortcuts) to the
 * active handler or straight to dispatchKey, which gives it to an open menu or moves, scrolls,
 * fires the selection, presses a soft key or runs chooseCommand. showList installs each laid-out
 * page, records web pages in a linear history that codes 55 and 57 walk through historyTarget, and
 * remembers the page to come back to. Loads go out through context.openLink and are counted in
 * pendingCount until the next web page arrives; field editors leave the canvas and commandAction
 * writes their value back. Painting reads the same page fields the key code changes, so selection
 * and scroll stay consistent between them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

// One window of the browser: the page it shows, its selection, soft keys, open menu, history and loader.
// Keys come in through dispatch(key); the page's handler (source, e.g. the bookmark list) sees them first
// and hands back what it does not use to dispatchKey. Colours: context.colors[11] background, [12] text, [13] links.
public final class BrowserView implements CommandListener{

	/**
	 * isBusy asks this handler; while it is busy, key 0 cancels the load instead of going back.
	 */
	ActionHandler actionHandler=null;
	OptionMenu menu=null;
	OptionMenu cursor=null;	// the menu the Menu soft key opens
	/**
	 * Receives keys before this window; showList clears it for every web page, so only built-in
	 * screens keep one.
	 */
	BaseHandler source=null;
	/**
	 * open and submit raise it before each request; showList of a web page sets it back to 0.
	 */
	int pendingCount=0;	// pages asked for and not shown yet
	/**
	 * edit sets it and commandAction clears it.
	 */
	byte editorOpen=0;	// 1 while a field editor is open

	private BrowserContext context=null;
	private ListModel page=new ListModel();
	private ListModel base=null;	// the page to return to from the bookmark screens
	/**
	 * The handler that was active when base was recorded; reloadView makes it active again.
	 */
	private BaseHandler baseSource=null;
	private BaseHandler home=null;	// the start page's handler
	/**
	 * Shown in the bottom bar and fired by keys -6 and -7 through onNode.
	 */
	private CodedCommand primary=null;
	private CodedCommand secondary=null;
	/**
	 * Web page URLs in visit order; historyPos indexes the current one and is -1 while the list is
	 * empty.
	 */
	private Vector history=new Vector();
	private int historyPos=-1;
	/**
	 * Index asked for by back or forward; the next showList consumes it so the visit moves the
	 * position instead of cutting the list.
	 */
	private int historyTarget=-1;
	/**
	 * Set by a first '#', so the next numeric key is looked up as a '#' shortcut.
	 */
	private boolean pound=false;
	private String question=null;	// a confirmation being asked
	private byte questionKind=-1;
	private Object questionData=null;
	/**
	 * The kind last answered yes; the next askConfirmation for that kind returns false once, which
	 * lets the command go ahead.
	 */
	private byte confirmed=-1;
	private ListItem editing=null;
	/**
	 * Set by paint to the title bar height; canActivate subtracts it to turn a screen y into a
	 * page y.
	 */
	private int top=0;	// top of the page area on the screen

	static {
		CalraRel.classLoaded("at");
	}

	public BrowserView(BrowserContext context) {
		this.context=context;
	}

	public final void setRange(CodedCommand first,CodedCommand second) {
		this.primary=first;
		this.secondary=second;
	}

	public final CodedCommand getPrimaryCommand() {
		return this.primary;
	}

	public final CodedCommand getSecondaryCommand() {
		return this.secondary;
	}

	public final ListModel getPageModel() {
		return this.page;
	}

	private static boolean builtIn(ListModel p) {
		// A null URL counts as a web page.
		return p.url!=null&&p.url.startsWith("ext:");
	}

	// Shows a laid-out page. A web page leaves the handler behind and goes into the history.
	public final void showList(ListModel p) {
		this.fit(p);
		if (!builtIn(p)) {
			this.source=null;
			this.pendingCount=0;
			this.setRange(this.context.menuCommand,this.context.backCommand);
			// Example: history [a,b,c] at 2; back sets historyTarget 1 and showing b moves the
			// position to 1 and keeps c. Opening d from there drops c and gives [a,b,d] at 2, and
			// showing the current URL again adds nothing.
			if (this.historyTarget>=0&&this.historyTarget<this.history.size()&&p.url.equals(this.history.elementAt(this.historyTarget))) {
				this.historyPos=this.historyTarget;
			}
			else if (this.historyPos<0||!p.url.equals(this.history.elementAt(this.historyPos))) {
				this.history.setSize(this.historyPos+1);
				this.history.addElement(p.url);
				this.historyPos=this.history.size()-1;
			}
			this.historyTarget=-1;
		}
		// Both web pages and the start page become the base, so the bookmark screens can return to
		// either one.
		if (!builtIn(p)||this.source==this.home) {
			this.base=p;
			this.baseSource=this.source;
		}
		this.page=p;
		// scrollBy(0) then clamps the scroll to the new content and drops a selection that lies
		// outside the view.
		if (p.selected>=0) {
			this.select(p.selected);
		}
		this.scrollBy(0);
		this.refresh();
	}

	// Back from a bookmark screen to the page it was opened over.
	public final void reloadView() {
		if (this.base==null||this.baseSource==this.home) {	// the start page is written afresh
			this.resetView();
			return;
		}
		this.source=this.baseSource;
		// A handler that defines its own soft keys gets them back; otherwise showList sets Menu
		// and Back for a web page.
		if (this.source!=null&&this.source.start!=null) {
			this.setRange(this.source.start,this.source.end);
		}
		this.showList(this.base);
	}

	// The start page: the home handler writes its list afresh.
	public final void resetView() {
		// The first call adopts the active handler as home; with neither a home nor a source the
		// call does nothing.
		if (this.home==null) {
			this.home=this.source;
		}
		if (this.home==null) {
			return;
		}
		this.source=this.home;
		ListModel p=new ListModel();
		this.fit(p);
		// The new model and the home handler point at each other before onEvent, so the handler
		// writes its list into this model.
		p.handler=this.home;
		this.home.page=p;
		this.page=p;
		this.home.onEvent(p);
		if (this.home.start!=null) {
			this.setRange(this.home.start,this.home.end);
		}
		this.showList(p);
	}

	private int barHeight() {
		// Font height plus 4 pixels; the title bar and the soft key bar are each this tall.
		return AppUtil.getFontHeight(this.context.pageFont)+4;
	}

	private void fit(ListModel p) {
		if (p.width<=0) {
			p.width=BrowserContext.viewLimit;
		}
		// Example: a 320 pixel screen with a 16 pixel font gives 320-2*(16+4)=280.
		p.viewHeight=(short)(this.context.getHeight()-2*this.barHeight());
	}

	public final void refresh() {
		this.context.markDirty();
	}

	public final void repaint() {
		this.context.repaint();
	}

	public final void scrollBackward(ListModel p,int y) {
		// Both the current and the saved scroll position change; a negative y is clamped to 0.
		p.scrollPos=p.savedScroll=Math.max(0,y);
	}

	public final void scrollForward(ListModel p,int bottom) {
		// Puts bottom at the lower edge of the view: bottom 500 with viewHeight 280 scrolls to
		// 220.
		p.scrollPos=p.savedScroll=Math.max(0,bottom-p.viewHeight);
	}

	private static int contentHeight(ListModel p) {
		// Items reaching below the laid-out height still extend the scrollable area.
		int h=p.height;
		for (int i=0;i<p.itemCount;++i) {
			h=Math.max(h,p.itemY[i]+p.itemHeight[i]);
		}
		return h;
	}

	private void scrollBy(int dy) {
		ListModel p=this.page;
		// Clamps to 0..content-view; the outer max keeps 0 when the content is shorter than the
		// view. Example: content 600, view 280, scroll 300, dy 140 gives min(440,320)=320.
		p.scrollPos=p.savedScroll=Math.max(0,Math.min(p.scrollPos+dy,contentHeight(p)-p.viewHeight));
		if (p.selected>=0&&(p.itemY[p.selected]+p.itemHeight[p.selected]<=p.scrollPos||p.itemY[p.selected]>=p.scrollPos+p.viewHeight)) {
			p.selected=-1;
		}
	}

	private void select(int i) {
		ListModel p=this.page;
		// The anchor follows the selection so that both point at the same item.
		p.selected=p.anchor=(short)i;
		if (p.itemY[i]<p.scrollPos) {
			this.scrollBackward(p,p.itemY[i]);
		}
		else if (p.itemY[i]+p.itemHeight[i]>p.scrollPos+p.viewHeight) {
			// A tall item is scrolled only one view height past its top, so its top stays visible:
			// y 400, height 500, view 280 gives bottom 680 and scroll 400.
			this.scrollForward(p,Math.min(p.itemY[i]+p.itemHeight[i],p.itemY[i]+p.viewHeight));
		}
	}

	// Up/down: to the next selectable item within one step beyond the screen, else scroll one step.
	private void move(int dir) {
		ListModel p=this.page;
		// Step is half the view height and at least 1.
		int step=Math.max(p.viewHeight>>1,1),top=p.scrollPos,bottom=top+p.viewHeight;
		// Nothing selected gives entry -2, which no entry index equals, so any item can be chosen.
		int cur=p.selected,entry=cur>=0?p.entryIndex[cur]:-2;
		// Starts after the current item, or at the first or last item when nothing is selected.
		for (int i=cur>=0?cur+dir:(dir>0?0:p.itemCount-1);i>=0&&i<p.itemCount;i+=dir) {
			int y=p.itemY[i],h=p.itemHeight[i];
			// Searching stops once an item lies more than a step beyond the visible edge; with top
			// 0, view 280 and step 140, moving down stops at y 420.
			if (dir>0?y>=bottom+step:y+h<=top-step) {
				break;
			}
			// Items of the selected entry are skipped, so a link split over several items is
			// passed in one move.
			if (p.isSelectable(i)&&p.entryIndex[i]!=entry&&(dir>0?y+h>top:y<bottom)) {
				this.select(i);
				return;
			}
		}
		// No target found: scroll one step, which can drop the selection.
		this.scrollBy(dir*step);
	}

	public final boolean canActivate(ListModel p,int x,int y) {
		// x>=0 is a pointer press: the first selectable item under it becomes the selection.
		// Otherwise a key fires only with a valid selection and no question open.
		if (x>=0) {
			for (int i=0;i<p.itemCount;++i) {
				if (p.isSelectable(i)&&AppUtil.contains(x,y-this.top+p.scrollPos,p.itemX[i],p.itemY[i],p.itemWidth[i],p.itemHeight[i])) {
					p.selected=p.anchor=(short)i;
					return true;
				}
			}
			return false;
		}
		return p.selected>=0&&p.selected<p.itemCount&&this.question==null;
	}

	private OptionMenu openMenu() {
		// Priority: the menu opened here, then the handler's cursor menu, then this window's
		// cursor menu; state 1 marks a menu as open.
		if (this.menu!=null&&this.menu.state==1) {
			return this.menu;
		}
		if (this.source!=null&&this.source.cursor!=null&&this.source.cursor.state==1) {
			return this.source.cursor;
		}
		return this.cursor!=null&&this.cursor.state==1?this.cursor:null;
	}

	// A key from the screen: digits and '#'+digit become shortcut functions, a question takes its answer,
	// then the page's handler gets it.
	public final void dispatch(int key) {
		if (this.question!=null) {
			// While a question is shown, keys -6 and 8 answer yes, keys -7, 0 and -8 answer no,
			// and every other key is swallowed.
			if (key==-6||key==8||key==-7||key==0||key==-8) {
				this.answer(key==-6||key==8);
			}
			return;
		}
		// Digits are mapped only when no menu is open, so an open menu gets the raw key.
		if (this.openMenu()==null&&RotatableCanvas.isNumericKey(key)) {
			if (key==35&&!this.pound) {
				this.pound=true;
				return;
			}
			short code=CharPickerCanvas.lookupCode(key,this.pound);
			this.pound=false;
			// A code of -9999 drops the key.
			if (code==-9999) {
				return;
			}
			key=code;
		}
		// The handler passes any key it does not use on to dispatchKey.
		if (this.source!=null) {
			this.source.onCode(key);
		}
		else {
			this.dispatchKey(key);
		}
	}

	// The window's own keys: the open menu, moving, scrolling, firing, soft keys, shortcut functions.
	public final void dispatchKey(int key) {
		OptionMenu m=this.openMenu();
		if (m!=null) {
			m.onKey(key);
			return;
		}
		switch (key) {
		case 1:
		case 50:
			this.move(-1);
			break;
		case 6:
		case 56:
			this.move(1);
			break;
		case 2:
		case 52:
			this.scrollBy(-this.page.viewHeight);
			break;
		case 5:
		case 54:
			this.scrollBy(this.page.viewHeight);
			break;
		case 8:
		case 53:
			this.activate();
			break;
		case -6:
			this.onNode(this.primary);
			break;
		case -7:
			this.onNode(this.secondary);
			break;
		case 0:
			// Key 0 cancels a running load; otherwise it goes back in the history as code 55.
			if (this.isBusy()) {
				this.actionHandler.setCancelled(true);
			}
			else {
				this.chooseCommand(55);
			}
			break;
		default:
			// Repainting is left to what the command itself does.
			this.chooseCommand(key);
			return;
		}
		this.repaint();
	}

	// Runs a shortcut function code (from a key or the '#' menu).
	public final void chooseCommand(int code) {
		// 55 goes back and 57 forward; nothing happens at either end of the history or during a
		// load.
		if (code==55||code==57) {
			int i=this.historyIndex(code==55?-1:1);
			if (i>=0&&!this.isBusy()) {
				this.historyTarget=i;
				this.open((String)this.history.elementAt(i),-1);
			}
			return;
		}
		// These codes are handled as keys by dispatchKey.
		if (code==50||code==56||code==52||code==54||code==53) {
			this.dispatchKey(code);
			return;
		}
		if (code==-1002&&this.canOpen()) {	// Open in Background: the selected link in a new window behind this one
			this.context.openLink((byte)0,(String)argsOf(this.page)[0],(byte)-1,(byte)1);
		}
		else if (code==-1010) {	// Top/Bottom
			// Scrolled down: back to 0; at the top: scroll by the whole content, which scrollBy
			// clamps to the last screen.
			this.scrollBy(this.page.scrollPos>0?-this.page.scrollPos:contentHeight(this.page));
		}
		else if (code==-1019) {	// Rotate Screen, as Tools > Screen Rotate
			this.context.handleCommand((byte)53);
		}
		// Every code that reaches here, including the three above, is looked up in codeMap and
		// runs the paired command.
		for (int i=0;i<CharPickerCanvas.codeMap.length;++i) {
			if (CharPickerCanvas.codeMap[i][0]==code) {
				this.context.handleCommand((byte)CharPickerCanvas.codeMap[i][1]);
				return;
			}
		}
	}

	public final void activateCommand(int code) {
		this.chooseCommand(code);
	}

	public final void onNode(CodedCommand c) {
		if (c==null) {
			return;
		}
		// Menu opens this window's cursor menu when there is one; otherwise a command with a
		// non-negative code goes to the context, and a null command does nothing.
		if (c==this.context.menuCommand&&this.cursor!=null) {
			this.openMenu(this.page,this.cursor);
		}
		else if (c.code>=0) {
			this.context.handleCommand((byte)c.code);
		}
	}

	public final void openMenu(ListModel p,OptionMenu m) {
		// Stored in menu, so openMenu() hands it every key until its state leaves 1.
		this.menu=m;
		m.open(this);
		this.repaint();
	}

	// Asks before a bookmark command runs (delete, delete all, overwrite); true while the question is open.
	public final boolean askConfirmation(byte mode,byte kind,Object data) {
		// Flow: the handler asks and gets true; a yes calls its onTypeData with the same kind and
		// data; it asks again, gets false and runs the command.
		if (this.confirmed==kind) {
			this.confirmed=-1;
			return false;
		}
		String[] l=WebClient.bookmarkLabels;
		// Kinds 4, 12, 33 and 34 have their own bookmark texts; any other kind gets a general one.
		this.question=kind==4?l[28]:kind==12?l[25]:kind==33||kind==34?l[32]:WebClient.textLabels[49];
		this.questionKind=kind;
		this.questionData=data;
		this.repaint();
		return true;
	}

	private void answer(boolean yes) {
		byte kind=this.questionKind;
		this.question=null;
		this.questionKind=-1;
		if (yes) {
			this.confirmed=kind;
			// The answer goes to the active handler, else to the page's handler; a no leaves
			// confirmed as it was.
			BaseHandler h=this.source!=null?this.source:this.page.handler;
			if (h!=null) {
				h.onTypeData(kind,this.questionData);
			}
		}
		this.questionData=null;
		this.repaint();
	}

	public final boolean isBusy() {
		return this.actionHandler!=null&&this.actionHandler.isBusy();
	}

	public final boolean isAsking() {
		return this.question!=null;
	}

	// The selected item has an address to open.
	public final boolean canOpen() {
		Object[] args=argsOf(this.page);
		return args!=null&&args[0]!=null;
	}

	public final int historyIndex(int step) {
		// Returns -1 for an empty history or a step past either end: position 0 with step -1 gives
		// -1.
		int i=this.historyPos+step;
		return this.historyPos>=0&&i>=0&&i<this.history.size()?i:-1;
	}

	// The selected entry's address (link, image, embed) and the entry; null when nothing is selected.
	public static Object[] argsOf(ListModel p) {
		// An item with a negative entryIndex belongs to no entry.
		if (p==null||p.selected<0||p.entryIndex[p.selected]<0) {
			return null;
		}
		ListItem e=(ListItem)p.entries.elementAt(p.entryIndex[p.selected]);
		// The name counts as an address only for kinds 11 and up other than 13; the entry itself
		// is always the second element.
		return new Object[] { e.kind>=11&&e.kind!=13?e.name:null, e };
	}

	private void open(String url,int target) {
		++this.pendingCount;
		this.context.openLink(url,null,target);
	}

	private ListItem selectedEntry() {
		Object[] args=argsOf(this.page);
		return args==null?null:(ListItem)args[1];
	}

	// Fire: follow a link, edit or tick a field, submit or reset its form.
	private void activate() {
		ListItem e=this.selectedEntry();
		// An entry whose first attribute has flag 2 set is not fired.
		if (e==null||e.attrs!=null&&AppUtil.hasFlag(e.attrs[0],2)) {
			return;
		}
		switch (e.kind) {
		case 11:
		case 12:
		case 14:
			this.open(e.name,-1);
			break;
		case 1:
		case 7:
			this.edit(e);
			break;
		case 2:
			// Kind 2 toggles bit 1 of its first attribute.
			e.attrs[0]^=1;
			break;
		case 3:
			for (int i=0;i<this.page.entries.size();++i) {
				ListItem o=(ListItem)this.page.entries.elementAt(i);
				// Kind 3 clears bit 1 for every kind 3 entry with the same form and name, then
				// sets it here, leaving one set per group.
				if (o.kind==3&&o.nodeId==e.nodeId&&e.name.equals(o.name)) {
					o.attrs[0]&=~1;
				}
			}
			e.attrs[0]|=1;
			break;
		case 4:
		case 9:
			this.submit(e);
			break;
		case 5:
			this.reset(e.nodeId);
			break;
		case 6:
			this.edit(e);
			break;
		}
	}

	// A TextBox for a text field or file path, a List for a select; OK writes the choice back (commandAction).
	private void edit(ListItem e) {
		Displayable d;
		if (e.kind==6) {
			// Each option is an array of label, value bytes and a Boolean selected flag;
			// attrs[1]==1 allows several choices.
			List list=new List(e.name,e.attrs[1]==1?Choice.MULTIPLE:Choice.EXCLUSIVE);
			for (int i=0;i<e.options.size();++i) {
				Object[] o=(Object[])e.options.elementAt(i);
				list.append((String)o[0],null);
				list.setSelectedIndex(i,((Boolean)o[2]).booleanValue());
			}
			d=list;
		}
		else {
			String value=PageWriter.text(e.data);
			// Room for at least 2048 characters; kind 1 with attrs[1]==1 gets a masked field,
			// matching the stars paintItem draws.
			d=new TextBox(e.name,value,Math.max(2048,value.length()),e.kind==1&&e.attrs[1]==1?TextField.PASSWORD:TextField.ANY);
		}
		d.addCommand(new Command(WebClient.inputLabels[0],Command.OK,1));
		d.addCommand(new Command(WebClient.inputLabels[1],Command.BACK,2));
		d.setCommandListener(this);
		this.editing=e;
		this.editorOpen=1;
		WebClient.instance.display.setCurrent(d);
	}

	public final void commandAction(Command c,Displayable d) {
		ListItem e=this.editing;
		// Only OK writes back; Back just closes the editor. A list updates every option's flag and
		// takes the value of the first selected one, or null when none is selected.
		if (c.getCommandType()==Command.OK&&e!=null) {
			if (d instanceof List) {
				List list=(List)d;
				e.data=null;
				for (int i=0;i<e.options.size();++i) {
					Object[] o=(Object[])e.options.elementAt(i);
					o[2]=new Boolean(list.isSelected(i));
					if (e.data==null&&list.isSelected(i)) {
						e.data=(byte[])o[1];
					}
				}
			}
			else {
				e.data=AppUtil.toBytes(((TextBox)d).getString());
			}
		}
		this.editing=null;
		this.editorOpen=0;
		// Either way the canvas returns and the editor state is cleared.
		WebClient.instance.display.setCurrent(this.context);
		this.refresh();
	}

	private void reset(int form) {
		for (int i=0;i<this.page.entries.size();++i) {
			ListItem e=(ListItem)this.page.entries.elementAt(i);
			// Entries of kinds up to 9 other than 8 in the given form are restored.
			if (e.nodeId==form&&e.kind<=9&&e.kind!=8) {
				e.restore();
			}
		}
	}

	private static void encode(StringBuffer sb,String s,String charset) {
		// Letters, digits and -_.* stay as they are, a space becomes '+', and every other byte
		// becomes %XX: "a b&" gives "a+b%26".
		byte[] b=AppUtil.encode(s,charset);
		for (int i=0;i<b.length;++i) {
			int c=b[i]&0xFF;
			if (c>='a'&&c<='z'||c>='A'&&c<='Z'||c>='0'&&c<='9'||c=='-'||c=='_'||c=='.'||c=='*') {
				sb.append((char)c);
			}
			else if (c==' ') {
				sb.append('+');
			}
			else {
				sb.append('%').append("0123456789ABCDEF".charAt(c>>4)).append("0123456789ABCDEF".charAt(c&15));
			}
		}
	}

	// Sends the form of the pressed button: GET adds the fields to the action, POST sends them
	// urlencoded or, for multipart/form-data, as HtmlRenderer.writeMultipartForm writes them.
	private void submit(ListItem button) {
		// nodeId indexes the form entry in page.entries; a negative value means no form, so
		// nothing is sent.
		if (button.nodeId<0) {
			return;
		}
		ListItem form=(ListItem)this.page.entries.elementAt(button.nodeId);
		// The form's data names the charset; missing or empty passes null to AppUtil.encode.
		String charset=form.data==null||form.data.length==0?null:PageWriter.text(form.data);
		Vector names=new Vector(),values=new Vector(),files=new Vector();
		for (int i=0;i<this.page.entries.size();++i) {
			ListItem e=(ListItem)this.page.entries.elementAt(i);
			// Skipped: other forms, kinds above 9, kind 5, unnamed entries, buttons other than the
			// one pressed, and kind 2 or 3 entries without bit 1.
			if (e.nodeId!=button.nodeId||e.kind>9||e.kind==5||e.name==null||e.name.length()==0||(e.kind==4||e.kind==9)&&e!=button||(e.kind==2||e.kind==3)&&!AppUtil.hasFlag(e.attrs[0],1)) {
				continue;
			}
			// Each selected option adds its own pair under the field's name.
			if (e.kind==6) {
				for (int k=0;k<e.options.size();++k) {
					Object[] o=(Object[])e.options.elementAt(k);
					if (((Boolean)o[2]).booleanValue()) {
						names.addElement(e.name);
						values.addElement(PageWriter.text((byte[])o[1]));
					}
				}
			}
			else if (e.kind==9) {
				// Kind 9 sends name.x and name.y, both 0.
				names.addElement(e.name+".x");
				values.addElement("0");
				names.addElement(e.name+".y");
				values.addElement("0");
			}
			else {
				if (e.kind==7) {
					files.addElement(new Integer(names.size()));	// only a file field's value names a file to send
				}
				names.addElement(e.name);
				values.addElement(PageWriter.text(e.data));
			}
		}
		String body;
		if (form.attrs[1]==1&&form.attrs[0]==1) {	// multipart is for POST; a GET form sends its query
			String[] n=new String[names.size()],v=new String[values.size()];
			names.copyInto(n);
			values.copyInto(v);
			// Marks the pairs whose values are file paths for writeMultipartForm.
			boolean[] f=new boolean[n.length];
			for (int i=0;i<f.length;++i) {
				f[i]=files.contains(new Integer(i));
			}
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			if (HtmlRenderer.writeMultipartForm(n,v,f,charset,out)==null) {
				this.context.showError(WebClient.fileLabels[22]);	// the file could not be read: nothing is sent
				return;
			}
			// one char a byte, as the loader sends it back (ISO-8859-1), so a file's bytes go unchanged
			byte[] b=out.toByteArray();
			char[] chars=new char[b.length];
			for (int i=0;i<b.length;++i) {
				chars[i]=(char)(b[i]&255);
			}
			body=new String(chars);
		}
		else {
			StringBuffer sb=new StringBuffer();
			// Pairs joined with '&', giving for example q=a+b&n=1.
			for (int i=0;i<names.size();++i) {
				if (i>0) {
					sb.append('&');
				}
				encode(sb,(String)names.elementAt(i),charset);
				sb.append('=');
				encode(sb,(String)values.elementAt(i),charset);
			}
			body=sb.toString();
		}
		++this.pendingCount;
		// attrs[0]==1 posts the body to form.name; otherwise it is appended as a query, after '&'
		// when the action already holds a '?': "s?x=1" gives "s?x=1&q=a".
		if (form.attrs[0]==1) {
			this.context.openLink(form.name,body,-1);
		}
		else {
			this.context.openLink(form.name+(form.name.indexOf('?')<0?"?":"&")+body,null,-1);
		}
	}

	// Paints the window: title bar, the visible part of the page, the soft keys, a question or the open menu.
	public final void paint(FrameRenderer painter) {
		Graphics g=painter.graphics;
		int[] c=this.context.colors;
		int w=this.context.getWidth(),h=this.context.getHeight();
		Font f=AppUtil.getFont(this.context.pageFont);
		int bar=this.barHeight();
		ListModel p=this.page;
		// Recomputed on each paint, so a change in screen height applies to the page and to
		// canActivate.
		this.top=bar;
		this.fit(p);
		g.setColor(c[11]);
		g.fillRect(0,0,w,h);
		// Limits drawing to the page area between the two bars.
		g.setClip(0,bar,w,p.viewHeight);
		// Pass 0 draws the code 5 items and pass 1 the rest, so code 5 fills lie beneath text,
		// images and fields.
		for (int pass=0;pass<2;++pass) {
			for (int i=0;i<p.itemCount;++i) {
				int y=p.itemY[i]-p.scrollPos+bar;
				// Only items that overlap the visible band are drawn.
				if (y+p.itemHeight[i]>bar&&y<bar+p.viewHeight&&(p.itemCodes[i]==5)==(pass==0)) {
					this.paintItem(painter,p,i,y);
				}
			}
		}
		g.setClip(0,0,w,h);
		g.setFont(f);
		// Page title first, then the URL of a web page, else a fixed label.
		String title=p.title!=null&&p.title.length()>0?p.title:p.url!=null&&!builtIn(p)?p.url:WebClient.textLabels[19];
		this.paintBar(g,0,bar,w,title,this.isBusy()?"...":null);
		// During a question the soft keys show the OK and Back labels, matching the keys that
		// answer it.
		CodedCommand left=this.question!=null?null:this.primary,right=this.question!=null?null:this.secondary;
		this.paintBar(g,h-bar,bar,w,this.question!=null?WebClient.inputLabels[0]:left==null?"":left.getLabel(),this.question!=null?WebClient.inputLabels[1]:right==null?"":right.getLabel());
		if (this.question!=null) {
			char[][] lines=AppUtil.wrapText(this.question,w-12,f);
			// The box is as tall as the wrapped lines plus 8 and centred vertically.
			int qh=lines.length*f.getHeight()+8,qy=(h-qh)>>1;
			g.setColor(c[11]);
			g.fillRect(4,qy,w-8,qh);
			g.setColor(c[12]);
			g.drawRect(4,qy,w-9,qh-1);
			for (int i=0;i<lines.length;++i) {
				g.drawChars(lines[i],0,lines[i].length,8,qy+4+i*f.getHeight(),Graphics.TOP|Graphics.LEFT);
			}
		}
		// Drawn last, so the menu lies over the page and the bars.
		OptionMenu m=this.openMenu();
		if (m!=null) {
			m.paint(painter);
		}
	}

	private void paintBar(Graphics g,int y,int h,int w,String left,String right) {
		// Bars reverse the page colours: text colour as fill, background colour for the words.
		g.setColor(this.context.colors[12]);
		g.fillRect(0,y,w,h);
		g.setColor(this.context.colors[11]);
		g.drawString(left,2,y+2,Graphics.TOP|Graphics.LEFT);
		if (right!=null) {
			g.drawString(right,w-2,y+2,Graphics.TOP|Graphics.RIGHT);
		}
	}

	private void paintItem(FrameRenderer painter,ListModel p,int i,int y) {
		Graphics g=painter.graphics;
		int[] c=this.context.colors;
		int x=p.itemX[i],w=p.itemWidth[i],h=p.itemHeight[i],code=p.itemCodes[i];
		int color=p.itemColors[i];
		// An item's own colour is used only when it lies in 0..0xFFFFFF; otherwise the theme
		// colours apply.
		boolean own=color>=0&&color<=0xFFFFFF;
		// Every item of the selected entry is highlighted, so all parts of a split link show as
		// selected.
		boolean sel=p.selected>=0&&p.entryIndex[i]>=0&&p.entryIndex[i]==p.entryIndex[p.selected];
		Font f=AppUtil.getFont(p.itemFonts[i]);
		g.setFont(f);
		if (code==-120) {
			// BookmarkManager draws in page coordinates, so the origin is shifted by the scroll
			// offset and shifted back afterwards.
			g.translate(0,y-p.itemY[i]);
			BookmarkManager.paintItem(painter,p,i,this.context);
			g.translate(0,p.itemY[i]-y);
			return;
		}
		// Codes 5 and 4 are plain filled rectangles.
		if (code==5||code==4) {
			g.setColor(own?color:c[12]);
			g.fillRect(x,y,w,h);
			return;
		}
		if (sel) {
			g.setColor(c[12]);
			g.fillRect(x-1,y,w+2,h);
		}
		// Selected text is drawn in the background colour over the fill, code 1 uses the link
		// colour, and other text the text colour.
		g.setColor(sel?c[11]:own?color:code==1?c[13]:c[12]);
		if (code==0||code==1) {
			g.drawString((String)p.itemData[i],x,y,Graphics.TOP|Graphics.LEFT);
			return;
		}
		if (code==2) {
			// A missing image shows a frame with the entry's data as text.
			Image img=(Image)p.images.get(p.itemData[i]);
			g.clipRect(x,y,w,h);
			if (img!=null) {
				g.drawImage(img,x,y,Graphics.TOP|Graphics.LEFT);
			}
			else {
				ListItem e=p.entryIndex[i]<0?null:(ListItem)p.entries.elementAt(p.entryIndex[i]);
				g.drawRect(x,y,w-1,h-1);
				if (e!=null&&e.data!=null) {
					g.drawString(PageWriter.text(e.data),x+2,y,Graphics.TOP|Graphics.LEFT);
				}
			}
			// Undoes the clipRect by restoring the page area clip.
			g.setClip(0,this.top,this.context.getWidth(),p.viewHeight);
			return;
		}
		// form fields
		ListItem e=(ListItem)p.entries.elementAt(p.entryIndex[i]);
		// Unselected fields use the text colour, even when the item has its own colour.
		if (!sel) {
			g.setColor(c[12]);
		}
		// Kinds 2 and 3 draw a square as tall as the item, filled inside while bit 1 is set.
		if (e.kind==2||e.kind==3) {
			g.drawRect(x,y,h-1,h-1);
			if (AppUtil.hasFlag(e.attrs[0],1)) {
				g.fillRect(x+3,y+3,h-6,h-6);
			}
			return;
		}
		g.drawRect(x,y,w-1,h-1);
		String text=PageWriter.text(e.data);
		if (e.kind==1&&e.attrs[1]==1) {
			char[] stars=new char[text.length()];
			for (int k=0;k<stars.length;++k) {
				stars[k]='*';
			}
			text=new String(stars);
		}
		else if (e.kind==6) {
			// Shows the first selected option, or nothing, with a small triangle at the right that
			// narrows the text area by h/2.
			text="";
			for (int k=0;k<e.options.size();++k) {
				Object[] o=(Object[])e.options.elementAt(k);
				if (((Boolean)o[2]).booleanValue()) {
					text=(String)o[0];
					break;
				}
			}
			g.fillTriangle(x+w-4,y+(h>>1)-2,x+w-4-(h>>1),y+(h>>1)-2,x+w-4-(h>>2),y+(h>>1)+2);
		}
		else if (e.kind==7&&text.length()==0) {
			// An empty kind 7 field shows a label instead of a blank box.
			text=WebClient.textLabels[51];
		}
		painter.drawText(text,x+2,y,w-4-(e.kind==6?h>>1:0),h,e.kind==4||e.kind==5?2:1,2,true);
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("at");
	}

	public static void staticSuperCleaningRoutine() {
	}
}

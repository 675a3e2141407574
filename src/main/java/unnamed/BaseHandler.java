/*
 * Holds the state for a handler tied to one session context and one view. The five callback hooks
 * have empty bodies, so a subclass overrides only the ones it needs. It also carries command
 * references, a start/end range, a path and folder id, a list page and a saved selection and
 * scroll.
 */
package unnamed;

import calrarel.CalraRel;

public class BaseHandler{

	CodedCommand menuCommand=null;
	CodedCommand backCommand=null;
	OptionMenu cursor=null;

	BrowserContext session=null;
	BrowserView owner=null;

	String path=null;
	short folderId=-1;

	CodedCommand start=null;
	CodedCommand end=null;

	ListModel page=null;

	int selectedHash=0;
	int savedScroll=-1;

	static { CalraRel.classLoaded("w"); }

	public void onEvent(ListModel page){}
	public void onNode(CodedCommand command){}
	public void onCode(int code){}
	public void onType(byte type){}
	public void onTypeData(byte type,Object data){}

	public BaseHandler() {}

	/**
	 * Only session and owner are set here; every other field keeps its null, -1 or 0 default until
	 * assigned elsewhere.
	 */
	public BaseHandler(BrowserContext sess,BrowserView ownerView) {
		this.session=sess;
		this.owner=ownerView;
	}

	public void setRange(CodedCommand start,CodedCommand end) {
		this.start=start;
		this.end=end;
	}
	public static void staticClinitSuperClone() { CalraRel.classLoaded("w"); } public static void staticSuperCleaningRoutine() {  }
}

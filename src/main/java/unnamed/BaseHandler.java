package unnamed;

import calrarel.CalraRel;

public class BaseHandler{

	CodedCommand headNode=null;
	CodedCommand tailNode=null;
	OptionMenu cursor=null;

	BrowserContext session=null;
	BrowserView owner=null;

	String token=null;
	short status=-1;

	CodedCommand start=null;
	CodedCommand end=null;

	ListModel listener=null;

	int retries=0;
	int lastIndex=-1;

	static { CalraRel.classLoaded("w"); }

	public void onEvent(ListModel ev){}
	public void onNode(CodedCommand node){}
	public void onCode(int code){}
	public void onType(byte type){}
	public void onTypeData(byte type,Object data){}

	public BaseHandler() {}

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

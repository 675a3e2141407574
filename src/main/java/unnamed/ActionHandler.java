package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

// The loader. A page loader (run() on a worker thread of BrowserContext) fetches its page over HTTP and
// renders it through HtmlRenderer into its ListModel, shown in its window; a response that is no page is
// downloaded (TransferTask), a failure gives the error page. The renderer's own loaders (start()) queue images
// and "ext:css:" stylesheets, fetched one at a time by the background thread (startBackgroundWork).
public final class ActionHandler implements Runnable {

	private static final String BOUNDARY = "----------izQ290kHh6g3Yn2IeyJCoc";	// HtmlRenderer.writeMultipartForm's

	private static Vector loaders;	// loaders with queued addresses
	private static boolean working;	// the background thread runs
	private static Timer timer;	// timeouts and meta refreshes

	String baseUrl = null;	// the page's address
	HtmlRenderer owner = null;	// the renderer waiting for a stylesheet
	ActionHandler worker = null;	// the page's image loader
	BrowserView view = null;	// the window the page loads in
	String body = null;	// POST body; null for GET

	private ListModel model;
	private PageWriter canvas;
	private Vector queue = new Vector();
	private boolean cancelled = false;
	private boolean busy = false;	// connecting or receiving
	private HttpConnection connection = null;
	private HtmlRenderer renderer = null;
	private TimerActionTask task = null;
	private String refresh = null;	// where a meta refresh goes

	static {
		CalraRel.classLoaded("am");
		loaders = new Vector();
		working = false;
		timer = new Timer();
	}

	public ActionHandler(ListModel model, PageWriter canvas) {
		this.model = model;
		this.canvas = canvas;
	}

	// The page load.
	public final void run() {
		String url = this.baseUrl;
		int code = 0;
		this.busy = true;
		// The page load has 30 s. While busy, handleTimeout aborts it with the timeout error page.
		this.schedule(30000);
		try {
			for (int hops = 0;; ++hops) {
				HttpConnection c = this.connection = (HttpConnection) Connector.open(url);
				if (this.body != null) {
					c.setRequestMethod(HttpConnection.POST);
					// A body that begins with the multipart boundary is sent as a multipart form,
					// any other as a URL-encoded form.
					c.setRequestProperty("Content-Type", this.body.startsWith("--" + BOUNDARY) ? "multipart/form-data; boundary=" + BOUNDARY : "application/x-www-form-urlencoded");
					OutputStream out = c.openOutputStream();
					out.write(this.body.getBytes("ISO-8859-1"));
					out.close();
				}
				code = c.getResponseCode();
				String location = c.getHeaderField("Location");
				// At most 5 redirects are followed, and only a 3xx with a Location. A 3xx at the
				// sixth response stays unfollowed and ends in the error page.
				if (code < 300 || code >= 400 || location == null || hops == 5) {
					break;
				}
				c.close();
				url = UrlResolver.resolve(url, location);
				// The request after a redirect is a GET.
				this.body = null;
			}
			String type = this.connection.getType();
			if (code != HttpConnection.HTTP_OK) {
				this.connection.close();
				this.busy = false;
				this.error(url, code, null);
			} else if (type != null && type.indexOf("html") == -1 && !type.startsWith("text/")) {
				this.connection.close();
				PendingRequest request = new PendingRequest();
				request.url = url;
				new ActionThread(0, new TransferTask(request)).start();
			} else {
				InputStream in = new LimitedInputStream(this.connection.openInputStream());
				HtmlTokenizer tokens;
				try {
					tokens = new HtmlTokenizer(in, charsetOf(type));
				} finally {
					in.close();
					this.connection.close();
				}
				this.busy = false;
				this.render(url, tokens);
			}
		} catch (Exception e) {
			this.busy = false;
			if (this.connection != null) {
				try {
					this.connection.close();
				} catch (IOException closed) {
					// the error page below says what failed
				}
			}
			// A cancelled load shows no error page here; abort(true) shows its own.
			if (!this.cancelled) {
				this.error(url, code, e);
			}
		} finally {
			this.busy = false;
			// A pending meta refresh keeps its timer task. Otherwise the timeout is cancelled.
			if (this.refresh == null) {
				this.task.cancel();
			}
			// The window's count of loads never drops below 0.
			if (this.view.pendingCount > 0) {
				--this.view.pendingCount;
			}
			WebClient.controller.markDirty();
		}
	}

	private static String charsetOf(String type) {
		int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		// The case of the charset is kept; only the search ignores it. E.g. "text/html;
		// Charset=ISO-8859-1; x=y" gives "ISO-8859-1".
		String charset = i == -1 ? "UTF-8" : type.substring(i + 8).trim();
		if (charset.indexOf(';') != -1) {
			charset = charset.substring(0, charset.indexOf(';')).trim();
		}
		try {
			// The probe throws UnsupportedEncodingException, an IOException, for a charset the
			// device doesn't know.
			new String(new byte[0], charset);
			return charset;
		} catch (IOException e) {
			return "UTF-8";	// a character set the device lacks
		}
	}

	// The timer calls handleTimeout after delay (in place of what it was set for before).
	private void schedule(long delay) {
		// The timeout and the meta refresh share one task per loader, so a new one replaces the
		// old.
		if (this.task != null) {
			this.task.cancel();
		}
		this.task = new TimerActionTask(0, this);
		timer.schedule(this.task, delay);
	}

	private void show() {
		BrowserContext c = WebClient.controller;
		this.view.showList(this.model);
		this.view.setRange(c.menuCommand, c.backCommand);
	}

	private void render(String url, HtmlTokenizer tokens) {
		ListModel m = this.model;
		m.setUrl(url);
		m.reloadUrl = url;
		PageWriter c = this.canvas = PageWriter.open(m);
		c.start();
		HtmlRenderer r = this.renderer = new HtmlRenderer(WebClient.controller, this, m, this.view, c);
		r.tokenizer = tokens;
		r.pageUrl = url;
		r.formListener = new FormListener();
		// The window shows the page from the first token on and fills as rendering goes.
		if (this.isReady()) {
			this.show();
		}
		tokens.next();
		// Cancelling stops rendering midway; what was written is still ended, closed and shown.
		while (!r.pageEnded && this.isReady()) {
			r.processTokens();
			if (!r.pageEnded) {
				tokens.next();
			}
		}
		c.end();
		c.close();
		// "refresh|delay;url": the page moves on after the delay (handleTimeout)
		if (r.refreshUrls != null && this.isReady()) {
			// Only the first refresh counts. E.g. "refresh|5;/next" goes to "/next" after 5000 ms.
			String s = (String) r.refreshUrls.elementAt(0);
			int semi = s.indexOf(';');
			this.refresh = s.substring(semi + 1).trim();
			this.schedule(1000L * AppUtil.parseInt(s.substring(s.indexOf('|') + 1, semi).trim()));
		}
		this.view.refresh();
	}

	// The error page: what failed, hints, then Back and Retry links.
	private void error(String url, int code, Exception e) {
		String[] l = WebClient.errorLabels;
		ListModel m = this.model;
		m.setUrl(url);
		m.reloadUrl = url;
		PageWriter c = PageWriter.open(m);
		c.start();
		c.setTitle(AppUtil.toBytes(l[0]));
		c.writeText(l[0]);
		c.newLine();
		// An HTTP status gives label 2 plus the code; an exception gives label 1 plus its message,
		// or its name when it has no message.
		c.writeText(e == null ? l[2] + code : l[1] + (e.getMessage() == null ? e.toString() : e.getMessage()));
		c.newLine();
		c.writeText(e == null ? l[4] : l[3]);
		c.newLine();
		c.writeText(l[5]);
		c.newLine();
		// "ext:back" reaches BrowserContext.openLink, which runs the Back command.
		c.writeText(l[6], c.openLink(-1, -1, false, false, (byte) 1, AppUtil.toBytes("ext:back")));
		c.writeText("  ");
		c.writeText(l[7], c.openLink(-1, -1, false, false, (byte) 1, AppUtil.toBytes(url)));
		c.end();
		c.close();
		this.show();
	}

	// Queues an image address or "ext:css:" + a stylesheet's for the background thread.
	public final void enqueue(String url) {
		synchronized (loaders) {
			this.queue.addElement(url);
			// A loader sits in loaders once, however many addresses it queues.
			if (!loaders.contains(this)) {
				loaders.addElement(this);
			}
			// This wakes the background thread waiting in startBackgroundWork.
			loaders.notifyAll();
		}
	}

	// A renderer's loader: makes sure the background thread runs.
	public final void start() {
		synchronized (loaders) {
			if (!working) {
				// One background thread serves every loader; working keeps a second from starting.
				working = true;
				new ActionThread(0, this).start();
			}
		}
	}

	public final boolean isReady() {
		return !this.cancelled;
	}

	public final boolean isBusy() {
		return this.busy;
	}

	// true: the request is cancelled; its connection closes, its images and stylesheets are not fetched.
	public final void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
		if (!cancelled) {
			return;
		}
		if (this.connection != null) {
			try {
				this.connection.close();
			} catch (IOException e) {
				// closing only unblocks the reading thread, which ends on its own failure
			}
		}
		if (this.worker != null) {
			this.worker.setCancelled(true);
		}
		if (this.renderer != null && this.renderer.resourceLoader != null) {
			this.renderer.resourceLoader.setCancelled(true);
		}
	}

	// Ends the request now; with report the window shows the error page (a timeout).
	public final void abort(boolean report) {
		this.setCancelled(true);
		if (report) {
			this.error(this.baseUrl, 0, new IOException("timeout"));
		}
	}

	// The timer: a request still receiving has timed out; a shown page with a meta refresh moves on.
	public final void handleTimeout() {
		if (this.busy) {
			this.abort(true);
		} else if (this.refresh != null && this.isReady() && this.view.getPageModel() == this.model && WebClient.controller.getView() == this.view) {
			WebClient.controller.openLink(this.refresh, null, -1);
		}
	}

	// The background thread: fetches the queued addresses until stopBackgroundWork.
	public static void startBackgroundWork() {
		for (;;) {
			ActionHandler h;
			String url;
			synchronized (loaders) {
				while ((h = nextQueued()) == null && working) {
					try {
						loaders.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// Stopping ends the thread even with addresses still queued.
				if (!working) {
					return;
				}
				// The address is taken off under the lock and fetched outside it, so enqueue never
				// waits on the network.
				url = (String) h.queue.elementAt(0);
				h.queue.removeElementAt(0);
			}
			h.fetch(url);
		}
	}

	// Stops the background thread, the loaders it serves and the timer.
	public static void stopBackgroundWork() {
		timer.cancel();
		synchronized (loaders) {
			working = false;
			for (int i = 0; i < loaders.size(); ++i) {
				((ActionHandler) loaders.elementAt(i)).setCancelled(true);
			}
			loaders.notifyAll();
		}
	}

	/**
	 * Runs with loaders locked. The first loader's queue is drained before the next, and loaders
	 * with empty queues are dropped.
	 */
	private static ActionHandler nextQueued() {
		while (loaders.size() > 0) {
			ActionHandler h = (ActionHandler) loaders.elementAt(0);
			if (h.queue.size() > 0) {
				return h;
			}
			loaders.removeElementAt(0);
		}
		return null;
	}

	// A stylesheet goes to the waiting renderer, which is woken up whatever came of it; an image goes into the
	// page. An image that can't be had keeps its box with its alt text.
	private void fetch(String url) {
		// "ext:css:" is 8 characters, cut off before the fetch.
		boolean css = url.startsWith("ext:css:");
		try {
			if (this.isReady()) {
				byte[] data = this.get(css ? url.substring(8) : url);
				if (css && this.owner != null) {
					this.owner.parseStyleSheet(new String(data, "UTF-8"));
				} else if (!css && this.isReady()) {
					this.canvas.writeImage(url, Image.createImage(data, 0, data.length));
					WebClient.controller.markDirty();
				}
			}
		} catch (Exception e) {
			return;	// the image's box stays, with its alt text; the page stays unstyled
		} finally {
			// The renderer is woken whatever the outcome, so it never waits on a failed or skipped
			// stylesheet.
			if (css && this.owner != null) {
				synchronized (this.owner) {
					this.owner.notifyAll();
				}
			}
		}
	}

	private byte[] get(String url) throws IOException {
		// The connection is kept so that setCancelled can close it during the fetch.
		HttpConnection c = this.connection = (HttpConnection) Connector.open(url);
		try {
			if (c.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException(WebClient.errorLabels[2] + c.getResponseCode());
			}
			InputStream in = new LimitedInputStream(c.openInputStream());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer, 0, buffer.length)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			c.close();
			this.connection = null;
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("am");
		loaders = new Vector();
		working = false;
		timer = new Timer();
	}

	public static void staticSuperCleaningRoutine() {
		// The Timer is dropped here, not cancelled; stopBackgroundWork cancels it.
		loaders = null;
		timer = null;
	}
}

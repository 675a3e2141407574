/*
 * Behaviorless record for one queued fetch: URL, host, path and target file, response status, type
 * and charset, priority, retry and attempt counters, timing and bytes received.
 */
package unnamed;

import calrarel.CalraRel;

final class PendingRequest{

	String fileName=null;
	String url=null;
	String contentType=null;
	String charset=null;
	int statusCode=0;
	byte priority=1;
	byte retryCount=-1;
	Object result=null;
	String hostName=null;
	String path=null;
	int startTime=0;
	int timeout=0;
	FileAccess file=null;
	long bytesReceived=0;
	int attempts=0;

	static { CalraRel.classLoaded("r"); }

	public static void staticClinitSuperClone() { CalraRel.classLoaded("r"); } public static void staticSuperCleaningRoutine() {  }
}

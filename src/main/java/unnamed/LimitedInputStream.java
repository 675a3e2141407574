/*
 * Wraps another stream in one of two modes chosen by the constructor: a pass-through capped at a
 * fixed length, or a reader with a 512-byte buffer that counts the bytes it delivers. In buffered
 * mode, remaining is the number of unread buffered bytes and bufPos is the next index. On close,
 * the delivered count is added to a global total and the source is closed.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import calrarel.CalraRel;

//Limited length stream

public final class LimitedInputStream extends InputStream{

	private byte limited=0;
	public int remaining=0;

	private int bufPos=0;
	private byte[] buffer=null;
	private InputStream source =null;

	private int totalRead = 0 ;
	public int consumed =0;

	static { CalraRel.classLoaded("q"); }
	
	
	public LimitedInputStream(InputStream in,int length){
		remaining=length;source=in;
		limited=1;
	}

	public LimitedInputStream(InputStream in){
		remaining=0;
		buffer=new byte[512];
		source=in;

		totalRead =0;
	}

	public final int read()throws IOException{
		if(limited==1){

			// Single-byte reads past the cap throw EOFException, while the bulk read below returns
			// -1 instead.
			if(remaining<=0) throw new EOFException();
			remaining--;
			return source.read();

		}else{

		
			// The buffer is refilled only once it is drained; a -1 from the source ends the
			// stream.
			if (remaining<1){
				bufPos=0;
				if ( (remaining=source.read(buffer,0,512)) >0 ){
					totalRead += remaining;
				}
				if(remaining<0) return -1;
			}
			remaining--;
			consumed ++;

			return buffer[bufPos++]&255;
		}
	}

	public final int read(byte[] d,int po,int l)throws IOException{
		if(limited==1){
		   if(remaining<=0) return -1;
		   int r=source.read(d,po,Math.min(l,remaining));
		   if(r>0) remaining-=r;
		   return r;
		} else{
			int tot=0;

			// Buffered bytes are served first, then the loop reads straight into the caller's
			// array until l is filled or the source ends. For example, 100 buffered bytes with
			// l=700 copies 100, then reads up to 600 directly.
			if(remaining>0){
				int bl=Math.min(remaining,l);

				System.arraycopy(buffer,bufPos,d,po,bl);
				remaining-=bl;
				consumed+=bl;
				bufPos+=bl;
				po+=bl;
				tot+=bl;
				l-=bl;
			}

			while(l>0){
				int r=source.read(d,po,l);

				if(r<0){
				if(tot==0) return -1; else break;
				}

				totalRead += r;

				l-=r;
				po+=r;
				tot+=r;
				consumed +=r;
			}
			return tot;

		}
	}

	public final boolean markSupported(){return false;}

	public final void close()throws IOException{
		super.close();

		if ( consumed > 0 )
		{
			BrowserContext.totalBytesRead = BrowserContext.totalBytesRead + consumed;
			// Negating consumed makes the positive check fail on a second close, so the bytes are
			// added to the global total only once.
			consumed = -consumed;
		}

		if(source!=null)source.close();
		buffer=null;
		source=null;
		
	}
	public static void staticClinitSuperClone() { CalraRel.classLoaded("q"); } public static void staticSuperCleaningRoutine() {  }
}

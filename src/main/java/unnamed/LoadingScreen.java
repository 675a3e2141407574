/*
 * Shows a loading canvas that a background thread, started in the constructor, repaints on a fixed
 * tick. Each paint advances a five-dot animation and shows a message chosen by setState; in mode 2
 * it also shows a progress bar fed by addProgress. When state becomes 99, the thread makes a final
 * repaint and hands the display back to the controller if this screen is still current. It then
 * frees its images. Cancelling through keys, a pointer press or a command flags the screen and
 * cancels the current view's action handler.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.FakeDisplay;
import calrarel.CalraRel;
import calrarel.misc.PublicKeys;

public final class LoadingScreen extends RotatableCanvas implements Runnable,CommandListener,PublicKeys{

	private int contentY =0;

	private int contentHeight=0;

	private int commandX=0;
	private int commandY=0;
	private Command cancelCommand=new Command(WebClient.buttonLabels[1],Command.CANCEL,0);
	boolean canCancel =false;
	private int percent=0;

	/**
	 * Set to -1 by cancelLoading; from then on the message row shows startupLabels[7] whatever the
	 * state.
	 */
	byte cancelFlag = 0;

	private WebClient client=null;
	private FakeDisplay display=null;

	private int screenWidth=0;
	private int screenHeight=0;
	private boolean repaintNeeded=true;

	/**
	 * When false, every frame does a full background redraw; when true, the images are dropped
	 * after each full redraw and reloaded on the next one.
	 */
	private boolean notSonyEricsson=false;

	/**
	 * The values 1, 2, 3, 20 to 23, 50, 51 and 99 pick message labels; 99 also makes run() leave
	 * this screen.
	 */
	private int state=0;
	private int lineHeight=0;
	private int textY=0;

	private Image headerImage=null;
	private Image logoImage=null;

	private int animFrame=0;
	private Image[] dotImages=null;

	private Font font=Font.getFont(0,0,Font.SIZE_SMALL);;

	/**
	 * Mode 0 runs AppUtil.init and prefixes messages; mode 1 always allows cancel; mode 2 forces
	 * full screen, uses the progress-bar layout and ticks every second.
	 */
	byte mode=0;

	static { CalraRel.classLoaded("o"); }

	
	public LoadingScreen(WebClient client){
	  this(client,0);
	}

	
	public LoadingScreen(WebClient client,int mode){

	  // mode
	  if (mode==0){
	  AppUtil.init();
	  }

	  this.client = client;
	  this.display = client.display;
	  this.mode = (byte)mode;

	  try
	  {
	  // Any failure here is swallowed, so construction continues without full screen.
	  if( !BrowserContext.isLegacyDevice() || this.mode==2 )
	  setFullScreenMode(true);
	  }catch(Throwable t){}

	  lineHeight = font.getHeight() + 2;
	  // Small fonts of 9 px or less use the large font height plus 1 instead of height plus 2.
	  if (font.getHeight()<=9)lineHeight=Font.getFont(0,0,Font.SIZE_LARGE).getHeight()+1;

	  AppUtil.prepare();

	  // canCancel is still false here, so only mode 1 adds the command at construction.
	  if(BrowserContext.isLegacyDevice())
	  {
		// command
		if (cancelAllowed()){
			addCommand(cancelCommand);
			setCommandListener(this);
		}	 }

	  String s=AppUtil.getProperty("microedition.platform");
	  if (s!=null) s=s.toLowerCase();
	  else s="";
	  notSonyEricsson = (s.indexOf("sonyericsson")==-1);

	  new Thread(this).start();
	
	}

	// events
	protected final void showNotify(){
		repaintNeeded=true ;
	}

	protected final void sizeChanged(int w,int h){
		repaintNeeded=true ;
	
	}

	public final void commandAction(Command command,Displayable displayable){
		if(!CalraRel.previewCommandAction(this,command,displayable))
		if(cancelCommand==command)
		{
			cancelLoading();
		}
	}

	public final void onKeyPressed(int key){
		
		
			// Only the listed key codes lead to a cancel, and only when cancelAllowed(); every
			// other key is ignored.
			switch(key){
				case 67:
				case 106:
				case 112:
				case 22:
				case 68:
				case -7:
				case -22:
				case -203:
				case 16834562:	if ( cancelAllowed() ) cancelLoading();
						break;
			}
		

	}

	protected final void pointerPressed(int x,int y){
		// commandX and commandY are set only when the cancel label is drawn; before that both are
		// 0, so almost any press counts.
		if (x>commandX && y>commandY)
			if ( cancelAllowed() )
		          cancelLoading();
	}

	private void cancelLoading()
	{
		// The flag is set and a repaint is forced first, so the cancel message appears before the
		// handler is touched.
		cancelFlag = -1;
		serviceRepaints();

		BrowserView view=null;
		if(WebClient.controller!=null)
		view= WebClient.controller.getView();

		ActionHandler loader;
		if ( view!=null )
		if ( ( loader=view.actionHandler ) != null )
		if ( loader.isReady() )
		{
			loader.setCancelled(true);
			view.dispatch(0);

			// The abort runs only in mode 0 while state is from 0 to 50; if it throws, state 99
			// makes run() close this screen.
			if ( state<51 && state>=0 && mode == 0 )
				try
				{
					loader.abort(false);
				}
				catch(Throwable t)
				{
					setState(99);
				}
		}
	}

	// draw
	public final void onRender(FrameRenderer g){
		
		// size
		screenWidth=getWidth();
		screenHeight=getHeight();

		
		try
		{	

			if ( mode ==2 )
			{
				int max = 60;

				// size
				if (
				 (screenWidth != getWidth()) ||
				 (screenHeight != getHeight()) ||
				 repaintNeeded ||
				 !notSonyEricsson ){

					if ( headerImage==null )
					 headerImage=(screenHeight>=200)?
						AppUtil.loadImage("30"):
						AppUtil.loadImage("25");

					 g.setColor(0x1000000 );
					 g.fillRect(0,0,screenWidth,screenHeight);

					// Centres the header with room for four lines, e.g. height 320, header 100,
					// lineHeight 16 gives (320-164)>>1 = 78; the header is drawn at 78 and
					// contentY becomes 178.
					contentY = ( screenHeight  - (headerImage.getHeight() + (lineHeight<<2) ) ) >> 1;
					g.drawImage(headerImage,(screenWidth-headerImage.getWidth() )>>1 ,contentY , Graphics.TOP | Graphics.LEFT);
					contentY += headerImage.getHeight();

					if (notSonyEricsson) headerImage=null;
				}

				int tw = screenWidth - 40;
				char cs[][] = AppUtil.wrapText( WebClient.startupLabels[12],tw ,font);
				// Centres the wrapped text plus three extra lines below the header, lifted by 10;
				// y is increased before each line is drawn.
				int y=contentY + ( ( screenHeight - contentY - lineHeight*(cs.length+3) ) >> 1) - 10;

				//text
				g.setFont(font);
				g.setColor(0x1A2A8AE);
				for( int i=0;i<cs.length;i++ )
					 g.drawChars( cs[i] , 0 , cs[i].length , ( screenWidth - font.charsWidth( cs[i] , 0 ,cs[i].length) ) >> 1 ,(y+=lineHeight ) , Graphics.TOP | Graphics.LEFT);


				//////////////// PROGRESS BAR

				y+= (lineHeight + (lineHeight>>1));
				// Clamps the bar so it stays above the bottom edge.
				y = y<screenHeight-lineHeight ?y: screenHeight-lineHeight-2;
				g.setColor(0x1878787 );
				g.drawRect( 20 , y , tw , lineHeight-2);

				// From 60% onward each frame adds 1, capped at 99, so only an explicit
				// addProgress(100) fills the bar.
				if (percent!=100)
					if (percent>=max) percent = Math.min(++percent,99) ;

				g.setColor(0x1E1760B);
				// At 0% the width is -3, and MIDP fillRect draws nothing for a width of zero or
				// less.
				g.fillRect(22,y+2,tw*percent/100-3,lineHeight-5);

				//////////////// PROGRESS NUMBER
				g.setColor(0x1878787);
				String s=percent+"%";
				int w=font.stringWidth(s);
				g.drawText(s,(screenWidth-w-23),y, w,lineHeight,2,2);

				return;
			}
			
		
			// Only a full redraw clears the background and places the images; other frames repaint
			// just the message and dot rows.
			boolean dontClear=! ( 
				(screenWidth != getWidth()) ||
				 (screenHeight != getHeight()) ||
				 repaintNeeded ||
				 !notSonyEricsson);


			if (!dontClear)
			{
				 g.setColor(0x1000000);
				 g.fillRect(0,0,screenWidth,screenHeight);
			
			 		

			 	boolean b= screenHeight>=220;
			 	
			 	if (headerImage==null )
				 headerImage=AppUtil.loadImage("30");

				 if (logoImage==null)
				 logoImage=AppUtil.loadImage("25");


		 		int top=b? headerImage.getHeight(): 0;
			 	int h=logoImage.getHeight();
			        int all= top + h + (lineHeight) + 10;

			 	// gap is one sixth of the height left over, e.g. height 320, header 60, logo 80,
			 	// lineHeight 16: all=166, gap=(320-166-16)/6=23, y=34+23=57, and the logo goes to
			 	// 57+60+11=128.
			 	int gap= ( screenHeight - all - lineHeight /* button */ ) / 6 ;

				int y= ( (gap*3)/2 +( gap>10? gap: 2 ) );

				if (b)
			 	 g.drawImage(headerImage,(screenWidth-headerImage.getWidth() )>>1 ,y , Graphics.TOP | Graphics.LEFT);

				 g.drawImage(logoImage ,(screenWidth-logoImage.getWidth())>>1 , y+= top + ( gap >> 1 ) , Graphics.TOP | Graphics.LEFT);


				//////////////// COMMAND

				textY= y + h + (  gap ) ;
				// textY is the message row and contentY the dot row; adding 10 makes the clearing
				// rectangle span both.
				contentHeight =   (  gap )  + lineHeight ;
				contentY =   textY + contentHeight;
				contentHeight += 10;

				// command font
				if ( cancelAllowed() ){

				commandX=screenWidth-font.stringWidth(WebClient.buttonLabels[1])-2;
				commandY=screenHeight-lineHeight-2;
				g.setFont(font);
				g.setColor(0x1A2A8AE);
				g.drawString(WebClient.buttonLabels[1],commandX,commandY,Graphics.TOP|Graphics.LEFT);
				}

				g.setColor(0x1FFFFFF);

				if (notSonyEricsson) {
					headerImage=null;
					logoImage=null;
				}

				// Only this path resets repaintNeeded, so mode 2 redraws fully on every frame.
				repaintNeeded = false;
			}



		 //////////////// MESSAGE AREA

		// clean area
		g.setColor(0x1000000);
		g.fillRect(0,textY,screenWidth,contentHeight);

		String s;
		// Copies to locals so one frame uses a single pair even if setState or cancel runs
		// meanwhile.
		byte f=cancelFlag ;
		int st=state;

		if ( mode == 0 )
		s=canCancel?WebClient.startupLabels[0]:WebClient.startupLabels[10];
		else
		s="";

		if (f==-1) s= WebClient.startupLabels[7];
		else
		switch(st){

			case 1:		s+=WebClient.startupLabels[1];
					break;

			case 3:		s+=WebClient.startupLabels[3];
					break;

			case 2:		s+=WebClient.startupLabels[2];
					break;

			case 20:
			case 21:
			case 22:
			case 23:
					// States 20 to 23 append a bracketed 1 to 4, e.g. 22 gives "[3]"; unknown
					// states show only the prefix.
					s+=WebClient.startupLabels[8]+"["+(st-19)+"]";
					break;

			case 50:	s+=WebClient.startupLabels[4];
					break;

			case 51:	s+=WebClient.startupLabels[5];
					break;
			case 99:	s+= mode==1? WebClient.startupLabels[11]:WebClient.startupLabels[6];

		}

		// font
		g.setFont(font);
		g.setColor(0x1A2A8AE);
		g.drawString(s,(screenWidth-font.stringWidth(s))>>1,textY,Graphics.TOP|Graphics.LEFT);


		//////////////// ANIMATION
		if (dotImages==null){
		dotImages=new Image[2];
		dotImages[0]=AppUtil.loadImage("50");
		dotImages[1]=AppUtil.loadImage("51");
		}

		// Five dots sit 15 px apart from (width-70)/2; the one at animFrame is highlighted, and
		// animFrame cycles 0 to 4.
		int ax=(screenWidth-70)>>1;
		for(int i=0;i<5;i++){
			if(i==animFrame)
				g.drawImage(dotImages[1],(ax+i*15),contentY,Graphics.TOP|Graphics.LEFT);
			else
				g.drawImage(dotImages[0],(ax+i*15),contentY,Graphics.TOP|Graphics.LEFT);
		}

		animFrame=++animFrame%5;

		}
		catch(Throwable t){}
	}

	// status updater
	public final synchronized void setState(int s){
		state=s;
		requestRepaint();
		serviceRepaints();
	}

	public final void run(){
		long time=mode == 2? 1000:300;

		try{
			for(;;)
			{
				Thread.sleep(time);
				// State 99 gets one last repaint and a wait, then switches only if this screen is
				// still current, then exits the loop.
				if (state==99){
					requestRepaint();
					Thread.sleep(time);
					if(equals(display.getCurrent()))
					display.setCurrent(WebClient.controller);



					break;
				}
				else
					requestRepaint();

			}

		}catch(Throwable t){
			// On any error, control returns to the controller at once if it exists; otherwise it
			// retries after 10 seconds.
			try{
				if ( WebClient.controller!=null ){
	              			display.setCurrent(WebClient.controller);
	              			return;
	              		}else{
	              			Thread.sleep(10000);display.setCurrent(WebClient.controller);
	              		}

			}catch(Exception e){ }

		}finally{
			// Runs on every exit path, freeing images and clearing the global loadingScreen
			// reference.
			client.resumeToPage = true;
			releaseResources();
			WebClient.instance.loadingScreen=null;

		}

	}

	public final void addProgress(int p)
		{ if ( percent + p < 60 )
			percent += p;
		  else if ( percent <= p ) percent = p ;
	
			repaint();
			serviceRepaints(); }



	// command
	private boolean cancelAllowed(){
	  // True when canCancel is set or the mode is 1.
	  if( !canCancel && mode != 1 )
		return false;
	  return true;
	}

	// close
	private void releaseResources(){
		font=null;
		cancelCommand=null;
		dotImages=null;
		headerImage=null;
		logoImage=null;
	}

public static void staticClinitSuperClone() { CalraRel.classLoaded("o");  } public static void staticSuperCleaningRoutine() { } public void __keyPressed( int n) { super.__keyPressed( n); } public void __keyRepeated( int n) { super.__keyRepeated( n); } public void __keyReleased( int n) { super.__keyReleased( n); } public void keyPressed( int n) { CalraRel.globalKeyPressed(this, n); } public void keyRepeated( int n) { CalraRel.globalKeyRepeated(this, n); } public void keyReleased( int n) { CalraRel.globalKeyReleased(this, n);}}

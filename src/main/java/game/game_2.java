package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class game_2 extends MIDlet
{
	public static String sLang=null;
	GameScreen _screen=null;

	protected void startApp()
	{
		// The screen is kept, so a start after a pause shows the same GameScreen again.
		if(_screen==null)_screen=new GameScreen(this);
		Display.getDisplay(this).setCurrent(_screen);
	}
	protected void pauseApp()
	{
	}
	protected void destroyApp(boolean unconditional)
	{
		// GameScreen.hideNotify ends the MIDlet through here, and notifyDestroyed hides the screen again
		if(_screen==null)return;
		_screen=null;
		notifyDestroyed();
	}
}

package game;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game as a player meets it: game_2 started by MicroEmulator's Headless host, keys sent through
 * the host's display (the same queue that paints the canvas), and the running GameScreen read back.
 */
class Phone
{
	static final int UP=-1, DOWN=-2, LEFT=-3, RIGHT=-4, FIRE=-5, SOFT1=-6, SOFT2=-7;

	final game_2 midlet;
	final GameScreen screen;
	final DisplayAccess display;

	/** Starts the MIDlet (one per JVM) and waits until it shows the language screen. */
	Phone() throws Exception
	{
		// The system class loader lets the test cast to game_2 and read GameScreen fields of the
		// very classes the MIDlet runs.
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "game.game_2" });
		long end=System.currentTimeMillis()+20000;
		// startApp creates _screen, so the MIDlet is current before the screen exists.
		while(!(MIDletBridge.getCurrentMIDlet() instanceof game_2) || ((game_2)MIDletBridge.getCurrentMIDlet())._screen==null)
		{
			if(System.currentTimeMillis()>end)throw new AssertionError("the MIDlet did not start");
			Thread.sleep(20);
		}
		midlet=(game_2)MIDletBridge.getCurrentMIDlet();
		screen=midlet._screen;
		display=MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// Screen 12 is the language screen.
		waitFor("screen", 12);
	}

	/** Lets n frames of the game loop pass. */
	void frames(int n) throws InterruptedException
	{
		// _cptMain counts frames of the game loop.
		int start=screen._cptMain;
		long end=System.currentTimeMillis()+10000;
		while(screen._cptMain<start+n)
		{
			if(System.currentTimeMillis()>end)throw new AssertionError("the game loop stopped");
			Thread.sleep(5);
		}
	}

	void waitFor(String field, int value) throws Exception
	{
		// Up to 500 tries of 20 ms, about 10 seconds.
		for(int i=0;i<500&&num(field)!=value;i++)Thread.sleep(20);
		if(num(field)!=value)throw new AssertionError(field+" is "+num(field)+", not "+value);
	}

	/** Presses and releases keys, each held for a few frames. */
	Phone press(int[] keys) throws InterruptedException
	{
		for(int i=0;i<keys.length;i++)
		{
			display.keyPressed(keys[i]);
			// Held three frames so the game loop sees the key down at least once.
			frames(3);
			display.keyReleased(keys[i]);
			// Two frames after release so the next press is read as a new one.
			frames(2);
		}
		return this;
	}

	Phone press(int key) throws InterruptedException
	{
		return press(new int[] { key });
	}

	Phone press(int key, int times) throws InterruptedException
	{
		for(int i=0;i<times;i++)press(key);
		return this;
	}

	private static Field field(String name) throws Exception
	{
		Field f=GameScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	Object get(String name) throws Exception
	{
		return field(name).get(screen);
	}

	int num(String name) throws Exception
	{
		Object v=get(name);
		// Boolean fields read as 1 or 0.
		return v instanceof Boolean?(((Boolean)v).booleanValue()?1:0):((Number)v).intValue();
	}

	/** Sets a field of the running game (a setup step; the game loop may be mid-frame). */
	void set(String name, int value) throws Exception
	{
		Field f=field(name);
		Class t=f.getType();
		// Chosen by field type: Field.setInt cannot narrow into a byte or short field, and throws.
		if(t==byte.class)f.setByte(screen, (byte)value);
		else if(t==short.class)f.setShort(screen, (short)value);
		else if(t==boolean.class)f.setBoolean(screen, value!=0);
		else f.setInt(screen, value);
	}

	byte[][] people() throws Exception
	{
		return (byte[][])get("people");
	}

	Player player(int track) throws Exception
	{
		return ((Sound)get("sound"))._sp[track];
	}

	String line(int n) throws Exception
	{
		return ((MultiOutPut)get("text")).sTrad[n];
	}

	/** From the language screen: English, music on or off, past the intro to the main menu. */
	Phone toMenu(boolean music) throws Exception
	{
		// Two DOWN reach English, the third language.
		press(new int[] { DOWN, DOWN, FIRE });
		// The extra DOWN picks no at the music prompt.
		if(!music)press(DOWN);
		press(new int[] { FIRE, FIRE });
		waitFor("screen", 2);
		return this;
	}

	/** From the main menu: a new game named AB, a girl, points shared by Auto, in the town. */
	Phone newGame() throws Exception
	{
		press(new int[] { DOWN, FIRE, FIRE, RIGHT, FIRE, UP, FIRE, SOFT1, SOFT2, FIRE });
		waitFor("screen", 3);
		return this;
	}

	/** The map index of each page's building (page 1 is home). */
	static final int[] MAP={ -1, 1, 2, 6, 3, 4, 5, 7, 0 };

	/** In the town: walks to the building of a page and goes in. */
	Phone visit(int page) throws Exception
	{
		// From a page, DOWN and FIRE lead back to the town.
		if(num("page")!=0)press(new int[] { DOWN, FIRE });
		while(num("selected")!=MAP[page])press(RIGHT);
		press(FIRE);
		waitFor("page", page);
		return this;
	}

	/** On a page, in a menu or a dialogue: moves right to an option and takes it. */
	Phone choose(int option) throws Exception
	{
		while(num("selected")!=option)press(RIGHT);
		return press(FIRE);
	}
}

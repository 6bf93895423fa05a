/*
 * Goes through help and credits and back, then sends exit as a raw key, and checks that the MIDlet
 * is gone, the sound dropped and the screen cleared.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 5: the main menu's help and credits come back to it, and exit ends the MIDlet. */
public class MenuTest
{
	@Test
	public void helpAndCreditsReturnToTheMenuAndExitEndsTheMidlet() throws Exception
	{
		Phone phone=new Phone().toMenu(false);
		phone.press(Phone.DOWN, 4).press(Phone.FIRE);
		assertEquals(2, phone.num("subState"));
		phone.press(Phone.FIRE);
		assertEquals(0, phone.num("subState"));
		phone.press(Phone.DOWN, 5).press(Phone.FIRE);
		assertEquals(3, phone.num("subState"));
		phone.press(Phone.SOFT2);
		assertEquals(0, phone.num("subState"));
		phone.press(Phone.DOWN);
		assertEquals(6, phone.num("selected"));
		// The key is sent without press, because press waits for frames, and frames would fail if
		// the game loop stopped with the MIDlet.
		phone.display.keyPressed(Phone.FIRE);
		// Polls up to 250 times at 20 ms, about five seconds, for the host to drop the MIDlet.
		for(int i=0;i<250&&MIDletBridge.getCurrentMIDlet()==phone.midlet;i++)Thread.sleep(20);
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
		assertEquals(6, phone.num("screen"));
		assertNull(phone.get("sound"));
		assertNull(phone.midlet._screen);
	}
}

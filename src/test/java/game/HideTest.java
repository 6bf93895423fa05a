package game;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The other way out: when the phone hides the game, it saves the game in progress and ends the MIDlet. */
public class HideTest
{
	@Test
	public void hidingTheGameSavesItAndEndsTheMidlet() throws Exception
	{
		Phone phone=new Phone().toMenu(true).newGame();
		phone.set("money", 77);
		phone.screen.hideNotify();
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
		assertNull(phone.midlet._screen);
		assertNull(phone.get("sound"));
		byte[] data=RecordStore.openRecordStore("DatingValRecord", false).getRecord(1);
		assertEquals(77, data[16]*128+data[17]);
	}
}

package game;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The other way out: when the phone hides the game, it saves the game in progress, closes the music and ends the MIDlet. */
public class HideTest
{
	@Test
	public void hidingTheGameSavesItAndEndsTheMidlet() throws Exception
	{
		Phone phone=new Phone().toMenu(true).newGame();
		phone.set("money", 77);
		Sound sound=(Sound)phone.get("sound");
		// Copies are taken first, because hiding sets sound to null.
		Player[] players=(Player[])sound._sp.clone();
		InputStream[] streams=(InputStream[])sound._in.clone();
		// Called straight from the test thread, as the phone would.
		phone.screen.hideNotify();
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
		assertNull(phone.midlet._screen);
		assertNull(phone.get("sound"));
		byte[] data=RecordStore.openRecordStore("DatingValRecord", false).getRecord(1);
		// Money is stored as two 7-bit digits at bytes 16 and 17: 0*128+77.
		assertEquals(77, data[16]*128+data[17]);
		for(int i=0;i<6;i++)
		{
			assertTrue("player "+i+" closed", players[i].closed);
			try{streams[i].read();fail("stream "+i+" still open");}catch(IOException e){}
		}
	}
}

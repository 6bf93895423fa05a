/*
 * Opens the profile from home, pages through its modes and people, then saves and quits and reads
 * the record back from the store.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 10: the profile at home shows the stats and the conquests, and saves and quits to the menu. */
public class ProfileTest
{
	@Test
	public void theProfileShowsStatsAndConquestsThenSavesAndQuits() throws Exception
	{
		Phone phone=new Phone().toMenu(false).newGame();
		phone.visit(1).press(Phone.SOFT2);
		assertEquals(1, phone.num("popupType"));
		phone.press(Phone.FIRE);
		assertEquals(1, phone.num("profileMode"));
		phone.press(Phone.FIRE).press(Phone.DOWN).press(Phone.FIRE);
		assertEquals(2, phone.num("profileMode"));
		phone.press(Phone.RIGHT);
		assertEquals(1, phone.num("selPerson"));
		phone.press(Phone.LEFT, 2);
		// selPerson wraps around: from 1, two LEFT presses go to 0 and then to 11, the last of
		// twelve people.
		assertEquals(11, phone.num("selPerson"));
		phone.press(Phone.SOFT2);
		assertEquals(0, phone.num("profileMode"));
		phone.press(Phone.DOWN, 3).press(Phone.FIRE);
		assertEquals(2, phone.num("screen"));
		RecordStore store=RecordStore.openRecordStore("DatingValRecord", false);
		byte[] data=store.getRecord(1);
		// Money is stored as two bytes in base 128, so 50 reads back as 0*128+50.
		assertEquals(50, data[16]*128+data[17]);
		assertEquals(0, data[140]);
		assertEquals(1, data[141]);
		assertEquals(-1, data[142]);
	}
}

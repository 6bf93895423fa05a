/*
 * Saves once, continues, then forces day 30 at a late clock and sleeps at home so the night ends
 * the month. Two frames let the ending start before the checks.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 12: after 31 days the sad ending plays and the saved game is deleted. */
public class EndOfMonthTest
{
	@Test
	public void theThirtyFirstNightEndsInTheSadEndingAndDeletesTheSave() throws Exception
	{
		Phone phone=new Phone().toMenu(true).newGame();
		phone.visit(1).press(Phone.SOFT2).press(Phone.UP).press(Phone.FIRE);
		// The save leaves exactly one record store.
		assertEquals(1, RecordStore.listRecordStores().length);
		phone.press(Phone.DOWN, 2).press(Phone.FIRE);
		phone.visit(1);
		phone.set("days", 30);
		phone.set("clock", 40);
		phone.choose(0);
		phone.frames(2);
		assertEquals(5, phone.num("screen"));
		assertEquals(10, phone.num("selected"));
		assertEquals(0, phone.num("days"));
		assertTrue(phone.player(3).started);
		assertFalse(phone.player(0).started);
		phone.press(Phone.FIRE);
		assertEquals(2, phone.num("screen"));
		assertEquals(3, phone.num("subState"));
		// listRecordStores returns null when no store remains, so the save is gone.
		assertNull(RecordStore.listRecordStores());
	}
}

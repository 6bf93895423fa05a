/*
 * Tries Continue before any save exists, then saves through the home profile. It then spoils
 * money, days and one person byte in memory, and checks that Continue restores them all along with
 * the name AB.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 11: "continue" brings the saved game back, and says so when there is none. */
public class ContinueTest
{
	@Test
	public void continueBringsBackTheSavedGameOrSaysThereIsNone() throws Exception
	{
		Phone phone=new Phone().toMenu(false);
		// With nothing saved, Continue leaves the menu on screen 2 and starts the message timer.
		phone.press(Phone.DOWN, 2).press(Phone.FIRE);
		assertEquals(2, phone.num("screen"));
		assertTrue(phone.num("msgTimer")>0);

		phone.set("selected", 0);
		phone.newGame();
		phone.set("money", 321);
		phone.set("days", 9);
		byte[][] people=phone.people();
		people[3][7]=42;
		// Home, SOFT2, UP and FIRE save the game and return to the menu on screen 2.
		phone.visit(1).press(Phone.SOFT2).press(Phone.UP).press(Phone.FIRE);
		assertEquals(2, phone.num("screen"));
		phone.set("money", 0);
		phone.set("days", 0);
		people[3][7]=0;

		phone.press(Phone.DOWN, 2).press(Phone.FIRE);
		assertEquals(3, phone.num("screen"));
		assertEquals(321, phone.num("money"));
		assertEquals(9, phone.num("days"));
		assertEquals(42, phone.people()[3][7]);
		assertEquals("AB", phone.get("_name"));
	}
}

/*
 * Takes a new game through the name screen 25, the looks screen 26 and the points screen 7 into
 * the town. It checks each screen's fields and the town's starting values.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 6: name, girl or boy with new looks, 20 points shared by hand, and the town as it opens. */
public class NewGameTest
{
	static String looks(Phone phone) throws Exception
	{
		// Joins the four look indices into one string, so a change in any of them shows.
		return phone.num("head")+" "+phone.num("hair")+" "+phone.num("eyes")+" "+phone.num("cloth");
	}

	@Test
	public void aNewGameIsNamedDressedGivenItsPointsAndOpensTheTown() throws Exception
	{
		Phone phone=new Phone().toMenu(false);
		phone.press(Phone.DOWN).press(Phone.FIRE);
		assertEquals(25, phone.num("screen"));
		phone.press(Phone.FIRE).press(Phone.DOWN).press(Phone.FIRE);
		// FIRE, DOWN, FIRE enter A then H; the key reached by DOWN 2 and RIGHT 5 removes the last
		// letter, and the key to its right ends the name.
		assertEquals("AH", phone.get("_name"));
		phone.press(Phone.DOWN, 2).press(Phone.RIGHT, 5).press(Phone.FIRE);
		assertEquals("A", phone.get("_name"));
		phone.press(Phone.RIGHT).press(Phone.FIRE);
		assertEquals(26, phone.num("screen"));

		phone.press(Phone.DOWN);
		assertEquals(1, phone.num("selected"));
		String before=looks(phone);
		// A FIRE may give the same looks again, so it is pressed up to eight times until the
		// string differs.
		for(int i=0;i<8&&looks(phone).equals(before);i++)phone.press(Phone.FIRE);
		assertFalse(looks(phone).equals(before));
		phone.press(Phone.SOFT1);
		assertEquals(7, phone.num("screen"));
		assertEquals(1, phone.num("gender"));

		// After 8 and 7, only 5 points are left, so the sixth RIGHT on the third attribute is
		// refused and attr3 stays at 5.
		phone.press(Phone.RIGHT, 8).press(Phone.DOWN).press(Phone.RIGHT, 7).press(Phone.DOWN).press(Phone.RIGHT, 6);
		assertEquals(0, phone.num("pointsLeft"));
		phone.press(Phone.FIRE);
		assertEquals(3, phone.num("screen"));
		assertEquals(8, phone.num("attr1"));
		assertEquals(7, phone.num("attr2"));
		assertEquals(5, phone.num("attr3"));
		// With attr1 at 8, the town opens with stat1 at 1400, twelve people, money 50, charm 20,
		// clock 18 and day 0.
		assertEquals(1400, phone.num("stat1"));
		assertEquals(12, phone.people().length);
		assertEquals(50, phone.num("money"));
		assertEquals(20, phone.num("charm"));
		assertEquals(18, phone.num("clock"));
		assertEquals(0, phone.num("days"));
	}
}

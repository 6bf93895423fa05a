/*
 * Reaches the points screen once, on first use. Before each test it zeroes the three attributes,
 * puts 20 points back and moves the selection to the first row, so every test starts alike on
 * screen 7.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The rules of GameScreen.updateCreate: all 20 points spent, each attribute above 0, none above 10. */
public class PointsTest
{
	static Phone phone;

	@Before
	public void pointsScreen() throws Exception
	{
		if(phone==null)
		{
			phone=new Phone().toMenu(false);
			// A shorter key path than Phone.newGame, stopping on the points screen instead of the
			// town.
			phone.press(new int[] { Phone.DOWN, Phone.FIRE, Phone.UP, Phone.FIRE, Phone.SOFT1 });
		}
		phone.set("selected", 0);
		phone.set("attr1", 0);
		phone.set("attr2", 0);
		phone.set("attr3", 0);
		phone.set("pointsLeft", 20);
		assertEquals(7, phone.num("screen"));
	}

	@Test
	public void theTownWaitsUntilEveryPointIsSpentAndEachAttributeHasOne() throws Exception
	{
		// 10 and 9 leave one point, so FIRE is refused. Spending that point as well still leaves
		// attr3 at 0, and FIRE is refused again.
		phone.press(Phone.RIGHT, 10).press(Phone.DOWN).press(Phone.RIGHT, 9).press(Phone.FIRE);
		assertEquals(7, phone.num("screen"));
		assertEquals(1, phone.num("pointsLeft"));
		phone.press(Phone.RIGHT).press(Phone.FIRE);
		assertEquals(0, phone.num("pointsLeft"));
		assertEquals(0, phone.num("attr3"));
		assertEquals(7, phone.num("screen"));
	}

	@Test
	public void anAttributeStaysBetweenZeroAndTen() throws Exception
	{
		// LEFT at 0 changes nothing. Twelve RIGHT presses stop at 10 with 10 points left, and one
		// LEFT gives a point back.
		phone.press(Phone.LEFT);
		assertEquals(0, phone.num("attr1"));
		assertEquals(20, phone.num("pointsLeft"));
		phone.press(Phone.RIGHT, 12);
		assertEquals(10, phone.num("attr1"));
		assertEquals(10, phone.num("pointsLeft"));
		phone.press(Phone.LEFT);
		assertEquals(11, phone.num("pointsLeft"));
	}

	@Test
	public void autoSharesTheTwentyPointsWithOneAtLeastInEach() throws Exception
	{
		// SOFT2 is Auto.
		phone.press(Phone.SOFT2);
		int a1=phone.num("attr1"), a2=phone.num("attr2"), a3=phone.num("attr3");
		assertEquals(20, a1+a2+a3);
		assertTrue(a1>0&&a2>0&&a3>0);
		assertEquals(0, phone.num("pointsLeft"));
	}
}

/*
 * Shares one town across the class through Phone. The class setup opens a game once, and each test
 * first resets the clock, money and charm. A test then walks into a building, takes an option and
 * reads the popup type, the stats and the music players back from GameScreen fields.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7: a place's activities, the rules that refuse them, the info popup and sleeping. */
public class ActivityTest
{
	static Phone phone;

	@BeforeClass
	public static void town() throws Exception
	{
		// Built once for the whole class, so anything one test leaves behind, like an open popup,
		// carries into the next.
		phone=new Phone().toMenu(true).newGame();
	}

	@Before
	public void nineInTheMorning() throws Exception
	{
		// A popup left open would take the next key presses; LEFT closes it, as the first test
		// shows when popupType goes back to 0.
		if(phone.num("popupOpen")==1)phone.press(Phone.LEFT);
		// 18 is the clock a fresh game opens with, as NewGameTest checks.
		phone.set("clock", 18);
		phone.set("money", 50);
		phone.set("charm", 20);
	}

	@Test
	public void anActivityChangesStatsMoneyCharmAndTimeAndShowsTheResultTable() throws Exception
	{
		phone.visit(2);
		int fitness=phone.num("stat1");
		phone.choose(0);
		assertEquals(8, phone.num("popupType"));
		assertEquals(1, phone.num("popupOpen"));
		// Option 0 of page 2 costs 5, taking money from 50 to 45, and moves the clock from 18 to
		// 23.
		assertEquals(45, phone.num("money"));
		assertEquals(23, phone.num("clock"));
		assertTrue(phone.num("stat1")>fitness);
		assertEquals(fitness, phone.num("prevStat1"));
		assertTrue(phone.player(5).started);
		phone.press(Phone.LEFT);
		assertEquals(0, phone.num("popupType"));
	}

	/** Goes into the building of a page, sets one field, takes an option and returns the popup shown. */
	static int tryWith(int page, int option, String field, int value) throws Exception
	{
		phone.visit(page);
		phone.set(field, value);
		phone.choose(option);
		return phone.num("popupType");
	}

	@Test
	public void closedPlacesMissingMoneyAndLateHoursAreRefused() throws Exception
	{
		// Page 4 at clock 20 is refused with popup 2; clock and money stay unchanged, yet its
		// track still starts.
		assertEquals(2, tryWith(4, 0, "clock", 20));
		assertEquals(20, phone.num("clock"));
		assertEquals(50, phone.num("money"));
		assertTrue(phone.player(4).started);
		phone.press(Phone.LEFT).set("clock", 30);
		// At clock 30 with money 10, option 1 of page 7 gives popup 4; at clock 46 the same option
		// gives popup 16.
		assertEquals(4, tryWith(7, 1, "money", 10));
		assertEquals(10, phone.num("money"));
		phone.press(Phone.LEFT);
		assertEquals(16, tryWith(7, 1, "clock", 46));
		assertEquals(46, phone.num("clock"));
	}

	@Test
	public void withoutCharmOnlyEatingAndSleepingAreAllowed() throws Exception
	{
		// Charm 0 refuses page 2 with popup 16 and spends nothing, while page 1's option 1 still
		// runs and leaves charm at 15.
		assertEquals(16, tryWith(2, 0, "charm", 0));
		assertEquals(50, phone.num("money"));
		phone.press(Phone.LEFT);
		assertEquals(8, tryWith(1, 1, "charm", 0));
		assertEquals(15, phone.num("charm"));
	}

	@Test
	public void theInfoPopupDescribesTheSelectedPlace() throws Exception
	{
		phone.visit(3);
		// SOFT2 opens popup 3 and FIRE closes it, and the clock stays at 18.
		phone.press(Phone.SOFT2);
		assertEquals(3, phone.num("popupType"));
		assertEquals(1, phone.num("popupOpen"));
		phone.press(Phone.FIRE);
		assertEquals(0, phone.num("popupOpen"));
		assertEquals(18, phone.num("clock"));
	}

	@Test
	public void sleepingAtNightMovesToTheNextMorning() throws Exception
	{
		phone.visit(1);
		int days=phone.num("days");
		// Clock 44 and option 0 at home add one day, set the clock back to 18 and charm to 40.
		phone.set("clock", 44);
		phone.choose(0);
		assertEquals(days+1, phone.num("days"));
		assertEquals(18, phone.num("clock"));
		assertEquals(40, phone.num("charm"));
	}
}

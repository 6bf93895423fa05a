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
		phone=new Phone().toMenu(true).newGame();
	}

	@Before
	public void nineInTheMorning() throws Exception
	{
		if(phone.num("popupOpen")==1)phone.press(Phone.LEFT);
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
		assertEquals(45, phone.num("money"));
		assertEquals(23, phone.num("clock"));
		assertTrue(phone.num("stat1")>fitness);
		assertEquals(fitness, phone.num("prevStat1"));
		assertTrue(phone.player(5).started);
		phone.press(Phone.LEFT);
		assertEquals(0, phone.num("popupType"));
	}

	@Test
	public void aClosedPlaceRefusesAndNothingChanges() throws Exception
	{
		phone.visit(4);
		phone.set("clock", 20);
		phone.choose(0);
		assertEquals(2, phone.num("popupType"));
		assertEquals(50, phone.num("money"));
		assertEquals(20, phone.num("clock"));
		assertTrue(phone.player(4).started);
	}

	@Test
	public void anActivityWithoutEnoughMoneyIsRefused() throws Exception
	{
		phone.visit(7);
		phone.set("clock", 30);
		phone.set("money", 10);
		phone.choose(1);
		assertEquals(4, phone.num("popupType"));
		assertEquals(10, phone.num("money"));
	}

	@Test
	public void withoutCharmOnlyEatingAndSleepingAreAllowed() throws Exception
	{
		phone.visit(2);
		phone.set("charm", 0);
		phone.choose(0);
		assertEquals(16, phone.num("popupType"));
		assertEquals(50, phone.num("money"));
		phone.press(Phone.LEFT).visit(1);
		phone.set("charm", 0);
		phone.choose(1);
		assertEquals(8, phone.num("popupType"));
		assertEquals(15, phone.num("charm"));
	}

	@Test
	public void afterElevenAtNightOnlySleepIsAllowed() throws Exception
	{
		phone.visit(7);
		phone.set("clock", 46);
		phone.choose(1);
		assertEquals(16, phone.num("popupType"));
		assertEquals(46, phone.num("clock"));
	}

	@Test
	public void theInfoPopupDescribesTheSelectedPlace() throws Exception
	{
		phone.visit(3);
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
		phone.set("clock", 44);
		phone.choose(0);
		assertEquals(days+1, phone.num("days"));
		assertEquals(18, phone.num("clock"));
		assertEquals(40, phone.num("charm"));
	}
}

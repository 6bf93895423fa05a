/*
 * Keeps one Phone in the park for the class. meet leaves a talk still open and enters the park
 * again, then sets person 0's score before FIRE, so each reply comes from that score.
 */
package game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The thresholds of GameScreen.pickEvent: what a person answers depends on the affinity score. */
public class PickEventTest
{
	static Phone phone;
	static int[] scores;
	static byte[] gifts;

	@BeforeClass
	public static void inThePark() throws Exception
	{
		phone=new Phone().toMenu(false).newGame();
		scores=(int[])phone.get("scores");
		gifts=(byte[])phone.get("gifts");
		phone.visit(5).choose(0);
		phone.press(Phone.FIRE);
	}

	/** Talks to person 0 with the given score, from the choice of person. */
	static void meet(int score) throws Exception
	{
		// Screen 4 means a talk is still open from an earlier test; SOFT2 leaves it before the
		// park is entered again.
		if(phone.num("screen")==4)phone.press(Phone.SOFT2).visit(5).choose(0).press(Phone.FIRE);
		scores[0]=score;
		phone.press(Phone.FIRE);
		assertEquals(4, phone.num("screen"));
	}

	@Test
	public void theGreetingWarmsUpWithTheScore() throws Exception
	{
		// Each score maps to a band of even events: 1500 gives 122 to 132, 3500 gives 134 to 144,
		// 5000 gives 146 to 154 and 5001 gives 156 to 164. So 5000 and 5001 sit on either side of
		// a threshold.
		int[] score={ 1500, 3500, 5000, 5001 };
		int[] first={ 122, 134, 146, 156 };
		int[] last={ 132, 144, 154, 164 };
		for(int i=0;i<4;i++)
		{
			phone.set("clock", 18);
			meet(score[i]);
			int reply=phone.num("eventId");
			assertTrue(score[i]+": "+reply, reply>=first[i]&&reply<=last[i]&&reply%2==0);
		}
	}

	@Test
	public void giftsDatesAndLoveAreRefusedWhileTheScoreIsLow() throws Exception
	{
		phone.set("clock", 18);
		meet(3500);
		gifts[0]=1;
		// At 3500, offering gift 0 answers 138 and keeps the gift, and asking for a date also
		// answers 138. At 5000 the date answers 142, and love at 7499 still answers 142.
		phone.choose(1).choose(0);
		assertEquals(138, phone.num("eventId"));
		assertEquals(1, gifts[0]);
		phone.choose(2);
		assertEquals(138, phone.num("eventId"));
		scores[0]=5000;
		phone.choose(2);
		assertEquals(142, phone.num("eventId"));
		scores[0]=7499;
		phone.choose(3);
		assertEquals(142, phone.num("eventId"));
		assertEquals(4, phone.num("screen"));
	}

	@Test
	public void afterEightExchangesThePersonHasToGo() throws Exception
	{
		phone.set("clock", 18);
		meet(9000);
		// With pickCount at 8, even a score of 9000 answers 142.
		phone.set("pickCount", 8);
		phone.choose(0);
		assertEquals(142, phone.num("eventId"));
	}
}

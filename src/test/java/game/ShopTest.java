/*
 * Enters page 6 once and buys each gift from screen 8. Each purchase must take off that gift's
 * price and return to page 6. Then 20 money cannot buy the gift that costs 25.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 8: the mall's shop sells the four gifts at their prices, and refuses without money. */
public class ShopTest
{
	@Test
	public void eachGiftIsBoughtAtItsPriceAndTheShopRefusesWithoutMoney() throws Exception
	{
		Phone phone=new Phone().toMenu(false).newGame();
		phone.set("money", 100);
		int[] prices={ 10, 15, 25, 5 };
		byte[] gifts=(byte[])phone.get("gifts");
		phone.visit(6);
		for(int g=0;g<4;g++)
		{
			phone.set("clock", 18);
			phone.choose(1);
			assertEquals(8, phone.num("screen"));
			int money=phone.num("money");
			phone.choose(g);
			assertEquals(money-prices[g], phone.num("money"));
			assertEquals(1, gifts[g]);
			assertEquals(3, phone.num("screen"));
			assertEquals(6, phone.num("page"));
		}
		phone.set("money", 20);
		phone.choose(1);
		// Gift 2 costs 25, more than the 20 left, so the shop stays on screen 8 and neither money
		// nor the gift count changes.
		phone.choose(2);
		assertEquals(8, phone.num("screen"));
		assertEquals(20, phone.num("money"));
		assertEquals(1, gifts[2]);
	}
}

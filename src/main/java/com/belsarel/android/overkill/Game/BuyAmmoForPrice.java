/*
 * Holds two price and buy-quantity pairs as package-private ints.
 */
package com.belsarel.android.overkill.Game;

public class BuyAmmoForPrice {
	
	int price1, price2, buyQuantity1, buyQuantity2;

}

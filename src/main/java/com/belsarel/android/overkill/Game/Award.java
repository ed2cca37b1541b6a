/*
 * Holds two name strings, a var string, an int value and an accomplished flag.
 */
package com.belsarel.android.overkill.Game;

public class Award{

	String name, picName;
	String var;
	int value;
	boolean accomplished;
	
}

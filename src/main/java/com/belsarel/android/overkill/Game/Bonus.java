/*
 * Holds a name, four line strings and an int value.
 */
package com.belsarel.android.overkill.Game;

public class Bonus{

	String name; // name
	String stline, ndline, rdline, thline;
	int value; // value
	
}

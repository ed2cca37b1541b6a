/*
 * A plain mutable record that WeaponsCampView fills from the rank entries of Awards.xml.
 */
package com.belsarel.android.overkill.Game;

/**
 * Rank record: the experience it takes, its title and its picture name (without ".png").
 */
public class Rank {

	public int exp;
	public String name, picName;

}

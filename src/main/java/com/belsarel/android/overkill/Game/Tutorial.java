/*
 * Flags recording which tutorial steps are done, plus one waiting flag.
 */
package com.belsarel.android.overkill.Game;

public class Tutorial {
	boolean shakeDone;
	boolean swipingDone;
	boolean firingDone;
	boolean aimingDone;
	boolean waitToSwipe;
	boolean guiDone;
}

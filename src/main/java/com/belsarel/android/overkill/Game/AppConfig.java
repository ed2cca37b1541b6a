/*
 * Holds audio and control option fields, with no methods.
 */
package com.belsarel.android.overkill.Game;

public class AppConfig {
	
	boolean musicEnabled;
	boolean soundEnabled;
	
	Types.OptionsValues scrollingMode;
	Types.OptionsValues joystickMode;
	
	float joystickSensitivity;
}

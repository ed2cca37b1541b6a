package com.belsarel.android.ui;

/**
 * Called from UIAlertView.onClick with index 0, 1 or 2, after showingAlertView is cleared.
 */
public interface UIAlertViewDelegate {

	/**
	 * Called when a button of an UIAlertView is clicked.
	 * 
	 * buttonIndex:
	 * 0: presses cancel button
	 * 1: presses second button (i.e., ! cancel button)
	 * 2: presses third button
	 * 
	 * @param aAlertView
	 * @param buttonIndex
	 */
	void clickedButtonAtIndex(UIAlertView aAlertView, int buttonIndex);

}

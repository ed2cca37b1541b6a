package com.belsarel.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;

import com.belsarel.android.overkill.OverkillActivity;

/*
 * 
 * iOS's UIAlertView class for android. Buttons are limited to 3. (cancel, positive, neutral)
 * 
 * @see UIAlertViewDelegate
 */

public class UIAlertView implements DialogInterface.OnClickListener{

	/*
	 * INITS WITH ONLY A CANCEL BUTTON
	 * 
	 * String title: dialog's title
	 * String message: dialog's body message
	 * UIAlertDelegate delegate: the delegate to report back to
	 * String cancelButtonString: the text seen on the cancel button, reported to the delegate as index 0
	 */
	public static UIAlertView initWithTitle(Context c, String title, String message, UIAlertViewDelegate aDelegate, String aCancelButtonString ) {
		SpannableString ss = new SpannableString(message);
		

		// This one instance is the listener for every button, and onClick maps the dialog's button
		// constant to a delegate index.
		UIAlertView tempAlertView = new UIAlertView();

		tempAlertView.mTitle = title;
		tempAlertView.mDelegate = aDelegate;

		// Not cancelable, so the dialog closes only through a button and the delegate always hears
		// of it.
		tempAlertView.mBuilder = new AlertDialog.Builder(c)
		.setTitle(title)
		.setMessage(ss)
		.setCancelable(false)
		.setNegativeButton(aCancelButtonString, tempAlertView);
		
		return tempAlertView;
	
	}

	/*
	 * INITS WITH ONLY CANCEL AND OK BUTTONS
	 * 
	 * String title: dialog's title
	 * String message: dialog's body message
	 * UIAlertDelegate delegate: the delegate to report back to
	 * String cancelButtonString: the text seen on the cancel button, reported to the delegate as index 0
	 * String otherButtonString: the title of the other button (OK), reported as index 1
	 */
	public static UIAlertView initWithTitle(Context c, String title, String message, UIAlertViewDelegate aDelegate, String aCancelButtonString, String aOtherButtonTitle) {
		SpannableString ss = new SpannableString(message);
		
		UIAlertView tempAlertView = new UIAlertView();

		tempAlertView.mTitle = title;
		tempAlertView.mDelegate = aDelegate;
		
        AlertDialog.Builder adb = new AlertDialog.Builder(c)
        	.setTitle(title)
        	.setMessage(ss)
        	.setCancelable(false)
        	.setNegativeButton(aCancelButtonString, tempAlertView)
        	.setPositiveButton(aOtherButtonTitle, tempAlertView);
       
        tempAlertView.mBuilder = adb;
        
        return tempAlertView;
	}

	/*
	 * INITS WITH CANCEL, OK, AND NEUTRAL BUTTONS
	 * 
	 * String title: dialog's title
	 * String message: dialog's body message
	 * UIAlertDelegate delegate: the delegate to report back to
	 * String cancelButtonString: the text seen on the cancel button, reported to the delegate as index 0
	 * String otherButtonString: the title of the other button (OK), reported as index 1
	 * String neutralButtonString: the title of the neutral button, reported as index 2
	 */
	public static UIAlertView initWithTitle(Context c, String title, String message, UIAlertViewDelegate aDelegate, String aCancelButtonString, String aOtherButtonString, String aNeutralButtonString ) {
		SpannableString ss = new SpannableString(message);

		UIAlertView tempAlertView = new UIAlertView();


		tempAlertView.mBuilder = new AlertDialog.Builder(c)
		.setTitle(title)
		.setMessage(ss)
		.setCancelable(false)
		.setNegativeButton(aCancelButtonString, tempAlertView)
		.setPositiveButton(aOtherButtonString, tempAlertView)
		.setNeutralButton(aNeutralButtonString, tempAlertView);
		
		tempAlertView.mTitle = title;
		tempAlertView.mDelegate = aDelegate;
		
		return tempAlertView;
	}

	private String mTitle;
	/**
	 * Not read in this class. Callers can use it to tell alerts apart in the delegate.
	 */
	public int tag;
	AlertDialog.Builder mBuilder;

	UIAlertViewDelegate mDelegate;

	/**
	 * Instances come only from the initWithTitle factories.
	 */
	private UIAlertView() {
		
	}

	public String getTitle() {
		return this.mTitle;
	}
	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Cleared before the delegate runs, so a delegate that shows another alert sets the flag
		// true again.
		OverkillActivity.showingAlertView = false;
		switch (which) {

		case DialogInterface.BUTTON_NEUTRAL:
			if (null != mDelegate) {
				mDelegate.clickedButtonAtIndex(this, 2);
			}
			break;
		case DialogInterface.BUTTON_POSITIVE:
			if (null != mDelegate) {
				mDelegate.clickedButtonAtIndex(this, 1);
			}
			break;
		// The negative (cancel) button and any other value report index 0.
		default:
			if (null != mDelegate) {
				mDelegate.clickedButtonAtIndex(this, 0);
			}
			break;
		}
	}


	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void show() {
		// Builder.show() must run on the UI thread, and posting lets callers on any thread use
		// this. OverkillActivity.instance must be set. Each call builds a new dialog from the same
		// builder.
		OverkillActivity.instance.runOnUiThread(new Runnable()
		{
			public void run()
			{
				OverkillActivity.showingAlertView = true;
				mBuilder.show();
			}
		});
	}
}

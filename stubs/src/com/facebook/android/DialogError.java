// Stands in for the old Facebook Android SDK's error of a dialog (a sign-in service's error);
// the stand-in's dialogs always succeed, so none is made.
package com.facebook.android;

public class DialogError extends Throwable {
}

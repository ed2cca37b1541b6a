/*
 * Callback for an object told of a received invitation or an alert.
 */
package com.belsarel.android.overkill.Game;

public interface MultiplayerInvitationReceiver
{
	public void inviteReceived();
	public void inviteAlert();
	
}

/*
 * Tracks the player IDs the local player has invited, with no duplicates, plus a counter that
 * starts at 5 and rises by 5 per increaseNextPlayerCountWhenAddOm call. loadForLocalPlayerID
 * should run first: it discards the current state and reloads both values from a file named after
 * the given ID. Adding a player and raising the counter each call save afterwards.
 */
package com.belsarel.android.overkill.Game;

import com.belsarel.android.overkill.OverkillActivity;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiplayerInvitedPlayersList
{
	String localPlayerID;
	List<String> list;
	/**
	 * Stays 0 until loadForLocalPlayerID sets it to 5 or to the stored value.
	 */
	int nextPlayerCountWhenAddOm;
	
	public MultiplayerInvitedPlayersList()
	{
		localPlayerID = null;
		list = new ArrayList<String>();
	}
	
	private boolean isPlayerInInvitedList(String playerID)
	{
		boolean isInList = false;
		
		for (String playerIDInList : list)
		{
			if (playerIDInList.equals(playerID))
			{
				isInList = true;
				break;
			}
		}
		
		return isInList; 
	}
	
	public void addPlayerToInvitedList(String playerID)
	{
		// A linear scan, so an ID already present is ignored, though save still runs.
		if (isPlayerInInvitedList(playerID) == false)
			list.add(playerID);
		
		save();
	}
	
	public int countOfPlayersInInvitedList()
	{
		return list.size();
	}
	
	public void increaseNextPlayerCountWhenAddOm()
	{
		nextPlayerCountWhenAddOm += 5;
		save();
	}
	
	public void loadForLocalPlayerID(String localPlayerID)
	{
		this.localPlayerID = null;
		this.list = null;
		
		this.localPlayerID = localPlayerID;	
		
		this.list = new ArrayList<String>();
		// Remains the value when no file exists or the first readInt fails.
		nextPlayerCountWhenAddOm = 5;
		
		String fileName = "multiplayerInvitedFriendsBy" + this.localPlayerID + ".data";
		if (OverkillActivity.instance.getFileStreamPath(fileName).exists())
		{
			DataInputStream dis = null;
			try
			{
				FileInputStream fileIn = OverkillActivity.instance.openFileInput(fileName);
				dis = new DataInputStream(fileIn);
				
				// Layout is the counter, then the ID count, then that many modified UTF-8 strings.
				this.nextPlayerCountWhenAddOm = dis.readInt(); 
				int playerCount = dis.readInt();
	            for (int i = 0; i < playerCount; i++ )
	            {
	            	String playerId = dis.readUTF();
	            	this.list.add(playerId);
	            	
	            }
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				// A failure partway through the loop keeps the IDs already read.
				e.printStackTrace();
			}
			finally
			{
				if (dis != null)
	            {
	                try 
	                {
	                	dis.close();
	                } 
	                catch (IOException e) 
	                {
	                	e.printStackTrace();
	                }
	            }
			}
		}
	}
	
	
	public int nextPlayerCountWhenAddOm()
	{
		return nextPlayerCountWhenAddOm;
	}
	
	private void save()
	{
	}
}

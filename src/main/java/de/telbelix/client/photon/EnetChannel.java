/*
 * Holds the per-channel state of a reliable/unreliable command protocol: four command lists
 * (incoming and outgoing, reliable and unreliable) and a sequence counter for each. The next*
 * methods advance the outgoing counters. Callers read and write the incoming counters through
 * setters, and the getters hand out the live lists. Callers that add to the incoming lists set the
 * public NeedsSort flags, and sortIfNeeded later restores ascending order and trims the unreliable
 * list to a limit. The contains* methods use the same flags to choose between an early-exit scan
 * and a full scan.
 */
package de.telbelix.client.photon;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Used internally to group commands for specific channels.
 * 
 */
class EnetChannel
{
	/**
	 * LinkedList keeps the remove(0) calls in sortIfNeeded cheap. The getters return these
	 * instances, not copies, so changes made through them affect this channel.
	 */
	private List<NCommand> m_incomingReliableCommandsList;
	private List<NCommand> m_incomingUnreliableCommandsList;
	private List<NCommand> m_outgoingReliableCommandsList;
	private List<NCommand> m_outgoingUnreliableCommandsList;

	private int m_incomingReliableSequenceNumber;
	private int m_incomingUnreliableSequenceNumber;
	private int m_outgoingReliableSequenceNumber;
	private int m_outgoingUnreliableSequenceNumber;
	
	private byte m_channelNumber;
	/**
	 * Only stored and returned by a getter; the lists are unbounded LinkedLists that do not use
	 * it.
	 */
	private int m_commandBufferSize;
	
	/**
	 * Public so callers can mark a list unsorted after adding to it; sortIfNeeded clears both
	 * flags.
	 */
	public boolean m_incomingReliableCommandsListNeedsSort;
	public boolean m_incomingUnreliableCommandsListNeedSort;

	/**
	 * Instantiate a new ENetChannel of the expected size, for the expected channel.
	 * 
	 * @param channelNumber
	 *            ID of the channel.
	 * @param commandBufferSize
	 *            starting size of command buffers.
	 */
	public EnetChannel(byte channelNumber, int commandBufferSize)
	{
		this.m_commandBufferSize = commandBufferSize;
		this.m_channelNumber = channelNumber;

		this.m_incomingReliableCommandsList = new LinkedList<NCommand>();
		this.m_incomingUnreliableCommandsList = new LinkedList<NCommand>();
		this.m_outgoingReliableCommandsList = new LinkedList<NCommand>();
		this.m_outgoingUnreliableCommandsList = new LinkedList<NCommand>();
	}

	/**
	 * Clears all command lists.
	 */
	public void clearAll()
	{
		this.m_incomingReliableCommandsList.clear();
		this.m_incomingUnreliableCommandsList.clear();
		this.m_outgoingReliableCommandsList.clear();
		this.m_outgoingUnreliableCommandsList.clear();
	}

	/**
	 * Checks if a given reliable sequence number is in the incomming command buffer of this channel.
	 */
	public boolean containsReliableSequenceNumber(int sequenceNumber)
	{
	    // While the list is sorted, it is in ascending sequence order, so the scan can stop at the
	    // first larger number. Example: with 3, 5, 8 and sequenceNumber 4, it returns false at 5
	    // without visiting 8. While a sort is pending, every entry must be checked.
	    if(!this.m_incomingReliableCommandsListNeedsSort)
	    {
            for (NCommand c : m_incomingReliableCommandsList)
            {
                if (c.m_reliableSequenceNumber == sequenceNumber) return true;
                if (c.m_reliableSequenceNumber > sequenceNumber) return false;
            }
        }
		else
		{
    		for (NCommand c : m_incomingReliableCommandsList)
    		{
    			if (c.m_reliableSequenceNumber == sequenceNumber) return true;
    		}
	        return false;
		}
        return false;
	}
	
	/**
	 * Checks if a given unreliable sequence number is in the incomming command buffer of this channel.
	 */
	public boolean containsUnreliableSequenceNumber(int sequenceNumber)
	{
        // Same scheme as containsReliableSequenceNumber, applied to unreliable sequence numbers.
        if(!this.m_incomingUnreliableCommandsListNeedSort)
        {
            for (NCommand c : m_incomingUnreliableCommandsList)
            {
                if (c.m_unreliableSequenceNumber == sequenceNumber) return true;
                if (c.m_unreliableSequenceNumber > sequenceNumber) return false;
            }
        }
        else
        {
            for (NCommand c : m_incomingUnreliableCommandsList)
            {
                if (c.m_unreliableSequenceNumber == sequenceNumber) return true;
            }
            return false;
        }
        return false;
	}

	/**
	 * Gets the NCommand for a given sequence number.
	 * 
	 * @param sequenceNumber
	 *            Sequence number of the desired command.
	 * @return NCommand matching the sequence number, or null if none exists.
	 */
	public NCommand fetchReliableSequenceNumber(int sequenceNumber)
	{
		// Linear scan whatever the sort state; with duplicate numbers, the earliest entry in list
		// order is returned.
		for (NCommand q : m_incomingReliableCommandsList)
		{
			if (q.m_reliableSequenceNumber == sequenceNumber) return q;
		}
		return null;
	}
	
	/**
	 * Gets the NCommand for a given sequence number.
	 * 
	 * @param sequenceNumber
	 *            Sequence number of the desired command.
	 * @return NCommand matching the sequence number, or null if none exists.
	 */
	public NCommand fetchUnreliableSequenceNumber(int sequenceNumber)
	{
		for (NCommand q : m_incomingUnreliableCommandsList)
		{
			if (q.m_unreliableSequenceNumber == sequenceNumber) return q;
		}
		return null;
	}

	public byte getChannelNumber()
	{
		return m_channelNumber;
	}

	public int getCommandBufferSize()
	{
		return m_commandBufferSize;
	}

	public List<NCommand> getIncomingReliableCommandsList()
	{
		return m_incomingReliableCommandsList;
	}

	public int getIncomingReliableSequenceNumber()
	{
		return m_incomingReliableSequenceNumber;
	}

	public List<NCommand> getIncomingUnreliableCommandsList()
	{
		return m_incomingUnreliableCommandsList;
	}

	public int getIncomingUnreliableSequenceNumber()
	{
		return m_incomingUnreliableSequenceNumber;
	}

	public List<NCommand> getOutgoingReliableCommandsList()
	{
		return m_outgoingReliableCommandsList;
	}

	public int getOutgoingReliableSequenceNumber()
	{
		return m_outgoingReliableSequenceNumber;
	}

	public List<NCommand> getOutgoingUnreliableCommandsList()
	{
		return m_outgoingUnreliableCommandsList;
	}

	public int getOutgoingUnreliableSequenceNumber()
	{
		return m_outgoingUnreliableSequenceNumber;
	}

    /**
     * Pre-increment: the counter starts at 0, so the first call returns 1 and each call hands out
     * a new number.
     */
    public int nextOutgoingReliableSequenceNumber()
	{
		return ++m_outgoingReliableSequenceNumber;
	}
	
	public int nextOutgoingUnreliableSequenceNumber()
	{
		return ++m_outgoingUnreliableSequenceNumber;
	}

	/**
	 * Plain setter with no check against the current value.
	 */
	public void setIncomingReliableSequenceNumber(int incomingReliableSequenceNumber)
	{
		this.m_incomingReliableSequenceNumber = incomingReliableSequenceNumber;
	}

	public void setIncomingUnreliableSequenceNumber(int incomingUnreliableSequenceNumber)
	{
		this.m_incomingUnreliableSequenceNumber = incomingUnreliableSequenceNumber;
	}

	/**
	 * Each flag is cleared before anything else, so a list of 0 or 1 entries is simply marked
	 * sorted without calling sort.
	 */
	public void sortIfNeeded(int maxUnreliableCommands)
	{
		if (m_incomingReliableCommandsListNeedsSort)
		{
			m_incomingReliableCommandsListNeedsSort = false;
			if (m_incomingReliableCommandsList.size() > 1)
			{
				Collections.sort(m_incomingReliableCommandsList);
			}
		}
		if (m_incomingUnreliableCommandsListNeedSort)
		{
			m_incomingUnreliableCommandsListNeedSort = false;
			if (m_incomingUnreliableCommandsList.size() > 1)
			{
				// Trimming happens only with a positive limit, and only when the list is flagged
				// and holds more than one entry.
				if (maxUnreliableCommands > 0)
				{
					// drop the oldest entries beyond the limit
					int removeAmount = m_incomingUnreliableCommandsList.size() - maxUnreliableCommands;
					// Entries are removed from the head while the list is still unsorted, so the
					// ones dropped are those at the front in its current order, not the lowest
					// numbers. Example: 7 entries with a limit of 5 removes the first 2. A size at
					// or under the limit gives a non-positive count and removes nothing.
					while (removeAmount-- > 0)
					{
						m_incomingUnreliableCommandsList.remove(0);
					}
				}
				// Sorting comes after trimming, so the kept entries end up in ascending order.
				Collections.sort(m_incomingUnreliableCommandsList);
			}
		}
	}
}

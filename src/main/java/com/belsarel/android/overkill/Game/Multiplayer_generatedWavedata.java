/*
 * Holds a fixed table of 40 mini waves, each with 10 micro-wave slots, plus per-row counts and a
 * count of rows in use. It converts the table to and from a fixed little-endian byte layout of
 * 40·10·32 + 40·4 + 4 = 12964 bytes. getDataBytes writes the slots row by row, then the 40 counts,
 * then the row count, and construct reads back in that same order.
 */
package com.belsarel.android.overkill.Game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class Multiplayer_generatedWavedata 
{
	Multiplayer_microWave multiplayer_miniWaves[][] = new Multiplayer_microWave[40][];
	int multiplayer_microWaves_count[] = new int[40];
	/**
	 * Number of leading rows in use. Rows from this index on are written as empty.
	 */
	int multiplayer_miniWaves_count;
	
	public Multiplayer_generatedWavedata()
	{
		// Leaves every slot null; getDataBytes writes an empty record for slots beyond the counts
		// instead of reading them.
		for (int i = 0; i < 40; i++)
		{			
			multiplayer_miniWaves[i] = new Multiplayer_microWave[10];
		}
	}
	
	private Multiplayer_generatedWavedata(Multiplayer_microWave multiplayer_miniWaves[][], int[] multiplayer_microWaves_count,int multiplayer_miniWaves_count)
	{
		this.multiplayer_miniWaves = multiplayer_miniWaves;
		this.multiplayer_microWaves_count = multiplayer_microWaves_count;
		this.multiplayer_miniWaves_count = multiplayer_miniWaves_count;
	}
		
	/**
	 * Consumes 12964 bytes from the buffer's position, in the buffer's current byte order. To
	 * match getDataBytes, the caller must set that order to little-endian.
	 */
	public static Multiplayer_generatedWavedata construct(ByteBuffer dataBuffer)
	{
		
		Multiplayer_microWave multiplayer_miniWaves[][] = new Multiplayer_microWave[40][];
		int multiplayer_microWaves_count[] = new int[40];
		
		for (int i = 0; i < 40; i++)
		{			
			multiplayer_miniWaves[i] = new Multiplayer_microWave[10];
		}
		
		for (int miniIndex = 0; miniIndex < 40; miniIndex++)
			for (int microIndex = 0; microIndex < 10; microIndex++)			
				multiplayer_miniWaves[miniIndex][microIndex] = Multiplayer_microWave.construct(dataBuffer);
				
		for (int miniIndex = 0; miniIndex < 40; miniIndex++)
			multiplayer_microWaves_count[miniIndex] = dataBuffer.getInt();
		
		int multiplayer_miniWaves_count = dataBuffer.getInt();
		
		return new Multiplayer_generatedWavedata(multiplayer_miniWaves,multiplayer_microWaves_count,multiplayer_miniWaves_count);
	}
	
	public byte[] getDataBytes() 
	{
		// 40·10·32 = 12800 bytes of slots, plus 160 bytes of counts, plus 4 bytes of row count,
		// gives 12964 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(40                                               * 
												10                                               * 
												Multiplayer_microWave.BYTE_SIZE                  + 
												40                                               *
												Integer.SIZE/8                                   +
												Integer.SIZE/8);//multiplayer_generatedMiniWaveSize
		
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		for (int miniIndex = 0; miniIndex < 40; miniIndex++)
		{
			for (int microIndex = 0; microIndex < 10; microIndex++)
			{
				// unused slots are written as empty micro waves
				if (multiplayer_miniWaves_count <= miniIndex || multiplayer_microWaves_count[miniIndex] <= microIndex)
				{				
					buffer.put(new Multiplayer_microWave(0,0,0,0.0f,false,false,0,0,0).getDataBytes());
				}
				else				
				{				
					buffer.put(multiplayer_miniWaves[miniIndex][microIndex].getDataBytes());
				}
			}
					
		}
		// Counts for rows that are not in use are written as 0, whatever the array holds.
		for (int miniIndex = 0; miniIndex < 40; miniIndex++)
			if (miniIndex < multiplayer_miniWaves_count)
				buffer.putInt(multiplayer_microWaves_count[miniIndex]);
			else
				buffer.putInt(0);
		
		buffer.putInt(multiplayer_miniWaves_count);

		// Returns the buffer's whole backing array, and every byte of it has been written.
		return buffer.array();
	}

	@Override
	public String toString() {
		return "Multiplayer_generatedWavedata [multiplayer_miniWaves="
				+ Arrays.toString(multiplayer_miniWaves)
				+ ", multiplayer_microWaves_count="
				+ Arrays.toString(multiplayer_microWaves_count)
				+ ", multiplayer_miniWaves_count=" + multiplayer_miniWaves_count
				+ "]";
	}

	
}

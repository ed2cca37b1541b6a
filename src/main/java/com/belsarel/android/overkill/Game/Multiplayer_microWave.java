/*
 * Holds one spawn entry of a multiplayer wave and converts it to and from a 32-byte little-endian
 * record. The layout is three ints, a float, two flag bytes, two padding bytes and three more
 * ints.
 */
package com.belsarel.android.overkill.Game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Multiplayer_microWave
{
	int difficulty;
	int place;
	int team;
	float showTime;
	boolean invertScale;
	boolean generated;
	int genTypeSpeed;
	int genType;
	int unitId;
	/**
	 * 3·4 + 4 + 2 + 2 + 3·4 = 32.
	 */
	public static final int BYTE_SIZE = 32;
	
	public Multiplayer_microWave()
	{}
	public Multiplayer_microWave(int difficulty, int place,
			int team, float showTime, boolean invertScale,
			boolean generated, int genTypeSpeed, int genType, int unitId) {
		super();
		this.difficulty = difficulty;
		this.place = place;
		this.team = team;
		this.showTime = showTime;
		this.invertScale = invertScale;
		this.generated = generated;
		this.genTypeSpeed = genTypeSpeed;
		this.genType = genType;
		this.unitId = unitId;
	}

	/**
	 * Reads 32 bytes in the buffer's current byte order, so the caller must set little-endian to
	 * match getDataBytes.
	 */
	public static Multiplayer_microWave construct(ByteBuffer dataBuffer)
	{		
		int difficulty = dataBuffer.getInt();
		int place = dataBuffer.getInt();
		int team = dataBuffer.getInt();		
		float showTime = dataBuffer.getFloat();
		
		// Any non-zero byte reads as true.
		boolean invertScale = (dataBuffer.get() == 0 ? false : true);
		boolean generated = (dataBuffer.get() == 0 ? false : true);
		// skip the two padding bytes
		int ignorePadding = dataBuffer.get();
		ignorePadding = dataBuffer.get();
		
		int genTypeSpeed = dataBuffer.getInt();
		int genType = dataBuffer.getInt();
		int unitId = dataBuffer.getInt();	
		
		return new Multiplayer_microWave(difficulty, place,
												team, showTime, invertScale,
												generated, genTypeSpeed, genType,  unitId);
	}
	
	public byte[] getDataBytes() 
	{
		// The fields that follow fill all 32 bytes exactly.
		ByteBuffer buffer = ByteBuffer.allocate(Multiplayer_microWave.BYTE_SIZE);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		buffer.putInt(difficulty);
		buffer.putInt(place);
		buffer.putInt(team);
		buffer.putFloat(showTime);		
		
		buffer.put((byte) (invertScale==false?0:1) );
		buffer.put((byte) (generated==false?0:1) );
		// padding
		buffer.put((byte) 0);
		buffer.put((byte) 0);

		buffer.putInt(genTypeSpeed);
		buffer.putInt(genType);
		buffer.putInt(unitId);
		
		
		return buffer.array();
	}
	@Override
	public String toString() {
		return "Multiplayer_microWave [difficulty=" + difficulty + ", place="
				+ place + ", team=" + team + ", showTime=" + showTime
				+ ", invertScale=" + invertScale + ", generated=" + generated
				+ ", genTypeSpeed=" + genTypeSpeed + ", genType=" + genType
				+ ", unitId=" + unitId + "]";
	}
}

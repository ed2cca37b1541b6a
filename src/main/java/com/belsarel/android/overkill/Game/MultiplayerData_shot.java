/*
 * Holds one shot's state for multiplayer exchange and converts it to and from a fixed 28-byte
 * record. getDataBytes writes the fields into a little-endian buffer in declaration order, then
 * one zero pad byte. construct reads them back in the same order and consumes that pad. Both
 * methods must change together whenever a field is added, resized or reordered.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MultiplayerData_shot
{	
	public float damage;
	public PointF position;
	public float scale;
	public int index; // for identify multiplayer shot after reiceve same shot
	public boolean isEmpty;
	public int weapon;
	public int isHit;
	public int renderShotImpact;
	public int explosionFromGround;
	public int unitId;
	public int isStraightHit;
	public int isGranadeLauncher;
	public int alive;
	
	public MultiplayerData_shot()
	{
		// Gives the empty instance a point, so toString and getDataBytes can read position.x and
		// position.y.
		this.position = new PointF();
	}
	
	public MultiplayerData_shot(float damage, PointF position, float scale, int index, boolean isEmpty,  int weapon, int isHit, int renderShotImpact, int explosionFromGround, int unitId, int isStraightHit, int isGranadeLauncher, int alive)
	{
		this.damage = damage;
		// Keeps the caller's PointF reference, so later edits to that point show up in this shot.
		this.position = position;
		this.scale = scale;
		this.index = index;
		this.isEmpty = isEmpty;
		this.weapon = weapon;
		this.isHit = isHit;
		this.renderShotImpact = renderShotImpact;
		this.explosionFromGround = explosionFromGround;
		this.unitId = unitId;
		this.isStraightHit = isStraightHit;
		this.isGranadeLauncher = isGranadeLauncher;
		this.alive = alive;
		Log.d("Shot_data", "unit: " + unitId + " isHit: " + isHit + " alive: " + alive);
	}
	
	/**
	 * Four floats (16), ten single bytes including the pad (10) and one short (2) add up to 28.
	 */
	public final static int BYTE_SIZE = 4 +8 +4 +1 +1 +1 + 1 +1 +1 +2 +1 +1 +1 +1;
	
	/**
	 * Reads exactly BYTE_SIZE bytes from the buffer's current position and advances it. The caller
	 * must set little-endian order first, since this uses whatever order the buffer has.
	 */
	public static MultiplayerData_shot construct(ByteBuffer bb)
	{
		float damage = bb.getFloat();
		PointF position = new PointF(bb.getFloat(), bb.getFloat());
		float scale = bb.getFloat();
		// Read as a signed byte, so an index written as 200 comes back as -56; only -128..127
		// round-trip unchanged.
		int index = (int)bb.get();
		boolean isEmpty = Multiplayer.unsignedByteToInt(bb.get()) != 0 ? true : false;
		int weapon = Multiplayer.unsignedByteToInt( bb.get() );
		int isHit = Multiplayer.unsignedByteToInt( bb.get() );
		int renderShotImpact = Multiplayer.unsignedByteToInt( bb.get() );
		int explosionFromGround = Multiplayer.unsignedByteToInt( bb.get() );
		int unitId = Multiplayer.unsignedShortToInt( bb.getShort() );
		int isStraightHit = Multiplayer.unsignedByteToInt( bb.get() ); 
		int isGranadeLauncher =  Multiplayer.unsignedByteToInt( bb.get() ); 
		int alive = Multiplayer.unsignedByteToInt( bb.get() );
		// Skips the pad byte so the buffer sits exactly BYTE_SIZE bytes on, at the start of any
		// following record.
		bb.get();
		
		MultiplayerData_shot newInstance = new MultiplayerData_shot(damage, position, scale, index, isEmpty, weapon, isHit, renderShotImpact, explosionFromGround , unitId, isStraightHit, isGranadeLauncher, alive);
		return newInstance;
	}
	
    public byte[] getDataBytes() 
    {
        ByteBuffer bb = ByteBuffer.allocate(BYTE_SIZE);
        // Must match the order the reading side sets on its buffer before calling construct.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        
        bb.putFloat(this.damage);
        bb.putFloat(this.position.x);
        bb.putFloat(this.position.y);
        bb.putFloat(this.scale);
        bb.put((byte)this.index);
        bb.put(Multiplayer.intToUnsignedByte(this.isEmpty ? 1 : 0));
        bb.put(Multiplayer.intToUnsignedByte(this.weapon));
        bb.put(Multiplayer.intToUnsignedByte(this.isHit));
        bb.put(Multiplayer.intToUnsignedByte(this.renderShotImpact));
        bb.put(Multiplayer.intToUnsignedByte(this.explosionFromGround));
        bb.putShort(Multiplayer.intToUnsignedShort(this.unitId));
        bb.put(Multiplayer.intToUnsignedByte(this.isStraightHit));
        bb.put(Multiplayer.intToUnsignedByte(this.isGranadeLauncher));   
        bb.put(Multiplayer.intToUnsignedByte(this.alive));  
        bb.put((byte)0);  

        // The buffer is exactly BYTE_SIZE long, so its backing array is the whole record.
        byte[] dataBytes = bb.array(); 
       
        return dataBytes;
    }
    
    @Override
    public String toString()
    {
    	
    	return "MultiplayerData_shot [damage=" + damage + ", position=" + position.x + " " + position.y + ", scale=" + scale + ", index=" + index + ", isEmpty=" + isEmpty
    		+ ", weapon=" + weapon+ ", isHit=" + isHit + ", renderShotImpact=" + renderShotImpact + ", explosionFromGround=" + explosionFromGround + ", unitId=" + unitId 
    		+ ", isStraightHit=" + isStraightHit + ", isGranadeLauncher=" + isGranadeLauncher + ", alive=" + alive + "]";
    	
    }
}

/*
 * A collectible pickup that fades in, stays for showTime seconds and fades out. The owner calls
 * updateSupply each frame to run the countdown and alpha fade, and drawSupply and touchToSupply
 * both need setTexture called first. In multiplayer, collectedByServer together with the shared
 * Multiplayer instance decides whose reward it is.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Multiplayer;

import javax.microedition.khronos.opengles.GL10;

public class Supply {

	int place;
	int layer;
	int type;
	
	PointF position;
	float health;
	int value;
	
	float ratio;
	
	float alpha;
	boolean destroyed;
	
	Texture2D texture;
	int weaponIndex;
	
	boolean effectEnded;
	
	int ammo;
	
	float scale;
	
	boolean infoTextEffectEnded;
	
	float showTime;
	
	boolean collected;
	
	boolean collectedByServer;
	
	public Supply(int cType, float cHealth, int cAmmo, int cPlace, int cLayer, PointF pos, float cScale, float time)
	{
		type = cType;
		setAmmo(cAmmo);
		setHealth(cHealth);
		setPosition(pos);
		setScale(cScale);
		setAlpha(0.0f);
		layer = cLayer;
		setPlace(cPlace);
		setDestroyed(false);
		setInfoTextEffectEnded(false);
		setShowTime(time);
		setCollected(false);		
	}
	
	public Supply(int cPlace, int cLayer, PointF pos, float cScale, float time)
	{
		type = 0;
		setAmmo(0);
		setPosition(pos);
		setScale(cScale);
		setAlpha(0.0f);
		layer = cLayer;
		setPlace(cPlace);
		setDestroyed(false);
		setInfoTextEffectEnded(false);
		setShowTime(time);
		setCollected(false);		
	}
	
	/**
	 * Leaves alpha, showTime and the flags at their zero defaults, so the first updateSupply marks
	 * this supply destroyed.
	 */
	public Supply(int cPlace, int cLayer, PointF pos, float cScale){
		setPlace(cPlace);
		layer = cLayer;
		setPosition(pos);
		setScale(cScale);
	}
	
	public Supply(int cValue, int cType, int cPlace, int cLayer, PointF pos, float cScale, float time)
	{
		type = cType;
		value = cValue;
		setAmmo(0);
		setPosition(pos);
		setScale(cScale);
		setAlpha(0.0f);
		layer = cLayer;
		setPlace(cPlace);
		setDestroyed(false);
		setInfoTextEffectEnded(false);
		setShowTime(time);
		setCollected(false);		
	}
	
	public float alpha(){
		return alpha;
	}
	
	public int ammo(){
		return ammo;
	}
	
	public void dealloc(){
	}

	/**
	 * dPos is an offset added to position. While alpha is below 1, blending uses GL_SRC_ALPHA; at
	 * full opacity the source factor is one. Colour is reset to white afterwards, but the blend
	 * function is left as set.
	 */
	public void drawSupply(GL10 gl, PointF dPos){
		
		if (alpha < 1.0f) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, alpha);
		gl.glPushMatrix();
		gl.glTranslatef(dPos.x + position.x, dPos.y + position.y, 0);
		gl.glScalef(scale, scale, 0);
		texture.drawAtPoint(gl, new PointF(0, 0));
		gl.glPopMatrix();
		gl.glColor4f(1, 1, 1, 1);
		
	}
	
	public int getLayer(){
		return layer;
	}
	
	public float getScale(){
		return scale;
	}
	
	public int getValue(){
		return value;
	}
	
	public float health(){
		return health;
	}
	
	public boolean isCollected(){
		return collected;
	}
	
	public boolean isCollectedByServer(){
		return collectedByServer;
	}
	
	public boolean isDestroyed(){
		return destroyed;
	}
	
	public boolean isEffectEnded(){
		return effectEnded;
	}
	
	public boolean isInfoTextEffectEnded(){
		return infoTextEffectEnded;
	}
	
	/**
	 * True when the flag matches this device's role: collected by the server while this device is
	 * the server, or collected by the client while this device is not.
	 */
	public boolean isRewardForYout(){
		boolean isIt = false;
		if (Multiplayer.sharedMultiplayer().isServer == true && collectedByServer == true) {
			isIt = true;
		} else if (Multiplayer.sharedMultiplayer().isServer == false && collectedByServer == false) {
			isIt = true;
		}
		return isIt;
	}
	
	public int place(){
		return place;
	}

	public PointF position(){
		return position;
	}
	
	public float scale(){
		return scale;
	}
	
	public void setAlpha(float alp){
		alpha = alp;
	}
	
	public void setAmmo(int a){
		ammo = a;
	}
	
	public void setCollected(boolean value){
		collected = value;
	}
	
	public void setCollectedByServer(boolean value){
		collectedByServer = value;
	}
	
	public void setDestroyed(boolean val){
		destroyed = val;
	}
	
	public void setEffectEnded(boolean val){
		effectEnded = val;
	}
	
	public void setHealth(float h){
		health = h;
	}

	public void setInfoTextEffectEnded(boolean value){
		infoTextEffectEnded = value;
	}
	
	public void setPlace(int newPlace){
		place = newPlace;
	}
	
	public void setPosition(PointF pos){
		position = pos;
	}
	
	public void setRatio(float cRatio){
		ratio = cRatio;
	}
	
	public void setScale(float cScale){
		scale = cScale;
	}
	
	public void setShowTime(float value){
		showTime = value;
	}
	
	public void setSupplyValue(int cValue)
	{
		value = cValue;
	}
	
	public void setTexture(Texture2D cTexture){
		texture = cTexture;
	}
	
	public void setWeaponIndex(int index){
		weaponIndex = index;
	}
	
	public float showTime(){
		return showTime;
	}
	
	public int supplyType(){
		return type;
	}

	public Texture2D texture(){
		return texture;
	}
	
	/**
	 * Unlike in drawSupply, dPos here is the point to test and is compared directly with position.
	 * The hit box is the texture size times scale, centred on position, with inclusive edges; e.g.
	 * a 64×32 texture at scale 0.5 and position (100, 100) accepts 84–116 in x and 92–108 in y.
	 */
	public boolean touchToSupply(PointF dPos){
		PointF p = new PointF(0, 0);
		p = texture.getSize();
		p.y *= scale;
		p.x *= scale;
		boolean pp;
		if (position.x - p.x / 2 <= dPos.x && position.x + p.x / 2 >= dPos.x && position.y - p.y / 2 <= dPos.y && position.y + p.y / 2 >= dPos.y)
			pp = true;	
		else pp = false;
		
		return pp;
	}

	/**
	 * Time runs only while the supply is not collected. showTime is clamped to exactly 0 so the
	 * equality test fires and the supply stays destroyed; a negative starting showTime neither
	 * counts down nor destroys. Alpha moves 6 per second, so at dTime 1/30 it steps 0.2 and a fade
	 * takes 5 frames; effectEnded turns true only when a fade finishes.
	 */
	public void updateSupply(float dTime){
		
		if (showTime > 0.0f && !collected) {
			showTime -= dTime;
			if (showTime < 0) showTime = 0;
		}
		
		if (showTime == 0.0f) {
			setDestroyed(true);
		}
		
		if (!isDestroyed()) {
			if (alpha < 1.0f) {
				alpha += 6 * dTime;
				setEffectEnded(false);
				if (alpha >= 1.0f) {
					alpha = 1.0f;
					setEffectEnded(true);
				}
			}
		}
		
		if (isDestroyed()) {
			if (alpha > 0) {
				alpha -= 6 * dTime;
				setEffectEnded(false);
				if (alpha <= 0) {
					alpha = 0;
					setEffectEnded(true);
				}
			}
		}
		
	
	}
	
	public int weaponIndex(){
		return weaponIndex;
	}

	
}

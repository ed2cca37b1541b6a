/*
 * Holds the shared state of one game element, which can be a scored hit area, a textured sprite or
 * a text label, depending on which constructor builds it. Each constructor fills only its own
 * group of fields through the setters, so fields from the other groups keep Java defaults (0,
 * false or null) until a subclass sets them. Subclasses write values through the protected setters
 * and the protected fields. Other code reads them through the getters, a few of which return
 * copies or fallbacks instead of the stored object.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Types;

import java.util.Hashtable;

public class Foundation {
	
	public PointF 		position;
	PointF 		relativePosition,back;
	public float 		scale;
	float 		rotation;
	int			textureIndex,font;
	float 		alpha;
	String		stringTexts;
	boolean		drawTexture;
	protected boolean		alive;
	Types.Alignment			align;
	protected Color			color;
	protected  Hashtable<String, Object>	textureDictionary;
	/**
	 * Subclasses set this through setTextureName; it is kept apart from the texture dictionary and
	 * index used by the sprite constructor.
	 */
	protected String		textureName;	/*instance texture, it's the default name of this type of object*/
	
		/* mobility */
	PointF	speed,
			destination,
			finalDestination,
			nextPosition,
			nextSpeed,
			defaultPosition,
			markPosition;
	float	nextAngle;
	float	angle;
	float	mobility;
	int		defaultMobility;
	
		/*control variables*/
	float	firerateTime,
			animationTime,
			deadTime;
	int		cadence,price,
			actualAmmo,
			ammoQuantity,
			animationIndex,
			shadowIndex;
	float	reloadSpeed,
			dTime,
			reloadingTime,
			accuracy,
			fireRate,
			range,
			/*these are used by the upgrade card*/
			allFeatures,
			vulnerability,
			health,
			scaleTime;
	protected float	damage,
			remainingHealth;
	
	String	name;
	boolean	useEasyGlyph,
			isNumber,
			remove,
			bought;
	protected int layer;
	int score;
	boolean destructible,isGrenadeLauncher;
	
	CGRect	area;
	boolean shellPoint, _debug;
	PointF upgradeMenu_position;
	float	upgradeMenu_scale;
	
	public Foundation() {
	}
	
	/**
	 * Builds a plain hit region: only the rectangle and its score are set, and no position,
	 * texture or text.
	 */
	public Foundation (CGRect area, int score) {
		setArea(area);
		setScore(score);
	}
	
	/**
	 * Same as the region constructor, plus a vulnerability value and the flag that isShellPoint
	 * reports back.
	 */
	public Foundation (CGRect area, int score, float vulnerability, boolean res) {
		setArea(area);
		setScore(score);
		setVulnerability(vulnerability);
		shellPoint = res;
	}
	
	/**
	 * Builds a sprite that is looked up by index in the given texture dictionary; text is set to
	 * an empty string instead of being left null.
	 */
	public Foundation (PointF pos,float alpha,float sca, Hashtable<String, Object> dict,int textureIndex, boolean draw)
	{
		setStringText("");
		setAlpha(alpha);
		setPosition(pos);
		setScale(sca);
		setTextureDictionary(dict);
		setDrawTexture(draw);
		setTextureIndex(textureIndex);
	}
	
	/**
	 * Text label with left alignment; it delegates to the 11-argument constructor, so all of that
	 * constructor's setup runs before the easy-glyph flag is set.
	 */
	public Foundation(String stringText, PointF pos, int aFont, float red, float green,float blue, float alpha, float scale, float rotation, boolean draw)
	{
		this(stringText,pos,	aFont, Types.Alignment.aLeft, red, green,blue, alpha, scale, rotation, draw);
		useEasyGlyph = false;
	}
	/**
	 * Left-aligned text label that also sets the easy-glyph and number flags after the shared
	 * setup.
	 */
	public Foundation(String stringText, PointF pos, int aFont, float red, float green,float blue, float alpha, float scale, float rotation, boolean easyGlyph, boolean isNumeber, boolean draw)
	{
		this(stringText,pos,	aFont, Types.Alignment.aLeft, red, green,blue, alpha, scale, rotation, draw);
		useEasyGlyph = easyGlyph;
		isNumber = isNumeber;
	}
	
	/**
	 * Main text-label constructor that the other text variants chain to; it sets the color here,
	 * so it is the first color set on the object.
	 */
	public Foundation(String stringText, PointF pos, int aFont, Types.Alignment alignment, float red, float green,float blue, float alpha, float scale, float rotation, boolean draw)
	{
		setStringText(stringText);
		setFont(aFont);
		setAlign(alignment);
		setColorWithRed(red, green, blue);
		setAlpha(alpha);
		setPosition(pos);
		setScale(scale);
		setRotation(rotation);
		setDrawTexture(draw);
	}
	
	/**
	 * Like the 11-argument text constructor, but also stores the easy-glyph and number flags.
	 */
	public Foundation(String stringText, PointF pos, int aFont, Types.Alignment alignment, float red, float green,float blue, float alpha, float scale, float rotation, boolean easyGlyph, boolean isNumeber, boolean draw)
	{
		this(stringText, pos, aFont, alignment, red, green, blue, alpha, scale, rotation, draw);
		useEasyGlyph = easyGlyph;
		isNumber = isNumeber;
	}
	
	/*************************************************************************************************************
	 *  Getters
	 *  @description 
	 *  These methods return the required infos.
	 *  Expected in return: the required value.
	 */
	public float		accuracy(){  return accuracy;};
	public Types.Alignment		align(){return align;}
	public float		allFeatures(){  return allFeatures;};
	public float		alpha(){return alpha;}
	/**
	 * Returns a new rectangle with the same bounds, so callers who change it leave the stored area
	 * as it was.
	 */
	public CGRect 		area (){return new CGRect(area.x(), area.y(), area.width(), area.height());}
	public boolean		bought (){return bought;}
	public int			cadence(){return cadence;};
	public Color		color () {return 	color;}
	public float		damage(){  return damage;};
	public float		fireRate(){  return fireRate;};
	public int			font(){return font;}
	public float		health(){  return health;};
	public boolean		isDrawTexture(){return drawTexture;} 
	public boolean		isGrenadeLauncher() {return isGrenadeLauncher;};
	public boolean		isNumber(){return isNumber;}
	public boolean		isShellPoint(){return shellPoint;}
	public boolean		isUsedEasyGlyph() {return useEasyGlyph;}
	public PointF		markPosition(){return markPosition;};
	/**
	 * When no position is set, a new (0,0) point is returned and not stored, so writing to that
	 * point has no effect on the object.
	 */
	public PointF 		position (){	return	position != null ? position:new PointF(0,0);}
	/**
	 * Same fallback as position(): a fresh (0,0) that is not stored.
	 */
	public PointF		relativePosition (){	return	relativePosition != null ? relativePosition:new PointF(0,0);}
	public float		reloadSpeed(){  return reloadSpeed;}
	public float		rotation(){return rotation;}
	public float		scale(){return scale;}
	public int			score() {return score;}
	
	/*************************************************************************************************************
	 *  Setters
	 *  @description 
	 *  These methods set up the required values
	 */
	public void		setColorWithRed(float red, float green,float blue)
	{
		if (color == null)
		{
			color = new Color();
			color.red 	= red;
			color.blue	= blue;
			color.green= green;	
		}
	}
	protected void		setAccuracy(float newValue){  this.accuracy = newValue;};
	protected void		setAlpha(float value){this.alpha = value;}
	public void		setArea(CGRect bRect){	this.area = bRect;}
	public void		setDrawTexture(boolean isDraw){this.drawTexture = isDraw;}
	protected void		setHealth(float newValue){ this.health = newValue;};
	public void		setIsNumber(boolean isNumeber){this.isNumber = isNumeber;}
	public void		setPosition(PointF pont)	{ this.position = pont; }
	public void		setRelativePosition(PointF pont)	{ relativePosition = pont; }
	public void		setRemainingHealth(float newValue){remainingHealth = newValue;};
	protected void		setScale(float value) {this.scale = value; }
	/**
	 * Stores its own copy of the text, so the object keeps its value if the caller's string
	 * reference changes; null stays null.
	 */
	public void		setStringText(String text){	if (text == null) this.stringTexts = null; else this.stringTexts = new String(text); }
	
	/*************************************************************************************************************
	 *  Control getters
	 *  @description These methods return the required values.
	 */
	public String 				stringText(){return stringTexts;}
	public Hashtable<String, Object>	textureDictionary(){return this.textureDictionary;}
	public int 					textureIndex(){ return this.textureIndex; }
	
	/*************************************************************************************************************
	 *  Helpers setters and getters
	 *  @description These methods set up (and return) the required values
	 */
	private void setFont (int font){ this.font = font;}
	private void setScore(int score) {this.score = score;}
	protected void setTextureDictionary(Hashtable<String, Object> dic) {textureDictionary = dic;}
	protected void setTextureName(String aName){ textureName = aName;};
	private void setAlign(Types.Alignment align) { this.align = align;}
	private void setRotation(float rotation) { this.rotation = rotation;}
	public void	setAlive(boolean value) {alive= value;}
	public void	setTextureIndex(int index) {	this.textureIndex = index;	};
	private void		setVulnerability(float newValue){ this.vulnerability = newValue;};

	/*************************************************************************************************************
	 *  Upgrade card methods
	 *  @description These methods set up (and return) the required values, used to build the card
	 */
	public PointF 		upgradeMenu_position (){return new PointF(this.upgradeMenu_position.x, this.upgradeMenu_position.y);};
	public float 		upgradeMenu_scale (){return upgradeMenu_scale;};
	public float vulnerability() { return vulnerability;};
}

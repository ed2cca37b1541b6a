/*
 * Models one enemy unit on the battlefield: where it sits on screen, whether a touch or a blast
 * hits it, how much health and score a hit is worth, and when it fires at the player. The full
 * constructor builds a live target and derives its firing timetable from the effect chain; the
 * short constructor builds a template that only stores layout values. Each frame the owning
 * WeaponsCampView is expected to call updateCircleGamut and updateParticleOfShot with the elapsed
 * time, while touches go through touchToTarget and touchToTargetZone. Most geometry starts from
 * absoluteTargetPosition, and hit zones come from dTargetZones keyed by the type number as a
 * string.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import android.util.Log;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Particle;
import com.belsarel.android.overkill.Game.Helpers.ScoreEffect;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.Utilities;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Reads and writes Foundation's alive, health, remainingHealth, scale, layer, position and texture
 * fields directly.
 */
public class Target extends Foundation {
	
	public int unitId;
	
	int unitType;
	/**
	 * Zone layout number; its decimal string is the key into dTargetZones for every zone and
	 * shell-point lookup.
	 */
	int type;
	int difficulty;
	int place;
	/**
	 * Team after the constructor's client-side swap; in multiplayer it picks the circle colour,
	 * only team 1 damages the local player, and team 2 doubles some scores.
	 */
	int team;
	/**
	 * Offset added to every entry of time_startShootingArray; once elapsedTime reaches it the team
	 * sign is shown.
	 */
	float showAtTime;
	String effectKey;
	String destroyEffectKey;
	/**
	 * Escaped or dead targets are skipped by both the touch tests and the blast test.
	 */
	boolean escaped;
	boolean destroyed;
	boolean deathCounted;
	boolean sound_death;
	
	public Vector<Object> _effectArray;
	public Vector<Object> _secondEffectArray;
	public Vector<Object> _destroyEffectArray;
	Particle _particle;
	Particle _muzzleParicle;
	/**
	 * Damage of the latest multiplayer hit, including the small-target boost; the single-player
	 * branch does not set it.
	 */
	float lastDamage;

	/**
	 * Counts hits that dealt damage; it only grows, and resetTarget leaves it alone.
	 */
	int hitCounter;
	
	int enableInvertScale;
	
	boolean inBuilding;
	boolean invertScale;
	
	boolean enabledType1;
	boolean enabledType2;
	boolean enabledType3;
	
	/**
	 * Length of the aim phase before a burst, during which updateCircleGamut clears the six circle
	 * segments one by one.
	 */
	float duration_preparingTimeToShot;
	/**
	 * Time of the next muzzle frame; moved on by 100 between frames of a shot and by
	 * pauseBetweenShoots between shots.
	 */
	float timeToShot;
	/**
	 * Start of the current aim phase: showAtTime plus the current entry of
	 * time_startShootingArray.
	 */
	float time_startPreparingToShot;
	float time_firstStartShooting;
	float pauseBetweenShoots;
	/**
	 * A burst is shotCount shots, each drawn as animatedShotCount muzzle frames; shotCounter and
	 * animatedShotCounter count down from these during a burst.
	 */
	int shotCount;
	int animatedShotCount;
	int shotCounter;
	int animatedShotCounter;
	Vector<Float>_shotTimingArray;
	
	/**
	 * One floating score label slot: its offset from the target, the effect shown there, and
	 * whether it can be reused.
	 */
	class PlaceForScoreEffect{
		public ScoreEffect scoreEffect;
		public  PointF position;
		public boolean free;
	}
	
	/**
	 * Six fixed slots taken in order by createScoreEffectsWithScore, so a target shows at most six
	 * labels at once.
	 */
	PlaceForScoreEffect[] placeForScoreEffect = new PlaceForScoreEffect[6];
	/**
	 * Score of the last touchToTargetZone call; cleared at the start of each call and at least 1
	 * whenever a hit deals damage.
	 */
	int scoreForShot;
	
	public int getUnitId() {
		return this.unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
	
	/**
	 * Start delay of each shooting effect, in effect order, as built by the constructor.
	 */
	Vector<Float> time_startShootingArray;
	/**
	 * Next timetable entry to load; it only grows, so each burst is used once.
	 */
	int shootingArrayIndex;
	public boolean isDeathCounted() {
		return deathCounted;
	}

	public void setDeathCounted(boolean deathCounted) {
		this.deathCounted = deathCounted;
	}
	/**
	 * A target in a building is hit inside a circle of radius _grenade_extentOfDamage times
	 * ratio.x times 2 times scale around its absolute position; other targets use an ellipse
	 * around the shell point. A shell point of (0, 0), which shellPoint returns when no zone is
	 * flagged, counts only when actualImpact is true.
	 */
	public boolean isTargetInExplosiveArea(PointF pt, boolean actualImpact, WeaponsCampView camp)
	{
		if (alive&&!escaped)
		{
			if (inBuilding)
			{
				float nuclear_damaged_score = camp._grenade_extentOfDamage*camp.ratio.x*2.0f*scale;
				float distance = distanceBetweenTwoPoints(absoluteTargetPosition(camp), pt);
				if (distance<=nuclear_damaged_score)
					return true;

			}
			else
			{
				PointF shellPoint = shellPoint(camp);
				if (shellPoint.x!=0 || shellPoint.y!=0 || (actualImpact && shellPoint.x==0 && shellPoint.y==0))
				{
					// Example: extent 40, ratio.x 1 and scale 0.5 give r = 20, so the ellipse
					// reaches 30 sideways and 60 up or down.
					float r = camp._grenade_extentOfDamage * scale *camp.ratio.x;
					return pointWithinEllipse(shellPoint, 1.5f *  r, 3.0f *  r, pt);						
				}
			}
		}
		return false;
	}
	public float distanceBetweenTwoPoints(PointF pt1, PointF pt2)
	{
		float disX = pt2.x - pt1.x;
		float disY = pt2.y - pt1.y;
		float distance = (float)Math.sqrt((disX * disX)+(disY * disY));
		return distance;
	}
	/**
	 * Standard test (dx/rX)^2 + (dy/rY)^2 <= 1 around sPoint; rX 30, rY 60 and an offset of (15,
	 * 30) give 0.25 + 0.25 = 0.5, which is inside.
	 */
	public boolean pointWithinEllipse(PointF sPoint, float rX, float rY, PointF pt)
	{
		float dis1X = pt.x - sPoint.x;
		float dis1Y = pt.y - sPoint.y;
		if (((dis1X*dis1X)/(rX*rX))+(dis1Y*dis1Y)/(rY*rY)<=1.0f)
		{
			return true;
		}
		return false;
	}
	/**
	 * Sums the positions of every effect in both chains, adds the base position times scale,
	 * removes the screen shift scaled the same way, converts with ratio, then removes the screen
	 * shift again unscaled. Example: effects summing to (10, 0), position (100, 50), scale 0.5,
	 * screenShift 20, ratio (2, 2) give x = (10 + 50 - 10) * 2 - 20 = 80 and y = 25 * 2 = 50. A
	 * null effect array adds nothing.
	 */
	public PointF absoluteTargetPosition(WeaponsCampView camp)
	{
		PointF absolute = new PointF(0,0);
		if (_effectArray!=null){
			for (Effect effect:(Vector<Effect>) (Vector) _effectArray)
			{
				absolute.x += effect.position().x;
				absolute.y += effect.position().y;
			}
		}
		if (_secondEffectArray!=null){
			for (Effect effect:(Vector<Effect>) (Vector) _secondEffectArray)
			{
				absolute.x += effect.position().x;
				absolute.y += effect.position().y;
			}
		}
		absolute.x +=position().x*scale;
		absolute.y +=position().y*scale;
		absolute.x -=camp.screenShift*scale;
		absolute.x *= camp.ratio.x;
		absolute.y *= camp.ratio.y;
		absolute.x -= camp.screenShift;
		return absolute;
	}
	/**
	 * One rectangle per texture listed under textureName + "_texture", sized by that texture times
	 * scale and placed at the absolute position plus the matching textureFeatures offset, minus
	 * half the screen shift times scale; half the size is then subtracted to get the corner.
	 * textureFeatures needs at least as many entries as the texture list.
	 */
	public Vector<Foundation> arrayOfRects_textureParts(WeaponsCampView camp){
		Vector<Foundation> array = new Vector<Foundation>();
		PointF absoluteTargetPosition = absoluteTargetPosition(camp);
		for (int i=0; i<((Vector) textureDictionary.get(textureName+"_texture")).size(); i++){
			CGRect r = new CGRect(0,0,0,0);
			Texture2D texture = (Texture2D) ((Vector) textureDictionary.get(textureName+"_texture")).elementAt(i);
			Foundation featureInfo = textureFeatures.elementAt(i);
			r.setWidth(texture.getSize().x*scale);
			r.setHeight(texture.getSize().y*scale);
			r.setX((absoluteTargetPosition.x+featureInfo.position().x*scale*camp.ratio.x-camp.screenShift/2*scale-r.width()/2));
			r.setY((absoluteTargetPosition.y+featureInfo.position().y*scale*camp.ratio.y-r.height()/2));
			array.add(new Foundation(r,0));
		}
		return array;
	}
	
	/**
	 * Each zone centre is moved to its corner, scaled, and added to the absolute position.
	 * Example: a zone at (10, 20) sized 8 by 4 with scale 0.5 gets size 4 by 2 and corner at
	 * absolute plus (3, 9).
	 */
	public Vector<Foundation> arrayOfRects_targetZone(WeaponsCampView camp){
		Vector<Foundation> array = new Vector<Foundation>();
		PointF absoluteTargetPosition = absoluteTargetPosition(camp);
		Vector<Foundation> array2 = dTargetZones.get(""+type);
		int i=0;
		for (i=0; i<array2.size(); i++)
		{
			CGRect cgRect = new CGRect(0,0,0,0);
			Foundation foundation = array2.elementAt(i);
			CGRect area = foundation.area();
			if (invertScale){
				area.top *= -1.0f;
			}
			cgRect.setWidth(area.width()*scale);
			cgRect.setHeight(area.height()*scale);
			area.setX((area.x() - area.width()/2));
			area.setY((area.y() - area.height()/2));
			cgRect.setX((absoluteTargetPosition.x + area.x()*scale));
			cgRect.setY((absoluteTargetPosition.y + area.y()*scale));
			array.add(new Foundation(cgRect,0));
		}
		return array;
	}
	/**
	 * Uses the first zone flagged as shell point, with its y negated for inverted targets; with no
	 * flagged zone the result stays (0, 0).
	 */
	public PointF shellPoint(WeaponsCampView camp){
		PointF shell = new PointF(0,0);
		Vector<Foundation> arrayOfRects_targetZone = dTargetZones .get(""+type);
		for (Foundation foundation : arrayOfRects_targetZone) {
			if (foundation.isShellPoint()){
				PointF absoluteTargetPosition = absoluteTargetPosition(camp);
				CGRect cgRect = foundation.area();
				if (invertScale){
					cgRect.setY(cgRect.y()* -1.0f);
				}
				shell.set(absoluteTargetPosition.x + cgRect.x()*scale, 
						absoluteTargetPosition.y + cgRect.y()*scale);
				break;
			}
		}
		return shell;
	}
	
	PointF gamutOffset;
	
	//effect stuff
	public Vector<Object> destroyEffectArray() {
		return this._destroyEffectArray;
	}
	public String destroyEffectKey() {
		return this.destroyEffectKey;
	}

	public Vector<Object> effectArray() {
		return this._effectArray;
	}

	public String effectKey() {
		return this.effectKey;
	}

	public Particle muzzleParticle() {
		return this._muzzleParicle;
	}
	
	public Particle particle() {
		return this._particle;
	}
	Vector<Particle> _particle_blood = new Vector<Particle>();
	
	public Vector<Particle> particle_blood() {
		return this._particle_blood;
	}
	public Vector<Object> secondEffectArray() {
		return this._secondEffectArray;
	}

	public void setDestroyEffectKey(String effectKey) {
		this.destroyEffectKey = effectKey;
	}

	public void setEffectKey(String effectKey) {
		this.effectKey = effectKey;
	}

	public boolean escaped() {
		return this.escaped;
	}

	public void setEscaped(boolean escaped) {
		this.escaped = escaped;
	}

	public boolean destroyed() {
		return this.destroyed;
	}
	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	boolean showCircle;
	boolean isDestroyAnimationEnded;
	
	public boolean isDestroyAnimationEnded() {
		return isDestroyAnimationEnded;
	}


	public void setDestroyAnimationEnded(boolean isDestroyAnimationEnded) {
		this.isDestroyAnimationEnded = isDestroyAnimationEnded;
	}

	public boolean showCircle() {
		return this.showCircle;
	}

	boolean showTeamSign;
	boolean isHeadShot;
	boolean playingSound;


	/**
	 * _particle and effectArray must be non-null, because the constructor reads the particle's
	 * name and walks the effect chain to build the shooting timetable. Its last timing step loads
	 * the first burst so updateParticleOfShot can run from the first frame.
	 */
	public Target(PointF pt, int unitId, int team, int place, float showAtTime, int layer, float alpha, float scale, boolean invertScale, 
			int unitType, int difficulty, int type, float pauseBetweenShoots, int shotCount, int animatedShotCount, float duration_preparingTimeToShot,
			float damage, int red, int green, int blue, boolean enabledType1, boolean enabledType2, boolean enabledType3,  int circle_red, int circle_green, int circle_blue, Particle  particle, Particle  muzzleParticle, float remainingHealth,
			Vector<Object> effectArray, Vector<Object> secondEffectArray, Vector<Object> destroyEffectArray,
			Hashtable textureDictionary, Hashtable<String, Vector<String>> dTargetTexNames, Hashtable<String, Vector<Foundation>> dTargetZones
			)
	{
		this.unitId = unitId;
		
		this.place = place;
		this.showAtTime = showAtTime;
		this.layer = layer;
		this.time_startShootingArray = new Vector<Float>();
		
		
		this.setAlpha(alpha);
		this.setPosition(pt);
		this.setScale(scale);
		this.setTextureDictionary(textureDictionary);
		
		this.unitType = unitType;
		this.setHealth(remainingHealth);
		// Health and remainingHealth start equal; health is the value resetTarget restores.
		this.remainingHealth = remainingHealth;
		
		this.dTargetZones = dTargetZones;
		this.dTargetTexNames = dTargetTexNames;
		
		this._effectArray = effectArray;
		this._secondEffectArray = secondEffectArray;
		this._destroyEffectArray = destroyEffectArray;
		this._particle = particle;
		this._particle_blood = new Vector<Particle>();
		this._muzzleParicle = muzzleParticle;
		// The particle's name, when set, becomes the textureName used for texture lookups.
		if (_particle.name()!=null)
			this.setTextureName(new String(_particle.name()));

		this.invertScale = invertScale;
		this.team = team;
		// clients see the teams swapped
		if (!Multiplayer.sharedMultiplayer().isServer){
			if (team == 0)
				this.team = 1;
			else if (team == 1)
				this.team = 0;
		}
		this.type = type;
		this.difficulty = difficulty;
		// In multiplayer the circle colour follows the team and the colour arguments are ignored.
		if (Multiplayer.sharedMultiplayer().isMultiplayer){
			//blue
			if (this.team==1){
				this.circle_red = 48;
				this.circle_green = 126;
				this.circle_blue = 206;
			}
			//red
			else if (this.team==0) {
				this.circle_red = 214;
				this.circle_green = 20;
				this.circle_blue = 20;
			}
			else{
				this.circle_red = 255;
				this.circle_green = 255;
				this.circle_blue = 255;
			}
		}else{
			this.circle_red = circle_red;
			this.circle_green = circle_green;
			this.circle_blue = circle_blue;
		}
		
		// All six segments start visible; updateCircleGamut clears them and nothing in this class
		// sets them back.
		for (int i=0; i <= 5; i++){
			this.circle_segment[i] = true;
		}
		
		this.showCircle = false;
		this.showTeamSign = false;
		
		this.alive = true;
		this.damage = damage;
		this.deathCounted = false;
		this.pauseBetweenShoots = pauseBetweenShoots;
		this.shotCount = shotCount;
		this.animatedShotCount = animatedShotCount;
		this.duration_preparingTimeToShot = duration_preparingTimeToShot;
		
		// effects after the first shooting effect are delayed by the length of each shooting phase
		boolean firstShootingEffect = false;
		float effectChain_delay = 0.0f;
		// Example: preparation 2000, shotCount 3, pause 500 and animatedShotCount 4 give 2000 +
		// 3000 + 1000 + 600 = 6600. That becomes the shooting effect's duration, and later
		// shooting effects get their delay raised before it is recorded, so their timetable
		// entries already include the earlier chains.
		for (int i=0; i< _effectArray.size(); i++)
		{
			Effect effect = (Effect) this._effectArray.elementAt(i);
			if (firstShootingEffect)
			{
				effect.setDelay(effect.delay()+effectChain_delay);
			}
			if (effect.isStartOfShooting())
			{
				float effectChain_duration = this.duration_preparingTimeToShot + this.shotCount*1000 
				+(this.shotCount-1)*this.pauseBetweenShoots+(this.animatedShotCount*this.shotCount*50);
				effectChain_delay += this.duration_preparingTimeToShot + this.shotCount*1000 
				+(this.shotCount-1)*this.pauseBetweenShoots+(this.animatedShotCount*this.shotCount*50);
				firstShootingEffect = true;
				effect.setDuration(effectChain_duration);
				this.time_startShootingArray.add(new Float( effect.delay()));
			}
		}
		this.shootingArrayIndex = 0;
		this.setNextShotWithFirstShot(true);
		
		this.escaped = false;
		this.destroyed = false;
		setSoundPlayed_death(false);
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.enabledType1 = enabledType1;
		this.enabledType2 = enabledType2;
		this.enabledType3 = enabledType3;
		// Slots 0 to 2 share one x offset and 3 to 5 a nearer one, each with a centre, upper and
		// lower row; the iPad offsets are larger.
		for (int i=0; i<placeForScoreEffect.length; i++){
			placeForScoreEffect[i] = new PlaceForScoreEffect();
		}
		if (OverkillActivity.is_iPad()){
			placeForScoreEffect[0].position = new PointF(100.0f, 0.0f);
			placeForScoreEffect[0].free = true;
			placeForScoreEffect[1].position = new PointF(100.0f, 60.0f);
			placeForScoreEffect[1].free = true;
			placeForScoreEffect[2].position = new PointF(100.0f, -60.0f);
			placeForScoreEffect[2].free = true;
			placeForScoreEffect[3].position = new PointF(30.0f, 0.0f);
			placeForScoreEffect[3].free = true;
			placeForScoreEffect[4].position = new PointF(30.0f, 60.0f);
			placeForScoreEffect[4].free = true;
			placeForScoreEffect[5].position = new PointF(30.0f, -60.0f);
			placeForScoreEffect[5].free = true;
		}else{
			placeForScoreEffect[0].position = new PointF(50.0f, 0.0f);
			placeForScoreEffect[0].free = true;
			placeForScoreEffect[1].position = new PointF(50.0f, 30.0f);
			placeForScoreEffect[1].free = true;
			placeForScoreEffect[2].position = new PointF(50.0f, -30.0f);
			placeForScoreEffect[2].free = true;
			placeForScoreEffect[3].position = new PointF(25.0f, 0.0f);
			placeForScoreEffect[3].free = true;
			placeForScoreEffect[4].position = new PointF(25.0f, 30.0f);
			placeForScoreEffect[4].free = true;
			placeForScoreEffect[5].position = new PointF(25.0f, -30.0f);
			placeForScoreEffect[5].free = true;
		}
		// Marks a live target, as opposed to the template built by the other constructor.
		isTemplate = false;
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
	}
	
	//other variables
	SingletonSoundManager sharedSoundManager;
	boolean isTemplate;
	
	int red;
	int green;
	int blue;
	public int red() {
		return this.red;
	}
	public int green() {
		return this.green;
	}
	public int blue() {
		return this.blue;
	}
	public boolean enabledType1() {
		return this.enabledType1;
	}
	public boolean enabledType2() {
		return this.enabledType2;
	}
	public boolean enabledType3() {
		return this.enabledType3;
	}
	
	/**
	 * Builds a template that only stores layout, colours, effect chains and the destroy effect
	 * key; dTargetZones, the particles and the shooting timetable stay unset, and isTemplate is
	 * true.
	 */
	public Target(PointF pt, int place, int layer, float alpha, float scale, float health, float damage, boolean inBuilding,
			int red, int green, int blue, boolean enabledType1, boolean enabledType2, boolean enabledType3,  int enableInvertScale, int unitType,
			Vector<Object> effectArray, Vector<Object> secondEffectArray, String destroyEffectKey
			)
	{		
		this.place = place;
		this.layer = layer;
		this.setInBuilding(inBuilding);
		this.setAlpha(alpha);
		this.setPosition(pt);
		this.setScale(scale);
		this.setHealth(health);
		this.destroyEffectKey = destroyEffectKey;
		
		this._effectArray = effectArray;
		this._secondEffectArray = secondEffectArray;
		this.unitType = unitType;
		
		this.damage = damage;
		
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.enabledType1 = enabledType1;
		this.enabledType2 = enabledType2;
		this.enabledType3 = enabledType3;
		isTemplate = true;
		this.enableInvertScale = enableInvertScale;
		for (int i=0; i<placeForScoreEffect.length; i++){
			placeForScoreEffect[i] = new PlaceForScoreEffect();
		}
	}
	public void dealloc()
	{
		
	}
	Hashtable<String, Vector<Foundation>> dTargetZones;
	Hashtable<String, Vector<String>> dTargetTexNames;
	
	/**
	 * Once the aim phase has begun, shows the circle and clears segment k when the time since the
	 * phase began reaches k sixths of its length, the last one 50 earlier. Example: a length of
	 * 3000 clears segments at 500, 1000, 1500, 2000, 2500 and 2950.
	 */
	public void updateCircleGamut(float elapsedTime)
	{
		if (this.time_startPreparingToShot<=elapsedTime)
		{
			showCircle = true;

			// These two lines reduce to elapsedTime minus time_startPreparingToShot.
			float oldElapsedTime = (this.time_startPreparingToShot + duration_preparingTimeToShot) - elapsedTime;
			float elapsedTime_new = this.duration_preparingTimeToShot - oldElapsedTime;
			if (elapsedTime_new>=(this.duration_preparingTimeToShot/6)*1)
			{
				circle_segment[0] = false;
			}
			if (elapsedTime_new>=(this.duration_preparingTimeToShot/6)*2)
			{
				circle_segment[1] = false;
			}
			if (elapsedTime_new>=(this.duration_preparingTimeToShot/6)*3)
			{
				circle_segment[2] = false;
			}
			if (elapsedTime_new>=(this.duration_preparingTimeToShot/6)*4)
			{
				circle_segment[3] = false;
			}
			if (elapsedTime_new>=(this.duration_preparingTimeToShot/6)*5)
			{
				circle_segment[4] = false;
			}
			if (elapsedTime_new>=(this.duration_preparingTimeToShot/6)*6-50)
			{
				circle_segment[5] = false;
			}
		}
		
		if (showAtTime<=elapsedTime)
		{
			this.showTeamSign = true;
		}
	}
	int circle_timeToShot;
	int circle_red;
	int circle_green;
	int circle_blue;
	
	public int circle_red(){
		return circle_red;
	}
	public int circle_green(){
		return circle_green;
	}
	public int circle_blue(){
		return circle_blue;
	}
	/**
	 * Visibility of the six aim-circle segments; segIdx must be 0 to 5.
	 */
	boolean circle_segment[] = new boolean[6];
	public boolean circle_segment(int segIdx){
		return circle_segment[segIdx];
	}
	public boolean alive()
	{
		return alive;
	}
	
	/**
	 * The ratio in the first factor cancels, leaving _grenade_extentOfDamage / 768 times (1000 *
	 * ratio.x - pt.x); extent 100, ratio 1 and pt.x 232 give 100.
	 */
	public float distanceOfExplosion(PointF pt, WeaponsCampView camp)
	{
		return (camp._grenade_extentOfDamage*camp.ratio.x/
				(768*camp.ratio.x))*(1000*camp.ratio.x-pt.x);
	}
	/**
	 * Lowers health without any scoring or awards; the target dies at zero or below.
	 */
	public void doDamage(float givenDamage)
	{
		remainingHealth -= givenDamage;
		if (remainingHealth<=0.0f)
		{
			alive = false;
		}
	}
	public int scoreForShot(){
		return this.scoreForShot;
	}
	/**
	 * Score for a blast kill: 30 plus 30 times (1 - scale), rounded. Example: scale 0.6 gives 30 +
	 * round(12) = 42; a scale above 1 gives less than 30.
	 */
	public int score_explosion()
	{
		float test = (1-scale);
		String stest = ""+test;
		test = Float.parseFloat(stest);
		test *= 30;
		int _score =(int)(30 + Math.round(test));
		return _score;
	}
	/**
	 * Runs the cheap texture box test first and only then the zone test, which applies damage and
	 * scoring.
	 */
	public boolean touchToTarget(GL10 gl, PointF touchedPt, float givenDamage, WeaponsCampView camp)
	{
		if (touchToTarget(touchedPt, camp)){
			PointF absoluteTargetPosition = absoluteTargetPosition(camp);
			return touchToTargetZone(gl, touchedPt, absoluteTargetPosition, givenDamage, camp);
		}
		return false;
	}
	/**
	 * The box is the particle texture size times scale, centred on the absolute position.
	 */
	public boolean touchToTarget(PointF touchedPt, WeaponsCampView camp)
	{
		if (alive&&!escaped){
			PointF size = _particle.texture().getSize();
			PointF absoluteTargetPosition = absoluteTargetPosition(camp);
			size.x *= scale;
			size.y *= scale;
			return absoluteTargetPosition.x-size.x/2<=touchedPt.x && absoluteTargetPosition.x+size.x/2>=touchedPt.x &&
			absoluteTargetPosition.y-size.y/2<=touchedPt.y && absoluteTargetPosition.y+size.y/2>=touchedPt.y;
		}
		return false;
	}
	public void setSoundPlayed_death(boolean pure)
	{
		this.sound_death = pure;
	}
	public boolean isSoundPlayed_death()
	{
		return this.sound_death;
	}
	public void setInBuilding(boolean isBuilding)
	{
		inBuilding = isBuilding;
	}
	/**
	 * Same zone test as the scoring overload but without damage or awards; it only clears
	 * scoreForShot. Shell-point zones never count, and zones are centred, so a touch hits when it
	 * lies within half the scaled size of the scaled centre.
	 */
	public boolean touchToTargetZone(PointF touchedPt, PointF absoluteTargetPosition)
	{
		CGRect r = new CGRect(0,0,0,0);
		Vector<Foundation> array = dTargetZones.get(""+type);
		scoreForShot =0;
		for (Foundation foundation : array) {
			if (foundation.isShellPoint()){
				continue;
			}
			CGRect area = foundation.area();
			if (invertScale){
				area.setY(area.y()* -1.0f);
			}
			r.setX(absoluteTargetPosition.x + area.x()*scale);
			r.setY(absoluteTargetPosition.y + area.y()*scale);
			r.setWidth(area.width()*scale);
			r.setHeight(area.height()*scale);
			if (r.x()-r.width()/2<=touchedPt.x && r.x()+r.width()/2>=touchedPt.x &&
				r.y()-r.height()/2<=touchedPt.y && r.y()+r.height()/2>=touchedPt.y){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Applies the first non-shell zone containing the touch: damage is the given damage times the
	 * zone's vulnerability, then score, health, bonuses and awards follow. Returns true for any
	 * zone hit, even on a target already at zero health, which scores 0 and takes no damage.
	 */
	public boolean touchToTargetZone(GL10 gl, PointF touchedPt, PointF absoluteTargetPosition, float damage, WeaponsCampView camp)
	{
		CGRect r = new CGRect(0,0,0,0);
		Vector<Foundation> array = dTargetZones.get(""+type);
		scoreForShot =0;
		for (Foundation foundation : array) {
			if (foundation.isShellPoint()){
				continue;
			}
			CGRect area = foundation.area();
			if (invertScale){
				area.setY(area.y()* -1.0f);
			}
			r.setX(absoluteTargetPosition.x + area.x()*scale);
			r.setY(absoluteTargetPosition.y + area.y()*scale);
			r.setWidth(area.width()*scale);
			r.setHeight(area.height()*scale);
			float minX = r.x()-r.width()/2;
			float maxX = r.x()+r.width()/2;
			float minY = r.y()-r.height()/2;
			float maxY = r.y()+r.height()/2;
			if (minX<=touchedPt.x && maxX>=touchedPt.x &&
				minY<=touchedPt.y && maxY>=touchedPt.y){
				// Multiplayer score is (2 - scale) times the damage dealt, or times the remaining
				// health when that is smaller, doubled for team 2. Example: damage 10,
				// vulnerability 1, scale 0.5 and 30 health left score round(1.5 * 10) = 15.
				if (Multiplayer.sharedMultiplayer().isMultiplayer){
					Log.d("SCOREFORSHOT", "CALCULATING");
					if (remainingHealth<=0.0f)
					{
						scoreForShot =0;
						alive = false;
					}
					else
					{
						float _damage = damage*foundation.vulnerability();
						lastDamage = _damage;
						// Damage of exactly 1 on a target smaller than 0.7 scores as if the damage
						// were 2, while health still drops by _damage. Example: vulnerability 2
						// and scale 0.5 give _damage_ 4 and a score of round(1.5 * 4) = 6.
						if (damage==1){
							float _damage_ = damage*foundation.vulnerability();
							if (scale<0.7f)
							{
								_damage_ = 2.0f*foundation.vulnerability();
								lastDamage = _damage_;
							}
							scoreForShot = Math.round((2.0f-scale)*_damage_);
						}
						else
						{
							if (remainingHealth<_damage)
							{
								scoreForShot = Math.round(remainingHealth*(2.0f-scale));
							}
							else
							{
								scoreForShot = Math.round((2.0f-scale)*_damage);
							}
							if (this.team==2)
							{
								scoreForShot *= 2;
							}
						}
						
						// Weapons 9 and 12 recompute the score with the capped formula, so for
						// them the damage-of-1 rule is replaced and team 2 still doubles.
						if (camp._weaponIndex==9)
						{
							if (remainingHealth<_damage)
							{
								scoreForShot = Math.round(remainingHealth*(2.0f-scale));
							}
							else
							{
								scoreForShot = Math.round((2.0f-scale)*_damage);
							}
							if (this.team==2)
							{
								scoreForShot *= 2;
							}
						}
						else if (camp._weaponIndex==12)
						{
							if (remainingHealth<_damage)
							{
								scoreForShot = Math.round(remainingHealth*(2.0f-scale));
							}
							else
							{
								scoreForShot = Math.round((2.0f-scale)*_damage);
							}
							if (this.team==2)
							{
								scoreForShot *= 2;
							}
						}
						if (scoreForShot<=0)
							scoreForShot =1;
						remainingHealth -= _damage;
						this.hitCounter+=1;
						if (remainingHealth<=0)
						{
							alive = false;
							camp.processBonus(gl, "ammo", 1, touchedPt);
							camp.processAward(gl, "enemyKills", 1);
						}
						// Reload bonus when the hit lands late in the aim phase: segment 4 already
						// cleared but segment 5 not yet.
						if (circle_segment[5]&&!circle_segment[4]&&showCircle)
						{
							camp.processBonus(gl, "reload", 1, touchedPt);
						}
						// Vulnerability of exactly 2 counts as a head shot; any other hit reports
						// an aiming bonus of 0.
						if (foundation.vulnerability()==2.0f)
						{
							camp.processAward(gl, "headShots", 1);
							camp.processBonus(gl, "aiming", 1, touchedPt);
							isHeadShot = true;
						}
						else
						{
							camp.processBonus(gl, "aiming", 0, new PointF(0,0));
							isHeadShot = false;
						}
					}
					// Every zone hit counts toward hits, even on a target already at zero health.
					camp.processAward(gl, "hits", 1);
				} else {
					
					if (remainingHealth<=0)
					{
						scoreForShot =0;
					}
					else
					{
						float _damage = damage*foundation.vulnerability();
						// each earlier hit lowers the score by a twentieth
						if (damage==1){
							float _damage_ = damage*foundation.vulnerability();
							if (scale<0.7f)
							{
								_damage_ = 2.0f*foundation.vulnerability();
							}
							scoreForShot = (int) Math.round((2.0f-scale)*_damage_*(1-((double)hitCounter/(double)20)));
						}
						else
						{
							// Example: damage 10, vulnerability 1, scale 0.5 and four earlier hits
							// give round(1.5 * 10 * 0.8) = 12.
							scoreForShot = (int) Math.round((2.0f-scale)	*_damage*(1-((double)hitCounter/(double)20)));
						}
						
						// Weapons 9 and 12 divide the damage by 4 and 14 for the score only;
						// health still drops by the full _damage.
						if (camp._weaponIndex==9)
						{
							scoreForShot = (int) Math.round(((_damage/4)*(2.0f-scale))*(1-((double)hitCounter/(double)20)));
						}
						else if (camp._weaponIndex==12)
						{
							scoreForShot = (int) Math.round(((_damage/14)*(2.0f-scale))*(1-((double)hitCounter/(double)20)));
						}
						// The floor of 1 also covers the decay factor reaching zero or below from
						// the twentieth hit on.
						if (scoreForShot<=0)
							scoreForShot =1;
						remainingHealth -= _damage;
						this.hitCounter+=1;
						if (remainingHealth<=0)
						{
							alive = false;
							camp.processBonus(gl, "ammo", 1, touchedPt);
							camp.processAward(gl, "enemyKills", 1);
						}
						if (circle_segment[5]&&!circle_segment[4]&&showCircle)
						{
							camp.processBonus(gl, "reload", 1, touchedPt);
						}
						// Unlike multiplayer, the headShots award and isHeadShot need the hit to
						// kill; a non-killing head shot leaves isHeadShot unchanged but still
						// gives the aiming bonus.
						if (foundation.vulnerability()==2.0f)
						{
							if (!this.alive())
							{
								camp.processAward(gl, "headShots", 1);
								isHeadShot = true;
							}
							camp.processBonus(gl, "aiming", 1, touchedPt);
						}
						else
						{
							camp.processBonus(gl, "aiming", 0, new PointF(0,0));
							isHeadShot = false;
						}
					}
					camp.processAward(gl, "hits", 1);
				}
				return true;	
			}
		}
		return false;
	}
	
	/**
	 * Restores drawing and full health for the target and each texture feature; hitCounter, the
	 * circle and the timetable keep their values.
	 */
	public void resetTarget()
	{
		this.setDrawTexture(true);
		this.setAlive(true);
		this.setRemainingHealth(this.health());
		for (int i=0; i<textureFeatures.size(); i++){
			Foundation texRange = this.textureFeatures.elementAt(i);
			texRange.setDrawTexture(true);
			texRange.setRemainingHealth(texRange.health());
		}
		
	}
	public int getTeam() {
		return team;
	}
	public float showAtTime()
	{
		return showAtTime;
	}
	public PointF gamutOffset()
	{
		return gamutOffset;
	}
	/**
	 * Fires one muzzle frame whenever timeToShot has passed and shots remain. Frames of one shot
	 * are 100 apart and shots are pauseBetweenShoots apart: 4 frames and a pause of 500 starting
	 * at t fire at t, t + 100, t + 200 and t + 300, and the next shot starts at t + 800. Counter
	 * values pick when sounds, particles and the player hit happen per difficulty and unitType.
	 */
	public void updateParticleOfShot(GL10 gl, float elapsedTime, WeaponsCampView camp)
	{	
		if (timeToShot<=elapsedTime&&shotCounter>0)
		{
			int rand = (int) (Utilities.getInstance().randomInt() % 3);
			_muzzleParicle.startDrawMuzzelFromFrame(rand, rand+1, 0);
			// A counter still equal to animatedShotCount marks a shot's first frame: sounds play
			// there and difficulties 0 to 2 hit the player at once.
			if (this.animatedShotCounter==this.animatedShotCount)
			{
				if (this.unitType==2)
				{
					if (this.difficulty==3||this.difficulty==4||this.difficulty==5)
					{
					}
					else if (this.difficulty==6||this.difficulty==7||this.difficulty==8){
						sharedSoundManager.playSoundWithKey("machinegunner_1", this.sharedSoundManager.soundVolume(), 1.0f, new PointF(0,0), false, 0.0f, 0.0f);
					}
					else if (this.difficulty==11)
					{
					}
					else
					{
						sharedSoundManager.playSoundWithKey("enemy_fire", this.sharedSoundManager.soundVolume(), 1.0f, new PointF(0,0), false, 0.0f, 0.0f);
					}
				}
				else if (this.unitType==1)
				{
					if (this.difficulty==9)
					{
						sharedSoundManager.playSoundWithKey("airUnit_1", this.sharedSoundManager.soundVolume()*0.8f, 1.0f, new PointF(0,0), false, 0.0f, 0.0f);
					}
					else if (this.difficulty==10)
					{
						sharedSoundManager.playSoundWithKey("airUnit_2", this.sharedSoundManager.soundVolume()*0.8f, 1.0f, new PointF(0,0), false, 0.0f, 0.0f);
					}
				}
				// In multiplayer only team 1 damages the local player; in single player every
				// target does.
				if ((Multiplayer.sharedMultiplayer().isMultiplayer&&this.team==1) || (!Multiplayer.sharedMultiplayer().isMultiplayer))
				{
					if (this.difficulty==0||this.difficulty==1||this.difficulty==2)
					{
						this.getHit(gl, camp);
						camp.screenShakeWithDuration(2.0f,3,7);	
					}
				}
			}
			// The counter drops before the checks below, so they see values from animatedShotCount
			// - 1 down to 0.
			this.animatedShotCounter--;
			if (this.difficulty==3||this.difficulty==4||this.difficulty==5)
			{
				float yPos = (float) (Utilities.getInstance().randomInt() %600 * camp.ratio.y + 200*camp.ratio.y);
				// Camp 5 uses its own height range starting at 656 times ratio.x instead of the
				// range above.
				if (camp.selectedCamp()==5)
				{
					yPos = (float) (656*camp.ratio.x + Utilities.getInstance().randomInt() %(368*camp.ratio.x));
				}
				PointF ppp = new PointF(50*camp.ratio.x, yPos);
				if ((Multiplayer.sharedMultiplayer().isMultiplayer&&this.team==1) || (!Multiplayer.sharedMultiplayer().isMultiplayer))
				{
					this.getHit(gl, camp);
					camp.addParticleWithName("particle_grenade01", ppp, 1.0f, -1);
				}
			}
			if (this.difficulty==6||this.difficulty==7||this.difficulty==8)
			{
				float sY = this.absoluteTargetPosition(camp).y;
				if (camp.selectedCamp()==5)
				{
					sY = (float) (656*camp.ratio.x + Utilities.getInstance().randomInt() %(368*camp.ratio.x));
				}
				if ((Multiplayer.sharedMultiplayer().isMultiplayer&&this.team==1) || (!Multiplayer.sharedMultiplayer().isMultiplayer))
				{
					// Three growing particles nearer the left edge each time lead up to counter 3,
					// where dust, the hit and a screen shake arrive together.
					if (this.animatedShotCounter==9)
					{
						camp.addParticleWithName("comp", new PointF(100*camp.ratio.x,sY), (float) (1.6*camp.ratio.x), -1);
					}
					else if (this.animatedShotCounter==7)
					{
						camp.addParticleWithName("comp", new PointF(50*camp.ratio.x,sY), (float) (1.8*camp.ratio.x), -1);
					}
					else if (this.animatedShotCounter==4)
					{
						camp.addParticleWithName("comp", new PointF(20*camp.ratio.x,sY), (float) (1.92*camp.ratio.x), -1);
					}
					else if (this.animatedShotCounter==3)
					{
						camp.addDustOnScreen(3);
						this.getHit(gl, camp);
						camp.screenShakeWithDuration(2.0f,3,7);
					}
				}
			}
			if (this.difficulty==0||this.difficulty==1||this.difficulty==2||this.difficulty==12)
			{
				float sY = absoluteTargetPosition(camp).y;
				if (camp.selectedCamp()==5)
				{
					sY = (float) (656*camp.ratio.x + Utilities.getInstance().randomInt() %(368*camp.ratio.x));
				}
				// Screen dust at counter 2 only when randomInt() % 5 is 4.
				if (this.animatedShotCounter==2)
				{
					rand = (int) (Utilities.getInstance().randomInt() % 5);
					if (rand==4)
					{
						camp.addParticleWithName("compWithScreenDust", new PointF(35*camp.ratio.x,sY), (float) (1.8*camp.ratio.x), -1);
					}
				}
			}
			if (this.unitType==1)
			{
				if (camp.selectedCamp()==4)
				{
					if (this.difficulty==10)
					{
						if ((Multiplayer.sharedMultiplayer().isMultiplayer&&this.team==1) || (!Multiplayer.sharedMultiplayer().isMultiplayer))
						{
							if (this.animatedShotCounter==9)
							{
								camp.addParticleWithName("comp", new PointF(64*camp.ratio.x,absoluteTargetPosition(camp).y), (float) (1.7*camp.ratio.x), -1);
							}
							else if (this.animatedShotCounter==7)
							{
								camp.addParticleWithName("comp", new PointF(10*camp.ratio.x,absoluteTargetPosition(camp).y), (float) (1.92*camp.ratio.x), -1);
							}
							//getHit
							else if (this.animatedShotCounter==5)
							{
								camp.addDustOnScreen(3);
								this.getHit(gl, camp);
								camp.screenShakeWithDuration(2.0f,3,7);
							}
						}
					}
					else if (this.difficulty==9)
					{
						if ((Multiplayer.sharedMultiplayer().isMultiplayer&&this.team==1) || (!Multiplayer.sharedMultiplayer().isMultiplayer))
						{
							if (this.animatedShotCounter==4)
							{
								camp.addParticleWithName("comp", new PointF(64*camp.ratio.x,absoluteTargetPosition(camp).y), (float) (1.7*camp.ratio.x), -1);
							}
							else if (this.animatedShotCounter==2)
							{
								camp.addParticleWithName("comp", new PointF(10*camp.ratio.x,absoluteTargetPosition(camp).y), (float) (1.92*camp.ratio.x), -1);
							}
							//getHit
							else if (this.animatedShotCounter==0)
							{
								camp.addDustOnScreen(3);
								this.getHit(gl, camp);
								camp.screenShakeWithDuration(2.0f,3,7);
							}
						}
					}
				}
				else
				{
					float sY = absoluteTargetPosition(camp).y;
					if (camp.selectedCamp()==5)
					{
						sY = (float) (656*camp.ratio.x + Utilities.getInstance().randomInt() %(368*camp.ratio.x));
					}
					if (this.difficulty==10)
					{
						if ((Multiplayer.sharedMultiplayer().isMultiplayer&&this.team==1) || (!Multiplayer.sharedMultiplayer().isMultiplayer))
						{
							if (this.animatedShotCounter==9)
							{
								camp.addParticleWithName("comp", new PointF(213*camp.ratio.x, sY), (float) (1.28*camp.ratio.x), -1);
							}
							else if (this.animatedShotCounter==7)
							{
								camp.addParticleWithName("comp", new PointF(150*camp.ratio.x, sY), (float) (1.49*camp.ratio.x), -1);
							}
							else if (this.animatedShotCounter==5)
							{
								camp.addParticleWithName("comp", new PointF(75*camp.ratio.x, sY), (float) (1.7*camp.ratio.x), -1);
							}
							//getHit
							else if (this.animatedShotCounter==3)
							{
								camp.addParticleWithName("comp", new PointF(21*camp.ratio.x, sY), (float) (1.92*camp.ratio.x), -1);
								camp.addDustOnScreen(3);
								this.getHit(gl, camp);
								camp.screenShakeWithDuration(2.0f,3,7);
							}
						}
					}
					else if (this.difficulty==9)
					{
						if ((Multiplayer.sharedMultiplayer().isMultiplayer&&this.team==1) || (!Multiplayer.sharedMultiplayer().isMultiplayer))
						{
							if (this.animatedShotCounter==4)
							{
								camp.addParticleWithName("comp", new PointF(75*camp.ratio.x,sY), (float) (1.7*camp.ratio.x), -1);
							}
							else if (this.animatedShotCounter==2)
							{
								camp.addParticleWithName("comp", new PointF(21*camp.ratio.x, sY), (float) (1.92*camp.ratio.x), -1);
							}
							//getHit
							else if (this.animatedShotCounter==0)
							{
								camp.addDustOnScreen(3);
								this.getHit(gl, camp);
								camp.screenShakeWithDuration(2.0f,3,7);
							}
						}
					}
				}
			}
			// Difficulty 11 makes no direct hit; on a shot's last frame it asks the camp for a
			// bomb strike carrying this target's damage.
			if (this.difficulty==11)
			{
				if (this.animatedShotCounter==0)
				{
					camp.addBombStrike("radiomenStrike", this.damage);
				}
			}
			// End of a shot: reload the frame counter, wait pauseBetweenShoots and count the shot
			// off.
			if (this.animatedShotCounter<=0)
			{
				this.animatedShotCounter = this.animatedShotCount;
				timeToShot = this.pauseBetweenShoots + elapsedTime;
				this.shotCounter--;	
			}
			else
			{
				timeToShot = 100.0f + elapsedTime;
			}
			
		}
		
		// After a burst, load the next timetable entry; once the timetable is used up the call
		// changes nothing and shotCounter stays 0, which stops firing.
		if (shotCounter==0)
		{
			this.setNextShotWithFirstShot(false);
		}
		_muzzleParicle.updateMuzzle(camp);
	}
	/**
	 * Loads the entry at shootingArrayIndex and refills both counters. The first burst waits out
	 * the aim phase: showAtTime 1000, entry 500 and preparation 2000 start aiming at 1500 and fire
	 * at 3500. Later bursts fire at showAtTime plus the entry, without the preparation. Past the
	 * end of the timetable nothing changes.
	 */
	public void setNextShotWithFirstShot(boolean _firstShot)
	{
		if (shootingArrayIndex<this.time_startShootingArray.size()){
			if (_firstShot)
			{
				time_firstStartShooting = time_startShootingArray.elementAt(shootingArrayIndex);
				time_startPreparingToShot = this.showAtTime + this.time_firstStartShooting;
				timeToShot = this.showAtTime + this.time_firstStartShooting + duration_preparingTimeToShot ;
				this.animatedShotCounter = this.animatedShotCount;
				shotCounter = shotCount;
			}
			else
			{
				time_firstStartShooting = time_startShootingArray.elementAt(shootingArrayIndex);
				time_startPreparingToShot = this.showAtTime + this.time_firstStartShooting;
				timeToShot = this.showAtTime + this.time_firstStartShooting ;
				this.animatedShotCounter = this.animatedShotCount;
				shotCounter = shotCount;
			}
			shootingArrayIndex++;
		}
	}
	/**
	 * Updates each occupied slot and frees it once its effect reports ended, so
	 * createScoreEffectsWithScore can reuse it.
	 */
	public void updateAllScoreEffects(){
		for (int i=0; i<6; i++){
			if (placeForScoreEffect[i].free==false){
				placeForScoreEffect[i].scoreEffect.update();
				if (placeForScoreEffect[i].scoreEffect.ended()){
					placeForScoreEffect[i].free = true;
					placeForScoreEffect[i].scoreEffect.dealloc();
				}
			}
		}
	}
	/**
	 * Returns the label in slot _index (0 to 5), or null while that slot is free.
	 */
	public ScoreEffect scoreEffectsWithIndex(int _index){
		if (placeForScoreEffect[_index].free==false){
			return placeForScoreEffect[_index].scoreEffect;
		}
		return null;
	}
	/**
	 * Puts the label in the first free slot, at the absolute position plus the slot offset with
	 * only x scaled; when all six slots are busy nothing is shown. The effect moves from (0, 0) to
	 * (50, 0) and fades alpha from 1 to 0.
	 */
	public void createScoreEffectsWithScore(int scoreAmount, boolean explosive, WeaponsCampView camp, Color textColor)
	{
		PointF absolute = absoluteTargetPosition(camp);
		
		PointF targetPos = new PointF(0,0);
		boolean filled = false; 
		int lastIndex = -1;
		for (int i=0; i<6; i++){
			if (placeForScoreEffect[i].free==false) continue;
			targetPos = new PointF(absolute.x+placeForScoreEffect[i].position.x*scale, 
					absolute.y+placeForScoreEffect[i].position.y);
			filled = true;
			placeForScoreEffect[i].free = false;
			lastIndex = i;
			break;
		}
		if (filled){
			Vector<Effect> effectArray = new Vector<Effect>();
			Effect  fromTop = new Effect(700, 0, true, 0, true);
			fromTop.setFromPosition(new PointF(0,0), new PointF(50,0));
			fromTop.setFromAlpha(1.0f, 0.0f);
			effectArray.add(fromTop);
			
			placeForScoreEffect[lastIndex].scoreEffect = new ScoreEffect(scoreAmount, explosive, targetPos, textColor, effectArray);
		}
	}
	public void setGamutOffset(PointF offset){
		this.gamutOffset = offset;
	}
	@Override
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	@Override
	public Hashtable<String,Object> textureDictionary() {

		return this.textureDictionary;
	}
	
	public float getLastDamage(){
		return lastDamage;
	}
	/**
	 * Hands this target's damage and the target itself to the camp's getHit.
	 */
	public void getHit(GL10 gl, WeaponsCampView _campView){
		_campView.getHit(gl, this.damage, this); 
	}
	
	public int getLayer() {
		return this.layer;
	}
	public float getScale() {
		return this.scale;
	}
	
	public int enableInvertScale() {
		return this.enableInvertScale;
	}
	Vector<Foundation> textureFeatures;
	public Vector<Foundation> textureFeatures() {
		return this.textureFeatures;
	}
	public String textureName() {
		return this.textureName;
	}
	/**
	 * Returns the live timetable list, not a copy.
	 */
	public Vector<Float> starShootingArray() {
		return this.time_startShootingArray;
	}
	public boolean isInBuilding() {
		return this.inBuilding;
	}
	public boolean invertScale() {
		return this.invertScale;
	}
	public float pauseBetweenShoots() {
		return this.pauseBetweenShoots;
	}
	public int animatedShotCount() {
		return this.animatedShotCount;
	}
	public int shotCount() {
		return this.shotCount;
	}
	public int place() {
		return this.place;
	}
	public int type() {
		return this.type;
	}
	public int unitType() {
		return this.unitType;
	}
	public int difficulty() {
		return this.difficulty;
	}
	public boolean isPlayingSound() {
		return this.playingSound;
	}
	public void setPlayingSound(boolean plating) {
		this.playingSound = plating;
	}
	public boolean isAlive() {
		return this.alive;
	}
	public boolean isHeadShot(){
		return this.isHeadShot;
	}
	
	@Override
	public String toString(){
		return "Target [unitType=" + unitType +  ", type=" + type + ", difficulty=" + difficulty +  ", place=" + place + ", team=" + team  + ", unitId="+ unitId +"]";
	}
	
}

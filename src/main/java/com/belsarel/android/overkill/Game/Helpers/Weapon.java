/*
 * Models one gun in the weapons shop. The gun has five part slots, in the order stock, cart,
 * scope, barell and mouth, and each slot has its own upgrade list, texture list, equipped index
 * and screen position. The shop views call it to count bought upgrades, check whether the balance
 * covers another upgrade, work out the resale value, and draw part marks and upgrade-menu entries
 * through GL10. The equipped index for a slot selects both the upgrade and the texture at that
 * index. The mark positions are only filled in by drawMarksWithAlpha or setMarksPositionOnParts,
 * so one of them must run before getSizeAndPositionMark is asked about marks.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Multiplayer;
import com.belsarel.android.overkill.Game.Multiplayer_WeaponsShopView;
import com.belsarel.android.overkill.Game.WeaponsShopView;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Weapon extends Foundation
{
	/**
	 * Part anchor points, indexed by slot in the order of _upgrades. setWeaponPosition adds the
	 * weapon offset to each of them, and getSizeAndPositionPart uses them as rect origins.
	 */
	PointF stockPosition;
	PointF cartPosition;
	PointF scopePosition;
	PointF barellPosition;
	PointF mouthPosition;
	
	PointF weaponPosition=new PointF(0, 0);
	
	/**
	 * Screen-space mark anchors, one per slot. drawMarksWithAlpha rebuilds them on every draw as
	 * new points, and getSizeAndPositionMark reads whatever the last draw left.
	 */
	PointF  mStockPosition=null,
			mCartPosition=null,
			mScopePosition=null,
			mBarellPosition=null,
			mMouthPosition=null;
	/**
	 * Equipped upgrade index per slot, also used to index tWeapon for that slot. Index 0 is the
	 * default upgrade, and -1 marks a slot with no upgrades.
	 */
	int[] _equipedUpgrades=new int[5];
	/**
	 * Kept in step with _equipedUpgrades by sellWeapon and setActualUpgrade, but exposed through
	 * its own getter so it can differ in between.
	 */
	int[] _equipedUpgrades_forGame=new int[5];
	Vector<Upgrade> _upgStock=null;
	Vector<Upgrade> _upgCart=null;
	Vector<Upgrade> _upgScope=null;
	Vector<Upgrade> _upgBarell=null;
	Vector<Upgrade> _upgMouth=null;
	
	/**
	 * Holds the five slot vectors in fixed order 0 stock, 1 cart, 2 scope, 3 barell, 4 mouth.
	 * Every loop over 0..4 and every switch on a slot number relies on this order.
	 */
	Vector<Vector<Upgrade>> _upgrades;
	Integer weaponType;

	float zoomMin;
    float zoomMax;
    float zoomForGunShop;
	PointF centerOfZoom;
	PointF transForGunShop;
	
	/**
	 * Per-slot part textures, in the same slot order as _upgrades, with inner index matching the
	 * upgrade index.
	 */
	Vector<Vector<Texture2D>> tWeapon;	
	String weaponName;
    int ammo1_price;
    int ammo2_price;
    int ammo1_buyQuantity;
    int ammo2_buyQuantity;
    int ammo1_boughtQuantity;
    int ammo2_boughtQuantity;
    boolean locked;
    int medals;
    boolean loadedAllTextures;
    
    
    /**
     * Shop asset table; drawParts looks up the upgrade-menu texture list in it by key.
     */
    private Hashtable<String, Object> dShopDictionary;
    /**
     * Horizontal offset subtracted after scaling by ratio in drawParts. drawMarksWithAlpha uses
     * the view's own screenShift instead.
     */
    private float screenShift;
    private PointF ratio;
    
    /**
     * Stores the stats through the setters, then creates the five empty slot vectors and registers
     * them in _upgrades in slot order, so upgrade lists must be filled through the getters
     * afterwards. The texture-loaded flag starts false.
     */
    public Weapon(Integer type, String n, float a, float d, float f, Integer c, 
    		float rel, Integer price, boolean b, Vector<Vector<Texture2D>> tWeapon, PointF ratio, float screenShift , Hashtable<String, Object> dShopDic, Object pDelegate)
    {
    	this.weaponType=type;
    	this.ratio=ratio;
    	this.screenShift=screenShift;
    	this.dShopDictionary=dShopDic;
    	
    	setWeaponName(n);
    	setAccuracy(a);
    	setDamage(d);
    	setFireRate(f);
    	setCadence(c);
    	setReloadSpeed(rel);
    	setPrice(price);
    	setBought(b);
    	
    	_upgStock=new Vector<Upgrade>();
    	_upgCart=new Vector<Upgrade>();
    	_upgScope=new Vector<Upgrade>();
    	_upgBarell=new Vector<Upgrade>();
    	_upgMouth=new Vector<Upgrade>();

    	_upgrades=new Vector<Vector<Upgrade>>();
    	_upgrades.add(_upgStock);
    	_upgrades.add(_upgCart);
    	_upgrades.add(_upgScope);
    	_upgrades.add(_upgBarell);
    	_upgrades.add(_upgMouth);
    	
    	this.tWeapon=tWeapon;
    	
    	loadedAllTextures=false;
    	
    }
	 
    /**
     * Counts bought upgrades across all five slots, skipping index 0 of each slot because it is
     * the default. For example, if the stock has three entries and entries 1 and 2 are bought, the
     * stock adds 2. A slot with one entry or none adds nothing.
     */
    public int buyedUpgradeCount()
    {
    	int count=0;
    	if (_upgrades.elementAt(0).size() > 1) 
    	{
    		for (int j = 1; j < _upgrades.elementAt(0).size(); j++) 
    		{
                if (_upgrades.elementAt(0).elementAt(j).bought()) 
                {
                    count++;
                }
            }
    	}
    	if (_upgrades.elementAt(1).size() > 1) 
    	{
            for (int j = 1; j < _upgrades.elementAt(1).size(); j++) 
            {
                if (_upgrades.elementAt(1).elementAt(j).bought()) 
                {
                    count++;
                }
            }
        }
        if (_upgrades.elementAt(2).size() > 1) 
        {
            for (int j = 1; j < _upgrades.elementAt(2).size(); j++) 
            {
                if (_upgrades.elementAt(2).elementAt(j).bought()) 
                {
                    count++;
                }
            }
        }
        if (_upgrades.elementAt(3).size() > 1) 
        {
            for (int j = 1; j < _upgrades.elementAt(3).size(); j++) 
            {
                if (_upgrades.elementAt(3).elementAt(j).bought()) 
                {
                    count++;
                }
            }
        }
        if (_upgrades.elementAt(4).size() > 1) 
        {
            for (int j = 1; j < _upgrades.elementAt(4).size(); j++) 
            {
                if (_upgrades.elementAt(4).elementAt(j).bought()) 
                {
                    count++;
                }
            }
        }
    	return count;
    }
    
    /**
     * Returns true as soon as any non-default upgrade that is not bought costs no more than
     * balance. The inner break exits the slot loop and the can_buy check exits the outer loop. For
     * example, with balance 500, an unbought entry priced 400 gives true. A weapon that is not
     * bought always gives false.
     */
    public boolean canBuyUpgrade(int balance)
    {
    	if(bought)
    	{
    		boolean can_buy=false;
    		for (int i = 0; i < 5; i++) 
    		{
				if (_upgrades.elementAt(i).size()>1) 
				{
					for (int j = 1; j < _upgrades.elementAt(i).size(); j++) 
					{
						if (_upgrades.elementAt(i).elementAt(j).bought()==false )
						{
							if (_upgrades.elementAt(i).elementAt(j).price()<=balance) 
							{
								can_buy=true;
								break;
							}
						}
					}
				}
				if (can_buy) 
				{
					break;
				}
			}
    		return can_buy;
    	}
    	else
    	{
            return false;
        }
    }
    
    /**
     * Draws one mark per slot that has more than one upgrade. pDelegate must be a WeaponsShopView
     * or Multiplayer_WeaponsShopView, because the screen shift and mark textures come from
     * whichever of the two it is.
     */
    public void drawMarksWithAlpha(GL10 gl, float alpha, float scale, int selection, Object pDelegate)
    {
    	PointF pt=new PointF(0, 0); int tindex=0;
    	float _alpha=0;
    	WeaponsShopView wsview=null; Multiplayer_WeaponsShopView mview=null;
    	if (pDelegate instanceof WeaponsShopView) {
    		wsview=(WeaponsShopView)pDelegate;
		}
    	if (pDelegate instanceof Multiplayer_WeaponsShopView) {
    		mview=(Multiplayer_WeaponsShopView)pDelegate;
		}
    	// Slots with zero or one entry get no mark. The mark texture is chosen by tindex-2, so a
    	// slot with 3 entries draws tPartMark element 1.
    	for (int i = 0; i < 5; i++) 
    	{    		
    		if (_upgrades.elementAt(i).size()>1)
    		{
    			// The selected slot keeps the full alpha and the others are dimmed by 0.2, for
    			// example 1.0 becomes 0.8.
    			if (selection != i) 
    			{
					_alpha=alpha-0.2f;
				}
    			else
    			{
					_alpha=alpha;
				}
    			switch (i) 
    			{
				case 0:
					gl.glEnable(GL10.GL_BLEND);
					// Below full alpha, source alpha blending lets the colour alpha fade the mark.
					// At full alpha, GL_ONE blending is used for the source instead.
					if (_alpha < 1.0f)
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					else
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					
					// The mark point is the equipped upgrade's mark offset plus the part position,
					// scaled by zoomMin and shifted left. For example, (10,5) plus (100,200) with
					// zoomMin 0.5 and shift 20 gives (35,102.5). sumCGPoints returns a new point,
					// so stockPosition itself is not scaled.
					mStockPosition=sumCGPoints(_upgStock.elementAt(_equipedUpgrades[0]).markPosition(), stockPosition);
					mStockPosition.x= (mStockPosition.x*zoomMin)-(wsview==null? mview.screenShift:wsview.screenShift);
					mStockPosition.y= mStockPosition.y*zoomMin;
					
					pt=mStockPosition;
					tindex=_upgrades.elementAt(i).size();
					
					// The colour is tinted for this mark only and reset to opaque white after
					// drawing, and the matrix push and pop keep the translate and scale from
					// leaking into the next slot.
					gl.glColor4f(1.0f,1.0f,1.0f,_alpha);
					gl.glPushMatrix();
					gl.glTranslatef(pt.x, pt.y, 0.0f);
					gl.glScalef(scale, scale, 0.0f);
					if (wsview==null)
						mview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					else
						wsview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
					gl.glPopMatrix();
					
					break;
				case 1:
					gl.glEnable(GL10.GL_BLEND);
					if (_alpha < 1.0f)
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					else
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					
					// Same computation as the stock case, using the equipped cart upgrade and
					// cartPosition.
					mCartPosition=sumCGPoints(_upgCart.elementAt(_equipedUpgrades[1]).markPosition(), cartPosition);
					mCartPosition.x=(mCartPosition.x*zoomMin) -(wsview==null? mview.screenShift:wsview.screenShift);
					mCartPosition.y=mCartPosition.y*zoomMin;
					
					pt=mCartPosition;
					tindex=_upgrades.elementAt(i).size();
					
					gl.glColor4f(1.0f,1.0f,1.0f,_alpha);
					gl.glPushMatrix();
					gl.glTranslatef(pt.x, pt.y, 0.0f);
					gl.glScalef(scale, scale, 0.0f);
					if (wsview==null)
						mview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					else
						wsview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
					gl.glPopMatrix();
					break;
				case 2:
					gl.glEnable(GL10.GL_BLEND);
					if (_alpha < 1.0f)
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					else
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					// Same computation as the stock case, using the equipped scope upgrade and
					// scopePosition.
					mScopePosition=sumCGPoints(_upgScope.elementAt(_equipedUpgrades[2]).markPosition(), scopePosition);
					mScopePosition.x=(mScopePosition.x*zoomMin) - (wsview==null? mview.screenShift:wsview.screenShift);
					mScopePosition.y=mScopePosition.y*zoomMin;
					
					pt=mScopePosition;
					tindex=_upgrades.elementAt(i).size();
					
					gl.glColor4f(1.0f,1.0f,1.0f,_alpha);
					gl.glPushMatrix();
					gl.glTranslatef(pt.x, pt.y, 0.0f);
					gl.glScalef(scale, scale, 0.0f);
					if (wsview==null)
						mview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					else
						wsview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
					gl.glPopMatrix();
					
					break;
				case 3:
					gl.glEnable(GL10.GL_BLEND);
					if (_alpha < 1.0f)
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					else
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					// Same computation as the stock case, using the equipped barell upgrade and
					// barellPosition.
					mBarellPosition=sumCGPoints(_upgBarell.elementAt(_equipedUpgrades[3]).markPosition(), barellPosition);
					mBarellPosition.x=(mBarellPosition.x*zoomMin)- (wsview==null? mview.screenShift:wsview.screenShift);
					mBarellPosition.y=mBarellPosition.y*zoomMin;
					
					pt=mBarellPosition;
					tindex=_upgrades.elementAt(i).size();

					gl.glColor4f(1.0f,1.0f,1.0f,_alpha);
					gl.glPushMatrix();
					gl.glTranslatef(pt.x, pt.y, 0.0f);
					gl.glScalef(scale, scale, 0.0f);
					if (wsview==null)
						mview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					else
						wsview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
					gl.glPopMatrix();
					break;
				case 4:
					gl.glEnable(GL10.GL_BLEND);
					if (_alpha < 1.0f)
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					else
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					// Same computation as the stock case, using the equipped mouth upgrade and
					// mouthPosition.
					mMouthPosition=sumCGPoints(_upgMouth.elementAt(_equipedUpgrades[4]).markPosition(), mouthPosition);
					mMouthPosition.x=(mMouthPosition.x*zoomMin)- (wsview==null ? mview.screenShift:wsview.screenShift);
					mMouthPosition.y=mMouthPosition.y*zoomMin;
					
					pt=mMouthPosition;
					tindex=_upgrades.elementAt(i).size();
					
					gl.glColor4f(1.0f,1.0f,1.0f,_alpha);
					gl.glPushMatrix();
					gl.glTranslatef(pt.x, pt.y, 0.0f);
					gl.glScalef(scale, scale, 0.0f);
					if (wsview==null)
						mview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					else
						wsview.tPartMark.elementAt(tindex-2).drawAtPoint(gl, new PointF(0,0));
					gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
					gl.glPopMatrix();
					break;
				default:
					break;
				}
    		}
    	}
    }
    
    /**
     * Returns the hit rect of a slot's mark, centred on the last computed mark point. For example,
     * a 40 by 20 mark at (35,102.5) gives origin (15,92.5). pDelegate must be one of the two shop
     * views, otherwise the cast throws ClassCastException.
     */
    public CGRect getSizeAndPositionMark(int part, Object pDelegate)
    {
    	CGRect size=new CGRect(0, 0, 0, 0);
    	PointF originPoint=new PointF(0, 0);
    	// The count of mark textures bounds which slot numbers get a rect.
    	int countMarks=(pDelegate instanceof WeaponsShopView? ((WeaponsShopView)pDelegate).tPartMark.size():((Multiplayer_WeaponsShopView)pDelegate).tPartMark.size());
    	
    	// Any part at or above the mark count returns the empty rect.
    	if (countMarks>part) 
    	{
			switch (part)
			{
			case 0:
				originPoint=mStockPosition;
				break;
			case 1:
				originPoint=mCartPosition;
				break;
			case 2:
				originPoint=mScopePosition;
				break;
			case 3:
				originPoint=mBarellPosition;
				break;
			case 4:
				originPoint=mMouthPosition;
				break;
			default:
				break;
			}
	    	// The size comes from tPartMark at index part, not at the size-based index that
	    	// drawMarksWithAlpha uses.
	    	size.setSize((pDelegate instanceof WeaponsShopView? ((WeaponsShopView)pDelegate).tPartMark.elementAt(part).getSize(): ((Multiplayer_WeaponsShopView)pDelegate).tPartMark.elementAt(part).getSize()));
	    	size.setOrigin(new PointF(originPoint.x - size.width()/2, originPoint.y - size.height()/2));
		}
    	
    	return size;
    }
    
    /**
     * Returns the rect of the equipped texture of a part, with its origin at the part position
     * rather than centred on it. A slot with no textures, or a number outside 0..4, returns the
     * all-zero rect.
     */
    public CGRect getSizeAndPositionPart(int part)
    {
    	
    	CGRect size=new CGRect(0, 0, 0, 0);
    	switch (part)
    	{
		case 0:
			if (0==tWeapon.elementAt(0).size()) {
				return size;
			}
			size.setOrigin(stockPosition);
			size.setSize(tWeapon.elementAt(0).elementAt(_equipedUpgrades[0]).getSize());
			
			break;
		case 1:
			if (0==tWeapon.elementAt(1).size()) {
				return size;
			}
			size.setOrigin(cartPosition);
			size.setSize(tWeapon.elementAt(1).elementAt(_equipedUpgrades[1]).getSize());
			break;
		case 2:
			if (0==tWeapon.elementAt(2).size()) {
				return size;
			}
			size.setOrigin(scopePosition);
			size.setSize(tWeapon.elementAt(2).elementAt(_equipedUpgrades[2]).getSize());
			break;
		case 3:
			if (0==tWeapon.elementAt(3).size()) {
				return size;
			}
			size.setOrigin(barellPosition);
			// For the barell only, an equipped index beyond the texture list keeps the zero size
			// while still setting the origin.
			if (tWeapon.elementAt(3).size()>_equipedUpgrades[3]) {
				size.setSize(tWeapon.elementAt(3).elementAt(_equipedUpgrades[3]).getSize());
			}
			break;
		case 4:
			if (0==tWeapon.elementAt(4).size()) {
				return size;
			}
			size.setOrigin(mouthPosition);
			size.setSize(tWeapon.elementAt(4).elementAt(_equipedUpgrades[4]).getSize());
			break;
		default:
			break;
    	}
    	return size;
    }
    
    private void setCadence(Integer c)
	{
		this.cadence=c;
	}

	private void setDamage(float d)
	{
		this.damage=d;
	}

	private void setFireRate(float f)
	{
		this.fireRate=f;
	}

	private void setPrice(Integer price)
	{
		this.price=price;
	}

	private void setReloadSpeed(float rel)
	{
		this.reloadSpeed=rel;
	}


	/**
	 * Draws the upgrade-menu entries of slot stringID, skipping index 0 (the default). A negative
	 * stringID draws nothing.
	 */
	public void drawParts(GL10 gl, int stringID, int photoID)
    {
    	PointF pt=new PointF(0, 0);
    	if (stringID >= 0) 
    	{
    		// texture and index are kept between iterations
    		Texture2D text=null;
    		int tindex=0;
			for (int i = 1; i < _upgrades.elementAt(stringID).size(); i++) 
	    	{
				gl.glPushMatrix();
				// The menu position is scaled by ratio and shifted left by screenShift. The
				// glScalef that follows also scales this point, because it is passed to
				// drawAtPoint after the scale.
				pt=_upgrades.elementAt(stringID).elementAt(i).upgradeMenu_position();
				
				pt.x=(pt.x*ratio.x)-screenShift;
				pt.y*=ratio.y;
				
				float scale=_upgrades.elementAt(stringID).elementAt(i).upgradeMenu_scale();
				gl.glScalef(scale, scale, 0.0f);
				// Barell entries, and cart entries for photoID 8, are drawn from the shared
				// upgrade-menu texture list. All other entries use the weapon's own texture at the
				// same index.
				if ((stringID==3) || ((photoID == 8) && (stringID==1)))
				{
					if (stringID==3) 
					{
						// In the multiplayer shop, every barell row uses one fixed texture:
						// photoID 3 uses 53 and any other photoID uses 54.
						if (Multiplayer.sharedMultiplayer().drawingMultiplayerShop) 
						{
							switch (photoID) {
							case 3:
								tindex=53;
								break;
							case 4:
							default:
								tindex=54;
								break;
							}
						}
						else
						{
							// In the single-player shop, the texture index is the row number plus
							// a per-photoID base. For example, photoID 2 with row i=1 gives 35. A
							// photoID not listed keeps the index from the previous row or the
							// starting 0.
							switch (photoID) {
							case 2:
								tindex=i+35-1;
								break;
							case 3:
								tindex=i+36-1;
								break;
							case 4:
								tindex=i+37-1;
								break;
							case 5:
								tindex=i+38-1;
								break;
							case 6:
								tindex=i+40-1;
								break;
							case 7:
								tindex=i+43-1;
								break;
							case 8:
								tindex=i+44-1;
								break;
							case 9:
								tindex=i+45-1;
								break;
							case 12:
								tindex=i+47-1;
								break;
							case 13:
								tindex=i+48-1;
								break;
							case 14:
								tindex=i+49-1;
								break;
							case 15:
								tindex=i+50-1;
								break;
								
							case 16:
								tindex=i+52-1;
								break;
							case 17:
								tindex=i+53-1;
								break;
							default:
								break;
							}
						}
						// The upgrade-menu list is stored in the dictionary as a Vector of
						// Texture2D, and the cast depends on that.
						text=(Texture2D)((Vector<Texture2D>)dShopDictionary.get("shop_gunUpgrades_upgradeMenu")).elementAt(tindex);
					}
					
				// For the cart case with photoID 8, text is not assigned in this call, so it must
				// already have been set earlier in the same loop.
				text.drawAtPoint(gl, pt);
				}
				else
				{
					tWeapon.elementAt(stringID).elementAt(i).drawAtPoint(gl,pt);
				}
				gl.glPopMatrix();
			}
		}
    }

	public int ammo1_boughtQuantity() {
		return ammo1_boughtQuantity;
	}

	public int ammo1_buyQuantity() {
		return ammo1_buyQuantity;
	}

	public int ammo1_price() {
		return ammo1_price;
	}

	public int ammo2_boughtQuantity() {
		return ammo2_boughtQuantity;
	}

	public int ammo2_buyQuantity() {
		return ammo2_buyQuantity;
	}

	public int ammo2_price() {
		return ammo2_price;
	}

	public PointF barellPosition() {
		return barellPosition;
	}

	public PointF cartPosition() {
		return cartPosition;
	}

	public PointF centerOfZoom() {
		return centerOfZoom;
	}

	/**
	 * Returns the live array, so changes made by callers change the equipped state.
	 */
	public int[] equipedUpgrades() {
		return _equipedUpgrades;
	}
	
	public int[] equipedUpgrades_forGame() {
		return _equipedUpgrades_forGame;
	}
	public boolean isLoadedAllTextures() {
		return loadedAllTextures;
	}

	public boolean isLocked() {
		return locked;
	}

	public int medals() {
		return medals;
	}

	public PointF mouthPosition() {
		return mouthPosition;
	}

	public int price() {
		return price;
	}

	public PointF scopePosition() {
		return scopePosition;
	}

	/**
	 * Clears only the bought ammo counts. Prices, pack sizes and upgrades stay as they are.
	 */
	public void sellAmmo() {
		ammo1_boughtQuantity=0;
		ammo2_boughtQuantity=0;
	}

	/**
	 * Resale value is half the weapon price plus half of each bought upgrade, including the
	 * index-0 defaults, plus half the cost of whole ammo packs bought. All divisions are integer.
	 * For example, price 1000 gives 500, a bought 300 upgrade adds 150, and 25 rounds in packs of
	 * 10 at 40 add (2*40)/2=40, for 690.
	 */
	public int sellPrice() {
		int sellptice=price/2;
		
		if (_upgrades.elementAt(0).size()>0) 
		{
			for (int i = 0; i < _upgrades.elementAt(0).size(); i++) 
			{
				if (_upgrades.elementAt(0).elementAt(i).bought()) 
				{
					sellptice+=_upgrades.elementAt(0).elementAt(i).price()/2;
				}
			}
		}
		
		if (_upgrades.elementAt(1).size()>0) 
		{
			for (int i = 0; i < _upgrades.elementAt(1).size(); i++) 
			{
				if (_upgrades.elementAt(1).elementAt(i).bought()) 
				{
					sellptice+=_upgrades.elementAt(1).elementAt(i).price()/2;
				}
			}
		}
		
		if (_upgrades.elementAt(2).size()>0) 
		{
			for (int i = 0; i < _upgrades.elementAt(2).size(); i++) 
			{
				if (_upgrades.elementAt(2).elementAt(i).bought()) 
				{
					sellptice+=_upgrades.elementAt(2).elementAt(i).price()/2;
				}
			}
		}
		
		if (_upgrades.elementAt(3).size()>0) 
		{
			for (int i = 0; i < _upgrades.elementAt(3).size(); i++) 
			{
				if (_upgrades.elementAt(3).elementAt(i).bought()) 
				{
					sellptice+=_upgrades.elementAt(3).elementAt(i).price()/2;
				}
			}
		}
		
		if (_upgrades.elementAt(4).size()>0) 
		{
			for (int i = 0; i < _upgrades.elementAt(4).size(); i++) 
			{
				if (_upgrades.elementAt(4).elementAt(i).bought()) 
				{
					sellptice+=_upgrades.elementAt(4).elementAt(i).price()/2;
				}
			}
		}
		
		
		// The partial pack is dropped: 25/10 counts as 2 packs. The pack size must not be zero, or
		// the integer division throws ArithmeticException.
		sellptice+=((ammo1_boughtQuantity/ammo1_buyQuantity)*ammo1_price)/2;
		sellptice+=((ammo2_boughtQuantity/ammo2_buyQuantity)*ammo2_price)/2;
		
		return sellptice;
	}

	/**
	 * Resets every upgrade to the unsold state. Index 0 stays bought and equipped, the others are
	 * unbought, and slots with no upgrades get -1. The weapon's own bought flag and its ammo are
	 * not changed here.
	 */
	public void sellWeapon() {
		for (int i = 0; i < 5; i++) 
		{
			if (_upgrades.elementAt(i).size()>0) 
			{
				for (int j = 0; j < _upgrades.elementAt(i).size(); j++) 
				{
					if (j==0) 
					{//primeiro upgrade eh sempre default.
						_upgrades.elementAt(i).elementAt(j).setBought(true);
						_equipedUpgrades[i]=0;
						_equipedUpgrades_forGame[i]=0;
					}
					else {
						_upgrades.elementAt(i).elementAt(j).setBought(false);
					}
				}
			}
			else {
				_equipedUpgrades[i]=-1;
				_equipedUpgrades_forGame[i]=-1;
			}
		}
	}

	/**
	 * Equips the highest-index bought upgrade in each slot, for both index arrays. For example,
	 * with entries 0 and 2 bought, the slot equips 2. A non-empty slot with nothing bought keeps
	 * its previous index, and an empty slot gets -1.
	 */
	public void setActualUpgrade() {
		for (int i = (0); i < (5); i++) 
		{
			if (_upgrades.elementAt(i).size()>0) 
			{
				for (int j = (_upgrades.elementAt(i).size()-1); j > (-1) ; j--) 
				{
					if (_upgrades.elementAt(i).elementAt(j).bought()) 
					{
						_equipedUpgrades[i]=j;
						_equipedUpgrades_forGame[i]=j;
						break;
					}
				}
			}
			else {
				_equipedUpgrades[i]=-1;
				_equipedUpgrades_forGame[i]=-1;
			}
		}
	}

	public void setAmmo1_boughtQuantity(int ammo1_boughtQuantity) {
		this.ammo1_boughtQuantity = ammo1_boughtQuantity;
	}

	public void setAmmo1_buyQuantity(int ammo1_buyQuantity) {
		this.ammo1_buyQuantity = ammo1_buyQuantity;
	}

	public void setAmmo1_price(int ammo1_price) {
		this.ammo1_price = ammo1_price;
	}

	public void setAmmo2_boughtQuantity(int ammo2_boughtQuantity) {
		this.ammo2_boughtQuantity = ammo2_boughtQuantity;
	}

	public void setAmmo2_buyQuantity(int ammo2_buyQuantity) {
		this.ammo2_buyQuantity = ammo2_buyQuantity;
	}

	public void setAmmo2_price(int ammo2_price) {
		this.ammo2_price = ammo2_price;
	}

	public void setBarellPosition(PointF barellPosition) {
		this.barellPosition = barellPosition;
	}

	public void setBought(boolean bought) {
		this.bought = bought;
	}

	public void setCartPosition(PointF cartPosition) {
		this.cartPosition = cartPosition;
	}

	public void setCenterOfZoom(PointF centerOfZoom) {
		this.centerOfZoom = centerOfZoom;
	}

	public void setLoadedAllTextures(boolean loadedAllTextures) {
		this.loadedAllTextures = loadedAllTextures;
	}

	public void setLock(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Points the mark anchors at the part positions themselves, without zoom or shift. The next
	 * drawMarksWithAlpha replaces these references with new, scaled points.
	 */
	public void setMarksPositionOnParts()
	{
		mStockPosition=stockPosition;
		mCartPosition=cartPosition;
		mScopePosition=scopePosition;
		mBarellPosition=barellPosition;
		mMouthPosition=mouthPosition;
	}
	public void setMedals(int medals) {
		this.medals = medals;
	}

	public void setMouthPosition(PointF mouthPosition) {
		this.mouthPosition = mouthPosition;
	}
	
	public void setScopePosition(PointF scopePosition) {
		this.scopePosition = scopePosition;
	}

	public void setStockPosition(PointF stockPosition) {
		this.stockPosition = stockPosition;
	}

	public void setTransForGunShop(PointF transForGunShop) {
		this.transForGunShop = transForGunShop;
	}

	public void setWeaponName(String weaponName) {
		this.weaponName = weaponName;
	}

	/**
	 * Stores the position only. Unlike setWeaponPosition, it leaves the part positions unshifted.
	 */
	public void setWeaponPos(PointF position) {
		weaponPosition=position;
	}
	
	/**
	 * Shifts all five part positions by the new weapon position. Each call adds the offset again
	 * to positions that were already shifted, so two calls with (10,0) move each part by 20. All
	 * five part positions must be set before this call.
	 */
	public void setWeaponPosition(PointF position)
	{
		weaponPosition=position;
		
		
		stockPosition=sumCGPoints(stockPosition, weaponPosition);
    	cartPosition=sumCGPoints(cartPosition, weaponPosition);
		scopePosition=sumCGPoints(scopePosition, weaponPosition);
		barellPosition=sumCGPoints(barellPosition, weaponPosition);
		mouthPosition=sumCGPoints(mouthPosition, weaponPosition);
	}

	public void setZoomForGunShop(float zoomForGunShop) {
		this.zoomForGunShop = zoomForGunShop;
	}

	public void setZoomMax(float zoomMax) {
		this.zoomMax = zoomMax;
	}

	public void setZoomMin(float zoomMin) {
		this.zoomMin = zoomMin;
	}

	public PointF stockPosition() {
		return stockPosition;
	}

	public Vector<Vector<Texture2D>> tWeapon() {
		return tWeapon;
	}

	/**
	 * Dumps every field for logging. pointToString keeps the unset points from causing a
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		return "Weapon [stockPosition=" + pointToString(stockPosition)
				+ ", cartPosition=" + pointToString(cartPosition) + ", scopePosition="
				+ pointToString(scopePosition) + ", barellPosition=" + pointToString(barellPosition)
				+ ", mouthPosition=" + pointToString(mouthPosition) + ", weaponPosition="
				+ pointToString(weaponPosition) + ", mStockPosition=" + pointToString(mStockPosition)
				+ ", mCartPosition=" + pointToString(mCartPosition) + ", mScopePosition="
				+ pointToString(mScopePosition) + ", mBarellPosition=" + pointToString(mBarellPosition)
				+ ", mMouthPosition=" + pointToString(mMouthPosition) + ", _equipedUpgrades="
				+ Arrays.toString(_equipedUpgrades) + ", _equipedUpgrades_forGame="
				+ Arrays.toString(_equipedUpgrades_forGame) + ", _upgStock=" + _upgStock
				+ ", _upgCart=" + _upgCart + ", _upgScope=" + _upgScope + ", _upgBarell="
				+ _upgBarell + ", _upgMouth=" + _upgMouth + ", _upgrades=" + _upgrades
				+ ", weaponType=" + weaponType + ", zoomMin=" + zoomMin + ", zoomMax="
				+ zoomMax + ", zoomForGunShop=" + zoomForGunShop + ", centerOfZoom="
				+ pointToString(centerOfZoom) + ", transForGunShop=" + pointToString(transForGunShop)
				+ ", tWeapon=" + tWeapon + ", weaponName=" + weaponName + ", ammo1_price="
				+ ammo1_price + ", ammo2_price=" + ammo2_price + ", ammo1_buyQuantity="
				+ ammo1_buyQuantity + ", ammo2_buyQuantity=" + ammo2_buyQuantity
				+ ", ammo1_boughtQuantity=" + ammo1_boughtQuantity + ", ammo2_boughtQuantity="
				+ ammo2_boughtQuantity + ", locked=" + locked + ", medals=" + medals
				+ ", loadedAllTextures=" + loadedAllTextures + ", dShopDictionary="
				+ dShopDictionary + ", screenShift=" + screenShift + ", ratio=" + ratio
				+ "]";
	}

	public PointF transForGunShop() {
		return transForGunShop;
	}

	public Vector<Upgrade> upgBarell() {
		return _upgBarell;
	}

	public Vector<Upgrade> upgCart() {
		return _upgCart;
	}

	public Vector<Upgrade> upgMouth() {
		return _upgMouth;
	}

	public Vector<Upgrade> upgScope() {
		return _upgScope;
	}

	public Vector<Upgrade> upgStock() {
		return _upgStock;
	}

	public Vector<Vector<Upgrade>> upgrades() {
		return _upgrades;
	}

	public String weaponName() {
		return weaponName;
	}

	public PointF weaponPosition() {
		return weaponPosition;
	}

	public float zoomForGunShop() {
		return zoomForGunShop;
	}

	public float zoomMax() {
		return zoomMax;
	}

	public float zoomMin() {
		return zoomMin;
	}
	
	/**
	 * Adds two points into a fresh PointF, so neither argument is changed. Callers in
	 * drawMarksWithAlpha rely on this when they scale the result.
	 */
	private PointF sumCGPoints(PointF _point1, PointF _point2)
    {	    
	    PointF _point3 = new PointF();
	    _point3.x = _point1.x + _point2.x;
	    _point3.y = _point1.y + _point2.y;
	    
	    return _point3;
    }

	@Override
	public float accuracy() {
		return accuracy;
	}

	@Override
	public boolean bought() {
		return bought;
	}

	@Override
	public float damage() {
		return damage;
	}

	@Override
	public float fireRate() {
		return fireRate;
	}
	
	/**
	 * Formats a point as (x,y), or as the text null when it is unset.
	 */
	private String pointToString(PointF pt)
	{
		if (pt!=null) {
			return "("+pt.x+","+pt.y+")";
		}
		return "null";
	}
	
	
}

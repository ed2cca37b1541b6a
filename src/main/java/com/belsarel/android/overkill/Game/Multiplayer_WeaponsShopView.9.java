package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import android.util.FloatMath;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Menu view for buying/upgrading weapons
 *
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate {

	/* Textures */
	public Hashtable<String, Object> dShopTextures;
	/**
	 * Per-key lists of layout values matching the textures in dShopTextures.
	 */
	Hashtable<String, Vector<Foundation>> dShopTexValues;
	public Vector<Vector<Texture2D>> tWeapon1, tWeapon2, tWeapon3, tWeapon4, tWeapon5, tWeapon6, tWeapon7, tWeapon8, tWeapon9, tWeapon10, tWeapon11, tWeapon12, tWeapon13, tWeapon14, tWeapon15, tWeapon16, tWeapon17, tWeapon18, tWeapon19, tWeapon20, tWeapon21;
	public Vector<Texture2D> tPartMark = new Vector<Texture2D>();

	Vector<Object> fonts;
	Hashtable<String, Texture2D> dTexts;
	Vector<EasyGlyph> easyGlyphFonts;
	EasyGlyph easyGlyph;

	/**
	 * The first 31 entries are general shop textures and the 13 are multiplayer ones. dealloc
	 * relies on these sizes.
	 */
	Texture2D[]
			_texture = new Texture2D[31],
			multiplayerTextures = new Texture2D[13];
	Vector<Weapon> _weapons = new Vector<Weapon>();
	Hashtable
			<String,
					Vector
							<Effect>
					> dWeaponEffects,
			dShopEffects,
			dUserEffects;

	/* Ranks */
	Rank lowerRank = new Rank();
	Rank[] rank = new Rank[30];
	LevelInfo[] levelInfo = new LevelInfo[5];

	/* Weapon shop container items */
	Vector<String> shopContainer_gunShop, shopContainer_gunUpgrades;

	/* Buy all upgrades */
	int buyAllUpgrades_medals, buyAllUpgrades_save;
	boolean boughtAllUpgrades;
	int selectedWeapon;


	/* Connection timeout */
	float connectionTimeout_time;
	boolean connectionTimeout_isActive;
	Context _context;

	/**
	 * Sums the medal price of every unbought upgrade of the selected weapon in tiers 1 to 3 of its
	 * first five upgrade rows, and counts the bought ones. Index 0 of a row is never counted. A
	 * row too short for a tier just adds nothing to it. The weapon must have at least five upgrade
	 * rows.
	 */
	public void computeCostOfAllUpgrades() {
		int i;
		float
				cost = 0,
				numBought = 0;

		// tier 1
		for (i = 0; i < 5; i++)
			if (((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).size() > 1)
				if (!((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(1)).bought()) {
					cost += (float) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(1)).medals();
				}
				else
					numBought += 1;

		// tier 2
		for (i = 0; i < 5; i++) if (((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).size() > 2) {
			if (!((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(2)).bought())
				cost += (float) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(2)).medals();
			else {
				numBought += 1;
			}
		}

		// tier 3
		for (i = 0; i < 5; i++) if (((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).size() > 3) {
			if (!((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(3)).bought())
				cost += (float) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(3)).medals();
			else {
				numBought += 1;
			}
		}

		// Discount shrinks by 3 percent for every upgrade already bought
		float percentSaved = 21 - (3 * numBought);
		if (percentSaved < 0) percentSaved = 0;

		// Charge the rest with the discount and round up to whole medals: 250 medals with none
		// bought gives 21 percent, so 0.79 * 250 = 197.5 and the price is 198.
		buyAllUpgrades_medals = (int) FloatMath.ceil((1 - (percentSaved / 100.0f)) * cost);
		buyAllUpgrades_save = (int) (percentSaved);
		// True whenever nothing is left to pay, which includes the case where every remaining
		// upgrade costs zero medals.
		boughtAllUpgrades = (cost <= 0);
	}

	/**
	 * Shows a single Ok button, with this view as the delegate that gets the dismissal.
	 */
	public void connectionUnreachableAlert() {

		UIAlertView alertView = UIAlertView.initWithTitle(_context, "Request Error", "The internet connection appears to be offline",
				this,
				"Ok");

		alertView.show();

	}

	/**
	 * Frees every GL texture and font this view holds and drops the references. It can run only
	 * once: a second call reaches the unchecked _weapons and dShopTextures while they are null.
	 */
	public void dealloc(GL10 gl) {
		int i;

		// Sounds are unloaded and the support items listener is cleared before the textures go, so
		// nothing calls back into this view during teardown.
		SingletonSoundManager.sharedSoundManager().unloadSounds();
		SupportItems.sharedSupportItems().resetListener();

		if (this.tWeapon1 != null) {
			// Each weapon entry is a list of texture lists. Null textures are skipped, but every
			// inner list must be non-null.
			for (i = 0; i < this.tWeapon1.size(); i++) {
				Vector<Texture2D> array = this.tWeapon1.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon1.removeAllElements();
			this.tWeapon1 = null;
		}

		if (this.tWeapon2 != null) {
			for (i = 0; i < this.tWeapon2.size(); i++) {
				Vector<Texture2D> array = this.tWeapon2.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon2.removeAllElements();
			this.tWeapon2 = null;
		}

		if (this.tWeapon3 != null) {
			for (i = 0; i < this.tWeapon3.size(); i++) {
				Vector<Texture2D> array = this.tWeapon3.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon3.removeAllElements();
			this.tWeapon3 = null;
		}

		if (this.tWeapon4 != null) {
			for (i = 0; i < this.tWeapon4.size(); i++) {
				Vector<Texture2D> array = this.tWeapon4.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon4.removeAllElements();
			this.tWeapon4 = null;
		}

		if (this.tWeapon5 != null) {
			for (i = 0; i < this.tWeapon5.size(); i++) {
				Vector<Texture2D> array = this.tWeapon5.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon5.removeAllElements();
			this.tWeapon5 = null;
		}

		if (this.tWeapon6 != null) {
			for (i = 0; i < this.tWeapon6.size(); i++) {
				Vector<Texture2D> array = this.tWeapon6.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon6.removeAllElements();
			this.tWeapon6 = null;
		}

		if (this.tWeapon7 != null) {
			for (i = 0; i < this.tWeapon7.size(); i++) {
				Vector<Texture2D> array = this.tWeapon7.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon7.removeAllElements();
			this.tWeapon7 = null;
		}

		if (this.tWeapon8 != null) {
			for (i = 0; i < this.tWeapon8.size(); i++) {
				Vector<Texture2D> array = this.tWeapon8.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon8.removeAllElements();
			this.tWeapon8 = null;
		}

		if (this.tWeapon9 != null) {
			for (i = 0; i < this.tWeapon9.size(); i++) {
				Vector<Texture2D> array = this.tWeapon9.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon9.removeAllElements();
			this.tWeapon9 = null;
		}

		if (this.tWeapon10 != null) {
			for (i = 0; i < this.tWeapon10.size(); i++) {
				Vector<Texture2D> array = this.tWeapon10.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon10.removeAllElements();
			this.tWeapon10 = null;
		}

		if (this.tWeapon11 != null) {
			for (i = 0; i < this.tWeapon11.size(); i++) {
				Vector<Texture2D> array = this.tWeapon11.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon11.removeAllElements();
			this.tWeapon11 = null;
		}

		if (this.tWeapon12 != null) {
			for (i = 0; i < this.tWeapon12.size(); i++) {
				Vector<Texture2D> array = this.tWeapon12.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon12.removeAllElements();
			this.tWeapon12 = null;
		}

		if (this.tWeapon13 != null) {
			for (i = 0; i < this.tWeapon13.size(); i++) {
				Vector<Texture2D> array = this.tWeapon13.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon13.removeAllElements();
			this.tWeapon13 = null;
		}

		if (this.tWeapon14 != null) {
			for (i = 0; i < this.tWeapon14.size(); i++) {
				Vector<Texture2D> array = this.tWeapon14.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon14.removeAllElements();
			this.tWeapon14 = null;
		}

		if (this.tWeapon15 != null) {
			for (i = 0; i < this.tWeapon15.size(); i++) {
				Vector<Texture2D> array = this.tWeapon15.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon15.removeAllElements();
			this.tWeapon15 = null;
		}

		if (this.tWeapon16 != null) {
			for (i = 0; i < this.tWeapon16.size(); i++) {
				Vector<Texture2D> array = this.tWeapon16.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon16.removeAllElements();
			this.tWeapon16 = null;
		}

		if (this.tWeapon17 != null) {
			for (i = 0; i < this.tWeapon17.size(); i++) {
				Vector<Texture2D> array = this.tWeapon17.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon17.removeAllElements();
			this.tWeapon17 = null;
		}

		if (this.tWeapon18 != null) {
			for (i = 0; i < this.tWeapon18.size(); i++) {
				Vector<Texture2D> array = this.tWeapon18.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon18.removeAllElements();
			this.tWeapon18 = null;
		}

		if (this.tWeapon19 != null) {
			for (i = 0; i < this.tWeapon19.size(); i++) {
				Vector<Texture2D> array = this.tWeapon19.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon19.removeAllElements();
			this.tWeapon19 = null;
		}

		if (this.tWeapon20 != null) {
			for (i = 0; i < this.tWeapon20.size(); i++) {
				Vector<Texture2D> array = this.tWeapon20.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon20.removeAllElements();
			this.tWeapon20 = null;
		}

		if (this.tWeapon21 != null) {
			for (i = 0; i < this.tWeapon21.size(); i++) {
				Vector<Texture2D> array = this.tWeapon21.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon21.removeAllElements();
			this.tWeapon21 = null;
		}

		this._weapons.removeAllElements();
		this._weapons = null;

		// Hashtables / Vectors
		this.dWeaponEffects = null;
		this.dShopEffects = null;
		this.dUserEffects = null;

		// Only values that are Vectors are freed here, and each texture in them must be non-null.
		// Other values are dropped without a dealloc.
		for (String key : this.dShopTextures.keySet()) {
			Object obj = this.dShopTextures.get(key);
			if (obj instanceof Vector) {
				Vector<Texture2D> array = (Vector<Texture2D>) obj;

				for (Texture2D tt : array) {
					tt.dealloc(gl);
				}
			}
		}

		this.dShopTextures = null;
		this.dShopTexValues = null;
		// Both shop containers must be set by now, since they are cleared without a null check.
		this.shopContainer_gunShop.removeAllElements();
		this.shopContainer_gunShop = null;
		this.shopContainer_gunUpgrades.removeAllElements();
		this.shopContainer_gunUpgrades = null;

		// Textures
		for (i = 0; i <= 8; i++) {
			if ((this._texture.length > i) && (this._texture[i] != null)) {
				this._texture[i].dealloc(gl);
				this._texture[i] = null;
			}
		}

		// Release textures
		this._texture = null;

		for (i = 0; i < 13; i++) {
			if (this.multiplayerTextures[i] != null) {
				this.multiplayerTextures[i].dealloc(gl);
				this.multiplayerTextures[i] = null;
			}

		}

		// Every part mark must be non-null, because each one is freed without a check.
		for (Texture2D t : this.tPartMark) {
			t.dealloc(gl);

		}

		this.tPartMark.removeAllElements();
		this.tPartMark = null;

		// Misc
		if (this.fonts != null) {
			for (i = 0; i < this.fonts.size(); i++) {
				// Every element of fonts must be an AngelCodeFont, or the cast throws.
				AngelCodeFont tempAFont = (AngelCodeFont) this.fonts.elementAt(i);
				if (tempAFont != null) {
					tempAFont.dealloc(gl);
				}
			}
			this.fonts.removeAllElements();
		}

		this.fonts = null;

		if (this.dTexts != null) {
			for (String key : this.dTexts.keySet()) {
				Texture2D texture = this.dTexts.get(key);

				if (texture != null) {
					texture.dealloc(gl);
				}
			}
		}

		this.dTexts = null;

		if (this.easyGlyphFonts != null) {
			for (i = 0; i < this.easyGlyphFonts.size(); i++) {
				EasyGlyph tempEasyGlyph = this.easyGlyphFonts.elementAt(i);
				if (tempEasyGlyph != null) {
					tempEasyGlyph.dealloc();
				}
			}
		}

		this.easyGlyphFonts = null;

		if (this.easyGlyph != null) {
			this.easyGlyph.dealloc();
			this.easyGlyph = null;
		}

		// Assumes the rank array still has all 30 slots.
		for (i = 0; i < 30; i++) {
			this.rank[i] = null;
		}

		this.rank = null;
		this.lowerRank = null;

		for (i = 0; i < this.levelInfo.length; i++) {
			this.levelInfo[i] = null;
		}

		this.levelInfo = null;
	}

	//-------------------------------------------------------------------
	// Helper Methods
	//-------------------------------------------------------------------
	public void disableConnectionTimeout() {
		connectionTimeout_isActive = false;
		connectionTimeout_time = 0;
	}

	/**
	 * Straight-line distance between two points. For (0,0) and (3,4) this is 5. Taking the
	 * absolute value does not change the result, since both deltas are squared.
	 */
	public float distanceFromPoint(PointF p1, PointF p2) {
		float dx, dy;

		dx = Math.abs(p1.x - p2.x);
		dy = Math.abs(p1.y - p2.y);

		return (float) Math.sqrt((dx * dx) + (dy * dy));
	}
}

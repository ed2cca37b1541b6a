/*
 * Restores a weapon shop's saved state from NSUserDefaults into the shared _weapons list:
 * purchases, equipped upgrades, ammo, money, lock flags and medal prices. It also loads per-part
 * weapon textures from numbered PNG assets, hit-tests touches against positioned textures,
 * advances shop effects, draws textures with GL transforms, and maps UI sound names to sound keys.
 * Weapon parts are indexed 0 to 4 in the same order everywhere: stock, cart, scope, barell, mouth.
 * That order is shared by the persistence keys, the equipped-upgrade arrays and the five vectors
 * of each texture table. load and loadMedals both read this.defaults and _weapons, so these must
 * be set before either runs.
 */
package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import android.view.KeyEvent;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {
   boolean _iPad;
   Vector<Weapon> _weapons;
   Hashtable<String, Vector<Effect>> dShopEffects;
   NSUserDefaults defaults;
   /**
    * load first copies the stored value into selectedWeapon and selectedWeapon_next, then
    * overwrites this field with lastChangedWeapon.
    */
   int lastBoughtSelectedWeapon;
   int lastChangedWeapon;
   int loadedPercent;
   MedalStore medalStore;
   int medals;
   int money;
   /**
    * Snapshot of money taken in load, before any purchase changes money.
    */
   int moneyBeforeShopping;
   int moneySpent;
   boolean newVersion_effectEnded;
   int outto;
   /**
    * Set to 1 by the back key in keyPressed, together with touchLocked.
    */
   int performDelayedAction;
   int selectedCamp;
   int selectedWeapon;
   int selectedWeapon_next;
   SingletonSoundManager sharedSoundManager;
   /**
    * One table per weapon, numbered from 1. loadTexturesWeapon fills each table with five part
    * vectors (stock, cart, scope, barell, mouth) of upgrade textures.
    */
   public Vector<Vector<Texture2D>> tWeapon1;
   public Vector<Vector<Texture2D>> tWeapon10;
   public Vector<Vector<Texture2D>> tWeapon11;
   public Vector<Vector<Texture2D>> tWeapon12;
   public Vector<Vector<Texture2D>> tWeapon13;
   public Vector<Vector<Texture2D>> tWeapon14;
   public Vector<Vector<Texture2D>> tWeapon15;
   public Vector<Vector<Texture2D>> tWeapon16;
   public Vector<Vector<Texture2D>> tWeapon17;
   public Vector<Vector<Texture2D>> tWeapon18;
   public Vector<Vector<Texture2D>> tWeapon2;
   public Vector<Vector<Texture2D>> tWeapon3;
   public Vector<Vector<Texture2D>> tWeapon4;
   public Vector<Vector<Texture2D>> tWeapon5;
   public Vector<Vector<Texture2D>> tWeapon6;
   public Vector<Vector<Texture2D>> tWeapon7;
   public Vector<Vector<Texture2D>> tWeapon8;
   public Vector<Vector<Texture2D>> tWeapon9;
   int totalScore;
   boolean touchLocked;
   /**
    * Screen scale factors. isInTextureFromDictionary multiplies the offsets by them, and off iPad
    * the frame position too, so the (0,0) default shrinks those values to zero.
    */
   public PointF ratio = new PointF(0.0F, 0.0F);

   /**
    * Hit-tests touchPoint against the texture of foundation texindex stored under texName. The
    * offsets grow the accepted area beyond the texture size. Returns false for a foundation that
    * is not drawn.
    */
   public boolean isInTextureFromDictionary(Hashtable<String, Vector<Foundation>> context, String texName, int texindex, float topOffset, float bottomOffset, float leftOffset, float rightOffset, PointF touchPoint) {
      boolean result = false;
      // A hidden element never counts as touched, whatever its position.
      if (!context.get(texName).elementAt(texindex).isDrawTexture()) {
         return false;
      } else {
         // Offsets are given in unscaled units and are converted to screen units here, before they
         // are compared with the touch.
         leftOffset *= this.ratio.x;
         rightOffset *= this.ratio.x;
         topOffset *= this.ratio.y;
         bottomOffset *= this.ratio.y;
         // The texture is looked up in the foundation's own dictionary under the same name, and
         // only its size is used, as the frame's width and height.
         Hashtable<String, Object> glob_blood = context.get(texName).elementAt(texindex).textureDictionary();
         int glob_index = context.get(texName).elementAt(texindex).textureIndex();
         Texture2D tex = (Texture2D)((Vector)glob_blood.get(texName)).elementAt(glob_index);
         CGRect buttonFrame = new CGRect(0.0F, 0.0F, 0.0F, 0.0F);
         // The frame origin is the foundation's position plus its relativePosition.
         buttonFrame.setX(context.get(texName).elementAt(texindex).position().x);
         buttonFrame.setY(context.get(texName).elementAt(texindex).position().y);
         float frameX = buttonFrame.x();
         buttonFrame.setX(frameX + context.get(texName).elementAt(texindex).relativePosition().x);
         float frameY = buttonFrame.y();
         buttonFrame.setY(frameY + context.get(texName).elementAt(texindex).relativePosition().y);
         buttonFrame.setWidth(tex.getSize().x);
         buttonFrame.setHeight(tex.getSize().y);
         // Off iPad, x and y are scaled by ratio and x is shifted left by 46 scaled units. Width
         // and height stay at the texture size.
         if (!_iPad) {
            buttonFrame.setX(buttonFrame.x() * this.ratio.x - 46.0F * this.ratio.x);
            buttonFrame.setY(buttonFrame.y() * this.ratio.y);
         }

         // On iPad, x is shifted by 51 and then scaled by 1.13 together with the width. For
         // example, x 151 and width 40 become x 113 and width 45.2.
         if (_iPad) {
            buttonFrame.setX((buttonFrame.x() - 51.0F) * 1.13F);
            buttonFrame.setWidth(buttonFrame.width() * 1.13F);
         }

         // The frame x and y are treated as the centre. Continuing the iPad example with zero
         // offsets, touches with x strictly between 90.4 and 135.6 pass the horizontal check.
         // leftOffset widens the high-x bound and rightOffset the low-x bound.
         if (buttonFrame.x() + buttonFrame.width() / 2.0F + leftOffset > touchPoint.x
            && buttonFrame.x() - buttonFrame.width() / 2.0F - rightOffset < touchPoint.x
            && buttonFrame.y() + buttonFrame.height() / 2.0F + topOffset > touchPoint.y
            && buttonFrame.y() - buttonFrame.height() / 2.0F - bottomOffset < touchPoint.y) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }
   }

   public boolean isQuickLoadingScreenActive() {
      return false;
   }

   public boolean keyPressed(int action, KeyEvent keyEvent) {
      boolean result = true;
      // Action 0 is KeyEvent.ACTION_DOWN. Any other action falls through and still returns true,
      // so key-up events are reported as handled.
      if (keyEvent.getAction() == 0) {
         switch (action) {
            // Key code 4 is the Android back key. It queues a delayed action and locks touches
            // instead of acting at once.
            case 4:
               this.performDelayedAction = 1;
               this.touchLocked = true;
               break;
            default:
               result = false;
         }
      }

      return result;
   }

   public void load() {
      // The selection is read before lastChangedWeapon replaces lastBoughtSelectedWeapon, so
      // selectedWeapon keeps the stored last-bought value.
      this.lastBoughtSelectedWeapon = this.defaults.integerForKey("lastBoughtSelectedWeapon");
      this.selectedWeapon = this.lastBoughtSelectedWeapon;
      this.selectedWeapon_next = this.lastBoughtSelectedWeapon;
      this.lastChangedWeapon = this.defaults.integerForKey("lastChangedWeapon");
      this.lastBoughtSelectedWeapon = this.lastChangedWeapon;
      this.money = this.defaults.integerForKey("money");
      this.moneyBeforeShopping = this.money;
      this.moneySpent = this.defaults.integerForKey("moneySpent");
      this.selectedCamp = this.defaults.integerForKey("selectedCamp");
      this.totalScore = this.defaults.integerForKey("totalScore");
      // Each saved appVersion below 13, 14 and 15 drops two weapons from the loop. With the 18
      // weapons loadMedals indexes, appVersion 12 loads only weapons 0 to 11. Version 14 loads 0
      // to 15.
      int weaponsCount = this._weapons.size();
      if (this.defaults.integerForKey("appVersion") < 13) {
         weaponsCount -= 2;
      }

      if (this.defaults.integerForKey("appVersion") < 14) {
         weaponsCount -= 2;
      }

      if (this.defaults.integerForKey("appVersion") < 15) {
         weaponsCount -= 2;
      }

      // Weapon data is persisted under keys of the form "weapon<index>_<field>". Only bought
      // weapons restore their equipped parts and upgrades, but every counted weapon restores its
      // ammo.
      for (int weaponIndex = 0; weaponIndex < weaponsCount; weaponIndex++) {
         String glob_key = "weapon" + weaponIndex + "_bought";
         this._weapons.elementAt(weaponIndex).setBought(this.defaults.boolForKey(glob_key));
         if (this._weapons.elementAt(weaponIndex).bought()) {
            String globMouth = "weapon" + weaponIndex + "_equiped_stock";
            // The same saved value goes into both the game copy and the shop copy of the
            // equipped-upgrade array, at the slot of the part's fixed index.
            this._weapons.elementAt(weaponIndex).equipedUpgrades_forGame()[0] = this.defaults.integerForKey(globMouth);
            this._weapons.elementAt(weaponIndex).equipedUpgrades()[0] = this.defaults.integerForKey(globMouth);
            globMouth = "weapon" + weaponIndex + "_equiped_cart";
            this._weapons.elementAt(weaponIndex).equipedUpgrades_forGame()[1] = this.defaults.integerForKey(globMouth);
            this._weapons.elementAt(weaponIndex).equipedUpgrades()[1] = this.defaults.integerForKey(globMouth);
            globMouth = "weapon" + weaponIndex + "_equiped_scope";
            this._weapons.elementAt(weaponIndex).equipedUpgrades_forGame()[2] = this.defaults.integerForKey(globMouth);
            this._weapons.elementAt(weaponIndex).equipedUpgrades()[2] = this.defaults.integerForKey(globMouth);
            globMouth = "weapon" + weaponIndex + "_equiped_barell";
            this._weapons.elementAt(weaponIndex).equipedUpgrades_forGame()[3] = this.defaults.integerForKey(globMouth);
            this._weapons.elementAt(weaponIndex).equipedUpgrades()[3] = this.defaults.integerForKey(globMouth);
            globMouth = "weapon" + weaponIndex + "_equiped_mouth";
            this._weapons.elementAt(weaponIndex).equipedUpgrades_forGame()[4] = this.defaults.integerForKey(globMouth);
            this._weapons.elementAt(weaponIndex).equipedUpgrades()[4] = this.defaults.integerForKey(globMouth);

            // When the weapon's _allUpgrades flag is true, every upgrade of every part is marked
            // bought. Each part then ends up equipped with its last upgrade, because later indices
            // overwrite earlier ones. Otherwise each upgrade's bought flag is read from its own
            // per-part key.
            for (int partIndex = 0; partIndex < 5; partIndex++) {
               for (int upgradeIndex = 0; upgradeIndex < ((Vector)this._weapons.elementAt(weaponIndex).upgrades().elementAt(partIndex)).size(); upgradeIndex++) {
                  String upgradeKey = "weapon" + weaponIndex + "_allUpgrades";
                  if (this.defaults.boolForKey(upgradeKey)) {
                     ((Upgrade)((Vector)this._weapons.elementAt(weaponIndex).upgrades().elementAt(partIndex)).elementAt(upgradeIndex)).setBought(true);
                     this._weapons.elementAt(weaponIndex).equipedUpgrades_forGame()[partIndex] = upgradeIndex;
                     this._weapons.elementAt(weaponIndex).equipedUpgrades()[partIndex] = upgradeIndex;
                  } else {
                     upgradeKey = "weapon" + weaponIndex + "_part" + partIndex + "_upgrade" + upgradeIndex + "_bought";
                     ((Upgrade)((Vector)this._weapons.elementAt(weaponIndex).upgrades().elementAt(partIndex)).elementAt(upgradeIndex)).setBought(this.defaults.boolForKey(upgradeKey));
                  }
               }
            }

            // The all-upgrades grant is cleared once it has been applied. This happens only for
            // bought weapons, so the flag of an unbought weapon stays set.
            globMouth = "weapon" + weaponIndex + "_allUpgrades";
            this.defaults.setBool(false, globMouth);
         }

         // Ammo quantities are restored for all counted weapons, bought or not.
         String ammoKey = "weapon" + weaponIndex + "_ammo1Quantity";
         this._weapons.elementAt(weaponIndex).setAmmo1_boughtQuantity(this.defaults.integerForKey(ammoKey));
         ammoKey = "weapon" + weaponIndex + "_ammo2Quantity";
         this._weapons.elementAt(weaponIndex).setAmmo2_boughtQuantity(this.defaults.integerForKey(ammoKey));
      }

      // Level information is loaded only after all weapon state is in place.
      this.loadLevelInfo();
   }

   /**
    * Builds a fresh MedalStore and sets weapon locks and medal prices. With load true it applies a
    * fixed default lock pattern. With load false it restores each weapon's lock flag from its
    * saved "weapon<i>_lock" key.
    */
   public void loadMedals(boolean load) {
      this.medalStore = new MedalStore();
      this.medalStore.initWeapons();
      int medalCount = NSUserDefaults.standardUserDefaults().integerForKey("MedalCountString");
      if (load) {
         // A medal count of zero under "MedalCountString" triggers an award of 3 medals through
         // TapjoyManager, and only on the load path.
         if (medalCount == 0) {
            TapjoyManager.getInstance().awardMedals(3);
         }

         // Default locks for weapons 0 to 11: indices 5, 6, 8, 9 and 10 start locked and the rest
         // start unlocked.
         this._weapons.elementAt(0).setLock(false);
         this._weapons.elementAt(1).setLock(false);
         this._weapons.elementAt(2).setLock(false);
         this._weapons.elementAt(3).setLock(false);
         this._weapons.elementAt(4).setLock(false);
         this._weapons.elementAt(5).setLock(true);
         this._weapons.elementAt(6).setLock(true);
         this._weapons.elementAt(7).setLock(false);
         this._weapons.elementAt(8).setLock(true);
         this._weapons.elementAt(9).setLock(true);
         this._weapons.elementAt(10).setLock(true);
         this._weapons.elementAt(11).setLock(false);
      }

      // For saves older than version 13, 14 or 15, the pair of weapons added in that version is
      // locked. The lock is written back under "weapon<i>_lock" and synchronized, so the loop
      // below reads the new value.
      if (this.defaults.integerForKey("appVersion") < 13) {
         this._weapons.elementAt(12).setLock(true);
         this._weapons.elementAt(13).setLock(true);

         for (int i = 12; i < 14; i++) {
            boolean lock = this._weapons.elementAt(i).isLocked();
            NSUserDefaults.standardUserDefaults().setBool(lock, "weapon" + i + "_lock");
         }

         NSUserDefaults.standardUserDefaults().synchronize();
      }

      if (this.defaults.integerForKey("appVersion") < 14) {
         this._weapons.elementAt(14).setLock(true);
         this._weapons.elementAt(15).setLock(true);

         for (int i = 14; i < 16; i++) {
            boolean lock = this._weapons.elementAt(i).isLocked();
            NSUserDefaults.standardUserDefaults().setBool(lock, "weapon" + i + "_lock");
         }

         NSUserDefaults.standardUserDefaults().synchronize();
      }

      if (this.defaults.integerForKey("appVersion") < 15) {
         this._weapons.elementAt(16).setLock(true);
         this._weapons.elementAt(17).setLock(true);

         for (int i = 16; i < 18; i++) {
            boolean lock = this._weapons.elementAt(i).isLocked();
            NSUserDefaults.standardUserDefaults().setBool(lock, "weapon" + i + "_lock");
         }

         NSUserDefaults.standardUserDefaults().synchronize();
      }

      // Assumes _weapons holds at least 18 entries. elementAt throws for any missing index.
      for (int i = 0; i < 18; i++) {
         boolean glob_lock = NSUserDefaults.standardUserDefaults().boolForKey("weapon" + i + "_lock");
         // On the load path the saved lock flag is read but not applied, so the defaults set above
         // stay in force.
         if (!load) {
            this._weapons.elementAt(i).setLock(glob_lock);
         }

         int medalsCountForWeapon = 0;
         // The medal price comes from the store item keyed "weapon<i>". A weapon without an item
         // gets 0.
         if (this.medalStore.getMedalStoreItemForKey("weapon" + i) != null) {
            medalsCountForWeapon = this.medalStore.getMedalStoreItemForKey("weapon" + i).om;
         }

         this._weapons.elementAt(i).setMedals(medalsCountForWeapon);
      }

      // The player's medal balance is stored separately, under "okMedals".
      this.medals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");

      for (int i = 0; i < this.medalStore.itemsCount(); i++) {
         MedalStoreItem item = this.medalStore.getMedalStoreItemAtIndex(i);
         // Only the five part types carry upgrade prices. Other item types are skipped.
         if (item.type.equals("scope") || item.type.equals("stock") || item.type.equals("barell") || item.type.equals("mouth") || item.type.equals("cart")) {
            String subString = new String(item.name);
            // the upgrade index is the last character of the item name
            int idx = Integer.parseInt(subString.substring(subString.length() - 1));
            // Each type selects the matching upgrade list of weapon item.weaponId. The index comes
            // from the name's final digit, so only upgrades 0 to 9 can be priced, and a non-digit
            // final character makes parseInt throw.
            if (item.type.equals("scope")) {
               ((Upgrade)this._weapons.elementAt(item.weaponId).upgScope().elementAt(idx)).setMedals(item.om);
            }

            if (item.type.equals("stock")) {
               ((Upgrade)this._weapons.elementAt(item.weaponId).upgStock().elementAt(idx)).setMedals(item.om);
            }

            if (item.type.equals("barell")) {
               ((Upgrade)this._weapons.elementAt(item.weaponId).upgBarell().elementAt(idx)).setMedals(item.om);
            }

            if (item.type.equals("mouth")) {
               ((Upgrade)this._weapons.elementAt(item.weaponId).upgMouth().elementAt(idx)).setMedals(item.om);
            }

            if (item.type.equals("cart")) {
               ((Upgrade)this._weapons.elementAt(item.weaponId).upgCart().elementAt(idx)).setMedals(item.om);
            }
         }
      }
   }

   /**
    * Loads upgrade textures for one weapon into its tWeapon table, unless all of its textures are
    * already loaded. howMuch 1 loads only the first upgrade of each part and leaves the weapon
    * marked incomplete, so a later call can load the rest.
    */
   public void loadTexturesWeapon(GL10 gl, int weaponID, int howMuch, boolean mirror) {
      if (!this._weapons.elementAt(weaponID).isLoadedAllTextures()) {
         // Asset names and tWeapon fields are numbered from 1, while _weapons is indexed from 0.
         int realweaponID = weaponID + 1;
         String path = "";
         Vector weapon_stock = new Vector<>();
         Vector weapon_cart = new Vector<>();
         Vector weapon_scope = new Vector<>();
         Vector weapon_barell = new Vector<>();
         Vector weapon_mouth = new Vector<>();
         Vector<Vector<Texture2D>> currentTable = new Vector<>();
         int uType = 0;
         // howMuch 0 and 2 both load up to four upgrades per part and mark the weapon fully
         // loaded. Any other value loads nothing and leaves the flag unchanged, but five empty
         // part vectors are still appended.
         if (howMuch == 0) {
            uType = 4;
            this._weapons.elementAt(realweaponID - 1).setLoadedAllTextures(true);
         } else if (howMuch == 1) {
            uType = 1;
            this._weapons.elementAt(realweaponID - 1).setLoadedAllTextures(false);
         } else if (howMuch == 2) {
            uType = 4;
            this._weapons.elementAt(realweaponID - 1).setLoadedAllTextures(true);
         }

         // An ID outside 1 to 18 leaves currentTable as the local empty vector, so the loaded
         // textures are not stored in any field.
         switch (realweaponID) {
            case 1:
               currentTable = this.tWeapon1;
               break;
            case 2:
               currentTable = this.tWeapon2;
               break;
            case 3:
               currentTable = this.tWeapon3;
               break;
            case 4:
               currentTable = this.tWeapon4;
               break;
            case 5:
               currentTable = this.tWeapon5;
               break;
            case 6:
               currentTable = this.tWeapon6;
               break;
            case 7:
               currentTable = this.tWeapon7;
               break;
            case 8:
               currentTable = this.tWeapon8;
               break;
            case 9:
               currentTable = this.tWeapon9;
               break;
            case 10:
               currentTable = this.tWeapon10;
               break;
            case 11:
               currentTable = this.tWeapon11;
               break;
            case 12:
               currentTable = this.tWeapon12;
               break;
            case 13:
               currentTable = this.tWeapon13;
               break;
            case 14:
               currentTable = this.tWeapon14;
               break;
            case 15:
               currentTable = this.tWeapon15;
               break;
            case 16:
               currentTable = this.tWeapon16;
               break;
            case 17:
               currentTable = this.tWeapon17;
               break;
            case 18:
               currentTable = this.tWeapon18;
         }

         // Only howMuch 2 clears the table. With howMuch 0, the five new part vectors are appended
         // after any vectors already there, for example after an earlier howMuch 1 call.
         if (howMuch == 2) {
            currentTable.removeAllElements();
         }

         // Builds asset names such as "3_scope_2.png" for weaponID 2, part 2, upgrade 2.
         for (int upgType = 0; upgType < 5; upgType++) {
            for (int upgID = 0; upgID < uType; upgID++) {
               switch (upgType) {
                  case 0:
                     path = String.valueOf(realweaponID) + "_stock_" + upgID;
                     break;
                  case 1:
                     path = String.valueOf(realweaponID) + "_cart_" + upgID;
                     break;
                  case 2:
                     path = String.valueOf(realweaponID) + "_scope_" + upgID;
                     break;
                  case 3:
                     path = String.valueOf(realweaponID) + "_barell_" + upgID;
                     break;
                  case 4:
                     path = String.valueOf(realweaponID) + "_mouth_" + upgID;
               }

               // Missing files are skipped without a placeholder. A part vector can then be
               // shorter than uType, and the later textures shift down to lower positions.
               if (AssetLoader.getInstance().fileExistsAtFilePath(path + ".png")) {
                  Texture2D glob_tex;
                  switch (upgType) {
                     case 0:
                        glob_tex = new Texture2D(gl, path + ".png", mirror);
                        weapon_stock.add(glob_tex);
                        break;
                     case 1:
                        glob_tex = new Texture2D(gl, path + ".png", mirror);
                        weapon_cart.add(glob_tex);
                        break;
                     case 2:
                        glob_tex = new Texture2D(gl, path + ".png", mirror);
                        weapon_scope.add(glob_tex);
                        break;
                     case 3:
                        glob_tex = new Texture2D(gl, path + ".png", mirror);
                        weapon_barell.add(glob_tex);
                        break;
                     case 4:
                        glob_tex = new Texture2D(gl, path + ".png", mirror);
                        weapon_mouth.add(glob_tex);
                  }
               }
            }
         }

         // Appended in fixed part order, so the table's index matches the part indices used in
         // load.
         currentTable.add(weapon_stock);
         currentTable.add(weapon_cart);
         currentTable.add(weapon_scope);
         currentTable.add(weapon_barell);
         currentTable.add(weapon_mouth);
         Vector<Vector<Texture2D>> upgBot_stock = new Vector<>();
         Vector<Vector<Texture2D>> upgBot_cart = new Vector<>();
         Vector<Vector<Texture2D>> upgBot_scope = new Vector<>();
         Vector<Vector<Texture2D>> upgBot_barell = new Vector<>();
         Vector<Vector<Texture2D>> upgBot_mouth = new Vector<>();
      }
   }

   public int loadedPercent() {
      return this.loadedPercent;
   }

   /**
    * Resets every effect stored under effectName and returns the longest step duration plus delay
    * among them. An unknown name returns 0.
    */
   public int newVersion_resetEffect(String effectName) {
      int duration = 0;
      Vector<Effect> eff = this.dShopEffects.get(effectName);
      if (eff != null) {
         for (Effect tmp : eff) {
            // duration is an int, so each new maximum is truncated. For example, totals of 0.7 and
            // then 1.8 give 0 and then 1, and the method returns 1.
            duration = (int)(
               tmp.stepDuration() + tmp.stepDelay() > (float)duration ? tmp.stepDuration() + tmp.stepDelay() : (float)duration
            );
            tmp.resetEffect();
         }

         return duration;
      } else {
         duration = 0;
         return duration;
      }
   }

   /**
    * Advances each unfinished effect stored under effectName by one update. An unknown name does
    * nothing.
    */
   public void newVersion_updateEffect(String effectName) {
      Vector<Effect> eff = this.dShopEffects.get(effectName);
      if (eff != null) {
         for (Effect tmp : eff) {
            // The method only ever clears newVersion_effectEnded. The flag reports completion only
            // if it was set to true before the call and no effect was still running.
            if (!tmp.isEnded()) {
               tmp.update();
               this.newVersion_effectEnded = false;
            }
         }
      }
   }

   public int outto() {
      return this.outto;
   }

   /**
    * Draws the texture in its own pushed matrix: translated to position, rotated about the z axis
    * by rot degrees, then scaled. The pop at the end restores the caller's transform.
    */
   public void placeTexture(GL10 gl, Texture2D texture, PointF position, float rot, PointF scale, Types.Alignment alignment, Color4 color) {
      gl.glPushMatrix();
      gl.glTranslatef(position.x, position.y, 0.0F);
      gl.glRotatef(rot, 0.0F, 0.0F, 1.0F);
      gl.glScalef(scale.x, scale.y, 0.0F);
      // Colours whose r, g and b are all at most 1 are used as they are. Otherwise all three are
      // divided by 256, so 128, 64, 255 become 0.5, 0.25 and about 0.996. Alpha is never divided.
      if (color.r <= 1.0F && color.g <= 1.0F && color.b <= 1.0F) {
         gl.glColor4f(color.r, color.g, color.b, color.a);
      } else {
         gl.glColor4f(color.r / 256.0F, color.g / 256.0F, color.b / 256.0F, color.a);
      }

      // aRight selects the drawAtPoint overload that takes no alignment argument. Every other
      // alignment is passed through.
      if (alignment != Types.Alignment.aRight) {
         texture.drawAtPoint(gl, new PointF(0.0F, 0.0F), alignment);
      } else {
         texture.drawAtPoint(gl, new PointF(0.0F, 0.0F));
      }

      gl.glPopMatrix();
   }

   /**
    * Shorthand for drawing without rotation, with aRight alignment and opaque white colour.
    */
   public void placeTexture(GL10 gl, Texture2D texture, PointF position, PointF scale) {
      this.placeTexture(gl, texture, position, 0.0F, scale, Types.Alignment.aRight, new Color4(1.0F, 1.0F, 1.0F, 1.0F));
   }

   /**
    * Maps a UI sound name to a sound key and plays it at the manager's current sound volume.
    * Several names share a key, and unknown names play nothing.
    */
   public void playSound(String soundName) {
      if (soundName.equals("click_01")) {
         this.sharedSoundManager
            .playSoundWithKey("click_03", this.sharedSoundManager.soundVolume(), 1.0F, new PointF(0.0F, 0.0F), false, 0.0F, 0.0F);
      }

      if (soundName.equals("click_weaponTable")) {
         this.sharedSoundManager
            .playSoundWithKey("click_02", this.sharedSoundManager.soundVolume(), 1.0F, new PointF(0.0F, 0.0F), false, 0.0F, 0.0F);
      }

      if (soundName.equals("click_campSelect")) {
         this.sharedSoundManager
            .playSoundWithKey("click_02", this.sharedSoundManager.soundVolume(), 1.0F, new PointF(0.0F, 0.0F), false, 0.0F, 0.0F);
      }

      if (soundName.equals("click_accept")) {
         this.sharedSoundManager
            .playSoundWithKey("click_05", this.sharedSoundManager.soundVolume(), 1.0F, new PointF(0.0F, 0.0F), false, 0.0F, 0.0F);
      }

      if (soundName.equals("click_buy")) {
         this.sharedSoundManager
            .playSoundWithKey("buyWeapon", this.sharedSoundManager.soundVolume(), 1.0F, new PointF(0.0F, 0.0F), false, 0.0F, 0.0F);
      }

      if (soundName.equals("click_cancel")) {
         this.sharedSoundManager
            .playSoundWithKey("click_05", this.sharedSoundManager.soundVolume(), 1.0F, new PointF(0.0F, 0.0F), false, 0.0F, 0.0F);
      }

      if (soundName.equals("click_equipPart")) {
         this.sharedSoundManager
            .playSoundWithKey("click_05", this.sharedSoundManager.soundVolume(), 1.0F, new PointF(0.0F, 0.0F), false, 0.0F, 0.0F);
      }
   }
}

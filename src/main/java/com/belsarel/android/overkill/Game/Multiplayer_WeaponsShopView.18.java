package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate
{
    /**
     * Indexed by selectedWeapon. Each weapon's upgrades() holds one Vector of Upgrade per part,
     * indexed first by selectedPart, then by selectedUpgrade.
     */
    Vector<Weapon> _weapons = new Vector<Weapon>();

    NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();

    Context _context;

    SingletonSoundManager sharedSoundManager;

    int selectedWeapon;
    int selectedPart;
    int selectedPart_next;
    int selectedUpgrade;
    int _prevState;
    int _state;
    int _shopState;

    boolean goToMainmenu;
    int outto;

    boolean _iPad;

    /**
     * Set by setSubmenu_gunUpgrade_table: 0 for a bought upgrade (equip or dequip), 1 when it can
     * be bought now, 2 when it cannot be afforded.
     */
    int _subGunUpgradesState = 0;
    int _prevSubGunUpgradesState;

    int money;
    int medals;

    Hashtable<String,Vector<Effect>> dWeaponEffects;

    boolean _touchBlocked = false;

    public boolean stillPlaying()
    {
        // Always reports false.
        return false;
    }
    public void showRateIt()
    {
        UIAlertView view = UIAlertView.initWithTitle(_context,"", "Rate Overkill, so we can continue with updates.", this, "Never", "Rate it!", "Later");

        // Tag 1001 lets delegate callbacks tell this rate prompt apart from other alerts. The
        // buttons are "Never", "Rate it!" and "Later", in that order.
        view.tag = 1001;
        view.show();
    }

    //CONNECTION VARIABLES
    float connectionTimeout_time;
    boolean connectionTimeout_isActive;

    public void startCheckingConnectionTimeout()
    {
        // Each call restarts the timeout count from 0.
        connectionTimeout_isActive = true;
        connectionTimeout_time = 0;
    }


    public void setSubmenu_gunUpgrade_table()
    {
        // Precondition: selectedWeapon, selectedPart and selectedUpgrade must index existing
        // entries, or Vector.elementAt throws ArrayIndexOutOfBoundsException. A bought upgrade
        // always ends in state 0, whether it is equipped or not.
        if(((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).bought())
        {
            // Compares against equipedUpgrades_forGame(), not the equipedUpgrades() array that
            // setWeaponViewForType reads.
            if(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == selectedUpgrade)
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 0;
                //BUTTON - DEQUIP
            }

            else
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 0;
                //BUTTON - EQUIP
            }
        }
        else
        {
            // Only upgrades priced in medals (medals() > 0) can reach state 1 here, and only when
            // the stored medals count covers the cost.
            if(((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() > 0 && ((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() <= medals)
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 1;
                //BUTTON - BUY FOR AGENT BADGES
            }
            else
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 2;
            }

            // For money-priced upgrades (medals() == 0), the block above always sets 2, so this
            // check decides the final state: 1 when money covers price(), otherwise 2.
            // Medal-priced upgrades match neither branch here and keep the state from the medals
            // check.
            if(money >= ((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).price() && ((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() == 0)
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 1;
                //BUTTON - BUY FOR MONEY
            }
            else if(((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() == 0)
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 2;
            }
        }
    }



    public void setWeaponEffects()
    {
        // The table is rebuilt on every call, replacing all entries. Keys are matched as exact
        // strings, including spellings such as "barell_changePart". The current sharedSoundManager
        // is handed to every sound effect here, so it should be assigned before this runs.
        dWeaponEffects = new Hashtable<String,Vector<Effect>>();

        //WEAPON - INTRO
        Vector<Effect> gunUpgradesWeaponIntro = new Vector<Effect>();
        Effect effect = new Effect(320, 0, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, -1200), new PointF(0, 0));
        gunUpgradesWeaponIntro.add(effect);
        dWeaponEffects.put("gunUpgrades_weapon_intro", gunUpgradesWeaponIntro);

        //WEAPON - OUTRO
        Vector<Effect> gunUpgradesWeaponOutro = new Vector<Effect>();
        effect = new Effect(320, 0, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(0, -1200));
        gunUpgradesWeaponOutro.add(effect);
        dWeaponEffects.put("gunUpgrades_weapon_outro", gunUpgradesWeaponOutro);



        //WEAPON_ - INTRO - FROM GUNSHOP
        Vector<Effect> gunUpgradesWeaponIntro_fromGunShop = new Vector<Effect>();
        // The iPad variant scales from 0 to 0 and skips endOfEffect(). The other variant scales
        // from 1 to 1 and calls endOfEffect().
        if(_iPad) {
            effect = new Effect(320, 0, true, 0, false);
            effect.setFromAlpha(1, 1);
            effect.setFromScale(0, 0);
            effect.setFromPosition(new PointF(0, -150), new PointF(0, 0));
            gunUpgradesWeaponIntro_fromGunShop.add(effect);
            dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", gunUpgradesWeaponIntro_fromGunShop);
        }
        else
        {
            effect = new Effect(320, 0, true, 0, false);
            effect.setFromAlpha(1, 1);
            effect.setFromScale(1, 1);
            effect.setFromPosition(new PointF(0, -150), new PointF(0, 0));
            effect.endOfEffect();
            gunUpgradesWeaponIntro_fromGunShop.add(effect);
            dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", gunUpgradesWeaponIntro_fromGunShop);
        }

        //WEAPON - OUTRO - TO GUNSHOP
        Vector<Effect> gunUpgradesWeaponOutro_toGunShop = new Vector<Effect>();
        if(_iPad) {
            effect = new Effect(320, 0, true, 0, false);
            effect.setFromAlpha(1, 1);
            effect.setFromScale(0, 0);
            effect.setFromPosition(new PointF(0, 0), new PointF(0, -150));
            gunUpgradesWeaponOutro_toGunShop.add(effect);
            dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", gunUpgradesWeaponOutro_toGunShop);
        }
        else
        {
            effect = new Effect(320, 0, true, 0, false);
            effect.setFromAlpha(1, 1);
            effect.setFromScale(1, 1);
            effect.setFromPosition(new PointF(0, 0), new PointF(0, -150));
            effect.endOfEffect();
            gunUpgradesWeaponOutro_toGunShop.add(effect);
            dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", gunUpgradesWeaponOutro_toGunShop);
        }

        //GUNSHOP WEAPON - INTRO
        Vector<Effect> gunShopWeaponIntro = new Vector<Effect>();
        effect = new Effect(320, 0, true, 0, false);
        effect.setFromAlpha(1, 1);
        // The gun-shop weapon rests at y = -150, while the upgrades view holds it at y = 0. The
        // fromGunShop and toGunShop entries move between these two points, so a change to -150
        // must be made in every entry that uses it.
        effect.setFromPosition(new PointF(0, -1200), new PointF(0, -150));
        effect.endOfEffect();
        gunShopWeaponIntro.add(effect);
        dWeaponEffects.put("gunShop_weapon_intro", gunShopWeaponIntro);

        //GUNSHOP WEAPON - OUTRO
        Vector<Effect> gunShopWeaponOutro = new Vector<Effect>();
        effect = new Effect(320, 0, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, -150), new PointF(0, -1200));
        effect.endOfEffect();
        gunShopWeaponOutro.add(effect);
        dWeaponEffects.put("gunShop_weapon_outro", gunShopWeaponOutro);

        //GUNSHOP WEAPON - CHANGE WEAPON
        Vector<Effect> gunShopWeaponChangeWeapon = new Vector<Effect>();
        effect = new Effect(200, 0, false, 0, false);
        effect.setFromPosition(new PointF(0, -150), new PointF(0, -150));
        effect.setFromAlpha(1, 0);
        effect.endOfEffect();
        gunShopWeaponChangeWeapon.add(effect);
        effect = new Effect(200, 200, true, 0, false);
        effect.setFromPosition(new PointF(0, -150), new PointF(0, -150));
        effect.setFromAlpha(0, 1);
        // Only the second effect, which fades alpha from 0 to 1, carries the weapon-change flag.
        // The first effect fades from 1 to 0 at the same position.
        effect.setChangeWeapon(true);
        gunShopWeaponChangeWeapon.add(effect);
        dWeaponEffects.put("gunShop_weapon_changeWeapon", gunShopWeaponChangeWeapon);

        //STOCK - CHANGE PART
        Vector<Effect> gunUpgradesStockChangePart = new Vector<Effect>();
        // Each part change lists two sound-only effects, then a move away and a move back. Only
        // the last effect carries setChangePart(true).
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("stock_out",sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesStockChangePart.add(effect);
        effect = new Effect(0, 800, false, 0, false);
        effect.playSound("stock_in",sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesStockChangePart.add(effect);
        effect = new Effect(200, 0, false, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(0, 500));
        effect.endOfEffect();
        gunUpgradesStockChangePart.add(effect);
        effect = new Effect(200, 200, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 500), new PointF(0, 0));
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesStockChangePart.add(effect);
        dWeaponEffects.put("stock_changePart", gunUpgradesStockChangePart);

        //CART - CHANGE PART
        Vector<Effect> gunUpgradesCartChangePart = new Vector<Effect>();
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("cart_out", sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesCartChangePart.add(effect);
        effect = new Effect(0, 600, false, 0, false);
        effect.playSound("cart_in",sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesCartChangePart.add(effect);
        effect = new Effect(300, 0, false, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(-160, 0));
        effect.endOfEffect();
        gunUpgradesCartChangePart.add(effect);
        effect = new Effect(300, 300, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(-160, 0), new PointF(0, 0));
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesCartChangePart.add(effect);
        dWeaponEffects.put("cart_changePart", gunUpgradesCartChangePart);

        //SCOPE - CHANGE PART
        Vector<Effect> gunUpgradesScopeChangePart = new Vector<Effect>();
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("scope_out", sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesScopeChangePart.add(effect);
        effect = new Effect(0, 400, false, 0, false);
        effect.playSound("scope_in", sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesScopeChangePart.add(effect);
        effect = new Effect(200, 0, false, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(200, 0));
        effect.endOfEffect();
        gunUpgradesScopeChangePart.add(effect);
        effect = new Effect(200, 200, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(200, 0), new PointF(0, 0));
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesScopeChangePart.add(effect);
        dWeaponEffects.put("scope_changePart", gunUpgradesScopeChangePart);

        //BARELL - CHANGE PART
        Vector<Effect> gunUpgradesBarellChangePart = new Vector<Effect>();
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("barell", sharedSoundManager);
        effect.endOfEffect();;
        gunUpgradesBarellChangePart.add(effect);
        effect = new Effect(200, 0, false, 0, false);
        effect.setFromAlpha(1, 0);
        effect.endOfEffect();
        gunUpgradesBarellChangePart.add(effect);
        effect = new Effect(200, 200, true, 0, false);
        effect.setFromAlpha(0, 1);
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesBarellChangePart.add(effect);
        dWeaponEffects.put("barell_changePart", gunUpgradesBarellChangePart);

        //MOUTH - CHANGE PART
        Vector<Effect> gunUpgradesMouthChangePart = new Vector<Effect>();
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("mouth_out", sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesMouthChangePart.add(effect);
        effect = new Effect(0, 800, false, 0, false);
        effect.playSound("mouth_in",sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesMouthChangePart.add(effect);
        effect = new Effect(400, 0, false, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(0, -720));
        effect.endOfEffect();
        gunUpgradesMouthChangePart.add(effect);
        effect = new Effect(400, 400, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, -720), new PointF(0, 0));
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesMouthChangePart.add(effect);
        dWeaponEffects.put("mouth_changePart", gunUpgradesMouthChangePart);

        Vector<Effect> gunUpgradesPartChangePart = new Vector<Effect>();
    }

    public void setWeaponViewForType(int type)
    {
        //SET STARTING PART TO THE ONE THAT HAS MORE THAN 1 PART
        for(int i = 0; i < 5; i++)
        {
            if(((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i)).size() > 1)
            {
                selectedPart = i;
                selectedPart_next = i;
                break;
            }
        }

        //SET STARTING UPGRADE TO THE ONE THAT IS USED
        selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
    }

    @Override
    public void supportItemBought()
    {
        // Only medals are reloaded, from the "okMedals" key; money keeps its current value.
        medals = defaults.integerForKey("okMedals");
    }

    public void toMenu()
    {
        _prevState = _state;
        _state = 0;
        _shopState = 3;
        // save() is called after _state and _shopState are reset and before goToMainmenu is set.
        save();
        goToMainmenu = true;
        outto = 1;
        // Touch is left unblocked on the way out, whatever its earlier state.
        _touchBlocked = false;
    }

    public void showLeaderBoard()
    {
    }

}

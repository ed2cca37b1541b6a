/*
 * Holds the state of the weapon shop and writes it out as key-value entries through
 * NSUserDefaults. parseXml streams a weapon XML file from AssetLoader into a SAX reader whose
 * events go to a WeaponsXMLHandler. save() reads the weapons, money, time, selection and camp
 * state held in the fields and writes each one under its own string key, then calls synchronize.
 * setEffectContainers appends fixed asset names to the two shop name lists. The fields are shared
 * state: _weapons, defaults, the five levelInfo entries and both lists must already be set before
 * save() or setEffectContainers() runs.
 */
package com.belsarel.android.overkill.Game;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {
    /**
     * Added onto the stored "totalTime" on each save rather than replacing it, so saving twice
     * without clearing it counts the same time twice.
     */
    float _totalTime;

    /**
     * save() indexes this by weapon number and reads entries 0 to 17 unconditionally. Each
     * weapon's upgrades() is indexed by part 0 to 4, in the same order as
     * equipedUpgrades_forGame().
     */
    Vector<Weapon> _weapons;

    NSUserDefaults defaults;

    int lastChangedWeapon;

    /**
     * Must be a valid index into _weapons, because save() reads that weapon's name.
     */
    int lastBoughtSelectedWeapon;
    /**
     * Slots 0 to 4 are saved under the camp1 to camp5 and level1 to level5 keys. The array's
     * elements start as null.
     */
    LevelInfo[] levelInfo = new LevelInfo[5];

    /**
     * Saved as "def_selectedWeapon" only when that weapon is bought; otherwise the stored value
     * stays as it was.
     */
    int selectedWeapon;
    int selectedCamp;
    int money;
    /**
     * This is the baseline for the spend total. save() adds the difference between this value and
     * money to moneySpent.
     */
    int moneyBeforeShopping;
    int moneySpent;


    /**
     * These lists hold the names of assets shown on the gun shop and upgrade screens, filled by
     * setEffectContainers.
     */
    Vector<String> shopContainer_gunShop;
    Vector<String> shopContainer_gunUpgrades;

    /**
     * Any parser, SAX or I/O error is printed and swallowed, so the caller gets no sign that
     * parsing failed.
     */
    private void parseXml(String fileName) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp;
        XMLReader xr;
        InputStream inputStream = null;

        try {
            sp = spf.newSAXParser();
            xr = sp.getXMLReader();

            xr.setContentHandler(new WeaponsXMLHandler());

            inputStream = AssetLoader.getInstance().loadStreamFromFile(fileName);
            xr.parse(new InputSource(inputStream));

            // The handler is detached only after a successful parse; on an exception this line is
            // skipped.
            xr.setContentHandler(null);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // This runs whether or not parsing succeeded, so the stream is closed on both paths.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The order is: achievements, per-weapon upgrade counts, medals, version flags, selection,
     * money and time, then full per-weapon records, then camp state. synchronize comes last, after
     * every setter.
     */
    private void save() {
        sendAllAchievements();

        // The bound is fixed at 18, so _weapons must hold at least 18 entries or elementAt throws.
        // The "weaponN" keys here are separate from the "weaponN_..." keys written below.
        for (int i = 0; i < 18; ++i) {
            String weaponBoughtKey = "weapon" + i;
            if (_weapons.elementAt(i).bought()) {
                defaults.setInteger(_weapons.elementAt(i).buyedUpgradeCount(),weaponBoughtKey);
            } else {
                defaults.setInteger(0,weaponBoughtKey);
            }

        }

        saveMedals();

        defaults.setBool(true, "saved");
        defaults.setBool(true, "savedVersion_1_3");
        // These version markers are rewritten with the same values on every save.
        defaults.setInteger(15, "appVersion");

        defaults.setInteger(lastChangedWeapon, "lastChangedWeapon");
        defaults.setString("" + _weapons.elementAt(lastBoughtSelectedWeapon).weaponName(), "lastBoughtSelectedWeaponName");
        defaults.setInteger(lastBoughtSelectedWeapon, "lastBoughtSelectedWeapon");

        if (_weapons.elementAt(selectedWeapon).bought()) {
            defaults.setInteger(selectedWeapon, "def_selectedWeapon");
        }
        defaults.setInteger(money, "money");

        // Example: with moneyBeforeShopping 500, money 320 and moneySpent 100, the new total is
        // 100 + 180 = 280.
        moneySpent = moneySpent + (moneyBeforeShopping - money);
        defaults.setInteger(moneySpent, "moneySpent");

        float totalTime = defaults.floatForKey("totalTime");
        totalTime = totalTime + _totalTime;
        defaults.setFloat(totalTime, "totalTime");

        defaults.setInteger(selectedCamp, "selectedCamp");

        // This count tells a reader how many "weaponN_" records follow. Unlike the loop above,
        // this loop follows the real size.
        defaults.setInteger(_weapons.size(), "weapons_count");
        for (int i = 0; i < _weapons.size(); ++i) {
            String weapon_name = "weapon" + i + "_name";
            defaults.setString(_weapons.elementAt(i).weaponName(), weapon_name);

            String weapon_bought = "weapon" + i + "_bought";
            defaults.setBool(_weapons.elementAt(i).bought(), weapon_bought);

            String weapon_equipedStock = "weapon" + i + "_equiped_stock";
            // The equipped indices 0 to 4 are stored under the stock, cart, scope, barrel and
            // mouth keys, matching upgrade parts 0 to 4.
            defaults.setInteger(_weapons.elementAt(i).equipedUpgrades_forGame()[0], weapon_equipedStock);

            String weapon_equipedCart = "weapon" + i + "_equiped_cart";
            defaults.setInteger(_weapons.elementAt(i).equipedUpgrades_forGame()[1], weapon_equipedCart);

            String weapon_equipedScope = "weapon" + i + "_equiped_scope";
            defaults.setInteger(_weapons.elementAt(i).equipedUpgrades_forGame()[2], weapon_equipedScope);

            String weapon_equipedBarrel = "weapon" + i + "_equiped_barell";
            defaults.setInteger(_weapons.elementAt(i).equipedUpgrades_forGame()[3], weapon_equipedBarrel);

            String weapon_equipedMouth = "weapon" + i + "_equiped_mouth";
            defaults.setInteger(_weapons.elementAt(i).equipedUpgrades_forGame()[4], weapon_equipedMouth);


            String weapon_ammo1Quantity = "weapon" + i + "_ammo1Quantity";
            defaults.setInteger(_weapons.elementAt(i).ammo1_boughtQuantity(), weapon_ammo1Quantity);

            String weapon_ammo2Quantity = "weapon" + i + "_ammo2Quantity";
            defaults.setInteger(_weapons.elementAt(i).ammo2_boughtQuantity(), weapon_ammo2Quantity);


            String weapon_ammo1Capacity = "weapon" + i + "_ammo1Capacity";

            // A few weapons have a fixed magazine size; the rest take it from the equipped cartridge upgrade.
            if (i == 0) {
                defaults.setInteger(14, weapon_ammo1Capacity);
            } else if (i == 8) {
                defaults.setInteger(6, weapon_ammo1Capacity);
            } else if (i == 11) {
                defaults.setInteger(1, weapon_ammo1Capacity);
            } else if (i == 17) {
                defaults.setInteger(300, weapon_ammo1Capacity);
            } else {
                // Example: if weapon 3 has cart upgrade 2 equipped, its capacity is the
                // ammoQuantity of upgrades().elementAt(1).elementAt(2).
                defaults.setInteger(_weapons.elementAt(i).upgrades().elementAt(1).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[1]).ammoQuantity(), weapon_ammo1Capacity);
            }

            String weapon_ammo2Capacity = "weapon" + i + "_ammo2Capacity";

            // Only weapon 8 takes its second capacity from an upgrade: the equipped barrel, part
            // 3. Weapon 11 and all others get 1.
            if (i == 8) {
                defaults.setInteger(_weapons.elementAt(i).upgrades().elementAt(3).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[3]).ammoQuantity(), weapon_ammo2Capacity);
            } else if (i == 11) {
                defaults.setInteger(1, weapon_ammo2Capacity);
            } else {
                defaults.setInteger(1, weapon_ammo2Capacity);
            }


            String weapon_ammo1BuyQuantity = "weapon" + i + "_ammo1BuyQuantity";

                defaults.setInteger(_weapons.elementAt(i).ammo1_buyQuantity(), weapon_ammo1BuyQuantity);

            String weapon_ammo2BuyQuantity = "weapon" + i + "_ammo2BuyQuantity";

                defaults.setInteger(_weapons.elementAt(i).ammo2_buyQuantity(), weapon_ammo2BuyQuantity);

            String weapon_ammo1Price = "weapon" + i + "_ammo1Price";
            defaults.setInteger(_weapons.elementAt(i).ammo1_price(), weapon_ammo1Price);

            String weapon_ammo2Price = "weapon" + i + "_ammo2Price";
            defaults.setInteger(_weapons.elementAt(i).ammo2_price(), weapon_ammo2Price);


            String weapon_hasGrenadeLauncher = "weapon" + i + "_hasGrenadeLauncher";
            boolean mouthUpgradeIsGrenadeLauncher = false;

            // For weapon 17 the mouth part is never read, so its flag is always saved as false.
            if (i != 17) {
                mouthUpgradeIsGrenadeLauncher = _weapons.elementAt(i).upgrades().elementAt(4).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[4]).isGrenadeLauncher();
            }

            defaults.setBool(mouthUpgradeIsGrenadeLauncher, weapon_hasGrenadeLauncher);


            // Stats are the weapon's base value plus the bonuses of the equipped upgrade in each part.
            int accuracyBaseBonus = 0;

            for (int j = 0; j < 5; ++j) {
                if (_weapons.elementAt(i).upgrades().elementAt(j).size() > 0) {
                    accuracyBaseBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).accuracy();
                    accuracyBaseBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures();
                }
            }

            // The (int) cast drops any fraction before the value is stored as a float.
            float accuracy = (int)(_weapons.elementAt(i).accuracy() + accuracyBaseBonus);


            String weapon_accuracy = "weapon" + i + "_accuracy";
            defaults.setFloat(accuracy, weapon_accuracy);


            float damageBaseBonus = 0;

            for (int j = 0; j < 5; ++j) {
                if (_weapons.elementAt(i).upgrades().elementAt(j).size() > 0) {
                    // A grenade launcher upgrade adds no damage of its own, but its allFeatures
                    // still counts. Damage is not truncated, unlike accuracy and fire rate.
                    if (!_weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).isGrenadeLauncher())
                        damageBaseBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).damage();
                    damageBaseBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures();
                }
            }

            float damage = damageBaseBonus + _weapons.elementAt(i).damage();

            String weapon_damage = "weapon" + i + "_damage";
            defaults.setFloat(damage, weapon_damage);


            int fireRateBonus = 0;

            for (int j = 0; j < 5; ++j) {
                if (_weapons.elementAt(i).upgrades().elementAt(j).size() > 0) {
                    fireRateBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).fireRate();
                    fireRateBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures();
                }
            }

            float fireRate = (int)(_weapons.elementAt(i).fireRate() + fireRateBonus);

            String weapon_fireRate = "weapon" + i + "_fireRate";
            defaults.setFloat(fireRate, weapon_fireRate);



            int cadenceBonus = 0;

            for (int j = 0; j < 5; ++j) {
                if (_weapons.elementAt(i).upgrades().elementAt(j).size() > 0) {
                    cadenceBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).cadence();
                    cadenceBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures();
                }
            }

            // Cadence stays an integer throughout and is stored with setInteger.
            int cadence = cadenceBonus + _weapons.elementAt(i).cadence();


            String weapon_cadence = "weapon" + i + "_cadence";
            defaults.setInteger(cadence, weapon_cadence);


            int reloadSpeedBonus = 0;

            for (int j = 0; j < 5; ++j) {
                if (_weapons.elementAt(i).upgrades().elementAt(j).size() > 0) {
                    reloadSpeedBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).reloadSpeed();
                    reloadSpeedBonus += _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures();
                }
            }

            // The sum is truncated to int, then stored with setFloat.
            int reloadSpeed = (int)(_weapons.elementAt(i).reloadSpeed() + reloadSpeedBonus);


            String weapon_reloadSpeed = "weapon" + i + "_reloadSpeed";
            defaults.setFloat(reloadSpeed, weapon_reloadSpeed);


            // Every upgrade of every part gets a bought flag, not just the equipped one. Example
            // key: "weapon3_part1_upgrade2_bought".
            for (int j = 0; j < 5; ++j) {
                for (int k = 0; k < _weapons.elementAt(i).upgrades().elementAt(j).size(); ++k) {
                    String weapon_part_upgrade_bought = "weapon" + i + "_part" + j + "_upgrade" + k + "_bought";
                    defaults.setBool(_weapons.elementAt(i).upgrades().elementAt(j).elementAt(k).bought(), weapon_part_upgrade_bought);
                }
            }
        }
        defaults.setInteger(levelInfo[0].waveSelected, "waveSelected_camp1");
        defaults.setInteger(levelInfo[1].waveSelected, "waveSelected_camp2");
        defaults.setInteger(levelInfo[2].waveSelected, "waveSelected_camp3");
        defaults.setInteger(levelInfo[3].waveSelected, "waveSelected_camp4");
        defaults.setInteger(levelInfo[4].waveSelected, "waveSelected_camp5");

        // The saved flag is the inverse of locked, so a locked camp is stored as false.
        defaults.setBool(!levelInfo[0].locked, "level1_unlocked");
        defaults.setBool(!levelInfo[1].locked, "level2_unlocked");
        defaults.setBool(!levelInfo[2].locked, "level3_unlocked");
        defaults.setBool(!levelInfo[3].locked, "level4_unlocked");
        defaults.setBool(!levelInfo[4].locked, "level5_unlocked");

        // The stored counter is lowered by one on each save, starting from its current value.
        defaults.setInteger(defaults.integerForKey("gameRatedIteration") - 1, "gameRatedIteration");

        defaults.synchronize();
    }

    /**
     * Names are appended, so calling this twice duplicates every entry. Both lists share several
     * names, in different orders.
     */
    private void setEffectContainers() {
        shopContainer_gunShop.add("menu_shop_background");
        shopContainer_gunShop.add("menu_shop_weaponLight");
        shopContainer_gunShop.add("menu_shop_shadowWeaponName");
        shopContainer_gunShop.add("shop_gunShop_buyMenu");
        shopContainer_gunShop.add("shop_gunShop_weaponsTable");
        shopContainer_gunShop.add("shop_gunShop_weaponsTable_arrows");
        shopContainer_gunShop.add("shop_tabs");
        shopContainer_gunShop.add("menu_shop");
        shopContainer_gunShop.add("menu_shop_backgroundMask");

        shopContainer_gunUpgrades.add("menu_shop_background");
        shopContainer_gunUpgrades.add("menu_shop_weaponLight");
        shopContainer_gunUpgrades.add("shop_gunUpgrades_upgradeMenu");
        shopContainer_gunUpgrades.add("menu_shop_shadowWeaponName");
        shopContainer_gunUpgrades.add("shop_tabs");
        shopContainer_gunUpgrades.add("menu_shop");
        shopContainer_gunUpgrades.add("menu_shop_backgroundMask");
    }
}

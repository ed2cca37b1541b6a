package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Multiplayer_WeaponsShopView implements
		MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate {
	NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();

	Rank rank[] = new Rank[30];
	Rank higherRank = new Rank();
	int higherRankIndex;
	int totalScore;
	int rankCounter;

	public PointF ratio = new PointF(0, 0);
	public float screenShift;

	public Hashtable<String, Object> dShopTextures;

	/* glowne tekstury */
	public Vector<Vector<Texture2D>> tWeapon1;
	public Vector<Vector<Texture2D>> tWeapon2;
	public Vector<Vector<Texture2D>> tWeapon19;
	public Vector<Vector<Texture2D>> tWeapon20;
	public Vector<Vector<Texture2D>> tWeapon21;
	public Vector<Vector<Texture2D>> tWeapon6;
	public Vector<Vector<Texture2D>> tWeapon7;
	public Vector<Vector<Texture2D>> tWeapon8;
	public Vector<Vector<Texture2D>> tWeapon9;
	public Vector<Vector<Texture2D>> tWeapon10;
	public Vector<Vector<Texture2D>> tWeapon11;
	public Vector<Vector<Texture2D>> tWeapon12;
	public Vector<Vector<Texture2D>> tWeapon13;
	public Vector<Vector<Texture2D>> tWeapon14;
	public Vector<Vector<Texture2D>> tWeapon15;
	public Vector<Vector<Texture2D>> tWeapon16;
	public Vector<Vector<Texture2D>> tWeapon17;
	public Vector<Vector<Texture2D>> tWeapon18;

	Vector<Weapon> _weapons = new Vector<Weapon>();

	Integer weaponID;
	int weaponPart;

	private class WeaponsXMLHandler extends DefaultHandler {
		@Override
		public void endElement(String namespaceURI, String localName,
				String name) throws SAXException {
			if (localName.equals("weapons")) {
				for (int i = 0; i < _weapons.size(); i++) {
					// A missing "saved" flag means no stored progress, so every weapon's actual
					// upgrade is set from the just-parsed data.
					if (!defaults.boolForKey("saved")) {
						_weapons.elementAt(i).setActualUpgrade();
					}
					// For data stored by an appVersion below 15, indices 12 to 17 (weapon ids 13
					// to 18) get setActualUpgrade too. When "saved" is also false, those weapons
					// have it called twice.
					if (defaults.integerForKey("appVersion") < 15) {
						if (i == 12 || i == 13 || i == 14 || i == 15 || i == 16
								|| i == 17) {
							_weapons.elementAt(i).setActualUpgrade();
						}
					}
				}
			}
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String name, Attributes atts) {

			// the qualified name takes precedence over the local name
			if (name != null && !name.equals("")) {
				localName = name;
			}
			// ranks
			String type = atts.getValue("type");
			// The type attribute is checked on every element, not just one tag name, so any
			// element marked type="rank" adds a rank.
			if (type != null && type.equals("rank")) {
				String title = atts.getValue("title");
				String pictureName = atts.getValue("pictureName");
				// The value attribute is read but its result is discarded.
				atts.getValue("value");
				int exp = 0;

				// A rank without exp counts as 0, which never passes the exp > totalScore test
				// unless totalScore is negative.
				if (atts.getValue("exp") != null) {
					exp = Integer.parseInt(atts.getValue("exp"));
				}
				Rank rank = new Rank();
				rank.exp = exp;
				rank.name = title;
				rank.picName = pictureName;
				// The array holds 30 entries. A 31st rank element throws
				// ArrayIndexOutOfBoundsException.
				Multiplayer_WeaponsShopView.this.rank[rankCounter++] = rank;
				// This keeps the lowest exp that is still above totalScore, provided
				// higherRank.exp starts at least that high. Example: with totalScore 500 and ranks
				// 300, 800, 1200 in that order, 800 is taken and 1200 is then rejected because it
				// is above 800.
				if (exp <= higherRank.exp && exp > totalScore) {
					higherRank.exp = exp;
					higherRankIndex = rankCounter - 1;
				}
			}

			if (localName.equals("weapon")) {

				weaponID = Integer.parseInt(atts.getValue("id"));
				String weaponName = atts.getValue("name");

				Integer accuracy = Integer.parseInt(atts.getValue("accuracy"));
				Integer damage = Integer.parseInt(atts.getValue("damage"));
				Integer fireRate = Integer
						.parseInt(atts.getValue("fireRate"));
				Integer cadence = Integer.parseInt(atts.getValue("cadence"));
				Integer reloadSpeed = Integer.parseInt(atts
						.getValue("reloadSpeed"));
				Integer price = Integer.parseInt(atts.getValue("price"));

				// parseBoolean returns false for a missing attribute. A missing numeric attribute
				// makes parseInt throw, and that aborts the parse.
				boolean bought = Boolean.parseBoolean(atts.getValue("bought"));

				hashIncrement(weaponID);
				hashIncrement(accuracy);
				hashIncrement(damage);
				hashIncrement(fireRate);
				hashIncrement(cadence);
				hashIncrement(reloadSpeed);
				hashIncrement(price);
				hashIncrement(bought ? 1 : 0);

				// modele
				Vector<Vector<Texture2D>> v = new Vector<Vector<Texture2D>>();
				switch (weaponID) {
				case 1:
					v = tWeapon1;
					break;
				case 2:
					v = tWeapon2;
					break;
				// Ids 3, 4 and 5 use tWeapon19, tWeapon20 and tWeapon21. An id outside 1 to 18
				// keeps the fresh empty vector.
				case 3:
					v = tWeapon19;
					break;
				case 4:
					v = tWeapon20;
					break;
				case 5:
					v = tWeapon21;
					break;
				case 6:
					v = tWeapon6;
					break;
				case 7:
					v = tWeapon7;
					break;
				case 8:
					v = tWeapon8;
					break;
				case 9:
					v = tWeapon9;
					break;
				case 10:
					v = tWeapon10;
					break;
				case 11:
					v = tWeapon11;
					break;
				case 12:
					v = tWeapon12;
					break;
				case 13:
					v = tWeapon13;
					break;
				case 14:
					v = tWeapon14;
					break;
				case 15:
					v = tWeapon15;
					break;
				case 16:
					v = tWeapon16;
					break;
				case 17:
					v = tWeapon17;
					break;
				case 18:
					v = tWeapon18;
					break;
				}
				_weapons.add(new Weapon(weaponID, weaponName, accuracy,
						damage, fireRate, cadence, reloadSpeed, price, bought,
						v, ratio, screenShift, dShopTextures, this));// add new
			}

			if (localName.equals("weaponPosition")) {
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				// Child elements address the current weapon at index weaponID - 1. This only works
				// if weapon elements arrive in id order 1, 2, 3... with no gaps. A child before
				// any weapon element unboxes a null weaponID and throws.
				_weapons.elementAt(weaponID - 1).setWeaponPosition(
						new PointF(x, y)); // wspolrzedne bronie w menu
				_weapons.elementAt(weaponID - 1).setMarksPositionOnParts();
			}

			if (localName.equals("zoom")) {
				Float min = Float.parseFloat(atts.getValue("zoomMin"));
				Float max = Float.parseFloat(atts.getValue("zoomMax"));
				Float gunShop = Float.parseFloat(atts.getValue("zoomForGunShop"));
				Float x = Float.parseFloat(atts.getValue("centerOfZoomX"));
				Float y = Float.parseFloat(atts.getValue("centerOfZoomY"));
				
				_weapons.elementAt(weaponID - 1).setZoomMin(min);
				_weapons.elementAt(weaponID - 1).setZoomMax(max);
				_weapons.elementAt(weaponID - 1).setZoomForGunShop(gunShop);
				_weapons.elementAt(weaponID - 1).setCenterOfZoom(new PointF(x, y));
			}
			
			if (localName.equals("transForGunShop")) {
				Float x = Float.parseFloat(atts.getValue("x"));
				Float y = Float.parseFloat(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1)
						.setTransForGunShop(new PointF(x, y));
			}

			if (localName.equals("stock")) {
				weaponPart = 0;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1).setStockPosition(
						new PointF(x, y)); // wspolrzedne kolby
			}

			if (localName.equals("cart")) {
				weaponPart = 1;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1)
						.setCartPosition(new PointF(x, y));
			}

			if (localName.equals("scope")) {
				weaponPart = 2;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1).setScopePosition(
						new PointF(x, y)); // wspolrzedne lunety
			}

			if (localName.equals("barell")) {
				weaponPart = 3;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1).setBarellPosition(
						new PointF(x, y)); // wspolrzedne lufy
			}

			if (localName.equals("mouth")) {
				weaponPart = 4;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1).setMouthPosition(
						new PointF(x, y)); // wspolrzedne wylotu
			}

			if (localName.equals("upg")) {
				String upgradeName = atts.getValue("name");
				int all = Integer.parseInt(atts.getValue("all"));
				boolean isGrenadeLauncher = Boolean
						.parseBoolean(atts.getValue("isGrenadeLauncher"));
				int accuracy = Integer.parseInt(atts.getValue("accuracy"));
				int damage = Integer.parseInt(atts.getValue("damage"));
				int fireRate = Integer.parseInt(atts.getValue("fireRate"));
				int cadence = Integer.parseInt(atts.getValue("cadence"));
				int reloadSpeed = Integer.parseInt(atts.getValue("reloadSpeed"));
				int ammoQuantity = Integer.parseInt(atts
						.getValue("ammoQuantity"));
				int price = Integer.parseInt(atts.getValue("price"));
				boolean bought = Boolean.parseBoolean(atts.getValue("bought"));
				float markX = Float.parseFloat(atts.getValue("markX"));
				float markY = Float.parseFloat(atts.getValue("markY"));
				// Menu position, scale, winsToUnlock and medals are optional and default to 0.
				// Every other upg attribute is required: parseInt throws on a missing one, and
				// parseFloat throws on a missing markX or markY.
				String _x = atts.getValue("upgradeMenu_x");
				int x = 0;
				if (_x != null)
					x = Integer.parseInt(atts.getValue("upgradeMenu_x"));
				String _y = atts.getValue("upgradeMenu_y");
				int y = 0;
				if (_y != null)
					y = Integer.parseInt(atts.getValue("upgradeMenu_y"));
				String _scale = atts.getValue("upgradeMenu_scale");
				float scale = 0;
				if (_scale != null)
					scale = Float.parseFloat(atts.getValue("upgradeMenu_scale"));

				String _toUnlock = atts.getValue("winsToUnlock");
				int unlock = 0;
				if (_toUnlock != null)
					unlock = Integer.parseInt(_toUnlock);

				String _toBuy = atts.getValue("medals");
				int medals = 0;
				if (_toBuy != null)
					medals = Integer.parseInt(_toBuy);

				// medals is the one parsed value that is not passed to hashIncrement.
				hashIncrement(accuracy);
				hashIncrement(damage);
				hashIncrement(fireRate);
				hashIncrement(cadence);
				hashIncrement(reloadSpeed);
				hashIncrement(ammoQuantity);
				hashIncrement(price);
				hashIncrement(bought ? 1 : 0);
				hashIncrement(all);
				hashIncrement(isGrenadeLauncher ? 1 : 0);
				hashIncrement(unlock);

				PointF markPosition = new PointF(markX, markY);

				// An upg goes to the part set by the latest stock, cart, scope, barell or mouth
				// element, so it must follow that element. weaponPart is not reset between
				// weapons. An upg that comes before any part element of a new weapon lands in the
				// previous part's list.
				switch (weaponPart) {
				case 0:
					_weapons.elementAt(weaponID - 1).upgStock()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				case 1:
					_weapons.elementAt(weaponID - 1).upgCart()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				case 2:
					_weapons.elementAt(weaponID - 1).upgScope()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				case 3:
					_weapons.elementAt(weaponID - 1).upgBarell()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				case 4:
					_weapons.elementAt(weaponID - 1).upgMouth()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				}
			}

			// ammo1 and ammo2 overwrite the current weapon's ammo settings. A repeated element
			// keeps only the last values.
			if (localName.equals("ammo1")) {
				Integer ammo1_price = Integer.parseInt(atts
						.getValue("ammoPrice"));
				Integer ammo1_buyQuantity = Integer.parseInt(atts
						.getValue("buyQuantity"));
				Integer ammo1_boughtQuantity = Integer.parseInt(atts
						.getValue("boughtQuantity"));
				_weapons.elementAt(weaponID - 1).setAmmo1_price(ammo1_price);
				_weapons.elementAt(weaponID - 1).setAmmo1_buyQuantity(
						ammo1_buyQuantity);
				_weapons.elementAt(weaponID - 1).setAmmo1_boughtQuantity(
						ammo1_boughtQuantity);
			}

			if (localName.equals("ammo2")) {
				Integer ammo2_price = Integer.parseInt(atts
						.getValue("ammoPrice"));
				Integer ammo2_buyQuantity = Integer.parseInt(atts
						.getValue("buyQuantity"));
				Integer ammo2_boughtQuantity = Integer.parseInt(atts
						.getValue("boughtQuantity"));
				_weapons.elementAt(weaponID - 1).setAmmo2_price(ammo2_price);
				_weapons.elementAt(weaponID - 1).setAmmo2_buyQuantity(
						ammo2_buyQuantity);
				_weapons.elementAt(weaponID - 1).setAmmo2_boughtQuantity(
						ammo2_boughtQuantity);
			}
		}
	}
}

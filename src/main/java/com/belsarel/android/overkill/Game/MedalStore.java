/*
 * Builds the in-game store catalogue: a list of store items, each drawn with a picture texture and
 * three text textures looked up by the item's name. initArmyShop picks device-specific assets,
 * loads the picture textures, reads ammo quantities from Weapons.xml through a SAX handler, fills
 * the item list in populate, then renders each item's title, description and om text into textures
 * with EasyGlyph. initWeapons does only the XML read and the list fill. The ammo lists must be
 * filled before populate runs, because populate reads fixed positions from them. Lookups by index
 * or key use the list and texture table these calls build, and dealloc releases the textures and
 * drops both.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.AssetLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MedalStore
{
	/**
	 * Store entries in the order populate adds them; a position here is the index that
	 * getMedalStoreItemAtIndex and getItemTextureAtIndex use. Null until initArmyShop or
	 * initWeapons runs, and null again after dealloc.
	 */
	Vector<MedalStoreItem> medalStoreItems;
	
	/**
	 * Textures by key: picture textures under each item name, plus "<name>_title", "<name>_desc"
	 * and "<name>_om" text textures that initArmyShop adds per item. Only initArmyShop creates
	 * this table; initWeapons leaves it as it was.
	 */
	Hashtable<String, Texture2D> medalStoreTextures;
	/**
	 * Renders item text into textures; created in initArmyShop and released in dealloc.
	 */
	EasyGlyph easyGlyph;
	/**
	 * Device flags. _iPad is read from OverkillActivity in initArmyShop; populate applies its
	 * smaller scales and offsets only when both flags are false.
	 */
	boolean _iPad, _iPod4;
	/**
	 * Prefix for device-specific asset names: "ipad_" on iPad, otherwise empty so the plain file
	 * names are loaded.
	 */
	String deviceType;
	
	/**
	 * Values of the boughtQuantity attribute of each ammo1 and ammo2 element, in document order.
	 * populate reads them by position, so index 5 is the sixth such element. parseXml appends to
	 * these lists and never clears them.
	 */
	Vector<Integer> ammo1Quantities, ammo2Quantities;

	
	/**
	 * Only the ammo lists are created here; the item list, texture table and font wait for an init
	 * call.
	 */
	public MedalStore() {
		super();
		ammo1Quantities=new Vector<Integer>();
		ammo2Quantities=new Vector<Integer>();
	}

	/**
	 * SAX callback that collects ammo quantities into the outer lists; every other element is
	 * ignored, and endElement does nothing.
	 */
	private class MedalStoreXMLHandler extends DefaultHandler{
		public void startElement(String uri, String localName, String qName, Attributes atts){
	                // Uses the qualified name when the parser supplies one, so the element match
	                // works whether or not the parser reports local names.
	                if(qName != null && !qName.equals(""))
	                        localName = qName;
	                
	                if(localName.equals("ammo1")){
	                	// A missing or non-numeric boughtQuantity makes parseInt throw
	                	// NumberFormatException, which parseXml does not catch.
	                	int bQuantity=Integer.parseInt(atts.getValue("boughtQuantity"));
	                	ammo1Quantities.add(new Integer(bQuantity));
	                }
	                if(localName.equals("ammo2")){
	                	int bQuantity=Integer.parseInt(atts.getValue("boughtQuantity"));
	                	ammo2Quantities.add(new Integer(bQuantity));
	                }
		}
		
		public void endElement(String uri, String localName, String qName) throws SAXException
        {
        }
	}
	/**
	 * Streams the named asset through MedalStoreXMLHandler. Parser, SAX and I/O errors are printed
	 * and end the parse, leaving any quantities already read in the lists. If fewer than sixteen
	 * entries came through, populate throws when it reads a position past the last one.
	 */
	private void parseXml(String xmlName){
		SAXParserFactory factory=SAXParserFactory.newInstance();
		
		InputStream file=null;
		
		try {

                SAXParser parser =factory.newSAXParser();
                XMLReader reader =parser.getXMLReader();
                reader.setContentHandler(  new MedalStoreXMLHandler()  );
                file=AssetLoader.getInstance().loadStreamFromFileInAssets(xmlName);

                reader.parse(new InputSource(file));

        } catch (ParserConfigurationException e) {
                e.printStackTrace();
        } catch (SAXException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        } finally {
                // The stream is closed in finally, whether the parse finished or threw.
                try {
                        file.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }
	}
	
	/**
	 * The null checks let this run before either init call or twice in a row. Each texture is
	 * released with the GL handle before the table is dropped. Afterwards itemsCount, refreshStore
	 * and the lookup methods throw NullPointerException until an init call builds the list again.
	 */
	public void dealloc(GL10 gl)
	{
		if (medalStoreItems!=null)
		{
			medalStoreItems.removeAllElements();
		}
		medalStoreItems = null;
		if (medalStoreTextures!=null)
		{
			for (String key:medalStoreTextures.keySet())
			{
				medalStoreTextures.get(key).dealloc(gl);
			}

		}
		medalStoreTextures = null;
		if (easyGlyph!=null)
		{
			easyGlyph.dealloc();
		}
		easyGlyph = null;
	}
	
	/**
	 * Finds the item at this list position, then looks up its picture by name, so an upgraded
	 * entry shows its base weapon's picture. Throws ArrayIndexOutOfBoundsException outside 0 to
	 * itemsCount()-1.
	 */
	public Texture2D getItemTextureAtIndex(int index)
	{
		MedalStoreItem msi = (MedalStoreItem)medalStoreItems.elementAt(index);
		return getItemTextureForKey(msi.name);
	}
	
	/**
	 * Returns null when no texture has the key; throws NullPointerException if the table was never
	 * created, as when only initWeapons has run.
	 */
	public Texture2D getItemTextureForKey(String key)
	{
		// upgraded variants ("..._upg") share the texture of their base item
		if (key.endsWith("upg"))
		{
			// Drops the last four characters, e.g. "weapon13_upg" becomes "weapon13". Text keys
			// such as "weapon13_upg_title" do not end in upg, so they are looked up unchanged and
			// reach the upgraded entry's own text.
			return (Texture2D)medalStoreTextures.get(key.substring(0, key.length()-4));
		}
		else
		{
			return (Texture2D)medalStoreTextures.get(key);
		}		
	}
	
	public MedalStoreItem getMedalStoreItemAtIndex(int index)
	{
		return (MedalStoreItem)medalStoreItems.elementAt(index);
	}
	
	/**
	 * Linear scan in list order. The first item whose name equals the key wins, so if an entry
	 * were added twice, the earlier copy is returned. Null comes back when nothing matches,
	 * including for a null key.
	 */
	public MedalStoreItem getMedalStoreItemForKey(String key)
	{
		for (int i=0;i<medalStoreItems.size();i++)
		{
			MedalStoreItem storeItem = (MedalStoreItem)medalStoreItems.elementAt(i);
			if (storeItem.name.equals(key))
			{
				return storeItem;			
			}
		}
		return null;
	}	
	
	/**
	 * The only method here that creates the texture table and the font, so text and picture
	 * lookups need it first. The steps run in order: device choice, font, picture textures, XML,
	 * item list, then text textures. The last step walks the list that populate builds, and the
	 * XML read must come before populate. Every Texture2D gets the same redrawEveryFrame flag.
	 */
	public void initArmyShop(GL10 gl,boolean redrawEveryFrame)
	{


		// deviceType has to be set before any texture name is built from it.
		_iPad = OverkillActivity.is_iPad();
		deviceType = "";
		if (_iPad)
			deviceType = "ipad_";
		
		// Each device branch loads its own font image, the _30 sheet on iPad and the _14 sheet
		// otherwise, and passes the character data that goes with that sheet.
		easyGlyph = new EasyGlyph();
		if (_iPad==true) 
		{
		easyGlyph.initFont("PF Stamps pro Solid_30.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "11,9,38,52,7,32;81,9,38,52,7,32;152,9,39,52,7,33;222,9,39,52,7,32;293,9,36,52,7,29;364,9,35,52,7,28;434,9,39,52,7,32;505,9,39,52,7,32;575,9,26,52,7,19;646,9,38,52,7,32;717,9,39,52,7,33;787,9,35,52,7,28;858,9,41,52,7,34;928,9,40,52,7,34;11,72,40,52,7,33;81,72,36,52,7,29;152,72,40,52,7,33;222,72,38,52,7,32;293,72,37,52,7,30;364,72,33,52,7,26;434,72,40,52,7,33;505,72,38,52,7,31;575,72,44,52,7,37;646,72,38,52,7,32;717,72,38,52,7,32;787,72,36,52,7,29;858,72,38,52,7,32;928,72,38,52,7,32;11,135,39,52,7,33;81,135,39,52,7,32;152,135,36,52,7,29;222,135,35,52,7,28;293,135,39,52,7,32;364,135,39,52,7,32;434,135,26,52,7,19;505,135,38,52,7,32;575,135,39,52,7,33;646,135,35,52,7,28;717,135,41,52,7,34;787,135,40,52,7,34;858,135,40,52,7,33;928,135,36,52,7,29;11,198,40,52,7,33;81,198,38,52,7,32;152,198,37,52,7,30;222,198,33,52,7,26;293,198,40,52,7,33;364,198,38,52,7,31;434,198,44,52,7,37;505,198,38,52,7,32;575,198,38,52,7,32;646,198,36,52,7,29;717,198,13,52,0,-1;787,198,33,52,7,26;858,198,38,52,7,32;928,198,38,52,7,32;11,261,38,52,7,32;81,261,38,52,7,32;152,261,38,52,7,32;222,261,38,52,7,32;293,261,38,52,7,32;364,261,38,52,7,32;434,261,38,52,7,32;505,261,26,52,7,19;575,261,26,52,7,19;646,261,35,52,7,29;717,261,39,52,7,32;787,261,41,52,7,34;858,261,32,52,7,26;928,261,32,52,7,26;11,324,39,52,7,32;81,324,39,52,7,32;152,324,36,52,7,29;222,324,26,52,7,19;293,324,26,52,7,19;364,324,31,52,7,25;434,324,29,52,7,23;505,324,29,52,7,23;575,324,57,53,7,50;646,324,41,52,7,35;717,324,40,52,7,33;787,324,50,52,7,43;858,324,38,52,7,31;928,324,42,52,7,36;11,387,31,52,7,25;81,387,28,52,7,21;152,387,28,52,7,21;222,387,38,52,7,31;293,387,38,52,7,31" );
		}
		else 
		{
		easyGlyph.initFont("PF Stamps pro Solid_14.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "5,4,18,24,3,14;39,4,18,24,3,15;74,4,18,24,3,15;108,4,18,24,3,15;143,4,17,24,3,13;178,4,16,24,3,13;212,4,18,24,3,15;247,4,18,24,3,15;281,4,12,24,3,9;316,4,18,24,3,14;351,4,18,24,3,15;385,4,16,24,3,13;420,4,19,24,3,16;454,4,19,24,3,15;489,4,18,24,3,15;524,4,16,24,3,13;558,4,18,24,3,15;593,4,18,24,3,14;627,4,17,24,3,14;662,4,15,24,3,12;696,4,18,24,3,15;731,4,17,24,3,14;766,4,20,24,3,17;800,4,18,24,3,14;835,4,18,24,3,15;869,4,17,24,3,13;904,4,18,24,3,14;939,4,18,24,3,15;973,4,18,24,3,15;5,35,18,24,3,15;39,35,17,24,3,13;74,35,16,24,3,13;108,35,18,24,3,15;143,35,18,24,3,15;178,35,12,24,3,9;212,35,18,24,3,14;247,35,18,24,3,15;281,35,16,24,3,13;316,35,19,24,3,16;351,35,19,24,3,15;385,35,18,24,3,15;420,35,16,24,3,13;454,35,18,24,3,15;489,35,18,24,3,14;524,35,17,24,3,14;558,35,15,24,3,12;593,35,18,24,3,15;627,35,17,24,3,14;662,35,20,24,3,17;696,35,18,24,3,14;731,35,18,24,3,15;766,35,17,24,3,13;800,35,6,24,3,3;835,35,15,24,3,12;869,35,18,24,3,14;904,35,18,24,3,14;939,35,18,24,3,14;973,35,18,24,3,14;5,66,18,24,3,14;39,66,18,24,3,14;74,66,18,24,3,14;108,66,18,24,3,14;143,66,18,24,3,14;178,66,12,24,3,9;212,66,12,24,3,9;247,66,16,24,3,13;281,66,18,24,3,15;316,66,19,24,3,16;351,66,15,24,3,12;385,66,15,24,3,12;420,66,18,24,3,15;454,66,18,24,3,15;489,66,17,24,3,13;524,66,12,24,3,9;558,66,12,24,3,9;593,66,14,24,3,11;627,66,13,24,3,10;662,66,13,24,3,10;696,66,26,24,3,23;731,66,19,24,3,16;766,66,18,24,3,15;800,66,23,24,3,20;835,66,17,24,3,14;869,66,19,24,3,16;904,66,14,24,3,11;939,66,13,24,3,10;973,66,13,24,3,10;5,97,17,24,3,14;39,97,17,24,3,14");
		}
		
		
		// Fresh containers on each call, so a second call rebuilds the list rather than adding to
		// it. The old table is replaced without releasing its textures; dealloc does that.
		medalStoreItems = new Vector<MedalStoreItem>();
		medalStoreTextures = new Hashtable<String, Texture2D>();
		// Picture keys match the item names used in populate. Weapon asset numbers run one above
		// the weapon number, e.g. weapon5 loads gui_guns_06 and weapon17 loads gui_guns_18.
		medalStoreTextures.put("weapon5", new Texture2D(gl, deviceType+"gui_guns_06.png", redrawEveryFrame));
		medalStoreTextures.put("weapon6", new Texture2D(gl, deviceType+"gui_guns_07.png", redrawEveryFrame));
		medalStoreTextures.put("weapon8", new Texture2D(gl, deviceType+"gui_guns_09.png", redrawEveryFrame));
		medalStoreTextures.put("weapon9", new Texture2D(gl, deviceType+"gui_guns_10.png", redrawEveryFrame));
		medalStoreTextures.put("weapon10", new Texture2D(gl, deviceType+"gui_guns_11.png", redrawEveryFrame));
		medalStoreTextures.put("weapon13", new Texture2D(gl, deviceType+"gui_guns_14.png", redrawEveryFrame));
		medalStoreTextures.put("weapon12", new Texture2D(gl, deviceType+"gui_guns_13.png", redrawEveryFrame));
		medalStoreTextures.put("weapon14", new Texture2D(gl, deviceType+"gui_guns_15.png", redrawEveryFrame));
		medalStoreTextures.put("weapon15", new Texture2D(gl, deviceType+"gui_guns_16.png", redrawEveryFrame));
		medalStoreTextures.put("weapon16", new Texture2D(gl, deviceType+"gui_guns_17.png", redrawEveryFrame));
		medalStoreTextures.put("weapon17", new Texture2D(gl, deviceType+"gui_guns_18.png", redrawEveryFrame));
		medalStoreTextures.put("bullets", new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_02.png", redrawEveryFrame));
		medalStoreTextures.put("grenades", new Texture2D(gl, deviceType+"store_grenades.png", redrawEveryFrame));
		medalStoreTextures.put("allammo", new Texture2D(gl, deviceType+"store_allammo.png", redrawEveryFrame));
		// Part-upgrade pictures have no device prefix, so every device loads the same file.
		medalStoreTextures.put("weapon2_part2_upgrade2", new Texture2D(gl, "3_scope_2.png", redrawEveryFrame));
		medalStoreTextures.put("weapon3_part4_upgrade2", new Texture2D(gl, "4_mouth_2.png", redrawEveryFrame));
		medalStoreTextures.put("weapon4_part2_upgrade3", new Texture2D(gl, "5_scope_3.png", redrawEveryFrame));
		medalStoreTextures.put("weapon5_part4_upgrade3", new Texture2D(gl, "6_mouth_3.png", redrawEveryFrame));
		medalStoreTextures.put("weapon6_part0_upgrade3", new Texture2D(gl, "7_stock_3.png", redrawEveryFrame));
		medalStoreTextures.put("weapon7_part1_upgrade3", new Texture2D(gl, "8_cart_3.png", redrawEveryFrame));
		medalStoreTextures.put("weapon8_part4_upgrade2", new Texture2D(gl, "9_mouth_2.png", redrawEveryFrame));
		medalStoreTextures.put("weapon9_part3_upgrade2", new Texture2D(gl, "10_barell_2_armyItem.png", redrawEveryFrame));
		medalStoreTextures.put("weapon10_part1_upgrade3", new Texture2D(gl, "11_cart_3_armyItem.png", redrawEveryFrame));
		medalStoreTextures.put("weapon11_part0_upgrade2", new Texture2D(gl, "12_stock_2.png", redrawEveryFrame));

		medalStoreTextures.put("wallpaper1", new Texture2D(gl, deviceType+"wall1.jpg", redrawEveryFrame));
		medalStoreTextures.put("wallpaper2", new Texture2D(gl, deviceType+"wall2.jpg", redrawEveryFrame));
		medalStoreTextures.put("wallpaper3", new Texture2D(gl, deviceType+"wall3.jpg", redrawEveryFrame));
		medalStoreTextures.put("wallpaper4", new Texture2D(gl, deviceType+"wall4.jpg", redrawEveryFrame));
		medalStoreTextures.put("noads", new Texture2D(gl, deviceType+"noads.jpg", redrawEveryFrame));
		medalStoreTextures.put("money", new Texture2D(gl, deviceType+"money.png", redrawEveryFrame));
		medalStoreTextures.put("level2", new Texture2D(gl, deviceType+"level2.jpg", redrawEveryFrame));
		medalStoreTextures.put("level3", new Texture2D(gl, deviceType+"level3.jpg", redrawEveryFrame));
		medalStoreTextures.put("level4", new Texture2D(gl, deviceType+"level4.jpg", redrawEveryFrame));
		medalStoreTextures.put("level5", new Texture2D(gl, deviceType+"level5.jpg", redrawEveryFrame));
		
		
		// Must come before populate, which reads the ammo lists at positions up to 15.
		parseXml("Weapons.xml");
		
		populate();
		
		// Adds three text textures per item under its name plus _title, _desc and _om. The om text
		// gets a leading space and is laid out centred in a 107 by 100 area; each texture also
		// keeps its source string.
		for (int i=0; i<medalStoreItems.size(); i++)
		{
			MedalStoreItem msi = (MedalStoreItem)medalStoreItems.elementAt(i);
			medalStoreTextures.put(msi.name+"_title", new Texture2D(gl, easyGlyph.writeTextToTexture(msi.title), msi.title, redrawEveryFrame));
			medalStoreTextures.put(msi.name+"_desc", new Texture2D(gl, easyGlyph.writeTextToTexture(msi.desc), msi.desc, redrawEveryFrame));
			
			
			medalStoreTextures.put(msi.name+"_om", new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + msi.om, new CGSize(107,100), Types.Alignment.aCenter), " " + msi.om, redrawEveryFrame));
		}
	}

	/**
	 * Builds only the item list, with no textures or font. _iPad is not updated here, so
	 * populate's device branches use whatever value the field already holds. Each call appends
	 * another set of ammo quantities, while populate keeps reading positions 5 to 15, which hold
	 * the first set read.
	 */
	public void initWeapons()
	{
		medalStoreItems = new Vector<MedalStoreItem>();
		parseXml("Weapons.xml");
		populate();
	}
	
	public int itemsCount()
	{
		return medalStoreItems.size();
	}
	
	/**
	 * Appends every store entry in the order shown, and that order fixes each item's index. It
	 * does not clear the list, so it expects the empty list that both init methods create. Most
	 * weapons come in pairs: a base entry, and a "_upg" entry that reuses the base picture through
	 * getItemTextureForKey.
	 */
	public void populate()
	{		
		MedalStoreItem msi = new MedalStoreItem("noads", "NO ADS", "THANKS THE DEVELOPER", 15, "noads");
		msi.scale = 1.17f;
		medalStoreItems.add(msi);
		MedalStoreItem m0 = new MedalStoreItem("money", "1000 GAME MONEY", "game money for om", 1, "money");
		m0.scale = 1.17f;
		m0.consumable =true;
		medalStoreItems.add(m0);
		
		MedalStoreItem m1 = new MedalStoreItem("weapon5", "SCAR GUN", "without upgrades", 22, "weapon");
		// Ammo values come from the XML lists by position; here position 5 gives both values for
		// the two SCAR entries.
		m1.ammo1 = ammo1Quantities.elementAt(5).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(5).intValue();
		medalStoreItems.add(m1);
		

		MedalStoreItem msiMaxLevelScar = new MedalStoreItem("weapon5_upg", "SCAR GUN", "fully upgraded", 32, "weapon");
		msiMaxLevelScar.ammo1 = ammo1Quantities.elementAt(5).intValue();
		msiMaxLevelScar.ammo2 = ammo2Quantities.elementAt(5).intValue();		
		medalStoreItems.add(msiMaxLevelScar);
		
		m1 = new MedalStoreItem("weapon6", "HK 417 GUN", "without upgrades", 30, "weapon");
		// offset and scale are set per entry, and each upgraded entry repeats its base entry's
		// values.
		m1.offset =  new PointF(0,16);
		m1.ammo1 = ammo1Quantities.elementAt(6).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(6).intValue();
		medalStoreItems.add(m1);
		
		MedalStoreItem msiMaxLevelHK = new MedalStoreItem("weapon6_upg", "HK 417 GUN", "fully upgraded", 45, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,16);
		msiMaxLevelHK.ammo1 = ammo1Quantities.elementAt(6).intValue();
		msiMaxLevelHK.ammo2 = ammo2Quantities.elementAt(6).intValue();		
		medalStoreItems.add(msiMaxLevelHK);		

		m1 = new MedalStoreItem("weapon8", "RG6 GUN", "without upgrades", 42, "weapon");
		m1.offset =  new PointF(0,0);
		m1.ammo1 = ammo2Quantities.elementAt(8).intValue();
		medalStoreItems.add(m1);
		
		msiMaxLevelHK = new MedalStoreItem("weapon8_upg", "RG6 GUN", "fully upgraded", 56, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,0);
		msiMaxLevelHK.ammo1 = ammo2Quantities.elementAt(8).intValue();
		medalStoreItems.add(msiMaxLevelHK);		
		

		m1 = new MedalStoreItem("weapon9", "MSR GUN", "without upgrades", 55, "weapon");
		m1.offset =  new PointF(0,3);
		m1.ammo1 = ammo1Quantities.elementAt(9).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(9).intValue();
		medalStoreItems.add(m1);
		
		msiMaxLevelHK = new MedalStoreItem("weapon9_upg", "MSR GUN", "fully upgraded", 70, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,3);
		msiMaxLevelHK.ammo1 = ammo1Quantities.elementAt(9).intValue();
		msiMaxLevelHK.ammo2 = ammo2Quantities.elementAt(9).intValue();		
		medalStoreItems.add(msiMaxLevelHK);		

		m1 = new MedalStoreItem("weapon10", "MG4 GUN", "without upgrades", 63, "weapon");
		m1.offset =  new PointF(0,13);
		m1.ammo1 = ammo1Quantities.elementAt(10).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(10).intValue();
		medalStoreItems.add(m1);
		
		msiMaxLevelHK = new MedalStoreItem("weapon10_upg", "MG4 GUN", "fully upgraded", 82, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,13);
		msiMaxLevelHK.ammo1 = ammo1Quantities.elementAt(10).intValue();
		msiMaxLevelHK.ammo2 = ammo2Quantities.elementAt(10).intValue();		
		medalStoreItems.add(msiMaxLevelHK);		
		
		m1 = new MedalStoreItem("weapon12", "TECH III GUN", "without upgrades", 80, "weapon");
		m1.offset =  new PointF(0,13);
		m1.ammo1 = ammo1Quantities.elementAt(12).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(12).intValue();
		medalStoreItems.add(m1);
		
		msiMaxLevelHK = new MedalStoreItem("weapon12_upg", "TECH III GUN", "fully upgraded", 99, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,13);
		msiMaxLevelHK.ammo1 = ammo1Quantities.elementAt(12).intValue();
		msiMaxLevelHK.ammo2 = ammo2Quantities.elementAt(12).intValue();		
		medalStoreItems.add(msiMaxLevelHK);		

		m1 = new MedalStoreItem("weapon13", "P90 GUN", "without upgrades", 50, "weapon");
		m1.offset =  new PointF(0,13);
		m1.ammo1 = ammo1Quantities.elementAt(13).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(13).intValue();
		medalStoreItems.add(m1);
		
		msiMaxLevelHK = new MedalStoreItem("weapon13_upg", "P90 GUN", "fully upgraded", 64, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,13);
		// The 2.2 scale applies only when both device flags are false; otherwise the entry keeps
		// whatever scale the constructor gave it.
		if (!_iPod4 && !_iPad) msiMaxLevelHK.scale = 2.2f;
		msiMaxLevelHK.ammo1 = ammo1Quantities.elementAt(13).intValue();
		msiMaxLevelHK.ammo2 = ammo2Quantities.elementAt(13).intValue();		
		medalStoreItems.add(msiMaxLevelHK);		
		
		m1 = new MedalStoreItem("weapon14", "MAC GUN", "without upgrades", 47, "weapon");
		m1.offset =  new PointF(0,13);
		if (!_iPod4 && !_iPad) m1.scale = 2.2f;
		m1.ammo1 = ammo1Quantities.elementAt(14).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(14).intValue();
		medalStoreItems.add(m1);
		
		msiMaxLevelHK = new MedalStoreItem("weapon14_upg", "MAC GUN", "fully upgraded", 60, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,13);
		if (!_iPod4 && !_iPad) msiMaxLevelHK.scale = 2.2f;
		msiMaxLevelHK.ammo1 = ammo1Quantities.elementAt(14).intValue();
		msiMaxLevelHK.ammo2 = ammo2Quantities.elementAt(14).intValue();		
		medalStoreItems.add(msiMaxLevelHK);		
		
		m1 = new MedalStoreItem("weapon15", "ACR GUN", "without upgrades", 59, "weapon");
		m1.offset =  new PointF(0,13);
		if (!_iPod4 && !_iPad) m1.scale = 2.2f;
		m1.ammo1 = ammo1Quantities.elementAt(15).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(15).intValue();
		medalStoreItems.add(m1);
		
		msiMaxLevelHK = new MedalStoreItem("weapon15_upg", "ACR GUN", "fully upgraded", 75, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,13);
		if (!_iPod4 && !_iPad) msiMaxLevelHK.scale = 2.2f;
		msiMaxLevelHK.ammo1 = ammo1Quantities.elementAt(15).intValue();
		msiMaxLevelHK.ammo2 = ammo2Quantities.elementAt(15).intValue();		
		medalStoreItems.add(msiMaxLevelHK);
		
		m1 = new MedalStoreItem("weapon16", "XM8 GUN", "without upgrades", 55, "weapon");
		m1.offset =  new PointF(0,13);
		if (!_iPod4 && !_iPad) m1.scale = 2.2f;
		m1.ammo1 = ammo1Quantities.elementAt(15).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(15).intValue();
		medalStoreItems.add(m1);
		
		msiMaxLevelHK = new MedalStoreItem("weapon16_upg", "XM8 GUN", "fully upgraded", 70, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,13);
		if (!_iPod4 && !_iPad) msiMaxLevelHK.scale = 2.2f;
		msiMaxLevelHK.ammo1 = ammo1Quantities.elementAt(15).intValue();
		msiMaxLevelHK.ammo2 = ammo2Quantities.elementAt(15).intValue();		
		medalStoreItems.add(msiMaxLevelHK);						
		
		m1 = new MedalStoreItem("weapon17", "MINIGUN GUN", "without upgrades", 70, "weapon");
		m1.offset =  new PointF(0,13);
		if (!_iPod4 && !_iPad) m1.scale = 2.2f;
		m1.ammo1 = ammo1Quantities.elementAt(15).intValue();
		m1.ammo2 = ammo2Quantities.elementAt(15).intValue();
		medalStoreItems.add(m1);
		
		msiMaxLevelHK = new MedalStoreItem("weapon17_upg", "MINIGUN GUN", "fully upgraded", 95, "weapon");
		msiMaxLevelHK.offset =  new PointF(0,13);
		if (!_iPod4 && !_iPad) msiMaxLevelHK.scale = 2.2f;
		msiMaxLevelHK.ammo1 = ammo1Quantities.elementAt(15).intValue();
		msiMaxLevelHK.ammo2 = ammo2Quantities.elementAt(15).intValue();		
		medalStoreItems.add(msiMaxLevelHK);						
		
		// Money and the three ammo packs are the only entries marked consumable.
		MedalStoreItem extraAmmoItems = new MedalStoreItem("bullets", "999 BULLETS", "FOR EACH WEAPON", 8, "bullets");
		extraAmmoItems.offset =  new PointF(0,37);
		extraAmmoItems.consumable = true;
		medalStoreItems.add(extraAmmoItems);
		
		extraAmmoItems = new MedalStoreItem("grenades", "99 SHELLS/ROCKETS", "FOR EACH LAUNCHER", 8, "grenades");
		extraAmmoItems.offset = new PointF(0, 14);
		extraAmmoItems.consumable = true;
		medalStoreItems.add(extraAmmoItems);
		
		extraAmmoItems = new MedalStoreItem("allammo", "ALL AMMO", "FOR ALL WEAPONS", 15, "allammo");
		extraAmmoItems.offset = new PointF(-5, 10);
		extraAmmoItems.consumable = true;
		medalStoreItems.add(extraAmmoItems);
				
		// Each part upgrade records in weaponId the weapon it fits, the same number as in its key.
		// When both device flags are false, its scale and sometimes its offset are replaced.
		m1 = new MedalStoreItem("weapon2_part2_upgrade2", "AK-47 SCOPE", "ECOS-N", 4, "scope");
		m1.offset = new PointF(0, 0);
		if (!_iPod4 && !_iPad) m1.scale = 0.5f;
		if (!_iPod4 && !_iPad) m1.offset = new PointF(0, 0);
		m1.weaponId = 2;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("weapon3_part4_upgrade2", "M4 FRONTMOUTH", "M203", 5, "mouth");
		m1.offset = new PointF(0, 0);
		if (!_iPod4 && !_iPad) m1.scale = 0.5f;
		if (!_iPod4 && !_iPad) m1.offset = new PointF(0, 0);
		m1.weaponId = 3;
		medalStoreItems.add(m1);

		// Later assignments win: the G36 scope gets 0.8, then 0.4 when both flags are false.
		m1 = new MedalStoreItem("weapon4_part2_upgrade3", "G36 SCOPE", "SC-FELIN", 5, "scope");
		m1.offset = new PointF(0, 0);
		m1.scale = 0.8f;
		if (!_iPod4 && !_iPad) m1.scale = 0.4f;
		m1.weaponId = 4;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("weapon5_part4_upgrade3", "SCAR FRONTMOUTH", "BIPOD", 5, "mouth");
		// Offset and scale both change when both flags are false: (0, 80) with 0.85 becomes (0,
		// 180) with 0.45.
		m1.offset = new PointF(0, 80);
		m1.scale = 0.85f;
		if (!_iPod4 && !_iPad) m1.scale = 0.45f;
		if (!_iPod4 && !_iPad) m1.offset = new PointF(0, 180);
		m1.weaponId = 5;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("weapon6_part0_upgrade3", "HK 417 STOCK", "H-GRABB", 5, "stock");
		m1.offset = new PointF(0, 0);
		if (!_iPod4 && !_iPad) m1.scale = 0.45f;
		m1.weaponId = 6;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("weapon7_part1_upgrade3", "MAG CARTRIDGE", "250.KIT", 9, "cart");
		m1.offset = new PointF(-13, 0);
		if (!_iPod4 && !_iPad) m1.scale = 0.45f;
		m1.weaponId = 7;
		if (!_iPod4 && !_iPad) m1.offset = new PointF(-30f, 0);
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("weapon8_part4_upgrade2", "RG6 FRONTMOUTH", "A-GRIP", 5, "mouth");
		m1.offset = new PointF(0, 0);
		m1.weaponId = 8;
		if (!_iPod4 && !_iPad) m1.scale = 0.4f;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("weapon9_part3_upgrade2", "MSR BARREL", "HUSH.12", 6, "barell");
		m1.offset = new PointF(-15, 0);
		if (!_iPod4 && !_iPad) m1.offset = new PointF(-50f, 0);
		m1.weaponId = 9;
		if (!_iPod4 && !_iPad) m1.scale = 0.5f;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("weapon10_part1_upgrade3", "MG4 CARTRIDGE", "FALL.47", 6, "cart");
		m1.offset = new PointF(0, 0);
		m1.scale = 0.65f;
		if (!_iPod4 && !_iPad) m1.scale = 0.3f;
		m1.weaponId = 10;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("weapon11_part0_upgrade2", "RPG STOCK", "M4STOCK", 6, "stock");
		m1.offset = new PointF(0, 0);
		m1.weaponId = 11;
		if (!_iPod4 && !_iPad) m1.scale = 0.45f;
		medalStoreItems.add(m1);
		
		// Level unlocks and wallpapers all use scale 1.17, and every level entry is also shifted
		// 54 to the left.
		m1 = new MedalStoreItem("level2", "LEVEL 2", "UNLOCK DOCKYARD ", 10, "level");
		m1.offset = new PointF(-54, 10); 
		m1.scale = 1.17f;
		medalStoreItems.add(m1);

		m1 = new MedalStoreItem("level3", "LEVEL 3", "UNLOCK LOST CITY ", 10, "level");
		m1.offset = new PointF(-54, 11); 
		m1.scale = 1.17f;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("level4", "LEVEL 4", "UNLOCK BASE ABAL ", 10, "level");
		m1.offset = new PointF(-54, 10); 
		m1.scale = 1.17f;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("level5", "LEVEL 5", "ZONE 11D", 15, "level");
		m1.offset = new PointF(-54, 11); 
		m1.scale = 1.17f;
		medalStoreItems.add(m1);
				
		m1 = new MedalStoreItem("wallpaper1", "BASE ABAL", "WALLPAPER", 2, "wallpaper");
		m1.offset = new PointF(0, 0);
		m1.scale = 1.17f;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("wallpaper2", "LOGO", "WALLPAPER", 2, "wallpaper");
		m1.offset = new PointF(0, 0);
		m1.scale = 1.17f;
		medalStoreItems.add(m1);

		m1 = new MedalStoreItem("wallpaper3", "ENEMY FACE", "WALLPAPER", 2, "wallpaper");
		m1.offset = new PointF(0, 0);
		m1.scale = 1.17f;
		medalStoreItems.add(m1);
		
		m1 = new MedalStoreItem("wallpaper4", "SOLDIER", "WALLPAPER", 2, "wallpaper");
		m1.offset = new PointF(0, 0);
		m1.scale = 1.17f;
		medalStoreItems.add(m1);
	}

	/**
	 * Calls refresh on each item in list order. Needs an init call first, since before that the
	 * list is null and this throws.
	 */
	public void refreshStore() 
	{	
		for (int i=0;i<medalStoreItems.size();i++)
		{
			MedalStoreItem itm = (MedalStoreItem)medalStoreItems.elementAt(i);			
			itm.refresh();
		}
	}
	
}

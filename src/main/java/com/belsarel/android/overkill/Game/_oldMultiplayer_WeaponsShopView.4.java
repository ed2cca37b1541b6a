/*
 * Loads the OpenGL resources for a weapons shop screen: bitmap fonts, a glyph-based text renderer,
 * image textures, rank badges with their rendered names, upgrade marks, per-weapon textures and a
 * table of pre-rendered word textures. The one method shown, loadTextures, reads _iPad, _iPod4,
 * deviceType, ratio, rank and _weapons, so all of these must be set before it runs. It stores what
 * it builds in _texture, fonts, easyGlyph, tPartMark and dTexts for drawing code to read. It also
 * raises loadedPercent after each batch, so a loading display can follow its progress.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {

    /**
     * Scale factors for x and y. It starts at (0, 0), so it must be set before loadTextures, or
     * the caption size built from it is zero by zero.
     */
    public PointF ratio = new PointF(0.0f, 0.0f);
    /**
     * Progress counter that loadTextures only ever increases: four steps of 5 plus 3 for each of
     * 18 weapons, so one call adds 74 in total.
     */
    int       loadedPercent;
    /**
     * Fixed slots read by index; loadTextures fills 0 to 20 and 27 to 30, and a draw step must use
     * the same index that was written here.
     */
    Texture2D _texture[] = new Texture2D[31];

    boolean _iPad;
    boolean _iPod4;
    /**
     * Typed as Object, so every read must cast back to AngelCodeFont, as the tint loop below does.
     */
    Vector<Object> fonts;

        /**
         * Filled by appending marks 1 to 5 in order, so after the first load mark n is at index n
         * - 1.
         */
        public Vector<Texture2D> tPartMark = new Vector<Texture2D>();

    EasyGlyph easyGlyph;

    /**
     * Word textures keyed by a lookup string that is not always the text drawn; see the captions
     * loaded at the end of loadTextures.
     */
    Hashtable<String, Texture2D> dTexts;

    String deviceType;

    /**
     * Thirty slots start out null; loadTextures reads entries 0, 5, 7, 9 and 11, so those must be
     * filled first or it throws NullPointerException.
     */
    Rank rank[] = new Rank[30];

    /**
     * Must hold at least 18 weapons, because loadTextures reads elements 0 to 17 with elementAt,
     * which throws for any missing index.
     */
    Vector<Weapon> _weapons;

    /**
     * Builds every shop resource in a fixed order on the given GL context. The glyph renderer must
     * exist before the rank captions and dTexts are rendered, and _weapons and rank must already
     * be filled. The flag is passed unchanged to every font and texture constructor.
     */
    private void loadTextures(GL10 gl, boolean applyNearestFilterForever)
    {
        // A new Vector replaces any previous font list, so calling this again drops the old fonts
        // rather than adding to them.
        fonts = new Vector<Object>();
        // Both branches add four fonts in the same size order, so an index picks the matching size
        // on either device: index 2 is StampsPro_37 on iPad and StampsPro_17 otherwise.
        if (_iPad)
        {
            fonts.add(new AngelCodeFont(gl, "StampsPro_27.png", "StampsPro_27", 1.0f, GL10.GL_NEAREST, applyNearestFilterForever));
            fonts.add(new AngelCodeFont(gl, "StampsPro_30.png", "StampsPro_30", 1.0f, GL10.GL_NEAREST, applyNearestFilterForever));
            fonts.add(new AngelCodeFont(gl, "StampsPro_37.png", "StampsPro_37", 1.0f, GL10.GL_NEAREST, applyNearestFilterForever));
            fonts.add(new AngelCodeFont(gl, "StampsPro_22.png", "StampsPro_22", 1.0f, GL10.GL_NEAREST, applyNearestFilterForever));
        }
        else
        {
            fonts.add(new AngelCodeFont(gl, "StampsPro_13.png", "StampsPro_13", 1.0f, GL10.GL_NEAREST, applyNearestFilterForever));
            fonts.add(new AngelCodeFont(gl, "StampsPro_14.png", "StampsPro_14", 1.0f, GL10.GL_NEAREST, applyNearestFilterForever));
            fonts.add(new AngelCodeFont(gl, "StampsPro_17.png", "StampsPro_17", 1.0f, GL10.GL_NEAREST, applyNearestFilterForever));

            fonts.add(new AngelCodeFont(gl, "StampsPro_10.png", "StampsPro_10", 1.0f, GL10.GL_NEAREST, applyNearestFilterForever));
        }

        // Gives all four fonts the colour filter (1, 0, 0, 1): full red, no green or blue, full
        // alpha.
        for (Object font : fonts)
        {
            ((AngelCodeFont) font).setColourFilterRed_green_blue_alpha(1.0f, 0.0f, 0.0f, 1.0f);
        }

        // First progress step, taken once the fonts are loaded.
        loadedPercent += 5;

        // Three cases: iPad without _iPod4 gets the 36 glyph sheet, while iPad with _iPod4 and
        // every non-iPad get the 17 sheet with the same character set and metrics string.
        if (_iPad)
        {
            // Checked only inside the iPad branch, so _iPod4 has no effect when _iPad is false.
            if (_iPod4)
            {
                easyGlyph = new EasyGlyph();
                easyGlyph.initFont("PF Stamps pro Solid_17.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");
            }
            else
            {
                easyGlyph = new EasyGlyph();
                easyGlyph.initFont("PF Stamps pro Solid_36.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "14,11,46,63,8,38;99,11,46,63,8,38;184,11,47,63,8,39;269,11,47,63,8,39;354,11,43,63,8,35;439,11,42,63,8,34;524,11,47,63,8,39;609,11,47,63,8,39;694,11,31,63,8,23;779,11,46,63,8,38;864,11,47,63,8,39;14,86,42,63,8,34;99,86,49,63,8,41;184,86,49,63,8,41;269,86,48,63,8,39;354,86,43,63,8,35;439,86,48,63,8,40;524,86,46,63,8,38;609,86,44,63,8,36;694,86,40,63,8,32;779,86,48,63,8,40;864,86,46,63,8,38;14,161,52,63,8,44;99,161,46,63,8,38;184,161,46,63,8,38;269,161,43,63,8,35;354,161,46,63,8,38;439,161,46,63,8,38;524,161,47,63,8,39;609,161,47,63,8,39;694,161,43,63,8,35;779,161,42,63,8,34;864,161,47,63,8,39;14,236,47,63,8,39;99,236,31,63,8,23;184,236,46,63,8,38;269,236,47,63,8,39;354,236,42,63,8,34;439,236,49,63,8,41;524,236,49,63,8,41;609,236,48,63,8,39;694,236,43,63,8,35;779,236,48,63,8,40;864,236,46,63,8,38;14,311,44,63,8,36;99,311,40,63,8,32;184,311,48,63,8,40;269,311,46,63,8,38;354,311,52,63,8,44;439,311,46,63,8,38;524,311,46,63,8,38;609,311,43,63,8,35;694,311,15,63,0,-1;779,311,39,63,8,31;864,311,46,63,8,38;14,386,46,63,8,38;99,386,46,63,8,38;184,386,46,63,8,38;269,386,46,63,8,38;354,386,46,63,8,38;439,386,46,63,8,38;524,386,46,63,8,38;609,386,46,63,8,38;694,386,32,63,8,23;779,386,31,63,8,23;864,386,43,63,8,35;14,461,47,63,8,39;99,461,49,63,8,41;184,461,39,63,8,31;269,461,39,63,8,31;354,461,46,63,8,38;439,461,46,63,8,38;524,461,43,63,8,35;609,461,31,63,8,23;694,461,31,63,8,23;779,461,38,63,8,30;864,461,35,63,8,27;14,536,35,63,8,27;99,536,69,63,8,60;184,536,50,63,8,42;269,536,48,63,8,40;354,536,60,63,8,52;439,536,45,63,8,37;524,536,51,63,8,43;609,536,38,63,8,30;694,536,33,63,8,25;779,536,33,63,8,25;864,536,46,63,8,38;14,611,46,63,8,38");
            }
        }
        else
        {
            easyGlyph = new EasyGlyph();
            easyGlyph.initFont("PF Stamps pro Solid_17.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");
        }

        // Second progress step, taken once the glyph renderer is ready.
        loadedPercent += 5;

        // Slots 0 to 10 are device-specific images, named by prefixing deviceType to the file
        // name; 6 to 10 are the five camp images, one of which is a PNG rather than a JPEG.
        _texture[0] = new Texture2D(gl, deviceType + "gradeWhite.png", applyNearestFilterForever);
        _texture[1] = new Texture2D(gl, deviceType + "gradeBrown.png", applyNearestFilterForever);
        _texture[2] = new Texture2D(gl, deviceType + "gradeGreen.png", applyNearestFilterForever);
        _texture[3] = new Texture2D(gl, deviceType + "gradeRed.png", applyNearestFilterForever);
        _texture[4] = new Texture2D(gl, deviceType + "gradeBlue.png", applyNearestFilterForever);
        _texture[5] = new Texture2D(gl, deviceType + "levels_indicator_green.png", applyNearestFilterForever);
        _texture[6] = new Texture2D(gl, deviceType + "camp1.jpg", applyNearestFilterForever);
        _texture[7] = new Texture2D(gl, deviceType + "camp2.jpg", applyNearestFilterForever);
        _texture[8] = new Texture2D(gl, deviceType + "camp3.jpg", applyNearestFilterForever);
        _texture[9] = new Texture2D(gl, deviceType + "camp4.png", applyNearestFilterForever);
        _texture[10] = new Texture2D(gl, deviceType + "camp5.jpg", applyNearestFilterForever);

        // Slots 11 to 15 are rank pictures for ranks 0, 5, 7, 9 and 11. They use the rank's own
        // picName plus ".png", with no deviceType prefix.
        _texture[11] = new Texture2D(gl, rank[0].picName + ".png", applyNearestFilterForever);
        _texture[12] = new Texture2D(gl, rank[5].picName + ".png", applyNearestFilterForever);
        _texture[13] = new Texture2D(gl, rank[7].picName + ".png", applyNearestFilterForever);
        _texture[14] = new Texture2D(gl, rank[9].picName + ".png", applyNearestFilterForever);
        _texture[15] = new Texture2D(gl, rank[11].picName + ".png", applyNearestFilterForever);

        // Slots 27 and 28 hold the normal and selected awards button images.
        _texture[27] = new Texture2D(gl, deviceType + "awards_button.png", applyNearestFilterForever);
        _texture[28] = new Texture2D(gl, deviceType + "awards_button_sel.png", applyNearestFilterForever);

        // Third progress step, taken once the image textures are loaded.
        loadedPercent += 5;

        // Caption area for the rank names, scaled from 240 by 200 base units; with ratio (2, 2) it
        // is 480 by 400.
        CGSize viewSize = new CGSize (240.0f * ratio.x, 200.0f * ratio.y);

        // Slots 16 to 20 hold left-aligned rendered names of the same ranks as slots 11 to 15, so
        // slot 11 + k and slot 16 + k describe one rank for k from 0 to 4.
        _texture[16] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(rank[0].name, viewSize, Types.Alignment.aLeft), rank[0].name, applyNearestFilterForever);

        _texture[17] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(rank[5].name, viewSize, Types.Alignment.aLeft), rank[5].name, applyNearestFilterForever);

        _texture[18] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(rank[7].name, viewSize, Types.Alignment.aLeft), rank[7].name, applyNearestFilterForever);

        _texture[19] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(rank[9].name, viewSize, Types.Alignment.aLeft), rank[9].name, applyNearestFilterForever);

        _texture[20] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(rank[11].name, viewSize, Types.Alignment.aLeft), rank[11].name, applyNearestFilterForever);

        // No clear runs first, so each further call to this method appends another five marks
        // after the existing ones.
        tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_1.png", applyNearestFilterForever));
        tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_2.png", applyNearestFilterForever));
        tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_3.png", applyNearestFilterForever));
        tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_4.png", applyNearestFilterForever));
        tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_5.png", applyNearestFilterForever));

        // Fourth progress step, taken before the final images and the per-weapon loads.
        loadedPercent += 5;

        // Slots 29 and 30 are the upgrade-available badge and the logo.
        _texture[29] = new Texture2D(gl, deviceType + "shop_gunShop_upgradeAvailable.png", applyNearestFilterForever);
        _texture[30] = new Texture2D(gl, deviceType + "overkill_logo.jpg", applyNearestFilterForever);

        // Each of the 18 weapons adds 3 to the progress counter before its own textures load,
        // which gives 54 over the whole loop.
        for (int ai = 0; ai < 18; ai++) // For whole weapons list
        {
            loadedPercent += 3;

            // The third argument is 0 for a weapon already bought and 1 otherwise, so the textures
            // loaded depend on purchase state at load time.
            if (_weapons.elementAt(ai).bought()) loadTexturesWeapon(gl, ai, 0, applyNearestFilterForever);
            else loadTexturesWeapon(gl, ai, 1, applyNearestFilterForever);
        }

        // A new table replaces any earlier one, so keys from a previous call are not kept.
        dTexts = new Hashtable<String, Texture2D>();
        // The ten digit textures are keyed by the digit itself, so a number can be drawn by
        // looking up each of its characters in turn.
        dTexts.put("0", new Texture2D(gl, easyGlyph.writeTextToTexture("0"), "0", applyNearestFilterForever));
        dTexts.put("1", new Texture2D(gl, easyGlyph.writeTextToTexture("1"), "1", applyNearestFilterForever));
        dTexts.put("2", new Texture2D(gl, easyGlyph.writeTextToTexture("2"), "2", applyNearestFilterForever));
        dTexts.put("3", new Texture2D(gl, easyGlyph.writeTextToTexture("3"), "3", applyNearestFilterForever));
        dTexts.put("4", new Texture2D(gl, easyGlyph.writeTextToTexture("4"), "4", applyNearestFilterForever));
        dTexts.put("5", new Texture2D(gl, easyGlyph.writeTextToTexture("5"), "5", applyNearestFilterForever));
        dTexts.put("6", new Texture2D(gl, easyGlyph.writeTextToTexture("6"), "6", applyNearestFilterForever));
        dTexts.put("7", new Texture2D(gl, easyGlyph.writeTextToTexture("7"), "7", applyNearestFilterForever));
        dTexts.put("8", new Texture2D(gl, easyGlyph.writeTextToTexture("8"), "8", applyNearestFilterForever));
        dTexts.put("9", new Texture2D(gl, easyGlyph.writeTextToTexture("9"), "9", applyNearestFilterForever));
        dTexts.put("hell", new Texture2D(gl, easyGlyph.writeTextToTexture("hell"), "hell", applyNearestFilterForever));
        dTexts.put("wave", new Texture2D(gl, easyGlyph.writeTextToTexture("wave"), "wave", applyNearestFilterForever));
        dTexts.put("get", new Texture2D(gl, easyGlyph.writeTextToTexture("get"), "get", applyNearestFilterForever));
        dTexts.put("points", new Texture2D(gl, easyGlyph.writeTextToTexture("points"), "points", applyNearestFilterForever));
        dTexts.put("to unlock level", new Texture2D(gl, easyGlyph.writeTextToTexture("to unlock level"), "to unlock level", applyNearestFilterForever));
        dTexts.put("or", new Texture2D(gl, easyGlyph.writeTextToTexture("or"), "or", applyNearestFilterForever));
        dTexts.put("for", new Texture2D(gl, easyGlyph.writeTextToTexture("for"), "for", applyNearestFilterForever));
        dTexts.put("overkill", new Texture2D(gl, easyGlyph.writeTextToTexture("overkill"), "overkill", applyNearestFilterForever));
        dTexts.put("medals", new Texture2D(gl, easyGlyph.writeTextToTexture("medals"), "medals", applyNearestFilterForever));

        // Map names are keyed in upper case but rendered in lower case, for example key "DOCKYARD"
        // draws "dockyard". "ZONE 11D" is rendered exactly as keyed.
        dTexts.put("T-HOUSE", new Texture2D(gl, easyGlyph.writeTextToTexture("t-house"), "t-house", applyNearestFilterForever));
        dTexts.put("DOCKYARD", new Texture2D(gl, easyGlyph.writeTextToTexture("dockyard"), "dockyard", applyNearestFilterForever));
        dTexts.put("LOST CITY", new Texture2D(gl, easyGlyph.writeTextToTexture("lost city"), "lost city", applyNearestFilterForever));
        dTexts.put("BASE ABAL", new Texture2D(gl, easyGlyph.writeTextToTexture("base abal"), "base abal", applyNearestFilterForever));
        dTexts.put("ZONE 11D", new Texture2D(gl, easyGlyph.writeTextToTexture("ZONE 11D"), "ZONE 11D", applyNearestFilterForever));

        // Stat labels are keyed by their abbreviations. The "reload." key, with a full stop, draws
        // "reload" without one, so lookups must use the key exactly as written here.
        dTexts.put("accur.", new Texture2D(gl, easyGlyph.writeTextToTexture("accur."), "accur.", applyNearestFilterForever));
        dTexts.put("dmg.", new Texture2D(gl, easyGlyph.writeTextToTexture("dmg."), "dmg.", applyNearestFilterForever));
        dTexts.put("f.rate", new Texture2D(gl, easyGlyph.writeTextToTexture("f.rate"), "f.rate", applyNearestFilterForever));
        dTexts.put("reload.", new Texture2D(gl, easyGlyph.writeTextToTexture("reload"), "reload", applyNearestFilterForever));
        dTexts.put("X", new Texture2D(gl, easyGlyph.writeTextToTexture("X"), "X", applyNearestFilterForever));
        dTexts.put("/", new Texture2D(gl, easyGlyph.writeTextToTexture("/"), "/", applyNearestFilterForever));

        // Purchase and ammo words, stored one word per texture so drawing code can compose phrases
        // from them.
        dTexts.put("buy", new Texture2D(gl, easyGlyph.writeTextToTexture("buy"), "buy", applyNearestFilterForever));
        dTexts.put("no", new Texture2D(gl, easyGlyph.writeTextToTexture("no"), "no", applyNearestFilterForever));
        dTexts.put("money", new Texture2D(gl, easyGlyph.writeTextToTexture("money"), "money", applyNearestFilterForever));
        dTexts.put("ammo", new Texture2D(gl, easyGlyph.writeTextToTexture("ammo"), "ammo", applyNearestFilterForever));
        dTexts.put("bullets", new Texture2D(gl, easyGlyph.writeTextToTexture("bullets"), "bullets", applyNearestFilterForever));
        dTexts.put("total", new Texture2D(gl, easyGlyph.writeTextToTexture("total"), "total", applyNearestFilterForever));
        dTexts.put("shells", new Texture2D(gl, easyGlyph.writeTextToTexture("shells"), "shells", applyNearestFilterForever));

        dTexts.put("rockets", new Texture2D(gl, easyGlyph.writeTextToTexture("rockets"), "rockets", applyNearestFilterForever));
        dTexts.put("grenade", new Texture2D(gl, easyGlyph.writeTextToTexture("grenade"), "grenade", applyNearestFilterForever));

        // Whole sentences that always appear together are rendered as one texture, keyed by the
        // full text.
        dTexts.put("NO SECONDARY AMMO AVAILABLE", new Texture2D(gl, easyGlyph.writeTextToTexture("NO SECONDARY AMMO AVAILABLE"), "NO SECONDARY AMMO AVAILABLE", applyNearestFilterForever));

        dTexts.put("Get this gun", new Texture2D(gl, easyGlyph.writeTextToTexture("Get this gun"), "Get this gun", applyNearestFilterForever));

        dTexts.put("snapshot", new Texture2D(gl, easyGlyph.writeTextToTexture("snapshot"), "snapshot", applyNearestFilterForever));

        dTexts.put("for secondary ammo buy grenade launcher", new Texture2D(gl, easyGlyph.writeTextToTexture("for secondary ammo buy grenade launcher"), "for secondary ammo buy grenade launcher", applyNearestFilterForever));
    }
}

package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate
{
    /**
     * Slots 6-10 hold the level pictures and slots 11-15 the per-table emblems used by
     * drawLevelTable.
     */
    Texture2D[] _texture = new Texture2D[31];

    int totalScore;

    Rank[] rank = new Rank[30];

    /**
     * One entry per level table, indexed by tableIndex 0-4.
     */
    LevelInfo[] levelInfo = new LevelInfo[5];

    PointF levelTablesScrollOffset = new PointF(0f, 0f);

    /**
     * Multiplies design coordinates to fit the screen; every layout constant here is scaled by it.
     */
    public PointF ratio = new PointF(0f, 0f);

    /**
     * Values are Vectors of Texture2D, read by position.
     */
    public Hashtable<String,Object> dShopTextures;
    /**
     * Glyph textures keyed "0" to "9", "-" and "+", used by drawNumber.
     */
    Hashtable<String,Texture2D> dTexts;

    float retinaScale;

    /**
     * Draws one level table: a 3 x 7 grid of 21 wave cells, the level's picture and name panel,
     * and, while the level is locked, an overlay showing the points or medals needed to unlock it.
     * tableIndex must be 0-4, because it indexes levelInfo and selects textures.
     */
    public void drawLevelTable(GL10 gl, int tableIndex, PointF position)
    {
        float margin = 5f * this.ratio.x;

        CGRect rectCircleLevel = new CGRect(377f * this.ratio.x, 540f * this.ratio.y, 80f * this.ratio.x, 80f * this.ratio.y);

        PointF textOffset = new PointF(rectCircleLevel.width() / 2f - 4f * this.ratio.x, rectCircleLevel.height() / 2f + 15f * this.ratio.y);

        Color4 levelLockedFontColor = new Color4(195f,195f,164f,1f);
        Color4 levelLockedBgColor2 = new Color4(99f, 104f, 92f, 1f);
        Color4 levelLockedNumberColor = new Color4(255f, 255f, 255f, 1f);
        Color4 levelLockedCircleColor = new Color4(82f, 86f, 77f, 1f);
        Color4 levelCompletedBgColor = new Color4(161f, 189f, 43f, 1f);
        Color4 levelCompletedNumberColor = new Color4(255f, 255f, 255f, 1f);
        Color4 levelCompletedCircleColor = new Color4(188f, 203f, 70f, 1f);
        Color4 levelActiveBgColor = new Color4(204f, 83f, 0f, 1f);
        Color4 levelActiveNumberColor = new Color4(255f, 255f, 255f, 1f);
        Color4 levelActiveCircleColor = new Color4(99f, 104f, 92f, 1f);

        int scoreToUnlock = 0;
        int image = 0;

        // Each table unlocks at one rank's exp. Tables 0-4 use ranks 0, 5, 7, 9 and 11 and
        // pictures 6-10. Example: rank exp 5000 with totalScore 3200 leaves 1800 still needed.
        switch (tableIndex)
        {
            case 0: scoreToUnlock = this.rank[0].exp - this.totalScore; image = 6; break;
            case 1: scoreToUnlock = this.rank[5].exp - this.totalScore; image = 7; break;
            case 2: scoreToUnlock = this.rank[7].exp - this.totalScore; image = 8; break;
            case 3: scoreToUnlock = this.rank[9].exp - this.totalScore; image = 9; break;
            case 4: scoreToUnlock = this.rank[11].exp - this.totalScore; image = 10; break;
        }

        // Unlocking is one-way here: locked is cleared once the score is reached but is never set
        // again.
        if (scoreToUnlock <= 0)
            this.levelInfo[tableIndex].locked = false;

        gl.glPushMatrix();
        gl.glTranslatef(position.x, position.y, 0f);

        drawRectangle(gl, new CGRect(200f * this.ratio.x, 0f, 265f * this.ratio.x, 930f * this.ratio.y), 26f, 24f, 25f);

        int count = 0;

        for (int j = 0; j<3; j++)
        {
            for (int i = 0; i<7; i++)
            {
                // The counter advances before the visibility test, so skipped cells do not shift
                // the numbers of the others. Cells are numbered 1-21 down each column, then column
                // by column.
                count++;

                Color4 bgColor, numberColor;

                // A locked table draws every cell grey, whatever its progress.
                if (this.levelInfo[tableIndex].locked)
                {
                    bgColor = levelLockedBgColor2;
                    numberColor = levelLockedNumberColor;
                }
                else
                {
                    // Waves up to wavesCompleted show as completed. The selected wave overrides
                    // that colour, but only while the table itself is selected.
                    if (this.levelInfo[tableIndex].wavesCompleted >= count)
                    {
                        bgColor = levelCompletedBgColor;
                        numberColor = levelCompletedNumberColor;
                    }
                    else
                    {
                        bgColor = levelLockedBgColor2;
                        numberColor = levelLockedNumberColor;
                    }

                    if (this.levelInfo[tableIndex].waveSelected == count && this.levelInfo[tableIndex].selected)
                    {
                        bgColor = levelActiveBgColor;
                        numberColor = levelActiveNumberColor;
                    }
                }

                // Columns step toward smaller x and rows toward smaller y, each by one cell size
                // plus the margin.
                PointF ori = new PointF(rectCircleLevel.x() - rectCircleLevel.width() * j - j * margin, rectCircleLevel.y() - rectCircleLevel.height() * i - i * margin);

                // skip cells scrolled out of view
                if (ori.x + rectCircleLevel.width() - this.levelTablesScrollOffset.x + position.x < 10f || ori.x - this.levelTablesScrollOffset.x + position.x > (700f * this.ratio.x))
                    continue;

                gl.glPushMatrix();
                gl.glTranslatef(ori.x, ori.y, 0f);

                drawRectangle(gl, new CGRect(0f, 0f, rectCircleLevel.width(), rectCircleLevel.height()), bgColor.r, bgColor.g, bgColor.b);

                // The 21st cell is labelled as the hell wave instead of with a number.
                if (j == 2 && i == 6)
                {
                    drawText(gl, "hell", new PointF(rectCircleLevel.width() / 2f + 12f * this.ratio.x, rectCircleLevel.height() / 2f + 4f * this.ratio.y), Types.Alignment.aCenter, numberColor.r, numberColor.g, numberColor.b, numberColor.a, 0.5f, -90f);
                    drawText(gl, "wave", new PointF(rectCircleLevel.width() / 2f - 12f * this.ratio.x, rectCircleLevel.height() / 2f + 4f * this.ratio.y), Types.Alignment.aCenter, numberColor.r, numberColor.g, numberColor.b, numberColor.a, 0.5f, -90f);
                }
                else
                    drawMultidigitNumber(gl, count, textOffset, 0, numberColor.r, numberColor.g, numberColor.b, numberColor.a, 0.8f, 2, (int)(30f * this.ratio.x), false, false, false);

                gl.glPopMatrix();
            }
        }

        Color4 panelColor;
        Color4 nameColor;

        // Locked or unselected tables get the dark panel with light text; the selected table gets
        // the green panel with dark text.
        if (this.levelInfo[tableIndex].locked || !this.levelInfo[tableIndex].selected)
        {
            panelColor = levelActiveCircleColor;
            nameColor = levelLockedFontColor;
        }
        else
        {
            panelColor = levelCompletedCircleColor;
            nameColor = levelLockedCircleColor;
        }

        drawRectangle(gl, new CGRect(208f * this.ratio.x, 652f * this.ratio.y, 248f * this.ratio.x, 270f * this.ratio.y), panelColor.r, panelColor.g, panelColor.b);

        placeTexture(gl, this._texture[image], new PointF(361f * this.ratio.x, 787f * this.ratio.y), new PointF(this.retinaScale,this.retinaScale));

        gl.glPushMatrix();
        gl.glTranslatef(240f * this.ratio.x, 695f * this.ratio.y, 0f);
        // Tint of 69/255, 69/255, 65/255 for the emblem texture.
        gl.glColor4f(0.27058825f, 0.27058825f, 0.25490198f, 1f);

        gl.glPushMatrix();
        gl.glScalef(0.85f * this.ratio.x, 0.85f * this.ratio.y, 1f);

        if (tableIndex == 0)
            this._texture[11].drawAtPoint(gl, new PointF(0f, 0f));
        else if (tableIndex == 1)
            this._texture[12].drawAtPoint(gl, new PointF(0f, 0f));
        else if (tableIndex == 2)
            this._texture[13].drawAtPoint(gl, new PointF(0f, 0f));
        else if (tableIndex == 3)
            this._texture[14].drawAtPoint(gl, new PointF(0f, 0f));
        else if (tableIndex == 4)
            this._texture[15].drawAtPoint(gl, new PointF(0f, 0f));

        gl.glPopMatrix();
        // White again before the name, so the tint does not carry into later texture draws.
        gl.glColor4f(1f, 1f, 1f, 1f);

        drawText(gl, this.levelInfo[tableIndex].name, new PointF(0f, 220f * this.ratio.y), Types.Alignment.aLeft, nameColor.r, nameColor.g, nameColor.b, nameColor.a, 0.7f, -90f);

        gl.glPopMatrix();

        if (this.levelInfo[tableIndex].locked)
        {
            // At 650 tall, the dark overlay covers the wave grid and stops just below the name
            // panel, which starts at 652.
            drawRectangle(gl, new CGRect(200f * this.ratio.x, 0f, 265f * this.ratio.x, 650f * this.ratio.y), 0f, 0f, 0f, 0.9f);

            drawText(gl, "get", new PointF(345f * this.ratio.x, 623f * this.ratio.y), Types.Alignment.aLeft, 195f, 195f, 164f, 1f, 0.6f, -90f);
            drawMultidigitNumber(gl, scoreToUnlock, new PointF(345f * this.ratio.x, 523f * this.ratio.y), 0, 195f, 195f, 164f, 1f, 0.6f, 6, (int)(30f * this.ratio.x), false, false, false);
            drawText(gl, "points", new PointF(345f * this.ratio.x, 453f * this.ratio.y), Types.Alignment.aLeft, 195f, 195f, 164f, 1f, 0.6f, -90f);
            drawText(gl, "to unlock level", new PointF(315f * this.ratio.x, 623f * this.ratio.y), Types.Alignment.aLeft, 195f, 195f, 164f, 1f, 0.6f, -90f);

            drawText(gl, "or", new PointF(330f * this.ratio.x, 350f * this.ratio.y), Types.Alignment.aLeft, 195f, 195f, 164f, 1f, 0.6f, -90f);

            gl.glPushMatrix();
            gl.glTranslatef(330f * this.ratio.x, 140f * this.ratio.y, 0f);
            gl.glScalef(0.58f, 0.65f, 0f);

            ((Texture2D)((Vector)dShopTextures.get("shop_gunShop_buyMenu")).elementAt(14)).drawAtPoint(gl, new PointF(0f, 0f));

            gl.glPopMatrix();
            gl.glPushMatrix();
            gl.glTranslatef(330f * this.ratio.x, 200f * this.ratio.y, 0f);

            ((Texture2D)((Vector)dShopTextures.get("shop_gunShop_buyMenu")).elementAt(16)).drawAtPoint(gl, new PointF(-2f * this.ratio.x, 63f * this.ratio.y));

            drawText(gl, "for", new PointF(13f * this.ratio.x, 47f * this.ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1f, 0.6f, -90f);
            // The second unlock option shows medalsToUnlock with two digit slots.
            drawMultidigitNumber(gl, this.levelInfo[tableIndex].medalsToUnlock, new PointF(13f * this.ratio.x, -23f * this.ratio.y), 0, 255f, 255f, 255f, 1f, 0.6f, 2, (int)(30f * this.ratio.x), false, false, false);
            drawText(gl, "overkill", new PointF(13f * this.ratio.x, -55f * this.ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1f, 0.6f, -90f);
            drawText(gl, "medals", new PointF(-20f * this.ratio.x, 47f * this.ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1f, 0.6f, -90f);

            gl.glPopMatrix();
        }

        gl.glPopMatrix();
    }



    /**
     * Draws a non-negative magnitude of up to eight decimal digits, with an optional sign glyph
     * placed in the first unused leading slot. Digits run toward negative y, to match the text
     * drawn at -90 degrees. With fixedDigits false, digits is capped at the real digit count (plus
     * one when a sign is allowed), so nothing is padded. With it true, missing leading digits are
     * drawn as 0 and no sign is drawn.
     */
    public void drawMultidigitNumber(GL10 gl, int number, PointF position, int aligmentType, float colorR, float colorG, float colorB, float colorA, float scale, int digits, int spaceBetween, boolean fixedDigits, boolean showPlus, boolean showMinus)
    {
        boolean plus = false, minus = false;

        if (number > 0 && showPlus)
            plus = true;

        if (number < 0 && showMinus)
            minus = true;

        if (number < 0)
            number *= -1;

        // Eight digit slots, plus one spare slot that a plus or minus sign can occupy.
        int maxDigits = 8;
        if (showPlus || showMinus)
            maxDigits = 9;

        // split the number into its decimal digits, digit8 being the most significant
        int digit8 = (int)(number / 1E07);
        int digit7 = (int)((number - digit8 * 1E07) / 1E06);
        int digit6 = (int)((number - digit8 * 1E07 - digit7 * 1E06) / 100000.0);
        int digit5 = (int)((number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0) / 10000.0);
        int digit4 = (int)((number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0 - digit5 * 10000) / 1000.0);
        int digit3 = (int)((number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0 - digit5 * 10000 - digit4 * 1000) / 100.0);
        int digit2 = (int)((number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0 - digit5 * 10000 - digit4 * 1000 - digit3 * 100) / 10.0);
        int digit1 = (int)(number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0 - digit5 * 10000 - digit4 * 1000 - digit3 * 100 - digit2 * 10);

        PointF ori = new PointF(0f, 0f);
        // Truncated to whole units, so 30 * 0.7 gives 21.
        int spacing = (int)(spaceBetween * scale);

        // Opaque colours use the GL_ONE source factor; translucent ones switch to GL_SRC_ALPHA so
        // colorA fades the glyphs.
        if (colorA < 1f)
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        else
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        float offset = 0f;

        // drop leading zero digits from the count of shown positions
        if (digit8 == 0)
        {
            maxDigits--;
            if (digit7 == 0)
            {
                maxDigits--;
                if (digit6 == 0)
                {
                    maxDigits--;
                    if (digit5 == 0)
                    {
                        maxDigits--;
                        if (digit4 == 0)
                        {
                            maxDigits--;
                            if (digit3 == 0)
                            {
                                maxDigits--;
                                if (digit2 == 0)
                                {
                                    maxDigits--;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (aligmentType == 0) {
            // Centering shifts the whole number back by half its width along y. Example:
            // spaceBetween 30 and scale 0.8 give spacing 24; with 3 digits the offset is (72 + 1)
            // / 2 = 36.5.
            offset = (spacing * maxDigits + 1) / 2f;
        }

        if (!fixedDigits)
        {
            if (digits > maxDigits)
            {
                digits = maxDigits;
            }
        }

        gl.glPushMatrix();
        gl.glColor4f(colorR / 255f, colorG / 255f, colorB / 255f, colorA);
        gl.glTranslatef(0f, offset, 0f);

        PointF digitPosition;

        if (digits >= 8)
        {
            // For alignment <= 0, digit k lands at position.y - (digits - k + 1) * spacing, so the
            // units digit has the lowest y. For alignment > 0, the units digit sits at position.y
            // and each higher digit is one spacing further up.
            digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 7) * spacing : spacing * -7));

            digitPosition.x += ori.x;
            digitPosition.y += ori.y;

            if (digit8 > 0)
                drawNumber(gl, digit8, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else {
                // The sign goes in the highest empty slot within the digits range and is cleared
                // so it is drawn once. If digits leaves no empty slot, no sign appears.
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 6) * spacing : spacing * -6));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 7)
        {
            if (digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit7, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 5) * spacing : spacing * -5));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 6)
        {
            if (digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit6, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - ((aligmentType <= 0) ? (digits - 4) * spacing : spacing * -4));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 5)
        {
            if (digit5 > 0 || digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit5, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 3) * spacing : spacing * -3));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 4)
        {
            if (digit4 > 0 || digit5 > 0 || digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit4, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 2) * spacing : spacing * -2));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;


        if (digits >= 3)
        {
            if (digit3 > 0 || digit4 > 0 || digit5 > 0 || digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit3, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 1) * spacing : spacing * -1));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 2)
        {
            if (digit2 > 0 || digit3 > 0 || digit4 > 0 || digit5 > 0 || digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit2, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                // This is the last slot that can hold a sign, so the flags are not cleared here.
                if (plus)
                    drawNumber(gl, 11, digitPosition, scale);
                if (minus)
                    drawNumber(gl, 10, digitPosition, scale);
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits) * spacing : 0));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        // The units digit is always drawn, whatever digits is.
        drawNumber(gl, digit1, digitPosition, scale);
        gl.glPopMatrix();
        // Blend mode and white colour are restored so later draws are not tinted by this number's
        // colour.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1f, 1f, 1f, 1f);
    }

    // 10 draws a minus sign, 11 a plus sign, 0-9 the digit itself
    public void drawNumber(GL10 gl, int number, PointF position, float scale)
    {
        if (number == 10)
        {
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, 0f);
            gl.glScalef(scale, scale, 0f);
            gl.glRotatef(-90, 0f, 0f, 1f);
            this.dTexts.get("-").drawAtPoint(gl, new PointF(0f, 0f));
            gl.glPopMatrix();
        }

        if (number == 11)
        {
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, 0f);
            gl.glScalef(scale, scale, 0f);
            gl.glRotatef(-90, 0f, 0f, 1f);
            this.dTexts.get("+").drawAtPoint(gl, new PointF(0f, 0f));
            gl.glPopMatrix();
        }

        // Digits are looked up by their decimal string, so dTexts must hold the keys "0" to "9".
        // Values above 11 draw nothing.
        if (number <= 9)
        {
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, 0f);
            gl.glScalef(scale, scale, 0f);
            gl.glRotatef(-90, 0f, 0f, 1f);
            this.dTexts.get("" + number).drawAtPoint(gl, new PointF(0f, 0f));
            gl.glPopMatrix();
        }
    }

    public void drawNumber(int number, PointF position, int fontEffect, boolean itsHell) {}
}

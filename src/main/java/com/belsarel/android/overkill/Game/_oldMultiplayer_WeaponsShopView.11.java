/*
 * Draws one level's wave-selection table with OpenGL ES 1.x, renders integers from per-digit glyph
 * textures, and places shop effect objects on screen. drawLevelTable compares a rank's experience
 * with totalScore to unlock a level in levelInfo, then draws a 3×7 grid of wave cells, a
 * description panel and, for a locked level, an overlay with its unlock cost. It prints numbers
 * through drawMultidigitNumber, which splits the value into decimal places and hands each glyph to
 * drawNumber. Layout coordinates are multiplied by ratio throughout. drawMultidigitNumber ends
 * with GL_ONE blending and a white colour, while drawObjectAtPosition returns with a matrix still
 * pushed.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {

	
	/**
	 * Glyph textures that drawNumber looks up by string key: "0" to "9", "-" and "+".
	 */
	Hashtable<String, Texture2D> dTexts;
	/**
	 * Per object key, a list of Effects whose position, alpha, scale and rotation
	 * drawObjectAtPosition adds together.
	 */
	Hashtable<String, Vector<Effect>> dShopEffects;
	/**
	 * Mixed-type texture store; the "shop_gunShop_buyMenu" entry is cast to a Vector and read by
	 * index.
	 */
	public Hashtable<String, Object> dShopTextures;
	
	/**
	 * Subtracted from the x of every object placed by drawObjectAtPosition.
	 */
	public float screenShift;
	/**
	 * Per-axis factors that turn layout units into screen units; ratio.x scales x values and
	 * ratio.y scales y values.
	 */
	public PointF ratio = new PointF(0, 0);
	
	/**
	 * Uniform scale passed to placeTexture for the planet image.
	 */
	float retinaScale;
	
	/**
	 * Texture slots: drawLevelTable reads 6 to 10 as planet images and 11 to 15 as table-name
	 * images.
	 */
	Texture2D _texture[] = new Texture2D[31];

	/**
	 * Compared with rank experience to work out how many points a level still needs.
	 */
	int totalScore;
	
	/**
	 * Here only the x part is read, and only in the visibility test for grid cells, not in any
	 * translation.
	 */
	PointF levelTablesScrollOffset = new PointF(0, 0);  // scroll offset of the level tables
	
	/**
	 * drawLevelTable reads the exp of entries 0, 5, 7, 9 and 11 as the unlock threshold for levels
	 * 0 to 4.
	 */
	Rank rank[] = new Rank[30];
	
	/**
	 * One entry per table, so drawLevelTable accepts only which = 0 to 4; a larger index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	LevelInfo[] levelInfo = new LevelInfo[5];
	
	
	/**
	 * Draws table `which` with its origin translated to center, using the GL matrix and colour
	 * state inherited from the caller. Unlike a plain draw call, it can write to levelInfo: once
	 * enough points are reached it clears the locked flag.
	 */
	public void drawLevelTable(GL10 gl, int which, PointF center) {
		
		int row, col;
		
		// First cell, in layout units: origin (377, 540), size 80×80. Other cells step left and
		// down from it.
		CGRect entry = new CGRect(377 * ratio.x, 540 * ratio.y, 80 * ratio.x, 80 * ratio.y);
		// Where a cell's number sits inside the cell, 36 and 55 layout units from its origin when
		// ratio is 1.
		PointF numberPos = new PointF(entry.width()/2 - 4 * ratio.x, entry.height()/2 + 15 * ratio.y);
		float margin = 5 * ratio.x;
		int offset = 0;
		
		
		Color4 selectedFill = new Color4(204, 83, 0, 1);
		Color4 selectedText = new Color4(255, 255, 255, 1);
		Color4 lockedFill = new Color4(99, 104, 92, 1);
		Color4 lockedText = new Color4(255, 255, 255, 1);
		Color4 completedFill = new Color4(161, 189, 43, 1);
		Color4 completedText = new Color4(255, 255, 255, 1);
		Color4 labelFill = new Color4(188, 203, 70, 1);
		Color4 labelText = new Color4(82, 86, 77, 1);
		Color4 medalLabelFill = new Color4(99, 104, 92, 1);
		Color4 medalLabelFont = new Color4(195, 195, 164, 1);
		
		int _planetImage = 0;
		int reputationNeeded = 0;
		
		// Maps the table index to a planet texture slot and a rank threshold. For example, which =
		// 2 uses _texture[8] and needs rank[7].exp; with exp 5000 and totalScore 4200, 800 points
		// remain.
		switch(which) {
		case 0:
			_planetImage = 6;
			reputationNeeded = rank[0].exp - totalScore;
			break;
		case 1:
			_planetImage = 7;
			reputationNeeded = rank[5].exp - totalScore;
			break;
		case 2:
			_planetImage = 8;
			reputationNeeded = rank[7].exp - totalScore;
			break;
		case 3:
			_planetImage = 9;
			reputationNeeded = rank[9].exp - totalScore;
			break;
		case 4:
			_planetImage = 10;
			reputationNeeded = rank[11].exp - totalScore;
			break;
		}
		
		// Only ever clears the flag and never sets it, so a level stays unlocked here even if
		// totalScore later drops.
		if(reputationNeeded <= 0) { levelInfo[which].locked = false; }
		
		int _rows = 7;
		int _cols = 3;
		
		// Everything up to the final glPopMatrix is drawn relative to center.
		gl.glPushMatrix();
			gl.glTranslatef(center.x, center.y, 0);
		
			
			// draw table box for waves selection
			CGRect rect = new CGRect(200 * ratio.x, 0, 265 * ratio.x, 930 * ratio.y);
			
			drawRectangle(gl, rect, 26, 24, 25);
			
			Color4 color;
		
			// Cells are numbered down each column before moving to the next: col 0 holds waves 1
			// to 7, col 1 waves 8 to 14, col 2 waves 15 to 21.
			for(col = 0; col < _cols; col++) {
				for(row = 0; row < _rows; row++) {
					offset ++;
					
					Color4 textColor;
					
					// In a locked level every cell is grey. Otherwise a cell is green if its wave
					// number is at most wavesCompleted, and orange if it is waveSelected while the
					// level is selected.
					if(levelInfo[which].locked == true) {
						color = lockedFill;
						textColor = lockedText;
					} else {
						if(levelInfo[which].wavesCompleted >= offset) {
							color = completedFill;
							textColor = completedText;
						} else {
							color = lockedFill;
							textColor = lockedText;
						}
						
						if(levelInfo[which].waveSelected == offset) {
							if(levelInfo[which].selected == true) {
								color = selectedFill;
								textColor = selectedText;
							}
						}
					}
					
					// Cell origin relative to center; with ratio 1, col 1 row 2 (wave 10) gives x
					// = 377 − 80 − 5 = 292 and y = 540 − 160 − 10 = 370. The cell is skipped when
					// its right edge on screen is left of 10 or its left edge is past 700 ×
					// ratio.x; the 10 is not scaled by ratio.
					PointF pos = new PointF(entry.x() - (entry.width() * col) - (col * margin), entry.y() - (entry.height() * row) - (row * margin));
	
					// draw only entries inside the visible section of the screen
					if(!(pos.x + entry.width() - levelTablesScrollOffset.x + center.x < 10
							||
					   pos.x - levelTablesScrollOffset.x + center.x > 700 * ratio.x)) {
						// draw entry
						gl.glPushMatrix();
							gl.glTranslatef(pos.x, pos.y, 0);  // pos is really rect.origin relative to parent, center is really parent origin
								
							drawRectangle(gl, new CGRect(0, 0, entry.width(), entry.height()), color.r, color.g, color.b);
							
							// Cell 21, at col 2 and row 6, shows two rotated words in place of a
							// number.
							if(col == 2 && row == 6) {
								
								// last entry is the hell wave
								drawText(gl, "hell", new PointF(entry.width()/2 + 12 * ratio.x, entry.height()/2 + 4 * ratio.y), Types.Alignment.aCenter, textColor.r, textColor.g, textColor.b, textColor.a, 0.5f, -90);
								drawText(gl, "wave", new PointF(entry.width()/2 - 12 * ratio.x, entry.height()/2 + 4 * ratio.y), Types.Alignment.aCenter, textColor.r, textColor.g, textColor.b, textColor.a, 0.5f, -90);
								
							} else {
								// Centred (alignment 0), at most 2 places, 30 × ratio.x spacing
								// scaled by 0.8; for wave 15 at ratio 1, splits is 24 and the two
								// digits are 24 units apart.
								drawMultidigitNumber(gl, offset, numberPos, 0, textColor.r, textColor.g, textColor.b, textColor.a, 0.8f, 2, (int)(30*ratio.x), false, false, false);
							}
						gl.glPopMatrix();					
					}
				}
			}
			
			// Description panel above the grid, holding the planet image and the table name.
			CGRect desc = new CGRect(208 * ratio.x, 652 * ratio.y, 248 * ratio.x, 270 * ratio.y);
		 	
		 	
		 	color = medalLabelFill;
		 	Color4 font = medalLabelFont;
		 	
		 	// The panel uses the highlight colours only when the level is both unlocked and
		 	// selected; otherwise it uses the grey medal-label colours.
		 	if(levelInfo[which].locked == false && levelInfo[which].selected == true) {
		 		color = labelFill;
		 		font = labelText;
		 	}
		 	
		 	drawRectangle(gl, desc, color.r, color.g, color.b);
		 	
		 	// Planet image slot chosen in the switch above (6 to 10).
		 	placeTexture(gl, _texture[_planetImage], new PointF(361 * ratio.x, 787 * ratio.y), new PointF(retinaScale, retinaScale));
		 	
		 	// draw names of tables
		 	gl.glPushMatrix();
			 	gl.glTranslatef(240 * ratio.x, 695 * ratio.y, 0);
			 	
			 	// Dark tint for the name texture; the colour is set back to white before the text
			 	// is drawn, so the text keeps its own colour.
			 	gl.glColor4f(0.27058825f, 0.27058825f, 0.25490198f, 1.0f);
			 	
			 	gl.glPushMatrix();
			 		gl.glScalef(0.85f * ratio.x, 0.85f * ratio.y, 1.0f);
				 	
				 	// Each table index 0 to 4 has its own name texture in slots 11 to 15.
				 	if(which == 0) { _texture[11].drawAtPoint(gl, new PointF(0, 0)); }
				 	if(which == 1) { _texture[12].drawAtPoint(gl, new PointF(0, 0)); }
				 	if(which == 2) { _texture[13].drawAtPoint(gl, new PointF(0, 0)); }
				 	if(which == 3) { _texture[14].drawAtPoint(gl, new PointF(0, 0)); }
				 	if(which == 4) { _texture[15].drawAtPoint(gl, new PointF(0, 0)); }
			 	gl.glPopMatrix();
			 	
			 	gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			 	drawText(gl, levelInfo[which].name, new PointF(0, 220 * ratio.y), Types.Alignment.aLeft, font.r, font.g, font.b, font.a, 0.7f, -90);
		 	gl.glPopMatrix();
		 	
		 	
		 	// The dark 0.9-alpha overlay covers only the grid area (650 of the 930 layout units of
		 	// height), so the description panel stays visible.
		 	if(levelInfo[which].locked == true) {
		 		drawRectangle(gl, new CGRect(200 * ratio.x, 0, 265 * ratio.x, 650 * ratio.y), 0, 0, 0, 0.9f);
		 				 		
		 		drawText(gl, "get", new PointF(345 * ratio.x, 623 * ratio.y), Types.Alignment.aLeft, 195, 195, 164, 1.0f, 0.6f, -90);
		 		
		 		drawMultidigitNumber(gl, reputationNeeded, new PointF(345 * ratio.x, 523 * ratio.y), 0, 195, 195, 164, 1.0f, 0.6f, 6, (int)(30*ratio.x), false, false, false);
		 		
		 		drawText(gl, "points", new PointF(345 * ratio.x, 453 * ratio.y), Types.Alignment.aLeft, 195, 195, 164, 1.0f, 0.6f, -90);
		 		
		 		drawText(gl, "to unlock level", new PointF(315 * ratio.x, 623 * ratio.y), Types.Alignment.aLeft, 195, 195, 164, 1.0f, 0.6f, -90);
		 		
		 		drawText(gl, "or", new PointF(330 * ratio.x, 350 * ratio.y), Types.Alignment.aLeft, 195, 195, 164, 1.0f, 0.6f, -90);
		 		
		 		gl.glPushMatrix();
			 		gl.glTranslatef(330 * ratio.x, 140 * ratio.y, 0);
			 		gl.glScalef(0.58f, 0.65f, 0.0f);
			 		
			 		// Elements 14 and 16 of this list are drawn here; the Vector is still in scope
			 		// for the second push block because both sit inside the same if.
			 		Vector<?> shopTextures = (Vector<?>)dShopTextures.get("shop_gunShop_buyMenu");
			 		((Texture2D)shopTextures.elementAt(14)).drawAtPoint(gl, new PointF(0, 0));
				gl.glPopMatrix();

				
				gl.glPushMatrix();
					gl.glTranslatef(330 * ratio.x, 200 * ratio.y, 0);
					
					((Texture2D)shopTextures.elementAt(16)).drawAtPoint(gl, new PointF(-2 * ratio.x, 63 * ratio.y));
					
					drawText(gl, "for", new PointF(13 * ratio.x, 47 * ratio.y), Types.Alignment.aLeft, 255, 255, 255, 1.0f, 0.6f, -90);
					
					drawMultidigitNumber(gl, levelInfo[which].medalsToUnlock, new PointF(13 * ratio.x, -23 * ratio.y), 0, 255, 255, 255, 1.0f, 0.6f, 2, (int)(30*ratio.x), false, false, false);
					
					drawText(gl, "overkill", new PointF(13 * ratio.x, -55 * ratio.y), Types.Alignment.aLeft, 255, 255, 255, 1.0f, 0.6f, -90);
					
					drawText(gl, "medals", new PointF(-20 * ratio.x, 47 * ratio.y), Types.Alignment.aLeft, 255, 255, 255, 1.0f, 0.6f, -90);
				gl.glPopMatrix();
		 	}
	 	gl.glPopMatrix();
	}
	
	/**
	 * Draws an integer one glyph per decimal place, stepping along the y axis so that higher
	 * places sit at larger y. alignment 0 centres the digits on pos, any negative value leaves the
	 * units digit digits × splits below pos.y, and any positive value puts the units digit at
	 * pos.y with higher places above it. digits sets how many places are laid out: without
	 * forceDigits it is reduced to the number's own length, and places above it are not drawn.
	 */
	public void drawMultidigitNumber(GL10 gl, int number, PointF pos, int alignment, float red, float green, float blue, float alpha, float scale, int digits, int spacing, boolean forceDigits, boolean displaysPositiveSign, boolean displaysNegativeSign) {
		// A sign is drawn only when its display flag is set and the number has that sign; zero
		// never gets one.
		boolean drawPositive = true;
		boolean drawNegative = false;
		
		// forceDigits pads the number with leading zeros up to the requested digits
		
		if(
				(number > 0 && displaysPositiveSign == true)) { drawPositive = true; } else { drawPositive = false; }
		if(
				(number < 0 && displaysNegativeSign == true)) { drawNegative = true; } else { drawNegative = false; }
		
		
		// From here on only the magnitude is split; the sign is shown only through drawNegative.
		if(number < 0) {
			number *= -1;
		}
		
		// Eight places are supported, one more when either sign flag reserves a slot for the sign
		// glyph.
		int trueNumberDigits = 8;
		
		if(displaysPositiveSign || displaysNegativeSign) { trueNumberDigits = 9; }
		
		// Splits the magnitude into places 10^7 down to 10^0; for 345 this gives Level10_2 = 3,
		// Level10_1 = 4, Level10_0 = 5 and zeros above.
		int Level10_7 = number / (int)(1000000 * 10);
		int Level10_6 = (number - Level10_7 * 1000000 * 10) / (1000000);
		int Level10_5 = (number - Level10_7 * 1000000 * 10 - Level10_6 * 1000000) / 100000;
		int Level10_4 = (number - Level10_7 * 1000000 * 10 - Level10_6 * 1000000 - Level10_5 * 100000) / 10000;
		int Level10_3 = (number - Level10_7 * 1000000 * 10 - Level10_6 * 1000000 - Level10_5 * 100000 - Level10_4 * 10000) / 1000;
		int Level10_2 = (number - Level10_7 * 1000000 * 10 - Level10_6 * 1000000 - Level10_5 * 100000 - Level10_4 * 10000 - Level10_3 * 1000) / 100;
		int Level10_1 = (number - Level10_7 * 1000000 * 10 - Level10_6 * 1000000 - Level10_5 * 100000 - Level10_4 * 10000 - Level10_3 * 1000 - Level10_2 * 100) / 10;
		int Level10_0 = number - Level10_7 * 1000000 * 10 - Level10_6 * 1000000 - Level10_5 * 100000 - Level10_4 * 10000 - Level10_3 * 1000 - Level10_2 * 100 - Level10_1 * 10;
		
		PointF offset = new PointF(0, 0);
		
		// Pixel step between glyphs, truncated to an int; spacing 30 at scale 0.8 gives 24.
		int splits = (int)(spacing * scale);
		
		// Same blend choice as in drawObjectAtPosition, based on the alpha passed in.
		if(alpha < 1.0f) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		float startAt = 0;
		
		// Removes one place for each leading zero down to the tens. The units place always counts,
		// so 0 ends at 1 place, 15 at 2, and −7 with a sign flag at 2, because the sign keeps its
		// extra slot.
		if(Level10_7 == 0) {
			trueNumberDigits--;
			
			if(Level10_6 == 0) {
				trueNumberDigits--;
				
				if(Level10_5 == 0) {
					trueNumberDigits--;
					
					if(Level10_4 == 0) {
						trueNumberDigits--;
						
						if(Level10_3 == 0) {
							trueNumberDigits--;
							
							if(Level10_2 == 0) {
								trueNumberDigits--;
								
								if(Level10_1 == 0) {
									trueNumberDigits--;
								}
							}
						}
					}
				}
			}
		}
		
		// Shifts the whole number up by about half its length so it centres near pos; for 15 with
		// splits 24 this is (48 + 1) / 2 = 24.5.
		if(alignment == 0) {
			startAt = (splits * trueNumberDigits + 1) / 2.0f;
		}
		
		// With forceDigits the requested width is kept and the leading places are filled with 0
		// glyphs.
		if(forceDigits == false && digits > trueNumberDigits) {
			digits = trueNumberDigits;
		}
		
		PointF position;
		
		gl.glPushMatrix();
		
		gl.glColor4f(red/255.0f, green/255.0f, blue/255.0f, alpha);
		
		gl.glTranslatef(0, startAt, 0);
		
		// level 10^7
		if(digits >= 8) {
			// Place k is drawn at pos.y − (digits − k) × splits when alignment ≤ 0, and at pos.y +
			// k × splits otherwise.
			position = new PointF(pos.x, pos.y - (alignment <= 0 ? ((digits - 7) * splits) : (splits * -7)));
			position.x += offset.x;
			position.y += offset.y;
			
			if(Level10_7 > 0) {
				// draw figure
				drawNumber(gl, Level10_7, position, scale);
			} else if(forceDigits == true) {
				drawNumber(gl, 0, position, scale);
			} else {
				// The first empty leading place receives the sign, and the flag is cleared so the
				// sign is not repeated further down.
				if(drawPositive == true) { drawNumber(gl, 11, position, scale); drawPositive = false; }
				if(drawNegative == true) { drawNumber(gl, 10, position, scale); drawNegative = false; }
			}
		}
		
		// level 10^6
		position = new PointF(pos.x, pos.y - (alignment <= 0 ? ((digits - 6) * splits) : (splits * -6)));
		position.x += offset.x;
		position.y += offset.y;
		if(digits >= 7) {
			if(Level10_6 > 0 || Level10_7 > 0) {
				// draw figure
				drawNumber(gl, Level10_6, position, scale);
			} else if(forceDigits == true) {
				drawNumber(gl, 0, position, scale);
			} else {
				if(drawPositive == true) { drawNumber(gl, 11, position, scale); drawPositive = false; }
				if(drawNegative == true) { drawNumber(gl, 10, position, scale); drawNegative = false; }
			}
		}
		
		// level 10^5
		position = new PointF(pos.x, pos.y - (alignment <= 0 ? ((digits - 5) * splits) : (splits * -5)));
		position.x += offset.x;
		position.y += offset.y;
		if(digits >= 6) {
			if(Level10_5 > 0 || Level10_6 > 0 || Level10_7 > 0) {
				// draw figure
				drawNumber(gl, Level10_5, position, scale);
			} else if(forceDigits == true) {
				drawNumber(gl, 0, position, scale);
			} else {
				if(drawPositive == true) { drawNumber(gl, 11, position, scale); drawPositive = false; }
				if(drawNegative == true) { drawNumber(gl, 10, position, scale); drawNegative = false; }
			}
		}
		
		// level 10^4
		position = new PointF(pos.x, pos.y - (alignment <= 0 ? ((digits - 4) * splits) : (splits * -4)));
		position.x += offset.x;
		position.y += offset.y;
		if(digits >= 5) {
			if(Level10_4 > 0 || Level10_5 > 0 || Level10_6 > 0 || Level10_7 > 0) {
				// draw figure
				drawNumber(gl, Level10_4, position, scale);
			} else if(forceDigits == true) {
				drawNumber(gl, 0, position, scale);
			} else {
				if(drawPositive == true) { drawNumber(gl, 11, position, scale); drawPositive = false; }
				if(drawNegative == true) { drawNumber(gl, 10, position, scale); drawNegative = false; }
			}
		}
		
		// level 10^3
		position = new PointF(pos.x, pos.y - (alignment <= 0 ? ((digits - 3) * splits) : (splits * -3)));
		position.x += offset.x;
		position.y += offset.y;
		if(digits >= 4) {
			if(Level10_3 > 0 || Level10_4 > 0 || Level10_5 > 0 || Level10_6 > 0 || Level10_7 > 0) {
				// draw figure
				drawNumber(gl, Level10_3, position, scale);
			} else if(forceDigits == true) {
				drawNumber(gl, 0, position, scale);
			} else {
				if(drawPositive == true) { drawNumber(gl, 11, position, scale); drawPositive = false; }
				if(drawNegative == true) { drawNumber(gl, 10, position, scale); drawNegative = false; }
			}
		}
		
		// level 10^2
		position = new PointF(pos.x, pos.y - (alignment <= 0 ? ((digits - 2) * splits) : (splits * -2)));
		position.x += offset.x;
		position.y += offset.y;
		if(digits >= 3) {
			if(Level10_2 > 0 || Level10_3 > 0 || Level10_4 > 0 || Level10_5 > 0 || Level10_6 > 0 || Level10_7 > 0) {
				// draw figure
				drawNumber(gl, Level10_2, position, scale);
			} else if(forceDigits == true) {
				drawNumber(gl, 0, position, scale);
			} else {
				if(drawPositive == true) { drawNumber(gl, 11, position, scale); drawPositive = false; }
				if(drawNegative == true) { drawNumber(gl, 10, position, scale); drawNegative = false; }
			}
		}
		
		// level 10^1
		position = new PointF(pos.x, pos.y - (alignment <= 0 ?  (digits - 1) * splits : (splits * -1)));
		position.x += offset.x;
		position.y += offset.y;
		if(digits >= 2) {
			if(Level10_1 > 0 || Level10_2 > 0 || Level10_3 > 0 || Level10_4 > 0 || Level10_5 > 0 || Level10_6 > 0 || Level10_7 > 0) {
				// draw figure
				drawNumber(gl, Level10_1, position, scale);
			} else if(forceDigits == true) {
				drawNumber(gl, 0, position, scale);
			} else {
				// The tens place is the last one that can hold a sign, so its flags are not
				// cleared.
				if(drawPositive == true) { drawNumber(gl, 11, position, scale); }
				if(drawNegative == true) { drawNumber(gl, 10, position, scale); }
			}
		}
		
		// level 10^0
		position = new PointF(pos.x, pos.y - (alignment <= 0 ? digits * splits : 0));						// if alignment is not center, then position must be adjusted to fit with digits amount
		position.x += offset.x;
		position.y += offset.y;
		// draw figure
		drawNumber(gl, Level10_0, position, scale);
		
		gl.glPopMatrix();
		
		// Resets blending and colour so later drawing does not inherit this number's alpha or
		// tint.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	/**
	 * Draws one glyph at pos, scaled and rotated −90° about z. Code 10 draws "-", 11 draws "+",
	 * and 0 to 9 draw that digit.
	 */
	public void drawNumber(GL10 gl, int number, PointF pos, float scale) {
		
		if(number == 10) { // subtraction sign
			gl.glPushMatrix();
				gl.glTranslatef(pos.x, pos.y, 0);
				
				gl.glScalef(scale, scale, 0.0f);
				
				gl.glRotatef(-90.0f, 0.0f, 0.0f, 1.0f);
				
				dTexts.get("-").drawAtPoint(gl, new PointF(0, 0));
			gl.glPopMatrix();
		}
		
		if(number == 11) { // addition sign
			gl.glPushMatrix();
				gl.glTranslatef(pos.x, pos.y, 0);
				
				gl.glScalef(scale, scale, 0.0f);
				
				gl.glRotatef(-90.0f, 0.0f, 0.0f, 1.0f);
				
				dTexts.get("+").drawAtPoint(gl, new PointF(0, 0));
			gl.glPopMatrix();
		}
		
		// The digit's string form is the dTexts key, so 7 reads the texture stored under "7".
		if(number <= 9) { // a digit
			gl.glPushMatrix();
				gl.glTranslatef(pos.x, pos.y, 0);
				
				gl.glScalef(scale, scale, 0.0f);
				
				gl.glRotatef(-90.0f, 0.0f, 0.0f, 1.0f);
				
				dTexts.get("" + number).drawAtPoint(gl, new PointF(0, 0));
			gl.glPopMatrix();
		}

	}
	
	public void drawNumber(int number, PointF pos, int alignment, boolean displaysSign) {
	}
	
	/**
	 * Sets up the GL transform and colour for the object stored under keyName but draws nothing
	 * itself. It returns with a matrix still pushed, so the matching glPopMatrix has to follow
	 * after the caller draws.
	 */
	public void drawObjectAtPosition(GL10 gl, PointF pos, float alpha, float scale, String keyName) {
		float _alpha = 0;
		float _degrees = 0;
		float _scale = 0;
		PointF objPos = new PointF(0, 0);
	
		
		// MODULATE multiplies texture colour by the current colour, which is how the glColor4f
		// alpha below fades the object.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		 // All effects for the key add together; a key with no list leaves position, rotation,
		 // alpha and scale at 0, so the passed scale and alpha are used as they are.
		 Vector<Effect> e = dShopEffects.get(keyName);
		 if(e != null) {
			 for(Effect obj : e){
				objPos.x += obj.position().x;
	            objPos.y += obj.position().y;
	             
	            _alpha += obj.alpha();
	            _scale += obj.scale();
	            _degrees += obj.rotate();
			 }
		 }

		_scale += scale;  // can have different scale values for different objects instances
		_alpha += alpha;  // can have different alphas values for different objects instances

		// Effect offsets are in layout units and are scaled by ratio; pos is added afterwards,
		// unscaled, minus the screenShift scroll.
		objPos.x *= ratio.x;
		objPos.y *= ratio.y;

		objPos.x += pos.x - screenShift;
		objPos.y += pos.y;

		if(_alpha < 1.0f) {   // if the alpha is not 1, then use standard blending so cutouts are not visible
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {  // if the alpha == 1, then use GL_ONE for alpha blending, this way the cutout mask does not paint white
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		gl.glPushMatrix(); 
		// Each transform step is skipped when it would have no effect, so the result matches
		// applying all of them.
		if(objPos.x != 0 || objPos.y != 0) {
			gl.glTranslatef(objPos.x, objPos.y, 0);
		}

		if(_degrees != 0) {
			gl.glRotatef(_degrees, 0.0f, 0.0f, 1.0f);
		}

		if(_scale != 1.0f) {
			gl.glScalef(_scale, _scale, 0.0f);
		}

		// The colour is left unchanged when alpha is exactly 1, so it keeps whatever the caller
		// last set.
		if(_alpha != 1.0f) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, _alpha);
		}
	}
}

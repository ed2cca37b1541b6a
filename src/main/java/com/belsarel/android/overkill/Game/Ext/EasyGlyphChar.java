/*
 * Metrics for one glyph: atlas rectangle plus two pen-advance offsets.
 */
package com.belsarel.android.overkill.Game.Ext;

public class EasyGlyphChar {
    char character;
    float x;
    float y;
    float w;
    float h;
    float kernx1;
    float kernx2;
}

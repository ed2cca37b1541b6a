package com.belsarel.android.overkill.Game.Ext;

/**
 * Bitmap Font Generator data structures
 */

public class CharDef 
{
   /**
    * Every character of a font refers to the same Image, the font's whole texture.
    */
   public Image image;        // Character's image
   public int charID;     // Character ID
   public int x;          // X location from image's upper-left corner
   public int y;          // Y location from image's upper-left corner
   public int width;      // Width of the character image
   public int height;     // Height of the character image
   public int xOffset;    // Offset (left/right) from origin
   public int yOffset;    // Offset (up/down) from origin
   public int xAdvance;   // distance to advance the cursor before drawing the next character
   /**
    * The font scale captured when the definition was parsed.
    */
   public float scale;
   
   public CharDef(Image image_, float scale_) {image = image_; scale = scale_;}
};

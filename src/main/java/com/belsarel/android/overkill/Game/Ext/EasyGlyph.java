/*
 * Renders strings into new ARGB_8888 bitmaps using a bitmap-font atlas. initFont must run before
 * anything else: it loads the atlas image and fills characterDict with each character's atlas
 * rectangle and two advance offsets. The drawing methods make two passes over the text. The first
 * pass measures line widths and glyph height to size the bitmap. The second pass crops each glyph
 * from the atlas and draws it at a pen position that moves right by kernx2 and back by kernx1 for
 * every glyph after the first. dealloc recycles the atlas and drops the dictionary that every
 * drawing and measuring method reads.
 */
package com.belsarel.android.overkill.Game.Ext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
import com.belsarel.android.overkill.Game.Types;
import com.belsarel.android.overkill.utils.AssetLoader;

import java.util.Hashtable;
import java.util.Vector;

public class EasyGlyph {

	/**
	 * Alignment codes for the getRect helpers. Any code other than RIGHT/CENTERED horizontally or
	 * BOTTOM/CENTERED vertically keeps origin as the left or top edge.
	 */
	final static int EG_ORIENTATION_LEFT = 0;
	final static int EG_ORIENTATION_RIGHT = 1;
	final static int EG_ORIENTATION_TOP = 2;
	final static int EG_ORIENTATION_BOTTOM = 3;
	final static int EG_ORIENTATION_CENTERED = 4;
	
	
	String charSet;
	/**
	 * Number of characters mapped by initFont, taken from the length of the character set string.
	 */
	int charSetLength;
	float kerning;
	/**
	 * Maps each one-character string to its glyph metrics; duplicate characters in the set keep
	 * the last mapping parsed.
	 */
	Hashtable<String, EasyGlyphChar> characterDict;
	/**
	 * Atlas image holding every glyph; each glyph is cropped from it by its x, y, w, h.
	 */
	Bitmap					fontUIImage;
	
	@SuppressWarnings("unused")
	public void dealloc()
	{
		for(int i=0;i<charSetLength;i++)
		{
		}
		fontUIImage.recycle();
		fontUIImage = null;
		characterDict = null;
		charSet = null;
	}
	
	/**
	 * Keeps the source aspect ratio at a given height. For example, a 40x20 source at target
	 * height 10 gives width 20; with CENTERED horizontal alignment and origin.x 100, the rect's x
	 * becomes 90.
	 */
	CGRect getRectFromTargetHeight(float fWidth,
			float fHeight, 
			float targetHeight, 
			PointF origin, 
			int horizontalAlignment, 
			int verticalAlignment)
	{
	    float targetWidth = fWidth/fHeight*targetHeight;
	    CGRect theRect = new CGRect(origin.x, origin.y, targetWidth, targetHeight);
	    
	    if (horizontalAlignment == EG_ORIENTATION_RIGHT)
	        theRect.setX(origin.x - targetWidth);
	    else if (horizontalAlignment == EG_ORIENTATION_CENTERED)
	        theRect.setX(origin.x - targetWidth/2.f);
	    
	    if (verticalAlignment == EG_ORIENTATION_BOTTOM)
	        theRect.setY(origin.y - targetHeight);
	    else if (verticalAlignment == EG_ORIENTATION_CENTERED)
	        theRect.setY(origin.y - targetHeight/2.f);
	    
	    return theRect;
	}
	
	/**
	 * Mirror of getRectFromTargetHeight with the width fixed. For example, a 40x20 source at
	 * target width 10 gives height 5; BOTTOM alignment at origin.y 50 puts y at 45.
	 */
	CGRect getRectFromTargetWidth(float fWidth, 
			float fHeight, 
			float targetWidth, 
			PointF origin, 
			int horizontalAlignment, 
			int verticalAlignment)
	{
	    float targetHeight = fHeight/fWidth*targetWidth;
	    CGRect theRect = new CGRect(origin.x, origin.y, targetWidth, targetHeight);
	    
	    if (horizontalAlignment == EG_ORIENTATION_RIGHT)
	        theRect.setX(origin.x - targetWidth);
	    else if (horizontalAlignment == EG_ORIENTATION_CENTERED)
	        theRect.setX(origin.x - targetWidth/2.f);
	    
	    if (verticalAlignment == EG_ORIENTATION_BOTTOM)
	        theRect.setY(origin.y - targetHeight);
	    else if (verticalAlignment == EG_ORIENTATION_CENTERED)
	        theRect.setY(origin.y - targetHeight/2.f);
	    
	    return theRect;
	}	
	
	/**
	 * Each character must be in characterDict, space included; otherwise get returns null and the
	 * field access throws. Example: a with kernx1 2 and kernx2 10, then b with kernx1 1 and kernx2
	 * 8, gives "ab" = 10 - 1 + 8 = 17.
	 */
	float wordWidth(String theString)
	{
		float 			textWidth = 0.0f;
		EasyGlyphChar 	curEasyGlyphChar;
		String 			str;
		
		for (int i=0;i<theString.length();i++)
		{
			str = theString.substring(i, i+1);
			curEasyGlyphChar = characterDict.get(str);
			if (i > 0)
				textWidth -= curEasyGlyphChar.kernx1;
			
			textWidth += curEasyGlyphChar.kernx2;		
		}
		
		return textWidth;
	}


	/**
	 * The first pass records each wrapped line's width. The second pass counts line breaks, but
	 * never more lines than were recorded. An empty string yields 0 lines and a height of 0.
	 */
	int heightForText_ofWidth(String theString, float maxWidth)
	{
		int i;

		int numLines = 0;
		if (theString.length() > 0)
			numLines = 1;

		float textWidth = 0;

		Vector<Float> vLineWidths = new Vector<Float>();

		String [] sWordArray = theString.split(" ");
		for (i=0;i<sWordArray.length;i++)
		{
			String str = sWordArray[i];

			if ((wordWidth(str) + textWidth) > maxWidth)
			{
				vLineWidths.add(new Float(textWidth));
				textWidth = 0;
			}

			if ((wordWidth(str) + textWidth) < maxWidth)
			{
				textWidth += wordWidth(str);

				if (i+1 == sWordArray.length)
				{
					vLineWidths.add(new Float(textWidth));
				}
			}

		}

		textWidth = 0;
		for (i=0;i<sWordArray.length;i++)
		{
			String str = sWordArray[i];

			if ((wordWidth(str) + textWidth) > maxWidth)
			{
				textWidth = 0;		
				// Stops counting once every measured line is accounted for.
				if (numLines >= vLineWidths.size())
					break;
				
				numLines++;
			}

			if ((wordWidth(str) + textWidth) < maxWidth)
			{
				textWidth += wordWidth(str);
			}

		}

		// The cast binds to h before the multiply. For example, h 12.7 over 3 lines gives 12 * 3 =
		// 36.
		return (int) characterDict.get("c").h*numLines;
	}	
	
	
	
	
	
	Bitmap imageByCropping_toRect(Bitmap imageToCrop, CGRect rect)
	{
		// Rect coordinates are truncated to ints before cropping.
		Bitmap cropped = Bitmap.createBitmap(imageToCrop, (int)rect.x(), (int)rect.y(), (int)rect.width(), (int)rect.height());
	    return cropped;
	}
	
	/**
	 * charmappings must hold at least as many entries as theCharSet has characters, each with six
	 * numeric fields. Otherwise indexing or Float.valueOf throws partway through filling the
	 * dictionary.
	 */
	public void initFont(String fontImage, String theCharSet, String charmappings)
	{
		
		fontUIImage = AssetLoader.getInstance().loadImage(fontImage);
		characterDict = new Hashtable<String, EasyGlyphChar>();
		charSetLength = theCharSet.length();

		// one "x,y,w,h,kernx1,kernx2" entry per character, separated by ';'
		String [] stringMappings = charmappings.split(";");
		
		for (int i=0;i<charSetLength;i++)
		{
			String curCharStr = theCharSet.substring(i, i+1);
			EasyGlyphChar curChar = new EasyGlyphChar();
		
			// Entry i belongs to character i of theCharSet.
			String [] items = stringMappings[i].split(",");
			
			curChar.x 				= Float.valueOf(items[0]);
			curChar.y 				= Float.valueOf(items[1]);
			curChar.w 				= Float.valueOf(items[2]);
			curChar.h 				= Float.valueOf(items[3]);
			curChar.kernx1 			= Float.valueOf(items[4]);
			curChar.kernx2 			= Float.valueOf(items[5]);

			characterDict.put(curCharStr, curChar);
		}
	}
	
	
	/**
	 * Sizes the bitmap to the widest line between newlines, times the last glyph height seen,
	 * times the line count.
	 */
	public Bitmap writeTextToTexture(String theString)
	{
		int i = 0;
		String strChar;
		EasyGlyphChar curEasyGlyphChar;

		float textWidth 			= 0.0f;
		float	maxWidth = 0.0f;

		float textHeight = 0.0f;

		int numLines 				= 0;

		if (theString.length() > 0)
			numLines = 1;

		// curLine is true right after a newline. A space there is not given the "c" advance; it is
		// looked up as its own glyph instead.
		boolean curLine = false;

		for(i=0;i<theString.length();i++)
		{
			strChar = theString.substring(i, i+1);

			if (strChar.equals("\n"))
			{
				curLine = true;
				numLines++;
				textWidth = 0;
			}
			else
			{
				// a space takes the width of the "c" glyph
				if ((strChar.equals(" ")) && !curLine)
				{
					curEasyGlyphChar = characterDict.get("c");
					if (curEasyGlyphChar != null)
					{
						textWidth += curEasyGlyphChar.kernx2 - curEasyGlyphChar.kernx1;
						// Only the most recent glyph's height is kept, so the bitmap assumes all
						// glyphs share one height.
						textHeight = curEasyGlyphChar.h;
					}
				} else {
					curEasyGlyphChar = characterDict.get(strChar);

					if (curEasyGlyphChar != null)
					{	
						if (i > 0)
							textWidth -= curEasyGlyphChar.kernx1;

						textWidth += curEasyGlyphChar.kernx2;
						textHeight = curEasyGlyphChar.h;
					}
				}
				curLine = false;
			}

		
			if (textWidth > maxWidth)
				maxWidth = textWidth;
		}		

		// Example: glyph height 16 and 3 lines give 48.
		float neededHeight = textHeight*numLines;

		// Guards keep the bitmap at least 1x1, since createBitmap rejects zero sizes.
		if (maxWidth <= 0)
			maxWidth = 1;

		if (neededHeight <= 0)
			neededHeight = 1;	
	
		
	    Bitmap tempDrawingImage = Bitmap.createBitmap((int)maxWidth, (int)neededHeight, Bitmap.Config.ARGB_8888);		

	    Canvas canvas 	= new Canvas(tempDrawingImage);
	    Paint paint = new Paint();
		
	    		
	    PointF drawOffset = new PointF();
	    String 	curString;
		numLines 	= 0;
		
		curLine = false;
		if (theString.length() > 0)
			numLines = 1;
		for(i=0;i<theString.length();i++)
		{	
			curString = theString.substring(i, i+1);

			if (curString.equals("\n"))
			{
				curLine = true;
				numLines++;
				drawOffset.x = 0;
			}
			else
			{
				if ((curString.equals(" ")) && !curLine)
				{
					curEasyGlyphChar = characterDict.get("c");
					if (curEasyGlyphChar != null)
						drawOffset.x += curEasyGlyphChar.kernx2 - curEasyGlyphChar.kernx1;
				} else {
					curEasyGlyphChar = characterDict.get(curString);
					// During drawing, an unmapped character ends rendering and returns what has
					// been drawn so far, even though measuring skipped it.
					if (curEasyGlyphChar == null)
						return tempDrawingImage;
					
				    int _x = (int) curEasyGlyphChar.x;
				    int _y = (int) curEasyGlyphChar.y;
				    int _w = (int) curEasyGlyphChar.w;
				    int _h = (int) curEasyGlyphChar.h;
				    
	     			// Each glyph is cropped into its own bitmap, drawn, and then recycled.
	     			Bitmap bmp = Bitmap.createBitmap(fontUIImage, (int)_x, (int)_y, (int)_w, (int)_h);
	     			
	     			if (i > 0)
	     				drawOffset.x -= curEasyGlyphChar.kernx1;
	     			
					canvas.drawBitmap(bmp, drawOffset.x, (numLines-1)*(int)_h, paint);
					drawOffset.x 	+= curEasyGlyphChar.kernx2;
					bmp.recycle();
				}
				curLine = false;

			}

		}		
		return tempDrawingImage;
	}
	
	
	/**
	 * Width is capped at twice max_width, and a max_width of 0 turns the cap off. The bitmap width
	 * is textWidth as it stands after the last character, so it reflects the final line rather
	 * than the widest one.
	 */
	public Bitmap writeTextToTexture(String theString, float max_width)
	{
		float textWidth 			= 0.0f;

		float textHeight 			= 0.0f;
		// Example: max_width 100 caps the bitmap width at 200.
		float maxWidth 				= max_width*2;
		int numLines 				= 0;

		if (theString.length() > 0)
			numLines = 1;

		boolean curLine = false;

		EasyGlyphChar 	curEasyGlyphChar;
		String strChar;
		int i=0;
		for(i=0;i<theString.length();i++)
		{
			strChar = theString.substring(i, i+1);

			if (strChar.equals("\n"))
			{
				numLines++;
				curLine = true;
				textWidth = 0;
			}
			else
			{
				if ((strChar.equals(" ")) && !curLine)
				{
					// Unlike the one-argument overload, this assumes "c" is mapped; if it is
					// missing, the field access throws.
					curEasyGlyphChar = characterDict.get("c");
					textWidth += curEasyGlyphChar.kernx2 - curEasyGlyphChar.kernx1;
					float channelWidth = curEasyGlyphChar.w;
					textHeight = curEasyGlyphChar.h;
					curLine = false;
				} else {
					curEasyGlyphChar = characterDict.get(strChar);
					if (curEasyGlyphChar == null)
						continue;
					
					if (i > 0)
						textWidth -= curEasyGlyphChar.kernx1;

					textWidth += curEasyGlyphChar.kernx2;
					float channelWidth = curEasyGlyphChar.w;
					textHeight = curEasyGlyphChar.h;
					curLine = false;
				}

			}

			// Glyphs whose pen position passes the capped width are still drawn, and the Canvas
			// clips them at the bitmap edge.
			if (maxWidth != 0 && textWidth > maxWidth)
				textWidth = maxWidth;
		}		

		float neededHeight = textHeight*numLines;

		if (textWidth <= 0)
			textWidth = 1;

		if (neededHeight <= 0)
			neededHeight = 1;
		
		Bitmap tempDrawingImage = null; 
		Canvas canvas = null;		
		tempDrawingImage = Bitmap.createBitmap((int)textWidth, (int)neededHeight, Bitmap.Config.ARGB_8888);		
		canvas 	= new Canvas(tempDrawingImage);
		Paint paint = new Paint();
		PointF drawOffset = new PointF();

		if (theString.contains("overkill") || theString.contains("galaxy"))
			Log.d("WriteToTexture", theString + " - " + textWidth + ", " + neededHeight);
		
		String 	curString;

		numLines 	= 0;

		curLine = false;
		if (theString.length() > 0)
			numLines = 1;
		for(i=0;i<theString.length();i++)
		{	
			curString = theString.substring(i, i+1);
			
			if (curString.equals("\n"))
			{
				curLine = true;
				numLines++;
				drawOffset.x = 0;
			}
			else
			{
				if ((curString.equals(" ")) && !curLine)
				{
					curEasyGlyphChar = characterDict.get("c");
					if (curEasyGlyphChar == null)
						return tempDrawingImage;
					
					drawOffset.x += curEasyGlyphChar.kernx2 - curEasyGlyphChar.kernx1;
					curLine = false;
				} else {
					curEasyGlyphChar = characterDict.get(curString);
					if (curEasyGlyphChar == null)
						return tempDrawingImage;
					
					int _x = (int) curEasyGlyphChar.x;
					int _y = (int) curEasyGlyphChar.y;
					int _w = (int) curEasyGlyphChar.w;
					int _h = (int) curEasyGlyphChar.h;
					
	     			Bitmap bmp = Bitmap.createBitmap(fontUIImage, (int)_x, (int)_y, (int)_w, (int)_h);
	     			
		     		if (i > 0)
		     			drawOffset.x -= curEasyGlyphChar.kernx1;
		     		
					canvas.drawBitmap(bmp, drawOffset.x, (numLines-1)*(int)_h, paint);
					drawOffset.x 	+= curEasyGlyphChar.kernx2;
					curLine = false;
					bmp.recycle();
				}

			}

		}		
		
		return tempDrawingImage;
	}	
	
	
	public Bitmap writeTextToTexture_textureSize_alignment(String theString,
			CGSize textureSize,
			Types.Alignment textAlignment)
			{
			    return writeTextToTexture_textureSize_alignment_spacing(theString, textureSize, textAlignment, 1.f);
			}
	
	/**
	 * Wraps space-separated words to the texture width, then positions each line according to
	 * textAlignment using its measured width. The bitmap always has exactly textureSize
	 * dimensions.
	 */
	public Bitmap writeTextToTexture_textureSize_alignment_spacing(String theString,
			CGSize textureSize,
			Types.Alignment textAlignment,
			float lineSpacing)
	{	
	    int numLines = 0;
	    if (theString.length() > 0)
	        numLines = 1;
	    
	    float textWidth = 0;
	    
	    Vector<Float> vLineWidths = new Vector<Float>();
	    
	    // first pass: measure the width of every wrapped line
	    String [] sWordArray = theString.split(" ");
	    // Measuring pass: a word that would overflow closes the current line and starts a new one;
	    // the last word also closes its line.
	    for (int i=0;i<sWordArray.length;i++)
	    {
	        String str = sWordArray[i];

	        if ((wordWidth(str) + textWidth) > textureSize.width())
	        {
	        	vLineWidths.add(new Float(textWidth));
	            textWidth = 0;
	        }

	        if ((wordWidth(str) + textWidth) < textureSize.width())
	        {
	            textWidth += wordWidth(str);

	            if (i+1 == sWordArray.length)
	            {
	            	vLineWidths.add(new Float(textWidth));
	            }
	        }
	    }	    
	    
	    PointF currentDrawPoint = new PointF();
	    if (textAlignment == Types.Alignment.aCenter)
	    {
	    	currentDrawPoint.x = (textureSize.width() - vLineWidths.get(0)) *.5f;
	    }
	    else if (textAlignment == Types.Alignment.aRight)
	    {
	    	float fWidth = 0;
	    	
	    	if (vLineWidths.size() > 0)
	    	{
	    		if (vLineWidths.get(0) != null)
	    			fWidth = vLineWidths.get(0);
	    	}
	    	// Left alignment leaves the pen at x 0.
	    	currentDrawPoint.x = textureSize.width() - fWidth;
	    }
	    	
		EasyGlyphChar 	curEasyGlyphChar;
	    
	    textWidth = 0;
	    boolean curLine = false;
	    
	    Bitmap tempDrawingImage = Bitmap.createBitmap((int)textureSize.width(), (int)textureSize.height(), Bitmap.Config.ARGB_8888);
	    Canvas canvas 	= new Canvas(tempDrawingImage);
	    Paint paint = new Paint();
	    
	    String strChar;
	    
	    // second pass: draw the words, wrapping with the measured line widths
	    for (int i=0;i<sWordArray.length;i++)
	    {
	        String str = sWordArray[i];

	        if ((wordWidth(str) + textWidth) > textureSize.width())
	        {
	            curLine = true;
	            textWidth = 0;
	            currentDrawPoint.x = 0;
	            
	            // Drawing stops once every measured line has been used.
	            if (numLines >= vLineWidths.size())
	                break;
	            
	            if (textAlignment == Types.Alignment.aCenter)
	            {
	            	currentDrawPoint.x = (textureSize.width() - vLineWidths.get(numLines)) *.5f;
	            }
	            else if (textAlignment == Types.Alignment.aRight)
	            {
	            	currentDrawPoint.x = textureSize.width() - vLineWidths.get(numLines);
	            }
	            
	            numLines++;
	        }

	        if ((wordWidth(str) + textWidth) < textureSize.width())
	        {
	            textWidth += wordWidth(str);

	            for(int f=0;f<str.length();f++)
	            {
	            	strChar = str.substring(f, f+1);

	                if ((strChar.equals(" ")) && !curLine)
	                {
	                    curEasyGlyphChar = characterDict.get("c");
	                    currentDrawPoint.x += curEasyGlyphChar.kernx2 - curEasyGlyphChar.kernx1;
	                } else {
	                    // Every character of a word must be mapped; otherwise the glyph lookup
	                    // returns null and the field access throws.
	                    curEasyGlyphChar = characterDict.get(strChar);
	                	
	                	int _x = (int) curEasyGlyphChar.x;
	         		    int _y = (int) curEasyGlyphChar.y;
	         		    int _w = (int) curEasyGlyphChar.w;
	         		    int _h = (int) curEasyGlyphChar.h;
	         		    
	         		    Bitmap bmp = Bitmap.createBitmap(fontUIImage, (int)_x, (int)_y, (int)_w, (int)_h);
	         		    
		     			if (f > 0)
		     				currentDrawPoint.x -= curEasyGlyphChar.kernx1;
	         		    
	         			canvas.drawBitmap(bmp, currentDrawPoint.x, (numLines-1)*_h*lineSpacing, paint);
	    				currentDrawPoint.x 	+= curEasyGlyphChar.kernx2;
	    				bmp.recycle();
	                }
	                curLine = false;
	            }
	        }        
	    }
	    return tempDrawingImage;
	}
	
}

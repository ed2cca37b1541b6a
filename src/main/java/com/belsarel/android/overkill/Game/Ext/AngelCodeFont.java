package com.belsarel.android.overkill.Game.Ext;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.belsarel.android.overkill.Game.ES1Renderer;
import com.belsarel.android.overkill.Game.Types;
import com.belsarel.android.overkill.utils.AssetLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads an AngelCode .fnt text file and its texture, then draws strings as one batch of indexed
 * textured quads, one quad per visible character.
 */
public class AngelCodeFont
{	
	
	/**
	 * The vertex, texture and index arrays are sized to this, so a single draw call can emit at
	 * most 256 quads.
	 */
	static public final int kMaxCharsInMessage = 256;	// the most chars expected in a character string of a message
	/**
	 * charsArray is indexed directly by character code, so every char id in the file and every
	 * drawn character must be below 512.
	 */
	static public final int kMaxCharsInFont = 512;		// the most UTF16 characters expected in a font
	
	Image		image;
	String		textureName;
	float	scale;
	int		lineHeight;            // The common lineHeight of this font.
	CharDef[]	charsArray = new CharDef[kMaxCharsInFont];  // Characters in indexed array acess.
	Hashtable<String,Integer>	kerningDictionary;  // Imported from font gen util
	float[] colourFilter = new float[4];
	
//*** allocate space for vertices & indices to be used for drawing text
	Quad2[] texCoords;
	Quad2[] vertices;
	short[] indices; // 6 shorts per char for 2 tris.
	
	/**
	 * Quad corners are written as tl, tr, bl, br. For character 1 this gives indices 4,5,6,7,6,5,
	 * which are the triangles tl-tr-bl and br-bl-tr.
	 */
	private void initVertexArrays(int maxChars)
	{
		texCoords = new Quad2[maxChars];
		vertices = new Quad2[maxChars];
		indices = new short[maxChars*6];

		for (int q=0;q<maxChars;q++)
		{
			indices[q*6+0] = (short) (q*4+0);
			indices[q*6+1] = (short) (q*4+1);
			indices[q*6+2] = (short) (q*4+2);
			indices[q*6+5] = (short) (q*4+1);
			indices[q*6+4] = (short) (q*4+2);
			indices[q*6+3] = (short) (q*4+3);
		}
	}
	
//*** look up the kerning amount between two characters
	private int kerningAmount( short first, short second )
	{
		// The key format must match parseKerningEntry. The first character is looked up with -1,
		// which matches no pair unless the file lists one.
		String key = (int)first + "," + (int)second;
		Integer oAmount = (kerningDictionary == null) ? null : kerningDictionary.get(key);
		Integer amount = 0;
		if (oAmount != null)
			amount = (Integer)oAmount;
		return amount;
	}
	
//*** parse the given string and fill the given CharDef record with it's contents
	private void parseCharDefinition(String line, CharDef charDef)
	{
		// Relies on the field order id, x, y, width, height, xoffset, yoffset, xadvance. For "char
		// id=65 x=10 ...", pairs[1] is "65 x", which parses to 65.
		int i = 0;
		String[] pairs = line.split("=");
		
		charDef.charID = parseInt(pairs[++i]);
		charDef.x      = parseInt(pairs[++i]);
		charDef.y      = parseInt(pairs[++i]);
		charDef.width  = parseInt(pairs[++i]);
		charDef.height = parseInt(pairs[++i]);
		charDef.xOffset = parseInt(pairs[++i]);
		charDef.yOffset = parseInt(pairs[++i]);
		charDef.xAdvance = parseInt(pairs[++i]);
	}
	
//*** parse the .fnt file
	private void parseFont(String fileName)
	{
		AssetLoader assets = AssetLoader.getInstance();
		String contents = assets.stringWithContentsOfFileInAssets(fileName+".fnt");
	
		String[] lines = contents.split("\n");
		int numCharDefs = 0;
		
	// loop through the lines in the string
		for (int line = 0; line < lines.length; line++)
		{
			String sentence = lines[line];
			// "chars count" also starts with "char", so it must be tested before the char
			// definition branch.
			if (sentence.startsWith("chars c")) // chars count line
			{
				continue;
			}
			else if (sentence.startsWith("char")) // char def line
			{
				CharDef charDef = new CharDef(image, scale);
				parseCharDefinition(sentence, charDef);
				
				// Add the CharDef to returned charsArray.
				charsArray[charDef.charID] = charDef;
				numCharDefs++;	// add to char def count
			}
			else if (sentence.startsWith("kernings count"))
			{
				// The dictionary is created here, so this line must come before any kerning entry.
				parseKerningCapacity(sentence);
			}
			else if (sentence.startsWith("kerning first"))
			{
				parseKerningEntry(sentence);
			}
		}
		
		// allocate space for the longest expected message
		initVertexArrays(kMaxCharsInMessage);
	}
	
//*** given a string containing an integer value, parse out the leading integer
	private int parseInt(String s)
	{
		// strip anything after the number
		s = s.replaceAll("[\n\r]", "");
		// Only the leading integer up to the first space is used. "65 x" gives 65, and "-2" gives
		// -2. Stripping the \r lets CRLF files parse.
		int index = s.indexOf(' ');
		if (index == -1)
		{
			return Integer.parseInt(s);
		}
		else
		{
			return Integer.parseInt(s.substring(0, index));
		}
	}
	
//*** get the capacity of the kerning dictionary
	private void parseKerningCapacity(String line)
	{
		String[] pairs = line.split("=");
		int i = 0;
		int amount = parseInt(pairs[++i]);
		
		if (amount != -1)
		{
			kerningDictionary = new Hashtable<>(amount);
		}
	}
	
	private void parseKerningEntry(String line)
	{
		String[] pairs = line.split("=");
		int i = 0;
		int first	 = parseInt(pairs[++i]);
		int second 	 = parseInt(pairs[++i]);
		int amount = parseInt(pairs[++i]);
		String key = first + "," + second;
		Integer value = new Integer(amount);
		kerningDictionary.put(key, value);
	}
	
//*** Methods	
	public AngelCodeFont( GL10 gl, String textureName, String fontFileName, float hscale, int filter, boolean reduceGlyphBleed )
	{
		AssetLoader assets = AssetLoader.getInstance();
		Bitmap image = assets.loadImage(textureName);
	
		this.textureName = textureName;
		// The image and scale must be set before parseFont, because each CharDef keeps a reference
		// to them.
		this.image = new Image( gl, image, hscale, filter, textureName, reduceGlyphBleed );
		this.scale = hscale;
		this.kerningDictionary = null;
		parseFont(fontFileName);
	}
	
	public void dealloc( GL10 gl )
	{
		image.texture.dealloc(gl);
		image.texture = null;
	}
	
	public void drawAtPoint( GL10 gl, PointF point )
	{
		image.texture.drawAtPoint(gl,point);
	}
	
	public void drawStringAt_text( GL10 gl, PointF point_, String str )
	{
		drawStringAt_text_alignment(gl, point_, str, Types.Alignment.aLeft);
	}
	
	public void drawStringAt_text_alignment( GL10 gl, PointF point_, String str, Types.Alignment align_ )
	{
		gl.glEnable( GL10.GL_TEXTURE_2D );
		
		// Enable blending.
		gl.glEnable(GL10.GL_BLEND);
		
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		
		// Bind our texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.texture.id );

		short char_ = 0;
		short charLast = -1;
		// Copied so that advancing the cursor leaves the caller's point unchanged.
		PointF cursor = new PointF(point_.x, point_.y);
		int length = str.length();
		int counter = 0;
		
		// This is always aLeft, so the loop always runs. align_ only shifts the starting x, using
		// the kerning-free width.
		Types.Alignment alignment = Types.Alignment.aLeft;
		float width = getWidthForString(str);
		if (align_ == Types.Alignment.aCenter)
		{
			cursor.x -= width / 2.0f;
		}
		else if (align_ == Types.Alignment.aRight)
		{
			cursor.x -= width;
		}
		
		if (alignment == Types.Alignment.aLeft) {
			for ( int loop=0; loop < length; loop++ ){
			
			//********** Print it using a textured quad.
				char_ = (short) str.charAt(loop);
			
			//********** Get Kerning info between last printed char and current char.
				int kernAmount = kerningAmount( charLast, char_ );
				cursor.x += kernAmount * scale;
			
			// screen bounds test; passing any one side is enough to draw the character
				if ((cursor.x > - charsArray[char_].width * scale)
				||  (cursor.x < ES1Renderer.targetWidth)
				||  (cursor.y > - charsArray[char_].height * scale)
				||  (cursor.y < ES1Renderer.targetHeight) )
				{
				
			//********** calculate the offset to the char and the texture coords and vertices
				PointF point = new PointF(	cursor.x,
					cursor.y - (charsArray[char_].yOffset + charsArray[char_].height) * scale );
				PointF offset = new PointF( charsArray[char_].x, charsArray[char_].y);
				
				// All CharDefs share one Image, whose texCoords and vertices are overwritten for
				// each character. They are therefore copied out immediately.
				charsArray[char_].image.calculateTexCoordsAtOffset(offset, charsArray[char_].width, charsArray[char_].height);
				charsArray[char_].image.calculateVerticesAtPoint(point, charsArray[char_].width, charsArray[char_].height, false);
				
			//********** add the texture ccord and vertices for this character to the array
				texCoords[counter] = charsArray[char_].image.texCoords.copy();
				vertices[counter] = charsArray[char_].image.vertices.copy();
				counter++;
				}
				
			//********** Advance the cursor in preparation for next character.
				cursor.x += ( charsArray[char_].xAdvance * scale);
				
				charLast = char_;
			}
		}
		
		// write vertext array
		ByteBuffer vbb = ByteBuffer.allocateDirect(counter * 4 * 2 * 4);
		vbb.order(ByteOrder.nativeOrder());
		IntBuffer vertexBuffer = vbb.asIntBuffer();
	    int[] vArray = new int[counter*4*2];
		
		for (int i = 0; i < counter; i++)
		{
			vArray[i*8+0] = Float.floatToIntBits(vertices[i].tl_x);
			vArray[i*8+1] = Float.floatToIntBits(vertices[i].tl_y);
			vArray[i*8+2] = Float.floatToIntBits(vertices[i].tr_x);
			vArray[i*8+3] = Float.floatToIntBits(vertices[i].tr_y);
			vArray[i*8+4] = Float.floatToIntBits(vertices[i].bl_x);
			vArray[i*8+5] = Float.floatToIntBits(vertices[i].bl_y);
			vArray[i*8+6] = Float.floatToIntBits(vertices[i].br_x);
			vArray[i*8+7] = Float.floatToIntBits(vertices[i].br_y);
		}
		vertexBuffer.put(vArray);
		vertexBuffer.position(0);
		
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		
		// write texture coordinate array
		ByteBuffer tbb = ByteBuffer.allocateDirect(counter * 4 * 2 * 4);
		tbb.order(ByteOrder.nativeOrder());
		IntBuffer textureBuffer = tbb.asIntBuffer();
	    int[] tArray = new int[counter*4*2];
		
		for (int i = 0; i < counter; i++)
		{
			tArray[i*8+0] = Float.floatToIntBits(texCoords[i].tl_x);
			tArray[i*8+1] = Float.floatToIntBits(texCoords[i].tl_y);
			tArray[i*8+2] = Float.floatToIntBits(texCoords[i].tr_x);
			tArray[i*8+3] = Float.floatToIntBits(texCoords[i].tr_y);
			tArray[i*8+4] = Float.floatToIntBits(texCoords[i].bl_x);
			tArray[i*8+5] = Float.floatToIntBits(texCoords[i].bl_y);
			tArray[i*8+6] = Float.floatToIntBits(texCoords[i].br_x);
			tArray[i*8+7] = Float.floatToIntBits(texCoords[i].br_y);
		}
		textureBuffer.put(tArray);
		textureBuffer.position(0);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		
		// write index array
		ByteBuffer ibb = ByteBuffer.allocateDirect(counter * 6 * 2);
		ibb.order(ByteOrder.nativeOrder());
		ShortBuffer indexBuffer = ibb.asShortBuffer();
		indexBuffer.put(indices,0,counter*6);
		indexBuffer.position(0);
	
		// draw it!
		gl.glDrawElements(GL10.GL_TRIANGLES, counter*6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}


//*** Measurements
	public int getHeightForString( String str )
	{
		// The tallest glyph extent (height + yOffset) * scale, with spaces ignored.
		int height = 0;
		
		for (int c=0; c<str.length(); c++)
		{
			short char_ = (short) str.charAt(c);
			
			// skip spaces
			if (char_ == ' ')
				continue;
			
			height = (int) Math.max(charsArray[char_].height*scale + charsArray[char_].yOffset*scale, height);
		}
		
		return (int)height;
	}
	
	public int getWidthForString( String str )
	{
		// The compound assignment truncates to int on every step. Three characters advancing 5.5
		// each give 15, not 16.5.
		int width = 0;
		
		for (int c=0; c<str.length(); c++)
		{
			short char_ = (short) str.charAt(c);
			
			width += charsArray[char_].xAdvance * scale;
		}
		
		return (int)width;
	}
	
	public void setColourFilterRed_green_blue_alpha( float red, float green, float blue, float alpha )
	{
		image.setColourFilterRed(red,green,blue,alpha);
	}
	
	public void setScale(float inScale)
	{
		// Each CharDef.scale keeps the value it had at parse time, but drawing uses the font's
		// current scale for the vertical glyph offset.
		scale = inScale;
		image.scale = inScale;
	}
}

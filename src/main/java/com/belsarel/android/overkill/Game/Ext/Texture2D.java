package com.belsarel.android.overkill.Game.Ext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.belsarel.android.overkill.Game.Color4;
import com.belsarel.android.overkill.Game.Types;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.torvotec.utils.TextureTracker;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds a bitmap resized to power-of-two sides until loadTexture uploads and recycles it. After
 * that only id and the sizes remain. _origWidth/_origHeight keep the source size used for drawing
 * quads.
 */
public class Texture2D implements Serializable {


	private static final long serialVersionUID = 1L;

	private Bitmap _bmp;
	String textureName = "";
	public int id;
	int _origWidth;
	int _origHeight;
	int _scaledWidth;
	int _scaledHeight;
	
	public Texture2D()
	{
		
	}
	
	/**
	 * Create a 2D texture and configure the texture object
	 * @param gl
	 * @param filename asset path of the image
	 */
	public Texture2D( GL10 gl, String filename){
		this( gl, filename, false );
	}
	/**
	 * With onNeedLoad true, the texture is queued in OverkillActivity.texturesToBeLoaded, and id
	 * stays 0 until loadTexture runs with a GL context.
	 */
	public Texture2D( GL10 gl, String filename, boolean onNeedLoad ){
		
		if ( filename != null )
			textureName = new String( filename );
		
		BitmapFactory.Options options = new BitmapFactory.Options( );
		// Density scaling is turned off so outWidth/outHeight match the asset's own pixels.
		options.inScaled = false;
		_bmp = AssetLoader.getInstance().loadImage( filename, options );
		if( _bmp == null){
			Log.d("ERR","no assets laoded.");
		}	
		// A 100x60 image gets scale (1.28, 1.0667) and is stretched to 128x64.
		PointF scale = Texture2D.getPow2Scale( options.outWidth, options.outHeight, false );
		Matrix resize=new Matrix();
		resize.postScale( scale.x, scale.y );
			
		_origWidth = options.outWidth;
		_origHeight = options.outHeight;
		_scaledWidth = (int) (scale.x * _origWidth );
		_scaledHeight = (int) (scale.y * _origHeight );
		
		int width = _bmp.getWidth(), height = _bmp.getHeight();
		
		if( scale.x != 1 || scale.y != 1 ){
			Bitmap srcbmp = _bmp;
			_bmp = Bitmap.createBitmap( srcbmp, 0, 0, width, height, resize, true );
			// Only the stretched copy is uploaded, so the source is freed at once.
			srcbmp.recycle();
		}
		
		if( onNeedLoad == false ){
			loadTexture( gl );
		}else
			OverkillActivity.texturesToBeLoaded.add( this );
	}
	
	/**
	 * Create a 2D texture for font rendering and the texture object
	 * @param gl
	 * @param text String to be rendered
	 * @param dimensions String dimensions
	 * @param alignment
	 * @param fontName 
	 * @param size
	 * @param normal true - normal style, false - bold style
	 */
	public Texture2D( GL10 gl, String text, Point dimensions, Types.Alignment alignment, String fontName, int size, boolean normal, boolean onNeedLoad ){

		// The text is drawn at the requested size, then stretched to power-of-two sides like an
		// image.
		PointF scale = Texture2D.getPow2Scale( dimensions.x, dimensions.y, false );
		textureName = new String( text );	
		Matrix resize=new Matrix();
		resize.postScale( scale.x, scale.y );

		
		_origWidth = dimensions.x;
		_origHeight = dimensions.y;
		_scaledWidth = (int) (scale.x * _origWidth );
		_scaledHeight = (int) (scale.y * _origHeight );
		

		//Create a new bitmap
		Bitmap bmpOrig = Bitmap.createBitmap( _origWidth, _origHeight, Bitmap.Config.ARGB_8888 );
		Canvas tempCanvas = new Canvas( bmpOrig );

		Typeface tf = Typeface.create( fontName, (normal)?Typeface.NORMAL:Typeface.BOLD );

		TextPaint textPaint = new TextPaint();
		final Paint.Align align;
		final Layout.Alignment textAlign;
		if (alignment == Types.Alignment.aLeft) {
			align = Paint.Align.LEFT;
			textAlign = Layout.Alignment.ALIGN_NORMAL;
		} else if (alignment == Types.Alignment.aCenter) {
			align = Paint.Align.CENTER;
			textAlign = Layout.Alignment.ALIGN_CENTER;
		} else {
			// Every alignment other than left or center is drawn right-aligned.
			align = Paint.Align.RIGHT;
			textAlign = Layout.Alignment.ALIGN_OPPOSITE;
		}
		
		textPaint.setTextAlign( align );
		textPaint.setTextSize( size );	
		textPaint.setColor( Color.WHITE );
		textPaint.setTypeface( tf );
		// Lines wrap at dimensions.x with 1.3x spacing. White text lets glColor4f tint it when
		// drawn.
		StaticLayout myStaticLayout = new StaticLayout( text, textPaint, dimensions.x, textAlign, 1.3f, 0.0f, false );
		myStaticLayout.draw( tempCanvas );

		if( scale.x != 1 || scale.y != 1 ){
			_bmp = Bitmap.createBitmap( bmpOrig, 0, 0, bmpOrig.getWidth(), bmpOrig.getHeight(), resize, true );
			bmpOrig.recycle();
		}		
		else
			_bmp = bmpOrig;
		
		if( onNeedLoad == false ){
			loadTexture( gl );
		}else
			OverkillActivity.texturesToBeLoaded.add( this );
	}	
	
	/**
	 * Create a 2D texture and configure the texture object
	 * 
	 * Since Bitmap is the final component before generating GLTexture,
	 * if we want to take some image related functions, 
	 * we can implement them in here. For example, we can resize the Bitmap.
	 * 
	 * Once we finish this step, we can generate a texture on texture memroy. 
	 * 
	 * @param gl
	 * @param bmp source bitmap
	 * @param textureName name of the texture
	 */
	public Texture2D(GL10 gl, Bitmap bmp, String textureName, boolean onNeedLoad ) {

		if( bmp == null ){
			Log.d("ERR","BREAK");
		}

		this.textureName = new String( textureName );

		PointF scale = Texture2D.getPow2Scale(bmp.getWidth(), bmp.getHeight(), false);
		Matrix resize=new Matrix();		
		resize.postScale(scale.x, scale.y);

		_origWidth = bmp.getWidth();
		_origHeight = bmp.getHeight();
		_scaledWidth = (int) (scale.x * _origWidth );
		_scaledHeight = (int) (scale.y * _origHeight );

		int width = bmp.getWidth(), height = bmp.getHeight();
		if (scale.x != 1 || scale.y != 1) {
			Bitmap srcbmp = bmp;
			_bmp = Bitmap.createBitmap(srcbmp, 0, 0, width, height, resize, true);
			// The caller's bitmap ends up recycled either here or in loadTexture, so the caller
			// must not use it afterwards.
			srcbmp.recycle();
		}
		else
			_bmp = bmp;

		if( onNeedLoad == false ){
			loadTexture( gl );
		}else
			OverkillActivity.texturesToBeLoaded.add( this );
	}	
	
	/**
	 * Get closest scale reference that is power of two.
	 * @param width
	 * @param height
	 * @param autoHD
	 * @return
	 */
	public static PointF getPow2Scale (int width, int height, boolean autoHD) {
		PointF size = getPow2Size (width, height, autoHD);
		return new PointF (size.x / width, size.y / height);
	}
	
	/**
	 * Get closest size reference that is power of two.
	 * @param width
	 * @param height
	 * @param autoHD
	 * @return
	 */
	public static PointF getPow2Size (int width, int height, boolean autoHD) {
		// Without autoHD, each side becomes the smallest power of two at or above it (100 -> 128,
		// 64 -> 64). With autoHD it becomes the smallest power whose double reaches it (100 ->
		// 64). If both sides are 2 or less, they are returned unchanged.
		int pw, ph;
		if (width > 2 || height > 2) {
			pw= 1;
			ph= 1;
			
			while ((autoHD)? (pw*2 < width): (pw < width)) {
				pw *= 2;
			}
			while ((autoHD)? (ph*2 < height): (ph < height)) {
				ph *= 2;
			}
		}
		else {
			pw= width;
			ph= height;
		}
		return new PointF (pw, ph);
	}
	
	
	private static int newTextureID( GL10 gl ){
		IntBuffer buf = IntBuffer.allocate( 1 );
		// glGenTextures writes one unused texture name into buf.
		gl.glGenTextures( 1, buf );
		return buf.get( 0 );
	}
	
    public static native void drawArrays(float[] textureVertices, float[] vertices); 

	/**
	 * Deallocate the texture from memory.  Also removes it from the TextureTracker.
	 * @param gl Proper OpenGL context
	 */
	public void dealloc( GL10 gl ){
		// The tracker is told first. The bitmap is normally already null once loadTexture has run.
		TextureTracker.getInstance().textureDeleted( gl, this );
		if( _bmp != null ){
			_bmp.recycle();
			_bmp = null;
		}
	}
	
	/**
	 * Draw the texture using a vector array to represent the vertices.
	 * @param gl
	 * @param point
	 */
	public void drawAtPoint( GL10 gl, PointF point ){
        // v=1 maps to the lower vertices, flipping the bitmap's top-down rows. The quad is centred
        // on point with integer halves, so a width of 101 spans 50 either side.
        float textureVertices[] = {0f,1f,1f,1f,0f,0f,1f,0f};
        float vertices[] = { -_origWidth/2 + point.x, -_origHeight/2 + point.y,
        					0f,
        					_origWidth/2 + point.x, -_origHeight/2 + point.y,
        					0f,
        					-_origWidth/2 + point.x, _origHeight/2 + point.y,
        					0f,
        					_origWidth/2 + point.x, _origHeight/2 + point.y,
        					0f };
        
   	    gl.glEnable( GL10.GL_TEXTURE_2D );
        gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
        gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );

        gl.glBindTexture( GL10.GL_TEXTURE_2D, id );

        drawArrays(textureVertices, vertices);
	}
	
	public void drawAtPoint( GL10 gl, PointF point, PointF from, int mode ){		
		// Mode 0 extends the quad left of point, and mode 1 extends it right. Any other mode draws
		// nothing. The width is the power-of-two width times from.x, for example 128 * 0.5 = 64.
		// This overload relies on GL_TEXTURE_2D and the client states being enabled by an earlier
		// draw.
		PointF sc = getPow2Scale( _origWidth, _origHeight, false );
		if( mode == 0 ){
			float textureVertices1[] = {0f,from.y*sc.y,from.x*sc.x,from.y*sc.y,0f,0f,from.x*sc.x,0f};
			float vertices11[] = {point.x,point.y,0f,
					point.x - sc.x*(_origWidth*from.x),point.y,0f,
					point.x,point.y + sc.y*_origHeight*from.y,0f,
					point.x - sc.x*(_origWidth*from.x), point.y + sc.y*(_origHeight*from.y),0f };

			gl.glBindTexture( GL10.GL_TEXTURE_2D, id );
			drawArrays(textureVertices1, vertices11);
		}
		if( mode == 1 ){
			float textureVertices1[] = {0f,from.y*sc.y,from.x*sc.x,from.y*sc.y,0f,0f,from.x*sc.x,0f};
			float vertices11[] = {point.x,point.y,0f,
					point.x + sc.x*(_origWidth*from.x),point.y,0f,
					point.x,point.y + sc.y*(_origHeight*from.y),0f,
					point.x + sc.x*(_origWidth*from.x), point.y + sc.y*(_origHeight*from.y),0f };          

			gl.glBindTexture( GL10.GL_TEXTURE_2D, id );
			drawArrays(textureVertices1, vertices11);
		}
	}
	
	public void drawAtPoint( GL10 gl, PointF point, Types.Alignment alignment){
		float textureVertices[] = {0f,1f,1f,1f,0f,0f,1f,0f};
		float dirX = 1f;		//left or +1 positive
		if( alignment == Types.Alignment.aRight ) {		//right
			dirX = -1f;
		}			

		// aRight spans point.x - _origWidth to point.x, and aLeft spans point.x to point.x +
		// _origWidth.
		float vertices[] = {point.x, -_origHeight/2 + point.y,
				0f,
				point.x, -_origHeight/2 + point.y,
				0f,
				point.x, _origHeight/2 + point.y,
				0f,
				point.x, _origHeight/2 + point.y,
				0f };

		if( alignment == Types.Alignment.aRight ) {		//right
			vertices[0] += ((_origWidth*dirX)-0f);
			vertices[6] += ((_origWidth*dirX)-0f);
		}
		else if( alignment == Types.Alignment.aLeft ) {	//left
			vertices[3] += ((_origWidth*dirX)+0f);
			vertices[9] += ((_origWidth*dirX)+0f);
		}
		
   	    gl.glEnable( GL10.GL_TEXTURE_2D );
        gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
        gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );

        gl.glBindTexture( GL10.GL_TEXTURE_2D, id );
        
        drawArrays(textureVertices, vertices);		
		
	}
	
	public void drawEdge( GL10 gl, PointF point ){
        float textureVertices[] = {0f,1f,1f,1f,0f,0f,1f,0f};
        float w = _origWidth*1;
        float h = _origHeight*1;
        float dx = 1, dy = -1f, ax = 1f, ay = 1f;
        float vertices[] = { point.x-w/2, point.y + h,
        					0f,
        					point.x+w/2, point.y + h,
        					0f,
        					point.x-w/2,point.y,
        					0f,
        					point.x+w/2,point.y,
        					0f };
        
        // Mirror vertically while drawing the edge
        gl.glPushMatrix();
        gl.glScalef( dx*ax, dy*ay, 0f );
        
        
        gl.glBindTexture( GL10.GL_TEXTURE_2D, id );
        // GL client arrays need direct buffers in native byte order. Each float's bits are written
        // through an IntBuffer, 4 bytes per value.
        ByteBuffer vbb = ByteBuffer.allocateDirect( vertices.length * 4 );
        vbb.order( ByteOrder.nativeOrder( ) );
        IntBuffer float_buffer = vbb.asIntBuffer( );
        int[] floats = new int[vertices.length];
        for ( int f = 0; f < vertices.length; f++) {
          floats[f] = Float.floatToIntBits( vertices[f] );
        }
        float_buffer.put( floats );
        float_buffer.position( 0 );
        gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, float_buffer );

        ByteBuffer vbb_TexCoords = ByteBuffer.allocateDirect( textureVertices.length * 4 );
        vbb_TexCoords.order( ByteOrder.nativeOrder( ) );
        IntBuffer float_buffer_TexCoords = vbb_TexCoords.asIntBuffer( );
        int[] floats_TexCoords = new int[ textureVertices.length];
        for ( int f = 0; f < textureVertices.length; f++) {
          floats_TexCoords[f] = Float.floatToIntBits( textureVertices[f] );
        }
        float_buffer_TexCoords.put( floats_TexCoords );
        float_buffer_TexCoords.position( 0 );
        gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, float_buffer_TexCoords );
        gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
        gl.glScalef( ax, ay, 0f );
        gl.glPopMatrix();
	}
	
	public String getName() {
		// Unnamed textures are told apart by id, for example "tex_by_id_12". Before upload the id
		// is 0.
		if( textureName == null || textureName.length()==0 ) return "tex_by_id_"+id;
		return textureName;
	}
	
	public PointF getSize(){
		return new PointF( _origWidth, _origHeight );
	}
	
	
	//OpenGL Statemachine Methods
	public void loadTexture(GL10 gl ){

		// A second call returns here, because the bitmap is recycled after the first upload.
		if( _bmp == null )
			return;
		
		// -1 means the tracker holds no GL name for this texture yet. Otherwise that existing name
		// is reused and nothing is uploaded.
		int id = TextureTracker.getInstance().checkTextureId( this );
		if ( id == -1 ) {
			this.id = newTextureID( gl );
			gl.glBindTexture( GL10.GL_TEXTURE_2D, this.id );
	
			// Linear filtering is used with no mipmaps, and clamping keeps edge texels from
			// sampling the opposite side.
			gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
	
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			
			GLUtils.texImage2D( GL10.GL_TEXTURE_2D, 0, _bmp, 0 );
		}
		else {
			this.id = id;
		}
		TextureTracker.getInstance().textureLoaded( this );
		
		if( _bmp != null ){
			_bmp.recycle();
			_bmp = null;
		}
		
	}
	
	/**
	 * Place the texture in a specific position
	 * @param gl the GL10 context object
	 * @param position the position to translate to
	 * @param rotation Angle to rotate the texture
	 * @param scale Scale to apply to the texture
	 * @param color Color4 object to set the gl color
	 */
	public void placeTexture(GL10 gl, PointF position, float rotation, PointF scale, Types.Alignment alignment, Color4 color) {
		// Translate, rotate, then scale, so the rotation and scaling happen about position.
		gl.glPushMatrix();
		gl.glTranslatef( position.x, position.y, 0 );
		gl.glRotatef( rotation, 0, 0, 1 );
		gl.glScalef( scale.x, scale.y, 0 );
		gl.glColor4f( color.r, color.g, color.b, color.a );
		// aRight and aCenter are drawn centred on position.
		if( alignment != Types.Alignment.aRight && alignment != Types.Alignment.aCenter )
			drawAtPoint( gl, new PointF( 0f,0f ), alignment );
		else
			drawAtPoint( gl, new PointF( 0f,0f ) );
		gl.glPopMatrix();
		// Colour is not on the matrix stack, so it is reset to opaque white after the pop.
		gl.glColor4f( 1f, 1f, 1f, 1f );
	}
}

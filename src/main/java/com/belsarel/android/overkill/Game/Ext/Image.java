/*
 * Draws a rectangular region of an OpenGL ES 1.x texture as a textured, tinted and optionally
 * rotated or mirrored quad. An Image reads the original and padded sizes from its Texture2D, then
 * turns pixel sizes and offsets into texture coordinates with a per-texel ratio. Each render call
 * first fills the shared texCoords and vertices quads, then renderAt copies them into direct
 * buffers and draws one triangle strip. Sub-images share the parent's texture and differ only in
 * offset, size, scale and copied tint, rotation and flip flags.
 */
package com.belsarel.android.overkill.Game.Ext;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Image {

	/**
	 * Texture whose id is bound on every draw; sub-images made by getSubImageAtPoint point at this
	 * same object.
	 */
	Texture2D texture;

	// the coords of the texture needed to create the portion of the image
	Quad2 texCoords;

	// the position of the vertices to be rendered
	Quad2 vertices;

	// the scaled size of the texture
	int textureWidth, textureHeight;

	// the width of the image
	int imageWidth, imageHeight;

	// the size of one texel in texture coordinates
	float texWidthRatio, texHeightRatio;

	// the fraction of the texture covered by the image
	float maxTexWidth, maxTexHeight;

	// the x and y offset into the texture
	int textureOffsetX, textureOffsetY;

	// a 4 float array representing the Color Filter and Alpha
	float colourFilter[] = new float[4];

	// the rotation in degrees
	float rotation;

	/**
	 * Index list for one quad; renderAt draws with glDrawArrays and does not read it.
	 */
	short indices[];
	/**
	 * Multiplies the on-screen quad size only; texture coordinates are computed from unscaled
	 * pixel sizes.
	 */
	float scale;

	/**
	 * Mirroring flags read by calculateTexCoordsAtOffset; they swap which texture edges map to
	 * which corners, leaving vertex positions unchanged.
	 */
	boolean flipHorizontally;
	boolean flipVertically;

	/**
	 * texture, texCoords and vertices stay null here, so only the other constructors prepare an
	 * Image for rendering.
	 */
	public Image() {
		imageWidth = 0;
		imageHeight = 0;
		textureWidth = 0;
		textureHeight = 0;
		texWidthRatio = 0;
		texHeightRatio = 0;
		maxTexWidth = 0;
		maxTexHeight = 0;
		textureOffsetX = 0;
		textureOffsetY = 0;
		rotation = 0;
		scale = 1;

		colourFilter[0] = 1.0f;
		colourFilter[1] = 1.0f;
		colourFilter[2] = 1.0f;
		colourFilter[3] = 1.0f;
	}

	public Image(GL10 gl, Bitmap b, float s, int scaleTech,
			String initialFormat, boolean autoCountMips) {

		// The Image owns this new Texture2D, built from the bitmap with the given format and
		// mipmap flag.
		texture = new Texture2D(gl, b, initialFormat, autoCountMips);
		scale = s;
		initImpl();
	}

	public Image(GL10 gl, Texture2D t) {
		texture = t;
		scale = 1;
		initImpl();
	}

	public Image(GL10 gl, Texture2D t, float s) {
		texture = t;
		scale = s;
		initImpl();
	}

	private void initImpl() {
		imageWidth = texture._origWidth;

		imageHeight = texture._origHeight;
		textureWidth = texture._scaledWidth;

		textureHeight = texture._scaledHeight;

		// Fraction of the padded texture covered by the image, e.g. a 100 pixel wide image in a
		// 128 wide texture gives 100/128 = 0.78125; imageWidth is cast so the division is not
		// integer division.
		maxTexWidth = (float) imageWidth / (float) textureWidth;
		maxTexHeight = (float) imageHeight / textureHeight;

		// Size of one texel in texture coordinates, so pixel offsets become coordinates by
		// multiplying, e.g. 1/128 per texel.
		texWidthRatio = 1.0f / (float) textureWidth;
		texHeightRatio = 1.0f / (float) textureHeight;

		textureOffsetX = 0;
		textureOffsetY = 0;

		rotation = 0;

		colourFilter[0] = 1.0f;
		colourFilter[1] = 1.0f;
		colourFilter[2] = 1.0f;
		colourFilter[3] = 1.0f;

		texCoords = new Quad2();
		vertices = new Quad2();

		// One quad needs six indices: triangles 0,1,2 and 3,2,1, filled below with the second
		// triangle written in reverse slot order.
		indices = new short[6 * 1];

		int i, len;

		len = 1;
		for (i = 0; i < len; ++i) {
			indices[i * 6 + 0] = (short) (i * 4 + 0);
			indices[i * 6 + 1] = (short) (i * 4 + 1);
			indices[i * 6 + 2] = (short) (i * 4 + 2);

			// Inverted index
			indices[i * 6 + 5] = (short) (i * 4 + 1);
			indices[i * 6 + 4] = (short) (i * 4 + 2);
			indices[i * 6 + 3] = (short) (i * 4 + 3);
		}
	}

	private void renderAt(GL10 gl, PointF p, Quad2 tex, Quad2 vert) {

		// The push/pop pair keeps the rotation from leaking into later draws that share the
		// modelview matrix.
		gl.glPushMatrix();
		gl.glTranslatef(p.x, p.y, 0);
		// Translating to p, rotating and translating back makes the quad spin about p rather than
		// the origin; the sign is negated so positive rotation turns the other way from OpenGL's
		// default.
		gl.glRotatef(-rotation, 0f, 0f, 1f);
		gl.glTranslatef(-p.x, -p.y, 0);
		gl.glColor4f(colourFilter[0], colourFilter[1], colourFilter[2],
				colourFilter[3]);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.id);

		// Float bits are stored as ints so the IntBuffer holds exact IEEE patterns, which GL reads
		// back as GL_FLOAT; native byte order is needed for that to hold.
		int a[] = new int[] { Float.floatToIntBits(vert.tl_x),
				Float.floatToIntBits(vert.tl_y),
				Float.floatToIntBits(vert.tr_x),

				Float.floatToIntBits(vert.tr_y),
				Float.floatToIntBits(vert.bl_x),
				Float.floatToIntBits(vert.bl_y),
				Float.floatToIntBits(vert.br_x), Float.floatToIntBits(vert.br_y) };

		ByteBuffer byteBuf = ByteBuffer.allocateDirect(a.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		IntBuffer mVertices = byteBuf.asIntBuffer();
		mVertices.put(a);
		mVertices.position(0);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);

		int b[] = new int[] { Float.floatToIntBits(tex.tl_x),
				Float.floatToIntBits(tex.tl_y), Float.floatToIntBits(tex.tr_x),
				Float.floatToIntBits(tex.tr_y), Float.floatToIntBits(tex.bl_x),
				Float.floatToIntBits(tex.bl_y), Float.floatToIntBits(tex.br_x),
				Float.floatToIntBits(tex.br_y) };

		ByteBuffer byteBuf2 = ByteBuffer.allocateDirect(b.length * 4);
		byteBuf2.order(ByteOrder.nativeOrder());
		IntBuffer mTexCoords = byteBuf2.asIntBuffer();
		mTexCoords.put(b);
		mTexCoords.position(0);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);

		gl.glEnable(GL10.GL_BLEND);

		// Vertex order tl, tr, bl, br makes the strip triangles tl-tr-bl and tr-bl-br, which
		// together cover the rectangle.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisable(GL10.GL_BLEND);

		gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glPopMatrix();

	}

	public void calculateTexCoordsAtOffset(PointF off, int width, int height) {
		// The both-flags case is tested before the single-flag ones, so the horizontal and
		// vertical branches run only when exactly one flag is set. Example, unflipped:
		// textureWidth 256, off.x 32, width 64 gives left 32/256 = 0.125 and right 96/256 = 0.375.
		if (!flipHorizontally && !flipVertically) {
			texCoords.br_x = texWidthRatio * width + texWidthRatio * off.x;
			texCoords.br_y = texHeightRatio * off.y;

			texCoords.tr_x = texWidthRatio * width
					+ texWidthRatio * off.x;
			texCoords.tr_y = texHeightRatio * height
					+ texHeightRatio * off.y;

			texCoords.bl_x = texWidthRatio * off.x;
			texCoords.bl_y = texHeightRatio * off.y;

			texCoords.tl_x = texWidthRatio * off.x;
			texCoords.tl_y = texHeightRatio * height
					+ texHeightRatio * off.y;
		} else if (flipVertically && flipHorizontally) {
			// Both flips swap the left and right x values and the top and bottom y values relative
			// to the unflipped case.
			texCoords.tl_x = texWidthRatio * width
					+ texWidthRatio * off.x;
			texCoords.tl_y = texHeightRatio * off.y;

			texCoords.bl_x = texWidthRatio * width
					+ texWidthRatio * off.x;
			texCoords.bl_y = texHeightRatio * height
					+ texHeightRatio * off.y;

			texCoords.tr_x = texWidthRatio * off.x;
			texCoords.tr_y = texHeightRatio * off.y;

			texCoords.br_x = texWidthRatio * off.x;
			texCoords.br_y = texHeightRatio * height
					+ texHeightRatio * off.y;
		} else if (flipHorizontally) {
			// Horizontal flip swaps only the x values: left corners take the far edge (off.x +
			// width).
			texCoords.bl_x = texWidthRatio * width
					+ texWidthRatio * off.x;
			texCoords.bl_y = texHeightRatio * off.y;

			texCoords.tl_x = texWidthRatio * width
					+ texWidthRatio * off.x;
			texCoords.tl_y = texHeightRatio * height
					+ texHeightRatio * off.y;

			texCoords.br_x = texWidthRatio * off.x;
			texCoords.br_y = texHeightRatio * off.y;

			texCoords.tr_x = texWidthRatio * off.x;
			texCoords.tr_y = texHeightRatio * height
					+ texHeightRatio * off.y;

		} else if (flipVertically) {
			// Vertical flip swaps only the y values: top corners take off.y and bottom corners
			// off.y + height.
			texCoords.tr_x = texWidthRatio * width
					+ texWidthRatio * off.x;
			texCoords.tr_y = texHeightRatio * off.y;

			texCoords.br_x = texWidthRatio * width
					+ texWidthRatio * off.x;
			texCoords.br_y = texHeightRatio * height
					+ texHeightRatio * off.y;

			texCoords.tl_x = texWidthRatio * off.x;
			texCoords.tl_y = texHeightRatio * off.y;

			texCoords.bl_x = texWidthRatio * off.x;
			texCoords.bl_y = texHeightRatio * height
					+ texHeightRatio * off.y;
		} else if (flipVertically && flipHorizontally) {
			texCoords.tl_x = texWidthRatio * width
					+ texWidthRatio * off.x;
			texCoords.tl_y = texHeightRatio * off.y;

			texCoords.bl_x = texWidthRatio * width
					+ texWidthRatio * off.x;
			texCoords.bl_y = texHeightRatio * height
					+ texHeightRatio * off.y;

			texCoords.tr_x = texWidthRatio * off.x;
			texCoords.tr_y = texHeightRatio * off.y;

			texCoords.br_x = texWidthRatio * off.x;
			texCoords.br_y = texHeightRatio * height
					+ texHeightRatio * off.y;
		}
	}

	public void calculateVerticesAtPoint(PointF pt, int width, int height,
			boolean anchorCenter) {
		float scaledWidth = width * scale;
		float scaledHeight = height * scale;

		// Centered: pt is the middle, e.g. width 64, scale 0.5, pt.x 100 gives x from 84 to 116.
		// Otherwise pt is the top-left corner and y grows downward.
		if (anchorCenter) {
			vertices.br_x = pt.x + scaledWidth / 2.0f;
			vertices.br_y = pt.y + scaledHeight / 2.0f;

			vertices.tr_x = pt.x + scaledWidth / 2.0f;
			vertices.tr_y = pt.y + (-scaledHeight) / 2.0f;

			vertices.bl_x = pt.x + (-scaledWidth) / 2.0f;
			vertices.bl_y = pt.y + scaledHeight / 2.0f;

			vertices.tl_x = pt.x + (-scaledWidth) / 2.0f;
			vertices.tl_y = pt.y + (-scaledHeight) / 2.0f;
		} else {
			vertices.br_x = pt.x + scaledWidth;
			vertices.br_y = pt.y + scaledHeight;

			vertices.tr_x = pt.x + scaledWidth;
			vertices.tr_y = pt.y;

			vertices.bl_x = pt.x;
			vertices.bl_y = pt.y + scaledHeight;

			vertices.tl_x = pt.x;
			vertices.tl_y = pt.y;
		}
	}

	public Image getSubImageAtPoint(GL10 gl, PointF p, int w, int h, float s) {
		Image i = new Image(gl, texture, s);
		// Offsets are truncated to whole texels; the new Image keeps the full texture's ratios, so
		// only offset and size select the region.
		i.textureOffsetX = (int) p.x;
		i.textureOffsetY = (int) p.y;
		i.imageWidth = w;
		i.imageHeight = h;
		i.rotation = rotation;
		i.setColourFilterRed(colourFilter[0], colourFilter[1], colourFilter[2],
				colourFilter[3]);
		i.rotation = rotation;
		i.flipVertically = flipVertically;
		i.flipHorizontally = flipHorizontally;

		return i;
	}

	/**
	 * Recomputes both quads on every call from the stored offset and size, overwriting the shared
	 * texCoords and vertices fields.
	 */
	public void renderAtPoint(GL10 gl, PointF p, boolean anchorCenter) {
		PointF offset = new PointF(textureOffsetX, textureOffsetY);

		calculateVerticesAtPoint(p, imageWidth, imageHeight, anchorCenter);
		calculateTexCoordsAtOffset(offset, imageWidth, imageHeight);

		renderAt(gl, p, texCoords, vertices);
	}

	/**
	 * w and h are truncated to ints before use, and off is in texel units of the padded texture.
	 */
	public void renderSubImageAtPoint(GL10 gl, PointF p, PointF off, float w,
			float h, boolean anchorCenter) {

		calculateVerticesAtPoint(p, (int) w, (int) h, anchorCenter);
		calculateTexCoordsAtOffset(off, (int) w, (int) h);

		renderAt(gl, p, texCoords, vertices);
	}

	public void setAlpha(float a) {
		colourFilter[3] = a;
	}

	/**
	 * Sets all four tint components, red, green, blue and alpha, passed to glColor4f on each draw.
	 */
	public void setColourFilterRed(float r, float g, float b, float a) {
		colourFilter[0] = r;
		colourFilter[1] = g;
		colourFilter[2] = b;
		colourFilter[3] = a;
	}
}

/*
 * Stores up to 30 flat polygons per obstacle, each with up to 100 vertices, together with a
 * material and a color for each polygon. It also keeps texture, animation and rotation state for
 * the obstacle's sprite. addPolygon fills the polygon arrays, and insideObstacle and insidePolygon
 * later use those same arrays for point-in-polygon hit tests, recording the material of the
 * polygon that was hit. draw sends each stored polygon to OpenGL as a translucent triangle fan.
 * updateTextureAnimation advances the frame and angle using the delta set by setDTime, so setDTime
 * must be called before it on each tick.
 */
package com.belsarel.android.overkill.Game.Helpers;

import com.belsarel.android.overkill.Game.CGPoint3f;
import com.belsarel.android.overkill.Game.Color4;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Settings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Obstacle {

	CGPoint3f							texturePosition;
	boolean						inObstacle,
								drawTexture,
								rearrangedPath,
								rotating;
	float				alpha, 
								scale;
	CGRect 			rect;
	int				polygonIndex,
								affectedMaterial,
								zindex,
								pathInfo[], //pathIndex, startIndex, stopIndex
								nearestInputVertexIndex,
								nearestOutputVertexIndex;
	/**
	 * Rows are polygons and columns are vertices; pointIndex holds how many vertices are filled in
	 * each row, and polygonIndex holds how many rows are used.
	 */
	CGPoint3f[][] 	polygons;
	String 				textureKey;
	
	Vector<String>	    textureAnimation;
	float 				frameLenght, 
								explosionScale,
								animationTime, 
								dTime, 
								angle,
								rotatingSpeed;
	Integer				animationFrame;
	CGPoint3f 			position, 
								lowestPoint,
								newPathIndex[],
								bypassPath[],
								obstacleInput,
								obstacleOutput;
	Color4				polygonColor[];
	String 						name;
	Settings.ObstacleType 		obstacleType;
	int							pointIndex[],
								polygonMaterial[],
								pathIndex;
	
	/**
	 * Fixed array sizes set the limits: 30 polygons, 100 vertices per polygon, and 40 path points.
	 */
	public Obstacle()
	{
		this.polygons 	= new CGPoint3f[30][100];
		this.newPathIndex 	= new CGPoint3f[40];
		this.bypassPath = new CGPoint3f[40];
		this.pointIndex	  	= new int[30];
		this.pathInfo		= new int[3];
		this.polygonMaterial	= new int[30];
		this.polygonColor		= new Color4[30];
		this.rearrangedPath = false;
	}
	
	public Obstacle (CGRect rect)
	{
		this();
		this.rect = rect;
	}

	/**
	 * Obstacle anchored at a position; sets up an empty animation list with a frame length of 1
	 * and no rotation.
	 */
	public Obstacle (CGPoint3f pos)
	{
		this();
		this.position	  = pos;
		this.affectedMaterial= 0;
		this.textureAnimation = new Vector<String>();
		this.frameLenght = 1f;
		this.animationTime = frameLenght;
		this.animationFrame = 0;
		this.setRotating(false);
		this.angle = 0;
		this.rotatingSpeed = 0;
	}
		
	/**
	 * Named obstacle with the same animation defaults as the position constructor, plus an
	 * explosion scale of 1.
	 */
	public Obstacle (String objectName) 
	{  
		this();
		this.name  	  	= new String(objectName);
		this.affectedMaterial		= 0;
		this.explosionScale 		= 1f;
		this.textureAnimation		= new Vector<String>();
		this.frameLenght = 1f;
		this.animationTime = frameLenght;
		this.animationFrame = 0;
		this.setRotating(false);
		this.angle = 0;
		this.rotatingSpeed = 0;
	}
	
	private void dealloc()
	{
		textureAnimation.removeAllElements();
		textureAnimation = null;
	}
	
	/*********************************************************************************************************
	 * set polygon methods
	 */
	public void addPolygon(float coordinates[], int number, int coordinateSet, int material)
	{
		// Uses a default half-transparent green when no color is given.
		this.addPolygon(coordinates, number, coordinateSet, material, new Color4(0f,1f, 0f, 0.5f));
	}
	
	/**
	 * The coordinates are read as a flat array of number floats, grouped by coordinateSet (2 for
	 * x,y with z set to 0, or 3 for x,y,z). For example, {0,0, 10,0, 10,10} with number 6 and set
	 * 2 adds three vertices. With any other set size no vertices are added, but a polygon slot is
	 * still used up.
	 */
	public void addPolygon(float coordinates[], int number, int coordinateSet, int material, Color4 color)
	{
		int index;
		polygonMaterial[polygonIndex] = material;
		polygonColor[polygonIndex] = color;
		for (index = 0; index < number; index += coordinateSet)
		{
			if (coordinateSet == 2)
			{
				polygons[polygonIndex][pointIndex[polygonIndex]] = new CGPoint3f(coordinates[index], coordinates[index + 1], 0);
				pointIndex[polygonIndex]++;
			}
			else if (coordinateSet == 3)
			{
				polygons[polygonIndex][pointIndex[polygonIndex]] = new CGPoint3f(coordinates[index], coordinates[index + 1], coordinates[index + 2]);
				pointIndex[polygonIndex]++;
			}
		}
		polygonIndex++;
	}
	
	public void addTextureAnimationName(String name)
	{
		textureAnimation.add(new String(name));
	}
	
	public int affectedMaterial ()
	{
		return affectedMaterial;
	}
	
	public void affectedMaterial (int material)
	{
		this.affectedMaterial = material;
	}
	
	public float alpha() 
	{
		return alpha;
	}
	
	public float angle()
	{
		return angle;
	}
	
	/**
	 * Plane distance that ignores z: from (0,0) to (3,4) gives sqrt(9+16) = 5.
	 */
	public float distanceFromPoint(CGPoint3f point, CGPoint3f point1)
	{
		float a,b, distance;
		a = Math.abs(point.x - point1.x);
		b = Math.abs(point.y - point1.y);
		distance= (float) Math.sqrt(a*a+ b*b);
		return distance;
		
	}
	
	public void draw(GL10 gl)
	{
		int index ;
		for (index = 0; index < polygonIndex; index++) 
			this.drawPolygon(gl, polygons[index], pointIndex[index], polygonColor[index]);
	}
	
	/**
	 * Writes the bits of each float into an int buffer with Float.floatToIntBits, so GL still
	 * reads the data as GL_FLOAT. The buffer is sized for the whole vertex row, and only the first
	 * verCount vertices are filled and drawn.
	 */
	public void drawPolygon(GL10 gl, CGPoint3f vertexes[], Integer verCount, Color4 color)
	{
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(color.r,color.g,color.b,color.a);
		
		
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertexes.length * 3 * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		IntBuffer vertices	= byteBuffer.asIntBuffer();
		int vertArrayIndex[]	= new int [vertexes.length * 3];
		
		int i, j ,k;
		for (i = 0; i < verCount; i++) {
			for (j = 0; j < vertexes[i].getPointAsArray().length; j++) 
			{
				k = Float.floatToIntBits(vertexes[i].getPointAsArray()[j]);
				vertArrayIndex [i * 3 + j] = k; 
			}
		}
		vertices.put(vertArrayIndex);
		vertices.position(0);		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		
		// Loads the identity matrix so the vertices are drawn in raw coordinates; after drawing,
		// texturing, blending and color are set back and the matrix is restored.
		gl.glPushMatrix();
		gl.glLoadIdentity();
		{
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, verCount);
		}
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();
	}
	
	public float explosionScale ()
	{
		return explosionScale;
	}
	
	public int getPathWay()
	{
		return pathInfo[0];
	}
	
	public float getScale() 
	{
		return scale;
	}
	
	public int getStartIndex() {
		return pathInfo[1];
	}
	
	public int getStopIndex() {
		return pathInfo[2];
	}
	
	public boolean hasRearrangedPath()
	{
		return rearrangedPath;
	}
	
	
	/**
		insidePolygon tests the point against one polygon by casting a ray from the point to the right:
		an odd number of crossings with the polygon's lines means the point is inside.
		Returns segmentRelativePosition if the point lies on a vertex or on an edge,
		1 if it is inside and 0 if it is outside.
	*/
	
	public int insideObstacle (CGPoint3f point, int segmentRelativePosition)
	{
		int index, result = 0;
		index = 0;
		while (index < polygonIndex)
		{
			result = insidePolygon(index, point, segmentRelativePosition);
			if (result == 1 || result == segmentRelativePosition)
			{
				affectedMaterial(polygonMaterial[index]);
				break;
			}
			index++;
		}
		return result;
	}
	
	public int insidePolygon (int polyIndex, CGPoint3f point, int segmentRelativePosition)
	{
		// Walks every edge from v1 to v2, with i running up to verCount so that the last edge
		// wraps back to vertex 0 through i % verCount.
		int i, intersections = 0, verCount = pointIndex[polyIndex];
		CGPoint3f v1, v2;
		v1 = polygons[polyIndex][0];
		
		i = 1;
		while (i <= verCount) {
			if (point.x == v1.x && point.y == v1.y) return segmentRelativePosition;
			v2 = polygons[polyIndex][i % verCount];
			
			/*comparation with infinite line*/
			if (point.y < Math.min(v1.y, v2.y) || point.y > Math.max(v1.y, v2.y)) { 
				// An edge lying wholly above or below the ray cannot cross it.
				v1 = v2; i++;continue; } 
			if (point.y > Math.min(v1.y, v2.y) && point.y < Math.max(v1.y, v2.y))
			{ 
				/*comparison whether between the start and the end of the line*/
				if (point.x <= Math.max(v1.x, v2.x))
				{	
					/*comparison whether intersection is precise*/
					if (v1.y == v2.y && point.x >= Math.min(v1.x, v2.x)) return segmentRelativePosition;
					else
					{	
						/*case of vertical lines*/
						if (v1.x == v2.x) 
						{
							if (v1.x == point.x) return segmentRelativePosition; 
								intersections++;
						} 
						else
						{ 
							// x where the edge meets the ray's line. For example, with v1 (0,0),
							// v2 (10,10) and the point (2,5): xInt = 5*10/10 + 0 = 5, and since 2
							// < 5 this counts as one crossing to the right.
							double xInt = (point.y - v1.y) * (v2.x - v1.x) / (v2.y - v1.y) + v1.x;  
							// A point within 1e-5 of the edge is treated as lying on it.
							if (Math.abs(point.x - xInt) < 1e-5) return segmentRelativePosition; 
							if (point.x < xInt) intersections++;   
						}
					}
				}
			}
			else {   
				// Here the ray's y equals an endpoint's y; only the v2 end is handled, so each
				// shared vertex is counted once.
				if (point.y == v2.y && point.x <= v2.x)
				{ 
						/*intersection with vertex*/
					CGPoint3f v3 = polygons[polyIndex][(i + 1) % verCount];
					// If the neighbors v1 and v3 are on opposite sides, the ray passes through the
					// vertex and counts once. If both are on the same side, it only grazes the
					// vertex and counts twice, which leaves the odd/even result unchanged.
					if ((point.y >= Math.min(v1.y, v3.y)) && (point.y <= Math.max(v1.y, v3.y))) intersections++; else intersections += 2;
				}
			}
			v1 = v2;
			i++;
		}
		if(intersections % 2 == 0) return 0; else return 1;
	}
	
	public boolean isImaginary()
	{
		return obstacleType == Settings.ObstacleType.IMAGINARY ? true:false;
	}
	
	public boolean isRotating()
	{
		return rotating;
	}
	
	public String name ()
	{
		return name;
	}
	
	public Settings.ObstacleType obstacleType()
	{
		return obstacleType;
	}
	
	public void obstacleType(Settings.ObstacleType type) {
		obstacleType = type;
	}
	
	public CGPoint3f position3f()
	{
		return position;
	}
	
	public CGRect rectangle ()
	{
		return rect;
	}
	
	public void setDTime(float dt)
	{
		dTime = dt;
	}
	
	public void setExplosionScale(float scale)
	{
		explosionScale = scale;
	}
	
	public void setFrameLenght(float lenght)
	{
		frameLenght = lenght;
	}
	
	public void setPosition(CGPoint3f point)
	{
		position = point;
	}
	
	public void setRearrangedPath (boolean isActive)
	{
		rearrangedPath= isActive;
	}
	
	public void setRotating(boolean rotating)
	{
		this.rotating = rotating;
	}
	
	public void setRotatingSpeed(float rotatingSpeed)
	{
		this.rotatingSpeed = rotatingSpeed;
	}
	
	public void setTexture (String texture, CGPoint3f texturePosition, float alpha, float scale, boolean draw)
	{
		textureKey	  = texture;
		this.texturePosition	  = texturePosition;
		drawTexture		  = draw;
		this.alpha			  = alpha;
		this.scale		  = scale;
	}
	
	public void setWasInObstacle (boolean inObstacle)
	{
		this.inObstacle = inObstacle; 
	}
	
	public void setZindex(int zindex)
	{
		this.zindex = zindex;
	}
	
	public boolean shouldDrawTexture()
	{
		return drawTexture;
	}
	
	/**
	 * Returns the current animation frame's texture when an animation list has names, and the
	 * static texture key otherwise.
	 */
	public String textureName()
	{
		if (textureAnimation.size() > 0)
		if (animationFrame < textureAnimation.size())
			return textureAnimation.elementAt(animationFrame);
		else
			return textureKey;
		else
			return textureKey; 
	}
	
	public CGPoint3f texturePosition ()
	{
		return texturePosition;
	}
	
	/**
	 * Counts down by dTime and advances one frame once the timer drops below zero, looping back to
	 * frame 0 after the last one. For example, with a frame length of 1 and dTime 0.4, the timer
	 * goes 0.6, 0.2, -0.2, so the frame changes on the third call. Rotation decreases the angle,
	 * and 360 is added back once it falls below -360.
	 */
	public void updateTextureAnimation()
	{
		animationTime -= dTime;
		if (animationTime < 0)
		{
			animationTime = frameLenght;
			if (animationFrame + 1 < textureAnimation.size())
				animationFrame++;
			else
				animationFrame = 0;
		}
		if (rotating) 
		{
			angle -= dTime * rotatingSpeed;
			if (angle < -360) angle += 360; 
		} 
	}
	
	public boolean wasInObstacle()
	{
		return inObstacle;
	}
	
	public int zindex ()
	{
		return zindex;
	}

}

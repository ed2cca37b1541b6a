package com.belsarel.android.overkill.Game.Ext;

/**
 * Four corners of a quad, used for both screen vertices and texture coordinates.
 */
public class Quad2 {
	
	public float tl_x, tl_y;	// top left offsets
	public float tr_x, tr_y;	// top right offsets
	public float bl_x, bl_y;	// bottom left offsets
	public float br_x, br_y;	// bottom right offsets
	
	
	/**
	 * Independent copy, so changing it leaves this quad untouched.
	 */
	public Quad2 copy() {
		Quad2 nq = new Quad2();
		nq.tl_x = this.tl_x;
		nq.tl_y = this.tl_y;
		nq.tr_x = this.tr_x;
		nq.tr_y = this.tr_y;
		nq.bl_x = this.bl_x;
		nq.bl_y = this.bl_y;
		nq.br_x = this.br_x;
		nq.br_y = this.br_y;
		
		return nq;
	}
}

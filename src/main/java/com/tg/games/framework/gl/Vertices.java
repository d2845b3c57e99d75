/*
 * Keeps vertex and index data in direct, native-order buffers that GL reads from, and draws them
 * with glDrawElements. Each vertex is four floats, the position and then the texture coordinate,
 * and draw points GL at both with one interleaved stride.
 */
package com.tg.games.framework.gl;

import com.tg.games.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

// Textured vertices (x, y, u, v) and their indices, drawn as triangles.
public class Vertices {
	/**
	 * Bytes per vertex: four floats of four bytes each. This is also the stride between
	 * consecutive vertices.
	 */
	static final int VERTEX_SIZE = 4 * 4;
	final GLGraphics glGraphics;
	final FloatBuffer vertices;
	final ShortBuffer indices;

	public Vertices(GLGraphics glGraphics, int maxVertices, int maxIndices) {
		this.glGraphics = glGraphics;
		vertices = ByteBuffer.allocateDirect(maxVertices * VERTEX_SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Two bytes per short index.
		indices = ByteBuffer.allocateDirect(maxIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
	}

	public void setVertices(float[] vertices, int offset, int length) {
		this.vertices.clear();
		this.vertices.put(vertices, offset, length);
		// flip sets the limit to what was just put, so GL reads only the new data.
		this.vertices.flip();
	}

	public void setIndices(short[] indices, int offset, int length) {
		this.indices.clear();
		this.indices.put(indices, offset, length);
		this.indices.flip();
	}

	public void draw(int primitiveType, int offset, int numVertices) {
		GL10 gl = glGraphics.getGL();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Texture coordinates begin two floats into each vertex; position(2) moves the start while
		// the same stride skips whole vertices.
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		indices.position(offset);
		// numVertices is the number of indices read, starting at offset.
		gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}

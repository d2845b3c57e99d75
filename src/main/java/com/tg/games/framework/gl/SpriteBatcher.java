/*
 * Packs textured quads into one float array, four floats (x, y, u, v) per corner and four corners
 * per sprite, then passes the used part to Vertices and draws it with a fixed index list. Calls go
 * in the order beginBatch, any number of drawSprite, then endBatch. Every sprite in a batch uses
 * the texture bound at beginBatch.
 */
package com.tg.games.framework.gl;

import com.tg.games.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

// Collects sprites of one texture and draws them in one call at endBatch.
public class SpriteBatcher {
	/**
	 * Sized for maxSprites * 16 floats, so one batch holds at most maxSprites sprites.
	 */
	final float[] verticesBuffer;
	/**
	 * Next free slot in verticesBuffer; after n sprites it is n * 16.
	 */
	int bufferIndex;
	final Vertices vertices;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.verticesBuffer = new float[maxSprites * 4 * 4];
		this.vertices = new Vertices(glGraphics, maxSprites * 4, maxSprites * 6);

		// Each quad is two triangles that share corners: for sprite k with first vertex j = 4k,
		// the indices are j, j+1, j+2 and j+2, j+3, j. For example, sprite 1 gives 4, 5, 6, 6, 7,
		// 4.
		short[] indices = new short[maxSprites * 6];
		for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
			indices[i + 0] = (short) (j + 0);
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) (j + 0);
		}
		// The index pattern never changes, so it is uploaded once here instead of per batch.
		vertices.setIndices(indices, 0, indices.length);
	}

	/**
	 * Resetting both counters discards whatever an earlier batch left.
	 */
	public void beginBatch(Texture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	/**
	 * Copies only the bufferIndex floats written in this batch and draws six indices per sprite;
	 * with zero sprites the count is zero and nothing is drawn.
	 */
	public void endBatch() {
		vertices.setVertices(verticesBuffer, 0, bufferIndex);
		vertices.draw(GL10.GL_TRIANGLES, 0, numSprites * 6);
	}

	// centred at x, y
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		addCorners(x - halfWidth, y - halfHeight, x + halfWidth, y - halfHeight,
				x + halfWidth, y + halfHeight, x - halfWidth, y + halfHeight, region);
	}

	// centred at x, y and turned by angle degrees counter-clockwise
	public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		// Degrees to radians, so 90 becomes about 1.5708.
		float rad = angle * (float) (Math.PI / 180);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);

		// Each corner offset (±halfWidth, ±halfHeight) is rotated with x' = x cos − y sin and y' =
		// x sin + y cos. For a 2 by 2 sprite at 90 degrees, the lower left offset (-1, -1) becomes
		// (1, -1).
		float x1 = -halfWidth * cos - (-halfHeight) * sin;
		float y1 = -halfWidth * sin + (-halfHeight) * cos;
		float x2 = halfWidth * cos - (-halfHeight) * sin;
		float y2 = halfWidth * sin + (-halfHeight) * cos;
		float x3 = halfWidth * cos - halfHeight * sin;
		float y3 = halfWidth * sin + halfHeight * cos;
		float x4 = -halfWidth * cos - halfHeight * sin;
		float y4 = -halfWidth * sin + halfHeight * cos;

		// The offsets are shifted to x, y only after rotating, so the sprite turns about its
		// centre.
		addCorners(x1 + x, y1 + y, x2 + x, y2 + y, x3 + x, y3 + y, x4 + x, y4 + y, region);
	}

	// lower left, lower right, upper right, upper left
	private void addCorners(float x1, float y1, float x2, float y2, float x3, float y3,
			float x4, float y4, TextureRegion region) {
		// The lower corners take v2 because region v grows down from the texture's top while world
		// y grows up, so the image stays upright.
		addVertex(x1, y1, region.u1, region.v2);
		addVertex(x2, y2, region.u2, region.v2);
		addVertex(x3, y3, region.u2, region.v1);
		addVertex(x4, y4, region.u1, region.v1);
		// Counted here so endBatch knows how many indices to draw.
		numSprites++;
	}

	private void addVertex(float x, float y, float u, float v) {
		verticesBuffer[bufferIndex++] = x;
		verticesBuffer[bufferIndex++] = y;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}

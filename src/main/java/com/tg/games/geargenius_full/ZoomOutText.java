/*
 * Animates an image shrinking from a starting size to an end size at a fixed position, with its
 * bounds kept centred on that position.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.DynamicGameObject;
import com.tg.games.framework.gl.TextureRegion;

public class ZoomOutText extends DynamicGameObject{
	
	public TextureRegion Asset;
	
	public float textWidth = 0;
    public float textHeight = 0;
    
	public float endTextWidth = 0;
    public float endTextHeight = 0;
    
    public float origTextWidth = 0;
    public float origTextHeight = 0;

    public boolean visible = false;
    boolean makeInvisibleAfter = true;
            
    /**
     * Per-update shrink step: the size drops by exp squared and exp grows by one each visible
     * update, so the shrink speeds up.
     */
    int exp = 0; 
	
	public ZoomOutText (float x, float y, float begin_width, float begin_height, float end_width, float end_height, boolean makeInvisibleAfter, TextureRegion asset ) {
		super(x, y, begin_width, begin_height);
		this.Asset = asset;
		
		this.textWidth = begin_width;
		this.textHeight = begin_height;
		
		this.endTextWidth = end_width;
		this.endTextHeight = end_height;
		this.makeInvisibleAfter = makeInvisibleAfter;
	}

		
	
	
	public void update (float deltaTime) {
		// Bounds use the size from before this update's shrink.
		bounds.lowerLeft.set(position).sub (textWidth / 2 , textHeight / 2 );

		// Only the width is checked, and the height is snapped to its end value at the same time.
		if ( textWidth <= endTextWidth ) {
			
			//Размеры приводятся к конечным
			textWidth = endTextWidth;
			textHeight = endTextHeight;
			
			//Больше формулке не грозит ослабление, ибо тут конец
			exp = 0;
			
			if (makeInvisibleAfter){
				visible = false;
			}
		}
		
		
		// Nothing shrinks while visible is false, which is its starting value.
		if (visible) {
			//Формулка обучателя
			textWidth = Math.max(textWidth - exp * exp, endTextWidth);
		    textHeight = Math.max(textHeight - exp * exp, endTextHeight);

			//ослабление формулки обучателя
		    exp ++;
		}

	 }
	
}

package com.tg.games.geargenius_full;

import com.tg.games.framework.DynamicGameObject;
import com.tg.games.framework.gl.TextureRegion;

public class ZoomOutText extends DynamicGameObject{
	
	public TextureRegion Asset;
	
	public float TEXT_WIDTH = 0;
    public float TEXT_HEIGHT = 0;
    
	public float END_TEXT_WIDTH = 0;
    public float END_TEXT_HEIGHT = 0;
    
    public float ORIG_TEXT_WIDTH = 0;
    public float ORIG_TEXT_HEIGHT = 0;

    public boolean visible = false;
    boolean makeInvisibleAfter = true;
            
    int exp = 0; 
	
	public ZoomOutText (float x, float y, float begin_width, float begin_height, float end_width, float end_height, boolean makeInvisibleAfter, TextureRegion asset ) {
		super(x, y, begin_width, begin_height);
		this.Asset = asset;
		
		this.TEXT_WIDTH = begin_width;
		this.TEXT_HEIGHT = begin_height;
		
		this.END_TEXT_WIDTH = end_width;
		this.END_TEXT_HEIGHT = end_height;
		this.makeInvisibleAfter = makeInvisibleAfter;
	}

		
	
	
	public void update (float deltaTime) {
		bounds.lowerLeft.set(position).sub (TEXT_WIDTH / 2 , TEXT_HEIGHT / 2 );

		if ( TEXT_WIDTH <= END_TEXT_WIDTH ) {
			
			//Размеры приводятся к конечным
			TEXT_WIDTH = END_TEXT_WIDTH;
			TEXT_HEIGHT = END_TEXT_HEIGHT;
			
			//Больше формулке не грозит ослабление, ибо тут конец
			exp = 0;
			
			if (makeInvisibleAfter){
				visible = false;
			}
		}
		
		
		if (visible) {
			//Формулка обучателя
			TEXT_WIDTH = Math.max(TEXT_WIDTH - exp * exp, END_TEXT_WIDTH);
		    TEXT_HEIGHT = Math.max(TEXT_HEIGHT - exp * exp, END_TEXT_HEIGHT);

			//ослабление формулки обучателя
		    exp ++;
		}

	 }
	
}

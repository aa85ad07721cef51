/*
 * A ListView that ignores the height its parent offers and measures against a huge AT_MOST bound,
 * so it sizes itself to all of its rows.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class KcMyListView extends ListView {

	public KcMyListView(Context context) {
		super(context);
	}
	
	public KcMyListView(Context context, AttributeSet attrs){
	    super(context, attrs);
	}
	
	public KcMyListView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			
		// Integer.MAX_VALUE >> 2 still fits the 30 bits a MeasureSpec keeps for size, so the mode
		// bits stay intact.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2 ,  
		            MeasureSpec.AT_MOST);  
		    super.onMeasure(widthMeasureSpec, heightMeasureSpec); 	
	}

}

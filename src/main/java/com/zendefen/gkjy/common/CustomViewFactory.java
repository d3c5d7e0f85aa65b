/*
 * Supplies the children of a ViewSwitcher, which calls makeView for each view it needs. Each child
 * is an ImageView that fills its parent, has a black background and scales its image with
 * FIT_CENTER.
 */
package com.zendefen.gkjy.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public class CustomViewFactory implements ViewSwitcher.ViewFactory{
	
	private Context context;
	
	public CustomViewFactory( Context context ){this.context = context;}

	@Override
	public View makeView() {
		
		ImageView img = new ImageView( context );
		img.setBackgroundColor( Color.BLACK );
		img.setScaleType( ImageView.ScaleType.FIT_CENTER );
		img.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT ) );
		return img;
		
	}

}

package com.altavel.adsdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AdViewBase {
	public abstract void show();
	public void release(){
	}
	
	private static void reset(){
	}
	
	public abstract View getView();
	
	public ViewGroup.LayoutParams getLayoutParams()
    {
      return new FrameLayout.LayoutParams(-2, -2, 17);
    }
	
	private static boolean isEnabled(){
		return true;
	}
}

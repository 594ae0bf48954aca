package com.fenvero.christmasballslivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Stand-in display for running the wallpaper under Robolectric, where no window gives a real surface:
 * a SurfaceHolder whose canvas draws into a Bitmap, which keeps the last frame drawn.
 *
 */
public class BitmapSurfaceHolder implements SurfaceHolder{
	final Bitmap bitmap;
	public BitmapSurfaceHolder(int width,int height){
		bitmap=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
	}
	public Canvas lockCanvas(){return new Canvas(bitmap);}
	public Canvas lockCanvas(Rect dirty){return lockCanvas();}
	public void unlockCanvasAndPost(Canvas canvas){}
	public Rect getSurfaceFrame(){return new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());}
	public void addCallback(Callback callback){}
	public void removeCallback(Callback callback){}
	public boolean isCreating(){return false;}
	public void setType(int type){}
	public void setFixedSize(int width,int height){}
	public void setSizeFromLayout(){}
	public void setFormat(int format){}
	public void setKeepScreenOn(boolean screenOn){}
	public Surface getSurface(){return null;}
}

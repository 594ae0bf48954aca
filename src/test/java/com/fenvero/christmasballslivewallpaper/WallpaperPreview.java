package com.fenvero.christmasballslivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the wallpaper as Android would, on a stand-in display of 1080x1920,
 * and the frames shown are written to target/wallpaper.png and, after a tap, target/wallpaper-tap.png.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreview{
	/**
	 * Creates the wallpaper's engine on the given display and makes it visible, as the host does
	 */
	static WallpaperService.Engine start(BitmapSurfaceHolder display){
		WallpaperService.Engine engine=Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
		engine.onCreate(display);
		engine.onSurfaceCreated(display);
		engine.onSurfaceChanged(display,PixelFormat.RGBA_8888,display.bitmap.getWidth(),display.bitmap.getHeight());
		engine.onVisibilityChanged(true);
		run(100);
		return engine;
	}
	/**
	 * Runs the looper, and with it the frames and the particles' ticks, for the given time
	 */
	static void run(long millis){
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
	static void touch(WallpaperService.Engine engine,int action,int x,int y){
		engine.onTouchEvent(MotionEvent.obtain(0,0,action,x,y,0));
	}
	@Test
	public void preview() throws IOException{
		BitmapSurfaceHolder display=new BitmapSurfaceHolder(1080,1920);
		WallpaperService.Engine engine=start(display);
		run(1000);
		write(display.bitmap,"target/wallpaper.png");
		touch(engine,MotionEvent.ACTION_DOWN,540,1400);
		touch(engine,MotionEvent.ACTION_UP,540,1400);
		run(300);
		write(display.bitmap,"target/wallpaper-tap.png");
	}
	private static void write(Bitmap bitmap,String path) throws IOException{
		try(FileOutputStream out=new FileOutputStream(path)){
			bitmap.compress(Bitmap.CompressFormat.PNG,100,out);
		}
		System.out.println("wrote "+path);
	}
}

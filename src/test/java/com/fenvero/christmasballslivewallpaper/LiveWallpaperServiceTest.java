/*
 * Checks the engine by the pixels it leaves on a 1080x1920 BitmapSurfaceHolder, each test starting
 * from an engine that WallpaperPreview.start made visible and ran for 100 ms. Expected places come
 * from each setting's preset position in percent from the screen's centre. Expected colours come
 * from the centre pixel of the setting's own sprite frames, so the tests follow the assets instead
 * of fixed colours. Time moves on by idling the main looper, which runs the queued frames.
 */
package com.fenvero.christmasballslivewallpaper;

import static com.fenvero.christmasballslivewallpaper.LiveWallpaperService.BACKGROUND;
import static com.fenvero.christmasballslivewallpaper.LiveWallpaperService.CONFIGS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallpaper's engine on the stand-in display of 1080x1920, read by its pixels
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest{
	/**
	 * Takes the last setting as the spark, so this test depends on the order of CONFIGS.
	 */
	private static final ParticleConfig SPARK=CONFIGS[CONFIGS.length-1];
	private BitmapSurfaceHolder display;
	private WallpaperService.Engine engine;
	@Before
	public void start(){
		display=new BitmapSurfaceHolder(1080,1920);
		engine=WallpaperPreview.start(display);
	}
	/** The colour of a setting's sprite at the centre of the given frame; the frames are square */
	private static int colour(ParticleConfig config,int frame) throws IOException{
		Bitmap sprite=BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(config.getName()+".png"));
		// Frame k of a strip of square frames starts at x = height*k, so the centre of frame 1 in
		// a 20 px high sprite is at (30,10).
		return sprite.getPixel(sprite.getHeight()*frame+sprite.getHeight()/2,sprite.getHeight()/2);
	}
	private int centreX(ParticleConfig config){
		// Converts percent from the centre into pixels: a preset x of -30 gives -30*1080/100+540 =
		// 216.
		return config.getPosition().x*1080/100+540;
	}
	private int centreY(ParticleConfig config){
		// Same for y: a preset y of -35 gives -35*1920/100+960 = 288.
		return config.getPosition().y*1920/100+960;
	}
	/** Whether the colour shows within r pixels of the place; r over 8 keeps a passing snowflake from hiding it */
	private boolean shows(int colour,int x,int y,int r){
		// Scans a square of side 2r+1 around the place; r=10 checks 441 pixels.
		for(int i=x-r;i<=x+r;i++)
			for(int j=y-r;j<=y+r;j++)
				if(display.bitmap.getPixel(i,j)==colour)return true;
		return false;
	}
	private boolean showsSpark(int x,int y) throws IOException{
		return shows(colour(SPARK,0),x,y,40)||shows(colour(SPARK,1),x,y,40);
	}
	private int[] pixels(){
		int[] pixels=new int[1080*1920];
		display.bitmap.getPixels(pixels,0,1080,0,0,1080,1920);
		return pixels;
	}
	@Test
	public void showsTheBackgroundAndEachHangingBallAtItsPlace() throws IOException{
		int background=0;
		for(int pixel:pixels())
			if(pixel==BACKGROUND)background++;
		// More than 1866240 of the 2073600 pixels, that is over nine tenths, must be background.
		assertTrue(background>1080*1920*9/10);
		for(ParticleConfig config:CONFIGS)
			if(config.getPosition()!=null)
				assertTrue(config.getName(),shows(colour(config,0),centreX(config),centreY(config),10));
	}
	@Test
	public void snowFalls(){
		int[] before=pixels();
		// A second of frames must turn more than 100 pixels white that were not white before; the
		// test takes this as falling snow.
		WallpaperPreview.run(1000);
		int[] after=pixels();
		int fallen=0;
		for(int i=0;i<after.length;i++)
			if(after[i]==Color.WHITE&&before[i]!=Color.WHITE)fallen++;
		assertTrue(fallen>100);
	}
	@Test
	public void hiddenDrawsNoFrames(){
		engine.onVisibilityChanged(false);
		// Painting the display black after hiding makes any later frame visible, since a frame
		// would paint the background over it.
		display.bitmap.eraseColor(Color.BLACK);
		WallpaperPreview.run(500);
		for(int pixel:pixels())
			assertEquals(Color.BLACK,pixel);
	}
	@Test
	public void offsetScrollsTheHangingBalls() throws IOException{
		// With a pixel offset of -100, each ball must show 100 px left of its centre and no longer
		// at its centre.
		engine.onOffsetsChanged(0,0,0,0,-100,0);
		// 30 ms, one frame delay, is enough for the next frame.
		WallpaperPreview.run(30);
		for(ParticleConfig config:CONFIGS){
			if(config.getPosition()!=null){
				assertTrue(config.getName(),shows(colour(config,0),centreX(config)-100,centreY(config),10));
				assertFalse(config.getName(),shows(colour(config,0),centreX(config),centreY(config),10));
			}
		}
	}
	@Test
	public void tapThrowsSparksThatFade() throws IOException{
		WallpaperPreview.touch(engine,MotionEvent.ACTION_DOWN,540,1500);
		WallpaperPreview.touch(engine,MotionEvent.ACTION_UP,540,1500);
		// A down and an up at the same point with no move between them must show a spark of either
		// frame within 40 px.
		WallpaperPreview.run(30);
		assertTrue(showsSpark(540,1500));
		// 2000 ms is longer than SPARK_LIFE, so afterwards every pixel must be background or the
		// frame-0 colour of a setting that is not the spark.
		WallpaperPreview.run(2000);
		Set<Integer> scene=new HashSet<Integer>();
		scene.add(BACKGROUND);
		for(ParticleConfig config:CONFIGS)
			if(config!=SPARK)scene.add(colour(config,0));
		for(int pixel:pixels())
			assertTrue(scene.contains(pixel));
	}
	@Test
	public void dragPushesOnlyTheParticlesUnderTheFinger() throws IOException{
		// CONFIGS[1] is the ball with preset (0,-25), centred at (540,480).
		ParticleConfig ball=CONFIGS[1];
		int colour=colour(ball,0),x=centreX(ball),y=centreY(ball);
		// A move far below the ball must leave it in place: its colour shows 30 px left of its
		// centre but not 60 px right of it.
		WallpaperPreview.touch(engine,MotionEvent.ACTION_DOWN,540,1700);
		WallpaperPreview.touch(engine,MotionEvent.ACTION_MOVE,560,1700);
		WallpaperPreview.run(300);
		assertTrue(shows(colour,x-30,y,8));
		assertFalse(shows(colour,x+60,y,8));
		// A 10 px move right over the ball pushes it right, and after 300 ms, about ten frames,
		// its colour must have left the point 30 px left and reached 60 px right.
		WallpaperPreview.touch(engine,MotionEvent.ACTION_DOWN,x-10,y);
		WallpaperPreview.touch(engine,MotionEvent.ACTION_MOVE,x,y);
		WallpaperPreview.run(300);
		assertFalse(shows(colour,x-30,y,8));
		assertTrue(shows(colour,x+60,y,8));
		// An up that follows a move is not a tap, so no spark may appear.
		WallpaperPreview.touch(engine,MotionEvent.ACTION_UP,x,y);
		WallpaperPreview.run(30);
		assertFalse(showsSpark(x,y));
	}
	@Test
	public void destroyStopsTheFramesAndEveryParticle(){
		WallpaperPreview.touch(engine,MotionEvent.ACTION_DOWN,540,1500);
		WallpaperPreview.touch(engine,MotionEvent.ACTION_UP,540,1500);
		// Destroying the engine right after a tap must leave nothing scheduled on the main looper.
		engine.onDestroy();
		WallpaperPreview.run(100);
		assertEquals(Duration.ZERO,shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}

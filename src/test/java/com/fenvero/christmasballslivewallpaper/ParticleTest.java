/*
 * Checks Particle alone on a 1000x2000 screen with a blank 40x20 sprite. The tests cover where a
 * preset position puts it, what happens when it leaves the screen, how a drag moves it, and how a
 * spider that climbed away stops and then comes back. The main looper drives the particle's ticks,
 * and the tests idle it through WallpaperPreview.run.
 */
package com.fenvero.christmasballslivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParticleTest{
	/** A 40x20 particle on a 1000x2000 screen, made as the wallpaper makes its scene, after its first tick */
	private static Particle particle(ParticleType type,int velocityX,Point position){
		ParticleConfig config=new ParticleConfig("test",type,1,1,100,velocityX,0,position,false,false);
		Particle particle=new Particle(RuntimeEnvironment.getApplication(),0,Bitmap.createBitmap(40,20,Bitmap.Config.ARGB_8888),config,1000,2000,1000,2000);
		// Idling for zero time runs only the tasks already due.
		WallpaperPreview.run(0);
		return particle;
	}
	@Test
	public void presetPositionIsInPercentFromTheCentre(){
		Particle particle=particle(ParticleType.STAR,0,new Point(20,-10));
		// x is 20% of 1000 from the centre 500, minus half the 40 px width: 680; y is -10% of 2000
		// from 1000, minus half the 20 px height: 790.
		assertEquals(200+500-20,particle.getX());
		assertEquals(-200+1000-10,particle.getY());
	}
	@Test
	public void leavingTheScreenWrapsButAButterflyTurnsBack(){
		Particle star=particle(ParticleType.STAR,1,new Point(0,0));
		star.setX(1001);
		// A star at 1001, past the 1000 px edge, with velocity 1 comes back at -40+1, a width off
		// the left edge plus one step; a butterfly reverses instead and stays at 1000.
		star.update(0);
		assertEquals(-40+1,star.getX());
		Particle butterfly=particle(ParticleType.BUTTERFLY,1,new Point(0,0));
		butterfly.setX(1001);
		butterfly.update(0);
		assertEquals(-1,butterfly.getVelocityX());
		assertEquals(1000,butterfly.getX());
		ParticleConfig falling=new ParticleConfig("test",ParticleType.STAR,1,1,100,0,1,new Point(0,0),false,false);
		// This falling star is made with 0,0 as its last two sizes and set past the bottom edge;
		// it must come back in at an x on the screen.
		Particle unscaled=new Particle(RuntimeEnvironment.getApplication(),0,Bitmap.createBitmap(40,20,Bitmap.Config.ARGB_8888),falling,1000,2000,0,0);
		unscaled.setY(2001);
		unscaled.update(0);
		assertTrue(unscaled.getX()>=0&&unscaled.getX()<1000);
	}
	@Test
	public void dragMovesOnePixelAStepForItsFramesThenVelocityLeads(){
		Particle particle=particle(ParticleType.STAR,1,new Point(0,0));
		int x=particle.getX(),y=particle.getY();
		particle.setDragX(-1);
		particle.setDragY(1);
		particle.setDragFrames(3);
		// Three ticks with drag (-1,1) move the particle 3 px left and 3 px down; the fourth tick,
		// with the drag used up, moves it by velocity 1 only, to x-2.
		for(int i=0;i<3;i++)
			particle.update(0);
		assertEquals(x-3,particle.getX());
		assertEquals(y+3,particle.getY());
		particle.update(0);
		assertEquals(x-2,particle.getX());
		assertEquals(y+3,particle.getY());
	}
	@Test
	public void aSpiderThatClimbedAwayStopsTickingThenComesBackDown(){
		Particle spider=particle(ParticleType.SPIDER,0,new Point(0,0));
		Canvas canvas=new Canvas(Bitmap.createBitmap(1000,2000,Bitmap.Config.ARGB_8888));
		// A single draw must set the spider climbing, which shows as a negative y velocity.
		spider.draw(canvas,0);
		assertTrue(spider.getVelocityY()<0);
		// A y of -21 puts the spider fully above the top edge, since it is 20 px high; 100 ms
		// later it must be inactive with nothing queued.
		spider.setY(-21);
		WallpaperPreview.run(100);
		assertFalse(spider.isActive());
		assertEquals(Duration.ZERO,shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		int top=spider.getY();
		// After 3 s idle, a draw wakes the spider again, and within 100 ms it must be more than 5
		// px lower than it was.
		WallpaperPreview.run(3000);
		spider.draw(canvas,0);
		WallpaperPreview.run(100);
		assertTrue(spider.isActive());
		assertTrue(spider.getY()>top+5);
	}
}

package com.fenvero.christmasballslivewallpaper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Point;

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
		WallpaperPreview.run(0);
		return particle;
	}
	@Test
	public void presetPositionIsInPercentFromTheCentre(){
		Particle particle=particle(ParticleType.STAR,0,new Point(20,-10));
		assertEquals(200+500-20,particle.getX());
		assertEquals(-200+1000-10,particle.getY());
	}
	@Test
	public void leavingTheScreenWrapsButAButterflyTurnsBack(){
		Particle star=particle(ParticleType.STAR,1,new Point(0,0));
		star.setX(1001);
		star.update(0);
		assertEquals(-40+1,star.getX());
		Particle butterfly=particle(ParticleType.BUTTERFLY,1,new Point(0,0));
		butterfly.setX(1001);
		butterfly.update(0);
		assertEquals(-1,butterfly.getVelocityX());
		assertEquals(1000,butterfly.getX());
	}
	@Test
	public void dragMovesOnePixelAStepForItsFramesThenVelocityLeads(){
		Particle particle=particle(ParticleType.STAR,1,new Point(0,0));
		int x=particle.getX(),y=particle.getY();
		particle.setDragX(-1);
		particle.setDragY(1);
		particle.setDragFrames(3);
		for(int i=0;i<3;i++)
			particle.update(0);
		assertEquals(x-3,particle.getX());
		assertEquals(y+3,particle.getY());
		particle.update(0);
		assertEquals(x-2,particle.getX());
		assertEquals(y+3,particle.getY());
	}
}

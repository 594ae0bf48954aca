/*
 * Runs a live wallpaper whose engine loads one sprite per setting in CONFIGS. It builds a scene of
 * particles from every setting not named "spark_" whenever the surface size changes, and redraws
 * it on a handler loop every FRAME_DELAY ms while visible. A touch move pushes the particles under
 * the finger, and a tap without a move adds sparks that drawFrame drops once they are older than
 * SPARK_LIFE. The home-screen pixel offset from onOffsetsChanged shifts both the drawing and the
 * hit test.
 */
package com.fenvero.christmasballslivewallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live wallpaper: its engine creates the Particles of the settings and draws them
 *
 */
public class LiveWallpaperService extends WallpaperService{
	static final int BACKGROUND=Color.rgb(16,32,64);
	/**
	 * FRAME_DELAY is the wait in ms before the next frame, so at most about 33 frames a second;
	 * SPARK_LIFE is how many ms a spark is drawn after its creation time.
	 */
	static final long FRAME_DELAY=30,SPARK_LIFE=1500;
	/**
	 * How many frames a push lasts; each move over a particle sets it again.
	 */
	static final int DRAG_FRAMES=30;
	/**
	 * The settings of this wallpaper; the enum has no ball, so the balls are STARs, which hang still
	 */
	static final ParticleConfig[] CONFIGS={
		new ParticleConfig("ball_red",ParticleType.STAR,1,1,100,0,0,new Point(-30,-35),false,false,Effect.PENDULUM),
		new ParticleConfig("ball_green",ParticleType.STAR,1,1,100,0,0,new Point(0,-25),false,false,Effect.ROTATE),
		new ParticleConfig("ball_gold",ParticleType.STAR,1,1,100,0,0,new Point(30,-35),false,false,Effect.PENDULUM),
		new ParticleConfig("ball_purple",ParticleType.STAR,1,1,100,0,0,new Point(-15,-10),false,false,Effect.PRESS),
		new ParticleConfig("snow",ParticleType.SNOW,40,1,100,0,1,null,true,true,Effect.SCALE),
		new ParticleConfig("spark_star",ParticleType.STAR,12,2,0,0,0,null,false,false)
	};
	@Override
	public Engine onCreateEngine(){
		return new ParticleEngine();
	}
	class ParticleEngine extends Engine{
		private final Handler handler=new Handler();
		private final Runnable drawer=new Runnable(){public void run(){drawFrame();}};
		private final List<Particle> scene=new ArrayList<Particle>(),sparks=new ArrayList<Particle>();
		/**
		 * Indexed like CONFIGS, so sprites[k] is the bitmap of CONFIGS[k].
		 */
		private final Bitmap[] sprites=new Bitmap[CONFIGS.length];
		private SurfaceHolder holder;
		private boolean visible,dragged;
		private int width,height,offset,lastX,lastY;
		@Override
		public void onCreate(SurfaceHolder surfaceHolder){
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			// Each setting needs an asset named after it plus ".png"; one that fails to open
			// aborts engine creation with IllegalStateException.
			for(int k=0;k<CONFIGS.length;k++){
				try{
					InputStream in=getAssets().open(CONFIGS[k].getName()+".png");
					sprites[k]=BitmapFactory.decodeStream(in);
					in.close();
				}catch(IOException e){throw new IllegalStateException(e);}
			}
		}
		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder,int format,int w,int h){
			super.onSurfaceChanged(surfaceHolder,format,w,h);
			holder=surfaceHolder;
			// The scene is rebuilt only when the size really changes, so a repeated report keeps
			// the particles where they are; the old ones are deactivated before the list is
			// cleared.
			if(w!=width||h!=height){
				width=w;
				height=h;
				for(Particle p:scene)
					p.setActive(false);
				scene.clear();
				for(int k=0;k<CONFIGS.length;k++){
					// Spark settings are skipped here because they appear only on taps.
					if(!CONFIGS[k].getName().startsWith("spark_")){
						for(int i=0;i<CONFIGS[k].getCount();i++)
							scene.add(new Particle(LiveWallpaperService.this,i,sprites[k],CONFIGS[k],w,h,w,h));
					}
				}
			}
		}
		@Override
		public void onVisibilityChanged(boolean visible){
			this.visible=visible;
			// Becoming visible draws at once, which restarts the loop; hiding removes the queued
			// frame, so nothing is drawn while hidden.
			if(visible)
				drawFrame();
			else
				handler.removeCallbacks(drawer);
		}
		@Override
		public void onOffsetsChanged(float xOffset,float yOffset,float xStep,float yStep,int xPixelOffset,int yPixelOffset){
			// Only the horizontal pixel offset is kept; an offset of -100 draws the scene 100 px
			// to the left.
			offset=xPixelOffset;
		}
		@Override
		public void onTouchEvent(MotionEvent event){
			int x=(int)event.getX(),y=(int)event.getY();
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				// A move anywhere between down and up marks the gesture as a drag, which stops the
				// up from making sparks.
				dragged=false;
			}else if(event.getAction()==MotionEvent.ACTION_MOVE){
				dragged=true;
				for(Particle p:scene){
					// Hit test in screen coordinates, with the box shifted by the offset; a
					// particle at x=500 with offset -100 and frame width 60 is hit for touch x 400
					// to 459.
					if(x>=p.getX()+offset&&x<p.getX()+offset+p.getFrameWidth()&&y>=p.getY()&&y<p.getY()+p.getFrameHeight()){
						// Only the direction since the last event is kept, as -1, 0 or 1; a 20 px
						// move right gives setDragX(1).
						p.setDragX(Integer.signum(x-lastX));
						p.setDragY(Integer.signum(y-lastY));
						p.setDragFrames(DRAG_FRAMES);
					}
				}
			}else if(event.getAction()==MotionEvent.ACTION_UP&&!dragged){
				for(int k=0;k<CONFIGS.length;k++){
					if(CONFIGS[k].getName().startsWith("spark_")){
						// the speed value i sends half of the sparks mostly sideways, half mostly up or down
						for(int i=0;i<CONFIGS[k].getCount();i++)
							sparks.add(new Particle(LiveWallpaperService.this,sprites[k],CONFIGS[k],width,height,i,x-offset,y,x-offset,y));
					}
				}
			}
			// Kept after every event, so the next move takes its direction from this one.
			lastX=x;
			lastY=y;
		}
		@Override
		public void onSurfaceDestroyed(SurfaceHolder surfaceHolder){
			// Removes the queued frame, so none is drawn while the surface is being destroyed.
			handler.removeCallbacks(drawer);
			super.onSurfaceDestroyed(surfaceHolder);
		}
		@Override
		public void onDestroy(){
			// Removes the queued frame and deactivates every scene particle and spark, so the loop
			// does not go on after the engine is destroyed.
			handler.removeCallbacks(drawer);
			for(Particle p:scene)
				p.setActive(false);
			for(Particle p:sparks)
				p.setActive(false);
			super.onDestroy();
		}
		private void drawFrame(){
			// Cancelling first keeps at most one frame queued, even when onVisibilityChanged calls
			// this while a frame is already waiting.
			handler.removeCallbacks(drawer);
			// holder is null until the first onSurfaceChanged, and lockCanvas may return null; in
			// both cases the frame is skipped, but the loop goes on while visible.
			Canvas c=holder==null?null:holder.lockCanvas();
			if(c!=null){
				c.drawColor(BACKGROUND);
				for(Particle p:scene)
					p.draw(c,offset);
				// Removing through the iterator lets expired sparks leave the list during the
				// walk; a spark created 1600 ms ago is deactivated and not drawn again.
				for(Iterator<Particle> it=sparks.iterator();it.hasNext();){
					Particle p=it.next();
					if(System.currentTimeMillis()-p.getCreatedAt()>SPARK_LIFE){
						p.setActive(false);
						it.remove();
					}else
						p.draw(c,offset);
				}
				holder.unlockCanvasAndPost(c);
			}
			// The next frame is queued only while visible, so hiding ends the loop.
			if(visible)
				handler.postDelayed(drawer,FRAME_DELAY);
		}
	}
}

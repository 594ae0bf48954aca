package com.fenvero.christmasballslivewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import java.util.Random;

/**
 * A class that contains information about the Particles on the canvas on the wallpaper engine
 *
 */
public class Particle{
	private Point position;
	private ParticleConfig config;
	private Bitmap bitmap;
	private float zoom,scaleStep,pressAmount,pressStep,rotation,rotationDir,scaleX;
	private int[] signs;
	private Random random;
	private boolean airborne,wobbling;
	private double twoPi,waveFreqX,waveFreqY;
	private int screenWidth,screenHeight,frameWidth,frameHeight,dragX, dragY,dragFrames, alpha,velocityX,velocityY,facing;
	private int frameCount,frame;
	private long createdAt,lastFrameTime,frameDelay, lastHitTime;
    private Paint linePaint, fadePaint;
	private Rect srcRect;
	private boolean active,pressingIn,rotates,pendulums,exploded,randomized;
	private int index;
	/**
	 * Handler() binds to the creating thread's Looper, so particles must be built on a Looper
	 * thread. Each particle runs its own timer.
	 */
	private final Handler handler = new Handler();
	private Runnable ticker;
	/**
	 * The pendulum angle starts at pi/2 radians. It is multiplied by angleScale before
	 * Canvas.rotate, which takes degrees.
	 */
	float pendulumAngle = (float) Math.PI/2, pendulumVelocity = 0, angularAccel, swingFactor = 0.5F, angleScale = 10.0F;
	/**
	 * A creator that creates particles based on the given data
	 * @param context the apps context
	 * @param i index of the particle based on the given settings
	 * @param b the bitmap of the particle
	 * @param c the settings of this wallpaper engine
	 * @param minX the width used for random and unscaled preset positions
	 * @param minY the screen height
	 * @param withinX the screen width; when positive, preset positions are scaled to it
	 * @param withinY the height used for scaled preset positions
	 */
	public Particle(Context context,int i,Bitmap b, ParticleConfig c, int minX, int minY, int withinX, int withinY){
		config=c;
		scaleX=1;
		random=new Random();
		active=true;
		wobbling=false;
        linePaint=new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(2);
        fadePaint=new Paint();
        // A positive withinX selects the scaled layout. Random start positions still use minX.
        screenWidth=withinX>0?withinX:minX;
        screenHeight=minY;
        randomized=false;
        if(config.getName().contains("_random")){
    		randomized=true;
        }
        signs=new int[]{-1,1};
		index=i;
        zoom=1;
        // Gives 0.1, 0.2 or 0.3.
        swingFactor=0.1F+(random.nextInt(3)/10F);
        if(config.isWobbling()){
        	wobbling=true;
        }
        // This writes a speed of 5 to 8 into the config itself, not only into this particle.
        if(config.getType().equals(ParticleType.SPIDER))config.setVelocityY(5+random.nextInt(4));
		if(c.getPosition()!=null){
			airborne=false;
			position=new Point(c.getPosition().x,c.getPosition().y);
			velocityY=c.getVelocityY();
			velocityX=c.getVelocityX();
			frameDelay=c.getFrameDelay();
		}else{
			if(c.getType().equals(ParticleType.CLOUD)||c.getType().equals(ParticleType.BIRD)){
				// Clouds and birds start in the top quarter. nextInt needs a positive bound, so
				// minX must be at least 1 and minY at least 4.
				position=new Point(random.nextInt(minX),random.nextInt((minY/4)));
			}else
				position=new Point(random.nextInt(minX),random.nextInt(minY));
			if(c.isAirborne()){
				airborne=true;
				// Zoom is 0.5 to 1.0 in steps of 0.1.
				zoom=(5+random.nextInt(6))/10F;
				if(c.getType().equals(ParticleType.RAIN)){
					velocityY=c.getVelocityY();
					velocityX=c.getVelocityX();
				}else{
					// Multiplies by a factor in [1,2) and truncates. For example, 3 becomes 3 to
					// 5.
					velocityY=(int)(c.getVelocityY()*(1+random.nextDouble()));
					velocityX=(int)(c.getVelocityX()*(1+random.nextDouble()));
				}
				if(randomized)
					frameDelay=c.getFrameDelay()+((random.nextInt(50))*signs[random.nextInt(2)]);
				else
					frameDelay=c.getFrameDelay()-((velocityY+velocityX)*10);
			}else{
				airborne=false;
				if(!c.getType().equals(ParticleType.FISH))
					frameDelay=c.getFrameDelay()-((velocityY+velocityX)*10);
				// Adds 0 to 2 away from zero and keeps the sign. A zero speed stays zero.
				if(c.getType().equals(ParticleType.FISH)||c.getType().equals(ParticleType.BIRD)){
					velocityY=c.getVelocityY();
					if(velocityY>0)
						velocityY+=random.nextInt(3);
					else if(velocityY<0)
						velocityY-=random.nextInt(3);
					velocityX=c.getVelocityX();
					if(velocityX>0)
						velocityX+=random.nextInt(3);
					else if(velocityX<0)
						velocityX-=random.nextInt(3);
				}else{
					velocityY=c.getVelocityY();
					velocityX=c.getVelocityX();
				}
			}
		}		
		// For example, vy 2 gives 0.02 per draw. draw() fixes the sign at the limits.
		scaleStep=-0.01F*velocityY;
        if(velocityX>0)
        	facing=1;
        else if (velocityX<0)
        	facing=-1;
        else
        	facing=0;
        alpha=255;
        // Indexes 2 and 3 always turn in opposite directions. All others pick a random direction.
        if(i==2)
        	rotationDir=-1;
        else if(i==3)
        	rotationDir=1;
        else
        	rotationDir=signs[random.nextInt(2)];
        pressAmount=0;
    	pressingIn=true;
    	pressStep=0.01F+(random.nextInt(3)/10);
    	frame=0;
    	for(Effect effect:c.getEffects()){
    		if(effect!=null){
    			if(effect.equals(Effect.ROTATE)){
    				rotates=true;
    			}else if(effect.equals(Effect.PENDULUM)){
    				pendulums=true;
    			}
    		}
    	}
		frameCount=c.getFrameCount();
		srcRect=new Rect(0,0,0,0);
		bitmap=b;
		frameHeight=bitmap.getHeight();
		// The bitmap is a horizontal strip of frames, and this rounds half up. For example, 500/3
		// = 166.67 becomes 167.
		frameWidth=roundToInt((double) bitmap.getWidth()/(frameCount));
		srcRect=new Rect(0,0,frameWidth,frameHeight);
		if(c.getPosition()!=null){
			if(withinX>0)
				position=new Point((c.getPosition().x*withinX/100)+(withinX/2)-(frameWidth/2),(c.getPosition().y*withinY/100)+(withinY/2)-(frameHeight/2)-((withinY-minY)/2));
			else{
				// only the first matching side shifts the position
				int offsetX=0,offsetY=0;
				if(c.getName().contains("_left"))
					offsetX=frameWidth/2;
				else if(c.getName().contains("_right"))
					offsetX=-frameWidth/2;
				else if(c.getName().contains("_top"))
					offsetY=frameHeight/2;
				else if(c.getName().contains("_bottom"))
					offsetY=-frameHeight/2;
				position=new Point(offsetX+((c.getPosition().x*minX/100)+(minX/2)-(frameWidth/2)),
					offsetY+((c.getPosition().y*minY/100)+(minY/2)-(frameHeight/2)));
			}
		}
	    twoPi=Math.PI*2;
		// Gives one sine wave across the width. Bubbles and snow get two waves over the height,
		// others one.
		waveFreqX=twoPi/minX;
        if(config.getType().equals(ParticleType.BUBBLE))
    		waveFreqY=twoPi/(minY/2);
        else if(config.getType().equals(ParticleType.SNOW))
    		waveFreqY=twoPi/(minY/2);
        else
    		waveFreqY=twoPi/minY;
		// Ticking starts now, and the runnable reposts itself while the particle is active.
		ticker = new Runnable() {public void run() {tick();}};
		handler.post(ticker);
	}
	/**
	 * A creator that creates particles based on the given data
	 * @param context the apps context
	 * @param b the bitmap of the particle
	 * @param c the settings of this wallpaper engine
	 * @param w width of the device screen
	 * @param h height if the device screen
	 * @param velocity speed value; decides which axis gets the larger random velocity
	 * @param dragXMax x-axis value the x velocity is measured from
	 * @param dragYMax y-axis value the y velocity is measured from
	 * @param x the position of the touch on device screen on x-axis
	 * @param y the position of the touch on device screen on y-axis
	 */
	public Particle(Context context,Bitmap b,ParticleConfig c, int w, int h, float velocity, int dragXMax, int dragYMax, int x, int y){
		config=c;
		screenWidth=w;
		screenHeight=h;
		random = new Random();
        signs=new int[]{-1,1};
		airborne=false;
		frameHeight=0;
		frameWidth=0;
		lastFrameTime=0;
        fadePaint=new Paint();
		frame=0;
		frameCount=c.getFrameCount();
		srcRect=new Rect(0,0,0,0);
		bitmap=b;
		frameHeight=bitmap.getHeight();
		frameWidth=roundToInt((double) bitmap.getWidth()/frameCount);
		srcRect=new Rect(0,0,frameWidth,frameHeight);
        // Speed is the distance from the touch to the drag point. tick() turns a larger speed into
        // a shorter interval.
        velocityX=dragXMax-x;
        velocityY=dragYMax-y;
        // A zero component is replaced at random. nextInt needs h at least 300 here. For example,
        // h 1200 gives 4 to 7 for h/300 and 0 to 11 for h/100, each with a random sign.
        if(velocityX==0){
        	if(velocity<6)
        		velocityX=(((h/300)+random.nextInt((h/300)))*signs[random.nextInt(2)]);
        	else
        		velocityX=(random.nextInt(h/100)*signs[random.nextInt(2)]);
        }
        if(velocityY==0){
        	if(velocity<6)
        		velocityY=(random.nextInt(h/100)*signs[random.nextInt(2)]);
        	else
        		velocityY=(((h/300)+random.nextInt((h/300)))*signs[random.nextInt(2)]);
        }
        alpha=255;
        rotationDir=signs[random.nextInt(2)];
    	for(Effect effect:c.getEffects()){
    		if(effect!=null){
    			if(effect.equals(Effect.ROTATE)){
    				rotates=true;
    			}else if(effect.equals(Effect.PENDULUM)){
    				pendulums=true;
    			}
    		}
    	}
    	active=true;
		if(config.getName().contains("_random")){
    		randomized=true;
        }else{
            randomized=false;
        }
		position=new Point(x,y);
		// Only this constructor sets createdAt. The other leaves it at 0.
		createdAt=System.currentTimeMillis();
		wobbling=false;
		if(config.isWobbling())wobbling=true;
	    twoPi=Math.PI*2;
		waveFreqX=twoPi/w;
        if(config.getType().equals(ParticleType.BUBBLE))
    		waveFreqY=twoPi/(h/2);
        else if(config.getType().equals(ParticleType.SNOW))
    		waveFreqY=twoPi/(h/2);
        else
    		waveFreqY=twoPi/h;
		ticker = new Runnable() {public void run() {tick();}};
		handler.post(ticker);
	}
	/**
	 * Rounds halves up for non-negative x, so 2.5 gives 3 and 2.4 gives 2. Negative x truncates
	 * toward zero.
	 */
	private int roundToInt(double x){
		int temp=(int) x;
		if((x-temp)<0.5)return temp;
		else return temp+1;
	}
    /**
     * update() moves at most 1 px per axis, so speed comes from the delay: 30 ms divided by the
     * largest speed component, using integer division. Speed 4 gives 7 ms, and speeds above 30
     * give 0 ms.
     */
    private void tick(){
    	update(0);
    	// Removing pending runs first keeps only one loop alive when setActive() has also posted.
    	handler.removeCallbacks(ticker);
    	// An inactive particle stops ticking until setActive(true) posts again.
    	if(!active)return;
    	if(dragFrames>0){
    		handler.postDelayed(ticker,Math.abs(30/dragFrames));
    	}else{
    		if(velocityX==velocityY&&velocityX==0){
    			handler.postDelayed(ticker,30);
    		}else{
	    		handler.postDelayed(ticker,Math.abs(30/
	    			((Math.abs(velocityX)>Math.abs(velocityY))?Math.abs(velocityX):Math.abs(velocityY))));
    		}
    	}
    }
	private int heading(){
		// Degrees with 0 meaning up, wrapped to 0 through 359. Moving right gives 90 and moving
		// down gives 180.
		int t=(int)Math.toDegrees((dragFrames>0)?Math.atan2(dragY*dragFrames,dragX*dragFrames):Math.atan2(velocityY,velocityX))+90;
		t=t<0?t+360:t;
		return t;
	}
	private int angleOf(int x,int y){
		// The +180 offset keeps atan2 in 0 to 360, so (1,0) gives 180.
		int t=(int)Math.toDegrees(Math.atan2(y,x))+180;
		t=t<0?t+360:t;
		return t;
	}
	/**
	 * Update the position of the particle
	 * @param w offset needed before updating
	 */
	public void update(int w){
		if (active){
			// Snowfall and rain ignore the scroll offset and stay fixed to the screen.
			if(config.getType().equals(ParticleType.SNOWFALL)
					||config.getType().equals(ParticleType.RAIN))
				w=0;
			if(config.getType().equals(ParticleType.BAT)){
				// Bats turn upward once below mid-screen, which keeps them in the upper half.
				if((position.y>(screenHeight/2))&&(velocityY>0)){
					velocityY=velocityY*-1;
				}
			}
			if(config.getType().equals(ParticleType.SNOWFALL)
					||config.getType().equals(ParticleType.RAIN))
				w=0;
			if(position.y>screenHeight&& velocityY>0){
    			if(config.getType().equals(ParticleType.BUTTERFLY)){
    				velocityY=velocityY*-1;
    			}else if(config.getType().equals(ParticleType.BAT)){
    				velocityY=velocityY*-1;
    			}else{
    				// Respawns between -1.5 and -0.5 screen heights above the top, so re-entries
    				// are staggered.
    				setY(-random.nextInt(screenHeight)-(screenHeight/2));
    				setX(random.nextInt(screenWidth));
    			}
    		}else if(position.y<-frameHeight && velocityY<0){
				if(config.getType().equals(ParticleType.BUTTERFLY)){
					velocityY=velocityY*-1;
	    		}else if(config.getType().equals(ParticleType.BAT)){
    				velocityY=velocityY*-1;
	    		}else if(config.getType().equals(ParticleType.SPIDER)){
    				velocityY=5+random.nextInt(4);
    				// The spider pauses here. draw() reactivates it 3 s after lastHitTime, because
    				// tick stops while it is inactive.
    				setActive(false);
	    		}else{
    				setY(screenHeight);
    				setX(random.nextInt(screenWidth));
    			}
			}
			if (position.x>screenWidth && velocityX>0){
    			if(config.getType().equals(ParticleType.BUTTERFLY)){
    				velocityX=velocityX*-1;
    			}else if(config.getType().equals(ParticleType.BIRD)){
    				setX(-random.nextInt(screenWidth));
	    		}else if(config.getType().equals(ParticleType.RAIN)){
    				setY(-random.nextInt(screenHeight)-frameHeight);
    				// The x shift of half a screen to the left lets right-moving drops also cover
    				// the left side.
    				setX(-(screenWidth/2)+random.nextInt(screenWidth));
	    		}else if(config.getType().equals(ParticleType.SNOWFALL)){
    				setY(-random.nextInt(screenHeight)-(screenHeight/2));
    				setX(random.nextInt(screenWidth));
	    		}else if(config.getType().equals(ParticleType.BAT)){
    				setX(-frameWidth);
    				setY(random.nextInt(screenHeight/2));
	    		}else if(config.getType().equals(ParticleType.FISH)&&config.getName().contains("_group")){
    				// Fish groups go inactive and wait up to 3 frame widths past the edge, in the
    				// middle third of the height.
    				active=false;
    				setX(-(frameWidth+random.nextInt(frameWidth*3)));
    				setY((screenHeight/3)+random.nextInt(screenHeight/3));
	    		}else{
    				setX(-frameWidth);
	    			if(isAirborne())setY(random.nextInt(screenHeight));
				}
			}else if(position.x<-frameWidth && velocityX<0){
    			if(config.getType().equals(ParticleType.BUTTERFLY)){
    				velocityX=velocityX*-1;
	    		}else if(config.getType().equals(ParticleType.BIRD)){
	    			// draw() adds w to x, so screenWidth-w puts the sprite at the right screen
	    			// edge.
	    			setX(screenWidth-w);
	    		}else if(config.getType().equals(ParticleType.BAT)){
	    			setX(screenWidth-w);
    				setY(random.nextInt(screenHeight/2));
	    		}else if(config.getType().equals(ParticleType.FISH)&&config.getName().contains("_group")){
	    			active=false;
    				setX(screenWidth-w+random.nextInt(frameWidth*3));
    				setY((screenHeight/3)+random.nextInt(screenHeight/3));
    			}else{
	    			setX(screenWidth-w);
	    			if(isAirborne())setY(random.nextInt(screenHeight));
				}
    		}
	        long currentFrameTime=System.currentTimeMillis();
	    	if(config.getType().equals(ParticleType.SPIDER)){
				if(active&&currentFrameTime>lastFrameTime+frameDelay){
		    		lastFrameTime=currentFrameTime;
		    		frame++;
		    		if(frame>=frameCount)
		    			frame=0;
	    		}
	    	}else{
		        // lastFrameTime starts at 0, so the first update advances a frame at once.
		        if(currentFrameTime>lastFrameTime+frameDelay){
		                lastFrameTime=currentFrameTime;
		                frame++;
		                if(frame>=frameCount)
		                        frame=0;
		        }
	    	}
	        // Selects slice number frame from the strip.
	        srcRect.left=frame*frameWidth;
	        srcRect.right=srcRect.left+frameWidth;
        	// A drag moves 1 px per axis per tick and counts down, then normal velocity resumes.
        	// Negative dragFrames moves nothing.
        	if(dragFrames>0){
	            if (dragX>0)
            		position.x+=1;
	            else if (dragX<0)
            		position.x-=1;
                if (dragY>0)
            		position.y+=1;
	            else if (dragY<0)
            		position.y-=1;
            	dragFrames--;
	        }else if (dragFrames==0){
	        	dragX=0;
	        	dragY=0;
	            if (velocityX>0)
	            	position.x+=1;
	            else if (velocityX<0)
	        		position.x-=1;
	            if (velocityY>0)
	            	position.y+=1;
	            else if (velocityY<0)
	            	position.y-=1;
				if(wobbling)drift();
			}
            // Reverses direction at ±10 degrees for pumpkins and ±30 for others. rotation only
            // changes in draw() when rotates is set.
            if(pendulums){
            	if(config.getType().equals(ParticleType.PUMPKIN)){
                    if(rotation>=10){
                        rotationDir=-1;
                    }else if (rotation<=-10){
                        rotationDir=1;
                    }
            	}else{
                    if(rotation>=30){
                        rotationDir=-1;
                    }else if (rotation<=-30){
                        rotationDir=1;
                    }
            	}
            }
            if(rotates){
            	// Wraps at a full turn to keep rotation bounded.
            	if(rotation>=360||rotation<=-360)rotation=0;
            }
			if(config.getType().equals(ParticleType.FISH))
				fishSwim();
			else if(config.getType().equals(ParticleType.BUBBLE))
				bubbleDrift();
			else if(config.getType().equals(ParticleType.SNOW))
				snowDrift();
			else if(config.getType().equals(ParticleType.FIREFLY)
					||config.getType().equals(ParticleType.FLOWER)
					||config.getType().equals(ParticleType.HEART)
					||config.getType().equals(ParticleType.STAR))
				randomFlip();
				
		}
	}
	/**
	 * Draw the particle to the canvas
	 * @param c canvas to draw
	 * @param w offset needed before drawing
	 */
	public void draw(Canvas c, int w){
		if(!active&&config.getType().equals(ParticleType.SPIDER)&&lastHitTime<System.currentTimeMillis()-3000)
			setActive(true);
		if (active){
			if(config.getType().equals(ParticleType.SNOWFALL)
					||config.getType().equals(ParticleType.RAIN))
				w=0;
			// dst is built before the transforms. save() and restore() keep every scale and rotate
			// on this particle only.
			Rect dst=new Rect(position.x+w,position.y,position.x+w+frameWidth,position.y+frameHeight);
			c.save();
			if(config.getType().equals(ParticleType.BUTTERFLY))
				flutter(c,w);
			if(airborne)
	            c.scale(zoom, zoom, position.x+w+(frameWidth/2),position.y+(frameHeight/2));
			if(pendulums){
				// One pendulum step per draw: acceleration is -0.0981*sin(angle) and swingFactor
				// acts as the time step. Pumpkins pivot at the bottom centre, others at the top
				// centre.
				angularAccel = (float) (-0.0981f * Math.sin(pendulumAngle));
				pendulumVelocity += (angularAccel * swingFactor);
				pendulumAngle += (pendulumVelocity * swingFactor);
            	if(config.getType().equals(ParticleType.PUMPKIN))
            		c.rotate(pendulumAngle * angleScale, position.x+w+(frameWidth/2), position.y+frameHeight);
    	        else
    	    		c.rotate(pendulumAngle * angleScale, position.x+w+(frameWidth/2), position.y);
			}
            if(rotates){
            	if(config.getType().equals(ParticleType.PUMPKIN)){
            		rotation+=1*(rotationDir*swingFactor);
            		c.rotate(rotation, position.x+w+(frameWidth/2), position.y+frameHeight);
            	}else{
            		rotation+=1*(rotationDir*0.4F);
    	    		c.rotate(rotation, position.x+w+(frameWidth/2), position.y+(frameHeight/2));
            	}
    		}
            // Birds are mirrored while dragged against the direction they face.
            if(config.getType().equals(ParticleType.BIRD)&&dragFrames>0&&dragX!=facing){
    	    	c.scale(-1, 1,position.x+w+(frameWidth/2),position.y+(frameHeight/2));
    		}else if(config.getType().equals(ParticleType.RAIN)){
            	c.rotate(heading()-180, position.x+w+(frameWidth/2), position.y+(frameHeight/2));
            }else if(config.getType().equals(ParticleType.METEOR)){
            	c.rotate(heading(), position.x+w+(frameWidth/2), position.y+(frameHeight/2));
            }else if(config.getType().equals(ParticleType.LEAF)){

            }else if(config.getType().equals(ParticleType.BAT)){
            	flipVertical();
            	c.rotate(heading(), position.x+w+(frameWidth/2), position.y+(frameHeight/2));
            }else if(config.getType().equals(ParticleType.FISH)){
            	if(velocityX>0){
            		if(dragX<0){
            			c.scale(-1, 1,position.x+w+(frameWidth/2),position.y+(frameHeight/2));
                		if(dragY>0) {
                			c.rotate(heading()-180, position.x+w+(frameWidth/2), position.y+(frameHeight/2));
                		}else{
                			c.rotate(heading(), position.x+w+(frameWidth/2), position.y+(frameHeight/2));
                		}
            		}else{
                		c.rotate(heading()-90, position.x+w+(frameWidth/2), position.y+(frameHeight/2));
            		}
            	}else if(velocityX<0){
            		if(dragX>0){
                		c.rotate(heading()-90, position.x+w+(frameWidth/2), position.y+(frameHeight/2));
            		}else{
            			c.scale(-1, 1,position.x+w+(frameWidth/2),position.y+(frameHeight/2));
            		}
            	}
            }
            // Effects apply in config order, and the canvas transforms add up.
            for(Effect effect:config.getEffects()){
	            if(effect.equals(Effect.SCALE)){
	            	// scaleX swings between -1 and 1, flipping the sprite through zero width.
	            	c.scale(scaleX, 1,position.x+w+(frameWidth/2),position.y+(frameHeight/2));
	            	if(scaleX>=1){
	            		scaleStep = -Math.abs(scaleStep);
	            	}else if(scaleX<=-1){
	            		scaleStep = Math.abs(scaleStep);
	            	}
	            	scaleX += scaleStep;
	            }else if(effect.equals(Effect.PRESS)){
	            	// Squashes with p between about 0.01 and 0.11: width 1-p and height 0.89+p.
	            	c.scale(1-pressAmount, 0.89f+pressAmount, position.x+w+(frameWidth/2), position.y+(frameHeight/2));
	            	if(pressingIn){
	            		pressAmount += pressStep;
	            		if(pressAmount > 0.1f) pressingIn = false;
	            	}else{
	            		pressAmount -= pressStep;
	            		if(pressAmount < 0.01f) pressingIn = true;
	            	}
	            }else if(effect.equals(Effect.FIREWORK)){
            		// The alpha is set after the draw, so it applies to the next frame. Alpha
            		// falls 5 per draw to 0, and exploded skips the normal draw below.
            		c.drawBitmap(bitmap,  srcRect, dst, fadePaint);
            		fadePaint.setAlpha(alpha);
            		if (alpha > 5)alpha-=5;
            		else alpha = 0;
            		// A one in three chance per draw acts as gravity.
            		if(random.nextInt(3)==1) velocityY++;
            		exploded=true;
	            }
            }
	        if(config.getType().equals(ParticleType.SPIDER)){
            	// Thread from the top of the screen to the spider's middle, at 60% of its width.
            	c.drawLine(getX()+w+(frameWidth*0.6f),0,getX()+w+(frameWidth*0.6f),getY()+(frameHeight/2),linePaint);
	            // Below 35% of the height, the hit time is stored when motion stops and the spider
	            // is sent back up at 5 to 8.
	            if(position.y > screenHeight*0.35f) {
	            	if(velocityY != 0) lastHitTime = System.currentTimeMillis();
	            	velocityY = 0;
					if(active) {
						velocityY = -(5+random.nextInt(4));
					}else {
						if(lastHitTime < System.currentTimeMillis()-3000) {
							setActive(true);
							velocityY = -(5+random.nextInt(4));
						}
					}
				}
	    	}
            if(!exploded){
	            if(config.getName().startsWith("spark_")){
            		c.drawBitmap(bitmap,  srcRect, dst, fadePaint);
            		fadePaint.setAlpha(alpha);
            		// From 255 in steps of 5, alpha stops at 5 and never reaches 0.
            		if (alpha > 5)alpha-=5;
	            }else{
	            	c.drawBitmap(bitmap,  srcRect, dst, null);
	            }
            }
			c.restore();
		}
	}
	/**
	 * Only indexes below 50 can match, with a 1 in 50 chance per update, and then only half of
	 * those reverse.
	 */
	private void randomFlip(){
		if(airborne)
			if(random.nextInt(50)==index)
				velocityX*=signs[random.nextInt(2)];
	}
	private void drift(){
        // Sine of x wobbles y, then sine of y wobbles x. For example, height 2000 gives noise up
        // to 200, which is 10 px per update.
        double noise = Math.sin((position.x) * waveFreqX);
        noise *= (screenHeight/10);
        position.y = position.y +velocityY;
        position.y = position.y -(((int)noise)/20);
        noise = Math.sin(position.y * waveFreqY);
        noise *= (screenWidth/10);
        position.x = position.x -(((int)noise)/20);
	}
	private void snowDrift(){
        position.y = position.y +velocityY;
        double noise = Math.sin(position.y * waveFreqY);
        noise *= (screenWidth/10);
        // For example, width 1000 gives noise up to 100, which is ±1 px.
        position.x = position.x -(((int)noise)/100);
	}
	private void bubbleDrift(){
        position.y = position.y +velocityY;
        double noise = Math.sin(position.y * waveFreqY);
        noise *= (screenHeight/10);
        position.x = position.x -(((int)noise)/10);
	}
	private void flipVertical(){
		// Only indexes below 15 can match, with a 1 in 15 chance per draw.
		if(random.nextInt(15)==index)
			velocityY*=signs[random.nextInt(2)];
	}
	private void flutter(Canvas c, int w){
        // Butterflies move inside draw(), as well as in update().
        position.y = position.y +velocityY;
        double noise = Math.sin(position.y * waveFreqY);
        noise *= (screenWidth/10);
        position.x = position.x -(((int)noise)/10);
		c.rotate(angleOf(velocityY, ((int)noise)/10), position.x+w+(frameWidth/2),position.y+(frameHeight/2));
	}
	private void fishSwim(){
        // This adds the full x speed on top of the 1 px step in update().
        position.x = position.x +velocityX;
        double noise = Math.sin(position.x * waveFreqX);
        noise *= ((screenWidth+screenHeight)/2/10);
        position.y = position.y -(((int)noise)/100);
	}
	/**
	 * Get the y-axis value of the particle's position
	 * @return y-axis value
	 */
	public int getY(){
		return position.y;
	}
	/**
	 * Get the x-axis value of the particle's position
	 * @return x-axis value
	 */
	public int getX(){
		return position.x;
	}
	/**
	 * Set y-axis value of the particles position
	 * @param y
	 */
	public void setY(int y){
		position.y=y;
	}
	/**
	 * Set x-axis value of the particles position
	 * @param x
	 */
	public void setX(int x){
		position.x=x;
	}
	/**
	 * Get width of one sprite frame, the bitmap width divided by the number of frames.
	 * @return width
	 */
	public int getFrameWidth(){
		return frameWidth;
	}
	/**
	 * Get height of one sprite frame.
	 * @return height
	 */
	public int getFrameHeight(){
		return frameHeight;
	}
	/**
	 * Set the y-axis direction of the user drag on the particle
	 * @param dragY positive means down, 0 means zero direction, negative means up
	 */
	public void setDragY(int dragY){
		this.dragY=dragY;
	}
	/**
	 * Set the x-axis direction of the user drag on the particle
	 * @param dragX positive means right, 0 means zero direction, negative means left
	 */
	public void setDragX(int dragX){
		this.dragX=dragX;
	}
	/**
	 * Set the number of steps to travel on the dragged direction
	 * @param dragFrames number of remaining drag steps
	 */
	public void setDragFrames(int dragFrames){
		this.dragFrames=dragFrames;
	}
	/**
	 * Set active or inactive for the particle; an inactive particle stops ticking until it is set active again
	 * @param active boolean to be used
	 */
	public void setActive(boolean active){
		// Posts only on an inactive-to-active change, so a second ticker loop never starts.
		if(active&&!this.active)handler.post(ticker);
		this.active=active;
	}
	/**
	 * Check if the particle is active or inactive
	 * @return true if active, false otherwise
	 */
	public boolean isActive(){
		return this.active;
	}
	/**
	 * Get x-axis velocity of the particle
	 * @return velocity in x-axis direction
	 */
	public int getVelocityX(){
		return velocityX;
	}
	/**
	 * Get y-axis velocity of the particle
	 * @return velocity in y-axis direction
	 */
	public int getVelocityY(){
		return velocityY;
	}
	/**
	 * Check if this particle is airborne
	 * @return true if the particle is airborne
	 */
	public boolean isAirborne(){
		return this.airborne;
	}
	/**
	 * To get the type of particle
	 * @return type of particle
	 */
	public ParticleType getType(){
		return config.getType();
	}
	/** 
	 * To get the index of this particle
	 * @return index position of this particle
	 */
	public int getIndex(){
		return index;
	}
	/**
	 * To get the time that this particle was created
	 * @return creation time in milliseconds
	 */
	public long getCreatedAt(){
		return createdAt;
	}
	/**
	 * To know if the particle's name marks it as random
	 * @return true if the name contains "_random", false if otherwise
	 */
	public boolean isRandomized(){
		return randomized;
	}
}

package com.fenvero.christmasballslivewallpaper;

import android.graphics.Point;

/**
 * The settings of one kind of particle on the wallpaper engine
 *
 */
public class ParticleConfig{
	private String name;
	private ParticleType type;
	private int count,frameCount,frameDelay,velocityX,velocityY;
	private Point position;
	private boolean airborne,wobbling;
	private Effect[] effects;
	/**
	 * A creator that holds the settings of one kind of particle
	 * @param name name of the setting and of its sprite; names starting with "spark_" are made by touches
	 * @param type type of the particle
	 * @param count how many particles of this kind the wallpaper creates
	 * @param frameCount number of sprite frames, side by side in the bitmap
	 * @param frameDelay milliseconds between sprite frames
	 * @param velocityX x-axis velocity
	 * @param velocityY y-axis velocity
	 * @param position preset position in percent from the screen's centre, or null for a random one
	 * @param airborne true if the particle is airborne
	 * @param wobbling true if the particle wobbles
	 * @param effects effects of the particle
	 */
	public ParticleConfig(String name,ParticleType type,int count,int frameCount,int frameDelay,int velocityX,int velocityY,
			Point position,boolean airborne,boolean wobbling,Effect... effects){
		this.name=name;
		this.type=type;
		this.count=count;
		this.frameCount=frameCount;
		this.frameDelay=frameDelay;
		this.velocityX=velocityX;
		this.velocityY=velocityY;
		this.position=position;
		this.airborne=airborne;
		this.wobbling=wobbling;
		this.effects=effects;
	}
	/**
	 * Get the name of the setting
	 * @return name
	 */
	public String getName(){
		return name;
	}
	/**
	 * Get the type of particle
	 * @return type
	 */
	public ParticleType getType(){
		return type;
	}
	/**
	 * Get how many particles of this kind the wallpaper creates
	 * @return count
	 */
	public int getCount(){
		return count;
	}
	/**
	 * Get the number of sprite frames
	 * @return frame count
	 */
	public int getFrameCount(){
		return frameCount;
	}
	/**
	 * Get the milliseconds between sprite frames
	 * @return frame delay
	 */
	public int getFrameDelay(){
		return frameDelay;
	}
	/**
	 * Get x-axis velocity
	 * @return velocity in x-axis direction
	 */
	public int getVelocityX(){
		return velocityX;
	}
	/**
	 * Get y-axis velocity
	 * @return velocity in y-axis direction
	 */
	public int getVelocityY(){
		return velocityY;
	}
	/**
	 * Set y-axis velocity
	 * @param velocityY velocity in y-axis direction
	 */
	public void setVelocityY(int velocityY){
		this.velocityY=velocityY;
	}
	/**
	 * Get the preset position
	 * @return position in percent from the screen's centre, or null for a random one
	 */
	public Point getPosition(){
		return position;
	}
	/**
	 * Check if the particles are airborne
	 * @return true if airborne
	 */
	public boolean isAirborne(){
		return airborne;
	}
	/**
	 * Check if the particles wobble
	 * @return true if wobbling
	 */
	public boolean isWobbling(){
		return wobbling;
	}
	/**
	 * Get the effects of the particles
	 * @return effects
	 */
	public Effect[] getEffects(){
		return effects;
	}
}

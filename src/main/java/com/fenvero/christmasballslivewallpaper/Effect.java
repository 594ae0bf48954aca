/*
 * Effect kinds that a particle's configuration lists and Particle checks while drawing.
 */
package com.fenvero.christmasballslivewallpaper;

enum Effect{DEFAULT,ROTATE,PENDULUM,PRESS,SCALE,FIREWORK,STAMP}

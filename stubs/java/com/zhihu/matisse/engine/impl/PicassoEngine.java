/*
 * Stand-in for Matisse's Picasso image engine (see Matisse.java); the system's picker draws its
 * own thumbnails, so the engine has nothing to do.
 */
package com.zhihu.matisse.engine.impl;

public class PicassoEngine {
}

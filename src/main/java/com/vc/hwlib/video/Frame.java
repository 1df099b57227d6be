/*
 * Mutable slot record shared by producers and the frame worker. API1 frames use cameraData with
 * the size and format fields, API2 frames carry an Image, and both record rotation degree and
 * camera facing.
 */
package com.vc.hwlib.video;

import android.media.Image;

class Frame{
	Image image;
	int mWidth;
	int mHeight;
	int format;
	int degree;
	int cameraFacing;
	byte[] cameraData;
	
	public void write(final int mWidth,final int mHeight,final int format, final int degree, final int cameraFacing){
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.format = format;
		this.degree = degree;
		this.cameraFacing = cameraFacing;
	}
	
	/**
	 * Leaves width, height and format untouched; API2 dimensions come from the Image itself.
	 */
	public void write(final Image image, final int degree, final int cameraFacing){
		this.image = image;
		this.degree = degree;
		this.cameraFacing = cameraFacing;
	}

	public Frame() {}
}

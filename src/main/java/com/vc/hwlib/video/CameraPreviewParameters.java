/*
 * Immutable preview format description: image size, ImageFormat code, facing as 1 or 0, and the
 * byte count one frame needs. INVALID has an unknown format and zero buffer size, and
 * CameraPreviewCallback drops frames when parameters are null or fail isValid.
 */
package com.vc.hwlib.video;

import android.graphics.ImageFormat;

public class CameraPreviewParameters {
		private static final boolean PRINT_LOG = false;
		private static final String TAG = CameraPreviewParameters.class.getSimpleName();
		public final VideoSize cameraImageSize;
		public final int cameraImageFormat;
		public final int facing;
		public final int cameraBufferSize; 
		public static final CameraPreviewParameters INVALID = new CameraPreviewParameters();
		
		public CameraPreviewParameters(final VideoSize cameraImageSize, final int cameraImageFormat, final boolean facing){
			this.cameraImageSize = cameraImageSize;
			this.cameraImageFormat = cameraImageFormat;
			this.facing = facing?1:0;
			int bits_per_pixel = ImageFormat.getBitsPerPixel(cameraImageFormat);
			// Bytes = width × height × bits per pixel / 8, e.g. 640×480 NV21 at 12 bits gives
			// 460800; an invalid size, unknown format or non-positive bit count yields 0.
			this.cameraBufferSize = cameraImageSize.isValidSize() && cameraImageFormat!=ImageFormat.UNKNOWN && bits_per_pixel>0?(cameraImageSize.width*cameraImageSize.height*bits_per_pixel)/8:0;
		}
		
		/** Tries to allocate frame buffer for camera. 
		 * 
		 * @return byte array right size (according to parameters) or null if can't allocate buffer 
		 */
		public byte[] allocateCameraFrameBuffer(){
			// A zero size yields null rather than an empty array.
			return  cameraBufferSize>0?new byte[cameraBufferSize]:null;
		} 
		
		@Override
		public String toString(){
			return "CameraPreviewParameters [format=" + cameraImageFormat
					+ ", previewSize=" + cameraImageSize
					+ "]";
		}
		private CameraPreviewParameters() {
			this.cameraImageSize = VideoSize.INVALID_SIZE;
			this.cameraImageFormat = ImageFormat.UNKNOWN;
			this.facing = 0;
			this.cameraBufferSize = 0;
		}
		
		public boolean isValid(){
			// Checks only the size reference and format, not cameraBufferSize, so a valid instance
			// can still report a zero buffer size.
			return cameraImageSize!=null && cameraImageFormat>ImageFormat.UNKNOWN;
		}
	}

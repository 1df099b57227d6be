/*
 * Receives legacy Camera preview frames into byte buffers owned by CameraFrameHandler's slots and
 * hands each filled slot to the frame worker. initCameraBuffer gives the camera its first slot
 * buffer. Each onPreviewFrame then stamps size, format, angle and facing on the slot just filled,
 * reports it to the listener and feeds the camera the buffer of a newly taken free slot. With
 * invalid parameters or no free slot, the camera gets its own buffer back and the frame is
 * dropped. Camera server death and native rejections both mark parameters INVALID and ask the
 * camera manager to prepare the camera again.
 */
package com.vc.hwlib.video;

import android.hardware.Camera;

import com.vc.app.App;
import com.vc.intent.EventHandleInvalidParams;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

public class CameraPreviewCallback implements Camera.PreviewCallback, Camera.ErrorCallback{
	
	private static final boolean PRINT_LOG = false;
	private static final String TAG = "CameraPreviewCallback";
	
	private final AtomicInteger mDisplayOrientation;
	private final AtomicReference<CameraPreviewParameters> mCameraPreviewParameters;
	private CameraFrameHandler cameraFrameHandler = CameraFrameHandler.getInstance();
	/**
	 * Slot whose buffer the camera currently holds; -1 until one has been handed over.
	 */
	private int currentFrameIndex = -1;

	private static final int CAMERA1_IMAGE_COUNT = 4;

	private onWriteFrameListener onWriteFrameListener;
	
	/**
	 * While this holds 555 the angle comes from the display orientation;
	 * onAngleHasBeenChangedByUser replaces it with an angle used as is.
	 */
	private int customTurnAngle = 555;

	public interface onWriteFrameListener{
		public void onFrameAvailable(int index);
	}
	
	public CameraPreviewCallback(final AtomicReference<CameraPreviewParameters> cameraParameters, final AtomicInteger displayOrientation) {
		mCameraPreviewParameters = cameraParameters;
		mDisplayOrientation = displayOrientation;
		// Registration lets onEventMainThread receive EventHandleInvalidParams;
		// unregisterCallbacks undoes it.
		EventBus.getDefault().register(this);
	}

	private void handleInvalidParametersState(){
		mCameraPreviewParameters.set(CameraPreviewParameters.INVALID);
		App.getManagers().getHardware().getVideo().getCameraManager().commandPrepareCamera();
	}

	public void clearQueue(){
		cameraFrameHandler.clearQueue();
	}
	
	/**
	 * API version 1 with four slots, so at most four preview buffers circulate.
	 */
	public void execute(){
		final int api_version = 1;
		cameraFrameHandler.execute(api_version,CAMERA1_IMAGE_COUNT);
	}

	public void initCameraBuffer(final Camera camera){
		final int index = cameraFrameHandler.getFreeCellIndex();
		if (index!=-1){
			final Frame frame = cameraFrameHandler.getFrameByIndex(index);
			if (frame!=null){
				camera.addCallbackBuffer(frame.cameraData);
				currentFrameIndex = index;
			}
		}
	}

	@Override
	public void onError(int error, Camera camera) {
		if (error==Camera.CAMERA_ERROR_SERVER_DIED){
			handleInvalidParametersState();
		}
	}

	public void onEventMainThread(EventHandleInvalidParams event) {
		handleInvalidParametersState();
	}

	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		final CameraPreviewParameters cameraPreviewParameters = mCameraPreviewParameters.get();
		// Returning the buffer keeps the camera supplied while parameters are missing or invalid.
		if (cameraPreviewParameters==null || !cameraPreviewParameters.isValid()){
			camera.addCallbackBuffer(data);
			return;
		}
		
		final int index = cameraFrameHandler.getFreeCellIndex();
		if (index>=0){
			int angle = mDisplayOrientation.get();

			if(customTurnAngle == 555) {
				if (App.getManagers().getHardware().getVideo().getCameraManager().isFrontCameraRun()) {
					// For the front camera 90 and 270 are swapped, e.g. display 90 gives 270; 0
					// and 180 pass unchanged.
					if (angle==90) {
						angle=270;
					} else if (angle==270) {
						angle=90;
					}
				}
			} else {
				angle = customTurnAngle;
			}

			// Metadata goes to the slot the camera just filled, the previous currentFrameIndex,
			// not to the newly taken one.
			if (currentFrameIndex!=-1){
				cameraFrameHandler.writeFrame(currentFrameIndex,cameraPreviewParameters.cameraImageSize.width, cameraPreviewParameters.cameraImageSize.height,cameraPreviewParameters.cameraImageFormat, angle, cameraPreviewParameters.facing);
			}
			onWriteFrameListener.onFrameAvailable(currentFrameIndex);

			// The new slot's buffer goes to the camera for the next frame and becomes
			// currentFrameIndex, completing the rotation.
			camera.addCallbackBuffer(cameraFrameHandler.getFrameByIndex(index).cameraData);
			currentFrameIndex = index;
		}
		else {
			// No free slot: the frame is dropped and the same buffer reused.
			camera.addCallbackBuffer(data);
		}
	}

	public void unregisterCallbacks(){
		EventBus.getDefault().unregister(this);
	}

	public void onAngleHasBeenChangedByUser(int angle){
		customTurnAngle = angle;
	}

	public void setOnWriteFrameListener(onWriteFrameListener onWriteFrameListener){
		this.onWriteFrameListener = onWriteFrameListener;
	}
}

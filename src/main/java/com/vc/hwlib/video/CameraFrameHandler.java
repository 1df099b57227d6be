/*
 * Moves camera frames from capture callbacks to native code through a fixed pool of Frame slots
 * and a background worker thread. execute sizes the pool, puts every slot index into freeCells,
 * sets imageSendingMode and starts either an API1 or an API2 worker on a single-thread executor.
 * Producers take a free index, fill that Frame and pass the index to the worker's
 * onFrameAvailable, which queues it and wakes the worker. The worker sends each queued frame
 * through JniMethods and offers the index back to freeCells. clearQueue stops the worker and drops
 * the pool, after which writeFrame returns false until execute runs again.
 */
package com.vc.hwlib.video;

import android.annotation.TargetApi;
import android.media.Image;
import android.os.Build;
import android.util.Log;

import com.vc.intent.EventHandleInvalidParams;
import com.vc.intent.EventHideCameraPreview;
import com.vc.jnilib.JniMethods;
import com.vc.utils.ConcurrencyUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReferenceArray;

import de.greenrobot.event.EventBus;

class CameraFrameHandler {
	private static final String TAG = "CameraFrameHandler";

	/**
	 * Slot pool indexed by the integers in freeCells and the worker queues; set to null by
	 * clearQueue or the API1 pause, which getFrameByIndex and both writeFrame methods check
	 * through a local copy.
	 */
	private AtomicReferenceArray<Frame> framesArray;
	private FrameExecutorControl executorCtl;

	//empty cells data
	private final ConcurrentLinkedQueue<Integer> freeCells = new ConcurrentLinkedQueue<Integer> ();
	/**
	 * Loop condition for both workers: set by init, cleared by pause, by performClearingQueue, or
	 * when sending a frame throws.
	 */
	private volatile boolean imageSendingMode = false;
	
	public class API1FrameExecutor implements Runnable, FrameExecutorControl{
		//filled cells data
		private volatile int index;
		private ConcurrentLinkedQueue<Integer> framesQueue = new ConcurrentLinkedQueue<Integer> ();

		final CameraPreviewCallback cameraPreviewCallback = CameraAPI1Manager.getInstance().getCameraDataHandler();

		private final Object lock = new Object();

		/**
		 * True until the first successfully processed frame, so EventHideCameraPreview is posted
		 * once per executor, after its first good frame.
		 */
		private volatile boolean mWasSent = true;
		
		/**
		 * A false result from native posts EventHandleInvalidParams, which CameraPreviewCallback
		 * answers by invalidating its parameters and re-preparing the camera.
		 */
		private void handleReturnedFrameState(boolean isFrameProcessedSuccessfully){
			if (isFrameProcessedSuccessfully){
				sendHideViewIntent(mWasSent);
				mWasSent = false;
			} else {
				EventBus.getDefault().post(new EventHandleInvalidParams());
			}
		}
		
		@Override
		public void onFrameAvailable(int i) {
			// -1 means no slot, as CameraPreviewCallback passes while it holds none; nothing is
			// queued for it.
			if (i==-1) return;
			framesQueue.offer(i);
			// The index is queued before waking so the woken worker finds it; the wake happens
			// only when the worker has marked itself idle.
			if (paused) resume();
		}

		private volatile boolean paused = false;
		
		private void resume(){
			final Object lock = this.lock;
			synchronized (lock){
					paused = false;
					lock.notifyAll();
			}
		}

		private void sendHideViewIntent(boolean wasSent){
			if (wasSent) EventBus.getDefault().post(new EventHideCameraPreview());
		}
		
		@Override
		public void run() {
			final Object lock = this.lock;
			while (imageSendingMode){
				synchronized (lock) {
					// Checking and reading under lock means pause cannot null framesArray between
					// the emptiness check and the slot read.
					if (!framesQueue.isEmpty()&&framesArray!=null){
						try {
							index = framesQueue.poll();
							final Frame frame = framesArray.get(index);
							boolean isFrameProcessedSuccessfully = true;
							//paused flag can be switched to true in another thread. In this case frames shouldn't be sent to native
							if (!paused){
								isFrameProcessedSuccessfully = new JniMethods().OnVideoRecordReady(frame.cameraData, frame.mWidth, frame.mHeight, frame.format, frame.degree, frame.cameraFacing);
							}
							// A frame skipped because paused counts as success, so it can still
							// trigger the hide event and is recycled like a sent one.
							handleReturnedFrameState(isFrameProcessedSuccessfully);
							// Returning the index lets CameraPreviewCallback hand this slot's byte
							// buffer back to the camera.
							if (freeCells!=null) freeCells.offer(index);
						} catch (Exception e) {
							Log.e("Exception", "Frame Sending Exception");
							e.printStackTrace();
							// Any failure ends the loop for good; execute has to be called again
							// to restart sending.
							imageSendingMode = false;
						}

					} else {
						try {
							// paused doubles as the idle flag read by onFrameAvailable; wait
							// releases the lock so producers and pause can enter.
							paused = true;
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		@Override
		public void pause() {
			synchronized (lock) {
				paused = true;
				// Clearing the loop flag before notifying lets a waiting worker wake, see the
				// condition false and return.
				imageSendingMode = false;
				framesArray = null;
				lock.notifyAll();
			}
		}

		private API1FrameExecutor() {
			cameraPreviewCallback.setOnWriteFrameListener(this);
		}
	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public class API2FrameExecutor implements Runnable, FrameExecutorControl{
		private ConcurrentLinkedQueue<Integer> framesQueue = new ConcurrentLinkedQueue<Integer> ();
		private final Object lock = new Object();
		private AtomicBoolean paused = new AtomicBoolean(false);
		private AtomicBoolean clearQueue = new AtomicBoolean(false);
		/**
		 * Captures the pool at construction, after init, so queued images can still be closed once
		 * the handler's framesArray is null.
		 */
		private final AtomicReferenceArray<Frame> framesSnapshot = framesArray;

		private boolean mPrintLog = false;

		/**
		 * Drains the queue and closes each pending Image so its buffer is released.
		 */
		private void clearQueue(){
			if (mPrintLog) Log.i("ANR_DEBUG", "Performing clearing queue,is main thread = "+isMainThread());
			final AtomicReferenceArray<Frame> framesArray = this.framesSnapshot;
			if (framesArray!=null){
				while (true){
					final Integer clearIndex = framesQueue.poll();
					if (clearIndex==null) return;
					final Frame bufferToClear = framesArray.get(clearIndex);
					bufferToClear.image.close();
				}
			}

		}

		public boolean isMainThread(){
			return ConcurrencyUtils.isMainThread();
		}
		
		/**
		 * Runs on the worker thread after pause: drain first, then clear imageSendingMode so run's
		 * loop ends, then reset the request flag.
		 */
		private void performClearingQueue(){
			clearQueue();
			imageSendingMode = false;
			clearQueue.set(false);
		}
		
		 private void resume() {
			 synchronized (lock) {
				 paused.set(false);
				 lock.notifyAll();
			} 
		    }
		
		 /**
		  * Called from run with lock held. Polls one index; if present, it sends the image's three
		  * planes with their strides to native unless paused, then closes the image and frees the
		  * slot even when sending threw. On an empty queue it marks itself paused and waits for
		  * onFrameAvailable or pause to notify.
		  */
		 private void sendFrame(){

			final Integer i = framesQueue.poll();
			if(i!=null){
				Image image = null;
				try {
					final Frame frame = framesArray.get(i);
					image = frame.image;
					if (!paused.get()){
						final Image.Plane[] planes = image.getPlanes();
						new JniMethods().OnVideoRecordReady21_YUV_420_888(planes[0].getBuffer(), planes[0].getPixelStride(), planes[0].getRowStride(),
								planes[1].getBuffer(), planes[1].getPixelStride(), planes[1].getRowStride(),
								planes[2].getBuffer(), planes[2].getPixelStride(), planes[2].getRowStride(),
								image.getWidth(), image.getHeight(), image.getFormat(), frame.degree, frame.cameraFacing);
					}
				} catch(Exception e){
	        		Log.e("Exception", "Frame Sending Exception");
	        		e.printStackTrace();
	        		imageSendingMode = false;
		        }


				// image is still null only when reading the slot threw before it was assigned.
				if (image!=null) image.close();
				freeCells.offer(i);
			}
			 else{ 
			    	try {
						 paused.set(true);
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			    }
		 }
		
		
		@Override
		public void run() {
			while (imageSendingMode) {
				synchronized(lock) {
					// A pending clear request wins over sending, so once pause has run no further
					// queued frame reaches native.
					if (clearQueue.get()){
		        		performClearingQueue();
		        	} else {
		        		sendFrame();
		        	}
				}
			}
			
		}

		@Override
		public void onFrameAvailable(int i) {
			// No -1 check here: writeFrame passes only indices it has just taken from freeCells.
			framesQueue.offer(i);
			if (paused.get()) resume();
		}

		@Override
		public void pause() {
			// Only sets flags and wakes the worker; the worker does the clearing on its next pass.
			synchronized (lock) {
				clearQueue.set(true);
				paused.set(true);
				lock.notifyAll();
			}
		}

		private API2FrameExecutor() {}
		
	}
	
	public static class Holder {
	    public static final CameraFrameHandler INSTANCE = new CameraFrameHandler();

	    private Holder() {}
	}

	/**
	 * Lets the handler, and CameraPreviewCallback via setOnWriteFrameListener, drive either worker
	 * the same way: indices arrive through onFrameAvailable and pause stops the worker.
	 */
	public static interface FrameExecutorControl extends CameraPreviewCallback.onWriteFrameListener{
		public void pause();
	}
	
	/**
	 * For API 1 each new Frame gets its camera byte buffer from CameraAPI1Manager; API 2 frames
	 * start empty and receive an Image on each write. E.g. capacity 4 leaves freeCells holding 0,
	 * 1, 2, 3.
	 */
	private void fillFreeCells(final int apiVersion){
		freeCells.clear();
		for (int i=0;i<framesArray.length();i++){
			final Frame frame = new Frame();
			if (apiVersion==1) CameraAPI1Manager.getInstance().allocateBuff(frame);
			framesArray.set(i, frame);
			freeCells.offer(i);
		}
	}

	public static CameraFrameHandler getInstance() {
		return Holder.INSTANCE;
	}

	private void init(final int apiVersion,final int capacity){
		framesArray = new AtomicReferenceArray<Frame>(capacity);
		fillFreeCells(apiVersion);
		// Set last, after the pool is full, because both workers exit at once if it is false.
		imageSendingMode = true;
	}

	/**
	 * Stops the current worker, then drops the pool so later writeFrame calls return false and
	 * getFrameByIndex returns null.
	 */
	public void clearQueue(){
		if (executorCtl!=null) executorCtl.pause();
		framesArray = null;
	}
	
	public void execute(final int api_version, final int capacity){  
		init(api_version,capacity);	
	    // A fresh executor per call; shutdown only stops it taking new tasks, so the worker keeps
	    // running until its loop ends.
	    final ExecutorService executor = Executors.newSingleThreadExecutor();
	    // Any version other than 2 selects the API1 worker.
	    if (api_version==2){
	    	final API2FrameExecutor exec = new API2FrameExecutor();
	    	executor.execute(exec);
	    	executorCtl = exec;
	    }else{
	    	final API1FrameExecutor exec = new API1FrameExecutor();
	    	executor.execute(exec);
	    	executorCtl = exec;
	    }
	    executor.shutdown();
	}


	private CameraFrameHandler() {
	}

	/**
	 * Null once the pool has been cleared; index must be below the capacity given to execute.
	 */
	public Frame getFrameByIndex(final int index){
		final AtomicReferenceArray<Frame> framesArray = this.framesArray;
		return framesArray!=null?framesArray.get(index):null;
	}

	/**
	 * -1 when every slot is in use or queued.
	 */
	public int getFreeCellIndex(){
		final Integer freeCell = freeCells.poll();
		return freeCell!=null?freeCell:-1;
	}

	/**
	 * API2 path: takes a free slot, stores the Image with its rotation and facing, and queues the
	 * slot on the worker. Returns false without storing the image when no slot is free or the pool
	 * is gone.
	 */
	public boolean writeFrame(Image image, int degree, int cameraFacing){
		final int freeCellIndex = getFreeCellIndex();
		final AtomicReferenceArray<Frame> framesArray = this.framesArray;
		if (freeCellIndex>=0 && framesArray!=null && framesArray.get(freeCellIndex)!=null){
			final Frame frame = framesArray.get(freeCellIndex);
			frame.write(image, degree, cameraFacing);
			executorCtl.onFrameAvailable(freeCellIndex);
			return true;
		}
		return false;
	}

	/**
	 * API1 path: only stamps metadata on slot i, whose byte buffer the camera has already filled;
	 * queuing the slot happens separately through onFrameAvailable.
	 */
	public void writeFrame(final int i, final int mWidth,final int mHeight,final int format, final int degree, final int cameraFacing){
		final AtomicReferenceArray<Frame> framesArray = this.framesArray;
		if (framesArray!=null){
			final Frame frame = framesArray.get(i);
			frame.write(mWidth,mHeight,format, degree, cameraFacing);
		}
	}
}

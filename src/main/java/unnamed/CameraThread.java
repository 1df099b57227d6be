/*
 * Runs posted work on a single, lazily started background handler thread shared through a
 * singleton, with openCount counting open users. openAndPost adds one user and posts; close
 * removes one and stops the thread when the count hits zero. Every state change holds lock, so
 * starting, posting and stopping do not interleave.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class CameraThread {
   public static CameraThread instance;
   public Handler handler;
   public HandlerThread handlerThread;
   public int openCount = 0;
   public final Object lock = new Object();

   public static synchronized CameraThread getInstance() {
      if (instance == null) {
         instance = new CameraThread();
      }

      return instance;
   }

   public final void ensureStarted() {
      synchronized (this.lock) {
         // The thread is started only on first need, and only while at least one open is
         // outstanding.
         if (this.handler == null) {
            if (this.openCount <= 0) {
               throw new IllegalStateException("CameraThread is not open");
            }

            this.handlerThread = new HandlerThread("CameraThread");
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper());
         }
      }
   }

   public final void stopThread() {
      synchronized (this.lock) {
         this.handlerThread.quit();
         this.handlerThread = null;
         this.handler = null;
      }
   }

   public void close() {
      synchronized (this.lock) {
         // The thread is stopped only when the count reaches exactly zero.
         if (--this.openCount == 0) {
            this.stopThread();
         }
      }
   }

   public void post(Runnable runnable) {
      synchronized (this.lock) {
         this.ensureStarted();
         this.handler.post(runnable);
      }
   }

   public void openAndPost(Runnable runnable) {
      synchronized (this.lock) {
         ++this.openCount;
         this.post(runnable);
      }
   }
}

/*
 * Runnable contract for a single download, which can be paused or terminated through flags and
 * reports to registered DownloadListener callbacks. Listeners hear about the start, progress as
 * current against total, block updates, completion, errors and cancellation of the Download
 * returned by getDownload.
 */
package unnamed;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

public interface DownloadTask extends Runnable {
   boolean isTerminated();

   void setTerminated(boolean terminated);

   void setPaused(boolean paused);

   void addListener(DownloadTask.DownloadListener listener);

   Download getDownload();

   public interface DownloadListener {
      DownloadInfo getInfo();

      void onStarted(Download download, List items, int count);

      void onProgress(Download download, long current, long total);

      void onCompleted(Download download);

      void onError(Download download, DownloadError error, Throwable throwable);

      void onCancelled(Download download);

      void onBlockUpdate(Download download, DownloadBlock block, int count);
   }
}

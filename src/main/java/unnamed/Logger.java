/*
 * Tagged logger that joins its varargs into one space-separated message and fans it out to every
 * registered LogListener, by default one that forwards to android.util.Log. Class-wide state holds
 * the minimum level, the listener set, and the last tag and message logged. Levels run 0 verbose,
 * 1 info, 2 warn, 3 error. A message passes only when its level is at or above level and at least
 * one listener is registered. The static block sets level to 3, so only errors are emitted until
 * setLevel lowers it.
 */
package unnamed;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Logger {
   public static String lastTag;
   public static String lastMessage;
   public static int level;
   public String tag;
   public static Logger.LogListener sink = new Logger.LogListener() {
      @Override
      public void log(int level, String tag, String msg, Throwable tr) {
         // Levels outside 0 to 3 match no case and are dropped by this listener.
         switch (level) {
            case 0:
               Log.v(tag, msg, tr);
               break;
            case 1:
               Log.i(tag, msg, tr);
               break;
            case 2:
               Log.w(tag, msg, tr);
               break;
            case 3:
               Log.e(tag, msg, tr);
         }

      }
   };
   /**
    * Copy-on-write, so listeners can be added or removed while log iterates over a snapshot of the
    * set.
    */
   public static Set listeners = new CopyOnWriteArraySet<>();

   public Logger(String tag) {
      this.tag = tag;
   }

   public static Logger create(String tag) {
      return new Logger(tag);
   }

   public static void setLevel(int newlevel) {
      level = newlevel;
   }

   public String verbose(Object... content) {
      return this.log(0, content);
   }

   public String info(Object... content) {
      return this.log(1, content);
   }

   public String warn(Object... content) {
      return this.log(2, content);
   }

   public String error(Object... content) {
      return this.log(3, content);
   }

   public final String log(int level, Object... content) {
      if (!this.isLoggable(level)) {
         // Filtered calls return null and leave lastTag and lastMessage unchanged.
         return null;
      } else {
         Throwable t = null;
         StringBuilder message = new StringBuilder();

         for (Object element : content) {
            // If several Throwables are passed, the last one becomes the attached exception; each
            // is still appended to the text as well.
            if (element instanceof Throwable) {
               t = (Throwable) element;
            }

            message.append(String.valueOf(element)).append(" ");
         }

         // Trimming removes the trailing space added after the last element. For example,
         // error("a", 5) yields "a 5".
         String msg = message.toString().trim();

         for (Logger.LogListener listener : (Set<Logger.LogListener>) listeners) {
            listener.log(level, this.tag, msg, t);
         }

         lastMessage = msg;
         lastTag = this.tag;
         return msg;
      }
   }

   public final boolean isLoggable(int level) {
      return Logger.level <= level && listeners.size() > 0;
   }

   static {
      setLevel(3);
      listeners.add(sink);
   }

   public interface LogListener {
      void log(int level, String tag, String message, Throwable throwable);
   }
}

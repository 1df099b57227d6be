/*
 * Contract for a named, ordered time entry that exposes a timestamp and a date. The time can be
 * set from a Date, from an hour, minute and second, or from a seconds count.
 */
package unnamed;

import java.util.Date;

public interface TimeRecord {
   String getName();

   int getOrder();

   long getTimestamp();

   Date getDate();

   void setDate(Date date);

   void setTime(int hour, int minute, int second);

   String getTitle();

   int getCount();

   void setSeconds(Long seconds);

   String getLabel();

   int getIndex();
}

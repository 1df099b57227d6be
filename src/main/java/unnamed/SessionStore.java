/*
 * Callback contract for saving, publishing, restoring and merging session data against a Store for
 * a given FunctionDescriptor. It also provides list queries for sessions, messages and links.
 * COMPANION exposes one shared DefaultStore created over a new list.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface SessionStore {
   Companion COMPANION = Companion.Companion;

   void setupSession(Store store, FunctionDescriptor descriptor, List descriptors);

   void onPublish(Store store, FunctionDescriptor descriptor, Entry entry, Collection entries);

   void onSave(Store store, FunctionDescriptor descriptor, Entry entry, Collection entries);

   void onRestore(Store store, FunctionDescriptor descriptor, Entry entry, List entries);

   List getSessions(Store store, FunctionDescriptor descriptor);

   List getMessages(Store store, FunctionDescriptor descriptor);

   List getLinks(Store store, FunctionDescriptor descriptor);

   Snapshot merge(Store store, FunctionDescriptor descriptor, Snapshot snapshot);

   final class Companion {
      public static final Companion Companion = new Companion();
      public static final DefaultStore defaultStore = new DefaultStore(ListUtils.newList());

      public final DefaultStore getDefaultStore() {
         return defaultStore;
      }
   }
}

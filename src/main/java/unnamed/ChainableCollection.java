/*
 * Read-only snapshot collection whose add and remove operations each return a ChainableCollection.
 */
package unnamed;

public interface ChainableCollection extends ReadOnlyCollection, CollectionSnapshot {
   ChainableCollection withAdded(Object element);

   ChainableCollection withRemoved(Object element);
}

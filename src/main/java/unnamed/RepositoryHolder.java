/*
 * Holds one Repository and rejects null at construction through the parameter check.
 */
package unnamed;

public final class RepositoryHolder {
   public final Repository repository;

   public RepositoryHolder(Repository repository) {
      Intrinsics.checkNotNullParameter(repository, "repository");
      this.repository = repository;
   }
}

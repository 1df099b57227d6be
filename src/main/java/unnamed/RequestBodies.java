/*
 * Static helper that builds an lf5 through its builder with only a media type set.
 */
package unnamed;

public abstract class RequestBodies {
    public static final lf5 emptyBody(r8.d mediaType) {
        cf3.g(mediaType, "mediaType");
        return new lf5.a().b(mediaType).a();
    }
}

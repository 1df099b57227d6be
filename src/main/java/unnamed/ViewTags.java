/*
 * Holds two view-tag resource IDs as public, non-final static int fields.
 */
package unnamed;

public abstract class ViewTags {
    public static int is_pooling_container_tag = 2131363060;

    public static int pooling_container_listener_holder_tag = 2131363539;
}

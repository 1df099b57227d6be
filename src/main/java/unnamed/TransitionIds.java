/*
 * Static copies of R.id view ids, read once when this class is initialised; the fields are not
 * final, so they can be reassigned apart from R.id.
 */
package unnamed;

public abstract class TransitionIds {
    public static int ghost_view = R.id.ghost_view;
    public static int ghost_view_holder = R.id.ghost_view_holder;
    public static int parent_matrix = R.id.parent_matrix;
    public static int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static int save_overlay_view = R.id.save_overlay_view;
    public static int transition_clip = R.id.transition_clip;
    public static int transition_current_scene = R.id.transition_current_scene;
    public static int transition_image_transform = R.id.transition_image_transform;
    public static int transition_layout_save = R.id.transition_layout_save;
    public static int transition_pause_alpha = R.id.transition_pause_alpha;
    public static int transition_position = R.id.transition_position;
    public static int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static int transition_transform = R.id.transition_transform;
}

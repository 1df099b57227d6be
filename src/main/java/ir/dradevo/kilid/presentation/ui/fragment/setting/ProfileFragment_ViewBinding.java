/*
 * Wires ProfileFragment's view fields to views found under a given root, and sends two button
 * clicks to fragment methods. The constructor looks up each view by id and throws if one is
 * missing or has the wrong type, so the layout must contain all of them. Click targets are also
 * kept in this object's own fields. That lets unbind detach their listeners after it has nulled
 * the fragment's fields. unbind may run once; a second call throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dradevo.kilid.R;

public final class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its already-cleared marker.
     */
    public ProfileFragment fragment;

    public View cifClickView;

    public View helpClickView;

    public ProfileFragment_ViewBinding(final ProfileFragment fragment, View source) {
        this.fragment = fragment;

        fragment.avatarView = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'avatarView'", CircleImageView.class);
        fragment.avatarProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_avatar_progress_bar, "field 'avatarProgressBar'", ProgressBar.class);
        fragment.versionInfo = Utils.findRequiredViewAsType(source, R.id.versionText, "field 'versionInfo'", TextView.class);
        fragment.clientName = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'clientName'", TextView.class);
        fragment.root = Utils.findRequiredView(source, R.id.profileParent, "field 'root'");
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.profileRecyclerView, "field 'recyclerView'", RecyclerView.class);
        fragment.setAvatar = Utils.findRequiredViewAsType(source, R.id.set_avatar, "field 'setAvatar'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cif, "field 'mCifTextView' and method 'onCifClick'");
        fragment.mCifTextView = Utils.castView(view, R.id.cif, "field 'mCifTextView'", MaterialButton.class);
        // Kept here because unbind nulls mCifTextView before it detaches listeners, so it needs
        // its own reference to the same view.
        cifClickView = view;
        // The debouncing listener ignores further taps until the re-enable it posts to the main
        // thread runs, so a quick double tap calls onCifClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onCifClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_support, "method 'onHelpClick'");
        // The support button has no fragment field, so this is the only reference unbind has to
        // it.
        helpClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onHelpClick();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a second unbind fails at the check above instead of
        // nulling fields again.
        this.fragment = null;

        fragment.avatarView = null;
        fragment.avatarProgressBar = null;
        fragment.versionInfo = null;
        fragment.clientName = null;
        fragment.root = null;
        fragment.recyclerView = null;
        fragment.setAvatar = null;
        fragment.mCifTextView = null;

        // Detaching drops the anonymous listener, which captured the fragment, so a view that
        // outlives the fragment no longer holds it.
        cifClickView.setOnClickListener(null);
        cifClickView = null;

        helpClickView.setOnClickListener(null);
        helpClickView = null;
    }
}

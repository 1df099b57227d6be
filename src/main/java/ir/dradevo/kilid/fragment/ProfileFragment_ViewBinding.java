/*
 * Connects a ProfileFragment to its inflated layout. The constructor looks up each required child
 * view by resource id and stores it in the fragment's public fields. It also wires the CIF button
 * and the help view to the fragment's click handlers through debouncing listeners. Both clicked
 * views are kept in fields so that unbind can detach their listeners later. unbind clears the
 * fragment fields and listeners once; a second call throws IllegalStateException because the
 * target is already null.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.CircularImageView;

public final class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null value to detect a repeated
     * call.
     */
    public ProfileFragment target;

    /**
     * Kept only so unbind can remove the listener set on it; no fragment field receives this view.
     */
    public View helpClickView;

    public View cifClickView;

    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, with a message naming the field, if the id is absent from the layout
        // or the view has another type, so a layout mismatch fails here rather than as a later
        // null.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", CircularImageView.class);
        target.avatarProgressBar = Utils.findRequiredViewAsType(source, R.id.avatarProgressBar, "field 'avatarProgressBar'", ProgressBar.class);
        target.versionInfo = Utils.findRequiredViewAsType(source, R.id.versionInfo, "field 'versionInfo'", TextView.class);
        target.clientName = Utils.findRequiredViewAsType(source, R.id.clientName, "field 'clientName'", TextView.class);
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.setAvatar = Utils.findRequiredViewAsType(source, R.id.setAvatar, "field 'setAvatar'", ImageView.class);
        // One lookup serves both the field and the click binding, so the listener is attached to
        // the same instance that is stored in mCifTextView.
        view = Utils.findRequiredView(source, R.id.mCifTextView, "field 'mCifTextView' and method 'onCifClick'");
        target.mCifTextView = Utils.castView(view, R.id.mCifTextView, "field 'mCifTextView'", MaterialButton.class);
        cifClickView = view;
        // The debouncing listener lets a rapid double tap reach onCifClick once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCifClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.help, "method 'onHelpClick'");
        helpClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onHelpClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying the target into a local before nulling the field lets the clears below still
        // reach the fragment.
        ProfileFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarView = null;
        target.avatarProgressBar = null;
        target.versionInfo = null;
        target.clientName = null;
        target.root = null;
        target.recyclerView = null;
        target.setAvatar = null;
        target.mCifTextView = null;

        // The listeners capture the fragment, so they are removed along with the references to the
        // clicked views.
        cifClickView.setOnClickListener(null);
        cifClickView = null;
        helpClickView.setOnClickListener(null);
        helpClickView = null;
    }
}

/*
 * Gives typed access to the five required views of fragment_barat_detail under a LinearLayout
 * root. inflate builds the layout and hands it to bind. bind finds each view in turn and either
 * returns a binding holding all five or throws naming the first one missing. bind can also take a
 * view inflated elsewhere.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_barat_detail (BaratDetailFragment): the detail rows, the download progress and the confirm, decline and download buttons.
 */
public final class FragmentBaratDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MaterialButton confirm;
    public final MaterialButton decline;
    public final LinearLayout detailsContainer;
    public final MaterialButton download;
    public final ProgressBar progressBar;

    private FragmentBaratDetailBinding(LinearLayout rootView, MaterialButton confirm, MaterialButton decline, LinearLayout detailsContainer, MaterialButton download, ProgressBar progressBar) {
        this.rootView = rootView;
        this.confirm = confirm;
        this.decline = decline;
        this.detailsContainer = detailsContainer;
        this.download = download;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBaratDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching still applies the parent's layout
        // params. Attaching happens on the next line, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_barat_detail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentBaratDetailBinding bind(View view) {
        // id always holds the id searched last, so the throw below names the view that failed. The
        // initial 0 is never reported, since every break follows an assignment.
        int id = 0;
        missing: {
            id = R.id.confirm;
            MaterialButton confirm = ViewBindings.findChildViewById(view, id);
            // For example, if confirm is found but decline is absent, id is R.id.decline when the
            // block is left, and the message names decline.
            if (confirm == null) break missing;
            id = R.id.decline;
            MaterialButton decline = ViewBindings.findChildViewById(view, id);
            if (decline == null) break missing;
            id = R.id.detailsContainer;
            LinearLayout detailsContainer = ViewBindings.findChildViewById(view, id);
            if (detailsContainer == null) break missing;
            id = R.id.download;
            MaterialButton download = ViewBindings.findChildViewById(view, id);
            if (download == null) break missing;
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar == null) break missing;
            // Reached only when all five are found. The cast throws ClassCastException if the root
            // is not a LinearLayout.
            return new FragmentBaratDetailBinding((LinearLayout) view, confirm, decline, detailsContainer, download, progressBar);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}

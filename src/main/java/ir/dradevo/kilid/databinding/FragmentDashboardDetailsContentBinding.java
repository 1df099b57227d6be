/*
 * Wraps an inflated document-details view and exposes its title, description, attachment, creator
 * and form-text views plus a DocumentContentView container, each found once by id when bind runs.
 * No lookup is checked, so a view the layout lacks leaves its field null instead of failing the
 * bind.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;
import unnamed.DocumentContentView;

/** Views of fragment_dashboard_details_content (a document's body in DashboardDetailsFragment). */
public final class FragmentDashboardDetailsContentBinding implements ViewBinding {
    private final View rootView;
    public final DocumentContentView contentContainer;
    public final TextView title;
    public final TextView description;
    public final TextView attachment;
    public final TextView creator;
    public final TextView formText;

    /**
     * Any root type is accepted, since no cast is made; findViewById also matches the root itself.
     */
    private FragmentDashboardDetailsContentBinding(View root) {
        rootView = root;
        contentContainer = root.findViewById(R.id.content_container);
        title = root.findViewById(R.id.document_title);
        description = root.findViewById(R.id.document_description);
        attachment = root.findViewById(R.id.document_attachment);
        creator = root.findViewById(R.id.document_creator);
        formText = root.findViewById(R.id.form_text);
    }

    public static FragmentDashboardDetailsContentBinding bind(View view) {
        return new FragmentDashboardDetailsContentBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

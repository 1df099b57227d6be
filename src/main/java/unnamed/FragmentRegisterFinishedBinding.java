/*
 * Wraps the registration-finished layout and exposes ten child views as fields. inflate creates
 * the root and routes it through bind to the constructor, which resolves each field by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;

/** RegisterFinishedFragment: the registration's state, its tracking code, dates and description, the card to activate and the retry button. */
public final class FragmentRegisterFinishedBinding implements ViewBinding {
    private final View root;
    public final ImageView ivStatus;
    public final TextView tvTitle;
    public final LinearLayout codeLayout;
    public final TextView tvCode;
    public final TextView registerDate;
    public final TextView registerDescription;
    public final LinearLayout cardLayout;
    public final TextView tvCard;
    public final TextView etCard;
    public final Button retry;

    /**
     * No view is checked for null, so a layout without one of these ids yields a binding whose
     * matching field is null, and any later call on that field throws NullPointerException.
     */
    private FragmentRegisterFinishedBinding(View root) {
        this.root = root;
        ivStatus = root.findViewById(R.id.iv_status);
        tvTitle = root.findViewById(R.id.tv_title);
        codeLayout = root.findViewById(R.id.code_layout);
        tvCode = root.findViewById(R.id.tv_code);
        registerDate = root.findViewById(R.id.register_date);
        registerDescription = root.findViewById(R.id.register_description);
        cardLayout = root.findViewById(R.id.card_layout);
        tvCard = root.findViewById(R.id.tv_card);
        // et_card is held as a TextView, so the view there may be a TextView or any subclass of
        // it, such as an EditText.
        etCard = root.findViewById(R.id.et_card);
        retry = root.findViewById(R.id.retry);
    }

    @NonNull
    public static FragmentRegisterFinishedBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterFinishedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params during inflation, while the add is
        // deferred to the attach check below.
        View root = inflater.inflate(R.layout.fragment_register_finished, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterFinishedBinding bind(@NonNull View view) {
        return new FragmentRegisterFinishedBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

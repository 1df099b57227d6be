/*
 * Wraps the card-design selection layout: inflate produces the root, bind wraps it, and the
 * constructor resolves the description text, the RecyclerView of designs and the check box by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;

/** RegisterSelectCardDesign: the designs on offer and the box to go without a card. */
public final class FragmentRegisterSelectCardDesignBinding implements ViewBinding {
    private final View root;
    public final TextView descText;
    public final RecyclerView cardsRv;
    /**
     * The view at card_switch must be a CheckBox or a subclass of it, or the assignment's inferred
     * cast throws ClassCastException.
     */
    public final CheckBox cardSwitch;

    /**
     * Resolution is not checked, so any of the three fields is null if the layout lacks its id.
     */
    private FragmentRegisterSelectCardDesignBinding(View root) {
        this.root = root;
        descText = root.findViewById(R.id.desc_text);
        cardsRv = root.findViewById(R.id.cards_rv);
        cardSwitch = root.findViewById(R.id.card_switch);
    }

    @NonNull
    public static FragmentRegisterSelectCardDesignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterSelectCardDesignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_register_select_card_design, parent, false);
        // Attaching needs a non-null parent. The one-argument inflate passes false, so it never
        // adds the root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterSelectCardDesignBinding bind(@NonNull View view) {
        return new FragmentRegisterSelectCardDesignBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

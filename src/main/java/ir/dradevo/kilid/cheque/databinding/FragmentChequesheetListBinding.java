/*
 * Binds the eleven children of the cheque-sheet list layout, labels, values, a SheetToggleSwitch,
 * an empty message and two RecyclerViews, under a LinearLayout root. bind collects them into an
 * array in the order of its id table and the private constructor unpacks that array by index and
 * casts each slot. The two lists must stay in step; inflate builds the tree and delegates to bind.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;
import ir.dradevo.kilid.cheque.chakad.chequeissuing.chequesheetlistscreen.SheetToggleSwitch;

/** Views of fragment_chequesheet_list (ChequeSheetListFragment). */
public final class FragmentChequesheetListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView sheetCountAndType;
    public final TextView currentAccountNumberTitle;
    public final TextView currentAccountNumber;
    public final TextView nameTitle;
    public final TextView name;
    public final TextView dateTitle;
    public final TextView date;
    public final SheetToggleSwitch toggleButton;
    public final TextView emptyMessage;
    public final RecyclerView chequesheetRecyclerView;
    public final RecyclerView chequesheetRecyclerView2;

    /**
     * Each index matches one slot of the ids table in bind. Reordering that table without changing
     * these lines compiles, but puts views in the wrong fields or fails a cast; removing an id
     * makes v too short and throws ArrayIndexOutOfBoundsException.
     */
    private FragmentChequesheetListBinding(LinearLayout rootView, View[] v) {
        this.rootView = rootView;
        this.sheetCountAndType = (TextView) v[0];
        this.currentAccountNumberTitle = (TextView) v[1];
        this.currentAccountNumber = (TextView) v[2];
        this.nameTitle = (TextView) v[3];
        this.name = (TextView) v[4];
        this.dateTitle = (TextView) v[5];
        this.date = (TextView) v[6];
        // Slot 7 must really be a SheetToggleSwitch; a view of another type at toggle_button
        // throws ClassCastException here rather than in bind.
        this.toggleButton = (SheetToggleSwitch) v[7];
        this.emptyMessage = (TextView) v[8];
        this.chequesheetRecyclerView = (RecyclerView) v[9];
        this.chequesheetRecyclerView2 = (RecyclerView) v[10];
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes layout params from parent and is added only when attachToParent is true,
     * which needs a non-null parent.
     */
    public static FragmentChequesheetListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chequesheet_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequesheetListBinding bind(View view) {
        // Order matters: position i here is read as v[i] by the constructor, so name_title is slot
        // 3 and chequesheet_recycler_view2 is slot 10.
        int[] ids = {R.id.sheet_count_and_type, R.id.current_account_number_title, R.id.current_account_number,
                R.id.name_title, R.id.name, R.id.date_title, R.id.date, R.id.toggle_button, R.id.empty_message,
                R.id.chequesheet_recycler_view, R.id.chequesheet_recycler_view2};
        View[] views = new View[ids.length];
        // Stops at the first absent id; for example, if date (index 6) is missing, the loop throws
        // on i = 6 and the later slots are never searched.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Only non-null views reach the constructor, since any null has already thrown.
        return new FragmentChequesheetListBinding((LinearLayout) view, views);
    }
}

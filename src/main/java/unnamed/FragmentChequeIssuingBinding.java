/*
 * Resolves the cheque-issuing screen's children from an existing root: the sheet_sayad_id label, a
 * ComposeView, a date input, the receiver and description fields, a receiver-name label and a next
 * button. There is no inflate, so the caller supplies the view.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;

/** Views of fragment_cheque_issuing (ChequeIssuingFragment). */
public final class FragmentChequeIssuingBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView sheetSayadId;
    public final ComposeView composeView;
    public final DateTextInput formattedInput;
    public final EditText receiverInput;
    public final TextView receiverName;
    public final EditText descriptionInput;
    public final Button nextButton;

    /**
     * Takes the looked-up views by position: v[0] through v[6] must follow the id order in bind,
     * and each cast throws ClassCastException if a child's type differs.
     */
    private FragmentChequeIssuingBinding(LinearLayout rootView, View[] v) {
        this.rootView = rootView;
        this.sheetSayadId = (TextView) v[0];
        this.composeView = (ComposeView) v[1];
        this.formattedInput = (DateTextInput) v[2];
        this.receiverInput = (EditText) v[3];
        this.receiverName = (TextView) v[4];
        this.descriptionInput = (EditText) v[5];
        this.nextButton = (Button) v[6];
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequeIssuingBinding bind(View view) {
        // Keep this order in step with the constructor's indexes. The loop throws on the first id
        // with no matching child, so a layout missing both receiver_input and next_button reports
        // only receiver_input.
        int[] ids = {R.id.sheet_sayad_id, R.id.compose_view, R.id.formatted_input, R.id.receiver_input,
                R.id.receiver_name, R.id.description_input, R.id.next_button};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new FragmentChequeIssuingBinding((LinearLayout) view, views);
    }
}

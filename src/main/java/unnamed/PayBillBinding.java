/*
 * Inflates fragment_pay_bill, optionally adds it to the parent, and keeps typed references to its
 * buttons, bill list, amount texts, empty-state text and the paying account's number, name and
 * colour views. getRoot returns a plain View, so the root needs no particular type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Holds the views of fragment_pay_bill (PayBillFragment). */
public final class PayBillBinding implements ViewBinding {
    private final View rootView;
    public final Button btnAddBill;
    public final Button btnPay;
    public final RecyclerView rvBills;
    public final TextView txtPayBillAmount;
    public final TextView txtPayBillAmountSum;
    public final TextView payBillEmptyError;
    public final TextView txtAccountNumber;
    public final TextView txtAccountAlias;
    public final ImageView imgAccountColor;

    /**
     * Plain findViewById with no check: a missing id leaves its field null instead of failing
     * here, so it shows only on first use. Field names differ from ids in places, e.g.
     * txtAccountAlias holds txt_payBill_accountName.
     */
    private PayBillBinding(View root) {
        rootView = root;
        btnAddBill = root.findViewById(R.id.btn_payBill_add);
        btnPay = root.findViewById(R.id.btn_payBill_pay);
        rvBills = root.findViewById(R.id.rv_payBill_items);
        txtPayBillAmount = root.findViewById(R.id.txt_payBill_amount);
        txtPayBillAmountSum = root.findViewById(R.id.txt_payBill_amountSum);
        payBillEmptyError = root.findViewById(R.id.payBill_emptyError);
        txtAccountNumber = root.findViewById(R.id.txt_payBill_accountNumber);
        txtAccountAlias = root.findViewById(R.id.txt_payBill_accountName);
        imgAccountColor = root.findViewById(R.id.img_payBill_color);
    }

    public static PayBillBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attachToRoot false makes inflate return the layout's root, not the parent; parent must
        // be non-null when attach is true.
        View root = inflater.inflate(R.layout.fragment_pay_bill, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new PayBillBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

/*
 * Shows one account's chequebook. The account and the cheque list arrive as serialized arguments
 * and are read in onCreate. onCreateView then binds the views, sets the toolbar, fills two
 * recycler views and writes the account details. The top list uses ChequeAdapter with this
 * fragment as its listener, so a tap opens the cheque details screen for that position; the nested
 * list shows the cheques through ChequeNestedAdapter. Arguments must come from newInstance,
 * because onCreate throws without them.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cheque;

import ir.dradevo.kilid.common.view.base.BaseFragment;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.adapter.ChequeAdapter;

import java.util.ArrayList;

import unnamed.UiResourceIds;
import unnamed.Cheque;
import unnamed.ChequeList;
import unnamed.ChequeNestedAdapter;
import unnamed.LayoutResources;
import unnamed.SpacingItemDecoration;

public final class ChequeListFragment extends BaseFragment implements ChequeAdapter.OnChequeClickListener {

    @BindView(R.id.recycler_view_nested)
    public RecyclerView mRecyclerViewNested;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.item_account_indicator)
    public ImageView mAccountIndicator;

    @BindView(R.id.item_chequebook_count)
    public TextView chequebookCount;

    @BindView(R.id.item_chequebook_range)
    public TextView chequebookRange;

    @BindView(R.id.item_account_number)
    public TextView accountNumber;

    @BindView(R.id.item_account_names)
    public TextView names;

    /**
     * Both fields are read from the arguments in onCreate and used by the view setup, which runs
     * later in onCreateView.
     */
    public ChequeList cheque;
    public Account account;

    public static ChequeListFragment newInstance(Account account, ChequeList cheque) {
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putSerializable("CHEQUE", cheque);
        args.putSerializable("ACCOUNT_TAG", account);
        ChequeListFragment fragment = new ChequeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            // A fragment created without newInstance has no arguments and fails here, not later
            // with null fields.
            throw new IllegalStateException();
        }
        account = (Account) getArguments().getSerializable("ACCOUNT_TAG");
        cheque = (ChequeList) getArguments().getSerializable("CHEQUE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.fragment_cheque_list, container, false);
        // Binding must happen before setupRecyclerViews and showAccountDetails, because both use
        // the bound fields.
        ButterKnife.bind(this, rootView);
        setupToolbar(rootView, R.string.cheque_reminder_title);
        setupRecyclerViews();
        showAccountDetails();
        return rootView;
    }

    public final void showAccountDetails() {
        accountNumber.setText(account.getAccountNo());
        names.setText(account.getAlias());
        // The nested list is built from here, after setupRecyclerViews has already filled the top
        // list.
        showChequeList(cheque.getCheques());

        // The count and the first cheque number are each put into a string resource as its single
        // format argument.
        chequebookCount.setText(getString(R.string.chequebook_count, cheque.getCount()));
        chequebookRange.setText(getString(R.string.chequebook_range, cheque.getFirstNumber()));

        // A parsed color of 0 leaves the indicator untinted; any other value tints it, and
        // SRC_ATOP keeps the image's shape.
        if (account.getParsedColor() != 0) {
            mAccountIndicator.setColorFilter(account.getParsedColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onChequeClick(int position) {
        // Only the account and the tapped position reach the details screen, as the arguments of a
        // fresh ChequeDetailsFragment passed to the navigation action.
        NavHostFragment.findNavController(this).navigate(UiResourceIds.action_chequeListFragment_to_chequeDetailsFragment,
                ChequeDetailsFragment.newInstance(account, position).getArguments());
    }

    public final void showChequeList(ArrayList<Cheque> cheques) {
        // Runs once for each onCreateView on a freshly inflated view, so each list gets a single
        // spacing decoration.
        mRecyclerViewNested.setHasFixedSize(true);
        mRecyclerViewNested.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerViewNested.addItemDecoration(new SpacingItemDecoration.Builder(requireContext().getResources())
                .spacing(R.dimen.spacing_vertical)
                .build());
        ChequeNestedAdapter adapter = new ChequeNestedAdapter(false, null);
        adapter.setItems(cheques);
        mRecyclerViewNested.setAdapter(adapter);
    }

    public final void setupRecyclerViews() {
        // The adapter receives the whole ChequeList and this fragment as its click listener, which
        // routes taps to onChequeClick.
        ChequeAdapter chequeAdapter = new ChequeAdapter(cheque, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration.Builder(getResources())
                .spacing(R.dimen.spacing_vertical)
                .build());
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip a full relayout.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(chequeAdapter);
    }

}

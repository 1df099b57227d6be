package ir.dradevo.kilid.fragment;

import ir.dradevo.kilid.common.view.base.BaseFragment;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.ui.adapter.ChequeAdapter;

import java.util.ArrayList;

import unnamed.BaseListAdapter;
import unnamed.ChequeDataSource;
import unnamed.ChequeItem;
import unnamed.ChequeItemAdapter;
import unnamed.SpaceItemDecoration;

public final class ChequeListFragment extends BaseFragment implements ChequeAdapter.ChequeClickListener {

    @BindView(R.id.recycler_view_nested)
    public RecyclerView mRecyclerViewNested;

    @BindView(2131296543)
    public RecyclerView mRecyclerView;

    @BindView(R.id.account_indicator)
    public ImageView mAccountIndicator;

    @BindView(R.id.cheque_book_count)
    public TextView chequebookCount;

    @BindView(R.id.cheque_book_range)
    public TextView chequebookRange;

    @BindView(R.id.account_number)
    public TextView accountNumber;

    @BindView(R.id.names)
    public TextView names;

    public ChequeDataSource cheque;
    public Account account;

    /**
     * Both objects travel as Serializable arguments under the keys that onCreate reads back, so
     * they are restored when the fragment is recreated.
     */
    public static ChequeListFragment newInstance(Account account, ChequeDataSource cheque) {
        Bundle args = new Bundle();
        args.putSerializable("CHEQUE", cheque);
        args.putSerializable("ACCOUNT_TAG", account);
        ChequeListFragment fragment = new ChequeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must come from newInstance. Without arguments, account and cheque would stay
        // null and onCreateView would fail.
        if (getArguments() == null) {
            throw new IllegalStateException();
        }
        account = (Account) getArguments().getSerializable("ACCOUNT_TAG");
        cheque = (ChequeDataSource) getArguments().getSerializable("CHEQUE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492967, container, false);
        // Views must be bound before setupRecyclerViews and showAccountDetails run, because both
        // write to the bound fields.
        ButterKnife.bind(this, rootView);
        setupToolbar(rootView, 2131886328);
        setupRecyclerViews();
        showAccountDetails();
        return rootView;
    }

    public final void showAccountDetails() {
        accountNumber.setText(account.getAccountNumber());
        names.setText(account.getNames());
        showChequeList(cheque.getItems());

        chequebookCount.setText(getString(2131886303, cheque.getCount()));
        chequebookRange.setText(getString(2131886304, cheque.getFirstSerial()));

        // When the color is 0 no filter is applied, and the indicator keeps the look it has in the
        // layout.
        if (account.getColor() != 0) {
            mAccountIndicator.setColorFilter(account.getColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onChequeSelected(int position) {
        // Only the account and the tapped row position are passed on to the details screen.
        openFragment(ChequeDetailsFragment.newInstance(account, position));
    }

    /**
     * This runs once per onCreateView, through showAccountDetails. Each call adds one more spacing
     * decoration to the nested list.
     */
    public final void showChequeList(ArrayList<ChequeItem> cheques) {
        // Fixed size lets RecyclerView skip measuring itself again when its items change.
        mRecyclerViewNested.setHasFixedSize(true);
        mRecyclerViewNested.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerViewNested.addItemDecoration(new SpaceItemDecoration.Builder(requireContext().getResources())
                .setSpacing(2131165311)
                .build());
        BaseListAdapter<ChequeItem, RecyclerView.ViewHolder> adapter = new ChequeItemAdapter();
        adapter.setItems(cheques);
        mRecyclerViewNested.setAdapter(adapter);
    }

    public final void setupRecyclerViews() {
        ChequeAdapter chequeAdapter = new ChequeAdapter(cheque, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration.Builder(getResources())
                .setSpacing(2131165311)
                .build());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(chequeAdapter);
    }

}

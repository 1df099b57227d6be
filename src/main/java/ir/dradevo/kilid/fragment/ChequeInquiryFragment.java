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

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.EmptyRecyclerView;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.ui.adapter.ChequebookAdapter;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.AppComponent;
import unnamed.ChequeDataSource;
import unnamed.ChequeListResponse;
import unnamed.ChequePresenter;
import unnamed.DividerDecoration;
import unnamed.ReminderType;

/**
 * Lists the chequebooks of one account, and is itself the callback for the presenter's load.
 */
public final class ChequeInquiryFragment extends BaseFragment implements ApiCallback<ChequeListResponse>,
		ChequebookAdapter.OnChequebookClickListener {

	@BindView(R.id.rv_cheque_book) public EmptyRecyclerView mRecyclerView;
	@BindView(R.id.txt_account_number_received) public TextView accountNumber;
	@BindView(R.id.tv_account_name) public TextView accountNames;
	@BindView(R.id.img_account_indicator) public ImageView accountIndicator;

	public Account account;
	public ChequePresenter presenter;
	public ChequebookAdapter adapter;
	public int titleRes;
	public String type;

	public static ChequeInquiryFragment newInstance(Account account, String id, int titleRes) {
		ChequeInquiryFragment fragment = new ChequeInquiryFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ACCOUNT_TAG", account);
		bundle.putInt("TITLE_TAG", titleRes);
		bundle.putString("ID_TAG", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments are required. The account, title and type all come from them.
		if (args == null) {
			throw new IllegalStateException();
		}
		account = (Account) args.getSerializable("ACCOUNT_TAG");
		titleRes = args.getInt("TITLE_TAG");
		type = args.getString("ID_TAG");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cheque_inquiry, container, false);
		ButterKnife.bind(this, view);
		setupToolbar(view, titleRes);
		accountNumber.setText(account.getAccountNumber());
		accountNames.setText(account.getNames());
		if(account.getColor() != 0) {
			accountIndicator.setColorFilter(account.getColor(), PorterDuff.Mode.SRC_ATOP);
		}
		// The presenter comes from the host activity's services.
		presenter = getHostActivity().getServices().getChequePresenter();
		mRecyclerView.setVisibility(View.VISIBLE);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		adapter = new ChequebookAdapter(this, account);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		DividerDecoration decoration =
				new DividerDecoration.Builder(getResources())
						.setDividerRes(R.drawable.vertical_divider_matte_light)
						.build();
		mRecyclerView.addItemDecoration(decoration);
		// Loading runs on every view creation, so coming back to this screen reloads the list.
		loadCheques();
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		// The presenter is detached on stop, matching the load started when the view was created.
		presenter.detach();
	}

	@Override
	public void onBackPressed() {
		// Any loading indicator is hidden, and the host goes back.
		hideLoading();
		super.onBackPressed();
	}

	public final void loadCheques() {
		showLoading();
		presenter.loadCheques(account.getAccountNumber(), this);
	}

	@Override
	public void onSuccess(ChequeListResponse data) {
		hideLoading();
		// Each successful load replaces the whole list.
		adapter.replaceChequebooks(data.getCheques());
	}

	@Override
	public void onError(ApiError error) {
		hideLoading();
		handleError(error);
	}

	@Override
	public void onChequeClick(ChequeDataSource chequeDataSource) {
		// The type arrives as the enum's name string. Only the cheque reminder type opens the
		// cheque list, and clicks under any other type do nothing.
		if(type.equals(ReminderType.CHEQUE_REMINDER.name())) {
			openFragment(ChequeListFragment.newInstance(account, chequeDataSource));
		}
	}
}

/*
 * Lists the chequebooks of one account. onCreateView shows the account's number, alias and color,
 * sets up the list, and asks the host's ChequePresenter to load cheques with this fragment as the
 * callback. onSuccess hands the response to ChequebookAdapter and onError passes the error to
 * handleError, both after hiding the loading indicator that loadCheques showed. Tapping a
 * chequebook navigates to the cheque list only when the fragment was created with the
 * cheque-reminder id.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.presentation.ui.adapter.ChequebookAdapter;

import unnamed.UiResourceIds;
import unnamed.ApiError;
import unnamed.AppComponent;
import unnamed.ChequeList;
import unnamed.ChequeListResponse;
import unnamed.ChequePresenter;
import unnamed.DividerDecoration;
import unnamed.ReminderType;
import unnamed.ResponseCallback;

public final class ChequeInquiryFragment extends BaseFragment implements ResponseCallback<ChequeListResponse>,
		ChequebookAdapter.ChequebookSelectedListener {

	@BindView(R.id.rv_cheque_book) public EmptyRecyclerView mRecyclerView;
	@BindView(R.id.item_account_number) public TextView accountNumber;
	@BindView(R.id.item_account_names) public TextView accountNames;
	@BindView(R.id.item_account_indicator) public ImageView accountIndicator;

	public Account account;
	public ChequePresenter presenter;
	public ChequebookAdapter adapter;
	/**
	 * Title string resource taken from the arguments and used for the toolbar in onCreateView.
	 */
	public int titleRes;
	/**
	 * Id string from the arguments; onChequebookSelected compares it with
	 * ReminderType.CHEQUE_REMINDER's name.
	 */
	public String type;

	/**
	 * The three keys written here are the ones onCreate reads back.
	 */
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
		// A missing argument Bundle fails at once; the individual keys inside it are not checked.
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
		accountNumber.setText(account.getAccountNo());
		accountNames.setText(account.getAlias());
		// A parsed color of 0 means no color, so the indicator keeps its default look.
		if(account.getParsedColor() != 0) {
			accountIndicator.setColorFilter(account.getParsedColor(), PorterDuff.Mode.SRC_ATOP);
		}
		// The presenter comes from the host activity's services.
		presenter = getHostActivity().getServices().getChequePresenter();
		mRecyclerView.setVisibility(View.VISIBLE);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		adapter = new ChequebookAdapter(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		DividerDecoration decoration =
				new DividerDecoration.Builder(getResources())
						.dividerRes(R.drawable.vertical_divider_matte_light)
						.build();
		mRecyclerView.addItemDecoration(decoration);
		loadCheques();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The presenter is detached when the view is destroyed, matching the load started when the view was created.
		presenter.detach();
	}

	@Override
	public void onBackPressed() {
		// Any loading indicator is hidden, and the host goes back.
		hideLoading();
		super.onBackPressed();
	}

	/**
	 * showLoading here is paired with hideLoading in both onSuccess and onError.
	 */
	public final void loadCheques() {
		showLoading();
		presenter.loadCheques(account.getAccountNo(), this);
	}

	@Override
	public void onSuccess(ChequeListResponse data) {
		hideLoading();
		adapter.setChequeBooks(data.getCheques());
	}

	@Override
	public void onError(ApiError error) {
		hideLoading();
		handleError(error);
	}

	/**
	 * For any other type the selection is ignored. Only the arguments of the newly built
	 * ChequeListFragment are used, passed as the destination's arguments for the navigation
	 * action; the instance itself is discarded.
	 */
	@Override
	public void onChequebookSelected(ChequeList chequeDataSource) {
		if(type.equals(ReminderType.CHEQUE_REMINDER.name())) {
			NavHostFragment.findNavController(this).navigate(UiResourceIds.action_chequeInquiryFragment_to_chequeListFragment,
					ChequeListFragment.newInstance(account, chequeDataSource).getArguments());
		}
	}
}

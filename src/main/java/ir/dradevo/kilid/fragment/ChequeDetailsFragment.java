/*
 * Shows and edits one cheque of an account. onCreate reads the account and cheque number from the
 * arguments, and onViewCreated wires the input watchers and fetches the cheque's details. The
 * success callback fills the nested list and the amount, description, destination and date fields.
 * The fetched ChequeDetails object is kept in chequeDetails and shared by later steps:
 * onDatePicked writes the picked date into it, and onConfirmClick copies the edited text into it
 * before sending it back. The fragment itself watches the amount field, regrouping digits as the
 * user types and showing a helper text derived from the number.
 */
package ir.dradevo.kilid.fragment;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.EmptyRecyclerView;
import ir.dradevo.kilid.common.domain.model.Account;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.AmountFormatter;
import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ChequeDetails;
import unnamed.DividerDecoration;
import unnamed.ItemAdapter;
import unnamed.NestedChequeAdapter;
import unnamed.NestedItem;
import unnamed.NumberFormatter;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import unnamed.SessionManager;

public final class ChequeDetailsFragment extends BaseFragment implements TextWatcher {

	@BindView(R.id.txt_sheet_number) public TextView sheetNumber;

	@BindView(R.id.et_amount) public TextInputEditText mAmountEditText;
	@BindView(R.id.til_amount) public TextInputLayout mAmountTextInputLayout;
	@BindView(R.id.til_description) public TextInputLayout mDescriptionInputLayout;
	@BindView(R.id.til_destination_input) public TextInputLayout mDestinationInput;
	@BindView(R.id.til_date_input) public TextInputLayout mDateInput;
	@BindView(R.id.et_description) public TextInputEditText mDescriptionEditText;
	@BindView(R.id.et_destination_input) public TextInputEditText mDestinationEditText;
	@BindView(R.id.et_date_input) public TextInputEditText mDateEditText;

	@BindView(R.id.recycler_view_nested) public EmptyRecyclerView mRecyclerViewNested;

	@BindView(R.id.btn_complete) public MaterialButton btnConfirm;

	@BindView(R.id.img_account_indicator) public ImageView mAccountIndicatorView;

	public Account account;

	/**
	 * Built in onViewCreated; afterTextChanged uses it both to parse the typed amount and to
	 * format it back.
	 */
	public DecimalFormat amountFormat;
	/**
	 * Results of the last validation pass in onConfirmClick; the update is sent only when all four
	 * are true.
	 */
	public boolean amountValid, destinationValid, dateValid, descriptionValid;
	public int chequeNumber;

	/**
	 * Null until the details fetch succeeds; onDateClick checks it before opening the picker.
	 */
	public ChequeDetails chequeDetails;

	/**
	 * The account and number go into the argument Bundle so that they survive fragment recreation;
	 * onCreate reads them back under the same keys.
	 */
	public static ChequeDetailsFragment newInstance(Account account, int chequeNumber) {
		ChequeDetailsFragment fragment = new ChequeDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ACCOUNT_TAG", account);
		bundle.putInt("CHEQUE_NUMBER_TAG", chequeNumber);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing account fails at once, but the cheque number is not checked, so a missing one
		// reads as 0 from getInt.
		if (getArguments() == null || getArguments().getSerializable(
				"ACCOUNT_TAG") == null) {
			throw new IllegalStateException(
					"Invalid " + ChequeDetailsFragment.class.getName() + "created");
		}
		account = (Account) getArguments().getSerializable("ACCOUNT_TAG");
		chequeNumber = getArguments().getInt("CHEQUE_NUMBER_TAG");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cheque_details, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setupToolbar(view, R.string.action_check_inquiry);

		Locale farsiLocale = new Locale("PERSIAN", "IRAN", "IR");
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(
				farsiLocale);
		// The pattern groups integer digits in threes and keeps at most two fraction digits.
		amountFormat = new DecimalFormat("#,###.##", decimalFormatSymbols);
		decimalFormatSymbols.setDecimalSeparator('.');
		decimalFormatSymbols.setGroupingSeparator('\u066c');

		// The account summary section is made visible only when the session has the cheque feature
		// enabled.
		if (SessionManager.getInstance().isChequeFeatureEnabled()) {
			view.findViewById(R.id.nested_scroll_view_account_summary).setVisibility(View.VISIBLE);
		}

		// A color of 0 is treated as no color, so the indicator is left untinted.
		if (account.getColor() != 0) {
			mAccountIndicatorView.setColorFilter(account.getColor(),
					PorterDuff.Mode.SRC_ATOP);
		}

		// The watcher is attached before the fetch, so the amount set in onSuccess is also
		// regrouped by afterTextChanged.
		mAmountEditText.addTextChangedListener(this);
		mDestinationEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing into the field clears any error that onConfirmClick's validation left on
				// it.
				mDestinationInput.setError(null);
				mDestinationInput.setErrorEnabled(false);
			}
		});

		mDescriptionEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mDescriptionInputLayout.setError(null);
				mDescriptionInputLayout.setErrorEnabled(false);

			}
		});

		// The progress dialog is hidden in both callbacks, so it never stays up after the request
		// ends.
		showProgressDialog();
		getHostActivity().getApiManager().getChequeService().getChequeDetails(account.getAccountNumber(),
				String.valueOf(chequeNumber), new ApiCallback<ChequeDetails>() {
			@Override
			public void onSuccess(ChequeDetails data) {
				hideProgressDialog();
				chequeDetails = data;
				// setupNestedList takes the first item as the sheet-number header, so it runs
				// before the fields are filled.
				setupNestedList(data.getNestedList());
				mAmountEditText.setText(data.getAmount());
				mDescriptionEditText.setText(data.getDescription());
				mDestinationEditText.setText(data.getDestination());
				// The date is optional in the response; without one the field stays empty, and
				// validation then asks the user to pick a date.
				if (data.getDate() != null) {
					mDateEditText.setText(AmountFormatter.formatDate(data.getDate()));
				}
			}

			@Override
			public void onError(ApiException error) {
				hideProgressDialog();
				ChequeDetailsFragment.this.onError(error);
			}
		});
	}

	/**
	 * Presets the picker to the stored date when there is one, otherwise to today's Persian date.
	 * For example, "14020315" opens at year 1402, month index 2 and day 15.
	 */
	@OnClick(R.id.et_date_input)
	public void onDateClick() {
		if (chequeDetails != null) {
			PersianCalendar persianDate = new PersianCalendar();

			int day = persianDate.getPersianDay();
			int month = persianDate.getPersianMonth();
			int year = persianDate.getPersianYear();

			// The stored date is yyyyMMdd; the picker expects a zero-based month
			if (chequeDetails.getDate() != null && chequeDetails.getDate().length() >= 8) {
				year = Integer.parseInt(chequeDetails.getDate().substring(0,4));
				month = Integer.parseInt(chequeDetails.getDate().substring(4,6)) - 1;
				day = Integer.parseInt(chequeDetails.getDate().substring(6,8));
			}


			// The picked values are routed to onDatePicked, which updates both the field and
			// chequeDetails.
			DatePickerDialog.newInstance(
					(datePickerDialog, year1, month1, day1) -> onDatePicked(datePickerDialog, year1, month1, day1),
					year,
					month,
					day
			).show(getParentFragmentManager(), null);
		}
	}

	/**
	 * Each field is validated in its own statement rather than in one && chain, so every empty
	 * field shows its error in a single tap.
	 */
	@OnClick(R.id.btn_complete)
	public void onConfirmClick() {

		amountValid = validateField(mAmountEditText, mAmountTextInputLayout,
				"مبلغ را وارد کنید");
		destinationValid = validateField(mDestinationEditText, mDestinationInput,
				"نام گیرنده را وارد کنید");
		dateValid = validateField(mDateEditText, mDateInput, "تاریخ را انتخاب کنید");
		descriptionValid = validateField(mDescriptionEditText,
				mDescriptionInputLayout,
				"توضیحات چک را وارد کنید");




		if (amountValid && destinationValid && dateValid && descriptionValid) {

			// Disabling the button stops a second update while one is in flight; both callbacks
			// enable it again.
			btnConfirm.setEnabled(false);
			showProgressDialog();

			 // Separators are stripped so that only digits are sent, for example "12,500" becomes
			 // "12500". The date is not copied here because onDatePicked already wrote it into
			 // chequeDetails.
			 chequeDetails.setAmount(mAmountEditText.getText().toString().replace(",", "").replace(".", ""));
			chequeDetails.setDestination(mDestinationEditText.getText().toString());
			chequeDetails.setDescription(mDescriptionEditText.getText().toString());

			getHostActivity().getApiManager().getChequeService().updateChequeDetails(
					account.getAccountNumber(),
					chequeNumber,
					chequeDetails,
					new ApiCallback<Void>() {

						@Override
						public void onError(ApiException error) {
							hideProgressDialog();
							ChequeDetailsFragment.this.onError(error);
							btnConfirm.setEnabled(true);
						}

						@Override
						public void onSuccess(Void data) {
							hideProgressDialog();
							ChequeDetailsFragment.this.showMessage(
									R.string.transactionConfirmed);
							btnConfirm.setEnabled(true);
						}
					});

		}
	}

	/**
	 * Empty text sets the given message and paints both the error text and the box stroke
	 * pinkish_red, then returns false. Any other text, whitespace included, clears and disables
	 * the error and returns true.
	 */
	public final boolean validateField(TextInputEditText editText,
								  TextInputLayout inputLayout, String error) {
		if (editText.getText().toString().isEmpty()) {
			inputLayout.setError(error);
			inputLayout.setErrorTextColor(
					ColorStateList.valueOf(getResources().getColor(R.color.pinkish_red)));
			inputLayout.setBoxStrokeErrorColor(ColorStateList.valueOf(
					getResources().getColor(R.color.pinkish_red)));
			return false;
		} else {
			inputLayout.setError(null);
			inputLayout.setErrorEnabled(false);
			return true;
		}
	}

	/**
	 * The listener is removed while reformatting, because setText would otherwise call this method
	 * again. It is added back after the try block, so a parse failure does not leave the field
	 * unwatched.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (mAmountEditText.getText() == null) {
			return;
		}
		mAmountEditText.removeTextChangedListener(this);
		try {

			// This is the length before reformatting; it sets the helper-text threshold and is the
			// baseline for the caret shift below.
			int cleanLength = mAmountEditText.getText().length();

			// With two or more characters, the helper shows the amount divided by ten after commas
			// are removed, for example "12,500" gives 1250. Non-digit text makes parseLong throw,
			// and the catch below then skips reformatting.
			if (cleanLength > 1) {
				mAmountTextInputLayout.setHelperText(
						getString(R.string.txt_transfer_amount_received).replace("%s",
								NumberFormatter.format(String.valueOf(Long.parseLong(s.toString().replace(",", "")) / 10))));
			} else {
				mAmountTextInputLayout.setHelperText("");
			}

			// Existing grouping separators are removed before parsing, so the format regroups the
			// digits from scratch.
			String currentText = s.toString()
					.replace(
					String.valueOf(amountFormat.getDecimalFormatSymbols().getGroupingSeparator()),
					"");

			Number number = amountFormat.parse(currentText);
				int selection = mAmountEditText.getSelectionStart();

				mAmountEditText.setText(amountFormat.format(number));

				// The caret moves by as much as the text grew or shrank. For example, a caret at 4
				// in "1234" reformatted to "1,234" moves to 5, staying after the same digit. An
				// out-of-range result falls back to one before the end.
				int position = (selection + (mAmountEditText.getText().length() - cleanLength));
				if (position > 0 && position <=
						mAmountEditText.getText().length()) {
					mAmountEditText.setSelection(position);
				} else {
					mAmountEditText.setSelection(
							mAmountEditText.getText().length() - 1);
				}
		} catch (NumberFormatException | ParseException nfe) {
			// unparsable input is left unformatted
		}

		mAmountEditText.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The first item's title becomes the sheet number, and that item is removed from the passed
	 * list itself, so the list must hold at least one item. The rest go to a NestedChequeAdapter.
	 * Each call adds another divider decoration.
	 */
	public final void setupNestedList(ArrayList<NestedItem> nestedItems) {
		sheetNumber.setText(nestedItems.get(0).getTitle());
		nestedItems.remove(0);
		mRecyclerViewNested.setHasFixedSize(true);
		mRecyclerViewNested.setLayoutManager(new LinearLayoutManager(requireContext()));

		mRecyclerViewNested.addItemDecoration(
				new DividerDecoration.Builder(requireContext().getResources())
						.setDividerRes(R.drawable.item_separator_light)
						.build());

		ItemAdapter<NestedItem, RecyclerView.ViewHolder> nestedChequeAdapter = new NestedChequeAdapter();
		nestedChequeAdapter.setItems(nestedItems);
		mRecyclerViewNested.setAdapter(nestedChequeAdapter);
	}

	/**
	 * The picker's month is zero-based, hence month + 1. For example, 1402, 2, 15 displays
	 * "1402/03/15" and stores "14020315". The stored form uses Locale.US so its digits stay ASCII
	 * whatever the device locale, matching the substring parsing in onDateClick; the displayed
	 * form follows the default locale.
	 */
	private void onDatePicked(DatePickerDialog datePickerDialog, int year, int month, int day) {
		mDateEditText.setText(
				year + "/" + String.format("%02d", month + 1) + "/" + String.format("%02d", day)
		);
		mDateInput.setError(null);
		mDateInput.setErrorEnabled(false);

		chequeDetails.setDate(year + String.format(Locale.US, "%02d", month + 1) + String.format(Locale.US, "%02d", day));
	}
}

/*
 * Backs a RecyclerView of transfer destinations, with one editable row per Destination from the
 * PaymentRequest and at least one blank row at the start. Each DestinationViewHolder copies user
 * edits into its Destination through TextWatcher callbacks. It asks InquiryService for the
 * receiver's name when a number is typed or picked, and it validates its row before another row
 * may be added. Contact picking goes through the EventBus: a row posts a request tagged with its
 * position and handles only the picked event carrying that tag. Errors, scrolling and favorite
 * toggling are handed to the DestinationListener, which must be a Fragment when reasons are given.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.Destination;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import ir.dradevo.kilid.presentation.ui.customview.BottomSheetItemSelectorLayoutNoStyle;
import ir.dradevo.kilid.presentation.ui.customview.MaterialEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AmountTextWatcher;
import unnamed.AppContext;
import unnamed.BankLogos;
import unnamed.CardValidator;
import unnamed.ContactPickRequestEvent;
import unnamed.ContactPickedEvent;
import unnamed.EmptyDestination;
import unnamed.InquiryService;
import unnamed.PhoneNumberValidator;
import unnamed.MoneyFormatter;
import unnamed.OwnerInquiryResponse;
import unnamed.ApiError;
import unnamed.ResultCallback;
import unnamed.TransferReason;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.DestinationViewHolder> {
	public final InquiryService inquiryService;
	public final Account account;
	/**
	 * Assigned from paymentRequest.getDestinations(). Rows are added, removed and replaced in this
	 * list directly, so the list must be mutable.
	 */
	public List<Destination> destinations;
	public final DestinationListener listener;
	public final EventBus contactPicker;
	public final ArrayList<TransferReason> reasons;
	/**
	 * Keyed by adapter position. A holder is stored here when it is detached and removed when a
	 * holder at that position is attached again.
	 */
	public HashMap<Integer, RecyclerView.ViewHolder> viewHolders = new HashMap<>();

	public DestinationAdapter(Account account,
			EventBus contactPicker,
			PaymentRequest paymentRequest,
			InquiryService inquiryService,
			DestinationListener listener,
			ArrayList<TransferReason> reasons) {
		this.account = account;
		this.inquiryService = inquiryService;
		this.contactPicker = contactPicker;
		this.listener = listener;
		this.destinations = new ArrayList<>();
		this.destinations = paymentRequest.getDestinations();
		this.reasons = reasons;
		// A request with no destinations still shows one blank row to fill in.
		if (this.destinations.size() == 0) {
			addEmptyDestination();
		}
	}

	public final void addEmptyDestination() {
		destinations.add(new EmptyDestination());
		// A full refresh is needed because every row's index text and its add and delete
		// visibility depend on the list size.
		notifyDataSetChanged();
	}

	public final void removeDestination(int position) {
		// Positions outside the list are ignored, but the full refresh still runs.
		if (position >= 0 && position < destinations.size()) {
			destinations.remove(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public DestinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		// Inflated with attachToRoot false, because RecyclerView attaches the row itself.
		View view = layoutInflater.inflate(2131493225, parent, false);
		return new DestinationViewHolder(view);
	}

	@Override
	public void onViewAttachedToWindow(DestinationViewHolder holder) {
		viewHolders.remove(holder.getAdapterPosition());
		super.onViewAttachedToWindow(holder);
	}

	@Override
	public void onViewDetachedFromWindow(DestinationViewHolder holder) {
		viewHolders.put(holder.getAdapterPosition(), holder);
		super.onViewDetachedFromWindow(holder);
	}

	public void updateDestinationNumber(String depositNumber, int position) {
		// Stores the new number and marks the row for a lookup. The rebind triggered below runs
		// bindDestination, which performs the lookup and clears the mark.
		destinations.get(position).setDeposit(depositNumber);
		destinations.get(position).setNeedsLookup(true);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return destinations.size();
	}

	public List<Destination> getDestinations() {
		return destinations;
	}

	public final Destination getDestination(int position) {
		return destinations.get(position);
	}

	@Override
	public void onBindViewHolder(DestinationViewHolder holder, int position) {
		// The list size is passed so the row can show "position+1 of size" and decide whether its
		// add and delete controls are visible.
		holder.bindDestination(destinations.size(), destinations.get(position));
	}

	public interface DestinationListener {
		void showErrorMessage(String message);

		void showErrorResource(int messageId);

		void scrollToPosition(int position);

		void toggleFavorite(Destination destination, int position);
	}

	/**
	 * One holder is the TextWatcher for several fields, and afterTextChanged tells them apart by
	 * the Editable it receives.
	 */
	public class DestinationViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
		/**
		 * Receiver name last shown or looked up. getValidationError requires it to be non-empty
		 * for card numbers.
		 */
		public String receiverTitle = "";

		/**
		 * Latest deposit text taken from focus loss, the deposit watcher, a picked contact or a
		 * lookup. lookupReceiver sends its normalized form to the service.
		 */
		public String depositNumber;
		@BindView(R.id.index_text_view)
		public TextView indexTextView;
		@BindView(R.id.add_button)
		public View addButton;
		@BindView(R.id.receiver_name)
		public TextView receiverName;
		@BindView(R.id.request_reference_code_layout)
		public TextInputLayout requestReferenceCodeLayout;
		@BindView(R.id.request_reference_code)
		public MaterialEditText requestReferenceCode;
		@BindView(R.id.bank_logo)
		public ImageView bankLogo;
		@BindView(R.id.request_destination_deposit)
		public MaterialEditText requestDestinationDeposit;
		@BindView(R.id.request_amount)
		public EditText requestAmount;
		@BindView(R.id.request_description)
		public MaterialEditText requestDescription;
		@BindView(R.id.delete_action)
		public View deleteAction;
		@BindView(R.id.contacts_picker_image_view)
		public View contactsImageView;
		@BindView(R.id.destination_container)
		public View destinationContainer;
		@BindView(R.id.reasons_bottom_sheet)
		public BottomSheetItemSelectorLayoutNoStyle<TransferReason> reasonsBottomSheet;
		@BindView(R.id.bottomSheetLayout)
		public TextInputLayout bottomSheetLayout;
		@BindView(R.id.progress_bar)
		public ProgressBar progressBar;
		/**
		 * Lets only the first ContactPickedEvent after a request fill the row. onContactClick
		 * resets it.
		 */
		public boolean contactRequested = false;
		// Set while the bind shows the stored deposit, so showing it does not reset a looked-up row.
		private boolean binding = false;

		public DestinationViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// The holder registers on creation, registers again on attach if needed and
			// unregisters on detach, so only attached rows receive contact events.
			contactPicker.register(this);
			itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					if (!contactPicker.isRegistered(DestinationViewHolder.this)) {
						contactPicker.register(DestinationViewHolder.this);
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					contactPicker.unregister(DestinationViewHolder.this);
				}
			});
			if (!AppContext.getInstance().isContactPickerEnabled()) {
				contactsImageView.setVisibility(View.GONE);
			}

			requestReferenceCode.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			requestAmount.addTextChangedListener(this);
			// Watchers are called in the order they were added, so for each edit the holder sees
			// the text before AmountTextWatcher does.
			requestAmount.addTextChangedListener(new AmountTextWatcher(requestAmount));
			requestDescription.addTextChangedListener(this);
			requestDestinationDeposit.addTextChangedListener(this);
			receiverName.addTextChangedListener(this);

			// Losing focus is what starts a lookup for a typed number.
			requestDestinationDeposit.setOnFocusChangeListener((v, hasFocus) -> onDepositFocusChanged(v, hasFocus));

			if (AppContext.getInstance().isReferenceCodeEnabled()) {
				// When reference codes are disabled, the field is hidden and its edits are never
				// copied into the destination.
				requestReferenceCode.addTextChangedListener(this);
			} else {
				requestReferenceCode.setVisibility(View.GONE);
			}

			// This watcher is added after the holder's own watcher on this field, which copies the
			// new text into the destination in afterTextChanged, so the destination's previous
			// deposit is read in beforeTextChanged.
			requestDestinationDeposit.addTextChangedListener(new TextWatcher() {
				private String previousDeposit;

				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
					// Rows with no adapter position, such as one being removed, are ignored.
					if (getAdapterPosition() == RecyclerView.NO_POSITION) {
						return;
					}
					previousDeposit = getAdapter().getDestination(getAdapterPosition()).getDeposit();
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					if (getAdapterPosition() == RecyclerView.NO_POSITION) {
						return;
					}
					Destination destination = getAdapter().getDestination(getAdapterPosition());
					depositNumber = editable.toString();
					// If the row had no deposit before this edit, only the receiver name is
					// cleared. The verified flag is then left as it was.
					if (previousDeposit == null || previousDeposit.equals("")) {
						receiverName.setText("");
						destination.setReceiverName("");
						return;
					}
					// Unchanged text, or text set by bindDestination, keeps the verified state.
					// Any other change drops verification and blanks the stored deposit,
					// overriding the text the holder's own watcher has just stored, until a lookup
					// sets it again.
					if (binding || depositNumber.equals(previousDeposit)) {
						return;
					}
					destination.setVerified(false);
					destination.setDeposit("");
				}
			});
			InputFilter[] filterArray = new InputFilter[1];
			// setFilters replaces all existing filters, leaving only the length cap taken from the
			// app settings.
			filterArray[0] = new InputFilter.LengthFilter(AppContext.getInstance().getDescriptionMaxLength());
			requestDescription.setFilters(filterArray);
			if (reasons != null) {
				// The cast requires the listener to be a Fragment whenever reasons are supplied.
				reasonsBottomSheet.setOnItemSelected((Fragment) listener, reason -> onReasonSelected(reason));
			}
		}

		private void onDepositFocusChanged(View v, boolean hasFocus) {
			if (!hasFocus) {
				depositNumber = ((MaterialEditText) v).getText().toString();
				// A lookup starts only for non-empty text in deposit, card, extended deposit or
				// mobile format.
				if (!TextUtils.isEmpty(depositNumber) && (MoneyFormatter.isDepositFormat(depositNumber)
						|| MoneyFormatter.isCardFormat(depositNumber)
						|| MoneyFormatter.isExtendedDepositFormat(depositNumber)
						|| PhoneNumberValidator.isMobileNumber(depositNumber))) {
					lookupReceiver(inquiryService);
				}
			}
		}

		/**
		 * The Unit return lets this method serve as the Kotlin-typed selection callback.
		 */
		private Unit onReasonSelected(TransferReason reason) {
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return Unit.INSTANCE;
			}
			Destination destination = getAdapter().getDestination(getAdapterPosition());
			destination.setReason(reason);
			return Unit.INSTANCE;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			Destination destination = getAdapter().getDestination(getAdapterPosition());
			// Comparison is by identity: each field owns its own Editable, so only the branch for
			// the edited field runs.
			if (editable == requestAmount.getEditableText()) {
				String amount = requestAmount.getText().toString();
				if (!amount.isEmpty()) {
					String withoutSep = MoneyFormatter.removeSeparators(amount);
					String decimalText = AmountTextWatcher.toDecimalText(withoutSep);
					// Separators are removed, then AmountTextWatcher turns the text into a decimal
					// string for BigDecimal. An empty field stores a null amount.
					destination.setAmount(new BigDecimal(decimalText));
				} else {
					destination.setAmount(null);
				}
			}
			if (editable == requestDestinationDeposit.getEditableText()) {
				destination.setDeposit(requestDestinationDeposit.getText().toString());
			}
			if (editable == requestDescription.getEditableText()) {
				destination.setDescription(requestDescription.getText().toString());
			}
			if (editable == receiverName.getEditableText()) {
				receiverTitle = receiverName.getText().toString();
				destination.setReceiverName(receiverTitle);
			}
			if (editable == requestReferenceCode.getEditableText()) {
				destination.setReferenceCode(requestReferenceCode.getText().toString());
			}
			// Writes the same Destination object back at its own position.
			destinations.set(getAdapterPosition(), destination);
		}

		// Returns the string resource of the first problem found, or 0 when the destination is valid.
		public final int getValidationError(Destination destination) {
			Editable deposit = requestDestinationDeposit.getText();
			if (deposit == null) {
				return 2131886572;
			}
			// Dashes and spaces are removed, so "1234-5678 9012" becomes "123456789012".
			String deposit2 = deposit.toString().replaceAll("-", "").replaceAll(" ", "");
			String amount = requestAmount.getText().toString();
			String amount_purified = "";
			String[] arr;
			// The split breaks the text on every run of characters other than A-Z and 0-9, and
			// joining the pieces keeps only those characters. For example, "1,250,000" becomes
			// "1250000".
			arr = amount.split("[^A-Z0-9]+|(?<=[A-Z])(?=[0-9])|(?<=[0-9])(?=[A-Z])");
			for (String str : arr) {
				amount_purified += str;
			}

			// This default is returned when the deposit is empty.
			int error = 2131886572;

			if (!deposit2.isEmpty()) {
				if (MoneyFormatter.isDepositFormat(deposit2) || MoneyFormatter.isCardFormat(deposit2)
						|| MoneyFormatter.isExtendedDepositFormat(deposit2)) {
					// A card must pass CardValidator and must also have a receiver name, which a
					// successful lookup supplies.
					if (MoneyFormatter.isCardFormat(deposit2)) {
						if (!CardValidator.isValid(MoneyFormatter.normalize(deposit2))) {
							error = 2131886576;
						} else if (receiverTitle == null || receiverTitle.equals("")) {
							error = 2131886574;
						} else error = 0;
					} else if (MoneyFormatter.isExtendedDepositFormat(deposit2)) {
						// Extended deposits need deposit transfers enabled and a number that
						// MoneyFormatter supports.
						if (!AppContext.getInstance().isDepositTransferSupported()) {
							error = 2131886565;
						} else if (!MoneyFormatter.isSupportedDeposit(deposit2)) {
							error = 2131886563;
						} else error = 0;
					} else {
						// The plain deposit format needs no further check.
						error = 0;
					}
				} else {
					error = 2131886575;
				}
			}

			// Matching the user's own account number overrides any earlier result, including a
			// pass.
			if (deposit2.equals(account.getAccountNo())) {
				error = 2131886570;
			}
			// A deposit problem is returned first, save that a mobile number stands once the lookup
			// has named its owner. Once the deposit passes, the checks below decide.
			if (error != 0 && !(PhoneNumberValidator.isMobileNumber(deposit2)
					&& !TextUtils.isEmpty(destination.getReceiverName()))) {
				return error;
			}
			if (amount_purified.isEmpty()) {
				return 2131886557;
			}
			// Sixteen or more remaining characters are rejected as too long.
			if (amount_purified.length() >= 16) {
				return 2131886559;
			}
			// A description is required only for card numbers, and only when the app setting asks
			// for one.
			if (AppContext.getInstance().isCardDescriptionRequired()) {
				if (MoneyFormatter.isCardFormat(deposit2)
						&& TextUtils.isEmpty(requestDescription.getText())) {
					return 2131886569;
				}
			}
			// The reason check applies when the last lookup flagged that a reason is required.
			if (destination.isReasonRequired() && destination.getReason() == null) {
				return 2131886582;
			}
			if (destination.isReferenceCodeRequired()) {
				// The reference code field must be non-empty when the destination requires a code.
				if (requestReferenceCode.getText().toString().isEmpty()) {
					return 2131887198;
				}
			}
			return 0;
		}

		@Subscribe
		public void getContact(ContactPickedEvent event) {
			// Events without a tag belong to no row and are dropped.
			if (event.getTag() == null) {
				return;
			}
			// The tag must be "holder" followed by this row's position, as posted by
			// onContactClick, so row 2 accepts only "holder2".
			if (event.getTag() != null && !event.getTag().equals("holder" + getAdapterPosition())) {
				return;
			}

			if (contactRequested) {
				return;
			}
			contactRequested = true;
			String getabledCard = event.getNumber();
			if (getabledCard == null) {
				return;
			}
			if (PhoneNumberValidator.isMobileNumber(getabledCard)) {
				// Keeps the last ten digits and prefixes +98, so an 11-digit number loses its
				// first digit.
				getabledCard = getabledCard.substring(getabledCard.length() - 10);
				getabledCard = "+98".concat(getabledCard);
				depositNumber = getabledCard;
				requestDestinationDeposit.setText(getabledCard);
				requestAmount.requestFocus();
				// The lookup is started directly, because setText does not start one.
				lookupReceiver(inquiryService);
			} else {
				listener.scrollToPosition(getAdapterPosition());
				listener.showErrorResource(2131887019);
			}
		}

		public final void lookupReceiver(InquiryService inquiryService) {
			if (TextUtils.isEmpty(requestDestinationDeposit.getText())) {
				return;
			}
			// Every lowercase i and r is uppercased, so a prefix typed as "ir" reaches the service
			// as "IR".
			depositNumber = requestDestinationDeposit.getText().toString().replaceAll("i", "I").replaceAll("r", "R");
			// A mobile number not already prefixed is reduced to its last ten digits and given
			// +98, as in getContact.
			if (PhoneNumberValidator.isMobileNumber(depositNumber) && !depositNumber.startsWith("+98")) {
				depositNumber = depositNumber.substring(depositNumber.length() - 10);
				depositNumber = "+98".concat(depositNumber);
			}
			// Every callback path below hides the progress bar again.
			progressBar.setVisibility(View.VISIBLE);
			inquiryService.inquireOwner(depositNumber, new ResultCallback<OwnerInquiryResponse>() {
				@Override
				public void onSuccess(OwnerInquiryResponse response) {
					// If the row left the list while the request ran, nothing is written.
					if (getAdapterPosition() == RecyclerView.NO_POSITION) {
						progressBar.setVisibility(View.GONE);
						return;
					}
					Destination destination = getAdapter().getDestination(getAdapterPosition());
					destination.setDeposit(depositNumber);
					receiverTitle = response.getOwnerName();
					receiverName.setText(response.getOwnerName());
					destination.setReceiverName(response.getOwnerName());

					// A reason is required only when the response says so, reasons were supplied
					// and the feature is enabled. A null flag in the response counts as false.
					destination.setReasonRequired(response.getReasonRequired() != null
							&& response.getReasonRequired()
							&& reasons != null
							&& AppContext.getInstance().isTransferReasonEnabled());
					// Rebinds the row so the reasons sheet follows the new flag.
					getAdapter().notifyItemChanged(getAdapterPosition());

					if (AppContext.getInstance().isAutoDescriptionEnabled()) {
						requestDescription.setText(requestDescription.getContext().getString(2131886525, receiverTitle));
					}
					destination.setReceiverId(response.getReceiverId());
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onFailure(ApiError error) {
					if (getAdapterPosition() == RecyclerView.NO_POSITION) {
						progressBar.setVisibility(View.GONE);
						return;
					}
					Destination destination = getAdapter().getDestination(getAdapterPosition());
					// A failed lookup clears both the stored deposit and the shown name.
					destination.setDeposit("");
					receiverName.setText("");
					listener.showErrorResource(2131886579);
					progressBar.setVisibility(View.GONE);
				}
			});
		}

		public void bindDestination(int size, Destination destination) {
			// Delete is offered only when two or more rows exist.
			if (size > 1) {
				deleteAction.setVisibility(View.VISIBLE);
			} else {
				deleteAction.setVisibility(View.GONE);
			}
			// The string is formatted with position+1 and size, so the first of three rows gets
			// the arguments 1 and 3.
			indexTextView.setText(indexTextView.getResources().getString(2131887446,
					getAdapterPosition() + 1, size));
			// Add appears only on the last row. With a size of 3, position 2 gives 3-2=1, which is
			// not greater than 1, so the button is visible.
			if (size - getAdapterPosition() > 1) {
				addButton.setVisibility(View.GONE);
			} else {
				addButton.setVisibility(View.VISIBLE);
			}
			if (destination.getAmount() != null) {
				requestAmount.setText(destination.getAmount().toPlainString());
			} else {
				requestAmount.setText("");
			}

			if (destination.getDeposit() == null) {
				// A null deposit is stored as "", so the block below always runs and the watchers
				// compare strings.
				destination.setDeposit("");
			}

			if (destination.getDeposit() != null) {
				// With binding true during setText, the deposit watcher keeps the verified state
				// instead of treating the text as a user change.
				binding = true;
				// The "IR" text is hidden from the field, while the stored deposit keeps it.
				requestDestinationDeposit.setText(destination.getDeposit().replace("IR", ""));
				binding = false;
			}
			updateBankLogo(destination.getDeposit());
			if (destination.getReceiverName() != null) {
				receiverName.setText(destination.getReceiverName());
			} else {
				receiverName.setText("");
			}
			if (destination.getDescription() != null) {
				requestDescription.setText(destination.getDescription());
			} else {
				requestDescription.setText("");
			}
			// When reference codes are disabled, the field is emptied even if the destination has
			// a code.
			if (AppContext.getInstance().isReferenceCodeEnabled() && destination.getReferenceCode() != null) {
				requestReferenceCode.setText(destination.getReferenceCode());
			} else {
				requestReferenceCode.setText("");
			}
			// Restores the name used by card validation from the destination being shown.
			receiverTitle = destination.getReceiverName();
			reasonsBottomSheet.setHint(2131887492, false);
			reasonsBottomSheet.setItems(reasons);
			reasonsBottomSheet.setEnableSearch(false);
			// The sheet is hidden only when no reason is required and none was chosen earlier.
			if (!destination.isReasonRequired() && destination.getReason() == null) {
				reasonsBottomSheet.setVisibility(View.GONE);
			} else {
				reasonsBottomSheet.setVisibility(View.VISIBLE);
				if (destination.getReason() != null && reasons != null) {
					reasonsBottomSheet.setSelectedItem(reasons.indexOf(destination.getReason()));
				} else {
					reasonsBottomSheet.clearSelection();
				}
			}
			// The lookup runs once per request, because the flag is cleared right after it starts.
			if (destination.needsLookup()) {
				lookupReceiver(inquiryService);
				destination.setNeedsLookup(false);
			}
		}

		public final void updateBankLogo(String deposit) {
			if (deposit != null) {
				// A normalized length of 26 selects the logo from the characters at indices 4
				// through 6 and lets the receiver name be edited.
				if (MoneyFormatter.normalize(deposit).length() == 26) {
					destinationContainer.setVisibility(View.VISIBLE);
					bankLogo.setImageResource(BankLogos.getLogo(MoneyFormatter.normalize(deposit).substring(4, 7)));
					receiverName.setEnabled(true);
				} else if (MoneyFormatter.isDepositFormat(deposit)) {
					destinationContainer.setVisibility(View.VISIBLE);
					bankLogo.setImageResource(AppContext.getInstance().getBankLogo());
					receiverName.setEnabled(false);
				} else if (MoneyFormatter.isSupportedDeposit(deposit)) {
					destinationContainer.setVisibility(View.VISIBLE);
					bankLogo.setImageResource(AppContext.getInstance().getBankLogo());
					receiverName.setEnabled(false);
				} else {
					// Any other number hides the container. A null deposit leaves every view
					// untouched.
					destinationContainer.setVisibility(View.GONE);
					bankLogo.setImageResource(0);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@OnClick(R.id.delete_action)
		public void onDeleteClick() {
			// removeDestination ignores positions outside the list, including NO_POSITION.
			removeDestination(getAdapterPosition());
		}

		@OnClick(R.id.add_button)
		public void onAddClick() {
			// The binding position is used for scrolling and as the row number in the error text.
			int adapterPosition = getBindingAdapterPosition();
			if (adapterPosition == RecyclerView.NO_POSITION) {
				return;
			}
			Destination destination = getAdapter().getDestination(getAdapterPosition());
			int error = getValidationError(destination);
			if (error == 0) {
				// A new row is appended only when this row passes validation. Scrolling targets
				// the new last row, since the count already includes it.
				addEmptyDestination();
				listener.scrollToPosition(getItemCount() - 1);
			} else {
				listener.scrollToPosition(adapterPosition);
				// The error string is formatted with the 1-based row number.
				listener.showErrorMessage(
						itemView.getResources().getString(error, adapterPosition + 1));
			}
		}

		@OnClick(R.id.contacts_picker_image_view)
		public void onContactClick() {
			// Clearing the flag before posting lets the answer to this request be accepted.
			contactRequested = false;
			contactPicker.post(new ContactPickRequestEvent("holder" + getAdapterPosition()));
		}

		@OnClick(R.id.favorites_picker_image_view)
		public void onFavoritesClick() {
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			// The listener receives the destination together with the row's binding position.
			listener.toggleFavorite(
					getDestination(getAdapterPosition()),
					getBindingAdapterPosition());
		}

		final DestinationAdapter getAdapter() {
			return DestinationAdapter.this;
		}
	}
}

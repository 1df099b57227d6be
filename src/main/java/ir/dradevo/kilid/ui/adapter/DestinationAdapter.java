/*
 * Drives a RecyclerView form of payment destinations, with one DestinationItem per row. The list
 * comes from a DestinationSource, and one EmptyDestination is added when that list is empty. Each
 * DestinationViewHolder shows one item and writes every edit back into it through text watchers,
 * so the item list, not the views, holds the data. A receiver lookup runs when the deposit field
 * loses focus, when a contact is picked, or when a bound item is flagged for a pending lookup, and
 * its callback fills the receiver name. Holders register on the EventBus while attached so they
 * receive replies to the ContactRequestEvent they post. The add button runs validateRequest and
 * appends a new empty item only when the result is 0; messages and focus changes go to the screen
 * through DestinationActionListener.
 */
package ir.dradevo.kilid.ui.adapter;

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
import ir.dradevo.kilid.customview.BottomSheetItemSelectorLayoutNoStyle;
import ir.dradevo.kilid.customview.MaterialEditText;
import ir.dradevo.kilid.common.domain.model.Account;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AmountFormatter;
import unnamed.AmountTextWatcher;
import unnamed.BankLogos;
import unnamed.ContactPickedEvent;
import unnamed.ContactRequestEvent;
import unnamed.DestinationItem;
import unnamed.DestinationReason;
import unnamed.DestinationSource;
import unnamed.EmptyDestination;
import org.greenrobot.eventbus.EventBus;
import unnamed.IbanFormatter;
import unnamed.LookupCallback;
import unnamed.LookupError;
import unnamed.PhoneValidator;
import unnamed.ReceiverInfo;
import unnamed.ReceiverLookupService;
import unnamed.SessionManager;
import org.greenrobot.eventbus.Subscribe;
import kotlin.Unit;

public final class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.DestinationViewHolder> {

  public final Account account;
  public final ArrayList<DestinationReason> reasons;
  /**
   * A holder is stored under its adapter position when its view detaches from the window, and that
   * key is removed when a view attaches again.
   */
  public HashMap<Integer, RecyclerView.ViewHolder> boundHolders = new HashMap<>();
  public final EventBus eventBus;
  public final ReceiverLookupService lookupService;
  /**
   * The item list that every holder reads from and writes back to. The constructor replaces it
   * with the source's list.
   */
  public List<DestinationItem> items;
  public final DestinationActionListener listener;

  public DestinationAdapter(Account account, EventBus eventBus, DestinationSource source, ReceiverLookupService lookupService, DestinationActionListener listener, ArrayList<DestinationReason> reasons) {
    this.account = account;
    this.lookupService = lookupService;
    this.eventBus = eventBus;
    this.listener = listener;
    this.items = new ArrayList<>();
    // addEmptyItem and removeItem change this list in place, so the source has to return a list
    // that accepts add and remove.
    this.items = source.loadItems();
    this.reasons = reasons;
    // The list never starts empty, so the form always shows at least one row.
    if (items.size() == 0) {
      addEmptyItem();
    }
  }

  /**
   * These static pass-throughs give the inner holder and its anonymous listeners access to the
   * adapter's state, using the adapter passed in as the argument.
   */
  public static EventBus getEventBus(DestinationAdapter adapter) {
    return adapter.eventBus;
  }

  public static DestinationItem getItemFor(DestinationAdapter adapter, int position) {
    return adapter.getItemAt(position);
  }

  public static List<DestinationItem> getItemList(DestinationAdapter adapter) {
    return adapter.items;
  }

  public static ArrayList<DestinationReason> getReasons(DestinationAdapter adapter) {
    return adapter.reasons;
  }

  public static DestinationActionListener getListener(DestinationAdapter adapter) {
    return adapter.listener;
  }

  public static ReceiverLookupService getLookupService(DestinationAdapter adapter) {
    return adapter.lookupService;
  }

  /**
   * removeItem ignores positions outside the list, so NO_POSITION (-1) from a holder that has lost
   * its row removes nothing and only refreshes the list.
   */
  public static void removeItemAt(DestinationAdapter adapter, int position) {
    adapter.removeItem(position);
  }

  public static void appendEmptyItem(DestinationAdapter adapter) {
    adapter.addEmptyItem();
  }

  public static Account getAccount(DestinationAdapter adapter) {
    return adapter.account;
  }

  @Override
  public DestinationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false because RecyclerView adds the inflated view to the parent itself.
    View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131493162, viewGroup, false);
    return new DestinationViewHolder(v);
  }

  @Override
  public void onViewAttachedToWindow(DestinationViewHolder holder) {
    boundHolders.remove(holder.getAdapterPosition());
    super.onViewAttachedToWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(DestinationViewHolder holder) {
    boundHolders.put(holder.getAdapterPosition(), holder);
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public void onBindViewHolder(DestinationViewHolder destinationViewHolder, int i) {
    // bind receives the total count because the add and delete buttons and the index label depend
    // on the list size.
    destinationViewHolder.bind(getItemCount(), getItemAt(i));
  }

  public final void addEmptyItem() {
    items.add(new EmptyDestination());
    // Every row is rebound, not just the new one, because each row's add and delete visibility and
    // its "n of m" label change with the size.
    notifyDataSetChanged();
  }

  public final void removeItem(int position) {
    if (position >= 0 && position < items.size()) {
      items.remove(position);
    }
    notifyDataSetChanged();
  }

  public List<DestinationItem> getItems() {
    return items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final DestinationItem getItemAt(int position) {
    // get throws IndexOutOfBoundsException for -1, so callers check for NO_POSITION before calling
    // this.
    return items.get(position);
  }

  /**
   * Callbacks to the host screen. When reasons is non-null, the holder also casts this listener to
   * Fragment.
   */
  public interface DestinationActionListener {

    void showMessage(String message);
    void showErrorRes(int errorMsgRes);

    void onFavorite(DestinationItem model);

    void focusItem(int pos);

  }

  /**
   * The holder is itself the TextWatcher for the amount, deposit, description, receiver-name and
   * reference-code fields. One afterTextChanged serves all five and tells them apart by which
   * Editable changed.
   */
  public class DestinationViewHolder extends RecyclerView.ViewHolder implements TextWatcher {

    @BindView(R.id.page_indicator) public TextView indexTextView;
    @BindView(R.id.addButton) public View addButton;
    @BindView(R.id.request_receiver_name) public TextView receiverName;
    @BindView(R.id.request_reference_code_layout) public TextInputLayout requestReferenceCodeLayout;
    @BindView(R.id.request_reference_code) public MaterialEditText requestReferenceCode;
    @BindView(R.id.bank_logo) public ImageView bankLogo;
    @BindView(R.id.request_destination_deposit) public MaterialEditText requestDestinationDeposit;
    @BindView(R.id.request_amount) public EditText requestAmount;
    @BindView(R.id.destinationDescription) public MaterialEditText requestDescription;
    @BindView(R.id.deleteAction) public View deleteAction;
    @BindView(R.id.contacts_imageview) public View contactsImageView;
    @BindView(R.id.destinationContainer) public View destinationContainer;
    @BindView(R.id.reasons) public BottomSheetItemSelectorLayoutNoStyle<DestinationReason> reasonsBottomSheet;
    @BindView(R.id.reasonsTextInputLayout) public TextInputLayout bottomSheetLayout;
    @BindView(R.id.progressBar) public ProgressBar progressBar;
    /**
     * The last known receiver name. Text edits, bind and a lookup all set it, and validateRequest
     * requires it to be non-empty for an IBAN.
     */
    public String receiverNameValue = "";
    /**
     * The latest deposit text. lookupReceiver normalizes it, and its success callback stores the
     * normalized value in the item.
     */
    public String depositNumber;
    /**
     * onContactClick resets this to false, and it turns true on the first matching
     * ContactPickedEvent, so one picked contact is applied at most once.
     */
    public boolean contactHandled = false;
    /**
     * This is true only while bind writes the deposit text, so the watcher below does not treat
     * that write as a user edit.
     */
    private boolean binding = false;

    public DestinationViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Registering only while attached limits event delivery to rows on screen. The isRegistered
      // checks avoid registering or unregistering the same holder twice.
      itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          if (!eventBus.isRegistered(DestinationViewHolder.this)) {
            eventBus.register(DestinationViewHolder.this);
          }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
          if (eventBus.isRegistered(DestinationViewHolder.this)) {
            eventBus.unregister(DestinationViewHolder.this);
          }
        }
      });
      if (!SessionManager.getInstance().isContactsEnabled()) {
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
      // The holder's watcher strips separators itself before parsing, so it copes with the text
      // whether or not AmountTextWatcher has formatted it.
      requestAmount.addTextChangedListener(this);
      requestAmount.addTextChangedListener(new AmountTextWatcher(requestAmount));
      requestDescription.addTextChangedListener(this);
      requestDestinationDeposit.addTextChangedListener(this);
      receiverName.addTextChangedListener(this);
      requestDestinationDeposit.setOnFocusChangeListener(this::onDepositFocusChanged);
      // When reference codes are disabled, the field is hidden and has no holder watcher, so edits
      // never reach the item's reference code.
      if (!SessionManager.getInstance().isReferenceCodeEnabled()) {
        requestReferenceCode.setVisibility(View.GONE);
      } else {
        requestReferenceCode.addTextChangedListener(this);
      }
      // This watcher is registered after the holder's own watcher on this field, which stores the
      // new text in afterTextChanged, so the item's previous deposit is read in beforeTextChanged.
      requestDestinationDeposit.addTextChangedListener(new TextWatcher() {
        // The item's deposit as it was before the current edit, captured in beforeTextChanged.
        private String previousDeposit;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          previousDeposit = getItemFor(DestinationViewHolder.this.getOuter(), getAdapterPosition()).getDeposit();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          DestinationItem item = getItemFor(DestinationViewHolder.this.getOuter(), DestinationViewHolder.this.getAdapterPosition());
          depositNumber = s.toString();
          // A real edit to a non-empty stored deposit marks the item unverified and resets its
          // deposit to "", overriding the text the holder's watcher just stored, so only a new
          // lookup can set it again. For example, "1234" edited to "12345" leaves the deposit "".
          // When no deposit was stored, the receiver name is cleared in both the view and the
          // item.
          if (previousDeposit != null && !previousDeposit.equals("")) {
            if (!binding && !depositNumber.equals(previousDeposit)) {
              item.setVerified(false);
              item.setDeposit("");
            }
          } else {
            receiverName.setText("");
            item.setReceiverName("");
          }
        }
      });
      // This replaces any filters already on the description field with a single maximum length
      // taken from SessionManager.
      InputFilter[] FilterArray = new InputFilter[1];
      FilterArray[0] = new InputFilter.LengthFilter(SessionManager.getInstance().getMaxDescriptionLength());
      requestDescription.setFilters(FilterArray);
      // The bottom sheet is attached only when reasons exist. In that case listener must be a
      // Fragment, or the cast throws ClassCastException.
      if (reasons != null) {
        reasonsBottomSheet.attachToFragment((Fragment) listener, this::onReasonSelected);
      }
    }

    private void onDepositFocusChanged(View view, boolean focused) {
      // A lookup starts only when focus leaves the field and its text is an account number, IBAN,
      // card number or valid phone number.
      if (!focused) {
        MaterialEditText editText = (MaterialEditText) view;
        depositNumber = editText.getText().toString();
        if (!TextUtils.isEmpty(depositNumber)
            && (AmountFormatter.isAccountNumber(depositNumber) || AmountFormatter.isIban(depositNumber) || AmountFormatter.isCardNumber(depositNumber) || PhoneValidator.isValid(depositNumber))) {
          lookupReceiver(lookupService);
        }
      }
    }


    /**
     * The selected reason is written straight into the item. Unit is returned because the bottom
     * sheet takes a Kotlin function.
     */
    private Unit onReasonSelected(DestinationReason reason) {
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return Unit.INSTANCE;
      DestinationItem item = getItemFor(DestinationViewHolder.this.getOuter(), getAdapterPosition());
      item.setReason(reason);
      return Unit.INSTANCE;
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // A holder being removed or not yet laid out reports NO_POSITION, and getItemFor would throw
      // on -1.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
      DestinationItem item = getItemFor(DestinationAdapter.this, getAdapterPosition());
      if (editable == requestAmount.getEditableText()) {
        String amount = requestAmount.getText().toString();
        if (!amount.isEmpty()) {
          // Separators are removed before parsing. Any text still non-numeric after that would
          // make new BigDecimal throw NumberFormatException.
          amount = AmountTextWatcher.stripSeparators(AmountFormatter.cleanDigits(amount));
          item.setAmount(new BigDecimal(amount));
        } else {
          item.setAmount(null);
        }
      } else if (editable == requestDestinationDeposit.getEditableText()) {
        item.setDeposit(requestDestinationDeposit.getText().toString());
      } else if (editable == requestDescription.getEditableText()) {
        item.setDescription(requestDescription.getText().toString());
      } else if (editable == receiverName.getEditableText()) {
        receiverNameValue = receiverName.getText().toString();
        item.setReceiverName(receiverNameValue);
      } else if (editable == requestReferenceCode.getEditableText()) {
        item.setReferenceCode(requestReferenceCode.getText().toString());
      }
      // This writes the same item object back into its own slot.
      getItemList(DestinationAdapter.this).set(getAdapterPosition(), item);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @OnClick(R.id.deleteAction)
    public void onDeleteClick() {
      removeItemAt(DestinationAdapter.this, getAdapterPosition());
    }

    @OnClick(R.id.contacts_imageview)
    public void onContactClick() {
      contactHandled = false;
      // The tag "holder" plus the position, such as "holder2" for the third row, lets getContact
      // pick out the reply meant for this row.
      eventBus.post(new ContactRequestEvent("holder" + getAdapterPosition()));
    }

    @Subscribe
    public void getContact(ContactPickedEvent event) {
      // Events without a tag are ignored.
      if (event.getTag() == null) return;
      if (event.getTag() == null || event.getTag().equals("holder" + getAdapterPosition())) {
        if (contactHandled) return;
        contactHandled = true;
        // handle result of picked contact
        String phone = event.getPhone();
        if (phone == null) return;
        if (PhoneValidator.isValid(phone)) {
          // Only the last ten digits are kept and prefixed with +98, so a number with a leading 0
          // or an existing country code ends up in the same form.
          phone = phone.substring(phone.length() - 10);
          depositNumber = "+98" + phone;
          // setText fires the field's watchers, so the item's deposit is updated before the lookup
          // starts.
          requestDestinationDeposit.setText(depositNumber);
          requestAmount.requestFocus();
          lookupReceiver(lookupService);
        } else {
          listener.focusItem(getAdapterPosition());
          listener.showErrorRes(2131886883);
        }
      }
    }

    public void bind(int listSize, DestinationItem item) {

      //Handle Delete Button
      if (listSize > 1) {
        deleteAction.setVisibility(View.VISIBLE);
      } else {
        deleteAction.setVisibility(View.GONE);
      }
      indexTextView.setText(indexTextView.getResources().getString(2131887263, getAdapterPosition() + 1, listSize));
      //Handle Add Button
      if (listSize - getAdapterPosition() > 1) {
        addButton.setVisibility(View.GONE);
      } else {
        addButton.setVisibility(View.VISIBLE);
      }
      if (item.getAmount() != null) {
        requestAmount.setText(item.getAmount().toPlainString());
      } else {
        requestAmount.setText("");
      }
      // A null deposit becomes "", so the branch below always runs and the later checks never see
      // null.
      if (item.getDeposit() == null) {
        item.setDeposit("");
      }
      if (item.getDeposit() != null) {
        // Every "IR" is removed for display, and the holder's watcher stores the number without it.
        String deposit = item.getDeposit().replace("IR", "");
        // Setting binding around setText tells the deposit watcher that this change comes from the
        // stored item.
        binding = true;
        requestDestinationDeposit.setText(deposit);
        binding = false;
      }
      updateBankLogo(item.getDeposit());
      if (item.getReceiverName() != null) {
        receiverName.setText(item.getReceiverName());
      } else {
        receiverName.setText("");
      }
      if (item.getDescription() != null) {
        requestDescription.setText(item.getDescription());
      } else {
        requestDescription.setText("");
      }
      if (SessionManager.getInstance().isReferenceCodeEnabled() && item.getReferenceCode() != null) {
        requestReferenceCode.setText(item.getReferenceCode());
      } else {
        requestReferenceCode.setText("");
      }
      receiverNameValue = item.getReceiverName();
      reasonsBottomSheet.setHint(2131887298, false);
      reasonsBottomSheet.setItems(reasons);
      reasonsBottomSheet.setEnableSearch(false);
      // The reasons sheet is shown only when the item requires a reason or already has one.
      if (!item.requiresReason() && item.getReason() == null) {
        reasonsBottomSheet.setVisibility(View.GONE);
      } else {
        reasonsBottomSheet.setVisibility(View.VISIBLE);
        if (item.getReason() != null && reasons != null) {
          reasonsBottomSheet.setSelectedItem(reasons.indexOf(item.getReason()));
        } else {
          reasonsBottomSheet.reset();
        }
      }

      // The flag is cleared after the lookup starts, so a later rebind does not repeat the lookup.
      if (item.isPendingLookup()) {
        lookupReceiver(lookupService);
        item.setPendingLookup(false);
      }
    }

    public final void updateBankLogo(String deposit) {
      if (deposit != null) {
        // A deposit whose IBAN form is 26 characters long gets a bank-specific logo, chosen by the
        // characters at indices 4 to 6. Account and card numbers get the placeholder logo, and the
        // receiver name cannot be edited for them.
        if (AmountFormatter.toIban(deposit).length() == 26) {
          destinationContainer.setVisibility(View.VISIBLE);
          bankLogo.setImageResource(BankLogos.resolveLogo(AmountFormatter.toIban(deposit).substring(4, 7)));
          receiverName.setEnabled(true);
        } else if (AmountFormatter.isAccountNumber(deposit)) {
          destinationContainer.setVisibility(View.VISIBLE);
          bankLogo.setImageResource(SessionManager.getInstance().getBankLogoPlaceholder());
          receiverName.setEnabled(false);
        } else if (AmountFormatter.isValidCardNumber(deposit)) {
          destinationContainer.setVisibility(View.VISIBLE);
          bankLogo.setImageResource(SessionManager.getInstance().getBankLogoPlaceholder());
          receiverName.setEnabled(false);
        } else {
          // Any other text hides the container and clears the logo. A null deposit leaves all the
          // views as they are.
          destinationContainer.setVisibility(View.GONE);
          bankLogo.setImageResource(0);
        }
      }
    }

    /**
     * Returns 0 when the row is valid, and otherwise a string resource id. onAddClick formats that
     * resource with the 1-based row number. Deposit problems come first, then the amount-derived
     * code, description, reason and reference code, in that order.
     */
    public final int validateRequest(DestinationItem item) {
      Editable depositEditable = requestDestinationDeposit.getText();
      if (depositEditable == null) {
        return 2131886495;
      }
      String deposit = depositEditable.toString();
      // Dashes and spaces are removed before the format checks, so a grouped number such as
      // "1234-5678" is checked as "12345678".
      deposit = deposit.replaceAll("-", "");
      deposit = deposit.replaceAll(" ", "");
      int status = 2131886495;
      // The amount text is split on runs of characters other than uppercase letters and digits,
      // and also where letters meet digits. Joining the pieces keeps only uppercase letters and
      // digits, so "1,200" becomes "1200".
      String[] referenceCodeArray = requestAmount.getText().toString().split("[^A-Z0-9]+|(?<=[A-Z])(?=[0-9])|(?<=[0-9])(?=[A-Z])");
      StringBuilder tempReferenceCode = new StringBuilder();
      for (String aReferenceCodeArray : referenceCodeArray) {
        tempReferenceCode.append(aReferenceCodeArray);
      }
      String referenceCode = tempReferenceCode.toString();
      if (!deposit.isEmpty()) {
        // Text that is not an account number, IBAN or card number gets a format status. An IBAN
        // also needs a valid checksum and a receiver name. A card needs banking enabled and a
        // valid number. A plain account number passes.
        if (!AmountFormatter.isAccountNumber(deposit) && !AmountFormatter.isIban(deposit) && !AmountFormatter.isCardNumber(deposit)) {
          status = 2131886497;
        } else if (AmountFormatter.isIban(deposit)) {
          if (!IbanFormatter.isValidChecksum(AmountFormatter.toIban(deposit))) {
            status = 2131886498;
          } else {
            if (receiverNameValue == null || receiverNameValue.equals("")) {
              status = 2131886496;
            } else {
              status = 0;
            }
          }
        } else if (AmountFormatter.isCardNumber(deposit)) {
          if (!SessionManager.getInstance().isBankingEnabled()) {
            status = 2131886490;
          } else if (!AmountFormatter.isValidCardNumber(deposit)) {
            status = 2131886489;
          } else {
            status = 0;
          }
        } else {
          status = 0;
        }
      }
      // A deposit equal to the user's own account number overrides whatever status the checks
      // above gave.
      if (deposit.equals(getAccount(DestinationAdapter.this).getNumber())) {
        status = 2131886494;
      }
      // A failed deposit check is returned at once and the later checks are skipped, save that a
      // mobile number stands once the lookup has named its owner.
      if (status != 0 && !(PhoneValidator.isValid(deposit) && !TextUtils.isEmpty(item.getReceiverName()))) {
        return status;
      }
      // An empty result means the amount has no digits. A result of 16 or more characters is also
      // rejected.
      if (referenceCode.isEmpty()) {
        return 2131886485;
      }
      if (referenceCode.length() >= 16) {
        return 2131886486;
      }
      //Check for description while transferring to IBAN if enabled
      if (SessionManager.getInstance().isDescriptionRequiredForIban() && AmountFormatter.isIban(deposit) && TextUtils.isEmpty(requestDescription.getText())) {
        return 2131886493;
      }

      if (item.requiresReason() && item.getReason() == null) {
        return 2131886501;
      }
      if (item.requiresReferenceCode() && requestReferenceCode.getText().toString().isEmpty()) {
        return 2131887038;
      }

      return 0;
    }

    public final void lookupReceiver(ReceiverLookupService lookupService) {
      // Nothing happens when the deposit field is empty.
      if (TextUtils.isEmpty(requestDestinationDeposit.getText())) {
        return;
      }
      depositNumber = requestDestinationDeposit.getText().toString();
      // Lowercase i and r are uppercased, so "ir12…" becomes "IR12…". A phone number without the
      // +98 prefix is rewritten to +98 and its last ten digits.
      depositNumber = depositNumber.replaceAll("i", "I");
      depositNumber = depositNumber.replaceAll("r", "R");
      if (PhoneValidator.isValid(depositNumber) && !depositNumber.startsWith("+98")) {
        depositNumber = depositNumber.substring(depositNumber.length() - 10);
        depositNumber = "+98" + depositNumber;
      }
      // Each callback hides this progress bar, even when the holder has lost its position.
      progressBar.setVisibility(View.VISIBLE);
      // The callback runs later, when this holder may have moved or lost its row, so it reads the
      // position again when it runs.
      lookupService.lookup(depositNumber, new LookupCallback<ReceiverInfo>() {
        @Override
        public void onSuccess(ReceiverInfo info) {
          progressBar.setVisibility(View.GONE);
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          DestinationItem item = getItemFor(DestinationViewHolder.this.getOuter(), getAdapterPosition());
          item.setDeposit(depositNumber);
          receiverNameValue = info.getName();
          receiverName.setText(info.getName());
          item.setReceiverName(info.getName());
          // The item can be saved only when the lookup returns verified true, a reasons list
          // exists and saving is enabled in SessionManager.
          item.setSaveEligible(info.isVerified() != null && info.isVerified() && reasons != null && SessionManager.getInstance().isSaveEnabled());
          // notifyItemChanged rebinds this row, so bind applies the updated item to the views
          // again.
          DestinationViewHolder.this.getOuter().notifyItemChanged(getAdapterPosition());
          if (SessionManager.getInstance().isDescriptionFromName()) {
            requestDescription.setText(requestDescription.getContext().getString(2131886458, receiverNameValue));
          }
          item.setBankName(info.getBankName());
          progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(LookupError error) {
          progressBar.setVisibility(View.GONE);
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          // On an error, the item's deposit and the shown receiver name are cleared, but the
          // deposit text the user typed stays in the field.
          getItemFor(DestinationViewHolder.this.getOuter(), getAdapterPosition()).setDeposit("");
          receiverName.setText("");
          listener.showErrorRes(2131886499);
          progressBar.setVisibility(View.GONE);
        }
      });
    }

    @OnClick(R.id.addButton)
    public void onAddClick() {
      int pos = getBindingAdapterPosition();
      if (pos != RecyclerView.NO_POSITION) {
        // The item can be added only when validateRequest returns 0. Focus then moves to the new
        // last row; otherwise it stays on this row and the message names it by its 1-based number.
        int status = validateRequest(getItemFor(DestinationAdapter.this, getAdapterPosition()));
        if (status == 0) {
          DestinationAdapter.this.appendEmptyItem(DestinationAdapter.this);
          listener.focusItem(DestinationAdapter.this.getItemCount() - 1);
        } else {
          listener.focusItem(pos);
          String message = itemView.getResources().getString(status, pos + 1);
          listener.showMessage(message);
        }
      }
    }

    @OnClick(R.id.favorites)
    public void onFavoritesClick() {
      // The guard avoids calling getItemFor with -1, and a valid item is passed to the host
      // unchanged.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
      DestinationItem item = getItemFor(DestinationAdapter.this, getAdapterPosition());
      listener.onFavorite(item);
    }

    /**
     * Lets the anonymous listeners reach the enclosing adapter for the static item accessors and
     * notifyItemChanged.
     */
    final DestinationAdapter getOuter() {
      return DestinationAdapter.this;
    }

  }

}

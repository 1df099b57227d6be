package ir.dradevo.kilid.common.domain.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

import ir.ba24.key.R;

/**
 * One row of a payment request: where the money goes, how much, and, once the request is paid,
 * how that row fared. The subclasses are the kinds of destination (transfer, bill, cheque);
 * {@link PaymentDestinationDeserializer} picks one by the transfer type in the bank's JSON.
 */
public class PaymentDestination implements Serializable {

    /**
     * The outcome of a destination of a paid request; order sorts the rows, failures first.
     */
    public enum DestinationState {
        @SerializedName("failure")
        STATE_FAIL(0, "Failed", R.color.red, R.drawable.ic_highlight_off_red_18dp),
        @SerializedName("wait")
        STATE_WAIT(1, "Waiting", R.color.colorAccent, R.drawable.ic_error_yellow_filled_18dp),
        @SerializedName("processing")
        STATE_PROCESSING(2, "Processing", R.color.colorPrimaryDark, R.drawable.ic_access_time_gray_18dp),
        @SerializedName("ongoing")
        STATE_ONGOING(3, "In progress", R.color.colorPrimaryDark, R.drawable.ic_repeat_orange_18dp),
        @SerializedName("success")
        STATE_SUCCESS(4, "Paid", R.color.colorPrimary, R.drawable.ic_check_circle_green_18dp);

        private final int order;
        private final String label;
        private final int colorRes;
        private final int iconRes;

        DestinationState(int order, String label, @ColorRes int colorRes, @DrawableRes int iconRes) {
            this.order = order;
            this.label = label;
            this.colorRes = colorRes;
            this.iconRes = iconRes;
        }

        public int getOrder() {
            return order;
        }
    }

    /** Deposit number, IBAN, card number, bill id or, for a cheque, the receivers' ids. */
    @SerializedName("accountNo")
    private String accountNo;

    @SerializedName("receiverName")
    private String receiverName;

    @SerializedName("amount")
    private BigDecimal amount;

    @SerializedName("description")
    private String description;

    @SerializedName("paymentId")
    private String paymentId;

    @SerializedName("transferType")
    private TransferTypeCode transferTypeCode;

    @SerializedName("reason")
    private ReasonKeyValue requestReason;

    /** The bank's reference of the transfer once it is made. */
    @SerializedName("transferRefCode")
    private String transferRefCode;

    @SerializedName("payDate")
    private String payDate;

    @SerializedName("state")
    private DestinationState state;

    @SerializedName("failureMessage")
    private String failureMessage;

    // Set on the device while the rows are filled in; not part of the bank's JSON.
    private transient boolean needReason;
    private transient boolean payIdRequired;
    private transient boolean needFetchOwner;
    private transient boolean valid;
    private transient boolean editMode;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public TransferTypeCode getTransferTypeCode() {
        return transferTypeCode;
    }

    public void setTransferTypeCode(TransferTypeCode transferTypeCode) {
        this.transferTypeCode = transferTypeCode;
    }

    public ReasonKeyValue getRequestReason() {
        return requestReason;
    }

    public void setRequestReason(ReasonKeyValue requestReason) {
        this.requestReason = requestReason;
    }

    public String getTransferRefCode() {
        return transferRefCode;
    }

    public String getPayDate() {
        return payDate;
    }

    public DestinationState getState() {
        return state;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    /** Only the rows of a paid request have a state to show. */
    public boolean showStatus() {
        return state != null;
    }

    public String getStateText() {
        return state == null ? null : state.label;
    }

    @ColorRes
    public int getStateColor() {
        return state == null ? 0 : state.colorRes;
    }

    @DrawableRes
    public int getStateIcon() {
        return state == null ? 0 : state.iconRes;
    }

    public boolean getNeedReason() {
        return needReason;
    }

    public void setNeedReason(boolean needReason) {
        this.needReason = needReason;
    }

    public boolean getPayIdRequired() {
        return payIdRequired;
    }

    public void setPayIdRequired(boolean payIdRequired) {
        this.payIdRequired = payIdRequired;
    }

    public boolean isNeedFetchOwner() {
        return needFetchOwner;
    }

    public void setNeedFetchOwner(boolean needFetchOwner) {
        this.needFetchOwner = needFetchOwner;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}

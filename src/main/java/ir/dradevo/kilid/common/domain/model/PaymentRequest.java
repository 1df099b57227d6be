package ir.dradevo.kilid.common.domain.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ir.ba24.key.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import unnamed.Owner;
import unnamed.SignerSelection;

/**
 * A payment request of a deposit: rows (destinations) paid from the source deposit once the
 * deposit's signers have signed it. It is built on the device (status NOT_SAVED) or read from the
 * bank's JSON, and screens pass it to each other as a Serializable.
 */
public class PaymentRequest implements Serializable {

    @SerializedName("id")
    private String id;

    /** The deposit number the request pays from. */
    @SerializedName("source")
    private String source;

    @SerializedName("amount")
    private BigDecimal amount;

    /** The number of destinations, as the bank counts them. */
    @SerializedName("count")
    private int count;

    @SerializedName("status")
    private Status status;

    /** The outcome the bank shows once the request has moved past its workflow status. */
    @SerializedName("finalStatus")
    private Status finalStatus;

    @SerializedName("description")
    private String description;

    /** The note the creator writes on the request. */
    @SerializedName("note")
    private String note;

    /** The name of the attachment stored at the bank. */
    @SerializedName("attachment")
    private String attachment;

    @SerializedName("date")
    private String date;

    @SerializedName("lastModified")
    private String lastModified;

    @SerializedName("detail")
    private PaymentRequestDetails detail;

    @SerializedName("destinations")
    private List<PaymentDestination> destinations;

    /** Those who have signed. */
    @SerializedName("signers")
    private List<Owner> signers;

    /** The signers chosen to sign and their ranks. */
    @SerializedName("ceremonies")
    private List<SignerSelection> ceremonies;

    @SerializedName("buttons")
    private ArrayList<PaymentRequestButtonModel> buttons;

    @SerializedName("confirmTypes")
    private List<ConfirmType> confirmTypes;

    @SerializedName("instantPayId")
    private String instantPayId;

    @SerializedName("addToFavorites")
    private boolean addToFavorites;

    @SerializedName("editable")
    private boolean editable;

    @SerializedName("commentCount")
    private int commentCount;

    // The attachment picked on the device, not yet uploaded; not part of the bank's JSON.
    private transient String attachmentImageUriString;
    private transient boolean noAttachment;
    private transient boolean changeAttachment;
    private transient Bitmap attachmentBitmap;

    public PaymentRequest() {
        this.destinations = new ArrayList<>();
    }

    public PaymentRequest(String source, Status status) {
        this();
        this.source = source;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The bank's total. An unsaved request without one totals its rows, as they are being edited.
     */
    public BigDecimal getAmount() {
        if (amount != null || status != Status.NOT_SAVED || destinations == null) {
            return amount;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (PaymentDestination destination : destinations) {
            if (destination.getAmount() != null) {
                total = total.add(destination.getAmount());
            }
        }
        return total;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The rows of an unsaved request are all on the device; a saved one reports the bank's count.
     */
    public int getDestinationCount() {
        return status == Status.NOT_SAVED && destinations != null ? destinations.size() : count;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getFinalStatus() {
        return finalStatus != null ? finalStatus : status;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public String getLastModified() {
        return lastModified;
    }

    public PaymentRequestDetails getDetail() {
        return detail;
    }

    public List<PaymentDestination> getDestinations() {
        return destinations;
    }

    /** The rows are copied, so that screens can add and remove rows later. */
    public void setDestinations(List<PaymentDestination> destinations) {
        this.destinations = destinations == null ? null : new ArrayList<>(destinations);
    }

    public void addDestination(PaymentDestination destination) {
        if (destinations == null) {
            destinations = new ArrayList<>();
        }
        destinations.add(destination);
    }

    public int getDestinationCountByStatus(PaymentDestination.DestinationState state) {
        int found = 0;
        if (destinations != null) {
            for (PaymentDestination destination : destinations) {
                if (destination != null && destination.getState() == state) {
                    found++;
                }
            }
        }
        return found;
    }

    public boolean hasBillDestination() {
        return hasDestinationOfType(TransferTypeCode.BILL);
    }

    public boolean hasChequeDestination() {
        return hasDestinationOfType(TransferTypeCode.CHEQUE);
    }

    private boolean hasDestinationOfType(TransferTypeCode type) {
        if (destinations == null) {
            return false;
        }
        for (PaymentDestination destination : destinations) {
            if (destination != null && destination.getTransferTypeCode() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Who the money goes to, for a list row: the first destination's receiver, or its number when
     * the receiver has no name.
     */
    public String getReceiverData() {
        if (destinations == null || destinations.isEmpty()) {
            return null;
        }
        PaymentDestination first = destinations.get(0);
        String name = first.getReceiverName();
        return name != null && !name.isEmpty() ? name : first.getAccountNo();
    }

    public List<Owner> getSigners() {
        return signers;
    }

    public List<SignerSelection> getCeremonies() {
        return ceremonies;
    }

    public void setCeremonies(List<SignerSelection> ceremonies) {
        this.ceremonies = ceremonies;
    }

    /** Whether the signed-in user is among those who have signed (ids match in any case). */
    public boolean isSignedByMyself() {
        String nid = UserInfo.getNationalCode();
        if (signers == null || nid == null) {
            return false;
        }
        for (Owner signer : signers) {
            if (nid.equalsIgnoreCase(signer.id())) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<PaymentRequestButtonModel> getButtons() {
        return buttons;
    }

    public void setButtons(ArrayList<PaymentRequestButtonModel> buttons) {
        this.buttons = buttons;
    }

    public boolean containsAction(PaymentRequestAction action) {
        if (buttons == null) {
            return false;
        }
        for (PaymentRequestButtonModel button : buttons) {
            if (button != null && button.getAction() == action) {
                return true;
            }
        }
        return false;
    }

    public List<ConfirmType> getConfirmTypes() {
        return confirmTypes;
    }

    public void setConfirmTypes(List<ConfirmType> confirmTypes) {
        this.confirmTypes = confirmTypes;
    }

    /** The confirmation asked before paying: the first the bank lists, or none. */
    public ConfirmType getPreferredConfirmType() {
        return confirmTypes == null || confirmTypes.isEmpty() ? null : confirmTypes.get(0);
    }

    public String getInstantPayId() {
        return instantPayId;
    }

    public void setInstantPayId(String instantPayId) {
        this.instantPayId = instantPayId;
    }

    public boolean getAddToFavorites() {
        return addToFavorites;
    }

    public void setAddToFavorites(boolean addToFavorites) {
        this.addToFavorites = addToFavorites;
    }

    public boolean isEditable() {
        return editable;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * The icon of the status shown on the request; none for an unsaved request.
     */
    public Drawable getDrawableByStatus(Context context) {
        Status shown = getFinalStatus();
        if (shown == null || shown == Status.NOT_SAVED) {
            return null;
        }
        int icon;
        switch (shown) {
            case CREATED:
                icon = R.drawable.ic_sign_black_24dp;
                break;
            case PENDING:
                icon = R.drawable.ic_error_outline_yellow_24dp;
                break;
            case SIGNED:
            case IN_PROGRESS:
                icon = R.drawable.ic_wallet_black_24dp;
                break;
            default:
                icon = R.drawable.ic_wait_sign_green_24dp;
                break;
        }
        return ContextCompat.getDrawable(context, icon);
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /** The attachment picked on the device: a file path or a content URI. */
    public String getAttachmentImageUriString() {
        return attachmentImageUriString;
    }

    public void setAttachmentImageUriString(String attachmentImageUriString) {
        this.attachmentImageUriString = attachmentImageUriString;
    }

    public String getAttachmentUri() {
        return attachmentImageUriString;
    }

    /**
     * The MIME type of the picked attachment, by its name; attachments are photos or PDFs, so a
     * name that tells nothing is taken for a JPEG photo.
     */
    public String getAttachmentType() {
        if (attachmentImageUriString == null) {
            return null;
        }
        String type = URLConnection.guessContentTypeFromName(attachmentImageUriString.toLowerCase(Locale.ROOT));
        return type != null ? type : "image/jpeg";
    }

    public boolean getNoAttachment() {
        return noAttachment;
    }

    public void setNoAttachment(boolean noAttachment) {
        this.noAttachment = noAttachment;
    }

    /** Whether the attachment stored at the bank is being replaced or removed. */
    public boolean isChangeAttachment() {
        return changeAttachment;
    }

    public boolean getChangeAttachment() {
        return changeAttachment;
    }

    public void setChangeAttachment(boolean changeAttachment) {
        this.changeAttachment = changeAttachment;
    }

    /** The preview of the attachment, as the details header scaled it. */
    public void setAttachmentBitmap(Bitmap attachmentBitmap) {
        this.attachmentBitmap = attachmentBitmap;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(attachmentImageUriString);
        out.writeBoolean(noAttachment);
        out.writeBoolean(changeAttachment);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        attachmentImageUriString = (String) in.readObject();
        noAttachment = in.readBoolean();
        changeAttachment = in.readBoolean();
    }
}

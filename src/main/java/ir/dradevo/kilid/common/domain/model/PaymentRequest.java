package ir.dradevo.kilid.common.domain.model;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.Action;
import unnamed.ActionButton;
import unnamed.Ceremony;
import unnamed.ContextDrawables;
import unnamed.Destination;
import unnamed.RequestDetails;
import unnamed.RequestSign;
import unnamed.RequestStatus;
import unnamed.Session;

/**
 * Represents a request, also used to contain a payment, or a bill, or a cheque registration, etc
 */
public class PaymentRequest implements Serializable {

    /**
     * Source label of the request
     */
    public transient String sourceLabel;

    /**
     * Attachment of this request
     */
    @SerializedName("attachment")
    private String attachment;

    /**
     * Status of the request
     */
    @SerializedName("status")
    private RequestStatus status;

    /**
     * Whether the request is enabled
     */
    public transient boolean enabled = true;

    @SerializedName("working")
    private int working;

    /**
     * Creation date
     */
    @SerializedName("created_date")
    private String createdDate;

    /**
     * Last update time
     */
    @SerializedName("last_update")
    private String lastUpdate;

    @SerializedName("done_status")
    private RequestStatus doneStatus;

    /**
     * Number of the request
     */
    @SerializedName("number")
    private String number;

    @SerializedName("request")
    private String request;

    /**
     * National code of the creator
     */
    @SerializedName("creator_nid")
    private String creatorNid;

    /**
     * Ceremonies of this request
     */
    @SerializedName("ceremonies")
    private List<Ceremony> ceremonies;

    /**
     * The signs of this request
     */
    @SerializedName("signs")
    private List<RequestSign> signs;

    /**
     * Destinations of this request
     */
    @SerializedName("destinations")
    private List<Destination> destinations;

    /**
     * Number of comments on this request
     */
    @SerializedName("commentsCount")
    private int commentsCount;

    @SerializedName("note")
    private String note;

    @SerializedName("count")
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Title
     */
    @SerializedName("name")
    private String name;

    /**
     * Description of the request
     */
    @SerializedName("description")
    private String description;

    /**
     * Total amount of the request, see {@link #getTotalAmount()}
     */
    @SerializedName("amount")
    private BigDecimal amount;

    /**
     * The instance id of an instant payment
     */
    @SerializedName("instantPayId")
    private String instantPayId;

    public void setPayConfirmations(ArrayList<ConfirmType> payConfirmations) {
        this.payConfirmations = payConfirmations;
    }

    /**
     * The confirmation types of this request, retrieved from the server
     */
    @SerializedName("payConfirmations")
    private ArrayList<ConfirmType> payConfirmations;

    /**
     * The operations of the request
     */
    @SerializedName("actions")
    private ArrayList<Action> actions;

    /**
     * The ui extension of the {@link Action}
     */
    @SerializedName("buttons")
    private ArrayList<ActionButton> buttons;

    /**
     * Indicates we want to add this request to our payment favorites list
     */
    @SerializedName("addToFavorites")
    private boolean addToFavorites;
    /**
     * Request details
     */
    @SerializedName("details")
    private RequestDetails details;

    /**
     * Local dirty flag, not serialized
     */
    public transient boolean dirty;

    public void setAddToFavorites(boolean addToFavorites) {
        this.addToFavorites = addToFavorites;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setSourceLabel(String sourceLabel) {
        this.sourceLabel = sourceLabel;
    }

    public void setButtons(ArrayList<ActionButton> buttons) {
        this.buttons = buttons;
    }

    public void setCeremonies(List<Ceremony> ceremonies) {
        this.ceremonies = ceremonies;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setDestinations(List<Destination> destinations) {
        this.destinations = destinations;
    }

    public void addDestination(Destination destination) {
        // Requests built with the two-argument constructor have no list until the first
        // destination is added.
        if (this.destinations == null) {
            this.destinations = new ArrayList<>();
        }
        this.destinations.add(destination);
    }

    public void setInstantPayId(String instantPayId) {
        this.instantPayId = instantPayId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only this constructor creates the destination list. The other one leaves it null, which
     * getDestinationCount and sumDestinationAmounts do not tolerate.
     */
    public PaymentRequest() {
        this.destinations = new ArrayList<>();
    }

    public PaymentRequest(String number, RequestStatus status) {
        this.number = number;
        this.status = status;
    }

    public String getTitle() {
        if (isSingleDestination()) {
            // With zero or one destination, the first destination's title is used, or name when
            // the list is empty. Otherwise the count is followed by a fixed label; 3 destinations
            // give "3 ردیف ".
            return this.destinations != null && !this.destinations.isEmpty() ? this.getDestinations().get(0).getTitle() : name;
        } else {
            return getDestinationCount() + " ردیف ";
        }
    }

    public List<RequestSign> getSigns() {
        return signs;
    }

    public String getNumber() {
        return number;
    }

    public RequestStatus getStatus() {
        return status;
    }

    /**
     * Whether any destination of this request is a bill
     *
     * @return true if a bill destination exists
     */
    public boolean hasBillDestination() {
        // Null entries are skipped, and a missing or empty list has no bill.
        if (this.destinations == null || this.destinations.size() == 0)
            return false;
        for (Destination dest : this.destinations) {
            if (dest != null && TransferTypeCode.BILL.equals(dest.getTransferType()))
                return true;
        }
        return false;
    }

    public boolean hasChequeDestination() {
        if (this.destinations == null || this.destinations.size() == 0)
            return false;
        for (Destination dest : this.destinations) {
            if (dest != null && TransferTypeCode.CHEQUE.equals(dest.getTransferType()))
                return true;
        }
        return false;
    }

    public boolean isDirty() {
        return dirty;
    }

    /***
     * Wether this request is editable by the current app user
     * @return true if this request is editable
     */
    public boolean isEditable() {
        // && binds tighter than ||. The request is editable when the current user created it and
        // it is still CREATED, or when an EDIT button exists. status must be non-null once
        // creatorNid is set. The second clause reads the buttons field, so it stays false until
        // buttons are set or getButtons() has built them.
        return !TextUtils.isEmpty(this.creatorNid) && RequestStatus.CREATED.getCode().equals(this.getStatus().getCode())
                && this.creatorNid.equals(Session.getNationalCode())
                || this.buttons != null && hasAction(Action.EDIT);

    }

    /**
     * Wether this request is signed by the user
     * @return true if the user has signed this request
     */
    public boolean isSignedByCurrentUser() {
        // No signatures, or no national code in the session, means not signed.
        if (signs == null) {
            return false;
        }
        if (Session.getNationalCode() == null) {
            return false;
        }
        for (RequestSign sign : signs) {
            if (Session.getNationalCode().equals(sign.getNationalCode())) {
                return true;
            }
        }
        return false;
    }

    public final boolean isSingleDestination() {
        // With a null list this relies on getDestinationCount, which then needs a status other
        // than NOT_SAVED.
        if (this.destinations == null) {
            return this.getDestinationCount() <= 1;
        } else {
            return this.destinations.size() <= 1;
        }
    }

    /**
     * Wether this object contains this button
     * @param action the button to find
     * @return true if it does, false otherwise
     */
    public boolean hasAction(Action action) {
        // Goes through getButtons(), which may build and cache buttons from actions. action must
        // be non-null.
        if (this.getButtons() == null)
            return false;
        for (ActionButton button : this.getButtons()) {
            if (action.equals(button.getAction()))
                return true;
        }
        return false;
    }

    /**
     * Returns total amount of the payment, if the request is new, the total amount will be calculated
     * @return total amount
     */
    public BigDecimal getTotalAmount() {
        // Saved requests report the server amount, which may be null. Unsaved ones sum their
        // destinations, e.g. 1000 and 2500 give 3500. A destination with a null amount throws
        // NullPointerException.
        if (this.status != RequestStatus.NOT_SAVED) {
            return this.amount;
        } else if (this.destinations != null) {
            BigDecimal total = new BigDecimal(0);
            for (Destination d :
                    this.destinations) {
                total = total.add(d.getAmount());
            }
            return total;
        } else
            return new BigDecimal(0);
    }

    public String getAttachment() {
        return this.attachment;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the source label of the request
     * @return source label
     */
    public String getSourceLabel() {
        return this.sourceLabel;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PaymentRequest) {
            // Requests with a request id are equal when their ids match; without an id, only the
            // same instance is equal. A request with an id never equals one whose id is null.
            if (this.getRequestId() != null) {
                return this.getRequestId().equals(((PaymentRequest) obj).getRequestId());
            }
        }
        return super.equals(obj);
    }

    public ArrayList<ActionButton> getButtons() {
        // Buttons are built once from actions and cached, so later changes to actions are not
        // reflected. Returns null when there are neither buttons nor actions.
        if (this.buttons != null)
            return this.buttons;
        if (this.actions == null || this.actions.size() == 0)
            return null;
        this.buttons = new ArrayList<>();
        for (Action a : this.actions)
            buttons.add(new ActionButton(a));
        return this.buttons;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }

    public List<Ceremony> getCeremonies() {
        return ceremonies;
    }

    /**
     * The number of comments on this request
     *
     * @return the number of comments
     */
    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * Returns the {@link ConfirmType} objects of this request
     *
     * @return the confirmation types
     */
    public ArrayList<ConfirmType> getPayConfirmations() {
        return payConfirmations;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Returns the date this request has been created
     *
     * @return the creation date of the request
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Returns the description of the request
     *
     * @return description of the request, null if hasn't
     */
    public String getDescription() {
        return description;
    }

    /**
     * If the request is not saved returns the size of the destination list,
     * else returns the count received from the server
     *
     * @return number of destinations
     */
    public int getDestinationCount() {
        // NOT_SAVED requires a non-null destination list; other statuses return the count received
        // from the server.
        return this.status == RequestStatus.NOT_SAVED ? this.destinations.size() : this.count;
    }

    /**
     * Count the destinations of a type
     *
     * @param sType the destination type
     * @return number of destinations of the given type
     */
    public int countDestinationsOfType(Destination.Type sType) {
        if (this.destinations == null || this.destinations.isEmpty()) {
            return 0;
        }
        int thisCount = 0;
        for (Destination destination :
                this.destinations) {
            // Destinations without a type are not counted.
            if (destination.getType() != null) {
                if (destination.getType().equals(sType)) {
                    thisCount++;
                }
            }
        }
        return thisCount;
    }

    public BigDecimal sumDestinationAmounts() {
        // Unlike getTotalAmount, this ignores status. It requires a non-null destination list with
        // non-null amounts.
        BigDecimal totalAmount = new BigDecimal(0);
        for (Destination destination : this.destinations) {
            totalAmount = totalAmount.add(destination.getAmount());
        }
        return totalAmount;
    }

    public List<Destination> getDestinations() {
        return this.destinations;
    }

    public RequestDetails getDetails() {
        return this.details;
    }

    public Drawable getStatusIcon(Context context) {
        // An icon resource of 0 means no icon. The effective status must be non-null.
        if (this.getEffectiveStatus().getIconRes() != 0) {
            Drawable drawable = ContextDrawables.getDrawable(context, this.getEffectiveStatus().getIconRes());
            if (drawable == null)
                return null;
            // mutate() keeps the colour filter from spreading to other drawables that share the
            // same resource state.
            drawable = drawable.mutate();
            drawable.setColorFilter(this.getEffectiveStatus().getColor(), PorterDuff.Mode.SRC_IN);
            return drawable;
        } else {
            return null;
        }
    }

    public RequestStatus getEffectiveStatus() {
        // A done status, when present, overrides status.
        return this.doneStatus == null ? this.status : this.doneStatus;
    }

    /**
     * Returns the request id of this request
     *
     * @return the request id
     */
    public String getRequestId() {
        return this.request;
    }

    /**
     * Gets the last update time of this request
     *
     * @return last update time of the request
     */
    public String getLastUpdate() {
        return this.lastUpdate;
    }

    /**
     * Whether this request is enabled or not
     *
     * @return true if it is enabled, else otherwise
     */
    public boolean isEnabled() {
        // enabled is transient, so Gson and Java serialization skip it. After Java deserialization
        // it reads false, because field initializers do not run then.
        return this.enabled;
    }

    public String getNote() {
        return this.note;
    }

    public ConfirmType getFirstConfirm() {
        // Returns null when the confirmation list is missing or empty.
        try {
            return this.payConfirmations.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Defines UI intents for a paged list of payment requests: moving between cartable pages, jumping
 * to a position and delivering a loaded page. UpdateContainer and UpdatePage build value equality,
 * hashing and toString from their fields.
 */
package unnamed;

import java.util.List;

import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PageState implements UiIntent {
    public PageState() {
    }

    /**
     * Lets subclasses call super(null); the marker argument is ignored.
     */
    public PageState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class UpdateContainer extends PageState {
        public final CartablePage currentPage;
        public final CartablePage destinationPage;
        public final List paymentRequests;

        /**
         * paymentRequests may be null, but both pages must be non-null or checkNotNullParameter
         * throws.
         */
        public UpdateContainer(List paymentRequests, CartablePage currentPage, CartablePage destinationPage) {
            super( null);
            Intrinsics.checkNotNullParameter(currentPage, "currentPage");
            Intrinsics.checkNotNullParameter(destinationPage, "destinationPage");
            this.paymentRequests = paymentRequests;
            this.currentPage = currentPage;
            this.destinationPage = destinationPage;
        }

        public final CartablePage getCurrentPage() {
            return this.currentPage;
        }

        public final CartablePage getDestinationPage() {
            return this.destinationPage;
        }

        /**
         * Returned as stored, possibly null.
         */
        public final List getPaymentRequests() {
            return this.paymentRequests;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UpdateContainer)) {
                return false;
            }
            UpdateContainer updateContainer = (UpdateContainer) other;
            // The lists are compared with areEqual, which treats two nulls as equal; the pages are
            // compared by reference.
            return (!Intrinsics.areEqual(this.paymentRequests, updateContainer.paymentRequests) || this.currentPage != updateContainer.currentPage) ? false : this.destinationPage == updateContainer.destinationPage;
        }

        public int hashCode() {
            List list = this.paymentRequests;
            // Combines the fields with multiplier 31 and counts a null list as 0; for example, a
            // null list with page hashes 1 and 2 gives (0*31+1)*31+2 = 33.
            return ((((list == null ? 0 : list.hashCode()) * 31) + this.currentPage.hashCode()) * 31) + this.destinationPage.hashCode();
        }

        public String toString() {
            return "UpdateContainer(paymentRequests=" + this.paymentRequests + ", currentPage=" + this.currentPage + ", destinationPage=" + this.destinationPage + ")";
        }
    }

    public static final class UpdatePage extends PageState {
        public final int cartablePagePosition;

        /**
         * Any int is accepted, since no range check is made on the position.
         */
        public UpdatePage(int cartablePagePosition) {
            super( null);
            this.cartablePagePosition = cartablePagePosition;
        }

        public final int getCartablePagePosition() {
            return this.cartablePagePosition;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Equal exactly when both are UpdatePage with the same position.
            return (other instanceof UpdatePage) && this.cartablePagePosition == ((UpdatePage) other).cartablePagePosition;
        }

        public int hashCode() {
            // The position itself is the hash, so equal positions hash alike.
            return this.cartablePagePosition;
        }

        public String toString() {
            return "UpdatePage(cartablePagePosition=" + this.cartablePagePosition + ")";
        }
    }

    /**
     * A cartable page's loaded requests: currentPage is the row to scroll back to (-1 for none), a
     * first page replaces the rows shown.
     */
    public static final class Page extends PageState {
        public final int currentPage;
        public final List<PaymentRequest> paymentRequests;
        public final boolean isFirstPage;

        /**
         * Calls PageState's no-argument constructor implicitly, and the list reference is stored
         * as passed.
         */
        public Page(int currentPage, List<PaymentRequest> paymentRequests, boolean isFirstPage) {
            this.currentPage = currentPage;
            this.paymentRequests = paymentRequests;
            this.isFirstPage = isFirstPage;
        }
    }
}

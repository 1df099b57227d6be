/*
 * Defines NotifyState, an abstract UiEffect whose only subtype here, NotifyContainer, carries a
 * payment request list together with a current and a destination CartablePage. NotifyContainer is
 * an immutable value whose equality and hash use all three fields. The marker constructor lets the
 * subclass reach the base no-argument constructor by passing null.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class NotifyState extends UiEffect {
    public NotifyState() {
    }

    public static final class NotifyContainer extends NotifyState {
        private final CartablePage currentPage;
        private final CartablePage destinationPage;
        /**
         * Raw List that may be null; equals and hashCode both accept a null list.
         */
        private final List paymentRequests;

        public NotifyContainer(List paymentRequests, CartablePage currentPage, CartablePage destinationPage) {
            // Passing null selects the marker constructor, which only delegates to the no-argument
            // one.
            super(null);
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

        public final List getPaymentRequests() {
            return this.paymentRequests;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof NotifyContainer)) {
                return false;
            }
            NotifyContainer notifyContainer = (NotifyContainer) other;
            if (!Intrinsics.areEqual(this.paymentRequests, notifyContainer.paymentRequests)) {
                return false;
            }
            // Pages are compared by reference with != rather than equals, so two distinct
            // CartablePage objects count as different even if they look equal.
            if (this.currentPage != notifyContainer.currentPage) {
                return false;
            }
            return this.destinationPage == notifyContainer.destinationPage;
        }

        public int hashCode() {
            List list = this.paymentRequests;
            // A null list contributes 0, and the two pages are mixed in with the usual 31
            // multiplier in equals order.
            return ((((list == null ? 0 : list.hashCode()) * 31) + this.currentPage.hashCode()) * 31) + this.destinationPage.hashCode();
        }

        public String toString() {
            return "NotifyContainer(paymentRequests=" + this.paymentRequests + ", currentPage=" + this.currentPage + ", destinationPage=" + this.destinationPage + ")";
        }
    }

    public NotifyState(DefaultConstructorMarker marker) {
        this();
    }
}

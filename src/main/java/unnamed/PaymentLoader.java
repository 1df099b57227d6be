/*
 * Starts a payment check on a node. fetchPayment returns rx7.a at once when node.z().z1() is false
 * or k60.c(node) gives null. Otherwise it calls the gate's u0 with the node's info and a provider
 * that yields the payment.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class PaymentLoader {
    public static Object fetchPaymentOrDefault$default(jm1 node, i26 payment, Continuation continuation, int mask, Object marker) {
        // Bit 1 of mask replaces payment with null: a mask of 1 forwards null, and a mask of 0
        // forwards payment.
        return zm6.a(node, (mask & 1) != 0 ? null : payment, continuation);
    }

    public static final Object fetchPayment(jm1 node, i26 payment, Continuation continuation) {
        if (!node.z().z1()) {
            return rx7.a;
        }
        yv3 info = km1.k(node);
        g60 gate = k60.c(node);
        if (gate == null) {
            return rx7.a;
        }
        // Supplies the given payment, or one derived from the info when none was passed
        final class DefaultPaymentProvider extends cv3 implements os2 {
            public DefaultPaymentProvider() {
                super(0);
            }

            @Override
            public final i26 invoke() {
                i26 paymentToCheck = payment;
                if (paymentToCheck == null) {
                    yv3 currentInfo = info;
                    // info is used only when p() is true; otherwise the provider returns null.
                    if (!currentInfo.p()) {
                        currentInfo = null;
                    }
                    if (currentInfo != null) {
                        paymentToCheck = c07.c(gd3.d(currentInfo.a()));
                    } else {
                        paymentToCheck = null;
                    }
                }
                return paymentToCheck;
            }
        }
        Object result = gate.u0(info, new DefaultPaymentProvider(), continuation);
        // The u0 result is returned only when it equals df3.c(); any other result becomes rx7.a.
        if (result == df3.c()) {
            return result;
        }
        return rx7.a;
    }
}

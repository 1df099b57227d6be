package ir.dradevo.kilid.sharedfeatures.fragment;

import ir.dradevo.kilid.common.domain.model.RegisterStepResponse;

import unnamed.RegisterStepState;

/**
 * Contract for one registration step screen. It exposes the step's state and moves the flow
 * forward.
 */
public interface RegisterStepView {
    String getBaseUrl();

    RegisterStepResponse getResponse();

    RegisterStepState getStepState();

    void enableNext(boolean enabled);

    void goNext(RegisterStepResponse response, boolean enableNext);

    abstract class DefaultImpls {
        public static void goNext$default(RegisterStepView registerStepView, RegisterStepResponse registerStepResponse, boolean z, int i, Object obj) {
            // A non-null final argument is always rejected.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: goNext");
            }
            // Bit 1 marks response as omitted, so it becomes null. Bit 2 marks enableNext as
            // omitted, so it becomes false. For example, mask 3 calls goNext(null, false).
            if ((i & 1) != 0) {
                registerStepResponse = null;
            }
            if ((i & 2) != 0) {
                z = false;
            }
            registerStepView.goNext(registerStepResponse, z);
        }

        public static void enableNext$default(RegisterStepView registerStepView, boolean z, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: enableNext");
            }
            // When omitted, the argument defaults to true.
            if ((i & 1) != 0) {
                z = true;
            }
            registerStepView.enableNext(z);
        }
    }
}

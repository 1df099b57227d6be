/*
 * Defines the requests a registration screen can issue, as immutable value objects under one
 * abstract UiIntent type. Each subclass null-checks every argument in its constructor and stores
 * it in a final field. Each also implements equals, hashCode and toString over all its fields, so
 * two requests with equal contents compare equal and hash alike. Most variants pair a base url
 * with a body; some add a Scenario, the two upload variants add a multipart file part, and the
 * state query carries only a deposit-type body.
 */
package ir.dradevo.kilid.sharedfeatures.fragment;

import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody;
import ir.dradevo.kilid.common.domain.model.CivilInquiryBody;
import ir.dradevo.kilid.common.domain.model.DepositsBody;
import ir.dradevo.kilid.common.domain.model.RegisterSelectDepositType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.Scenario;
import unnamed.UiIntent;

public abstract class RegistrationRequest implements UiIntent {
    /**
     * The marker-taking constructor only delegates to the no-argument one; every subclass calls it
     * with null.
     */
    public RegistrationRequest(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public RegistrationRequest() {
    }

    /**
     * Civil inquiry variant. Its three fields are fixed at construction and read through getters.
     */
    public static final class CivilInquiryRequest extends RegistrationRequest {
        public final String baseUrl;
        public final CivilInquiryBody body;
        public final Scenario scenario;

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CivilInquiryRequest)) {
                return false;
            }
            CivilInquiryRequest civilInquiryRequest = (CivilInquiryRequest) other;
            // scenario is compared with != (by reference), while baseUrl and body use areEqual;
            // any mismatch returns false.
            if (this.scenario != civilInquiryRequest.scenario || !Intrinsics.areEqual(this.baseUrl, civilInquiryRequest.baseUrl) || !Intrinsics.areEqual(this.body, civilInquiryRequest.body)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // The hash order is scenario, baseUrl, body, matching the order equals checks.
            // Example: field hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
            return (((this.scenario.hashCode() * 31) + this.baseUrl.hashCode()) * 31) + this.body.hashCode();
        }

        public String toString() {
            // The printed label drops the Request suffix, as it does for every variant here, and
            // the body is printed through its own toString.
            return "CivilInquiry(scenario=" + this.scenario + ", baseUrl=" + this.baseUrl + ", body=" + this.body + ")";
        }

        public final Scenario getScenario() {
            return this.scenario;
        }

        public final String getBaseUrl() {
            return this.baseUrl;
        }

        public final CivilInquiryBody getBody() {
            return this.body;
        }

        /**
         * Throws on any null argument before a field is set, so a built request never holds null.
         */
        public CivilInquiryRequest(Scenario scenario, String baseUrl, CivilInquiryBody body) {
            super(null);
            Intrinsics.checkNotNullParameter(scenario, "scenario");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(body, "body");
            this.scenario = scenario;
            this.baseUrl = baseUrl;
            this.body = body;
        }
    }

    /**
     * Image upload variant, with no scenario: a RequestBody plus the file as a multipart part.
     */
    public static final class UploadImageRequest extends RegistrationRequest {
        public final String baseUrl;
        public final RequestBody body;
        public final MultipartBody.Part typedFile;

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UploadImageRequest)) {
                return false;
            }
            UploadImageRequest uploadImageRequest = (UploadImageRequest) other;
            // The file part is compared with areEqual, so equality here follows MultipartBody.Part's own
            // equals.
            if (!Intrinsics.areEqual(this.baseUrl, uploadImageRequest.baseUrl) || !Intrinsics.areEqual(this.body, uploadImageRequest.body) || !Intrinsics.areEqual(this.typedFile, uploadImageRequest.typedFile)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Combines baseUrl, body and typedFile with multiplier 31, so the part's own hashCode
            // feeds the result alongside its equals.
            return (((this.baseUrl.hashCode() * 31) + this.body.hashCode()) * 31) + this.typedFile.hashCode();
        }

        public String toString() {
            return "UploadImage(baseUrl=" + this.baseUrl + ", body=" + this.body + ", typedFile=" + this.typedFile + ")";
        }

        public final String getBaseUrl() {
            return this.baseUrl;
        }

        public final RequestBody getBody() {
            return this.body;
        }

        public final MultipartBody.Part getTypedFile() {
            return this.typedFile;
        }

        /**
         * typedFile is required as well; a null part throws before anything is stored.
         */
        public UploadImageRequest(String baseUrl, RequestBody body, MultipartBody.Part typedFile) {
            super(null);
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(body, "body");
            Intrinsics.checkNotNullParameter(typedFile, "typedFile");
            this.baseUrl = baseUrl;
            this.body = body;
            this.typedFile = typedFile;
        }
    }

    /**
     * Card activation variant. It has the same three fields as CivilInquiryRequest, but scenario
     * comes last in equals, hashCode and the constructor, so the argument order differs between
     * the two.
     */
    public static final class SendCardInfoRequest extends RegistrationRequest {
        public final String baseUrl;
        public final ActivateWithCardBody body;
        public final Scenario scenario;

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SendCardInfoRequest)) {
                return false;
            }
            SendCardInfoRequest sendCardInfoRequest = (SendCardInfoRequest) other;
            // scenario is checked by reference, after the two areEqual comparisons.
            if (!Intrinsics.areEqual(this.baseUrl, sendCardInfoRequest.baseUrl) || !Intrinsics.areEqual(this.body, sendCardInfoRequest.body) || this.scenario != sendCardInfoRequest.scenario) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return (((this.baseUrl.hashCode() * 31) + this.body.hashCode()) * 31) + this.scenario.hashCode();
        }

        public String toString() {
            return "SendCardInfo(baseUrl=" + this.baseUrl + ", body=" + this.body + ", scenario=" + this.scenario + ")";
        }

        public final String getBaseUrl() {
            return this.baseUrl;
        }

        public final ActivateWithCardBody getBody() {
            return this.body;
        }

        public final Scenario getScenario() {
            return this.scenario;
        }

        public SendCardInfoRequest(String baseUrl, ActivateWithCardBody body, Scenario scenario) {
            super(null);
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(body, "body");
            Intrinsics.checkNotNullParameter(scenario, "scenario");
            this.baseUrl = baseUrl;
            this.body = body;
            this.scenario = scenario;
        }
    }

    /**
     * Video challenge variant, the only one with four fields, pairing a file part with a scenario.
     */
    public static final class SendVideoChallengeRequest extends RegistrationRequest {
        public final String baseUrl;
        public final RequestBody body;
        public final Scenario scenario;
        public final MultipartBody.Part typedFile;

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SendVideoChallengeRequest)) {
                return false;
            }
            SendVideoChallengeRequest sendVideoChallengeRequest = (SendVideoChallengeRequest) other;
            // Three areEqual checks run first, then the scenario reference check; the first
            // failure returns false.
            if (!Intrinsics.areEqual(this.baseUrl, sendVideoChallengeRequest.baseUrl) || !Intrinsics.areEqual(this.body, sendVideoChallengeRequest.body) || !Intrinsics.areEqual(this.typedFile, sendVideoChallengeRequest.typedFile) || this.scenario != sendVideoChallengeRequest.scenario) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Example with field hashes 1, 2, 3 and 4: ((1*31+2)*31+3)*31+4 = 31810.
            return (((((this.baseUrl.hashCode() * 31) + this.body.hashCode()) * 31) + this.typedFile.hashCode()) * 31) + this.scenario.hashCode();
        }

        public String toString() {
            return "SendVideoChallenge(baseUrl=" + this.baseUrl + ", body=" + this.body + ", typedFile=" + this.typedFile + ", scenario=" + this.scenario + ")";
        }

        public final String getBaseUrl() {
            return this.baseUrl;
        }

        public final RequestBody getBody() {
            return this.body;
        }

        public final MultipartBody.Part getTypedFile() {
            return this.typedFile;
        }

        public final Scenario getScenario() {
            return this.scenario;
        }

        /**
         * All four arguments are null-checked, including the file part, before any field is set.
         */
        public SendVideoChallengeRequest(String baseUrl, RequestBody body, MultipartBody.Part typedFile, Scenario scenario) {
            super(null);
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(body, "body");
            Intrinsics.checkNotNullParameter(typedFile, "typedFile");
            Intrinsics.checkNotNullParameter(scenario, "scenario");
            this.baseUrl = baseUrl;
            this.body = body;
            this.typedFile = typedFile;
            this.scenario = scenario;
        }
    }

    /**
     * Accounts variant: a base url with a deposits body and no scenario.
     */
    public static final class SendAccountsRequest extends RegistrationRequest {
        public final String baseUrl;
        public final DepositsBody body;

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SendAccountsRequest)) {
                return false;
            }
            SendAccountsRequest sendAccountsRequest = (SendAccountsRequest) other;
            if (!Intrinsics.areEqual(this.baseUrl, sendAccountsRequest.baseUrl) || !Intrinsics.areEqual(this.body, sendAccountsRequest.body)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return (this.baseUrl.hashCode() * 31) + this.body.hashCode();
        }

        public String toString() {
            return "SendAccounts(baseUrl=" + this.baseUrl + ", body=" + this.body + ")";
        }

        public final String getBaseUrl() {
            return this.baseUrl;
        }

        public final DepositsBody getBody() {
            return this.body;
        }

        /**
         * Both arguments are null-checked before assignment, so neither field is ever null.
         */
        public SendAccountsRequest(String baseUrl, DepositsBody body) {
            super(null);
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(body, "body");
            this.baseUrl = baseUrl;
            this.body = body;
        }
    }

    /**
     * State query variant, the only one without a base url. It has no getter, so callers read the
     * public body field.
     */
    public static final class GetRegistrationStateRequest extends RegistrationRequest {
        public final RegisterSelectDepositType body;

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof GetRegistrationStateRequest)) {
                return false;
            }
            GetRegistrationStateRequest getRegistrationStateRequest = (GetRegistrationStateRequest) other;
            if (!Intrinsics.areEqual(this.body, getRegistrationStateRequest.body)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // With a single field, the hash is just the body's hash, so equal bodies give equal
            // requests with equal hashes.
            return this.body.hashCode();
        }

        public String toString() {
            return "GetRegistrationState(body=" + this.body + ")";
        }

        /**
         * Rejects a null body before storing it.
         */
        public GetRegistrationStateRequest(RegisterSelectDepositType body) {
            super(null);
            Intrinsics.checkNotNullParameter(body, "body");
            this.body = body;
        }
    }
}

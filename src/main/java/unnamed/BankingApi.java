/*
 * Declares the banking calls as Kotlin suspend functions in their JVM form. Each takes a
 * Continuation last and returns Object, which holds either the result or the coroutine-suspended
 * marker. Most calls take a token string first, while closeAccount and submitSayyadInquiry carry
 * only a body.
 */
package unnamed;

import ir.dradevo.kilid.common.domain.model.CloseAccountBody;
import ir.dradevo.kilid.framework.core.domain.model.PayTypesEntity;
import ir.dradevo.kilid.framework.core.domain.model.SayyadInquiryInfoEntity;
import ir.dradevo.kilid.model.body.CheckOtpRegistrationBody;
import ir.dradevo.kilid.model.body.SendOtpRegistrationBody;

import kotlin.coroutines.Continuation;

public interface BankingApi {
    Object fetchRegistrationStatus(String token, String id, Continuation continuation);

    Object checkRegistrationOtp(String token, CheckOtpRegistrationBody body, Continuation continuation);

    Object fetchAccountInfo(String token, Continuation continuation);

    Object closeAccount(CloseAccountBody body, Continuation continuation);

    Object fetchCardList(String token, Continuation continuation);

    Object fetchUserProfile(String token, Continuation continuation);

    Object sendRegistrationOtp(String token, SendOtpRegistrationBody body, Continuation continuation);

    Object submitPayment(String token, PayTypesEntity body, Continuation continuation);

    Object submitSayyadInquiry(SayyadInquiryInfoEntity body, Continuation continuation);

    /**
     * Takes both a token and an id ahead of the body; fetchRegistrationStatus is the only other
     * call that takes an id.
     */
    Object submitTransfer(String token, String id, DepositOtpBody body, Continuation continuation);
}

/*
 * Adapts KilidApi calls to the KilidRepository contract by wrapping each request in a cold flow
 * that emits one value: whatever CoroutineRunner.execute returns for that call. No request is sent
 * until a collector subscribes, and each new collection repeats it. activateWithCard, civilInquiry
 * and register pass the token through as-is. checkDeposits and patchRegistration instead build a
 * URL from their first argument and the display phone stored in UserInfo, so that phone must be
 * set before they are collected.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ActivateWithCardBody
import ir.dradevo.kilid.common.domain.model.CivilInquiryBody
import ir.dradevo.kilid.common.domain.model.DepositsBody
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

class KilidApiRepository(private val api: KilidApi) : KilidRepository {

    override suspend fun activateWithCard(
        token: String,
        body: ActivateWithCardBody
    ) = flow {
        emit(
            CoroutineRunner.execute {
                api.activateWithCard(
                    token = token,
                    body = body
                )
            }
        )
    }

    override suspend fun civilInquiry(
        token: String,
        body: CivilInquiryBody
    ) = flow {
        emit(
            CoroutineRunner.execute {
                api.civilInquiry(
                    token = token,
                    body = body
                )
            }
        )
    }


    // Puts the current user's segment between the base URL and the path.
    private fun buildUrl(mainUrl: String, postUrl: String) =
        mainUrl + UserInfo.getDisplayPhone() + "/" + postUrl


    override suspend fun register(
        token: String,
        body: RequestBody,
        options: MultipartBody.Part
    ) = flow {
        emit(
            CoroutineRunner.execute {
                // Unlike patchRegistration, this upload passes the token itself rather than a URL
                // built with buildUrl.
                api.uploadRegisterStepEncrypted(
                    token = token,
                    jsonBody = body,
                    options = options
                )
            }
        )
    }

    override suspend fun checkDeposits(
        token: String,
        body: DepositsBody
    ) = flow {
        emit(
            CoroutineRunner.execute {
                // The token argument becomes buildUrl's base, so base "B/" and phone "P" yield
                // "B/P/check/deposits"; no slash is added after the base.
                api.registerDeposits(
                    buildUrl(
                        token,
                        postUrl = "check/deposits"
                    ),
                    body = body
                )
            }
        )
    }

    override suspend fun patchRegistration(
        token: String,
        body: RequestBody,
        options: MultipartBody.Part
    ) = flow {
        emit(
            CoroutineRunner.execute {
                // Built the same way as in checkDeposits, ending in "registrations/PATCH"; the
                // JSON body and multipart part are passed along with it.
                api.uploadRegisterStep(
                    buildUrl(
                        token,
                        postUrl = "registrations/PATCH",
                    ),
                    jsonBody = body,
                    options = options
                )
            }
        )
    }

}

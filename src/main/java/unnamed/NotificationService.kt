package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Path

/** The bank's requests that this device confirm a sign-in or an action (an AUTH notification). */
interface NotificationApi {
    @POST("{nid}/auth/requests/{uuid}/accept")
    fun accept(@Path("nid") nid: String?, @Path("uuid") uuid: String?): Call<Void>

    @POST("{nid}/auth/requests/{uuid}/reject")
    fun reject(@Path("nid") nid: String?, @Path("uuid") uuid: String?): Call<Void>
}

/** Accepts or rejects a request by the uuid its notification carries. */
class NotificationService(private val api: NotificationApi) {

    fun accept(uuid: String?, callback: ResultCallback<Void?>) = api.accept(UserInfo.nid, uuid).enqueue(answer(callback))

    fun reject(uuid: String?, callback: ResultCallback<Void?>) = api.reject(UserInfo.nid, uuid).enqueue(answer(callback))

    private fun answer(callback: ResultCallback<Void?>) = object : ApiCallback<Void>() {
        override fun onSuccess(result: Void?) = callback.onSuccess(result)

        override fun onError(error: ResponseError) = callback.onError(ApiError(error.message, error.code))
    }
}

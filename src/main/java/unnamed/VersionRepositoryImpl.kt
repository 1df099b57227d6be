/*
 * Fetches version, configuration, release-note and certificate data from two APIs. The flow
 * methods wrap a single suspend call in CoroutineRunner.execute and emit its result once for each
 * collection. The callback methods create a Retrofit Call and record it in pendingCalls before
 * enqueueing it. On either outcome they remove the call and then forward the result to the
 * DepositOwnerCallback.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.Configs
import ir.dradevo.kilid.model.Version
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import java.util.Collections

class VersionRepositoryImpl(
    private val restClient: KilidApi3,
    private val api: BankingApi,
) : VersionRepository {

    /**
     * A cold flow, so each collector triggers a fresh request.
     */
    override fun androidConfigsFlow() = flow {
        emit(CoroutineRunner.execute { api.getAndroidConfigs() })
    }

    override fun activeCertsFlow(certs: List<Int>) = flow {
        emit(CoroutineRunner.execute { api.getActiveCerts(certs) })
    }

    /**
     * Every call enqueued through the callback methods is held here until it completes.
     */
    private val pendingCalls: MutableList<Call<*>> = Collections.synchronizedList(mutableListOf<Call<*>>())


    override fun checkAndroidVersion(version: String,
                                     callback: DepositOwnerCallback<Version>) {
        // The user id is read when the method is called, not when the repository is built.
        val androidVersionCall =
            restClient.getAndroidVersion(UserInfo.getUserId(), version)
        // Added before enqueue so that the completion handlers always find the call in the list
        // when they remove it.
        pendingCalls.add(androidVersionCall)
        androidVersionCall.enqueue(object : ApiCallback<Version>() {
            override fun handleError(e: ResponseError) {
                pendingCalls.remove(androidVersionCall)
                callback.onError(e)
            }

            override fun onSuccess(result: Version?) {
                pendingCalls.remove(androidVersionCall)
                callback.onSuccess(result)
            }
        })
    }

    /**
     * The only callback method that returns its Call, so the caller can keep a handle on the
     * request.
     */
    override fun getAndroidConfigs(callback: DepositOwnerCallback<Configs>): Call<Configs> {
        val androidConfigsCall = restClient.androidConfigs
        pendingCalls.add(androidConfigsCall)
        androidConfigsCall.enqueue(object : ApiCallback<Configs>() {
            override fun handleError(e: ResponseError) {
                pendingCalls.remove(androidConfigsCall)
                callback.onError(e)
            }

            override fun onSuccess(result: Configs?) {
                pendingCalls.remove(androidConfigsCall)
                callback.onSuccess(result)
            }
        })
        return androidConfigsCall
    }

    override fun getReleaseNotes(version: String,
                                 callback: DepositOwnerCallback<Version>) {
        // The second argument is passed as the literal "-".
        val releaseNotesCall = restClient.getAndroidVersionChanges(version, "-")
        pendingCalls.add(releaseNotesCall)
        releaseNotesCall.enqueue(object : ApiCallback<Version>() {
            override fun handleError(e: ResponseError) {
                pendingCalls.remove(releaseNotesCall)
                callback.onError(e)
            }

            override fun onSuccess(result: Version?) {
                pendingCalls.remove(releaseNotesCall)
                callback.onSuccess(result)
            }
        })
    }
}

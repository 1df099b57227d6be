/*
 * Two ways to reach the server sit side by side: Flow methods emit Resource wrappers, and callback
 * methods answer through DepositOwnerCallback.
 */
package unnamed

import ir.dradevo.kilid.common.domain.model.ActiveCerts
import ir.dradevo.kilid.model.Configs
import ir.dradevo.kilid.model.Version
import kotlinx.coroutines.flow.Flow
import retrofit2.Call

/**
 * The app configs, the active certificates and the app's version state.
 */
interface VersionRepository {
    fun androidConfigsFlow(): Flow<Resource<Configs>>

    fun activeCertsFlow(certs: List<Int>): Flow<Resource<ArrayList<ActiveCerts>>>

    fun checkAndroidVersion(version: String, callback: DepositOwnerCallback<Version>)

    /**
     * Also returns its Retrofit Call to the caller, unlike the other callback methods.
     */
    fun getAndroidConfigs(callback: DepositOwnerCallback<Configs>): Call<Configs>

    fun getReleaseNotes(version: String, callback: DepositOwnerCallback<Version>)
}

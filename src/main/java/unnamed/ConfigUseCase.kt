package unnamed

import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.Configs

/** Loads the server's Android configs (the confirmations, reasons and addresses screens ask for). */
class ConfigUseCase(private val versionRepository: VersionRepository) {
    fun load(callback: DepositOwnerCallback<Configs?>) {
        versionRepository.getAndroidConfigs(object : DepositOwnerCallback<Configs> {
            override fun onSuccess(result: Configs) = callback.onSuccess(result)
            override fun onError(error: ResponseError?) = callback.onError(error)
        })
    }
}

/*
 * Delivers a state's city list into CertificateSelectCityFragment's city selector, or passes a
 * load error to that fragment's handleError.
 */
package ir.dradevo.kilid.fragment.vitrin

import unnamed.ApiError
import ir.dradevo.kilid.common.domain.model.City
import unnamed.ResultCallback

class CityListener (private val fragment: CertificateSelectCityFragment) : ResultCallback<List<City>> {
    override fun onResult(result: List<City>) {
        fragment.cityItemSelectorLayout.setItems(result)
    }

    override fun onError(error: ApiError) {
        fragment.handleError(error)
    }
}

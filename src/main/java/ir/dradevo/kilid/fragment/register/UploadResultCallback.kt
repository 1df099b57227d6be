/*
 * Passes upload results back to the fragment: a success response goes to the activity callback's
 * submitted, and errors go to handleError.
 */
package ir.dradevo.kilid.fragment.register

import unnamed.UploadError
import unnamed.UploadListener
import unnamed.UploadResponse

class UploadResultCallback(private val fragment: RegisterVideoFragment) :
    UploadListener<UploadResponse> {
    override fun onSuccess(response: UploadResponse) {
        fragment.activityCallBack.submitted(response)
    }

    override fun onError(error: UploadError) {
        fragment.handleError(error)
    }

}

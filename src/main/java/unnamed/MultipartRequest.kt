package unnamed

import okhttp3.MultipartBody
import okhttp3.RequestBody

/** An upload's two parts: the JSON part ("data") and the file part. */
typealias MultipartRequest = Pair<RequestBody, MultipartBody.Part>

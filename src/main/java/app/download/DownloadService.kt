/*
 * Retrofit endpoint for a GET to any absolute URL, streaming the body instead of buffering it.
 */
package app.download

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @Streaming
    @GET
    fun download(@Url fileUrl: String): Flowable<Response<ResponseBody>>
}

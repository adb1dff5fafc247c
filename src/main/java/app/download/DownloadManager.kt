/*
 * Downloads a URL as a stream into a file and reports progress through an RxJava Flowable.
 * download checks its arguments, makes a streaming GET through DownloadService, and flatMaps each
 * response into createFlow. createFlow prepares the directory and, on subscription, runs
 * writeToFile, which copies the body while emitting progress and ends the stream with complete or
 * an error.
 */
package app.download

import android.net.Uri
import app.core.AppContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import okhttp3.ResponseBody
import org.reactivestreams.Publisher
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.io.InputStream
import java.io.OutputStream

object DownloadManager {

    /**
     * Emits the same DownloadProgress instance on every chunk, updated in place, so subscribers
     * see the latest counts rather than snapshots.
     */
    private fun writeToFile(
        response: Response<ResponseBody>,
        dir: String,
        fileName: String,
        goalFile: File,
        emitter: FlowableEmitter<DownloadProgress>
    ) {
        val downloadProgress = DownloadProgress()
        val responseBody = response.body()
        if (responseBody == null) {
            // A response without a body ends the stream at once with an error.
            emitter.onError(Throwable("empty response body"))
            return
        }

        responseBody.contentType()
        downloadProgress.filePath = goalFile.path

        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var downloadLen = 0L
        try {
            val buf = ByteArray(8192)
            inputStream = responseBody.byteStream()

            outputStream =
                AppContext.getApplication().contentResolver.openOutputStream(Uri.fromFile(goalFile))

            downloadProgress.totalBytes = responseBody.contentLength()
            var len: Int
            // Stops at end of stream or once the subscriber cancels; each read of up to 8192 bytes
            // adds its length and emits progress.
            while (inputStream!!.read(buf).also { len = it } != -1 && !emitter.isCancelled) {
                outputStream!!.write(buf, 0, len)
                downloadLen += len
                downloadProgress.downloadedBytes = downloadLen
                emitter.onNext(downloadProgress)
            }
            outputStream!!.flush()

        } catch (e: Exception) {
            // A failed copy deletes the partial file before reporting the error.
            goalFile.delete()
            emitter.onError(e)
        } finally {
            inputStream?.close()
            outputStream?.close()

            // Completion needs the written count to equal contentLength; a cancelled or shortened
            // copy, or a body of unknown length (contentLength -1), ends with "download
            // unfinished" instead. tryOnError does nothing if an error was already sent.
            if (downloadProgress.downloadedBytes != downloadProgress.totalBytes) {
                emitter.tryOnError(Throwable("download unfinished"))
            } else {
                emitter.onComplete()
            }
        }
    }


    private fun downloadFlow(
        dir: String,
        fileName: String,
        it: Response<ResponseBody>
    ): Publisher<DownloadProgress> {
        return createFlow(it, dir, fileName)
    }

    fun createFlow(
        response: Response<ResponseBody>,
        dir: String,
        fileName: String
    ): Flowable<DownloadProgress> {
        // The directory is created when createFlow is called, before anyone subscribes.
        val dirFile = File(dir)

        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }

        val goalFile = File(dir, fileName)

        // LATEST keeps only the newest progress event when downstream falls behind.
        return Flowable.create(
            { emitter ->
                writeToFile(
                    response,
                    dir,
                    fileName,
                    goalFile,
                    emitter
                )
            },
            BackpressureStrategy.LATEST
        )
    }


    fun download(
        url: String?,
        dir: String?,
        fileName: String?
    ): Flowable<DownloadProgress> {
        // Each missing argument yields an error Flowable instead of a request.
        if (url.isNullOrEmpty()) {
            return Flowable.error(Throwable("empty url"))
        }
        if (dir.isNullOrEmpty()) {
            return Flowable.error(Throwable("empty dir"))
        }
        if (fileName.isNullOrEmpty()) {
            return Flowable.error(Throwable("empty fileName"))
        }
        // An absolute url passed to @Url takes the place of the base URL, so any host can be
        // reached; a new Retrofit is built on every download.
        return Retrofit.Builder()
            .baseUrl("https://f.s/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(DownloadService::class.java)
            .download(url).flatMap {
                return@flatMap downloadFlow(dir, fileName, it)
            }
    }
}

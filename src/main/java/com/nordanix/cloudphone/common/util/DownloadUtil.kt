/*
 * Streams a URL's body straight to disk in buffer-sized chunks, so the whole file is never held in
 * memory. downloadFile returns at once after enqueue. Every outcome arrives later on OkHttp's
 * thread, as onSuccess or onFailure, and any onProgress calls come before a success.
 */
package com.nordanix.cloudphone.common.util

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * 文件下载: fetches a URL into a file on OkHttp's thread and reports progress, the finished file or
 * the failure to the listener (on that thread, so listeners post to the UI themselves).
 */
class DownloadUtil {

    /**
     * The client is created on the first download and reused by later calls on the same instance.
     */
    private val client by lazy { OkHttpClient() }

    fun downloadFile(url: String, file: File, listener: DownloadListener) {
        val request = Request.Builder().url(url).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        // A non-2xx reply, such as 404, becomes an IOException, so the catch below
                        // reports it like a network failure.
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                        val body = it.body ?: throw IOException("empty body")
                        // contentLength is -1 when the server sends no length, and in that case
                        // progress is never reported.
                        val total = body.contentLength()
                        var downloaded = 0L
                        file.parentFile?.mkdirs()
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                var read = input.read(buffer)
                                while (read != -1) {
                                    output.write(buffer, 0, read)
                                    downloaded += read
                                    // For example, total 2000 and downloaded 500 give 100*500/2000
                                    // = 25. Multiplying first keeps the integer division from
                                    // rounding small fractions down to 0.
                                    if (total > 0) listener.onProgress((100 * downloaded / total).toInt(), total, downloaded)
                                    read = input.read(buffer)
                                }
                            }
                        }
                    }
                    listener.onSuccess(file)
                } catch (e: Exception) {
                    // The partly written file is removed, so a failed download leaves nothing at
                    // that path.
                    file.delete()
                    listener.onFailure(e)
                }
            }
        })
    }

    interface DownloadListener {
        /** progress is in percent of total; downloaded is the bytes written so far. */
        fun onProgress(progress: Int, total: Long, downloaded: Long)
        fun onSuccess(file: File)
        fun onFailure(e: Throwable)
    }
}

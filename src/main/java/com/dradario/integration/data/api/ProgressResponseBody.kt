/*
 * Wraps an OkHttp response body so that reading its stream reports download progress to a
 * ProgressContainer under the given id. Each read adds to a running total and may publish one
 * NetworkProgress, which is reused and mutated on every update. start() must be called for the id
 * before the body is read.
 */
package com.dradario.integration.data.api

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(val id: String,
                           val progressContainer: ProgressContainer,
                           val responseBody: ResponseBody)
    : ResponseBody() {

    private lateinit var bufferedSource: BufferedSource

    override fun contentType() = responseBody.contentType()

    override fun contentLength() = responseBody.contentLength()

    override fun source(): BufferedSource {
        // Built once, so repeated source() calls return the same counting stream.
        if (!::bufferedSource.isInitialized) {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {

            var totalBytesRead = 0L
            val networkProgress = NetworkProgress(id, 0, responseBody.contentLength())

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // A return of -1 marks the end of the stream and adds nothing.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                val progress = (totalBytesRead.toFloat() / responseBody.contentLength() * 100).toInt()
                // Publish only on even percent values that differ from the last published one
                if (progress % 2 == 0 && networkProgress.progress != progress) {
                    networkProgress.bytesRead = totalBytesRead
                    progressContainer.addProgress(networkProgress)
                }
                return bytesRead
            }
        }
    }
}

/*
 * Sends an in-memory ByteString as an OkHttp request body, with its byte count as the length.
 */
package app.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString
import java.io.IOException

class SourceRequestBody(
    private val mediaType: MediaType,
    private val source: ByteString
) : RequestBody() {

    override fun contentLength(): Long = source.size.toLong()

    override fun contentType(): MediaType = mediaType

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Writes the same held bytes on every call, so the body can be sent again.
        sink.write(source)
    }
}

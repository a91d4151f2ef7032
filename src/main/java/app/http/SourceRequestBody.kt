package app.http

import okhttp3.MediaType as ContentType
import okhttp3.RequestBody as HttpBody
import okio.BufferedSink as DataSink
import okio.ByteString as Bytes
import java.io.IOException

class SourceRequestBody(
    private val mediaType: ContentType,
    private val source: Bytes
) : HttpBody() {

    /**
     * Length equals the byte count, and writeTo sends all of it in one call.
     */
    override fun contentLength(): Long = source.size.toLong()

    override fun contentType(): ContentType = mediaType

    @Throws(IOException::class)
    override fun writeTo(sink: DataSink) {
        sink.write(source)
    }
}

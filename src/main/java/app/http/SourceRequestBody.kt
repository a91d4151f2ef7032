package app.http

import bytes.Bytes
import bytes.DataSink
import java.io.IOException

class SourceRequestBody(
    private val mediaType: ContentType,
    private val source: Bytes
) : HttpBody() {

    /**
     * Length equals the byte count, and writeTo sends all of it in one call.
     */
    override fun contentLength(): Long = source.size()

    override fun contentType(): ContentType = mediaType

    @Throws(IOException::class)
    override fun writeTo(sink: DataSink) {
        sink.write(source)
    }
}

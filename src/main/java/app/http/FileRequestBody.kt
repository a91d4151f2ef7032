package app.http

import okhttp3.MediaType as ContentType
import okhttp3.RequestBody as HttpBody
import okio.BufferedSink as DataSink
import okio.source
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class FileRequestBody(
    private val file: File,
    private val mediaType: ContentType
) : HttpBody() {

    /**
     * Read from disk on each call; zero when the file does not exist.
     */
    override fun contentLength() = file.length()

    override fun contentType() = mediaType

    @Throws(IOException::class)
    override fun writeTo(sink: DataSink) {
        // use closes the file stream after copying, even when writing fails; no time limit
        // applies.
        FileInputStream(file).source().use(sink::writeAll)
    }
}

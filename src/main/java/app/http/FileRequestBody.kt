/*
 * Sends a file as an OkHttp request body, reporting the file's size when asked as its length.
 */
package app.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class FileRequestBody(
    private val file: File,
    private val mediaType: MediaType
) : RequestBody() {

    override fun contentLength() = file.length()

    override fun contentType() = mediaType

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Opens a new stream on each call and closes it after copying, so the body can be written
        // more than once.
        FileInputStream(file).source().use(sink::writeAll)
    }
}

/*
 * Writes an HttpRoute into an HttpResult; writing may throw IOException.
 */
package app.http

import common.Defaults
import java.io.IOException

interface BodyWriter {
    companion object {
        val DEFAULT = Defaults()
    }

    @Throws(IOException::class)
    fun write(input: HttpRoute, output: HttpResult)
}

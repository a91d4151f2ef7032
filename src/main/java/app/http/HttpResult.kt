package app.http

import okio.BufferedSink

/** Where a [BodyWriter] puts the bytes it writes. */
class HttpResult(val sink: BufferedSink)

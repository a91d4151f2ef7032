package app.http

import okhttp3.RequestBody

/** A request on its way out: the body a [BodyWriter] writes. */
class HttpRoute(val body: RequestBody)

package common

import app.http.BodyWriter
import app.http.HttpResult
import app.http.HttpRoute

/** The default [BodyWriter]: writes the route's body to the result's sink as it is. */
class Defaults : BodyWriter {
    override fun write(input: HttpRoute, output: HttpResult) = input.body.writeTo(output.sink)
}

/*
 * Maps a StreamerRequest to a HashMap of strings covering all fifteen properties. JvmName lets
 * Java call it as StreamerRequestKt.toHashMap(request).
 */
@file:JvmName("StreamerRequestKt")

package com.weldalia.streamingplayer.data.model.request

/**
 * Several keys differ from property names: langId becomes "langid", startDateTime "stime", epItems
 * "ep_items" and deviceId "device_id". A new map is built on each call.
 */
fun StreamerRequest.toHashMap(): HashMap<String, String> {
    return hashMapOf(
        "uid" to this.uid,
        "id" to this.id,
        "lang" to this.lang,
        "langid" to this.langId,
        "appid" to this.appId,
        "visitor" to this.visitor,
        "os" to this.os,
        "streamlvl" to this.streamLvl,
        "fields" to this.fields,
        "ep_items" to this.epItems,
        "type" to this.type,
        "access" to this.access,
        "stime" to this.startDateTime,
        "duration" to this.duration,
        "device_id" to this.deviceId
    )
}

/*
 * Fetches a channel catalogue for a URL and publishes the parsed channels through LiveData.
 * getChannelList builds a one-off ApiCallback and starts it with call(url). Network errors and
 * JSON errors are reported to New Relic, tagged with the request URL, and logged; any other error
 * is only logged. The JSON is read on the callback's thread, while channel parsing and the
 * LiveData update run on the main dispatcher.
 */
package com.vellelia.htv.presentation.fragment.springboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.newrelic.agent.android.NewRelic
import okhttp3.Call
import okhttp3.Response
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import model.Channel
import network.ApiCallback
import org.json.JSONException
import org.json.JSONObject
import app.json.CatalogJsonParser

class SpringboardFragmentViewModel : ViewModel() {

    val channelParser = CatalogJsonParser()

    private val _channelList: MutableLiveData<List<Channel>> = MutableLiveData()
    val channelList: MutableLiveData<List<Channel>> get() = _channelList

    /**
     * Returns nothing; results arrive later through channelList. Nothing is posted when the
     * request or parsing fails, so observers keep whatever value they had before.
     */
    fun getChannelList(url: String) {
        object : ApiCallback() {
            override fun onFailure(e: IOException, call: Call) {
                val exception = Exception(e.localizedMessage)
                val map = hashMapOf<String, Any>()
                map["IOException"] =
                    "Have some IOException errors with ${call.request().url}"
                // Only the message is carried into the new Exception, and the map tags the report
                // with the URL of the failing request.
                NewRelic.recordHandledException(exception, map)
                Logger.log("DEV => ${e.localizedMessage}")
            }

            override fun onSuccess(response: Response, call: Call) {
                kotlin.runCatching {
                    val responseStr = response.body?.string()
                    // A body that is not a JSON object with a "data" object holding a
                    // "shelf_items" array ends up in onFailure below.
                    JSONObject(responseStr).getJSONObject("data").getJSONArray("shelf_items")
                }.onSuccess { items ->
                    GlobalScope.launch(Dispatchers.Main) {
                        val channelList = CatalogJsonParser.parseChannels(items)
                        _channelList.value = channelList
                    }
                }.onFailure { err ->
                    when (err) {
                        is JSONException -> {
                            val exception = Exception(err.localizedMessage)
                            val map = hashMapOf<String, Any>()
                            map["JSONException"] =
                                "Have some JSONException errors with ${call.request().url}"
                            NewRelic.recordHandledException(exception, map)
                            Logger.log("DEV => ${err.localizedMessage}")
                        }
                        else -> {
                            Logger.logError(err)
                        }
                    }
                }
            }

        }.call(url)
    }
}

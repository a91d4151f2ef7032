package app.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import model.PlayableItem
import app.stream.LiveStreamRepository
import app.stream.LiveStreamSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class StreamerViewModel(
    repository: LiveStreamRepository
) : ViewModel() {

    private val repository: LiveStreamSource = repository
    var currentItem: PlayableItem? = null
    var autoPlay: Boolean = false
    val disposables = CompositeDisposable()
    val stateLiveData = MutableLiveData<Unit>()
    val playableItemLiveData = MutableLiveData<PlayableItem>()

    fun loadStreamer(cmsId: String, autoPlay: Boolean) {

        // The item is cleared first so a stale one is never read while loading. It stays null if
        // loading fails. An earlier load still running is dropped, so it cannot overwrite this one.
        disposables.clear()
        currentItem = null
        this.autoPlay = autoPlay

        val stream = repository.getLiveStream(cmsId)
        // The work runs on the IO scheduler, and results arrive on the main thread.
        val disposable = stream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .subscribe({
                currentItem = it
                playableItemLiveData.value = it
            }, {
                // A failed load resets the state, so the view shows its thumbnail and stopped controls.
                it.printStackTrace()
                stateLiveData.value = Unit
            })

        disposables.add(disposable)

    }

}

package model

/**
 * An item the player can play: what the streamer returns for one content id. streamType is
 * the stream type code: live 1, catchup 2, clip 3, svod 4, tvod 5, other 6.
 */
class PlayableItem(
    var id: String = "",
    var title: String = "",
    var streamType: Int = 0,
    var thumb: String = "",
    var thumbnailUrl: String = "",
    var poster: String = "",
    var streamUrl: String = "",
    var streamLicense: String = "",
    var streamInterval: String = "",
    var description: String = "",
    var adsUrl: String = ""
)

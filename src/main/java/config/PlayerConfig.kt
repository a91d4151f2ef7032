package config

/**
 * The player's settings: the Live TV screen writes them from the app's resources, the streamer
 * client and the player read them.
 */
object PlayerConfig {
    @JvmField var appId: String = ""
    @JvmField var endpoint: String = ""
    @JvmField var userId: String = ""
    @JvmField var imaAdsId: String = ""
    @JvmField var adsPlatform: String = ""
    @JvmField var userAgent: String = ""
}

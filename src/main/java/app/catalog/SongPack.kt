/*
 * Gson model for one pack: its songs come from the JSON key drums, and flags such as dev_only, new
 * and hidden default to false.
 */
package app.catalog

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The songs list is null, not empty, when drums is absent, so callers must handle both.
 */
data class SongPack(
    @SerializedName("dev_only")
    @Expose
    val devOnly: Boolean = false,

    @SerializedName("drums")
    @Expose
    val songs: List<Song>? = null,

    @SerializedName("hash")
    @Expose
    val hash: String? = null,

    @SerializedName("new")
    @Expose
    val isNew: Boolean = false,

    @SerializedName("url")
    @Expose
    val url: String? = null,

    @SerializedName("full_url")
    @Expose
    val fullUrl: String? = null,

    @SerializedName("icon_url")
    @Expose
    val iconUrl: String? = null,

    @SerializedName("hidden")
    @Expose
    val hidden: Boolean = false
) {
    /**
     * Prints fullUrl under the label urlFull and uses the label ZalraLinPOJO.
     */
    override fun toString(): String {
        return ("ZalraLinPOJO(isDevOnly=" + this.devOnly + ", songs=" + this.songs + ", hash=" + this.hash + ", isNew=" + this.isNew + ", url=" + this.url + ", urlFull=" + this.fullUrl + ", iconUrl=" + this.iconUrl + ", hidden=" + this.hidden + ")")
    }
}

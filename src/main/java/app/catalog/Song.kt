/*
 * Gson model for one song entry; each property is bound to a snake_case JSON key through
 * SerializedName, and flags, counts and text fields fall back to false, zero or null when a key is
 * missing.
 */
package app.catalog

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which lets Gson create instances and keep those defaults for absent keys.
 */
data class Song(
    @SerializedName("ads_lock")
    @Expose
    val adsLock: Boolean = false,

    @SerializedName("invite_lock")
    @Expose
    val inviteLock: Boolean = false,

    @SerializedName("artist")
    @Expose
    val artist: String? = null,

    @SerializedName("game_track")
    @Expose
    val gameTrack: Boolean = false,

    @SerializedName("available_only_in_full")
    @Expose
    val availableOnlyInFull: Boolean = false,

    @SerializedName("priority")
    @Expose
    val priority: Int = 0,

    @SerializedName("title")
    @Expose
    val title: String? = null,

    @SerializedName("image_url")
    @Expose
    val imageUrl: String? = null,

    @SerializedName("instrument")
    @Expose
    val instrument: String? = null,

    @SerializedName("likes_count")
    @Expose
    val likesCount: Int = 0,

    @SerializedName("stars_count")
    @Expose
    val starsCount: Int = 0,

    @SerializedName("username")
    @Expose
    val username: String? = null,

    @SerializedName("complexity")
    @Expose
    val complexity: String? = null
) {
    /**
     * Replaces the generated data class string; availableOnlyInFull is printed under the label
     * isVip, and the other labels mirror property names.
     */
    override fun toString(): String {
        return ("SongPOJO(isAdsLock=" + this.adsLock + ", isInviteLock=" + this.inviteLock + ", artist=" + this.artist + ", isGameTrack=" + this.gameTrack + ", isVip=" + this.availableOnlyInFull + ", priority=" + this.priority + ", title=" + this.title + ", imageUrl=" + this.imageUrl + ", instrument=" + this.instrument + ", likesCount=" + this.likesCount + ", starsCount=" + this.starsCount + ", username=" + this.username + ", complexity=" + this.complexity + ")")
    }
}

/*
 * Lists the kinds of consent dialog, each with its name in remote replies, a numeric id and
 * whether the user must act. Only GDPR and CCPA require action.
 */
package app.gdpr

enum class DialogType(
    val remoteName: String,
    val id: Int,
    val isActionRequired: Boolean
) {

    UNDEFINED(
        remoteName = "undefined",
        id = -1,
        isActionRequired = false
    ),

    NONE(
        remoteName = "none",
        id = 0,
        isActionRequired = false
    ),

    GDPR(
        remoteName = "gdpr",
        id = 1,
        isActionRequired = true
    ),

    CCPA(
        remoteName = "ccpa",
        id = 2,
        isActionRequired = true
    );

    companion object {

        fun fromId(id: Int): DialogType = values().firstOrNull { it.id == id } ?: NONE

        /**
         * Unrecognised remote names default to GDPR, whereas fromId defaults to NONE.
         */
        fun fromRemoteName(remoteName: String): DialogType =
                values().firstOrNull { it.remoteName == remoteName } ?: GDPR
    }
}

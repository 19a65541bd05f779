/*
 * Ways a creative can be presented to the user.
 */
package app.creative

enum class CreativeType {
  NOTIFICATION_ALERT, SYSTEM_ALERT, IMAGE_BANNER, INAPP_HTML
}

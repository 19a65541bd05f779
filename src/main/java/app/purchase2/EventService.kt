package app.purchase2

/**
 * Publishes the launcher shortcuts (implemented by app.shortcut.ShortcutPublisher).
 */
interface EventService {
    fun publishShortcuts()
}

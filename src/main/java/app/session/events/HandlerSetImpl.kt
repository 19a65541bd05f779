/*
 * Plain holder exposing the seven listeners it was constructed with as properties, adding no
 * behaviour of its own.
 */
package app.session.events

internal class HandlerSetImpl(
    override val boardingPass: EventListener,
    override val boardingPage: EventListener,
    override val sessionStartNumber: EventListener,
    override val sessionDay: EventListener,
    override val biInstall: EventListener,
    override val biInstallAso: EventListener,
    override val appsFlyerSource: EventListener,
) : HandlerSet

package consent2

// Adapts a Kotlin function to Runnable.
internal class RunnableAction(private val action: () -> Unit) : Runnable {
    /**
     * Lets a Kotlin lambda be passed to Handler.post.
     */
    override fun run() = action()
}

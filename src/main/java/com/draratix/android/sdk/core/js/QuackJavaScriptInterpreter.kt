/*
 * Runs JavaScript in a single Quack context created with the object, and reports failures to
 * registered listeners. The evaluate-style methods wrap the caller's code in a JS try/catch that
 * turns a thrown error into a string carrying a fixed marker. The Kotlin side rethrows when it
 * finds that marker, so JS errors and Quack exceptions both end in one catch that logs and calls
 * onError on each listener. If the context could not be created, each method that needs it returns
 * false or null, or does nothing.
 */
package com.draratix.android.sdk.core.js

import com.draratix.android.sdk.analytics.AnalyticsTracker
import com.draratix.android.sdk.utility.DraraTixLog
import com.koushikdutta.quack.QuackContext

/**
 * Android implementation of the [JavaScriptInterpreter]
 */
class QuackJavaScriptInterpreter : JavaScriptInterpreter  {

    /**
     * Duplicates are allowed and each copy gets every onError call; removeListener drops only the
     * first matching copy.
     */
    private val listeners = mutableListOf<JavaScriptListener>()
    /**
     * Only Error is caught here, so a failure of that kind leaves the context null instead of
     * failing construction.
     */
    private val jsContext: QuackContext? = try {
        QuackContext.create()
    } catch (error: Error) {
        DraraTixLog.e("Error creating context: $error")
        null
    }

    override fun addListener(listener: JavaScriptListener) {
        listeners.add(listener)
    }

    /**
     * Method unimplemented for Quack
     */
    override fun reset() {
    }

    /**
     * Method unimplemented for Quack
     */
    fun setAnalyticsTracker(analyticsTracker: AnalyticsTracker) {
    }

    override fun removeListener(listener: JavaScriptListener) {
        listeners.remove(listener)
    }

    override fun loadSharedCode(script: String): Boolean {
        jsContext ?: run {
            DraraTixLog.e("There was an error creating the JS Interpreter")
            return false
        }
        return try {
            jsContext.evaluate(script)
            true
        } catch (e: Exception) {
            DraraTixLog.e("Error loading shared code", e)
            // When the exception has no localized message, the listeners get the stack trace
            // instead, one frame per line.
            listeners.forEach {
                it.onError(e.localizedMessage ?: e.stackTrace.joinToString("\n"))
            }
            false
        }
    }

    override fun evaluate(script: String) {
        try {
            // The script runs as plain statements, so response stays undefined unless the JS catch
            // sets it to the marker string.
            val wrappedScript = """
          var response = undefined;
          try {
            $script
          } catch (error) {
            response = "HyprEvalError " + error;
          }
          response;
        """.trimIndent()
            // A null context yields null here, so nothing runs and no error is reported.
            val showError = jsContext?.evaluate(wrappedScript)
            if (showError != null && showError.toString().contains("HyprEvalError")) {
                throw Exception(showError.toString())
            }
        } catch (e: Exception) {
            DraraTixLog.e("Evaluate $script failed with exception $e", e)
            listeners.forEach {
                it.onError(e.localizedMessage ?: e.stackTrace.joinToString("\n"))
            }
        }
    }

    override fun evaluateScriptForResponse(script: String): Any? {
        var result: Any? = null
        try {
            // The script follows an assignment, so it must be a single expression: for example, "1
            // + 2" makes response 3, and that value is returned.
            val wrappedScript = """
          var response = undefined;
          try {
            response = $script
          } catch (error) {
            response = "HyprEvalError " + error;
          }
          response;
        """.trimIndent()
            val showError = jsContext?.evaluate(wrappedScript)

            if (showError != null && showError.toString().contains("HyprEvalError")) {
                throw Exception(showError.toString())
            }

            // Stays null when the context is missing or when any error was caught.
            result = showError
        } catch (e: Exception) {
            DraraTixLog.e("evaluateScriptForResponse $script failed with exception $e", e)
            listeners.forEach {
                it.onError(e.localizedMessage ?: e.stackTrace.joinToString("\n"))
            }
        }
        return result
    }

    override fun insertGlobal(constant: String, constructor: String) {
        try {
            // The constant is declared even when the constructor throws, and then holds undefined;
            // only errorResponse, which is undefined on success, goes back for the marker check.
            val wrappedScript = """
          var constructorResponse = undefined;
          var errorResponse = undefined;
          try {
            constructorResponse = $constructor;
          } catch (error) {
            errorResponse = "HyprEvalError " + error;
          }
          const $constant = constructorResponse;
          errorResponse;
        """.trimIndent()
            val response = jsContext?.evaluate(wrappedScript)

            if (response != null && response.toString().contains("HyprEvalError")) {
                throw Exception(response.toString())
            }
        } catch (e: Exception) {
            DraraTixLog.e("insertGlobal $constant failed with exception $e", e)
            listeners.forEach {
                it.onError(e.localizedMessage ?: e.stackTrace.joinToString("\n"))
            }
        }
    }

    override fun removeGlobal(name: String) {
        // Sets the property to null rather than deleting it.
        jsContext?.globalObject?.set(name,null)
    }

    override fun setGlobal(name: String, obj: Any) {
        jsContext?.globalObject?.set(name,obj)
    }

    override fun close() {
        jsContext?.close()
    }
}

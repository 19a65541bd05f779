/*
 * Throwable carrying the retry result of a failed pipeline module.
 */
package app.exception;

import pipeline.RetryResult;

public class ModuleException extends Throwable {

    private RetryResult module;

    public RetryResult getModule() {
        return module;
    }

}

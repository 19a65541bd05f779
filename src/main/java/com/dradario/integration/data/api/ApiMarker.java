/*
 * Declares an empty final class with no fields or methods.
 */
package com.dradario.integration.data.api;

public final class ApiMarker {
}

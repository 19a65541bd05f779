/*
 * Declares one boolean query, hasConnection, for implementations to answer.
 */
package com.dradario.integration.data.api;

public interface IConnectionProvider {
    boolean hasConnection();
}

/*
 * Client-side failure kinds. RatingClientException uses the constant's name as its message, so
 * renaming a constant changes that message.
 */
package com.draratro.snei.np.rating;

/**
 * Errors that the rating client detects on its own side.
 */
public enum RatingClientError {
    BAD_RESPONSE,
    INTERNAL_ERROR,
    INVALID_ARGUMENT,
    INVALID_SIGNATURE,
    NETWORK_CONNECTION,
    NOT_INITIALIZED,
    SERVER_STATUS_CODE
}

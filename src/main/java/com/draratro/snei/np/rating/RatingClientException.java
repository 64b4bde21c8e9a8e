/*
 * Keeps no cause and no error field, so callers can only compare getMessage against
 * RatingClientError names.
 */
package com.draratro.snei.np.rating;

/**
 * Thrown when the rating client fails on its own side (network, bad response, ...).
 * The message is the name of the RatingClientError.
 */
public class RatingClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public RatingClientException(RatingClientError error) {
        super(error.name());
    }
}

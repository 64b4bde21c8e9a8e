/*
 * Keeps only the code's name, so callers recover the code with
 * RatingServerResponseCode.valueOf(getMessage()).
 */
package com.draratro.snei.np.rating;

/**
 * Thrown when the rating server answers with an error code.
 * The message is the name of the RatingServerResponseCode.
 */
public class RatingServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public RatingServerException(RatingServerResponseCode code) {
        super(code.name());
    }
}

/*
 * handleServerError maps result text to these constants with valueOf, so each name must equal the
 * server's text exactly. Text that matches none becomes BAD_RESPONSE instead.
 */
package com.draratro.snei.np.rating;

/**
 * Error codes that the rating server answers with.
 */
public enum RatingServerResponseCode {
    NP_BAD_REQUEST,
    NP_INVALID_TICKET,
    NP_INVALID_SIGNATURE,
    NP_EXPIRED_TICKET,
    NP_INVALID_JID,
    NP_INTERNAL_SERVER_ERROR,
    NP_BANNED,
    NP_BLACKLISTED_ID,
    NP_INVALID_ANTICHEAT_DATA,
    NP_FSR_TITLE_MASTER_NOT_FOUND,
    NP_FSR_RATING_OUT_OF_BOUNDS,
    NP_FSR_INVALID_TARGET_STRING,
    NP_FSR_BEFORE_SERVICE,
    NP_FSR_END_OF_SERVICE,
    NP_FSR_MAINTENANCE
}

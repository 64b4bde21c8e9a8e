/*
 * Builds two int lookup tables when the class loads, one for each rating enum. Each table turns an
 * enum constant's ordinal into a small sequential number: 1 to 7 for client errors and 1 to 15 for
 * server response codes. Both arrays are private and are filled only in the static initializer, so
 * they are complete before anything in the class can read them. Any ordinal that is not listed
 * keeps Java's default value of 0.
 */
package com.app.platform.client.network.np.auth.error.mapping;

import com.draratro.snei.np.rating.RatingClientError;
import com.draratro.snei.np.rating.RatingServerResponseCode;

final class ErrorCodeMaps {
    /**
     * Indexed by RatingClientError ordinal. Each slot holds the number given to that constant
     * below, or 0 if the constant is not listed.
     */
    private static int[] clientErrorMap;
    /**
     * Uses the same scheme for RatingServerResponseCode ordinals, with values 1 to 15.
     */
    private static int[] serverResponseMap;

    static {
        // Ordinal lookup table for rating client errors
        clientErrorMap = new int[RatingClientError.values().length];

        // Each assignment sits in its own try block. A NoSuchFieldError, thrown when the enum
        // loaded at run time lacks that constant, then skips only that one entry and the rest of
        // the table still gets filled. The array length comes from values() of the loaded enum, so
        // every ordinal that does exist is in range.
        try {
            // Example: if BAD_RESPONSE is declared first in its enum, its ordinal is 0 and
            // clientErrorMap[0] becomes 1.
            clientErrorMap[RatingClientError.BAD_RESPONSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            clientErrorMap[RatingClientError.INTERNAL_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            clientErrorMap[RatingClientError.INVALID_ARGUMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            clientErrorMap[RatingClientError.INVALID_SIGNATURE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            clientErrorMap[RatingClientError.NETWORK_CONNECTION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            clientErrorMap[RatingClientError.NOT_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            // This is the last client entry. The values 1 to 7 follow the order of these blocks,
            // not the order in which the enum declares its constants.
            clientErrorMap[RatingClientError.SERVER_STATUS_CODE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

        // Ordinal lookup table for rating server response codes
        serverResponseMap = new int[RatingServerResponseCode.values().length];

        // Uses the same guarded pattern as the client table, so a missing server constant leaves
        // only its own slot at 0.
        try {
            serverResponseMap[RatingServerResponseCode.NP_BAD_REQUEST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_INVALID_TICKET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_INVALID_SIGNATURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_EXPIRED_TICKET.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_INVALID_JID.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_INTERNAL_SERVER_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_BANNED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_BLACKLISTED_ID.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_INVALID_ANTICHEAT_DATA.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_FSR_TITLE_MASTER_NOT_FOUND.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_FSR_RATING_OUT_OF_BOUNDS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_FSR_INVALID_TARGET_STRING.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_FSR_BEFORE_SERVICE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }

        try {
            serverResponseMap[RatingServerResponseCode.NP_FSR_END_OF_SERVICE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }

        try {
            // This is the highest server value, 15. No listed constant uses 0, so a 0 in either
            // table means the code was not mapped.
            serverResponseMap[RatingServerResponseCode.NP_FSR_MAINTENANCE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
    }
}

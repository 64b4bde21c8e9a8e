package com.draratro.snei.np.rating;

import java.util.Map;

/**
 * The rating of one target, as get_rating answers it
 * 
 */
public class RatingResult {

    /** target id, without its region */
    public String target;

    /** average score, as the server wrote it */
    public String score;

    /** number of ratings */
    public int totalCount;

    /** number of ratings per star, ascending; null unless detail was asked for */
    public Map<Integer, Integer> starCount;
}

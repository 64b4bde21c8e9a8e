/*
 * Example for the README (not a stand-in itself): starts the rating server stand-in, gives two
 * targets of the app's title a few ratings, and prints what ApiGetRating returns for them.
 */
package stubs.rating;

import com.draratro.snei.np.rating.ApiGetRating;
import com.draratro.snei.np.rating.RatingClient;
import com.draratro.snei.np.rating.RatingResult;
import java.util.Arrays;

public class RatingExample {
    public static void main(String[] args) throws Exception {
        RatingServer server = new RatingServer();
        String title = "NPCOMMID_PLACEHOLDER"; // the npcommid ApiGetRating sends
        int[][] stars = {{5, 4, 5}, {2, 3}};
        for (int i = 0; i < stars.length; i++) {
            for (int star : stars[i]) {
                server.rate(title, "GAME000" + (i + 1) + "_us", star);
            }
        }
        try {
            ApiGetRating api = new ApiGetRating(new RatingClient(server.fqdn(), "us"));
            for (RatingResult r : api.execute(true, Arrays.asList("GAME0001", "GAME0002"))) {
                System.out.println(r.target + ": score " + r.score + ", " + r.totalCount + " ratings, per star " + r.starCount);
            }
        } finally {
            server.stop();
        }
    }
}

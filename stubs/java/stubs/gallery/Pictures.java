/*
 * Stand-in for the pictures on a device: writes picture files (one solid colour each) to the
 * shared storage and lists them in the media provider stand-in (MediaProvider), as the device's
 * media scanner would. run() is the start command's setup (-Dsetup=stubs.gallery.Pictures): it
 * registers the media provider and puts two pictures on the device.
 */
package stubs.gallery;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Pictures {
    public static void run() throws IOException {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        put("red.png", 400, 300, Color.RED);
        put("blue.png", 300, 400, Color.BLUE);
    }

    /** Writes DCIM/name on the shared storage and adds its row to the media provider. */
    public static File put(String name, int width, int height, Color color) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ImageIO.write(image, "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }
}

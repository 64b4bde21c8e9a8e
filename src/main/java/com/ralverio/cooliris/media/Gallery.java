/*
 * Lists every external-storage image as a row with a thumbnail and a display name, and works as a
 * picker through the activity result. The cursor from onCreate feeds a SimpleCursorAdapter, with
 * this class as its ViewBinder to turn the DATA column into a decoded thumbnail; onDestroy closes
 * it. The menu's slideshow draws from CacheBitmapSource, not from this cursor.
 */
package com.ralverio.cooliris.media;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.ralverio.cooliris.wallpaper.CacheBitmapSource;
import com.ralverio.cooliris.wallpaper.Slideshow;
import com.ralverio.psmdevassistant.R;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Lists the device's pictures. Choosing one returns its content URI with RESULT_OK; leaving
 * without a choice returns RESULT_CANCELED. The menu shows the pictures as a slideshow.
 */
public class Gallery extends ListActivity implements SimpleCursorAdapter.ViewBinder {
    private static final String[] PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME };

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no selection and no sort order, so every external image is listed in the media
        // store's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null,
                null, null);
        // DATA feeds the icon and DISPLAY_NAME the text; flags 0 means the adapter neither
        // requeries nor watches the cursor for changes.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.activity_list_item, cursor,
                new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME },
                new int[] { android.R.id.icon, android.R.id.text1 }, 0);
        adapter.setViewBinder(this);
        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy () {
        // The activity does not manage this cursor, so it is closed here; the null check covers a
        // query that returned none.
        Cursor cursor = ((SimpleCursorAdapter)getListAdapter()).getCursor();
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    /**
     * Shows a small copy of the picture in the row's icon; other columns are bound as text.
     */
    @Override
    public boolean setViewValue (View view, Cursor cursor, int columnIndex) {
        // Returning false leaves text1 to the adapter's default text binding of DISPLAY_NAME.
        if (!(view instanceof ImageView)) {
            return false;
        }
        Bitmap bitmap = null;
        try {
            // The stored path is decoded to at most 96 by 96 pixels, with the row's _ID from
            // column 0 as cacheId. Any failure leaves bitmap null, which clears the icon.
            bitmap = UriImageLoader.createFromUri(this, cursor.getString(columnIndex), 96, 96, cursor.getLong(0), null);
        } catch (IOException e) {
            // The row shows no picture.
        } catch (URISyntaxException e) {
            // The row shows no picture.
        }
        ((ImageView)view).setImageBitmap(bitmap);
        return true;
    }

    @Override
    protected void onListItemClick (ListView l, View v, int position, long id) {
        // id is the row's _ID, since SimpleCursorAdapter takes row ids from the _id column; id 42
        // returns the images URI with /42 appended.
        setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, R.id.gallery_slideshow, Menu.NONE, R.string.gallery_slideshow);
        return true;
    }

    /**
     * Shows the slideshow of the cached picture list over the gallery; back returns to the list.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Any other item goes to the default handling.
        if (item.getItemId() != R.id.gallery_slideshow) {
            return super.onOptionsItemSelected(item);
        }
        Slideshow slideshow = new Slideshow(this);
        slideshow.setDataSource(new CacheBitmapSource());
        // Theme_NoTitleBar_Fullscreen lets the slideshow view cover the whole screen above the
        // list.
        Dialog dialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(slideshow);
        dialog.show();
        return true;
    }
}

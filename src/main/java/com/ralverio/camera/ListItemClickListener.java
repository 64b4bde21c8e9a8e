package com.ralverio.camera;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects an item in a list view.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Selection to update when an item has been clicked.
     */
    private ItemSelection selection;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     * @param selection  Item selection to update when an item has been selected.
     */
    ListItemClickListener(final Camera associated, final ItemSelection selection) {

        this.camera = associated;
        this.selection = selection;
    }

    @Override
    public void onItemClick(
            final AdapterView <?> parent, final View item, final int position, final long id) {

        // Negative positions are ignored, so the selection keeps its previous index. A click only
        // records the index and changes nothing else.
        if (position >= 0) {
            this.selection.setIndex(position);
        }
    }
} /* ListItemClickListener */

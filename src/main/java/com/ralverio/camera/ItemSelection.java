package com.ralverio.camera;

/**
 * Implements indexing for a list view selection.
 */
final class ItemSelection {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Selected index.
     */
    private int index;

    /**
     * Initializes a new instance.
     *
     * @param associated   Camera instance associated with this callback.
     * @param initialIndex Initial value of the selected index.
     */
    public ItemSelection(final Camera associated, final int initialIndex) {

        this.camera = associated;
        this.index = initialIndex;
    }

    /**
     * Retrieves currently selected index in the list view.
     *
     * @return Selected index.
     */
    public int getIndex() {

        return this.index;
    }

    /**
     * Updates the selected index.
     *
     * @param index Index to set.
     */
    public void setIndex(final int index) {

        // There is no bounds check here. ListItemClickListener skips negative positions, and
        // PictureSizeClickListener checks the range before use.
        this.index = index;
    }
} /* ItemSelection */

/*
 * Collects constants read by other classes: a folder name, an argument key, two photo mode codes
 * and an upload limit of 2.
 */
package com.eldenix.hkrecycle.utility;

public class Constants {
    public static final String IMAGE_FOLDER_NAME = "hkrecycle";
    public static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";
    public static final int ITEM_PHOTO_LIST_MODE = 0;
    public static final int ITEM_PHOTO_GRID_MODE = 1;
    public static final int IMAGE_FILE_UPLOAD_LIMIT = 2;
}

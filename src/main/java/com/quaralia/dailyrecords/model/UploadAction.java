package com.quaralia.dailyrecords.model;

/**
 * An upload request of the records worker (it sends the files waiting in the fail directory).
 */
public class UploadAction {
}

package com.quaralia.dailyrecords.model;

/**
 * One queued task of the records worker: what to do, and the action that carries its data.
 */
public class RecordsModel {

    public enum Action {
        WRITE, UPLOAD, FLUSH
    }

    public Action action;
    public WriteAction writeAction;
    public UploadAction uploadAction;

    /**
     * A write needs its WriteAction and an upload its UploadAction; a flush needs nothing else.
     */
    public boolean isValid() {
        if (action == Action.WRITE) {
            return writeAction != null;
        }
        if (action == Action.UPLOAD) {
            return uploadAction != null;
        }
        return action == Action.FLUSH;
    }
}

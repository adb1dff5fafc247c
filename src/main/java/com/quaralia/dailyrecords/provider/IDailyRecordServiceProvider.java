package com.quaralia.dailyrecords.provider;

import com.google.gson.JsonObject;
import com.quaralia.dailyrecords.model.WriteAction;

import lib.core.component.router.service.provider.BaseProvider;

/**
 * Lets an outside provider take over the writing of daily records.
 */
public interface IDailyRecordServiceProvider extends BaseProvider {

    /**
     * Returns true when the provider has written the record itself, so the default writing is skipped.
     */
    boolean overrideRecordWriting(JsonObject pending, WriteAction writeAction);
}

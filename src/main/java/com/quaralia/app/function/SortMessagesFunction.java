/*
 * Adapts the presenter's sort to an RxJava Function, so it can run as a map step on a stream of
 * message rows.
 */
package com.quaralia.app.function;

import com.quaralia.app.presenter.MainMessagePresenter;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

/**
 * 消息列表排序：交给 MainMessagePresenter.sortMessages，按发送时间由新到旧就地排序后原样返回
 */
public class SortMessagesFunction implements Function<List<Map<String, Object>>, List<Map<String, Object>>> {
    private final MainMessagePresenter presenter;

    public SortMessagesFunction(MainMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> apply(List<Map<String, Object>> list) {
        // Returns whatever the presenter returns; no copy is made here.
        return presenter.sortMessages(list);
    }
}

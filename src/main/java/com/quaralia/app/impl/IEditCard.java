/*
 * Declares the card editing presenter: start, save, the shown and hidden card lists, and the item
 * click listener.
 */
package com.quaralia.app.impl;

import com.quaralia.app.bean.ICardBean;

import java.util.List;

import app.filing.OnItemClickListener;

/**
 * 卡片编辑
 */
public interface IEditCard {
    interface IPresenter {
        void start();

        void saveData();

        List<ICardBean> getDisplayCards();

        List<ICardBean> getHiddedCards();

        OnItemClickListener getItemClickListener();
    }
}

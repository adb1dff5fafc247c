/*
 * The id and name a card must expose, implemented by CardDetailBean.
 */
package com.quaralia.app.bean;

/**
 * 可编辑的卡片
 */
public interface ICardBean {
    String getRowguid();

    String getCardname();
}

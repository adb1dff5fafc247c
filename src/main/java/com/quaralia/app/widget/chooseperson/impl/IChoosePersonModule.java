/*
 * Presenter contract for the organisation-tree page. It stores a root department and a type,
 * starts loading, refreshes dimension data, requests a given department's data, and returns the
 * chain of parent departments.
 */
package com.quaralia.app.widget.chooseperson.impl;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

/**
 * 选人-组织架构页
 */
public interface IChoosePersonModule {
    interface IPresenter {
        List<OUBean> getParentOUList();

        int getType();

        void setType(int type);

        void setRootBean(OUBean bean);

        OUBean getRootBean();

        void start();

        void updateDimensionData();

        void requestOUBeanData(OUBean bean);
    }
}

package com.quaralia.app.v820.main.contact.organizational;

/**
 * 组织架构逐级浏览
 */
public interface INextDepartment {
    interface IPresenter {
        /**
         * 下一次 getDepartment 读取的部门和维度
         */
        void setOuGuidAndDimensionGuid(String ouGuid, String dimensionGuid);

        void getDepartment();

        void onDestroy();
    }
}

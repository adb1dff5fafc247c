package lib.core.app.widget.chooseperson.contract;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

import app.net.api.ResponseCallback;

/**
 * 选人数据：组织下的部门和人员、星标联系人
 */
public interface ChoosePersonModel {
    /**
     * 服务端按维度取 ouguid 下的部门和人员（ouguid 为空取维度顶级部门）
     */
    void loadOUData(String ouguid, String dimensionguid, int pageIndex, ResponseCallback<OUBean> callback);

    /**
     * 从本地同步的组织数据取 ouguid 下的部门和人员（无本地数据时先同步）
     */
    void loadOUDataLocal(int pageIndex, String ouguid, ResponseCallback<OUBean> callback);

    /**
     * 星标联系人，作为一个组织的人员返回
     */
    void loadStarUsers(ResponseCallback<OUBean> callback);
}

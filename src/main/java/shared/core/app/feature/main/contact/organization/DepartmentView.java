package shared.core.app.feature.main.contact.organization;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;

/**
 * 组织架构逐级浏览页（NextDepartmentActivity 实现）
 */
public interface DepartmentView {
    /**
     * 显示一级部门的人员和下级部门；null 表示加载失败
     */
    void showOrganization(OrganizationBean organizationBean);

    /**
     * 加载失败时面包屑回到上次成功显示的路径
     */
    void restoreClickList();
}

/*
 * loadGroups starts work that reports back through a raw ResponseCallback. The getters expose rows
 * as String-to-String maps, either as flat lists or as lists of such lists.
 */
package app.view;

import app.net.api.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * info : 群组列表P
 */
public interface GroupListPresenter {
    void loadGroups(boolean isAll, ResponseCallback callback);

    /**
     * 获取到群组列表
     *
     * @return
     */
    List<Map<String, String>> getGroupList();

    /**
     * 获取到最内层群组成员列表
     *
     * @return
     */
    List<List<Map<String, String>>> getMemberList();

    /**
     * 获取群组列表
     *
     * @return
     */
    List<List<Map<String, String>>> getPublicGroupMemberList();

    /**
     * 确定选择人员，获取所有选中成员列表
     *
     * @return
     */
    List<Map<String, String>> getSelectedMembers();

    /**
     * 群组添加成员接口，获取群组id
     *
     * @return
     */
    String getGroupId();

    /**
     * Uses the same row shape as the other getters, one string map per entry.
     */
    List<Map<String, String>> getSearchResults();
}

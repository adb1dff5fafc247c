/*
 * Group management contract in which every change reports through a raw ResponseCallback: load,
 * add, remove, move member and rename. The getters return group rows as String-to-String maps, and
 * members either flat or as a list of such lists. selectGroup is the only call that takes a group
 * id without a callback, and it returns nothing.
 */
package app.view;

import app.net.api.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * info : 群组信息
 */
public interface GroupPresenter {
    /**
     * 添加、加载群组
     *
     * @param callback 回调
     */
    void loadGroups(ResponseCallback callback);

    /**
     * 所有群组都为一级群组，其成员不展开
     */
    void loadAllGroups(ResponseCallback callback);

    /**
     * Unlike loadGroups and loadAllGroups, this load is scoped by a groupId string.
     */
    void loadPublicGroups(String groupId, ResponseCallback callback);

    /**
     * 删除群组
     *
     * @param groupid  群组ID
     * @param callback 回调
     */
    void removeGroup(String groupid, ResponseCallback callback);

    /**
     * @param groupName 群组名称
     * @param callback  回调
     */
    void addGroup(String groupName, ResponseCallback callback);

    /**
     * 获取到群组列表和群组成员列表
     *
     * @return
     */
    List<Map<String, String>> getGroupMembers();

    /**
     * 获取群组
     *
     * @return
     */
    List<List<Map<String, String>>> getGroupMemberLists();

    /**
     * 确定选择，获取所有选中成员列表
     *
     * @return
     */
    List<Map<String, String>> getSelectedMembers();

    /**
     * 获取群组列表和群组列表成员
     *
     * @return
     */
    List<List<Map<String, String>>> getPublicGroupMemberList();

    /**
     * 移动群组成员
     *
     * @param userguid 用户ID
     * @param groupId  群组ID
     * @param callback 回调
     */
    void moveMember(String userguid, String groupId, ResponseCallback callback);

    /**
     * 重命名群组
     *
     * @param groupId  群组ID
     * @param newName  新名
     * @param callback 回调
     */
    void renameGroup(String groupId, String newName, ResponseCallback callback);

    /**
     * 选择群组
     *
     * @param groupId 群组ID
     */
    void selectGroup(String groupId);
}

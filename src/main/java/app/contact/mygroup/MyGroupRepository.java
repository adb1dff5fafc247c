/*
 * Wraps contact-group operations as PageRouter2 calls to contact.provider.serverOperation, each
 * choosing its action through the method entry of a string map. Only loadGroupList and
 * loadGroupMembers keep results, in groupList and contactData, which callers read through the
 * getters after onResponse fires. loadGroupList forwards the raw response, while loadGroupMembers
 * and the five write operations pass null to onResponse, so their callers learn only success or
 * failure. Every callback may be null.
 */
package app.contact.mygroup;

import android.content.Context;

import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.core.AppContext;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGroupRepository {

    /**
     * ctx
     */
    public final Context context;

    /**
     * gson
     */
    public final Gson gson;

    /**
     * 当前群组列表数据
     */
    public List<Map<String, String>> groupList;

    /**
     * 当前群组成员数据
     */
    public ContactData contactData;


    public MyGroupRepository() {
        context = AppContext.getApplication();
        gson = new Gson();
    }

    public MyGroupRepository(Context context) {
        this.context = context;
        gson = new Gson();
    }


    /**
     * 获取群组列表
     */
    public void loadGroupList(String type, ResponseCallback<JsonObject> callback) {
        final Map<String, String> map = new HashMap<>(2);
        map.put("method", "getgrouplist_v8");
        map.put("type", type);
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {

            @Override
            public void onFailure(int statusCode, String message, JsonObject ret) {
                if (callback != null) {
                    callback.onFailure(statusCode, message, ret);
                }
            }

            @Override
            public void onResponse(JsonObject ret) {
                try {
                    // A grouplist value that is not a JSON array throws here, and the catch turns
                    // that into an empty list.
                    groupList = gson.fromJson(ret.getAsJsonArray("grouplist"), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    groupList = new ArrayList<>();
                }

                if (callback != null) {
                    // The raw response goes to the caller, who may also read the parsed list
                    // through getGroupList.
                    callback.onResponse(ret);
                }
            }
        });
    }


    /**
     * 获取当前群列表数据
     */
    public List<Map<String, String>> getGroupList() {
        return groupList;
    }


    /**
     * 加载群组成员数据
     */
    public void loadGroupMembers(String groupGuid, ResponseCallback<JsonObject> callback) {
        final Map<String, String> map = new HashMap<>(3);
        map.put("method", "getGroupMemberList");
        // Member lookups always send type as an empty string.
        map.put("type", "");
        map.put("groupguid", groupGuid);
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {

            @Override
            public void onFailure(int statusCode, String message, JsonObject ret) {
                if (callback != null) {
                    callback.onFailure(statusCode, message, ret);
                }
            }

            @Override
            public void onResponse(JsonObject ret) {
                try {
                    // The whole response body is parsed as ContactData, not a nested field.
                    contactData = gson.fromJson(ret, new TypeToken<ContactData>() {
                    }.getType());
                } catch (Exception e) {
                    // contactData is not reset here, so getContactData keeps returning the last
                    // good result.
                    e.printStackTrace();
                }

                if (callback != null) {
                    // onResponse gets null, so the caller must read the result through
                    // getContactData.
                    callback.onResponse(null);
                }
            }
        });
    }


    /**
     * 获取群组成员数据
     */
    public ContactData getContactData() {
        return contactData;
    }

    /**
     * 删除群
     */
    public void deleteGroup(String groupGuid, ResponseCallback<JsonObject> callback) {
        final Map<String, String> map = new HashMap<>(2);
        map.put("method", "deleteMyGroup");
        map.put("groupguid", groupGuid);
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String message, JsonObject ret) {
                if (callback != null) {
                    callback.onFailure(statusCode, message, ret);
                }
            }

            @Override
            public void onResponse(JsonObject ret) {

                // The response body is dropped; the caller learns only that the delete succeeded.
                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * 退出群（公共分组）
     */
    public void exitGroup(String groupGuid, ResponseCallback<JsonObject> callback) {
        final Map<String, String> map = new HashMap<>(2);
        map.put("method", "exitMyGroup");
        map.put("groupguid", groupGuid);
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String message, JsonObject ret) {
                if (callback != null) {
                    callback.onFailure(statusCode, message, ret);
                }
            }

            @Override
            public void onResponse(JsonObject ret) {
                // Same pattern as deleteGroup: success is signalled with a null response.
                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * 编辑群
     */
    public void editGroup(String groupGuid, String groupName, ResponseCallback<JsonObject> callback) {
        final Map<String, String> map = new HashMap<>(3);
        map.put("method", "editMyGroup");
        map.put("groupguid", groupGuid);
        map.put("groupname", groupName);
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String message, JsonObject ret) {
                if (callback != null) {
                    callback.onFailure(statusCode, message, ret);
                }
            }

            @Override
            public void onResponse(JsonObject ret) {

                if (callback != null) {
                    // The edited name is not read back from the response.
                    callback.onResponse(null);
                }
            }
        });
    }


    /**
     * 新建群
     */
    public void addGroup(String groupName, ResponseCallback<JsonObject> callback) {
        final Map<String, String> map = new HashMap<>(3);
        map.put("method", "addMyGroup");
        map.put("groupname", groupName);
        // New groups are always created with type personal.
        map.put("type", "personal");
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String message, JsonObject ret) {
                if (callback != null) {
                    callback.onFailure(statusCode, message, ret);
                }
            }

            @Override
            public void onResponse(JsonObject ret) {

                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }


    /**
     * 添加联系人
     */
    public void addGroupMember(String groupguid, String sequenceid, ResponseCallback<JsonObject> callback) {
        final Map<String, String> map = new HashMap<>(3);
        map.put("method", "addMyGroupMember");
        map.put("groupguid", groupguid);
        // The sequence id is sent under the objectguid key.
        map.put("objectguid", sequenceid);
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String message, JsonObject ret) {
                if (callback != null) {
                    callback.onFailure(statusCode, message, ret);
                }
            }

            @Override
            public void onResponse(JsonObject ret) {

                if (callback != null) {
                    // As with the other write operations, onResponse receives null rather than the
                    // server reply.
                    callback.onResponse(null);
                }
            }
        });
    }

}

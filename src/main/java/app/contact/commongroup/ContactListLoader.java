/*
 * Requests one page of common contacts with a starUserList call through PageRouter2's
 * contact.provider.serverOperation, parses the userlist field into UsualFixBean objects held in
 * userList, and then passes the raw response to the caller. Callers read the parsed list through
 * getUserList once onResponse fires. Before the first response it is null, and a failed request
 * leaves the previous value in place.
 */
package app.contact.commongroup;

import android.text.TextUtils;

import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.util.InputChecker;
import app.core.AppContext;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactListLoader {

    /**
     * gson
     */
    public final Gson gson = new Gson();

    /**
     * 当前常用联系人列表
     */
    public List<UsualFixBean> userList;


    /**
     * 获取常用联系人列表
     *
     * @param startIndex 分页参数
     * @param pageSize   分页参数
     */
    public void loadStarUsers(String startIndex, String pageSize, ResponseCallback<JsonObject> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "starUserList");
        // 单位图片优化
        map.put("photourl_optimize", "1");
        // Paging values are sent only when non-empty and numeric per InputChecker: "2" goes out as
        // currentpageindex, while "" or "abc" is dropped and the key is omitted.
        if (!TextUtils.isEmpty(startIndex) && InputChecker.isNumeric(startIndex)) {
            map.put("currentpageindex", startIndex);
        }
        if (!TextUtils.isEmpty(pageSize) && InputChecker.isNumeric(pageSize)) {
            map.put("pagesize", pageSize);
        }
        PageRouter2.getInstance().invoke(AppContext.getApplication(), "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int statusCode, String message, JsonObject ret) {
                if (callback != null) {
                    callback.onFailure(statusCode, message, ret);
                }
            }

            @Override
            public void onResponse(JsonObject ret) {
                // A missing userlist key makes ret.get return null, and the exception that follows
                // lands in the catch, leaving an empty list.
                try {
                    // When userlist arrives as a JSON string, getAsString yields its unescaped
                    // content. For example, "[{\"a\":1}]" becomes [{"a":1}].
                    String userlistStr = ret.get("userlist").toString();
                    // The field may be a JSON string holding list text or a JSON array, and each
                    // shape needs its own parse path.
                    if (ret.get("userlist").isJsonPrimitive()) {
                        //字符串格式，直接取出未转义的内容
                        userlistStr = ret.get("userlist").getAsString();
                        userList = gson.fromJson(userlistStr, new TypeToken<List<UsualFixBean>>() {
                        }.getType());
                    } else {
                        //直接获取json格式，不能转成String类型，jsonArray
                        userList = gson.fromJson(ret.getAsJsonArray("userlist"), new TypeToken<List<UsualFixBean>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    userList = new ArrayList<>();
                }
                if (callback != null) {
                    // The caller gets the unparsed response whether or not parsing succeeded, and
                    // is reached even when the catch ran.
                    callback.onResponse(ret);
                }
            }
        });
    }


    /**
     * 获取当前联系人列表
     */
    public List<UsualFixBean> getUserList() {
        return userList;
    }

}

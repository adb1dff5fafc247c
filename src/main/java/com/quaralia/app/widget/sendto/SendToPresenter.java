/*
 * Runs the forward-file flow behind SendToActivity. Building the presenter calls check, which asks
 * mainModel to open the app and save the app order, and turns a 401 into a logout prompt. sendFile
 * picks one target from the selection and calls the matching sendTo* method. Each of those shows a
 * confirm dialog that closes the activity and then, if the current user has a sequenceid, calls
 * sendTo. sendTo sends the file path from LoginConfigManager to the remote "openNewPage" provider,
 * together with a usertype code for the receiver.
 */
package com.quaralia.app.widget.sendto;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.presenter.ChoosePersonPresenter;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.service.ServiceLocator;
import app.net.api.ResponseCallback;
import app.launch.MainModelImpl;
import app.view.MainModel;
import app.util.UserSession;
import app.lib.main.widget.chooser.contract.ChoosePersonView;
import app.lib.main.widget.chooser.contract.PageType;
import work.platform.app.widget.chooseperson.view.fragment.ChoosePersonFragment;
import app.lib.main.widget.share.LoginConfigManager;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发文件 主逻辑
 */
public class SendToPresenter extends ChoosePersonPresenter {

    public final SearchHost control;

    private ICommonInfoProvider mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    public final MainModel mainModel;

    /**
     * isFree is true while no openApp request is running. check sets it to false before the
     * request, and both callbacks set it back to true.
     */
    private boolean isFree = true;

    public SendToPresenter(SearchHost control, ChoosePersonView view) {
        super(view, control);
        this.control = control;
        // The model is built from the hosting activity's intent, and the check starts right away
        // in the constructor.
        mainModel = new MainModelImpl(this.control, control.getActivity().getIntent());
        check();
    }

    public void check() {

        // If an openApp request is still running, a second check skips only openApp. saveAppOrder
        // always runs.
        if (isFree) {
            isFree = false;
            mainModel.openApp(control.getContext(), new ResponseCallback() {

                @Override
                public void onFailure(int errorCode, String msg, JsonObject errorData) {
                    isFree = true;
                    // Only a 401 leads to the logout prompt; other errors just clear the busy
                    // flag.
                    if (errorCode == 401) {//认证未通过
                        SendToPresenter.this.onLogout(msg);
                    }
                }

                @Override
                public void onResponse(Object t) {
                    isFree = true;
                }
            });
        }
        mainModel.saveAppOrder(control.getActivity(), false, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String msg, JsonObject errorData) {
                if (errorCode == 401) {//认证未通过
                    SendToPresenter.this.onLogout(msg);
                }
            }

            @Override
            public void onResponse(Object t) {
            }
        });
    }

    @Override
    public ChoosePersonFragment getFragment(PageType pageType) {
        ChoosePersonFragment choosePersonFragment = fragments.get(pageType);
        // The Main page is replaced by the fragment routed at "/fragment/sendtomain". It is
        // created on first request, cached in fragments and added to the view once. Every other
        // case, including a Main page that is already cached, goes to the base implementation.
        if (choosePersonFragment == null && pageType == PageType.Main) {
            choosePersonFragment = (ChoosePersonFragment) PageRouter.getsInstance()
                    .build("/fragment/sendtomain").navigation();
            fragments.put(pageType, choosePersonFragment);
            view.addFragment(choosePersonFragment);
        } else {
            choosePersonFragment = super.getFragment(pageType);
        }
        return choosePersonFragment;
    }

    public boolean getIsFree() {
        return isFree;
    }

    public void onLogout(String msg) {
        // The login flag is cleared before the dialog, so later 401s while the user is already
        // marked logged out show no second prompt. An empty message falls back to the login_expire
        // text.
        if (mCommonInfoProvider.isLogin()) {
            mCommonInfoProvider.setLogin(false);
            AlertDialogUtil.showAlert(control.getContext(), control.getContext().getString(R.string.prompt),
                    TextUtils.isEmpty(msg) ? control.getContext().getString(R.string.login_expire) : msg, false,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EpointAppManager.getInstance().logout();
                        }
                    });
        }
    }

    public void sendFile(Collection<UserBean> choodUserBeans, Collection<ChatGroupBean> choosedChatGroupBeans) {
        List<ChatGroupBean> groupList = new ArrayList<>();
        List<ChatGroupBean> roomList = new ArrayList<>();
        if (null != choosedChatGroupBeans) {
            for (ChatGroupBean chatChoosed : choosedChatGroupBeans) {
                // Selections are split into groups and rooms only when the session is neither
                // isRongy nor has an IM type. In that case an empty roomid marks a group and any
                // other value marks a room.
                if (!UserSession.getInstance().isRongy() && !UserSession.getInstance().hasImType()) {
                    if (TextUtils.isEmpty(chatChoosed.roomid)) {
                        groupList.add(chatChoosed);
                    } else {
                        roomList.add(chatChoosed);
                    }
                } else {// 统一按群组处理
                    groupList.add(chatChoosed);
                }
            }
        }
        // Each non-empty list gives at most one confirm dialog, for its first entry. With single
        // choice, the picker usually yields only one of these.
        if (choodUserBeans != null && choodUserBeans.size() > 0) {
            sendToPerson(choodUserBeans.iterator().next());
        }
        if (groupList.size() > 0) {
            sendToGroup(groupList.get(0));
        }
        if (roomList.size() > 0) {
            sendToRoom(roomList.get(0));
        }
    }

    /**
     * @param usertype 接收方类型(1 人员;2 群组;3 聊天室;7 我的电脑)
     */
    public void sendTo(final String groupid, final String groupname, final String usertype) {
        // The parameters ask the remote side to open a chat with the receiver and send the file.
        // sequenceid holds the receiver id and usertype holds one of the codes listed above.
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChattingSendFile");
        params.put("sequenceid", groupid);
        params.put("name", groupname);
        params.put("usertype", usertype);
        params.put("filepath", LoginConfigManager.getInstance().filePath);

        // On success the activity is finished again; on failure the server message is shown as a
        // tip.
        PageRouter2.getInstance().invoke(control.getContext(),
                LoginConfigManager.getInstance().serviceUrl,
                "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        //成功后退出界面。
                        control.getActivity().finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, JsonObject errorData) {
                        control.showTip(msg);
                    }
                });
    }

    /**
     * 发送至群组
     */
    public void sendToGroup(final ChatGroupBean chatGroupBean) {
        String msg = String.format(control.getContext().getString(R.string.sendto_confirm), chatGroupBean.groupname);
        showDialog(msg, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This check runs after showDialog has already finished the activity. So a user
                // with no sequenceid sees only a data_error tip, and nothing is sent.
                if (TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
                    control.showTip(control.getContext().getString(R.string.data_error));
                    return;
                }
                sendTo(chatGroupBean.groupid, chatGroupBean.groupname, "2");
            }
        });

    }

    /**
     * 发送至PC
     */
    public void sendToMyComputer() {
        String displayName = control.getContext().getString(R.string.org_mypc);
        String msg = String.format(control.getContext().getString(R.string.sendto_confirm), displayName);
        showDialog(msg, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
                    control.showTip(control.getContext().getString(R.string.data_error));
                    return;
                }
                // For my computer, the receiver is the current user, using their own sequenceid
                // and displayname with usertype "7".
                String sequenceid = mCommonInfoProvider.getUserInfo().optString("sequenceid");
                String name = mCommonInfoProvider.getUserInfo().optString("displayname");
                sendTo(sequenceid, name, "7");
            }
        });
    }

    /**
     * 发送至人
     */
    public void sendToPerson(final UserBean userBean) {
        String msg = String.format(control.getContext().getString(R.string.sendto_confirm), userBean.displayname);
        showDialog(msg, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
                    control.showTip(control.getContext().getString(R.string.data_error));
                    return;
                }
                // A person is addressed by userBean.sequenceid with usertype "1".
                sendTo(userBean.sequenceid, userBean.displayname, "1");
            }
        });
    }

    /**
     * 发送至聊天室
     */
    public void sendToRoom(final ChatGroupBean chatGroupBean) {
        String msg = String.format(control.getContext().getString(R.string.sendto_confirm), chatGroupBean.roomname);
        showDialog(msg, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
                    control.showTip(control.getContext().getString(R.string.data_error));
                    return;
                }
                // A room is addressed by its roomid and roomname with usertype "3", while a group
                // uses groupid with "2".
                sendTo(chatGroupBean.roomid, chatGroupBean.roomname, "3");
            }
        });
    }

    public void showDialog(String msg, final OnClickListener onClickListener) {
        // The confirm button uses the sendto_submit text and the cancel button uses the cancel
        // text. Cancel has a null listener, so it only closes the dialog and the page stays open.
        AlertDialogUtil.showConfirmDialog(control.getContext(), msg, "", true,
                control.getContext().getString(R.string.sendto_submit),
                control.getContext().getString(R.string.cancel), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The page is finished before the action runs. The screen therefore closes
                        // whether or not the check or the remote call in the action succeeds.
                        control.getActivity().finish();
                        onClickListener.onClick(dialog, which);
                    }
                }, null);
    }
}

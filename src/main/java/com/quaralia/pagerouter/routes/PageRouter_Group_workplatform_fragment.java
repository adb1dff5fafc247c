/*
 * Registers the workplatform fragments with the page router. loadInto puts one entry per fragment
 * class into the caller's path-to-metadata map. Each entry is built from RouteType.FRAGMENT, the
 * class, the same path string used as the key, and the group name "fragment". The fragment classes
 * come from several packages. Where two classes share the simple name MsgNoticeFragment, the code
 * keeps them apart with separate keys and a fully qualified class reference.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import app.main.fragment.ChatDeviceFragment;
import app.main.fragment.ChatGroupListFragment;
import app.main.fragment.ContactFragment;
import app.main.fragment.GroupFragment;
import app.main.fragment.MainContactFragment;
import app.main.fragment.MainMessageFragment;
import app.main.fragment.MainSettingFragment;
import app.main.fragment.MainModuleFragment;
import app.main.fragment.MainStatusFragment;
import app.main.fragment.MessageHistoryFragment;
import app.main.fragment.OfflineChatGroupFragment;
import app.main.fragment.OfflineContactTabFragment;
import app.contact.commongroup.CommonContactFragment;
import work.platform.app.v820.main.contact.group.mine.common.ContactMineGroupCommonFragment;
import app.main.contact.address.NewContactFragment;
import work.platform.app.v820.main.contact.details.workdetail.PersonWorkDetailFragment;
import work.platform.app.v820.main.contact.details.personalinfo.PersonalInfoFragment;
import work.platform.app.v820.main.message.notice.MsgNoticeFragment;
import work.platform.app.widget.chooseperson.view.fragment.ChooseChatGroupFragment;
import work.platform.app.widget.chooseperson.view.fragment.ChooseGroupFragment;
import work.platform.app.widget.chooseperson.view.fragment.ChooseMainFragment;
import work.platform.app.widget.chooseperson.view.fragment.ChoosePersonFragment;
import work.platform.app.widget.sendto.SendToMainFragment;
import app.main.contact.M820ContactFragment;
import app.message.separate.SeparateMessageFragment;
import app.msg.fragment.refactor.im.MsgImStatusFragment;
import app.message.im.MsgImFragment;
import com.quaralia.app.v820.main.usercenter.UserCenterFragment;

import java.util.Map;

/**
 * 页面路由
 */

public class PageRouter_Group_workplatform_fragment implements IRouteGroup {

    /**
     * Adds 29 routes with Map.put, so a key already in atlas is overwritten, and a repeat call
     * adds no new keys. A null atlas fails with a NullPointerException at the first put.
     */
    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
        // The key is a lowercase form of M820ContactFragment. Lookups compare the whole string
        // exactly, so "/fragment/M820Contact" would not match.
        atlas.put("/fragment/m820contact", RouteMeta.build(RouteType.FRAGMENT, M820ContactFragment.class, "/fragment/m820contact", "fragment"));
        atlas.put("/fragment/newContactFragment", RouteMeta.build(RouteType.FRAGMENT, NewContactFragment.class, "/fragment/newContactFragment", "fragment"));
        atlas.put("/fragment/commonContactFragment", RouteMeta.build(RouteType.FRAGMENT, CommonContactFragment.class, "/fragment/commonContactFragment", "fragment"));
        atlas.put("/fragment/contactMineGroupCommonFragment", RouteMeta.build(RouteType.FRAGMENT, ContactMineGroupCommonFragment.class, "/fragment/contactMineGroupCommonFragment", "fragment"));
        atlas.put("/fragment/personWorkDetailFragment", RouteMeta.build(RouteType.FRAGMENT, PersonWorkDetailFragment.class, "/fragment/personWorkDetailFragment", "fragment"));
        atlas.put("/fragment/personalInfoFragment", RouteMeta.build(RouteType.FRAGMENT, PersonalInfoFragment.class, "/fragment/personalInfoFragment", "fragment"));
        atlas.put("/fragment/chatdevice", RouteMeta.build(RouteType.FRAGMENT, ChatDeviceFragment.class, "/fragment/chatdevice", "fragment"));
        atlas.put("/fragment/chatgrouplist", RouteMeta.build(RouteType.FRAGMENT, ChatGroupListFragment.class, "/fragment/chatgrouplist", "fragment"));
        // "/fragment/contact" mirrors "/activity/contact". The "/fragment/" prefix keeps it a
        // separate key typed FRAGMENT, so both routes can coexist in one map.
        atlas.put("/fragment/contact", RouteMeta.build(RouteType.FRAGMENT, ContactFragment.class, "/fragment/contact", "fragment"));
        atlas.put("/fragment/group", RouteMeta.build(RouteType.FRAGMENT, GroupFragment.class, "/fragment/group", "fragment"));
        atlas.put("/fragment/maincontact", RouteMeta.build(RouteType.FRAGMENT, MainContactFragment.class, "/fragment/maincontact", "fragment"));
        atlas.put("/fragment/mainmessage", RouteMeta.build(RouteType.FRAGMENT, MainMessageFragment.class, "/fragment/mainmessage", "fragment"));
        atlas.put("/fragment/mainmodule", RouteMeta.build(RouteType.FRAGMENT, MainModuleFragment.class, "/fragment/mainmodule", "fragment"));
        // "/fragment/mainstatus" likewise mirrors "/activity/mainstatus" and stays a distinct key
        // because of its prefix.
        atlas.put("/fragment/mainstatus", RouteMeta.build(RouteType.FRAGMENT, MainStatusFragment.class, "/fragment/mainstatus", "fragment"));
        // The key ends in "2", which the class name does not have. "/fragment/messagehistory" is
        // not registered here, and "/activity/messagehistory" leads to the activity instead.
        atlas.put("/fragment/messagehistory2", RouteMeta.build(RouteType.FRAGMENT, MessageHistoryFragment.class, "/fragment/messagehistory2", "fragment"));
        atlas.put("/fragment/offlinechatgroup", RouteMeta.build(RouteType.FRAGMENT, OfflineChatGroupFragment.class, "/fragment/offlinechatgroup", "fragment"));
        atlas.put("/fragment/offlinecontacttab", RouteMeta.build(RouteType.FRAGMENT, OfflineContactTabFragment.class, "/fragment/offlinecontacttab", "fragment"));
        atlas.put("/fragment/choosechatgroup", RouteMeta.build(RouteType.FRAGMENT, ChooseChatGroupFragment.class, "/fragment/choosechatgroup", "fragment"));
        atlas.put("/fragment/choosegroup", RouteMeta.build(RouteType.FRAGMENT, ChooseGroupFragment.class, "/fragment/choosegroup", "fragment"));
        atlas.put("/fragment/choosemain", RouteMeta.build(RouteType.FRAGMENT, ChooseMainFragment.class, "/fragment/choosemain", "fragment"));
        // "/fragment/chooseperson" and "/activity/chooseperson" are separate keys for the fragment
        // and the activity of the chooser.
        atlas.put("/fragment/chooseperson", RouteMeta.build(RouteType.FRAGMENT, ChoosePersonFragment.class, "/fragment/chooseperson", "fragment"));
        atlas.put("/fragment/sendtomain", RouteMeta.build(RouteType.FRAGMENT, SendToMainFragment.class, "/fragment/sendtomain", "fragment"));
        // The "refactor_msg_im" key maps to MsgImStatusFragment, while "/fragment/msg_im" below
        // maps to MsgImFragment. The key text alone does not tell which class a route opens.
        atlas.put("/fragment/refactor_msg_im", RouteMeta.build(RouteType.FRAGMENT, MsgImStatusFragment.class, "/fragment/refactor_msg_im", "fragment"));
        atlas.put("/fragment/separateMessage", RouteMeta.build(RouteType.FRAGMENT, SeparateMessageFragment.class, "/fragment/separateMessage", "fragment"));
        // Like the im pair, "refactor_msg_notice" and "msg_notice" are distinct keys for the
        // refactor MsgNoticeFragment (app.msg) and MsgNoticeFragment. Removing one does not affect
        // the other.
        atlas.put("/fragment/refactor_msg_notice", RouteMeta.build(RouteType.FRAGMENT, app.msg.fragment.refactor.notice.MsgNoticeFragment.class, "/fragment/refactor_msg_notice", "fragment"));
        // This MsgNoticeFragment is the one imported from
        // work.platform.app.v820.main.message.notice. The line above names the other class by its
        // full name, so both can be referenced without an import clash.
        atlas.put("/fragment/msg_notice", RouteMeta.build(RouteType.FRAGMENT, MsgNoticeFragment.class, "/fragment/msg_notice", "fragment"));
        atlas.put("/fragment/msg_im", RouteMeta.build(RouteType.FRAGMENT, MsgImFragment.class, "/fragment/msg_im", "fragment"));
        // UserCenterFragment is the only class in this group imported from a com.quaralia package.
        // Its route works like the rest.
        atlas.put("/fragment/usercenter", RouteMeta.build(RouteType.FRAGMENT, UserCenterFragment.class, "/fragment/usercenter", "fragment"));
        atlas.put("/fragment/mainsetting", RouteMeta.build(RouteType.FRAGMENT, MainSettingFragment.class, "/fragment/mainsetting", "fragment"));
    }
}

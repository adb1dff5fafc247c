/*
 * Builds a lookup table from string keys to adapter classes, so an adapter class can be found by
 * name instead of by a compile-time reference. Each call to getMapInfo returns a newly built
 * HashMap, so a caller that changes its copy does not affect later calls. Most keys equal the
 * class's simple name. Some are aliases for classes with a different name, and one class appears
 * under two keys.
 */
package com.quaralia.workplatform.factorypool.adapter;

import com.quaralia.app.adapter.ChatGroupPagerAdapter;
import com.quaralia.app.adapter.ContactRecentUserAdapter;
import com.quaralia.app.adapter.EditCardManagerAdapter;
import com.quaralia.app.adapter.FileOrderAdapter;
import com.quaralia.app.adapter.IntroAdapter;
import com.quaralia.app.adapter.LoginAccountAdapter;
import com.quaralia.app.project.adapter.BztMainPagerAdapter;
import com.quaralia.app.project.byt.adapter.BytMainTabAdapter;
import com.quaralia.app.v820.main.contact.address_book.address_book.DimensionAdapter;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactAdapter;
import com.quaralia.app.v820.main.contact.group.my_group.ContactGroupAdapter;
import com.quaralia.app.v820.main.contact.group.my_group_chat.NewChatGroupExpandableAdapter;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmenAdapter;
import com.quaralia.app.v820.widget.contact.OA_ContactSortAdapter;
import com.quaralia.app.v820.main.contact.personnel_details.ChoiceGroupPopAdapter;
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter;
import com.quaralia.app.v820.main.usercenter.setting.login_setting.PartInfoAdapter;
import com.quaralia.app.v820.openbox.guide.GuideAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.workplatform.setting.adapter.LanguageSettingAdapter;

import java.util.HashMap;
import java.util.Map;

import com.quaralia.app.adapter.MainContactPagerAdapter;
import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.app.adapter.MainMessageTopAdapter;
import com.quaralia.app.adapter.MessageHistoryAdapter;
import com.quaralia.app.adapter.MessageTypeAdapter;
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter;
import pool.ClassPool;

/**
 * Adapter 对象池：名字 → 类，由 app.factory.AdapterPool 加载
 */

public class AdapterPool_0 implements ClassPool {
    @Override
    public Map<String, Class> getMapInfo() {
        // HashMap keeps no order, so callers should look entries up by key rather than depend on
        // iteration order.
        Map<String, Class> map = new HashMap<>();
        map.put("MainContactPagerAdapter", MainContactPagerAdapter.class);
        map.put("MainMessageAdapter", MainMessageAdapter.class);
        map.put("MainMessageTopAdapter", MainMessageTopAdapter.class);
        map.put("MessageHistoryAdapter", MessageHistoryAdapter.class);
        map.put("MessageTypeAdapter", MessageTypeAdapter.class);
        map.put("RefactorMessageTopAdapter", RefactorMessageTopAdapter.class);
        // Alias key: this entry and the NewChatGroupExpandableAdapter entry below resolve to the
        // same class.
        map.put("ChatGroupExpandableAdapter", NewChatGroupExpandableAdapter.class);
        map.put("FileOrderAdapter", FileOrderAdapter.class);
        map.put("ChatGroupPagerAdapter", ChatGroupPagerAdapter.class);
        map.put("ChoiceGroupPopAdapter", ChoiceGroupPopAdapter.class);
        map.put("ChoosePersonAdapter", ChoosePersonAdapter.class);
        map.put("CommonContactAdapter", CommonContactAdapter.class);
        map.put("ContactRecentUserAdapter", ContactRecentUserAdapter.class);
        map.put("ContactGroupAdapter", ContactGroupAdapter.class);
        map.put("DimensionAdapter", DimensionAdapter.class);
        map.put("EditCardManagerAdapter", EditCardManagerAdapter.class);
        map.put("GuideAdapter", GuideAdapter.class);
        map.put("IntroAdapter", IntroAdapter.class);
        map.put("LoginAccountAdapter", LoginAccountAdapter.class);
        map.put("LanguageSettingAdapter", LanguageSettingAdapter.class);
        // The key drops the prefix of the class it maps to, as MainTabAdapter does below, so a
        // lookup by the class's own simple name finds no entry.
        map.put("MainPagerAdapter", BztMainPagerAdapter.class);
        map.put("MainTabAdapter", BytMainTabAdapter.class);
        map.put("NewChatGroupExpandableAdapter", NewChatGroupExpandableAdapter.class);
        map.put("NextDepartmenAdapter", NextDepartmenAdapter.class);
        map.put("OA_ContactSortAdapter", OA_ContactSortAdapter.class);
        map.put("PartInfoAdapter", PartInfoAdapter.class);
        map.put("SwipeMessageListAdapter", SwipeMessageListAdapter.class);
        // All keys are distinct, so no put replaced an earlier one and every entry survives in the
        // returned map.
        return map;
    }
}

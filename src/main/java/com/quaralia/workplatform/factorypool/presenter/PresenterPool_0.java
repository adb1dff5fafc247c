/*
 * Maps string keys to presenter classes through the ClassPool contract, so a presenter type can be
 * chosen by name. getMapInfo fills and returns a new HashMap on each call, and no reference to it
 * is kept here. Most keys equal the simple class name. FileManagePresenter and InitPresenterV8 are
 * aliases for differently named classes.
 */
package com.quaralia.workplatform.factorypool.presenter;

import com.quaralia.app.presenter.ChatGroupPresenter;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.presenter.ChangeEnvPresenter;
import com.quaralia.app.presenter.ComingCallPresenter;
import com.quaralia.app.presenter.DownloadPresenter;
import com.quaralia.app.presenter.EditCardPresenter;
import com.quaralia.app.presenter.InitStatusPresenter;
import com.quaralia.app.presenter.LoginAccountPresenter;
import com.quaralia.app.presenter.LoginDeviceCheckPresenter;
import com.quaralia.app.presenter.LoginDeviceCodePresenter;
import com.quaralia.app.presenter.LoginPasswordPresenter;
import com.quaralia.app.presenter.LoginSetNewPwdPresenter;
import com.quaralia.app.presenter.LoginSmsValidatePresenter;
import com.quaralia.app.presenter.MainContactPresenter;
import com.quaralia.app.presenter.MainModulePresenter;
import com.quaralia.app.presenter.MainPresenter;
import com.quaralia.app.presenter.MainStatusPresenter;
import com.quaralia.app.presenter.OtherSettingPresenter;
import com.quaralia.app.presenter.PersonalInfoEditPresenter;
import com.quaralia.app.presenter.PersonalInfoPresenter;
import com.quaralia.app.presenter.SecuritySettingPresenter;
import com.quaralia.app.project.presenter.BztFileManagerPresenter;
import com.quaralia.app.project.presenter.BztInitPresenter;
import com.quaralia.app.project.presenter.BztSecuritySettingPresenter;
import com.quaralia.app.v820.main.set_password.SetPasswordPresenter;
import com.quaralia.app.v820.main.contact.address_book.address_book.NewContactPresenter;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactPresenter;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayPresenter;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailPresenter;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentPresenter;
import com.quaralia.app.v820.openbox.guide.GuidePresenter;
import com.quaralia.app.widget.chooseperson.presenter.ChoosePersonPresenter;
import com.quaralia.app.widget.sendto.SendToPresenter;

import java.util.HashMap;
import java.util.Map;

import com.quaralia.app.presenter.MessageHistory2Presenter;
import com.quaralia.app.presenter.MessageHistoryPresenter;
import com.quaralia.app.presenter.MessageSetPresenter;
import com.quaralia.app.presenter.NotificationSettingPresenter;
import pool.ClassPool;

/**
 * Presenter 对象池：名字 → 类，由 app.factory.PresenterPool 加载
 */

public class PresenterPool_0 implements ClassPool {
    @Override
    public Map<String, Class> getMapInfo() {
        // A new map on each call. Its iteration order is unspecified, so only key lookups are
        // meaningful.
        Map<String, Class> map = new HashMap<>();
        map.put("MessageHistory2Presenter", MessageHistory2Presenter.class);
        map.put("MessageHistoryPresenter", MessageHistoryPresenter.class);
        map.put("MessageSetPresenter", MessageSetPresenter.class);
        map.put("NotificationSettingPresenter", NotificationSettingPresenter.class);
        // This key and SecuritySettingPresenter below map to two different classes, so the key a
        // caller passes decides which implementation it gets.
        map.put("BztSecuritySettingPresenter", BztSecuritySettingPresenter.class);
        map.put("ChangeEnvPresenter", ChangeEnvPresenter.class);
        map.put("ComingCallPresenter", ComingCallPresenter.class);
        map.put("ChatGroupPresenter", ChatGroupPresenter.class);
        // The key reads Manage but the class reads Manager, so the key must be spelled exactly as
        // here, or Map.get returns null.
        map.put("FileManagePresenter", BztFileManagerPresenter.class);
        map.put("ChoosePersonPresenter", ChoosePersonPresenter.class);
        map.put("CommonContactPresenter", CommonContactPresenter.class);
        map.put("ContactDetailPresenter", ContactDetailPresenter.class);
        map.put("ContactMyGroupDisplayPresenter", ContactMyGroupDisplayPresenter.class);
        map.put("ContactPeopleDetailPresenter", ContactPeopleDetailPresenter.class);
        map.put("DownloadPresenter", DownloadPresenter.class);
        map.put("EditCardPresenter", EditCardPresenter.class);
        map.put("GuidePresenter", GuidePresenter.class);
        // An alias key: the class's own name BztInitPresenter is not a key, so looking it up
        // returns null.
        map.put("InitPresenterV8", BztInitPresenter.class);
        map.put("InitStatusPresenter", InitStatusPresenter.class);
        map.put("LoginAccountPresenter", LoginAccountPresenter.class);
        map.put("LoginDeviceCheckPresenter", LoginDeviceCheckPresenter.class);
        map.put("LoginDeviceCodePresenter", LoginDeviceCodePresenter.class);
        map.put("LoginPasswordPresenter", LoginPasswordPresenter.class);
        map.put("LoginSetNewPwdPresenter", LoginSetNewPwdPresenter.class);
        map.put("LoginSmsValidatePresenter", LoginSmsValidatePresenter.class);
        map.put("MainContactPresenter", MainContactPresenter.class);
        map.put("MainModulePresenter", MainModulePresenter.class);
        map.put("MainPresenter", MainPresenter.class);
        map.put("MainStatusPresenter", MainStatusPresenter.class);
        map.put("NewContactPresenter", NewContactPresenter.class);
        map.put("NextDepartmentPresenter", NextDepartmentPresenter.class);
        map.put("OtherSettingPresenter", OtherSettingPresenter.class);
        map.put("PersonalInfoEditPresenter", PersonalInfoEditPresenter.class);
        map.put("PersonalInfoPresenter", PersonalInfoPresenter.class);
        map.put("SecuritySettingPresenter", SecuritySettingPresenter.class);
        map.put("SetPasswordPresenter", SetPasswordPresenter.class);
        map.put("SendToPresenter", SendToPresenter.class);
        // The caller owns the returned map and may change it freely.
        return map;
    }
}

/*
 * Exercises the contact screens end to end under Robolectric, signed in as the admin seed user
 * through MainScreenEnv. setUp adds the IM plugin and the presenters, adapters and routes the
 * screens resolve by name. Each test builds an activity, or hosts a fragment in
 * FrmFragmentActivity, and waits on the main looper for server data to appear. Helpers find shown
 * text in the view tree and tap a view through its nearest click handler or list row. They also
 * call the contact plugin's serverOperation route directly to seed or read server state. Two tests
 * install an RxJava error handler, to check that answers arriving after a page is destroyed raise
 * no errors, and restore the default in finally.
 */
package com.quaralia.app.v820.main.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.app.presenter.ChatGroupPresenter;
import com.quaralia.app.presenter.ContactDetailPresenter;
import com.quaralia.app.v820.main.contact.group.my_group_chat.ContactMyChatGroupActivity;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmenAdapter;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentPresenter;
import com.quaralia.app.v820.main.contact.personnel_details.ChoiceGroupPopAdapter;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailPresenter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.presenter.ChoosePersonPresenter;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.adapter.ChatGroupPagerAdapter;
import com.quaralia.app.v820.main.contact.group.my_group_chat.NewChatGroupExpandableAdapter;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.address_book.address_book.DimensionAdapter;
import com.quaralia.app.v820.main.contact.address_book.address_book.NewContactPresenter;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactAdapter;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactPresenter;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayPresenter;
import com.quaralia.app.v820.main.contact.group.my_group.ContactGroupAdapter;
import com.quaralia.app.v820.main.usercenter.setting.login_setting.PartInfoAdapter;
import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayActivity;
import com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupActivity;
import com.quaralia.app.v820.main.usercenter.setting.login_setting.LoginSettingActivity;
import com.quaralia.app.v820.main.contact.group.my_group_management.ContactGroupManagementActivity;
import work.platform.app.v820.main.contact.group.mine.common.ContactMineGroupCommonFragment;
import com.quaralia.app.view.ContactActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonSearchActivity;
import com.quaralia.ccim.plugin.ImProvider;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.Warehouse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contact.commongroup.CommonContactFragment;
import app.contact.mygroup.MyGroupRepository;
import app.factory.ComponentFactory;
import app.lib.main.widget.chooseperson.util.ChooseDataUtil;
import app.main.contact.address.NewContactFragment;
import app.main.fragment.ContactFragment;
import app.main.fragment.MainContactFragment;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.util.UserSession;
import frame.ext.plugin.base.Plugin;
import io.reactivex.plugins.RxJavaPlugins;
import com.quaralia.app.project.view.MainScreenEnv;
import work.platform.app.v820.main.contact.details.personalinfo.PersonalInfoFragment;
import work.platform.app.v820.main.contact.details.workdetail.PersonWorkDetailFragment;
import work.platform.app.widget.chooseperson.view.fragment.ChooseChatGroupFragment;
import work.platform.app.widget.chooseperson.view.fragment.ChooseGroupFragment;
import work.platform.app.widget.chooseperson.view.fragment.ChooseMainFragment;
import work.platform.app.widget.chooseperson.view.fragment.ChoosePersonFragment;

/**
 * The contact screens as the app joins them, signed in as admin (王建国, 办公室) against the server
 * stand-in, with the IM plugin stand-in (ccim) on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ContactJobsTest {
    /**
     * The userguid of the seed person that the chooser, search and group tests expect; compared
     * only as an opaque id.
     */
    private static final String ZHANGSAN = "7f3c1a52-0002-4a6e-9d10-a1b2c3d4e502";
    private MainScreenEnv env;

    @Before
    public void setUp() throws Exception {
        env = MainScreenEnv.start();
        // The IM plugin is created here because start creates only the SSO, SM and contact
        // plugins; the chat-group screens call into it.
        Plugin im = new com.quaralia.ccim.plugin.ApplicationLogic();
        im.setApplication(env.app);
        im.onCreate();
        // until the pool maps compile as a whole
        pool(ComponentFactory.presenterPool.classMap, "NextDepartmentPresenter", NextDepartmentPresenter.class);
        pool(ComponentFactory.presenterPool.classMap, "ContactPeopleDetailPresenter", ContactPeopleDetailPresenter.class);
        pool(ComponentFactory.presenterPool.classMap, "ContactDetailPresenter", ContactDetailPresenter.class);
        pool(ComponentFactory.presenterPool.classMap, "ChoosePersonPresenter", ChoosePersonPresenter.class);
        pool(ComponentFactory.presenterPool.classMap, "ChatGroupPresenter", ChatGroupPresenter.class);
        // putIfAbsent in pool keeps any entry the generated pools already hold; only absent names
        // are added.
        pool(ComponentFactory.adapterPool.classMap, "NextDepartmenAdapter", NextDepartmenAdapter.class);
        pool(ComponentFactory.adapterPool.classMap, "PartInfoAdapter", PartInfoAdapter.class);
        pool(ComponentFactory.adapterPool.classMap, "ContactGroupAdapter", ContactGroupAdapter.class);
        pool(ComponentFactory.adapterPool.classMap, "DimensionAdapter", DimensionAdapter.class);
        pool(ComponentFactory.adapterPool.classMap, "CommonContactAdapter", CommonContactAdapter.class);
        pool(ComponentFactory.presenterPool.classMap, "NewContactPresenter", NewContactPresenter.class);
        pool(ComponentFactory.presenterPool.classMap, "CommonContactPresenter", CommonContactPresenter.class);
        pool(ComponentFactory.presenterPool.classMap, "ContactMyGroupDisplayPresenter", ContactMyGroupDisplayPresenter.class);
        pool(ComponentFactory.adapterPool.classMap, "ChoiceGroupPopAdapter", ChoiceGroupPopAdapter.class);
        pool(ComponentFactory.adapterPool.classMap, "ChoosePersonAdapter", ChoosePersonAdapter.class);
        pool(ComponentFactory.adapterPool.classMap, "ChatGroupPagerAdapter", ChatGroupPagerAdapter.class);
        // Two names map to one adapter class, so either name a screen looks up resolves.
        pool(ComponentFactory.adapterPool.classMap, "ChatGroupExpandableAdapter", NewChatGroupExpandableAdapter.class);
        pool(ComponentFactory.adapterPool.classMap, "NewChatGroupExpandableAdapter", NewChatGroupExpandableAdapter.class);
        // Fragment and activity routes opened by path; as with the pools, only absent paths are
        // added.
        route("/fragment/choosemain", ChooseMainFragment.class);
        route("/fragment/chooseperson", ChoosePersonFragment.class);
        route("/fragment/choosegroup", ChooseGroupFragment.class);
        route("/fragment/choosechatgroup", ChooseChatGroupFragment.class);
        route("/fragment/personalInfoFragment", PersonalInfoFragment.class);
        route("/fragment/personWorkDetailFragment", PersonWorkDetailFragment.class);
        route("/fragment/contactMineGroupCommonFragment", ContactMineGroupCommonFragment.class);
        route("/fragment/contact", ContactFragment.class);
        activityRoute("/activity/nextDepartmentActivity", NextDepartmentActivity.class);
        activityRoute("/activity/contactMyGroupDisplayActivity", ContactMyGroupDisplayActivity.class);
        activityRoute("/activity/contactPeopleDetailActivity", ContactPeopleDetailActivity.class);
        // Login runs after the plugin, pools and routes are in place; UserSession is then reloaded
        // so that it reflects the newly signed-in user.
        env.login("admin", "Admin@123");
        UserSession.getInstance().reload();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The org browser lists a unit's sub-units, opens one, and the breadcrumb goes back. */
    @Test
    public void orgBrowserOpensUnitsAndGoesBackByBreadcrumb() throws Exception {
        // Opens the browser at the root unit of the admin dimension, using the ids the seed
        // defines.
        Intent intent = new Intent().putExtra("ouGuid", "ou-root").putExtra("dimensionguid", "dim-admin").putExtra("title", "行政组织");
        NextDepartmentActivity activity = Robolectric.buildActivity(NextDepartmentActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits on one first-level unit and then asserts the other two, so all three must arrive
        // with the same answer.
        MainScreenEnv.await(() -> findText(root, "办公室") != null);
        assertNotNull(findText(root, "信息科"));
        assertNotNull(findText(root, "财务科"));

        click(findText(root, "办公室"));
        MainScreenEnv.await(() -> findText(root, "张三") != null);
        assertNotNull(findText(root, "王建国"));
        // Opening a unit replaces the list: a sibling unit is no longer shown, and clickList holds
        // exactly one entry.
        assertNull(findText(root, "信息科"));
        assertEquals(1, activity.clickList.size());
    }

    /** The person detail shows the person; the star button stars and unstars on the server. */
    @Test
    public void personDetailStarsAndUnstars() throws Exception {
        Intent intent = new Intent().putExtra("userguid", "7f3c1a52-0005-4a6e-9d10-a1b2c3d4e505");
        ContactPeopleDetailActivity activity = Robolectric.buildActivity(ContactPeopleDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // detailBean is set once the detail has loaded; the name check waits for it.
        MainScreenEnv.await(() -> activity.detailBean != null);
        assertEquals("孙七", activity.binding.tvName.getText().toString());
        assertFalse(activity.isStarred);

        // nbRightIvs[1], the second right-hand nav-bar icon, toggles the star; the same tap first
        // stars and then unstars.
        activity.getNbViewHolder().nbRightIvs[1].performClick();
        MainScreenEnv.await(() -> activity.isStarred);
        // starred() asks the server, so this checks the stored state and not just the icon.
        assertTrue(starred().contains("7f3c1a52-0005-4a6e-9d10-a1b2c3d4e505"));

        activity.getNbViewHolder().nbRightIvs[1].performClick();
        MainScreenEnv.await(() -> !activity.isStarred);
        assertFalse(starred().contains("7f3c1a52-0005-4a6e-9d10-a1b2c3d4e505"));
    }

    /** My chat groups come from the IM plugin, groups and rooms apart; a row opens the chat. */
    @Test
    public void chatGroupsListGroupsAndRoomsAndOpenChat() throws Exception {
        ContactMyChatGroupActivity activity = Robolectric.buildActivity(ContactMyChatGroupActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        MainScreenEnv.await(() -> findText(root, "办公室工作群") != null);
        assertNotNull(findText(root, "中心全员群"));
        assertNotNull(findText(root, "项目讨论室"));

        click(findText(root, "项目讨论室"));
        // ImProvider records each call as a string; the tap must produce a goChatting call that
        // names the room id and carries usertype=3.
        assertTrue(ImProvider.calls().toString(), ImProvider.calls().stream().anyMatch(c -> c.startsWith("goChatting") && c.contains("im-r-project") && c.contains("usertype=3")));
    }

    /** The person chooser: organisation → unit → a person → confirm returns the choice. */
    @Test
    public void chooserReturnsThePickedPerson() throws Exception {
        ChoosePersonActivity activity = Robolectric.buildActivity(ChoosePersonActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Before any entry is opened the presenter is not choosing; opening the organisation entry
        // switches that on.
        assertFalse(activity.getPresenter().isChoosing());
        // Entry labels are looked up from string resources by name, so the check follows the app's
        // own texts.
        MainScreenEnv.await(() -> findText(root, text(activity, "choose_person_org")) != null);
        click(findText(root, text(activity, "choose_person_org")));
        assertTrue(activity.getPresenter().isChoosing());
        MainScreenEnv.await(() -> findText(root, "市政务服务中心") != null);
        click(findText(root, "市政务服务中心"));
        MainScreenEnv.await(() -> findText(root, "办公室") != null);
        click(findText(root, "办公室"));
        MainScreenEnv.await(() -> findText(root, "张三") != null);
        click(findText(root, "张三"));
        // Tapping the person adds them to the chosen set, which now holds exactly one.
        assertEquals(1, activity.getChoosedUser().size());

        activity.confirmButton.performClick();
        assertTrue(activity.isFinishing());
        // The result intent's resultData is a JSON array of the chosen people; its first element's
        // userguid must be the tapped person.
        JsonArray result = JsonParser.parseString(shadowOf(activity).getResultIntent().getStringExtra("resultData")).getAsJsonArray();
        assertEquals(ZHANGSAN, result.get(0).getAsJsonObject().get("userguid").getAsString());
    }

    /** A chat group checked in the chooser is in what confirm returns. */
    @Test
    public void chooserReturnsThePickedChatGroup() throws Exception {
        // Chat groups are shown in the chooser; the builder reaches the activity as the builder
        // extra.
        ChoosePersonActivity.ChooseBuilder builder = ChoosePersonActivity.ChooseBuilder.with(null).setShowChatGroup(true);
        ChoosePersonActivity activity = Robolectric.buildActivity(ChoosePersonActivity.class,
                new Intent().putExtra("builder", builder)).setup().get();
        View root = activity.getWindow().getDecorView();
        MainScreenEnv.await(() -> findText(root, text(activity, "choose_person_chat_group")) != null);
        click(findText(root, text(activity, "choose_person_chat_group")));
        MainScreenEnv.await(() -> findText(root, "办公室工作群") != null);
        click(findText(root, "办公室工作群"));
        assertEquals(1, activity.getChoosedChatGroup().size());

        activity.confirmButton.performClick();
        JsonArray result = JsonParser.parseString(shadowOf(activity).getResultIntent().getStringExtra("resultData")).getAsJsonArray();
        assertEquals(1, result.size());
        // The array holds only the tapped group, with the IM group id the seed gives it.
        assertEquals("im-g-office", result.get(0).getAsJsonObject().get("groupid").getAsString());
    }

    /** The address book lists the dimension's top units; a unit opens the org browser on it. */
    @Test
    public void dimensionsOpenTheOrgBrowserOnAUnit() throws Exception {
        // host() runs the fragment inside FrmFragmentActivity, named by its class.
        FragmentActivity activity = host(NewContactFragment.class);
        View root = activity.getWindow().getDecorView();
        MainScreenEnv.await(() -> findText(root, "市政务服务中心") != null);
        assertNotNull(findText(root, "行政组织"));

        click(findText(root, "市政务服务中心"));
        // The tap only starts NextDepartmentActivity; the intent is taken from the app's
        // started-activity queue and carries the unit and dimension ids.
        Intent next = shadowOf(env.app).getNextStartedActivity();
        assertEquals(NextDepartmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ou-root", next.getStringExtra("ouGuid"));
        assertEquals("dim-admin", next.getStringExtra("dimensionguid"));
    }

    /** The starred list; the dial button is hidden for a masked number. */
    @Test
    public void starredContactsHideDialForMaskedNumbers() throws Exception {
        // A person is starred on the server before the fragment loads, so the list holds both rows
        // the checks look at.
        serverCall("starUserAdd", "objectguid", "7f3c1a52-0003-4a6e-9d10-a1b2c3d4e503");
        FragmentActivity activity = host(CommonContactFragment.class);
        View root = activity.getWindow().getDecorView();
        MainScreenEnv.await(() -> findText(root, "李四") != null && findText(root, "张三") != null);
        // row() climbs to the ll_contact_item row, so each phone icon is taken from the right
        // person's row.
        assertEquals(View.GONE, row(findText(root, "李四")).findViewById(R.id.iv_contact_phone).getVisibility());
        assertEquals(View.VISIBLE, row(findText(root, "张三")).findViewById(R.id.iv_contact_phone).getVisibility());
    }

    /** The contact list from the top unit; a unit goes one level down, back goes up. */
    @Test
    public void contactListGoesDownAUnitAndBack() throws Exception {
        // Started with type 0; the list is expected to open on the top unit.
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, new Intent().putExtra("type", 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        MainScreenEnv.await(() -> findText(root, "市政务服务中心") != null);
        click(findText(root, "市政务服务中心"));
        MainScreenEnv.await(() -> findText(root, "财务科") != null);
        // Going down replaces the list, so the parent unit is no longer shown.
        assertNull(findText(root, "市政务服务中心"));

        activity.onBackPressed();
        MainScreenEnv.await(() -> findText(root, "市政务服务中心") != null);
        // Back below the top level goes up one level instead of finishing the activity.
        assertFalse(activity.isFinishing());
    }

    /** The older contacts tab lists a recent contact; the row opens him, a long press deletes him. */
    @Test
    public void contactTabListsRecentContactAndDeletesIt() throws Exception {
        Map<String, String> recent = new HashMap<>();
        recent.put("method", "addRecentContact");
        recent.put("userguid", ZHANGSAN);
        recent.put("displayname", "张三");
        // Adds a recent contact through the contact plugin's localOperation route; the callback is
        // null because nothing is awaited.
        PageRouter2.getInstance().invoke(env.app, "contact.provider.localOperation", recent, null);
        FragmentActivity activity = host(MainContactFragment.class);
        View root = activity.getWindow().getDecorView();
        MainScreenEnv.await(() -> findText(root, "张三") != null);
        click(findText(root, "张三"));
        // The row tap starts the person page with the userguid extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZHANGSAN, next.getStringExtra("userguid"));

        ((View) findText(root, "张三").getParent().getParent()).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The long press above hits the row two parents up from the name; item 0 of the dialog it
        // opens deletes the contact, after which the name is gone.
        MainScreenEnv.await(() -> findText(root, "张三") == null);
    }

    /** The chooser's keyword search lists the matching people. */
    @Test
    public void chooserSearchFindsPeopleByKeyword() throws Exception {
        ChoosePersonSearchActivity activity = Robolectric.buildActivity(ChoosePersonSearchActivity.class).setup().get();
        // Runs the keyword search as the nav-bar search would; the seed has exactly one match for
        // it.
        activity.onNbSearch("张");
        MainScreenEnv.await(() -> !activity.ouBean.userlist.isEmpty());
        assertEquals(1, activity.ouBean.userlist.size());
        assertEquals(ZHANGSAN, activity.ouBean.userlist.get(0).userguid);
    }

    /** Choosing several with saving on: a person checked in the search results is in the saved choice. */
    @Test
    public void aPersonCheckedInTheSearchIsSaved() throws Exception {
        ChoosePersonActivity.ChooseBuilder builder = ChoosePersonActivity.ChooseBuilder.with(null);
        // With needSave on, the choice is saved as it changes, and ChooseDataUtil.load reads it
        // back.
        builder.needSave = true;
        ChoosePersonSearchActivity activity = Robolectric.buildActivity(ChoosePersonSearchActivity.class,
                new Intent().putExtra("builder", builder)).setup().get();
        View root = activity.getWindow().getDecorView();
        activity.onNbSearch("张");
        MainScreenEnv.await(() -> findText(root, "张三") != null);
        // A tap in the results checks the person; nothing is confirmed, so the saved choice must
        // already hold them.
        click(findText(root, "张三"));
        assertTrue("the saved choice holds 张三", ChooseDataUtil.load().stream().anyMatch(u -> ZHANGSAN.equals(u.userguid)));
    }

    /** The switch shows admin's units; a tapped unit is the default when the page opens again. */
    @Test
    public void loginUnitIsSetAndReadBack() throws Exception {
        LoginSettingActivity activity = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Once loaded, the adapter is expected to hold the admin's two units, with the default
        // switch off.
        MainScreenEnv.await(() -> activity.getPartInfoAdapter().getItemCount() == 2);
        assertFalse(activity.getBinding().defaultSwitch.isChecked());
        // Turning the switch on shows the list of units to pick from.
        activity.getBinding().defaultSwitch.performClick();
        MainScreenEnv.await(() -> findText(root, "市政务服务中心/信息科") != null);
        click(findText(root, "市政务服务中心/信息科"));
        // Each poll is a fresh serverText call with its own inner await, so one pass of this wait
        // can last as long as a server answer.
        MainScreenEnv.await(() -> serverText("getdefaultsecondoulist_v8").contains("\"isopendefault\":\"1\""));

        // A second page reads the setting back from the server; unit index 1 is the tapped one and
        // its isdefaultlogin must be "1".
        LoginSettingActivity again = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        MainScreenEnv.await(() -> again.getBinding().defaultSwitch.isChecked());
        assertEquals("1", again.getPartInfoAdapter().getBean().getOulist().get(1).getIsdefaultlogin());
    }

    /** My groups list; a group opens its members, sorted by letter (李四 under L before 张三 under Z). */
    @Test
    public void myGroupOpensItsMembersByLetter() throws Exception {
        ContactMyGroupActivity activity = Robolectric.buildActivity(ContactMyGroupActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        MainScreenEnv.await(() -> findText(root, "我的同事") != null);
        assertNotNull(findText(root, "项目组"));
        click(findText(root, "我的同事"));
        // The tap only queues an intent, so the members page is built from it by hand.
        Intent open = shadowOf(env.app).getNextStartedActivity();
        ContactMyGroupDisplayActivity members = Robolectric.buildActivity(ContactMyGroupDisplayActivity.class, open).setup().get();
        View list = members.getWindow().getDecorView();
        MainScreenEnv.await(() -> findText(list, "张三") != null);
        // shown() wraps each visible text in bars, so the letter headers appear as |L| and |Z| and
        // can be compared by position with the names.
        String shown = shown(list);
        assertTrue(shown, shown.indexOf("|L|") < shown.indexOf("李四") && shown.indexOf("李四") < shown.indexOf("|Z|"));
    }

    /** The person page is closed before adding to a group is answered; the answer doesn't crash. */
    @Test
    public void anAddToGroupAnsweredAfterThePersonPageClosed() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver go into this list instead of the default handler; the
        // finally block restores the default.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            String sunqi = "7f3c1a52-0005-4a6e-9d10-a1b2c3d4e505";
            ActivityController<ContactPeopleDetailActivity> page = Robolectric.buildActivity(ContactPeopleDetailActivity.class, new Intent().putExtra("userguid", sunqi)).setup();
            MainScreenEnv.await(() -> page.get().detailBean != null);
            // The add is sent and the page destroyed before its answer is handled.
            page.get().presenter.addUserToGroup("grp-admin-project,", sunqi);
            page.pause().stop().destroy();
            // 1.5 s of wall time lets the answer arrive after the destroy; the server must still
            // have added the person.
            MainScreenEnv.settle(1500);
            assertTrue(serverCall("getGroupMemberList", "groupguid", "grp-admin-project").toString().contains(sunqi));
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** The members page is closed before adding a member, or reloading them, is answered. */
    @Test
    public void memberAnswersAfterTheMembersPageClosed() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Intent open = new Intent().putExtra("groupguid", "grp-admin-project");
            ActivityController<ContactMyGroupDisplayActivity> page = Robolectric.buildActivity(ContactMyGroupDisplayActivity.class, open).setup();
            MainScreenEnv.await(() -> findText(page.get().getWindow().getDecorView(), "赵六") != null);
            // The same check for the members page: the add is sent, then the page is destroyed
            // before the answer comes.
            page.get().presenter.submitChanges("grp-admin-project", ZHANGSAN);
            page.pause().stop().destroy();
            MainScreenEnv.settle(1500);
            assertTrue(serverCall("getGroupMemberList", "groupguid", "grp-admin-project").toString().contains(ZHANGSAN));

            ActivityController<ContactMyGroupDisplayActivity> again = Robolectric.buildActivity(ContactMyGroupDisplayActivity.class, open).setup();
            MainScreenEnv.await(() -> findText(again.get().getWindow().getDecorView(), "赵六") != null);
            // A reload is started and the page destroyed before it answers; only the absence of
            // errors is checked.
            again.get().presenter.loadMembers();
            again.pause().stop().destroy();
            MainScreenEnv.settle(1500);
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** A group moved up; back asks to save, and the server keeps the new order. */
    @Test
    public void groupOrderIsSavedWhenBackConfirms() throws Exception {
        // A third group is added so that there are three to reorder.
        serverCall("addMyGroup", "groupname", "领导组");
        ContactGroupManagementActivity activity = Robolectric.buildActivity(ContactGroupManagementActivity.class).setup().get();
        ContactMineGroupCommonFragment groups = (ContactMineGroupCommonFragment) activity.fragment;
        MainScreenEnv.await(() -> groups.groups.size() == 3);
        // Moves the group at index 2 to index 1; true means the move was accepted.
        assertTrue(groups.moveGroup(2, 1));
        activity.onBackPressed();
        // Back after a reorder shows a dialog; its positive button saves the order and finishes
        // the activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenEnv.await(activity::isFinishing);
        String order = serverText("getgrouplist_v8");
        // The server lists groups in their stored order, so the moved group's name must come
        // first.
        assertTrue(order, order.indexOf("领导组") < order.indexOf("项目组"));
    }

    /** The visible texts in view order, each closed by "|". */
    private static String shown(View view) {
        if (view instanceof TextView) {
            // A TextView adds its text only when shown; a hidden one gives "".
            return view.isShown() ? "|" + ((TextView) view).getText() + "|" : "";
        }
        StringBuilder out = new StringBuilder();
        // The loop condition also tests for ViewGroup, so a leaf that is not text adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** A contact server method's answer as text ("" if the wait was cut short). */
    private String serverText(String method) {
        try {
            // Sends the method with an empty type parameter and returns the answer's JSON text.
            return serverCall(method, "type", "").toString();
        } catch (Exception e) {
            return "";
        }
    }

    private FragmentActivity host(Class<?> fragment) {
        // The fragment to host is named by its class name in the fragment extra.
        Intent intent = new Intent(env.app, FrmFragmentActivity.class).putExtra("fragment", fragment.getName());
        return Robolectric.buildActivity(FrmFragmentActivity.class, intent).setup().get();
    }

    /** The list row (the nearest parent with an id) that holds the view. */
    private static View row(View view) {
        // Starts at the parent, so the view itself is never taken as the row; it must sit inside
        // an ll_contact_item row.
        View v = (View) view.getParent();
        while (v.getId() != R.id.ll_contact_item) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Calls the contact plugin's serverOperation route with one parameter and waits up to 20 s; a
     * null answer becomes an empty object, and a failure fails the test.
     */
    private JsonObject serverCall(String method, String key, String value) throws Exception {
        JsonObject[] out = new JsonObject[1];
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put(key, value);
        PageRouter2.getInstance().invoke(env.app, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                out[0] = response == null ? new JsonObject() : response;
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                throw new AssertionError(message);
            }
        });
        MainScreenEnv.await(() -> out[0] != null);
        return out[0];
    }

    /** The signed-in user's starred contacts as the server has them. */
    private String starred() throws Exception {
        // Same route as serverCall, with no parameter besides the method; the answer's JSON text
        // is returned for contains checks.
        JsonObject[] out = new JsonObject[1];
        Map<String, String> params = new HashMap<>();
        params.put("method", "starUserList");
        PageRouter2.getInstance().invoke(env.app, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                out[0] = response;
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                throw new AssertionError(message);
            }
        });
        MainScreenEnv.await(() -> out[0] != null);
        return out[0].toString();
    }

    private static String text(Activity activity, String name) {
        // Resolves a string resource by name at run time; an unknown name gives id 0, and
        // getString then throws Resources.NotFoundException.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    /** Until the route tables compile as a whole, a route the tests need is added from its class. */
    private static void route(String path, Class<?> fragment) {
        // putIfAbsent keeps a route the generated table already has.
        Warehouse.ROUTES.putIfAbsent(path, RouteMeta.build(RouteType.FRAGMENT, fragment, path, "fragment"));
    }

    private static void activityRoute(String path, Class<?> activity) {
        Warehouse.ROUTES.putIfAbsent(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, "activity"));
    }

    private static void pool(Map<String, Class> pool, String name, Class<?> cls) {
        pool.putIfAbsent(name, cls);
    }

    /** Taps the view: the nearest parent that handles taps, or the list row that holds it. */
    private static void click(View view) throws InterruptedException {
        // Walks up from the view: the first view with a click listener is clicked, but if a list
        // row is met first, the list's item click runs instead.
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // The position and id are taken from the AdapterView, so onItemClick receives what
                // a real tap would give.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                // Each tap is followed by about 300 ms of wall time on the looper, so the work the
                // tap starts can run.
                MainScreenEnv.settle(300);
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // Reaching the root without finding a handler fails with the view named.
        assertNotNull("nothing to tap at " + view, v);
        v.performClick();
        MainScreenEnv.settle(300);
    }

    private static TextView findText(View view, String text) {
        // Matches by substring among shown views only; searching for "办公室" would also match
        // "办公室工作群".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first match in view order is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Handles the member-list reply: it takes the parsed ContactData from the presenter's repository,
 * maps it through ContactSortFunction on an io thread, and delivers the result on the main thread.
 * The subscription is stored in presenter.disposable so that release can cancel it. Success,
 * missing data and a sort error all hide the spinner; missing data and errors pass null to the
 * activity. sortByLetter is a static helper that assigns index letters and sorts a list in place.
 */
package com.quaralia.app.v820.main.contact.group.my_common_contacts;

import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.google.gson.JsonObject;

import app.contact.mygroup.sort.ContactSortFunction;
import app.common.util.LoginIdEncoder;
import app.net.api.ResponseCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

/**
 * 回调
 */
public class GroupMembersCallback implements ResponseCallback<JsonObject> {
    /**
     * Only the presenter's fields are used, and they are read at reply time rather than copied at
     * construction.
     */
    public final ContactMyGroupDisplayPresenter presenter;

    public GroupMembersCallback(ContactMyGroupDisplayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 按首字母设置分组并排序，"@"在前，"#"在后
     */
    public static ContactData sortByLetter(ContactData data, ContactData other) throws Exception {
        // Each entry's letter is the first character of its encoded name in upper case, and
        // anything outside A–Z becomes "#"; for example "zhang" gives "Z" and "3abc" gives "#".
        for (ContactData.ListBean bean : data.getList()) {
            String letter = LoginIdEncoder.encode(bean.getObjectname()).substring(0, 1).toUpperCase();
            if (!letter.matches("[A-Z]")) {
                bean.setLetter("#");
                continue;
            }
            bean.setLetter(letter);
        }
        Collections.sort(data.getList(), (left, right) -> {
            // Equal letters give 0. Otherwise "@" on the left or "#" on the right gives -1.
            // For example, "B" vs "#" puts "B"
            // first. Otherwise "#" on the left or "@" on the right gives 1, and two letters
            // compare alphabetically.
            if (left.getLetter().equals(right.getLetter())) {
                return 0;
            }
            // When "@" is on the left and "#" on the right, the first test is already false, so
            // the result is -1; the reversed pair reaches the inner test and gives 1, so the two
            // orders agree.
            if (!"@".equals(left.getLetter()) && !"#".equals(right.getLetter())) {
                if (!"#".equals(left.getLetter()) && !"@".equals(right.getLetter())) {
                    return left.getLetter().compareTo(right.getLetter());
                }
                return 1;
            }
            return -1;
        });
        return data;
    }

    @Override
    public void onResponse(JsonObject response) {
        // A null model (after release) is treated like an empty reply, and the else branch also
        // checks pageControl and activity for null.
        ContactData data = presenter.model == null ? null : presenter.model.getContactData();
        if (data != null) {
            Observable<ContactData> commonContacterListObservable = Observable.just(data);
            // The mapping runs on Schedulers.io(), and both subscriber lambdas run on the Android
            // main thread, where touching views is allowed.
            presenter.disposable = commonContacterListObservable.map(new ContactSortFunction(data))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(contactData -> showData(data,contactData), throwable -> showError(throwable));
        } else {
            if (presenter.pageControl != null) {
                presenter.pageControl.hideLoading();
            }
            if (presenter.activity != null) {
                presenter.activity.showContactData(null);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject fullResponse) {
        // On failure the current list on screen is left unchanged; only the tip is shown and the
        // spinner hidden.
        if (presenter.pageControl != null) {
            presenter.pageControl.showTip(errorMsg);
            presenter.pageControl.hideLoading();
        }
    }


    /**
     * 显示组员数据
     */
    private void showData(ContactData bean, ContactData contactData) throws Exception {
        if (presenter.pageControl != null) {
            presenter.pageControl.hideLoading();
        }
        if (presenter.activity != null) {
            presenter.activity.showContactData(bean);
        }
    }

    /**
     * A sort error shows the throwable's message, hides the spinner and clears the member view by
     * passing null to the activity.
     */
    private void showError(Throwable throwable) throws Exception {
        if (presenter.pageControl != null) {
            presenter.pageControl.showTip(throwable.getMessage());
            presenter.pageControl.hideLoading();
        }
        if (presenter.activity != null) {
            presenter.activity.showContactData(null);
        }
    }
}

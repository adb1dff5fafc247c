/*
 * Drives a contact list screen whose behaviour is fixed by an integer type read once from the
 * fragment arguments. Type 0 starts from the top-level unit, 1 from the signed-in user's unit, 2
 * lists recent contacts, and 3 starts from a unit passed in the arguments. For the unit types the
 * presenter fills a map with an ouguid and an ouname and appends it to the model's parent-unit
 * list. It then asks the model to load contacts for the last entry, and the model reports back
 * through onResponse or onFailure on this object. onDestroy drops the view and the host, so
 * callbacks that arrive later return early.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IContact;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import shared.base.app.contract.ContactModel;
import shared.base.app.contract.ContactView;
import shared.base.app.model.ContactModelImpl;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人的presenter
 *
 */
public class ContactPresenter implements IContact.IPresenter, ResponseCallback {
	
	
	/**
	 * Host that supplies the fragment arguments, context, activity, header view and tips; it is
	 * set to null in onDestroy.
	 */
	private SearchHost control;
	private ContactView contactView;
	/**
	 * Holds the parent-unit list, whose last entry is the unit being shown, and the recent-contact
	 * list that the view renders.
	 */
	public ContactModel model;
	
	private int type;
	private ICommonInfoProvider mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);;
	/**
	 * Describes the starting unit. initData adds this same instance to the parent-unit list, so
	 * later puts in refreshMyOu change that entry as well.
	 */
	public Map<String, String> map = new HashMap<>();
	
	/**
	 * refreshMyOu compares this value with the user's current unit to decide whether to reload.
	 */
	private String currentMyOuguid;// 登陆用户的我的单位ouguid,用来判断我的单位的情況
	
	public ContactPresenter(SearchHost sc, ContactView contactView) {
		super();
		this.control = sc;
		this.contactView = contactView;
		model = new ContactModelImpl();
		// 获得type,代表这个fragment是做什么用的
		Bundle args = sc.getFragment().getArguments();
		// A missing argument bundle or key gives type 0, so such a fragment behaves as the
		// top-level view.
		type = args != null ? args.getInt("type", 0) : 0;
	}
	
	
	@Override
	public void start() {
		// Cleared so that values from a previous start do not remain; for type 2 it stays empty.
		map.clear();
		Bundle bundle = control.getFragment().getArguments();
		if (type == 3) {
			// Type 3 without arguments loads nothing and leaves the view untouched.
			if (bundle == null) {
				return;
			}
			String ouguid = bundle.getString("ouguid");
			String ouname = bundle.getString("ouname");
			// 如果是全局ougguid,就不用判定是否是部门了
			if (TextUtils.isEmpty(ouguid)) {
				// An empty ouguid marks the top-level unit, the same value type 0 uses.
				map.put("ouguid", "");
				map.put("ouname", AppContext.getApplication().getBaseContext().getString(R.string.org_topou));
				// 初始化首页部门信息
				initData();
				
				updateData();
				
			}
			else {
				// With a specific ouguid, the map is filled and contacts are loaded only after
				// loadOUInfo succeeds. On failure the error is handled as for a failed contact
				// load.
				model.loadOUInfo(ouguid, new ResponseCallback() {
					@Override
					public void onResponse(Object response) {
						// The unit is recorded only after loadOUInfo succeeds, so a failed lookup
						// leaves the map empty.
						map.put("ouguid", ouguid);
						map.put("ouname", ouname);
						currentMyOuguid = ouguid;
						// 初始化首页部门信息
						initData();
						
						updateData();
						
					}
					
					@Override
					public void onFailure(int errorCode, String errorMsg, JsonObject response) {
						ContactPresenter.this.onFailure(errorCode, errorMsg, response);
						
					}
				});
			}
			
		}
		else {
			if (type == 0) {
				map.put("ouguid", "");
				map.put("ouname", control.getContext().getString(R.string.org_topou));
			}
			else if (type == 1) {
				// Recording the unit here lets refreshMyOu reload only after the user's unit
				// changes.
				currentMyOuguid = mCommonInfoProvider.getUserInfo().optString("ouguid");
				map.put("ouguid", mCommonInfoProvider.getUserInfo().optString("ouguid"));
				map.put("ouname", mCommonInfoProvider.getUserInfo().optString("ouname"));
			}
			// 初始化首页部门信息
			initData();
			// For types 0, 1 and 2 data loads here only when the caller passed positiveGetData as
			// true; otherwise loading waits for a later updateData call.
			boolean positiveGetData = bundle != null ? bundle.getBoolean("positiveGetData", false) : false;
			if (positiveGetData) {
				updateData();
			}
		}
		
	}
	
	@Override
	public void refreshMyOu() {
		if (type == 1) {
			// TextUtils.equals also handles null. For example, a stored "A" and a current "B"
			// reset the list to the single updated entry and reload page 1.
			if (!TextUtils.equals(currentMyOuguid, mCommonInfoProvider.getUserInfo().optString("ouguid"))) {
				map.put("ouguid", mCommonInfoProvider.getUserInfo().optString("ouguid"));
				map.put("ouname", mCommonInfoProvider.getUserInfo().optString("ouname"));
				// Clearing the list first means back navigation cannot return to the previous
				// user's units.
				model.getParentOUList().clear();
				model.getParentOUList().add(map);
				model.loadContacts(1, map, this);
			}
		}
	}
	
	@Override
	public void initData() {
		// Appends on every call, so the list can hold the same map more than once.
		model.getParentOUList().add(map);
	}
	
	@Override
	public void updateData() {
		// The recent list does not use the unit list at all.
		if (type == 2) {
			model.loadRecent(this);
			return;
		}
		// Shadows the field. It reads the last unit in the list, and passes null to the model when
		// the list is empty.
		Map<String, String> map = null;
		if (!model.getParentOUList().isEmpty()) {
			map = model.getParentOUList().get(model.getParentOUList().size() - 1);
		}
		model.loadContacts(1, map, this);
	}
	
	@Override
	public void updateRecent() {
		if (type == 2) {
			model.loadRecent(this);
		}
	}
	
	@Override
	public void onResponse(Object response) {
		// A response that arrives after the activity starts finishing is dropped without stopping
		// the refresh indicator.
		if (control != null && control.getActivity().isFinishing()) {
			return;
		}
		if (contactView == null) {
			return;
		}
		// checkNotEmpty also sets or dismisses the header prompt, so it runs before the view is
		// chosen.
		if (checkNotEmpty()) {
			if (type == 0 || type == 1
					|| type == 3) {
				contactView.showContacts(model.getParentOUList(), model.getRecentList());
				if (type == 1) {
					// Records the unit that was just shown, so refreshMyOu compares against what
					// the list currently shows.
					currentMyOuguid = mCommonInfoProvider.getUserInfo().optString("ouguid");
				}
			}
			else if (type == 2) {
				contactView.showRecent(model.getRecentList());
			}
		}
		else {
			// For type 2 an empty list leaves only the header prompt set by checkNotEmpty.
			if (type == 0 || type == 1
					|| type == 3) {
				// 为空，显示部门的跳转信息
				contactView.showParentOUs(model.getParentOUList());
			}
		}
		
		// 停止刷新
		contactView.stopRefreshing();
	}
	
	@Override
	public void onFailure(int errorCode, String errorMsg, JsonObject response) {
		// Results delivered off the main thread are dropped completely, including the refresh stop
		// and the tip.
		if (control == null || contactView == null || Looper.myLooper() != Looper.getMainLooper()) {
			return;
		}
		contactView.stopRefreshing();
		// The return value is ignored; the call is made only to update the header prompt.
		checkNotEmpty();
		// 显示错误提示
		control.showTip(TextUtils.isEmpty(errorMsg) ? control.getContext().getString(R.string.toast_data_get_error) : errorMsg);
	}
	
	@Override
	public boolean locate2ParentOU() {
		List<Map<String, String>> parentOUList = model.getParentOUList();
		// The parent is the second-to-last entry. For example, [top, A, B] loads A. At the root it
		// returns false, so the caller can handle back itself.
		if (parentOUList.size() > 1) {
			locate2OU(parentOUList.get(parentOUList.size() - 2));
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public void locate2OU(Map<String, String> ou) {
		if (ou == null)
			return;
		model.loadContacts(1, ou, this);
	}
	
	@Override
	public int getType() {
		return type;
	}
	
	/**
	 * 长按点击的事件
	 * 
	 * @param position
	 */
	@Override
	public void longClickRecentContact(final int position) {
		if (control != null) {
			// The item order must match the handler below: 0 deletes and 1 opens details.
			String[] itemAll = new String[2];
			itemAll[0] = control.getContext().getString(R.string.delete);
			itemAll[1] = control.getContext().getString(R.string.contact_show_detail);
			AlertDialogUtil.showItemsDialog(control.getContext(), "", true, itemAll, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int witch) {
					if (witch == 0) {
						// The presenter is passed as callback, so the refreshed recent list
						// arrives through onResponse.
						model.deleteRecent(position, ContactPresenter.this);
					}
					else if (witch == 1) {
						// The position indexes the recent list as it was when the item was
						// long-pressed.
						Map<String, String> map = model.getRecentList().get(position);
						ContactDetailActivity.go(control.getContext(), map.get("userguid"));
					}
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		if (contactView != null) {
			// Clearing these makes later model callbacks return early instead of touching a
			// destroyed screen.
			contactView = null;
		}
		if (control != null) {
			control = null;
		}
	}
	
	//检查是否需要显示空提示
	public boolean checkNotEmpty() {
		if (control != null) {
			// For every type the emptiness test reads the recent list. Types 0, 1 and 3 show the
			// organisation prompt and type 2 shows the recent prompt. Without a host it returns
			// true.
			if ((type == 0 || type == 1 || type == 3)
					&& model.getRecentList().isEmpty()) {
				control.getHeaderView().setIconAndLabel(R.mipmap.img_person_none_bg, control.getContext().getString(R.string.org_user_empty));
				return false;
			}
			else if (type == 2 && model.getRecentList().isEmpty()) {
				control.getHeaderView().setIconAndLabel(R.mipmap.img_person_none_bg, control.getContext().getString(R.string.org_recent_empty));
				return false;
			}
			else {
				control.getHeaderView().dismiss();
			}
		}
		return true;
	}


	public ContactView getContactView() {
		return contactView;
	}

	public SearchHost getControl() {
		return control;
	}

	public ContactModel getModel() {
		return model;
	}

	public String getCurrentMyOuguid() {
		return currentMyOuguid;
	}

	public Map<String, String> getMap() {
		return map;
	}
}

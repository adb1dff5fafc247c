/*
 * Edits the cards shown in one portal tab. It uses two vertical lists: the chosen cards, which can
 * be dragged to reorder, and the other available cards. A presenter built with the portalguid and
 * tabguid extras supplies both lists through showCards and handles item clicks and saving. The
 * right navigation button asks the presenter to save. hideEmpty ends the page with RESULT_OK and a
 * refresh flag of 1, and the left button ends it with RESULT_CANCELED and a flag of 0. If either
 * guid is missing, the page closes before a presenter is created.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.EditCardManagerAdapter;
import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.impl.IEditCard;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.core.main.databinding.EditCardBinding;
import app.factory.ComponentFactory;
import app.view.CardsView;
import app.core.main.recycler.touch.ItemTouchCallback;
import app.core.main.plugin.PluginCallbacks;
import app.search.ui.SearchController;

import java.util.List;

@Route(path = "/activity/editcard")
public class EditCardActivity extends FrmBaseActivity implements CardsView {

    public EditCardBinding binding;
    /**
     * Adapter for the chosen cards. It is created on the first showCards call with the flag set to
     * true.
     */
    public EditCardManagerAdapter cardAdapter;
    /**
     * Adapter for the other cards. It is created on the first showCards call with the flag set to
     * false.
     */
    public EditCardManagerAdapter otherCardAdapter;
    public IEditCard.IPresenter presenter;
    public String portalGuid;
    public String tabGuid;

    /**
     * Opens this page from a fragment, so the fragment receives the result code through its own
     * result callback under requestCode.
     */
    public static void startForResult(Fragment fragment, String portalGuid, String tabGuid, int requestCode) {
        PageRouter.getsInstance().build("/activity/editcard")
                .withString("portalguid", portalGuid)
                .withString("tabguid", tabGuid)
                .navigation(fragment, requestCode);
    }

    @Override
    public void showCards(List<ICardBean> datas, List<ICardBean> otherDatas) {
        // Adapters are created only on the first call. Later calls keep the adapters and list
        // objects from that first call.
        boolean firstBind = cardAdapter == null;
        if (cardAdapter == null) {
            cardAdapter = (EditCardManagerAdapter) ComponentFactory.adapterPool.create("EditCardManagerAdapter",pageControl.getContext(), datas, true);
            cardAdapter.setItemClickListener(presenter.getItemClickListener());
            binding.cardList.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.cardList.setLayoutManager(layoutManager);
            binding.cardList.setAdapter(cardAdapter);
        }

        if (otherCardAdapter == null) {
            otherCardAdapter = (EditCardManagerAdapter) ComponentFactory.adapterPool.create("EditCardManagerAdapter",pageControl.getContext(), otherDatas, false);
            otherCardAdapter.setItemClickListener(presenter.getItemClickListener());
            binding.otherCardList.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.otherCardList.setLayoutManager(layoutManager);
            binding.otherCardList.setAdapter(otherCardAdapter);
        }

        // Drag handling is attached only to the chosen-card list, with datas as the list it
        // reorders. The callback and helper are attached only on the first call.
        if (firstBind) {
            ItemTouchCallback callback = new ItemTouchCallback(datas, cardAdapter, -1);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(binding.cardList);
        }

    }

    @Override
    public void showEmpty() {
        // Refreshes both adapters so they redraw after the presenter has changed their lists.
        otherCardAdapter.notifyDataSetChanged();
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideEmpty() {
        // Sets RESULT_OK and closes the page, then reports a refresh flag of 1 to any plugin
        // callback.
        setResult(RESULT_OK);
        finish();
        notifyPluginCallback(true);
    }

    public IEditCard.IPresenter createPresenter() {
        IEditCard.IPresenter presenter = (IEditCard.IPresenter) ComponentFactory.presenterPool.create("EditCardPresenter",pageControl, this, portalGuid, tabGuid);
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditCardBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        Intent intent = getIntent();
        portalGuid = intent.getStringExtra("portalguid");
        tabGuid = intent.getStringExtra("tabguid");

        // Both guids are needed to build the presenter. If either is null or empty, the page shows
        // an error toast and closes.
        if (TextUtils.isEmpty(portalGuid)|| TextUtils.isEmpty(tabGuid)) {
            toast(getString(R.string.params_error));
            finish();
            return;
        }
        presenter = createPresenter();
        initView();
        // Starts the presenter only after the navigation bar and lists are configured.
        presenter.start();
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // Cancelling reports RESULT_CANCELED and a refresh flag of 0.
        setResult(RESULT_CANCELED);
        finish();
        notifyPluginCallback(false);
    }

    @Override
    public void onNbRight(View v, int id) {
        super.onNbRight(v, id);
        // Only asks the presenter to save. Closing the page happens later through hideEmpty.
        presenter.saveData();
    }

    public void notifyPluginCallback(boolean isNeedRefresh) {
        // Acts only when the plugincallback extra is a non-empty string. It sends isNeedRefresh as
        // 1 or 0, then removes the callback from PluginCallbacks.
        Object objCallback = getIntent().getExtras().get("plugincallback");
        if (objCallback != null && objCallback instanceof String) {
            String callback = (String) objCallback;
            if (!TextUtils.isEmpty(callback)) {
                JsonObject object = new JsonObject();
                object.addProperty("isNeedRefresh", isNeedRefresh ? 1 : 0);
                PluginCallbacks.getInstance().sendResult(callback, object);
                PluginCallbacks.getInstance().remove(callback);
            }
        }
    }

    public void initView() {
        setTitle(getString(R.string.card_edit_title));
        SearchController.NavBarViews holder = getNbViewHolder();
        // Turns the first right navigation button into the finish button, which calls onNbRight.
        holder.nbRightTvs[0].setText(getString(R.string.finish));
        holder.nbRightTvs[0].setTextColor(Color.BLACK);
        holder.nbRightTvs[0].setVisibility(View.VISIBLE);
        // Turns off nested scrolling on both lists so they scroll together with the page instead
        // of on their own.
        binding.cardList.setHasFixedSize(true);
        binding.cardList.setNestedScrollingEnabled(false);
        binding.otherCardList.setHasFixedSize(true);
        binding.otherCardList.setNestedScrollingEnabled(false);
    }
}

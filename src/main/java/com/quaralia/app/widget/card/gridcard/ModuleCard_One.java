/*
 * Single-module card: inflates a layout with one icon, one name and an enter area into
 * contentLayout. Callers then fill in the icon and name and attach a click handler to the enter
 * group.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ModuleCard_One extends AbsGridCardView {
    public QMUIRadiusImageView qivIcon;
    public Group               enterGroup;
    public TextView            tvName;

    public QMUIRadiusImageView getQivIcon() {
        return qivIcon;
    }

    public TextView getTvName() {
        return tvName;
    }

    public ModuleCard_One(Context context) {
        super(context);
    }

    public ModuleCard_One(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModuleCard_One(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        // Inflated into contentLayout and attached at once, so the findViewById calls below, made
        // on the card itself, can reach the new views.
        LayoutInflater.from(context).inflate(R.layout.wpl_card_one_module, contentLayout, true);
        qivIcon = findViewById(R.id.qiv_icon);
        tvName = findViewById(R.id.tv_name);
        TextView tvEnter = findViewById(R.id.tv_enter);
        ImageView ivEnter = findViewById(R.id.iv_enter);
        enterGroup = findViewById(R.id.group_enter);
    }

    /**
     * qivIcon must already be set by initViews; icon is passed on as a plain Object with no type
     * check here.
     */
    public void setModuleIcon(Object icon) {
        Glide.with(this)
                .load(icon)
                .into(qivIcon);
    }

    public void setModuleName(String name) {
        tvName.setText(name);
    }

    /**
     * The listener goes on each view referenced by the enterGroup Group.
     */
    public void setOnClickEnterListener(OnClickListener listener) {
        for (int id : enterGroup.getReferencedIds()) {
            findViewById(id).setOnClickListener(listener);
        }
    }

}

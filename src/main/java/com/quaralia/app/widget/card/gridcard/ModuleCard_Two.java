/*
 * Two-module card: inflates a layout holding two icon-and-name slots into contentLayout. Paired
 * setters give each slot its own icon, name and click listener. Slot 1 uses qivIcon1, tvName1 and
 * firstGroup; slot 2 uses qivIcon2, tvName2 and secondGroup.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ModuleCard_Two extends AbsGridCardView {
    public QMUIRadiusImageView qivIcon1,qivIcon2;
    public Group firstGroup,secondGroup;
    public TextView tvName1,tvName2;

    public QMUIRadiusImageView getQivIcon1() {
        return qivIcon1;
    }

    public QMUIRadiusImageView getQivIcon2() {
        return qivIcon2;
    }

    public TextView getTvName1() {
        return tvName1;
    }

    public TextView getTvName2() {
        return tvName2;
    }

    public ModuleCard_Two(Context context) {
        super(context);
    }

    public ModuleCard_Two(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModuleCard_Two(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        // Attached straight into contentLayout; each lookup below depends on its id being in
        // wpl_card_two_module and returns null if it is absent there.
        LayoutInflater.from(context).inflate(R.layout.wpl_card_two_module, contentLayout, true);
        qivIcon1 = findViewById(R.id.qiv_icon1);
        qivIcon2 = findViewById(R.id.qiv_icon2);
        tvName1 = findViewById(R.id.tv_name1);
        tvName2 = findViewById(R.id.tv_name2);
        firstGroup = findViewById(R.id.group1);
        secondGroup = findViewById(R.id.group2);
    }

    /**
     * Same chained call as setModuleIcon2, differing only in the target view; both need initViews
     * to have run first.
     */
    public void setModuleIcon1(Object icon) {
        Glide.with(this)
                .load(icon)
                .into(qivIcon1);
    }

    public void setModuleIcon2(Object icon) {
        Glide.with(this)
                .load(icon)
                .into(qivIcon2);
    }

    /**
     * tvName1 is null until initViews has run, so calling this earlier throws.
     */
    public void setModuleName1(String name) {
        tvName1.setText(name);
    }

    public void setModuleName2(String name) {
        tvName2.setText(name);
    }

    /**
     * Click handlers go on each slot's icon and name view, since a Group receives no touches.
     */
    public void setOnClickFirstListener(OnClickListener listener) {
        qivIcon1.setOnClickListener(listener);
        tvName1.setOnClickListener(listener);
    }

    public void setOnClickSecondListener(OnClickListener listener) {
        qivIcon2.setOnClickListener(listener);
        tvName2.setOnClickListener(listener);
    }
}

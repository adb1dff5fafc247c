package com.quaralia.ejs.service

import android.widget.ImageView

import com.quaralia.ui.widget.NbImageView

import lib.core.component.router.service.provider.BaseProvider

/**
 * 业务侧定制右侧按钮
 */
interface IEjsRightBtnProvider : BaseProvider {

    /**
     * 显示右侧按钮
     * @param imageView 右侧按钮图片
     * @param nbImageView 顶部标题栏
     */
    fun bindRightButton(imageView: ImageView, nbImageView: NbImageView)
}

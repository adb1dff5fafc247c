/*
 * Provider that shows right-side navigation for a group id; the activity, group id and
 * FragmentManager argument may be null.
 */
package com.quaralia.ejs.service

import androidx.fragment.app.FragmentActivity

import androidx.fragment.app.FragmentManager

import lib.core.component.router.service.provider.BaseProvider

interface IEPTH5NavRightProvider : BaseProvider {

    fun showRightNav(activity:FragmentActivity?,groupId: String?, callback: FragmentManager?)

}

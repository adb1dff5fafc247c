/*
 * Finds or creates the single BootHolderFragment under a fixed tag, so repeated calls on one
 * FragmentManager reuse the same holder.
 */
package com.quaralia.appboot.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object BootResult {

    private const val TAG = "AppBootHolderFragment"

    private fun getHolderFragment(fragmentManager: FragmentManager?): BootHolderFragment? {
        if (fragmentManager == null) return null
        var frag = fragmentManager.findFragmentByTag(TAG) as BootHolderFragment?
        if (null == frag) {
            frag = BootHolderFragment()
            val transaction = fragmentManager.beginTransaction()
            transaction.add(frag, TAG)
            // commitNow attaches the fragment right away, so a following start call can use
            // startActivityForResult.
            transaction.commitNow()
        }
        return frag
    }

    /**
     * A null fragment or activity gives a null holder.
     */
    fun get(fragment: Fragment?) = getHolderFragment(fragment?.childFragmentManager)

    fun get(activity: FragmentActivity?) = getHolderFragment(activity?.supportFragmentManager)
}

/*
 * Extends the file-manage presenter so that, after the base start runs, it asks for storage access
 * and calls coryFile only when access is granted, choosing the request path by Android version.
 */
package com.quaralia.app.project.presenter

import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.quaralia.app.presenter.FileManagePresenter

import app.core.device.CameraLauncher
import app.core.permission.PermissionRequester
import lib.core.app.view.FileManageView
import app.search.ui.SearchHost

class BztFileManagerPresenter(control: SearchHost?, model: FileManageView?) : FileManagePresenter(control, model) {
    override fun start() {
        super.start()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Below Android 11 the storage permission is queued by name; the host activity must be
            // a FragmentActivity or this cast throws.
            PermissionRequester.enqueue((control.activity as FragmentActivity).supportFragmentManager, CameraLauncher.PERMISSION_STORAGE) { granted ->
                if (granted) {
                    coryFile()
                }
            }
        } else {
            // From Android 11 on, the requester's own storage request is used instead.
            PermissionRequester.requestStorage((control.activity as FragmentActivity).supportFragmentManager) {
                if (it) {
                    coryFile()
                }
            }
        }
    }

    fun coryFile() {
    }


}

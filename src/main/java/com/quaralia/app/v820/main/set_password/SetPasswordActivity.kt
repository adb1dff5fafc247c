/*
 * Lets a signed-in user set a new password, entered twice, on a screen that also shows their
 * avatar, name and organization title. The same screen offers changing the avatar, checking the
 * password and binding a face. onCreate sets the layout, registers with EventBus and runs initView
 * and bindListeners before it creates the presenter and calls loadData. Text watchers on both
 * fields keep the confirm button enabled only while both are non-empty. Photo picking runs from
 * the action sheet through onActivityResult to onPhotoPickerResult, and updateBindOptions picks
 * the visible bind entries through setBindOptionsVisible.
 */
package com.quaralia.app.v820.main.set_password

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import androidx.core.content.ContextCompat

import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity

import lib.common.app.widget.dialog.AlertDialogHelper
import lib.common.app.databinding.ActivitySetPasswordBinding
import app.common.util.AppEnvUtil
import app.common.util.ToastUtil
import app.core.device.CameraLauncher
import app.core.device.PhotoPicker
import app.core.permission.PermissionRequester
import app.net.model.ResultEvent
import com.quaralia.ui.widget.dialog.AlertDialogUtil
import common.base.ui.widget.sheet.ActionSheetBuilder
import app.service.ServiceLocator
import app.main.tool.common.AvatarImageLoader
import app.main.tool.common.TypeUtil
import app.factory.ComponentFactory

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with PageRouter under this path, the same kind of path openCheckPassword uses to open
 * another page.
 */
@Route(path = "/activity/setPasswordActivity")
open class SetPasswordActivity : FrmBaseActivity(), PhotoPicker.PhotoPickerListener {
    /**
     * Lazy with no locking, so it must only be touched from the main thread. It is first created
     * when onCreate passes its root to setLayout, and later uses come from lifecycle, click and
     * main-thread EventBus callbacks.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivitySetPasswordBinding.inflate(layoutInflater) }

    /**
     * Created on the first avatar click and reused after that, so its item listener is bound only
     * once.
     */
    var headDialog: ActionSheetBuilder? = null
    /**
     * Outside code can read it but only this class sets it, in initView. The result handlers call
     * it with safe calls, so a null picker ignores results.
     */
    var photoHelper: PhotoPicker? = null
        private set

    /**
     * Resolved once when the activity is constructed. The user info and user id used for display
     * and for validation both come from it.
     */
    private val commonInfoProvider = ServiceLocator.get(ICommonInfoProvider::class.java)

    // 是否允许返回键返回, 默认允许
    private var allowGoBack = true

    /**
     * Assigned in onCreate after initView and bindListeners, and it must be set before onClick,
     * onPhotoPickerResult or the face dialog use it.
     */
    lateinit var presenter: SetPasswordPresenter

    /**
     * initView reads this to decide whether the back button is shown.
     */
    fun isAllowGoBack(): Boolean = allowGoBack

    /**
     * Fills the header from the stored user info and puts the confirm button into its disabled
     * state.
     */
    open fun initView() {
        pageControl.searchModel.hide()

        // Callers pass false to make the user stay on this screen. The value controls both the
        // back button and onBackPressed.
        allowGoBack = intent.getBooleanExtra("isAllowGoBack", true)

        val info = commonInfoProvider.getUserInfo()
        val displayName = info.optString("displayname")

        AvatarImageLoader.loadAvatar(
            binding.ivHead,
            binding.tvHeadName,
            displayName ?: "",
            info.optString("src"),
            info.optString("backgroundcolor"),
            commonInfoProvider.getUserId(),
            TypeUtil.toBoolean(info.optString("photoexist"))
        )
        var ouName = info.optString("ouname")

        val title = info.optString("title")
        // Joins organization and title when both exist, so ouname "Finance" and title "Clerk" give
        // "Finance - Clerk". Otherwise the non-empty one is shown, or the empty title when both
        // are empty.
        binding.tvTitle.text = if (!TextUtils.isEmpty(ouName) && !TextUtils.isEmpty(title)) {
            "$ouName - $title"
        } else if (TextUtils.isEmpty(ouName)) {
            title
        } else {
            ouName
        }

        // The same message is shown as a toast when the entered password fails the pattern check
        // in onClick.
        binding.tvPasswordRule.text = info.optString("complexpasswordmsg")

        binding.tvName.text = displayName

        binding.btnBack.visibility = if (isAllowGoBack()) View.VISIBLE else View.GONE

        // Both fields start empty, so confirm starts disabled until checkInputs changes it.
        disableSubmit()

        photoHelper = PhotoPicker()
    }

    /**
     * All listed views share onClick, which decides what to do by comparing the view against the
     * binding's views.
     */
    open fun bindListeners() = binding.run {
        btnBack.setOnClickListener(this@SetPasswordActivity::onClick)
        btnConfirm.setOnClickListener(this@SetPasswordActivity::onClick)
        tvCheckPwd.setOnClickListener(this@SetPasswordActivity::onClick)
        llCheckPwd.setOnClickListener(this@SetPasswordActivity::onClick)
        llFaceBind.setOnClickListener(this@SetPasswordActivity::onClick)
        tvFaceBind.setOnClickListener(this@SetPasswordActivity::onClick)
        tvHeadName.setOnClickListener(this@SetPasswordActivity::onClick)
        ivHead.setOnClickListener(this@SetPasswordActivity::onClick)
        ivEyeOne.setOnClickListener(this@SetPasswordActivity::onClick)
        ivEyeTwo.setOnClickListener(this@SetPasswordActivity::onClick)

        etNewPwd.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Rechecked after every edit, so the button state follows both fields.
            override fun afterTextChanged(s: Editable?) {
                checkInputs()
            }
        })

        etNewPwd2.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkInputs()
            }
        })
    }

    /**
     * An empty string is passed when the picker returns a null path.
     */
    override fun onPhotoPickerResult(path: String?) {
        presenter.checkPassword(path ?: "")
    }

    /**
     * Request code 0 comes from takePhoto and 1 from pickAlbum in the avatar sheet. Results that
     * are not RESULT_OK are dropped before the switch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            0 -> {
                photoHelper?.handleCameraResult(this)
            }

            1 -> {
                photoHelper?.handleAlbumResult(pageControl.context, data, this)
            }

            else -> {
            }
        }
    }

    /**
     * The back press is ignored entirely when going back is not allowed.
     */
    override fun onBackPressed() {
        if (allowGoBack) {
            super.onBackPressed()
        }
    }

    open fun onClick(view: View) {
        binding.run {
            when (view) {
                btnBack -> onBackPressed()
                btnConfirm -> {
                    val newPwd = etNewPwd.text
                    val newPwd2 = etNewPwd2.text
                    val info = commonInfoProvider.getUserInfo()

                    // TextUtils.equals compares the character content of both fields, so the
                    // pattern is only tried once the two entries match.
                    if (!TextUtils.equals(newPwd, newPwd2)) {
                        toast(getString(R.string.pwd_notsame_error))
                    } else {
                        // Pattern.matches must match the whole password, not just part of it. On a
                        // mismatch the rule message from the same user info is shown as a toast,
                        // and the presenter is not called.
                        val regex = info["complexpassword"].toString()
                        val realPwd = newPwd2?.toString().orEmpty()

                        if (!Pattern.matches(regex, realPwd)) {
                            toast(info["complexpasswordmsg"].toString())
                        } else {
                            newPwd2?.toString()?.let {
                                presenter.savePassword(it)
                            }
                        }
                    }
                }

                tvCheckPwd, llCheckPwd -> {
                    openCheckPassword()
                }

                llFaceBind, tvFaceBind -> {
                    showFaceBindDialog()
                }

                // The action sheet is built once. Index 0 opens the camera with request code 0.
                // Index 1 asks for the image permission and then opens the album with request code
                // 1.
                tvHeadName, ivHead -> {
                    if (headDialog == null) {
                        headDialog = ActionSheetBuilder(activity)
                        headDialog?.setTitle(getString(R.string.user_change_head))
                        headDialog?.addItems(getString(R.string.take_photo), getString(R.string.album))
                        headDialog?.setOnItemClickListener { index: Int, position: View? ->
                            when (index) {
                                0 -> photoHelper?.takePhoto(this@SetPasswordActivity, 0)
                                1 -> {
                                    // Album access waits for the media-image permission. If it is
                                    // denied, a dialog offers to open the app settings.
                                    PermissionRequester.enqueue(
                                        supportFragmentManager,
                                        CameraLauncher.PERMISSION_MEDIA_IMAGES,
                                        { granted ->
                                            if (granted) {
                                                // Any exception from pickFromAlbum becomes a toast
                                                // instead of ending the activity.
                                                try {
                                                    photoHelper?.pickFromAlbum(this@SetPasswordActivity, 1)
                                                } catch (e: Exception) {
                                                    ToastUtil.show(getString(R.string.toast_no_album))
                                                }
                                            } else {
                                                // The message asks for the image permission only
                                                // when both AppEnvUtil.getTargetSdkVersion() and the device
                                                // SDK are at least TIRAMISU; otherwise it asks for
                                                // the storage permission.
                                                AlertDialogUtil.showConfirm(
                                                    context,
                                                    if (AppEnvUtil.getTargetSdkVersion() >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getString(
                                                        R.string.permission_image
                                                    ) else getString(R.string.permission_storage),
                                                    { dialog, _ ->
                                                        CameraLauncher.openAppSettings(activity)
                                                        dialog?.dismiss()
                                                    },
                                                    { dialog, _ -> dialog?.dismiss() })
                                            }
                                        })
                                }
                            }
                        }
                    }
                    headDialog?.show()
                }

                // Both eye icons toggle the same state, which is read from the first field.
                ivEyeOne -> {
                    switchPassword()
                }

                ivEyeTwo -> {
                    switchPassword()
                }

                else -> {
                }
            }
        }
    }

    /**
     * The binding root must be set before initView touches views. The presenter is created last,
     * so loadData runs against a screen whose views and listeners are ready.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setLayout(binding.root)
        // Registration lets onReceiveMsg receive ResultEvent posts on the main thread.
        EventBus.getDefault().register(this)

        initView()
        bindListeners()

        presenter = createPresenter()
        presenter.loadData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Looked up by name from PresenterPool with the page control and this activity. Subclasses can
     * override this to supply a different presenter.
     */
    open fun createPresenter(): SetPasswordPresenter {
        return ComponentFactory.presenterPool.create("SetPasswordPresenter", this.pageControl, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveMsg(result: ResultEvent) = binding.run {
        when (result.code) {
            4098, 28673 -> {
                val info = commonInfoProvider.getUserInfo()

                AvatarImageLoader.loadAvatar(
                    ivHead,
                    tvHeadName,
                    info.optString("displayname") ?: "",
                    info.optString("src"),
                    info.optString("backgroundcolor"),
                    commonInfoProvider.getUserId(),
                    TypeUtil.toBoolean(info.optString("photoexist"))
                )
            }

            else -> {}
        }
    }

    /**
     * The first field's transformation decides for both fields. Anything other than the show
     * instance, including the initial mask, switches to visible text with the open icon. Otherwise
     * the text is masked again with the closed icon.
     */
    open fun switchPassword() {
        val pwdType = binding.etNewPwd.getTransformationMethod()
        if (pwdType != HideReturnsTransformationMethod.getInstance()) {
            applyPasswordTransformation(HideReturnsTransformationMethod.getInstance(), R.mipmap.login_btn_open)
        } else {
            applyPasswordTransformation(PasswordTransformationMethod.getInstance(), R.mipmap.login_btn_closed)
        }
    }

    open fun applyPasswordTransformation(format: TransformationMethod, iconRes: Int) {
        binding.etNewPwd.setTransformationMethod(format)
        binding.etNewPwd2.setTransformationMethod(format)
        binding.ivEyeOne.setImageResource(iconRes)
        binding.ivEyeTwo.setImageResource(iconRes)
        // Changing the transformation can move the cursor, so it is put back at the end of the
        // first field.
        binding.etNewPwd.setSelection(binding.etNewPwd.text?.length ?: 0)
    }

    open fun openCheckPassword() {
        PageRouter.getsInstance()
            .build("/activity/checkPwdActivity")
            .withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom)
            .navigation()
    }

    /**
     * Confirming calls the presenter's bindFace. Only a positive button is set on this dialog.
     */
    open fun showFaceBindDialog() {
        val title = getString(R.string.face_bind)
        val confirmText = getString(R.string.bind_face)

        val builder = AlertDialogHelper.Builder.newBuilder()
        builder.setContext(this)
        builder.setTitle(title)
        builder.setPositiveButton(confirmText) { _, _ -> presenter.bindFace() }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Face binding counts only when the argument is true and the "arcface" feature is enabled. If
     * both options are available, the whole security group is shown. If only one is, a single
     * entry is wired to that action; for example, arcface false with isBindPhone true shows the
     * phone text and opens the password check page. If neither is, everything is hidden.
     */
    open fun updateBindOptions(arcface: Boolean, isBindPhone: Boolean) {
        val faceBindEnabled = arcface && ServiceLocator.get(ICommonInfoProvider::class.java).isPluginEnabled("arcface")

        when {
            faceBindEnabled && isBindPhone -> {
                setBindOptionsVisible(true)
            }

            faceBindEnabled -> {
                setBindOptionsVisible(false)
                binding.run {
                    tvBindOption.text = getString(R.string.open_tv_bind_face)
                    ivBindOption.setImageResource(R.mipmap.open_btn_face)
                    llBindOption.setOnClickListener { showFaceBindDialog() }
                }
            }

            isBindPhone -> {
                setBindOptionsVisible(false)
                binding.run {
                    tvBindOption.text = getString(R.string.open_tv_bind_phone)
                    ivBindOption.setImageResource(R.mipmap.open_btn_phone)
                    llBindOption.setOnClickListener { openCheckPassword() }
                }
            }

            else -> {
                setBindOptionsVisible(null)
            }
        }
    }

    /**
     * The clickable state and the color change together, so the button looks the way its tap
     * handling behaves.
     */
    open fun enableSubmit() = binding.run {
        btnConfirm.isClickable = true
        btnConfirm.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_2e6be5))
    }

    open fun disableSubmit() = binding.run {
        btnConfirm.isClickable = false
        btnConfirm.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_B3B7C1))
    }

    // null hides all options, true shows the security group, false shows the single bind option
    open fun setBindOptionsVisible(isBound: Boolean?) = binding.run {
        val securityVisible: Int
        val bindVisible: Int

        when (isBound) {
            null -> {
                securityVisible = View.GONE
                bindVisible = View.GONE
            }

            true -> {
                securityVisible = View.VISIBLE
                bindVisible = View.GONE
            }

            else -> {
                securityVisible = View.GONE
                bindVisible = View.VISIBLE
            }
        }

        // The check-password and face-bind entries follow the security group, so they appear only
        // when both bind options are available.
        llSecurityGroup.visibility = securityVisible
        llCheckPwd.visibility = securityVisible
        tvCheckPwd.visibility = securityVisible

        tvFaceBind.visibility = securityVisible
        llFaceBind.visibility = securityVisible

        llBindOption.visibility = bindVisible
    }

    /**
     * Only emptiness is checked here. Equality and the pattern are checked when confirm is
     * pressed.
     */
    open fun checkInputs() = binding.run {
        val newPwd = etNewPwd.text
        val newPwd2 = etNewPwd2.text

        if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(newPwd2)) {
            enableSubmit()
        } else {
            disableSubmit()
        }
    }
}

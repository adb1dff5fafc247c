/*
 * Shows the user's profile and lets the user change the avatar or edit single fields. The avatar
 * sheet offers two choices. Taking a photo uses request code 0; picking from the album uses
 * request code 1 and asks for the media permission first. onActivityResult hands those results to
 * the PhotoPicker, which reports back through onPhotoPickerResult so the presenter can upload the
 * photo. Field edits go to PersonalInfoEditActivity with request code 2, and the returned key and
 * text are passed to the presenter's updateInfo. The presenter fills the page through showBaseInfo
 * and showUserInfo.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfo;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import common.base.app.databinding.PersonalInfoBinding;
import app.factory.ComponentFactory;
import common.base.app.contract.PersonalInfoView;
import app.main.tool.common.AvatarImageLoader;
import app.main.tool.common.TypeUtil;
import app.common.util.AppEnvUtil;
import app.common.util.ToastUtil;
import app.core.device.CameraLauncher;
import app.core.device.PhotoPicker;
import app.core.permission.PermissionRequester;
import common.base.ui.widget.sheet.ActionSheetBuilder;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.service.ServiceLocator;

import kotlin.Unit;

import java.util.Map;

/**
 * description:个人基本信息
 */
@Route(path = "/activity/personalinfo")
public class PersonalInfoActivity extends FrmBaseActivity implements PersonalInfoView, PhotoPicker.PhotoPickerListener {

    public IPersonalInfo.IPresenter presenter;
    /**
     * Created in initView, before the presenter starts, so it exists by the time any avatar action
     * or activity result arrives.
     */
    public PhotoPicker photoPicker;
    public PersonalInfoBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PersonalInfoBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.user_title));
        initView();
        presenter = (IPersonalInfo.IPresenter) (ComponentFactory.presenterPool.create("PersonalInfoPresenter", pageControl, this));
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionSheet != null) {
            actionSheet = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Built once in showAvatarDialog and reused on later taps; cleared when the page is destroyed.
     */
    public ActionSheetBuilder actionSheet;

    /**
     * 头像修改弹框
     */
    public void showAvatarDialog() {
        if (actionSheet == null) {
            actionSheet = new ActionSheetBuilder(getActivity());
            //带title的action sheet
            actionSheet.setTitle(getString(R.string.user_change_head));
            //添加选项
            actionSheet.addItems(getString(R.string.take_photo),
                    getString(R.string.album));

            actionSheet.setOnItemClickListener(new ActionSheetBuilder.ActionSheetItemListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (position == 0) {
                        photoPicker.takePhoto(pageControl.getActivity(), 0);
                    } else if (position == 1) {
                        // The album is opened only from the permission callback, after the
                        // media-image permission has been granted.
                        PermissionRequester.INSTANCE.enqueue(getSupportFragmentManager(), CameraLauncher.PERMISSION_MEDIA_IMAGES,
                                isGranted -> openAlbum(isGranted));
                    }
                }

                // Returns Unit because the permission callback is a Kotlin function type; from
                // Java, null is returned in its place. If the permission is denied, a confirm
                // dialog is shown. The Android 13 image-permission wording is used only when both
                // the target SDK and the device are at TIRAMISU or above. Confirming the dialog
                // opens the app's settings screen.
                private Unit openAlbum(Boolean isGranted) {
                    if (isGranted) {
                        try {
                            // A failure to open the album is reported as a toast rather than
                            // passed on.
                            photoPicker.pickFromAlbum(pageControl.getActivity(), 1);
                        } catch (Exception e) {
                            ToastUtil.show(getString(R.string.toast_no_album));
                        }
                    } else {
                        String message = getString(R.string.permission_storage);
                        if (AppEnvUtil.getTargetSdkVersion() >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            message = getString(R.string.permission_image);
                        }
                        AlertDialogUtil.showConfirm(getContext(), message, (dialog, which) -> launchCamera(dialog, which), (dialog, which) -> {
                            dialog.dismiss();
                        });
                    }
                    return null;
                }

                private void launchCamera(DialogInterface dialog, int which) {
                    CameraLauncher.openAppSettings(getActivity());
                    dialog.dismiss();
                }
            });
        }
        actionSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for all three request codes. After a camera
        // result, a loading indicator is shown while the photo is processed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {//拍照返回
                photoPicker.handleCameraResult(this);
                showLoading();
            } else if (requestCode == 1) {//从相册选择返回
                photoPicker.handleAlbumResult(pageControl.getContext(), data, this);
            } else if (requestCode == 2) {//修改个人信息
                // These extras are the key and text that PersonalInfoEditActivity returns for the
                // edited field.
                String key = data.getStringExtra("key");
                String text = data.getStringExtra("text");
                presenter.updateInfo(binding.infoContainer, key, text);
            }
        }
    }


    @Override
    public void onPhotoPickerResult(String photo) {
        presenter.updatePhoto(photo);
    }

    @Override
    public void showBaseInfo(String photo, String username, String loginid) {
        // The avatar is only loaded when a photo value is present. The photoexist flag from the
        // user info tells the loader whether a photo really exists.
        if (!TextUtils.isEmpty(photo)) {
            AvatarImageLoader.loadAvatar(binding.avatarImage, binding.avatarText, username, photo, null, null, TypeUtil.toBoolean(
                    ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("photoexist")));
        }

        binding.userNameText.setText(username);
        binding.loginIdText.setText(loginid);

        // Passing null first lets the presenter build the info rows before the detailed map
        // arrives through showUserInfo.
        presenter.addUserInfo(binding.infoContainer, null);
    }

    @Override
    public void showUserInfo(Map<String, String> userInfoMap) {
        // A missing or empty title shows "未添加". The mobile field keeps the raw number through
        // setRealText and displays the value produced by the presenter's getEntryptInfo.
        binding.titleText.setText(TextUtils.isEmpty(userInfoMap.get("title")) ? "未添加" : userInfoMap.get("title"));
        binding.sexText.setText(userInfoMap.get("sex"));
        binding.mobileText.setRealText(userInfoMap.get("mobile"));
        binding.mobileText.setText(presenter.getEntryptInfo(userInfoMap.get("mobile")));

        presenter.addUserInfo(binding.infoContainer, userInfoMap);
    }

    private void onAvatarClicked(View view) {
        showAvatarDialog();
    }

    @Override
    public void openEditPage(Map<String, String> params, String valueStr) {
        String title = params.get("KEY_TITLE");
        String key = params.get("KEY_TAG");
        // Request code 2 routes the edit page's result back to the updateInfo branch of
        // onActivityResult.
        PersonalInfoEditActivity.go(pageControl.getActivity(), title, key, valueStr, 2);
    }

    public void initView() {
        photoPicker = new PhotoPicker();
        photoPicker.setMaxSize(360);

        binding.avatarLayout.setOnClickListener(view -> onAvatarClicked(view));
    }

}

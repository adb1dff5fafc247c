/*
 * Shows a full-screen grid menu with three capture modes (signature, voice recording, picture) and
 * returns the captured result to its caller. A tap records the chosen mode in the type field and
 * starts that mode's flow: an activity for result, the record dialog, or the photo picker. Each
 * flow ends in one of the two places that build a list of SignResultBean, serialise it to JSON
 * with Gson, put the same string under both INFO_LIST and SIGN_EJS_DATA, and finish with RESULT_OK
 * and no transition animation. LocalCache carries the file path and record time from the recording
 * callback into the result.
 */
package com.quaralia.epointhandwrite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaralia.epointhandwrite.adapter.TypeMenuAdapter;
import com.quaralia.epointhandwrite.bean.SignResultBean;
import com.quaralia.epointhandwrite.bean.SignTypeMenuBean;
import com.quaralia.epointhandwrite.util.SignPad;
import com.google.gson.Gson;

import app.platform.main.storage.cache.LocalCache;
import platform.base.core.media.audio.RecordManager;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import platform.base.ui.callback.record.SignCallback;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class EpointSignMenuActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private GridView gvMenu;
    /**
     * Entry order matters: the position in this list is passed as the request code when the
     * signature activity is started.
     */
    private List<SignTypeMenuBean> list = new ArrayList<SignTypeMenuBean>();
    /**
     * Set in onItemClick before any flow finishes; it is copied into every result bean.
     */
    private String type;
    private Gson gson = new Gson();

    private void initMenu()
    {
        // Only the signature entry carries a target activity; the other two pass null and are
        // handled by title matching in onItemClick.
        SignTypeMenuBean menuBean = new SignTypeMenuBean(R.drawable.ic_sign, getString(R.string.sign_menu),
                EpointSignPadActivity.class);
        SignTypeMenuBean menuBean1 = new SignTypeMenuBean(R.drawable.ic_talk, getString(R.string.talk_menu), null);
        SignTypeMenuBean menuBean2 = new SignTypeMenuBean(R.drawable.ic_picture, getString(R.string.picture_menu),
                null);
        list.add(menuBean);
        list.add(menuBean1);
        list.add(menuBean2);
        TypeMenuAdapter adapter = new TypeMenuAdapter(this, list);
        gvMenu.setAdapter(adapter);
    }

    private void initView()
    {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView ivMenuClose = (ImageView) findViewById(R.id.iv_menu_close);
        gvMenu = (GridView) findViewById(R.id.gv_menu);
        ivMenuClose.setOnClickListener(this);
        gvMenu.setOnItemClickListener(this);
    }

    /**
     * Wraps a single result, converting signType to text; the record dialog's cancel path calls it
     * with "" and 0, giving a bean with an empty path and type "0".
     */
    private void setResult(String savePath, int signType)
    {
        List<SignResultBean> signList = new ArrayList<>();
        signList.add(new SignResultBean(savePath, type, String.valueOf(signType)));
        Intent retIntent = new Intent();
        String infoList = gson.toJson(signList);
        retIntent.putExtra(SignPad.INFO_LIST, infoList);
        retIntent.putExtra(SignPad.SIGN_EJS_DATA, infoList);
        setResult(RESULT_OK, retIntent);
        finish();
        //关闭activity渐变效果
        overridePendingTransition(0, 0);
    }

    /**
     * Always finishes with RESULT_OK: if the child flow did not return RESULT_OK, nothing is added
     * and the caller receives the JSON of an empty list, "[]".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Intent retIntent = new Intent();
        List<SignResultBean> signList = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == PhotoPicker.REQUEST_CODE)
            {
                // Each selected photo becomes one bean with an empty third field; the cache keeps
                // the list's toString form, for example "[a.jpg, b.jpg]".
                if (data != null && data.hasExtra("SELECTED_PHOTOS"))
                {
                    ArrayList<String> files = data.getStringArrayListExtra("SELECTED_PHOTOS");

                    for (int i = 0; i < files.size(); i++)
                    {
                        signList.add(new SignResultBean(files.get(i), type, ""));
                    }
                    LocalCache.put(SignPad.SIGN_FILE_PATH, files.toString());
                }
            } else
            {
                // Any other request code, such as the signature activity's position 0, reads the
                // path from the cache; the record time is added only when the type is voice.
                signList.add(new SignResultBean(
                        LocalCache.getString(SignPad.SIGN_FILE_PATH), type,
                        SignPad.SIGN_TYPE_VOICE.equals(type) ? LocalCache.getString(SignPad.SIGN_RECORD_TIME) : ""));
            }
        }

        String infoList = gson.toJson(signList);
        retIntent.putExtra(SignPad.INFO_LIST, infoList);
        retIntent.putExtra(SignPad.SIGN_EJS_DATA, infoList);
        setResult(RESULT_OK, retIntent);
        finish();
        //关闭activity渐变效果
        overridePendingTransition(0, 0);

    }

    /**
     * Only the close icon is registered for clicks, so this leaves without calling setResult and
     * the caller gets the activity's default result.
     */
    @Override
    public void onClick(View v)
    {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        initView();
        initMenu();
    }

    /**
     * Entries are told apart by comparing titles with the string resources, not by position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (getString(R.string.picture_menu).equals(list.get(position).getTitle()))
        {
            PhotoPicker.PhotoPickerBuilder album = PhotoPicker.builder();

            // Allows up to 9 photos in a 4-column grid; type is set right after the picker starts,
            // before its result can arrive.
            album.setPhotoCount(9);
            album.setGridColumnCount(4);
            album.start(this);
            type = SignPad.SIGN_TYPE_IMG;
        } else
        {
            if (getString(R.string.talk_menu).equals(list.get(position).getTitle()))
            {
                type = SignPad.SIGN_TYPE_VOICE;
                // On completion the recorder's file path and record time are cached first, then
                // the result is returned and the menu finishes.
                SignCallback callback = new SignCallback()
                {
                    @Override
                    public void finish(String savePath, int signType)
                    {
                        LocalCache.put(SignPad.SIGN_FILE_PATH, RecordManager.getInstance().getFilePath());
                        LocalCache.put(SignPad.SIGN_RECORD_TIME, RecordManager.getInstance().getRecordTime() + "");
                        EpointSignMenuActivity.this.setResult(savePath, signType);
                    }
                };
                // Cancelling the dialog clears both cache entries so a later result does not pick
                // up stale values.
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        LocalCache.put(SignPad.SIGN_FILE_PATH, "");
                        LocalCache.put(SignPad.SIGN_RECORD_TIME, "");
                        EpointSignMenuActivity.this.setResult("", 0);
                    }
                };
                AlertDialogUtil.showRecordDialog(this, callback, cancelListener, true, true);
            }
            if (getString(R.string.sign_menu).equals(list.get(position).getTitle()))
            {
                type = SignPad.SIGN_TYPE_SIGN;
                startActivityForResult(new Intent(this, list.get(position).getActivity()), position);
            }
            // Hides the menu window while the record dialog or the signature activity is in front;
            // the picture branch does not reach this line.
            setVisible(false);
        }

    }
}

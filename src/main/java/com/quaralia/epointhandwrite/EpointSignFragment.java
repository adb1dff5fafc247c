/*
 * Builds the signing screen from a layout holding a sign pad view and a whiteboard, and reads the
 * hosting activity's intent to decide whether the pad may scale and whether both surfaces are
 * opaque. The sign listener and pad state listener are only stored by their setters and applied
 * inside onCreateView, so they must be set before the view is created. Opacity is pushed to the
 * views only in the same step that attaches the sign listener.
 */
package com.quaralia.epointhandwrite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.epointhandwrite.view.ISignPadStateListener;
import com.quaralia.epointhandwrite.view.SignPadView;
import com.quaralia.epointhandwrite.view.WhiteBoard;

public class EpointSignFragment extends Fragment {

    private SignPadView signPadView = null;
    private WhiteBoard whiteBoard = null;
    private SignListener signListener;

    /**
     * Returns null until onCreateView has run.
     */
    public SignPadView getSignPadView() {
        return signPadView;
    }

    public WhiteBoard getWhiteBoard() {
        return whiteBoard;
    }

    private boolean isopaque = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_sign, null);
        signPadView = (SignPadView) view.findViewById(R.id.signpad);

        // Scaling defaults to on when the extra is absent; when present only "1" enables it, so
        // "0" or any other text disables it.
        if(getActivity().getIntent().hasExtra(SignPad.SIGN_CANSCALE)){//有此参数则读取是否允许缩放，无此参数默认可以缩放
            if("1".equals(getActivity().getIntent().getStringExtra(SignPad.SIGN_CANSCALE))) {
                signPadView.setcanScale(true);
            }else {
                signPadView.setcanScale(false);
            }
        }else{
            signPadView.setcanScale(true);
        }
        whiteBoard = (WhiteBoard) view.findViewById(R.id.whiteboard);
        isopaque = false;
        // Opacity stays false unless the extra exists and equals "1".
        if (getActivity().getIntent().hasExtra(SignPad.SIGN_ISOPAQE)) { // 有此标识则按照标识确定是否不透明
            if ("1".equals(getActivity().getIntent().getStringExtra(SignPad.SIGN_ISOPAQE))) {
                isopaque = true;
            } else {
                isopaque = false;
            }
        }
        if (signListener != null) {
            signPadView.setListener(signListener);
            whiteBoard.setListener(signListener);
            signPadView.setOpaque(isopaque);
            whiteBoard.setOpaque(isopaque);
        }
        // The state listener is attached to the sign pad only, not to the whiteboard.
        if(iSignPadStateListener!=null){
            signPadView.setiSignPadStateListener(iSignPadStateListener);
        }
        return view;
    }

    /**
     * Stores the listener only; a call made after the view exists does not reach the already
     * created views.
     */
    public void setSignListener(SignListener listener) {
        signListener = listener;
    }
    public ISignPadStateListener iSignPadStateListener;
    public void setiSignPadStateListener(ISignPadStateListener listener){
        iSignPadStateListener = listener;
    }
}

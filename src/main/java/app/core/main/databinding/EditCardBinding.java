/*
 * Binds the edit_card layout, which holds two RecyclerViews, cardList and otherCardList, under a
 * LinearLayout root. inflate creates the tree and hands it to bind, which looks up both lists by
 * id and throws a NullPointerException naming any one that is missing.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout edit_card.xml
 */
public final class EditCardBinding {
    private final LinearLayout rootView;

    public final RecyclerView cardList;

    public final RecyclerView otherCardList;

    private EditCardBinding(LinearLayout rootView, RecyclerView cardList, RecyclerView otherCardList) {
        this.rootView = rootView;
        this.cardList = cardList;
        this.otherCardList = otherCardList;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static EditCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; with attachToParent true the parent gets the
        // view through addView and must not be null.
        View root = inflater.inflate(R.layout.edit_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditCardBinding bind(View rootView) {
        RecyclerView cardList = find(rootView, R.id.card_list);
        RecyclerView otherCardList = find(rootView, R.id.other_card_list);
        // rootView is cast, not searched, so it must itself be the LinearLayout.
        return new EditCardBinding((LinearLayout) rootView, cardList, otherCardList);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}

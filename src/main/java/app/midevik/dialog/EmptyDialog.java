/*
 * Declares a dialog fragment that adds nothing to BaseDialogFragment.
 */
package app.midevik.dialog;

import app.ui.dialog.BaseDialogFragment;

public class EmptyDialog extends BaseDialogFragment {

}

/*
 * Builds an alert dialog whose message is the title argument and whose single OK button calls the
 * listener given to newInstance.
 */
package com.dorlevex.frags;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog showing a message with an OK button that calls the given listener.
 */
public class DialogFrgt extends DialogFragment {

	private DialogInterface.OnClickListener mOkListener;

	public static DialogFrgt newInstance(int type, String title,
			DialogInterface.OnClickListener ok) {
		DialogFrgt frgt = new DialogFrgt();
		Bundle args = new Bundle();
		// The title travels in the arguments bundle and becomes the dialog's message, not its
		// title.
		args.putString("title", title);
		frgt.setArguments(args);
		frgt.mOkListener = ok;
		return frgt;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getArguments().getString("title"));
		// A null listener still shows the button, and pressing it just closes the dialog.
		builder.setPositiveButton("确定", mOkListener);
		return builder.create();
	}
}

package com.vellelia.htv.presentation.activities;

import android.content.DialogInterface;

/** Listener that finishes the catchup activity. */
public final class FinishOnClickListener implements DialogInterface.OnClickListener {
	public final CatchUpActivity.DialogCallback owner;

	public FinishOnClickListener(CatchUpActivity.DialogCallback callback) {
		this.owner = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// finishes the activity that owns the callback
		owner.getActivity().finish();
	}
}

package com.fenvario.SmartDial.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * WeakAsyncTask install the steps that Android offers to the implementation of
 * a component using AsyncTask in such a way as to prevent leaks via WeakReference
 * to a target. Subclasses can add their own control fence against null object
 * via the three callbacks to the target, which are called only when the weak
 * object isn't null.
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
		extends AsyncTask<Params, Progress, Result> {

	/**
	 * Holds the target weakly, so a running task does not keep an Activity or other target from
	 * being collected.
	 */
	protected WeakReference<WeakTarget> mTarget;

	public WeakAsyncTask(WeakTarget target) {
		mTarget = new WeakReference<WeakTarget>(target);
	}

	@Override
	protected final void onPreExecute() {
		final WeakTarget target = mTarget.get();
		if (target != null)
			onPreExecute(target);
	}

	@Override
	protected final Result doInBackground(Params... params) {
		final WeakTarget target = mTarget.get();
		// Returns null as the result when the target is gone. onPostExecute then skips the
		// callback if the target is still gone.
		return target != null ? doInBackground(target, params) : null;
	}

	@Override
	protected final void onPostExecute(Result result) {
		final WeakTarget target = mTarget.get();
		if (target != null)
			onPostExecute(target, result);
	}

	protected void onPreExecute(WeakTarget t) {
	}

	protected abstract Result doInBackground(WeakTarget t, Params... params);

	protected void onPostExecute(WeakTarget t, Result result) {
	}
}

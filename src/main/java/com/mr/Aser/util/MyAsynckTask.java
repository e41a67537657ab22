package com.mr.Aser.util;

import android.os.AsyncTask;

/** preTask and postTask run on the UI thread, doInBack on a worker thread. */
public abstract class MyAsynckTask extends AsyncTask<Void, Void, Void> {

	public abstract void preTask();

	public abstract void doInBack();

	public abstract void postTask();

	@Override
	protected void onPreExecute() {
		preTask();
	}

	@Override
	protected Void doInBackground(Void... params) {
		doInBack();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		postTask();
	}
}

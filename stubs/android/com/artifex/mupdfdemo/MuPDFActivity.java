// Stand-in for the MuPDF demo's PDF viewer: it renders nothing and shows which file it was given.
package com.artifex.mupdfdemo;

import java.io.File;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		File file = new File(uri.getPath());
		TextView tv = new TextView(this);
		tv.setPadding(20, 20, 20, 20);
		tv.setText(file.getPath() + "\n" + file.length() + " bytes");
		setContentView(tv);
	}
}

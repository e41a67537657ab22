/*
 * Displays the image whose URL arrives in the "image" intent extra and also prints that URL in a
 * text view. onCreate starts a background thread that downloads the picture through
 * GetPicFromURL.getBitMap and posts the result to mHandler. mHandler runs on the main thread
 * because it is created with the activity. STATE_SC carries the BitmapDrawable into the zoomable
 * image view, and STATE_ER shows an error toast.
 */
package com.mr.Aser.activity.rank.webimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.util.GetPicFromURL;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowWebImageActivity extends Activity {
	
	private TextView imageTextView = null;
	
	private String imagePath = null;
	private Context context;
	
	private ZoomableImageView imageView = null;
	private static final int STATE_ER = 0, STATE_SC = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载界面
		setContentView(R.layout.show_webimage);
		context = this;
		//获取意图
		Intent intent = this.getIntent();
		//获取图片url
		this.imagePath = intent.getStringExtra("image");
		//获取控件
		this.imageTextView = (TextView)findViewById(R.id.show_webimage_imagepath_textview);
		this.imageTextView.setText(imagePath);
		this.imageView =(ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		
		
		Log.d("Str", "Webimg>>"+this.imagePath+" ****");
		//启动线程加载图片URL
		new Thread(new ThreadGetPic()).start();
	}
	
	//后台线程下载图片，结果交给mHandler
		class ThreadGetPic extends Thread{
			/**
			 * Runs on the thread started in onCreate, where this class is passed as a Runnable. A
			 * malformed URL sends STATE_ER and returns before any download.
			 */
			@Override
			public void run() {
				try {
					URL url = new URL(imagePath);
					BitmapDrawable bd = GetPicFromURL.getBitMap(url);
					Message msg = new Message();
					msg.obj = bd;
					msg.what = STATE_SC;
					mHandler.sendMessage(msg);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(STATE_ER);
					return ;
				}
			}
		}
	
		/**
		 * Created during field initialisation on the thread that builds the activity, so
		 * handleMessage runs there and may touch the views.
		 */
		private Handler mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case STATE_ER:
					Toast.makeText(context, "图片加载错误~", Toast.LENGTH_LONG)
							.show();
					break;
				case STATE_SC:
						BitmapDrawable bd = (BitmapDrawable) msg.obj;
						Bitmap bitmap = bd.getBitmap();
						imageView.setImageBitmap(bitmap);
					break;
				default:
					break;
				}
			}
		};
	
	/**
	 * Decodes a Drawable straight from the URL's content stream. The finally block closes the
	 * stream whether decoding returns or throws, and an IOException from opening it reaches the
	 * caller.
	 */
	public static Drawable loadImageFromUrl(String url) throws IOException {
		URL imageUrl = new URL(url);

		// 这样就开始加载图片了
		InputStream is = (InputStream) imageUrl.getContent();
		try {
			Drawable drawable = Drawable.createFromStream(is, "src");
			return drawable;
		} finally {
			is.close();
		}
	}

}

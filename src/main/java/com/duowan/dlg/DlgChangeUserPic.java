/*
 * Activity offering three choices for a new avatar: cancel, take a photo, or pick one from the
 * gallery. The chosen image arrives in onActivityResult and is turned into a Bitmap.
 * centerSquareScaleBitmap crops it to an 80-pixel centred square, ImageMgr caches it under the
 * logged-in user's picture name, and UpdatePic uploads it on a background thread before the
 * activity closes. Failures along the way show a toast and leave the activity open.
 */
package com.duowan.dlg;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.duowan.application.MainApplication;
import com.duowan.config.ImageMgr;
import com.duowan.config.LoginUserData;
import com.duowan.config.UserCurrentData;
import com.duowan.tqyy.R;
import com.duowan.utils.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DlgChangeUserPic extends Activity{

	private RelativeLayout mCancle = null;
	private RelativeLayout mCamara = null;
	private RelativeLayout mPicture = null;
	/**
	 * These request codes tell the two external activities apart when their results return to
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
	private static final int REQUEST_CODE_PICK_IMAGE = 2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_changeuserpic_msg);
		
		
		mCancle = (RelativeLayout)findViewById(R.id.div_cancle);
		mCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		mCamara = (RelativeLayout)findViewById(R.id.div_camara);
		mCamara.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getImageFromCamera();
			}
		});
		
		
		mPicture = (RelativeLayout)findViewById(R.id.div_picfromphone);
		mPicture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getImageFromAlbum();
			}
		});
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
	}
	
	
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}
	
	/**
	 * The camera is launched only when external storage is mounted; otherwise a toast is shown and
	 * nothing starts.
	 */
	protected void getImageFromCamera() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera,
					REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed request of either kind ends here with a toast.
		if (Activity.RESULT_OK != resultCode) {
			failure("获取图片失败");
			return;
		}
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {

			Uri url = data.getData();
			Bitmap bm = getBitmapByUrl(url);
			SaveBitmap(bm);
		}else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
			// Camera apps may return either a content URI or, when there is none, a small bitmap
			// in the "data" extra; both paths are handled.
			Uri url = data.getData();
			if (null == url) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bm = (Bitmap) bundle.get("data");
					SaveBitmap(bm);
				} else {
					failure("获取图片失败");
				}
			} else {
				Bitmap bm = getBitmapByUrl(url);
				SaveBitmap(bm);
			}
		}
	}

	/**
	 * Loads the full image through the content resolver; on a read failure it shows a toast and
	 * returns null, which SaveBitmap then ignores.
	 */
	public Bitmap getBitmapByUrl(Uri url) {
		Bitmap bm = null;
		ContentResolver resolver = getContentResolver();
		try {
			bm = MediaStore.Images.Media.getBitmap(resolver, url);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			failure("获取图片失败");
		} catch (IOException e) {
			e.printStackTrace();
			failure("获取图片失败");
		}
		return bm;
	}
	

	public void failure(String strText) { 

		Toast.makeText(getApplicationContext(), strText,
					Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * Crops to 80x80. Nothing is cached, uploaded or closed when the crop yields null or no user
	 * is logged in.
	 */
	void SaveBitmap(Bitmap bmt) {
		Bitmap bm = centerSquareScaleBitmap(bmt, 80);

		if(bm != null){
			LoginUserData data = UserCurrentData.GetInstance().getmUserLoginInfo();
			if(data != null){
				String strPicName = data.getStrPicName();
				ImageMgr.GetInstance().PutImageCache(strPicName, bm);
				UpdatePic();
				finish();
			}
		}
	
	}
	
	/**
	 * Scales both axes independently to 80x80, so the aspect ratio is not kept: a 160x80 image
	 * gets factors 0.5 and 1.0.
	 */
	Bitmap ResizeBitmap(Bitmap bm){

	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    int newWidth = 80;
	    int newHeight = 80;

	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight ) / height;
	  
	    Matrix matrix = new Matrix();
	    
	    matrix.postScale(scaleWidth, scaleHeight);

	    
	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, 
	                            height, matrix, true);
	    
	   return resizedBitmap;
	    
	    
	}
	
	/**
	 * Returns null for a null bitmap or a non-positive edge. An image with either side at or below
	 * edgeLength comes back unchanged and uncropped.
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
	    if(null == bitmap || edgeLength <= 0) {
	        return null;
	    }
	    
	    Bitmap result = bitmap;
	    int widthOrg = bitmap.getWidth();
	    int heightOrg = bitmap.getHeight();
	    
	    if(widthOrg > edgeLength && heightOrg > edgeLength) {
	        //压缩到一个最小长度是edgeLength的bitmap
	        int longerEdge = (int)(edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg));
	        // Example with edgeLength 80 and a 400x200 image: longerEdge = 80*400/200 = 160, so
	        // the image is scaled to 160x80. The crop then starts at x = (160-80)/2 = 40, y = 0,
	        // which keeps the centre 80x80.
	        int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
	        int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
	        Bitmap scaledBitmap;

	        try{
	            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	        }
	        catch(Exception e) {
	            return null;
	        }

	        //从图中截取正中间的正方形部分。
	        int xTopLeft = (scaledWidth - edgeLength) / 2;
	        int yTopLeft = (scaledHeight - edgeLength) / 2;

	        try{
	            result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
	            // The intermediate scaled bitmap is released once the square has been cut from it.
	            scaledBitmap.recycle();
	        }
	        catch(Exception e) {
	            return null;
	        }
	    }

	    return result;
	}

	/**
	 * Runs on its own thread so the upload does not block the main thread. It uploads only when a
	 * file named after the user's picture exists in the private "pic" directory, and it sends the
	 * user id as the yyuid query parameter.
	 */
	private void UpdatePic() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				LoginUserData data = UserCurrentData.GetInstance().getmUserLoginInfo();
				if(data != null){
					String strPicName = data.getStrPicName();
					File filePicDir = MainApplication.getInstance().getDir("pic", Context.MODE_PRIVATE);
					File filePic = new File(filePicDir, strPicName);
					if(filePic.exists()){
						String strUrl = "http://api.example/tqappApi/updateAvatar?yyuid=" 
							+ data.data.getYyUid();
						UploadUtil.uploadFile(filePic, strUrl);
					}
				}
			}
		});
		
		thread.start();
	}
}

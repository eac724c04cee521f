/*
 * Lets the player pick a gallery image or take a camera photo, shrinks it to a PNG whose longer
 * side is 100 pixels, and reports the result to Lua through onChooseAFile. fromLocal and
 * fromCamera start activities with GameHandler request codes, and onActivityResult expects the
 * results of those requests. For a gallery pick it resolves a file path, checks the extension and
 * size, scales the image, and passes Lua a path relative to the Cocos2d-x writable directory, or
 * an empty string when it rejects the pick or fails. The camera capture and the scaled output use
 * fixed file names, so each new pick overwrites the previous one.
 */
package com.torderio.wuyicommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PhotoUpload {
	/**
	 * 2 MiB, which is 2,097,152 bytes; the size check uses <=, so a file of exactly this size is
	 * accepted.
	 */
	private static final int MAX_FILE_SIZE = 1024 * 1024 * 2;
	public static String args; 

	/**
	 * Target length in pixels for the longer side of the scaled image; scaleImg divides it by that
	 * side to get the scale factor.
	 */
	private static final float WIDTH = 100f;
	private static final float HEIGHT = 100f;
	
	public static void fromLocal() {
		// 选择照片
		Intent intent = new Intent();
		intent.setType("image/*");// 相片类型
		intent.setAction(Intent.ACTION_GET_CONTENT);
		CXGameActivity.getInstance().startActivityForResult(intent, GameHandler.ChoosePhoto);// 直接回调自己的onActivityResult
	}
	
	public static void fromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //调用android的相机
		// The camera writes the full-size photo here, and the TakePhoto branch of onActivityResult
		// reads and deletes this same path, so the two names must stay in step.
		Uri uri = Uri.fromFile(new File(Cocos2dxHelper.getCocos2dxWritablePath(), "tmp.jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //照相结果地址
		CXGameActivity.getInstance().startActivityForResult(intent, GameHandler.TakePhoto);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {		
		if (requestCode == GameHandler.ChoosePhoto) {
			Uri uri = data.getData();//得到uri，后面就是将uri转化成file的过程。
			System.out.println(uri);
			String pathName = null;
			try {
				String[] proj = {MediaStore.Images.Media.DATA};
				// Looks up the media store's DATA column to turn a content URI into a file path;
				// when there is no cursor, the URI's own path is used, which only fits file URIs.
				Cursor cursor = CXGameActivity.getInstance().managedQuery(uri, proj, null, null, null);//好像是android多媒体数据库的封装接口，具体的看Android文档
				if (cursor != null) {
					//按我个人理解 这个是获得用户选择的图片的索引值
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					//将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					//最后根据索引值获取图片路径
					pathName = cursor.getString(columnIndex);
				} else {
					pathName = uri.getPath();
				}
				// Only the extension is checked, and only the listed spellings pass, so a name
				// ending in ".Jpg" is rejected.
				if (!pathName.endsWith(".jpg") && !pathName.endsWith(".JPG") && !pathName.endsWith(".jpeg") && !pathName.endsWith(".JPEG") && !pathName.endsWith(".png") && !pathName.endsWith(".PNG")) {
					alert("您选择的不是有效的图片");
				} else if (new File(pathName).length() <= MAX_FILE_SIZE) {
					String filepath = scaleImg(pathName);
					// Strips the writable-path prefix so that Lua receives a relative name such as
					// "tmp/tmp.png"; the return skips the empty-string callback below.
					PlatformMgr.callLua("onChooseAFile", filepath.replaceAll(Cocos2dxHelper.getCocos2dxWritablePath() + "/", ""));
					return;
				} else {
					alert("请选择小于2M的图片");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			// Reached after either alert or any caught exception, and tells Lua that no file came
			// out of the pick.
			PlatformMgr.callLua("onChooseAFile", "");
		} else if (requestCode == GameHandler.TakePhoto) {
			String filepath = Cocos2dxHelper.getCocos2dxWritablePath() + "/tmp.jpg";
			String scaledPath = scaleImg(filepath);
			// scaleImg returns null when writing the PNG throws, and an empty string is sent in
			// that case.
			PlatformMgr.callLua("onChooseAFile", scaledPath == null ? "" : scaledPath.replaceAll(Cocos2dxHelper.getCocos2dxWritablePath() + "/", ""));
			File file = new File(filepath);
			// The full-size capture is removed once the small copy exists.
			if (file.exists()) {
				file.delete();
			}
		} else {
			PlatformMgr.callLua("onChooseAFile", "");
		}
	}
	
	/**
	 * One-button notice built from the confirmwin resources; the button's listener is empty, so
	 * tapping it only closes the dialog.
	 */
	private static void alert(String string) {
		Activity activity = CXGameActivity.getInstance();
        String title = activity.getResources().getString(R.string.confirmwin_title);
        String yes = activity.getResources().getString(R.string.confirmwin_sure);
		Dialog alertDialog = new AlertDialog.Builder(activity).
				setTitle(title).
				setMessage(string).
				setPositiveButton(yes, new DialogInterface.OnClickListener() 
		    	{
		    		@Override
		    		public void onClick(DialogInterface dialog, int which) {
		    		}
		    	}).
		   	create();
		alertDialog.show();
	}

	private static String scaleImg(String pathName) {
		// Every scaled image goes to this one path, replacing the previous output.
		String path = Cocos2dxHelper.getCocos2dxWritablePath() + "/tmp/tmp.png";
		
		Bitmap bitmap = BitmapFactory.decodeFile(pathName);
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		
		float scale = 0;
		// The longer side decides the scale. For example, 400x300 gives 100/400 = 0.25 and yields
		// 100x75, and a square image uses the height. Small images are enlarged: 50x40 gives a
		// factor of 2.0 and yields 100x80.
		if (bmpWidth > bmpHeight) {
			scale = WIDTH / bmpWidth;
		} else {
			scale = HEIGHT / bmpHeight;
		}
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		
		try {
			FileOutputStream out = new FileOutputStream(file);
		    // PNG is lossless, so the quality value of 100 has no effect on the output.
		    if(resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
		       out.flush();
		       out.close();
		    }
		} catch(Exception e) {
            e.printStackTrace();
            return null;
		} 
		
		return file.getAbsolutePath();
	}

}

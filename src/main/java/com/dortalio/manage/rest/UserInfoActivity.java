/*
 * Shows the signed-in user's profile and lets them replace the avatar with a camera shot or a
 * gallery image. initData starts an asynchronous "user/get" request; its callback fills the name,
 * mobile and sex controls. The avatar is loaded separately by employee id through ImageLoader.
 * Both avatar choices first create an empty file named from the current millisecond time plus
 * ".jpg" in a dortalio_picture folder on external storage. The chosen image is then passed to the
 * system crop activity, which writes a square 480-pixel JPEG into that same file. currentFileUrl
 * carries the file name through these round trips and through saved instance state.
 */
package com.dortalio.manage.rest;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.service.ImageLoader;
import com.github.lorletro.util.ApiService;
import com.dortalio.manage.MainActivity;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.FindContactsRequest;
import com.dortalio.response.FindContactsResponse;

import java.io.File;

/**
 * 个人详细信息
 */
public class UserInfoActivity extends BaseActivity {

	EditText name;
	EditText cardNum;
	EditText qq;
	EditText description;
	TextView mobilePhone;
	TextView org;
	RadioButton female, male;
	FindContactsResponse.Item contact;
	/**
	 * Holds the sex label last chosen, taken from the server value or from a radio click. It stays
	 * null if the server value matches neither label and nothing is clicked.
	 */
	String sexStr;
	ImageView avatar;
	ImageLoader imageLoader;
	/**
	 * These request codes tell onActivityResult which step returned: capture, pick or crop.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	private static final int PHOTO_REQUEST_CUT = 3;// 剪裁
	RelativeLayout avatarLayout;
	/**
	 * Holds only the file name, not a path. Each step rebuilds the directory from the external
	 * storage root.
	 */
	String currentFileUrl;
	File file;

	@Override
	public void findView() {
		setContentView(R.layout.user_info);
		name = (EditText) findViewById(R.id.office_userinfo_username);
		cardNum = (EditText) findViewById(R.id.office_userinfo_cardNum);
		qq = (EditText) findViewById(R.id.office_userinfo_qq);
		description = (EditText) findViewById(R.id.office_userinfo_Description);
		mobilePhone = (TextView) findViewById(R.id.office_userinfo_mobilePhone);
		org = (TextView) findViewById(R.id.office_userinfo_Org);
		female = (RadioButton) findViewById(R.id.office_userinfo_female);
		male = (RadioButton) findViewById(R.id.office_userinfo_male);
		avatar = (ImageView) findViewById(R.id.office_userinfo_icon);
		avatarLayout = (RelativeLayout) findViewById(R.id.office_userinfo_icon_layout);
		super.findView();
		toolbar.setTitle(getString(R.string.menu_my_profile));
	}

	@Override
	public void setListenner() {
		// This activity is the click listener for all three views, and onClick dispatches on the
		// view id.
		female.setOnClickListener(this);
		male.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		super.setListenner();
	}

	@Override
	public void initData() {
		// getInfo returns at once; the text fields are filled later in its success callback.
		getInfo();

		imageLoader = new ImageLoader(this);
		imageLoader.loadAvatarByUid(
				UssContext.getInstance(this).getEmployeeId(), avatar);

		super.initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The activity may be recreated while the camera or crop screen is in front. Saving the
		// name lets onActivityResult rebuild the same file path afterward.
		outState.putString("URL", currentFileUrl);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentFileUrl = savedInstanceState.getString("URL");
	}

	/**
	 * Activity销毁
	 * 
	 * @see Activity#onDestroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.getInstance().initConext();
	}

	/**
	 * 获取资料
	 */
	private void getInfo() {
		FindContactsRequest request = new FindContactsRequest();
		// The request carries both the employee id and the ease user name taken from UssContext.
		request.setServerName("user/get");
		request.setId(UssContext.getInstance(this).getEmployeeId());
		request.setUserId(UssContext.getInstance(this).getEaseUserName());
		ApiService
				.with(this)
				.newCall(request)
				.showProgressDialog(true)
				.execute(FindContactsResponse.class,
						new ApiService.OnSyncListener<FindContactsResponse>() {
							@Override
							public void onSuccess(FindContactsResponse response) {
								contact = response.getResult();
								name.setText(contact.getName());
								mobilePhone.setText(contact.getMobile());
								// The server value is compared with the localized sex strings. If
								// it matches neither, no radio is checked and sexStr keeps its
								// earlier value.
								if (contact.getSex() != null
										&& contact.getSex().equals(
												getString(R.string.sex_female))) {
									female.setChecked(true);
									sexStr = getString(R.string.sex_female);
								}

								if (contact.getSex() != null
										&& contact.getSex().equals(
												getString(R.string.sex_male))) {
									male.setChecked(true);
									sexStr = getString(R.string.sex_male);
								}

							}

							@Override
							public void onFail(FindContactsResponse response) {
							}
						});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 监听
	 * 
	 * @see BaseActivity#onOptionsItemSelected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_submit) {
			save();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// The pair is kept exclusive by hand. The value stored here is a fixed literal rather than
		// the string resource that getInfo compares against.
		if (vid == R.id.office_userinfo_female) {
			female.setChecked(true);
			male.setChecked(false);
			sexStr = "\u5973";
		} else if (vid == R.id.office_userinfo_male) {
			female.setChecked(false);
			male.setChecked(true);
			sexStr = "\u7537";
		} else if (vid == R.id.office_userinfo_icon_layout) {
			showPhotoDialog();
		}
		// The base handler runs for every click, after the local handling.
		super.onClick(v);
	}

	private void showPhotoDialog() {
		// The dialog is shown before its window content is replaced, so the custom alertdialog
		// layout replaces the default dialog body.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);

		// 拍照上传
		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		tv_content1.setText(getString(R.string.image_camera));
		tv_content1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					currentFileUrl = System.currentTimeMillis() + ".jpg";
					String storagePath = Environment
							.getExternalStorageDirectory() + "/";
					String shequ_picture = "dortalio_picture";

					String picturePath = storagePath + shequ_picture;
					File dirs = new File(picturePath);
					// mkdir creates only the last level, dortalio_picture, directly under the
					// external storage root.
					if (!dirs.exists()) {
						dirs.mkdir();
					}

					file = new File(dirs, currentFileUrl);
					// Deleting and recreating the file leaves an empty file at this path. The
					// camera is then sent only when createNewFile has run.
					file.delete();
					if (!file.exists()) {
						file.createNewFile();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra("return-data", true);
						intent.putExtra("rotation", 90);
						// The camera writes the full image to this file URI instead of returning
						// it in the result Intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));
						startActivityForResult(intent,
								PHOTO_REQUEST_TAKEPHOTO);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Test", "\u5f02\u5e38\u4e86");
					return;
				}
				dlg.cancel();
			}
		});
		// 本地上传
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText(getString(R.string.image_album));
		tv_content2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					// The gallery flow also creates an empty file, because startPhotoZoom uses
					// currentFileUrl as the crop output.
					currentFileUrl = System.currentTimeMillis() + ".jpg";
					String storagePath = Environment
							.getExternalStorageDirectory() + "/";
					String shequ_picture = "dortalio_picture";

					String picturePath = storagePath + shequ_picture;
					File dirs = new File(picturePath);
					if (!dirs.exists()) {
						dirs.mkdir();
					}
					file = new File(dirs, currentFileUrl);
					file.delete();
					if (!file.exists()) {
						file.createNewFile();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Test", "\u5f02\u5e38\u4e86");
					return;
				}
				dlg.cancel();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				// The camera result Intent is not read. The photo is found again from the saved
				// file name, and the crop writes back over that same file.
				String storagePath = Environment.getExternalStorageDirectory()
						+ "/";
				String picturePath = storagePath + "dortalio_picture/";
				File f = new File(picturePath, currentFileUrl);
				startPhotoZoom(Uri.fromFile(f), 480);
				break;
			case PHOTO_REQUEST_GALLERY:
				// A gallery pick returns a content URI in data; a null Intent skips the crop.
				if (data != null) {
					startPhotoZoom(data.getData(), 480);
				}
				break;
			case PHOTO_REQUEST_CUT:
				storagePath = Environment.getExternalStorageDirectory() + "/";
				String p = storagePath + "dortalio_picture/" + currentFileUrl;
				break;
			}
		}
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// With aspect 1:1 and outputX/outputY set to size, a call with 480 asks for a 480×480
		// image.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", false);
		// true:不返回uri，false：返回uri
		String storagePath = Environment.getExternalStorageDirectory() + "/";
		String picturePath = storagePath + "dortalio_picture/";
		// The cropped image goes to the currentFileUrl file, and the result returns with
		// PHOTO_REQUEST_CUT.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(picturePath, currentFileUrl)));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());// 返回格式
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 提交信息
	 */
	private void save() {

	}

}

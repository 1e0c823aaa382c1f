/*
 * Shows the signed-in user's avatar, nickname, mobile number and house unit from UserAccount, and
 * sends taps on the profile rows to other screens or to logout. Changing the avatar runs as a
 * chain of activity results: a storage permission check opens a gallery-or-camera choice, the
 * picked or captured image goes to the system crop action at 192 by 192, and the cropped file is
 * uploaded as a multipart form. cameraUri and cutUri carry the image location between these steps,
 * so each step reads the Uri written by the one before it. When the server returns code 0, the
 * returned url becomes the stored avatar and the views are reloaded.
 */
package com.rensafen.o2o.ui.module.my;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.DirUtil;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.UriUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.tv_my_house)
    TextView tv_my_house;
    @BindView(R.id.tv_nick)
    TextView tv_nick;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    // 头像
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CAMERA = 2;// 从相机拍摄
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪结果
    /**
     * cameraUri is written when the camera option is chosen and read when the camera result
     * arrives; cutUri is written just before the crop starts and read by upload.
     */
    private Uri cameraUri, cutUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        setMidTitle("用户信息");
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Picasso shows the default avatar image while the stored URL loads, and keeps it if the
        // load fails.
        String headUrl = UserAccount.getUserInfo().getUser().getAvatar();
        Picasso.get().load(headUrl)
                .placeholder(R.mipmap.ic_my_avatar)
                .error(R.mipmap.ic_my_avatar)
                .into(iv_avatar);
        // initView runs again after a successful upload, so these fields and the avatar are
        // re-read from the stored user at that point.
        tv_nick.setText(UserAccount.getUserInfo().getUser().getNick());
        tv_mobile.setText(UserAccount.getUserInfo().getUser().getMobile());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // unit starts empty so that if reading the stored user throws, the label falls back to the
        // fixed placeholder text.
        String unit = "";
        // This is read in onResume rather than initView, so the label is refreshed each time this
        // screen comes back to the front, such as after returning from MyHouseActivity.
        try {
            unit = UserAccount.getUserInfo().getUser().getUnit();
        }catch (Exception e){
            e.printStackTrace();
        }
        tv_my_house.setText(unit.isEmpty() ? "未认证房屋" : unit);
    }

    /**
     * Each id listed here is wired to this method by UserInfoActivity_ViewBinding, which looks
     * every one up as a required view, so each must exist in the layout.
     */
    @OnClick({R.id.ll_avatar, R.id.tv_family_member, R.id.tv_code, R.id.ll_my_house, R.id.ll_nick, R.id.tv_alter_password, R.id.btn_logout})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_avatar:
                // Storage permission is asked for first because the camera and crop paths write
                // files under DirUtil.getImageDir(). The pick dialog opens only when the
                // permission is granted; otherwise a toast is shown and nothing else happens.
                com.tbruyelle.rxpermissions.RxPermissions.getInstance(getActivity())
                        .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .subscribe((Boolean granted) -> {
                            if (!granted) {
                                ToastUtils.show(getContext(), "没有存储权限,无法修改头像");
                            } else {
                                showPickDialog();
                            }
                        });
                break;
            case R.id.ll_my_house:
                startActivity(MyHouseActivity.class);
                break;
            case R.id.ll_nick:
                startActivity(NickAlterActivity.class);
                break;
            case R.id.tv_alter_password:
                startActivity(AlterPasswordActivity.class);
                break;
            case R.id.tv_family_member:
                startActivity(FamilyMemberActivity.class);
                break;
            case R.id.tv_code:
                startActivity(FamilyMemberQRCodeActivity.class);
                break;
            case R.id.btn_logout:
                // Logout asks for confirmation first. Only the positive button clears the stored
                // user and closes this activity, and the negative button just dismisses the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("确定退出登录?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserAccount.clearUserInfo();
                        getActivity().finish();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * 弹出选择图片操作
     */
    private void showPickDialog() {
        String[] items = new String[]{"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改头像");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first item in items and opens the gallery; any other index takes
                // the camera path.
                if (which == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                } else {
                    // For the camera, a MediaStore row is inserted whose DATA column points to a
                    // random .png path in the image directory. Its content Uri is given to the
                    // camera as the output target and kept in cameraUri for the crop step.
                    File f = new File(DirUtil.getImageDir() + UUID.randomUUID().toString() + ".png");
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
                    cameraUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
            }
        });
        builder.show();
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 待裁剪的图片
     */
    public void imageCut(Uri uri) {
        // Each crop writes to a fresh random .png file in the image directory, and cutUri records
        // that file for upload.
        cutUri = Uri.fromFile(new File(DirUtil.getImageDir() + UUID.randomUUID().toString() + ".png"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values keep the crop square, and outputX and outputY scale it to 192 by 192
        // pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 192);
        intent.putExtra("outputY", 192);
        // With return-data false, the cropped image is written to EXTRA_OUTPUT instead of coming
        // back as a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cutUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // 启动裁剪
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 上传图片到服务器
     */
    private void upload(){
        // The form carries the user token, a type field of 3 and the cropped file under imgFile.
        // UriUtils turns cutUri back into a file path for reading.
        String token = UserAccount.getToken();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("type", "3");

        File file = new File(UriUtils.getFilePath(ResourceUtils.getAppContext(), cutUri));
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("imgFile", file.getName(), body);

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callbacks below can update views and dialogs directly. HttpResultFunc is applied to
        // the result before the subscriber gets it.
        ApiFactory.getPrimaryApi()
                .shopUploadImage(builder.build().parts())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> jsonObjectHttpResult) {
                        ToastUtils.showMessage(getContext(), jsonObjectHttpResult.getMsg());
                        hideDialog();
                        // Code 0 means success; only then is the returned "url" stored as the new
                        // avatar and shown. The message toast and dialog close happen on both
                        // outcomes.
                        if (jsonObjectHttpResult.getCode() == 0){
                            UserAccount.getUserInfo().getUser().setAvatar(jsonObjectHttpResult.getData().get("url").getAsString());
                            UserAccount.saveUserInfo();
                            initView();
                        }
                    }

                    // On failure only the progress dialog is hidden, and the avatar and stored
                    // user stay as they were.
                    @Override
                    public void onError(String msg) {
                        hideDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result is skipped; every other result code goes on to the
        // request-specific step.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_REQUEST_CAMERA:
                    // The camera wrote its image to cameraUri, so that saved Uri is cropped rather
                    // than anything in data.
                    imageCut(cameraUri);
                    break;
                case PHOTO_REQUEST_GALLERY:// 读取相册缩放图片
                    // The picked image's Uri arrives in data, and a null data ends the flow here.
                    if (data != null)
                        imageCut(data.getData());
                    break;
                case PHOTO_REQUEST_CUT:// 处理裁剪后的头像图片
                    // The upload runs only when the crop returned an Intent and a target file was
                    // set. showDialog is called right after upload starts, and both response
                    // callbacks hide it.
                    if (data != null && cutUri != null) {
                        upload();
                        showDialog();
                    }
                    break;
            }
        }
    }
}

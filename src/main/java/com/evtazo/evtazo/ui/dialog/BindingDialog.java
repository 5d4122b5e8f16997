/*
 * Collects an avatar image, a nickname and a gender, then sends them to the BaseDialog listener.
 * Tapping the avatar first checks storage permissions through EasyPermissions, then opens
 * PickerActivity with request code 17. onActivityResult stores the chosen image's path in
 * filePath. The radio group updates sex and tag as the user picks a gender. The complete button
 * checks filePath, the nickname and sex in that order and reports CallBackVo("binding", map). A
 * crop path with request code 18 saves a decoded bitmap under Constant.BASE_PATH and also sets
 * filePath.
 */
package com.evtazo.evtazo.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.BaseDialog;
import com.evtazo.evtazo.bean.CallBackVo;
import com.evtazo.evtazo.config.Constant;
import com.evtazo.evtazo.picker.PickerActivity;
import com.evtazo.evtazo.picker.entity.Media;
import com.evtazo.evtazo.utils.ImageUtil;
import com.evtazo.evtazo.utils.ParseFilePath;
import com.evtazo.evtazo.utils.ToastUtil;
import com.evtazo.evtazo.utils.ToolUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BindingDialog extends BaseDialog implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.dialog_close)
    ImageView dialog_close;
    @BindView(R.id.dialog_binding_head_image)
    ImageView dialog_binding_head_image;
    @BindView(R.id.dialog_binding_nikename)
    EditText dialog_binding_nikename;
    @BindView(R.id.dialog_binding_radio_group)
    RadioGroup dialog_binding_radio_group;
    @BindView(R.id.dialog_binding_radio_man)
    RadioButton dialog_binding_radio_man;
    @BindView(R.id.dialog_binding_radio_woman)
    RadioButton dialog_binding_radio_woman;
    @BindView(R.id.dialog_binding_btn_complete)
    Button dialog_binding_btn_complete;

    /**
     * sex holds the label shown for the choice (the Chinese word for man or woman), and tag holds
     * "boy" or "girl". Both stay empty until a radio button is checked, and the empty value blocks
     * completion.
     */
    private String sex = "";
    private String tag = "";
    /**
     * This is set only in onActivityResult. It stays null until an image result arrives, and the
     * complete button refuses to proceed while it is empty.
     */
    private String filePath;
    private Uri uri;
    /**
     * Holds the crop output location between startPhotoZoom and the request 18 result, which reads
     * the image back from it.
     */
    private Uri mUritempFile;
    @Override
    public boolean isCancelable() {
        // The dialog cannot be dismissed by back or an outside tap. Leaving it requires the close
        // icon, which exists only in the registration flow, or a completed binding.
        return false;
    }

    @Override
    public void init() {
        // The close icon is hidden unless the dialog was shown with the tag "register_binding", so
        // under any other tag the user must finish the form.
        if (!getTag().equals("register_binding")) {
            ToolUtil.invisibleView(dialog_close);
        }
        dialog_binding_radio_group.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_binding;
    }

    @Override
    public int setStyle() {
        return R.style.customDialogStyle;
    }

    @OnClick({R.id.dialog_close, R.id.dialog_binding_head_image, R.id.dialog_binding_btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
                dismissDialog();
                break;
            case R.id.dialog_binding_head_image:
                bindHead();
                break;
            case R.id.dialog_binding_btn_complete:
                // The checks run in a fixed order, and only the first missing item is toasted. For
                // example, with no image and an empty nickname, the user sees only the avatar
                // message.
                if (ToolUtil.StringIsNull(filePath)) {
                    ToastUtil.showToast(getActivity(), "请绑定头像");
                    return;
                }
                if (ToolUtil.StringIsNull(dialog_binding_nikename.getText().toString())) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.input_nikename_not_null));
                    return;
                }
                if (ToolUtil.StringIsNull(sex)) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.input_sex_not_null));
                    return;
                }
                if (listener != null) {
                    Set<String> set = new HashSet<>();
                    set.add(tag);
                    // These are the keys the listener receives: nickname from the edit text, sex
                    // as the label, tagsex as "boy" or "girl", and path as the local image file.
                    Map<String, Object> info = new HashMap<>();
                    info.put("nickname", dialog_binding_nikename.getText().toString());
                    info.put("sex", sex);
                    info.put("tagsex", tag);
                    info.put("path", filePath);
                    // The dialog is not dismissed after sending; closing it is left to the
                    // listener.
                    listener.OnDialogBackListener(new CallBackVo("binding", info));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the two known radio ids change state; any other id leaves sex and tag as they were.
        switch (i) {
            case R.id.dialog_binding_radio_man:
                sex = "男";
                tag = "boy";
                break;
            case R.id.dialog_binding_radio_woman:
                sex = "女";
                tag = "girl";
                break;
        }
    }

    /**
     * When all permissions for request 136 become granted, EasyPermissions calls this method
     * again, and the picker then opens without another tap.
     */
    @AfterPermissionGranted(136)
    private void bindHead() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            installHead();
        } else {
            EasyPermissions.requestPermissions(this,
                    "为保证您的使用正常，请开启这些权限",
                    136,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Starts the picker limited to one item. The result comes back to onActivityResult under
     * request code 17 as a "select_result" list.
     */
    private void installHead() {
        Intent intent = new Intent(getActivity(), PickerActivity.class);
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, 17);
    }

    /**
     * Launches the system crop action for a 1:1 region scaled to 300 by 300. The JPEG is written
     * to head.jpg at the root of external storage, and the result returns under request code 18. A
     * null uri does nothing.
     */
    private void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(ParseFilePath.getUri(getContext(), uri), "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the cropped image is not passed back in the result intent. It is
        // read from mUritempFile instead.
        intent.putExtra("return-data", false);
        // 创建一个文件,调用这个文件去剪裁
        mUritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "head" + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUritempFile);
        // 图片输出类型
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 18);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        // For the picker, resultCode is not checked; only the presence of data decides. The first
        // selected item's path becomes filePath. A cancelled pick with null data leaves any
        // earlier path in place.
        if (requestCode == 17&&data!=null) {
            ArrayList<Media> select = data.getParcelableArrayListExtra("select_result");
            filePath = select.get(0).path;
        } else if (requestCode == 18) {
            // The cropped file is decoded from mUritempFile and saved again under
            // Constant.BASE_PATH with a name that adds the current millisecond time. filePath then
            // points at the saved copy, not at head.jpg.
            if (resultCode == Activity.RESULT_OK&&data!=null) {
                try {
                    bitmap = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(mUritempFile));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 创建一个ByteArrayOutputStream对象
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 使用compress方法进行图片压缩,参数1为压缩格式,2为压缩质量,3为压缩后输入的字节输出流
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                // 获取ByteArrayOutputStream的字节数组
                baos.toByteArray();
                //保存图片
                filePath = ImageUtil.savePhoto(bitmap, Constant.BASE_PATH, "user_head_portrait" + System.currentTimeMillis());

            } else {
                ToastUtil.showToast(getContext(), "图片加载失败，请选择另外一张图片");
            }
        }
        // The result is passed on to the superclass after this dialog has handled request codes 17
        // and 18.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Once a permission is permanently denied, the system prompt can no longer appear, so the
        // app settings screen is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume, keeping the dialog centered on screen.
        width(0,0.9,0, Gravity.CENTER);
    }
}

/*
 * Runs the real-name certification screen. On start it fetches the current certification info and
 * shows the stored details, the application form, or both. Tapping one of the three photo views
 * opens an image picker whose request code is that view's index. The image returned is saved to a
 * cache file in the same slot of picFiles. Applying checks the name, the ID number and all three
 * files, then uploads them with PIC_KEYS as upload names, and reloads the info after an ok result.
 */
package net.bravevel.zb.ui.self;


import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bravevel.common.http.io.StrParam;
import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.CerifyInfo;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ImageUtils;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 个人中心-实名认证：显示认证信息；没有通过认证时可填写姓名、身份证号并上传三张证件照申请
 */
public class MyCertifyInfoActivity extends BaseBackActivity {
    /**
     * 证件照的上传名(CerifyInfo 的字段)和显示它们的 View，下标也是选图的请求码
     */
    private static final String[] PIC_KEYS = {"pic_home", "pic_positive", "pic_negative"};
    /**
     * Must keep the same length and order as PIC_KEYS: entry i pairs with PIC_KEYS[i] and
     * picFiles[i]. For example, a tap on iv_pic_positive uses request code 1 and fills
     * picFiles[1].
     */
    private static final int[] PIC_VIEWS = {R.id.iv_pic_home, R.id.iv_pic_positive, R.id.iv_pic_negative};

    /**
     * One cached file per photo slot, null until that slot's picture is chosen; picking a slot
     * again overwrites its entry, and apply refuses to submit while any slot is null.
     */
    private final File[] picFiles = new File[PIC_KEYS.length];
    private EditText etRealName;
    private EditText etCardNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_certify_info;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        etRealName = findView(R.id.et_real_name);
        etCardNumber = findView(R.id.et_card_number);
        for (int viewId : PIC_VIEWS)
            findViewById(viewId).setOnClickListener(this);
        findViewById(R.id.bt_apply).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        loadInfo();
    }

    private void loadInfo() {
        // A new dialog is made for each load; the callback's start and finish show and dismiss it.
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "");
        ZbApi.getCVerifyInfo(new ZbCallback<CerifyInfo>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                waitDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                waitDialog.dismiss();
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(CerifyInfo info) {
                // A null body leaves both the info block and the form as they were.
                if (info != null)
                    fillInfo(info);
            }
        });
    }

    /**
     * 有认证信息(通过的或审核中的)时显示它，没有通过认证时显示申请
     */
    private void fillInfo(CerifyInfo info) {
        // The info block is made visible only when a real name is present; otherwise its
        // visibility stays as the layout set it.
        if (!TextUtils.isEmpty(info.getReal_name())) {
            setVisibility(R.id.ll_certify_info);
            setText(R.id.tv_real_name, info.getReal_name());
            setText(R.id.tv_card_number, info.getCard_number());
            setText(R.id.tv_check_state, info.getCheck_state());
            setText(R.id.tv_expire_date, info.getExpire_date());
        }
        // The form is hidden only once the info is checked. An application still under review
        // shows its filled-in info and the form together.
        if (info.isChecked())
            setGone(R.id.ll_certify_apply);
        else
            setVisibility(R.id.ll_certify_apply);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_apply) {
            // The return stops the picture-view loop below from running for the apply button.
            apply();
            return;
        }
        // The tapped view's index becomes the photo slot, which is also the request code that
        // onActivityResult reads back.
        for (int i = 0; i < PIC_VIEWS.length; i++)
            if (v.getId() == PIC_VIEWS[i])
                choosePicture(i);
    }

    private void choosePicture(int index) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        // Asks the picker to crop and to return the image inside the result intent;
        // onActivityResult reads it from there.
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes of 3 and above are not photo slots and are ignored. A pick that returns no
        // intent also stops here.
        if (data == null || requestCode >= PIC_VIEWS.length) return;
        // 图片以 return-data 的方式返回在 "data" 中
        Bitmap bitmap = data.getParcelableExtra("data");
        if (bitmap == null) {
            ToastUtils.showToast("获取文件失败");
            return;
        }
        // Quality 100 is used for the saved file. apply uploads the file, not the bitmap.
        picFiles[requestCode] = ImageUtils.saveToCacheFile(bitmap, 100);
        ((ImageView) findViewById(PIC_VIEWS[requestCode])).setImageBitmap(bitmap);
    }

    private void apply() {
        String realName = etRealName.getText().toString().trim();
        String cardNumber = etCardNumber.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(cardNumber)) {
            ToastUtils.showToast("请填写真实姓名和身份证号");
            return;
        }
        // All three slots must hold a file; the first empty slot stops the submission with a
        // toast.
        for (File file : picFiles) {
            if (file == null) {
                ToastUtils.showToast("请选择三张证件照");
                return;
            }
        }
        List<StrParam> params = new ArrayList<>();
        params.add(new StrParam("real_name", realName));
        params.add(new StrParam("card_number", cardNumber));
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在提交...");
        // Each file is sent under the upload name at the same index of PIC_KEYS. The name and the
        // ID number go as plain string parameters.
        ZbApi.applyRealNameCertify(PIC_KEYS, picFiles, params, new ZbCallback<ResultBean>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                waitDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                waitDialog.dismiss();
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(ResultBean resultBean) {
                // The server's message is shown on every reply. Only an ok result reloads the
                // info, so the screen then shows what the server holds.
                ToastUtils.showToast(resultBean.getResult().getMessage());
                if (resultBean.getResult().ok())
                    loadInfo();
            }
        });
    }
}

/*
 * Robolectric tests for the signed-in user's profile screens against a stub server. They cover
 * loading the profile, uploading a portrait, the nickname and description editors with their input
 * checks, rebinding the phone, identity certification, and a name change reaching the main screen.
 * Each test takes a fresh server in setUp and usually logs in as zhangsan, whose store row me
 * reads. next builds whichever activity the given screen started last, and picked stands in for an
 * image picker's result. Requests are checked afterwards in the server's store and its recorded
 * calls, and in UserCache.
 */
package net.bravevel.zb.ui.self;

import static net.bravevel.zb.Host.click;
import static net.bravevel.zb.Host.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.ui.MainActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call moves on to the following
     * started intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Row 1001 is the account that zhangsan logs into. Tests read and edit it directly.
     */
    private JsonObject me() {
        return server.store.find("users", 1001);
    }

    /** The picker's answer: the cropped image inline under "data". */
    private static Intent picked() {
        // A blank 20×20 ARGB_8888 bitmap in the "data" extra.
        return new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void profileShowsMeRefreshesAndUploadsAPortrait() throws Exception {
        Host.login("zhangsan", "abc123");
        // The store is edited before the screen is built, so the displayed location and UserCache
        // can only show "上海" if the screen fetched a fresh profile.
        me().addProperty("location", "上海");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        Host.waitFor(() -> "上海".equals(Host.text(info, R.id.tv_location)));
        assertEquals("上海", UserCache.getMe().getLocation());
        assertEquals("已通过实名认证", Host.text(info, R.id.tv_realname_certify));

        // The permissions are granted first because the test expects the picker's GET_CONTENT
        // intent to be the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(info, R.id.iv_portrait);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, picked());
        Host.waitFor(() -> !me().get("portrait").getAsString().isEmpty());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // The portrait is expected to be written to the cache directory under a name starting with
        // "img_". The bytes served at the stored portrait URL must equal that file. The first
        // listed file is the one compared.
        File[] saved = info.getCacheDir().listFiles((dir, name) -> name.startsWith("img_"));
        try (InputStream served = new URL(me().get("portrait").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(saved[0].toPath()), served.readAllBytes());
        }
    }

    @Test
    public void nicknameIsSaved() {
        Host.login("zhangsan", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoUpdateNickNameActivity.class)
                .putExtra("bundle_key_nickname", "张三");
        MyInfoUpdateNickNameActivity nick = Robolectric.buildActivity(MyInfoUpdateNickNameActivity.class, intent).setup().get();
        // The nickname passed in the extra is prefilled in the field.
        assertEquals("张三", Host.text(nick, R.id.et_nickname));
        type(nick, R.id.et_nickname, "张三丰");
        click(nick, R.id.bt_done);
        Host.waitFor(nick::isFinishing);
        assertEquals("张三丰", me().get("name").getAsString());
        assertEquals("张三丰", UserCache.getMe().getName());
    }

    @Test
    public void descriptionIsSavedAndGoesBackToMyInfo() {
        Host.login("zhangsan", "abc123");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info, R.id.ll_desc);
        // Peeking leaves the intent queued for next to consume. The same intent is kept for the
        // receiveResult call below.
        Intent toDesc = shadowOf(info).peekNextStartedActivityForResult().intent;
        MyInfoUpdateDescActivity desc = next(info, MyInfoUpdateDescActivity.class);
        assertEquals("Android 开发者，五年经验", Host.text(desc, R.id.et_desc));
        type(desc, R.id.et_desc, "全栈开发");
        click(desc, R.id.bt_done);
        Host.waitFor(desc::isFinishing);
        assertEquals("全栈开发", me().get("desc").getAsString());

        // The test forwards the editor's result code and intent by hand. MyInfoActivity must then
        // show the new description.
        shadowOf(info).receiveResult(toDesc, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        assertEquals("全栈开发", Host.text(info, R.id.tv_desc));
    }

    @Test
    public void editorsRefuseABadNicknameAndAnEmptyDescription() {
        // No login and no extras, so the nickname field starts empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoUpdateNickNameActivity.class);
        MyInfoUpdateNickNameActivity nick = Robolectric.buildActivity(MyInfoUpdateNickNameActivity.class, intent).setup().get();
        TextInputLayout nickLayout = (TextInputLayout) nick.findViewById(R.id.tl_nickname);
        click(nick, R.id.bt_done);
        assertEquals("没有昵称，请重新输入", nickLayout.getError().toString());
        // a Chinese character weighs 2: 3 to 10 in all
        for (String name : new String[]{"ab", "abcdefghijk", "中文名字数字"}) {
            // Clearing the error first means an error left over from an earlier round can't
            // satisfy the assertion. String.valueOf turns a missing error into "null", so the
            // assertion fails with the name as its message instead of throwing.
            nickLayout.setError(null);
            type(nick, R.id.et_nickname, name);
            click(nick, R.id.bt_done);
            assertEquals(name, "昵称应处于3～10个字符之间", String.valueOf(nickLayout.getError()));
        }

        User user = new User();
        user.setDesc("");
        intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoUpdateDescActivity.class)
                .putExtra(MyInfoActivity.BUNDLE_KEY_MY_USER, user);
        MyInfoUpdateDescActivity desc = Robolectric.buildActivity(MyInfoUpdateDescActivity.class, intent).setup().get();
        click(desc, R.id.bt_done);
        assertEquals("没有简介，请重新输入", ((TextInputLayout) desc.findViewById(R.id.tl_desc)).getError().toString());
        assertFalse(nick.isFinishing() || desc.isFinishing());
        // Besides the error messages, neither editor may close or send the update request.
        assertFalse(server.calls.contains("zbApi/update_myinfo"));
    }

    @Test
    public void phoneIsChangedFromTheBoundNumberScreen() {
        Host.login("zhangsan", "abc123");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info, R.id.userinfo_rl_phonenum);
        MyBindMobilePhoneInfoActivity bound = next(info, MyBindMobilePhoneInfoActivity.class);
        // The bound-number screen shows zhangsan's current number, 13800000001.
        assertEquals("13800000001", Host.text(bound, R.id.tv_mobile_phone));
        click(bound, R.id.bt_change);
        assertTrue(bound.isFinishing());
        ActivityController<BindMobilePhoneActivity> bindScreen = Robolectric.buildActivity(BindMobilePhoneActivity.class,
                shadowOf(bound).getNextStartedActivity()).setup();
        BindMobilePhoneActivity bind = bindScreen.get();
        assertEquals("更换绑定手机号", bind.getTitle().toString());

        type(bind, R.id.et_phone, "13900000008");
        click(bind, R.id.bt_getverify);
        // The code is read from the store's verify_codes object once the request for the new
        // number has put it there.
        Host.waitFor(() -> server.store.object("verify_codes") != null && server.store.object("verify_codes").has("13900000008"));
        type(bind, R.id.et_verify, server.store.object("verify_codes").get("13900000008").getAsString());
        type(bind, R.id.et_password, "abc123");
        click(bind, R.id.bt_done);
        // The new number must reach both the server row and UserCache.
        Host.waitFor(bind::isFinishing);
        assertEquals("13900000008", me().get("mobile_phone").getAsString());
        assertEquals("13900000008", UserCache.getMe().getMobilePhone());
        // destroyed, the ticks of its countdown thread no longer reach the screen
        bindScreen.pause().stop().destroy();
    }

    @Test
    public void bindingRefusesAWrongCodeOrPassword() {
        Host.login("zhangsan", "abc123");
        BindMobilePhoneActivity bind = Robolectric.buildActivity(BindMobilePhoneActivity.class).setup().get();
        type(bind, R.id.et_phone, "13900000008");
        // "000000" was never issued for this number, so the server answers with a code error.
        type(bind, R.id.et_verify, "000000");
        type(bind, R.id.et_password, "abc123");
        click(bind, R.id.bt_done);
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A valid code is seeded for another number, so this request gets past the code check and
        // is refused on the password instead.
        server.store.object("verify_codes").addProperty("13800000002", "123123");
        type(bind, R.id.et_phone, "13800000002");
        type(bind, R.id.et_verify, "123123");
        type(bind, R.id.et_password, "wrong1");
        click(bind, R.id.bt_done);
        Host.waitFor(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal may change the stored number or close the screen.
        assertEquals("13800000001", me().get("mobile_phone").getAsString());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void certifyShowsTheApprovedOneOrAppliesWithThreePictures() {
        Host.login("zhangsan", "abc123");
        MyCertifyInfoActivity certify = Robolectric.buildActivity(MyCertifyInfoActivity.class).setup().get();
        // zhangsan's certification is approved: his name is shown and the application form is
        // hidden.
        Host.waitFor(() -> "已认证".equals(Host.text(certify, R.id.tv_check_state)));
        assertEquals("张三", Host.text(certify, R.id.tv_real_name));
        assertEquals(View.GONE, certify.findViewById(R.id.ll_certify_apply).getVisibility());

        Host.login("lisi", "abc123");
        MyCertifyInfoActivity apply = Robolectric.buildActivity(MyCertifyInfoActivity.class).setup().get();
        Host.waitFor(() -> apply.findViewById(R.id.ll_certify_apply).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, apply.findViewById(R.id.ll_certify_info).getVisibility());
        type(apply, R.id.et_real_name, "李四");
        type(apply, R.id.et_card_number, "110101199202022345");
        // Each picture view starts a picker, and the test answers each one with the fake bitmap.
        for (int id : new int[]{R.id.iv_pic_home, R.id.iv_pic_positive, R.id.iv_pic_negative}) {
            click(apply, id);
            shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked());
        }
        click(apply, R.id.bt_apply);
        Host.waitFor(() -> "审核中".equals(Host.text(apply, R.id.tv_check_state)));
        // The application goes through the server's secure calls. The screen then shows the
        // pending state with the entered name.
        assertTrue(server.secureCalls.contains("zbApi/apply_certify"));
        assertEquals("李四", Host.text(apply, R.id.tv_real_name));
        // Row 1 of certifies is the new application, owned by lisi (1002), with the negative-side
        // picture filled in.
        JsonObject row = server.store.table("certifies").get(1);
        assertEquals(1002, row.get("_uid").getAsLong());
        assertFalse(row.get("pic_negative").getAsString().isEmpty());
    }

    @Test
    public void profileChangeReachesMyInfoAndTheMyTab() {
        Host.login("zhangsan", "abc123");
        // Both screens stay alive, and no result is forwarded by hand. The new nickname must reach
        // MyInfoActivity and the main screen's tv_my_name without that step.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info, R.id.ll_nickname);
        MyInfoUpdateNickNameActivity nick = next(info, MyInfoUpdateNickNameActivity.class);
        type(nick, R.id.et_nickname, "张三丰");
        click(nick, R.id.bt_done);
        Host.waitFor(() -> "张三丰".equals(Host.text(info, R.id.tv_nickname)));
        assertEquals("张三丰", Host.text(main, R.id.tv_my_name));
    }
}

/*
 * Chat screen for talking with one other user. Launch extras carry the peer's id and name and,
 * optionally, an Opus. initBundle opens login and stops when nobody is logged in; otherwise it
 * copies the extras into fields that initWidget and initData use. ChatPresenter does the
 * messaging: the activity forwards lifecycle events, send taps, picked files and pull-to-refresh
 * to it, and acts as its ChatView by handing over the adapter and showing loading through the
 * refresh spinner. Picked content is first copied into the cache directory and then passed on as a
 * File.
 */
package net.bravevel.zb.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.ChatAdapter;
import net.bravevel.zb.adapter.callback.ChatAdapterCallback;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.view.ChatViewModel;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.presenter.ChatPresenter;
import net.bravevel.zb.presenter.view.ChatView;
import net.bravevel.zb.presenter.view.DataObservable;
import net.bravevel.zb.ui.account.LoginActivity;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.CacheUtils;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 与一个用户聊天：历史消息(下拉取更早的)，发送文字、图片或文件；从作品进入时输入框预填关于该作品的话
 */
public class ChatActivity extends BaseBackActivity implements ChatView, ChatAdapterCallback,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Extra key for the optional Opus; the id and name use literal keys that must match between
     * both show methods and initBundle.
     */
    private static final String BUNDLE_KEY_OPUS = "bundle_key_opus";
    /**
     * Request code that onActivityResult checks to recognise the result of the file picker.
     */
    private static final int REQUEST_FILE = 1;

    private long mToId;
    private String mToName;
    private Opus mOpus;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    private EditText mInput;
    private ChatAdapter mAdapter;
    private ChatPresenter mPresenter;

    public static void show(Context context, long uid, String name) {
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("user_id_key", uid).putExtra("user_name_key", name));
    }

    /**
     * Adding an Opus makes initWidget prefill the input with a question about that work; the Opus
     * travels as a Serializable extra.
     */
    public static void show(Activity activity, long uid, String name, Opus opus) {
        activity.startActivity(new Intent(activity, ChatActivity.class)
                .putExtra("user_id_key", uid).putExtra("user_name_key", name)
                .putExtra(BUNDLE_KEY_OPUS, opus));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // 聊天需要登录
        if (!AccountModel.isLogin()) {
            ActivityUtils.showActivity(this, LoginActivity.class);
            return false;
        }
        // A missing id extra reads as 0, the default of Bundle.getLong.
        mToId = bundle.getLong("user_id_key");
        mToName = bundle.getString("user_name_key");
        // This is null when the activity was started through the two-argument show.
        mOpus = (Opus) bundle.getSerializable(BUNDLE_KEY_OPUS);
        return true;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The title starts as the passed name; initUser may later replace it with the name from
        // the fetched user.
        setTitle(mToName);
        mRefresh = findView(R.id.srl_chat);
        mRecycler = findView(R.id.rv_chat);
        mInput = findView(R.id.et_chat_msg);
        mAdapter = new ChatAdapter(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        mRefresh.setOnRefreshListener(this);
        findView(R.id.bt_chat_send).setOnClickListener(this);
        findView(R.id.bt_chat_file).setOnClickListener(this);
        // This only prefills the input; nothing is sent until the user taps send.
        if (mOpus != null)
            mInput.setText("你好，我想了解一下你的作品《" + mOpus.getName() + "》");
    }

    @Override
    public void initData() {
        super.initData();
        // Created after initWidget has built the adapter that getDataObservable returns.
        mPresenter = new ChatPresenter(this, mToName);
        mPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard is needed because the presenter exists only once initData has run.
        if (mPresenter != null)
            mPresenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null)
            mPresenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_chat_send:
                String text = mInput.getText().toString();
                // Input that is only whitespace is rejected, but non-blank text is sent untrimmed;
                // for example "  hi " goes out with its spaces.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.showToast("请输入消息内容");
                    return;
                }
                mPresenter.sendText(text);
                // The input is cleared as soon as the text is handed to the presenter, whatever
                // the outcome of the send.
                mInput.setText("");
                break;
            case R.id.bt_chat_file:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_FILE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data is ignored; a null file means the copy failed and a
        // toast has already been shown.
        if (requestCode == REQUEST_FILE && resultCode == RESULT_OK && data != null) {
            File file = copyToCache(data.getData());
            if (file != null)
                mPresenter.sendFile(file);
        }
    }

    /**
     * 选中的内容复制到缓存目录，保留它的文件名
     */
    private File copyToCache(Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                name = cursor.getString(0);
            cursor.close();
        }
        // The file keeps the picked name inside getCacheDir, so picking a file with the same name
        // again overwrites the earlier copy.
        File file = new File(getCacheDir(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return file;
        } catch (IOException e) {
            ToastUtils.showToast("无法读取文件");
            return null;
        } finally {
            // Runs whether the copy succeeded or not; either stream may still be null if opening
            // failed.
            CacheUtils.closeIO(in, out);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads older history, not newer messages.
        mPresenter.loadOlder();
    }

    @Override
    public long getToId() {
        return mToId;
    }

    @Override
    public void scrollToPosition(int top) {
        mRecycler.scrollToPosition(top);
    }

    @Override
    public void initUser(User user) {
        // Keeps the name passed at launch when the fetched user has an empty name.
        if (!TextUtils.isEmpty(user.getName()))
            setTitle(user.getName());
    }

    @Override
    public void showNoMare() {
        ToastUtils.showToast("没有更多消息了");
    }

    /**
     * Gives the presenter this activity as its Activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Tapping a message does nothing.
     */
    @Override
    public void onItemSelected(int position, ChatViewModel model) {
    }

    @Override
    public DataObservable<ChatViewModel> getDataObservable() {
        // The adapter doubles as the data observable, so data the presenter pushes goes straight
        // into the list.
        return mAdapter;
    }

    @Override
    public void showLoading() {
        // The pull-to-refresh spinner doubles as the loading indicator.
        mRefresh.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mRefresh.setRefreshing(false);
    }

    /**
     * Chat shows no empty-state view, so both null-state callbacks do nothing.
     */
    @Override
    public void hideNull() {
    }

    @Override
    public void showNull() {
    }
}

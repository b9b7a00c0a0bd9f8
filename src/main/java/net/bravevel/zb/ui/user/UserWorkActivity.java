/*
 * Lists one user's works and services page by page and opens the detail screen of a tapped entry.
 * skipActivity packs the uid and a ready-made title into the launch extras, and initData reads
 * them back before calling the base list's initData. requiredData fetches each page for that uid;
 * results are parsed as UserOpus and drawn by UserOpusAdapter.
 */
package net.bravevel.zb.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.UserOpusAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.account.UserOpus;
import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.ui.base.BaseListActivity;
import net.bravevel.zb.ui.opus.OpusDetailActivity;

public class UserWorkActivity extends BaseListActivity {

    public static final String BUNDLE_USER_ID_KEY = "from_msg_user_id_key";
    public static final String BUNDLE_USER_NAME_KEY = "from_msg_user_NAME_key";

    public static void skipActivity(long uid, String userName, Context context) {
        Intent intent = new Intent(context, UserWorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_USER_ID_KEY, uid);
        // The title is built here, so a null name yields "null的作品和服务"; the fallback title in
        // initData is used only when the key is absent.
        bundle.putString(BUNDLE_USER_NAME_KEY, userName + "的作品和服务");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private long mHisId;

    @Override
    public void initWidget() {
        super.initWidget();
        // Removes the list divider so items sit without separators.
        listView.setDivider(null);
    }

    @Override
    public void initData() {
        if (mBundle != null) {
            mHisId = mBundle.getLong(BUNDLE_USER_ID_KEY, 0);
            setTitle(mBundle.getString(BUNDLE_USER_NAME_KEY, "作品和服务"));
        }
        // finish does not stop this method, so super.initData still runs for a zero id, including
        // when mBundle is null.
        if (mHisId == 0) finish();
        super.initData();
    }

    @Override
    protected void requiredData() {
        // currentPage and mHttpCallBack are fields of the base list, and the reply goes to that
        // shared callback.
        ZbApi.userOpusList(mHisId, currentPage, mHttpCallBack);
    }

    @Override
    protected CommonAdapter getAdapter() {
        return new UserOpusAdapter(this, R.layout.item_list_explore_opus);
    }

    @Override
    protected void itemClick(BaseModel item) {
        // An item that is not a UserOpus throws here; the error is printed and the tap does
        // nothing.
        try {
            OpusDetailActivity.show(this, ((UserOpus) item).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Class getParseClass() {
        return UserOpus.class;
    }

    @Override
    protected String getNoDataMes() {
        return "TA还没有发布作品和服务～";
    }
}

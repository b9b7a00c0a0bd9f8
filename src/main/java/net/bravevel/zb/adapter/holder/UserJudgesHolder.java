/*
 * Binds one user review row: the comment, its relative age, the source title, the star rating, and
 * the reviewer's name and avatar. formatDate turns the creation time into a coarse age label.
 */
package net.bravevel.zb.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

import net.bravevel.common.ui.widget.RatingBar;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.view.UserJudgeViewModel;
import net.bravevel.zb.presenter.AppPresenter;

/**
 * 用户评价内容
 */

public class UserJudgesHolder extends BaseHolder<UserJudgeViewModel> {

    private TextView mBody;
    private TextView mTime;
    private TextView mFrom;
    private CircleImageView mUserHead;
    private TextView mUserName;
    private RatingBar mBarLevel;


    public UserJudgesHolder(View itemView) {
        super(itemView);
        mBarLevel = (RatingBar) itemView.findViewById(R.id.bar_judge);
        mBody = (TextView) itemView.findViewById(R.id.txt_content);
        mUserHead = (CircleImageView) itemView.findViewById(R.id.img_avatar);
        mUserName = (TextView) itemView.findViewById(R.id.txt_name);
        mTime = (TextView) itemView.findViewById(R.id.txt_time);
        mFrom = (TextView) itemView.findViewById(R.id.txt_form);
    }

    public void setModel(UserJudgeViewModel model, RequestManager loader) {
        mBody.setText(model.getComment());
        // AppPresenter.getSystemTime() is passed as the reference time, and formatDate falls back
        // to the device clock when it is 0.
        mTime.setText(formatDate(model.getCreateTime(), AppPresenter.getSystemTime()));
        // A null or empty title falls back to a fixed default source name.
        mFrom.setText(String.format("来自 %s", TextUtils.isEmpty(model.getObjTitle()) ? "OSChina" : model.getObjTitle()));
        mBarLevel.setProgress(model.getStarts());
        // getRef is preferred, and getUser is used only when getRef is null. With neither, the
        // name and avatar are left as they were.
        User user = model.getRef();
        if (user == null)
            user = model.getUser();
        if (null != user) {
            mUserName.setText(user.getName());
            loadImg(loader, mUserHead, user.getPortrait(), R.drawable.bg_head);
        }
    }

    public static String formatDate(Date date, long sysTime) {
        if (sysTime == 0) {
            sysTime = System.currentTimeMillis();
        }
        // Both times are cut to whole days since the epoch by integer division, so day boundaries
        // fall at UTC midnight, not local midnight.
        long day = date.getTime() / (24 * 60 * 60 * 1000);
        long nowDay = sysTime / (24 * 60 * 60 * 1000);
        int dif = (int) (nowDay - day);

        String time = "";
        // The buckets check the largest gap first. A gap of 200 days gives "半年前", 12 gives "10天前",
        // 3 gives "前天" and 2 gives "昨天". A gap of 1 or 0, or a negative gap from a future date,
        // gives "今天".
        if (dif > 365) {
            time = "1年前";
        } else if (dif > 180) {
            time = "半年前";
        } else if (dif > 90) {
            time = "3月前";
        } else if (dif > 60) {
            time = "2月前";
        } else if (dif > 30) {
            time = "1月前";
        } else if (dif > 15) {
            time = "15天前";
        } else if (dif > 10) {
            time = "10天前";
        } else if (dif > 5) {
            time = "5天前";
        } else if (dif > 3) {
            time = "3天前";
        } else if (dif > 2) {
            time = "前天";
        } else if (dif > 1) {
            time = "昨天";
        } else {
            time = "今天";
        }
        return time;
    }
}

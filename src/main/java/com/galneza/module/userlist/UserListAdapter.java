/*
 * Backs an account list with two kinds of rows: first the third-party login entries from
 * setCidUsers, then the saved accounts in userList. isCidItem and toUserListIndex map row
 * positions onto the two lists, so the third-party entries shift every saved-account index.
 * Third-party rows show a name with a greyed login time and no delete action. Saved-account rows
 * carry a delete icon whose UserDeleteListener removes the account and then refreshes or closes
 * the popup.
 */
package com.galneza.module.userlist;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneza.user.CidLoginUser;
import com.galneza.user.UserInfo;
import com.galneza.utils.ResourceHelper;
import com.galneza.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    private List<CidLoginUser> cidLoginUsers;
    AccountPopupCallback listener;
    List<UserInfo> userList;

    public UserListAdapter(Context context, List<UserInfo> list, AccountPopupCallback listener) {
        this.context = context;
        this.userList = list;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // The span offset in getView depends on the fixed width of this pattern, so changing the
        // pattern means changing that offset too.
        dateFormat = new SimpleDateFormat(" 登录时间:MM月dd日 HH:mm:ss");
    }

    /**
     * Example: with 2 third-party entries, position 3 maps to userList index 1; with no entries
     * set, the position is used as is.
     */
    public int toUserListIndex(int position) {
        return null != cidLoginUsers ? position - cidLoginUsers.size() : position;
    }

    /**
     * Does not call notifyDataSetChanged itself; setting null removes the third-party rows.
     */
    public void setCidUsers(List<CidLoginUser> cidLoginUsers) {
        this.cidLoginUsers = cidLoginUsers;
    }

    public boolean isCidItem(int position) {
        return null != cidLoginUsers && position < cidLoginUsers.size();
    }

    @Override
    public int getCount() {
        // Either list may be null and then counts as zero; for example, 2 third-party entries plus
        // 3 accounts gives 5 rows.
        int count = 0;
        if (userList != null) {
            count = userList.size();

            Log.v("show", "userList size=" + count);
        }

        if (cidLoginUsers != null) {
            count += cidLoginUsers.size();
        }

        Log.v("show", "count=" + count);

        return count;
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceHelper.getIdentifier(context, "sjitem_count_list", "layout"),
                    parent, false);

            holder = new UserViewHolder(this);

            holder.nameText = (TextView) convertView.findViewById(ResourceHelper.getIdentifier(context, "usertv", "id"));
            holder.deleteIcon = (ImageView) convertView.findViewById(ResourceHelper.getIdentifier(context, "user_delete_iv", "id"));
            holder.divider = convertView.findViewById(ResourceHelper.getIdentifier(context, "v_line", "id"));
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        if(isCidItem(position)) {
            // Third-party rows index cidLoginUsers directly because they occupy the first
            // positions.
            CidLoginUser user = cidLoginUsers.get(position);
            Date date = new Date();
            date.setTime(user.time);

            // An empty name falls back to a fixed label, so the text still ends with the formatted
            // time.
            String userName = TextUtils.isEmpty(user.userName) ? "第三方账号": user.userName;
            String text = userName + dateFormat.format(date);

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            Logger.debug(text);
            // the formatted login time is the last 21 characters
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), text.length() - 21, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.nameText.setText(style);
            holder.deleteIcon.setImageResource(ResourceHelper.getDrawableId(context, "sj_rh_tips"));
            // Rows are recycled, so a view last used for a saved account would otherwise still
            // delete on click.
            holder.deleteIcon.setOnClickListener(null);

            // The divider shows only under the last third-party row, separating the two groups;
            // other rows hide it so that recycled views do not keep it.
            if(position == cidLoginUsers.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }

        } else {
            holder.divider.setVisibility(View.GONE);
            // Both the name and the delete position use the shifted index; each holder has one
            // listener, and its position is updated on every bind.
            holder.nameText.setText(userList.get(toUserListIndex(position)).userName);
            holder.deleteIcon.setImageResource(ResourceHelper.getDrawableId(context, "sj_close_icon"));
            holder.deleteListener.setPosition(toUserListIndex(position));
            holder.deleteIcon.setOnClickListener(holder.deleteListener);
        }
        return convertView;
    }

}

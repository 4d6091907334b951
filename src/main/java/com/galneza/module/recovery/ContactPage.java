/*
 * Shows a support-contact page with a QQ number and a phone number, both given at construction,
 * and reacts to taps on its call button and its QQ row. buildView looks up the widgets and must
 * run before setClickListener, which binds listeners to them. handleClick matches a clicked view
 * id against resource ids. It passes the phone number to the ContactListener, or opens a
 * confirmation dialog whose buttons are handled by ContactClickListener and CancelClickListener.
 */
package com.galneza.module.recovery;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.utils.ResourceHelper;

public class ContactPage extends BasePage
{
    TextView qqText;
    TextView phoneText;
    Button callButton;
    LinearLayout qqLayout;
    LinearLayout phoneLayout;


    ContactListener listener;

    String qqNumber;
    String phoneNumber;

    public ContactPage(Context context, String qq, String phone)
    {
        super(context);
        qqNumber = qq;
        phoneNumber = phone;
    }

    @Override
    public void buildView(LayoutInflater inflater, ViewGroup root)
    {

        // Layouts and ids are looked up by name at run time through ResourceHelper, not through
        // generated constants, so every name used here must match a resource shipped with the app.
        view = inflater.inflate(ResourceHelper.
                getIdentifier(root.getContext(), "sjviewpage_custom", "layout"), root,false);

        phoneText = (TextView)view.findViewById(ResourceHelper.getIdentifier(root.getContext(), "tv_phone", "id"));
        qqLayout = (LinearLayout)view.findViewById(ResourceHelper.getIdentifier(root.getContext(), "llv_QQ", "id"));
        phoneLayout = (LinearLayout)view.findViewById(ResourceHelper.getIdentifier(root.getContext(), "llv_phone", "id"));
        qqText = (TextView)view.findViewById(ResourceHelper.getIdentifier(root.getContext(), "tv_QQ", "id"));
        callButton = (Button) view.findViewById(ResourceHelper.getIdentifier(root.getContext(), "btn_call_phone", "id"));

        if (!TextUtils.isEmpty(phoneNumber))
        {
            phoneText.setText(phoneNumber);
        }
        else
        {
            // INVISIBLE keeps the empty phone row's space in the layout. The QQ row is filled
            // unconditionally, even when qqNumber is null or empty.
            phoneLayout.setVisibility(View.INVISIBLE);
        }
        qqText.setText(qqNumber);
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener)
    {
        // Both views share one listener, and handleClick tells them apart by id.
        callButton.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
    }

    public void setListener(ContactListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean handleClick(int i)
    {
        // Returns true for the two ids this page owns so the caller can stop looking, and false
        // for any other id.
        if(i == ResourceHelper.getIdentifier(context, "btn_call_phone", "id"))
        {
            if(listener!=null)
            {
                // With no listener set, the click is still reported as handled.
                listener.dialPhone(phoneNumber);
            }
            return true;
        }
        else if (i == ResourceHelper.getIdentifier(context, "llv_QQ", "id"))
        {
            AlertDialog alertDialog  = new AlertDialog.Builder(context)
                    .setTitle("温馨提示").setMessage("尝试打开腾讯QQ手机应用，联系LumoQQ客服").setPositiveButton("去联系", new ContactClickListener(this))
                    .setNegativeButton("不了", new CancelClickListener(this)).create();
            alertDialog.show();
            return true;
        }
        return false;
    }
}

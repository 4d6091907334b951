/*
 * Resets a password through a security question. The user enters an account, picks a question from
 * a popup list, and submits an answer and a new password through a SecurityCallback. buildView
 * looks up the widgets and calls setupPopup, which anchors a modal ListPopupWindow to the question
 * view, so buildView must run before setClickListener or showQuestions. Tapping the question view
 * either reopens the popup for the account already loaded or asks the callback for that account's
 * questions. showQuestions then loads and displays them, and picks in the list go to
 * SecurityItemClickListener.
 */
package com.galneza.module.recovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.utils.AppUtil;
import com.galneza.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionPage extends BasePage
{
    private EditText accountEdit;

    TextView questionView;

    private EditText answerEdit;
    private EditText newPwdEdit;

    private Button submitButton;
    private SecurityCallback callback;

    ListAdapter adapter;

    /**
     * This is the backing list for the popup's adapter, and showQuestions refills it in place
     * rather than replacing it.
     */
    List<String> questions = new ArrayList<String>();


    ListPopupWindow popup;

    /**
     * The account whose questions are held in questions. It starts empty, which never equals the
     * non-empty trimmed username required by handleClick, so the first tap on the question view
     * always requests questions.
     */
    private String account = "";


    public SecurityQuestionPage(Context context)
    {
        super(context);
    }

    @Override
    public void buildView(LayoutInflater inflater, ViewGroup root)
    {

        view = inflater.inflate(ResourceHelper.
                getIdentifier(root.getContext(), "sjviewpage_find_pwd_security", "layout"), root, false);
        accountEdit = (EditText) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "et_userName_sec", "id"));

        accountEdit.requestFocus();

        questionView = (TextView) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "tv_sec", "id"));
        answerEdit = (EditText) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "et_sec_ans", "id"));
        newPwdEdit = (EditText) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "et_pwd_sec", "id"));

        submitButton = (Button) view.findViewById(
                ResourceHelper.getIdentifier(root.getContext(), "btn_pwd_sec", "id"));

        AppUtil.setPadding(accountEdit, 0,0,0, 50,50);
        AppUtil.setPadding(questionView, 0,0,0, 50,50);
        AppUtil.setPadding(answerEdit, 0,0,0, 50,50);
        AppUtil.setPadding(newPwdEdit, 0,0,0, 50,50);
        setupPopup();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener)
    {
        submitButton.setOnClickListener(clickListener);
        questionView.setOnClickListener(clickListener);
    }

    public void setCallback(SecurityCallback callback)
    {
        this.callback = callback;
    }


    public void showQuestions(String userName, List<String> questions)
    {
        // Recording the account lets a later tap with the same account reuse this list instead of
        // asking the callback again.
        this.account = userName;
        this.questions.clear();
        this.questions.addAll(questions);
        // A fresh adapter over the same list is set on the popup before show, so the popup
        // displays the questions just received.
        adapter = new ArrayAdapter<String>(context, ResourceHelper.getIdentifier(context, "sjitem_list", "layout"), this.questions);

        popup.setAdapter(adapter);
        popup.show();
    }

    @Override
    public boolean handleClick(int viewId)
    {
        if(viewId == ResourceHelper.getIdentifier(context, "btn_pwd_sec", "id"))
        {
            // Without a callback, neither button does anything, but the click is still reported as
            // handled.
            if(callback!=null)
            {
                String username = accountEdit.getText().toString().trim();
                String answer = answerEdit.getText().toString().trim();
                String newPwd = newPwdEdit.getText().toString().trim();
                // The question sent is the question view's current text, not an index into
                // questions.
                String question = questionView.getText().toString();
                callback.onSubmitWithKey(username, question, answer,newPwd);
            }
        }
        else if(viewId == ResourceHelper.getIdentifier(context, "tv_sec", "id"))
        {
            if(callback!=null)
            {
                String username = accountEdit.getText().toString().trim();
                if("".equals(username))
                {
                    Toast.makeText(context, "请输入正确账户",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The popup is reopened when the typed account matches the one whose questions
                    // are loaded. Otherwise the callback fetches questions for the new account.
                    if(questions.size()>=0 && account.equals(username))
                    {
                        popup.show();
                    }
                    else
                    {
                        callback.onRequestQuestions(username);
                    }

                }
            }
        }

        else
        {
            return false;
        }
        return true;
    }

    @Override
    public void onSelected(int index)
    {
        super.onSelected(index);
    }

    public void setupPopup()
    {
        // The null check means repeated calls keep the first popup, its adapter binding and its
        // item listener.
        if(popup == null)
        {
            popup  = new ListPopupWindow(context);
            adapter = new ArrayAdapter<String>(context, ResourceHelper.getIdentifier(context, "sjitem_list", "layout"), questions);
            popup.setAdapter(adapter);
            // Anchoring to questionView drops the list from the question field, and setModal makes
            // the popup receive all touch and key input while shown.
            popup.setAnchorView(questionView);
            popup.setModal(true);
            popup.setOnItemClickListener(new SecurityItemClickListener(this));
        }

    }


}

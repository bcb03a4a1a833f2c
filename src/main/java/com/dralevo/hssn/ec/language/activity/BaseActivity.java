package com.dralevo.hssn.ec.language.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnodor.languagelib.MultiLanguageUtil;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.dialog.DialogTools;

/**
 * Base of every screen: shows it in the chosen language and gives it its progress dialog (pd),
 * wait dialog and dialog tools.
 */
public class BaseActivity extends AppCompatActivity {

    protected ProgressDialog pd;
    protected Dialog waitDialog;
    protected DialogTools dialogTools;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before any resource is read, so every string and layout on the
        // screen follows the language MultiLanguageUtil picks.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogTools = new DialogTools(this);
        waitDialog = dialogTools.getWaitView(getString(R.string.loading));
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        // The back key cannot close pd, so each request's callbacks must dismiss it themselves.
        pd.setCancelable(false);
    }
}

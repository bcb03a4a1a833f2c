/*
 * Base for the library's dialogs: subclasses supply a layout and view setup through
 * IBaseDialogView hooks, and a cloned BaseDialogController carries size, position and cancel
 * settings. The lifecycle drives it in order. onCreate restores the controller and picks a window
 * style from its position; onCreateView inflates the layout and runs initView, initData and
 * initEvent; onStart sizes and places the window. The nested BaseBuilder collects settings for a
 * subclass's build() and show(). Both showing and dismissing allow state loss.
 */
package com.example.appupdate.news.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.appupdate.R;
import com.example.appupdate.news.dialog.params.BaseDialogController;
import com.example.appupdate.news.interf.IBaseDialogView;

public abstract class BaseDialogFragment extends DialogFragment implements IBaseDialogView {
    private final String TAG = "BaseDialogFragment";
    /**
     * Bundle key for the saved controller; a subclass may overwrite it with its own controller
     * type.
     */
    protected static final String PARAMS = "DIALOG_PARAMS";
    protected View view = null;

    /**
     * Stored in parcels by ordinal, so the order of the constants is part of the saved format.
     */
    public enum Local {
        BOTTOM, CENTER, TOP
    }

    protected BaseDialogController dialogController;

    public void apply(BaseDialogController builder) {
        // Cloned so that later changes to the builder's params do not reach this fragment.
        dialogController = builder.clone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dialogController = savedInstanceState.getParcelable(PARAMS);
        }
        // No controller, CENTER or TOP gets the centered style, and BOTTOM gets the bottom
        // animation style. A null position, which a parcel can restore, leaves setStyle uncalled.
        if (dialogController == null) {
            setStyle(STYLE_NO_TITLE, R.style.Update_CenterDialog);
        } else if (dialogController.local == Local.BOTTOM) {
            setStyle(STYLE_NO_TITLE, R.style.BottomAnimation);
        } else if (dialogController.local == Local.CENTER || dialogController.local == Local.TOP) {
            setStyle(STYLE_NO_TITLE, R.style.Update_CenterDialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layoutId of -1, the default, uses the subclass's getLayout(); any other value
        // overrides it.
        View view = inflater.inflate((dialogController == null || dialogController.layoutId == -1) ? getLayout() : dialogController.layoutId, container, false);
        initView(view, savedInstanceState);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            // Only a default; onStart then applies the controller's own mCanceledOnTouchOutside.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception while the window is set up is swallowed; if it occurs before
        // setAttributes, the window keeps its previous attributes.
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window == null) return;
                setCancelable(dialogController.mCancelable);
                dialog.setCanceledOnTouchOutside(dialogController.mCanceledOnTouchOutside);
                WindowManager.LayoutParams params = window.getAttributes();
                // The dim is fixed at 0.6, whatever the controller's dimAmount holds.
                params.dimAmount = 0.6f;
                // A width of 0 or less, the default -1 included, uses the scale: a 1080 px screen
                // with the default 0.8 gives 864 px.
                if (dialogController.width <= 0) {
                    //按屏幕宽度比例计算
                    params.width = (int) (getScreenWidth() * dialogController.widthScale);
                } else {
                    //按照Builder中设置
                    params.width = dialogController.width;
                }
                // A height of 0 or less uses getHeight(), which is WRAP_CONTENT unless a subclass
                // overrides it.
                if (dialogController.height > 0) {
                    params.height = dialogController.height;
                } else {
                    params.height = getHeight();
                }
                // Every position except BOTTOM is centered, TOP included.
                params.gravity = Gravity.CENTER;
                //位置为底部时靠底显示
                if (dialogController.local == Local.BOTTOM) {
                    params.gravity = Gravity.BOTTOM;
                }
                window.setAttributes(params);
            }
        } catch (Exception ignored) {

        }
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }


    /**
     * A null manager shows nothing, but this fragment is still returned.
     */
    public BaseDialogFragment show(FragmentManager fm) {
        if (fm != null) show(fm, TAG);
        return this;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag);
        // Committing with state loss allowed lets show run after the host has saved its state,
        // where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        view = null;
    }

    public void dismissDialog() {
        // Allows state loss, so it can also run during teardown, as onDestroy does.
        dismissAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //参数保存
        outState.putParcelable(PARAMS, dialogController);
    }


    /**
     * 获取屏幕宽
     *
     * @return 屏幕宽度
     */
    public int getScreenWidth() {
        // Needs an attached context; returns the default display's width in pixels for the scaled
        // width in onStart.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public abstract static class BaseBuilder<T, P extends BaseDialogController> {
        /**
         * Initialized during construction, so getParams runs before the subclass's own field
         * initializers.
         */
        public P mBaseDialogParams = getParams();

        protected abstract P getParams();

        public T setWidthScale(float widthScale) {
            mBaseDialogParams.widthScale = widthScale;
            return backBuilder();
        }

        public T setLocal(Local local) {
            this.mBaseDialogParams.local = local;
            return backBuilder();
        }

        public T setWidth(int width) {
            this.mBaseDialogParams.width = width;
            return backBuilder();
        }

        public T setHeight(int height) {
            this.mBaseDialogParams.height = height;
            return backBuilder();
        }

        public T setLayoutId(int layoutId) {
            this.mBaseDialogParams.layoutId = layoutId;
            return backBuilder();
        }

        public T setCancelable(boolean cancelable) {
            mBaseDialogParams.mCancelable = cancelable;
            return backBuilder();
        }

        public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mBaseDialogParams.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return backBuilder();
        }

        /**
         * Unchecked cast: T must be the concrete builder itself, as in Builder extends
         * BaseBuilder<Builder, ...>, so chained calls keep the subclass setters.
         */
        protected T backBuilder() {
            return (T) this;
        }

        public abstract BaseDialogFragment build();

        public abstract BaseDialogFragment show(FragmentManager fm);
    }
}

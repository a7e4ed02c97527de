/*
 * Base for data-bound screens: onCreate sets up a transparent, title-less window and places the
 * subclass layout inside the base layout's content container. It then calls the subclass hooks in
 * a fixed order. A subclass must assign its view model through setViewModel during initView or
 * initData, because the load-state callback and lifecycle observer are attached only after those
 * hooks and only for a non-null model. Load states are shown as an overlay view stacked above the
 * page in the same container.
 */
package com.pelmevia.speedifyvpn.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.base.viewmodel.BaseViewModel;
import com.pelmevia.speedifyvpn.databinding.ActivityBaseBinding;
import com.pelmevia.speedifyvpn.databinding.ViewLoadErrorBinding;
import com.pelmevia.speedifyvpn.databinding.ViewLoadingBinding;
import com.pelmevia.speedifyvpn.databinding.ViewNoDataBinding;
import com.pelmevia.speedifyvpn.databinding.ViewNoNetworkBinding;
import com.pelmevia.speedifyvpn.enums.LoadState;

abstract public class BaseActivity<DB extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    /**
     * Kept so onDestroy can remove the same instance it added; stays null when isObservingModel is
     * false or no model was set.
     */
    public Observable.OnPropertyChangedCallback propertyCallback;
    /**
     * Its flContentContainer holds the page at index 0 and at most one load-state view after it.
     */
    public ActivityBaseBinding mActivityBaseBinding;
    public DB mDataBinding;
    public VM viewModel;
    /**
     * Each load-state binding is inflated the first time its state is shown and reused afterwards.
     */
    public ViewLoadingBinding loadingBinding;
    public ViewLoadErrorBinding errorBinding;
    public ViewNoNetworkBinding noNetworkBinding;
    public ViewNoDataBinding noDataBinding;

    /**
     * Static bridge that LoadStateCallback calls to reach showLoadState.
     */
    public static final void dispatchLoadState(BaseActivity activity, LoadState newState) {
        activity.showLoadState(newState);
    }

    public abstract int getLayoutId();

    /**
     * Subclasses return true to let the view model's load state drive the overlay views.
     */
    public boolean isObservingModel() {
        return false;
    }

    public final DB getMDataBinding() {
        return mDataBinding;
    }

    public final VM getViewModel() {
        return viewModel;
    }

    public final void setViewModel(VM model) {
        viewModel = model;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowFlags();
        // No-title is requested before DataBindingUtil.setContentView, since window features
        // cannot be requested once content is set.
        requestNoTitle();

        setStatusBarLight(this, true);

        Intent intent = getIntent();
        // handleIntent runs before any layout exists, so overrides can read the intent but not
        // touch views.
        handleIntent(intent);
        ActivityBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_base);
        mActivityBaseBinding = binding;

        LayoutInflater inflater = getLayoutInflater();
        // attachToRoot is true, so the page root becomes the container's first child, which
        // removeExtraViews relies on.
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), binding.flContentContainer, true);
        initView();
        initData();
        // Runs after initView and initData so a model assigned there is seen; with viewModel still
        // null nothing is registered.
        if (isObservingModel()) {
            bindLoadStateCallback();
        }
        initListeners();

        if (viewModel != null) {
            getLifecycle().addObserver(viewModel);
        }
    }

    public void handleIntent(Intent intent) {

    }


    public void setupWindowFlags() {
        // On KitKat only, both status and navigation bars turn translucent; from Lollipop the
        // navigation bar is translucent and the status bar gets a transparent colour; below KitKat
        // nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();
                WindowManager.LayoutParams attributes = w.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                w.setAttributes(attributes);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window w = getWindow();
                WindowManager.LayoutParams attributes = w.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                w.setAttributes(attributes);
            }
        }
    }

    public void requestNoTitle() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final void bindLoadStateCallback() {
        VM model = viewModel;
        if (model != null) {
            propertyCallback = new LoadStateCallback(model, this);
            model.getLoadState().addOnPropertyChangedCallback(propertyCallback);
        }
    }

    public void setStatusBarLight(Activity activity, boolean isLightStatusBar) {
        View view = activity.getWindow().getDecorView();
        // Both choices include LAYOUT_FULLSCREEN so content draws under the status bar; true adds
        // the light-status-bar flag for dark icons, false adds LAYOUT_STABLE instead.
        view.setSystemUiVisibility(isLightStatusBar
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // Keeps the page content (first child) and drops any load state view shown above it
    public final void removeExtraViews() {
        FrameLayout container = mActivityBaseBinding.flContentContainer;
        int childCount = container.getChildCount();
        // With one child or none nothing is removed; with 3 children this calls removeViews(1, 2).
        if (childCount > 1) {
            container.removeViews(1, childCount - 1);
        }
    }

    public final void showLoadState(LoadState state) {
        // Clearing first keeps at most one overlay, and a LoadState value with no case below
        // leaves only the page content.
        removeExtraViews();

        switch (state) {
            case LOADING:
                if (loadingBinding == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    // Inflated with attachToRoot false so it can be added here and later removed
                    // by removeExtraViews; the same view is re-added on each LOADING.
                    loadingBinding = DataBindingUtil.inflate(inflater, R.layout.view_loading, mActivityBaseBinding.flContentContainer, false);
                }
                mActivityBaseBinding.flContentContainer.addView(loadingBinding != null ? loadingBinding.getRoot() : null);
                break;
            case NO_DATA:
                if (noDataBinding == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    noDataBinding = DataBindingUtil.inflate(inflater, R.layout.view_no_data, mActivityBaseBinding.flContentContainer, false);

                }
                mActivityBaseBinding.flContentContainer.addView(noDataBinding != null ? noDataBinding.getRoot() : null);
                break;
            case NO_NETWORK:
                if (noNetworkBinding == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    noNetworkBinding = DataBindingUtil.inflate(inflater, R.layout.view_no_network, mActivityBaseBinding.flContentContainer, false);
                    if (noNetworkBinding != null) {
                        // The view model is passed only on first inflation, so a model set later
                        // is not given to this binding.
                        noNetworkBinding.setViewModel(viewModel);
                    }
                }
                mActivityBaseBinding.flContentContainer.addView(noNetworkBinding != null ? noNetworkBinding.getRoot() : null);
                break;
            case ERROR:
                if (errorBinding == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    errorBinding = DataBindingUtil.inflate(inflater, R.layout.view_load_error, mActivityBaseBinding.flContentContainer, false);
                }
                mActivityBaseBinding.flContentContainer.addView(errorBinding != null ? errorBinding.getRoot() : null);
                break;
        }
    }


    public abstract void initView();

    public abstract void initData();

    public abstract void initListeners();

    @Override
    public void onDestroy() {
        super.onDestroy();
        VM model = viewModel;
        if (model != null && propertyCallback != null) {
            // Removing the callback stops the model's observable from keeping this destroyed
            // activity and calling showLoadState on it.
            model.getLoadState().removeOnPropertyChangedCallback(propertyCallback);
        }
    }
}

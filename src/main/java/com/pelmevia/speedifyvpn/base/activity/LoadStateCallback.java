/*
 * Relays each change of a view model's load-state observable to the activity's showLoadState.
 */
package com.pelmevia.speedifyvpn.base.activity;

import androidx.databinding.Observable;

import com.pelmevia.speedifyvpn.base.viewmodel.BaseViewModel;
import com.pelmevia.speedifyvpn.enums.LoadState;

public final class LoadStateCallback extends Observable.OnPropertyChangedCallback {
    public final BaseActivity activity;
    public final BaseViewModel model;

    public LoadStateCallback(BaseViewModel model, BaseActivity activity) {
        this.model = model;
        this.activity = activity;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // Sender and property ID are ignored; the current value is read from the model, and a null
        // state is skipped.
        LoadState state = (LoadState) this.model.getLoadState().get();
        if (state != null) {
            BaseActivity.dispatchLoadState(this.activity, state);
        }

    }
}

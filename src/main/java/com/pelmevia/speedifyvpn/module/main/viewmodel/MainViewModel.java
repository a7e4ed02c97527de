/*
 * Empty subclass; all its behavior comes from BaseViewModel.
 */
package com.pelmevia.speedifyvpn.module.main.viewmodel;

import com.pelmevia.speedifyvpn.base.viewmodel.BaseViewModel;

public final class MainViewModel extends BaseViewModel {
}

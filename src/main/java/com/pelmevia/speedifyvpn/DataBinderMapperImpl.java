/*
 * Maps layout resource ids and view tags to the generated binding classes for six layouts, and
 * maps binding ids to their names. getDataBinder first turns a resource id into a small local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag before it builds the
 * matching binding. getLayoutId goes the other way, from a tag string to a resource id through
 * LayoutTagIds. All the tables are filled in static initializers and only read afterwards, and
 * collectDependencies returns two further mappers.
 */
package com.pelmevia.speedifyvpn;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import common.base.core.databinding.FragmentBaseBindingImpl;
import common.base.core.databinding.ViewLoadErrorBindingImpl;
import common.base.core.databinding.ViewLoadingBindingImpl;
import common.base.core.databinding.ViewNoDataBindingImpl;
import common.base.core.databinding.ViewNoNetworkBindingImpl;
import common.base.core.databinding.ViewToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so
     * 0 is kept to mean the layout is not handled here.
     */
    private static final int LAYOUT_FRAGMENTBASE = 1;

    private static final int LAYOUT_VIEWLOADERROR = 2;

    private static final int LAYOUT_VIEWLOADING = 3;

    private static final int LAYOUT_VIEWNODATA = 4;

    private static final int LAYOUT_VIEWNONETWORK = 5;

    private static final int LAYOUT_VIEWTOOLBAR = 6;

    /**
     * Keyed by layout resource id and valued by the LAYOUT_ constants above; it is sized for its
     * six entries.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelmevia.speedifyvpn.R.layout.fragment_base, LAYOUT_FRAGMENTBASE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelmevia.speedifyvpn.R.layout.view_load_error, LAYOUT_VIEWLOADERROR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelmevia.speedifyvpn.R.layout.view_loading, LAYOUT_VIEWLOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelmevia.speedifyvpn.R.layout.view_no_data, LAYOUT_VIEWNODATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelmevia.speedifyvpn.R.layout.view_no_network, LAYOUT_VIEWNONETWORK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelmevia.speedifyvpn.R.layout.view_toolbar, LAYOUT_VIEWTOOLBAR);
    }
    public static class LayoutTagIds {

        /**
         * Maps each root view tag to its layout resource id. Every key ends in _0, and
         * getDataBinder checks the same strings, so a renamed layout must change in both places.
         */
        public final static HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/fragment_base_0", com.pelmevia.speedifyvpn.R.layout.fragment_base);
            sKeys.put("layout/view_load_error_0", com.pelmevia.speedifyvpn.R.layout.view_load_error);
            sKeys.put("layout/view_loading_0", com.pelmevia.speedifyvpn.R.layout.view_loading);
            sKeys.put("layout/view_no_data_0", com.pelmevia.speedifyvpn.R.layout.view_no_data);
            sKeys.put("layout/view_no_network_0", com.pelmevia.speedifyvpn.R.layout.view_no_network);
            sKeys.put("layout/view_toolbar_0", com.pelmevia.speedifyvpn.R.layout.view_toolbar);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, a layout id that is not in the table yields 0 and goes straight to return
        // null, while R.layout.view_loading yields 3 and leads to the LAYOUT_VIEWLOADING case.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root view has no tag cannot be matched, so it fails with a
            // RuntimeException instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTBASE: {
                    // The tag must equal this exact string. A fragment_base root with any other
                    // tag falls through to the IllegalArgumentException below, which reports the
                    // tag it received.
                    if ("layout/fragment_base_0".equals(tag)) {
                        return new FragmentBaseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWLOADERROR: {
                    if ("layout/view_load_error_0".equals(tag)) {
                        return new ViewLoadErrorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_load_error is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWLOADING: {
                    if ("layout/view_loading_0".equals(tag)) {
                        return new ViewLoadingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_loading is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWNODATA: {
                    if ("layout/view_no_data_0".equals(tag)) {
                        return new ViewNoDataBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_no_data is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWNONETWORK: {
                    if ("layout/view_no_network_0".equals(tag)) {
                        return new ViewNoNetworkBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_no_network is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWTOOLBAR: {
                    if ("layout/view_toolbar_0".equals(tag)) {
                        return new ViewToolbarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_toolbar is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts absent from INTERNAL_LAYOUT_ID_LOOKUP, since every case above
        // either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always
        // present.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only the first view's tag is checked. No case here builds a binding from several views,
        // so every call that does not throw returns null.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both give 0. For example, "layout/view_loading_0" gives
        // R.layout.view_loading, while "layout/view_loading_1" gives 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagIds.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id outside 0 to 4, so the caller then receives null.
        String tmpVal = BindingIdNames.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two mappers added below, and each call builds new instances of
        // them.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    public static class BindingIdNames {
        /**
         * Index 0 holds "_all", and indexes 1 to 4 hold the bound variable names in alphabetical
         * order.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "baseModel");
            sKeys.put(2, "hasMore");
            sKeys.put(3, "refreshState");
            sKeys.put(4, "viewModel");
        }
    }
}

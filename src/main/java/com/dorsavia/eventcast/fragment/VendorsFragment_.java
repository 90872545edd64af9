package com.dorsavia.eventcast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorsavia.eventcast.db.VendorDataSource_;
import com.dorsavia.eventcast.db.VendorTypeDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.Vendor;
import com.dorsavia.eventcast.model.VendorType;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the beans, reads mTitle back from the arguments, keeps the vendor
 * lists and the selected type across recreation and runs the load on its threads.
 */
public final class VendorsFragment_
    extends VendorsFragment
{

    private static final String M_TITLE_ARG = "mTitle";

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static VendorsFragment_.FragmentBuilder_ builder() {
        return new VendorsFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate, which may already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        restoreSavedInstanceState_(savedInstanceState);
        injectFragmentArguments_();
        mBus_ = EventBus_.getInstance_(getActivity());
        mVendorDataSource = VendorDataSource_.getInstance_(getActivity());
        mVendorTypeDataSource = VendorTypeDataSource_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        // A field whose argument was not set keeps its initial value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_TITLE_ARG)) {
                mTitle = args_.getString(M_TITLE_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("mFilteredVendors", mFilteredVendors);
        bundle_.putSerializable("mVendors", mVendors);
        bundle_.putSerializable("mVendorTypes", mVendorTypes);
        bundle_.putInt("mSelectedVendorTypeIndex", mSelectedVendorTypeIndex);
    }

    @SuppressWarnings("unchecked")
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Nothing to restore on a first creation.
        if (savedInstanceState == null) {
            return;
        }
        mFilteredVendors = (ArrayList<Vendor>) savedInstanceState.getSerializable("mFilteredVendors");
        mVendors = (ArrayList<Vendor>) savedInstanceState.getSerializable("mVendors");
        mVendorTypes = (ArrayList<VendorType>) savedInstanceState.getSerializable("mVendorTypes");
        mSelectedVendorTypeIndex = savedInstanceState.getInt("mSelectedVendorTypeIndex");
    }

    /**
     * Otto finds only the handlers declared on the registered class, so the handler is declared
     * again here.
     */
    @Subscribe
    @Override
    public void onDataUpdated(DataUpdatedEvent e) {
        super.onDataUpdated(e);
    }

    @Override
    void loadVendorTypesInBackground() {
        // Any throwable from the load is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    VendorsFragment_.super.loadVendorTypesInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onVendorTypesLoaded(final ArrayList<VendorType> vendorTypes) {
        // Always posted, so the spinner is touched on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                VendorsFragment_.super.onVendorTypesLoaded(vendorTypes);
            }
        });
    }

    /**
     * Each setter stores its value in the arguments Bundle; build() returns a new VendorsFragment_
     * with those arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<VendorsFragment_.FragmentBuilder_, VendorsFragment>
    {

        @Override
        public VendorsFragment build() {
            VendorsFragment_ fragment_ = new VendorsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VendorsFragment_.FragmentBuilder_ mTitle(String mTitle) {
            args.putString(M_TITLE_ARG, mTitle);
            return this;
        }

    }

}

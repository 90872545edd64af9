package com.dorsavia.eventcast.fragment;

import android.os.Bundle;

import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.Vendor;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the bus and reads mVendor back from the arguments.
 */
public final class VendorDetailFragment_
    extends VendorDetailFragment
{

    private static final String M_VENDOR_ARG = "mVendor";

    public static VendorDetailFragment_.FragmentBuilder_ builder() {
        return new VendorDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate, which may already use them.
        init_();
        super.onCreate(savedInstanceState);
    }

    private void init_() {
        injectFragmentArguments_();
        mBus_ = EventBus_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        // A field whose argument was not set keeps its initial value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_VENDOR_ARG)) {
                mVendor = (Vendor) args_.getSerializable(M_VENDOR_ARG);
            }
        }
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

    /**
     * Each setter stores its value in the arguments Bundle; build() returns a new
     * VendorDetailFragment_ with those arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<VendorDetailFragment_.FragmentBuilder_, VendorDetailFragment>
    {

        @Override
        public VendorDetailFragment build() {
            VendorDetailFragment_ fragment_ = new VendorDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VendorDetailFragment_.FragmentBuilder_ mVendor(Vendor mVendor) {
            args.putSerializable(M_VENDOR_ARG, mVendor);
            return this;
        }

    }

}

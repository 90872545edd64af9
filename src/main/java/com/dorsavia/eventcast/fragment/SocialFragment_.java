package com.dorsavia.eventcast.fragment;

import android.os.Bundle;

import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the bus of EventCastFragment.
 */
public final class SocialFragment_
    extends SocialFragment
{

    public static SocialFragment_.FragmentBuilder_ builder() {
        return new SocialFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the base onCreate, which may already use it.
        init_();
        super.onCreate(savedInstanceState);
    }

    private void init_() {
        mBus_ = EventBus_.getInstance_(getActivity());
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
     * build() returns a new SocialFragment_ with the arguments set so far.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SocialFragment_.FragmentBuilder_, SocialFragment>
    {

        @Override
        public SocialFragment build() {
            SocialFragment_ fragment_ = new SocialFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

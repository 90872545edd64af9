package com.dorsavia.eventcast.fragment;

import android.os.Bundle;

import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the bus of EventCastFragment.
 */
public final class MediaFragment_
    extends MediaFragment
{

    public static MediaFragment_.FragmentBuilder_ builder() {
        return new MediaFragment_.FragmentBuilder_();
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
     * build() returns a new MediaFragment_ with the arguments set so far.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MediaFragment_.FragmentBuilder_, MediaFragment>
    {

        @Override
        public MediaFragment build() {
            MediaFragment_ fragment_ = new MediaFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

package com.dorsavia.eventcast.fragment;

import android.os.Bundle;

import com.dorsavia.eventcast.db.EventDataSource_;
import com.dorsavia.eventcast.db.PerformerDataSource_;
import com.dorsavia.eventcast.db.VenueDataSource_;
import com.dorsavia.eventcast.eventbus.EventBus_;
import com.dorsavia.eventcast.eventbus.events.DataUpdatedEvent;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Performer;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Generated subclass that wires the beans and reads mPerformers and mSuggestedEvent back from the
 * arguments.
 */
public final class PerformerDetailFragment_
    extends PerformerDetailFragment
{

    private static final String M_PERFORMERS_ARG = "mPerformers";
    private static final String M_SUGGESTED_EVENT_ARG = "mSuggestedEvent";

    public static PerformerDetailFragment_.FragmentBuilder_ builder() {
        return new PerformerDetailFragment_.FragmentBuilder_();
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
        mEventDataSource = EventDataSource_.getInstance_(getActivity());
        mPerformerDataSource = PerformerDataSource_.getInstance_(getActivity());
        mVenueDataSource = VenueDataSource_.getInstance_(getActivity());
    }

    @SuppressWarnings("unchecked")
    private void injectFragmentArguments_() {
        // A field whose argument was not set keeps its initial value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_PERFORMERS_ARG)) {
                mPerformers = (ArrayList<Performer>) args_.getSerializable(M_PERFORMERS_ARG);
            }
            if (args_.containsKey(M_SUGGESTED_EVENT_ARG)) {
                mSuggestedEvent = (Event) args_.getSerializable(M_SUGGESTED_EVENT_ARG);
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
     * PerformerDetailFragment_ with those arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PerformerDetailFragment_.FragmentBuilder_, PerformerDetailFragment>
    {

        @Override
        public PerformerDetailFragment build() {
            PerformerDetailFragment_ fragment_ = new PerformerDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PerformerDetailFragment_.FragmentBuilder_ mPerformers(ArrayList<Performer> mPerformers) {
            args.putSerializable(M_PERFORMERS_ARG, mPerformers);
            return this;
        }

        public PerformerDetailFragment_.FragmentBuilder_ mSuggestedEvent(Event mSuggestedEvent) {
            args.putSerializable(M_SUGGESTED_EVENT_ARG, mSuggestedEvent);
            return this;
        }

    }

}

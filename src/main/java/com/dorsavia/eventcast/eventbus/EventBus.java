/*
 * Otto bus used as one app-wide instance, whose post is marked to run on the UI thread.
 */
package com.dorsavia.eventcast.eventbus;

import com.squareup.otto.Bus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class EventBus extends Bus {

	@UiThread
	@Override
	public void post(Object event) {
		super.post(event);
	}

}

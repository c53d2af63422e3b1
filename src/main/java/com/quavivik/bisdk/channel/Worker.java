package com.quavivik.bisdk.channel;

import android.util.Log;

import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.channel.constant.NotifyCode;

import java.lang.ref.SoftReference;
import java.util.Observable;
import java.util.Observer;

public class Worker extends Thread {
	private Observable observable;
	private boolean terminated;
	private FeatureType featureType;// 最后一个类型

	/**
	 * A soft reference lets the worker loop end once the channel is collected.
	 */
	private SoftReference<SdkChannel> channel;

	/**
	 * constructs worker that takes features from the given channel.
	 *
	 * @param name
	 * @param channel
	 */
	public Worker(String name, SdkChannel channel) {
		super(name);
		this.channel = new SoftReference<SdkChannel>(channel);
		init();
	}

	private void init() {
		observable = new Observable() {
			@Override
			public void notifyObservers(Object arg) {
				setChanged();
				super.notifyObservers(arg);
			}
		};
		terminated = false;
	}

	@Override
	public void run() {
		try {
			execute();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected void execute() throws InterruptedException {
		// channel.get() is called again on each use below; if the channel is collected in between,
		// those calls can throw NullPointerException.
		while (!terminated && channel.get() != null) {
			if (featureType != null) {
				// 将上一个Feature处理完之后的类型清除
				featureType = null;
			}

			Feature feature = channel.get().takeFeature();
			// Null means an exclusive type is running; the loop retries at once, which can spin.
			if (feature == null) {// takeFeature()可能返回空
				continue;
			}
			featureType = feature.getType();

			boolean result;
			try {
				result = feature.execute();
			} catch (RuntimeException e) {
				// A failing feature is rolled back like a false result, so this worker keeps running
				// and the feature does not stay in the running list.
				Log.e("Worker", "feature failed: " + feature, e);
				result = false;
			}
			if (result) {// 消息处理成功
				String message = "execute successful by worker:" + getName() + '-' + feature.getType().name() + '-' + channel.get().getCount() + "-{" + feature.toString() + '}';
				Log.i("Worker", message);
				notified(NotifyCode.SUCCESS, "success", feature);
				// Observers are notified before the feature is removed from the running list.
				channel.get().completeFeature(feature);
			} else {// 处理失败则回滚
				notified(NotifyCode.ERROR_, "saved failed", feature);
				channel.get().rollbackFeature(feature);
			}
		}
	}

	protected void notified(NotifyCode code, Throwable args, Feature feature) {
		notified(code, args.getMessage(), feature);
	}

	protected void notified(NotifyCode code, String message, Feature feature) {
		// The observable created in init() marks itself changed before each notification.
		Observable current = observable;
		if (current != null) {
			current.notifyObservers(feature);
		}
	}

	public void addObserver(Observer observer) {
		if (observable != null && observer != null)
			observable.addObserver(observer);
	}

	public Observable getObservable() {
		return observable;
	}

	public void destoryed() {
		// Interrupting a worker blocked in wait makes run() catch the exception and exit.
		interrupt();
		if (observable != null) {
			observable.deleteObservers();
			observable = null;
		}
		terminated = true;
	}

	public FeatureType getFeatureType() {
		return featureType;
	}
}

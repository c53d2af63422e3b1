/*
 * Queue shared between callers and a fixed set of Worker threads, with every queue change guarded
 * by the channel's monitor. putFeature appends to features and wakes waiting workers. takeFeature
 * blocks while the queue is empty, then moves the head into runningFeatures. Workers finish each
 * feature with completeFeature, or with rollbackFeature, which re-queues it while retries remain.
 * startAll must be called before putFeature, which otherwise throws.
 */
package com.quavivik.bisdk.channel;

import android.util.Log;

import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.bisdk.channel.constant.FeatureType;

import java.util.ArrayList;
import java.util.Observer;

/**
 * SdkChannel负责进行SDK当中的内容存储分发工作; 将数据传给Channel后，由Worker取出并执行。<br/>
 */
public final class SdkChannel {
	/**
	 * 默认的Worker数量
	 */
	public static final int MAX_THREAD_POOL_SIZE = 3;

	private ArrayList<Feature> features;
	private ArrayList<Feature> runningFeatures;

	private Worker[] threadPool;
	private volatile int count;

	private Observer observer;

	private int threads;

	/**
	 * @param threads  工作线程数量; 小于等于0则使用3个
	 * @param observer 属性监听器
	 */
	public SdkChannel(int threads, Observer observer) {
		this.observer = observer;
		// For example, 0 or -1 gives 3 workers.
		this.threads = threads > 0 ? threads : MAX_THREAD_POOL_SIZE;
		features = new ArrayList<Feature>(8);
		runningFeatures = new ArrayList<Feature>(8);
	}

	public void startAll() {
		// A second call finds the pool already created and starts no further workers.
		if (threadPool == null) {
			int len = threads, i = 0;
			threadPool = new Worker[threads];
			while (i < len) {
				threadPool[i] = new Worker("worker" + i, this);
				threadPool[i].addObserver(observer);
				threadPool[i].start();
				i++;
			}
		}
	}

	public void stopAll() {
		for (Worker thread : threadPool) {
			if (thread != null) {
				thread.destoryed();
			}
		}
	}

	public synchronized <T extends Feature> void putFeature(T feature) throws InterruptedException {
		Log.d("SdkChannel", "feature add --" + feature.getClass().getName());
		if (threadPool == null) {
			throw new AnalyticsArgumentException("AnalyticsAgent can't init.");
		}
		features.add(feature);
		count++;
		// For example, with 3 workers the fourth pending feature does not notify; a worker still
		// finds the queue non-empty the next time it calls takeFeature and does not wait.
		if (count <= threadPool.length) {// 待处理数不超过Worker数时唤醒等待的Worker
			notifyAll();
		}
	}

	protected synchronized <T extends Feature> T takeFeature() throws InterruptedException {
		while (features.isEmpty()) {// 如果列表是空，则阻塞此方法，等待输送特性
			wait();
		}

		// While any running feature is CRASH_LOG or LOGS, nothing of any type is handed out and
		// null is returned, so the Worker loops and asks again.
		boolean pass = false;
		for (Feature f : runningFeatures) {
			if (checkOnlyRun(f.getType())) {
				pass = true;
				break;
			}
		}

		if (pass) {
			return null;
		}

		count--;// 计数减

		// Takes the queue head, so features leave in insertion order; remove(Object) drops the
		// first matching element, which is this one.
		T feature = (T) features.get(0);
		features.remove(feature);
		runningFeatures.add(feature);
		return feature;
	}

	protected synchronized <T extends Feature> boolean completeFeature(T feature) throws InterruptedException {
		boolean result = runningFeatures.remove(feature);
		// 已经完成的Feature删除失败，也没有重试处理
		return result;
	}

	/**
	 * 将产生错误的，可重试的元素重新添加进队列
	 *
	 * @param feature
	 * @param <T>
	 * @throws InterruptedException
	 */
	protected synchronized <T extends Feature> void rollbackFeature(T feature) throws InterruptedException {
		// 错误的Feature删除失败，也没有重试处理; 如果这里无法从runningFeature列表去除对应的feature，会造成同Feature重复提交到队列
		runningFeatures.remove(feature);
		Conditions conditions = feature.getConditions();
		if (conditions != null) {
			// The retry times count down from the conditions' value, so the default conditions give
			// Feature.MAX_RETRY_COUNT retries.
			if (conditions.isRetryable() && conditions.getRetryTimes() > 0) {// 如果是可重试则重试添加,且重试次数不能超过三次
				// Example: a counter of 1 is lowered to 0 and the feature is re-queued once more;
				// at 0, or when not retryable, the feature is dropped. No notify happens here,
				// because workers re-check the queue on their next takeFeature call.
				conditions.updateRetryTimes(conditions.getRetryTimes() - 1);
				features.add(feature);
			}
		}
	}

	/**
	 * Returns the live queue itself, not a copy.
	 */
	public synchronized ArrayList<Feature> getFeatures() {
		return features;
	}

	/**
	 * Read without the lock; count is volatile, so the latest written value is seen.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 只让一个线程去负责处理的FeatureType<br>
	 */
	private boolean checkOnlyRun(FeatureType type) {
		return type == FeatureType.CRASH_LOG || type == FeatureType.LOGS;
	}
}

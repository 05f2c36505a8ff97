/*
 * Base class for looping worker threads whose pause, resume and stop all go through one lock. run
 * alternates doThread with a sleep that stopThread can cut short, and it blocks on the lock while
 * paused.
 */
package com.dranorex.control;

/**
 * 工作线程基类。
 * <p>
 * 约定：子类实现 {@link #doThread()}，线程循环中每次调用一次，之后休眠 sleepSpan 毫秒。
 * <ul>
 * <li>startThread()：第一次调用时启动线程；已暂停时恢复；已停止后不再起作用。</li>
 * <li>pauseThread()：当前一次 doThread 做完后停下，直到再次 startThread()。</li>
 * <li>stopThread()：结束循环，正在休眠或暂停的线程立即退出；不能再启动。</li>
 * </ul>
 * 视图在 onResume / onPause / onDestroy 时对登记的线程分别调用这三个方法。
 */
public abstract class TDThread extends Thread {
	private final Object lock = new Object();
	private volatile boolean isRun = true; //循环是否继续
	private volatile boolean isPause = false; //是否暂停
	private boolean isStarted = false; //线程是否已启动
	protected volatile int sleepSpan; //每次循环之间的休眠时间（毫秒）

	public TDThread(int sleepSpan) {
		this.sleepSpan = sleepSpan;
	}

	/**
	 * 每次循环执行一次的工作
	 */
	public abstract void doThread();

	@Override
	public void run() {
		while (isRun) {
			synchronized (lock) {
				while (isPause && isRun) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			// Without this check, a stop during a pause would still run doThread one more time.
			if (!isRun) {
				break;
			}
			doThread();
			sleepThread(sleepSpan);
		}
	}

	/**
	 * 休眠指定毫秒，stopThread() 会立即唤醒
	 */
	protected void sleepThread(long millis) {
		long end = System.currentTimeMillis() + millis;
		synchronized (lock) {
			long left;
			// Waiting in a loop on the remaining time absorbs early wakeups, including the
			// notifyAll from startThread, so only stopThread ends a sleep early.
			while (isRun && (left = end - System.currentTimeMillis()) > 0) {
				try {
					lock.wait(left);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * 启动线程，已暂停则恢复
	 */
	public void startThread() {
		synchronized (lock) {
			if (!isRun) {
				return;
			}
			isPause = false;
			if (!isStarted) {
				isStarted = true;
				// isStarted keeps Thread.start from being called twice, which would throw.
				start();
			} else {
				lock.notifyAll();
			}
		}
	}

	/**
	 * 暂停线程
	 */
	public void pauseThread() {
		synchronized (lock) {
			// No notify is needed: the running thread sees the flag only after its current
			// doThread and sleep finish.
			isPause = true;
		}
	}

	/**
	 * 结束线程
	 */
	public void stopThread() {
		synchronized (lock) {
			isRun = false;
			lock.notifyAll();
		}
	}

	public void setSleepSpan(int sleepSpan) {
		this.sleepSpan = sleepSpan;
	}
}

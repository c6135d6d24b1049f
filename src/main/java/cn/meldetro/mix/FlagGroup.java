/*
 * Keeps a fixed number of boolean flags and tells the listener when setFlag makes them all false
 * or all true; resetAll clears every flag directly without calling the listener.
 */
package cn.meldetro.mix;

// 标志组
public final class FlagGroup {
	private FlagGroupListener listener; // 接收事件
	public boolean[] flags; // 标志

	// 构造
	// 传入参数flagsNumber标明构造flag的数量，为0由于没标志会抛异常
	// 传入参数listener用于接收变更事件
	public FlagGroup(FlagGroupListener listener, int flagsNumber) {
		if (flagsNumber <= 0) {
			throw new IllegalArgumentException("num must bigger then 1!");
		}
		if (listener == null) {
			throw new IllegalArgumentException("listener must not be null!");
		}
		this.listener = listener;

		flags = new boolean[flagsNumber];
	}

	// 设置标志值
	public final void setFlag(int index, boolean value) {
		boolean oldValues = flags[index];

		// An unchanged value returns early, so repeated sets never notify again; with 3 flags,
		// setting the third true while two are true counts 3 and reports true.
		if (oldValues != value) {
			int times = 0;
			flags[index] = value;
			int heap;
			int max;
			for (max = flags.length, heap = 0; heap < max; heap++) {
				if (flags[heap] == true)
					times++;
			}

			if (times == 0)
				listener.onFlagsChanged(false);
			else if (times == flags.length)
				listener.onFlagsChanged(true);
		}
	}

	// 全部设置false
	public final void resetAll(boolean param) {
		int i = 0;
		while (i < flags.length) {
			flags[i] = false; // 全部flag都直接设置为false
			i++;
		}
	}
}

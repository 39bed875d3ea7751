package com.beldalix.fleamarket.common.web;

import com.beldalix.boost.BeldaLixKt;
import com.beldalix.boost.multimedia.image.ImageLoadKt;
import com.beldalix.boost.multimedia.sample.ImageSample;
import com.beldalix.boost.multimedia.scaffold.DoneState;
import com.beldalix.boost.multimedia.scaffold.LabelBase;
import com.beldalix.boost.multimedia.scaffold.ProcessHandle;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Forwards each emitted state to onState for one ImageViewHolder. In the debug environment, a
 * DoneState also reloads the image. Values must be LabelBase, or the cast in emit throws
 * ClassCastException.
 */
public final class ImageStateCollector implements FlowCollector {

	/** 持有对 ImageViewHolder 的引用，用于更新 UI */
	public final ImageViewHolder host;

	/** 媒体信号源，表示当前显示的图片资源 */
	public final ProcessHandle stateSource;

	/** 适配器配置与状态管理对象 */
	public final ImageAdapter settings;

	/**
	 * 媒体样本，用于描述媒体资源的元信息。
	 */
	public final ImageSample sample;

	/**
	 * 构造函数用于初始化状态收集器需要的参数。
	 *
	 * @param host        {@link ImageViewHolder} 实例，持有对 UI 的引用。
	 * @param stateSource {@link ProcessHandle} 媒体资源。
	 * @param settings    {@link ImageAdapter} 适配器配置对象。
	 * @param sample      {@link ImageSample} 媒体加载与显示的元信息。
	 */
	public ImageStateCollector(ImageViewHolder host, ProcessHandle stateSource, ImageAdapter settings, ImageSample sample) {
		super();
		// 初始化 ImageViewHolder 引用
		this.host = host;
		// 初始化图片资源引用
		this.stateSource = stateSource;
		// 初始化适配器设置
		this.settings = settings;
		// 初始化媒体样本
		this.sample = sample;
	}

	/**
	 * 发射（更新）状态数据。
	 *
	 * @param value        发射的状态数据。
	 * @param continuation 状态数据的发射后续操作。
	 * @return {@link Unit#INSTANCE}
	 */
	@Override
	public final Object emit(Object value, Continuation continuation) {
		// 将 value 转换为 LabelBase 类型
		LabelBase state = (LabelBase) value;

		// 获取当前 ImageViewHolder 实例
		ImageViewHolder holder = this.host;
		// 获取 ImageAdapter 实例
		ImageAdapter adapter = holder.adapter;
		// 启动 onState 状态处理
		adapter.model.launch(new ImageAdapter$ImageViewHolder$onState$1(state, holder, adapter, this.stateSource, null));

		// 调试环境下且加载完成时，重新加载图像
		if (BeldaLixKt.appEnv(this.settings.act).isDebuggable() && state instanceof DoneState) {
			// 获取当前媒体样本的格式
			Object format = this.sample.format;
			// 如果格式为空，则计算格式
			if (format == null) {
				// A null sample format is computed here, so loadWithBuilder gets a computed value
				// instead of null. The reload runs only when isDebug() is true and the state is
				// DoneState.
				format = this.sample.computeFormat();
			}
			// 创建加载完成后的回调
			ImageAdapter$ImageViewHolder$bind$3$1$1 onReady = new ImageAdapter$ImageViewHolder$bind$3$1$1(holder);
			// 加载图像并传最终结果给回调
			ImageLoadKt.loadWithBuilder(holder.imageView, format, onReady);
		}
		// 返回 Unit 实例，表示结果处理完毕
		return Unit.INSTANCE;
	}
}

package app.camera.setup;

import androidx.camera.core.impl.i0_2;
import androidx.camera.core.impl.j0_2;

import display.DensityUtil;
import tasks.ConfigInitializer;

public abstract class CameraSetup {
	/** Shared camera config. */
	public static volatile i0_2 cameraConfig;

	// Registers a new config wrapper with the shared component on the given executor.
	static {
		// Runs once, the first time this class is initialized, so the registration below happens
		// at most once per class loader.
		final j0_2 component = j0_2.c;
		final androidx.camera.core.impl.utils.executor.a setup = DensityUtil.getExecutor();
		final ConfigInitializer initializer = new ConfigInitializer(2);
		component.a.g(setup, new i0_2(initializer));
	}
}
